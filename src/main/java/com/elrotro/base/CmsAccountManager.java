/*
 * Single shared registry of trade and credit accounts plus the current one. addAccount first
 * purges stale and duplicate entries through removeAccount, then appends the account and makes it
 * current. Filtered lookups check the current account first, then the rest in list order, and only
 * logged-in accounts pass isFliter.
 */
package com.elrotro.base;

import com.elrotro.oper.trade.mode.CreditAccount;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.page.trade.base.IAccountFliter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要存放所有登录的帐号，并统一管理
 */
public class CmsAccountManager {

	public static final String ADD_ACCOUNT = "添加新的帐号";
	
	//所有帐号都放在一个集合里； add 或 remove 的时候 需要注意 重组集合的整理，完成整理在放到 accounts
	private List<IAccount> accounts = new ArrayList<IAccount>();
	private static CmsAccountManager instance;
	private CmsAccountManager(){};

	private IAccount currAccount;

	public static CmsAccountManager getInstance(){
		if (instance == null)
			instance = new CmsAccountManager();
		return instance;
	}

	/**
	 * 获得当前选中的帐号
	 * */
	public IAccount getCurrAccount(){
		return currAccount;
	}
	/**
	 * 由 帐号 获得 账户
	 * */
	public IAccount getAccount(String account){
		for(IAccount acc:accounts){
			// Matches by account string regardless of login state and returns the first match, or
			// null.
			if (acc.account.contentEquals(account)) {
				return acc;
			}
		}
		return null;
	}
	
	/**
	 * 判断 accounts 是否包含  账号 defAccount
	 * 
	 * @param defAccount 账号
	 * */
	public boolean contains(String defAccount) {
		for (IAccount account: accounts) {
			// Only logged-in accounts count here, unlike getAccount(String).
			if (account.isLogin && account.account.contentEquals(defAccount))
				return true;
		}
		return false;
	}

	/**
	 * 判断 当前帐号是否登陆
	 * */
	public boolean isLogin(){
		IAccount acc = getCurrAccount();
		if (acc == null)
			return false;
		else
			return acc.isLogin;
	}
	
	/**
	 * 新增一个帐号 到 集合中去
	 * */
	public void addAccount(IAccount acc){
		removeAccount(acc);
		accounts.add(acc);
		currAccount = acc;
	}

	/**
	 * 设置当前帐号（仅限集合中已有的帐号）
	 * */
	public void setCurrAccount(IAccount acc){
		if(accounts.contains(acc))
			currAccount = acc;
	}
	
	/**
	 * 删除 指定的帐号
	 * */
	public boolean removeAccount(IAccount account) {
		for (int i = 0; i < accounts.size(); i++) {
			IAccount acc =  accounts.get(i);
			// && binds tighter than ||, so an entry is dropped if it is the same object, is not
			// logged in, or shares the account string with a logged-in argument; i-- keeps the
			// index on the element that shifted into place.
			if (acc == account || !acc.isLogin ||  account.isLogin && acc.account.contentEquals(account.account)){
				accounts.remove(i);
				i--;
			}
		}

		return accounts.remove(account);
	}
	
	/**获得集合*/
	public List<IAccount> getAccounts(){
		return accounts;
	}
	/**
	 * 根据过滤条件得到集合，1 为交易帐号，2 为两融帐号；example getAccounts(1 | 2)  得到交易或两融的集合
	 * */
	public ArrayList<IAccount> getAccounts(int fliter){
		ArrayList<IAccount> otherAccounts = new ArrayList<IAccount>();
		//首先添加当前帐号
		IAccount acc = currAccount;
		// With fliter Normal|Credit and a logged-in current trade account, that account comes
		// first, then every other matching account in list order; a null or logged-out current
		// account is skipped.
		if(isFliter(acc, fliter)){otherAccounts.add(acc);}
		for(int i = 0,count = accounts.size();i<=count-1;i++){
			acc = accounts.get(i);
			if (acc != currAccount) { //非当前账户
				if (isFliter(acc, fliter)) {
					otherAccounts.add(acc);
				}
			}
		}
		return otherAccounts;
	}
	
	public IAccount getAccount(int fliter){
		IAccount acc = currAccount;
		//当前帐号不符合过滤条件时，查找其他帐号
		if(isFliter(acc, fliter)){} 
		else{
			for(int i = 0, count = accounts.size();i<=count-1;i++){
				acc = accounts.get(i);
				if (acc != currAccount) { //非当前账户
					if (isFliter(acc, fliter)) {
						return acc;
					}
				}
			}
			return null;
		}
		
		return acc;
	}
	
	public static boolean isFliter(IAccount acc, int fliter) {
		if (acc == null || !acc.isLogin)
			return false;
		// Each flag is tested as a bit mask, so a combined fliter accepts either type.
		if (acc instanceof TradeAccount && 
				(fliter & IAccountFliter.Normal) == IAccountFliter.Normal) 
			return true;
		if (acc instanceof CreditAccount &&
				(fliter & IAccountFliter.Credit) == IAccountFliter.Credit)
			return true;
		return false;
	}

}
