package stubs;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.TradeServer.Call;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, bank transfers (part of {@link TradeServer}): the account's banks
 * (BankInfoAsk 922), bank ↔ securities (TransferAsk 900), the bank balance (BankRemainingAsk
 * 904), bank to bank (TransferBetweenBankAsk 134) and collecting to the main bank
 * (CollectToBankAsk 132), the money per bank (1224), on the tables banks, funds and transfers. A transfer checks the
 * passwords the bank's flags ask for (1 the fund password, here the trade password; 2 the bank
 * password; 3 both), the amount and the money on the paying side, moves it and records itself
 * with a serial number (the transfer query 512 and the cash flow 514 read those records).
 */
public class TradeBankFunctions {
	static final int[] BANKS = { 1101, 1102, 1103, 132, 246, 1120, 1121, 1123 };

	public static void register(TradeServer s) {
		s.register(922, true, c -> {
			Reply r = Reply.of(BANKS);
			for (Map<String, String> b : banks(c))
				r.row(b);
			return r;
		});
		s.register(900, true, TradeBankFunctions::transfer);
		s.register(904, true, TradeBankFunctions::balance);
		s.register(134, true, TradeBankFunctions::betweenBanks);
		s.register(132, true, TradeBankFunctions::collect);
		// the money per bank (multi-bank depository): each bank's balance, which bank-to-bank moves and collecting gathers
		s.register(1224, true, c -> {
			List<Map<String, String>> rows = new java.util.ArrayList<>();
			for (Map<String, String> b : banks(c)) {
				Map<String, String> row = new LinkedHashMap<>(b);
				row.put("246", "1".equals(b.get("246")) ? "主账户" : "辅账户");
				for (String col : new String[] { "300", "301", "302" })
					row.put(col, b.get("balance"));
				rows.add(row);
			}
			return TradeQueryFunctions.page(c, new int[] { 1101, 1102, 246, 132, 300, 301, 302 }, rows);
		});
	}

	static List<Map<String, String>> banks(Call c) {
		return TradeQueryFunctions.mine(c, "banks", r -> true);
	}

	static Map<String, String> bank(Call c, String code) {
		for (Map<String, String> b : banks(c))
			if (b.get("1101").equals(code))
				return b;
		return null;
	}

	static BigDecimal amount(Call c) {
		BigDecimal v = TradeQueryFunctions.num(c.param(1107));
		return v.signum() > 0 && v.stripTrailingZeros().scale() <= 2 ? v : null;
	}

	/** The passwords a flag asks for: 1 fund (trade) password 135, 2 bank password 1104, 3 both. */
	static String checkPasswords(Call c, Map<String, String> bank, String flag) {
		if ((flag.equals("1") || flag.equals("3")) && !c.login.row.get("134").equals(c.param(135)))
			return "资金密码错误";
		if ((flag.equals("2") || flag.equals("3")) && !bank.get("bankpwd").equals(c.param(1104)))
			return "银行密码错误";
		return null;
	}

	static Map<String, String> record(Call c, Map<String, String> bank, BigDecimal amount, String what) {
		Date now = new Date();
		Map<String, String> t = new LinkedHashMap<>();
		t.put("120", c.login.account);
		t.put("150", new SimpleDateFormat("yyyyMMdd").format(now));
		t.put("151", new SimpleDateFormat("HHmmss").format(now));
		t.put("1106", "T" + TradeOrderFunctions.next(c.data().table("transfers"), "1106"));
		t.put("1101", bank.get("1101"));
		t.put("132", bank.get("132"));
		t.put("1107", TradeOrderFunctions.money(amount));
		t.put("147", what);
		return c.data().table("transfers").add(t);
	}

	static void move(Map<String, String> row, String column, BigDecimal delta) {
		row.put(column, TradeOrderFunctions.money(TradeQueryFunctions.num(row.get(column)).add(delta)));
	}

