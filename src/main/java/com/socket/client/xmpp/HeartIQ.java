/*
 * Serializes an empty query element in the jabber:iq:heart namespace as the child body of a Smack
 * IQ.
 */
package com.socket.client.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class HeartIQ extends IQ{

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<").append("query").append(" xmlns=\"")
                .append("jabber:iq:heart").append("\">");
		buf.append("</").append("query").append(">");
		return buf.toString();
	}

}
