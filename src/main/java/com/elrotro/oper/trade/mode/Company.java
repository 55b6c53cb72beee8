/*
 * Plain holder of a company's name and code, exposed as public mutable fields.
 */
package com.elrotro.oper.trade.mode;

public class Company {
	/** 名称 */
	public String name;
	/** 代码 */
	public String Id;
}
