/*
 * Builds the margin-trading order screen on top of the stock order view, and changes labels,
 * hidden rows, the order-type code and the confirmation text according to the page type. The code
 * button runs a table query the first time it is pressed. dealResponse then stores the returned
 * table and turns each row into a display line using the configured column descriptions. It shows
 * them in a single-choice dialog, and the chosen row's code is written into the code field. The
 * chained setters should run before the view is built, because creatView reads mPageType and
 * getQueryAsk caches the query built from m_QueryType on first use.
 */
package com.elrotro.view.trade.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.trade.stock.CmsTradeTrustView;

import java.util.ArrayList;

/**融资融券委托，界面帮助类
 * 
 */
public class CmsCreditTrustView extends CmsTradeTrustView {
	/**
	 * Most recent code-query result, read by the popup list, the preselected row and code
	 * selection; null until the first query answers.
	 */
	TradeTable table;
	/**
	 * Column index in table that holds the stock code, used both to fill the code field and to
	 * find the preselected row.
	 */
	private int codeColumn;
	private codeDescribe[] describes;
	protected Ask.TrustAskEx mCreditTrustAsk;
	private Ask.CreditStockAsk creditStockAsk;
	protected Ask.TradeQueryAsk m_CodeQueryAsk;
	protected ArrayList<String> mCodeList;
	protected Button mCodeBtn;
	/**
	 * Rows asked for per code query; every query starts at index 0, so one request returns up to
	 * 1000 rows.
	 */
	protected int m_PageNum = 1000;

	protected Ask.TradeQueryAsk.QueryType m_QueryType;
	
	/**
	 * Pairs a label with a table column; getCodeDispalyString emits "label value " for each entry,
	 * in array order.
	 */
	public static class codeDescribe{
		public String name;
		public int colNum;
		public codeDescribe(int colnum,String n){
			colNum = colnum;
			name = n;
		}

	}

	protected CreditPageType mPageType;
	
	/**
	 * Each value maps to one order-type letter in getTrustType and one caption in getPageText.
	 */
	public static enum CreditPageType{
		FinancingTobuy,SecuritiesSold,BuyStockToReturn,ReturnStockByHolder,ReturnCapital,ReturnCapitalBySellStock,SubmittGuaranteedSecurities
	}
	
	
	public CmsCreditTrustView(Context context) {
		super(context);
	}

	@Override
	public void creatView() {
		mView = LayoutInflater.from(m_Context).inflate(
				R.layout.trade_credit_trust_view, null, true);
		initAccount();
		initTrustMode();
		initEditText();
		initButton();
		initQuote();
		initTextView();
		initQuery();
		initCreditSpec();
	}
	/**
	 * Hides table rows per page: tableRow3 on the securities-sold page, tableRow3 and tableRow4 on
	 * the return-stock-by-holder page. It does nothing at all while the page type is unset.
	 */
	protected void initCreditSpec(){
		if(mPageType!=null){
			switch(mPageType){
			case FinancingTobuy:
				break;
			case SecuritiesSold:
				((TableRow)mView.findViewById(R.id.tableRow3)).setVisibility(View.GONE);
				break;
			case BuyStockToReturn:
				break;
			case ReturnStockByHolder:
				((TableRow)mView.findViewById(R.id.tableRow3)).setVisibility(View.GONE);
				((TableRow)mView.findViewById(R.id.tableRow4)).setVisibility(View.GONE);
				
				break;
			case ReturnCapital:
				break;
			case ReturnCapitalBySellStock:
				break;
			case SubmittGuaranteedSecurities:
				break;
			default:
					break;
			}
			setLabel(getPageText());
		}
	}
	/**
	 * Text color applied to the count labels on the ReturnStockByHolder page.
	 */
	private int returnTextColor=0xFF593400;

