package com.elrotro.oper.trade.mode;

/**
 * 股东信息
 * 
 */
public class ShareHolder {
	/** 股东账号 */
	public String code;
	/** 股东姓名 */
	public String name;
	/** 股东类型 */
	public AccountType type;
	/** 是否真实户            false模拟户 */
	public boolean isMajor = true;
}
