package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the info (news) server, the init server's newsEx entry: the news columns, lists and
 * articles (JSON), announcements, per-stock info, "mine" marks and F10 (XML), the world markets
 * (pipe text), the latest version (XML) with its download, the help/disclaimer/announcement pages.
 * Everything is computed from the files in stubs/data/info/, filtered by the asked code, column and id.
 * It also answers on hosts.port (80) for the outside hosts of stubs/hosts: the wealth page's single
 * sign-on token (/phone/sso) and its PDFs (site/pdf/, only with a token it issued).
 */
public class InfoServer {
	private final File dir;
	private final int port, hostsPort;
	private HttpServer server, hostsServer;
	/** The wealth tokens issued by /phone/sso. */
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	public InfoServer(Properties config, String dataDir) {
		this.dir = new File(dataDir);
		this.port = URI.create(config.getProperty("newsEx").split("\\|")[1]).getPort();
		this.hostsPort = Integer.parseInt(config.getProperty("hosts.port", "80"));
	}

	public InfoServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		hostsServer = HttpServer.create(new InetSocketAddress("127.0.0.1", hostsPort), 0);
		hostsServer.createContext("/", this::handle);
		hostsServer.start();
		return this;
	}

	public void stop() {
		if (server != null)
			server.stop(0);
		if (hostsServer != null)
			hostsServer.stop(0);
	}

	/** Rows of a data file: '|' separated cells, '#' lines skipped. */
	List<String[]> rows(String file) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, file).toPath(), StandardCharsets.UTF_8))
			if (!line.isEmpty() && !line.startsWith("#"))
				out.add(line.split("\\|", -1));
		return out;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null)
			for (String kv : raw.split("&"))
				if (kv.contains("="))
					q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		return q;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath().substring(1);
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] in = readAll(ex.getRequestBody());
		String type = "text/xml; charset=utf-8";
		String body;
		try {
			switch (path) {
			case "json": body = columns(); type = "application/json"; break;
			case "news/latest": body = latest(); type = "application/json"; break;
			case "news/column": body = column(q.get("column")); type = "application/json"; break;
			case "news/detail": body = detail(q.get("id")); type = "application/json"; break;
			case "zszx/AnnounceInfo": body = infos("announce.txt", null, "rec_id", q.get("rec_id"), 0, false); break;
			case "zszx/announceInfo.jsp": body = page("announce.txt", q.get("rec_id")); type = "text/html; charset=utf-8"; break;
			case "zszx/SingleStockInfo": body = infos("stockinfo.txt", q.get("code"), "rec_id", q.get("rec_id"), 1, false); break;
			case "zszx/MaDengInfo": body = infos("realtime.txt", null, "id", null, 0, true); break;
			case "zszx/F10": body = q.containsKey("type") ? f10Detail(q.get("code"), q.get("type")) : f10(q.get("code")); break;
			case "zszx/tableinfo": body = "index".equals(q.get("reskey")) ? worldIndex() : exchangeRates(); type = "text/plain; charset=utf-8"; break;
			case "mineinfo": body = "POST".equals(ex.getRequestMethod()) ? minePost(new String(in, StandardCharsets.UTF_8))
					: mine(q.get("code"), q.get("isTitle"), q.get("id")); break;
			case "help/versionurl.jsp": body = version(); break;
			case "phone/sso": body = sso(q.get("khhtoken")); type = "text/plain"; break;
			default:
				File file = new File(new File(dir, "site"), path);
				if (path.startsWith("pdf/") && !tokens.contains(q.getOrDefault("token", ""))) {
					send(ex, 403, "text/plain", "no token".getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (!path.contains("..") && file.isFile()) {
					send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".pdf") ? "application/pdf" : "text/html; charset=utf-8",
							Files.readAllBytes(file.toPath()));
					return;
				}
				body = null;
			}
		} catch (RuntimeException e) {
			body = null;
		}
		if (body == null)
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static String json(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : String.valueOf(c));
		return b.append('"').toString();
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** params "k=v&k=v" as the app's [{"paramKey","paramValue"}]. */
	static String params(String raw) {
		StringBuilder b = new StringBuilder("[");
		for (Map.Entry<String, String> e : query(raw).entrySet())
			b.append(b.length() > 1 ? "," : "").append("{\"paramKey\":").append(json(e.getKey()))
					.append(",\"paramValue\":").append(json(e.getValue())).append('}');
		return b.append(']').toString();
	}

	// columns.txt: tabname|path|params
	String columns() throws IOException {
		StringBuilder b = new StringBuilder("[");
		for (String[] c : rows("columns.txt"))
			b.append(b.length() > 1 ? "," : "").append("{\"tabname\":").append(json(c[0])).append(",\"path\":")
					.append(json(c[1])).append(",\"params\":").append(params(c[2])).append('}');
		return b.append(']').toString();
	}

	// articles.txt: id|column|group|datetime|title|content
	private String articleItem(String[] a) {
		return "{\"title\":" + json(a[4]) + ",\"url\":\"news/detail\",\"datetime\":" + json(a[3]) + ",\"params\":"
				+ params("id=" + a[0]) + "}";
	}

	/** The newest articles of every column, newest first (at most 20). */
	String latest() throws IOException {
		List<String[]> all = rows("articles.txt");
		all.sort(Comparator.comparing((String[] a) -> a[3]).reversed());
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < all.size() && i < 20; i++)
			b.append(i > 0 ? "," : "").append(articleItem(all.get(i)));
		return b.append(']').toString();
	}

	/** One column's articles, grouped by their group in first-seen order. */
	String column(String column) throws IOException {
		Map<String, List<String[]>> groups = new LinkedHashMap<>();
		for (String[] a : rows("articles.txt"))
			if (a[1].equals(column))
				groups.computeIfAbsent(a[2], k -> new ArrayList<>()).add(a);
		StringBuilder b = new StringBuilder("[");
		for (Map.Entry<String, List<String[]>> g : groups.entrySet()) {
			b.append(b.length() > 1 ? "," : "").append("{\"itemname\":").append(json(g.getKey())).append(",\"itemcontent\":[");
			for (int i = 0; i < g.getValue().size(); i++)
				b.append(i > 0 ? "," : "").append(articleItem(g.getValue().get(i)));
			b.append("]}");
		}
		return b.append(']').toString();
	}

	String detail(String id) throws IOException {
		for (String[] a : rows("articles.txt"))
			if (a[0].equals(id))
				return "{\"title\":" + json(a[4]) + ",\"content\":" + json(a[5]) + ",\"datetime\":" + json(a[3]) + "}";
		return null;
	}

	static String info(String idTag, String id, String time, String title, String content, String extra) {
		StringBuilder b = new StringBuilder("<info><").append(idTag).append('>').append(xml(id)).append("</").append(idTag)
				.append("><title>").append(xml(title)).append("</title><time>").append(xml(time)).append("</time>");
		if (content != null)
			b.append("<content>").append(xml(content)).append("</content>");
		for (Map.Entry<String, String> e : query(extra).entrySet())
			b.append('<').append(e.getKey()).append('>').append(xml(e.getValue())).append("</").append(e.getKey()).append('>');
		return b.append("</info>").toString();
	}

	/**
	 * A flat info list: rows [code|]id|time|title|content|params; codeCell 1 filters by code.
	 * Without an id the list carries no content (unless withContent); with one, only that row with its content.
	 */
	String infos(String file, String code, String idTag, String id, int codeCell, boolean withContent) throws IOException {
		List<String> found = new ArrayList<>();
		for (String[] r : rows(file)) {
			if (codeCell == 1 && !r[0].equals(code))
				continue;
			if (id != null && !r[codeCell].equals(id))
				continue;
			found.add(info(idTag, r[codeCell], r[codeCell + 1], r[codeCell + 2], id != null || withContent ? r[codeCell + 3] : null,
					r.length > codeCell + 4 ? r[codeCell + 4] : null));
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><size>" + found.size() + "</size>" + String.join("", found)
				+ "</root>";
	}

	/** The announcement page the app opens at ANNOUNCE_URL + rec_id. */
	String page(String file, String id) throws IOException {
		for (String[] r : rows(file))
			if (r[0].equals(id))
				return "<html><head><meta charset=\"utf-8\"><title>" + xml(r[2]) + "</title></head><body><h3>" + xml(r[2])
						+ "</h3><p>" + xml(r[1]) + "</p><p>" + xml(r[3]) + "</p></body></html>";
		return null;
	}

	// f10.txt: code|type|title|content
	String f10(String code) throws IOException {
		StringBuilder b = new StringBuilder();
		int n = 0;
		for (String[] r : rows("f10.txt"))
			if (r[0].equals(code)) {
				b.append("<info><type>").append(xml(r[1])).append("</type><title>").append(xml(r[2])).append("</title></info>");
				n++;
			}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><size>" + n + "</size>" + b + "</root>";
	}

	String f10Detail(String code, String type) throws IOException {
		for (String[] r : rows("f10.txt"))
			if (r[0].equals(code) && r[1].equals(type))
				return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><type>" + xml(type) + "</type><title>" + xml(r[2])
						+ "</title><content>" + xml(r[3]) + "</content></root>";
		return null;
	}

	// mine.txt: code (market-prefixed, as sent)|id|time|title|content
	/** isTitle: 2 counts only, 3 the titles, 4 the one asked id with content, 0 all with content. */
	String mine(String codes, String isTitle, String id) throws IOException {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
		List<String[]> all = rows("mine.txt");
		for (String code : codes.split(",")) {
			StringBuilder items = new StringBuilder();
			int n = 0;
			for (String[] r : all)
				if (r[0].equals(code) && (!"4".equals(isTitle) || r[1].equals(id))) {
					n++;
					if (!"2".equals(isTitle))
						items.append(info("id", r[1], r[2], r[3], "3".equals(isTitle) ? null : r[4], null));
				}
			if (n > 0)
				b.append("<item><code>").append(xml(code)).append("</code><size>").append(n).append("</size>").append(items)
						.append("</item>");
		}
		return b.append("</root>").toString();
	}

	String minePost(String body) throws IOException {
		return mine(cdata(body, "code"), cdata(body, "isTitle"), null);
	}

	static String cdata(String body, String tag) {
		int start = body.indexOf("<" + tag + "><![CDATA[") + tag.length() + 11;
		return body.substring(start, body.indexOf("]]>", start));
	}

	static String cell(double change, String value) {
		return (change > 0 ? "FF0000" : change < 0 ? "00FF00" : "FFFFFF") + value;
	}

	static String table(List<List<String>> rows) {
		StringBuilder b = new StringBuilder();
		for (List<String> row : rows)
			b.append(String.join("|||", row)).append("||||||\n");
		return b.toString();
	}

	// world_index.txt: name|prevclose|open|close|high|low|date
	String worldIndex() throws IOException {
		List<List<String>> out = new ArrayList<>();
		List<String> head = new ArrayList<>();
		for (String t : new String[] { "名称", "涨跌幅", "开盘", "收盘", "最高", "最低", "发生日期" })
			head.add(cell(0, t));
		out.add(head);
		for (String[] r : rows("world_index.txt")) {
			double prev = Double.parseDouble(r[1]), close = Double.parseDouble(r[3]), ch = close - prev;
			out.add(List.of(cell(0, r[0]), cell(ch, String.format("%+.2f%%", ch * 100 / prev)), cell(0, r[2]),
					cell(ch, r[3]), cell(0, r[4]), cell(0, r[5]), cell(0, r[6])));
		}
		return table(out);
	}

	// exchange_rate.txt: currency|yuan per unit|previous yuan per unit|date; first the head row's currencies
	String exchangeRates() throws IOException {
		List<String[]> cur = rows("exchange_rate.txt");
		List<List<String>> out = new ArrayList<>();
		List<String> head = new ArrayList<>();
		head.add(cell(0, "基准货币"));
		for (String[] c : cur)
			head.add(cell(0, c[0]));
		head.add(cell(0, "更新日期"));
		out.add(head);
		for (String[] base : cur) {
			List<String> row = new ArrayList<>();
			row.add(cell(0, base[0]));
			for (String[] c : cur) {
				double now = Double.parseDouble(base[1]) / Double.parseDouble(c[1]);
				double before = Double.parseDouble(base[2]) / Double.parseDouble(c[2]);
				row.add(cell(now - before, String.format("%.4f", now)));
			}
			row.add(cell(0, base[3]));
			out.add(row);
		}
		return table(out);
	}

	/**
	 * The wealth site's token for the account the app sends (URL-encoded Base64), as the query the app
	 * appends to a PDF's link: "?token=" and a hash of the account.
	 */
	String sso(String khhtoken) throws IOException {
		String account = new String(java.util.Base64.getDecoder().decode(java.net.URLDecoder.decode(khhtoken, StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		if (account.isEmpty())
			return null;
		try {
			byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(("wealth|" + account).getBytes(StandardCharsets.UTF_8));
			String token = String.format("%064x", new java.math.BigInteger(1, hash)).substring(0, 24);
			tokens.add(token);
			return "?token=" + token;
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// version.properties: versionnumber, message, file (under site/)
	String version() throws IOException {
		Properties v = new Properties();
		try (java.io.Reader r = Files.newBufferedReader(new File(dir, "version.properties").toPath(), StandardCharsets.UTF_8)) {
			v.load(r);
		}
		String url = "http://127.0.0.1:" + port + "/" + v.getProperty("file");
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><versionnumber>" + v.getProperty("versionnumber")
				+ "</versionnumber><message>" + xml(v.getProperty("message")) + "</message><url>" + xml(url) + "</url></root>";
	}

	public static void main(String[] args) throws Exception {
		InfoServer s = new InfoServer(InitServer.loadConfig("stubs/stubs.properties"), "stubs/data/info").start();
		System.out.println("info server on 127.0.0.1:" + s.port + " and :" + s.hostsPort);
	}
}