	@Override
	protected void freshTextView() {
		// The base labels are set first so the page-specific texts below replace them rather than
		// being overwritten.
		super.freshTextView();
		if(mPageType!=null){
			// setPageType can call this before creatView, so the relabelling only runs once the
			// label views have been looked up.
			if (m_TvPriceLabel !=null) {
				switch(mPageType){
					case ReturnStockByHolder:
						m_TvCanCountLabel.setText(R.string.credit_trust_ccount_name_xqhq);
						m_TvCanCountLabel.setTextColor(returnTextColor);
						m_TvCountLabel.setText(R.string.credit_trust_count_name_xqhq);
						m_TvCountLabel.setTextColor(returnTextColor);
						break;
				}
				setLabel(getPageText());
			}	
		}
	}
	@Override
	protected void initButton() {
		super.initButton();
		mCodeBtn = (Button) mView.findViewById(R.id.button_list);
		mCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first press sends a query and the popup opens when the response arrives;
				// later presses reuse the cached list without querying again.
				if (mCodeList.isEmpty())
					queryCodeData();
				else
					showPopUp();
			}
		});
	}
	protected void initQuery(){
		mCodeList = new ArrayList<String>();	
	}
	/**设置列表的查询条件
	 */
	public CmsCreditTrustView setQueryType(Ask.TradeQueryAsk.QueryType type) {
		m_QueryType = type;
		return this;
	}
	public CmsCreditTrustView setDescribe(codeDescribe[] dess) {
		describes = dess;
		return this;
	}
	/**设置code所在的列数
	 */
	public CmsCreditTrustView setCodeColDescribe(int num) {
		codeColumn = num;
		return this;
	}
	/**设置当前界面类型
	 */
	public CmsCreditTrustView setPageType(CreditPageType pageType) {
		mPageType =pageType;
		freshTextView();
		return this;
	}
	
	
	
	private String queryTitle = "";
	
	

	protected void queryCodeData() {
		Ask.TradeQueryAsk queryAsk = getQueryAsk();
		// Resets the start index because the ask object is reused across queries; the progress
		// dialog it opens is closed in dealResponse.
		queryAsk.startIndex = 0;
		getData(queryAsk);
		showProgressDlg();
	}
	protected Ask.TradeQueryAsk getQueryAsk() {
		if (m_CodeQueryAsk == null) {
			m_CodeQueryAsk = new Ask.TradeQueryAsk(m_QueryType);
			m_CodeQueryAsk.setID(this);
			m_CodeQueryAsk.num = m_PageNum;
		}
		return m_CodeQueryAsk;
	}

	protected void showProgressDlg() {
		super.showProgressMsg("查询中，请稍候...");
		mProgressDlg.setTitle(queryTitle);
	}
	/**
	 * Builds one entry per table row in row order, so a dialog index equals a table row index,
	 * which onCodeSelectedOnIndexAt relies on.
	 */
	protected void generatePopUpList() {
		if (table == null)
			return;

		mCodeList.clear();
		int length = table.getRow();
		for (int i = 0; i < length; i++) {
			mCodeList.add(getCodeDispalyString(i));
		}
	}
	protected void showPopUp() {
		if (mCodeList != null && mCodeList.size() > 0) {
			String[] items = new String[mCodeList.size()];
			mCodeList.toArray(items);
			new AlertDialog.Builder(m_Context).setTitle(getCodeDlgTitle())
					.setSingleChoiceItems(items, getSelectedIndex(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									onCodeSelectedOnIndexAt(which);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
		} else {// 弹出错误提示
			new AlertDialog.Builder(m_Context).setTitle(getCodeDlgTitle())
					.setMessage(getEmptyListMessage())
					.setNegativeButton("确定", null).show();
		}
	}

	protected void onCodeSelectedOnIndexAt(int which) {
		// Ignores indexes outside the current table, for example a click arriving after the table
		// has been replaced by a shorter one.
		if (table == null || which < 0 || which >= table.getRow())
			return;
		String code = table.getValue(codeColumn, which);
		if (code != null) {
			m_EtCode.setText(code);
			m_EtCode.setSelection(code.length());
		}
	}

	/**
	 * Returns the first row whose code column equals the code field text, e.g. 2 when row 2 holds
	 * the typed code. It returns -1, which leaves nothing checked in the dialog, when no row
	 * matches or no table exists.
	 */
	protected int getSelectedIndex() {
		String creditStock = getCreditStock();
		int rows = table == null ? 0 : table.getRow();
		for (int i = 0; i < rows; i++) {
			if (table.getValue(codeColumn, i).contentEquals(creditStock))
				return i;
		}
		return -1;
	}

	protected String getCreditStock() {
		return m_EtCode.getText().toString();
	}

	protected String getCodeDlgTitle() {
		return queryTitle + "查询结果";
	}
	/*
	 * 无查询结果时的提示
	 */
	private CharSequence getEmptyListMessage() {
		return "暂无查询结果";
	}



	protected String getCodeDispalyString(int row) {
		//子类可重写本方法，定制成自己需要的显示结果
		if(describes==null)	return null;
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < describes.length; i++) {
			result.append(describes[i].name);
			result.append(" ");
			result.append(table.getValue(describes[i].colNum, row));
			result.append(" ");
		}
		return result.toString();
	}
	@Override
	public void dealResponse(IResponse res) {
		// A query response replaces the table, rebuilds the list, closes the progress dialog and
		// opens the picker; any other response goes to the stock view's handling.
		if (res.ask instanceof Ask.TradeQueryAsk) {
			table = ((Response.ITradeResponse) res).table;
			generatePopUpList();
			hideProgressMsg();
			showPopUp();
		}else{
			super.dealResponse(res);
		}
	}
	@Override
	protected Ask.TrustAsk getTrustAsk() {
		if (mCreditTrustAsk == null) {
			mCreditTrustAsk = new Ask.TrustAskEx();
			mCreditTrustAsk.setID(this);
		}
		// The order type is stamped on every call, so the cached ask follows the current page
		// type.
		mCreditTrustAsk.trustType = getTrustType();
		return mCreditTrustAsk;
	}
	@Override
	protected Ask.StockAsk getStockAsk() {
		if (creditStockAsk == null) {
			creditStockAsk = new Ask.CreditStockAsk();
			creditStockAsk.setID(this);
		}
		creditStockAsk.trustType = getTrustType();
		return creditStockAsk;
	}
	protected char getTrustType(){
		// Falls back to '0' when no page type is set; every page type overrides it with its own
		// letter.
		char result = 0x30;
		if(mPageType!=null){
			switch(mPageType){
			case FinancingTobuy:result='E';break;
			case SecuritiesSold:result='F';break;
			case BuyStockToReturn:result='G';break;
			case ReturnStockByHolder:result='I';break;
			case ReturnCapitalBySellStock:result='L';break;
			case ReturnCapital:result='K';break;
			case SubmittGuaranteedSecurities:result='J';break;
			}
		}
		return result;
	}
	@Override
	protected ArrayList<String> getShowList(Ask.TrustAsk ask) {
		ArrayList<String> datas = new ArrayList<String>();
		datas.add("操作方式:\t\t" + getPageText());
		// The direct cash-return page shows only the amount in yuan; every other page shows
		// security, code, holder account and quantity.
		if(mPageType.equals(CreditPageType.ReturnCapital)){
			datas.add("还款金额:"+"\t\t" + ask.count+" 元");
			datas.add("");
		}else{
			datas.add("证券名称:\t\t" + m_TvName.getText().toString());
			datas.add("证券代码 :\t\t" + ask.code);
			if(!mPageType.equals(CreditPageType.ReturnStockByHolder)){
				datas.add("委托方式 :\t\t" + m_SpTrustMode.getSelectedItem());
				// The price is listed only when the first order mode is selected.
				if (m_SpTrustMode.getSelectedItemPosition() == 0) {
					datas.add("委托价格 :\t\t" + ask.price);
				}
			}
			datas.add("委托数量 :\t\t"
					+ CmsBaseTools.parseInt(ask.count) / getCountDotValue() + " "
					+ getCountDot());
			datas.add( "股东代码:" + "\t\t" + m_SpAccount.getSelectedItem()+"(如股东代码有误，请选择正确的股东代码)");
			datas.add("");
		}
		return datas;
	}
	protected String getPageText(){
		// Stays empty while the page type is unset, so the label and confirmation caption carry no
		// operation name.
		String result = "";
		if(mPageType!=null){
			switch(mPageType){
			case FinancingTobuy:result="融资买入";break;
			case SecuritiesSold:result="融券卖出";break;
			case BuyStockToReturn:result="买券还券";break;
			case ReturnStockByHolder:result="现券还券";break;
			case ReturnCapitalBySellStock:result="卖券还款";break;
			case ReturnCapital:result="直接还款";break;
			case SubmittGuaranteedSecurities:result="信用账号";break;
			}
		}
		return result;
	}
}
