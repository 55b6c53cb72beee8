/*
 * Credit-trading account whose IsTypeEquals accepts any CreditAccount instance and which keeps the
 * linked normal account numbers by array reference.
 */
package com.elrotro.oper.trade.mode;

public class CreditAccount extends IAccount {

	@Override
	public boolean IsTypeEquals(Object obj) {
		return obj != null && obj instanceof CreditAccount;
	}

	/** 对应的普通两融账户*/
	protected String[] normalAccounts;
	
	public void setNormalAccounts(String[] src){
		this.normalAccounts = src;
	}
	
	public String[] getNormalAccounts(){
		return this.normalAccounts;
	}
}
