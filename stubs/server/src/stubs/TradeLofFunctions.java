package stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.TradeServer.Call;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, exchange funds (part of {@link TradeServer}): subscription and redemption of
 * listed funds (LOF) and the merge and split of graded funds, on the table lof (stubs/data/trade/lof.txt,
 * whose rows also join the quotes) and the account's funds and positions. The fund's state for an
 * operation (LOFStateAsk 1124: what can be subscribed, redeemed, merged or split), the graded funds to
 * merge or split (LOFQueryAsk 1196 merge, 1198 split), and the orders themselves, which come to the order
 * function (202) with these trust types in 130: 79 subscribe (144 the amount in yuan), 80 redeem (144
 * shares), 12 merge and 13 split (144 parent-fund shares).
 *
 * Rule: every such order is confirmed at once at the fund's NAV (949) and recorded as a dealt order. A
 * subscription takes the amount from the available funds and gives the whole shares it buys (the rest is
 * kept as the fee); a redemption takes the shares and pays their value into the balance. A merge takes
 * each class's shares (the parent shares times the class's ratio) and gives the parent shares; a split
 * the other way round. Shares so given can be redeemed, merged or split at once. Shanghai money funds
 * (money 1) are the exception: their subscriptions (priced 1.00 a yuan) and redemptions freeze the money
 * or shares and wait as open orders for the day's confirmation, which is not played here; the cancel list
 * (FundPRCancle 2962) shows them and the order cancel (200) gives the frozen back.
 */
public class TradeLofFunctions {
	static final String SUBSCRIBE = "79", REDEEM = "80", MERGE = "12", SPLIT = "13";
	static final int[] STATE = { 140, 141, 123, 201, 100, 147 };
	static final int[] FUNDS = { 140, 141, 123, 121 };
	static final int[] WAITING = { 141, 3353, 144, 147, 143, 146, 140, 123, 166, 100 };

	public static void register(TradeServer s) {
		for (Map<String, String> f : s.data.table("lof").rows)
			if (s.data.table("quotes").first("140", f.get("140")) == null)
				s.data.table("quotes").add(f);
		s.register(1124, true, TradeLofFunctions::state);
		s.register(1196, true, c -> graded(c, true));
		s.register(1198, true, c -> graded(c, false));
		s.register(2962, true, c -> TradeQueryFunctions.page(c, WAITING, waiting(c)));
	}

	static boolean isLofType(String side) {
		return side.equals(SUBSCRIBE) || side.equals(REDEEM) || side.equals(MERGE) || side.equals(SPLIT);
	}

	static BigDecimal num(String s) {
		return TradeQueryFunctions.num(s);
	}

	static Map<String, String> fund(Call c, String code) {
		return c.data().table("lof").first("140", code);
	}

	/** The classes of a graded (parent) fund. */
	static List<Map<String, String>> classes(Call c, String parent) {
		return c.data().table("lof").where("parent", parent);
	}

	static long sellable(Call c, Map<String, String> holder, String code) {
		Map<String, String> p = holder == null ? null : TradeOrderFunctions.position(c, holder.get("123"), code);
		return p == null ? 0 : num(p.get("201")).longValue();
	}

	/** Shares of a class for that many parent shares, or -1 when they are not whole. */
	static long classShares(Map<String, String> cls, long parentShares) {
		BigDecimal v = num(cls.get("ratio")).multiply(BigDecimal.valueOf(parentShares));
		return v.stripTrailingZeros().scale() > 0 ? -1 : v.longValue();
	}

	/** The parent shares the held classes make up (the scarcest class decides). */
	static long mergeable(Call c, Map<String, String> holder, String parent) {
		long most = Long.MAX_VALUE;
		for (Map<String, String> cls : classes(c, parent))
			most = Math.min(most, BigDecimal.valueOf(sellable(c, holder, cls.get("140")))
					.divide(num(cls.get("ratio")), 0, RoundingMode.DOWN).longValue());
		return most == Long.MAX_VALUE ? 0 : most;
	}

