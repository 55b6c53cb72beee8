package com.elrotro.oper.trade.mode;

/**
 * rTag starts at 0 when no tag has been set.
 */
public class CreditHolder {
	/**账户代码*/
	public String code;
	/**账户类型*/
	public AccountType type;
	/**限制代码*/
	public String XWCode;
	/**限制代码类型*/
	public int rTag = 0;
}
