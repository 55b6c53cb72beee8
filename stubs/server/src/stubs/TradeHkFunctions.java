package stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.TradeServer.Call;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, Hong Kong Stock Connect (part of {@link TradeServer}): the code lookup
 * (HKStockAsk 1452); function 1450 carrying an order (HKTrustAsk), a cancel (1227 "CANCEL"), a
 * vote ("VOTE,…") or a corporate action ("REPORT,…"); and the queries funds 1456, positions
 * 1458, cancellable 1460, today's orders 1462, today's deals 1464, past orders 1466 and deals
 * 1468, votes 1486/1488 and corporate actions 1490/1492. Tables hkquotes, hkpositions, hkorders,
 * hkdeals and hkreports; the money is the account's RMB funds at the quote's rate (278).
 *
 * An order needs the account's HK connect holder (type 40), board lots (234 = 0: a multiple of the
 * lot 187) or an odd lot (234 = 1: a sell below one lot), a price within ±10% of the previous close
 * and the funds or shares. Deals follow the rule of {@link TradeOrderFunctions}: a buy at or above
 * the current price (a sell at or below it) deals in full at the current price, other orders wait.
 */
public class TradeHkFunctions {
	static final int[] ORDERS = { 142, 143, 146, 140, 141, 130, 144, 145, 152, 162, 147, 123 };
	static final int[] DEALS = { 150, 151, 155, 146, 140, 141, 130, 152, 153, 154, 123 };
	static final int[] POSITIONS = { 140, 141, 200, 201, 202, 949, 205, 123 };
	static final int[] REPORTS = { 150, 151, 146, 140, 141, 1227, 147, 123 };
	/** The Hong Kong exchange's price spreads ("low,high,tick" by price band, '@' between bands), sent with a lookup in 1227. */
	static final String SPREADS = "0.01,0.25,0.001@0.25,0.50,0.005@0.50,10.00,0.010@10.00,20.00,0.020@20.00,100.00,0.050"
			+ "@100.00,200.00,0.100@200.00,500.00,0.200@500.00,1000.00,0.500@1000.00,2000.00,1.000@2000.00,5000.00,2.000@5000.00,9995.00,5.000";

	public static void register(TradeServer s) {
		s.register(1452, true, TradeHkFunctions::stock);
		s.register(1450, true, TradeHkFunctions::operation);
		s.register(1456, true, c -> TradeQueryFunctions.page(c, new int[] { 132, 300, 301, 161 },
				TradeQueryFunctions.mine(c, "funds", r -> "0".equals(r.get("132")))));
		s.register(1458, true, c -> TradeQueryFunctions.page(c, POSITIONS, positions(c)));
		s.register(1460, true, c -> TradeQueryFunctions.page(c, ORDERS, TradeQueryFunctions.mine(c, "hkorders",
				r -> r.get("142").equals(TradeQueryFunctions.today()) && TradeQueryFunctions.open(r))));
		s.register(1462, true, c -> TradeQueryFunctions.page(c, ORDERS,
				TradeQueryFunctions.mine(c, "hkorders", r -> r.get("142").equals(TradeQueryFunctions.today()))));
		s.register(1464, true, c -> TradeQueryFunctions.page(c, DEALS,
				TradeQueryFunctions.mine(c, "hkdeals", r -> r.get("150").equals(TradeQueryFunctions.today()))));
		s.register(1466, true, c -> TradeQueryFunctions.page(c, ORDERS,
				TradeQueryFunctions.mine(c, "hkorders", r -> TradeQueryFunctions.inRange(c, r.get("142")))));
		s.register(1468, true, c -> TradeQueryFunctions.page(c, DEALS,
				TradeQueryFunctions.mine(c, "hkdeals", r -> TradeQueryFunctions.inRange(c, r.get("150")))));
		s.register(1486, true, c -> reports(c, "VOTE", false));
		s.register(1488, true, c -> reports(c, "VOTE", true));
		s.register(1490, true, c -> reports(c, "REPORT", false));
		s.register(1492, true, c -> reports(c, "REPORT", true));
	}

