/*
 * Abstract trade account that holds login credentials and session data and acts as a serverlet,
 * forwarding trade requests to an injected IServerlet. getResponse stamps the account onto each
 * ITradeAsk before delegating, so setServerlet must be called first. Bank and shareholder lists
 * are cached on the account: the getters send a request only while the cache is null. logOut and
 * clearCache empty the cache so the next call queries again.
 */
package com.elrotro.oper.trade.mode;

import android.util.SparseArray;

import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IServerlet;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.serverlet.SyncServerlet;
import com.elrotro.oper.trade.Ask;

public abstract class IAccount extends SyncServerlet {
	
	/**账号名称*/
	public String name;
	/**账号*/
	public String account;
	/**密码*/
	public String password;
	/**账号类型*/
	public AccountType type;
	public String authInfo;
	public String m_Session;
	/**匹配值*/
	public SparseArray<String> serverCache;
	/**卖出方式，沪A有值*/
	public Ask.LoginAsk.AuthMode authMode;
	/**港股通标识 1  开通*/
	public int ggtSign = 0;
	/**登陆状态*/
	public boolean isLogin;
	/**认证方式*/
	public String m_WTFS;
	/**两融账户对应的连接id*/
	public int mConnId = 0;
	/**对应的营销部*/
	public int m_SalesDepartID = 0;
	/**登录的提示*/
	public String loginTip;
	
	public Boolean hasLoginTip(){
		return loginTip != null && loginTip.length() > 0;
	}
	public void setWTFS(String wtfs){
		m_WTFS = wtfs;
	}
	
	/**注销*/
	public void logOut(){
		Ask.LogOutAsk ask = new Ask.LogOutAsk();
		ask.account = account;
		ask.password = password;
		ask.type = type;
		ask.mConnId = mConnId;
		// Credentials are copied into the request before clearCache nulls them; the local state is
		// reset even if the request below fails, since errors are only printed.
		isLogin = false;
		clearCache();
		try {
			getResponseAysn(ask, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void clearCache(){
		account = null;
		password = null;
		holders = null;
		bank = null;
	}
	
	public abstract boolean IsTypeEquals(Object obj);
	
	IServerlet serverlet;
	
	 public void setServerlet(IServerlet serverlt){
		 serverlet = serverlt;
	 }
	 
	 @Override
	public IResponse getResponse(IAsk ask) throws CMSExecption {
		 if(ask == null || !(ask instanceof Ask.ITradeAsk)){
			 throw new CMSExecption("不支持的请求类型");
		 }
		 ((Ask.ITradeAsk)ask).setAccount(this);
		 if(serverlet == null){
			 throw new CMSExecption("服务未启动");
		 }
		return serverlet.getResponse(ask);
	}

	/**银行信息缓存，每个账号有且仅有一条银行信息*/
	public BankInfo[] bank;
	/**股东信息缓存，每个账号有且仅有一条股东信息*/
	private ShareHolder[] holders;
	
	public BankInfo[] getBank(Action action){
		if(bank == null){
			Ask.BankInfoAsk ask = new Ask.BankInfoAsk();
			if(action != null){
				ask.setID(action.Id);
			}
			unDate(ask, action);
		}
		return bank;
	}
	
	public ShareHolder[] getHolder() {
		return getHolder(null);
	}
	
	/**
	 * 获取股东信息从网上
	 */
	public ShareHolder[] getHolder(Action action){
		// Sends a request only when nothing is cached; this method never assigns holders itself,
		// so it returns whatever setHolder stored, possibly still null.
		if(holders == null){
			Ask.ShareholderAsk ask = new Ask.ShareholderAsk();
			if(action != null){
				ask.setID(action.Id);
			}
			unDate(ask, action);
		}
		return holders;
	}
	
	protected void unDate(IAsk ask, Action action){
		try {
			getResponseAysn(ask, action);
		} catch (CMSExecption e) {
			e.printStackTrace();
		}
	}
	
	public void setHolder(ShareHolder[] holderArr){
		this.holders = holderArr;
	}
}
