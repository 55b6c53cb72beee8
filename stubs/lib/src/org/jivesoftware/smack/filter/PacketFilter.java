// Stand-in for Smack 3.x org.jivesoftware.smack.filter.PacketFilter, written for this project.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {
	public boolean accept(Packet packet);
}
