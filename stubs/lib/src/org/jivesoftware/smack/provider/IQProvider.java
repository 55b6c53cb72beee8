// Stand-in for Smack 3.x org.jivesoftware.smack.provider.IQProvider, written for this project.
package org.jivesoftware.smack.provider;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses an iq child element; called with the parser on its start tag.
 */
public interface IQProvider {
	public IQ parseIQ(XmlPullParser parser) throws Exception;
}
