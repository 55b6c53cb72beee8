/*
 * Trade exception for a server-side failure, always carrying one fixed message.
 */
package com.elrotro.oper.trade.execption;

/**
 * 服务器出现异常
 */
public class ServerErrorExecption extends TradeExecption {
	private static final long serialVersionUID = 4376573132090470464L;

	public ServerErrorExecption() {
		super("服务器出现异常");
	}
}
