package stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubs.TradeServer.Call;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, query functions (part of {@link TradeServer}): funds, positions,
 * today's and past orders and deals, transfers, IPO lot numbers (526, table credit_lots), risk-test results (2144), answered from the tables funds, positions,
 * orders, deals and transfers of the logged-in account, paged by 1287 (first row, 1-based) and
 * 1288 (count) with the total in 1289; today's transfers (512) of the bank asked for (1101); the cash flow (514)
 * from the deals and the bank ↔ securities transfers.
 * Market values and profits are computed from the positions.
 */
public class TradeQueryFunctions {
	static final int[] POSITION = { 140, 141, 200, 201, 202, 949, 205, 204, 123, 100, 132 };
	static final int[] FUNDS = { 132, 300, 301, 302, 161, 205, 310, 204 };
	static final int[] ORDERS = { 142, 143, 146, 140, 141, 130, 144, 145, 152, 162, 147, 123, 100, 166 };
	static final int[] DEALS = { 150, 151, 155, 146, 140, 141, 130, 152, 153, 154, 123, 100 };
	static final int[] TRANSFERS = { 150, 151, 1106, 1101, 132, 1107, 147 };
	static final int[] CASH_FLOW = { 132, 141, 150, 151, 153, 152, 265, 263, 140 };
	static final int[] LOTS = { 141, 140, 3361, 3362, 3363, 3301, 123 };
	static final int[] RISK_TESTS = { 1380, 1381, 1382, 1383, 1384, 1385 };

	public static void register(TradeServer s) {
		s.register(502, true, c -> page(c, POSITION, positions(c)));
		s.register(504, true, TradeQueryFunctions::funds);
		s.register(508, true, c -> page(c, ORDERS, mine(c, "orders", r -> r.get("142").equals(today()))));
		s.register(506, true, c -> page(c, ORDERS, mine(c, "orders", r -> r.get("142").equals(today()) && open(r))));
		s.register(510, true, c -> page(c, DEALS, mine(c, "deals", r -> r.get("150").equals(today()))));
		s.register(512, true, c -> page(c, TRANSFERS, mine(c, "transfers", r -> r.get("150").equals(today())
				&& (c.param(1101, "").isEmpty() || c.param(1101, "").equals(r.get("1101"))))));
		s.register(522, true, c -> page(c, ORDERS, mine(c, "orders", r -> inRange(c, r.get("142")))));
		s.register(524, true, c -> page(c, DEALS, mine(c, "deals", r -> inRange(c, r.get("150")))));
		s.register(514, true, c -> page(c, CASH_FLOW, cashFlow(c)));
		s.register(526, true, c -> page(c, LOTS, mine(c, "credit_lots", r -> inRange(c, r.get("3361")))));
		s.register(2144, true, c -> page(c, RISK_TESTS, mine(c, "risk_tests", r -> true)));
	}

	public static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** An order that can still be cancelled: not all dealt, not cancelled. */
	public static boolean open(Map<String, String> order) {
		return num(order.get("152")).add(num(order.get("162"))).compareTo(num(order.get("144"))) < 0;
	}

	static boolean inRange(Call c, String date) {
		return date.compareTo(c.param(126, "00000000")) >= 0 && date.compareTo(c.param(127, "99999999")) <= 0;
	}

	/** The rows of a table belonging to the logged-in account. */
	public static List<Map<String, String>> mine(Call c, String table, Predicate<Map<String, String>> filter) {
		String account = c.login.account;
		return c.data().table(table).where(r -> account.equals(r.get("120")) && filter.test(r));
	}

	/** Positions with their market value (205) and profit (204) from the current price. */
	public static List<Map<String, String>> positions(Call c) {
		List<Map<String, String>> out = new java.util.ArrayList<>();
		for (Map<String, String> p : mine(c, "positions", r -> num(r.get("200")).signum() > 0)) {
			Map<String, String> row = new LinkedHashMap<>(p);
			BigDecimal qty = num(p.get("200")), price = num(p.get("949"));
			row.put("205", qty.multiply(price).setScale(2, RoundingMode.HALF_UP).toPlainString());
			row.put("204", price.subtract(num(p.get("202"))).multiply(qty).setScale(2, RoundingMode.HALF_UP).toPlainString());
			out.add(row);
		}
		return out;
	}

	/** Funds per currency; 205 market value and 204 profit of the positions in it, 310 total assets. */
	static Reply funds(Call c) {
		List<Map<String, String>> positions = positions(c);
		List<Map<String, String>> rows = new java.util.ArrayList<>();
		for (Map<String, String> f : mine(c, "funds", r -> true)) {
			BigDecimal value = BigDecimal.ZERO, profit = BigDecimal.ZERO;
			for (Map<String, String> p : positions)
				if (f.get("132").equals(p.get("132"))) {
					value = value.add(num(p.get("205")));
					profit = profit.add(num(p.get("204")));
				}
			Map<String, String> row = new LinkedHashMap<>(f);
			row.put("205", value.toPlainString());
			row.put("204", profit.toPlainString());
			row.put("310", num(f.get("300")).add(value).toPlainString());
			rows.add(row);
		}
		return page(c, FUNDS, rows);
	}

	/** The money in and out of the account in the date range (126/127): each deal's amount and each bank ↔ securities transfer, by time. */
	static List<Map<String, String>> cashFlow(Call c) {
		List<Map<String, String>> out = new java.util.ArrayList<>();
		for (Map<String, String> d : mine(c, "deals", r -> inRange(c, r.get("150")))) {
			boolean buy = "0".equals(d.get("130"));
			Map<String, String> row = flow(d, buy ? "证券买入" : "证券卖出", d.get("154"), buy);
			row.put("132", "0");
			out.add(row);
		}
		for (Map<String, String> t : mine(c, "transfers", r -> inRange(c, r.get("150")) && r.get("147").matches("(银行转证券|证券转银行).*")))
			out.add(flow(t, t.get("147").substring(0, 5), t.get("1107"), t.get("147").startsWith("证券")));
		out.sort(java.util.Comparator.comparing(r -> r.get("150") + r.get("151")));
		return out;
	}

	static Map<String, String> flow(Map<String, String> from, String what, String amount, boolean paid) {
		Map<String, String> row = new LinkedHashMap<>(from);
		row.put("263", what);
		row.put("265", (paid ? num(amount).negate() : num(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString());
		return row;
	}

	/** The rows from 1287 (1-based), at most 1288 of them, with the total in 1289 on each row. */
	public static Reply page(Call c, int[] fields, List<Map<String, String>> rows) {
		int[] withTotal = java.util.Arrays.copyOf(fields, fields.length + 1);
		withTotal[fields.length] = 1289;
		Reply r = Reply.of(withTotal);
		int first = Math.max(1, Integer.parseInt(c.param(1287, "1")));
		int count = Integer.parseInt(c.param(1288, "1000"));
		if (count <= 0)
			count = 1000;
		for (int i = first - 1; i < rows.size() && i < first - 1 + count; i++) {
			Map<String, String> row = new LinkedHashMap<>(rows.get(i));
			row.put("1289", Integer.toString(rows.size()));
			r.row(row);
		}
		return r;
	}

	public static BigDecimal num(String s) {
		try {
			return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
