/*
 * Trade exception signalling that the requested trade is not logged in, with a fixed message.
 */
package com.elrotro.oper.trade.execption;

/**
 * 请求的交易还没有登录
 */
public class NotLoginExecption extends TradeExecption {
	private static final long serialVersionUID = 3910157910156983773L;

	public NotLoginExecption() {
		super("交易未登录");
	}
}
