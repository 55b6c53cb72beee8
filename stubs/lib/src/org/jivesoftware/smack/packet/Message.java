// Stand-in for Smack 3.x org.jivesoftware.smack.packet.Message, written for this project.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * A message stanza; only its body is kept.
 */
public class Message extends Packet {
	private String body;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<message").append(getAttributesXML()).append(">");
		if (body != null) {
			buf.append("<body>").append(StringUtils.escapeForXML(body)).append("</body>");
		}
		buf.append("</message>");
		return buf.toString();
	}
}
