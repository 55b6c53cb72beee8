/*
 * Builds the custom IQ queries by hand, putting each escaped value in its own element, and sends
 * each as an iq set whose reply is picked out by packet id. register reaches the connection
 * through IMConnection, which connects it first if needed, while UserAuth takes a Connection as
 * given. The mobile number is the only value sent encrypted.
 */
package com.socket.client;

import org.jivesoftware.openfire.handler.crypto.Aes;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.util.Base64;

/**
 * The register and user-auth requests to the push server, and the AES helpers for the protected
 * values (AES/CBC/PKCS5Padding, zero IV, key AES_KEY, Base64 text).
 */
public class ExcuteCommands {
	// AES密钥(16位)，服务器用同一密钥解密
	private static final String AES_KEY = "ElroTroPushKey16";

	/**
	 * 注册: the result carries &lt;imId&gt;…&lt;/imId&gt;; null when the server does not answer.
	 */
	public static IQ register(IMConnection imConnection, String card, String mobile, UserEntity entity) throws XMPPException {
		// getmConnection connects when needed and may throw XMPPException, which register passes
		// on to its caller.
		Connection connection = imConnection.getmConnection();
		StringBuilder buf = new StringBuilder("<query xmlns=\"jabber:iq:imregister\">");
		appendElement(buf, "card", card);
		// A null or empty mobile is sent as an empty element, since encrypt returns it unchanged.
		appendElement(buf, "mobile", encrypt(mobile));
		appendElement(buf, "udid", entity.getUdid());
		appendElement(buf, "device", entity.getDevice());
		appendElement(buf, "platform", UserEntity.getPlatform());
		buf.append("</query>");
		return sendAndWait(connection, buf.toString());
	}

	/**
	 * 用户认证: the result carries &lt;tokenid&gt;…&lt;/tokenid&gt;, an error a JSON errorCode in its text.
	 */
	public static IQ UserAuth(Connection connection, String imid, UserEntity entity, String versionNo) {
		StringBuilder buf = new StringBuilder("<query xmlns=\"jabber:iq:userauth\">");
		appendElement(buf, "imId", imid);
		appendElement(buf, "udid", entity.getUdid());
		appendElement(buf, "device", entity.getDevice());
		appendElement(buf, "platform", UserEntity.getPlatform());
		appendElement(buf, "versionNo", versionNo);
		buf.append("</query>");
		return sendAndWait(connection, buf.toString());
	}

	/**
	 * null and "" come back unchanged.
	 */
	public static String encrypt(String text) {
		if (StringUtils.isEmpty(text)) {
			return text;
		}
		return Aes.EncryptToString(text, AES_KEY);
	}

	/**
	 * Reverses encrypt; null and "" come back unchanged.
	 */
	public static String decrypt(String text) {
		if (StringUtils.isEmpty(text)) {
			return text;
		}
		byte[] data = Base64.decode(text);
		String plain = (data == null) ? null : Aes.DecryptToString(data, AES_KEY);
		// When decoding gives no bytes or decryption gives null, the input itself is returned
		// rather than null.
		return (plain == null) ? text : plain;
	}

	private static void appendElement(StringBuilder buf, String name, String value) {
		buf.append('<').append(name).append('>');
		if (value != null) {
			// Escaping keeps a value holding < or & from breaking the query markup.
			buf.append(StringUtils.escapeForXML(value));
		}
		buf.append("</").append(name).append('>');
	}

	/**
	 * Sends an iq set with the given child and waits for the reply with its id.
	 */
	private static IQ sendAndWait(Connection connection, final String childXML) {
		IQ iq = new IQ() {
			@Override
			public String getChildElementXML() {
				return childXML;
			}
		};
		iq.setType(IQ.Type.SET);
		// The collector is created before sending so a fast reply cannot slip past it. It matches
		// only IQ packets carrying this request's id.
		PacketCollector collector = connection.createPacketCollector(new AndFilter(new PacketIDFilter(iq.getPacketID()),
				new PacketTypeFilter(IQ.class)));
		try {
			connection.sendPacket(iq);
			// nextResult returns null once the reply timeout passes, which becomes the null result
			// the callers document.
			return (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} finally {
			// Cancelling in finally removes the collector from the connection even when sendPacket
			// throws.
			collector.cancel();
		}
	}
}
