package stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.TradeServer.Call;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, stock orders (part of {@link TradeServer}): the code lookup before an
 * order (StockAsk 500), the five-level quote (StockQuoteAsk 102), the order (TrustAsk 202) and
 * its cancel (CancleAsk 200), on the tables quotes, holders, funds, positions, orders and deals.
 *
 * An order checks the shareholder code and its market, the price (within the day's limits of
 * ±10% around the previous close), the quantity (buys in lots of 100) and the available funds or
 * sellable shares, and freezes them. Order-to-deal rule: a buy priced at or above the current
 * price (a sell at or below it; a market order always) deals in full at once at the current
 * price; any other order stays open until it is cancelled. Bought shares become sellable the next
 * day (T+1); no fees are charged. Orders of exchange-fund trust types go to {@link TradeLofFunctions}.
 * A risk-warning stock (a risk notice in its quote row) is bought only once the customer signed that notice: the
 * lookup flags it (1223 = 2), the confirmation (ConfirmAsk 170 with 113 = 8) records the signing in risk_signs.
 */
public class TradeOrderFunctions {
	static final BigDecimal TICK = new BigDecimal("0.01"), HK_SPREAD = new BigDecimal("0.20");

	public static void register(TradeServer s) {
		s.register(500, true, TradeOrderFunctions::stock);
		s.register(102, true, TradeOrderFunctions::quote);
		s.register(202, true, c -> {
			String risk = unsigned(c);
			return risk == null ? trust(c) : Reply.refuse("-1", "未签署《" + risk + "》,不能买入");
		});
		s.register(200, true, TradeOrderFunctions::cancel);
		TradeServer.Function confirm = TradeCreditFunctions.registered(s, 170);
		s.register(170, true, c -> "8".equals(c.param(113)) ? sign(c) : confirm.call(c));
	}

	/** The risk notice a buy of the code (140, 130) wants signed first (the quote's risk column), or null when none is due. */
	static String unsigned(Call c) {
		Map<String, String> q = c.data().table("quotes").first("140", c.param(140, ""));
		String risk = q == null ? "" : q.getOrDefault("risk", "");
		if (risk.isEmpty() || !isBuy(c.param(130, "0"))
				|| !TradeQueryFunctions.mine(c, "risk_signs", r -> risk.equals(r.get("1284"))).isEmpty())
			return null;
		return risk;
	}

	/** 170 with 113 = 8: the customer signs the risk notice named in 1284 (as the code lookup's 1223 = 2 asked). */
	static Reply sign(Call c) {
		synchronized (c.data()) {
			String risk = c.param(1284, "");
			if (risk.isEmpty() || c.data().table("quotes").first("risk", risk) == null)
				return Reply.refuse("-1", "无此风险揭示书");
			if (TradeQueryFunctions.mine(c, "risk_signs", r -> risk.equals(r.get("1284"))).isEmpty())
				c.data().table("risk_signs").add(Map.of("120", c.login.account, "1284", risk, "150", TradeQueryFunctions.today()));
			Reply r = Reply.of();
			r.msg = "签署成功";
			return r;
		}
	}

	static BigDecimal num(String s) {
		return TradeQueryFunctions.num(s);
	}