	/** 140 fund, 130 trust type: what the operation can take now (201) and the fund's state (147); no row if it can't. */
	static Reply state(Call c) {
		Reply r = Reply.of(STATE);
		Map<String, String> f = fund(c, c.param(140, ""));
		if (f == null)
			return r;
		Map<String, String> h = TradeOrderFunctions.holder(c, c.param(123), f.get("100"));
		String type = c.param(130, "");
		String state = f.get("state");
		boolean graded = !classes(c, f.get("140")).isEmpty();
		long most;
		String text;
		if (type.equals(SUBSCRIBE) && (state.equals("0") || state.equals("1"))) {
			Map<String, String> funds = TradeOrderFunctions.funds(c, "0");
			most = funds == null ? 0 : num(funds.get("301")).longValue();
			text = "可申购";
		} else if (type.equals(REDEEM) && (state.equals("0") || state.equals("2"))) {
			most = sellable(c, h, f.get("140"));
			text = "可赎回";
		} else if (type.equals(MERGE) && graded) {
			most = mergeable(c, h, f.get("140"));
			text = "可合并" + most + "份";
		} else if (type.equals(SPLIT) && graded) {
			most = sellable(c, h, f.get("140"));
			text = "可分拆" + most + "份";
		} else {
			return r;
		}
		Map<String, String> row = new LinkedHashMap<>(f);
		row.put("123", h == null ? "" : h.get("123"));
		row.put("201", Long.toString(most));
		row.put("147", text);
		return r.row(row);
	}

