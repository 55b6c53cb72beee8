package stubs;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.TradeServer.Call;
import stubs.TradeServer.Function;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, the TTL margin-money product (天添利 880013, part of {@link TradeServer}):
 * its documents (CompactAsk 1182), each customer's state (ModeAsk 2216), opening and stopping,
 * the scheduled withdrawal and the quick withdrawal (SetAsk / QuickSetAsk 2230 with 113 = 16, 32,
 * 64), the quick-withdrawal limits (QuickStateAsk 2320) and whether its agreement is signed
 * (QuickSignAsk, 160 with 113 = 3; other 160 calls go on to {@link TradeWealthSignFunctions}),
 * and the confirmation of the risk notice an opening may show first (ConfirmAsk 170 with 113 = 12),
 * on ttl_product and ttl_accounts. The licence and the agreements are signed with 156 as
 * TradeWealthSignFunctions keeps them (product_licences, w_signs): TTL opens only with its
 * contract signed; a quick withdrawal wants the agreement, an open TTL, a main bank that takes
 * it, at least the minimum, at most what is left of the day's limit and of the money in the
 * product, and moves that money to the withdrawable funds.
 */
public class TradeTtlFunctions {
	static final String CODE = "880013";
	static final String[] STATES = { "关闭", "暂停申购中", "开放申购", "未开通" };

	public static void register(TradeServer s) {
		s.register(1182, true, TradeTtlFunctions::documents);
		s.register(2216, true, TradeTtlFunctions::mode);
		s.register(2320, true, TradeTtlFunctions::quickState);
		s.register(2230, true, TradeTtlFunctions::set);
		Function licence = TradeCreditFunctions.registered(s, 160);
		s.register(160, true, c -> "3".equals(c.param(113)) ? quickSign(c) : licence.call(c));
		Function confirm = TradeCreditFunctions.registered(s, 170);
		s.register(170, true, c -> "12".equals(c.param(113)) && CODE.equals(c.param(1284)) ? riskKnown(c) : confirm.call(c));
	}

	/** 170 with 113 = 12: the customer read the risk notice the opening showed (as the login tip's 21 does). */
	static Reply riskKnown(Call c) {
		c.login.row.put("tipok", "1");
		Reply r = Reply.of();
		r.msg = "确认成功";
		return r;
	}

	static Map<String, String> product(Call c) {
		return c.data().table("ttl_product").first("code", CODE);
	}

	/** The customer's TTL row, or null when it was never opened. */
	static Map<String, String> account(Call c) {
		return c.data().table("ttl_accounts").first("120", c.login.account);
	}

	static boolean open(Map<String, String> acc) {
		return acc != null && "2".equals(acc.get("114"));
	}

	static BigDecimal num(String s) {
		return TradeQueryFunctions.num(s);
	}

	static Reply message(String text) {
		return Reply.of(149, 1223, 1284).row(text, "0", "");
	}

	/** 1182: the names and pages of the contract page's documents. */
	static Reply documents(Call c) {
		Map<String, String> p = product(c), lic = c.data().table("product_licences").first("code", CODE);
		Map<String, String> quick = c.data().table("product_licences").first("code", p.get("quickcode"));
		return Reply.of(253, 254, 256, 257, 250, 251, 340, 341, 342, 343, 182, 259, 1249, 1256).row(lic.get("250"),
				lic.get("251"), lic.get("252"), lic.get("253"), p.get("250"), p.get("251"), quick.get("250"), quick.get("251"),
				quick.get("252"), quick.get("253"), p.get("182"), p.get("259"), p.get("1249"), p.get("1256"));
	}

	/** 2216: the customer's state (114 and its name 5598), scheduled withdrawal and money in the product (5599). */
	static Reply mode(Call c) {
		Map<String, String> acc = account(c);
		int state = acc == null ? 3 : Integer.parseInt(acc.get("114"));
		Map<String, String> row = new LinkedHashMap<>();
		row.put("651", product(c).get("651"));
		row.put("114", Integer.toString(state));
		row.put("5598", STATES[state]);
		row.put("3104", "0");
		row.put("5599", "0.00");
		if (acc != null) {
			row.putAll(acc);
			row.put("5599", acc.get("share"));
		}
		return Reply.of(651, 114, 5598, 5595, 3104, 5596, 5597, 5599).row(row);
	}

