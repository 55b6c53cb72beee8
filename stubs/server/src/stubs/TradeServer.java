package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the broker's trade servers (normal trading on NewTrade, credit trading on
 * CreditTrade of stubs/stubs.properties): HTTP POSTs of the app's binary trade frames
 * (oper/trade/pack/ITradePackFactory), the RSA/AES key exchange, the field dictionary, and the
 * trade functions, each a {@link Function} registered under its function code; the state
 * (accounts, funds, positions, orders…) lives in {@link TradeData} (stubs/data/trade).
 *
 * To add functions: write a class with a static register(TradeServer) that calls
 * {@link #register(int, boolean, Function)}, and name it in {@link #FUNCTION_SETS}.
 */
public class TradeServer {
	static final Charset GBK = Charset.forName("GBK");
	/** Every reply carries this dictionary version; the client keeps its dictionary while it matches. */
	public static final short DIC_VERSION = 7;

	/** The function sets the server starts with (each a class with static register(TradeServer)). */
	static final List<java.util.function.Consumer<TradeServer>> FUNCTION_SETS = List.of(
			TradeSessionFunctions::register,
			TradeQueryFunctions::register, TradeOrderFunctions::register, TradeLofFunctions::register, TradeBankFunctions::register, TradeHkFunctions::register, TradeOwnStockFunctions::register,
			TradeFundFunctions::register, TradeWealthSignFunctions::register, TradeTtlFunctions::register, TradeDkbFunctions::register,
			// last: the credit side hands normal-port calls of its codes on to the sets before it
			TradeCreditFunctions::register);

	/** One trade function: reads the call's parameters and the data, answers a table or a refusal. */
	public interface Function {
		Reply call(Call call) throws Exception;
	}

	/** What a function gets: the request header, its "k=v|" parameters, the logged-in session. */
	public static class Call {
		public TradeServer server;
		public boolean credit;
		public int code;
		public int branch;
		public String account;
		public int connId;
		public final Map<Integer, String> params = new TreeMap<>();
		/** The body as sent (GBK text): functions whose body is not "k=v|" pairs read it. */
		public String body;
		/** The logged-in session (null for functions that need no login). */
		public Login login;

		public String param(int id) {
			return params.get(id);
		}

		public String param(int id, String def) {
			String v = params.get(id);
			return v == null || v.isEmpty() ? def : v;
		}

		public TradeData data() {
			return server.data;
		}
	}

	/** A logged-in session: connId in the frame header, token 1248. */
	public static class Login {
		public int connId;
		public String token;
		public String account;
		public boolean credit;
		public Map<String, String> row;
	}

	/** A reply: field ids (the columns) and rows, or a refusal code and message. */
	public static class Reply {
		public String code = "0";
		public String msg = "OK";
		public int[] fields = new int[0];
		public final List<String[]> rows = new ArrayList<>();
		/** A connId to put in the header (login); 0 keeps the request's. */
		public int connId;
		/** The status line's fourth part (code|msg||cookies), which some asks read as their answer. */
		public String cookies;

		public static Reply refuse(String code, String msg) {
			Reply r = new Reply();
			r.code = code;
			r.msg = msg;
			return r;
		}

		public static Reply of(int... fields) {
			Reply r = new Reply();
			r.fields = fields;
			return r;
		}

		public Reply row(Object... cells) {
			String[] s = new String[fields.length];
			for (int i = 0; i < s.length; i++)
				s[i] = i < cells.length && cells[i] != null ? cells[i].toString() : "";
			rows.add(s);
			return this;
		}

		/** A row taken from a data row by field id (the columns named by the field ids). */
		public Reply row(Map<String, String> data) {
			String[] s = new String[fields.length];
			for (int i = 0; i < s.length; i++)
				s[i] = data.getOrDefault(Integer.toString(fields[i]), "");
			rows.add(s);
			return this;
		}

		String text() {
			StringBuilder sb = new StringBuilder(code).append('|').append(msg);
			if (cookies != null)
				sb.append("||").append(cookies);
			for (String[] row : rows) {
				sb.append("\r\n");
				for (int i = 0; i < row.length; i++)
					sb.append(i > 0 ? "|" : "").append(row[i].replace("\r\n", "\\r\\n").replace('|', '/'));
			}
			return sb.toString();
		}
	}

	private static class Entry {
		final boolean needsLogin;
		final Function function;

		Entry(boolean needsLogin, Function function) {
			this.needsLogin = needsLogin;
			this.function = function;
		}
	}

	public final TradeData data;
	private final Properties config;
	private final PrivateKey serverKey;
	private final Map<Integer, Entry> functions = new HashMap<>();
	/** AES keys by the client's frame session id. */
	private final Map<Integer, byte[]> sessionKeys = new ConcurrentHashMap<>();
	private final Map<Integer, Login> logins = new ConcurrentHashMap<>();
	private final AtomicInteger nextConnId = new AtomicInteger(1000);
	private final SecureRandom random = new SecureRandom();
	/** The function codes received, in order (what the app asked for). */
	public final List<Integer> received = java.util.Collections.synchronizedList(new ArrayList<>());
	private final List<HttpServer> servers = new ArrayList<>();

	public TradeServer(Properties config, File dataDir, File privateKeyFile) throws Exception {
		this.config = config;
		this.data = new TradeData(dataDir);
		byte[] der = Base64.getMimeDecoder().decode(Files.readAllBytes(privateKeyFile.toPath()));
		this.serverKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
		for (java.util.function.Consumer<TradeServer> set : FUNCTION_SETS)
			set.accept(this);
	}

	/** The stand-in with the project's data, key and addresses, priced as the quote stand-in's data. */
	public static TradeServer standard() throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		TradeServer s = new TradeServer(config, new File("stubs/data/trade"), new File("stubs/keys/trade_server_private.pk8.b64"));
		TradeOrderFunctions.prices(s.data, new QuoteServer(config, "stubs/data/quote"));
		return s;
	}

	public void register(int code, boolean needsLogin, Function function) {
		functions.put(code, new Entry(needsLogin, function));
	}

	public Login login(int connId) {
		return logins.get(connId);
	}

	public Login openLogin(String account, boolean credit, Map<String, String> row) {
		Login l = new Login();
		l.connId = nextConnId.incrementAndGet();
		l.token = Long.toHexString(random.nextLong());
		l.account = account;
		l.credit = credit;
		l.row = row;
		logins.put(l.connId, l);
		return l;
	}

	public void closeLogin(int connId) {
		logins.remove(connId);
	}

	public TradeServer start() throws Exception {
		listen(config.getProperty("NewTrade"), false);
		listen(config.getProperty("CreditTrade"), true);
		return this;
	}

	private void listen(String entry, boolean credit) throws Exception {
		URI uri = URI.create(entry.substring(entry.indexOf('|') + 1));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		// the app posts to http://host:port (no path): every path is served
		server.createContext("/", exchange -> handle(exchange, credit));
		server.start();
		servers.add(server);
	}

	/** Drops every key exchange and login, as a restart of the real server does. */
	public void dropSessions() {
		sessionKeys.clear();
		logins.clear();
	}

	public void stop() {
		for (HttpServer s : servers)
			s.stop(0);
		servers.clear();
	}

	private void handle(HttpExchange exchange, boolean credit) {
		try {
			byte[] reply = frame(exchange.getRequestBody().readAllBytes(), credit);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	// ---- outer frame: short version, int payload length, int session, int plain length, byte flags, md5, payload

	byte[] frame(byte[] request, boolean credit) throws Exception {
		ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
		in.getShort();
		int len = in.getInt();
		int session = in.getInt();
		int plainLen = in.getInt();
		byte flags = in.get();
		byte[] md5 = new byte[16];
		in.get(md5);
		byte[] payload = new byte[len];
		in.get(payload);
		boolean aes = (flags & 0x7f) == 1;
		byte[] key = sessionKeys.get(session);
		if (aes) {
			if (key == null) // the session is unknown here (the key exchange was with another run)
				return plainFrame(0, "-5|会话已失效,请重新登录".getBytes(GBK));
			payload = aes(Cipher.DECRYPT_MODE, key, payload);
		}
		if (payload.length != plainLen || !Arrays.equals(md5(payload), md5))
			return plainFrame(0, "-1|数据校验失败".getBytes(GBK));
		byte[] replyPayload = dispatch(payload, session, credit);
		byte[] md5Reply = md5(replyPayload);
		int replyPlainLen = replyPayload.length;
		byte outFlags = 0;
		if (aes) {
			replyPayload = aes(Cipher.ENCRYPT_MODE, sessionKeys.get(session), replyPayload);
			outFlags = 1;
		}
		if (replyPayload.length > 512) {
			replyPayload = zlib(replyPayload);
			outFlags |= (byte) 0x80;
		}
		return frame(session, replyPlainLen, outFlags, md5Reply, replyPayload);
	}

	private static byte[] plainFrame(int session, byte[] payload) throws Exception {
		return frame(session, payload.length, (byte) 0, md5(payload), payload);
	}

	private static byte[] frame(int session, int plainLen, byte flags, byte[] md5, byte[] payload) {
		ByteBuffer out = ByteBuffer.allocate(31 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		out.putShort((short) 1).putInt(payload.length).putInt(session).putInt(plainLen).put(flags).put(md5).put(payload);
		return out.array();
	}

	// ---- the 92-byte request header, then the body; the reply header, then fields and body

	private byte[] dispatch(byte[] payload, int session, boolean credit) throws Exception {
		ByteBuffer in = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
		Call call = new Call();
		call.server = this;
		call.credit = credit;
		call.code = in.getShort() & 0xffff;
		call.branch = in.getInt();
		call.account = string(in, 21);
		in.position(in.position() + 16); // the password, AES'd with a fixed key: the body carries it too
		call.connId = in.getInt();
		in.getInt(); // sequence
		in.position(in.position() + 6 + 21 + 2 + 4 + 2); // MAC, IP, client type, version, dictionary version
		int bodyLen = in.getInt();
		in.getShort();
		byte[] body = new byte[Math.max(0, Math.min(bodyLen, in.remaining()))];
		in.get(body);
		received.add(call.code);

		if (call.code == 12)
			return header(call.code + 1, 0, 0, keyExchange(body, session));
		if (call.code == 10)
			return header(call.code + 1, 0, 0, zlib(dictionary()));
		if (call.code == 20) { // the Hong Kong connect codes: 6-byte strings
			ByteArrayOutputStream codes = new ByteArrayOutputStream();
			for (Map<String, String> row : data.table("ggt").rows)
				codes.write(Arrays.copyOf(row.get("code").getBytes(GBK), 6));
			return header(call.code + 1, 0, 0, zlib(codes.toByteArray()));
		}
		call.body = new String(body, GBK);
		for (String kv : call.body.split("\\|")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				try {
					call.params.put(Integer.parseInt(kv.substring(0, eq).trim()), kv.substring(eq + 1));
				} catch (NumberFormatException ignored) {
				}
			}
		}
		Entry entry = functions.get(call.code);
		Reply reply;
		if (entry == null) {
			reply = Reply.refuse("-1", "功能" + call.code + "暂未开通");
		} else {
			call.login = logins.get(call.connId);
			if (entry.needsLogin && (call.login == null || call.login.credit != credit))
				reply = Reply.refuse("-5", "连接已断开,请重新登录");
			else
				reply = entry.function.call(call);
		}
		ByteArrayOutputStream fieldIds = new ByteArrayOutputStream();
		for (int f : reply.fields) {
			fieldIds.write(f & 0xff);
			fieldIds.write((f >> 8) & 0xff);
		}
		byte[] text = reply.text().getBytes(GBK);
		byte[] out = new byte[fieldIds.size() + text.length];
		System.arraycopy(fieldIds.toByteArray(), 0, out, 0, fieldIds.size());
		System.arraycopy(text, 0, out, fieldIds.size(), text.length);
		return header(call.code + 1, reply.connId != 0 ? reply.connId : call.connId, reply.fields.length, out);
	}

	private static byte[] header(int code, int connId, int fieldCount, byte[] body) {
		ByteBuffer out = ByteBuffer.allocate(92 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		out.putShort((short) code).put(new byte[41]).putInt(connId).put(new byte[37]).putShort(DIC_VERSION)
				.putInt(body.length).putShort((short) fieldCount).put(body);
		return out.array();
	}

	private static String string(ByteBuffer in, int len) {
		byte[] b = new byte[len];
		in.get(b);
		int n = len;
		while (n > 0 && b[n - 1] == 0)
			n--;
		return new String(b, 0, n, GBK);
	}

	// ---- key exchange and dictionary

	/** Body: RSA(serverPub, MD5(P)) + P (the client's key, X.509 less its 22-byte header). */
	private byte[] keyExchange(byte[] body, int session) throws Exception {
		byte[] check = Arrays.copyOfRange(body, 0, 128);
		byte[] p = Arrays.copyOfRange(body, 128, body.length);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, serverKey);
		if (!Arrays.equals(rsa.doFinal(check), md5(p)))
			return new byte[0]; // the client finds no key in the reply and reports the failure
		byte[] x509 = new byte[22 + p.length];
		System.arraycopy(new byte[] { 0x30, (byte) 0x81, (byte) 0x9F, 0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48,
				(byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03, (byte) 0x81, (byte) 0x8D, 0x00 }, 0,
				x509, 0, 22);
		System.arraycopy(p, 0, x509, 22, p.length);
		PublicKey clientKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509));
		byte[] k = new byte[16];
		random.nextBytes(k);
		rsa.init(Cipher.ENCRYPT_MODE, clientKey);
		byte[] key2 = rsa.doFinal(k);
		rsa.init(Cipher.ENCRYPT_MODE, serverKey); // PKCS#1 type 1: the client opens it with the public key
		byte[] key1 = rsa.doFinal(md5(key2));
		sessionKeys.put(session, k);
		byte[] out = new byte[256];
		System.arraycopy(key1, 0, out, 0, 128);
		System.arraycopy(key2, 0, out, 128, 128);
		return out;
	}

	/** short count, then 35-byte records: id, data type, display flag, exp type, GBK name[21], show, cache, 3 shorts. */
	private byte[] dictionary() {
		TradeData.Table fields = data.table("fields");
		ByteBuffer out = ByteBuffer.allocate(2 + 35 * fields.rows.size()).order(ByteOrder.LITTLE_ENDIAN);
		out.putShort((short) fields.rows.size());
		for (Map<String, String> f : fields.rows) {
			out.putShort(Short.parseShort(f.get("id"))).put(Byte.parseByte(f.get("type"))).put(Byte.parseByte(f.get("disp")))
					.putShort((short) 0);
			byte[] name = Arrays.copyOf(f.get("name").getBytes(GBK), 21);
			out.put(name).put(Byte.parseByte(f.get("show"))).put((byte) 0).putShort((short) 0).putShort((short) 0)
					.putShort((short) 0);
		}
		return out.array();
	}

	// ---- primitives

	static byte[] md5(byte[] data) throws Exception {
		return MessageDigest.getInstance("MD5").digest(data);
	}

	static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return c.doFinal(data);
	}

	static byte[] zlib(byte[] data) {
		Deflater d = new Deflater();
		d.setInput(data);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished())
			out.write(buf, 0, d.deflate(buf));
		d.end();
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		standard().start();
		System.out.println("trade server stand-in on the NewTrade and CreditTrade ports of stubs/stubs.properties");
	}
}
