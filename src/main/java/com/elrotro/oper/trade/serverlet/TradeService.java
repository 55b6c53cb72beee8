/*
 * Routes trade requests to the base servlet and enforces a setup order. A key must be fetched and
 * the init exchange must succeed before any business request, and every request except login and
 * logout needs a logged-in account. Key and init asks skip these checks, and the Hong Kong connect
 * list needs only the key. A successful login loads the account cache, retrying up to twice. It
 * then starts background threads that fetch shareholder data and, for credit accounts, the normal
 * account state. The pack factory holds the key and init data shared by all these steps.
 */
package com.elrotro.oper.trade.serverlet;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.serverlet.CMSServerlet;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.ITradeOper;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.execption.InitFailExecption;
import com.elrotro.oper.trade.mode.CreditAccount;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.pack.ITradePack;

/**
 * 交易服务类
 * 
 */
public class TradeService extends CMSServerlet implements ITradeOper {

	public TradeService() {
	}
	
	private long timeout = 10000;
	/**
	 * True only when a pack factory exists and holds init data from a successful InitAsk.
	 */
	private boolean isInitOk(){
		ITradePack pf = (ITradePack) getPackFactory();
		return pf != null && pf.isInitOk();
	}

	@Override
	public IResponse getResponse(IAsk ask) throws CMSExecption {
		if (ask instanceof Ask.CmsTrade.KeyAsk) {
			// Key requests pass straight through, so initTrade and getGgtList can call this method
			// for a key without hitting the init check again.
			return super.getResponse(ask);
		} else if (ask instanceof Ask.CmsTrade.GgtListAsk) { // 港股通不用初始化交易
			return getGgtList((Ask.CmsTrade.GgtListAsk)(ask));
		}else if (ask instanceof Ask.CmsTrade.InitAsk) {
			return initTrade((Ask.CmsTrade.InitAsk)(ask));
		} else {// 其它的交易业务要先进行交易初始化
			// tryInit sends a fresh InitAsk. Because initTrade is synchronized, requests that
			// arrive during a running init wait for it, then get the cached success.
			if (!isInitOk() && !tryInit())
				throw new InitFailExecption();
			
			if (ask instanceof Ask.LoginAsk) { // 登陆包比较特殊
				return login((Ask.LoginAsk) ask);
			} else {
				// 不是登陆包,先检查下交易是否登录(注销包在账号注销后发出)
				IAccount account = ((Ask.ITradeAsk)ask).getAccount();
				// Other asks without a logged-in account are answered locally with code "-5" in
				// their own response object and never reach the server.
				if (!(ask instanceof Ask.LogOutAsk) && (account == null || !account.isLogin)) {
					Response.ITradeResponse resp = (Response.ITradeResponse)ask.getResponse();
					resp.code = "-5";
					resp.msg = "交易尚未登录";
					return resp;
				}
				
				return super.getResponse(ask);
			}
		}
	}
	/**
	 * 处理登陆业务
	 * @param ask
	 * @return
	 * @throws CMSExecption 
	 */
	private Response.LoginResponse login(Ask.LoginAsk ask) throws CMSExecption {
		// Calls super so the login ask itself is not held back by the logged-in check.
		final Response.LoginResponse loginResponse = (Response.LoginResponse)super.getResponse(ask);
		if (loginResponse.isOk()) {
			Response.CacheResponse cacheResponse = initCache(loginResponse.getAccount());
			// The background threads are not awaited, so login returns before their responses
			// arrive; a CMSExecption in them is only printed.
			if (cacheResponse.isOk()) {
				// 股东信息处理
				new Thread(new Runnable() {
					public void run() {
						try {
							initHolder(loginResponse.getAccount());
						} catch (CMSExecption e) {
							e.printStackTrace();
						}					
					}
				}).start();	
				
				// 如果账户类型是融资融券，初始化账户状态
				if (ask.isCredit) {
					new Thread(new Runnable() {
						public void run() {
							try {
								initNormalAccount((CreditAccount)loginResponse.getAccount());
							} catch (CMSExecption e) {
								e.printStackTrace();
							}					
						}
					}).start();	
				}
				
				loginResponse.getAccount().setServerlet(this);
			} else {
				//取消登录  
				loginResponse.code = "1";
				loginResponse.nResult = cacheResponse.nResult;
				loginResponse.msg = "[4]" + cacheResponse.getErrMsg();
				
				loginResponse.getAccount().setServerlet(this);
				loginResponse.getAccount().logOut();
			}
		}
		return loginResponse;
	}
	protected Response.CacheResponse initCache(IAccount account) throws CMSExecption {
		Ask.CacheAsk cacheAsk = new Ask.CacheAsk();
		cacheAsk.setAccount(account);
		
		Response.CacheResponse cacheResponse = (Response.CacheResponse)super.getResponse(cacheAsk);
		int numb = 2;
		while (!cacheResponse.isOk() && numb > 0) {
			// The first attempt goes through super and the retries through this.getResponse, so
			// retries also pass the init and login checks; there are at most three attempts in
			// total.
			cacheResponse = (Response.CacheResponse)getResponse(cacheAsk);
			numb--;
		}
		
		return cacheResponse;
	}
	
