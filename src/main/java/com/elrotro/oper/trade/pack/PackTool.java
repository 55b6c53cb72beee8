/*
 * Converts trade requests into wire payloads and server replies into typed response objects. Most
 * outgoing asks are built as a map from numeric field id to string value, written out as
 * "id=value|" pairs in ascending id order and encoded as GBK bytes. The key-exchange ask is
 * different: it sends an RSA-encrypted MD5 digest followed by the key bytes. Text replies are
 * split into a header line (code, message, cookies) and '|'-separated rows on the response table,
 * after which each unPack overload copies chosen field ids into response fields and sometimes into
 * the account taken from the ask. Binary replies (the field dictionary, the list of six-byte codes
 * and the key exchange) are read through an IReader instead.
 */
package com.elrotro.oper.trade.pack;

import android.text.TextUtils;
import android.util.SparseArray;

import com.elrotro.oper.Tool;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IReader;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IWriter;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.oper.trade.mode.Company;
import com.elrotro.oper.trade.mode.CreditAccount;
import com.elrotro.oper.trade.mode.CreditHolder;
import com.elrotro.oper.trade.mode.DkbMode;
import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.oper.trade.mode.Fund;
import com.elrotro.oper.trade.mode.FundAccount;
import com.elrotro.oper.trade.mode.ProductMode;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.oper.trade.mode.TTLMode;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.oper.trade.mode.TradeField;
import com.elrotro.oper.trade.mode.TradeMode;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.system.tool.Base64;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tool.MD5Tool;
import com.elrotro.system.tool.Rsa;
import com.elrotro.system.tool.ZipTool;
import com.elrotro.system.tools.CmsBaseTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Static helpers only. The class keeps no per-call state of its own, but several unPack overloads
 * write into the account returned by ask.getAccount(): holders, banks, session, server cache and
 * product modes. Calling them therefore changes more than the returned response.
 */
public class PackTool {
	/**
	 * Market prefixes in the own-stock sync text. 0 and 1 are written as a single leading
	 * character, and -1 is written before a '#' separator.
	 */
	public final static short MARKET_TDX_SZ = 0;
	public final static short MARKET_TDX_SH = 1;
	public final static short MARKET_TDX_HK = -1;
	/**
	 * Has the same value as MARKET_TDX_HK, so a switch cannot tell the two apart. upPackOwnStock
	 * uses the HK name for this value.
	 */
	public final static short MARKET_TDX_NON = -1;
	/**
	 * Fixed label sent in field 1228 by the version, upload and download own-stock asks.
	 */
	private static String ownStockLabel = "自选股";

