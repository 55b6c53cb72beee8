/*
 * Drives the stock trading home screen. It builds four tabbed menus (stock, fund, wealth and TTL)
 * and turns a chosen menu id into either a hybrid web page or a trade control made in newHolder.
 * It also keeps a currency-switchable fund summary current. Fund data flows from requestFunds
 * through getData and dealResponse into setFunds, which rebuilds currencyNames and refreshes the
 * summary, so funds, currencyNames and currencyIndex are shared state across those steps. TTL ids
 * first pass through loadTtlState, which may defer the click through one reused MenuActionRunner
 * that re-enters doMenuClick later. initViews must run before any fund or currency method, since
 * they use the views and name strings it sets.
 */
package com.elrotro.view.trade.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.IViewChangeLisener;
import com.elrotro.base.PageDataGeter;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.Fund;
import com.elrotro.oper.trade.mode.TTLMode;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.page.CmsBaseAsyncTask;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.page.webview.CmsHybirdPage;
import com.elrotro.protocol.AsyncTaskCallbackAdapt;
import com.elrotro.protocol.IDataChangedListener;
import com.elrotro.system.tool.Util;
import com.elrotro.view.custom.CmsCheckedTextView;
import com.elrotro.view.trade.ICmsTradeControl;
import com.elrotro.view.trade.stock.CmsChangePasswordHolder;
import com.elrotro.view.trade.stock.CmsTradeTrustView;
import com.elrotro.view.trade.stock.fund.FApplyHolder;
import com.elrotro.view.trade.stock.fund.FBounsHolder;
import com.elrotro.view.trade.stock.fund.FFedeptionHolder;
import com.elrotro.view.trade.stock.fund.FFixedOpenHolder;
import com.elrotro.view.trade.stock.fund.FOpenHolder;
import com.elrotro.view.trade.stock.fund.FTransferHolder;
import com.elrotro.view.trade.stock.hkstock.BehaviorHolder;
import com.elrotro.view.trade.stock.hkstock.TrustHolder;
import com.elrotro.view.trade.stock.hkstock.VoteHolder;
import com.elrotro.view.trade.stock.other.CmsFundMPView;
import com.elrotro.view.trade.stock.other.CmsFundPRView;
import com.elrotro.view.trade.stock.table.CmsHisQueryHolder;
import com.elrotro.view.trade.stock.table.CmsQueryHolder;
import com.elrotro.view.trade.stock.table.ITradeQueryHolderListener;
import com.elrotro.view.trade.stock.table.TradeQueryHolderListener;
import com.elrotro.view.trade.stock.transfer.CmsCollectToBankHolder;
import com.elrotro.view.trade.stock.transfer.CmsTransferBetweenBankHolder;
import com.elrotro.view.trade.stock.transfer.CmsTransferHolder;
import com.elrotro.view.trade.stock.transfer.CmsTransferQueryHolder;
import com.elrotro.view.trade.stock.ttl.BoundSetHolder;
import com.elrotro.view.trade.stock.ttl.CmsStateHolder;
import com.elrotro.view.trade.stock.ttl.CompactHolder;
import com.elrotro.view.trade.stock.ttl.CompactSignHolder;
import com.elrotro.view.trade.stock.ttl.ICallBackListener;
import com.elrotro.view.trade.stock.ttl.ICmsStateListener;
import com.elrotro.view.trade.stock.ttl.SetHolder;
import com.elrotro.view.trade.stock.ttl.TQuickHolder;
import com.elrotro.view.trade.stock.worth.WContractSignHolder;
import com.elrotro.view.trade.stock.worth.WDeclarationSignHolder;
import com.elrotro.view.trade.stock.worth.WDepositSetHolder;
import com.elrotro.view.trade.stock.worth.WProductListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds stock, fund, wealth and TTL menus to TradeHomeHolder, and listens for data changes so the
 * holders it creates can ask it to reload funds (see DataChanged).
 */
public class StockHomeHolder extends TradeHomeHolder implements IDataChangedListener {

	/**
	 * Menu ids, added to the base set. doMenuClick, newHolder, setState and ColumnSetup all switch
	 * on or key by these int values, so a case label or SparseArray lookup matches by value, not
	 * by constant name.
	 */
	public static class MenuAction extends TradeHomeHolder.MenuAction {
		/**
		 * 买入
		 */
		public final static int Buy = 6417;
		/**
		 * 卖出
		 */
		public final static int Sell = 6418;
		/**
		 * 撤单
		 */
		public final static int Cancle = 4609;
		/**
		 * 持仓
		 */
		public final static int Position = 4610;
		/**
		 * 资金查询
		 */
		public final static int Capital = 4611;
		/**
		 * 当日委托
		 */
		public final static int TodayTrust = 4612;
		/**
		 * 当日成交
		 */
		public final static int TodayDeal = 4613;
		/**
		 * 历史委托
		 */
		public final static int HisTrust = 4865;
		/**
		 * 历史成交
		 */
		public final static int HisDeal = 4866;
		/**
		 * 资金流水
		 */
		public final static int CapitalFlow = 4867;
		/**
		 * 配号查询
		 */
		public final static int Distribution = 4868;
		public final static int Stock = 0x1000;
		public final static int Fund = 0x2000;
		public final static int Worth = 0x3000;
		/**
		 * 基金认购
		 */
		public final static int FSubscribe = 8465;
		/**
		 * 基金申购
		 */
		public final static int FPurchase = 8466;
		public final static int FOpen = 8464;
		/**
		 * Built in newHolder as FFixedOpenHolder with its default type; WFixedOpen builds the same
		 * holder after setType(0x200).
		 */
		public final static int FFixedOpen = 8468;
		/**
		 * 基金赎回
		 */
		public final static int FRedemption = 8469;
		/**
		 * 基金转换
		 */
		public final static int FTransfer = 8471;
		/**
		 * Built as FBounsHolder; WBonusSet reuses that holder with setType(0x200).
		 */
		public final static int FBonusSet = 8472;
		/**
		 * 基金分额-定期定额查询
		 */
		public final static int FQFixed = 8704;
		/**
		 * 基金分额-基金份额
		 */
		public final static int FQShare = 8705;
		/**
		 * 基金分额-基金代码
		 */
		public final static int FQFund = 8706;
		/**
		 * 基金分额-基金公司
		 */
		public final static int FQCompany = 8707;
		/**
		 * 基金分额-基金账号
		 */
		public final static int FQAccount = 8708;
		/**
		 * 基金分额-成交查询
		 */
		public final static int FQDeal = 8965;
		/**
		 * 基金分额-当日委托
		 */
		public final static int FQTrust = 8710;
		/**
		 * 基金分额-历史委托
		 */
		public final static int FQHisTrust = 8960;
		/**
		 * 基金分额-非交易当日委托
		 */
		public final static int FQTrustOnNonTrustDay = 8711;
		/**
		 * 基金分额-非交易历史委托
		 */
		public final static int FQHisTrustOnNonTrustDay = 8961;
		
		/**
		 * 风险评测信息
		 */
		public final static int FQRiskEvaluation = 8712;

		public final static int WFixedOpen = 12567;
		/**
		 * 理财分红设置
		 */
		public final static int WBonusSet = 12568;
		/**
		 * 理财定额查询
		 */
		public final static int WQFixed = 12801;
		/**
		 * 理财份额查询
		 */
		public final static int WQShare = 12802;
		/**
		 * 理财代码查询
		 */
		public final static int WQWorth = 12806;
		/**
		 * 理财公司查询
		 */
		public final static int WQCompany = 12804;
		/**
		 * 理财账号查询
		 */
		public final static int WQAccoun = 12805;
		/**
		 * 理财成交查询
		 */
		public final static int WQDeal = 13057;
		/**
		 * 理财当日委托
		 */
		public final static int WQTrust = 12803;
		/**
		 * 理财历史委托
		 */
		public final static int WQHisTrust = 13056;
		/**
		 * 理财开户
		 */
		public final static int WOpen = 12560;
		/**
		 * 理财参与
		 */
		public final static int WParticipate = 12561;
		/**
		 * 理财退出
		 */
		public final static int WQuit = 12562;
		public final static int WTransfer = 12563;
		/**
		 * 理财撤单
		 */
		public final static int WWithdrawal = 12800;
		/**
		 * Has no case in newHolder, so it reaches super.newHolder; ColumnSetup registers its
		 * label, the shared trustHead columns, the FWithdrawal query type and a withdraw listener
		 * created with true.
		 */
		public final static int FWithdrawal = 8713;
		/**
		 * 基金撤单
		 */
		public final static int FundPRCancle = 4615;
		/**
		 * 查询新股申购额度
		 */
		public final static int IPOLimitQuery = 4616;
		/**
		 * 测评结果（查询客户的风险评测信息）
		 */
		public final static int QuestionQuery = 4617;
		/**
		 * 银证转账
		 */
		public final static int Transfer = 4355;
		/**
		 * 转账查询
		 */
		public final static int HisTransfer = 4356;
		/**
		 * 资金明细
		 */
		public final static int BankCapital = 4614;
		/**
		 * 资金调拨
		 */
		public final static int TransferBetweenBank = 4357;
		/**
		 * 资金归集
		 */
		public final static int CollectToBank = 4358;
		/**
		 * 修改密码
		 */
		public final static int ChangeFPassword = 4359;
		/**
		 * 交易所基金申赎
		 */
		public final static int FundPR = 4371;
		/**
		 * 基金分拆/合并
		 */
		public final static int FundMP = 4373;
		/**
		 * 资金限制
		 */
		public final static int FundLimit = 4360;
		/**
		 * 网络投票
		 */
		public final static int WebVote = 4362;
		/**
		 * 小额贷
		 */
		public final static int MiniLent = 4361;
		/**
		 * 问卷调查
		 */
		public final static int Questionnarie = 4360;
		/**
		 * OTC
		 */
		public final static int OTC = 4363;
		
		//理财合同管理
		/**
		 * 理财合同列表
		 */
		public final static int WContractList = 12553;
		/**
		 * 理财声明列表
		 */
		public final static int WDeclarationList = 12554;
		/**
		 * 签署理财合同
		 */
		public final static int WContractSign = 12564;
		/**
		 * 签署理财声明
		 */
		public final static int WDeclarationSign = 12565;
		/**
		 * 理财签约资产管理
		 */
		public final static int WDepositSet = 12566;
		//港股通
		public final static int HKStock = 20480;
		/**
		 * 港股通 ids. The query ones (capital, position, trust, deal, cancel, vote and behavior
		 * queries) get their columns and query types from ColumnSetup. HKBuy, HKSell, HKSellEx,
		 * HKVote and HKBehavior build holders in newHolder, and HKOpen and HKTest open hybrid
		 * pages in doMenuClick.
		 */
		public final static int HKCapital = 20995;
		public final static int HKPosition = 20994;
		public final static int HKTodayTrust = 20996;
		public final static int HKTodayDeal = 20997;
		public final static int HKHisTrust = 21249;
		public final static int HKHisDeal = 21250;
		public final static int HKVote = 20758;
		public final static int HKBehavior = 20759;
		public final static int HKCancle = 20993;
		/**
		 * HKBuy and HKSell share one TrustHolder branch and differ only by setIsBuy; HKSellEx is a
		 * sell with setIsOddLot(true).
		 */
		public final static int HKBuy = 22801;
		public final static int HKSell = 22802;
		public final static int HKSellEx = 22803;
		public final static int HKOpen = 20756;
		public final static int HKTest = 20757;
		public final static int HKVoteQuery = 20998;
		public final static int HKBehaviorQuery = 20999;
		public final static int HKVoteHisQuery = 21251;
		public final static int HKBehaviorHisQuery = 21252;
		//天添利
		/**
		 * 天添利
		 */
		public final static int TTL = 0x4000;
		/**
		 * 开通/终止
		 */
		public final static int TSet = 16657;
		/**
		 * 合同查阅
		 */
		public final static int TCompart = 16659;
		/**
		 * 预约取款设置
		 */
		public final static int TBoundSet = 16658;
		/**
		 * 快速取款
		 */
		public final static int TQuick = 16660;
	}
	