	/** The tables' previous close (946), open (945) and current price (949) of each code the quote stand-in knows are its prices. */
	static void prices(TradeData data, QuoteServer quotes) {
		String[] columns = { "946", "945", "949" };
		for (String table : new String[] { "quotes", "positions", "credit_objects", "hkquotes" })
			for (Map<String, String> r : data.table(table).rows) {
				String[] day = quotes.day(r.get("140"));
				for (int i = 0; day != null && i < 3; i++)
					r.replace(columns[i], day[i]);
			}
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Limit up (940) and down (941): the previous close ±10%, to the cent. */
	static BigDecimal limit(Map<String, String> q, boolean up) {
		return num(q.get("946")).multiply(new BigDecimal(up ? "1.1" : "0.9")).setScale(2, RoundingMode.HALF_UP);
	}

	/** The quote row with the five levels, one tick apart: bids from a tick below the current price, asks from a tick above. */
	static Map<String, String> quoteRow(Map<String, String> q, BigDecimal tick) {
		Map<String, String> row = new LinkedHashMap<>(q);
		BigDecimal price = num(q.get("949"));
		long volume = num(q.get("950")).longValue();
		for (int i = 0; i < 5; i++) {
			BigDecimal step = tick.multiply(BigDecimal.valueOf(i));
			row.put(Integer.toString(910 + i), price.subtract(tick).subtract(step).toPlainString());
			row.put(Integer.toString(930 + i), price.add(tick).add(step).toPlainString());
			row.put(Integer.toString(900 + i), Long.toString(volume / (10 + 3 * i)));
			row.put(Integer.toString(920 + i), Long.toString(volume / (12 + 2 * i)));
		}
		row.put("940", money(limit(q, true)));
		row.put("941", money(limit(q, false)));
		return row;
	}

	static Map<String, String> funds(Call c, String currency) {
		for (Map<String, String> f : TradeQueryFunctions.mine(c, "funds", r -> currency.equals(r.get("132"))))
			return f;
		return null;
	}

	static Map<String, String> position(Call c, String holder, String code) {
		return position(c, "positions", holder, code);
	}

	/** The account's row of that positions table for the holder and code, or null. */
	static Map<String, String> position(Call c, String table, String holder, String code) {
		for (Map<String, String> p : TradeQueryFunctions.mine(c, table,
				r -> code.equals(r.get("140")) && holder.equals(r.get("123"))))
			return p;
		return null;
	}

	/** The shareholder code of the account for the code's market (a normal A-share holder). */
	static Map<String, String> holder(Call c, String holderCode, String market) {
		for (Map<String, String> h : c.data().table("holders").where("120", c.login.account))
			if (h.get("100").equals(market) && (h.get("125").equals("0") || h.get("125").equals("1"))
					&& (holderCode == null || holderCode.isEmpty() || holderCode.equals(h.get("123"))))
				return h;
		return null;
	}

	static boolean isBuy(String side) {
		return "0".equals(side) || "67".equals(side);
	}

	/** 140 code, 130 side, 145 price → name, quote, limits, available funds (301) and how many can be traded (201). */
	static Reply stock(Call c) {
		Map<String, String> q = c.data().table("quotes").first("140", c.param(140, ""));
		if (q == null)
			return Reply.refuse("-1", "证券代码[" + c.param(140, "") + "]不存在");
		Map<String, String> row = quoteRow(q, TICK);
		Map<String, String> h = holder(c, c.param(123), q.get("100"));
		Map<String, String> f = funds(c, "0");
		BigDecimal avail = f == null ? BigDecimal.ZERO : num(f.get("301"));
		row.put("301", money(avail));
		String side = c.param(130, "0");
		if (isBuy(side)) {
			BigDecimal price = "0".equals(c.param(166, "0")) ? num(c.param(145)) : limit(q, true);
			if (price.signum() <= 0)
				price = num(q.get("949"));
			row.put("201", Long.toString(avail.divide(price, 0, RoundingMode.DOWN).longValue() / 100 * 100));
		} else {
			Map<String, String> p = h == null ? null : position(c, h.get("123"), q.get("140"));
			row.put("201", p == null ? "0" : p.get("201"));
		}
		row.put("125", h == null ? (q.get("100").equals("1") ? "1" : "0") : h.get("125"));
		row.put("1123", "");
		row.put("1227", "0");
		String risk = unsigned(c);
		if (risk != null) {
			// 1223 = 2: the risk notice (1284) is to be signed with 170 before the buy; 149 the popup ({T}-parts, as PackTool reads them)
			row.put("1223", "2");
			row.put("1284", risk);
			row.put("149", "{T}{T}{T}" + q.get("141") + "为风险警示股票,买入前须签署《" + risk + "》{T}2{T}签署,取消{T}风险提示{T}");
		}
		return Reply.of(141, 301, 201, 945, 946, 949, 900, 901, 902, 903, 904, 910, 911, 912, 913, 914, 920, 921, 922, 923,
				924, 930, 931, 932, 933, 934, 940, 941, 125, 1123, 1227, 1223, 1284, 149).row(row);
	}

	/** 140 code: the five levels of a stock, or of an HK connect stock (hkquotes, one spread apart). */
	static Reply quote(Call c) {
		Map<String, String> q = c.data().table("quotes").first("140", c.param(140, ""));
		Map<String, String> hk = c.data().table("hkquotes").first("140", c.param(140, ""));
		if (q == null && hk == null)
			return Reply.refuse("-1", "证券代码[" + c.param(140, "") + "]不存在");
		return Reply.of(141, 945, 946, 949, 900, 901, 902, 903, 904, 910, 911, 912, 913, 914, 920, 921, 922, 923, 924, 930,
				931, 932, 933, 934, 940, 941).row(q != null ? quoteRow(q, TICK) : quoteRow(hk, HK_SPREAD));
	}

	static synchronized String next(TradeData.Table table, String column) {
		long max = 0;
		for (Map<String, String> r : table.rows)
			try {
				max = Math.max(max, Long.parseLong(r.get(column).replaceAll("\\D", "")));
			} catch (Exception ignored) {
			}
		return Long.toString(max + 1);
	}

	static Reply trust(Call c) {
		synchronized (c.data()) {
			if (TradeLofFunctions.isLofType(c.param(130, "")))
				return TradeLofFunctions.trust(c);
			Map<String, String> q = c.data().table("quotes").first("140", c.param(140, ""));
			if (q == null)
				return Reply.refuse("-1", "证券代码[" + c.param(140, "") + "]不存在");
			Map<String, String> h = holder(c, c.param(123), q.get("100"));
			if (h == null)
				return Reply.refuse("-1", "股东代码[" + c.param(123, "") + "]不能交易" + q.get("141"));
			String side = c.param(130, "");
			boolean buy = isBuy(side);
			boolean market = side.equals("67") || side.equals("68");
			if (!buy && !side.equals("1") && !side.equals("68"))
				return Reply.refuse("-1", "买卖标志错误");
			BigDecimal price = market ? num(q.get("949")) : num(c.param(145));
			if (price.signum() <= 0 || price.stripTrailingZeros().scale() > 2)
				return Reply.refuse("-1", "委托价格错误");
			if (price.compareTo(limit(q, true)) > 0 || price.compareTo(limit(q, false)) < 0)
				return Reply.refuse("-1", "委托价格超出涨跌停范围[" + money(limit(q, false)) + "-" + money(limit(q, true)) + "]");
			long qty;
			try {
				qty = Long.parseLong(c.param(144, "").trim());
			} catch (NumberFormatException e) {
				qty = 0;
			}
			if (qty <= 0 || buy && qty % 100 != 0)
				return Reply.refuse("-1", "委托数量错误" + (buy ? ",买入须为100股的整数倍" : ""));
			Map<String, String> f = funds(c, "0");
			Map<String, String> p = position(c, h.get("123"), q.get("140"));
			BigDecimal amount = price.multiply(BigDecimal.valueOf(qty));
			Reply refused = freeze(buy, f, p, amount, qty);
			if (refused != null)
				return refused;
			Map<String, String> o = newOrder(c, "orders", "", h);
			o.put("100", q.get("100"));
			o.put("140", q.get("140"));
			o.put("141", q.get("141"));
			o.put("130", buy ? "0" : "1");
			o.put("166", c.param(166, "0"));
			o.put("144", Long.toString(qty));
			o.put("145", money(price));
			o.put("152", "0");
			o.put("162", "0");
			o.put("147", "已报");
			o = c.data().table("orders").add(o);
			BigDecimal current = num(q.get("949"));
			if (market || (buy ? price.compareTo(current) >= 0 : price.compareTo(current) <= 0))
				deal(c, o, q, current);
			Reply r = Reply.of(146, 149).row(o.get("146"), "委托已提交,合同号:" + o.get("146"));
			r.msg = "委托成功";
			return r;
		}
	}

	/** Freezes a buy's amount in the funds (301 to 161) or a sell's quantity in the position's sellable 201; a refusal when short, else null. */
	static Reply freeze(boolean buy, Map<String, String> f, Map<String, String> p, BigDecimal amount, long qty) {
		if (buy) {
			if (f == null || num(f.get("301")).compareTo(amount) < 0)
				return Reply.refuse("-1", "可用资金不足");
			f.put("301", money(num(f.get("301")).subtract(amount)));
			f.put("161", money(num(f.get("161")).add(amount)));
		} else {
			if (p == null || num(p.get("201")).longValue() < qty)
				return Reply.refuse("-1", "可卖数量不足");
			p.put("201", Long.toString(num(p.get("201")).longValue() - qty));
		}
		return null;
	}

	/** A new order of the account for the holder, stamped now and numbered (146, after the prefix) after the table's last. */
	static Map<String, String> newOrder(Call c, String table, String prefix, Map<String, String> h) {
		Date now = new Date();
		Map<String, String> o = new LinkedHashMap<>();
		o.put("120", c.login.account);
		o.put("142", new SimpleDateFormat("yyyyMMdd").format(now));
		o.put("143", new SimpleDateFormat("HHmmss").format(now));
		o.put("146", prefix + next(c.data().table(table), "146"));
		o.put("123", h.get("123"));
		return o;
	}

	/** The whole order deals at the price: the deal is recorded, funds and position settled. */
	static void deal(Call c, Map<String, String> o, Map<String, String> q, BigDecimal price) {
		long qty = Long.parseLong(o.get("144"));
		BigDecimal amount = price.multiply(BigDecimal.valueOf(qty));
		Map<String, String> f = funds(c, "0");
		Map<String, String> p = position(c, o.get("123"), o.get("140"));
		if (o.get("130").equals("0")) {
			BigDecimal frozen = num(o.get("145")).multiply(BigDecimal.valueOf(qty));
			f.put("161", money(num(f.get("161")).subtract(frozen)));
			f.put("301", money(num(f.get("301")).add(frozen).subtract(amount)));
			f.put("300", money(num(f.get("300")).subtract(amount)));
			f.put("302", money(num(f.get("302")).min(num(f.get("301")))));
			if (p == null) {
				p = new LinkedHashMap<>();
				p.put("120", o.get("120"));
				p.put("123", o.get("123"));
				p.put("100", o.get("100"));
				p.put("140", o.get("140"));
				p.put("141", o.get("141"));
				p.put("200", "0");
				p.put("201", "0");
				p.put("202", "0");
				p.put("132", "0");
				p = c.data().table("positions").add(p);
			}
			BigDecimal held = num(p.get("200"));
			BigDecimal cost = num(p.get("202")).multiply(held).add(amount);
			p.put("200", held.add(BigDecimal.valueOf(qty)).toPlainString());
			p.put("202", cost.divide(held.add(BigDecimal.valueOf(qty)), 3, RoundingMode.HALF_UP).toPlainString());
		} else {
			f.put("300", money(num(f.get("300")).add(amount)));
			f.put("301", money(num(f.get("301")).add(amount)));
			p.put("200", Long.toString(num(p.get("200")).longValue() - qty));
		}
		p.put("949", money(num(q.get("949"))));
		o.put("152", Long.toString(qty));
		o.put("147", "已成");
		Map<String, String> d = new LinkedHashMap<>();
		d.put("120", o.get("120"));
		d.put("150", o.get("142"));
		d.put("151", o.get("143"));
		d.put("155", next(c.data().table("deals"), "155"));
		d.put("146", o.get("146"));
		d.put("123", o.get("123"));
		d.put("100", o.get("100"));
		d.put("140", o.get("140"));
		d.put("141", o.get("141"));
		d.put("130", o.get("130"));
		d.put("152", Long.toString(qty));
		d.put("153", money(price));
		d.put("154", money(amount));
		c.data().table("deals").add(d);
	}

	/** 146 the order number (123 holder, 140 code): the rest of an open order is cancelled and unfrozen. */
	static Reply cancel(Call c) {
		synchronized (c.data()) {
			String no = c.param(146, "");
			Map<String, String> o = null;
			for (Map<String, String> r : TradeQueryFunctions.mine(c, "orders", r -> no.equals(r.get("146"))))
				o = r;
			if (o == null)
				return Reply.refuse("-1", "委托[" + no + "]不存在");
			if (!o.get("142").equals(TradeQueryFunctions.today()) || !TradeQueryFunctions.open(o))
				return Reply.refuse("-1", "委托[" + no + "]已成交或已撤单,不能撤单");
			long rest = num(o.get("144")).longValue() - num(o.get("152")).longValue() - num(o.get("162")).longValue();
			if (o.get("130").equals("0") || o.get("130").equals(TradeLofFunctions.SUBSCRIBE)) {
				Map<String, String> f = funds(c, "0");
				BigDecimal frozen = num(o.get("145")).multiply(BigDecimal.valueOf(rest));
				f.put("161", money(num(f.get("161")).subtract(frozen)));
				f.put("301", money(num(f.get("301")).add(frozen)));
			} else {
				Map<String, String> p = position(c, o.get("123"), o.get("140"));
				p.put("201", Long.toString(num(p.get("201")).longValue() + rest));
			}
			o.put("162", Long.toString(num(o.get("162")).longValue() + rest));
			o.put("147", "已撤");
			Reply r = Reply.of(146, 149).row(no, "撤单已提交");
			r.msg = "撤单成功";
			return r;
		}
	}
}
