/*
 * Shows a fund merge or split order form, where the direction spinner sets m_isBuy and position 0
 * means merge. loadData sends the stock ask. When the stock response arrives, dealResponse chains
 * three queries in a fixed order: the fund code query (FundMQuery or FundPQuery by direction),
 * then the state query, then the position query. The position reply stops the progress indicator
 * and selects the holder account for the code. The query results are kept in table fields that
 * feed the code pop-up list, the state label and the account spinner. Submitting checks the code
 * and count, shows a confirmation view and sends the trust ask only when the user confirms.
 */
package com.elrotro.view.trade.stock.other;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.ITextMaxListener;
import com.elrotro.base.MaxLengthTextWatcher;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.protocol.TradePopDlgOnClickListener;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.keyboard.KeyBoardAdapt;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.CmsTradePopListDialog;
import com.elrotro.view.trade.stock.CmsTradeTrustView;

import java.util.ArrayList;
import java.util.List;

public class CmsFundMPView extends CmsTradeTrustView implements
		TradePopDlgOnClickListener
{
	/**
	 * A new dialog is built each time showPopUp passes its checks.
	 */
	private CmsTradePopListDialog popListDlg;

	/**
	 * Filled by getDirectionItems when the spinner is set up. getPageText reads entries 0 and 1,
	 * so initDirection must run before it.
	 */
	private ArrayList<String> directionItems;
	/**
	 * Holds the latest FundMQuery or FundPQuery result. While it is null, showPopUp and
	 * ItemOnClick do nothing.
	 */
	private TradeTable fundQueryTable;

	private TextView stateLabel;
	/**
	 * Built once and reused. Its code, type and account are refreshed on each call to getStateAsk.
	 */
	private Ask.LOFStateAsk stateAsk;
	private TradeTable stateTable;

	private TradeTable positionTable;
	private Ask.TradeQueryAsk positionAsk;

	protected Button mCodeBtn;
	protected ProgressDialog mProgressDlg;

	protected TextView m_AmountLbl;


	protected Ask.LOFQueryAsk m_LofQueryAsk;
	protected Spinner m_SpPRDirection;
	protected ArrayAdapter<String> m_ApPRDirection;
	protected Ask.TrustAskEx mLofTrustAsk;

	/**
	 * Copied into num of each query ask when that ask is first created.
	 */
	protected int m_PageNum = 1000;
	/**
	 * Holds the index last passed to accountChanged.
	 */
	protected int m_AccountIndex = 0;

	private String progressTitle = "";

	/**
	 * Created as a CreditStockAsk and returned by getStockAsk, which refreshes its trust type from
	 * the direction on each call.
	 */
	private Ask.CreditStockAsk stockAsk;

	public CmsFundMPView(Context ctx)
	{
		super(ctx);
	}

	@Override
	public void creatView()
	{

		// The adapter in initDirection fills directionItems before anything reads it. initTextView
		// ends with freshTextView, so the amount label matches the starting direction.
		mView = LayoutInflater.from(m_Context).inflate(
				R.layout.trade_fundmp_view, null, true);
		initDirection();
		initAccount();
		initEditTextEx();
		initButton();
		initQuote();
		initTextView();
		initQuery();
	}

	protected void initDirection()
	{
		m_SpPRDirection = (Spinner) mView.findViewById(R.id.spinner_direction);
		m_ApPRDirection = new ArrayAdapter<String>(m_Context,
				R.layout.simple_spinner_item, getDirectionItems());
		m_ApPRDirection
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpPRDirection.setAdapter(m_ApPRDirection);
		m_SpPRDirection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				onDirectionSelected(position);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	private void onDirectionSelected(int position)
	{
		// Position 0 is merge. Any other position, here only 1, is treated as split.
		if (position == 0)
		{
			m_isBuy = true;
		}
		else
		{
			m_isBuy = false;
		}
		freshTextView();
	}

	private List<String> getDirectionItems()
	{
		if (directionItems == null)
		{
			directionItems = new ArrayList<String>();
		}

		// The list is cleared before it is refilled, so repeated calls do not add duplicate
		// entries.
		directionItems.clear();
		directionItems.add("基金合并");
		directionItems.add("基金分拆");

		return directionItems;
	}

	@Override
	protected void accountChanged(int arg2)
	{
		this.m_AccountIndex = arg2;
	}

	protected void initEditTextEx()
	{
		m_EtCode = (EditText) mView.findViewById(R.id.editText1);
		// After six characters are entered, only a code that differs from mLastCode clears
		// mLastPopCode and reloads the stock. Typing the same code again sends no new query.
		MaxLengthTextWatcher mInputWacher = new MaxLengthTextWatcher(6,
				m_EtCode, new ITextMaxListener()
				{
					// 输入完六位，直接查询
					public void done(String lastCode)
					{
						if (mLastCode == null || !mLastCode.contentEquals(lastCode))
						{

							// 输入新的代码需要弹出提示信息
								mLastPopCode = "";

							// 股票改变需要查询相关的信息
							tryLoadStock();
						}

					}
				});
		m_EtCode.addTextChangedListener(mInputWacher);
		// The same digit-only filter is attached to both the code and count fields.
		m_EtCode.addTextChangedListener(CmsBaseTools.getdigLimit());

		m_EtCount = (EditText) mView.findViewById(R.id.editText2);
		m_EtCount.addTextChangedListener(CmsBaseTools.getdigLimit());

	}

	@Override
	protected void initTextView()
	{
		m_TvName = (TextView) mView.findViewById(R.id.textView6);

		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.INVISIBLE);

		m_AmountLbl = (TextView) mView.findViewById(R.id.label_4);

		stateLabel = (TextView) mView.findViewById(R.id.textView04);

		freshTextView();

	}

	@Override
	protected void freshTextView()
	{
		// freshTextView can also run from the spinner listener. The null check skips it until
		// initTextView has found the label.
		if (m_AmountLbl != null)
		{
			if (m_isBuy)
			{
				m_AmountLbl.setText(R.string.trade_other_fundmp_m_amount);
				setLabel("基金合并");
			}
			else
			{
				m_AmountLbl.setText(R.string.trade_other_fundmp_p_amount);
				setLabel("基金分拆");
			}
		}
	}

	@Override
	protected void initButton()
	{
		((Button) mView.findViewById(R.id.button_count_add))
				.setOnClickListener(this.getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_count_del))
				.setOnClickListener(this.getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_clear))
				.setOnClickListener(this.getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_trust))
				.setOnClickListener(this.getOnClickLinstener());
		mCodeBtn = (Button) mView.findViewById(R.id.button_list);
		mCodeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				showPopUp();
			}
		});
	}

	protected void initQuery()
	{
		// Starting from null keeps the pop-up list closed until the first fund code reply arrives.
		fundQueryTable = null;
		
	}
	
	protected void queryCodeData()
	{
		// An invalid code shows a dialog inside checkFundCode, and no query is sent.
		if(checkFundCode()){
			Ask.TradeQueryAsk fundQueryAsk = getQueryAsk();
			// The ask objects are reused between queries, so startIndex is reset to 0 before each
			// send.
			fundQueryAsk.startIndex = 0;
			getData(fundQueryAsk);
		}
	}

	protected void queryPosition()
	{
		Ask.TradeQueryAsk positionAsk = getPositionAsk();
		positionAsk.startIndex = 0;
		getData(positionAsk);
	}

	protected Ask.TradeQueryAsk getPositionAsk()
	{
		// Built once. Later calls only reset startIndex in queryPosition.
		if (positionAsk == null)
		{
			positionAsk = new Ask.TradeQueryAsk(Ask.TradeQueryAsk.QueryType.Position);
			positionAsk.setID(this);
			positionAsk.num = m_PageNum;
		}

		return positionAsk;
	}

	protected void queryState()
	{
		Ask.LOFStateAsk lofAsk = getStateAsk();
		lofAsk.startIndex = 0;
		getData(lofAsk);
	}

	protected Ask.LOFStateAsk getStateAsk()
	{
		if (stateAsk == null)
		{
			stateAsk = new Ask.LOFStateAsk(Ask.TradeQueryAsk.QueryType.StockInfoQuery);
			stateAsk.setID(this);
			stateAsk.num = m_PageNum;
		}
		// These three values are refreshed on every call because the direction, code and account
		// can change between queries.
		stateAsk.objectType = getTrustType();
		stateAsk.stockCode = getCode();
		stateAsk.account = getSelectedAccount();
		return stateAsk;
	}

	protected Ask.TradeQueryAsk getQueryAsk()
	{
		// The ask is rebuilt when the direction changes, and the fund code is reset on every call.
		if (m_LofQueryAsk == null || m_LofQueryAsk.type != getQueryType())
		{
			m_LofQueryAsk = new Ask.LOFQueryAsk(getQueryType());
			m_LofQueryAsk.setID(this);
			m_LofQueryAsk.num = m_PageNum;
		}
		m_LofQueryAsk.fundCode = getCode();

		return m_LofQueryAsk;
	}

	protected Ask.TradeQueryAsk.QueryType getQueryType()
	{

		// getQueryAsk compares this value with the cached ask's type. A change of direction
		// therefore builds a new LOFQueryAsk.
		return m_isBuy ? Ask.TradeQueryAsk.QueryType.FundMQuery : Ask.TradeQueryAsk.QueryType.FundPQuery;
	}

	protected void showProgressDlg()
	{
		// Built once and reused. Because it cannot be cancelled, it stays on screen until
		// removeProgressDlg dismisses it.
		if (mProgressDlg == null)
		{
			mProgressDlg = new ProgressDialog(m_Context);
			mProgressDlg.setTitle(progressTitle);
			mProgressDlg.setMessage("查询中，请稍候...");
			mProgressDlg.setIndeterminate(true);
			mProgressDlg.setCancelable(false);
		}

		mProgressDlg.show();
	}

	protected void removeProgressDlg()
	{
		if (mProgressDlg != null)
			mProgressDlg.dismiss();
	}

	protected void showPopUp()
	{
		String code = getCode();
		// Nothing is shown until a code has been entered and a fund code reply has been stored.
		if (code != null && code.length() > 0 && fundQueryTable != null)
		{
			
			popListDlg = new CmsTradePopListDialog(m_Context);
			
			popListDlg.setDefaultHead(new String[]{"市场名称","新股申购额度","股东代码","资金账号"});

			popListDlg.setItemOnClickListener(this);

			popListDlg.show();

			WindowManager.LayoutParams lp = popListDlg.getWindow()
					.getAttributes();

			// The dialog takes 80% of the screen width and 60% of its height. For example, a
			// 1080-pixel-wide screen gives a width of 864.
			lp.width = (int) (UtilTools.screenWidth * 0.8);
			lp.height = (int) (UtilTools.screenHeight * 0.6);

			popListDlg.getWindow().setAttributes(lp);
			popListDlg.upDateTable(fundQueryTable);
		}

	}

	@Override
	protected void loadData()
	{
		Ask.StockAsk sack = getStockAsk();
		sack.code = getCode();

		sack.account = getSelectedAccount();
		// When the account fails the check, holder data is requested through getHolderAction and
		// the method returns. In that case no progress indicator is started and no stock ask is
		// sent.
		if (!checkAccount(sack.account))
		{
			mAccount.getHolder(getHolderAction());
			return;
		}

		sack.isBuy = m_isBuy;
		// The progress started here is stopped in the Position branch of dealResponse, at the end
		// of the query chain.
		startProcress();
		getData(sack);
	}

	@Override
	public void dealResponse(IResponse res)
	{
		// Each query reply stores its table and sends the next query: fund code, then state, then
		// position. A failure that stops the chain early leaves the progress indicator running.
		if (res.ask instanceof Ask.TradeQueryAsk)
		{
			Ask.TradeQueryAsk tradeAsk = (Ask.TradeQueryAsk) res.ask;

			switch (tradeAsk.type)
			{
			case FundMQuery:
			case FundPQuery:
				fundQueryTable = ((Response.ITradeResponse) res).table;
				queryState();
				break;
			case StockInfoQuery:
				stateTable = ((Response.ITradeResponse) res).table;
				setStateMP();
				queryPosition();
				break;
			case Position:
				stopProcress();
				positionTable = ((Response.ITradeResponse) res).table;
				setAccountEx();
				break;
			default:
				break;
			}
		}
		else
		{
			// 处理父类的事务
			super.dealResponse(res);
		}
		// 行情信息返回后查询基金代码数据
		if (res instanceof Response.StockResponse){
			queryCodeData();
		}
	}

	@Override
	protected Ask.StockAsk getStockAsk()
	{
		if (stockAsk == null)
		{
			stockAsk = new Ask.CreditStockAsk();
			stockAsk.setID(this);
		}
		// The stock ask's trust type follows the direction, using getOperType. The trust ask and
		// state ask use the separate pair from getTrustType.
		stockAsk.trustType = getOperType();

		return stockAsk;
	}

	@Override
	protected Ask.TrustAsk getTrustAsk()
	{
		if (mLofTrustAsk == null)
		{
			mLofTrustAsk = new Ask.TrustAskEx();
			mLofTrustAsk.setID(this);
		}
		mLofTrustAsk.trustType = getTrustType();

		return mLofTrustAsk;
	}

	protected char getOperType()
	{
		return m_isBuy ? 'O' : 'P';
	}

	protected char getTrustType()
	{
		return m_isBuy ? '\f' : '\r';
	}

	@Override
	public String getPrice()
	{
		// The form has no price input, so the trust ask carries an empty price.
		return "";
	}

	@Override
	protected void tryTrust()
	{
		// tAsk is final so the confirmation callback can send this same object when the user
		// confirms.
		final Ask.TrustAsk tAsk = getTrustAsk();
		tAsk.code = getCode();
		tAsk.isBuy = m_isBuy;
		tAsk.count = this.parseCount(m_EtCount.getText().toString());
		tAsk.price = getPrice();

		tAsk.account = getSelectedAccount();

		// When a check fails, checkTrustAsk shows its own dialog. Otherwise the keyboard is closed
		// before the confirmation view opens.
		if (this.checkTrustAsk(tAsk))
		{
			KeyBoardAdapt.getInstance().closeKeyboard();
			IAction ac = new IAction()
			{
				@Override
				public void done(Object obj)
				{
					confirmTrust((Boolean) obj);
				}

				public void confirmTrust(Boolean bConfirm)
				{
					// Declining the confirmation leaves the form as it is and sends nothing.
					if (bConfirm)
					{
						doTrust(tAsk);
					}
				}
			};

			showTrustConfirmView(ac, tAsk);

		}
	}

	@Override
	protected boolean checkTrustAsk(Ask.TrustAsk tAsk)
	{
		String errInfo = null;
		EditText etInput = null;

		// The code is checked before the count, so only the first invalid field is reported.
		// Pressing OK reopens the keyboard on that field after 300 ms.
		if (!checkCode(tAsk.code))
		{
			errInfo = "证券代码无效，请重新输入";
			etInput = m_EtCode;
		}
		else if (!checkCount(tAsk.count))
		{
			errInfo = "委托数量无效，请重新输入";
			etInput = m_EtCount;
		}

		if (errInfo != null)
		{
			final EditText focusView = etInput;
			new AlertDialog.Builder(m_Context).setTitle("参数错误")
					.setMessage(errInfo)
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							showKeyBoardOnThis(focusView, 300L);
						}
					}).show();
			return false;
		}

		return true;
	}

	protected boolean checkFundCode()
	{
		String errInfo = null;
		EditText etInput = null;
		// The code is read from the raw, trimmed text of the code field, not through getCode.
		if (!checkCode(m_EtCode.getText().toString().trim()))
		{
			errInfo = "证券代码无效，请重新输入";
			etInput = m_EtCode;
		}
		if (errInfo != null)
		{
			final EditText focusView = etInput;
			new AlertDialog.Builder(m_Context).setTitle("参数错误")
					.setMessage(errInfo)
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							showKeyBoardOnThis(focusView, 300L);
						}
					}).show();
			return false;
		}
		return true;
	}

	@Override
	protected void setStockInfo(final Response.StockResponse res)
	{
		// upDateAccountType runs only when no account type is known yet. The later assignment
		// replaces the type without calling it again.
		if (mAccountType == null)
		{
			this.mAccountType = res.type;
			upDateAccountType();
		}

		// Fills five levels of bid and ask prices and counts, so the response arrays need at least
		// five entries.
		for (int i = 0; i < 5; i++)
		{
			m_TvPrices_buy[i].setText(String.format(getPriceFormat(res.decNum),
					res.buyPrice[i]));
			m_TvPrices_buy[i].setTextColor(Color.RED);
			m_TvCounts_buy[i].setText(Integer.toString(res.buyCount[i]));

			m_TvPrices_sell[i].setText(String.format(
					getPriceFormat(res.decNum), res.sellPrice[i]));
			m_TvPrices_sell[i].setTextColor(Color.RED);
			m_TvCounts_sell[i].setText(Integer.toString(res.sellCount[i]));
		}

		m_TvName.setText(res.name);
		m_iAvailCount = CmsBaseTools.parseInt(res.availCount, 0);

		mCodeType = res.codeType;
		this.mAccountType = res.type;
		// 弹出风险提示信息
		if (isNeedPopMsg(res.msgTag, mLastCode))
		{
			mLastPopCode = mLastCode;
			mRiskDialog = CmsConfirmDlg.PopMsg(m_Context, res.msgBody,
					new CmsConfirmDlg.IMsgListener()
					{

						@Override
						public void onSwitchToWebPage()
						{
							if (mRiskDialog != null)
							{
								mRiskDialog.dismiss();

								mRiskShowingWhenResume = true;
							}
						}

						@Override
						public void onResult(boolean result)
						{
							if (result)
							{
								// On acceptance, msgTag 5 keeps the attachment, and msgTag 2 keeps
								// it and also calls confirmRisk.
								if (res.msgTag == 5)
								{
									mAttachment = res.attachment;
								}
								else if (res.msgTag == 2)
								{
									mAttachment = res.attachment;
									confirmRisk();
								}
							}
							else
							{
								// Declining either kind of message clears the code and both
								// remembered codes. Re-entering the same code then reloads the
								// stock and can show the message again.
								if (res.msgTag == 5
										|| res.msgTag == 2)
								{
									mLastPopCode = "";
									mLastCode = "";
									setCode("");
								}
							}
						}

					});
		}
	}
	
	@Override
	protected ArrayList<String> getShowList(Ask.TrustAsk tAsk)
	{
		ArrayList<String> asStr = new ArrayList<String>();
		asStr.add("操作方式:\t\t" +getPageText());
		asStr.add("证券名称:\t\t" + m_TvName.getText().toString());
		asStr.add("证券代码" + " :\t\t" + tAsk.code);
		// The count shown in the confirmation is divided by getCountDotValue and followed by the
		// unit text from getCountDot.
		asStr.add("委托数量:" + "\t\t" + CmsBaseTools.parseInt(tAsk.count) / getCountDotValue() + " " + getCountDot() );
		asStr.add("股东代码:\t\t" + m_SpAccount.getSelectedItem() + "(如股东代码有误，请选择正确的股东代码)");
		asStr.add("");

		return asStr;
	}

	protected String getPageText()
	{
		
		// Reuses the spinner's labels, so the confirmation text matches the chosen direction.
		return m_isBuy ? directionItems.get(0) : directionItems.get(1);
	}

	@Override
	protected void clearValues()
	{
		m_EtCount.setText("");

		for (int i = 0; i < 5; i++)
		{
			m_TvPrices_buy[i].setText("");
			m_TvCounts_buy[i].setText("");
			m_TvPrices_sell[i].setText("");
			m_TvCounts_sell[i].setText("");
		}
		m_SpAccount.setSelection(0);
		m_TvName.setText("");

		// -1 means no code type is loaded.
		mCodeType = -1;
	}

	@Override
	protected boolean isLimitOrder()
	{
		return false;
	}

	@Override
	public void ItemOnClick(View v, int rowIdx)
	{
		if (fundQueryTable != null)
		{
			// Only a row index inside the table is accepted. Column 0 of that row is written into
			// the code field, and the field's text watchers then react to the new text.
			if (rowIdx >= 0 && rowIdx < fundQueryTable.getRow())
			{
				String Value = fundQueryTable.getValue(0, rowIdx);
				if (Value != null)
					m_EtCode.setText(Value);
			}
		}
	}

	protected void setStateMP()
	{
		if (stateTable != null)
		{
			String value = getCode();

			int row = 0;
			String balance = null;
			// Only row 0 is read. Column 5 is shown, and an empty table or a null value shows the
			// fallback text instead.
			if (row < stateTable.getRow())
				balance = stateTable.getValue(5, row);

			if (balance != null)
			{
				stateLabel.setText(balance);
			}
			else
			{
				stateLabel.setText("不可分拆和合并");
			}
		}
	}

	protected void setAccountEx()
	{
		if (positionTable != null)
		{
			String code = getCode();
			int row = -1;
			String accountId = null;

			// The scan keeps the last row whose code matches, and row stays -1 when nothing
			// matches.
			for (int i = 0; i < positionTable.getRow(); i++)
			{
				// When several rows share the code, the last one wins.
				if (code.equals(positionTable.getValue("证券代码", i)))
				{
					row = i;
				}
			}
			// A row of -1 means no match, so no account is selected.
			if (row >= 0 && row < positionTable.getRow())
			{
				accountId = positionTable.getValue("股东代码", row);
			}

			if (accountId != null)
			{

				int realAccount = -1;
				// The index of the matching holder is used directly as the spinner position, so
				// the spinner entries must follow the holder order. If no holder matches, the
				// selection stays unchanged.
				if (holder != null)
				{
					for (int i = 0; i < holder.length; i++)
					{
						if (holder[i].code.equals(accountId))
						{
							realAccount = i;
						}
					}
				}
				if (realAccount >= 0)
				{
					m_SpAccount.setSelection(realAccount);
				}
			}
		}
	}

	@Override
	public String getKeyBoardDoneText()
	{
		// The keyboard's done key reads merge or split to match the chosen direction.
		return m_isBuy ? "合并" : "分拆";
	}

}
