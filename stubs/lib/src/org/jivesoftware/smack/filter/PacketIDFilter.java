// Stand-in for Smack 3.x org.jivesoftware.smack.filter.PacketIDFilter, written for this project.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public class PacketIDFilter implements PacketFilter {
	private final String packetID;

	public PacketIDFilter(String packetID) {
		this.packetID = packetID;
	}

	public boolean accept(Packet packet) {
		return packetID.equals(packet.getPacketID());
	}
}
