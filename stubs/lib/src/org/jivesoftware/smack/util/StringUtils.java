// Stand-in for Smack 3.x org.jivesoftware.smack.util.StringUtils, written for this project
// (with isEmpty, a member of the Smack build the app was written against).
package org.jivesoftware.smack.util;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Escapes &amp;, &lt;, &gt;, " and ' for use in XML text or attributes.
	 */
	public static String escapeForXML(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&apos;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