	/***
	 * 动作转换辅助
	 */
	private static final class MenuActionRunner implements IAction<Boolean> {
		/**
		 * Screen whose doMenuClick is run again when the deferred action fires.
		 */
		private TradeHomeHolder host;
		/**
		 * Menu id and intent of the latest request; prepareMenuAction overwrites both on every
		 * call, so a late callback replays whatever was asked for last.
		 */
		public  int actionId;
		public Intent intent;
		/**
		 * Ignores the Boolean and replays the stored click; loadTtlState and checkQuickState call
		 * it with null once the data it waited for has arrived.
		 */
		@Override
		public void done(Boolean arg) {
			runAction(arg);
		}
		public MenuActionRunner(TradeHomeHolder  host){
			this.host = host;
		}
		/**
		 * Re-entering doMenuClick repeats its TTL checks, which pass at once if the state has
		 * loaded by now.
		 */
		public void runAction(Boolean result) {
			host.doMenuClick(actionId, intent);
		}
	}

	/**
	 * Position in currencyNames of the currency shown in the summary bar; setFunds clamps it when
	 * the list shrinks, e.g. index 2 with a one-entry list becomes 0.
	 */
	private int currencyIndex = 0;
	/**
	 * -1 means no tab is checked yet, so the first selectTab(0) differs from it and always runs;
	 * setTabChecked(-1, false) hits its default branch and does nothing.
	 */
	private int currentTab = -1;
	
	public StockHomeHolder(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Intent intent) {
		super.onCreate(intent);
		// Tab 0 loads the stock menu into the adapter, then the position query opens as the first
		// page.
		selectTab(0);
		onMenuClick(MenuAction.Position);
	}

	@Override
	protected void creatView() {
		// The layout must contain every id looked up in initViews and initMenu (fund_table, the
		// four textView_mon views, fund_button, the four buttons and four tabs), or the following
		// calls fail with a NullPointerException.
		mtradeView = getViewById(R.layout.trade_home_ex);
		initViews();
	}

	@Override
	protected void initMenu() {
		super.initMenu();
		// StockMenu fixes here, once, whether the 多银行存管 group is built, from the account's
		// isAllowTransferBetweenBank flag; a null account yields no group.
		stockMenu = new StockMenu(isMultiBankAllowed());
		// A ggtSign of 1 turns on the full 港股通 submenu; otherwise only the self-open and test
		// entries appear, and only when UtilTools.IsGGT shows the group at all.
		stockMenu.setGgtEnabled(mAccount != null && mAccount.ggtSign == 1);
		fundMenu = new FundMenu();
		wealthMenu = new WealthMenu();
		ttlMenu = new TtlMenu();
		
		((Button)(mtradeView.findViewById(R.id.button_buy))).setOnClickListener(getOnClickListener());
		((Button)(mtradeView.findViewById(R.id.button_sell))).setOnClickListener(getOnClickListener());
		((Button)(mtradeView.findViewById(R.id.button_cancle))).setOnClickListener(getOnClickListener());
		((Button)(mtradeView.findViewById(R.id.button_position))).setOnClickListener(getOnClickListener());

		tabButton1 = (CmsCheckedTextView) mtradeView
				.findViewById(R.id.tab_btn1);
		tabButton1.setOnClickListener(this.getOnClickListener());
		tabButton2 = (CmsCheckedTextView) mtradeView
				.findViewById(R.id.tab_btn2);
		tabButton2.setOnClickListener(this.getOnClickListener());
		tabButton3 = (CmsCheckedTextView) mtradeView
				.findViewById(R.id.tab_btn3);
		tabButton3.setOnClickListener(this.getOnClickListener());
		tabButton4 = (CmsCheckedTextView) mtradeView
				.findViewById(R.id.tab_btn4);
		tabButton4.setOnClickListener(this.getOnClickListener());
		// Fills the adapter with the stock list before any tab is chosen; selectTab(0) in onCreate
		// then sets the same list again.
		mMenuAdapter.setData(stockMenu.getMenus());
	}

