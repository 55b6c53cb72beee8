/*
 * Packs a single-sign-on request body and unpacks its reply. The body is the account type,
 * account, password and request key joined with "|" and encoded as GBK. The reply is unpacked into
 * a token response.
 */
package com.elrotro.oper.trade.pack;

import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.CreditAccount;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.TradeField;

public class PackToolEx {

	/**
	 * Example: a CreditAccount gives "b|acc|pw|key" and other accounts give "a|…". A null account
	 * gives an empty body.
	 */
	public static byte[] pack(Ask.CmsTrade.SsoAsk ask,
			IAccount account) {
		StringBuffer sBuffer = new StringBuffer();
		String accountType = "a";
		if (account != null) {
			if (account instanceof CreditAccount) {
				accountType = "b";
			}
			appendField(sBuffer,accountType);
			appendField(sBuffer,account.account);
			appendField(sBuffer,account.password);
			appendField(sBuffer,ask.key);
		}
		return toGbkBytes(sBuffer);
	}

	/**
	 * Returns null if GBK encoding fails.
	 */
	private static byte[] toGbkBytes(StringBuffer sBuffer) {
		byte[] bytes = null;
		try {
			bytes = sBuffer.toString().getBytes("GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	private static void appendField(StringBuffer sBuffer, String key) {
		// The separator goes only between fields. The first field is "a" or "b", so the buffer is
		// never empty after it.
		if(sBuffer.length()>0)
			sBuffer.append("|");
		sBuffer.append(key);
	}

	public static IResponse unPack(Ask.CmsTrade.SsoAsk ask,
			TradeField[] columns, String sBody,int connId) {
		Response.SSO.TokenResponse response = (Response.SSO.TokenResponse)ask.getResponse();
		response.table.columns = columns;
		PackTool.unPackBody(response,sBody);
		// The token is copied from cookies, which PackTool.unPackBody fills.
		response.token = response.cookies;
		return response;
	}

}
