/*
 * Turns each typed ask into a NetAsk; InfoPackFcatory picks the overload by the ask's class. Every
 * overload logs the ask's tryNum and builds a fresh NetAsk, and most set only a path. Paths come
 * either from an Info's path and params through buildInfoPath, or from fixed prefixes plus ask
 * fields. Only the MineAsk overload with isNew set switches to POST and sends a body.
 */
package com.elrotro.oper.info.pack;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.mode.Info;
import com.elrotro.oper.nettool.NetAsk;
import com.elrotro.oper.nettool.NetType;
import com.elrotro.oper.quote.mode;
import com.elrotro.system.tool.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 打包工具
 * 
 * 
 */
public class AskPackTool {

	public static IAsk pack(Ask.ClassicAsk ask) {
		Log.i("ClassicAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = "json";
		return netAsk;
	}

	public static IAsk pack(Ask.ListsAsk ask) {
		Log.i("ListsAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = buildInfoPath(ask.classify);
		return netAsk;
	}

	/**
	 * Appends params as key=value pairs joined by &, in HashMap iteration order, so their order is
	 * not fixed. Example: path "news/list" with {page=2} gives "news/list?page=2", and an empty
	 * map still adds a bare "?". classify must be non-null.
	 */
	private static String buildInfoPath(Info classify) {
		String path = classify.path;
		HashMap<String, String> params = classify.params;
		if (params != null) {
			Set<String> keys = params.keySet();
			path += "?";
			Boolean first = true;
			for (String key : keys) {
				String value = params.get(key);
				if (!first) {
					path += "&";
				} else {
					first = false;
				}
				path += key + "=" + value;
			}
		}
		return path;
	}

	public static IAsk pack(Ask.DetailAsk ask) {
		Log.i("DetailAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = buildInfoPath(ask.info);
		return netAsk;
	}

	public static IAsk pack(Ask.NewInfoAsk ask) {
		Log.i("NewInfo", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = buildInfoPath(ask.classify);
		return netAsk;
	}

	public static IAsk pack(Ask.GlobalAsk ask) {
		Log.i("GlobalAsk", ask.tryNum + "");
		// zszx/tableinfo?reskey=index
		// zszx/tableinfo?reskey=exchangerate
		NetAsk netAsk = new NetAsk();
		netAsk.path = "zszx/tableinfo?";
		if (ask.type == Ask.GlobalAsk.T_INDEX) {
			netAsk.path += "reskey=index";
		} else {
			netAsk.path += "reskey=exchangerate";
		}
		return netAsk;
	}

	public static IAsk pack(Ask.MineAsk ask) {
		Log.i("MineAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		if (ask.isNew) {
			netAsk.type = NetType.N_T_HTTP_POST;
			netAsk.path = "mineinfo";
			// The XML body wraps ask.type and the comma-joined, market-prefixed codes in CDATA;
			// getBytes() uses the platform default charset.
			String xmlBodyAsString = String.format("<xml>\n"
					+ "<isTitle><![CDATA[%s]]></isTitle>\n"
					+ "<code><![CDATA[%s]]></code>\n" + "</xml>\n", ask.type,
					joinStockCodes(ask.mCodeList));
			netAsk.content = xmlBodyAsString.getBytes();
		} else {
			// The GET form sends only the first stock, so mCodeList must hold at least one entry
			// here.
			netAsk.path = "mineinfo?code=" + marketCode(ask.mCodeList.get(0))
					+ "&isTitle=" + ask.type;
		}
		return netAsk;
	}

	/**
	 * Prefixes market 2 with "0" and market 1 with "1", drops stocks of any other market, and
	 * joins the results with commas. Example: code A1 in market 1 and B2 in market 2 give
	 * "1A1,0B2"; a null or empty list gives "".
	 */
	private static String joinStockCodes(ArrayList<mode.Stock> mCodeList) {
		StringBuffer result = new StringBuffer();
		if (mCodeList != null && mCodeList.size() > 0) {
			for (mode.Stock stock : mCodeList) {
				if (stock.getMarket() == 2) {
					result.append("0");
				} else if (stock.getMarket() == 1) {
					result.append("1");
				} else {
					continue;
				}
				result.append(stock.code);
				result.append(",");
			}
			// drop the trailing comma
			if (result.length() > 0) {
				// Reached only when at least one stock was appended, so the removed character is
				// that stock's trailing comma.
				result.deleteCharAt(result.length() - 1);
			}
		}
		return result.toString();
	}

	public static IAsk pack(Ask.MineDetailAsk ask) {
		Log.i("MineDetailAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = "mineinfo?code=" + marketCode(ask.mCode) + "&isTitle="
				+ Ask.MineAsk.DETAIL + "&id=" + ask.info.id;
		return netAsk;
	}

	/**
	 * Same prefix rule as joinStockCodes, but a stock in any other market keeps its bare code
	 * instead of being dropped.
	 */
	private static String marketCode(mode.Stock stock) {
		if (stock.getMarket() == 1) {
			return "1" + stock.code;
		}
		if (stock.getMarket() == 2) {
			return "0" + stock.code;
		}
		return stock.code;
	}

	public static IAsk pack(Ask.F10Ask ask) {
		Log.i("F10Ask", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = "zszx/F10?code=" + ask.code;
		return netAsk;
	}

	public static IAsk pack(Ask.F10DetailAsk ask) {
		Log.i("F10DetailAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		// The detail's info id is passed as the type parameter.
		netAsk.path = "zszx/F10?code=" + ask.code + "&type=" + ask.info.id;
		return netAsk;
	}

	public static IAsk pack(Ask.StockInfoAsk ask) {
		Log.i("StockInfoAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = "zszx/SingleStockInfo?code=" + ask.code;
		return netAsk;
	}

	public static IAsk pack(Ask.StockInfoDetailAsk ask) {
		Log.i("StockInfoDetailAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		// Unlike buildInfoPath, each extra param follows rec_id with its own &, in HashMap
		// iteration order.
		String path = "zszx/SingleStockInfo?code=" + ask.code;
		path += "&rec_id=" + ask.info.id;
		HashMap<String, String> params = ask.info.params;
		if (params != null) {
			for (String key : params.keySet()) {
				path += "&" + key + "=" + params.get(key);
			}
		}
		netAsk.path = path;
		return netAsk;
	}

	public static IAsk pack(Ask.AnnounceAsk ask) {
		Log.i("AnnounceAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = "zszx/AnnounceInfo?";
		return netAsk;
	}

	public static IAsk pack(Ask.AnnounceDetailAsk ask) {
		Log.i("AnnounceDetailAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = "zszx/AnnounceInfo?rec_id=" + ask.info.id;
		return netAsk;
	}

	public static IAsk pack(Ask.RealTimeInfoAsk ask) {
		Log.i("RealTimeInfoAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = "zszx/MaDengInfo?";
		return netAsk;
	}

	public static IAsk pack(Ask.LastVerAsk ask) {
		Log.i("LastVerAsk", ask.tryNum + "");
		NetAsk netAsk = new NetAsk();
		netAsk.path = "help/versionurl.jsp?os=android";
		return netAsk;
	}

}
