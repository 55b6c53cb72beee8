/*
 * Contract for resetting trade state, with one method and no return value.
 */
package com.elrotro.oper.trade;

public interface ITradeOper
{
	/**
	 * 重置交易状态
	 */
	public void resetTrade();
}
