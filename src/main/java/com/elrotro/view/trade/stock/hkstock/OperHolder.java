/*
 * Base class for an order-entry form: it takes a stock code, looks that code up among the user's
 * position rows, and lists shareholder accounts in a spinner. getView builds the view lazily
 * through the subclass's createView, then wires the code field, the list button and the trust
 * button. Tapping the list button sends a position query. dealResponse stores the reply as
 * stockRows and mCodeList, whose indexes line up, and reopens the code picker. A picked or typed
 * code goes through getStock and fundUpDate, which fill the code field and the name. Account rows
 * are rebuilt from mAccount on each onActive and again when the holder Action reports back.
 */
package com.elrotro.view.trade.stock.hkstock;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.ITextMaxListener;
import com.elrotro.base.MaxLengthTextWatcher;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.trade.stock.CmsTradeHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class OperHolder extends CmsTradeHolder implements View.OnClickListener
{
	protected View      mView;

	// 股票名称
	protected TextView  m_TvName;
	// 股票代码
	protected EditText  m_EtCode;
	/**
	 * Length handed to the code field's MaxLengthTextWatcher; a subclass may change it in its
	 * constructor, before the view is built.
	 */
	protected int       mCodeMinLen = 5;

	protected Spinner   m_SpAccount;

	// 股票代码列表
	protected ArrayList<String>  mCodeList;
	/**
	 * Each row is {code, name} from the last holdings reply. Null means holdings were never
	 * fetched or the last reply was empty, so the next list tap queries again.
	 */
	private ArrayList<String[]> stockRows;
	private ArrayAdapter<String>         accountAdapter;

	// 股票列表按钮
	private Button  codeListButton;
	private ProgressBar codeProgress;

	protected ShareHolder[]		holder;
	protected List<String> m_ListAccount = new ArrayList<String>();

	// 最近一次填入的股票代码
	public String mLastCode = "";

	private ProgressDialog		trustDialog;

	public OperHolder(Context arg0)
	{
		super(arg0);
	}

	@Override
	public View getView()
	{
		// createView must assign mView before initViews runs, because initViews finds every widget
		// through mView; later calls return the cached view.
		if(mView==null){
			createView();
			initViews();
		}
		return mView;
	}

	@Override
	public void onActive()
	{
		super.onActive();
		initAccountList();
	}

	protected abstract void createView();

	private void initViews()
	{
		m_EtCode = (EditText)mView.findViewById(R.id.et_code);
		// The watcher passes the code text to done. The reload is skipped when that text equals
		// mLastCode, which fundUpDate sets before writing the field, so filling the field from a
		// pick does not start a second lookup.
		MaxLengthTextWatcher maxLengthTextWatcher = new MaxLengthTextWatcher(mCodeMinLen, m_EtCode, new ITextMaxListener() {

			@Override
			public void done(String text) {
				if(mLastCode!=null&&mLastCode.contentEquals(text))return;
				tryLoadStock();			}
		});
		View.OnFocusChangeListener OnFocusChangeListener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(v == m_EtCode && !v.hasFocus()){
					OnCodeLostFocus();
				}
			}
		};
		m_EtCode.setOnFocusChangeListener(OnFocusChangeListener);
		m_EtCode.addTextChangedListener(maxLengthTextWatcher);
		m_EtCode.addTextChangedListener(CmsBaseTools.getdigLimit());

		m_TvName = (TextView)mView.findViewById(R.id.tv_name);
		codeProgress = (ProgressBar)mView.findViewById(R.id.progressBar1);
		// The progress bar shares the list button's place; showGetCodeProgress and
		// hideGetCodeProgress swap which of the two is visible.
		codeProgress.setVisibility(View.INVISIBLE);
		m_SpAccount = (Spinner)mView.findViewById(R.id.spinner_account );
		// initAccountList needs m_SpAccount, which is set just above. accountAdapter is still null
		// here, so no notify happens. The adapter wraps m_ListAccount itself, so later clear and
		// add calls followed by notifyDataSetChanged update the spinner in place.
		accountAdapter = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, initAccountList());
		accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpAccount.setAdapter(accountAdapter);
		// The spinner starts disabled; it is enabled only by a later account refresh that yields
		// more than one row.
		m_SpAccount.setEnabled(false);

		codeListButton = (Button)mView.findViewById(R.id.button_list);
		codeListButton.setOnClickListener(this);
		mView.findViewById(R.id.button_trust ).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.button_list:
			showCodeList();
			break;
		case R.id.button_trust:
			tryTrust();
			break;
		}
	}

	protected void showCodeList(){
		// With no cached rows the tap only sends the query; dealResponse calls this method again
		// once rows arrive, and the dialog appears then.
		if(stockRows==null)requestHoldings();
		else {
			if(mCodeList!=null && mCodeList.size()>0){
				String[] singleCodeList = new String[mCodeList.size()];
				mCodeList.toArray(singleCodeList);
				AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
				   // getSelectedIndex gives -1 when the typed code is not in the list, so no item
				   // starts checked.
				   builder.setTitle("选择代码").setSingleChoiceItems(singleCodeList, getSelectedIndex(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							onCodeSelectedOnIndexAt(which);
							dialog.dismiss();
						}
					}).setNegativeButton("取消",null);
				builder.show();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
				   builder.setTitle("选择代码").setMessage("暂无持仓，请重试.").setNegativeButton("确定",null);
				builder.show();
				// Setting stockRows back to null makes the next tap query again instead of showing
				// this message.
				stockRows = null;
			}
		}
	}

	/**
	 * 请求持仓
	 */
	private void requestHoldings()
	{
		showGetCodeProgress();
		// The reply comes back through dealResponse, which also hides the progress bar.
		getData(new Ask.TradeQueryAsk(Ask.TradeQueryAsk.QueryType.HKPosition));
	}

	/**
	 * Linear search over stockRows comparing the first entry for an exact match; returns null when
	 * rows were never loaded or nothing matches.
	 */
	protected String[] getStock(String code){
		if(stockRows == null)return null;
		for(String[] stockRow : stockRows){
			if(stockRow[0].contentEquals(code))return stockRow;
		}
		return null;
	}

	/**
	 * 用户选中了某个代码
	 * @param index
	 */
	protected void onCodeSelectedOnIndexAt(int index){
		if(stockRows != null){
		// The index comes from the picker built from mCodeList, whose rows line up with stockRows;
		// an out-of-range index is ignored.
		if(index<0 || index>= stockRows.size())return;
		String stockRow[] = stockRows.get(index);
		if(stockRow!=null){
			String stock[] = getStock(stockRow[0]);
			if(stock != null)stockRow = stock;
		}

		fundUpDate(stockRow);
		}
	}

	/**
	 * 获取股票代码或基金代码
	 * @return
	 */
	protected String getStock()
	{
		return m_EtCode.getText().toString();
	}

	/**
	 * 更新基金信息
	 * @param fund
	 */
	protected void fundUpDate(String[] fund) {
		if(fund != null){
			// mLastCode must be set before setText, so that a callback from the code watcher sees
			// matching text and returns early.
			mLastCode = fund[0];
			m_EtCode.setText(fund[0]);
			m_EtCode.setSelection(fund[0].length());
			if(m_TvName != null)m_TvName.setText(fund[1]);
		}else{
			// A null row, such as a typed code that is not among the holdings, clears the name but
			// keeps the typed code.
			if(m_TvName != null)m_TvName.setText("");
		}
	}

	/**
	 * 获取当前选择的索引
	 * @return
	 */
	protected int getSelectedIndex(){
		String stock = getStock();
		int size = stockRows != null ? stockRows.size() : 0;
		for(int i=0; i<size; i++){
			if(stockRows.get(i)[0].contentEquals(stock))return i;
		}

		return -1;
	}

	protected void showGetCodeProgress(){
		codeListButton.setVisibility(View.INVISIBLE);
		codeProgress.setVisibility(View.VISIBLE);
	}

	protected void hideGetCodeProgress(){
		codeListButton.setVisibility(View.VISIBLE);
		codeProgress.setVisibility(View.INVISIBLE);
	}

	protected void OnCodeLostFocus(){
		tryLoadStock();
	}

	protected void tryLoadStock(){
		// Example: typing "12345" while a row {"12345", name} is cached shows that name; a code
		// with no cached row clears the name through fundUpDate(null).
		fundUpDate(getStock(getStock()));
	}


	public List<String> initAccountList()
	{
		if(m_ListAccount == null){
			m_ListAccount = new ArrayList<String>();
		}
		// Rows are cleared and holder is reset to null before every rebuild, so with no mAccount
		// or no holders the spinner is empty and getSelectedAccount returns null.
		m_ListAccount.clear();
		holder = null;
		if(mAccount != null){
			ShareHolder[] holderAll = mAccount.getHolder(getHolderAction());
			if(holderAll != null){
				initAccountList(holderAll);
			}
		}

		if(accountAdapter != null){
			accountAdapter.notifyDataSetChanged();
		}
		return m_ListAccount;
	}

	private Action	holderAction;

	protected Action getHolderAction(){
		// One Action instance is kept, so every getHolder call gets the same callback; done
		// rebuilds the rows on a null or successful response and refreshes the spinner.
		if(holderAction == null){
			holderAction = new Action()
			{
				@Override
				public void done(IResponse arg)
				{
					if(arg==null||arg.isOk()){
						initAccountList(mAccount.getHolder());
						accountAdapter.notifyDataSetChanged();
					}
				}
			};
		}
		return holderAction;
	}

	protected void initAccountList(ShareHolder[] holder1)
	{
		ArrayList<ShareHolder> listHolder = new ArrayList<ShareHolder>();
		// Keeps only the first SHGGT holder; if none matches, holder is left as it was.
		for(int k=0; k<holder1.length; k++){
			if(holder1[k].type == AccountType.SHGGT){
				m_ListAccount.add(getAccountStr(holder1[k].type,holder1[k].code ));
				listHolder.add(holder1[k]);
				break;
			}
		}
		if(listHolder.size() > 0)holder = (listHolder.toArray(new ShareHolder[listHolder.size()]));
		m_SpAccount.setEnabled(m_ListAccount.size()>1);
	}
	/**
	 * 获取选中的股东
	 * @return
	 */
	protected ShareHolder getSelectedAccount(){
		if(holder != null){
			// Spinner positions map onto holder because both are filled in the same loop.
			int index = m_SpAccount.getSelectedItemPosition();
			if(index < holder.length)return holder[index];
		}
		return null;
	}


	public String getAccountStr(AccountType t, String code)
	{
		// Types not listed return an empty string; SHGGT gets the same label as SHAG.
		String s  = "";
		switch(t)
		{

		case SHAG:
			s = "沪  A:\t"+code;
			break;
		case SHBG:
			s = "沪 B:\t"+code;
			break;
		case SZAG:
			s = "深  A:\t"+code;
			break;
		case SZBG:
			s = "深 B:\t"+code;
			break;
		case SBM:
			s = "三板G:\t"+code;
			break;
		case SBA:
			s = "三板A:\t"+code;
			break;
		case SBB:
			s = "三板B:\t"+code;
			break;
		case SHGGT:
			s = "沪  A:\t"+code;
			break;
		}
		return s;
	}

	/**
	 * 交易的下单接口
	 */
	protected abstract void tryTrust();

	@Override
	public void dealResponse(IResponse res)
	{
		// Only the position query is handled here; every other response goes on to the base class.
		if(res.getAsk() instanceof Ask.TradeQueryAsk && ((Ask.TradeQueryAsk)res.getAsk()).type == Ask.TradeQueryAsk.QueryType.HKPosition){

			hideGetCodeProgress();

			if(res.isOk()){
				Response.ITradeResponse tRes = (Response.ITradeResponse)res;
				ArrayList<String[]> stockRows = new ArrayList<String[]>();
				String name1, name2;
				// Fields 140 and 141 of each table row fill entries 0 and 1 of a row, the entries
				// that getStock matches and fundUpDate shows.
				int row = tRes.table.getRow();
				for(int i=0;i<row; i++)
				{
					name1 = tRes.table.getValuebyId(140, i);
					name2 = tRes.table.getValuebyId(141, i);
					stockRows.add(new String[]{name1, name2});
				}
				this.stockRows = stockRows;
				// mCodeList is rebuilt in the same order as stockRows, so a picker index points at
				// the same row. An empty reply leaves both lists empty, and showCodeList then
				// shows the no-holdings message.
				mCodeList = new ArrayList<String>();
				if(this.stockRows != null){
					int size = this.stockRows.size();
					for(int i=0;i<size;i++){
						mCodeList.add(formatCodeItem(this.stockRows.get(i)));
					}
				}
				// stockRows is now set, so this call shows the picker instead of querying again.
				showCodeList();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
				// On failure stockRows keeps its earlier value.
				builder.setTitle("提示").setMessage("读取持仓数据失败，原因是：" + res.getErrMsg() + "\n请重试.").setPositiveButton("确定",null).show();
			}
			return;
		}
		super.dealResponse(res);
	}

	private String formatCodeItem(String[] strings)
	{
		// Example: {"12345", "ABC"} becomes "12345  ABC", with two spaces.
		return strings[0]+"  "+strings[1];
	}


	protected void showTrustDlg(){
		if(trustDialog==null){
			trustDialog=new ProgressDialog(m_Context);
			trustDialog.setTitle("交易下单");
			trustDialog.setMessage("正在提交下单请求...");
			trustDialog.setIndeterminate(true);
			// The user cannot cancel the dialog; hideTrustDlg must be called to close it.
			trustDialog.setCancelable(false);
		}
		trustDialog.show();
	}

	protected void hideTrustDlg(){
		if(trustDialog!=null)
			trustDialog.dismiss();
	}

	protected void clear(){
		// mLastCode is left as it is, so the code watcher still skips a reload when that same code
		// is typed again.
		m_EtCode.setText("");
		m_TvName.setText("");
	}
}
