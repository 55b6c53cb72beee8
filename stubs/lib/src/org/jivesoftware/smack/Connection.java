// Stand-in for Smack 3.x org.jivesoftware.smack.Connection, written for this project.
package org.jivesoftware.smack;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * A connection to an XMPP server: the collectors and listeners; the transport is in XMPPConnection.
 */
public abstract class Connection {
	protected final Collection<PacketCollector> collectors = new CopyOnWriteArrayList<PacketCollector>();
	protected final Collection<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

	public abstract void connect() throws XMPPException;

	public abstract boolean isConnected();

	public abstract boolean isAuthenticated();

	/**
	 * The full JID (user@service/resource) once logged in, else null.
	 */
	public abstract String getUser();

	/**
	 * Logs in with jabber:iq:auth; udid identifies the device to the server.
	 */
	public abstract void login(String username, String password, String resource, String udid) throws XMPPException;

	public abstract void sendPacket(Packet packet);

	public abstract void disconnect();

	public PacketCollector createPacketCollector(PacketFilter filter) {
		PacketCollector collector = new PacketCollector(this, filter);
		collectors.add(collector);
		return collector;
	}

	void removePacketCollector(PacketCollector collector) {
		collectors.remove(collector);
	}

	public void addConnectionListener(ConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	/**
	 * Hands an incoming packet to every collector.
	 */
	protected void processPacket(Packet packet) {
		// Packets go only to the collectors here; Smack's Connection also hands them to packet
		// listeners, which this stub does not have.
		for (PacketCollector collector : collectors) {
			collector.processPacket(packet);
		}
	}
}
