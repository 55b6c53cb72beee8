// Stand-in for packet.UserInfo of the Smack build the app was written against (not in stock
// Smack), written for this project.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks (type get) for the user's settings: &lt;query xmlns="jabber:iq:userinfo"&gt;&lt;username&gt;…
 * The result carries them, e.g. &lt;receivePush&gt;0&lt;/receivePush&gt;.
 */
public class UserInfo extends IQ {
	private String username;

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder("<query xmlns=\"jabber:iq:userinfo\">");
		if (username != null) {
			buf.append("<username>").append(StringUtils.escapeForXML(username)).append("</username>");
		}
		return buf.append("</query>").toString();
	}
}
