// Stand-in for Smack 3.x org.jivesoftware.smack.filter.AndFilter, written for this project.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

/**
 * Accepts a packet only when both filters accept it.
 */
public class AndFilter implements PacketFilter {
	private final PacketFilter filter1, filter2;

	public AndFilter(PacketFilter filter1, PacketFilter filter2) {
		this.filter1 = filter1;
		this.filter2 = filter2;
	}

	public boolean accept(Packet packet) {
		return filter1.accept(packet) && filter2.accept(packet);
	}
}