	static BigDecimal num(String s) {
		return TradeQueryFunctions.num(s);
	}

	static Reply reports(Call c, String kind, boolean history) {
		return TradeQueryFunctions.page(c, REPORTS, TradeQueryFunctions.mine(c, "hkreports", r -> r.get("1227").startsWith(kind)
				&& (history ? TradeQueryFunctions.inRange(c, r.get("150")) : r.get("150").equals(TradeQueryFunctions.today()))));
	}

	static List<Map<String, String>> positions(Call c) {
		List<Map<String, String>> out = new java.util.ArrayList<>();
		for (Map<String, String> p : TradeQueryFunctions.mine(c, "hkpositions", r -> num(r.get("200")).signum() > 0)) {
			Map<String, String> row = new LinkedHashMap<>(p);
			Map<String, String> q = c.data().table("hkquotes").first("140", p.get("140"));
			BigDecimal price = q == null ? num(p.get("202")) : num(q.get("949"));
			row.put("949", TradeOrderFunctions.money(price));
			row.put("205", TradeOrderFunctions.money(price.multiply(num(p.get("200")))));
			out.add(row);
		}
		return out;
	}

	static Map<String, String> holder(Call c, String code) {
		for (Map<String, String> h : c.data().table("holders").where("120", c.login.account))
			if (h.get("125").equals("40") && (code == null || code.isEmpty() || code.equals(h.get("123"))))
				return h;
		return null;
	}

	static Map<String, String> position(Call c, String holder, String code) {
		return TradeOrderFunctions.position(c, "hkpositions", holder, code);
	}

	/** 140 code, 130 side, 234 odd lot: name, price, rate, lot, RMB available and how many can be traded. */
	static Reply stock(Call c) {
		if (!"1".equals(c.login.row.get("273")))
			return Reply.refuse("-1", "未开通港股通权限");
		Map<String, String> q = c.data().table("hkquotes").first("140", c.param(140, ""));
		if (q == null)
			return Reply.refuse("-1", "港股通标的[" + c.param(140, "") + "]不存在");
		Map<String, String> f = TradeOrderFunctions.funds(c, "0");
		BigDecimal avail = f == null ? BigDecimal.ZERO : num(f.get("301"));
		long lot = num(q.get("187")).longValue();
		String can;
		Map<String, String> h = holder(c, c.param(123));
		if ("0".equals(c.param(130, "0"))) {
			BigDecimal price = num(c.param(145)).signum() > 0 ? num(c.param(145)) : num(q.get("949"));
			can = Long.toString(avail.divide(price.multiply(num(q.get("278"))), 0, RoundingMode.DOWN).longValue() / lot * lot);
		} else {
			Map<String, String> p = h == null ? null : position(c, h.get("123"), q.get("140"));
			long sellable = p == null ? 0 : num(p.get("201")).longValue();
			can = Long.toString("1".equals(c.param(234)) ? sellable % lot : sellable / lot * lot);
		}
		return Reply.of(141, 301, 201, 145, 278, 187, 1166, 1227).row(q.get("141"), TradeOrderFunctions.money(avail), can,
				q.get("949"), q.get("278"), q.get("187"), can, SPREADS);
	}

	static Reply operation(Call c) {
		synchronized (c.data()) {
			String what = c.param(1227, "");
			if (what.equals("CANCEL"))
				return cancel(c);
			if (what.startsWith("VOTE,") || what.startsWith("REPORT,"))
				return report(c, what);
			return trust(c);
		}
	}

