/*
 * Holds one XMPPConnection, created unconnected for the given host and port. Callers get it
 * through getmConnection, which connects lazily, and closeConnect disconnects it. Only a close on
 * error is passed on, as message 1001 to the handler.
 */
package com.socket.client;

import android.os.Handler;

import com.socket.client.xmpp.HeartIQProvider;
import com.socket.client.xmpp.UpdataCardIQProvider;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * One XMPP connection to the push server; registers the IQ providers of the custom replies.
 */
public class IMConnection {
	static {
		// The static block runs once when the class loads, before any connection exists, so
		// replies to jabber:iq:heart and jabber:iq:updateCommon queries are parsed by these
		// providers on every connection.
		ProviderManager providerManager = ProviderManager.getInstance();
		providerManager.addIQProvider("query", "jabber:iq:heart", new HeartIQProvider());
		providerManager.addIQProvider("query", "jabber:iq:updateCommon", new UpdataCardIQProvider());
	}

	private final XMPPConnection mConnection;

	/**
	 * A connection lost on an error is reported to handler as 1001 (login lost).
	 */
	public IMConnection(String ip, String port, final Handler handler) {
		// Surrounding spaces in port are trimmed; any other non-digit makes parseInt throw
		// NumberFormatException.
		mConnection = new XMPPConnection(ip, Integer.parseInt(port.trim()));
		mConnection.addConnectionListener(new ConnectionListener() {

			public void connectionClosedOnError(Exception e) {
				if (handler != null) {
					handler.sendEmptyMessage(1001);
				}
			}

			public void connectionClosed() {
			}

			public void reconnectingIn(int seconds) {
			}

			public void reconnectionSuccessful() {
			}

			public void reconnectionFailed(Exception e) {
			}
		});
	}

	/**
	 * The connection, connected first if it is not.
	 */
	public Connection getmConnection() throws XMPPException {
		if (!mConnection.isConnected()) {
			mConnection.connect();
		}
		return mConnection;
	}

	public void closeConnect() {
		mConnection.disconnect();
	}
}
