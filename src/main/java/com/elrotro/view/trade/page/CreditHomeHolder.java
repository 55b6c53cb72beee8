/*
 * Builds a trading home page for a credit account: a grouped action menu, four shortcut buttons,
 * and a strip that sums up funds for one selectable currency. Each menu id resolves through
 * newHolder to a newly built holder view that gets the account and nav controller, and the credit
 * trade pages also read per-id settings from two static tables. CreditTradeColumn fills those
 * tables and the base class's title, header, query-type and listener maps. Fund data flows from
 * requestFunds to dealResponse and then to setFunds, which rebuilds the currency list and redraws
 * the strip. Fund requests are sent on each activation (unless isTrust() is true), after a
 * currency is picked, and when the transfer holder calls DataChanged.
 */
package com.elrotro.view.trade.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.PageDataGeter;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask.FundAsk;
import com.elrotro.oper.trade.Ask.TradeQueryAsk.QueryType;
import com.elrotro.oper.trade.Response.FundResponse;
import com.elrotro.oper.trade.mode.Fund;
import com.elrotro.oper.trade.mode.Fund.FundType;
import com.elrotro.protocol.IAsyncTaskCallback;
import com.elrotro.protocol.IDataChangedListener;
import com.elrotro.view.trade.ICmsTradeControl;
import com.elrotro.view.trade.credit.CmsCreditAccountQueryHolder;
import com.elrotro.view.trade.credit.CmsCreditQueryHolder;
import com.elrotro.view.trade.credit.CmsCreditReturnCaptialTrustView;
import com.elrotro.view.trade.credit.CmsCreditSubmittGuaranteedSecuritiesView;
import com.elrotro.view.trade.credit.CmsCreditTrustView;
import com.elrotro.view.trade.credit.CmsCreditTrustView.CreditPageType;
import com.elrotro.view.trade.credit.CmsCreditTrustView.codeDescribe;
import com.elrotro.view.trade.credit.CmsTransferBankRemainingHolder;
import com.elrotro.view.trade.stock.CmsChangePasswordHolder;
import com.elrotro.view.trade.stock.CmsTradeTrustView;
import com.elrotro.view.trade.stock.table.CmsHisQueryHolder;
import com.elrotro.view.trade.stock.table.CmsQueryHolder;
import com.elrotro.view.trade.stock.table.ITradeQueryHolderListener;
import com.elrotro.view.trade.stock.table.TradeQueryHolderListener;
import com.elrotro.view.trade.stock.transfer.CmsTransferHolder;
import com.elrotro.view.trade.stock.transfer.CmsTransferQueryHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses base-class state (mtradeView, mContext, mAccount, mNavBarController, mMenuAdapter) in all
 * its view and holder setup.
 */
public class CreditHomeHolder extends TradeHomeHolder implements IDataChangedListener {

	/**
	 * Keyed by MenuAction id; written by CreditTradeColumn.putDescribes and read by newHolder.
	 * Because the map is static, every instance shares it, and repeated filling overwrites the
	 * same keys instead of adding entries. An id with no entry makes get return null.
	 */
	protected static SparseArray<codeDescribe[]> mCreQueryDescribe = new SparseArray<CmsCreditTrustView.codeDescribe[]>();
	/**
	 * Code column per credit trade page. Each value equals the number in the first codeDescribe
	 * for the same id, for example 4 for FinancingTobuy and 12 for ReturnStockByHolder.
	 */
	protected static SparseArray<Integer> mCreQueryCodeColDescribe = new SparseArray<Integer>();

	/**
	 * Created in initMenu. It builds its menu list once and then returns the same cached list.
	 */
	private MenuBuilder menuBuilder;

	public CreditHomeHolder(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Intent dataIntent) {
		// Base setup runs first; after that the holdings query page is opened as the first
		// content.
		super.onCreate(dataIntent);
		onMenuClick(MenuAction.Position);
	}

	@Override
	protected void creatView() {
		// initViews must run after this, because it looks up the fund strip views inside
		// mtradeView.
		mtradeView = getViewById(R.layout.trade_credit_home_ex);
		initViews();
	}

	@Override
	protected void initMenu() {
		// The builder must exist before mMenuAdapter.setData below asks it for the grouped list.
		super.initMenu();
		menuBuilder = new MenuBuilder();

		((Button) mtradeView.findViewById(R.id.button_buy)).setOnClickListener(getOnClickListener());
		((Button) mtradeView.findViewById(R.id.button_sell)).setOnClickListener(getOnClickListener());
		((Button) mtradeView.findViewById(R.id.button_cancle)).setOnClickListener(getOnClickListener());
		((Button) mtradeView.findViewById(R.id.button_position)).setOnClickListener(getOnClickListener());

		// The list holds 15 top-level entries: 10 trade actions, a query group, a bank group and 3
		// trailing items.
		mMenuAdapter.setData(menuBuilder.getMenus());
	}