	static Reply trust(Call c) {
		Map<String, String> q = c.data().table("hkquotes").first("140", c.param(140, ""));
		if (q == null)
			return Reply.refuse("-1", "港股通标的[" + c.param(140, "") + "]不存在");
		Map<String, String> h = holder(c, c.param(123));
		if (h == null)
			return Reply.refuse("-1", "未开通港股通股东账户");
		boolean buy = "0".equals(c.param(130));
		boolean odd = "1".equals(c.param(234));
		long lot = num(q.get("187")).longValue();
		long qty = num(c.param(144)).longValue();
		BigDecimal price = num(c.param(145));
		BigDecimal close = num(q.get("946"));
		if (price.signum() <= 0 || price.compareTo(close.multiply(new BigDecimal("1.1"))) > 0
				|| price.compareTo(close.multiply(new BigDecimal("0.9"))) < 0)
			return Reply.refuse("-1", "委托价格错误");
		if (qty <= 0 || (odd ? buy || qty >= lot : qty % lot != 0))
			return Reply.refuse("-1", odd ? "零股只能卖出,且须少于一手(" + lot + "股)" : "委托数量须为每手" + lot + "股的整数倍");
		BigDecimal rate = num(q.get("278"));
		BigDecimal amount = price.multiply(BigDecimal.valueOf(qty)).multiply(rate).setScale(2, RoundingMode.HALF_UP);
		Map<String, String> f = TradeOrderFunctions.funds(c, "0");
		Map<String, String> p = position(c, h.get("123"), q.get("140"));
		Reply refused = TradeOrderFunctions.freeze(buy, f, p, amount, qty);
		if (refused != null)
			return refused;
		Map<String, String> o = TradeOrderFunctions.newOrder(c, "hkorders", "H", h);
		o.put("140", q.get("140"));
		o.put("141", q.get("141"));
		o.put("130", buy ? "0" : "1");
		o.put("144", Long.toString(qty));
		o.put("145", TradeOrderFunctions.money(price));
		o.put("152", "0");
		o.put("162", "0");
		o.put("147", "已报");
		o.put("frozen", TradeOrderFunctions.money(amount));
		o = c.data().table("hkorders").add(o);
		BigDecimal current = num(q.get("949"));
		if (buy ? price.compareTo(current) >= 0 : price.compareTo(current) <= 0)
			deal(c, o, f, p, current, rate);
		Reply r = Reply.of(146, 149).row(o.get("146"), "委托已提交,合同号:" + o.get("146"));
		r.msg = "委托成功";
		return r;
	}

	static void deal(Call c, Map<String, String> o, Map<String, String> f, Map<String, String> p, BigDecimal price,
			BigDecimal rate) {
		long qty = Long.parseLong(o.get("144"));
		BigDecimal hkd = price.multiply(BigDecimal.valueOf(qty));
		BigDecimal amount = hkd.multiply(rate).setScale(2, RoundingMode.HALF_UP);
		if (o.get("130").equals("0")) {
			BigDecimal frozen = num(o.get("frozen"));
			f.put("161", TradeOrderFunctions.money(num(f.get("161")).subtract(frozen)));
			f.put("301", TradeOrderFunctions.money(num(f.get("301")).add(frozen).subtract(amount)));
			f.put("300", TradeOrderFunctions.money(num(f.get("300")).subtract(amount)));
			if (p == null) {
				p = new LinkedHashMap<>();
				p.put("120", o.get("120"));
				p.put("123", o.get("123"));
				p.put("140", o.get("140"));
				p.put("141", o.get("141"));
				p.put("200", "0");
				p.put("201", "0");
				p.put("202", "0");
				p = c.data().table("hkpositions").add(p);
			}
			BigDecimal held = num(p.get("200"));
			p.put("202", num(p.get("202")).multiply(held).add(hkd)
					.divide(held.add(BigDecimal.valueOf(qty)), 3, RoundingMode.HALF_UP).toPlainString());
			p.put("200", held.add(BigDecimal.valueOf(qty)).toPlainString());
		} else {
			f.put("300", TradeOrderFunctions.money(num(f.get("300")).add(amount)));
			f.put("301", TradeOrderFunctions.money(num(f.get("301")).add(amount)));
			p.put("200", Long.toString(num(p.get("200")).longValue() - qty));
		}
		o.put("152", Long.toString(qty));
		o.put("147", "已成");
		Map<String, String> d = new LinkedHashMap<>();
		for (String k : new String[] { "120", "146", "123", "140", "141", "130" })
			d.put(k, o.get(k));
		d.put("150", o.get("142"));
		d.put("151", o.get("143"));
		d.put("155", "HD" + TradeOrderFunctions.next(c.data().table("hkdeals"), "155"));
		d.put("152", Long.toString(qty));
		d.put("153", TradeOrderFunctions.money(price));
		d.put("154", TradeOrderFunctions.money(hkd));
		c.data().table("hkdeals").add(d);
	}

