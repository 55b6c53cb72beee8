/*
 * Parses an incoming IQ by returning a new UpdataCardIQ with no fields set; the parser is neither
 * read nor advanced.
 */
package com.socket.client.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class UpdataCardIQProvider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		UpdataCardIQ iq = new UpdataCardIQ();
		return iq;
	}

}
