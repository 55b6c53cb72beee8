package stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.TradeServer.Call;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, the DKB product 多空宝 (part of {@link TradeServer}): the parent share A
 * (881400), joined with money and quit for money at its net value, and converted into the bullish
 * B (881401) or bearish C (881402) share, whose outstanding totals give the product's bullish and
 * bearish ratios. Tables: dkb_products (net values, totals), dkb_shares (per customer and share),
 * dkb_orders (joins and quits stay cancellable on their day; conversions are pre-dealt at once and
 * can't be cancelled), dkb_history (the cleared daily results, dated by days before today). Every
 * order needs the product opened: its licence 881400 signed (product_licences, see
 * {@link TradeWealthSignFunctions}).
 */
public class TradeDkbFunctions {
	static final String A = "881400", B = "881401", C = "881402";
	static final int[] INFO = { 391, 392, 406, 301, 200, 201 };
	static final int[] WITHDRAW = { 146, 306, 391, 392, 405, 404, 142, 143, 147, 393, 394, 390 };
	static final int[] PRE_DEAL = { 5724, 143, 144, 5725, 146 };
	static final int[] HISTORY = { 5722, 5720, 5721, 5719 };
	static final String[] TYPE = { "", "参与", "退出", "撤单", "转换看涨(B)", "转换看跌(C)" };
	static final String[] STATE = { "已报", "已撤", "已成交" };

	public static void register(TradeServer s) {
		TradeData.Table fields = s.data.table("fields");
		for (Map<String, String> f : s.data.table("fields_dkb").rows)
			if (fields.first("id", f.get("id")) == null)
				fields.add(f);
		s.register(2342, true, TradeDkbFunctions::info);
		s.register(2340, true, TradeDkbFunctions::order);
		s.register(2346, true, c -> TradeQueryFunctions.page(c, WITHDRAW, rows(c, o -> cancellable(o))));
		s.register(2348, true, TradeDkbFunctions::preShare);
		s.register(2352, true, TradeDkbFunctions::history);
		s.register(2356, true, TradeDkbFunctions::ratios);
		s.register(2358, true, c -> TradeQueryFunctions.page(c, PRE_DEAL,
				rows(c, o -> o.get("142").equals(TradeQueryFunctions.today()) && Integer.parseInt(o.get("234")) >= 4)));
	}

	static BigDecimal num(String s) {
		return TradeQueryFunctions.num(s);
	}

	static String fmt(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static Map<String, String> product(Call c, String code) {
		return c.data().table("dkb_products").first("code", code);
	}

	/** The customer's row of a share (a new row of none, kept when add). */
	static Map<String, String> share(Call c, String code, boolean add) {
		for (Map<String, String> s : TradeQueryFunctions.mine(c, "dkb_shares", r -> r.get("code").equals(code)))
			return s;
		Map<String, String> row = new LinkedHashMap<>();
		row.put("120", c.login.account);
		row.put("code", code);
		row.put("current", "0.00");
		row.put("available", "0.00");
		return add ? c.data().table("dkb_shares").add(row) : row;
	}

	static Map<String, String> share(Call c, String code) {
		return share(c, code, false);
	}

	static void add(Map<String, String> row, String column, BigDecimal v) {
		row.put(column, fmt(num(row.get(column)).add(v)));
	}

	/** Moves qty in (or out, negative) of a share, the product's total with it. */
	static void moveShare(Call c, String code, BigDecimal qty) {
		Map<String, String> s = share(c, code, true);
		add(s, "current", qty);
		add(s, "available", qty);
		add(product(c, code), "total", qty);
	}

	/** Moves money in (or out, negative) of the RMB funds: balance, available and withdrawable. */
	static void moveFunds(Call c, BigDecimal money) {
		Map<String, String> f = TradeFundFunctions.rmb(c);
		add(f, "300", money);
		add(f, "301", money);
		f.put("302", fmt(num(f.get("302")).add(money).min(num(f.get("301")))));
	}

	static boolean opened(Call c) {
		return TradeWealthSignFunctions.signed(c, A, "0");
	}

	static boolean cancellable(Map<String, String> o) {
		return o.get("142").equals(TradeQueryFunctions.today()) && o.get("state").equals("0")
				&& (o.get("234").equals("1") || o.get("234").equals("2"));
	}

	/** The customer's orders the filter keeps, as query rows. */
	static List<Map<String, String>> rows(Call c, java.util.function.Predicate<Map<String, String>> filter) {
		Map<String, String> acc = TradeFundFunctions.account(c, "w", "98");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> o : TradeQueryFunctions.mine(c, "dkb_orders", filter)) {
			Map<String, String> row = new LinkedHashMap<>(o);
			int type = Integer.parseInt(o.get("234"));
			row.put("306", TYPE[type]);
			row.put("391", o.get("code"));
			row.put("392", product(c, o.get("code")).get("392"));
			row.put("147", STATE[Integer.parseInt(o.get("state"))]);
			row.put("5724", type == 4 ? "看涨B份额" : "看跌C份额");
			row.put("393", "98");
			row.put("394", TradeFundFunctions.companyName(c, "98"));
			row.put("390", acc == null ? "" : acc.get("account"));
			rows.add(row);
		}
		return rows;
	}

	/** 2342: the A share's value, the available funds, the A shares held and available (the join/quit/convert forms). */
	static Reply info(Call c) {
		Map<String, String> p = product(c, A), s = share(c, A), f = TradeFundFunctions.rmb(c);
		return Reply.of(INFO).row(A, p.get("392"), p.get("406"), f == null ? "0.00" : f.get("301"), s.get("current"), s.get("available"));
	}

	/** 2356: the bullish and bearish ratios from the B and C shares outstanding. */
	static Reply ratios(Call c) {
		BigDecimal b = num(product(c, B).get("total")), all = b.add(num(product(c, C).get("total")));
		BigDecimal up = all.signum() == 0 ? BigDecimal.ZERO : b.multiply(BigDecimal.valueOf(100)).divide(all, 2, RoundingMode.HALF_UP);
		return Reply.of(5731, 5728, 5729).row(TradeQueryFunctions.today(), up + "%", BigDecimal.valueOf(100).subtract(up).setScale(2) + "%");
	}

	/** 2348: the A shares with today's pre-dealt B and C (no row without A shares). */
	static Reply preShare(Call c) {
		Reply r = Reply.of(5712, 5732, 5733, 5715, 5716, 5717, 5718);
		Map<String, String> a = share(c, A);
		if (num(a.get("current")).signum() <= 0)
			return r;
		BigDecimal preB = BigDecimal.ZERO, preC = BigDecimal.ZERO;
		for (Map<String, String> o : TradeQueryFunctions.mine(c, "dkb_orders", o -> o.get("142").equals(TradeQueryFunctions.today()))) {
			if (o.get("234").equals("4"))
				preB = preB.add(num(o.get("5725")));
			if (o.get("234").equals("5"))
				preC = preC.add(num(o.get("5725")));
		}
		String can = num(a.get("available")).divideToIntegralValue(BigDecimal.valueOf(100)).multiply(BigDecimal.valueOf(100)).toPlainString();
		return r.row(a.get("current"), fmt(preB), fmt(preC), share(c, B).get("current"), share(c, C).get("current"), can, can);
	}

	/** 2352: the cleared daily results of the range 126-127, oldest first. */
	static Reply history(Call c) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> h : TradeQueryFunctions.mine(c, "dkb_history", r -> true)) {
			Map<String, String> row = new LinkedHashMap<>(h);
			row.put("5722", new java.text.SimpleDateFormat("yyyyMMdd")
					.format(new java.util.Date(System.currentTimeMillis() - Long.parseLong(h.get("ago")) * 86400000L)));
			if (TradeQueryFunctions.inRange(c, row.get("5722")))
				rows.add(row);
		}
		rows.sort(java.util.Comparator.comparing(r -> r.get("5722")));
		return TradeQueryFunctions.page(c, HISTORY, rows);
	}

	/**
	 * 2340, by 234: 1 join with money 148 (at least 1000, within the available funds), 2 quit
	 * shares 148 (within the available A shares), 3 cancel today's join or quit 377, 4/5 convert
	 * A shares 144 (hundreds) into B/C at the ratio of the net values.
	 */
	static Reply order(Call c) {
		if (!opened(c))
			return Reply.refuse("-1", "您尚未开通多空宝，请先签署多空宝资产管理合同");
		String type = c.param(234, "");
		if (type.equals("3"))
			return cancel(c);
		Map<String, String> a = share(c, A), o = new LinkedHashMap<>();
		BigDecimal value = num(product(c, A).get("406"));
		switch (type) {
		case "1": {
			BigDecimal money = num(c.param(148));
			if (money.compareTo(BigDecimal.valueOf(1000)) < 0)
				return Reply.refuse("-1", "参与金额不能低于1000元");
			Map<String, String> f = TradeFundFunctions.rmb(c);
			if (f == null || num(f.get("301")).compareTo(money) < 0)
				return Reply.refuse("-1", "可用资金不足");
			BigDecimal qty = money.divide(value, 2, RoundingMode.DOWN);
			moveFunds(c, money.negate());
			moveShare(c, A, qty);
			o.put("405", fmt(money));
			o.put("404", fmt(qty));
			o.put("code", A);
			break;
		}
		case "2": {
			BigDecimal qty = num(c.param(148));
			if (qty.signum() <= 0 || num(a.get("available")).compareTo(qty) < 0)
				return Reply.refuse("-1", "可退份额不足");
			BigDecimal money = qty.multiply(value);
			moveShare(c, A, qty.negate());
			moveFunds(c, money);
			o.put("405", fmt(money));
			o.put("404", fmt(qty));
			o.put("code", A);
			break;
		}
		case "4":
		case "5": {
			String to = type.equals("4") ? B : C;
			if (!to.equals(c.param(391)))
				return Reply.refuse("-1", "产品代码不正确");
			BigDecimal qty = num(c.param(144));
			if (qty.signum() <= 0 || qty.remainder(BigDecimal.valueOf(100)).signum() != 0)
				return Reply.refuse("-1", "转换份额须为100份的整数倍");
			if (num(a.get("available")).compareTo(qty) < 0)
				return Reply.refuse("-1", "可转份额不足");
			BigDecimal got = qty.multiply(value).divide(num(product(c, to).get("406")), 2, RoundingMode.DOWN);
			moveShare(c, A, qty.negate());
			moveShare(c, to, got);
			o.put("144", qty.toPlainString());
			o.put("5725", fmt(got));
			o.put("code", to);
			break;
		}
		default:
			return Reply.refuse("-1", "业务类别不正确");
		}
		o.put("120", c.login.account);
		o.put("146", "D" + (700000 + c.data().table("dkb_orders").rows.size() + 1));
		o.put("142", TradeQueryFunctions.today());
		o.put("143", new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()));
		o.put("234", type);
		o.put("485", c.param(485, ""));
		o.put("state", type.equals("4") || type.equals("5") ? "2" : "0");
		c.data().table("dkb_orders").add(o);
		return Reply.of(377, 1223, 149).row(o.get("146"), "0", TYPE[Integer.parseInt(type)] + "委托已提交，委托编号:" + o.get("146"));
	}

	/** 2340 with 234 = 3: cancels today's join or quit 377, moving the money and A shares back. */
	static Reply cancel(Call c) {
		Map<String, String> o = c.data().table("dkb_orders").first("146", c.param(377, ""));
		if (o == null || !o.get("120").equals(c.login.account))
			return Reply.refuse("-1", "委托不存在");
		if (!cancellable(o))
			return Reply.refuse("-1", "该委托" + STATE[Integer.parseInt(o.get("state"))] + "，不能撤单");
		BigDecimal qty = num(o.get("404")), money = num(o.get("405"));
		boolean join = o.get("234").equals("1");
		if (join ? num(share(c, A).get("available")).compareTo(qty) < 0 : num(TradeFundFunctions.rmb(c).get("301")).compareTo(money) < 0)
			return Reply.refuse("-1", join ? "可用份额不足，不能撤单" : "可用资金不足，不能撤单");
		moveShare(c, A, join ? qty.negate() : qty);
		moveFunds(c, join ? money : money.negate());
		o.put("state", "1");
		return Reply.of(377, 1223, 149).row(o.get("146"), "0", "撤单成功");
	}
}