	/** Why the customer can't take a quick withdrawal, or null. */
	static String quickRefusal(Call c, Map<String, String> acc) {
		if (!open(acc))
			return "您尚未开通天添利保证金理财功能";
		for (Map<String, String> b : TradeBankFunctions.banks(c))
			if ("1".equals(b.get("246")) && "0".equals(b.get("132")))
				return ("," + product(c).get("quickbanks") + ",").contains("," + b.get("1101") + ",") ? null
						: "快速取款业务暂不支持您的主托管银行" + b.get("1102");
		return "您尚未指定人民币主托管银行";
	}

	/** What is left of today's quick-withdrawal limit, at most the money in the product. */
	static BigDecimal quickLeft(Call c, Map<String, String> acc) {
		BigDecimal used = acc == null || !TradeQueryFunctions.today().equals(acc.get("usedon")) ? BigDecimal.ZERO : num(acc.get("used"));
		BigDecimal left = num(product(c).get("quick")).subtract(used);
		return acc == null ? BigDecimal.ZERO : left.min(num(acc.get("share"))).max(BigDecimal.ZERO);
	}

	/** 2320: 5599 the day's limit, 5660 the minimum, 5661 the money in the product, 5659 what may go now; the message says why not. */
	static Reply quickState(Call c) {
		Map<String, String> acc = account(c), p = product(c);
		String why = quickRefusal(c, acc);
		Reply r = Reply.of(5599, 5660, 5661, 5659).row(p.get("quick"), p.get("each"),
				acc == null ? "0.00" : acc.get("share"), TradeOrderFunctions.money(quickLeft(c, acc)));
		// the app takes any message as the reason: an empty one, kept by the part after it
		r.msg = why != null ? why : "|0";
		return r;
	}

	/** 160 with 113 = 3: 1223 = 8 while the quick-withdrawal agreement (391) waits to be signed, with its name and page. */
	static Reply quickSign(Call c) {
		Map<String, String> quick = c.data().table("product_licences").first("code", product(c).get("quickcode"));
		boolean signed = TradeWealthSignFunctions.signed(c, quick.get("code"), "0");
		return Reply.of(1223, 250, 251, 254, 391).row(signed ? "0" : "8", quick.get("250"), quick.get("251"),
				signed ? "" : "请阅读并签署" + quick.get("250"), quick.get("code"));
	}

	/** 2230: 113 = 16 opens (114 = 0) or stops (1) TTL, 32 sets the scheduled withdrawal, 64 takes a quick withdrawal. */
	static Reply set(Call c) {
		synchronized (c.data()) {
			if (!TradeWealthSignFunctions.signed(c, CODE, "0"))
				return Reply.refuse("-1", "您尚未签署天添利资产管理合同,请先签署合同");
			Map<String, String> acc = account(c);
			switch (c.param(113, "")) {
			case "16":
				return "1".equals(c.param(114)) ? stop(c, acc) : start(c, acc);
			case "32":
				return schedule(c, acc);
			case "64":
				return quick(c, acc);
			default:
				return Reply.refuse("-1", "不支持的操作类别" + c.param(113, ""));
			}
		}
	}

	static Reply start(Call c, Map<String, String> acc) {
		if (open(acc))
			return Reply.refuse("-1", "您已开通天添利保证金理财功能");
		// a risk notice the customer must confirm (accounts' tip 2, e.g. an expired risk evaluation) comes first:
		// 1223 = 4, confirmed with 170 (113 = 12, 1284)
		if ("2".equals(c.login.row.get("tip")) && !"1".equals(c.login.row.get("tipok")))
			return Reply.of(149, 1223, 1284).row(c.login.row.get("tipmsg"), "4", CODE);
		if (acc == null) {
			acc = new LinkedHashMap<>();
			acc.put("120", c.login.account);
			acc.put("share", "0.00");
			acc.put("5595", "0.00");
			acc.put("3104", "0");
			acc = c.data().table("ttl_accounts").add(acc);
		}
		acc.put("114", "2");
		acc.put("485", c.param(485, ""));
		return message("天添利保证金理财功能已开通");
	}

