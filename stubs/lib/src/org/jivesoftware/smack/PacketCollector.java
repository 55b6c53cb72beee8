// Stand-in for Smack 3.x org.jivesoftware.smack.PacketCollector, written for this project.
package org.jivesoftware.smack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * Queues the incoming packets its filter accepts until they are taken with nextResult.
 */
public class PacketCollector {
	private final Connection connection;
	private final PacketFilter filter;
	private final LinkedBlockingQueue<Packet> results = new LinkedBlockingQueue<Packet>();
	private volatile boolean cancelled = false;

	PacketCollector(Connection connection, PacketFilter filter) {
		this.connection = connection;
		this.filter = filter;
	}

	/**
	 * Waits up to timeout ms; null when nothing arrived (or the waiting thread was interrupted).
	 */
	public Packet nextResult(long timeout) {
		try {
			return results.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public void cancel() {
		if (!cancelled) {
			cancelled = true;
			connection.removePacketCollector(this);
		}
	}

	void processPacket(Packet packet) {
		if (!cancelled && (filter == null || filter.accept(packet))) {
			// This queue has no bound; Smack's collector caps its queue and drops the oldest
			// packet when it is full.
			results.add(packet);
		}
	}
}