	static Reply cancel(Call c) {
		String no = c.param(146, "");
		Map<String, String> o = null;
		for (Map<String, String> r : TradeQueryFunctions.mine(c, "hkorders", r -> no.equals(r.get("146"))))
			o = r;
		if (o == null)
			return Reply.refuse("-1", "委托[" + no + "]不存在");
		if (!o.get("142").equals(TradeQueryFunctions.today()) || !TradeQueryFunctions.open(o))
			return Reply.refuse("-1", "委托[" + no + "]已成交或已撤单,不能撤单");
		long rest = num(o.get("144")).longValue() - num(o.get("152")).longValue() - num(o.get("162")).longValue();
		if (o.get("130").equals("0")) {
			Map<String, String> f = TradeOrderFunctions.funds(c, "0");
			f.put("161", TradeOrderFunctions.money(num(f.get("161")).subtract(num(o.get("frozen")))));
			f.put("301", TradeOrderFunctions.money(num(f.get("301")).add(num(o.get("frozen")))));
		} else {
			Map<String, String> p = position(c, o.get("123"), o.get("140"));
			p.put("201", Long.toString(num(p.get("201")).longValue() + rest));
		}
		o.put("162", Long.toString(rest));
		o.put("147", "已撤");
		Reply r = Reply.of(146, 149).row(no, "撤单已提交");
		r.msg = "撤单成功";
		return r;
	}

	/** A vote ("VOTE,code,ISIN,announcement,motion,yes,no,abstain,") or a corporate action ("REPORT,…") on a held stock. */
	static Reply report(Call c, String what) {
		Map<String, String> h = holder(c, c.param(123));
		if (h == null)
			return Reply.refuse("-1", "未开通港股通股东账户");
		Map<String, String> p = position(c, h.get("123"), c.param(140, ""));
		if (p == null)
			return Reply.refuse("-1", "未持有" + c.param(140, ""));
		if (what.startsWith("VOTE,")) {
			String[] parts = what.split(",", -1);
			long votes = 0;
			for (int i = 5; i <= 7 && i < parts.length; i++)
				votes += num(parts[i]).longValue();
			if (votes <= 0 || votes > num(p.get("200")).longValue())
				return Reply.refuse("-1", "投票数量须大于0且不超过持有数量" + p.get("200"));
		}
		Date now = new Date();
		Map<String, String> r = new LinkedHashMap<>();
		r.put("120", c.login.account);
		r.put("150", new SimpleDateFormat("yyyyMMdd").format(now));
		r.put("151", new SimpleDateFormat("HHmmss").format(now));
		r.put("146", "R" + TradeOrderFunctions.next(c.data().table("hkreports"), "146"));
		r.put("140", p.get("140"));
		r.put("141", p.get("141"));
		r.put("1227", what);
		r.put("147", "已申报");
		r.put("123", h.get("123"));
		r = c.data().table("hkreports").add(r);
		Reply reply = Reply.of(146, 149).row(r.get("146"), "申报已提交,申报号:" + r.get("146"));
		reply.msg = "申报成功";
		return reply;
	}
}
