// Stand-in for Smack 3.x org.jivesoftware.smack.ConnectionListener, written for this project.
package org.jivesoftware.smack;

/**
 * Told when a connection closes, by request or on an error.
 */
public interface ConnectionListener {
	public void connectionClosed();

	public void connectionClosedOnError(Exception e);

	public void reconnectingIn(int seconds);

	public void reconnectionSuccessful();

	public void reconnectionFailed(Exception e);
}
