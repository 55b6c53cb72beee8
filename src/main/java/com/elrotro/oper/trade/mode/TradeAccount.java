/*
 * Keeps an account's fund and net-worth (净值) data, plus two parameter objects filled by a chain of
 * asks. Each getter returns what is cached, or sends a query through unDate with the caller's
 * action and returns null. dealerResponse stores the arrays and raw tables from OK replies, and
 * splits one company reply into a fund list and a worth list. getResponse answers paged
 * TradeQueryAsk requests by slicing the cached tables. When a table is missing, it first fetches
 * the full list. clearCache drops the cached data so it is fetched again.
 */
package com.elrotro.oper.trade.mode;

import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;

import java.util.ArrayList;
import java.util.Calendar;

public class TradeAccount extends IAccount
{
	/**
	 * Company ids in FUND_COM_EXEP are left out of the fund company list, and ids in WORTH_COM go
	 * into the worth list, so "88" ends up only in the worth list.
	 */
	public static String FUND_COM_EXEP[] = {"88"};	// 基金
	public static String WORTH_COM[] = {"88", "98"};// 净值
	/**
	 * Type values for getTTLMode(Action, int): ALL_STATE runs the whole chain of TTL asks, and
	 * ONLY_COMPACT_STATE only the licence ask.
	 */
	public static final int ALL_STATE = 1;
	public static final int ONLY_COMPACT_STATE = 0;
	/**
	 * Created by the first getDkbMode call and kept afterwards.
	 */
	public DkbMode dkbMode;
	/** 适当性投资 为空的标志为还没有查询 */
	public TTLMode ttlMode;

	public FundAccount fAccount[];// 基金账目
	public FWProduct fFund[];// 基金
	public ArrayList<Company> fCompany;// 基金公司
	public ArrayList<Company> wCompany;// 净值公司

	public FundAccount wAccount[];// 净值账户
	public FWProduct wFund[];// 净值
	public boolean isTTLOldStateShowed;// 标示是否提示过旧用户

	public boolean isAllowTransferBetweenBank;// 允许银证
	public boolean isAllowCanBuy;// 允许理财
	public boolean isAllowFund;// 允许开基
	
	/**
	 * Raw tables kept beside the parsed arrays; getCachedResponse slices them to answer paged
	 * queries without a new request.
	 */
	public TradeTable fAccountTable;
	public TradeTable fFundTable;
	public TradeTable fCompanyTable;
	public TradeTable wAccountTable;
	public TradeTable wFundTable;
	public TradeTable wCompanyTable;

	/**
	 * Drops every cached list and table, company lists included, so the next getter or paged query
	 * goes back to the server.
	 */
	protected void clearCache() {
		super.clearCache();
		fAccount = null;
		fAccountTable = null;
		fCompany = null;
		fCompanyTable = null;
		fFund = null;
		fFundTable = null;
		wAccount = null;
		wAccountTable = null;
		wCompany = null;
		wCompanyTable = null;
		wFund = null;
		wFundTable = null;
	}
	
	/**
	 * Drops only one side's accounts and products (true for fund, false for worth); both company
	 * lists stay, since one shared query fills them.
	 */
	public void clearCache(boolean isFund) {
		if(isFund){
			fAccount = null;
			fAccountTable = null;
			fFund = null;
			fFundTable = null;
		}else{
			wAccount = null;
			wAccountTable = null;
			wFund = null;
			wFundTable = null;
		}
	}

	/**
	 * 获取大客伴侣参数
	 * @param action
	 * @return
	 */
	public DkbMode getDkbMode(Action action) {
		// dkbMode is returned at once, even while loading; action is told later, or at once with
		// null when everything is already available.
		if (dkbMode == null)
			dkbMode = new DkbMode();
		if (!dkbMode.isAvailable())
			loadDkbMode(action);
		else if (action != null)
			action.done(null);
		return dkbMode;
	}

	
	private void loadDkbMode(final Action action) {
		// Sends one ask at a time; each successful reply with at least one row loops back here,
		// and createDkbAsk picks the next missing piece from dkbMode's flags. The chain ends when
		// no ask is left (action gets null) or a reply fails or has no rows (action gets that
		// reply).
		Ask.ITradeAsk ask = createDkbAsk();
		if(ask == null){
			if(action != null) action.done(null);
			return;
		}
		unDate(ask, new Action(){
			@Override
			public void done(IResponse response) {
				super.done(response);
				if(response.isOk() && ((Response.ITradeResponse)response).table.getRow() > 0)
					loadDkbMode(action);
				else if(action != null)
					action.done(response);
			}
		});
	}
	
