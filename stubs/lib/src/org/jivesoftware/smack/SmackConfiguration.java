// Stand-in for Smack 3.x org.jivesoftware.smack.SmackConfiguration, written for this project.
package org.jivesoftware.smack;

public final class SmackConfiguration {
	// 等待服务器应答的毫秒数
	private static final int PACKET_REPLY_TIMEOUT = 5000;

	private SmackConfiguration() {
	}

	/**
	 * Fixed at 5000 here with no setter, while Smack's SmackConfiguration has
	 * setPacketReplyTimeout to change it.
	 */
	public static int getPacketReplyTimeout() {
		return PACKET_REPLY_TIMEOUT;
	}
}
