package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.TradeServer.Call;
import stubs.TradeServer.Reply;

/**
 * Trade server stand-in, wealth-product contracts and declarations (part of {@link TradeServer}):
 * the product list to sign from (w_contracts), the signing state per customer and product
 * (w_signs: an asset-management contract, type 0, or a compulsory-participation declaration,
 * type 2), signing, and the statement delivery a contract is signed with (w_checksheets).
 * {@link TradeFundFunctions#trust} refuses a participation in a product whose contract is unsigned.
 * The licences of the TTL and DKB products (product_licences) share code 160 with the product
 * list: 1223 = 0 once the customer signed the product's contract (156, type 0), 1 before.
 */
public class TradeWealthSignFunctions {

	public static void register(TradeServer s) {
		s.register(160, true, c -> "0".equals(c.param(1207)) ? productList(c) : licence(c));
		s.register(162, true, c -> signInfo(c, "0"));
		s.register(158, true, c -> signInfo(c, "2"));
		s.register(156, true, TradeWealthSignFunctions::sign);
		s.register(1130, true, TradeWealthSignFunctions::checkSheet);
	}

	static boolean signed(Call c, String code, String type) {
		return !c.data().table("w_signs").where(r -> r.get("120").equals(c.login.account) && r.get("code").equals(code)
				&& r.get("type").equals(type)).isEmpty();
	}

	/** Whether a participation in the product waits for its contract to be signed. */
	public static boolean needsContract(Call c, String code) {
		Map<String, String> w = c.data().table("w_contracts").first("code", code);
		return w != null && w.get("contract").equals("1") && !signed(c, code, "0");
	}

	/** 160 (1207 = 0): the products with their summary and document pages, 255 marking statements. */
	static Reply productList(Call c) {
		java.util.List<Map<String, String>> rows = new java.util.ArrayList<>();
		for (Map<String, String> w : c.data().table("w_contracts").rows) {
			Map<String, String> p = c.data().table("fund_products").first("code", w.get("code"));
			Map<String, String> row = new LinkedHashMap<>(w);
			row.put("391", w.get("code"));
			row.put("392", p == null ? "" : p.get("name"));
			rows.add(row);
		}
		return TradeQueryFunctions.page(c, new int[] { 391, 392, 254, 251, 253, 255 }, rows);
	}

	/** 160 without 1207 = 0: the licence state of product 140 (113: 2 TTL, 4 DKB) with its documents. */
	static Reply licence(Call c) {
		Map<String, String> lic = c.data().table("product_licences").first("code", c.param(140, ""));
		if (lic == null)
			return Reply.refuse("-1", "无此产品协议");
		Map<String, String> row = new LinkedHashMap<>(lic);
		row.put("140", lic.get("code"));
		row.put("1223", signed(c, lic.get("code"), "0") ? "0" : "1");
		return Reply.of(140, 1223, 250, 251, 252, 253).row(row);
	}

	static boolean signable(Call c, String code) {
		return c.data().table("w_contracts").first("code", code) != null || c.data().table("product_licences").first("code", code) != null;
	}

	/** 162: 256 = 1 when the contract is signed; 158: 1223 = 1 and a message when the declaration is. */
	static Reply signInfo(Call c, String type) {
		String code = c.param(140, "");
		if (c.data().table("w_contracts").first("code", code) == null)
			return Reply.refuse("-1", "产品" + code + "无需签署");
		boolean done = signed(c, code, type);
		if (type.equals("0"))
			return Reply.of(140, 256).row(code, done ? "1" : "0");
		return Reply.of(140, 1223, 149).row(code, done ? "1" : "0", done ? "您已签署该产品的强制参与声明!" : "");
	}

	/** 156: 113 = 0 signs the contract, 2 the declaration, of product 140. */
	static Reply sign(Call c) {
		String code = c.param(140, ""), type = c.param(113, "0");
		if (!signable(c, code))
			return Reply.refuse("-1", "产品" + code + "无需签署");
		if (signed(c, code, type))
			return Reply.refuse("-1", "您已签署过该产品的" + (type.equals("0") ? "电子合同" : "声明"));
		Map<String, String> row = new LinkedHashMap<>();
		row.put("120", c.login.account);
		row.put("code", code);
		row.put("type", type);
		row.put("date", TradeQueryFunctions.today());
		c.data().table("w_signs").add(row);
		return Reply.of(149).row((type.equals("0") ? "电子合同" : "强制参与声明") + "签署成功");
	}

	/** 1130: 113 = 0 reads the statement delivery, 2 stores it (1227 "\tway", 129, 950, 953). */
	static Reply checkSheet(Call c) {
		TradeData.Table t = c.data().table("w_checksheets");
		Map<String, String> sheet = t.first("120", c.login.account);
		Map<String, String> client = c.data().table("fund_clients").first("120", c.login.account);
		if ("2".equals(c.param(113))) {
			if (sheet == null) {
				sheet = new LinkedHashMap<>();
				sheet.put("120", c.login.account);
				sheet = t.add(sheet);
			}
			sheet.put("114", c.param(1227, "0").trim());
			sheet.put("474", "1");
			for (int id : new int[] { 129, 950, 953 })
				sheet.put(Integer.toString(id), c.param(id, ""));
			Reply r = Reply.of();
			r.msg = "对账单设置成功";
			return r;
		}
		Map<String, String> row = new LinkedHashMap<>();
		for (String id : new String[] { "950", "129", "455", "953" })
			row.put(id, client == null ? "" : client.get(id));
		row.put("114", "0");
		row.put("474", "0");
		if (sheet != null)
			row.putAll(sheet);
		return Reply.of(950, 129, 455, 456, 463, 458, 459, 465, 467, 953, 114, 474, 240).row(row);
	}
}
