// Stand-in for Smack 3.x org.jivesoftware.smack.XMPPException, written for this project.
package org.jivesoftware.smack;

public class XMPPException extends Exception {
	private static final long serialVersionUID = 1L;

	public XMPPException(String message) {
		super(message);
	}

	public XMPPException(String message, Throwable cause) {
		super(message, cause);
	}
}