	/**
	 * Routes the summary table, the four shortcut buttons and the four tabs; any other id goes to
	 * the base class so its own controls keep working.
	 */
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.fund_table:
			showFundDialog();
			break;	
		case R.id.button_buy:
			onMenuClick(MenuAction.Buy);
			break;
		case R.id.button_sell:
			onMenuClick(MenuAction.Sell);
			break;
		case R.id.button_cancle:
			onMenuClick(MenuAction.Cancle);
			break;
		case R.id.button_position:
			onMenuClick(MenuAction.Position);
			break;
		case R.id.tab_btn1:
			selectTab(0);
			break;
		case R.id.tab_btn2:
			selectTab(1);
			break;
		case R.id.tab_btn3:
			selectTab(2);
			break;
		case R.id.tab_btn4:
			selectTab(3);
			break;
			default:
				super.onViewClick(v);
		}

	}
	private void showFundDialog() {
		new AlertDialog.Builder(mContext).setView(buildFundDetailView())
				.setTitle("资金明细").setPositiveButton("确定", null).show();
	}
	
	/**
	 * Inflates a new detail view on each call for the chosen currency. The name at currencyIndex
	 * is matched case-insensitively against the GB and MY names, anything else counts as RMB, and
	 * findFund picks that entry. With no fund of that type, only the name is set and the value
	 * fields keep the layout's defaults.
	 */
	private View buildFundDetailView() {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.fund_detail, null, true);
		String cyName = currencyNames.get(currencyIndex);
		((TextView) view.findViewById(R.id.fund_name))
				.setText(cyName);
		Fund.FundType type = Fund.FundType.RMB;
		if(gbName.equalsIgnoreCase(cyName)){
			type = Fund.FundType.GB;
		}else if(myName.equalsIgnoreCase(cyName)){
			type = Fund.FundType.MY;
		}
		Fund fund = findFund(type);
		if(fund != null){
			((TextView) view.findViewById(R.id.fund_yue))
			.setText(UtilTools.FloatToString(fund.balance));
			TextView view1 = ((TextView) view.findViewById(R.id.fund_fdyk));
			view1.setText(UtilTools.FloatToString(fund.profitAndLoss));
			
			// Colors the profit by its sign, e.g. profitAndLoss -12.5 gives down_color and 0 gives
			// text_color_1.
			view1.setTextColor(mContext.getResources().getColor(profitColorRes(fund.profitAndLoss.floatValue())));
			((TextView) view.findViewById(R.id.fund_kqzj))
			.setText(UtilTools.FloatToString(fund.desirableFund));
			((TextView) view.findViewById(R.id.fund_kyzj))
			.setText(UtilTools.FloatToString(fund.availFund));
			((TextView) view.findViewById(R.id.fund_zzc))
			.setText(UtilTools.FloatToString(fund.totalAssets));
			((TextView) view.findViewById(R.id.fund_zxsz))
			.setText(UtilTools.FloatToString(fund.capitalization));
		}
		return view;
	}
	/**
	 * Maps a value's sign to a color resource: positive gives up_color, negative gives down_color,
	 * zero gives text_color_1.
	 */
	private int profitColorRes(float v){
		return v > 0 ? R.color.up_color:(v < 0?R.color.down_color:R.color.text_color_1);
	}
	/**
	 * Funds are fetched only when isTrust() is false; onActive uses the same guard, so both
	 * refresh paths behave alike.
	 */
	@Override
	protected void flashData() {
		super.flashData();
		if(!isTrust()){
			requestFunds();
		}
	}
	@Override
	public void onActive() {
		super.onActive();
		if(!isTrust()){
			requestFunds();
		}
	}
	/**
	 * Receives every reply that getData routes without an Action, which in this class is only the
	 * fund request. The nav progress started in requestFunds ends whether or not the reply is OK,
	 * and only an OK reply replaces the fund list.
	 */
	@Override
	public void dealResponse(IResponse res){
		if(res instanceof Response.FundResponse){
			if(mNavBarController != null){
				mNavBarController.endNavProgress();
			}
			if(res.isOk()){
				Response.FundResponse r = (Response.FundResponse)res;
				setFunds(r.fund);
			}
		}
	}
	/**
	 * Handles ids that need work before the base runs: web-backed items open a hybrid page, and
	 * TTL items wait for loaded TTL state. Every case that breaks, the hybrid ones included, still
	 * reaches super.doMenuClick at the end; only the early returns skip it.
	 */
	@Override
	protected void doMenuClick(int position, Intent intent) {
		switch (position) {
		case MenuAction.MiniLent://小额贷
			Intent intentMinilent = new Intent();
			intentMinilent.putExtra("title", "示例小额贷");
			// UtilTools.isTradeTest picks the test endpoint over the production one; each hybrid
			// case below makes the same choice.
			if(UtilTools.isTradeTest){
				intentMinilent.putExtra("url", appendAccountParam("http://wx.broker.example:8212/BaseController/index?method=MicroLoan&channel=0"));
			}else{
				intentMinilent.putExtra("url", appendAccountParam("https://wx.broker.example:8212/BaseController/index?method=MicroLoan&channel=0"));
			}
			// n_sso tells the hybrid page which SsoMode to use and is passed as the enum's
			// ordinal, so reordering SsoMode changes what this value means.
			intentMinilent.putExtra("n_sso", CmsHybirdPage.SsoMode.Hybird.ordinal());
			CmsWndFactory.createPage(this.mContext, intentMinilent,
					CmsPageManager.CmsSinglePage.Cms_Page_HybirdPageEx);
			break;
		case MenuAction.WebVote:
			Intent intentWebVote = new Intent();
			intentWebVote.putExtra("title", "网络投票");
			if (UtilTools.isTradeTest) {
				intentWebVote.putExtra("url", appendAccountParam("http://wx.broker.example:8888/BaseController/index?method=NetVoting&channel=0"));
			}else{
				intentWebVote.putExtra("url", appendAccountParam("https://wx.portal.example/BaseController/index?method=netvoting&channel=0"));
			}
			
			intentWebVote.putExtra("n_sso", CmsHybirdPage.SsoMode.Hybird.ordinal());
			CmsWndFactory.createPage(mContext, intentWebVote,
					CmsPageManager.CmsSinglePage.Cms_Page_HybirdPageEx);
			break;
		case MenuAction.OTC:
			Intent intent1 = new Intent();
			intent1.putExtra("title", "OTC");
			if(UtilTools.isTradeTest){
				intent1.putExtra("url",appendAccountParam("http://wx.broker.example:9001/mobile/otc/index?client=1"));
			}else{
				intent1.putExtra("url",appendAccountParam("https://wx.broker.example:8888/BaseController/index?method=OTC&channel=0"));
			}
			
			intent1.putExtra("n_sso", CmsHybirdPage.SsoMode.Hybird.ordinal());
			CmsWndFactory.createPage(mContext, intent1, CmsPageManager.CmsSinglePage.Cms_Page_HybirdPageEx);
			break;
			
		// Unlike the other hybrid cases, this URL gets no khh account parameter, and it uses
		// SsoMode.Param_Old with Cms_Page_HybirdPage.
		case MenuAction.HKOpen:
			Intent kaihutong=new Intent();
			kaihutong.putExtra("title", "港股通自助开通");
			
			if (UtilTools.isTradeTest) {
				kaihutong.putExtra("url","http://wx.broker.example:9001/enet/mobileapp/bizfunc?id=310&showtitle=false");
			}else{
				kaihutong.putExtra("url","https://kh.broker.example/enet/mobileapp/bizfunc?id=310&showtitle=false");
			}
			kaihutong.putExtra("n_sso", CmsHybirdPage.SsoMode.Param_Old.ordinal());
			CmsWndFactory.createPage(mContext, kaihutong, CmsPageManager.CmsSinglePage.Cms_Page_HybirdPage);
			break;
		case MenuAction.HKTest:
			Intent intentHKTest = new Intent();
			intentHKTest.putExtra("title", "港股通业务考试");
			if (UtilTools.isTradeTest) {
				intentHKTest.putExtra("url",appendAccountParam("http://203.0.113.10:8080/mobilewj/index.html?btype=4&stype=6&op=1&showtitle=false"));
			}else{
				intentHKTest.putExtra("url",appendAccountParam("https://wj.broker.example/mobilewj/index.html?btype=4&stype=6&op=1&showtitle=false&r_url="));
			}
			intentHKTest.putExtra("n_sso", CmsHybirdPage.SsoMode.Hybird.ordinal());
			CmsWndFactory.createPage(mContext, intentHKTest, CmsPageManager.CmsSinglePage.Cms_Page_HybirdPage);
			break;
		// FundLimit has the same value, 4360, so the 资金额度限制 and 开始测评 menu items also land on this
		// branch and open the risk questionnaire page.
		case MenuAction.Questionnarie:
			Intent intentQuestion = new Intent();
			intentQuestion.putExtra("title", "风险测评");
			if (UtilTools.isTradeTest) {				
				intentQuestion.putExtra("url",appendAccountParam("http://203.0.113.10:8080/mobilewj/index.html?btype=4&stype=1&op=1&showtitle=false"));
			}else{
				intentQuestion.putExtra("url",appendAccountParam("https://wj.broker.example/mobilewj/index.html?btype=4&stype=1&op=1&showtitle=false&r_url="));
			}
			intentQuestion.putExtra("n_sso", CmsHybirdPage.SsoMode.Hybird.ordinal());
			CmsWndFactory.createPage(mContext, intentQuestion, CmsPageManager.CmsSinglePage.Cms_Page_HybirdPage);
			break;
		// All four TTL ids need TTL state first. loadTtlState receives the shared runner. If the
		// state is not yet available it returns false, the click ends here, and the runner replays
		// this same id through doMenuClick once the state arrives.
		case MenuAction.TSet:
		case MenuAction.TBoundSet:
		case MenuAction.TQuick:
		case MenuAction.TCompart:{
			if(loadTtlState(prepareMenuAction(position, intent))){
				// Quick withdrawal also needs riskState 0 and iState 2; any other pair shows a
				// prompt that offers the TSet menu, and the click stops.
				if(MenuAction.TQuick == position){
					if(ttlMode.riskState == 0 && ttlMode.iState == 2){
						IAction<?> action = prepareMenuAction(position, intent);
						//快速取款，重新检查一下状态
						if(!checkQuickState(action)){
							// False means the quick-withdraw info is still loading (the runner
							// replays the click later) or is unsupported (a message was shown), so
							// the base must not open the page yet.
							return;
						}
					}else{
						new AlertDialog.Builder(mContext)
				        .setTitle("快速取款")
				        .setMessage("您尚未开通天添利保证金理财功能，请确定是否进入天添利“开通/终止”菜单开通？")
				        .setPositiveButton("确定", new DialogInterface.OnClickListener() {	
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Opening TSet goes through doMenuClick again, so it also
										// waits on loadTtlState.
										doMenuClick(MenuAction.TSet, null);
									}
								})
						    .setNegativeButton("取消",null)	    
				        .show();
						return;
					}
				}
			}else{
				return;
			}
		}
			// Reached only when TTL state is available and, for TQuick, its extra checks passed;
			// the base then handles the id.
			break;
		default:
			break;
		}
		super.doMenuClick(position, intent);
	}
	/**
	 * Adds the account number as the khh parameter through Util.addParams; mAccount is
	 * dereferenced, so it must be non-null here.
	 */
	private String appendAccountParam(String t){
		return Util.addParams(t, "khh", mAccount.account);
	}

	/**
	 * Sends ask for the current account through PageDataGeter and returns its task. A success
	 * reply goes to action.done when an Action is given, otherwise to dealResponse. Only
	 * getRequestSuccessBase is overridden, so other outcomes keep the adapter's own handling.
	 */
	protected CmsBaseAsyncTask getData(IAsk ask, final Action action) {
		return new PageDataGeter(mContext, new AsyncTaskCallbackAdapt() {
			@Override
			public void getRequestSuccessBase(IResponse res) {
				if(action != null){
					action.done(res);
				}else{
					dealResponse(res);
				}
			}
		}).getData(ask, mAccount);
	}
	
	/**
	 * Single runner shared by every deferred TTL click; created on first use in prepareMenuAction.
	 */
	private MenuActionRunner pendingAction;


	/**
	 * Reuses one runner instead of making one per click, so two clicks before a load finishes
	 * collapse into the later one.
	 */
	private IAction<?> prepareMenuAction(int position, Intent intent) {
		if (this.pendingAction == null)
			this.pendingAction = new MenuActionRunner(this);
		this.pendingAction.actionId = position;
		this.pendingAction.intent = intent;

		return this.pendingAction;
	}
	/**
	 * Creates the trade control for an id. Stock, HK, transfer and password holders get mAccount
	 * as it is; fund, wealth and TTL holders get it cast through getTradeAccount. Ids with no case
	 * go to super.newHolder. Any CmsQueryHolder result, base ones included, is hooked to
	 * DataChanged at the end.
	 */
	@Override
	protected ICmsTradeControl newHolder(int position) {
		ICmsTradeControl holder = null;
		switch (position) {
		case MenuAction.Query:{
			holder = new CmsQueryHolder(mContext)
			.setAccount(mAccount)
			.setNavControl(mNavBarController);
		}
			break;
		case MenuAction.HisQuery:{
			holder = new CmsHisQueryHolder(mContext)
			.setAccount(mAccount)
			.setNavControl(mNavBarController);
		}
			break;
		case MenuAction.Buy:{
			holder = new CmsTradeTrustView(mContext).setIsBuy(true)
			.setAccount(mAccount)
			.setNavControl(mNavBarController);
		}
			break;
		case MenuAction.Sell:{
			holder = new CmsTradeTrustView(mContext).setIsBuy(false)
					.setAccount(mAccount)
					.setNavControl(mNavBarController);
		}
			break;
		case MenuAction.FundPR:{
			holder = new CmsFundPRView(mContext)
			.setIsBuy(true)
			.setAccount(mAccount)
			.setNavControl(mNavBarController);
		}break;
		case MenuAction.FundMP:{
			holder = new CmsFundMPView(mContext)
			.setIsBuy(true)
			.setAccount(mAccount)
			.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.FTransfer:{// 基金转换
			holder = new FTransferHolder(mContext)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.FRedemption:{// 基金赎回
			holder = new FFedeptionHolder(mContext)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}
		
		break;
		case MenuAction.FSubscribe:{// 基金认购
			// One FApplyHolder serves fund subscribe (0x101), fund purchase (0x102) and wealth
			// participation (0x201), told apart only by setType.
			holder = new FApplyHolder(mContext).setType(0x101)
					.setAccount(getTradeAccount())
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.FPurchase:{// 基金申购
			holder = new FApplyHolder(mContext).setType(0x102)
					.setAccount(getTradeAccount())
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.FOpen:{// 基金开户
			holder = new FOpenHolder(mContext)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.FBonusSet:{
			holder = new FBounsHolder(mContext)
					.setAccount(getTradeAccount())
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.FFixedOpen:{
			holder = new FFixedOpenHolder(mContext)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}
		break;
		// The wealth variants (WFixedOpen, WOpen, WQuit, WBonusSet) reuse the fund holders with
		// setType(0x200).
		case MenuAction.WFixedOpen: {
			holder = new FFixedOpenHolder(mContext)
			.setType(0x200)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.WContractSign: {
			holder = new WContractSignHolder(mContext)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}break;
		case MenuAction.WDeclarationSign: {
			holder = new WDeclarationSignHolder(mContext)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}break;
		// Both list entries open the same WQProductList query with the same heads; they differ
		// only in the listener flag (true for contract signing, false for declaration signing) and
		// the label.
		case MenuAction.WContractList: {
			holder = new WProductListHolder(mContext)
			.setQueryType(Ask.TradeQueryAsk.QueryType.WQProductList)
			.setHolderListener(TradeQueryHolderListener.getWContractSignListener(true))
			.setDefaultHead(new String[]{"产品代码","产品名称"})
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController)
			.setLabel("选择签署合同产品");
		}break;
		case MenuAction.WDeclarationList: {
			holder = new WProductListHolder(mContext)
			.setQueryType(Ask.TradeQueryAsk.QueryType.WQProductList)
			.setHolderListener(TradeQueryHolderListener.getWContractSignListener(false))
			.setDefaultHead(new String[]{"产品代码","产品名称"})
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController)
			.setLabel("选择签署声明产品");
		}break;
		case MenuAction.WDepositSet: {
			holder = new WDepositSetHolder(mContext)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}break;
		case MenuAction.WOpen:{
			holder = new FOpenHolder(mContext)
					.setType(0x200)
					.setAccount(getTradeAccount())
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.WParticipate:{// 理财参与
			holder = new FApplyHolder(mContext)
					.setType(0x201)
					.setAccount(getTradeAccount())
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.WQuit:{// 理财退出
			holder = new FFedeptionHolder(mContext)
					.setType(0x200)
					.setAccount(getTradeAccount())
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.WBonusSet:{
			holder = new FBounsHolder(mContext)
			.setType(0x200)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.Transfer:{
			// Kept as CmsTransferHolder so setDataChangedListener can be called after the chained
			// setters; the transfer holder can then reach DataChanged, which reloads funds.
			CmsTransferHolder transferHolder = new CmsTransferHolder(mContext);
			holder = transferHolder;
			transferHolder.setAccount(mAccount)
					.setNavControl(mNavBarController);
			transferHolder.setDataChangedListener(this);
		}
		break;
		case MenuAction.HisTransfer:{
			holder = new CmsTransferQueryHolder(mContext)
					.setAccount(getTradeAccount())
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.TransferBetweenBank:{
			holder = new CmsTransferBetweenBankHolder(mContext)
					.setAccount(mAccount)
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.CollectToBank:{
			holder = new CmsCollectToBankHolder(mContext)
					.setAccount(mAccount)
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.ChangeFPassword:{
			holder = new CmsChangePasswordHolder(mContext)
					.setAccount(mAccount)
					.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.HKBuy:
		case MenuAction.HKSell:{
			holder = new TrustHolder(mContext)
			.setIsBuy(position == MenuAction.HKBuy)
			.setAccount(mAccount)
			.setNavControl(mNavBarController);
		}
			break;
		case MenuAction.HKSellEx:{
			holder = new TrustHolder(mContext)
			.setIsOddLot(true).setIsBuy(false)
			.setAccount(mAccount)
			.setNavControl(mNavBarController);
		}
			break;
		case MenuAction.HKVote:{
			holder = new VoteHolder(mContext)
			.setAccount(mAccount)
			.setNavControl(mNavBarController);
		}
		break;
		case MenuAction.HKBehavior:{
			holder = new BehaviorHolder(mContext)
			.setAccount(mAccount)
			.setNavControl(mNavBarController);
		}
		break;
		// 天添利
		case MenuAction.TQuick:{
			holder = new TQuickHolder(mContext)
			.setAccount(getTradeAccount())
			.setNavControl(mNavBarController);
		}
			break;
		case MenuAction.TSet:{
			// CmsStateHolder asks this listener which child to show each time its state updates,
			// and the listener picks the child from the TTL state.
			holder = new CmsStateHolder(mContext)
			.setStateListener(new ICmsStateListener(){
				// Value taken from the contract-sign result (params[1]) and handed to the
				// SetHolder built afterwards; it lives as long as this listener.
				protected String reffer;
				// Reads ttlMode from the account, not the screen's field. With a licence
				// available, riskState 0 selects SetHolder and any other value selects
				// CompactSignHolder. A current child of the right type is returned unchanged, so
				// its input survives repeated updates. Without ttlMode or a licence, the current
				// child, possibly null, comes back as it is.
				@Override
				public ICmsTradeControl upDateState(final CmsStateHolder parent, ICmsTradeControl currentHolder) {
					TradeAccount account = getTradeAccount();
					TTLMode ttlMode = account.ttlMode;
					if(ttlMode != null && ttlMode.isLicAvailable){
						if(ttlMode.riskState == 0){
							if(currentHolder == null || !(currentHolder instanceof SetHolder)){
								currentHolder = new SetHolder(StockHomeHolder.this.mContext)
								.setReffer(reffer)
								.setAccount(account)
								.setNavControl(mNavBarController)
								.setNavigationListener(getNavigationListener());
							}
						}else{
								if(currentHolder == null || !(currentHolder instanceof CompactSignHolder)){
									currentHolder = new CompactSignHolder(StockHomeHolder.this.mContext)
									.setSignResultListener(new ICallBackListener(){
										@Override
										public Object callBack(Object sender, Object result) {
											// A result of the wrong shape is only logged; the
											// state is still evaluated again below.
											try {
												Object params[] = (Object[])result;
												reffer = (String)params[1];
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Runs upDateState again, which moves to SetHolder if
											// riskState is 0 by then.
											parent.upDateState();
											return null;
										}
									})
									.setAccount(account)
									.setNavControl(mNavBarController)
									.setNavigationListener(getNavigationListener());
								}
						}
					}
					return currentHolder;
				}
				
				@Override
				public void setHolder(CmsStateHolder cmsStateHolder) {
				}
				
				@Override
				public void onStateWillChanged(CmsStateHolder stateHolder,
						ICmsTradeControl oldHolder, ICmsTradeControl newHolder) {
				}
				
				@Override
				public void onStateChanged(CmsStateHolder stateHolder, ICmsTradeControl holder) {
					// State changes from a CmsStateHolder that is not the current page are
					// ignored, so a background holder cannot replace the visible view.
					if(isCurrHolder(stateHolder)){
						if(holder != null){
							setPageTitle(holder.getParentLabel(), holder.getLabel());
							changeView(holder.getView(), IViewChangeLisener.SwitchType.None);
						}
					}
				}
				
			});
		}
			break;
		case MenuAction.TCompart:{
			// Built with neither account nor nav controller, unlike the other TTL holders.
			holder = new CompactHolder(mContext);
		}
			break;
		case MenuAction.TBoundSet:{
			// Reads the ttlMode field that loadTtlState last stored. When the check fails, the
			// prompt offers TSet, holder stays null, and null is returned.
			if(ttlMode.riskState == 0 && ttlMode.iState == 2){
				holder = new BoundSetHolder(mContext)
				.setAccount(getTradeAccount())
				.setNavControl(mNavBarController);
			}else{
				new AlertDialog.Builder(mContext)
		        .setTitle("预约取款设置")
		        .setMessage("您尚未开通天添利保证金理财功能，请确定是否进入天添利“开通/终止”菜单开通？")
		        .setPositiveButton("确定", new DialogInterface.OnClickListener() {	
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doMenuClick(MenuAction.TSet, null);
							}
						})
				    .setNegativeButton("取消",null)	    
		        .show();
			}
		}
			break;
			default:{
				holder = super.newHolder(position);
			}
			break;
		}
		// Covers query holders from this switch and from super.newHolder alike.
		if(holder instanceof CmsQueryHolder){
			((CmsQueryHolder)holder).setDataChangedListener(this);
		}
		return holder;
	}
	/***
	 * 当前交易账户
	 * @return
	 */
	private TradeAccount getTradeAccount(){
		// Plain cast of mAccount: a null account gives null, and an account of another type throws
		// ClassCastException.
		return (TradeAccount) mAccount;
	}

	/**
	 * If no tab is checked yet, marks tab 0's button without reloading the menu, because the
	 * adapter still holds the stock list set in initMenu.
	 */
	@Override
	protected void showMenuPop() {
		super.showMenuPop();
		if(currentTab == -1){
			currentTab = 0;
			setTabChecked(currentTab, true);
		}
	}

	@Override
	protected TradeHomeHolder.TradeColumn initTradeColumn() {
		// ColumnSetup supplies labels, column heads, query types, listeners and locked-column
		// flags keyed by menu id.
		return new ColumnSetup();
	}
	private CmsCheckedTextView tabButton1;
	private CmsCheckedTextView tabButton2;
	private CmsCheckedTextView tabButton3;
	private CmsCheckedTextView tabButton4;
	private TextView balanceView;// 文字资金情况
	private TextView profitView;// 文字资金情况
	private TextView availView;// 文字资金情况
	private TextView totalAssetsView;// 文字资金情况
	private void initViews() {
		// Tapping the summary table opens the detail dialog through onViewClick.
		mtradeView.findViewById(R.id.fund_table).setOnClickListener(
				this.getOnClickListener());

		balanceView = (TextView) mtradeView.findViewById(R.id.textView_mon1);
		profitView = (TextView) mtradeView.findViewById(R.id.textView_mon2);
		availView = (TextView) mtradeView.findViewById(R.id.textView_mon3);
		totalAssetsView = (TextView) mtradeView.findViewById(R.id.textView_mon4);

		fundButton = (Button) mtradeView.findViewById(R.id.fund_button);
		// Starts with all three currencies in the fixed order RMB, GB, MY, so the picker works
		// before any fund reply; setFunds later replaces this list with the currencies actually
		// returned.
		currencyNames = new ArrayList<String>();
		rmbName = mContext.getString(R.string.fund_type_rmb);
		gbName = mContext.getString(R.string.fund_type_gb);
		myName = mContext.getString(R.string.fund_type_my);
		currencyNames.add(rmbName);
		currencyNames.add(gbName);
		currencyNames.add(myName);		
		
		fundButton.setText(rmbName);
		fundButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showCurrencyDialog();			
			}
		});	
	}	

	/**
	 * Choosing an entry updates the summary from cached funds at once, then requests fresh funds,
	 * whose reply rebuilds the list and selects the same index again.
	 */
	private void showCurrencyDialog() {

		new AlertDialog.Builder(mContext)
				.setTitle("币种选择")
				.setItems(currencyNames.toArray(new String[]{}),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectCurrency(which);
								requestFunds();
							}
						}).show();
	}
	private Fund[] funds;
	/**
	 * Rebuilds currencyNames in the order of the fund array, mapping GB and MY types to their
	 * names and any other type to RMB, so two RMB-type entries give two RMB names. A null array
	 * keeps the old names. currencyIndex is then clamped to the last entry, e.g. 2 with funds
	 * [RMB] becomes 0, and selected again to refresh the summary.
	 */
	private void setFunds(Fund[] f){
		funds = f;
		// currencyNames is null until initViews has run; in that case only the array is stored.
		if(currencyNames != null){
			if(funds != null){
				currencyNames.clear();
				for (int i = 0; i < funds.length; i++) {
					if(funds[i].type == Fund.FundType.GB){
						currencyNames.add(gbName);
					}else if(funds[i].type == Fund.FundType.MY){
						currencyNames.add(myName);
					}else{
						currencyNames.add(rmbName);
					}
				}
			}
			
			if (currencyIndex >= currencyNames.size())
				currencyIndex = currencyNames.size() - 1;
			selectCurrency(currencyIndex);
		}
	}
	/**
	 * Shows name i on the fund button and maps it back to a FundType by case-insensitive name
	 * match, defaulting to RMB, then records i as the current index; i must lie within
	 * currencyNames.
	 */
	private void selectCurrency(int i) {
		String cy = currencyNames.get(i);
		fundButton.setText(cy);
		if(gbName.equalsIgnoreCase(cy)){
			selectFundType(Fund.FundType.GB);
		}else if(myName.equalsIgnoreCase(cy)){
			selectFundType(Fund.FundType.MY);
		}else{
			selectFundType(Fund.FundType.RMB);
		}
		currencyIndex = i;
	}
	private void selectFundType(Fund.FundType type){
		showFundSummary(findFund(type));
	}
	/**
	 * A null fund, meaning no entry of the chosen type, shows -- in all four fields instead of
	 * leaving old numbers.
	 */
	private void showFundSummary(Fund fund){
		
		if (fund != null) {
			balanceView.setText("余额："
					+ UtilTools.FloatToString(fund.balance));
			profitView.setText( "盈亏："
					+ UtilTools.FloatToString(fund.profitAndLoss));
			availView.setText( "可用："
					+ UtilTools.FloatToString(fund.availFund));
			totalAssetsView.setText("总资产："
					+ UtilTools.FloatToString(fund.totalAssets));		
		} else {
			balanceView.setText("余额：--");
			profitView.setText( "盈亏：--");
			availView.setText( "可用：--");
			totalAssetsView.setText("总资产：--");
		}
	}
	/**
	 * Returns the first entry whose type equals type, or null when funds is null, empty or has no
	 * such entry; later entries of the same type are never reached.
	 */
	private Fund findFund(Fund.FundType type){
		Fund fund = null;
		final int c = funds == null?0:funds.length;
		for (int i = 0; i < c; i++) {
			if(type == funds[i].type){
				fund = funds[i];
				break;
			}
		}	
		return fund;
	}
	private Button fundButton;
	private List<String> currencyNames;
	/**
	 * 人民币，港币，美元的名称
	 */
	private String rmbName;
	private String gbName;
	private String myName;
	// 主要菜单
	private StockMenu stockMenu;
	// 基金
	private FundMenu fundMenu;
	// 理财
	private WealthMenu wealthMenu;
	
	private TtlMenu ttlMenu;
	/**
	 * 天添利状态
	 */
	private TTLMode ttlMode;
	private ProgressDialog progressDialog;
	/**
	 * Starts the nav progress and sends a FundAsk with no Action, so the reply lands in
	 * dealResponse, which ends the progress and calls setFunds.
	 */
	private void requestFunds() {
		Ask.FundAsk ask = new Ask.FundAsk();
		if(mNavBarController != null)
			mNavBarController.startNavProgress();
		getData(ask, null);
	}
	
	/**
	 * A null account gives false, so StockMenu leaves out the multi-bank group and setState
	 * rewrites multi-bank ids.
	 */
	private boolean isMultiBankAllowed(){
		return getTradeAccount() != null ? getTradeAccount().isAllowTransferBetweenBank : false;
	}
	
	
	/**
	 * Does nothing when the tab is already current. Otherwise it swaps the checked state and loads
	 * that tab's menu. The fund and wealth tabs also expand the group at queryStart: both place
	 * nine top-level items first, so the 查询 group sits at index 9. The TTL tab first starts
	 * loadTtlState(null) to fetch state with no deferred click. The list then scrolls back to the
	 * top.
	 */
	private void selectTab(int type) {
		if (type != currentTab) {
			setTabChecked(currentTab, false);
			setTabChecked(type, true);
			currentTab = type;
			switch (currentTab) {
				case 1:{
					mMenuAdapter.setData(fundMenu.getMenus());
					mMenuListView.expandGroup(fundMenu.queryStart);
				}
					break;
				case 2:{
					mMenuAdapter.setData(wealthMenu.getMenus());
					mMenuListView.expandGroup(wealthMenu.queryStart);
				}
					break;
				case 0:{
					mMenuAdapter.setData(stockMenu.getMenus());
				}
					break;
				case 3:{
					loadTtlState(null);
					mMenuAdapter.setData(ttlMenu.getMenus());
				}break;
			}
			mMenuListView.setSelection(0);
		}
	}
	/**
	 * Tab indexes 0 to 3 map to tabButton1 to tabButton4; any other value, such as the initial -1,
	 * is ignored.
	 */
	private void setTabChecked(int type,boolean b){
		switch (type) {
		case 0:{
			tabButton1.setIsChecked(b);
		}
			break;
		case 1:{
			tabButton2.setIsChecked(b);
		}
			break;
		case 2:{
			tabButton3.setIsChecked(b);
		}
			break;
		case 3:{
			tabButton4.setIsChecked(b);
		}
			break;
		default:
			break;
		}
	}
	/**
	 * Called by the query and transfer holders hooked in newHolder; reloads funds so the summary
	 * reflects the change.
	 */
	@Override
	public void DataChanged() {
		requestFunds();
	}
	
	/**
	 * Ignores anything that is not a TradeState. A multi-bank action asked for when multi-bank is
	 * not allowed is rewritten to Position before the base applies it, e.g. TransferBetweenBank on
	 * such an account opens the position query instead.
	 */
	@Override
	public void setState(Object param) {
		if(param == null || !(param instanceof TradeState)){
			return;
		}
		TradeState state = (TradeState)param;
		if(!isActionAllowed(state)){
			state.action = MenuAction.Position;
		}
		super.setState(param);
	}
	/***
	 * 不允许多银行操作时，资金明细、资金调拨、资金归集不可用
	 * @param state
	 * @return
	 */
	private boolean isActionAllowed(TradeState state){
		return isMultiBankAllowed() || (state.action != MenuAction.BankCapital && state.action != MenuAction.TransferBetweenBank && state.action != MenuAction.CollectToBank);
	}
	/**
	 * Builds the stock tab's menu lazily from one flat defines array, sliced into groups by index
	 * ranges set in ensureDefines. The built list is cached until setGgtEnabled changes the flag;
	 * the UtilTools switches are read only when the list is built.
	 */
	private static class StockMenu{
		TradeHomeHolder.MenuDefine[] defines;
		List<TradeHomeHolder.MenuDefine> menus;
		private int queryStart;
		private int queryEnd;
		private int bankStart;
		private int bankEnd;
		private int multiBankStart;
		private int multiBankEnd;
		private int otherStart;
		private int otherEnd;
		private int riskStart;
		private int riskEnd;
		private int hkStart;
		private int hkEnd;
		private boolean ggtEnabled = false;
		private boolean multiBankEnabled;
		public StockMenu(boolean multiBankEnabled){
			this.multiBankEnabled = multiBankEnabled;
		}
		public List<TradeHomeHolder.MenuDefine> getMenus(){
			buildMenus();
			return menus;
		}
		/**
		 * Returns whether the flag changed; a change drops the cached list so the next getMenus
		 * builds it again.
		 */
		public boolean setGgtEnabled(boolean ggtEnabled){
			boolean changed = false;
			if(this.ggtEnabled != ggtEnabled){
				this.ggtEnabled = ggtEnabled;
				menus = null;//重新生成
				changed = true;
			}
			return changed;
		}
		
		private void ensureDefines(){
			if(defines == null){
				// Positions matter: the ranges below and the literal indexes 18, 25 and 26 in
				// buildMenus pick items by place, so inserting or removing an entry shifts every
				// group after it.
				defines = new MenuDefine[]{
						new MenuDefine("买入", "买入", 0, MenuAction.Buy),
						new MenuDefine("卖出", "卖出", 0, MenuAction.Sell),
						new MenuDefine("撤单", "撤单", 0, MenuAction.Cancle),
						new MenuDefine("持仓", "持仓查询", 0, MenuAction.Position),
						
						new MenuDefine(null, "资金查询", 0, MenuAction.Capital),
						new MenuDefine(null, "当日委托", 0, MenuAction.TodayTrust),
						new MenuDefine(null, "当日成交", 0, MenuAction.TodayDeal),
						new MenuDefine(null, "历史委托", 0, MenuAction.HisTrust),
						new MenuDefine(null, "历史成交", 0, MenuAction.HisDeal),
						new MenuDefine(null, "资金流水", 0, MenuAction.CapitalFlow),
						new MenuDefine(null, "配号查询", 0, MenuAction.Distribution),
						new MenuDefine(null, "新股申购额度", 0, MenuAction.IPOLimitQuery),
						
						new MenuDefine(null, "银证转账", 0, MenuAction.Transfer),
						new MenuDefine(null, "转账查询", 0, MenuAction.HisTransfer),
						
						new MenuDefine(null, "资金明细", 0, MenuAction.BankCapital),
						new MenuDefine(null, "资金调拨", 0, MenuAction.TransferBetweenBank),
						new MenuDefine(null, "资金归集", 0, MenuAction.CollectToBank),
						new MenuDefine(null, "资金额度限制", 0, MenuAction.FundLimit),
						new MenuDefine(null, "修改密码", 0, MenuAction.ChangeFPassword),
						
						new MenuDefine(null, "交易所基金申赎", 0, MenuAction.FundPR),
						new MenuDefine(null, "沪货币基金撤单", 0, MenuAction.FundPRCancle),
						new MenuDefine(null, "基金合并/分拆", 0, MenuAction.FundMP),
						new MenuDefine(null, "上交所网络投票", 0, MenuAction.WebVote),
						new MenuDefine(null, "开始测评", 0, MenuAction.FundLimit),
						new MenuDefine(null, "测评结果", 0, MenuAction.QuestionQuery),
						new MenuDefine(null, "小额贷", 0, MenuAction.MiniLent),
						new MenuDefine(null, "OTC", 0, MenuAction.OTC),
						
						new MenuDefine(null, "买入", 0, MenuAction.HKBuy),
						new MenuDefine(null, "整手卖出", 0, MenuAction.HKSell),
						new MenuDefine(null, "碎股卖出", 0, MenuAction.HKSellEx),
						new MenuDefine(null, "投票申报", 0, MenuAction.HKVote),
						new MenuDefine(null, "公司行为", 0, MenuAction.HKBehavior),
						
						new MenuDefine(null, "撤单", 0, MenuAction.HKCancle),
						
						new MenuDefine(null, "股份查询", 0, MenuAction.HKPosition),
						
						new MenuDefine(null, "资金查询", 0, MenuAction.HKCapital),
						
						new MenuDefine(null, "当日委托", 0, MenuAction.HKTodayTrust),
						new MenuDefine(null, "当日成交", 0, MenuAction.HKTodayDeal),					
						new MenuDefine(null, "历史委托", 0, MenuAction.HKHisTrust),
						new MenuDefine(null, "历史成交", 0, MenuAction.HKHisDeal),
						new MenuDefine(null, "当日投票", 0, MenuAction.HKVoteQuery),
						new MenuDefine(null, "当日公司行为", 0, MenuAction.HKBehaviorQuery),
						new MenuDefine(null, "历史投票", 0, MenuAction.HKVoteHisQuery),
						new MenuDefine(null, "历史公司行为", 0, MenuAction.HKBehaviorHisQuery),
						new MenuDefine(null, "自助开通", 0, MenuAction.HKOpen),
						new MenuDefine(null, "业务考试", 0, MenuAction.HKTest),
						
						new MenuDefine(null, "退出交易", 0, 264),
	                                            };
				// Ranges are inclusive. With this array: top level 0-2, query 3-11, bank 12-13,
				// multi-bank 14-16, other 19-22, risk 23-24, HK 27-44; indexes 17, 18, 25 and 26
				// lie outside every range, and 18, 25 and 26 are added one by one in buildMenus.
				queryStart = 3;
				queryEnd = queryStart + 8;
				bankStart = queryEnd + 1;
				bankEnd = bankStart + 1;
				multiBankStart = bankEnd + 1;
				multiBankEnd = multiBankStart + 2;
				// The +3 jumps over FundLimit (17) and ChangeFPassword (18): multiBankEnd 16 + 3 =
				// 19.
				otherStart = multiBankEnd + 3;
				otherEnd = otherStart + 3;
				riskStart = otherEnd + 1;
				riskEnd = riskStart + 1;
				// The +3 jumps over MiniLent and OTC: riskEnd 24 + 3 = 27, and hkEnd = 27 + 17 =
				// 44, the HKTest entry.
				hkStart = riskEnd + 3;
				hkEnd = hkStart +17;

			}
		}
		/**
		 * Order of the built list: buy, sell and cancel; the 查询 group; 港股通 if shown; 银证业务; 多银行存管
		 * if allowed; 其它; 风险测评 if enabled; 小额贷 and OTC if enabled; then the password item and the
		 * last define.
		 */
		private void buildMenus(){
			ensureDefines();
			if(menus == null){
				menus = new ArrayList<TradeHomeHolder.MenuDefine>();
				List<MenuDefine> subMenus = new ArrayList<TradeHomeHolder.MenuDefine>();
				for(int i=0;i<queryStart;i++){
					menus.add(defines[i]);
				}
				for (int i = queryStart; i <= queryEnd; i++) {
					subMenus.add(defines[i]);
				}
				
				menus.add(new MenuDefine(null, "查   询", 0, 0, subMenus));
				if(UtilTools.IsGGT){
					subMenus = new ArrayList<TradeHomeHolder.MenuDefine>();
					int starti = hkStart, endi = hkEnd;
					// Without the 港股通 flag, starti becomes hkEnd - 1 = 43, leaving only HKOpen and
					// HKTest.
					if(!ggtEnabled){//未开通港股通：只有自助开通、业务考试
						starti = hkEnd - 1;
					}
					for (int i = starti; i <= endi; i++) {
						subMenus.add(defines[i]);
					}
					menus.add(new MenuDefine(null, "港股通", 0, 0, subMenus));
				}
				
				//银证业务
				subMenus = new ArrayList<TradeHomeHolder.MenuDefine>();
				for (int i = bankStart; i <= bankEnd; i++) {
					subMenus.add(defines[i]);
				}
				menus.add(new MenuDefine(null, "银证业务", 0, 0, subMenus));
				if(multiBankEnabled){
					subMenus = new ArrayList<TradeHomeHolder.MenuDefine>();
					for (int i = multiBankStart; i <= multiBankEnd; i++) {
						subMenus.add(defines[i]);
					}
					menus.add(new MenuDefine(null, "多银行存管", 0, 0, subMenus));
				}
				subMenus = new ArrayList<TradeHomeHolder.MenuDefine>();
				int aep = otherEnd;
				// Lowering aep by one drops WebVote (22), the last item of the other group, when
				// web voting is off.
				if(!UtilTools.IsWebVote)aep--;
				for (int i = otherStart; i <= aep; i++) {
					subMenus.add(defines[i]);
				}
				menus.add(new MenuDefine(null, "其它", 0, 0, subMenus));
				
				if(UtilTools.IsQuestionmaire){
					subMenus = new ArrayList<TradeHomeHolder.MenuDefine>();
					for (int i = riskStart; i <= riskEnd; i++) {
						subMenus.add(defines[i]);
					}
					menus.add(new MenuDefine(null, "风险测评", 0, 0, subMenus));
				}
				if(UtilTools.IsMiniLent){ //小额贷
					// Index 25 is MiniLent and 26 is OTC, each added as a top-level item rather
					// than inside a group.
					menus.add(defines[25]);
				}
				if(UtilTools.IsOtc){ //OTC
					menus.add(defines[26]);
				}
				
				// ChangeFPassword (18) goes at top level; the assignment sets the same name it was
				// defined with.
				defines[18].name = "修改密码";
				menus.add(defines[18]);
				// The final define, with id 264, ends the list in every build.
				menus.add(defines[defines.length - 1]);

			}
		}
	}
	/**
	 * Same lazy pattern with no flags: defines 0-8 become top-level items and 9 through the last
	 * index form the 查询 group, giving ten entries with the group at index 9.
	 */
	private static class FundMenu{
		TradeHomeHolder.MenuDefine[] defines;
		List<TradeHomeHolder.MenuDefine> menus;
		private int queryStart;
		private int queryEnd;
		public List<MenuDefine> getMenus(){
			buildMenus();
			return menus;
		}
		private void ensureDefines(){
			if(defines == null){
				defines = new MenuDefine[]{
						new MenuDefine(null, "基金开户", 0, MenuAction.FOpen),
						new MenuDefine(null, "基金认购", 0, MenuAction.FSubscribe),
						new MenuDefine(null, "基金申购", 0, MenuAction.FPurchase),
						new MenuDefine(null, "定期定额查询", 0, MenuAction.FQFixed),
						new MenuDefine(null, "定期定额开通", 0, MenuAction.FFixedOpen),
						new MenuDefine(null, "基金赎回", 0, MenuAction.FRedemption),
						new MenuDefine(null, "基金撤单", 0, MenuAction.FWithdrawal),
						new MenuDefine(null, "基金转换", 0, MenuAction.FTransfer),
						new MenuDefine(null, "分红设置", 0, MenuAction.FBonusSet),
						
						new MenuDefine(null, "份额查询", 0, MenuAction.FQShare),
						new MenuDefine(null, "基金代码", 0, MenuAction.FQFund),
						new MenuDefine(null, "基金公司", 0, MenuAction.FQCompany),
						new MenuDefine(null, "基金账号", 0, MenuAction.FQAccount),
						new MenuDefine(null, "成交查询", 0, MenuAction.FQDeal),
						new MenuDefine(null, "当日委托", 0, MenuAction.FQTrust),
						new MenuDefine(null, "历史委托", 0, MenuAction.FQHisTrust),
						new MenuDefine(null, "非交易当日委托", 0, MenuAction.FQTrustOnNonTrustDay),
						new MenuDefine(null, "非交易历史委托", 0, MenuAction.FQHisTrustOnNonTrustDay),
						
						new MenuDefine(null, "风险评测信息", 0, MenuAction.FQRiskEvaluation),
	                                            };
				queryStart = 9;
				// queryEnd follows the array length, so a define added at the end joins the 查询
				// group with no other change.
				queryEnd = defines.length - 1;
			}
		}
		private void buildMenus(){
			ensureDefines();
			if(menus == null){
				menus = new ArrayList<TradeHomeHolder.MenuDefine>();
				List<MenuDefine> subs = new ArrayList<TradeHomeHolder.MenuDefine>();
				for(int i=0;i<queryStart;i++){
					menus.add(defines[i]);
				}
				for (int i = queryStart; i <= queryEnd; i++) {
					subs.add(defines[i]);
				}
				
				menus.add(new MenuDefine(null, "查   询", 0, 0, subs));
			}
		}
	}
	/**
	 * Same layout as FundMenu: nine top-level items (0-8), then a 查询 group of the remaining seven
	 * (9-15).
	 */
	private static class WealthMenu{
		TradeHomeHolder.MenuDefine[] defines;
		List<TradeHomeHolder.MenuDefine> menus;
		private int queryStart;
		private int queryEnd;
		public List<TradeHomeHolder.MenuDefine> getMenus(){
			buildMenus();
			return menus;
		}
		private void ensureDefines(){
			if(defines == null){
				defines = new MenuDefine[]{
				                 new MenuDefine(null, "理财开户", 0, MenuAction.WOpen),
				                 new MenuDefine(null, "参与理财", 0, MenuAction.WParticipate),
				                 new MenuDefine(null, "退出理财", 0, MenuAction.WQuit),
				                 new MenuDefine(null, "理财撤单", 0, MenuAction.WWithdrawal),
				                 new MenuDefine(null, "理财定额开通", 0, MenuAction.WFixedOpen),
				                 new MenuDefine(null, "定额开通查询", 0, MenuAction.WQFixed),
				                 new MenuDefine(null, "理财分红设置", 0, MenuAction.WBonusSet),
				                 new MenuDefine(null, "签署资产管理合同", 0, MenuAction.WContractList),
				                 new MenuDefine(null, "签署强制参与声明", 0, MenuAction.WDeclarationList),
				                 new MenuDefine(null, "份额查询", 0, MenuAction.WQShare),
				                 new MenuDefine(null, "当日委托", 0, MenuAction.WQTrust),
				                 new MenuDefine(null, "历史委托", 0, MenuAction.WQHisTrust),
				                 new MenuDefine(null, "成交查询", 0, MenuAction.WQDeal),
				                 new MenuDefine(null, "公司查询", 0, MenuAction.WQCompany),
				                 new MenuDefine(null, "账号查询", 0, MenuAction.WQAccoun),
				                 new MenuDefine(null, "代码查询", 0, MenuAction.WQWorth),
	                                            };
				queryStart = 9;
				queryEnd = defines.length - 1;
			}
		}
		private void buildMenus(){
			ensureDefines();
			if(menus == null){
				menus = new ArrayList<TradeHomeHolder.MenuDefine>();
				List<MenuDefine> subs = new ArrayList<TradeHomeHolder.MenuDefine>();
				for(int i=0;i<queryStart;i++){
					menus.add(defines[i]);
				}
				for (int i = queryStart; i <= queryEnd; i++) {
					subs.add(defines[i]);
				}
				//多查询项目
				menus.add(new MenuDefine(null, "查   询", 0, 0, subs));
			}
		}
	}
	
	/**
	 * Flat list of the four TTL items in the order TSet, TBoundSet, TQuick, TCompart, with no
	 * groups.
	 */
	private static class TtlMenu{
		TradeHomeHolder.MenuDefine[] defines;
		List<TradeHomeHolder.MenuDefine> menus;
		public List<TradeHomeHolder.MenuDefine> getMenus(){
			buildMenus();
			return menus;
		}
		private void ensureDefines(){
			if(defines == null){
				defines = new MenuDefine[]{
				                 new MenuDefine(null, "开通/终止", 0, MenuAction.TSet),
				                 new MenuDefine(null, "预约取款", 0, MenuAction.TBoundSet),
				                 new MenuDefine(null, "快速取款", 0, MenuAction.TQuick),
				                 new MenuDefine(null, "合同查阅", 0, MenuAction.TCompart),
	                                            };
			}
		}
		private void buildMenus(){
			ensureDefines();
			if(menus == null){
				menus = new ArrayList<TradeHomeHolder.MenuDefine>();
				for (int i = 0; i < defines.length; i++) {
					menus.add(defines[i]);
				}
			}
		}
	}
	/**
	 * Asks the account for its TTLMode, passing a callback for when it loads, stores it in ttlMode
	 * and returns whether it is already available. If it is not, a blocking progress dialog stays
	 * up until the callback. An old-style state with riskState 0 shows a notice once per account,
	 * guarded by isTTLOldStateShowed: iState 1 points to the open/terminate menu, iState 2 to the
	 * bound-withdraw settings.
	 */
	private boolean loadTtlState(final IAction<?> action){
		TradeAccount account = (TradeAccount)mAccount;
		ttlMode = account.getTTLMode(new Action() {
			@Override
			public void done(IResponse arg) {
				hideProgress();
				// A null response counts as success. The deferred action runs only if the new
				// state is available; then loadTtlState(null) runs to store the mode again and, if
				// needed, show the old-state notice.
				if(arg == null || arg.isOk()){
					if(ttlMode.isAvailable()){
						if(action != null){
							action.done(null);
						}
					}
					loadTtlState(null);
				}else{
					// On failure, a retry dialog appears only when there is a deferred action, so
					// loads started by selectTab fail silently. Retrying passes the same action,
					// so the click is still replayed on success.
					if(action != null){
						new AlertDialog.Builder(mContext).setTitle("交易提示")
						.setMessage("读取天添利状态不成功,原因是:"+arg.getErrMsg()+"\n是否重试?")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {										
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadTtlState(action);
							}
						})
						.setNegativeButton("否", null).show();
					}
				}
			}
		});
		
		if(!ttlMode.isAvailable() )
			showProgress("正在读取天添利状态...");
		
		if(ttlMode.isOldState() && ttlMode.riskState == 0 && !account.isTTLOldStateShowed){
			switch (ttlMode.iState) {
			case 1:
				account.isTTLOldStateShowed = true;
				new AlertDialog.Builder(mContext)
				.setTitle("交易提示")
				.setMessage("天添利功能已升级，请点击天添利“开通/终止”菜单重新设置天添利开通/终止状态。")
				.setPositiveButton("确定", null)
				.show();
				break;
			case 2:
				account.isTTLOldStateShowed = true;
				new AlertDialog.Builder(mContext)
				.setTitle("交易提示")
				.setMessage("天添利功能已升级，如需取款请点击 “预约取款设置”菜单设置“预约取款额度”及“有效期”。")
				.setPositiveButton("确定", null)
				.show();
				break;
			default:
				break;
			}
		}
		return ttlMode.isAvailable();
	}
	
	/**
	 * One lazily made, indeterminate, non-cancelable dialog serves every TTL load; each call only
	 * changes its message.
	 */
	private void showProgress(String text){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(text);
		progressDialog.show();
	}
	private void hideProgress(){
		// hide() keeps the dialog instance for the next showProgress to reuse.
		if(progressDialog != null)progressDialog.hide();
	}
	
	/**
	 * Returns true only when quick-withdraw info is loaded and supported. If not loaded, it sends
	 * QuickStateAsk behind a progress dialog and returns false; an OK reply replays the deferred
	 * click, whose second pass checks the state again. If loaded but unsupported, it shows
	 * quickState.msg and returns false.
	 */
	private boolean checkQuickState(final IAction<?> action){
		boolean result = false;
		if(!ttlMode.quickState.isAvailable()){

			showProgress("读取快速取款信息...");
			getData(new Ask.TTL.QuickStateAsk(), new Action() {		
				@Override
				public void done(IResponse arg) {
					hideProgress();
					if(action != null){
						if(arg.isOk()){
							action.done(null);
						}else{
							new AlertDialog.Builder(mContext).setTitle("交易提示")
							.setMessage("读取快速取款信息不成功,原因是:"+arg.getErrMsg()+"\n是否重试?")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {										
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Retry replays the click instead of sending the request here;
									// the replayed doMenuClick calls checkQuickState again, which
									// sends a new request if the info is still missing.
									action.done(null);
								}
							})
							.setNegativeButton("否", null).show();
						}
					}
					// The base Action's done runs after the branch above, whether the reply was OK
					// or not and whether or not an action was given.
					super.done(arg);
				}
			});
		}else if(!ttlMode.quickState.isSupport()){
			new AlertDialog.Builder(mContext)
			.setTitle("交易提示")
			.setMessage(ttlMode.quickState.msg)
		    .setPositiveButton("确定", null)	    
	        .show();
		}else{
			result = true;
		}
		return result;
	}
	/**
	 * Fills the base TradeColumn tables, each keyed by menu id, so a table query id needs entries
	 * here to get its label, heads, query type and listener.
	 */
	private static class ColumnSetup extends TradeColumn{

		@Override
		protected void init() {
			putListeners(mListeners);
			putHeads(mHeads);
			putQueryTypes(mTypes);
			putLabels(mLabes);
			putLockedColumns(mLockedLeft);
		}
		/**
		 * Titles for query pages; the HK titles carry a 港股通- prefix that sets them apart from
		 * stock titles with the same words.
		 */
		private void putLabels(SparseArray<String> dic){
			dic.put(MenuAction.FQAccount, "基金账号");
			dic.put(MenuAction.FQCompany, "基金公司");
			dic.put(MenuAction.FQFund, "基金代码");
			dic.put(MenuAction.FWithdrawal, "基金撤单");
			dic.put(MenuAction.FQTrustOnNonTrustDay, "非交易当日委托");
			dic.put(MenuAction.FQHisTrustOnNonTrustDay, "非交易历史委托");
			dic.put(MenuAction.FQHisTrust, "历史委托");
			dic.put(MenuAction.FQTrust, "当日委托");
			dic.put(MenuAction.FQDeal, "成交查询");
			dic.put(MenuAction.FQFixed, "定期定额查询");
			dic.put(MenuAction.FQShare, "份额查询");
			dic.put(MenuAction.WWithdrawal, "理财撤单");
			dic.put(MenuAction.WQWorth, "代码查询");
			dic.put(MenuAction.WQAccoun, "账号查询");
			dic.put(MenuAction.WQCompany, "公司查询");
			dic.put(MenuAction.WQDeal, "成交查询");
			dic.put(MenuAction.WQHisTrust, "历史委托");
			dic.put(MenuAction.WQTrust, "当日委托");
			dic.put(MenuAction.WQShare, "份额查询");
			dic.put(MenuAction.WQFixed, "定额开通查询");
			dic.put(MenuAction.FQRiskEvaluation, "风险评测信息");
			
			dic.put(MenuAction.Distribution, "配号查询");
			dic.put(MenuAction.CapitalFlow, "资金流水");
			dic.put(MenuAction.HisTrust, "历史委托");
			dic.put(MenuAction.TodayTrust, "当日委托");
			dic.put(MenuAction.HisDeal, "历史成交");
			dic.put(MenuAction.TodayDeal, "当日成交");
			dic.put(MenuAction.BankCapital, "资金明细");
			dic.put(MenuAction.Cancle, "撤单");
			dic.put(MenuAction.Position, "持仓查询");
			dic.put(MenuAction.Capital, "资金查询");		
			dic.put(MenuAction.FundPRCancle, "基金撤单");
			dic.put(MenuAction.IPOLimitQuery, "新股申购额度");
			dic.put(MenuAction.QuestionQuery, "测评结果");
			//港股通
			dic.put(MenuAction.HKCancle, "港股通-撤单");
			dic.put(MenuAction.HKPosition, "港股通-持仓查询");
			dic.put(MenuAction.HKCapital, "港股通-资金查询");
			dic.put(MenuAction.HKTodayTrust, "港股通-当日委托");
			dic.put(MenuAction.HKTodayDeal, "港股通-当日成交");
			dic.put(MenuAction.HKHisTrust, "港股通-历史委托");
			dic.put(MenuAction.HKVoteQuery, "港股通-当日投票");
			dic.put(MenuAction.HKBehaviorQuery, "港股通-当日公司行为");
			dic.put(MenuAction.HKVoteHisQuery, "港股通-历史投票");
			dic.put(MenuAction.HKBehaviorHisQuery, "港股通-历史公司行为");
		}
		/**
		 * Column heads per id. The fund and wealth heads are array literals; the HK heads are
		 * written as |-separated strings and split by splitLabels.
		 */
		private void putHeads(SparseArray<String[]> dic){		
			dic.put(MenuAction.FQAccount, new String[] {"基金公司代码","基金公司名称","基金账户","客户名称","身份证"});
			dic.put(MenuAction.FQCompany, new String[] {"基金公司代码","基金公司名称"});
			dic.put(MenuAction.FQFund, new String[] {"基金代码","基金名称","基金公司代码","基金净值","状态说明","个人最低认购额","法人最低认购额","最低持有份额","最高赎回份额"});
			// Shared array instances: both non-trade-day ids point to one array, so changing an
			// element through one id changes it for the other.
			String[] nonTrustDayHead = new String[]{"委托编号","业务名称","基金公司代码","基金公司名称","基金账户","基金代码","委托日期","委托时间","状态说明","备注"};
			dic.put(MenuAction.FQTrustOnNonTrustDay, nonTrustDayHead);
			dic.put(MenuAction.FQHisTrustOnNonTrustDay, nonTrustDayHead);
			// One array serves FQHisTrust, FQTrust and FWithdrawal; wTrustHead below does the same
			// for the three wealth ids.
			String[] trustHead = new String[]{"委托编号","业务名称","基金公司代码","基金公司名称","基金账户","基金代码","基金名称","交易金额","委托份额","委托日期","委托时间","状态说明"};
			dic.put(MenuAction.FQHisTrust, trustHead);
			dic.put(MenuAction.FQTrust, trustHead);
			dic.put(MenuAction.FWithdrawal, trustHead);
			dic.put(MenuAction.FQDeal, new String[]{"成交编号","基金公司代码","基金公司名称","基金账户","基金代码","基金名称","业务名称","成交日期","成交时间","成交份额","状态说明"});
			dic.put(MenuAction.FQFixed, new String[]{"基金账户","基金代码","基金名称","基金公司代码","基金公司名称","交易金额","开始日期","终止日期","每月扣款日期","状态说明","委托编号"});
			dic.put(MenuAction.FQShare, new String[]{"基金代码","基金名称","基金公司代码","基金公司名称","当前数量","可用份额","成本价","浮动盈亏","最新市值","分红方式"});
			dic.put(MenuAction.WQWorth, new String[]{"产品代码","产品名称","产品公司代码","产品净值","状态说明","个人最低认购额","法人最低认购额","最低持有份额","最高赎回份额"});
			dic.put(MenuAction.WQAccoun, new String[]{"产品公司代码","产品公司名称","产品账户","客户名称","身份证"});
			dic.put(MenuAction.WQCompany, new String[]{"理财公司代码","理财公司名称"});
			dic.put(MenuAction.WQDeal, new String[]{"成交编号","产品公司代码","产品公司名称","理财账户","产品代码","产品名称","业务名称","成绩日期","成绩时间","成交金额","成交份额","备注"});
			String[] wTrustHead = new String[]{"委托编号","业务名称","产品公司代码","产品公司名称","理财账户","产品代码","产品名称","交易金额","委托份额","委托日期","委托时间","状态说明","备注"};
			dic.put(MenuAction.WQHisTrust, wTrustHead);
			dic.put(MenuAction.WQTrust, wTrustHead);
			dic.put(MenuAction.WWithdrawal, wTrustHead);
			
			dic.put(MenuAction.WQShare, new String[]{"产品代码","产品名称","产品公司代码","产品公司名称","当前数量","可用份额","成本价","浮动盈亏","最新市值","分红方式","状态说明","风险级别"});
			dic.put(MenuAction.WQFixed, new String[]{"理财账户","产品代码","产品名称","产品公司代码","产品公司名称","交易金额","开始日期","终止日期","每月扣款日期","状态说明","委托编号"});
			dic.put(MenuAction.FQRiskEvaluation, new String[]{"评测类型","风险级别","有效标志","测评日期","测评时间","测评来源"});
			//银证业务
			dic.put(MenuAction.Distribution, new String[]{"证券名称", "配号日期", "起始配号", "配号数量", "证券代码", "交易所名称"});
			dic.put(MenuAction.CapitalFlow, new String[]{"币种","证券名称","成交日期","成交价格","成交数量","发生金额","资金余额","合同编号","业务名称","手续费","印花税","过户费","结算费","证券代码"});
			dic.put(MenuAction.HisTrust, new String[]{"证券名称","委托日期","委托时间","买卖标志","状态说明","委托价格","委托数量","委托编号","成交数量","证券代码","股东代码","报价方式"});
			dic.put(MenuAction.TodayTrust,new String[]{"证券名称","买卖标志","委托价格","委托数量","成交价格","成交数量","状态说明","委托时间","委托编号","证券代码","股东代码","报价方式"});
			dic.put(MenuAction.HisDeal, new String[]{"证券名称","成交日期","成交时间","买卖标志","成交价格","成交数量","成交金额","成绩编号","证券代码","股东代码"});
			dic.put(MenuAction.TodayDeal, new String[]{"证券名称","成交时间","买卖标志","成交价格","成交数量","成交金额","成绩编号","证券代码","股东代码"});
			dic.put(MenuAction.BankCapital, new String[]{"银行代码","银行名称","账号类型","币种","资金余额","可用资金","可取资金"});
			dic.put(MenuAction.Cancle, new String[]{"证券名称","买卖标志","委托价格","委托数量","成交价格","成交数量","状态说明","委托时间","委托编号","证券代码","股东代码","报价方式"});
			dic.put(MenuAction.Position, new String[]{"证券名称","证券数量","可卖数量","成本价","浮动盈亏","盈亏比例(%)","最新市值","当前价","今买数量","今卖数量","证券代码","股东代码","成本金额"});
			dic.put(MenuAction.Capital, new String[]{"币种","资金余额","可用资金","冻结资金","最新市值","可取资金","浮动盈亏"});
			dic.put(MenuAction.FundPRCancle, new String[]{"证券名称","业务类别","委托数量","状态说明","委托时间","委托编号","证券代码","股东代码","报价方式"});
			dic.put(MenuAction.IPOLimitQuery, new String[]{"市场名称","新股申购额度","股东代码","资金账号"});
			dic.put(MenuAction.QuestionQuery, new String[]{"测评类别","风险级别","有效标志","测评日期","测评时间","测评来源"});
			//港股通
			dic.put(MenuAction.HKCancle, splitLabels("证券代码|证券名称|买卖标志|委托价格|委托数量|成交价格|成交数量|状态说明|委托时间|委托编号|股东代码|报价方式|委托方式|交易汇率"));
			dic.put(MenuAction.HKPosition, splitLabels("证券名称|证券数量|可卖数量|成本价|浮动盈亏|盈亏比例(%)|最新市值|当前价|今买数量|今卖数量|证券代码|成本金额|备注"));
			dic.put(MenuAction.HKCapital, splitLabels("可用余额|资金余额|股票市值|资产总值"));
			dic.put(MenuAction.HKTodayTrust, splitLabels("证券代码|证券名称|买卖标志|委托价格|委托数量|成交价格|成交数量|状态说明|委托时间|委托编号|股东代码|委托序号|汇率|备注"));
			dic.put(MenuAction.HKTodayDeal, splitLabels("证券代码|证券名称|买卖标志|成交价格|成交数量|成交金额|委托编号|股东代码|起始序号|汇率"));
			dic.put(MenuAction.HKHisTrust, splitLabels("委托日期|委托时间|证券代码|证券名称|买卖标志|状态说明|委托价格|委托数量|委托编号|成交数量|股东代码|汇率"));
			dic.put(MenuAction.HKHisDeal, splitLabels("成交日期|成交时间|证券代码|证券名称|买卖标志|成交价格|成交数量|成交金额|成交编号|股东代码|汇率"));
			// labels is reused: today's and history vote queries share one array, then the
			// variable is reassigned for the two behavior queries.
			String[] labels = splitLabels("申报时间|证券代码|公告编号|议案编号|赞成票数|反对票数|弃权票数|备注");
			dic.put(MenuAction.HKVoteQuery, labels);
			dic.put(MenuAction.HKVoteHisQuery, labels);
			labels = splitLabels("申报时间|证券代码|业务类型|公司行为代码|申报数量|备注");
			dic.put(MenuAction.HKBehaviorQuery, labels);
			dic.put(MenuAction.HKBehaviorHisQuery, labels);
		}
		private String[] splitLabels(String labels){
			// split takes a regex, so the bar is escaped; e.g. a|b|c gives three labels, and null
			// gives an empty array.
			return labels == null?new  String[]{}:labels.split("\\|");
		}
		// 非交易日委托不锁定左侧列
		private void putLockedColumns(SparseArray<Boolean> dic){
			// Only these two ids are set to false; every other id has no entry in this table.
			dic.put(MenuAction.FQTrustOnNonTrustDay, false);
			dic.put(MenuAction.FQHisTrustOnNonTrustDay, false);
		}
		/**
		 * Listeners add row actions to query tables. The fund and wealth company, account and code
		 * queries share getFFundListener, and the withdraw listener's flag is true for fund and
		 * false for wealth.
		 */
		private void putListeners(SparseArray<ITradeQueryHolderListener> dic){
			dic.put(MenuAction.Cancle, TradeQueryHolderListener.getCancleListener());
			dic.put(MenuAction.HKCancle, TradeQueryHolderListener.getHKCancleListener());	
			dic.put(MenuAction.Position, TradeQueryHolderListener.getPositionListener(false));
			dic.put(MenuAction.HKPosition, TradeQueryHolderListener.getHKPositionListener());	
			dic.put(MenuAction.FWithdrawal, TradeQueryHolderListener.getFWWithDrawlListener(true));
			dic.put(MenuAction.WWithdrawal, TradeQueryHolderListener.getFWWithDrawlListener(false));	
			//------基金查询菜单----------------
			dic.put(MenuAction.WQCompany, TradeQueryHolderListener.getFFundListener());
			dic.put(MenuAction.FQCompany, TradeQueryHolderListener.getFFundListener());
			dic.put(MenuAction.FQAccount, TradeQueryHolderListener.getFFundListener());
			dic.put(MenuAction.WQAccoun, TradeQueryHolderListener.getFFundListener());
			dic.put(MenuAction.FQFund, TradeQueryHolderListener.getFFundListener());
			dic.put(MenuAction.WQWorth, TradeQueryHolderListener.getFFundListener());
			dic.put(MenuAction.FQShare, TradeQueryHolderListener.getFWShareListener());
			dic.put(MenuAction.WQShare, TradeQueryHolderListener.getFWShareListener());
			dic.put(MenuAction.FundPRCancle, TradeQueryHolderListener.getFundPRCancleListener());
		}
		/**
		 * Several ids share one query type and differ only by page: today and history trust map to
		 * Trust, both deal ids to Deal, the HK trust and deal pairs likewise, and
		 * FQHisTrustOnNonTrustDay uses FQTrustOnNonTrustDay.
		 */
		private void putQueryTypes(SparseArray<Ask.TradeQueryAsk.QueryType> dic){
			dic.put(MenuAction.FQAccount, Ask.TradeQueryAsk.QueryType.FQAccount);
			dic.put(MenuAction.FQCompany, Ask.TradeQueryAsk.QueryType.FQCompany);
			dic.put(MenuAction.FQFund, Ask.TradeQueryAsk.QueryType.FQFund);
			dic.put(MenuAction.FQTrustOnNonTrustDay, Ask.TradeQueryAsk.QueryType.FQTrustOnNonTrustDay);
			dic.put(MenuAction.FQHisTrustOnNonTrustDay, Ask.TradeQueryAsk.QueryType.FQTrustOnNonTrustDay);
			dic.put(MenuAction.FQHisTrust, Ask.TradeQueryAsk.QueryType.FQTrust);
			dic.put(MenuAction.FQTrust, Ask.TradeQueryAsk.QueryType.FQTrust);
			dic.put(MenuAction.FQDeal, Ask.TradeQueryAsk.QueryType.FQDeal);
			// FQFixed maps to FFixedQuery, not to a type of its own name.
			dic.put(MenuAction.FQFixed, Ask.TradeQueryAsk.QueryType.FFixedQuery);
			dic.put(MenuAction.FQShare, Ask.TradeQueryAsk.QueryType.FQShare);
			
			dic.put(MenuAction.WQWorth, Ask.TradeQueryAsk.QueryType.WQWorth);
			dic.put(MenuAction.WQAccoun, Ask.TradeQueryAsk.QueryType.WQAccoun);
			dic.put(MenuAction.WQCompany, Ask.TradeQueryAsk.QueryType.WQCompany);
			dic.put(MenuAction.WQDeal, Ask.TradeQueryAsk.QueryType.WQDeal);
			dic.put(MenuAction.WQHisTrust, Ask.TradeQueryAsk.QueryType.WQTrust);//历史与当日用同一风格
			dic.put(MenuAction.WQTrust, Ask.TradeQueryAsk.QueryType.WQTrust);
			dic.put(MenuAction.WQShare, Ask.TradeQueryAsk.QueryType.WQShare);
			dic.put(MenuAction.WQFixed, Ask.TradeQueryAsk.QueryType.WQFixed);
			dic.put(MenuAction.FQRiskEvaluation, Ask.TradeQueryAsk.QueryType.FQRiskEvaluation);
			dic.put(MenuAction.Distribution, Ask.TradeQueryAsk.QueryType.Distribution);
			dic.put(MenuAction.CapitalFlow, Ask.TradeQueryAsk.QueryType.CapitalFlow);
			dic.put(MenuAction.HisTrust, Ask.TradeQueryAsk.QueryType.Trust);
			dic.put(MenuAction.TodayTrust, Ask.TradeQueryAsk.QueryType.Trust);
			dic.put(MenuAction.HisDeal, Ask.TradeQueryAsk.QueryType.Deal);
			dic.put(MenuAction.TodayDeal, Ask.TradeQueryAsk.QueryType.Deal);
			dic.put(MenuAction.BankCapital, Ask.TradeQueryAsk.QueryType.BankInfo);
			dic.put(MenuAction.Cancle, Ask.TradeQueryAsk.QueryType.Cancellation);
			dic.put(MenuAction.Position, Ask.TradeQueryAsk.QueryType.Position);
			dic.put(MenuAction.Capital, Ask.TradeQueryAsk.QueryType.Capital);
			dic.put(MenuAction.FWithdrawal, Ask.TradeQueryAsk.QueryType.FWithdrawal);
			dic.put(MenuAction.WWithdrawal, Ask.TradeQueryAsk.QueryType.WWithdrawal);
			dic.put(MenuAction.FundPRCancle, Ask.TradeQueryAsk.QueryType.FundPRCancle);
			dic.put(MenuAction.IPOLimitQuery, Ask.TradeQueryAsk.QueryType.IPOQuery);
			dic.put(MenuAction.QuestionQuery, Ask.TradeQueryAsk.QueryType.Question);
			//港股通
			dic.put(MenuAction.HKCancle, Ask.TradeQueryAsk.QueryType.HKCancellation);
			dic.put(MenuAction.HKPosition, Ask.TradeQueryAsk.QueryType.HKPosition);
			dic.put(MenuAction.HKCapital, Ask.TradeQueryAsk.QueryType.HKCapital);
			dic.put(MenuAction.HKTodayTrust, Ask.TradeQueryAsk.QueryType.HKTrust);
			dic.put(MenuAction.HKHisTrust, Ask.TradeQueryAsk.QueryType.HKTrust);
			dic.put(MenuAction.HKTodayDeal, Ask.TradeQueryAsk.QueryType.HKDeal);
			dic.put(MenuAction.HKHisDeal, Ask.TradeQueryAsk.QueryType.HKDeal);
			dic.put(MenuAction.HKVoteQuery, Ask.TradeQueryAsk.QueryType.HKVoteQuery);
			dic.put(MenuAction.HKBehaviorQuery, Ask.TradeQueryAsk.QueryType.HKBehaviorQuery);
			dic.put(MenuAction.HKVoteHisQuery, Ask.TradeQueryAsk.QueryType.HKVoteQuery);
			dic.put(MenuAction.HKBehaviorHisQuery, Ask.TradeQueryAsk.QueryType.HKBehaviorQuery);
		}		
	}

}
