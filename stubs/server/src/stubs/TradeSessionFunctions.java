package stubs;

import java.util.Map;

import stubs.TradeServer.Call;
import stubs.TradeServer.Login;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, session functions (part of {@link TradeServer}): login, cache, logout,
 * shareholders, account state, the login tip and its confirmation, password change, the
 * single sign-on tokens for the web pages (338, 90) and the Hong Kong connect code list,
 * answered from the tables accounts, holders and ggt.
 */
public class TradeSessionFunctions {

	public static void register(TradeServer s) {
		s.register(100, false, TradeSessionFunctions::login);
		s.register(112, true, TradeSessionFunctions::cache);
		s.register(116, false, TradeSessionFunctions::logout);
		s.register(1122, true, TradeSessionFunctions::holders);
		s.register(140, true, TradeSessionFunctions::accountState);
		s.register(322, true, TradeSessionFunctions::tip);
		s.register(170, true, TradeSessionFunctions::confirm);
		s.register(106, true, TradeSessionFunctions::changePassword);
		s.register(338, true, TradeSessionFunctions::ssoToken);
		s.register(90, true, TradeSessionFunctions::ssoKey);
	}

	/** The account row of a login (by customer number, 125 = 9, or by a shareholder code of that type). */
	static Map<String, String> findAccount(Call c, String id, String type) {
		if ("9".equals(type))
			return c.data().table("accounts").first("120", id);
		for (Map<String, String> h : c.data().table("holders").where("123", id))
			if (h.get("125").equals(type))
				return c.data().table("accounts").first("120", h.get("120"));
		return null;
	}

	static Reply login(Call c) {
		Map<String, String> acc = findAccount(c, c.param(120, ""), c.param(125, "9"));
		if (acc == null || acc.get("credit").equals("1") != c.credit)
			return Reply.refuse("-1", c.credit ? "信用账号不存在" : "账号不存在");
		if (!acc.get("134").equals(c.param(134)))
			return Reply.refuse("-1", "交易密码错误");
		Login l = c.server.openLogin(acc.get("120"), c.credit, acc);
		Reply r = Reply.of(120, 122, 1248, 1212, 110, 149, 273, 214, 411, 1291);
		r.row(acc.get("120"), acc.get("122"), l.token, acc.get("1212"), acc.get("110"), acc.get("149"),
				acc.get("273"), "1", "1", acc.get("1291"));
		r.connId = l.connId;
		r.msg = "登录成功";
		return r;
	}

	/** Fields the client sends back on every later request: the session token and branch. */
	static Reply cache(Call c) {
		return Reply.of(1248, 1212).row(c.login.token, c.login.row.get("1212"));
	}

	static Reply logout(Call c) {
		Login l = c.server.login(c.connId);
		if (l == null || !l.account.equals(c.param(120)))
			return Reply.refuse("-5", "账号未登录");
		c.server.closeLogin(c.connId);
		Reply r = Reply.of();
		r.msg = "已退出";
		return r;
	}

	static Reply holders(Call c) {
		Reply r = Reply.of(123, 124, 125, 100);
		for (Map<String, String> h : c.data().table("holders").where("120", c.login.account))
			r.row(h);
		return r;
	}

	/** 113 = 5: the normal accounts of a credit account (149, comma list); 12: the trade state notice. */
	static Reply accountState(Call c) {
		Reply r = Reply.of(149);
		String type = c.param(113, "");
		if (type.equals("5")) {
			r.row(c.login.row.getOrDefault("linked", "").replace(';', ','));
		} else if (type.equals("12")) {
			if (!c.login.row.getOrDefault("riskmsg", "").isEmpty() && !"1".equals(c.login.row.get("riskok")))
				r.row(c.login.row.get("riskmsg"));
		} else {
			return Reply.refuse("-1", "不支持的查询类别" + type);
		}
		return r;
	}

	/** 234: the tip type (1 notice, 2 to be confirmed, 0 none), 149 its text. */
	static Reply tip(Call c) {
		Map<String, String> a = c.login.row;
		String type = "1".equals(a.get("tipok")) ? "0" : a.getOrDefault("tip", "0");
		return Reply.of(234, 149).row(type, type.equals("0") ? "" : a.get("tipmsg"));
	}

	/** The user's answer to a popup: 113 = 21 the tip, 22 the trade state notice. */
	static Reply confirm(Call c) {
		String what = c.param(113, "");
		if (what.equals("21"))
			c.login.row.put("tipok", "1");
		else if (what.equals("22"))
			c.login.row.put("riskok", "1");
		else
			return Reply.refuse("-1", "无待确认事项");
		Reply r = Reply.of();
		r.msg = "确认成功";
		return r;
	}

	/** 134 the old password, 136 the new one; a new session token comes back in 1248. */
	static Reply changePassword(Call c) {
		Map<String, String> a = c.login.row;
		String now = c.param(136, "");
		if (!a.get("134").equals(c.param(134)))
			return Reply.refuse("-1", "原密码错误");
		if (now.length() < 6 || !now.chars().allMatch(Character::isDigit))
			return Reply.refuse("-1", "新密码须为6位数字");
		a.put("134", now);
		c.login.token = Long.toHexString(System.nanoTime());
		Reply r = Reply.of(1248).row(c.login.token);
		r.msg = "密码修改成功";
		return r;
	}

	/** A single sign-on token for the logged-in account, kept in its row (1264, with the key 1227 it was asked for) for the sites that check it. */
	static String issueToken(Call c, String key) {
		String token = java.util.UUID.randomUUID().toString().replace("-", "");
		c.login.row.put("1264", token);
		c.login.row.put("1227", key);
		return token;
	}

	/** 338 (113 = 0, an optional key in 1227): the token in 1264. */
	static Reply ssoToken(Call c) {
		return Reply.of(1264).row(issueToken(c, c.param(1227, "")));
	}

	/** 90: the body "a|account|password|key" ("b" for credit); the token goes back as the status line's cookies. */
	static Reply ssoKey(Call c) {
		String[] p = c.body.split("\\|", -1);
		if (p.length < 4 || !p[0].equals(c.credit ? "b" : "a") || !p[1].equals(c.login.account)
				|| !p[2].equals(c.login.row.get("134")))
			return Reply.refuse("-1", "身份校验失败");
		Reply r = Reply.of();
		r.cookies = issueToken(c, p[3]);
		return r;
	}
}