	/** 140 a fund (empty: all): the graded funds of its family the account can merge (classes held) or split (parent held). */
	static Reply graded(Call c, boolean merge) {
		String code = c.param(140, "");
		Map<String, String> asked = fund(c, code);
		String family = asked == null ? null : asked.get("parent").isEmpty() ? asked.get("140") : asked.get("parent");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> f : c.data().table("lof").rows) {
			if (classes(c, f.get("140")).isEmpty() || !code.isEmpty() && !f.get("140").equals(family))
				continue;
			Map<String, String> h = TradeOrderFunctions.holder(c, null, f.get("100"));
			if ((merge ? mergeable(c, h, f.get("140")) : sellable(c, h, f.get("140"))) <= 0)
				continue;
			Map<String, String> row = new LinkedHashMap<>(f);
			row.put("123", h.get("123"));
			row.put("121", c.login.account);
			rows.add(row);
		}
		return TradeQueryFunctions.page(c, FUNDS, rows);
	}

	/** Today's open subscriptions and redemptions of Shanghai money funds (the cancel list, 2962). */
	static List<Map<String, String>> waiting(Call c) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> o : TradeQueryFunctions.mine(c, "orders", r -> r.get("142").equals(TradeQueryFunctions.today())
				&& TradeQueryFunctions.open(r) && (r.get("130").equals(SUBSCRIBE) || r.get("130").equals(REDEEM)))) {
			Map<String, String> row = new LinkedHashMap<>(o);
			row.put("3353", o.get("130").equals(SUBSCRIBE) ? "申购" : "赎回");
			rows.add(row);
		}
		return rows;
	}

	/** Adds (or takes, when negative) shares of a fund to the holder's position, creating it. */
	static void give(Call c, Map<String, String> h, Map<String, String> f, long shares) {
		Map<String, String> p = TradeOrderFunctions.position(c, h.get("123"), f.get("140"));
		if (p == null) {
			p = new LinkedHashMap<>();
			for (String col : new String[] { "120", "123", "100", "140", "141", "200", "201", "202", "949", "132" })
				p.put(col, col.equals("120") ? c.login.account : col.equals("123") ? h.get("123")
						: f.getOrDefault(col, "0"));
			p.put("202", f.get("949"));
			p = c.data().table("positions").add(p);
		}
		p.put("200", Long.toString(num(p.get("200")).longValue() + shares));
		p.put("201", Long.toString(num(p.get("201")).longValue() + shares));
	}

	static void pay(Map<String, String> funds, BigDecimal amount, boolean withdrawable) {
		for (String col : withdrawable ? new String[] { "300", "301", "302" } : new String[] { "300", "301" })
			funds.put(col, TradeOrderFunctions.money(num(funds.get(col)).add(amount)));
	}

	/** The order of trust type 79/80/12/13 (called by the order function 202). */
	static Reply trust(Call c) {
		Map<String, String> f = fund(c, c.param(140, ""));
		if (f == null)
			return Reply.refuse("-1", "[" + c.param(140, "") + "]不是交易所基金");
		Map<String, String> h = TradeOrderFunctions.holder(c, c.param(123), f.get("100"));
		if (h == null)
			return Reply.refuse("-1", "股东代码[" + c.param(123, "") + "]不能交易" + f.get("141"));
		long qty;
		try {
			qty = Long.parseLong(c.param(144, "").trim());
		} catch (NumberFormatException e) {
			qty = 0;
		}
		if (qty <= 0)
			return Reply.refuse("-1", "委托数量错误");
		String type = c.param(130, "");
		String state = f.get("state");
		BigDecimal nav = num(f.get("949"));
		Map<String, String> funds = TradeOrderFunctions.funds(c, "0");
		List<Map<String, String>> classes = classes(c, f.get("140"));
		boolean waits = "1".equals(f.get("money")) && (type.equals(SUBSCRIBE) || type.equals(REDEEM));
		if (type.equals(SUBSCRIBE)) {
			if (!state.equals("0") && !state.equals("1"))
				return Reply.refuse("-1", f.get("141") + "暂停申购");
			BigDecimal amount = BigDecimal.valueOf(qty);
			if (amount.compareTo(num(f.get("min"))) < 0)
				return Reply.refuse("-1", "申购金额低于最低申购额" + f.get("min") + "元");
			if (funds == null || num(funds.get("301")).compareTo(amount) < 0)
				return Reply.refuse("-1", "可用资金不足");
			if (waits) { // frozen until the confirmation (or a cancel)
				funds.put("301", TradeOrderFunctions.money(num(funds.get("301")).subtract(amount)));
				funds.put("161", TradeOrderFunctions.money(num(funds.get("161")).add(amount)));
			} else {
				pay(funds, amount.negate(), false);
				funds.put("302", TradeOrderFunctions.money(num(funds.get("302")).min(num(funds.get("301")))));
				give(c, h, f, amount.divide(nav, 0, RoundingMode.DOWN).longValue());
			}
		} else if (type.equals(REDEEM)) {
			if (!state.equals("0") && !state.equals("2"))
				return Reply.refuse("-1", f.get("141") + "暂停赎回");
			if (sellable(c, h, f.get("140")) < qty)
				return Reply.refuse("-1", "可赎回份额不足");
			if (waits) {
				Map<String, String> p = TradeOrderFunctions.position(c, h.get("123"), f.get("140"));
				p.put("201", Long.toString(num(p.get("201")).longValue() - qty));
			} else {
				give(c, h, f, -qty);
				pay(funds, nav.multiply(BigDecimal.valueOf(qty)), false);
			}
		} else {
			if (classes.isEmpty())
				return Reply.refuse("-1", f.get("141") + "不是分级基金,不能" + (type.equals(MERGE) ? "合并" : "分拆"));
			for (Map<String, String> cls : classes)
				if (classShares(cls, qty) < 0)
					return Reply.refuse("-1", "委托数量须使" + cls.get("141") + "份额为整数");
			if (type.equals(MERGE) ? mergeable(c, h, f.get("140")) < qty : sellable(c, h, f.get("140")) < qty)
				return Reply.refuse("-1", type.equals(MERGE) ? "可合并份额不足" : "可分拆份额不足");
			long sign = type.equals(MERGE) ? 1 : -1;
			for (Map<String, String> cls : classes)
				give(c, h, cls, -sign * classShares(cls, qty));
			give(c, h, f, sign * qty);
		}
		Date now = new Date();
		String[] cols = { "120", "142", "143", "146", "123", "100", "140", "141", "130", "166", "144", "145", "152", "162", "147" };
		String[] cells = { c.login.account, new SimpleDateFormat("yyyyMMdd").format(now), new SimpleDateFormat("HHmmss").format(now),
				TradeOrderFunctions.next(c.data().table("orders"), "146"), h.get("123"), f.get("100"), f.get("140"), f.get("141"),
				type, "0", Long.toString(qty), waits ? "1.00" : f.get("949"), waits ? "0" : Long.toString(qty), "0", waits ? "已报" : "已确认" };
		Map<String, String> o = new LinkedHashMap<>();
		for (int i = 0; i < cols.length; i++)
			o.put(cols[i], cells[i]);
		c.data().table("orders").add(o);
		Reply r = Reply.of(146, 149).row(o.get("146"), "委托" + o.get("147") + ",合同号:" + o.get("146"));
		r.msg = "委托成功";
		return r;
	}
}
