package com.elrotro.oper.trade.mode;

/**
 * Plain holder with public fields and no checks.
 */
public class FundAccount {
	/** 账号 */
	public String account;
	/** 名称 */
	public String name;
	/** 公司名称 */
	public String company;
	/** 公司代码 */
	public String companyId;
	/** 始创 */
	public String Id;
}
