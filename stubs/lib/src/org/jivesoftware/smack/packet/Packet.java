// Stand-in for Smack 3.x org.jivesoftware.smack.packet.Packet, written for this project
// (with setXmlns, a member of the Smack build the app was written against).
package org.jivesoftware.smack.packet;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Base of the stanzas: id, from and an optional xmlns attribute.
 */
public abstract class Packet {
	// 包id = 随机前缀 + 序号
	private static final String idPrefix = Integer.toString(new Random().nextInt(Integer.MAX_VALUE), 36) + "-";
	private static final AtomicLong idCounter = new AtomicLong();

	private String packetID = null;
	private String from = null;
	private String xmlns = null;

	/**
	 * An id is made on first use, so a filter built on it matches the id sent.
	 */
	public synchronized String getPacketID() {
		if (packetID == null) {
			packetID = idPrefix + idCounter.incrementAndGet();
		}
		return packetID;
	}

	public synchronized void setPacketID(String packetID) {
		this.packetID = packetID;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setXmlns(String xmlns) {
		this.xmlns = xmlns;
	}

	public abstract String toXML();

	/**
	 * The id, from and xmlns attributes, each with a leading space.
	 */
	protected String getAttributesXML() {
		StringBuilder buf = new StringBuilder();
		buf.append(" id=\"").append(StringUtils.escapeForXML(getPacketID())).append("\"");
		if (from != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(from)).append("\"");
		}
		if (xmlns != null) {
			buf.append(" xmlns=\"").append(StringUtils.escapeForXML(xmlns)).append("\"");
		}
		return buf.toString();
	}
}
