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
import stubs.TradeServer.Function;
import stubs.TradeServer.Reply;

import static stubs.TradeQueryFunctions.mine;
import static stubs.TradeQueryFunctions.num;
import static stubs.TradeQueryFunctions.page;
import static stubs.TradeQueryFunctions.today;

/**
 * Trade server stand-in, credit (margin) trading (part of {@link TradeServer}), answered on the
 * CreditTrade port to a credit login: the credit account's collateral (its positions and cash in
 * the tables positions and funds) and its valuation, financing and securities-lending debts as
 * contracts (credit_contracts), the eligible securities and their rates (credit_objects), the
 * credit line and interest rates (credit_accounts), collateral moves from and to the linked
 * normal account (credit_moves), allotments (credit_lots), seats (credit_seats), its banks
 * (credit_banks, added to the bank table; BankInfoAsk is 908 here). Orders go to the
 * shared tables orders and deals; an order fills at once at the current price when its price
 * reaches it, else it stays open until cancelled. Codes the normal side also uses (500 quote,
 * 202 order, 200 cancel, 502 positions, 1122 shareholders) are answered here on the credit port
 * and handed on to the function registered before on the normal port, so this set is named
 * after the others in {@link TradeServer#FUNCTION_SETS}.
 */
public class TradeCreditFunctions {
	/** The highest order no. given so far. */
	private static final java.util.concurrent.atomic.AtomicLong lastOrder = new java.util.concurrent.atomic.AtomicLong();
	/** Collateral may leave the credit account only while the maintenance ratio stays at this. */
	static final BigDecimal WITHDRAW_RATIO = new BigDecimal("3.00");

	static final int[] FIN_LIST = { 100, 3302, 3303, 949, 140, 141, 3304, 3305 };
	static final int[] SLO_LIST = { 100, 3303, 141, 949, 201, 3304, 140 };
	static final int[] SHORTS = { 1106, 3307, 100, 123, 141, 140, 3325, 3321 };
	static final int[] POSITION = { 123, 100, 141, 200, 201, 202, 204, 3355, 205, 949, 3356, 3357, 140, 3358 };
	static final int[] OBJECTS = { 3301, 140, 141, 3304, 3305, 100 };
	static final int[] SGS_IN = { 123, 100, 3304, 140, 141, 201, 200 };
	static final int[] SGS_OUT = { 123, 100, 3304, 140, 141, 200, 201 };
	static final int[] FIN_CONTRACT = { 1106, 3307, 3308, 140, 141, 3309, 3310, 3311, 3312, 3313, 3314, 3315, 3316,
			3317, 3318, 100, 123 };
	static final int[] SLO_CONTRACT = { 1106, 3307, 3308, 140, 141, 3319, 3320, 3321, 3322, 3323, 3324, 3325, 3326,
			3315, 3316, 3317, 3318, 100, 123 };
	static final int[] MOVES = { 142, 143, 3353, 140, 141, 146, 144, 147, 123, 3354 };

	public static void register(TradeServer s) {
		s.data.table("fields").rows.addAll(s.data.table("credit_fields").rows);
		for (Map<String, String> o : s.data.table("orders").rows)
			lastOrder.accumulateAndGet((long) num(o.get("146")).doubleValue(), Math::max);
		onCredit(s, 1122, TradeCreditFunctions::holders);
		onCredit(s, 500, TradeCreditFunctions::quote);
		onCredit(s, 202, TradeCreditFunctions::order);
		onCredit(s, 200, TradeCreditFunctions::cancel);
		onCredit(s, 502, c -> page(c, POSITION, positions(c, null)));
		s.register(110, true, TradeCreditFunctions::count);
		s.register(600, true, c -> page(c, FIN_LIST, c.data().table("credit_objects").where("fin", "1")));
		s.register(602, true, c -> page(c, SLO_LIST, lendable(c)));
		s.register(606, true, c -> page(c, SHORTS, contracts(c, "S", true)));
		s.register(610, true, c -> page(c, POSITION, positions(c, "S")));
		s.register(3216, true, TradeCreditFunctions::objects);
		s.register(616, true, c -> page(c, SGS_IN, collateralIn(c)));
		s.register(618, true, c -> page(c, SGS_OUT, positions(c, null)));
		s.register(3258, true, TradeCreditFunctions::financingBalance);
		s.register(3256, true, TradeCreditFunctions::securitiesBalance);
		s.register(3218, true, TradeCreditFunctions::info);
		s.register(3262, true, TradeCreditFunctions::interest);
		s.register(3274, true, c -> page(c, FIN_CONTRACT, inRange(c, contracts(c, "F", false))));
		s.register(3276, true, c -> page(c, SLO_CONTRACT, inRange(c, contracts(c, "S", false))));
		s.register(3260, true, c -> page(c, MOVES, mine(c, "credit_moves", r -> TradeQueryFunctions.inRange(c, r.get("142")))));
		s.register(1116, true, c -> page(c, new int[] { 141, 140, 3361, 3362, 3363, 3301, 123 },
				mine(c, "credit_lots", r -> TradeQueryFunctions.inRange(c, r.get("3361")))));
		s.register(1340, true, TradeCreditFunctions::ipoQuota);
		for (Map<String, String> b : s.data.table("credit_banks").rows)
			s.data.table("banks").add(b);
		// the credit side asks for its banks with 908: the bank functions' list (922), found when called
		s.register(908, true, c -> {
			Function banks = registered(s, 922);
			return banks != null ? banks.call(c) : Reply.refuse("-1", "功能922暂未开通");
		});
	}