	/** Stopping gives the money in the product back to the funds, withdrawable from the next trading day. */
	static Reply stop(Call c, Map<String, String> acc) {
		if (!open(acc))
			return Reply.refuse("-1", "您尚未开通天添利保证金理财功能");
		BigDecimal share = num(acc.get("share"));
		Map<String, String> f = TradeOrderFunctions.funds(c, "0");
		TradeBankFunctions.move(f, "300", share);
		TradeBankFunctions.move(f, "301", share);
		acc.put("share", "0.00");
		acc.put("114", "0");
		acc.put("5595", "0.00");
		acc.put("3104", "0");
		return message("天添利保证金理财功能已终止,退出金额" + TradeOrderFunctions.money(share) + "元");
	}

	/** 1227 the amount (at most the money in the product), 1176 the working days (1 to 3) it stands for. */
	static Reply schedule(Call c, Map<String, String> acc) {
		if (!open(acc))
			return Reply.refuse("-1", "您尚未开通天添利保证金理财功能");
		BigDecimal amount = num(c.param(1227));
		int days = (int) num(c.param(1176)).longValue();
		if (amount.signum() <= 0 || amount.compareTo(num(acc.get("share"))) > 0)
			return Reply.refuse("-1", "预约取款金额须大于0且不超过天添利份额" + acc.get("share") + "元");
		if (days < 1 || days > 3)
			return Reply.refuse("-1", "预约取款有效期须为1至3个工作日");
		Calendar end = Calendar.getInstance();
		for (int n = 0; n < days;) {
			end.add(Calendar.DAY_OF_YEAR, 1);
			if (end.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && end.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
				n++;
		}
		acc.put("5595", TradeOrderFunctions.money(amount));
		acc.put("3104", Integer.toString(days));
		acc.put("5596", TradeQueryFunctions.today());
		acc.put("5597", new SimpleDateFormat("yyyyMMdd").format(end.getTime()));
		return message("预约取款设置成功:" + acc.get("5595") + "元,有效至" + acc.get("5597"));
	}

	/** 1227 the amount: from the product to the withdrawable funds at once. */
	static Reply quick(Call c, Map<String, String> acc) {
		String why = quickRefusal(c, acc);
		if (why != null)
			return Reply.refuse("-1", why);
		Map<String, String> p = product(c);
		if (!TradeWealthSignFunctions.signed(c, p.get("quickcode"), "0"))
			return Reply.refuse("-1", "您尚未签署天添利快速取款服务协议");
		BigDecimal amount = num(c.param(1227)), left = quickLeft(c, acc);
		if (amount.compareTo(num(p.get("each"))) < 0)
			return Reply.refuse("-1", "快速取款金额不能低于单笔下限" + p.get("each") + "元");
		if (amount.compareTo(left) > 0)
			return Reply.refuse("-1", "快速取款金额超过本次可转出最大金额" + TradeOrderFunctions.money(left) + "元");
		TradeBankFunctions.move(acc, "share", amount.negate());
		if (!TradeQueryFunctions.today().equals(acc.get("usedon"))) {
			acc.put("used", "0.00");
			acc.put("usedon", TradeQueryFunctions.today());
		}
		TradeBankFunctions.move(acc, "used", amount);
		Map<String, String> f = TradeOrderFunctions.funds(c, "0");
		for (String col : new String[] { "300", "301", "302" })
			TradeBankFunctions.move(f, col, amount);
		return message("快速取款" + TradeOrderFunctions.money(amount) + "元已转入证券账户可取资金");
	}
}
