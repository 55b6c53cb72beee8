/*
 * Builds a HeartIQResp from the XML of an incoming IQ, reading until the query element closes.
 */
package com.socket.client.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class HeartIQProvider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		HeartIQResp iq = new HeartIQResp();
		boolean done = false;
		// Each result element's text is stored as it is met, so with several result elements the
		// last one wins. Without any, the result stays null.
		while(!done){
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("result")) {
					iq.setResult(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		return iq;
	}

}
