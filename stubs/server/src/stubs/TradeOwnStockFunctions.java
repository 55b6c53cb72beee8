package stubs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Inflater;

import stubs.TradeServer.Call;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, own-stock sync (part of {@link TradeServer}): each account's list of
 * own stocks under its label (1228), kept in the table ownstocks with a version (1219): the time of
 * the last upload, as the app shows it (no row before the first upload). The list travels in 1227 as Base64 of zlib data, a "market code" line per stock;
 * the server unpacks it on upload (an unreadable list is refused) and packs it again for download.
 * VersionAsk 350, UpLoadAsk 346, DownLoadAsk 348.
 */
public class TradeOwnStockFunctions {

	public static void register(TradeServer s) {
		s.register(350, true, c -> {
			Map<String, String> list = list(c);
			return list == null ? Reply.of(1219) : Reply.of(1219).row(list.get("1219"));
		});
		s.register(346, true, TradeOwnStockFunctions::upload);
		s.register(348, true, c -> {
			Map<String, String> list = list(c);
			if (list == null)
				return Reply.refuse("-1", "服务器上没有您的自选股");
			String packed = Base64.getEncoder().encodeToString(
					TradeServer.zlib(list.get("stocks").replace(";", "\r\n").getBytes(StandardCharsets.UTF_8)));
			return Reply.of(1227, 113, 1219).row(packed, "1", list.get("1219"));
		});
	}

	static Map<String, String> list(Call c) {
		String label = c.param(1228, "");
		for (Map<String, String> r : TradeQueryFunctions.mine(c, "ownstocks", r -> label.equals(r.get("1228"))))
			return r;
		return null;
	}

	static Reply upload(Call c) throws Exception {
		String text;
		try {
			Inflater inflater = new Inflater();
			inflater.setInput(Base64.getDecoder().decode(c.param(1227, "").trim()));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					throw new IllegalArgumentException("truncated");
				out.write(buf, 0, n);
			}
			text = new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return Reply.refuse("-1", "自选股数据格式错误");
		}
		StringBuilder stocks = new StringBuilder();
		for (String line : text.split("\r\n")) {
			line = line.replace("\0", "").trim();
			if (!line.isEmpty())
				stocks.append(stocks.length() > 0 ? ";" : "").append(line);
		}
		synchronized (c.data()) {
			Map<String, String> list = list(c);
			if (list == null) {
				list = new LinkedHashMap<>();
				list.put("120", c.login.account);
				list.put("1228", c.param(1228, ""));
				list = c.data().table("ownstocks").add(list);
			}
			list.put("stocks", stocks.toString());
			list.put("1219", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			Reply r = Reply.of(1219).row(list.get("1219"));
			r.msg = "上传成功";
			return r;
		}
	}
}
