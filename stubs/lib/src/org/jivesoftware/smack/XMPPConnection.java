// Stand-in for Smack 3.x org.jivesoftware.smack.XMPPConnection (of the Smack build the app was
// written against, with the four-argument login), written for this project.
package org.jivesoftware.smack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XMPP client connection over a plain TCP socket (UTF-8; no TLS, no SASL, no stream version).
 *
 * Wire exchange (C client, S server; S replies to an iq with the same id):
 * <pre>
 * C: &lt;stream:stream to="HOST" xmlns="jabber:client" xmlns:stream="http://etherx.jabber.org/streams"&gt;
 * S: &lt;stream:stream xmlns="jabber:client" xmlns:stream="http://etherx.jabber.org/streams" id="SID" from="DOMAIN"&gt;
 *    (within the reply timeout; from, when given, is the domain of the JID; stream:features and
 *    any other unknown top-level element are skipped)
 * register, before login (com.socket.client.ExcuteCommands):
 * C: &lt;iq id="I" type="set"&gt;&lt;query xmlns="jabber:iq:imregister"&gt;&lt;card&gt;1|2&lt;/card&gt;&lt;mobile&gt;AES(mobile)&lt;/mobile&gt;
 *    &lt;udid&gt;UDID&lt;/udid&gt;&lt;device&gt;1|3&lt;/device&gt;&lt;platform&gt;1&lt;/platform&gt;&lt;/query&gt;&lt;/iq&gt;
 * S: &lt;iq id="I" type="result"&gt;&lt;query xmlns="jabber:iq:imregister"&gt;&lt;imId&gt;IMID&lt;/imId&gt;&lt;/query&gt;&lt;/iq&gt;
 * login (login below, XEP-0078 plain; a logged-in stream may log in again):
 * C: &lt;iq id="L" type="set"&gt;&lt;query xmlns="jabber:iq:auth"&gt;&lt;username&gt;IMID_UDID&lt;/username&gt;
 *    &lt;password&gt;password&lt;/password&gt;&lt;resource&gt;android&lt;/resource&gt;&lt;udid&gt;UDID&lt;/udid&gt;&lt;/query&gt;&lt;/iq&gt;
 * S: &lt;iq id="L" type="result"/&gt;   (type="error" refuses; the JID is then IMID_UDID@DOMAIN/android)
 * user authentication, after login (ExcuteCommands):
 * C: &lt;iq id="A" type="set"&gt;&lt;query xmlns="jabber:iq:userauth"&gt;&lt;imId&gt;IMID&lt;/imId&gt;&lt;udid&gt;UDID&lt;/udid&gt;
 *    &lt;device&gt;1&lt;/device&gt;&lt;platform&gt;1&lt;/platform&gt;&lt;versionNo&gt;V&lt;/versionNo&gt;&lt;/query&gt;&lt;/iq&gt;
 * S: &lt;iq id="A" type="result"&gt;&lt;query xmlns="jabber:iq:userauth"&gt;&lt;tokenid&gt;TOKEN&lt;/tokenid&gt;&lt;/query&gt;&lt;/iq&gt;
 * S: &lt;iq id="A" type="error"&gt;&lt;error code="401" type="auth"&gt;&lt;text xmlns="urn:ietf:params:xml:ns:xmpp-stanzas"&gt;
 *    {"errorCode":10005,"errorMsg":"…"}&lt;/text&gt;&lt;/error&gt;&lt;/iq&gt;   (10005: unknown imId, the client registers again)
 * C: &lt;presence id="P"/&gt;   once the client listens for messages; the server then delivers them:
 * S: &lt;message id="M" type="headline"&gt;&lt;body&gt;{"title":"…","content":"…","summary":"…","signature":"…"}&lt;/body&gt;&lt;/message&gt;
 * the client's other iqs (com.socket.client), answered by a result or an error:
 *    get jabber:iq:heart (reply &lt;query xmlns="jabber:iq:heart"&gt;&lt;result&gt;1&lt;/result&gt;&lt;/query&gt;),
 *    set jabber:iq:setreceivepush (receivePush 0 allow / 1 block, imId, udid),
 *    get jabber:iq:userinfo (username IMID_UDID; reply holds &lt;receivePush&gt;0|1&lt;/receivePush&gt;),
 *    set jabber:iq:updateCommon (username, key, value, each AES, see ExcuteCommands; no reply awaited);
 *    the heart, setreceivepush and userinfo iqs carry xmlns="jabber:client" on the iq element.
 * C: &lt;presence id="P" type="unavailable"/&gt;   on logout: stop delivering messages.
 * C: &lt;/stream:stream&gt;   on disconnect, then the socket is closed.
 * </pre>
 * An iq reply is handed out through the provider registered for its child's name and xmlns
 * (not for type="error"); any other keeps its children's XML, so toXML shows them.
 */
