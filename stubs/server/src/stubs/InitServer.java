package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the init (site list) server: answers GET /v2bin?... with the XML the app's
 * oper/Tool.unPackInit reads, built from stubs/stubs.properties (where the other stand-ins listen).
 * On the same port it is the crash upload host (upload-host.example of stubs/hosts): POST /crashtest
 * takes a crash log, gzipped (Content-Encoding) or plain, and keeps it.
 */
public class InitServer {
	/** The service tags, in the order they are sent after sevlist. */
	static final String[] SERVICE_TAGS = { "quote", "NewTrade", "CreditTrade", "newsEx", "activateEx",
			"MsgPush", "AuthFalg", "versctrl" };

	private final Properties config;
	private HttpServer server;
	/** The crash logs received, as plain text, in arrival order. */
	public final List<String> uploads = new CopyOnWriteArrayList<>();

	public InitServer(Properties config) {
		this.config = config;
	}

	public static Properties loadConfig(String path) throws Exception {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	public String initXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>\n");
		xml.append("<synctime>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.append("</synctime>\n<update>0</update>\n<sevlist>\n");
		for (String tag : SERVICE_TAGS) {
			String value = config.getProperty(tag);
			if (value != null)
				xml.append('<').append(tag).append('>').append(value).append("</").append(tag).append(">\n");
		}
		return xml.append("</sevlist>\n</root>\n").toString();
	}

	public InitServer start() throws Exception {
		int port = Integer.parseInt(config.getProperty("init.port", "8889"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/v2bin", exchange -> {
			byte[] body = initXml().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.createContext("/crashtest", exchange -> {
			byte[] in = exchange.getRequestBody().readAllBytes();
			if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")))
				in = new GZIPInputStream(new ByteArrayInputStream(in)).readAllBytes();
			uploads.add(new String(in, StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, 2);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("ok".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return this;
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new InitServer(loadConfig(args.length > 0 ? args[0] : "stubs/stubs.properties")).start();
		System.out.println("init server on 127.0.0.1:8889");
	}
}
