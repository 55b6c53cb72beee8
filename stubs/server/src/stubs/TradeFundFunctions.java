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
 * Trade server stand-in, open-end funds and wealth products (part of {@link TradeServer}): the
 * companies, products, fund/product accounts of each customer, their shares, orders and
 * fixed-amount plans (tables fund_companies, fund_products, fund_accounts, fund_shares,
 * fund_orders, fund_plans, fund_clients). Subscriptions and purchases freeze the amount from the
 * RMB funds, redemptions freeze shares, a cancel gives them back; the queries are paged from that
 * state. Funds (kind f) answer with the fund field ids, products (kind w) with the product ones.
 */
public class TradeFundFunctions {
	static final int[] COMPANY = { 426, 401 };
	static final int[] F_PRODUCT = { 402, 403, 406, 401, 426, 425, 147 };
	static final int[] W_PRODUCT = { 391, 392, 389, 394, 393, 395, 147 };
	static final int[] F_ACCOUNT = { 417, 401, 426, 122, 454 };
	static final int[] W_ACCOUNT = { 390, 394, 393, 122, 454 };
	static final int[] F_SHARE = { 402, 403, 406, 413, 410, 202, 205, 204, 475, 417, 401, 426 };
	static final int[] W_SHARE = { 391, 392, 389, 413, 410, 202, 205, 204, 475, 390, 394, 393 };
	static final int[] F_ORDER = { 142, 143, 146, 306, 402, 403, 405, 404, 147, 417, 401, 426 };
	static final int[] W_ORDER = { 142, 143, 146, 306, 391, 392, 405, 404, 147, 390, 394, 393 };
	static final int[] F_PLAN = { 402, 403, 405, 449, 126, 127, 147, 417 };
	static final int[] W_PLAN = { 391, 392, 405, 449, 126, 127, 147, 390 };
	static final int[] F_NON_TRADING_DAY = { 146, 306, 426, 401, 417, 402, 142, 143, 147, 3305 };
	static final String[] ORDER_STATE = { "已报", "已撤", "已确认" };

	public static void register(TradeServer s) {
		TradeData.Table fields = s.data.table("fields");
		for (Map<String, String> f : s.data.table("fields_fund").rows)
			if (fields.first("id", f.get("id")) == null)
				fields.add(f);
		s.register(542, true, c -> TradeQueryFunctions.page(c, COMPANY, c.data().table("fund_companies").rows));
		s.register(544, true, c -> products(c, "f"));
		s.register(2208, true, c -> products(c, "w"));
		s.register(540, true, c -> accounts(c, "f"));
		s.register(2210, true, c -> accounts(c, "w"));
		s.register(546, true, c -> shares(c, "f"));
		s.register(2106, true, c -> shares(c, "f"));
		s.register(2200, true, c -> shares(c, "w"));
		s.register(532, true, c -> orders(c, "f", true));
		s.register(534, true, c -> orders(c, "f", false));
		s.register(538, true, c -> deals(c, "f"));
		s.register(2206, true, c -> orders(c, "w", true));
		s.register(2202, true, c -> orders(c, "w", false));
		s.register(2204, true, c -> deals(c, "w"));
		s.register(2164, true, c -> nonTradingDay(c, true));
		s.register(2162, true, c -> nonTradingDay(c, false));
		s.register(2160, true, c -> plans(c, "f"));
		s.register(2212, true, c -> plans(c, "w"));
		s.register(2118, true, TradeFundFunctions::openOrInfo);
		s.register(2100, true, TradeFundFunctions::trust);
		s.register(2102, true, TradeFundFunctions::withdraw);
		s.register(2104, true, TradeFundFunctions::transfer);
		s.register(2114, true, TradeFundFunctions::bonus);
		s.register(2130, true, TradeFundFunctions::fixedOpen);
	}

	static BigDecimal num(String s) {
		return TradeQueryFunctions.num(s);
	}

	static Map<String, String> product(Call c, String code) {
		return c.data().table("fund_products").first("code", code);
	}

	static String companyName(Call c, String id) {
		Map<String, String> co = c.data().table("fund_companies").first("426", id);
		return co == null ? "" : co.get("401");
	}

