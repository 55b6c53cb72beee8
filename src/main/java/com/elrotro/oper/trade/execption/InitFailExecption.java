/*
 * Trade exception for failed trade initialisation, with a fixed default message or caller-supplied
 * text.
 */
package com.elrotro.oper.trade.execption;

/**
 * 交易初始化失败
 */
public class InitFailExecption extends TradeExecption {
	private static final long serialVersionUID = 5370257955695351765L;

	public InitFailExecption(){
		super("[1]交易初始化失败");
	}
	
	public InitFailExecption(String msg) {
		super(msg);
	}
}