	@Override
	protected void onViewClick(View view) {
		// The fund strip and the four shortcut buttons are handled here; any other id goes to the
		// base class.
		switch (view.getId()) {
			case R.id.fund_table:
				showFundDialog();
				break;
			case R.id.button_buy:
				onMenuClick(MenuAction.FinancingTobuy);
				break;
			case R.id.button_sell:
				onMenuClick(MenuAction.SecuritiesSold);
				break;
			case R.id.button_cancle:
				onMenuClick(MenuAction.Withdrawal);
				break;
			case R.id.button_position:
				onMenuClick(MenuAction.Position);
				break;
			default:
				super.onViewClick(view);
				break;
		}
	}

	private void showFundDialog() {
		// The positive button has no listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(mContext).setView(buildFundDetailView()).setTitle("资金明细").setPositiveButton("确定", null)
				.show();
	}

	/**
	 * Fills the detail layout for the currency shown by currencyIndex. When no fund of that type
	 * is loaded, the value fields keep the layout's defaults.
	 */
	private View buildFundDetailView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.fund_detail, null, true);

		String currency = currencyNames.get(currencyIndex);

		((TextView) view.findViewById(R.id.fund_name)).setText(currency);
		// The currency name is mapped back to a FundType by comparing it, ignoring case, with the
		// names loaded from resources; any other name counts as RMB. For example, names [RMB, GB]
		// with currencyIndex 1 give FundType.GB.
		FundType type = FundType.RMB;
		if (gbName.equalsIgnoreCase(currency)) {
			type = FundType.GB;
		} else if (myName.equalsIgnoreCase(currency)) {
			type = FundType.MY;
		}

		Fund fund = findFund(type);
		if (fund != null) {
			((TextView) view.findViewById(R.id.fund_yue)).setText(UtilTools.FloatToString(fund.balance));
			TextView fdykTextView = (TextView) view.findViewById(R.id.fund_fdyk);
			fdykTextView.setText(UtilTools.FloatToString(fund.profitAndLoss));
			// colorFor returns a color resource id, and getColor turns it into a color value.
			fdykTextView.setTextColor(mContext.getResources().getColor(colorFor(fund.profitAndLoss.floatValue())));
			// This row is always hidden in the credit dialog, whether or not data is present.
			view.findViewById(R.id.fund_kqzj_layout).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.fund_kyzj)).setText(UtilTools.FloatToString(fund.availFund));
			((TextView) view.findViewById(R.id.fund_zzc)).setText(UtilTools.FloatToString(fund.totalAssets));
			((TextView) view.findViewById(R.id.fund_zxsz)).setText(UtilTools.FloatToString(fund.capitalization));
		}

		return view;
	}

	/**
	 * Picks a color by sign: 12.5 gives up_color, -3 gives down_color, and 0 gives text_color_1.
	 * NaN fails both comparisons, so it also gives text_color_1.
	 */
	private int colorFor(float value) {
		int id = R.color.text_color_1;
		if (value > 0) {
			id = R.color.up_color;
		} else if (value < 0) {
			id = R.color.down_color;
		}
		return id;
	}

	@Override
	protected ICmsTradeControl newHolder(int id) {
		ICmsTradeControl holder;
		switch (id) {
			case MenuAction.FinancingTobuy:
				holder = new CmsCreditTrustView(mContext).setIsBuy(true).setAccount(mAccount)
						.setNavControl(mNavBarController);
				((CmsCreditTrustView) holder).setQueryType(QueryType.FinancingTobuy);
				((CmsCreditTrustView) holder).setDescribe(mCreQueryDescribe.get(MenuAction.FinancingTobuy));
				((CmsCreditTrustView) holder).setCodeColDescribe(mCreQueryCodeColDescribe
						.get(MenuAction.FinancingTobuy));
				((CmsCreditTrustView) holder).setPageType(CreditPageType.FinancingTobuy);
				break;
			case MenuAction.SecuritiesSold:
				holder = new CmsCreditTrustView(mContext).setIsBuy(false).setAccount(mAccount)
						.setNavControl(mNavBarController);
				((CmsCreditTrustView) holder).setQueryType(QueryType.SecuritiesSold);
				((CmsCreditTrustView) holder).setDescribe(mCreQueryDescribe.get(MenuAction.SecuritiesSold));
				((CmsCreditTrustView) holder).setCodeColDescribe(mCreQueryCodeColDescribe
						.get(MenuAction.SecuritiesSold));
				((CmsCreditTrustView) holder).setPageType(CreditPageType.SecuritiesSold);
				break;
			case MenuAction.ReturnStockByHolder:
				holder = new CmsCreditTrustView(mContext).setIsBuy(true).setAccount(mAccount)
						.setNavControl(mNavBarController);
				((CmsCreditTrustView) holder).setQueryType(QueryType.ReturnStockByHolder);
				((CmsCreditTrustView) holder).setDescribe(mCreQueryDescribe.get(MenuAction.ReturnStockByHolder));
				((CmsCreditTrustView) holder).setCodeColDescribe(mCreQueryCodeColDescribe
						.get(MenuAction.ReturnStockByHolder));
				((CmsCreditTrustView) holder).setPageType(CreditPageType.ReturnStockByHolder);
				break;
			case MenuAction.BuyStockToReturn:
				holder = new CmsCreditTrustView(mContext).setIsBuy(true).setAccount(mAccount)
						.setNavControl(mNavBarController);
				((CmsCreditTrustView) holder).setQueryType(QueryType.BuyStockToReturn);
				((CmsCreditTrustView) holder).setDescribe(mCreQueryDescribe.get(MenuAction.BuyStockToReturn));
				((CmsCreditTrustView) holder).setCodeColDescribe(mCreQueryCodeColDescribe
						.get(MenuAction.BuyStockToReturn));
				((CmsCreditTrustView) holder).setPageType(CreditPageType.BuyStockToReturn);
				break;
			case MenuAction.ReturnCapital:
				// The direct repayment and collateral submission pages use their own view classes
				// and read nothing from the static tables, which have no entries for these ids.
				holder = new CmsCreditReturnCaptialTrustView(mContext).setIsBuy(true).setAccount(mAccount)
						.setNavControl(mNavBarController);
				break;
			case MenuAction.ReturnCapitalBySellStock:
				holder = new CmsCreditTrustView(mContext).setIsBuy(false).setAccount(mAccount)
						.setNavControl(mNavBarController);
				((CmsCreditTrustView) holder).setQueryType(QueryType.ReturnCapitalBySellStock);
				((CmsCreditTrustView) holder).setDescribe(mCreQueryDescribe.get(MenuAction.ReturnCapitalBySellStock));
				((CmsCreditTrustView) holder).setCodeColDescribe(mCreQueryCodeColDescribe
						.get(MenuAction.ReturnCapitalBySellStock));
				((CmsCreditTrustView) holder).setPageType(CreditPageType.ReturnCapitalBySellStock);
				break;
			case MenuAction.SubmittGuaranteedSecurities:
				holder = new CmsCreditSubmittGuaranteedSecuritiesView(mContext).setIsBuy(true).setAccount(mAccount)
						.setNavControl(mNavBarController);
				break;
			// Each query kind opens a generic query holder.
			case MenuAction.Query:
				holder = new CmsQueryHolder(mContext).setAccount(mAccount).setNavControl(mNavBarController);
				break;
			case MenuAction.HisQuery:
				holder = new CmsHisQueryHolder(mContext).setAccount(mAccount).setNavControl(mNavBarController);
				break;
			case MenuAction.CreditQuery:
				holder = new CmsCreditQueryHolder(mContext).setAccount(mAccount).setNavControl(mNavBarController);
				break;
			case MenuAction.NormalAccountQuery:
				holder = new CmsCreditAccountQueryHolder(mContext).setAccount(mAccount)
						.setNavControl(mNavBarController);
				break;
			case MenuAction.HisTransfer:
				holder = new CmsTransferQueryHolder(mContext).setAccount(mAccount).setNavControl(mNavBarController);
				break;
			case MenuAction.Transfer:
				// A typed local is kept because setDataChangedListener is called on
				// CmsTransferHolder, while holder is only typed as ICmsTradeControl.
				CmsTransferHolder holder2 = new CmsTransferHolder(mContext);
				holder = holder2;
				holder2.setAccount(mAccount).setNavControl(mNavBarController);
				// Registers this page, so when the transfer holder reports a data change,
				// DataChanged refetches funds and the strip is updated.
				holder2.setDataChangedListener(this);
				break;
			case MenuAction.BankBalance:
				holder = new CmsTransferBankRemainingHolder(mContext).setAccount(mAccount)
						.setNavControl(mNavBarController);
				break;
			case MenuAction.ChangePassword:
				holder = new CmsChangePasswordHolder(mContext).setAccount(mAccount).setNavControl(mNavBarController);
				break;
			case MenuAction.Buy:
				holder = new CmsTradeTrustView(mContext).setIsBuy(true).setAccount(mAccount)
						.setNavControl(mNavBarController);
				break;
			case MenuAction.Sell:
				holder = new CmsTradeTrustView(mContext).setIsBuy(false).setAccount(mAccount)
						.setNavControl(mNavBarController);
				break;
			default:
				// Any id not listed here goes to the base class, including Withdrawal, Position
				// and the other table queries configured in CreditTradeColumn.
				holder = super.newHolder(id);
				break;
		}
		return holder;
	}

	@Override
	protected TradeColumn initTradeColumn() {
		// Replaces the base tables with credit-specific titles, headers, query types and
		// listeners.
		return new CreditTradeColumn();
	}

	/**
	 * init writes into maps inherited from TradeColumn and into the outer class's two static maps.
	 * Since SparseArray.put replaces existing keys, running init again gives the same contents.
	 */
	private static class CreditTradeColumn extends TradeColumn {
		@Override
		protected void init() {
			putListeners(mListeners);
			putHeads(mHeads);
			putQueryTypes(mTypes);
			putTitles(mLabes);
			putDescribes(mCreQueryDescribe);
			putCodeColumns(mCreQueryCodeColDescribe);
			putLocked(mLockedLeft);
		}

		/**
		 * Page titles by menu id. An id missing here gets no title from this table.
		 */
		private void putTitles(SparseArray<String> sarray) {
			sarray.put(MenuAction.FinancingTobuy, "融资买入");
			sarray.put(MenuAction.SecuritiesSold, "融券卖出");
			sarray.put(MenuAction.Withdrawal, "撤单");
			sarray.put(MenuAction.Position, "股份查询");
			sarray.put(MenuAction.Capital, "资金查询");
			sarray.put(MenuAction.TodayTrust, "当日委托");
			sarray.put(MenuAction.TodayDeal, "当日成交");
			sarray.put(MenuAction.HisTrust, "历史委托");
			sarray.put(MenuAction.CapitalFlow, "资金流水");
			sarray.put(MenuAction.NonTradingTransfer, "非交易划转查询");
			sarray.put(MenuAction.FinancingBalance, "融资余额查询");
			sarray.put(MenuAction.SecuritiesBalance, "融券余额查询");
			sarray.put(MenuAction.UnderlyingSecurities, "标的证券查询");
			sarray.put(MenuAction.Info, "综合信息查询");
			sarray.put(MenuAction.InterestRates, "利息费用查询");
			sarray.put(MenuAction.FinancingContract, "融资合约查询");
			sarray.put(MenuAction.MarginContract, "融券合约查询");

			sarray.put(MenuAction.Transfer, "银证转账");
			sarray.put(MenuAction.BankBalance, "银行余额明细");
			sarray.put(MenuAction.HisTransfer, "银证转账查询");

			sarray.put(MenuAction.Holder, "股东列表查询");
			sarray.put(MenuAction.IPOLimitQuery, "新股申购额度");
			sarray.put(MenuAction.Distribution, "配号查询");
		}

		private void putLocked(SparseArray<Boolean> sarray) {
		}

		private void putListeners(SparseArray<ITradeQueryHolderListener> sarray) {
			// Holdings and cancellation pages get row-click behavior; Position is passed true, and
			// Withdrawal uses the credit-specific cancel listener.
			sarray.put(MenuAction.Position, TradeQueryHolderListener.getPositionListener(true));
			sarray.put(MenuAction.Withdrawal, TradeQueryHolderListener.getCreditCancleListener());
		}

		private void putQueryTypes(SparseArray<QueryType> sarray) {
			// HisTrust and TodayTrust both map to QueryType.Trust. They differ only in their
			// header arrays in putHeads.
			sarray.put(MenuAction.CapitalFlow, QueryType.CapitalFlow);
			sarray.put(MenuAction.HisTrust, QueryType.Trust);
			sarray.put(MenuAction.TodayTrust, QueryType.Trust);
			sarray.put(MenuAction.TodayDeal, QueryType.Deal);
			sarray.put(MenuAction.Position, QueryType.Position);
			sarray.put(MenuAction.Capital, QueryType.Capital);
			sarray.put(MenuAction.Withdrawal, QueryType.Cancellation);
			sarray.put(MenuAction.NonTradingTransfer, QueryType.NonTradingTransfer);
			sarray.put(MenuAction.FinancingBalance, QueryType.FinancingBalance);
			sarray.put(MenuAction.SecuritiesBalance, QueryType.SecuritiesBalance);
			sarray.put(MenuAction.UnderlyingSecurities, QueryType.UnderlyingSecurities);
			sarray.put(MenuAction.Info, QueryType.Info);
			sarray.put(MenuAction.InterestRates, QueryType.InterestRates);

			sarray.put(MenuAction.FinancingContract, QueryType.FinancingContract);
			sarray.put(MenuAction.MarginContract, QueryType.MarginContract);

			sarray.put(MenuAction.IPOLimitQuery, QueryType.IPOQuery);
			sarray.put(MenuAction.Distribution, QueryType.Distribution);
		}

		private void putHeads(SparseArray<String[]> sarray) {
			// 一个委托
			String[] oneTrust = { "委托编号", "业务名称", "产品公司代码", "产品公司名称", "理财账户", "产品代码", "产品名称", "交易金额",
					"委托份额", "委托日期", "委托时间", "状态说明", "备注" };

			// Each header array belongs to the query page with the same id. The number and order
			// of its entries set the table's column titles.
			sarray.put(MenuAction.CapitalFlow, new String[] { "币种", "证券名称", "成交日期", "成交价格", "成交数量", "发生金额",
					"资金余额", "合同编号", "业务名称", "手续费", "印花税", "过户费", "结算费", "证券代码" });
			sarray.put(MenuAction.HisTrust, new String[] { "证券名称", "委托日期", "委托时间", "买卖标志", "状态说明", "委托价格",
					"委托数量", "委托编号", "成交数量", "证券代码", "股东代码", "报价方式" });
			sarray.put(MenuAction.TodayTrust, new String[] { "证券名称", "买卖标志", "委托价格", "委托数量", "成交价格", "成交数量",
					"状态说明", "委托时间", "委托编号", "证券代码", "股东代码", "报价方式" });
			sarray.put(MenuAction.TodayDeal, new String[] { "证券名称", "成交时间", "买卖标志", "成交价格", "成交数量", "成交金额",
					"成绩编号", "证券代码", "股东代码" });
			sarray.put(MenuAction.Position, new String[] { "证券名称", "证券数量", "可卖数量", "成本价", "浮动盈亏",
					"盈亏比例(%)", "最新市值", "当前价", "今买数量", "今卖数量", "证券代码", "股东代码", "成本金额" });
			sarray.put(MenuAction.Capital, new String[] { "币种", "资金余额", "可用资金", "冻结资金", "最新市值", "可取资金",
					"浮动盈亏" });
			sarray.put(MenuAction.Withdrawal, new String[] { "证券名称", "买卖标志", "委托价格", "委托数量", "成交价格", "成交数量",
					"状态说明", "委托时间", "委托编号", "证券代码", "股东代码", "报价方式" });
			sarray.put(MenuAction.NonTradingTransfer, new String[] { "委托日期", "委托时间", "业务名称", "证券代码", "证券名称",
					"委托编号", "委托数量", "状态说明", "股东代码", "对方股东代码" });
			sarray.put(MenuAction.FinancingBalance, new String[] { "可融资金", "可还资金", "可用保证金", "币种", "融资信用上限",
					"剩余融资额度", "担保证券市值", "可取资金" });
			sarray.put(MenuAction.SecuritiesBalance, new String[] { "客户号", "客户名称", "证券代码", "融券数量", "融券市值",
					"融券卖出成本", "当前成本", "可直接还券数量", "当日买券还券数量", "当日买券还券金额" });
			sarray.put(MenuAction.UnderlyingSecurities, new String[] { "交易所名称", "证券代码", "证券名称", "股票折算率", "备注" });
			sarray.put(MenuAction.Info, new String[] { "客户号", "客户姓名", "合同号", "合同起始日期", "合同到期日期", "信用级别",
					"风险状态", "信用上限", "融资保证金比例", "融券保证金比例", "资金余额", "最新市值", "总资产", "融资余额", "融券市值", "融资融券利息费用",
					"总负债", "担保比例", "可用保证金" });
			sarray.put(MenuAction.InterestRates, new String[] { "信用产品编号", "信用产品名称", "未结未付利息", "已付利息", "已结未付利息",
					"未结未付固定额度费", "未结未付占用额度费", "未结未付逾期罚息", "未结未付坏账罚息" });

			sarray.put(MenuAction.FinancingContract, new String[] { "流水号", "开仓日期", "到期日", "证券代码", "证券名称",
					"融资金额", "偿还金额", "剩余金额", "买均价", "融资市值", "融资利息", "已还利息", "逾期罚息", "已还罚息", "合约参考盈亏" });
			sarray.put(MenuAction.MarginContract, new String[] { "流水号", "开仓日期", "到期日", "证券代码", "证券名称",
					"融券数量", "偿还数量", "剩余数量", "权益补偿金额", "权益补偿数量", "卖均价", "融券市值", "融券利息", "已还利息", "逾期罚息",
					"已还罚息", "合约参考盈亏" });

			sarray.put(MenuAction.Holder, new String[] { "流水号", "开仓日期", "到期日", "证券代码", "证券名称",
					"融券数量", "偿还数量", "剩余数量", "权益补偿金额", "权益补偿数量", "卖均价", "融券市值", "融券利息", "已还利息", "逾期罚息",
					"已还罚息", "合约参考盈亏" });
			sarray.put(MenuAction.IPOLimitQuery, new String[] { "市场名称", "新股申购额度", "股东代码", "资金账号" });
			sarray.put(MenuAction.Distribution, new String[] { "证券名称", "证券代码", "配号日期", "起始配号", "配号数量", "交易所名称", "股东代码" });
		}

		private void putDescribes(SparseArray<codeDescribe[]> describes) {
			// Each entry pairs a number with a label; some labels are empty. Only the five trade
			// ids that newHolder configures through CmsCreditTrustView appear here.
			describes.put(MenuAction.FinancingTobuy, new codeDescribe[] { new codeDescribe(4, ""), new codeDescribe(5, ""),
					new codeDescribe(6, "折算率") });

			describes.put(MenuAction.SecuritiesSold, new codeDescribe[] { new codeDescribe(6, ""),
					new codeDescribe(2, ""), new codeDescribe(4, "可卖数量") });

			describes.put(MenuAction.BuyStockToReturn, new codeDescribe[] { new codeDescribe(5, ""),
					new codeDescribe(6, "融资金额"), new codeDescribe(7, "融券数量") });

			describes.put(MenuAction.ReturnStockByHolder, new codeDescribe[] { new codeDescribe(12, ""),
					new codeDescribe(2, ""), new codeDescribe(4, "可卖数量") });
			describes.put(MenuAction.ReturnCapitalBySellStock, new codeDescribe[] { new codeDescribe(12, ""),
					new codeDescribe(2, ""), new codeDescribe(4, "可卖数量") });
		}

		private void putCodeColumns(SparseArray<Integer> codeColums) {
			// These must stay equal to the number in the first codeDescribe for each id in
			// putDescribes. For example, SecuritiesSold uses 6 in both places.
			codeColums.put(MenuAction.FinancingTobuy, 4);
			codeColums.put(MenuAction.SecuritiesSold, 6);
			codeColums.put(MenuAction.BuyStockToReturn, 5);
			codeColums.put(MenuAction.ReturnStockByHolder, 12);
			codeColums.put(MenuAction.ReturnCapitalBySellStock, 12);
		}
	}

	/**
	 * These ids are switch case labels in newHolder and keys in every SparseArray and MenuDefine
	 * here. Two ids with the same value would clash at compile time as duplicate cases, or
	 * overwrite each other's entries.
	 */
	public static class MenuAction extends TradeHomeHolder.MenuAction {
		public static final int FinancingTobuy = 275;
		public static final int SecuritiesSold = 276;
		public static final int Withdrawal = 513;
		public static final int Position = 514;
		public static final int CapitalFlow = 771;
		public static final int Capital = 515;
		public static final int TodayTrust = 516;
		public static final int TodayDeal = 517;
		public static final int FinancingBalance = 518;
		public static final int SecuritiesBalance = 519;

		public static final int UnderlyingSecurities = 1032;
		public static final int Info = 521;
		public static final int InterestRates = 522;

		public static final int NonTradingTransfer = 772;
		public static final int Buy = 273;
		public static final int Sell = 274;

		public static final int Transfer = 266;
		public static final int BankBalance = 267;
		public static final int HisTransfer = 268;
		public static final int ChangePassword = 269;
		public static final int HisTrust = 769;

		public static final int FinancingContract = 773;
		public static final int MarginContract = 774;

		public static final int Holder = 1292;
		public static final int IPOLimitQuery = 523;
		public static final int Distribution = 775;

		public static final int BuyStockToReturn = 277;// 买券还券
		public static final int ReturnCapital = 279;// 直接还款
		public static final int SubmittGuaranteedSecurities = 281;// 担保证券提交
		public static final int ReturnStockByHolder = 278;// 现券还券
		public static final int ReturnCapitalBySellStock = 280;// 卖券还款
	}

	/**
	 * Fund strip fields are bound in initViews and written only by showFundSummary.
	 */
	private TextView balanceText; // 余额
	private TextView profitText; // 盈亏
	private TextView availableText; // 可用资金
	private TextView assetsText; // 总资产
	private Button currencyButton; // 币种选择
	/**
	 * One display name per entry, in the same order as funds once data has loaded. currencyIndex
	 * indexes into this list.
	 */
	private List<String> currencyNames; // 币种选择列表的内容

	/**
	 * Slices one flat array of definitions by fixed counts into top-level items, a query submenu
	 * and a bank submenu.
	 */
	private static class MenuBuilder {
		TradeHomeHolder.MenuDefine[] defines;

		private int normalCount;
		private int queryCount;
		private int bankStart;
		private int bankCount;

		List<TradeHomeHolder.MenuDefine> menuList;

		public List<TradeHomeHolder.MenuDefine> getMenus() {
			buildMenus();
			return menuList;
		}

		private void initDefines() {
			// Runs only on the first call, so the array and the counts are set just once.
			if (defines == null) {

				defines = new TradeHomeHolder.MenuDefine[] {
				/* normal: 0-9 */
				new TradeHomeHolder.MenuDefine("买入", "买入",0, MenuAction.Buy),
						new TradeHomeHolder.MenuDefine("卖出", "卖出", 0, MenuAction.Sell),
						new TradeHomeHolder.MenuDefine("融资买入", "融资买入" , 0, MenuAction.FinancingTobuy),
						new TradeHomeHolder.MenuDefine("融券卖出", "融券卖出", 0, MenuAction.SecuritiesSold),
						new TradeHomeHolder.MenuDefine(null, "买券还券", 0, MenuAction.BuyStockToReturn),
						new TradeHomeHolder.MenuDefine(null, "现券还券", 0, MenuAction.ReturnStockByHolder),
						new TradeHomeHolder.MenuDefine(null, "直接还款", 0, MenuAction.ReturnCapital),
						new TradeHomeHolder.MenuDefine(null, "卖券还款", 0, MenuAction.ReturnCapitalBySellStock),
						new TradeHomeHolder.MenuDefine(
								null,
								"担保证券提交",
								0,
								MenuAction.SubmittGuaranteedSecurities),

						new TradeHomeHolder.MenuDefine("撤单", "撤单", 0, MenuAction.Withdrawal),
						/* query: 10-25 */
						new TradeHomeHolder.MenuDefine(null, "股份查询", 0, MenuAction.Position),
						new TradeHomeHolder.MenuDefine( null, "资金查询", 0, MenuAction.Capital),
						new TradeHomeHolder.MenuDefine( null, "当日委托", 0, MenuAction.TodayTrust),
						new TradeHomeHolder.MenuDefine(null, "当日成交", 0, MenuAction.TodayDeal),
						new TradeHomeHolder.MenuDefine( null, "历史委托",  0, MenuAction.HisTrust),
						new TradeHomeHolder.MenuDefine(null, "资金流水",  0,  MenuAction.CapitalFlow),
						new TradeHomeHolder.MenuDefine(null, "非交易划转查询", 0, MenuAction.NonTradingTransfer),
						
						new TradeHomeHolder.MenuDefine(null, "融资余额查询",  0,  MenuAction.FinancingBalance),
						new TradeHomeHolder.MenuDefine( null, "融券余额查询", 0,   MenuAction.SecuritiesBalance),
						
						new TradeHomeHolder.MenuDefine(null, "标的证券查询", 0, MenuAction.UnderlyingSecurities),
						new TradeHomeHolder.MenuDefine( null, "综合信息查询", 0,  MenuAction.Info),
						new TradeHomeHolder.MenuDefine(null, "利息费用查询",  0, MenuAction.InterestRates),

						new TradeHomeHolder.MenuDefine(null, "融资合约查询",  0,MenuAction.FinancingContract),
						new TradeHomeHolder.MenuDefine( null, "融券合约查询", 0, MenuAction.MarginContract),

						new TradeHomeHolder.MenuDefine(null, "新股申购额度", 0,MenuAction.IPOLimitQuery),
						new TradeHomeHolder.MenuDefine(null, "配号查询",   0, MenuAction.Distribution),

						/* 银证业务: 26-28 */
						new TradeHomeHolder.MenuDefine( null, "银证转账", 0,   MenuAction.Transfer),
						new TradeHomeHolder.MenuDefine( null, "银行余额明细", 0, MenuAction.BankBalance),
						new TradeHomeHolder.MenuDefine(null, "银证转账查询", 0,  MenuAction.HisTransfer),
						new TradeHomeHolder.MenuDefine(null, "修改密码",  0,  MenuAction.ChangePassword),
						new TradeHomeHolder.MenuDefine(null, "股东列表查询", 0, MenuAction.Holder),

						new TradeHomeHolder.MenuDefine( null,  "退出交易", 0, 264) };

				// The counts must match the array layout: 10 trade items (0-9), 16 queries
				// (10-25), and a bank slice starting at 10+16=26 with 3 items (26-28). Adding a
				// query without raising queryCount would shift its last item into the bank group.
				normalCount = 10;
				queryCount = 16;
				bankStart = normalCount + queryCount;
				bankCount = 3;
			}
		}

		private void buildMenus() {
			// Guarded by menuList, so the list is built once; later calls return the same list
			// object.
			initDefines();

			if (menuList == null) {
				menuList = new ArrayList<>();
				List<TradeHomeHolder.MenuDefine> subdefines = new ArrayList<TradeHomeHolder.MenuDefine>();

				int end = 0, start = 0;
				// 0-9
				for (int i = start, len = normalCount; i < len; i++) {
					menuList.add(defines[i]);
				}

				// query 10-25
				start = start + normalCount;
				end = start + queryCount;
				for (int i = start, len = end; i < len; i++) {
					subdefines.add(defines[i]);
				}
				// The group entry has id 0 and carries the 16 query definitions as children.
				menuList.add(new TradeHomeHolder.MenuDefine(null, "查   询",  0, 0, subdefines));

				// A new list is needed here; reusing the query list would put the bank items into
				// the query group too.
				subdefines = new ArrayList<TradeHomeHolder.MenuDefine>();
				// bank 26-28
				start = bankStart;
				end = start + bankCount;
				for (int i = start, len = end; i < len; i++) {
					subdefines.add(defines[i]);
				}
				menuList.add(new TradeHomeHolder.MenuDefine(null, "银证业务", 0, 0, subdefines));
				// Everything after the bank slice, which is indices 29-31 (change password, holder
				// list and the 264 entry), is added as top-level items.
				start = end;

				// last
				for (int i = start, len = defines.length; i < len; i++) {
					menuList.add(defines[i]);
				}
			}
		}
	}

	/**
	 * The fund strip click and the currency button are wired here. The currency names are loaded
	 * from string resources because setFunds and selectCurrency compare against them.
	 */
	private void initViews() {
		mtradeView.findViewById(R.id.fund_table).setOnClickListener(getOnClickListener());
		balanceText = (TextView) mtradeView.findViewById(R.id.textView_mon1);
		profitText = (TextView) mtradeView.findViewById(R.id.textView_mon2);
		availableText = (TextView) mtradeView.findViewById(R.id.textView_mon3);
		assetsText = (TextView) mtradeView.findViewById(R.id.textView_mon4);

		currencyButton = (Button) mtradeView.findViewById(R.id.fund_button);
		currencyNames = new ArrayList<String>();

		rmbName = mContext.getString(R.string.fund_type_rmb);
		gbName = mContext.getString(R.string.fund_type_gb);
		myName = mContext.getString(R.string.fund_type_my);

		// Seeds the list in RMB, GB, MY order so the button and dialog work before any fund data
		// arrives. The button text matches the starting currencyIndex of 0.
		currencyNames.add(rmbName);
		currencyNames.add(gbName);
		currencyNames.add(myName);

		currencyButton.setText(rmbName);

		currencyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCurrencyDialog();
			}
		});
	}

	private void showCurrencyDialog() {
		new AlertDialog.Builder(mContext).setTitle("币种选择")
				.setItems(currencyNames.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Selecting first shows the cached fund for that currency at once. The
						// refetch then calls setFunds, which selects the same index again with
						// fresh data.
						selectCurrency(which);
						requestFunds();
					}
				}).show();
	}

	// 资金记录
	private Fund funds[];

	// 币种显示
	private String rmbName;
	/**
	 * Compared ignoring case with entries of currencyNames to work out which FundType a selection
	 * means.
	 */
	private String gbName;
	private String myName;

	// 当前的币种显示
	private int currencyIndex = 0;

	private void setFunds(Fund[] funds) {
		// The array is stored before the list is rebuilt, so findFund inside selectCurrency
		// already sees the new data.
		this.funds = funds;
		// Null before initViews has run; in that case only the array is stored and nothing is
		// shown.
		if (currencyNames != null) {
			// 查询返回的数据
			if (this.funds != null) {
				// Replaces the names with one per fund in array order; any type other than GB or
				// MY shows the RMB name. A null array keeps the previous names.
				currencyNames.clear();
				for (int i = 0; i < this.funds.length; i++) {
					if (this.funds[i].type == FundType.GB) {
						currencyNames.add(gbName);
					} else if (this.funds[i].type == FundType.MY) {
						currencyNames.add(myName);
					} else {
						currencyNames.add(rmbName);
					}
				}
			}
			// 检查当前的币种是否存在
			if (currencyIndex >= currencyNames.size()) {
				currencyIndex = currencyNames.size() - 1;
			}
			selectCurrency(currencyIndex);
		}
	}

	private void selectCurrency(int which) {
		// which must be a valid index into currencyNames. The button text and the summary are
		// updated before the index is stored.
		String currency = currencyNames.get(which);
		currencyButton.setText(currency);
		if (gbName.equalsIgnoreCase(currency)) {
			showFund(FundType.GB);
		} else if (myName.equalsIgnoreCase(currency)) {
			showFund(FundType.MY);
		} else {
			showFund(FundType.RMB);
		}
		this.currencyIndex = which;
	}

	private void showFund(FundType type) {
		// Passes null to the summary when no fund of that type is loaded.
		showFundSummary(findFund(type));
	}

	private void showFundSummary(Fund fund) {
		if (fund != null) {
			balanceText.setText("余额：" + UtilTools.FloatToString(fund.balance));
			profitText.setText("盈亏：" + UtilTools.FloatToString(fund.profitAndLoss));
			availableText.setText("可用：" + UtilTools.FloatToString(fund.availFund));
			assetsText.setText("总资产：" + UtilTools.FloatToString(fund.totalAssets));
		} else {
			// A null fund means no data yet, or no fund of the chosen currency in the last
			// response. Each field then shows "--".
			balanceText.setText("余额：--");
			profitText.setText("盈亏：--");
			availableText.setText("可用：--");
			assetsText.setText("总资产：--");
		}

	}

	/**
	 * Returns the first fund whose type matches, or null when funds is null, empty or has no
	 * match. With two funds of the same type, only the first is ever shown.
	 */
	private Fund findFund(FundType type) {
		Fund f = null;
		int length = this.funds == null ? 0 : this.funds.length;
		for (int i = 0; i < length; i++) {
			if (type == this.funds[i].type) {
				f = this.funds[i];
				break;
			}
		}
		return f;
	}

	@Override
	public void onActive() {
		super.onActive();
		// Funds are refetched on each activation unless isTrust() is true.
		if(!isTrust()){
			requestFunds();	
		}
	}

	private void requestFunds() {
		FundAsk ask = new FundAsk();
		if (mNavBarController != null) {
			// The progress indicator started here is stopped only in dealResponse, when a
			// FundResponse arrives.
			mNavBarController.startNavProgress();
		}
		// Only the success callback does anything; it sends the response to dealResponse. The
		// other callbacks are left empty.
		IAsyncTaskCallback calback = new IAsyncTaskCallback() {
			@Override
			public void requestProgressUpdate(Integer... values) {
			}

			@Override
			public void requestPreExecute() {
			}

			@Override
			public void requestCanceled() {
			}

			@Override
			public void getRequestSuccessBase(IResponse response) {
				dealResponse(response);
			}
		};
		PageDataGeter dataGeter = new PageDataGeter(mContext, calback);
		// Each call creates a new FundAsk and PageDataGeter for the current account.
		dataGeter.getData(ask, mAccount);
	}

	@Override
	public void dealResponse(IResponse response) {
		// Other response types are ignored. For a FundResponse, progress ends whether or not it
		// succeeded; a failed one leaves the funds and strip unchanged.
		if (response instanceof FundResponse) {
			if (mNavBarController != null) {
				mNavBarController.endNavProgress();
			}
			if (response.isOk()) {
				FundResponse fundResponse = (FundResponse) response;
				setFunds(fundResponse.fund);
			}
		}
	}

	@Override
	public void DataChanged() {
		requestFunds();
	}

}