	/**
	 * Order: licence first, then card info, then, for an opened account only, the history; null
	 * when none of these is missing.
	 */
	private Ask.ITradeAsk createDkbAsk(){
		Ask.ITradeAsk ask = null;
		if (!dkbMode.isLicAvailable) {// 协议
			ask = new Ask.Dkb.LicAsk();
		} else if (!dkbMode.isInfoAbled) {// 相卡信息
			ask = new Ask.Dkb.DkbQueryAsk(Ask.Dkb.DkbQueryAsk.QueryType.WQSpecInfo);
		} else if (dkbMode.isOpened() && !dkbMode.isLatestAbled) {// 年费信息
			Ask.Dkb.DkbHisQueryAsk queryAsk = new Ask.Dkb.DkbHisQueryAsk(Ask.Dkb.DkbQueryAsk.QueryType.WQSpecHisProfix);
			ask = queryAsk;
			queryAsk.endDate = Calendar.getInstance();
			queryAsk.startDate = Calendar.getInstance();
			// The history window covers the 60 days up to now.
			queryAsk.startDate.add(Calendar.DAY_OF_YEAR, -60);
			queryAsk.setID("1");
			
		}
		return ask;
	}

	public TTLMode getTTLMode(final Action action) {
		return getTTLMode(action, ALL_STATE);
	}
	/**
	 * 将前台的ID透传
	 * @param action
	 * @param type
	 * @return
	 */
	public TTLMode getTTLMode(final Action action, int type) {
		if (ttlMode == null)
			ttlMode = new TTLMode();
		// With ONLY_COMPACT_STATE only the licence is asked for, and the reply goes straight to
		// action. When the licence is already there, or with ALL_STATE when ttlMode is already
		// available, nothing is sent and action is not called.
		if(type == ONLY_COMPACT_STATE){
			if (!ttlMode.isLicAvailable){
				Ask.TTL.LicAsk ask = new Ask.TTL.LicAsk();
				if(action != null) {
					ask.setID(action.Id);
				}
				unDate(ask, action);
			}
		}else if (!ttlMode.isAvailable())
			loadTtlMode(action);
		return ttlMode;
	}
	
	/**
	 * Order: licence, then compact, then mode only while riskState is 0 and the mode is not
	 * loaded; the compact and mode asks are given ttlMode.
	 */
	private Ask.ITradeAsk createTtlAsk(){
		Ask.ITradeAsk ask = null;
		// 协议
		if (!ttlMode.isLicAvailable) {
			ask = new Ask.TTL.LicAsk();
		} else if (!ttlMode.isCompactAvailable()) {
			ask = new Ask.TTL.CompactAsk();
			((Ask.TTL.CompactAsk)ask).ttlMode = ttlMode;
		} else if(ttlMode.riskState == 0 && !ttlMode.isModeAvailable){
			ask = new Ask.TTL.ModeAsk();
			((Ask.TTL.ModeAsk)ask).ttlMode = ttlMode;
		}
		return ask;
	}
	
	private void loadTtlMode(final Action action) {
		Ask.ITradeAsk ask = createTtlAsk();
		if(ask == null){
			if(action!= null) action.done(null);
			return;
		}
		unDate(ask, new Action(){
			@Override
			public void done(IResponse response) {
				super.done(response);
				// Every successful reply triggers the next ask; the last reply or a failure is
				// reported to action.
				if(response.isOk() && createTtlAsk() != null)
					loadTtlMode(action);
				else if(action!= null)
					action.done(response);
			}
		});
	}

