package com.elrotro.oper.trade.mode;

/**
 * 银行账户信息
 * 
 */
public class BankInfo {
	/** 银行卡号 */
	public String account;
	/** 银行代码 */
	public String code;
	/** 银行名称 */
	public String name;
	/** 资金帐号 */
	public String no;
	/** 是否为主银行 */
	public boolean isMain;
	/**
	 * Kept apart from isMain; nothing in this class keeps the two in step.
	 */
	public int mainFlag;
	/** 存取类型 */
	public Fund.FundType type;
	/** 银行密码 */
	public String inPasword;
	/** 资金帐号密码 */
	public String outPasword;
	/** 资金密码 */
	public String queryPasword;
}