	/**
	 * Decompresses the buffer, reads a short record count, then reads that many field records with
	 * getTradeField and logs each one. The records are only logged; none is returned or stored. An
	 * IOException stops the loop and is printed.
	 */
	public static void unPack(TradeDic Dic, byte[] byData, String key) {
		try {
			byData = ZipTool.decompress(byData);
			IReader taReader = new TradeReader(new ByteArrayInputStream(byData));
			short shFieldNum = taReader.readShort();
			// A count of zero or less reads no records.
			while (shFieldNum > 0) {
				TradeField tf = getTradeField(taReader);
				logTradeField(tf);
				shFieldNum--;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs every attribute of one dictionary record, one line per attribute; used by unPack and
	 * unPackDic.
	 */
	private static void logTradeField(TradeField tf) {
		Log.i("TradeField.fieldID", tf.fieldID + "");
		Log.i("TradeField.dataType", tf.dataType + "");
		Log.i("TradeField.dispFlag", tf.dispFlag + "");
		Log.i("TradeField.expType", tf.expType + "");
		Log.i("TradeField.fieldName", tf.fieldName + "");
		Log.i("TradeField.showflag", tf.showflag + "");
		Log.i("TradeField.cacheflag", tf.cacheflag + "");
	}

	/**
	 * Reads one field-dictionary record as a fixed sequence: short id, byte data type, byte
	 * display flag, short expType, a name read by readString(21), byte show flag and byte cache
	 * flag. Nothing delimits the fields, so this order must match the sender's layout exactly;
	 * adding, dropping or reordering a read shifts every later field and every later record.
	 */
	public static TradeField getTradeField(IReader taReader) throws IOException {
		TradeField tf = new TradeField();
		tf.fieldID = taReader.readShort();
		tf.dataType = (byte) taReader.read();
		tf.dispFlag = (byte) taReader.read();
		tf.expType = taReader.readShort();
		tf.fieldName = taReader.readString(21);
		tf.showflag = (byte) taReader.read();
		tf.cacheflag = (byte) taReader.read();
		// three trailing shorts are skipped
		taReader.readShort();
		taReader.readShort();
		taReader.readShort();
		return tf;
	}

	/**
	 * Treats null as a zero-length array, so byteCompare(null, new byte[0]) is true and
	 * byteCompare(null, null) is true. Lengths are compared before any element, and the loop stops
	 * at the first differing byte.
	 */
	public static boolean byteCompare(byte[] data1, byte[] data2) {
		int l1 = (data1 == null) ? 0 : data1.length;
		int l2 = (data2 == null) ? 0 : data2.length;
		if (l1 != l2)
			return false;
		for (int i = 0; i < l1; i++) {
			if (data1[i] != data2[i])
				return false;
		}
		return true;
	}

	/**
	 * Builds one FundAccount per table row. isFund selects between two id sets for company,
	 * company id and account: 401, 426 and 417, or 394, 393 and 390. Name (122) and Id (454) use
	 * the same ids in both cases. Called with true for FQAccount queries and false for WQAccoun
	 * queries.
	 */
	private static FundAccount[] buildFundAccounts(TradeTable table,
			boolean isFund) {
		int row = table.getRow();
		FundAccount[] funds = new FundAccount[row];
		for (int i = 0; i < row; i++) {

			FundAccount fund = new FundAccount();
			fund.company = table.getValuebyId(isFund ? 401 : 394, i);
			fund.name = table.getValuebyId(122, i);
			fund.companyId = table.getValuebyId(isFund ? 426 : 393, i);

			fund.account = table.getValuebyId(isFund ? 417 : 390, i);
			fund.Id = table.getValuebyId(454, i);

			funds[i] = fund;
		}

		return funds;
	}

	/**
	 * Reads a short count, then that many records through getTradeField. Returns null when the
	 * count is zero or negative. If a read fails partway, the exception is printed and the array
	 * is returned with the unread slots left null.
	 */
	public static TradeField[] unPackDic(IReader mountReader) {
		TradeField[] fields = null;
		try {
			short count = mountReader.readShort();
			if (count > 0) {
				fields = new TradeField[count];
				for (int i = 0; i < count; i++) {
					fields[i] = getTradeField(mountReader);
					logTradeField(fields[i]);
				}
			}
			return fields;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fields;
	}

	/**
	 * Splits the bytes left in the reader into fixed six-byte strings. For example, 20 bytes left
	 * gives 3 entries and leaves 2 bytes unread. Fewer than 6 bytes gives null rather than an
	 * empty array.
	 */
	public static String[] unPackGgtList(IReader mountReader) {
		String[] lists = null;
		try {
			int k = mountReader.leftLength() / 6;
			if (k > 0) {
				lists = new String[k];
				for (int i = 0; i < k; i++) {
					lists[i] = mountReader.readString(6);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * Starts a "name=value" list. For example, writeValueFirst("", "a", "1") gives "a=1". Neither
	 * this method nor writeValue escapes '|' or '=' inside names or values.
	 */
	public static String writeValueFirst(String str, String name, String value) {
		return str + name + "=" + value;
	}

	/**
	 * Appends a further pair, so writeValue("a=1", "b", "2") gives "a=1|b=2".
	 */
	public static String writeValue(String str, String name, String value) {
		return str + "|" + name + "=" + value;
	}

	/**
	 * Splits the reply on CRLF: the first line is the header and every later line becomes one row.
	 * The rows list is replaced on each call, so rows from an earlier parse are dropped. An empty
	 * body splits into a single empty string; the header parse then sets nothing and the row list
	 * is empty.
	 */
	public static void unPackBody(Response.ITradeResponse response, String body) {
		String[] lines = body.split("\r\n");
		if (lines.length > 0) {
			parseResponseHeader(response, lines[0]);
			response.table.rows = new ArrayList<String[]>();
			for (int i = 1; i < lines.length; i++) {
				response.table.rows.add(splitBodyFields(lines[i]));
			}
		}
	}

	/**
	 * Runs after the body has been split into lines, so an escaped backslash-r-backslash-n inside
	 * a field turns into a real CRLF without starting a new row. String.split drops trailing empty
	 * strings, so "a|b||" yields two entries and a row can be shorter than the column list.
	 */
	private static String[] splitBodyFields(String str) {
		str = str.replaceAll("\\\\r\\\\n", "\r\n");
		return str.split("\\|");
	}

	/**
	 * The header has the form code|msg|third|cookies. For example, "0|ok|x|sid" sets code "0", msg
	 * "ok" and cookies "sid"; the third part is not read. With fewer than two parts, code and msg
	 * keep their previous values.
	 */
	private static void parseResponseHeader(Response.ITradeResponse response,
			String str) {
		str = str.replaceAll("\\\\r\\\\n", "\r\n");
		String[] params = str.split("\\|");
		if (params.length >= 2) {
			response.code = params[0];
			response.msg = params[1];
			if (params.length > 3) {
				response.cookies = params[3];
			}
			if (response.code.equals("-5")) {
				response.code = "-5";
			}
		}
	}

	/**
	 * Maps a currency code to FundType: 2 gives GB, 1 gives MY, and any other value, including 0
	 * and negatives, gives RMB. getFundType(Fund.FundType) performs the reverse mapping.
	 */
	public static Fund.FundType getFundType(short sValue) {
		Fund.FundType type = Fund.FundType.RMB;
		if (sValue == 2)
			type = Fund.FundType.GB;
		else if (sValue == 1)
			type = Fund.FundType.MY;
		return type;
	}

	/**
	 * Builds the key-exchange request. It loads the public key bytes, drops the first 22, takes
	 * the MD5 of the remainder, RSA-encrypts that digest with the service key, and writes the
	 * digest before the key bytes. unPack(KeyAsk) checks a digest of the same shape on the reply.
	 * Any exception, including a key shorter than 22 bytes, is swallowed and null is returned.
	 */
	public static byte[] pack(Ask.CmsTrade.KeyAsk ask) {
		Log.i("KeyAsk", ask.tryNum + "");
		ByteArrayOutputStream baout = new ByteArrayOutputStream();
		IWriter pw = new TradeWriter(baout);
		byte[] tpin = null;
		byte[] data = null;
		try {
			tpin = Rsa.getPublicKey(ask.getPublicKey());
			byte[] bodyTpin = new byte[tpin.length - 22];
			System.arraycopy(tpin, 22, bodyTpin, 0, bodyTpin.length);
			byte[] encryText = Rsa.Encrypt(MD5Tool.getMD5(bodyTpin),
					ask.getServiceKey());
			pw.write(encryText);
			pw.write(bodyTpin);
			Log.i("KeyAsk", "KeyAsk");
			data = baout.toByteArray();
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Login payload: account in 120, password in 134, the account type code in 125 and the random
	 * value in 1292. In Auto auth mode, 1210 is set to "3" and authInfo is sent in 1211. Fields
	 * are sent by id order, not by the order of these puts.
	 */
	public static byte[] pack(Ask.LoginAsk ask, String random) {
		Log.i("LoginAsk", ask.tryNum + " " + random);
		SparseArray<String> params = new SparseArray<String>();
		params.put(120, ask.account);
		params.put(134, ask.password);
		params.put(125, valueOfAccountType(ask.type) + "");
		if (ask.authMode == Ask.LoginAsk.AuthMode.Auto) {
			params.put(1210, "3");
			params.put(1211, ask.authInfo);
		}
		params.put(1292, random);
		return encodeParamsToBytes(params, ask);

	}

	/**
	 * Shared last step of every map-based pack overload. It serializes the map, logs its character
	 * length under the ask's class name and encodes the text as GBK. If GBK is unsupported, the
	 * exception is printed and null is returned, so callers can receive null.
	 */
	private static byte[] encodeParamsToBytes(SparseArray<String> params,
			IAsk ask) {

		byte[] data = null;
		try {
			String paramJoin = serializeParams(params);
			Log.i(ask.getClass().getName(), "length=" + paramJoin.length());
			data = paramJoin.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * SparseArray keeps its keys sorted, so pairs come out in ascending id order whatever the
	 * insertion order. For example, putting 140="600000" and then 130="0" gives
	 * "130=0|140=600000|". A null value is written as "id=|", every pair including the last ends
	 * with '|', and a null or empty map gives "".
	 */
	private static String serializeParams(SparseArray<String> params) {
		StringBuffer sb = new StringBuffer();
		if (params != null) {
			int paramSize = params.size();
			for (int i = 0; i < paramSize; i++) {
				int key = params.keyAt(i);
				String value = params.valueAt(i);
				sb.append(key);
				sb.append("=");
				if (value != null)
					sb.append(value);
				sb.append("|");
			}
		}
		return sb.toString();
	}

	/**
	 * Fills the caller's map in place. A put on an id the map already holds replaces that value,
	 * so entries prepared earlier by the caller can be overwritten here.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.StockAsk ask) {
		params.put(140, ask.code);
		// A null tradeMode is treated like XJWT: mode 0 in 166, the ask's own price, and direction
		// 0 for buy or 1 for sell.
		if (ask.tradeMode == null || ask.tradeMode == TradeMode.XJWT) {
			params.put(166, "0");
			params.put(145, ask.price);
			if (ask.isBuy) {
				params.put(130, Short.toString((short) 0));
			} else {
				params.put(130, Short.toString((short) 1));
			}
		} else {
			if (ask.tradeMode != null) {
				putTradeModeCode(params, ask.tradeMode);
			}
			// Other modes get their code from putTradeModeCode. They send the fixed string "1.00"
			// in 145 instead of ask.price, and use direction codes 67 for buy and 68 for sell.
			params.put(145, "1.00");
			if (ask.isBuy) {
				params.put(130, Short.toString((short) 67));
			} else {
				params.put(130, Short.toString((short) 68));
			}
		}
		// Without an account, neither 123 nor 125 is sent.
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}
		// Both fixed flags are written after the caller's entries, so a caller cannot override
		// them through the map.
		params.put(1223, "1");
		params.put(1299, "2");

		return encodeParamsToBytes(params, ask);

	}

	public static byte[] pack(SparseArray<String> params,
			Ask.StockQuoteAsk ask) {
		params.put(140, ask.code);
		return encodeParamsToBytes(params, ask);

	}

	/**
	 * Same mode handling as the stock ask, but the direction in 130 is the numeric char code of
	 * trustType instead of a buy/sell choice.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.CreditStockAsk ask) {
		params.put(140, ask.code);
		params.put(130, charToCode(ask.trustType));
		if (ask.tradeMode == null || ask.tradeMode == TradeMode.XJWT) {
			params.put(166, "0");
			params.put(145, ask.price);
		} else {
			if (ask.tradeMode != null) {
				putTradeModeCode(params, ask.tradeMode);
			}
			params.put(145, "1.00");
		}
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}
		params.put(1223, "1");
		params.put(1299, "2");

		return encodeParamsToBytes(params, ask);

	}

	/**
	 * Sends the query type in 113. Type 12 also adds 234 = "9", and the matching unPack for type
	 * 12 attaches 113 = "22" to its response.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.AccountStateAsk ask) {
		params.put(113, ask.type + "");
		if (ask.type == 12) {
			params.put(234, "9");
		}

		return encodeParamsToBytes(params, ask);

	}

	/**
	 * Sends the normal account in 298 with 113 fixed at "1".
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.CreditShareholderAsk ask) {
		params.put(298, ask.normalAccount);
		params.put(113, "1");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * The currency is sent only when trustType is 'K'; charToCode('K') gives "75". When ptgd is
	 * present, its seat code, code and type code fill 242, 244 and 245.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.CreditSGSCountAsk ask) {
		params.put(140, ask.code);
		params.put(130, charToCode(ask.trustType));
		if (ask.trustType == 'K') {
			params.put(132, charToCode(ask.currency));
		}
		params.put(166, charToCode(ask.direction));
		params.put(514, "-1");
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}
		if (ask.ptgd != null) {
			params.put(242, ask.ptgd.XWCode);
			params.put(244, ask.ptgd.code);
			params.put(245, valueOfAccountType(ask.ptgd.type) + "");
		}
		params.put(298, ask.dfkhdm);
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Translates a trade mode into the code written to field 166. SZ_5DSC and SH_ZYWDSC share code
	 * 4. Any mode not listed, XJWT included, gives 0.
	 */
	private static void putTradeModeCode(SparseArray<String> params,
			TradeMode tradeMode) {
		int value = 0;
		switch (tradeMode) {
		case SZ_BFZY:
			value = 2;
			break;
		case SZ_JSCJSYC:
			value = 3;
			break;
		case SZ_ALL:
			value = 5;
			break;
		case SZ_DSFZY:
			value = 1;
			break;
		case SH_ZYWDSZX:

			value = 6;
			break;
		case SZ_5DSC:
		case SH_ZYWDSC:
			value = 4;
			break;
		default:
			value = 0;
			break;
		}

		params.put(166, Short.toString((short) value));
	}

	/**
	 * Same as the stock ask plus the count in 144. Attachment entries are copied last, so any id
	 * they carry, for example 130 or 145, replaces the value set above. Unlike the stock ask, this
	 * method adds no 1223 or 1299.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.TrustAsk ask) {

		params.put(140, ask.code);
		params.put(144, ask.count);
		if (ask.tradeMode == null || ask.tradeMode == TradeMode.XJWT) {
			params.put(166, "0");
			params.put(145, ask.price);
			if (ask.isBuy) {
				params.put(130, Short.toString((short) 0));
			} else {
				params.put(130, Short.toString((short) 1));
			}
		} else {
			if (ask.tradeMode != null) {
				putTradeModeCode(params, ask.tradeMode);
			}
			params.put(145, "1.00");
			if (ask.isBuy) {
				params.put(130, Short.toString((short) 67));
			} else {
				params.put(130, Short.toString((short) 68));
			}
		}
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}
		if (ask.attachment != null) {
			// The attachment must really be a SparseArray of strings; any other object fails here
			// with ClassCastException.
			SparseArray<String> addition = (SparseArray<String>) ask.attachment;
			int len = addition.size();
			for (int i = 0; i < len; i++) {
				params.put(addition.keyAt(i), addition.valueAt(i));
			}
		}

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Direction comes from trustType as a char code. The referrer is written to 485 after the
	 * attachment copy, so a non-null reffer wins over a 485 entry in the attachment.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.TrustAskEx ask) {

		params.put(140, ask.code);
		params.put(144, ask.count);
		params.put(130, charToCode(ask.trustType));
		if (ask.tradeMode == null || ask.tradeMode == TradeMode.XJWT) {
			params.put(166, "0");
			params.put(145, ask.price);

		} else {
			if (ask.tradeMode != null) {
				putTradeModeCode(params, ask.tradeMode);
			}

			params.put(145, "1.00");

		}
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}
		if (ask.attachment != null) {
			SparseArray<String> addition = (SparseArray<String>) ask.attachment;
			int len = addition.size();
			for (int i = 0; i < len; i++) {
				params.put(addition.keyAt(i), addition.valueAt(i));
			}
		}
		if (ask.reffer != null) {
			params.put(485, ask.reffer);
		}

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Sends count, trust type and currency, the last two as char codes.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.ReturnCaptialCreditTrustAsk ask) {

		params.put(144, ask.count);
		params.put(130, charToCode(ask.trustType));
		params.put(132, charToCode(ask.currency));
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Here 166 carries buy ("0") or sell ("1") rather than a trade mode. When ptgd is present, its
	 * three fields go to 242, 244 and 245.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.CreditSGSTrustAsk ask) {

		params.put(140, ask.code);
		params.put(144, ask.count);
		params.put(130, charToCode(ask.trustType));
		if (ask.ptgd != null) {
			params.put(242, ask.ptgd.XWCode);
			params.put(244, ask.ptgd.code);
			params.put(245, valueOfAccountType(ask.ptgd.type) + "");
		}
		params.put(298, ask.dfkhdm);
		if (ask.isBuy) {
			params.put(166, "0");
		} else {
			params.put(166, "1");
		}
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Writes the type code from valueOfAccountType into 125 as a decimal string; an unmapped type
	 * is sent as "-1".
	 */
	private static void putAccountTypeCode(SparseArray<String> params,
			AccountType type) {
		short value = valueOfAccountType(type);
		params.put(125, Short.toString(value));
	}

	/**
	 * Maps an account type to its numeric code. The nine listed types match toCmsType case by
	 * case, so valueOfAccountType(toCmsType(n)) returns n for 0, 1, 2, 3, 9, 12, 13, 14 and 40.
	 * Any other type yields -1.
	 */
	public static short valueOfAccountType(AccountType type) {
		int value = -1;
		switch (type) {
		case SBM:
			value = 14;
			break;
		case SHAG:
			value = 1;
			break;
		case SHBG:
			value = 3;
			break;
		case SZAG:
			value = 0;
			break;
		case SZBG:
			value = 2;
			break;
		case SHGGT:
			value = 40;
			break;
		case SBA:
			value = 12;
			break;
		case SBB:
			value = 13;
			break;
		case NKH:
			value = 9;
			break;
		default:
			break;
		}

		return (short) value;
	}

	/**
	 * History query: paging fields first, then the start date in 126 and the end date in 127.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.HisTradeQueryAsk ask) {
		putQueryPaging(params, ask);
		putHisQueryDates(params, ask);
		return encodeParamsToBytes(params, ask);
	}

	private static void putHisQueryDates(SparseArray<String> params,
			Ask.HisTradeQueryAsk ask) {
		params.put(126, formatYyyyMmDd(ask.startDate));
		params.put(127, formatYyyyMmDd(ask.endDate));
	}

	/**
	 * Adds the object type to the paging fields as the char code in 130.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.CreditObjectQueryAsk ask) {
		putQueryPaging(params, ask);
		putCreditObjectType(params, ask);
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Adds the account in 123 and desCode in 298 to the paging fields.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.CreditSGSQueryAsk ask) {
		putQueryPaging(params, ask);
		params.put(123, ask.account);
		params.put(298, ask.desCode);
		return encodeParamsToBytes(params, ask);
	}

	private static void putCreditObjectType(SparseArray<String> params,
			Ask.CreditObjectQueryAsk ask) {
		params.put(130, charToCode(ask.objectType));
	}

	/**
	 * Calendar.MONTH counts from zero, hence the +1. The result is always eight zero-padded
	 * digits: a four-digit year, then a two-digit month, then a two-digit day.
	 */
	private static String formatYyyyMmDd(Calendar cals) {
		return String.format("%04d%02d%02d", cals.get(Calendar.YEAR),
				cals.get(Calendar.MONTH) + 1, cals.get(Calendar.DAY_OF_MONTH));

	}

	/**
	 * Sends a char as its decimal code point, not as the character itself. For example, 'K'
	 * becomes "75" and '0' becomes "48".
	 */
	private static String charToCode(char value) {
		String str = String.valueOf((int) value);
		return str;
	}

	/**
	 * Plain paged query: only the paging fields on top of whatever the caller put in.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.TradeQueryAsk ask) {
		putQueryPaging(params, ask);
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * The fund code is trimmed before sending, and a non-empty indexStr in 1286 overrides the one
	 * set by putQueryPaging. Both calls trim, so the value is the same either way.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.LOFQueryAsk ask) {
		params.put(140, ask.fundCode.trim());
		putQueryPaging(params, ask);
		if (!TextUtils.isEmpty(ask.indexStr))
			params.put(1286, ask.indexStr.trim());
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Adds the object type as a char code and the untrimmed stock code to the paging fields.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.LOFStateAsk ask) {
		putQueryPaging(params, ask);
		params.put(130, charToCode(ask.objectType));
		params.put(140, ask.stockCode);
		if (!TextUtils.isEmpty(ask.indexStr))
			params.put(1286, ask.indexStr.trim());
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Generic fallback that sends the caller's map unchanged.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.ITradeAsk ask) {
		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params,
			Ask.ShareholderAsk ask) {
		params.put(361, "1");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Paged transfer list filtered by bank code in 1101.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.TransferListAsk ask) {
		putQueryPaging(params, ask);
		params.put(1101, ask.bank.code);
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * The start index is one-based: startIndex 2 with num 20 gives 41, and startIndex 0 gives 1.
	 * For WQProductList, 1207 is set to "0"; for the two HK queries it is set to "P"; other types
	 * leave 1207 as the caller set it.
	 */
	private static void putQueryPaging(SparseArray<String> params,
			Ask.TradeQueryAsk ask) {
		int start = ask.startIndex * ask.num + 1;
		params.put(1287, Integer.toString(start));
		params.put(1288, Integer.toString(ask.num));
		if (ask.type == Ask.TradeQueryAsk.QueryType.WQProductList) {
			params.put(1207, "0");
		} else if (ask.type == Ask.TradeQueryAsk.QueryType.HKVoteQuery
				|| ask.type == Ask.TradeQueryAsk.QueryType.HKBehaviorQuery) {
			params.put(1207, "P");
		}
		if (!TextUtils.isEmpty(ask.indexStr))
			params.put(1286, ask.indexStr.trim());
	}

	/**
	 * Bank account, bank code, both passwords and the amount. 1108 is "0" when moving from bank to
	 * the securities side and "1" for the other direction.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.TransferAsk ask) {
		params.put(1103, ask.bank.account);
		params.put(1101, ask.bank.code);
		params.put(1104, ask.bankPassword);
		params.put(135, ask.fundPassword);
		params.put(1107, ask.price);
		params.put(1108, ask.isBankToSafe ? "0" : "1");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Balance query: 113 is fixed at "0" and the currency is sent as a char code.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.BankRemainingAsk ask) {
		params.put(1103, ask.bank.account);
		params.put(1101, ask.bank.code);
		params.put(1104, ask.bankPassword);
		params.put(132, charToCode(ask.currency));
		params.put(113, "0");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * The new password goes in 136. The old one goes in 134, the same id the login request uses
	 * for the password.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.ChangePasswordAsk ask) {
		params.put(136, ask.password);
		params.put(134, ask.oldPassword);
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Cancels an order by account, exchange code, stock code and order id. The direction in 130 is
	 * sent only when mmbz is not null.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.CancleAsk ask) {
		params.put(123, ask.account);
		params.put(100, ask.jysCode);
		params.put(140, ask.code);

		params.put(146, ask.orderId);

		params.put(113, "0");
		if (ask.mmbz != null) {
			params.put(130, ask.mmbz);
		}
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * inBank.type is a FundType, so this calls the FundType overload and sends "2", "1" or "0" in
	 * 132.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.TransferBetweenBankAsk ask) {

		params.put(229, ask.inBank.code);
		params.put(228, ask.outBank.code);
		params.put(1107, ask.money);

		params.put(132, getFundType(ask.inBank.type) + "");

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Same currency handling as the bank-to-bank transfer, keyed on the single bank.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.CollectToBankAsk ask) {

		params.put(229, ask.bank.code);

		params.put(132, getFundType(ask.bank.type) + "");

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Account-opening profile. The numeric fields are sent with + "", so an int or enum is sent in
	 * its string form.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.FCreateAccountAsk ask) {

		putFundFields(params, ask);

		params.put(113, "1");
		params.put(122, ask.name);
		params.put(950, ask.addr);
		params.put(128, ask.phoneNum);
		params.put(129, ask.email);
		params.put(450, ask.type + "");
		params.put(454, ask.Id);
		params.put(455, ask.mobilNum);
		params.put(456, ask.homeCall);
		params.put(463, ask.companyCall);
		params.put(457, ask.faxNum);
		params.put(458, ask.eduLevel + "");
		params.put(459, ask.earnByYear);
		params.put(465, ask.job + "");
		params.put(467, ask.papelSign + "");
		params.put(952, ask.sex);
		params.put(953, ask.postNum);
		params.put(452, ask.IdType+"");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Common fund fields: company in 426, account in 417 and fund code in 402.
	 */
	private static void putFundFields(SparseArray<String> params,
			Ask.IFundAsk ask) {
		params.put(426, ask.company);
		params.put(417, ask.account);
		params.put(402, ask.fund);
	}

	/**
	 * Purchase and participate both map to 1, redemption and quit both map to 2, and any other
	 * type sends 0 in 400.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.FTrustAsk ask) {

		putFundFields(params, ask);

		int type = 0;
		switch (ask.type) {
		case FPurchase:
			type = 1;
			break;
		case FRedemption:
			type = 2;
			break;
		case WParticipate:
			type = 1;
			break;
		case WQuit:
			type = 2;
			break;
		default:
			break;
		}
		params.put(400, type + "");
		params.put(405, ask.money);
		params.put(404, ask.count);
		params.put(409, ask.date);
		// -1 in fedType, ChargMethod or checkRickSign means "not chosen" and is sent as an empty
		// value ("id=|") rather than "-1".
		params.put(468, ask.fedType == -1 ? "" : ask.fedType + "");
		params.put(485, ask.advicePerson);
		params.put(951, ask.Id);
		params.put(429, ask.ChargMethod == -1 ? "" : ask.ChargMethod + "");
		params.put(1223, ask.checkRickSign == -1 ? "" : ask.checkRickSign + "");
		params.put(1299, "1Z");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Fund conversion: common fund fields plus amount, optional choices as above, and the target
	 * fund in 407.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.FTransferAsk ask) {

		putFundFields(params, ask);
		params.put(405, ask.money);
		params.put(468, ask.fedType == -1 ? "" : ask.fedType + "");
		params.put(429, ask.ChargMethod == -1 ? "" : ask.ChargMethod + "");
		params.put(1223, ask.checkRickSign == -1 ? "" : ask.checkRickSign + "");
		params.put(407, ask.toFund);
		params.put(1299, "1Z");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Periodic plan: operation sign, formatted start and end dates, plan day in 449, amount and
	 * person.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.FFixedOpenAsk ask) {

		putFundFields(params, ask);
		params.put(113, ask.operSign + "");
		params.put(126, formatYyyyMmDd(ask.startDate));
		params.put(127, formatYyyyMmDd(ask.endDate));
		params.put(449, ask.date);
		params.put(405, ask.money);
		params.put(485, ask.person);
		params.put(1223, ask.checkRickSign == -1 ? "" : ask.checkRickSign + "");
		params.put(1299, "1Z");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Sets the bonus type in 408 and the optional charge method.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.FBoundsSetAsk ask) {

		putFundFields(params, ask);
		params.put(408, ask.boundsType + "");
		params.put(429, ask.ChargMethod == -1 ? "" : ask.ChargMethod + "");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Withdrawal identifies the order by Id in 146.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.FWithdrawalAsk ask) {

		putFundFields(params, ask);

		params.put(146, ask.Id);
		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params,
			Ask.FWProductInfoAsk ask) {

		putFundFields(params, ask);

		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params,
			Ask.WProductSignInfoAsk ask) {

		params.put(140, ask.code);

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * 113 is "0" when type is 0 and "2" for any other type.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.WSignAsk ask) {

		params.put(140, ask.code);
		params.put(113, ((ask.type == 0) ? 0 : 2) + "");
		params.put(1227, ask.param);
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * 113 is "2" when editing and "0" when only querying. The profile fields are sent only when
	 * editing.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.WProductCheckSheetInfoAsk ask) {

		params.put(140, ask.code);
		params.put(113, ((ask.isEdit) ? 2 : 0) + "");
		if (ask.isEdit) {
			params.put(122, ask.name);
			params.put(950, ask.addr);
			params.put(128, ask.phoneNum);
			params.put(129, ask.email);
			params.put(455, ask.mobilNum);
			params.put(456, ask.homeCall);
			params.put(463, ask.companyCall);
			params.put(458, ask.eduLevel + "");
			params.put(459, ask.earnByYear);
			params.put(465, ask.job + "");
			params.put(953, ask.postNum);
			// The post type is sent with a leading tab character.
			params.put(1227, "\t" + ask.postType);
			params.put(240, ask.mailAddr + "");
			params.put(485, ask.reffer);
		}
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * The three own-stock asks share the label in 1228 and fixed values in 1217 and 1262. Upload
	 * also carries the packed stock list, and download also adds 1207 = "P".
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.OwnStock.VersionAsk ask) {

		params.put(1228, ownStockLabel);
		params.put(1217, "1");
		params.put(1262, "100,2,0000100");
		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params,
			Ask.OwnStock.UpLoadAsk ask) {

		params.put(1228, ownStockLabel);
		params.put(1227, packOwnStock(ask.stocks));
		params.put(1217, "1");
		params.put(1262, "100,2,0000100");
		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params,
			Ask.OwnStock.DownLoadAsk ask) {

		params.put(1207, "P");
		params.put(1228, ownStockLabel);
		params.put(1217, "1");
		params.put(1262, "100,2,0000100");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Sends only what the caller put in plus the attachment entries, which overwrite equal ids.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.ConfirmAsk ask) {

		if (ask.attachment != null) {
			SparseArray<String> addition = (SparseArray<String>) (ask.attachment);
			int len = addition.size();
			for (int i = 0; i < len; i++) {
				params.put(addition.keyAt(i), addition.valueAt(i));
			}
		}

		return encodeParamsToBytes(params, ask);

	}

	/**
	 * Sends the same fixed payload as QuickStateAsk: 1207, 402 and 426.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.TTL.ModeAsk ask) {

		params.put(1207, "P");
		params.put(402, "880013");
		params.put(426, "98");

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * A null code is sent as an empty value.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.LicAsk ask) {

		params.put(113, ask.mBz + "");
		params.put(140, (ask.mCode == null) ? "" : ask.mCode);
		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params,
			Ask.TTL.QuickStateAsk ask) {

		params.put(1207, "P");
		params.put(402, "880013");
		params.put(426, "98");

		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params,
			Ask.TTL.CompactAsk ask) {

		params.put(402, "880013");

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Operation type 16 sends operState in 114 and 1299 = "12Z". Any other type sends 114 = "99"
	 * along with the amount and date.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.TTL.SetAsk ask) {

		params.put(402, "880013");
		params.put(426, "98");
		params.put(485, ask.reffer);
		params.put(113, ask.operType + "");
		if (ask.operType == 16) {
			params.put(114, ask.operState + "");
			params.put(1299, "12Z");
		} else {
			params.put(114, "99");
			params.put(1227, ask.money);
			params.put(1176, ask.date + "");
		}

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Fixed operation 64 in 113, with the amount in 1227.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.TTL.QuickSetAsk ask) {

		params.put(402, "880013");
		params.put(426, "98");
		params.put(113, "64");
		params.put(1227, ask.money);
		params.put(1299, "1");

		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Sends phone, verification code and 1210 = "128".
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.VerfyAsk ask) {

		params.put(1227, ask.phone);
		params.put(1245, ask.authcode);
		params.put(1210, "128");
		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params,
			Ask.SendVerfyMsgAsk ask) {

		params.put(455, ask.phone);
		params.put(1210, "7");
		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params, Ask.TipAsk ask) {

		params.put(736, ask.tipType + "");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * The optional param is sent only when non-empty.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.SSO.TokenAsk ask) {
		params.put(113, "0");
		if (!TextUtils.isEmpty(ask.param))
			params.put(1227, ask.param);
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * HK cancel: fixed 113 = "1", 130 = "2" and the text "CANCEL" in 1227.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.HKCancleAsk ask) {

		params.put(123, ask.account);
		params.put(113, "1");
		params.put(130, "2");
		params.put(140, ask.code);

		params.put(146, ask.orderId);
		params.put(144, ask.count);

		params.put(1227, "CANCEL");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * HK order query. 1217 differs by direction ("123456" for buy, "13456" for sell). 166 is "2"
	 * for HK_ALO and "3" for every other mode, null included.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.HKStockAsk ask) {
		params.put(140, ask.code);
		params.put(145, ask.price);
		params.put(113, "1");
		params.put(130, ask.isBuy ? "0" : "1");
		params.put(234, ask.IsOddLot ? "1" : "0");
		params.put(1217, ask.isBuy ? "123456" : "13456");
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}
		params.put(166, ((ask.tradeMode == TradeMode.HK_ALO) ? 2 : 3) + "");
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * HK order: same mode and odd-lot handling as HKStockAsk, with the count in 144.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.HKTrustAsk ask) {
		params.put(140, ask.code);
		params.put(144, ask.count);
		params.put(145, ask.price);
		params.put(166, ((ask.tradeMode == TradeMode.HK_ALO) ? 2 : 3) + "");
		params.put(130, ask.isBuy ? "0" : "1");
		params.put(234, ask.IsOddLot ? "1" : "0");
		params.put(113, "1");
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}
		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params, Ask.HKVoteAsk ask) {
		params.put(140, ask.code);
		params.put(113, "1");
		// Comma-joined vote record ending with a trailing comma. For example, yesNum 100 and noNum
		// and otherNum 0 give "VOTE,<code>,<ISIN>,<AnnCode>,<yaCode>,100,0,0,".
		params.put(
				1227,
				"VOTE," + ask.code + "," + ask.ISIN + "," + ask.AnnCode + ","
						+ ask.yaCode + "," + ask.yesNum + "," + ask.noNum + ","
						+ ask.otherNum + ",");
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * The report text is built by buildHkBehaviorReport.
	 */
	public static byte[] pack(SparseArray<String> params,
			Ask.HKBehaviorAsk ask) {
		params.put(140, ask.code);
		params.put(113, "1");
		params.put(1227, buildHkBehaviorReport(ask));
		if (ask.account != null) {
			params.put(123, ask.account.code);
			putAccountTypeCode(params, ask.account.type);
		}
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * Product code in 391 plus paging fields without the 1207 rule.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.Dkb.DkbQueryAsk ask) {
		params.put(391, ask.code);
		putDkbQueryPaging(params, ask);

		return encodeParamsToBytes(params, ask);
	}

	public static byte[] pack(SparseArray<String> params,
			Ask.Dkb.DkbHisQueryAsk ask) {
		params.put(391, ask.code);
		putDkbQueryPaging(params, ask);

		putDkbHisDates(params, ask);
		return encodeParamsToBytes(params, ask);
	}

	/**
	 * 234 holds the enum position plus one, so the first constant sends "1". It is left out when
	 * type is null.
	 */
	public static byte[] pack(SparseArray<String> params, Ask.Dkb.TrustAsk ask) {
		if (ask.type != null)
			params.put(234, (ask.type.ordinal() + 1) + "");
		params.put(391, ask.code);

		// Submission fields are added only when isQuery is false. Empty optional values are
		// skipped, and 121 is always sent as an empty value on submission.
		if (!ask.isQuery) {
			if (!TextUtils.isEmpty(ask.money)) {
				params.put(148, ask.money);
			}
			if (!TextUtils.isEmpty(ask.ammount)) {
				params.put(144, ask.ammount);
			}
			if (!TextUtils.isEmpty(ask.compacId)) {
				params.put(377, ask.compacId);
			}
			if (!TextUtils.isEmpty(ask.reffer)) {
				params.put(485, ask.reffer);
			}
			params.put(121, "");
		}
		return encodeParamsToBytes(params, ask);
	}

	private static void putDkbHisDates(SparseArray<String> params,
			Ask.Dkb.DkbHisQueryAsk ask) {
		params.put(126, formatYyyyMmDd(ask.startDate));
		params.put(127, formatYyyyMmDd(ask.endDate));
	}

	/**
	 * Same one-based paging as putQueryPaging, but never sets 1207.
	 */
	private static void putDkbQueryPaging(SparseArray<String> params,
			Ask.Dkb.DkbQueryAsk ask) {
		int start = ask.startIndex * ask.num + 1;
		params.put(1287, Integer.toString(start));
		params.put(1288, Integer.toString(ask.num));
		if (!TextUtils.isEmpty(ask.indexStr))
			params.put(1286, ask.indexStr.trim());
	}

	/**
	 * Builds "REPORT,<code>,H6<ywtype+3>,<HCX or HSB>,<xwCode>,<num>,,". sbType 2 selects HCX;
	 * sbType 1 selects HSB and writes the number with a leading minus, e.g. "-500".
	 */
	private static String buildHkBehaviorReport(Ask.HKBehaviorAsk ask) {
		StringBuilder sb = new StringBuilder("REPORT," + ask.code + ",");
		sb.append("H6").append(ask.ywtype + 3).append(",");
		if (ask.sbType == 2) {
			sb.append("HCX,");
		} else {
			sb.append("HSB,");
		}
		sb.append(ask.xwCode).append(",");
		if (ask.sbType == 1)
			sb.append("-");
		sb.append(ask.num).append(",,");
		return sb.toString();
	}

	/**
	 * Reads two 128-byte blocks. The first, decrypted with the service key, must equal the MD5 of
	 * the second. Only then is the second decrypted with the private key and stored Base64-encoded
	 * in response.key. On a mismatch or an exception, key is left as it was.
	 */
	public static IResponse unPack(Ask.CmsTrade.KeyAsk ask,
			TradeField[] fields, IReader body) {
		Response.CmsTrade.KeyResponse response = (Response.CmsTrade.KeyResponse) ask.getResponse();
		response.table.columns = fields;

		try {
			byte[] key1 = body.readBytes(128);
			byte[] key2 = body.readBytes(128);
			byte[] serverCode = Rsa.Decrypt(key1, ask.getServiceKey());
			if (byteCompare(MD5Tool.getMD5(key2), (serverCode))) {
				byte[] serverTpin = Rsa.Decrypt(key2, ask.getPrivateKey());
				response.key = Base64.encode(serverTpin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * isOk is set to true even when unPackDic returned null.
	 */
	public static IResponse unPack(Ask.CmsTrade.InitAsk ask,
			TradeField[] fields, IReader body) {
		Response.CmsTrade.InitResponse response = (Response.CmsTrade.InitResponse) ask.getResponse();
		response.table.columns = fields;

		response.data = unPackDic(body);
		response.isOk = true;
		return response;
	}

	/**
	 * lists may be null when fewer than six bytes remain.
	 */
	public static IResponse unPack(Ask.CmsTrade.GgtListAsk ask,
			TradeField[] fields, IReader body) {
		Response.CmsTrade.GgtListResponse response = (Response.CmsTrade.GgtListResponse) ask.getResponse();
		response.table.columns = fields;

		response.lists = unPackGgtList(body);
		return response;
	}

	/**
	 * Account fields are filled only when the table has rows. Credit logins build a CreditAccount
	 * and others build a TradeAccount. Both take session 1248, department 1212, account 120, name
	 * 122, notice 149 and flag 273, and both keep the password and auth settings from the ask.
	 */
	public static Response.LoginResponse unPack(Ask.LoginAsk ask,
			TradeField[] fields, String body, int connId) {
		Response.LoginResponse response = (Response.LoginResponse) ask
				.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			if (ask.isCredit) {
				CreditAccount account = new CreditAccount();
				account.m_Session = response.table.getValue(1248);
				response.wtfs = response.table.getValue(110);
				account.m_SalesDepartID = CmsBaseTools.parseInt(response.table
						.getValue(1212));
				account.account = response.table.getValue(120);

				account.mConnId = connId;
				account.name = response.table.getValue(122);
				account.password = ask.password;
				// The account type is always NKH here, whatever the server sends.
				account.type = AccountType.NKH;
				account.authMode = ask.authMode;
				account.authInfo = ask.authInfo;
				account.isLogin = true;
				account.loginTip = response.table.getValue(149);
				account.ggtSign = CmsBaseTools.parseInt(response.table
						.getValue(273));
				response.setAccount(account);
				account.setWTFS(response.wtfs);
			} else {
				TradeAccount account = new TradeAccount();

				String temp = response.table.getValue(214);
				// Both permissions are true only for the exact value "1"; they are never set false
				// here.
				if (temp != null && temp.equals("1")) {
					account.isAllowCanBuy = true;
				}
				temp = response.table.getValue(411);
				if (temp != null && temp.equals("1")) {
					account.isAllowFund = true;
				}
				account.m_Session = response.table.getValue(1248);
				response.wtfs = response.table.getValue(110);
				account.m_SalesDepartID = CmsBaseTools.parseInt(response.table
						.getValue(1212));
				account.account = response.table.getValue(120);

				account.mConnId = connId;
				account.name = response.table.getValue(122);
				account.password = ask.password;
				account.type = AccountType.NKH;
				account.authMode = ask.authMode;
				account.authInfo = ask.authInfo;
				account.isLogin = true;
				account.loginTip = response.table.getValue(149);

				response.setAccount(account);
				String allowTransfer = response.table.getValue(1291);
				// Bank-to-bank transfer is allowed only when 1291 is non-empty and contains no
				// '2'. For example, "13" allows it and "12" does not.
				if (TextUtils.isEmpty(allowTransfer)
						|| allowTransfer.contains("2"))
					account.isAllowTransferBetweenBank = false;
				else {
					account.isAllowTransferBetweenBank = true;
				}
				account.ggtSign = CmsBaseTools.parseInt(response.table
						.getValue(273));
				account.setWTFS(response.wtfs);
			}
		}

		return response;
	}

	/**
	 * Builds one holder per row from name 124, code 123 and type 125. After marking duplicates,
	 * the array is stored on both the response and the account.
	 */
	public static IResponse unPack(Ask.ShareholderAsk ask,
			TradeField[] fields, String body) {
		Response.ShareholderResponse response = (Response.ShareholderResponse) ask.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);
		if (response.table != null) {
			int row = response.table.getRow();
			ShareHolder[] holders = new ShareHolder[row];
			for (int i = 0; i < row; i++) {
				holders[i] = new ShareHolder();

				holders[i].name = response.table.getValuebyId(124, i);
				holders[i].code = response.table.getValuebyId(123, i);
				holders[i].type = parseAccountType(response.table.getValuebyId(
						125, i));
			}
			markDuplicateHolderTypes(holders);
			response.holder = holders;
			ask.getAccount().setHolder(holders);
		}
		return response;
	}

	/**
	 * 如果账户类型中有重复项，则把较后面的改为副账户。
	 */
	private static void markDuplicateHolderTypes(ShareHolder[] holders) {
		// For each holder, only the first later holder with the same type is marked. For types
		// SHAG, SZAG, SHAG, SHAG, holder 0 marks holder 2 and holder 2 then marks holder 3, so
		// holders 2 and 3 end up non-major.
		int size = holders.length;
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				if (holders[j].type == holders[i].type) {
					holders[j].isMajor = false;
					break;
				}
			}
		}

	}

	/**
	 * Copies the value of each dictionary column into a map keyed by field id, using "" for a
	 * missing value. The same map becomes the account's serverCache and the response's cache.
	 */
	public static IResponse unPack(Ask.CacheAsk ask,
			TradeField[] columns, String body) {
		Response.CacheResponse response = (Response.CacheResponse) ask.getResponse();
		response.table.columns = columns;

		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			SparseArray<String> params = new SparseArray<String>();
			for (TradeField field : columns) {
				String value = response.table.getValue(field.fieldID);
				params.put(field.fieldID, value != null ? value : "");
			}
			ask.getAccount().serverCache = params;
			response.cache = params;
		}
		return response;
	}

	/**
	 * Builds one Fund per row. The currency code in 132 sets the type and is replaced in the table
	 * by its display label, so after this call column 132 no longer holds the numeric code.
	 */
	public static IResponse unPack(Ask.FundAsk ask,
			TradeField[] fields, String body) {
		Response.FundResponse response = (Response.FundResponse) ask.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			int row = response.table.getRow();
			Fund[] fund = new Fund[row];
			for (int i = 0; i < row; i++) {
				fund[i] = new Fund();
				short type = (short) CmsBaseTools.parseInt(
						response.table.getValuebyId(132, i), 0);
				if (type == 2) {
					fund[i].type = Fund.FundType.GB;
					response.table.setValueById(132, i, "港币");
				} else if (type == 1) {
					fund[i].type = Fund.FundType.MY;
					response.table.setValueById(132, i, "美元");
				} else {
					fund[i].type = Fund.FundType.RMB;
					response.table.setValueById(132, i, "人民币");
				}
				fund[i].availFund = CmsBaseTools.parseBigDecimal(
						response.table.getValuebyId(301, i), 0.0F);
				fund[i].balance = CmsBaseTools.parseBigDecimal(
						response.table.getValuebyId(300, i), 0.0F);
				fund[i].capitalization = CmsBaseTools.parseBigDecimal(
						response.table.getValuebyId(205, i), 0.0F);
				fund[i].desirableFund = CmsBaseTools.parseBigDecimal(
						response.table.getValuebyId(302, i), 0.0F);
				fund[i].freezeFund = CmsBaseTools.parseBigDecimal(
						response.table.getValuebyId(161, i), 0.0F);
				fund[i].totalAssets = CmsBaseTools.parseBigDecimal(
						response.table.getValuebyId(310, i), 0.0F);
				fund[i].profitAndLoss = CmsBaseTools.parseBigDecimal(
						response.table.getValuebyId(204, i), 0.0F);
			}
			response.fund = fund;
		}
		return response;
	}

	/**
	 * Reads open and current price, five buy and sell levels and the last price.
	 */
	public static IResponse unPack(Ask.StockQuoteAsk ask,
			TradeField[] fields, String body) {
		Response.StockQuoteResponse response = (Response.StockQuoteResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.openPrice = CmsBaseTools.parseFloat(response.table
					.getValue(945));
			response.currPrice = CmsBaseTools.parseFloat(response.table
					.getValue(949));

			response.buyPrice = new float[5];
			response.buyCount = new int[5];
			response.sellPrice = new float[5];
			response.sellCount = new int[5];
			// Level i reads buy price 910+i, buy count 900+i, sell price 930+i and sell count
			// 920+i. For example, i = 2 reads 912, 902, 932 and 922.
			for (int i = 0; i < 5; i++) {
				response.buyPrice[i] = CmsBaseTools.parseFloat(response.table
						.getValue(i + 910));
				response.buyCount[i] = CmsBaseTools.parseInt(response.table
						.getValue(i + 900));
				response.sellPrice[i] = CmsBaseTools.parseFloat(response.table
						.getValue(i + 930));
				response.sellCount[i] = CmsBaseTools.parseInt(response.table
						.getValue(i + 920));
			}
			response.lastPrice = CmsBaseTools.parseFloat(response.table
					.getValue(946));
		}

		return response;
	}

	/**
	 * Same quote fields as StockQuoteAsk plus name, available fund and count, risk, account type,
	 * limit prices, code type and a server prompt.
	 */
	public static IResponse unPack(Ask.StockAsk ask,
			TradeField[] fields, String body) {
		Response.StockResponse response = (Response.StockResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.name = response.table.getValue(141);
			response.availFund = CmsBaseTools.parseBigDecimal(
					response.table.getValue(301), 0.0F);
			response.availCount = response.table.getValue(201);
			response.openPrice = CmsBaseTools.parseFloat(response.table
					.getValue(945));
			response.currPrice = CmsBaseTools.parseFloat(response.table
					.getValue(949));

			response.buyPrice = new float[5];
			response.buyCount = new int[5];
			response.sellPrice = new float[5];
			response.sellCount = new int[5];
			for (int i = 0; i < 5; i++) {
				response.buyPrice[i] = CmsBaseTools.parseFloat(response.table
						.getValue(i + 910));
				response.buyCount[i] = CmsBaseTools.parseInt(response.table
						.getValue(i + 900));
				response.sellPrice[i] = CmsBaseTools.parseFloat(response.table
						.getValue(i + 930));
				response.sellCount[i] = CmsBaseTools.parseInt(response.table
						.getValue(i + 920));
			}
			response.risk = response.table.getValue(1123);
			response.type = parseAccountType(response.table.getValue(125));

			String strLastPrice = response.table.getValue(946);
			response.lastPrice = CmsBaseTools.parseFloat(strLastPrice);
			// Counts the characters after the first dot: "12.345" gives 6 - 2 - 1 = 3.
			response.decNum = decimalPlaces(strLastPrice);
			response.upPrice = CmsBaseTools.parseFloat(response.table.getValue(940));
			response.downPrice = CmsBaseTools.parseFloat(response.table.getValue(941));

			response.codeType = CmsBaseTools.parseInt(
					response.table.getValue(1227), -1);
			response.msgTitle = response.table.getValue(1284);
			response.msgBody = response.table.getValue(149);
			response.msgTag = CmsBaseTools.parseInt(
					response.table.getValue(1223), -1);
			// Tag 3 is rewritten as tag 5 with the message wrapped in a {T}-separated template, so
			// the code below treats both the same way.
			if (response.msgTag == 3) {
				response.msgTag = 5;
				response.msgBody = "{T}{T}{T}" + response.msgBody
						+ "{T}2{T}"
						+ "是," + "否{T}"
						+ "信息提示{T}";
			}
			// Tags 2 and 5 attach the fields a follow-up request needs. Tag 2 sends 113 = "8" with
			// the title in 1284; tag 5 sends 1223 = "7" with the title in 516.
			if (response.msgTag == 5 || response.msgTag == 2) {
				SparseArray<String> os = new SparseArray<String>();
				if (response.msgTag == 2) {
					os.put(113, "8");
					os.put(1284, response.msgTitle);
				} else {
					os.put(1223, "7");
					os.put(516, response.msgTitle);
				}
				response.attachment = os;
			}
		}

		return response;
	}

	/**
	 * Fund and FQInfo asks are routed to their own overloads before the generic path; the
	 * instanceof order decides which overload handles a subclass. The generic path reads the total
	 * (1289) and the index string (1286), relabels currency column 132 row by row, then does
	 * type-specific work.
	 */
	public static IResponse unPack(Ask.TradeQueryAsk ask,
			TradeField[] fields, String body) {
		Log.i(ask.getClass().getSimpleName(), body);
		IResponse response;
		if (ask instanceof Ask.FundAsk) {
			response = unPack((Ask.FundAsk) ask, fields, body);
		} else if (ask instanceof Ask.FQInfoAsk) {
			response = unPack((Ask.FQInfoAsk) ask, fields, body);
		} else {
			response = ask.getResponse();
			Response.TradeQueryResponse response1 = (Response.TradeQueryResponse) response;
			response1.table.columns = fields;

			PackTool.unPackBody(response1, body);

			int row = response1.table.getRow();

			if (response1.table != null && row > 0) {
				response1.totalNum = CmsBaseTools.parseInt(response1.table
						.getValue(1289));
				response1.indexStr = response1.table.getValue(1286);

				// Looks up the position of column 132 and skips relabelling when the column is
				// absent (-1).
				int index = response1.table.getCol(132);
				if (index != -1) {
					for (int i = 0; i < row; i++) {
						short value = (short) CmsBaseTools.parseInt(response1.table
								.getValue(index, i), 0);
						if (value == 2) {
							response1.table.setValueById(132, i, "港币");
						} else if (value == 1) {
							response1.table.setValueById(132, i, "美元");
						} else {
							response1.table.setValueById(132, i, "人民币");
						}
					}
				}
			}
			// The cast in each case assumes the ask created the matching response type for its
			// query type.
			switch (ask.type) {
			case FQAccount:
				((Response.FWAccountResponse) response).accounts = buildFundAccounts(
						response1.table, true);
				break;
			case FQCompany:
				if (row > 0) {
					Company[] companys = new Company[row];
					int colName = response1.table.getCol(401);
					int colId = response1.table.getCol(426);
					for (int i = 0; i < row; i++) {
						Company company = new Company();
						company.name = response1.table.getValue(colName, i);
						company.Id = response1.table.getValue(colId, i);
						companys[i] = company;
					}

					((Response.FWQCompanyResponse) response).companys = companys;
				}

				break;
			case FQFund:
				((Response.FWProductResponse) response).funds = buildFwProducts(
						response1.table, true);
				// Products are built before the columns are reordered, so the reordering only
				// changes the table shown.
				reorderFundColumns(response1.table, true);
				break;
			case WQAccoun:
				((Response.FWAccountResponse) response).accounts = buildFundAccounts(
						response1.table, false);
				break;
			case WQCompany:
				if (row > 0) {
					Company[] companys = new Company[row];
					int colName = response1.table.getCol(401);
					int colId = response1.table.getCol(426);
					for (int i = 0; i < row; i++) {
						Company company = new Company();
						company.name = response1.table.getValue(colName, i);
						company.Id = response1.table.getValue(colId, i);
						companys[i] = company;
					}

					((Response.FWQCompanyResponse) response).companys = companys;
				}
				break;
			case WQWorth:
				((Response.FWProductResponse) response).funds = buildFwProducts(
						response1.table, false);
				reorderFundColumns(response1.table, false);
				break;
			case WQProductList:
				// 产品列表过滤单产品对账单
				removeRowsByFlag(response1.table, false);
				break;
			// Only the Info query renames columns to fixed display names.
			case Info:
				renameTradeColumns(response1.table);
				break;
			default:
				break;

			}
		}
		return response;
	}

	/**
	 * Builds one BankInfo per row. For a credit account every bank is main; otherwise a bank is
	 * main only when 246 parses to 1. The list is stored on both the account and the response.
	 */
	public static IResponse unPack(Ask.BankInfoAsk ask,
			TradeField[] fields, String body) {
		Response.BankInfoResponse response = (Response.BankInfoResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			int row = response.table.getRow();
			BankInfo[] banks = new BankInfo[row];
			for (int i = 0; i < row; i++) {
				banks[i] = new BankInfo();
				short type = (short) CmsBaseTools.parseInt(response.table
						.getValuebyId(132, i), 0);
				banks[i].type = getFundType(type);
				banks[i].mainFlag = CmsBaseTools.parseInt(response.table
						.getValuebyId(246, i));
				if (ask.getAccount() instanceof CreditAccount)
					banks[i].isMain = true;
				else
					banks[i].isMain = (banks[i].mainFlag == 1);

				banks[i].code = response.table.getValuebyId(1101, i);
				banks[i].name = response.table.getValuebyId(1102, i);
				banks[i].account = response.table.getValuebyId(1103, i);

				banks[i].inPasword = response.table.getValuebyId(1120, i);
				banks[i].outPasword = response.table.getValuebyId(1121, i);
				banks[i].queryPasword = response.table.getValuebyId(1123, i);
				// Runs after isMain is set, because the name decoration depends on it.
				decorateBankName(banks[i]);
			}
			ask.getAccount().bank = banks;
			response.bank = banks;
		}
		return response;
	}

	public static IResponse unPack(Ask.TransferAsk ask,
			TradeField[] fields, String body) {
		Response.TransferResponse response = (Response.TransferResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.bankSerial = response.table.getValue(1106);
		}
		return response;
	}

	/**
	 * A new session from 1248 replaces the account's session, so later requests use it.
	 */
	public static Response.ChangePasswordResponse unPack(Ask.ChangePasswordAsk ask,
			TradeField[] fields, String body) {
		Response.ChangePasswordResponse response = (Response.ChangePasswordResponse) ask
				.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table.getRow() > 0) {
			response.session = response.table.getValue(1248);
			ask.getAccount().m_Session = response.session;
		}

		return response;
	}

	/**
	 * orderId and retMsg are read only when the reply is OK and has rows.
	 */
	public static IResponse unPack(Ask.TrustAsk ask,
			TradeField[] fields, String body) {
		Response.TrustResponse response = (Response.TrustResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			response.orderId = response.table.getValue(146);
			response.retMsg = response.table.getValue(149);
		}

		return response;
	}

	/**
	 * Same handling as the trust ask: order id from 146 and message from 149.
	 */
	public static IResponse unPack(Ask.HKVoteAsk ask, TradeField[] fields,
			String body) {
		Response.TrustResponse response = (Response.TrustResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			response.orderId = response.table.getValue(146);
			response.retMsg = response.table.getValue(149);
		}

		return response;
	}

	public static IResponse unPack(Ask.HKBehaviorAsk ask,
			TradeField[] fields, String body) {
		Response.TrustResponse response = (Response.TrustResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			response.orderId = response.table.getValue(146);
			response.retMsg = response.table.getValue(149);
		}

		return response;
	}

	public static IResponse unPack(Ask.CancleAsk ask,
			TradeField[] fields, String body) {
		Response.ITradeResponse response = (Response.ITradeResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		return response;
	}

	public static IResponse unPack(Ask.TransferListAsk ask,
			TradeField[] fields, String body) {
		Response.ITradeResponse response = (Response.ITradeResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		return response;
	}

	public static IResponse unPack(Ask.LogOutAsk ask,
			TradeField[] fields, String body) {
		Response.ITradeResponse response = (Response.ITradeResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		return response;
	}

	public static IResponse unPack(Ask.TransferBetweenBankAsk ask,
			TradeField[] fields, String body) {
		Response.TransferBetweenBankResponse response = (Response.TransferBetweenBankResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.rMsg = response.table.getValue(149);
		}
		return response;
	}

	public static IResponse unPack(Ask.CollectToBankAsk ask,
			TradeField[] fields, String body) {
		Response.CollectToBankResponse response = (Response.CollectToBankResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.rMsg = response.table.getValue(149);
		}
		return response;
	}

	public static IResponse unPack(Ask.FCreateAccountAsk ask,
			TradeField[] fields, String body) {
		Response.FCreateAccountResponse response = (Response.FCreateAccountResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			response.orderId = response.table.getValue(146);
		}
		return response;
	}

	/**
	 * A positive 1223 is kept as the prompt type with its message. Types 3 to 5 attach 113 = type
	 * + 8, so type 4 sends "12", together with 1284 copied from the reply.
	 */
	public static IResponse unPack(Ask.FTrustAsk ask,
			TradeField[] fields, String body) {
		Response.FTrustResponse response = (Response.FTrustResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			response.orderId = response.table.getValue(146);
			int type = CmsBaseTools.parseInt(response.table.getValue(1223));
			if (type > 0) {
				response.type = type;
				response.msgBody = response.table.getValue(149);
				if (type >= 3 && type <= 5) {
					SparseArray<String> os = new SparseArray<String>();
					os.put(113, "" + (type + 8));
					os.put(1284, response.table.getValue(1284));
					response.attachment = os;
				}
			}
		}
		return response;
	}

	public static IResponse unPack(Ask.FWithdrawalAsk ask,
			TradeField[] fields, String body) {
		Response.FWithdrawalResponse response = (Response.FWithdrawalResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			response.orderId = response.table.getValue(146);
		}
		return response;
	}

	/**
	 * Same order id and prompt handling as FTrustAsk.
	 */
	public static IResponse unPack(Ask.FTransferAsk ask,
			TradeField[] fields, String body) {
		Response.FTransferResponse response = (Response.FTransferResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			response.orderId = response.table.getValue(146);
			int type = CmsBaseTools.parseInt(response.table.getValue(1223));
			if (type > 0) {
				response.type = type;
				response.msgBody = response.table.getValue(149);
				if (type >= 3 && type <= 5) {
					SparseArray<String> os = new SparseArray<String>();
					os.put(113, "" + (type + 8));
					os.put(1284, response.table.getValue(1284));
					response.attachment = os;
				}
			}
		}
		return response;
	}

	/**
	 * Same order id and prompt handling as FTrustAsk.
	 */
	public static IResponse unPack(Ask.FFixedOpenAsk ask,
			TradeField[] fields, String body) {
		Response.FFixedOpenResponse response = (Response.FFixedOpenResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			response.orderId = response.table.getValue(146);
			int type = CmsBaseTools.parseInt(response.table.getValue(1223));
			if (type > 0) {
				response.type = type;
				response.msgBody = response.table.getValue(149);
				if (type >= 3 && type <= 5) {
					SparseArray<String> os = new SparseArray<String>();
					os.put(113, "" + (type + 8));
					os.put(1284, response.table.getValue(1284));
					response.attachment = os;
				}
			}
		}
		return response;
	}

	public static IResponse unPack(Ask.FBoundsSetAsk ask,
			TradeField[] fields, String body) {
		Response.FBoundsSetResponse response = (Response.FBoundsSetResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			response.orderId = response.table.getValue(146);
		}
		return response;
	}

	/**
	 * Reads the profile from row 0 only.
	 */
	public static IResponse unPack(Ask.FQInfoAsk ask,
			TradeField[] fields, String body) {
		Response.FWQInfoResponse response = (Response.FWQInfoResponse) ask.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.name = response.table.getValuebyId(122, 0);
			response.addr = response.table.getValuebyId(950, 0);
			response.phoneNum = response.table.getValuebyId(128, 0);
			response.email = response.table.getValuebyId(129, 0);
			response.type = CmsBaseTools.parseInt(response.table.getValuebyId(
					450, 0));
			response.Id = response.table.getValuebyId(454, 0);
			response.mobilNum = response.table.getValuebyId(455, 0);
			response.homeCall = response.table.getValuebyId(456, 0);
			response.companyCall = response.table.getValuebyId(463, 0);
			response.faxNum = response.table.getValuebyId(457, 0);
			response.eduLevel = CmsBaseTools.parseInt(response.table
					.getValuebyId(458, 0));
			response.earnByYear = response.table.getValuebyId(459, 0);
			response.job = CmsBaseTools
					.parseInt(response.table.getValuebyId(465, 0));
			response.papelSign = CmsBaseTools.parseInt(response.table
					.getValuebyId(467, 0));
			response.sex = CmsBaseTools.parseInt(response.table.getValuebyId(
					952, 0));
			response.postNum = response.table.getValuebyId(953, 0);
			response.IdType = CmsBaseTools.parseInt(response.table
					.getValuebyId(452, 0));
			// Treated as verified unless 1223 parses to exactly 1.
			response.isPhoneVerifyed = CmsBaseTools.parseInt(response.table
					.getValue(1223), 0) == 1 ? false : true;
		}
		return response;
	}

	/**
	 * Builds the product list with the id set chosen by ask.IsFund.
	 */
	public static IResponse unPack(Ask.FWShareAsk ask,
			TradeField[] fields, String body) {
		Response.FWShareResponse response = (Response.FWShareResponse) ask.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.funds = buildFwProducts(response.table, ask.IsFund);
		}
		return response;
	}

	public static IResponse unPack(Ask.FWProductInfoAsk ask,
			TradeField[] fields, String body) {
		Response.FWProductInfoResponse response = (Response.FWProductInfoResponse) ask
				.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.product = buildFwProduct(response.table, ask.IsFund, 0);
		}
		return response;
	}

	/**
	 * Type 0 checks 256 and uses a fixed message; type 1 checks 1223 and uses the server message
	 * in 149. Any other type leaves isSigned untouched.
	 */
	public static IResponse unPack(Ask.WProductSignInfoAsk ask,
			TradeField[] fields, String body) {
		Response.WProductSignInfoResponse response = (Response.WProductSignInfoResponse) ask
				.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);

		if (response.table.getRow() > 0) {
			switch (ask.type) {
			case 0:
				response.isSigned = CmsBaseTools.parseInt(response.table
						.getValue(256)) == 1;
				if (response.isSigned) {
					response.returnInfo = "您已签署该产品的电子合同!";
				}
				break;

			case 1:
				response.isSigned = CmsBaseTools.parseInt(response.table
						.getValue(1223)) == 1;
				if (response.isSigned) {
					response.returnInfo = response.table.getValue(149);
				}

				break;

			default:
				break;
			}

		}
		return response;
	}

	public static IResponse unPack(Ask.WSignAsk ask, TradeField[] fields,
			String body) {
		Response.WSignResponse response = (Response.WSignResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);

		if (response.isOk()) {
			response.returnInfo = response.table.getValue(149);
		}
		return response;
	}

	/**
	 * Profile fields are read only for a query, not after an edit.
	 */
	public static IResponse unPack(Ask.WProductCheckSheetInfoAsk ask,
			TradeField[] fields, String body) {
		Response.WProductCheckSheetInfoResponse response = (Response.WProductCheckSheetInfoResponse) ask
				.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);

		if (!ask.isEdit) {
			response.addr = response.table.getValue(950);
			response.email = response.table.getValue(129);
			response.mobilNum = response.table.getValue(455);
			response.homeCall = response.table.getValue(456);
			response.companyCall = response.table.getValue(463);
			response.eduLevel = CmsBaseTools.parseInt(response.table
					.getValue(458));
			response.earnByYear = response.table.getValue(459);
			response.job = CmsBaseTools
					.parseInt(response.table.getValue(465));
			response.param = response.table.getValue(467);
			response.postNum = response.table.getValue(953);
			response.postType = CmsBaseTools.parseInt(response.table
					.getValue(114));
			response.postTypeSign = CmsBaseTools.parseInt(response.table
					.getValue(474));
			response.mailAddr = response.table.getValue(240);
			response.isPhoneVerifyed = CmsBaseTools.parseInt(response.table
					.getValue(1223), 0) == 1 ? false : true;
		}

		return response;
	}

	public static IResponse unPack(Ask.OwnStock.VersionAsk ask,
			TradeField[] fields, String body) {
		Response.OwnStock.VersionResponse response = (Response.OwnStock.VersionResponse) ask.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);
		if (response.table.getRow() > 0) {
			response.version = response.table.getValue(1219);
		}

		return response;
	}

	public static IResponse unPack(Ask.OwnStock.UpLoadAsk ask,
			TradeField[] fields, String body) {
		Response.OwnStock.UpLoadResponse response = (Response.OwnStock.UpLoadResponse) ask.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);

		return response;
	}

	/**
	 * 113 equal to 1 means the 1227 payload is compressed.
	 */
	public static IResponse unPack(Ask.OwnStock.DownLoadAsk ask,
			TradeField[] fields, String body) {
		Response.OwnStock.DownLoadResponse response = (Response.OwnStock.DownLoadResponse) ask.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);

		if (response.table.getRow() > 0) {
			response.stocks = upPackOwnStock(response.table.getValue(1227),
					CmsBaseTools.parseInt(response.table.getValue(113)) == 1);
		}
		return response;
	}

	public static IResponse unPack(Ask.ConfirmAsk ask,
			TradeField[] fields, String body) {
		Response.ConfirmResponse response = (Response.ConfirmResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		return response;
	}

	public static IResponse unPack(Ask.VerfyAsk ask,
			TradeField[] fields, String body) {
		Response.ITradeResponse response = (Response.ITradeResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		return response;
	}

	public static IResponse unPack(Ask.SendVerfyMsgAsk ask,
			TradeField[] fields, String body) {
		Response.ITradeResponse response = (Response.ITradeResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		return response;
	}

	/**
	 * Type 5 splits the message in 149 into normal accounts and stores them on the account, which
	 * must be a CreditAccount. Type 12 attaches 113 = "22".
	 */
	public static Response.AccountStateResponse unPack(Ask.AccountStateAsk ask,
			TradeField[] fields, String body) {
		Response.AccountStateResponse response = (Response.AccountStateResponse) ask
				.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table.getRow() > 0) {
			response.msgBody = response.table.getValue(149);
			if (ask.type == 5) {
				response.normalAccounts = PackTool
						.getCreditAccountsFromString(response.table
								.getValue(149));
				((CreditAccount) ask.getAccount())
						.setNormalAccounts(response.normalAccounts);
			} else if (ask.type == 12) {
				SparseArray<String> os = new SparseArray<String>();
				os.put(113, "22");
				response.attachment = os;
			}
		}
		return response;
	}

	/**
	 * Builds one credit holder per row with seat 173, code 123, type 125 and tag 281.
	 */
	public static IResponse unPack(Ask.CreditShareholderAsk ask,
			TradeField[] fields, String body) {
		Response.CreditholderResponse response = (Response.CreditholderResponse) ask.getResponse();
		response.table.columns = fields;

		PackTool.unPackBody(response, body);
		if (response.table != null) {
			int row = response.table.getRow();
			CreditHolder[] holders = new CreditHolder[row];
			for (int i = 0; i < row; i++) {
				holders[i] = new CreditHolder();
				holders[i].XWCode = response.table.getValuebyId(173, i);
				holders[i].code = response.table.getValuebyId(123, i);
				holders[i].type = parseAccountType(response.table.getValuebyId(
						125, i));
				holders[i].rTag = CmsBaseTools.parseInt(response.table.getValuebyId(
						281, i));
			}
			response.holder = holders;
		}
		return response;
	}

	public static IResponse unPack(Ask.CreditSGSCountAsk ask,
			TradeField[] fields, String body) {
		Response.CreditSGSCountResponse response = (Response.CreditSGSCountResponse) ask
				.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.count = response.table.getValue(201);
		}
		return response;
	}

	/**
	 * ModeAsk fills the mode fields and CompactAsk the agreement fields of the ask's ttlMode;
	 * other subtypes only parse the body.
	 */
	public static IResponse unPack(Ask.TTL.TTLStateAsk ask,
			TradeField[] fields, String body) {
		Response.ITradeResponse response = (Response.ITradeResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk()) {
			TTLMode ttlMode = ask.ttlMode;
			if (ask instanceof Ask.TTL.ModeAsk) {
				applyTtlModeInfo(ttlMode, response);
			} else if (ask instanceof Ask.TTL.CompactAsk) {
				applyTtlCompactInfo(ttlMode, response);
			}
		}

		return response;
	}

	/**
	 * A TTL lic ask writes into the account's ttlMode and a Dkb lic ask into its dkbMode; both
	 * require a TradeAccount.
	 */
	public static IResponse unPack(Ask.LicAsk ask, TradeField[] fields, String body) {
		Response.ITradeResponse response = (Response.ITradeResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk()) {
			if (ask instanceof Ask.TTL.LicAsk) {
				applyProductLicInfo((ProductMode) ((TradeAccount) ask.getAccount()).ttlMode, response);
			} else if (ask instanceof Ask.Dkb.LicAsk) {
				applyProductLicInfo(((TradeAccount) ask.getAccount()).dkbMode, response);
			}

		}
		return response;
	}

	/**
	 * Copies quota figures and the header message into ask.ttlMode.quickState.
	 */
	public static IResponse unPack(Ask.TTL.QuickStateAsk ask,
			TradeField[] fields, String body) {
		Response.TTL.QuickStateResponse response = (Response.TTL.QuickStateResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk()) {
			ask.ttlMode.quickState.mount = response.table.getValue(5599);
			ask.ttlMode.quickState.each = response.table.getValue(5660);
			ask.ttlMode.quickState.allcan = response.table.getValue(5661);
			ask.ttlMode.quickState.left = response.table.getValue(5659);
			ask.ttlMode.quickState.msg = response.msg;
		}
		return response;
	}

	/**
	 * Signed unless 1223 parses to 8. If not signed, the agreement name, link, text and product
	 * code are returned. If signed, true is written into the account's quick state; this method
	 * never writes false there.
	 */
	public static IResponse unPack(Ask.TTL.QuickSignAsk ask,
			TradeField[] fields, String body) {
		Response.TTL.QuickSignResponse response = (Response.TTL.QuickSignResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk()) {
			response.isSigned = CmsBaseTools.parseInt(response.table
					.getValue(1223)) != 8;
			if (!response.isSigned) {
				response.name = response.table.getValue(250);
				response.url = response.table.getValue(251);
				response.msgBody = response.table.getValue(254);
				response.cpdm = response.table.getValue(391);
			} else {
				((TradeAccount) ask.getAccount()).ttlMode.quickState.isSignedQuick = response.isSigned;
			}
		}
		return response;
	}

	/**
	 * Same prompt handling as FTrustAsk, after taking the message from 149.
	 */
	public static IResponse unPack(Ask.TTL.SetAsk ask,
			TradeField[] fields, String body) {
		Response.TTL.SetResponse response = (Response.TTL.SetResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk()) {
			response.msg = response.table.getValue(149);
			int type = CmsBaseTools.parseInt(response.table.getValue(1223));
			if (type > 0) {
				response.type = type;
				response.msgBody = response.table.getValue(149);
				if (type >= 3 && type <= 5) {
					SparseArray<String> os = new SparseArray<String>();
					os.put(113, "" + (type + 8));
					os.put(1284, response.table.getValue(1284));
					response.attachment = os;
				}
			}
		}
		return response;
	}

	public static IResponse unPack(Ask.TTL.QuickSetAsk ask,
			TradeField[] fields, String body) {
		Response.TTL.QuickSetResponse response = (Response.TTL.QuickSetResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk()) {
			response.msg = response.table.getValue(149);
		}
		return response;
	}

	/**
	 * 234 values 1 and 2 set a prompt; value 2 also attaches 113 = "21". Other values leave the
	 * response without a prompt.
	 */
	public static IResponse unPack(Ask.TipAsk ask,
			TradeField[] fields, String body) {
		Response.ITradeResponse response = (Response.ITradeResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && ask instanceof Ask.TipAsk) {
			Response.Adaptable.TipResponse response1 = (Response.Adaptable.TipResponse) response;
			int type = CmsBaseTools.parseInt(response.table.getValue(234), 0);
			if (type == 1 || type == 2) {
				response1.type = type;
				response1.msgBody = response.table.getValue(149);
				if (type == 2) {
					SparseArray<String> os = new SparseArray<String>();
					os.put(113, "21");
					response1.attachment = os;
				}
			}
		}
		return response;
	}

	public static IResponse unPack(Ask.SSO.TokenAsk ask,
			TradeField[] fields, String body) {
		Response.SSO.TokenResponse response = (Response.SSO.TokenResponse) ask
				.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk()) {
			response.token = response.table.getValue(1264);
		}
		return response;
	}

	/**
	 * For HK quotes the current price comes from 145, unlike the A-share quotes, which use 949.
	 */
	public static IResponse unPack(Ask.HKStockAsk ask,
			TradeField[] fields, String body) {
		Response.HKStockResponse response = (Response.HKStockResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.table != null && response.table.getRow() > 0) {
			response.name = response.table.getValue(141);
			response.availFund = CmsBaseTools.parseBigDecimal(
					response.table.getValue(301), 0.0F);
			response.availCount = response.table.getValue(201);
			response.currPrice = CmsBaseTools.parseFloat(response.table
					.getValue(145));
			response.rate = response.table.getValue(278);
			response.minMount = CmsBaseTools.parseInt(response.table
					.getValue(187));
			response.leftMount = response.table.getValue(1166);
			response.minPriceStr = response.table.getValue(1227);
		}
		return response;
	}
	
	/**
	 * Writes into the account's dkbMode according to the query type. WQSpecPreShare also fills the
	 * response, which must be a PreInfoResponse.
	 */
	public static IResponse unPack(Ask.Dkb.DkbQueryAsk ask, TradeField[] fields, String body) {
		Response.TradeQueryResponse response = (Response.TradeQueryResponse) ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			DkbMode dkbMode = ((TradeAccount) ask.getAccount()).dkbMode;
			switch (ask.type) {
			case WQSpecInfo:
				dkbMode.date = response.table.getValue(5731);
				dkbMode.upRate = response.table.getValue(5728);
				dkbMode.downRate = response.table.getValue(5729);
				dkbMode.isInfoAbled = true;
				break;
			case WQSpecCpInfo:
				dkbMode.isModeAvailable = true;
				dkbMode.name = response.table.getValue(391);
				dkbMode.worth = response.table.getValue(406);
				dkbMode.allCan = response.table.getValue(301);
				dkbMode.canTransfer = response.table.getValue(201);
				dkbMode.canTransferRate = response.table.getValue(431);
				dkbMode.mount = response.table.getValue(200);
				break;
			case WQSpecPreShare:
				Response.Dkb.PreInfoResponse pRes = ((Response.Dkb.PreInfoResponse)response);
				pRes.mount = response.table.getValue(5712);
				dkbMode.mount = pRes.mount;
				
				pRes.preBRatio = response.table.getValue(5732);
				pRes.preCRatio = response.table.getValue(5733);
				
				pRes.opBRatio = response.table.getValue(5715);
				pRes.opCRatio = response.table.getValue(5716);
				
				pRes.allBCan = response.table.getValue(5717);
				pRes.allCCan = response.table.getValue(5718);

				break;
			// The latest date and profit are taken from the last row.
			case WQSpecHisProfix:
				if (ask.getID() == "1") {
					int row = response.table.getRow();
					if (row > 0) {
						dkbMode.latestDate = response.table.getValuebyId(5722, row - 1);
						dkbMode.latestProfit = response.table.getValuebyId(5719, row - 1);
					}else{
						dkbMode.latestDate = "--";
						dkbMode.latestProfit = "--";
					}
					dkbMode.isLatestAbled = true;
				}
				break;

			default:
				break;
			}
		}
		return response;
	}
	
	/**
	 * A query fills a TrustInfoResponse with the transferable amount rounded down to hundreds. A
	 * submission fills a TrustResponse, applying the type + 8 prompt rule and taking the order id
	 * from 377 rather than 146.
	 */
	public static IResponse unPack(Ask.Dkb.TrustAsk ask,
			TradeField[] fields, String body) {
		Response.ITradeResponse response = (Response.ITradeResponse)ask.getResponse();
		response.table.columns = fields;
		PackTool.unPackBody(response, body);
		if (response.isOk() && response.table.getRow() > 0) {
			if(ask.isQuery){//查询委托
				((Response.Dkb.TrustInfoResponse)response).allCan = response.table.getValue(301);
				((Response.Dkb.TrustInfoResponse)response).share = response.table.getValue(200);
				((Response.Dkb.TrustInfoResponse)response).canTransfer = roundToHundredString(response.table.getValue(201));
				((Response.Dkb.TrustInfoResponse)response).worth = response.table.getValue(406);
			}else{//委托申请
				Response.Dkb.TrustResponse tr = (Response.Dkb.TrustResponse)response;
				tr.msg = tr.table.getValue(149);
				int type = CmsBaseTools.parseInt(tr.table.getValue(1223));
				if (type > 0) {
					tr.type = type;
					tr.msgBody = tr.table.getValue(149);
					if (type >= 3 && type <= 5) {//显示提示
						SparseArray<String> os = new SparseArray<String>();
						os.put(113, "" + (type + 8));
						os.put(1284, tr.table.getValue(1284));
						tr.attachment = os;
					}
				}
				tr.orderId = tr.table.getValue(377);
				tr.retMsg = tr.table.getValue(149);
			}
		}
		return response;
	}
	/** 舍去百位以下的零头，返回整百的字符串 */
	private static String roundToHundredString(String roundString){
		// The cast applies before the division, so the fraction is cut and then integer division
		// drops the last two digits. 1234.9 gives 1234, then 12, then 1200; -150.5 gives -150,
		// then -1, then -100.
		double num = CmsBaseTools.parseDouble(roundString);
		long result = (long)num/100*100;
		return Long.toString(result);
	}

	/**
	 * With keepSingle false, rows whose 255 flag is 1 are removed; with true, all other rows are
	 * removed. After a removal, i and rows step back so the row that moved into slot i is checked.
	 * For flags 1, 1, 0, both 1-rows go and one row remains.
	 */
	private static void removeRowsByFlag(TradeTable tt, boolean keepSingle) {
		int rows = tt.getRow();
		for (int i = 0; i < rows; i++) {
			int tag = CmsBaseTools.parseInt(tt.getValuebyId(255, i));
			if (tag == 1 && !keepSingle || tag != 1 && keepSingle) {
				tt.rows.remove(i);
				--i;
				--rows;
			}
		}
	}

	/**
	 * Walks the column array and gives fixed display names to nine known ids; other columns keep
	 * their names.
	 */
	private static void renameTradeColumns(TradeTable tt) {
		for (int i = 0, cols = tt.getCol(); i < cols; i++) {
			TradeField field = tt.columns[i];
			switch (field.fieldID) {
			case 122:
				tt.setColName(field.fieldID, "客户姓名");
				break;
			case 205:
				tt.setColName(field.fieldID, "证券市值");
				break;
			case 377:
				tt.setColName(field.fieldID, "合同号");
				break;
			case 1168:
				tt.setColName(field.fieldID, "融资余额");
				break;
			case 1169:
				tt.setColName(field.fieldID, "融券价值");
				break;
			case 1172:
				tt.setColName(field.fieldID, "维持担保比例");
				break;
			case 1173:
				tt.setColName(field.fieldID, "保证金可用余额");
				break;
			case 126:
				tt.setColName(field.fieldID, "合同起始日期");
				break;
			case 127:
				tt.setColName(field.fieldID, "合同到期日期");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The first six values are always overwritten, even when the reply lacks them. The later ones
	 * change only when non-empty, so values already held are kept.
	 */
	private static void applyTtlCompactInfo(TTLMode ttlMode,
			Response.ITradeResponse response) {
		ttlMode.compactName = response.table.getValue(253);
		ttlMode.compactUrl = response.table.getValue(254);
		ttlMode.riskName = response.table.getValue(256);
		ttlMode.riskUrl = response.table.getValue(257);
		ttlMode.elecAgreeName = response.table.getValue(250);
		ttlMode.elecAgreeUrl = response.table.getValue(251);
		String value = response.table.getValue(340);
		if (!TextUtils.isEmpty(value))
			ttlMode.quickCompactName = value;
		value = response.table.getValue(341);
		if (!TextUtils.isEmpty(value))
			ttlMode.quickCompactUrl = value;
		value = response.table.getValue(342);
		if (!TextUtils.isEmpty(value))
			ttlMode.quickDetailName = value;
		value = response.table.getValue(343);
		if (!TextUtils.isEmpty(value))
			ttlMode.quickDetailUrl = value;
		value = response.table.getValue(182);
		if (!TextUtils.isEmpty(value))
			ttlMode.accountCompactName = value;
		value = response.table.getValue(259);
		if (!TextUtils.isEmpty(value))
			ttlMode.accountCompactUrl = value;
		value = response.table.getValue(1249);
		if (!TextUtils.isEmpty(value))
			ttlMode.rightDeclareName = value;
		value = response.table.getValue(1256);
		if (!TextUtils.isEmpty(value))
			ttlMode.rightDeclareUrl = value;
	}

	/**
	 * Marks the license info as present and reads the risk state. All names and links change only
	 * when the reply has a non-empty value. The same ids map to different fields here than in
	 * applyTtlCompactInfo.
	 */
	private static void applyProductLicInfo(ProductMode productMode, Response.ITradeResponse response) {
		productMode.isLicAvailable = true;
		productMode.riskState = CmsBaseTools.parseInt(response.table.getValue(1223), -1);
		String value = response.table.getValue(250);
		if (!TextUtils.isEmpty(value))
			productMode.compactName = value;
		value = response.table.getValue(251);
		if (!TextUtils.isEmpty(value))
			productMode.compactUrl = value;
		value = response.table.getValue(252);
		if (!TextUtils.isEmpty(value))
			productMode.riskName = value;
		value = response.table.getValue(253);
		if (!TextUtils.isEmpty(value))
			productMode.riskUrl = value;
		value = response.table.getValue(256);
		if (!TextUtils.isEmpty(value))
			productMode.elecAgreeName = value;
		value = response.table.getValue(257);
		if (!TextUtils.isEmpty(value))
			productMode.elecAgreeUrl = value;
		value = response.table.getValue(182);
		if (!TextUtils.isEmpty(value))
			productMode.accountCompactName = value;
		value = response.table.getValue(259);
		if (!TextUtils.isEmpty(value))
			productMode.accountCompactUrl = value;
		value = response.table.getValue(1249);
		if (!TextUtils.isEmpty(value))
			productMode.rightDeclareName = value;
		value = response.table.getValue(1256);
		if (!TextUtils.isEmpty(value))
			productMode.rightDeclareUrl = value;
	}

	/**
	 * Marks the mode as available and copies name, state, amount, dates and quota.
	 */
	private static void applyTtlModeInfo(TTLMode ttlMode,
			Response.ITradeResponse response) {
		ttlMode.isModeAvailable = true;
		ttlMode.name = response.table.getValue(651);
		ttlMode.iState = CmsBaseTools.parseInt(response.table.getValue(114));
		ttlMode.state = response.table.getValue(5598);
		ttlMode.money = response.table.getValue(5595);
		String valTmp = response.table.getValue(3104);
		// Keeps only the first character before parsing: "25" becomes "2" and then 2.
		valTmp = valTmp.length() > 1 ? valTmp.substring(0, 1) : valTmp;
		ttlMode.date = CmsBaseTools.parseInt(valTmp, -1);
		ttlMode.startDate = response.table.getValue(5596);
		ttlMode.endDate = response.table.getValue(5597);
		ttlMode.mount = response.table.getValue(5599);
	}

	/**
	 * Splitting drops trailing empty parts, so "a,b,," gives two accounts.
	 */
	public static String[] getCreditAccountsFromString(String bodyStr) {
		String[] normalAccounts;
		normalAccounts = bodyStr.split(",");
		return normalAccounts;
	}

	/**
	 * Reverse of getFundType(short): GB gives 2, MY gives 1, and RMB or any other type gives 0.
	 */
	public static short getFundType(Fund.FundType sValue) {
		int value = 0;
		if (sValue == Fund.FundType.GB)
			value = 2;
		else if (sValue == Fund.FundType.MY)
			value = 1;
		return (short) value;
	}

	/**
	 * One product per row via buildFwProduct.
	 */
	private static FWProduct[] buildFwProducts(TradeTable table, boolean isFund) {
		int row = table.getRow();
		FWProduct[] fwps = new FWProduct[row];
		for (int i = 0; i < row; i++) {
			FWProduct product = buildFwProduct(table, isFund, i);
			fwps[i] = product;
		}
		return fwps;
	}

	/** 移动“基金公司”字段位置到“基金名称”之后 */
	private static void reorderFundColumns(TradeTable table, boolean isFund) {
		// When the company column comes before the name column, the columns between them and the
		// name shift left by one and the company lands where the name was, right after it. For
		// example, [company, x, name, y] becomes [x, name, company, y], and every row is shifted
		// the same way. Nothing moves when the company column is missing or already after the
		// name.
		int fundNameCol = isFund ? 403 : 392;
		int fundCompCol = isFund ? 426 : 393;
		fundCompCol = table.getCol(fundCompCol);
		fundNameCol = table.getCol(fundNameCol);
		switch (fundCompCol) {
		case -1:
			return;
		}
		if (fundCompCol < fundNameCol) {
			TradeField[] fields = table.columns;
			TradeField tempField = fields[fundCompCol];
			for (int i = fundCompCol; i < fundNameCol; i++) {
				fields[i] = fields[i + 1];
			}
			fields[fundNameCol] = tempField;
			for (String[] row : table.rows) {
				String tempVal = row[fundCompCol];
				for (int i = fundCompCol; i < fundNameCol; i++) {
					row[i] = row[i + 1];
				}
				row[fundNameCol] = tempVal;
			}
		}
	}

	/**
	 * Appends the currency label for the bank's type, with RMB for anything other than GB and MY,
	 * and prefixes the main marker when isMain is set.
	 */
	private static void decorateBankName(BankInfo bi) {
		String suffixName;
		switch (bi.type) {
		case GB:
			suffixName = "(港币)";
			break;
		case MY:
			suffixName = "(美元)";
			break;
		default:
			suffixName = "(人民币)";
		}
		String bankName = bi.name + suffixName;
		bi.name = bi.isMain ? "(主)" + bankName : bankName;
	}

	/**
	 * Counts the characters after the first dot. A string without a dot returns its full length.
	 */
	private static int decimalPlaces(String number) {
		int dotIndex = number.indexOf(".");
		return number.length() - dotIndex - 1;
	}

	/**
	 * Parses the text as a short and maps it with toCmsType, so unknown codes become SZAG.
	 */
	private static AccountType parseAccountType(String number) {
		return toCmsType((short) CmsBaseTools.parseInt(number));
	}

	/**
	 * isFund selects the fund id set (402, 403, 406, 401, 426, 425) or the other one (391, 392,
	 * 389, 394, 393, 395). The remaining ids are read the same way in both cases.
	 */
	private static FWProduct buildFwProduct(TradeTable table, boolean isFund,
			int row) {
		FWProduct product = new FWProduct();
		product.code = table.getValuebyId(isFund ? 402 : 391, row);
		product.name = table.getValuebyId(isFund ? 403 : 392, row);
		product.value = table.getValuebyId(isFund ? 406 : 389, row);
		product.company = table.getValuebyId(isFund ? 401 : 394, row);
		product.companyId = table.getValuebyId(isFund ? 426 : 393, row);
		product.state = CmsBaseTools.parseInt(table.getValuebyId(isFund ? 425
				: 395, row));
		product.stateName = table.getValuebyId(147, row);
		product.availNum = table.getValuebyId(410, row);

		product.capitalization = CmsBaseTools.parseBigDecimal(
				table.getValuebyId(205, row), 0.0F);
		product.costPrice = table.getValuebyId(202, row);
		product.currNum = table.getValuebyId(413, row);
		product.profitAndLoss = CmsBaseTools.parseBigDecimal(
				table.getValuebyId(204, row), 0.0F);
		product.type = PackTool.parseProductType(table.getValuebyId(475, row));
		return product;
	}

	/** 根据分红方式字符串解析类型 */
	private static int parseProductType(String tag) {
		// Only the two exact dividend labels map to 0 and 1; an empty or any other tag gives -1.
		int productType = -1;
		if (!TextUtils.isEmpty(tag)) {
			if (tag.contentEquals("红利转股")) {
				productType = 0;
			} else if (tag.contentEquals("现金分红")) {
				productType = 1;
			}
		}
		return productType;
	}

	/**
	 * Decodes Base64 and, when zip is set, decompresses the data and trims trailing zero bytes.
	 * Each CRLF line is either "market#code" or a one-character market followed by the code.
	 * Market 0 maps to 16 when the code starts with "4" and to 2 otherwise, and market 1 maps to
	 * 1. Other markets are skipped. Any exception ends parsing and returns the stocks collected so
	 * far.
	 */
	public static ArrayList<mode.Stock> upPackOwnStock(String b64Stocks,
			boolean zip) {
		ArrayList<mode.Stock> list = new ArrayList<mode.Stock>();
		try {
			byte[] body = Base64.decode(b64Stocks);
			if (zip) {

				byte[] unzip = ZipTool.decompress(body);
				// strip trailing zero padding
				int index = unzip.length - 1;
				// The loop never looks at byte 0, so at least one byte is kept. An all-zero buffer
				// of length 4 trims to length 1.
				while (index > 0) {
					if (unzip[index] != 0)
						break;
					index--;
				}
				index++;
				if (unzip.length != index) {
					body = new byte[index];
					System.arraycopy(unzip, 0, body, 0, index);
				} else {
					body = unzip;
				}
			}
			// Decodes with the platform default charset, the same one packOwnStock uses when
			// encoding.
			String strStocks = new String(body);
			String[] items = strStocks.split("\r\n");
			int length = items == null ? 0 : items.length;
			for (int i = 0; i < length; i++) {
				if (TextUtils.isEmpty(items[i]))
					continue;
				short market;
				int marketCode = -1;
				String stockCode = null;
				// For example, "1600000" gives market 1 and code "600000", and "0000001" gives
				// market 0 and code "000001".
				int colonIndex = items[i].indexOf("#");
				if (colonIndex != -1) {
					market = (short) CmsBaseTools.parseInt(items[i].substring(0,
							colonIndex));
					stockCode = items[i].substring(colonIndex + 1);
				} else if (items[i].length() > 1) {
					market = (short) CmsBaseTools.parseInt(items[i].substring(0,
							1));
					stockCode = items[i].substring(1);
				} else {
					market = -1;
				}
				switch (market) {
				case PackTool.MARKET_TDX_SZ:
					if (!TextUtils.isEmpty(stockCode)
							&& stockCode.startsWith("4")) {
						marketCode = 16;
					} else {
						marketCode = 2;
					}
					break;
				case PackTool.MARKET_TDX_SH:
					marketCode = 1;
					break;
				case PackTool.MARKET_TDX_HK:
					// HK entries are kept only when HK sync is switched on; otherwise they are
					// skipped.
					marketCode = Tool.IsOwnStockSyncSuportHK ? 8 : -1;
					break;
				default:
					break;
				}
				if (marketCode == -1) {
					continue;
				}
				if (Tool.IsOwnStockSyncSuportHK
						&& marketCode == 8
						|| marketCode == 2
						|| marketCode == 1
						|| marketCode == 16) {
					mode.Stock stock = new mode.Stock();
					stock.setMarket((short) marketCode);
					stock.code = (stockCode);
					list.add(stock);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Produces the text that upPackOwnStock reads with zip set: CRLF lines, compressed and then
	 * Base64-encoded. Stocks on other markets are dropped.
	 */
	public static String packOwnStock(ArrayList<mode.Stock> list) {
		StringBuffer sb = new StringBuffer();
		for (mode.Stock stock : list) {
			short code;
			short market = stock.getMarket();
			// Reverses the mapping in upPackOwnStock. Markets 16 and 2 both become prefix 0 and
			// market 1 becomes prefix 1. Market 8 is written as "-1#code" when HK sync is on, and
			// left out otherwise.
			switch (market) {
			case 16:
			case 2:
				code = 0;
				break;
			case 1:
				code = 1;
				break;
			case 8:
				if (Tool.IsOwnStockSyncSuportHK) {
					code = PackTool.MARKET_TDX_HK;
				} else {
					code = -1;
				}
				break;
			default:
				code = -1;
			}
			// Codes 0 and 1 are written in the prefix form, for example "0000001\r\n"; HK in the
			// "#" form.
			if (code != -1 || market == 8 && Tool.IsOwnStockSyncSuportHK) {
				sb.append(code);
				if (code == -1)
					sb.append("#");
				sb.append(stock.code);
				sb.append("\r\n");
			}
		}
		// Encodes with the platform default charset before compressing.
		byte[] array = sb.toString().getBytes();
		byte[] zip = ZipTool.compress(array);
		return Base64.encode(zip);
	}

	/**
	 * Maps a numeric account type code to AccountType, the reverse of valueOfAccountType for the
	 * nine listed codes. Any other code gives SZAG, so an unknown code cannot be told apart from
	 * 0.
	 */
	public static com.elrotro.oper.trade.mode.AccountType toCmsType(short type) {
		com.elrotro.oper.trade.mode.AccountType ret;
		switch (type) {
		case 0:
			ret = AccountType.SZAG;
			break;
		case 1:
			ret = AccountType.SHAG;
			break;
		case 2:
			ret = AccountType.SZBG;
			break;
		case 3:
			ret = AccountType.SHBG;
			break;
		case 12:
			ret = AccountType.SBA;
			break;
		case 13:
			ret = AccountType.SBB;
			break;
		case 14:
			ret = AccountType.SBM;
			break;
		case 40:
			ret = AccountType.SHGGT;
			break;
		case 9:
			ret = AccountType.NKH;
			break;
		default:
			ret = AccountType.SZAG;
			break;
		}
		return ret;
	}
}