	/**
	 * 基金公司
	 * 
	 * @return 参数为空说明正在查询
	 */
	public ArrayList<Company> getFCompanys(Action action) {
		// Returns the cached list, or null after sending the query; the reply goes to action, and
		// dealerResponse fills fCompany.
		if (fCompany != null) {
			return fCompany;
		}
		Ask.TradeQueryAsk ask = new Ask.TradeQueryAsk(Ask.TradeQueryAsk.QueryType.FQCompany);
		// 0xFFFF (65535) rows in one page asks for the whole list in one reply, which the cached
		// paging in getCachedResponse builds on.
		ask.num = 0xFFFF;
		if(action != null){
			ask.setID(action.Id);
		}
		unDate(ask, action);
		return null;
	}
	
	/**
	 * @param action
	 * @return 参数为空说明正在查询
	 */
	public FundAccount[] getFundAccounts(Action action) {
		if (fAccount != null) {
			return fAccount;
		}
			Ask.TradeQueryAsk ask = new Ask.TradeQueryAsk(Ask.TradeQueryAsk.QueryType.FQAccount);
			ask.num = 0xFFFF;
			if(action != null){
				ask.setID(action.Id);
			}
			unDate(ask, action);
		
		return null;
	}

	/**
	 * @param action
	 * @return 参数为空说明正在查询
	 */
	public FWProduct[] getFunds(Action action) {
		if (fFund != null) {
			return fFund;
		}
		Ask.TradeQueryAsk ask = new Ask.TradeQueryAsk(Ask.TradeQueryAsk.QueryType.FQFund);
		ask.num = 0xFFFF;
		if(action != null){
			ask.setID(action.Id);
		}
		unDate(ask, action);
		return null;
	}
	
	/**
	 * 净值公司
	 * 
	 * @return 参数为空说明正在查询
	 */
	public ArrayList<Company> getWCompanys(Action action) {
		if (wCompany != null) {
			return wCompany;
		}
		// Worth companies come from the same FQCompany query as fund companies; dealerResponse
		// splits the one reply into both lists.
		Ask.TradeQueryAsk ask = new Ask.TradeQueryAsk(Ask.TradeQueryAsk.QueryType.FQCompany);
		ask.num = 0xFFFF;
		if(action != null){
			ask.setID(action.Id);
		}
		unDate(ask, action);
		return null;
	}
	
	/**
	 * @param action
	 * @return 参数为空说明正在查询
	 */
	public FundAccount[] getWAccounts(Action action) {
		if (wAccount != null) {
			return wAccount;
		}
		Ask.TradeQueryAsk ask = new Ask.TradeQueryAsk(Ask.TradeQueryAsk.QueryType.WQAccoun);
		ask.num = 0xFFFF;
		if(action != null){
			ask.setID(action.Id);
		}
		unDate(ask, action);
		return null;
	}

	/**
	 * @param action
	 * @return 参数为空说明正在查询
	 */
	public FWProduct[] getWFunds(Action action) {
		if (wFund != null) {
			return wFund;
		}
		Ask.TradeQueryAsk ask = new Ask.TradeQueryAsk(Ask.TradeQueryAsk.QueryType.WQWorth);
		ask.num = 0xFFFF;
		if(action != null){
			ask.setID(action.Id);
		}
		unDate(ask, action);
		return null;
	}
	