	/*
	 * 获股东
	 * */
	protected void initHolder(IAccount account) throws CMSExecption{
		Ask.ShareholderAsk acsk = new Ask.ShareholderAsk();
		acsk.setAccount(account);
		getResponse(acsk);
	}
	
	/*
	 * 获取普通账户信息
	 */
	protected void initNormalAccount(CreditAccount  cAccount) throws CMSExecption{
		Ask.AccountStateAsk aask = new Ask.AccountStateAsk();
		aask.type = 5;
		aask.setAccount(cAccount);
		getResponse(aask);
	}
	private boolean tryInit()throws CMSExecption {
		// Only the success flag of this new InitAsk's response is used.
		return initTrade(new Ask.CmsTrade.InitAsk()).isOk();
	}

	
	private IResponse getGgtList(final Ask.CmsTrade.GgtListAsk ask) throws CMSExecption {
		ITradePack pf = (ITradePack) getPackFactory();  // packfactory中包含交易初始化需要的信息
		if (pf == null)
			throw new CMSExecption("交易初始化失败");
		
		// Only the key is fetched here; this list does not need init data.
		if (!pf.isKeyOk()) {
			final Response.CmsTrade.KeyResponse keyResp = (Response.CmsTrade.KeyResponse) getResponse(new Ask.CmsTrade.KeyAsk());
			if (keyResp == null || !keyResp.isOk())
				throw new InitFailExecption("[0]"+keyResp.getErrMsg());
			
			pf.setKey(keyResp.key);
		}
		
		return super.getResponse(ask);
	}
	
	/**
	 * Gets the key first if needed, then sends init only once. Later calls report success without
	 * a network round trip. One setup runs at a time: a login tapped while the login view's
	 * background setup runs waits for it (both would update the shared field dictionary).
	 */
	private synchronized Response.CmsTrade.InitResponse initTrade(Ask.CmsTrade.InitAsk ask)throws CMSExecption {
		ITradePack pf = (ITradePack) getPackFactory();  // packfactory中包含交易初始化需要的信息
		if (pf == null)
			throw new CMSExecption("交易初始化失败");
		
		if (!pf.isKeyOk()) {
			final Response.CmsTrade.KeyResponse keyResp = (Response.CmsTrade.KeyResponse) getResponse(new Ask.CmsTrade.KeyAsk());
			if (keyResp == null || !keyResp.isOk())
				throw new InitFailExecption("[0]"+keyResp.getErrMsg());
			
			pf.setKey(keyResp.key);
		}
		
		if (!pf.isInitOk()) {
			// Init data is cached only on success, so a failed init is tried again on the next
			// business request.
			Response.CmsTrade.InitResponse initResp = (Response.CmsTrade.InitResponse) super.getResponse(ask);
			if (initResp.isOk()) {  // 设置交易需要的内容 缓存起来 
				pf.init(initResp.data);
			}
			return initResp;
		} else {
			Response.CmsTrade.InitResponse initResp = (Response.CmsTrade.InitResponse)ask.getResponse();
			initResp.isOk = true;
			return initResp;
		}
	}
	
	public void resetTrade() {
		ITradePack pf = (ITradePack) getPackFactory();
		if (pf != null)
			pf.setKey("");
	}
}
