/*
 * Base exception for trade execution errors, passing its message straight to CMSExecption.
 */
package com.elrotro.oper.trade.execption;

import com.elrotro.oper.execption.CMSExecption;

/**
 * 交易过程中的执行错误
 */
public class TradeExecption extends CMSExecption {
	private static final long serialVersionUID = 8995255734172472563L;

	public TradeExecption(String msg) {
		super(msg);
	}

}