	/**
	 * Ignores failed replies. Otherwise it stores products and accounts on the fund or worth side
	 * by the ask's query type, and any type other than FQFund or FQAccount goes to the worth side.
	 */
	protected void dealerResponse(IResponse response){
		if(!response.isOk())
			return;
		IAsk ask = response.getAsk();
		if (response instanceof Response.FWProductResponse) {
			if (((Ask.TradeQueryAsk) ask).type == Ask.TradeQueryAsk.QueryType.FQFund) {// 基金产品
				this.fFund = ((Response.FWProductResponse) response).funds;
				fFundTable  = ((Response.FWProductResponse) response).table;
			} else {
				wFund = ((Response.FWProductResponse) response).funds;
				wFundTable  = ((Response.FWProductResponse) response).table;
			}
		} else if (response instanceof Response.FWAccountResponse) {
			if (((Ask.TradeQueryAsk) ask).type == Ask.TradeQueryAsk.QueryType.FQAccount) {
				fAccount = ((Response.FWAccountResponse) response).accounts;
				fAccountTable = ((Response.FWAccountResponse) response).table;
			} else  {// WQAccoun
				wAccount = ((Response.FWAccountResponse) response).accounts;
				wAccountTable = ((Response.FWAccountResponse) response).table;
			}
		} else if(response instanceof Response.FWQCompanyResponse){
			// 拆分为基金公司和净值公司
			Company coms[] = ((Response.FWQCompanyResponse)response)
					.companys;
			if (coms ==null) {
				return;
			}
			ArrayList<Company> fundComs = new ArrayList<Company>();
			TradeTable temp2 = ((Response.FWQCompanyResponse)response).table;
			int ReduceNum = 0;
			
			TradeTable wTable = new TradeTable();
			wTable.columns = temp2.columns;
			wTable.rows = new ArrayList<String[]>();
			ArrayList<Company> worthComs = new ArrayList<Company>();
			
			// Rows are removed from the reply's table during the loop, so company i sits at row
			// i-ReduceNum. Example with ids 10, 88, 98: 10 stays as a fund company; 88 is copied
			// to wTable and removed (ReduceNum 1); 98 is copied from row 2-1=1 and kept. That
			// gives fund [10, 98] and worth [88, 98].
			for (int i = 0; i < coms.length; i++) {
				if(IsWorthCom(coms[i])){
					worthComs.add(coms[i]);
					wTable.rows.add(temp2.rows.get(i-ReduceNum));
				}
				if(IsFundCom(coms[i])){
					fundComs.add(coms[i]);
				}
				else{
					((Response.FWQCompanyResponse)response).table.rows.remove(i-ReduceNum);
					ReduceNum++;
				}
			}
			this.fCompany = fundComs;
			this.wCompany = worthComs;
			this.wCompanyTable = wTable;
			// The reply's own table, now holding only fund company rows, becomes the fund company
			// table.
			this.fCompanyTable = ((Response.FWQCompanyResponse)response).table;
		}
	}
	

	/**
	 * True when the company id matches any entry of WORTH_COM.
	 */
	protected boolean IsWorthCom(Company company){
		boolean isWorth = false;
		for (int j = 0; j < WORTH_COM.length; j++) {
			if(company.Id.contentEquals(WORTH_COM[j]))
			{
				isWorth = true;
				break;
			}
		}
		return isWorth;
	}

	/**
	 * Every company counts as a fund company unless its id is in FUND_COM_EXEP.
	 */
	protected boolean IsFundCom(Company company){
		boolean isFund = true;
		for (int j = 0; j < FUND_COM_EXEP.length; j++) {
			if(company.Id.contentEquals(FUND_COM_EXEP[j]))
			{
				isFund = false;
				break;
			}
		}
		return isFund;
	}
	
	/**
	 * 只能取已经存在的基金账户 
	 */
	public FundAccount getFundAccount(String COMPANY_ID) {
		// Returns the first account whose companyId matches; null when accounts are not loaded,
		// the id is null or nothing matches. No query is sent.
		if (fAccount != null && COMPANY_ID != null) {
			for (int i = 0; i < fAccount.length; i++) {
				if (COMPANY_ID.contentEquals(fAccount[i].companyId))
					return fAccount[i];
			}

		}
		return null;
	}
	
	/**
	 * 只能取已经存在的净值账户
	 */
	public FundAccount getWAccount(String COMPANY_ID) {
		if (wAccount != null && COMPANY_ID != null) {
			for (int i = 0; i < wAccount.length; i++) {
				if (COMPANY_ID.contentEquals(wAccount[i].companyId))
					return wAccount[i];
			}

		}
		return null;
	}