	/** 1101 bank, 1107 amount, 1108 0 bank → securities, 1 securities → bank; 135 / 1104 passwords. */
	static Reply transfer(Call c) {
		synchronized (c.data()) {
			Map<String, String> bank = bank(c, c.param(1101, ""));
			if (bank == null)
				return Reply.refuse("-1", "未开通该银行的银证转账");
			boolean in = "0".equals(c.param(1108));
			String wrong = checkPasswords(c, bank, bank.get(in ? "1120" : "1121"));
			if (wrong != null)
				return Reply.refuse("-1", wrong);
			BigDecimal amount = amount(c);
			if (amount == null)
				return Reply.refuse("-1", "转账金额错误");
			Map<String, String> f = TradeOrderFunctions.funds(c, bank.get("132"));
			if (f == null)
				return Reply.refuse("-1", "无该币种资金账户");
			if (in ? TradeQueryFunctions.num(bank.get("balance")).compareTo(amount) < 0
					: TradeQueryFunctions.num(f.get("302")).compareTo(amount) < 0)
				return Reply.refuse("-1", in ? "银行余额不足" : "可取资金不足");
			BigDecimal sign = in ? BigDecimal.ONE : BigDecimal.ONE.negate();
			move(bank, "balance", amount.multiply(sign).negate());
			for (String col : new String[] { "300", "301", "302" })
				move(f, col, amount.multiply(sign));
			Map<String, String> t = record(c, bank, amount, in ? "银行转证券成功" : "证券转银行成功");
			Reply r = Reply.of(1106, 149).row(t.get("1106"), "转账成功,流水号" + t.get("1106"));
			r.msg = "转账成功";
			return r;
		}
	}

	/** 1101 bank, 1104 bank password (as 1123 asks): the bank account's balance. */
	static Reply balance(Call c) {
		Map<String, String> bank = bank(c, c.param(1101, ""));
		if (bank == null)
			return Reply.refuse("-1", "未开通该银行的银证转账");
		String wrong = checkPasswords(c, bank, bank.get("1123").equals("1") ? "0" : bank.get("1123"));
		if (wrong != null)
			return Reply.refuse("-1", wrong);
		return Reply.of(1101, 1102, 132, 300, 1289).row(bank.get("1101"), bank.get("1102"), bank.get("132"),
				bank.get("balance"), "1");
	}

	/** 228 the paying bank, 229 the receiving one, 1107 the amount; refused when 1291 has no bank-to-bank right. */
	static Reply betweenBanks(Call c) {
		synchronized (c.data()) {
			String rights = c.login.row.getOrDefault("1291", "");
			if (rights.isEmpty() || rights.contains("2"))
				return Reply.refuse("-1", "未开通银行间转账权限");
			Map<String, String> out = bank(c, c.param(228, "")), in = bank(c, c.param(229, ""));
			if (out == null || in == null || out == in)
				return Reply.refuse("-1", "转出或转入银行错误");
			if (!out.get("132").equals(in.get("132")))
				return Reply.refuse("-1", "两家银行的币种不同");
			BigDecimal amount = amount(c);
			if (amount == null)
				return Reply.refuse("-1", "转账金额错误");
			if (TradeQueryFunctions.num(out.get("balance")).compareTo(amount) < 0)
				return Reply.refuse("-1", out.get("1102") + "余额不足");
			move(out, "balance", amount.negate());
			move(in, "balance", amount);
			record(c, out, amount, "转出至" + in.get("1102"));
			record(c, in, amount, "由" + out.get("1102") + "转入");
			return Reply.of(149).row("已从" + out.get("1102") + "转入" + in.get("1102") + TradeOrderFunctions.money(amount) + "元");
		}
	}

	/** 229 the main bank, 132 the currency: the other banks' money of that currency goes to the main bank. */
	static Reply collect(Call c) {
		synchronized (c.data()) {
			Map<String, String> main = bank(c, c.param(229, ""));
			if (main == null || !"1".equals(main.get("246")))
				return Reply.refuse("-1", "归集银行须为主银行");
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, String> b : banks(c)) {
				BigDecimal money = TradeQueryFunctions.num(b.get("balance"));
				if (b == main || !b.get("132").equals(main.get("132")) || money.signum() <= 0)
					continue;
				b.put("balance", "0.00");
				move(main, "balance", money);
				record(c, b, money, "归集至" + main.get("1102"));
				total = total.add(money);
			}
			if (total.signum() == 0)
				return Reply.refuse("-1", "没有可归集的资金");
			return Reply.of(149).row("已归集" + TradeOrderFunctions.money(total) + "元至" + main.get("1102"));
		}
	}
}