public class XMPPConnection extends Connection {
	private static final int CONNECT_TIMEOUT = 10000;

	private final String host;
	private final int port;
	private String serviceName;
	// socket 和 writer 仅在连接建立后非空
	private Socket socket;
	private Writer writer;
	private volatile boolean authenticated = false;
	private volatile String user = null;

	public XMPPConnection(String host, int port) {
		this.host = host;
		this.port = port;
		this.serviceName = host;
	}

	@Override
	public synchronized void connect() throws XMPPException {
		if (socket != null) {
			return;
		}
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			Writer w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			w.write("<stream:stream to=\"" + StringUtils.escapeForXML(host)
					+ "\" xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\">");
			w.flush();
			final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new InputStreamReader(s.getInputStream(), "UTF-8"));
			// 等待服务器的流头
			s.setSoTimeout(SmackConfiguration.getPacketReplyTimeout());
			int event = parser.next();
			while (event != XmlPullParser.START_TAG) {
				if (event == XmlPullParser.END_DOCUMENT) {
					throw new IOException("Stream closed by the server");
				}
				event = parser.next();
			}
			if (!"stream:stream".equals(parser.getName())) {
				throw new IOException("No stream header: " + parser.getName());
			}
			String from = parser.getAttributeValue(null, "from");
			if (!StringUtils.isEmpty(from)) {
				serviceName = from;
			}
			s.setSoTimeout(0);
			socket = s;
			writer = w;
			authenticated = false;
			user = null;
			final Socket readerSocket = s;
			Thread reader = new Thread(new Runnable() {
				public void run() {
					readPackets(readerSocket, parser);
				}
			}, "Smack Packet Reader (" + host + ":" + port + ")");
			reader.setDaemon(true);
			reader.start();
		} catch (Exception e) {
			try {
				s.close();
			} catch (IOException e1) {
			}
			throw new XMPPException("Connection to " + host + ":" + port + " failed", e);
		}
	}

	@Override
	public synchronized boolean isConnected() {
		return socket != null;
	}

	@Override
	public boolean isAuthenticated() {
		return authenticated;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public void login(String username, String password, String resource, String udid) throws XMPPException {
		// Nothing here checks for a connection or an earlier login, and no presence is sent on
		// success; Smack's login throws IllegalStateException in those two states and by default
		// sends an available presence after logging in.
		final String child = "<query xmlns=\"jabber:iq:auth\"><username>" + escape(username) + "</username><password>"
				+ escape(password) + "</password><resource>" + escape(resource) + "</resource><udid>" + escape(udid)
				+ "</udid></query>";
		IQ auth = new IQ() {
			@Override
			public String getChildElementXML() {
				return child;
			}
		};
		auth.setType(IQ.Type.SET);
		PacketCollector collector = createPacketCollector(new AndFilter(new PacketIDFilter(auth.getPacketID()),
				new PacketTypeFilter(IQ.class)));
		IQ response;
		try {
			sendPacket(auth);
			response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} finally {
			collector.cancel();
		}
		if (response == null) {
			throw new XMPPException("No response from the server.");
		}
		if (response.getType() != IQ.Type.RESULT) {
			throw new XMPPException("Authentication failed: " + response.toXML());
		}
		user = username + "@" + serviceName + "/" + resource;
		authenticated = true;
	}

	@Override
	public void sendPacket(Packet packet) {
		Socket s;
		Writer w;
		synchronized (this) {
			s = socket;
			w = writer;
		}
		if (s == null) {
			throw new IllegalStateException("Not connected to server.");
		}
		try {
			// Written and flushed on the caller's thread, while Smack queues packets for its
			// writer thread; a write error here therefore closes the connection and notifies the
			// listeners before sendPacket returns.
			synchronized (w) {
				w.write(packet.toXML());
				w.flush();
			}
		} catch (IOException e) {
			closedOnError(s, e);
		}
	}

	@Override
	public void disconnect() {
		Socket s;
		Writer w;
		synchronized (this) {
			s = socket;
			w = writer;
		}
		if (s == null) {
			return;
		}
		// Only the stream end is written, while Smack's disconnect first sends an unavailable
		// presence.
		try {
			synchronized (w) {
				w.write("</stream:stream>");
				w.flush();
			}
		} catch (IOException e) {
		}
		if (release(s)) {
			for (ConnectionListener listener : connectionListeners) {
				listener.connectionClosed();
			}
		}
	}

	/**
	 * Closes s; true when it was the live socket (so the closing is reported once).
	 */
	private synchronized boolean release(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
		}
		if (s != socket) {
			return false;
		}
		socket = null;
		writer = null;
		authenticated = false;
		user = null;
		return true;
	}

	private void closedOnError(Socket s, Exception e) {
		if (release(s)) {
			for (ConnectionListener listener : connectionListeners) {
				listener.connectionClosedOnError(e);
			}
		}
	}

	/**
	 * Reader thread: hands every stanza to the collectors until the stream or the socket ends.
	 */
	private void readPackets(Socket s, XmlPullParser parser) {
		Exception error;
		try {
			int event = parser.next();
			while (event != XmlPullParser.END_DOCUMENT && !(event == XmlPullParser.END_TAG && parser.getDepth() == 1)) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("iq".equals(name)) {
						processPacket(parseIQ(parser));
					} else if ("message".equals(name)) {
						processPacket(parseMessage(parser));
					} else if ("stream:error".equals(name)) {
						StringBuilder text = new StringBuilder();
						readContent(parser, text);
						throw new XMPPException("Stream error: " + text);
					} else {
						// Presence stanzas land here and are read past and dropped; Smack's reader
						// parses presence and passes it on like iq and message.
						readContent(parser, null);
					}
				}
				event = parser.next();
			}
			error = new XMPPException("Stream closed by the server");
		} catch (Exception e) {
			error = e;
		}
		closedOnError(s, error);
	}

	private IQ parseIQ(XmlPullParser parser) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		String from = parser.getAttributeValue(null, "from");
		IQ.Type type = IQ.Type.fromString(parser.getAttributeValue(null, "type"));
		int depth = parser.getDepth();
		IQ iq = null;
		StringBuilder raw = new StringBuilder();
		int event;
		while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new IOException("Stream ended inside an iq");
			}
			// An error reply is never given to a provider and keeps its error element only as raw
			// XML, while Smack parses it into an XMPPError.
			if (iq == null && event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1 && type != IQ.Type.ERROR) {
				IQProvider provider = ProviderManager.getInstance().getIQProvider(parser.getName(),
						parser.getAttributeValue(null, "xmlns"));
				if (provider != null) {
					iq = provider.parseIQ(parser);
					if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
						break;
					}
					continue;
				}
			}
			if (iq == null) {
				appendEvent(parser, event, raw);
			}
		}
		if (iq == null) {
			final String child = raw.toString();
			iq = new IQ() {
				@Override
				public String getChildElementXML() {
					return child;
				}
			};
		}
		iq.setPacketID(id);
		iq.setFrom(from);
		iq.setType(type);
		return iq;
	}

	private Message parseMessage(XmlPullParser parser) throws Exception {
		// Only id, from and body are read; the type, to, subject, thread and extensions that Smack
		// parses are ignored, so a headline message keeps no type here.
		Message message = new Message();
		message.setPacketID(parser.getAttributeValue(null, "id"));
		message.setFrom(parser.getAttributeValue(null, "from"));
		int depth = parser.getDepth();
		int event;
		while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new IOException("Stream ended inside a message");
			}
			if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1 && "body".equals(parser.getName())) {
				message.setBody(parser.nextText());
			}
		}
		return message;
	}

	/**
	 * Reads to the end of the element the parser is on, appending its content's XML to buf if given.
	 */
	private static void readContent(XmlPullParser parser, StringBuilder buf) throws Exception {
		int depth = parser.getDepth();
		int event;
		while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new IOException("Stream ended inside an element");
			}
			if (buf != null) {
				appendEvent(parser, event, buf);
			}
		}
	}

	/**
	 * Writes one parser event back as XML; text keeps its quotes (only &amp; &lt; &gt; escaped).
	 */
	private static void appendEvent(XmlPullParser parser, int event, StringBuilder buf) {
		if (event == XmlPullParser.START_TAG) {
			buf.append('<').append(parser.getName());
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				buf.append(' ').append(parser.getAttributeName(i)).append("=\"")
						.append(StringUtils.escapeForXML(parser.getAttributeValue(i))).append('"');
			}
			buf.append('>');
		} else if (event == XmlPullParser.END_TAG) {
			buf.append("</").append(parser.getName()).append('>');
		} else if (event == XmlPullParser.TEXT) {
			buf.append(parser.getText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
	}

	private static String escape(String s) {
		return (s == null) ? "" : StringUtils.escapeForXML(s);
	}
}
