/*
 * Contract for pages that choose accounts by a filter value (Normal, Credit or All), expose the
 * matching account or accounts, and react when the account changes.
 */
package com.elrotro.page.trade.base;

import com.elrotro.oper.trade.mode.IAccount;

import java.util.List;

public interface IAccountFliter {

	public static final int Normal = 1;

	public static final int Credit = 2;

	public static final int All = 3;

	public IAccount getSupportAccount();

	public List<IAccount> getSupportAccounts();

	public void OnAccountChanged(IAccount account);
}
