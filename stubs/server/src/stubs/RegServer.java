package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the registration (activate) server and the carrier's SMS gateway in front of it.
 * Its inbox takes the SMS the phone sends to the service number ("zszq" or "zszq"+randid);
 * GET /activateReg.do?clientver=&randid= (one-key) or &mobile= (manual) issues a certificate for
 * the number that sent it, and GET /userAuthentication.do?clientver=&certificate=&mobile= checks
 * it later. Answers are the XML other/pack/ResponseUnPackTool reads: a root whose children are
 * retcode ("1" is success), certificate, mobile and errmsg. It listens where stubs.properties'
 * activateEx entry says; with a state file its registrations outlive a restart.
 */
public class RegServer {
	public static final String SERVICE_NUMBER = "00000";
	static final String SMS_PREFIX = "zszq";

	private final Properties config;
	private final File stateFile;
	/** randid → the number that sent "zszq"+randid */
	private final Map<String, String> randIds = new HashMap<>();
	/** numbers that sent a registration SMS and are not yet registered by mobile */
	private final Map<String, Boolean> smsSenders = new HashMap<>();
	/** number → certificate (kept in the state file) */
	private final Properties certificates = new Properties();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	public RegServer(Properties config, File stateFile) throws IOException {
		this.config = config;
		this.stateFile = stateFile;
		if (stateFile != null && stateFile.exists())
			try (FileInputStream in = new FileInputStream(stateFile)) {
				certificates.load(in);
			}
	}

	/** The carrier's gateway hands on an SMS sent by the phone with number from. */
	public synchronized void receiveSms(String from, String to, String text) {
		if (!SERVICE_NUMBER.equals(to) || text == null || !text.startsWith(SMS_PREFIX))
			return;
		String randId = text.substring(SMS_PREFIX.length()).trim();
		if (randId.isEmpty())
			smsSenders.put(from, Boolean.TRUE);
		else
			randIds.put(randId, from);
	}

	synchronized String activate(Map<String, String> query) {
		if (!isClientVer(query.get("clientver")))
			return answer("0", null, null, "客户端版本无效");
		String randId = query.get("randid");
		String mobile = query.get("mobile");
		if (randId != null) {
			String phone = randIds.remove(randId);
			if (phone == null)
				return answer("0", null, null, "未收到注册短信");
			return answer("1", issue(phone), phone, null);
		}
		if (mobile == null || mobile.isEmpty())
			return answer("0", null, null, "手机号码不能为空");
		if (!mobile.matches("1\\d{10}"))
			return answer("0", null, null, "手机号码格式不正确");
		if (smsSenders.remove(mobile) == null)
			return answer("0", null, mobile, "未收到该号码的注册短信，请先发送注册短信");
		return answer("1", issue(mobile), mobile, null);
	}

	synchronized String authenticate(Map<String, String> query) {
		if (!isClientVer(query.get("clientver")))
			return answer("0", null, null, "客户端版本无效");
		String mobile = query.get("mobile");
		String cert = query.get("certificate");
		if (mobile == null || cert == null || !cert.equals(certificates.getProperty(mobile)))
			return answer("0", null, mobile, "认证失败，请重新注册");
		return answer("1", cert, mobile, null);
	}

	private static boolean isClientVer(String clientVer) {
		return clientVer != null && clientVer.startsWith("NAD_") && clientVer.length() > 4;
	}

	private String issue(String phone) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder cert = new StringBuilder();
		for (byte b : bytes)
			cert.append(String.format("%02x", b));
		certificates.setProperty(phone, cert.toString());
		save();
		return cert.toString();
	}

	private void save() {
		if (stateFile == null)
			return;
		stateFile.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(stateFile)) {
			certificates.store(out, "registration server: number=certificate");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String answer(String retCode, String cert, String mobile, String errMsg) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>");
		xml.append("<retcode>").append(retCode).append("</retcode>");
		if (cert != null)
			xml.append("<certificate>").append(cert).append("</certificate>");
		if (mobile != null)
			xml.append("<mobile>").append(escape(mobile)).append("</mobile>");
		if (errMsg != null)
			xml.append("<errmsg>").append(errMsg).append("</errmsg>");
		return xml.append("</root>\n").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Map<String, String> query(URI uri) {
		Map<String, String> map = new HashMap<>();
		String raw = uri.getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		return map;
	}

	/** The address of stubs.properties' activateEx entry: name|http://host:port/path. */
	static URI address(Properties config) {
		String entry = config.getProperty("activateEx");
		return URI.create(entry.substring(entry.indexOf('|') + 1));
	}

	public RegServer start() throws IOException {
		URI uri = address(config);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body;
			if (path.endsWith("/activateReg.do"))
				body = activate(query(exchange.getRequestURI()));
			else if (path.endsWith("/userAuthentication.do"))
				body = authenticate(query(exchange.getRequestURI()));
			else {
				send(exchange, 404, "not found");
				return;
			}
			send(exchange, 200, body);
		});
		server.start();
		return this;
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}
}
