package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.ToDoubleFunction;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the quote server (ServiceType.SHLongV1, the init server's {@code <quote>} entry):
 * answers the binary asks of oper/quote/pack (dictionary, minute line, K line, ticks, stock prices,
 * index lists, ranking) over HTTP POST, computed from stubs/data/quote/quote.txt (stocks, the day's
 * ticks, daily bars) and stubs/data/quote/dictionary.txt (the stock dictionary by version).
 * The day is replayed up to a clock (HHMM, default the whole day) that {@link #setClock} moves.
 */
public class QuoteServer {
	/** One stock of the data file with its ticks and daily bars. */
	static class StockData {
		String code, name;
		int market, style, decNum;
		double pre, shares, eps;
		final List<double[]> ticks = new ArrayList<>(); // {hhmm, price, volume, side 'B'/'S'}
		final List<double[]> days = new ArrayList<>(); // {date, open, high, low, close, volume, amount}

		boolean isHk() {
			return market == 8 || market == 24;
		}
	}

	/** The day so far of one stock at the clock. */
	static class Quote {
		StockData s;
		double cur, open, high, low, amount, curVol, inside, outside, buyVol, sellVol, velo;
		long vol;
		int elapsed; // trading minutes gone
		double[] buyPri = new double[5], buyVol5 = new double[5], sellPri = new double[5], sellVol5 = new double[5];

		double change() {
			return s.pre > 0 ? (cur - s.pre) / s.pre : 0;
		}
	}

	private final Map<String, StockData> stocks = new LinkedHashMap<>();
	private final List<String[]> dictionary = new ArrayList<>();
	private final int port;
	private final String path;
	private volatile int clock = 2400;
	/** The day of the ticks: the first weekday after the last daily bar, as yyyymmdd. */
	private int today;
	private HttpServer server;

	public QuoteServer(Properties config, String dataDir) throws IOException {
		// quote=name|http://127.0.0.1:8890/v2cnservice (the first entry)
		URI uri = URI.create(config.getProperty("quote").split(",")[0].split("\\|")[1]);
		port = uri.getPort();
		path = uri.getPath().isEmpty() ? "/" : uri.getPath();
		for (String line : Files.readAllLines(Paths.get(dataDir, "quote.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (line.startsWith("S|")) {
				StockData s = new StockData();
				s.code = f[1];
				s.market = Integer.parseInt(f[2]);
				s.style = Integer.parseInt(f[3]);
				s.name = f[4];
				s.decNum = Integer.parseInt(f[5]);
				s.pre = Double.parseDouble(f[6]);
				s.shares = Double.parseDouble(f[7]);
				s.eps = Double.parseDouble(f[8]);
				stocks.put(key(s.code, s.market), s);
			} else if (line.startsWith("T|")) {
				stocks.get(key(f[1], Integer.parseInt(f[2]))).ticks.add(new double[] { Double.parseDouble(f[3]),
						Double.parseDouble(f[4]), Double.parseDouble(f[5]), f[6].charAt(0) });
			} else if (line.startsWith("D|")) {
				double[] d = new double[7];
				for (int i = 0; i < 7; i++)
					d[i] = Double.parseDouble(f[3 + i]);
				stocks.get(key(f[1], Integer.parseInt(f[2]))).days.add(d);
			}
		}
		java.time.LocalDate last = java.time.LocalDate.MIN;
		for (StockData s : stocks.values())
			for (double[] d : s.days)
				last = java.util.Collections.max(List.of(last, date((int) d[0])));
		do
			last = last.plusDays(1);
		while (last.getDayOfWeek().getValue() > 5);
		today = last.getYear() * 10000 + last.getMonthValue() * 100 + last.getDayOfMonth();
		for (String line : Files.readAllLines(Paths.get(dataDir, "dictionary.txt"), StandardCharsets.UTF_8))
			if (!line.startsWith("#") && !line.isEmpty())
				dictionary.add(line.split("\\|"));
	}

	static java.time.LocalDate date(int yyyymmdd) {
		return java.time.LocalDate.of(yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100);
	}

	static String key(String code, int market) {
		return code + "." + market;
	}

	/** Replays the day up to hhmm (2400: the whole day). */
	public void setClock(int hhmm) {
		clock = hhmm;
	}

	/** The last price of a stock at the clock (the previous close before its first tick). */
	public double price(String code, int market) {
		Quote q = quote(stocks.get(key(code, market)));
		return q.vol > 0 ? q.cur : q.s.pre;
	}

	/** A stock's previous close, open and last price at the clock, to its decimals (the trade stand-in's prices); null when not here. */
	public String[] day(String code) {
		for (StockData s : stocks.values())
			if (s.code.equals(code) && s.style == 0) {
				Quote q = quote(s);
				double[] day = q.vol > 0 ? new double[] { s.pre, q.open, q.cur } : new double[] { s.pre, s.pre, s.pre };
				String[] out = new String[3];
				for (int i = 0; i < 3; i++)
					out[i] = java.math.BigDecimal.valueOf(day[i]).setScale(s.decNum, java.math.RoundingMode.HALF_UP).toPlainString();
				return out;
			}
		return null;
	}

	public QuoteServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, exchange -> {
			byte[] reply;
			try (InputStream in = exchange.getRequestBody()) {
				reply = answer(in.readAllBytes());
			} catch (Exception e) {
				reply = null;
			}
			if (reply == null) {
				exchange.sendResponseHeaders(400, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		return this;
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	// ---- framing ----

	/** A request frame (4-byte length, type, flag, 22-byte head, body) to a reply frame. */
	byte[] answer(byte[] request) throws IOException {
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(request));
		int len = in.readInt();
		if (len != request.length - 5)
			return null;
		in.skipBytes(2 + 1 + 16); // type, flag; head: kind, session id
		short seq = in.readShort();
		int ver = in.readUnsignedByte();
		int code = in.readUnsignedByte();
		int language = in.readUnsignedByte();
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(payload);
		// the 7 head bytes the client skips: kind, sequence, version, code, status, language
		out.writeByte(1);
		out.writeShort(seq);
		out.writeByte(ver);
		out.writeByte(code);
		out.writeByte(0);
		out.writeByte(language);
		if (code == 1)
			dictionary(in, out);
		else if (code == 48)
			minLine(in, out);
		else if (code >= 33 && code <= 40)
			kLine(code, in, out);
		else if (code == 42)
			ticks(in, out);
		else if (code == 43)
			prices(in, out);
		else if (code == 47 || code == 50)
			indexes(code == 50, out);
		else if (code == 44)
			ranking(in, out);
		else
			return null;
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
			gz.write(payload.toByteArray());
		}
		byte[] body = zipped.toByteArray();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream f = new DataOutputStream(frame);
		f.writeInt(body.length);
		f.writeByte(1);
		f.write(body);
		return frame.toByteArray();
	}

	// ---- primitives ----

	static void writeString(DataOutputStream out, String s, int n) throws IOException {
		out.write(Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), n));
	}

	static int price(double p) {
		return (int) Math.round(p * 10000);
	}

	static int netMarket(int local) {
		return local == 8 ? 6 : local == 16 ? 8 : local;
	}

	static int localMarket(int net) {
		return net == 6 ? 8 : net == 8 ? 16 : net;
	}

	private StockData readStock(DataInputStream in) throws IOException {
		byte[] code = new byte[6];
		in.readFully(code);
		int market = localMarket(in.readUnsignedByte());
		return stocks.get(key(new String(code, StandardCharsets.UTF_8).replace("\0", "").trim(), market));
	}

	private void codeInfo(DataOutputStream out, StockData s) throws IOException {
		writeString(out, s.code, 6);
		writeString(out, s.name, 24);
		out.writeByte(s.decNum);
		out.writeByte(netMarket(s.market));
		out.writeByte(s.style);
	}

	// ---- the day ----

	/** Trading minute (0-based slot) of a time; 240 slots, 330 for Hong Kong. */
	static int slot(StockData s, int hhmm) {
		int minutes = hhmm / 100 * 60 + hhmm % 100;
		int amEnd = s.isHk() ? 12 * 60 : 11 * 60 + 30, amSlots = amEnd - (9 * 60 + 30);
		int slot = minutes < 13 * 60 ? Math.min(minutes, amEnd - 1) - (9 * 60 + 30)
				: amSlots + Math.min(minutes, (s.isHk() ? 16 : 15) * 60 - 1) - 13 * 60;
		return Math.max(-1, Math.min(slot, slots(s) - 1));
	}

	static int slots(StockData s) {
		return s.isHk() ? 330 : 240;
	}

	/** The ticks up to the clock. */
	List<double[]> ticksNow(StockData s) {
		List<double[]> list = new ArrayList<>();
		for (double[] t : s.ticks)
			if (t[0] <= clock)
				list.add(t);
		return list;
	}

	double tickSize(StockData s) {
		return s.decNum == 3 ? 0.001 : 0.01;
	}

	Quote quote(StockData s) {
		Quote q = new Quote();
		q.s = s;
		List<double[]> ticks = ticksNow(s);
		q.cur = 0;
		for (double[] t : ticks) {
			if (q.vol == 0) {
				q.open = q.high = q.low = t[1];
			}
			q.cur = t[1];
			q.high = Math.max(q.high, t[1]);
			q.low = Math.min(q.low, t[1]);
			q.vol += (long) t[2];
			q.amount += t[1] * t[2];
			q.curVol = t[2];
			if (t[3] == 'B')
				q.outside += t[2];
			else
				q.inside += t[2];
		}
		if (ticks.isEmpty())
			return q;
		double[] last = ticks.get(ticks.size() - 1);
		q.elapsed = Math.min(slots(s), slot(s, Math.min(clock, 2359)) + 1);
		// speed: change over the price five trading minutes before the last tick
		double before = s.pre;
		for (double[] t : ticks)
			if (slot(s, (int) t[0]) <= slot(s, (int) last[0]) - 5)
				before = t[1];
		q.velo = before > 0 ? (q.cur - before) / before : 0;
		// the book around the last price: buying side at and below it, selling side above it
		double tick = tickSize(s);
		int seed = Math.abs(s.code.hashCode()) % 13;
		for (int k = 0; k < 5; k++) {
			q.buyPri[k] = Math.max(tick, q.cur - k * tick);
			q.sellPri[k] = q.cur + (k + 1) * tick;
			q.buyVol5[k] = Math.max(100, Math.round(q.curVol * (k + 3 + seed % 4) / (4 + (k + seed) % 5) / 100) * 100);
			q.sellVol5[k] = Math.max(100, Math.round(q.curVol * (k + 2 + seed % 3) / (3 + (k * 2 + seed) % 5) / 100) * 100);
			q.buyVol += q.buyVol5[k];
			q.sellVol += q.sellVol5[k];
		}
		return q;
	}

	double volRate(Quote q) {
		List<double[]> days = q.s.days;
		int n = Math.min(5, days.size());
		double avg = 0;
		for (int i = days.size() - n; i < days.size(); i++)
			avg += days.get(i)[5] / n;
		return avg > 0 && q.elapsed > 0 ? (q.vol / (double) q.elapsed) / (avg / slots(q.s)) : 0;
	}

	double swap(Quote q) {
		return q.s.shares > 0 ? q.vol / q.s.shares : 0;
	}

	double pe(Quote q) {
		return q.s.eps > 0 ? q.cur / q.s.eps : 0;
	}

	double weibi(Quote q) {
		return q.buyVol + q.sellVol > 0 ? (q.buyVol - q.sellVol) / (q.buyVol + q.sellVol) : 0;
	}

	/** The prices both SubPrice and the minute line start with: previous close to turnover rate. */
	void priceHead(DataOutputStream out, Quote q) throws IOException {
		out.writeInt(price(q.s.pre));
		out.writeInt(price(q.open));
		out.writeLong(Math.round(q.amount));
		out.writeInt(price(q.high));
		out.writeInt(price(q.low));
		out.writeInt(price(q.cur));
		out.writeInt(price(q.buyPri[0]));
		out.writeInt(price(q.sellPri[0]));
		out.writeLong(q.vol);
		out.writeInt(price(pe(q)));
		out.writeInt((int) Math.round(swap(q) * 10000));
	}

	/** SubPrice, 88 bytes; Ask is the buying side, Bid the selling side. */
	void subPrice(DataOutputStream out, Quote q) throws IOException {
		priceHead(out, q);
		out.writeInt(price(volRate(q)));
		out.writeInt((int) Math.round(q.velo * 10000));
		out.writeLong(Math.round(q.curVol));
		out.writeLong(Math.round(q.inside));
		out.writeLong(Math.round(q.outside));
		out.writeInt((int) Math.round(weibi(q) * 10000));
	}

	// ---- asks ----

	/** DicAsk: the changes after the client's version, and the newest version. */
	void dictionary(DataInputStream in, DataOutputStream out) throws IOException {
		byte[] version = new byte[in.readShort()];
		in.readFully(version);
		String since = new String(version, StandardCharsets.US_ASCII);
		List<String[]> changes = new ArrayList<>();
		String newest = since;
		for (String[] e : dictionary) {
			if (e[0].compareTo(since) > 0)
				changes.add(e);
			if (e[0].compareTo(newest) > 0)
				newest = e[0];
		}
		out.writeShort(newest.length());
		out.write(newest.getBytes(StandardCharsets.US_ASCII));
		out.writeShort(changes.size());
		for (String[] e : changes) {
			out.writeByte(Integer.parseInt(e[1]));
			out.writeByte(netMarket(Integer.parseInt(e[3])));
			out.writeByte(Integer.parseInt(e[4]));
			writeString(out, e[2], 6);
			writeString(out, e[5], 24);
			writeString(out, e[6], 6);
		}
	}

	/** MinLineAsk: code info, the price with its book, one point a trading minute so far. */
	void minLine(DataInputStream in, DataOutputStream out) throws IOException {
		StockData s = readStock(in);
		if (s == null) {
			out.writeShort(0);
			return;
		}
		Quote q = quote(s);
		codeInfo(out, s);
		priceHead(out, q);
		out.writeLong((long) q.buyVol5[0]);
		out.writeLong((long) q.sellVol5[0]);
		for (int k = 1; k < 5; k++) {
			out.writeInt(price(q.buyPri[k]));
			out.writeLong((long) q.buyVol5[k]);
			out.writeInt(price(q.sellPri[k]));
			out.writeLong((long) q.sellVol5[k]);
		}
		out.writeInt(price(volRate(q)));
		out.writeInt((int) Math.round(q.velo * 10000));
		out.writeLong(Math.round(q.curVol));
		out.writeLong(Math.round(q.inside));
		out.writeLong(Math.round(q.outside));
		// one point a minute: last price, the minute's amount and volume, average price, high, low
		List<double[]> ticks = ticksNow(s);
		out.writeShort(q.elapsed);
		double last = s.pre, sum = 0, vol = 0;
		int t = 0;
		for (int m = 0; m < q.elapsed; m++) {
			double mSum = 0, mVol = 0, high = 0, low = 0;
			for (; t < ticks.size() && slot(s, (int) ticks.get(t)[0]) <= m; t++) {
				double[] k = ticks.get(t);
				high = mVol == 0 ? k[1] : Math.max(high, k[1]);
				low = mVol == 0 ? k[1] : Math.min(low, k[1]);
				mSum += k[1] * k[2];
				mVol += k[2];
				last = k[1];
			}
			sum += mSum;
			vol += mVol;
			out.writeInt(price(last));
			out.writeLong(Math.round(mSum));
			out.writeLong(Math.round(mVol));
			out.writeInt(price(vol > 0 ? sum / vol : last));
			out.writeInt(price(mVol > 0 ? high : last));
			out.writeInt(price(mVol > 0 ? low : last));
		}
	}

	/** The bars of a period, oldest first: {date, open, high, low, close, volume, amount}. */
	List<double[]> bars(StockData s, int code) {
		List<double[]> bars = new ArrayList<>();
		List<double[]> ticks = ticksNow(s);
		if (code >= 34 && code <= 38) {
			// minute bars of today's ticks: 1, 5, 15, 30, 60 minutes; date MMDDHHMM of the bar's end
			int width = new int[] { 1, 5, 15, 30, 60 }[code - 34];
			double[] bar = null;
			int barSlot = -1;
			for (double[] t : ticks) {
				int b = slot(s, (int) t[0]) / width;
				if (b != barSlot) {
					int end = Math.min(slots(s) - 1, b * width + width - 1);
					bar = new double[] { today % 10000 * 10000 + hhmmOf(s, end), t[1], t[1], t[1], t[1], 0, 0 };
					bars.add(bar);
					barSlot = b;
				}
				bar[2] = Math.max(bar[2], t[1]);
				bar[3] = Math.min(bar[3], t[1]);
				bar[4] = t[1];
				bar[5] += t[2];
				bar[6] += t[1] * t[2];
			}
			return bars;
		}
		List<double[]> days = new ArrayList<>(s.days);
		Quote q = quote(s);
		if (q.vol > 0)
			days.add(new double[] { today, q.open, q.high, q.low, q.cur, q.vol, q.amount });
		if (code == 33)
			return days;
		// week (Monday-based, by calendar) or month: merge the days
		for (double[] d : days) {
			int date = (int) d[0];
			long group = code == 40 ? date / 100 : date(date).with(java.time.DayOfWeek.MONDAY).toEpochDay();
			double[] last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
			if (last != null && (long) last[7] == group) {
				last[0] = d[0];
				last[2] = Math.max(last[2], d[2]);
				last[3] = Math.min(last[3], d[3]);
				last[4] = d[4];
				last[5] += d[5];
				last[6] += d[6];
			} else {
				double[] bar = Arrays.copyOf(d, 8);
				bar[7] = group;
				bars.add(bar);
			}
		}
		return bars;
	}

	static int hhmmOf(StockData s, int slot) {
		int am = s.isHk() ? 150 : 120;
		int minutes = slot < am ? 9 * 60 + 30 + slot + 1 : 13 * 60 + slot - am + 1;
		return minutes / 60 * 100 + minutes % 60;
	}

	/** KLineAsk: page 0 holds the newest num bars, later pages older ones; sent oldest first. */
	void kLine(int code, DataInputStream in, DataOutputStream out) throws IOException {
		StockData s = readStock(in);
		int page = in.readShort(), num = in.readShort();
		if (s == null) {
			out.writeShort(0);
			return;
		}
		List<double[]> bars = bars(s, code);
		int end = Math.max(0, bars.size() - page * num), from = Math.max(0, end - num);
		codeInfo(out, s);
		out.writeShort(end - from);
		for (int i = from; i < end; i++) {
			double[] b = bars.get(i);
			out.writeInt((int) b[0]);
			out.writeInt(price(b[1]));
			out.writeInt(price(b[2]));
			out.writeInt(price(b[3]));
			out.writeInt(price(b[4]));
			out.writeLong(Math.round(b[6]));
			out.writeLong(Math.round(b[5]));
			out.writeLong(Math.round(average(bars, i, 5, 5)));
			out.writeLong(Math.round(average(bars, i, 10, 5)));
			for (int n : new int[] { 5, 10, 20, 60, 120, 240 })
				out.writeInt(price(average(bars, i, n, 4)));
			out.writeInt((int) Math.round(s.shares > 0 ? b[5] / s.shares * 10000 : 0));
		}
	}

	/** The mean of field f over the n bars ending at i (fewer at the start of the series). */
	static double average(List<double[]> bars, int i, int n, int f) {
		double sum = 0;
		int from = Math.max(0, i - n + 1);
		for (int k = from; k <= i; k++)
			sum += bars.get(k)[f];
		return sum / (i - from + 1);
	}

	/** DealDetailAsk: the last count ticks, oldest first. */
	void ticks(DataInputStream in, DataOutputStream out) throws IOException {
		StockData s = readStock(in);
		int count = in.readInt();
		if (s == null) {
			out.writeShort(0);
			return;
		}
		List<double[]> ticks = ticksNow(s);
		List<double[]> last = ticks.subList(Math.max(0, ticks.size() - Math.max(0, count)), ticks.size());
		codeInfo(out, s);
		out.writeInt(price(s.pre));
		out.writeShort(last.size());
		for (double[] t : last) {
			out.writeInt(price(t[1]));
			out.writeLong((long) t[2]);
			out.writeInt((int) t[0]);
			out.writeByte((int) t[3]);
		}
	}

	/** StocksPriceAsk(0): the asked stocks this server knows, in the asked order. */
	void prices(DataInputStream in, DataOutputStream out) throws IOException {
		int count = in.readShort();
		List<StockData> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			StockData s = readStock(in);
			if (s != null)
				list.add(s);
		}
		priceList(out, list);
	}

	void priceList(DataOutputStream out, List<StockData> list) throws IOException {
		out.writeShort(list.size());
		for (StockData s : list) {
			codeInfo(out, s);
			subPrice(out, quote(s));
		}
	}

	/** StocksPriceAsk(1): Shanghai and Shenzhen indexes; (2): Hong Kong indexes. */
	void indexes(boolean hk, DataOutputStream out) throws IOException {
		List<StockData> list = new ArrayList<>();
		for (StockData s : stocks.values())
			if (s.style == 1 && s.isHk() == hk)
				list.add(s);
		priceList(out, list);
	}

	/** Whether a stock belongs to a ranking's market type (CmsRankPage's sortTypes). */
	static boolean inMarket(StockData s, int type) {
		if (s.style == 1)
			return false;
		String c = s.code;
		boolean sh = s.market == 1, sz = s.market == 2;
		switch (type) {
		case 9: // 沪深A
			return inMarket(s, 10) || inMarket(s, 20);
		case 10: // 上证A
			return sh && c.startsWith("60");
		case 20: // 深证A
			return sz && (c.startsWith("00") || c.startsWith("30"));
		case 35: // 创业板
			return sz && c.startsWith("30");
		case 31: // 中小板
			return sz && c.startsWith("002");
		case 11: // 上证B
			return sh && c.startsWith("900");
		case 21: // 深证B
			return sz && c.startsWith("200");
		case 13: // 上证基金
			return sh && c.startsWith("5");
		case 23: // 深证基金
			return sz && (c.startsWith("15") || c.startsWith("16") || c.startsWith("18"));
		case 33: // ETF
			return (sh && c.startsWith("510")) || (sz && c.startsWith("159"));
		case 34: // LOF
			return sz && c.startsWith("16");
		case 12: // 上证债券
			return sh && (c.startsWith("01") || c.startsWith("1"));
		case 22: // 深证债券
			return sz && c.startsWith("1") && !inMarket(s, 23);
		case 32: // 三板
			return c.startsWith("4") || c.startsWith("83");
		case 30: // 沪深权证
			return (sh && c.startsWith("58")) || (sz && c.startsWith("03"));
		case 51: // 香港主板
			return s.isHk() && !c.startsWith("08");
		case 57: // 香港创业板
			return s.isHk() && c.startsWith("08");
		default:
			return false;
		}
	}

	/** The ranking key of a sort field (CmsRankPage's sortFields). */
	ToDoubleFunction<Quote> field(int field) {
		switch (field) {
		case 43: return q -> q.cur;
		case 47: return q -> q.velo;
		case 20: return q -> q.vol;
		case 30: return q -> q.amount;
		case 45: return this::pe;
		case 46: return this::swap;
		case 41: return this::volRate;
		case 44: return q -> q.curVol;
		case 42: return this::weibi;
		case 48: return q -> q.s.pre > 0 ? (q.high - q.low) / q.s.pre : 0;
		default: return Quote::change; // 10: 涨幅
		}
	}

	/** TaxisAsk: a market's stocks sorted by a field (order 0 descending, 1 ascending), one page. */
	void ranking(DataInputStream in, DataOutputStream out) throws IOException {
		int type = in.readUnsignedByte(), field = in.readUnsignedByte(), order = in.readUnsignedByte();
		int page = in.readShort(), size = in.readShort();
		List<Quote> list = new ArrayList<>();
		for (StockData s : stocks.values())
			if (inMarket(s, type))
				list.add(quote(s));
		Comparator<Quote> by = Comparator.comparingDouble(field(field));
		list.sort(order == 0 ? by.reversed() : by);
		int from = Math.min(list.size(), Math.max(0, page) * size), to = Math.min(list.size(), from + size);
		out.writeShort(to - from);
		for (Quote q : list.subList(from, to)) {
			codeInfo(out, q.s);
			subPrice(out, q);
		}
		out.writeInt(from);
		out.writeInt(list.size());
	}

	public static void main(String[] args) throws Exception {
		Properties config = InitServer.loadConfig(args.length > 0 ? args[0] : "stubs/stubs.properties");
		QuoteServer q = new QuoteServer(config, args.length > 1 ? args[1] : "stubs/data/quote").start();
		System.out.println("quote server on 127.0.0.1:" + q.port + q.path);
	}
}