	@Override
	public IResponse getResponse(IAsk ask) throws CMSExecption {
		// TTL asks without their own ttlMode get this account's.
		if(ask instanceof Ask.TTL.TTLAsk && ((Ask.TTL.TTLAsk)ask).ttlMode == null){
			((Ask.TTL.TTLAsk)ask).ttlMode = ttlMode;
		}
		// Asks other than TradeQueryAsk get null here and go straight to the server.
		IResponse response = getCachedResponse(ask);
		if (response == null)
			response = super.getResponse(ask);
		else if (!response.isOk()) {
			IAsk firstAsk = toFirstPageAsk(ask);
			IResponse repl = super.getResponse(firstAsk);
			dealerResponse(repl);
			if(repl.isOk()){
				response = getCachedResponse(ask);
				// Falls back to the fetched reply itself if the cache still cannot answer.
				if(response == null) response = repl;
			}else{
				response = ask.getResponse();
				response.message = repl.getErrMsg();
				response.nResult = repl.nResult;
			}
		}
		return response;
	}

	/**
	 * 转化为第一页去搜索
	 * @param ask
	 * @return
	 */
	private IAsk toFirstPageAsk(IAsk ask){
		// Copies type and id into a new ask for page 0 with 65535 rows; other asks pass through
		// unchanged.
		if(ask instanceof Ask.TradeQueryAsk){
			Ask.TradeQueryAsk tradeAsk = new Ask.TradeQueryAsk(((Ask.TradeQueryAsk)ask).type);
			tradeAsk.setAccount(this);
			tradeAsk.startIndex = 0;
			tradeAsk.setID(ask.getID());
			tradeAsk.num = 0xFFFF;
			ask = tradeAsk;
		}
		return ask;
	}
	
	private IResponse getCachedResponse(IAsk ask){
		Response.TradeQueryResponse response = null;
		if(ask instanceof Ask.TradeQueryAsk){
			Ask.TradeQueryAsk tradeAsk = (Ask.TradeQueryAsk)ask;
			// startIndex counts pages, so startIndex 2 with num 20 reads rows 40 to 59.
			int num = ((Ask.TradeQueryAsk)ask).num,
				start = tradeAsk.startIndex * num;
			switch (tradeAsk.type) {
			case FQFund:
				response = (Response.TradeQueryResponse)tradeAsk.getResponse();
				if(fFundTable != null){
					// Code "0" is set only when the table is cached; otherwise the reply stays as
					// the ask created it.
					response.code = "0";
					response.table = sliceTable(start, num, fFundTable);
				}
				break;
			case FQAccount:
				response = (Response.TradeQueryResponse)tradeAsk.getResponse();
				if(fAccountTable != null){
					response.code = "0";
					response.table = sliceTable(start, num, fAccountTable);
				}
				break;
			case FQCompany:
				response = (Response.TradeQueryResponse)tradeAsk.getResponse();
				if(fCompanyTable != null){
					response.code = "0";
					response.table = sliceTable(start, num, fCompanyTable);
				}
				break;
			case WQCompany:
				response = (Response.TradeQueryResponse)tradeAsk.getResponse();
				if(wCompanyTable != null){
					response.code = "0";
					response.table = sliceTable(start, num, wCompanyTable);
				}
				break;
			case WQWorth:
				response = (Response.TradeQueryResponse)tradeAsk.getResponse();
				if(wFundTable != null){
					response.code = "0";
					response.table = sliceTable(start, num, wFundTable);
				}
				break;
			case WQAccoun:
				response = (Response.TradeQueryResponse)tradeAsk.getResponse();
				if(wAccountTable != null){
					response.code = "0";
					response.table = sliceTable(start, num, wAccountTable);
				}
				break;
			}
		}
		return response;
	}
	
	/**
	 * 按打包方式选取缓存的table中的行。(必须已经缓存某个表全量数据)
	 * @param start
	 * @param length
	 * @param table
	 * @return
	 */
	private TradeTable sliceTable(int start, int length, TradeTable table){
		// Shares the column array and the row arrays with the cached table; it stops at the
		// table's end, so a page past it comes back empty.
		TradeTable resp = new TradeTable();
		resp.columns = table.columns;
		resp.rows = new ArrayList<String[]>();
		int size = table.getRow();
		for(int i = 0; i < length && i + start < size ; i++){
			resp.rows.add(table.rows.get(start + i));
		}
		return resp;
	}

	/**
	 * instanceof is already false for null.
	 */
	public boolean IsTypeEquals(Object object) {
		return  object != null && object instanceof TradeAccount;
	}
}