	/** The product's row in the field ids of its kind (code, name, value, company name, company id, state). */
	static Map<String, String> productRow(Call c, Map<String, String> p) {
		boolean f = p.get("kind").equals("f");
		Map<String, String> row = new LinkedHashMap<>();
		row.put(f ? "402" : "391", p.get("code"));
		row.put(f ? "403" : "392", p.get("name"));
		row.put(f ? "406" : "389", p.get("value"));
		row.put(f ? "401" : "394", companyName(c, p.get("company")));
		row.put(f ? "426" : "393", p.get("company"));
		row.put(f ? "425" : "395", p.get("state"));
		row.put("147", p.get("stateName"));
		return row;
	}

	static Reply products(Call c, String kind) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> p : c.data().table("fund_products").where("kind", kind))
			rows.add(productRow(c, p));
		return TradeQueryFunctions.page(c, kind.equals("f") ? F_PRODUCT : W_PRODUCT, rows);
	}

	static List<Map<String, String>> myAccounts(Call c, String kind) {
		return c.data().table("fund_accounts").where(r -> r.get("120").equals(c.login.account) && r.get("kind").equals(kind));
	}

	/** The customer's account at a company, null without one. */
	static Map<String, String> account(Call c, String kind, String company) {
		for (Map<String, String> a : myAccounts(c, kind))
			if (a.get("company").equals(company))
				return a;
		return null;
	}

	static Reply accounts(Call c, String kind) {
		boolean f = kind.equals("f");
		Map<String, String> client = c.data().table("fund_clients").first("120", c.login.account);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> a : myAccounts(c, kind)) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put(f ? "417" : "390", a.get("account"));
			row.put(f ? "401" : "394", companyName(c, a.get("company")));
			row.put(f ? "426" : "393", a.get("company"));
			row.put("122", c.login.row.get("122"));
			row.put("454", client == null ? "" : client.get("454"));
			rows.add(row);
		}
		return TradeQueryFunctions.page(c, f ? F_ACCOUNT : W_ACCOUNT, rows);
	}

	/** Shares with their market value (205) and profit (204) at the product's net value. */
	static Reply shares(Call c, String kind) {
		boolean f = kind.equals("f");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> s : c.data().table("fund_shares").where(r -> r.get("120").equals(c.login.account) && r.get("kind").equals(kind))) {
			Map<String, String> p = product(c, s.get("code"));
			Map<String, String> row = productRow(c, p);
			BigDecimal qty = num(s.get("current")), value = num(p.get("value"));
			row.put("413", s.get("current"));
			row.put("410", s.get("available"));
			row.put("202", s.get("cost"));
			row.put("205", qty.multiply(value).setScale(2, RoundingMode.HALF_UP).toPlainString());
			row.put("204", value.subtract(num(s.get("cost"))).multiply(qty).setScale(2, RoundingMode.HALF_UP).toPlainString());
			row.put("475", s.get("bonus").equals("0") ? "红利转股" : "现金分红");
			row.put(f ? "417" : "390", s.get("account"));
			rows.add(row);
		}
		return TradeQueryFunctions.page(c, f ? F_SHARE : W_SHARE, rows);
	}

	static String business(String kind, String type) {
		boolean f = kind.equals("f");
		switch (type) {
		case "0":
			return "认购";
		case "1":
			return f ? "申购" : "参与";
		case "3":
			return "转换";
		default:
			return f ? "赎回" : "退出";
		}
	}

	static Map<String, String> orderRow(Call c, Map<String, String> o) {
		boolean f = o.get("kind").equals("f");
		Map<String, String> row = productRow(c, product(c, o.get("code")));
		row.putAll(o);
		row.put("306", business(o.get("kind"), o.get("400")));
		row.put("147", ORDER_STATE[Integer.parseInt(o.get("state"))]);
		row.put(f ? "417" : "390", o.get("account"));
		return row;
	}

	/** Today's orders (today) or those of the range 126-127. */
	static Reply orders(Call c, String kind, boolean today) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> o : myOrders(c, kind))
			if (today ? o.get("142").equals(TradeQueryFunctions.today()) : TradeQueryFunctions.inRange(c, o.get("142")))
				rows.add(orderRow(c, o));
		return TradeQueryFunctions.page(c, kind.equals("f") ? F_ORDER : W_ORDER, rows);
	}

	/** Confirmed orders of the range 126-127 (all of them without a range). */
	static Reply deals(Call c, String kind) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> o : myOrders(c, kind))
			if (o.get("state").equals("2") && TradeQueryFunctions.inRange(c, o.get("142")))
				rows.add(orderRow(c, o));
		return TradeQueryFunctions.page(c, kind.equals("f") ? F_ORDER : W_ORDER, rows);
	}

	/**
	 * Fund orders placed on a non-trading day (Saturday, Sunday), which go on to the next trading day
	 * (its date in 3305): those still waiting (2164) or those of the range 126-127 (2162).
	 */
	static Reply nonTradingDay(Call c, boolean waiting) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> o : myOrders(c, "f")) {
			java.time.LocalDate day = java.time.LocalDate.parse(o.get("142"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
			if (day.getDayOfWeek().getValue() < 6 || !(waiting ? o.get("state").equals("0") : TradeQueryFunctions.inRange(c, o.get("142"))))
				continue;
			Map<String, String> row = orderRow(c, o);
			row.put("3305", "顺延至" + day.with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY))
					.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
			rows.add(row);
		}
		return TradeQueryFunctions.page(c, F_NON_TRADING_DAY, rows);
	}

	static List<Map<String, String>> myOrders(Call c, String kind) {
		return c.data().table("fund_orders").where(r -> r.get("120").equals(c.login.account) && r.get("kind").equals(kind));
	}

	static Reply plans(Call c, String kind) {
		boolean f = kind.equals("f");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> p : c.data().table("fund_plans").where(r -> r.get("120").equals(c.login.account) && r.get("kind").equals(kind))) {
			Map<String, String> row = productRow(c, product(c, p.get("code")));
			row.putAll(p);
			row.put("147", p.get("state").equals("0") ? "已开通" : "已取消");
			row.put(f ? "417" : "390", p.get("account"));
			rows.add(row);
		}
		return TradeQueryFunctions.page(c, f ? F_PLAN : W_PLAN, rows);
	}

	/** 2118 with 113 = 1 opens an account at company 426, else it answers the client's details. */
	static Reply openOrInfo(Call c) {
		Map<String, String> client = c.data().table("fund_clients").first("120", c.login.account);
		if (!"1".equals(c.param(113))) {
			Reply r = Reply.of(122, 454, 452, 952, 950, 953, 128, 455, 129, 1223);
			Map<String, String> row = new LinkedHashMap<>(client == null ? Map.of() : client);
			row.put("122", c.login.row.get("122"));
			row.put("1223", "0");
			return r.row(row);
		}
		String company = c.param(426, "");
		Map<String, String> co = c.data().table("fund_companies").first("426", company);
		if (co == null)
			return Reply.refuse("-1", "无此公司");
		// company 98 runs both funds and products: one opening gives both accounts
		List<String> kinds = new ArrayList<>();
		if (!company.equals("88"))
			kinds.add("f");
		if (company.equals("88") || company.equals("98"))
			kinds.add("w");
		if (kinds.stream().allMatch(k -> account(c, k, company) != null))
			return Reply.refuse("-1", "您已在" + co.get("401") + "开户");
		String no = null;
		for (String k : kinds)
			if (account(c, k, company) == null) {
				no = k.toUpperCase() + company + String.format("%05d", c.data().table("fund_accounts").rows.size() + 1);
				Map<String, String> a = new LinkedHashMap<>();
				a.put("120", c.login.account);
				a.put("kind", k);
				a.put("company", company);
				a.put("account", no);
				c.data().table("fund_accounts").add(a);
			}
		Reply r = Reply.of(146, 417).row(no, no);
		r.msg = "开户成功";
		return r;
	}

	static Map<String, String> rmb(Call c) {
		List<Map<String, String>> f = c.data().table("funds").where(r -> r.get("120").equals(c.login.account) && r.get("132").equals("0"));
		return f.isEmpty() ? null : f.get(0);
	}

	static String newOrderNo(Call c) {
		return "F" + (900000 + c.data().table("fund_orders").rows.size() + 1);
	}

	static Map<String, String> share(Call c, String kind, String code) {
		for (Map<String, String> s : c.data().table("fund_shares").where(r -> r.get("120").equals(c.login.account) && r.get("kind").equals(kind)))
			if (s.get("code").equals(code))
				return s;
		return null;
	}

	/**
	 * 2100: 400 = 0 subscribe (only in the subscription period), 1 purchase/participate (amount 405,
	 * frozen from the available RMB funds, at least the product's minimum), 2 redeem/quit (shares
	 * 404 frozen from the available shares). The product's company needs an account of the
	 * customer. Answers the order number in 146.
	 */
	static Reply trust(Call c) {
		Map<String, String> p = product(c, c.param(402, ""));
		if (p == null)
			return Reply.refuse("-1", "代码不存在");
		String kind = p.get("kind");
		boolean f = kind.equals("f");
		Map<String, String> acc = account(c, kind, p.get("company"));
		if (acc == null)
			return Reply.refuse("-1", f ? "您尚未开立该基金公司的基金账户" : "您尚未开立该产品的理财账户");
		String type = c.param(400, "0");
		if (!f && !type.equals("2") && TradeWealthSignFunctions.needsContract(c, p.get("code")))
			return Reply.refuse("-1", "您尚未签署该产品的资产管理合同");
		Map<String, String> o = new LinkedHashMap<>();
		if (type.equals("2")) {
			Map<String, String> s = share(c, kind, p.get("code"));
			BigDecimal qty = num(c.param(404));
			if (qty.signum() <= 0)
				return Reply.refuse("-1", "份额输入不正确");
			if (s == null || num(s.get("available")).compareTo(qty) < 0)
				return Reply.refuse("-1", "可用份额不足");
			s.put("available", num(s.get("available")).subtract(qty).toPlainString());
			o.put("404", qty.toPlainString());
		} else {
			if (f && !p.get("state").equals(type.equals("0") ? "1" : "0"))
				return Reply.refuse("-1", type.equals("0") ? "该基金不在认购期" : "该基金当前不能申购");
			BigDecimal money = num(c.param(405));
			if (money.compareTo(num(p.get("min"))) < 0)
				return Reply.refuse("-1", "金额低于最低限额" + p.get("min"));
			Map<String, String> fund = rmb(c);
			if (fund == null || num(fund.get("301")).compareTo(money) < 0)
				return Reply.refuse("-1", "可用资金不足");
			fund.put("301", num(fund.get("301")).subtract(money).toPlainString());
			fund.put("161", num(fund.get("161")).add(money).toPlainString());
			o.put("405", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
		}
		o.put("120", c.login.account);
		o.put("kind", kind);
		o.put("146", newOrderNo(c));
		o.put("142", TradeQueryFunctions.today());
		o.put("143", new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()));
		o.put("account", acc.get("account"));
		o.put("code", p.get("code"));
		o.put("400", type);
		o.put("state", "0");
		c.data().table("fund_orders").add(o);
		Reply r = Reply.of(146, 1223, 149, 1284).row(o.get("146"), "0", "", "");
		r.msg = "委托已提交";
		return r;
	}

	/** 2102: cancels order 146 while it is only reported, giving back the frozen money or shares. */
	static Reply withdraw(Call c) {
		Map<String, String> o = c.data().table("fund_orders").first("146", c.param(146, ""));
		if (o == null || !o.get("120").equals(c.login.account))
			return Reply.refuse("-1", "委托不存在");
		if (!o.get("state").equals("0"))
			return Reply.refuse("-1", "该委托已" + ORDER_STATE[Integer.parseInt(o.get("state"))] + "，不能撤单");
		if (o.get("400").compareTo("2") >= 0) {
			Map<String, String> s = share(c, o.get("kind"), o.get("code"));
			s.put("available", num(s.get("available")).add(num(o.get("404"))).toPlainString());
		} else {
			Map<String, String> fund = rmb(c);
			fund.put("301", num(fund.get("301")).add(num(o.get("405"))).toPlainString());
			fund.put("161", num(fund.get("161")).subtract(num(o.get("405"))).toPlainString());
		}
		o.put("state", "1");
		Reply r = Reply.of(146).row(o.get("146"));
		r.msg = "撤单成功";
		return r;
	}

	/** 2104: switches shares 405 of fund 402 into fund 407 of the same company (frozen until confirmed). */
	static Reply transfer(Call c) {
		Map<String, String> from = product(c, c.param(402, "")), to = product(c, c.param(407, ""));
		if (from == null || to == null)
			return Reply.refuse("-1", "代码不存在");
		if (!from.get("company").equals(to.get("company")))
			return Reply.refuse("-1", "只能在同一基金公司的基金间转换");
		Map<String, String> s = share(c, from.get("kind"), from.get("code"));
		BigDecimal qty = num(c.param(405));
		if (qty.signum() <= 0 || s == null || num(s.get("available")).compareTo(qty) < 0)
			return Reply.refuse("-1", "可用份额不足");
		s.put("available", num(s.get("available")).subtract(qty).toPlainString());
		Map<String, String> o = new LinkedHashMap<>();
		o.put("120", c.login.account);
		o.put("kind", from.get("kind"));
		o.put("146", newOrderNo(c));
		o.put("142", TradeQueryFunctions.today());
		o.put("143", new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()));
		o.put("account", s.get("account"));
		o.put("code", from.get("code"));
		o.put("407", to.get("code"));
		o.put("400", "3");
		o.put("404", qty.toPlainString());
		o.put("state", "0");
		c.data().table("fund_orders").add(o);
		Reply r = Reply.of(146, 1223, 149, 1284).row(o.get("146"), "0", "", "");
		r.msg = "转换已提交";
		return r;
	}

	/** 2114: the dividend option 408 (0 reinvest, 1 cash) of a held fund or product. */
	static Reply bonus(Call c) {
		Map<String, String> p = product(c, c.param(402, ""));
		Map<String, String> s = p == null ? null : share(c, p.get("kind"), p.get("code"));
		if (s == null)
			return Reply.refuse("-1", "您未持有该产品");
		String to = c.param(408, "");
		if (!to.equals("0") && !to.equals("1"))
			return Reply.refuse("-1", "分红方式不正确");
		s.put("bonus", to);
		Reply r = Reply.of(146).row(newOrderNo(c));
		r.msg = "分红方式已设置";
		return r;
	}

	/** 2130: 113 = 0 opens a fixed-amount plan (405 per month on day 449, 126-127), 2 (delete) stops it. */
	static Reply fixedOpen(Call c) {
		Map<String, String> p = product(c, c.param(402, ""));
		if (p == null)
			return Reply.refuse("-1", "代码不存在");
		Map<String, String> acc = account(c, p.get("kind"), p.get("company"));
		if (acc == null)
			return Reply.refuse("-1", "您尚未在该公司开户");
		Map<String, String> plan = null;
		for (Map<String, String> x : c.data().table("fund_plans").where(r -> r.get("120").equals(c.login.account) && r.get("state").equals("0")))
			if (x.get("code").equals(p.get("code")))
				plan = x;
		if ("2".equals(c.param(113))) {
			if (plan == null)
				return Reply.refuse("-1", "没有该产品的定投计划");
			plan.put("state", "1");
		} else {
			if (plan != null)
				return Reply.refuse("-1", "该产品已开通定投");
			if (num(c.param(405)).compareTo(BigDecimal.valueOf(100)) < 0)
				return Reply.refuse("-1", "定投金额不能低于100元");
			plan = new LinkedHashMap<>();
			plan.put("120", c.login.account);
			plan.put("kind", p.get("kind"));
			plan.put("account", acc.get("account"));
			plan.put("code", p.get("code"));
			plan.put("405", c.param(405));
			plan.put("449", c.param(449, "1"));
			plan.put("126", c.param(126, ""));
			plan.put("127", c.param(127, ""));
			plan.put("state", "0");
			c.data().table("fund_plans").add(plan);
		}
		Reply r = Reply.of(146, 1223, 149, 1284).row(newOrderNo(c), "0", "", "");
		r.msg = "定投设置成功";
		return r;
	}
}