	/** Registers f for the credit port; calls on the normal port go to the function registered before. */
	static void onCredit(TradeServer s, int code, Function f) {
		Function before = registered(s, code);
		s.register(code, true, c -> c.credit ? f.call(c)
				: before != null ? before.call(c) : Reply.refuse("-1", "功能" + code + "暂未开通"));
	}

	@SuppressWarnings("unchecked")
	static Function registered(TradeServer s, int code) {
		try {
			java.lang.reflect.Field functions = TradeServer.class.getDeclaredField("functions");
			functions.setAccessible(true);
			Object entry = ((Map<Integer, Object>) functions.get(s)).get(code);
			if (entry == null)
				return null;
			java.lang.reflect.Field f = entry.getClass().getDeclaredField("function");
			f.setAccessible(true);
			return (Function) f.get(entry);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- state

	static Map<String, String> object(Call c, String code) {
		return c.data().table("credit_objects").first("140", code);
	}

	static Map<String, String> creditAccount(Call c) {
		return c.data().table("credit_accounts").first("120", c.login.account);
	}

	/** The current price of a code: the eligible list, else any position of it. */
	static BigDecimal price(Call c, String code) {
		Map<String, String> o = object(c, code);
		if (o != null)
			return num(o.get("949"));
		Map<String, String> p = c.data().table("positions").first("140", code);
		return p == null ? null : num(p.get("949"));
	}

	static String name(Call c, String code) {
		Map<String, String> o = object(c, code);
		if (o == null)
			o = c.data().table("positions").first("140", code);
		return o == null ? "" : o.get("141");
	}

	/** The market of a code: 6 and 9 are Shanghai (1), the rest Shenzhen (0). */
	static String market(String code) {
		// Only codes starting with 6 or 9 count as Shanghai (1) here. On the exchanges, other
		// codes such as funds starting with 5 also trade in Shanghai, but this stub puts them in
		// Shenzhen (0).
		return code.startsWith("6") || code.startsWith("9") ? "1" : "0";
	}

	/** The account's shareholder code in the code's market. */
	static String holder(Call c, String account, String code) {
		for (Map<String, String> h : c.data().table("holders").where("120", account))
			if (h.get("100").equals(market(code)) && (h.get("125").equals("0") || h.get("125").equals("1")))
				return h.get("123");
		return null;
	}

	static Map<String, String> funds(Call c) {
		return c.data().table("funds").where(r -> c.login.account.equals(r.get("120")) && "0".equals(r.get("132")))
				.get(0);
	}

	static void addFunds(Map<String, String> f, String column, BigDecimal amount) {
		f.put(column, num(f.get(column)).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	static Map<String, String> position(Call c, String account, String code) {
		for (Map<String, String> p : c.data().table("positions").where("120", account))
			if (p.get("140").equals(code))
				return p;
		return null;
	}

	/** Adds qty (negative: takes) to a position; sellable too when the shares can be sold today. */
	static void addShares(Call c, String account, String holder, String code, long qty, boolean sellable, BigDecimal price) {
		Map<String, String> p = position(c, account, code);
		if (p == null) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("120", account);
			row.put("123", holder);
			row.put("100", market(code));
			row.put("140", code);
			row.put("141", name(c, code));
			row.put("200", "0");
			row.put("201", "0");
			row.put("202", price.toPlainString());
			row.put("949", price(c, code).toPlainString());
			row.put("132", "0");
			p = c.data().table("positions").add(row);
		}
		long before = num(p.get("200")).longValue();
		if (qty > 0 && before + qty > 0) // the cost price averages in what was bought
			p.put("202", num(p.get("202")).multiply(BigDecimal.valueOf(before)).add(price.multiply(BigDecimal.valueOf(qty)))
					.divide(BigDecimal.valueOf(before + qty), 3, RoundingMode.HALF_UP).toPlainString());
		p.put("200", Long.toString(before + qty));
		if (sellable)
			p.put("201", Long.toString(num(p.get("201")).longValue() + qty));
	}

	/** The account's contracts of a kind (F or S), open ones only when asked, with their computed columns. */
	static List<Map<String, String>> contracts(Call c, String kind, boolean openOnly) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> k : mine(c, "credit_contracts", r -> kind.equals(r.get("kind")))) {
			BigDecimal left = num(k.get("amount")).subtract(num(k.get("repaid")));
			if (openOnly && left.signum() <= 0)
				continue;
			Map<String, String> row = new LinkedHashMap<>(k);
			BigDecimal now = price(c, k.get("140"));
			BigDecimal interest = interest(c, k);
			if (kind.equals("F")) {
				row.put("3309", money(num(k.get("amount"))));
				row.put("3310", money(num(k.get("repaid"))));
				row.put("3311", money(left));
				row.put("3312", k.get("price"));
				row.put("3313", money(now.multiply(num(k.get("qty")))));
				row.put("3314", money(interest));
				row.put("3318", money(now.subtract(num(k.get("price"))).multiply(num(k.get("qty")))));
			} else {
				row.put("3319", k.get("amount"));
				row.put("3320", k.get("repaid"));
				row.put("3321", left.toPlainString());
				row.put("3324", k.get("price"));
				row.put("3325", money(now.multiply(left)));
				row.put("3326", money(interest));
				row.put("3318", money(num(k.get("price")).subtract(now).multiply(left)));
			}
			for (String z : new String[] { "3315", "3316", "3317", "3322", "3323" })
				row.put(z, z.equals("3323") ? "0" : "0.00");
			out.add(row);
		}
		return out;
	}

	static List<Map<String, String>> inRange(Call c, List<Map<String, String>> rows) {
		rows.removeIf(r -> !TradeQueryFunctions.inRange(c, r.get("3307")));
		return rows;
	}

	/** Interest of what is still owed, by the day since opening, on a 360-day year. */
	static BigDecimal interest(Call c, Map<String, String> k) {
		Map<String, String> a = creditAccount(c);
		BigDecimal rate = num(a.get(k.get("kind").equals("F") ? "finrate" : "slorate"));
		BigDecimal owed = num(k.get("amount")).subtract(num(k.get("repaid")));
		if (k.get("kind").equals("S"))
			owed = owed.multiply(num(k.get("price")));
		return owed.multiply(rate).multiply(BigDecimal.valueOf(days(k.get("3307")))).divide(BigDecimal.valueOf(360), 2,
				RoundingMode.HALF_UP);
	}

	static long days(String from) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			return Math.max(0, (f.parse(today()).getTime() - f.parse(from).getTime()) / 86400000L);
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Money still owed on financing contracts. */
	static BigDecimal financingDebt(Call c) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, String> k : contracts(c, "F", true))
			sum = sum.add(num(k.get("3311")));
		return sum;
	}

	/** Market value of the shares still owed on lending contracts. */
	static BigDecimal lendingDebt(Call c) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, String> k : contracts(c, "S", true))
			sum = sum.add(num(k.get("3325")));
		return sum;
	}

	static BigDecimal interestDue(Call c) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, String> k : contracts(c, "F", true))
			sum = sum.add(interest(c, k));
		for (Map<String, String> k : contracts(c, "S", true))
			sum = sum.add(interest(c, k));
		return sum;
	}

	/** Market value of the credit account's shares; with conversion rates, what they count as collateral. */
	static BigDecimal shares(Call c, boolean converted) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, String> p : mine(c, "positions", r -> true)) {
			BigDecimal v = num(p.get("200")).multiply(price(c, p.get("140")));
			if (converted) {
				Map<String, String> o = object(c, p.get("140"));
				v = o == null ? BigDecimal.ZERO : v.multiply(num(o.get("3304")));
			}
			sum = sum.add(v);
		}
		return sum;
	}

	/** What is left of the credit line. */
	static BigDecimal lineLeft(Call c) {
		return num(creditAccount(c).get("3340")).subtract(financingDebt(c)).subtract(lendingDebt(c));
	}

	/** Available margin: cash and converted collateral less the debts and interest. */
	static BigDecimal margin(Call c) {
		Map<String, String> f = funds(c);
		return num(f.get("301")).add(shares(c, true)).subtract(financingDebt(c)).subtract(lendingDebt(c))
				.subtract(interestDue(c));
	}

	/** Maintenance ratio: all assets over all debts (null without debts). */
	static BigDecimal ratio(Call c, BigDecimal assetsChange) {
		BigDecimal debt = financingDebt(c).add(lendingDebt(c)).add(interestDue(c));
		if (debt.signum() <= 0)
			return null;
		BigDecimal assets = num(funds(c).get("300")).add(shares(c, false)).add(assetsChange);
		return assets.divide(debt, 4, RoundingMode.HALF_UP);
	}

	// ---- shareholders, quotes, counts

	/** 113 = 1: the shareholder codes of the normal account 298 with their seats (173); else the own ones. */
	static Reply holders(Call c) {
		if (!"1".equals(c.param(113)))
			return TradeSessionFunctions.holders(c);
		String normal = c.param(298, "");
		if (!java.util.Arrays.asList(c.login.row.getOrDefault("linked", "").split(";")).contains(normal))
			return Reply.refuse("-1", "普通账号" + normal + "不是本信用账户的关联账户");
		Reply r = Reply.of(173, 123, 125, 281, 100);
		for (Map<String, String> h : c.data().table("holders").where("120", normal)) {
			if (!h.get("125").equals("0") && !h.get("125").equals("1"))
				continue;
			Map<String, String> seat = c.data().table("credit_seats").first("100", h.get("100"));
			r.row(seat == null ? "" : seat.get("173"), h.get("123"), h.get("125"), "0", h.get("100"));
		}
		return r;
	}

	/** The quote of a credit order's code (500) with the most the trust type 130 allows (201). */
	static Reply quote(Call c) {
		String code = c.param(140, "");
		BigDecimal price = price(c, code);
		if (price == null)
			return Reply.refuse("-1", "证券代码" + code + "不存在");
		long most = most(c, type(c), code, price);
		String p = price.toPlainString();
		return Reply.of(140, 141, 945, 946, 949, 201, 301, 100, 125).row(code, name(c, code), p, p, p, most,
				funds(c).get("301"), market(code), market(code));
	}

	static char type(Call c) {
		int v = (int) num(c.param(130, "48")).longValue();
		switch (v) {
		case 0:
		case 67:
			return '0'; // a buy with collateral
		case 1:
		case 68:
			return '1'; // a sell of collateral
		default:
			return (char) v;
		}
	}

	/** The most shares an order of the type can take: by the line, the cash, the holdings or the debt. */
	static long most(Call c, char type, String code, BigDecimal price) {
		Map<String, String> p = position(c, c.login.account, code);
		long sellable = p == null ? 0 : num(p.get("201")).longValue();
		long owed = 0;
		for (Map<String, String> k : contracts(c, "S", true))
			if (k.get("140").equals(code))
				owed += num(k.get("3321")).longValue();
		switch (type) {
		case '0':
			return lots(num(funds(c).get("301")), price);
		case 'E':
			return lots(lineLeft(c).min(margin(c).max(BigDecimal.ZERO)), price);
		case 'F': {
			Map<String, String> o = object(c, code);
			return Math.min(lots(lineLeft(c).min(margin(c).max(BigDecimal.ZERO)), price),
					o == null ? 0 : num(o.get("lend")).longValue());
		}
		case 'G':
			return owed;
		case 'I':
			return Math.min(owed, sellable);
		default:
			return sellable;
		}
	}

	static long lots(BigDecimal money, BigDecimal price) {
		if (price.signum() <= 0 || money.signum() <= 0)
			return 0;
		return money.divide(price, 0, RoundingMode.DOWN).longValue() / 100 * 100;
	}

	/** 110: what may be moved (J, 166 0 in / 1 out, shares) or repaid (K, money). */
	static Reply count(Call c) {
		char type = type(c);
		String code = c.param(140, "");
		String most;
		if (type == 'K') {
			if (!"0".equals(c.param(132, "0")))
				most = "0.00";
			else
				most = money(num(funds(c).get("301")).min(financingDebt(c)));
		} else if (type == 'J') {
			most = Long.toString("1".equals(c.param(166)) ? movableOut(c, code)
					: movableIn(c, c.param(298, ""), code));
		} else {
			BigDecimal price = price(c, code);
			most = Long.toString(price == null ? 0 : most(c, type, code, price));
		}
		return Reply.of(201).row(most);
	}

	static long movableIn(Call c, String normal, String code) {
		Map<String, String> p = position(c, normal, code);
		return p == null ? 0 : num(p.get("201")).longValue();
	}

	/** Shares of the code that may leave while the maintenance ratio stays at WITHDRAW_RATIO. */
	static long movableOut(Call c, String code) {
		Map<String, String> p = position(c, c.login.account, code);
		if (p == null)
			return 0;
		long qty = num(p.get("201")).longValue();
		BigDecimal price = price(c, code);
		BigDecimal debt = financingDebt(c).add(lendingDebt(c)).add(interestDue(c));
		if (debt.signum() <= 0)
			return qty;
		BigDecimal spare = num(funds(c).get("300")).add(shares(c, false)).subtract(debt.multiply(WITHDRAW_RATIO));
		return Math.max(0, Math.min(qty, spare.divide(price, 0, RoundingMode.DOWN).longValue()));
	}

	// ---- orders

	/** 202 on the credit port: 130 the trust type (0/1 buy/sell with collateral, E F G I L, K repayment, J collateral). */
	static Reply order(Call c) throws Exception {
		char type = type(c);
		if (type == 'K')
			return repay(c);
		if (type == 'J')
			return move(c);
		String code = c.param(140, "");
		BigDecimal now = price(c, code);
		if (now == null)
			return Reply.refuse("-1", "证券代码" + code + "不存在");
		long qty = num(c.param(144, "0")).longValue();
		if (qty <= 0)
			return Reply.refuse("-1", "委托数量无效");
		boolean marketOrder = !"0".equals(c.param(166, "0"));
		BigDecimal price = marketOrder ? now : num(c.param(145, "0"));
		if (price.signum() <= 0)
			return Reply.refuse("-1", "委托价格无效");
		boolean buy = type == '0' || type == 'E' || type == 'G';
		Map<String, String> o = object(c, code);
		switch (type) {
		case 'E':
			if (o == null || !"1".equals(o.get("fin")))
				return Reply.refuse("-1", code + "不是融资标的证券");
			if (price.multiply(BigDecimal.valueOf(qty)).compareTo(lineLeft(c)) > 0)
				return Reply.refuse("-1", "超出融资额度,剩余额度" + money(lineLeft(c)));
			if (price.multiply(BigDecimal.valueOf(qty)).multiply(num(o.get("3302"))).compareTo(margin(c)) > 0)
				return Reply.refuse("-1", "可用保证金不足");
			break;
		case 'F':
			if (o == null || !"1".equals(o.get("slo")))
				return Reply.refuse("-1", code + "不是融券标的证券");
			if (qty > num(o.get("lend")).longValue())
				return Reply.refuse("-1", "可融券数量不足");
			if (price.multiply(BigDecimal.valueOf(qty)).compareTo(lineLeft(c)) > 0)
				return Reply.refuse("-1", "超出融券额度,剩余额度" + money(lineLeft(c)));
			break;
		case 'G':
		case 'I':
			if (qty > most(c, 'G', code, price))
				return Reply.refuse("-1", "超出应还融券数量");
			break;
		case '0':
			if (price.multiply(BigDecimal.valueOf(qty)).compareTo(num(funds(c).get("301"))) > 0)
				return Reply.refuse("-1", "可用资金不足");
			break;
		case '1':
		case 'L':
			break;
		default:
			return Reply.refuse("-1", "不支持的委托类别" + c.param(130));
		}
		if (!buy && type != 'F' && qty > most(c, '1', code, price))
			return Reply.refuse("-1", "可卖数量不足");
		if (buy && type == 'G' && price.multiply(BigDecimal.valueOf(qty))
				.compareTo(num(funds(c).get("301")).add(num(funds(c).get("161")))) > 0)
			return Reply.refuse("-1", "可用资金不足");

		String holder = c.param(123, holder(c, c.login.account, code));
		String orderNo = Long.toString(lastOrder.incrementAndGet());
		Map<String, String> order = new LinkedHashMap<>();
		order.put("120", c.login.account);
		order.put("142", today());
		order.put("143", new SimpleDateFormat("HHmmss").format(new Date()));
		order.put("146", orderNo);
		order.put("123", holder);
		order.put("100", market(code));
		order.put("140", code);
		order.put("141", name(c, code));
		order.put("130", buy ? "0" : "1");
		order.put("166", c.param(166, "0"));
		order.put("144", Long.toString(qty));
		order.put("145", price.toPlainString());
		order.put("152", "0");
		order.put("162", "0");
		order.put("147", "已报");
		order.put("trust", Character.toString(type));
		order = c.data().table("orders").add(order);

		if (type == 'I') { // shares go back from the holding: no deal on the market
			addShares(c, c.login.account, holder, code, -qty, true, now);
			returnShares(c, code, qty);
			order.put("152", Long.toString(qty));
			order.put("147", "已成");
		} else if (buy ? price.compareTo(now) >= 0 : price.compareTo(now) <= 0) {
			fill(c, order, type, qty, now);
		} else { // stays open: cash or shares held back until dealt or cancelled
			if (type == '0' || type == 'G') {
				Map<String, String> f = funds(c);
				addFunds(f, "301", price.multiply(BigDecimal.valueOf(-qty)));
				addFunds(f, "161", price.multiply(BigDecimal.valueOf(qty)));
			} else if (!buy && type != 'F') {
				Map<String, String> p = position(c, c.login.account, code);
				p.put("201", Long.toString(num(p.get("201")).longValue() - qty));
			}
		}
		Reply r = Reply.of(146, 149).row(orderNo, "委托已受理,委托编号" + orderNo);
		r.msg = "委托成功";
		return r;
	}

	/** Deals an order at the price: the shares, the cash and the debts move. */
	static void fill(Call c, Map<String, String> order, char type, long qty, BigDecimal price) {
		String code = order.get("140");
		BigDecimal amount = price.multiply(BigDecimal.valueOf(qty)).setScale(2, RoundingMode.HALF_UP);
		Map<String, String> f = funds(c);
		switch (type) {
		case '0':
			addFunds(f, "300", amount.negate());
			addFunds(f, "301", amount.negate());
			addFunds(f, "302", amount.negate());
			addShares(c, c.login.account, order.get("123"), code, qty, false, price);
			break;
		case 'E': // the broker pays: a financing contract
			addShares(c, c.login.account, order.get("123"), code, qty, false, price);
			openContract(c, order, "F", qty, price, amount);
			break;
		case 'F': // borrowed shares sold: the proceeds stay frozen for buying them back
			addFunds(f, "300", amount);
			addFunds(f, "161", amount);
			Map<String, String> o = object(c, code);
			o.put("lend", Long.toString(num(o.get("lend")).longValue() - qty));
			openContract(c, order, "S", qty, price, BigDecimal.valueOf(qty));
			break;
		case 'G': {
			BigDecimal frozen = num(f.get("161")).min(amount);
			addFunds(f, "300", amount.negate());
			addFunds(f, "161", frozen.negate());
			addFunds(f, "301", frozen.subtract(amount));
			returnShares(c, code, qty);
			break;
		}
		case 'L': {
			addShares(c, c.login.account, order.get("123"), code, -qty, true, price);
			BigDecimal rest = repayFinancing(c, amount);
			addFunds(f, "300", rest);
			addFunds(f, "301", rest);
			break;
		}
		default: // '1'
			addShares(c, c.login.account, order.get("123"), code, -qty, true, price);
			addFunds(f, "300", amount);
			addFunds(f, "301", amount);
		}
		order.put("152", Long.toString(qty));
		order.put("147", "已成");
		Map<String, String> deal = new LinkedHashMap<>();
		deal.put("120", c.login.account);
		deal.put("150", today());
		deal.put("151", order.get("143"));
		deal.put("155", "D" + order.get("146"));
		for (String k : new String[] { "146", "123", "100", "140", "141", "130" })
			deal.put(k, order.get(k));
		deal.put("152", Long.toString(qty));
		deal.put("153", price.toPlainString());
		deal.put("154", amount.toPlainString());
		c.data().table("deals").add(deal);
	}

	static void openContract(Call c, Map<String, String> order, String kind, long qty, BigDecimal price, BigDecimal amount) {
		Map<String, String> k = new LinkedHashMap<>();
		k.put("120", c.login.account);
		k.put("1106", (kind.equals("F") ? "RZ" : "RQ") + today() + order.get("146"));
		k.put("kind", kind);
		k.put("3307", today());
		java.util.Calendar due = java.util.Calendar.getInstance();
		due.add(java.util.Calendar.MONTH, 6);
		k.put("3308", new SimpleDateFormat("yyyyMMdd").format(due.getTime()));
		for (String col : new String[] { "140", "141", "100", "123" })
			k.put(col, order.get(col));
		k.put("qty", Long.toString(qty));
		k.put("price", price.toPlainString());
		k.put("amount", kind.equals("F") ? money(amount) : amount.toPlainString());
		k.put("repaid", kind.equals("F") ? "0.00" : "0");
		c.data().table("credit_contracts").add(k);
	}

	/** Repays financing contracts, the oldest first, with up to that money; what is left over. */
	static BigDecimal repayFinancing(Call c, BigDecimal money) {
		for (Map<String, String> k : c.data().table("credit_contracts")
				.where(r -> c.login.account.equals(r.get("120")) && "F".equals(r.get("kind")))) {
			BigDecimal left = num(k.get("amount")).subtract(num(k.get("repaid")));
			if (left.signum() <= 0 || money.signum() <= 0)
				continue;
			BigDecimal pay = left.min(money);
			k.put("repaid", money(num(k.get("repaid")).add(pay)));
			money = money.subtract(pay);
		}
		return money;
	}

	/** Returns lent shares of the code, the oldest contract first; their frozen proceeds come free. */
	static void returnShares(Call c, String code, long qty) {
		Map<String, String> f = funds(c);
		for (Map<String, String> k : c.data().table("credit_contracts")
				.where(r -> c.login.account.equals(r.get("120")) && "S".equals(r.get("kind")) && code.equals(r.get("140")))) {
			long left = num(k.get("amount")).longValue() - num(k.get("repaid")).longValue();
			long back = Math.min(left, qty);
			if (back <= 0)
				continue;
			k.put("repaid", Long.toString(num(k.get("repaid")).longValue() + back));
			BigDecimal proceeds = num(k.get("price")).multiply(BigDecimal.valueOf(back)).min(num(f.get("161")));
			addFunds(f, "161", proceeds.negate());
			addFunds(f, "301", proceeds);
			qty -= back;
		}
		Map<String, String> o = object(c, code);
		o.put("lend", Long.toString(num(o.get("lend")).longValue() + qty));
	}

	/** K: repays financing debt from the available cash (144 the amount, 132 the currency). */
	static Reply repay(Call c) {
		BigDecimal amount = num(c.param(144, "0"));
		if (amount.signum() <= 0)
			return Reply.refuse("-1", "还款金额无效");
		if (!"0".equals(c.param(132, "0")))
			return Reply.refuse("-1", "该币种无融资负债");
		BigDecimal debt = financingDebt(c);
		if (debt.signum() <= 0)
			return Reply.refuse("-1", "没有需要偿还的融资负债");
		Map<String, String> f = funds(c);
		if (amount.compareTo(num(f.get("301"))) > 0)
			return Reply.refuse("-1", "可用资金不足,可用" + f.get("301"));
		BigDecimal paid = amount.min(debt);
		repayFinancing(c, paid);
		addFunds(f, "300", paid.negate());
		addFunds(f, "301", paid.negate());
		addFunds(f, "302", paid.negate());
		String no = Long.toString(lastOrder.incrementAndGet());
		Reply r = Reply.of(146, 149).row(no, "已还款" + money(paid) + "元,剩余融资负债" + money(debt.subtract(paid)) + "元");
		r.msg = "还款成功";
		return r;
	}

	/** J: moves collateral shares in from the normal account (166 = 0) or back out to it (166 = 1). */
	static Reply move(Call c) {
		String code = c.param(140, "");
		long qty = num(c.param(144, "0")).longValue();
		String normal = c.param(298, "");
		String normalHolder = c.param(244, "");
		boolean in = !"1".equals(c.param(166));
		if (qty <= 0)
			return Reply.refuse("-1", "划转数量无效");
		if (!java.util.Arrays.asList(c.login.row.getOrDefault("linked", "").split(";")).contains(normal))
			return Reply.refuse("-1", "普通账号" + normal + "不是本信用账户的关联账户");
		Map<String, String> o = object(c, code);
		BigDecimal price = price(c, code);
		if (in) {
			if (o == null || num(o.get("3304")).signum() <= 0)
				return Reply.refuse("-1", code + "不是可充抵保证金证券");
			if (qty > movableIn(c, normal, code))
				return Reply.refuse("-1", "普通账户可划转数量不足");
			addShares(c, normal, normalHolder, code, -qty, true, price);
			addShares(c, c.login.account, c.param(123, holder(c, c.login.account, code)), code, qty, true,
					num(position(c, normal, code).get("202")));
		} else {
			if (qty > movableOut(c, code))
				return Reply.refuse("-1", "超出可转出数量,转出后维持担保比例须不低于" + WITHDRAW_RATIO.movePointRight(2).intValue() + "%");
			addShares(c, c.login.account, null, code, -qty, true, price);
			addShares(c, normal, normalHolder.isEmpty() ? holder(c, normal, code) : normalHolder, code, qty, true, price);
		}
		String no = Long.toString(lastOrder.incrementAndGet());
		Map<String, String> m = new LinkedHashMap<>();
		m.put("120", c.login.account);
		m.put("142", today());
		m.put("143", new SimpleDateFormat("HHmmss").format(new Date()));
		m.put("3353", in ? "担保品划入" : "担保品划出");
		m.put("140", code);
		m.put("141", name(c, code));
		m.put("146", no);
		m.put("144", Long.toString(qty));
		m.put("147", "已完成");
		m.put("123", holder(c, c.login.account, code));
		m.put("3354", normalHolder);
		c.data().table("credit_moves").add(m);
		Reply r = Reply.of(146, 149).row(no, (in ? "已划入" : "已划出") + qty + "股");
		r.msg = "划转成功";
		return r;
	}

	/** 200 on the credit port: cancels what is left of an open order; held-back cash or shares come free. */
	static Reply cancel(Call c) {
		Map<String, String> order = null;
		for (Map<String, String> o : mine(c, "orders", r -> r.get("146").equals(c.param(146))))
			order = o;
		if (order == null)
			return Reply.refuse("-1", "委托" + c.param(146) + "不存在");
		if (!TradeQueryFunctions.open(order))
			return Reply.refuse("-1", "委托" + c.param(146) + "已成交或已撤单,不能撤单");
		long left = num(order.get("144")).longValue() - num(order.get("152")).longValue() - num(order.get("162")).longValue();
		String type = order.getOrDefault("trust", order.get("130").equals("0") ? "0" : "1");
		BigDecimal price = num(order.get("145"));
		if (type.equals("0") || type.equals("G")) {
			Map<String, String> f = funds(c);
			addFunds(f, "301", price.multiply(BigDecimal.valueOf(left)));
			addFunds(f, "161", price.multiply(BigDecimal.valueOf(-left)));
		} else if (type.equals("1") || type.equals("L")) {
			Map<String, String> p = position(c, c.login.account, order.get("140"));
			p.put("201", Long.toString(num(p.get("201")).longValue() + left));
		}
		order.put("162", Long.toString(num(order.get("162")).longValue() + left));
		order.put("147", "已撤");
		Reply r = Reply.of(146, 149).row(order.get("146"), "撤单成功");
		r.msg = "撤单成功";
		return r;
	}

	// ---- queries

	/** The credit positions; with "S", only the codes still owed on lending contracts. */
	static List<Map<String, String>> positions(Call c, String owedKind) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> p : TradeQueryFunctions.positions(c)) {
			if (owedKind != null && contracts(c, owedKind, true).stream().noneMatch(k -> k.get("140").equals(p.get("140"))))
				continue;
			Map<String, String> row = new LinkedHashMap<>(p);
			BigDecimal cost = num(p.get("202")).multiply(num(p.get("200")));
			row.put("3358", money(cost));
			row.put("3355", cost.signum() == 0 ? "0.00"
					: money(num(p.get("204")).multiply(BigDecimal.valueOf(100)).divide(cost, 2, RoundingMode.HALF_UP)));
			long bought = 0, sold = 0;
			for (Map<String, String> d : mine(c, "deals", r -> r.get("150").equals(today()) && r.get("140").equals(p.get("140"))))
				if (d.get("130").equals("0"))
					bought += num(d.get("152")).longValue();
				else
					sold += num(d.get("152")).longValue();
			row.put("3356", Long.toString(bought));
			row.put("3357", Long.toString(sold));
			Map<String, String> o = object(c, p.get("140"));
			row.put("3304", o == null ? "0.00" : o.get("3304"));
			out.add(row);
		}
		return out;
	}

	/** Securities that can be lent, with the most the line allows (201). */
	static List<Map<String, String>> lendable(Call c) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> o : c.data().table("credit_objects").where("slo", "1")) {
			Map<String, String> row = new LinkedHashMap<>(o);
			row.put("201", Long.toString(most(c, 'F', o.get("140"), num(o.get("949")))));
			out.add(row);
		}
		return out;
	}

	/** 616: the linked normal account's shares (298) that are accepted as collateral. */
	static List<Map<String, String>> collateralIn(Call c) {
		String normal = c.param(298, "");
		List<Map<String, String>> out = new ArrayList<>();
		if (!java.util.Arrays.asList(c.login.row.getOrDefault("linked", "").split(";")).contains(normal))
			return out;
		for (Map<String, String> p : c.data().table("positions").where("120", normal)) {
			Map<String, String> o = object(c, p.get("140"));
			if (o == null || num(o.get("3304")).signum() <= 0 || num(p.get("201")).signum() <= 0)
				continue;
			Map<String, String> row = new LinkedHashMap<>(p);
			row.put("3304", o.get("3304"));
			out.add(row);
		}
		return out;
	}

	/** 3216: the eligible securities of a kind (130: E financing, F lending, J collateral). */
	static Reply objects(Call c) {
		char kind = (char) num(c.param(130, "74")).intValue();
		String column = kind == 'E' ? "fin" : kind == 'F' ? "slo" : null;
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> o : c.data().table("credit_objects").rows) {
			if (column != null ? !"1".equals(o.get(column)) : num(o.get("3304")).signum() <= 0)
				continue;
			Map<String, String> row = new LinkedHashMap<>(o);
			row.put("3301", o.get("100").equals("1") ? "上海证券交易所" : "深圳证券交易所");
			rows.add(row);
		}
		int[] fields = OBJECTS.clone();
		fields[3] = kind == 'E' ? 3302 : kind == 'F' ? 3303 : 3304; // the kind's margin ratio, or the collateral rate
		return page(c, fields, rows);
	}

	static Reply financingBalance(Call c) {
		Map<String, String> f = funds(c);
		BigDecimal margin = margin(c).max(BigDecimal.ZERO);
		BigDecimal canFinance = lineLeft(c).min(margin).max(BigDecimal.ZERO);
		Map<String, String> row = new LinkedHashMap<>();
		row.put("3327", money(canFinance));
		row.put("3328", money(num(f.get("301")).min(financingDebt(c))));
		row.put("3329", money(margin(c)));
		row.put("132", "0");
		row.put("3330", creditAccount(c).get("3340"));
		row.put("3331", money(lineLeft(c)));
		row.put("3332", money(shares(c, false)));
		row.put("302", f.get("302"));
		row.put("1168", money(financingDebt(c)));
		return page(c, new int[] { 3327, 3328, 3329, 132, 3330, 3331, 3332, 302, 1168 }, List.of(row));
	}

	static Reply securitiesBalance(Call c) {
		Map<String, Map<String, String>> byCode = new LinkedHashMap<>();
		for (Map<String, String> k : contracts(c, "S", true)) {
			Map<String, String> row = byCode.computeIfAbsent(k.get("140"), code -> {
				Map<String, String> r = new LinkedHashMap<>();
				r.put("120", c.login.account);
				r.put("122", c.login.row.get("122"));
				r.put("140", code);
				r.put("141", k.get("141"));
				for (String z : new String[] { "3319", "3325", "3333" })
					r.put(z, "0");
				return r;
			});
			long left = num(k.get("3321")).longValue();
			row.put("3319", Long.toString(num(row.get("3319")).longValue() + left));
			row.put("3325", money(num(row.get("3325")).add(num(k.get("3325")))));
			row.put("3333", money(num(row.get("3333")).add(num(k.get("price")).multiply(BigDecimal.valueOf(left)))));
		}
		for (Map<String, String> row : byCode.values()) {
			long qty = num(row.get("3319")).longValue();
			row.put("3334", qty == 0 ? "0.000" : num(row.get("3333")).divide(BigDecimal.valueOf(qty), 3, RoundingMode.HALF_UP).toPlainString());
			Map<String, String> p = position(c, c.login.account, row.get("140"));
			row.put("3335", Long.toString(Math.min(qty, p == null ? 0 : num(p.get("201")).longValue())));
			long back = 0;
			BigDecimal money = BigDecimal.ZERO;
			for (Map<String, String> o : mine(c, "orders", r -> r.get("142").equals(today()) && "G".equals(r.get("trust"))
					&& r.get("140").equals(row.get("140")))) {
				back += num(o.get("152")).longValue();
				money = money.add(num(o.get("152")).multiply(num(o.get("145"))));
			}
			row.put("3336", Long.toString(back));
			row.put("3337", money(money));
		}
		return page(c, new int[] { 120, 122, 140, 3319, 3325, 3333, 3334, 3335, 3336, 3337, 141 },
				new ArrayList<>(byCode.values()));
	}

	static Reply info(Call c) {
		Map<String, String> a = creditAccount(c);
		Map<String, String> f = funds(c);
		BigDecimal value = shares(c, false);
		BigDecimal debt = financingDebt(c).add(lendingDebt(c)).add(interestDue(c));
		BigDecimal ratio = ratio(c, BigDecimal.ZERO);
		Map<String, String> row = new LinkedHashMap<>();
		row.put("120", c.login.account);
		row.put("122", c.login.row.get("122"));
		for (String k : new String[] { "377", "126", "127", "3338", "3340" })
			row.put(k, a.get(k));
		row.put("3339", ratio == null || ratio.compareTo(new BigDecimal("1.50")) >= 0 ? "正常"
				: ratio.compareTo(new BigDecimal("1.30")) >= 0 ? "追保" : "平仓");
		BigDecimal[] ratios = { BigDecimal.ZERO, BigDecimal.ZERO };
		for (Map<String, String> o : c.data().table("credit_objects").rows) {
			ratios[0] = ratios[0].max(num(o.get("3302")));
			ratios[1] = ratios[1].max(num(o.get("3303")));
		}
		row.put("3302", ratios[0].toPlainString());
		row.put("3303", ratios[1].toPlainString());
		row.put("300", f.get("300"));
		row.put("205", money(value));
		row.put("310", money(num(f.get("300")).add(value)));
		row.put("1168", money(financingDebt(c)));
		row.put("3325", money(lendingDebt(c)));
		row.put("3341", money(interestDue(c)));
		row.put("3342", money(debt));
		row.put("3343", ratio == null ? "--" : ratio.movePointRight(2).setScale(2, RoundingMode.HALF_UP) + "%");
		row.put("3329", money(margin(c)));
		return page(c, new int[] { 120, 122, 377, 126, 127, 3338, 3339, 3340, 3302, 3303, 300, 205, 310, 1168, 3325, 3341,
				3342, 3343, 3329 }, List.of(row));
	}

	/** 3262: the interest of the financing and the lending product, from the open contracts. */
	static Reply interest(Call c) {
		Map<String, String> a = creditAccount(c);
		List<Map<String, String>> rows = new ArrayList<>();
		for (String kind : new String[] { "F", "S" }) {
			BigDecimal due = BigDecimal.ZERO;
			for (Map<String, String> k : contracts(c, kind, true))
				due = due.add(interest(c, k));
			Map<String, String> row = new LinkedHashMap<>();
			row.put("3344", kind.equals("F") ? "RZ01" : "RQ01");
			row.put("3345", (kind.equals("F") ? "融资 年利率" : "融券 年费率")
					+ num(a.get(kind.equals("F") ? "finrate" : "slorate")).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
			row.put("3346", money(due));
			row.put("3347", kind.equals("F") ? money(num(a.get("paid"))) : "0.00");
			for (String z : new String[] { "3348", "3349", "3350", "3351", "3352" })
				row.put(z, "0.00");
			rows.add(row);
		}
		return page(c, new int[] { 3344, 3345, 3346, 3347, 3348, 3349, 3350, 3351, 3352 }, rows);
	}

	/** 1340: the IPO quota per market from the market value held there (SH 1000 per 10000, SZ 500 per 5000). */
	static Reply ipoQuota(Call c) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> h : c.data().table("holders").where("120", c.login.account)) {
			if (!h.get("125").equals("0") && !h.get("125").equals("1"))
				continue; // an A-share holder only (not Hong Kong connect)
			BigDecimal value = BigDecimal.ZERO;
			for (Map<String, String> p : mine(c, "positions", r -> h.get("123").equals(r.get("123"))))
				value = value.add(num(p.get("200")).multiply(price(c, p.get("140"))));
			boolean sh = h.get("100").equals("1");
			// The value is today's holdings at the current price, so the quota follows any trade
			// at once. The exchanges' rule instead takes the daily average market value over the
			// 20 trading days before the subscription.
			long quota = value.divide(BigDecimal.valueOf(sh ? 10000 : 5000), 0, RoundingMode.DOWN).longValue() * (sh ? 1000 : 500);
			Map<String, String> row = new LinkedHashMap<>();
			row.put("3359", sh ? "上海A股" : "深圳A股");
			row.put("3360", Long.toString(quota));
			row.put("123", h.get("123"));
			row.put("121", c.login.account);
			rows.add(row);
		}
		return page(c, new int[] { 3359, 3360, 123, 121 }, rows);
	}
}
