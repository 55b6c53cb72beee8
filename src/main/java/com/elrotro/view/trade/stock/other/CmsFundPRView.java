/*
 * Runs a fund subscription and redemption screen on top of CmsTradeTrustView. The direction
 * spinner sets m_isBuy, which picks the trust type ('O' or 'P'), the unit label (元 or 份), the
 * confirm text and the keyboard done text. A six-digit code triggers tryLoadStock, and loadData
 * sends a reused CreditStockAsk. Each StockResponse passing through dealResponse starts a
 * LOFStateAsk query, and its StockInfoQuery result fills the maximum amount. Submitting runs
 * tryTrust, then checkTrustAsk, then a confirm dialog, and calls doTrust only after the user
 * confirms, always at the fixed price "1.000".
 */
package com.elrotro.view.trade.stock.other;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.keyboard.KeyBoardAdapt;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.stock.CmsTradeTrustView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CmsFundPRView extends CmsTradeTrustView
{
	protected Spinner m_SpPRDirection;
	protected ArrayAdapter<String> m_ApPRDirection;
	protected TextView m_maxAmountLbl;
	protected TextView m_AmountLbl;
	protected TextView m_ableAmount;
	protected TextView m_maxAmount;
	protected ProgressDialog mProgressDlg;
	protected Ask.TradeQueryAsk.QueryType m_QueryType;

	/**
	 * Row count asked for by each state query; it is copied into lofStateAsk only when that ask is
	 * first built.
	 */
	protected int m_PageNum = 1000;
	/**
	 * Position last reported through accountChanged.
	 */
	protected int m_AccountIndex = 0;

	/**
	 * Built once and reused for every submission, so getTrustAsk and tryTrust overwrite its fields
	 * on each call.
	 */
	protected Ask.TrustAskEx mLofTrustAsk;
	private Ask.LOFStateAsk lofStateAsk;
	private Ask.CreditStockAsk creditStockAsk;
	/**
	 * Last StockInfoQuery result, which setStatePR reads.
	 */
	private TradeTable table;
	private BigDecimal availFund;
	/**
	 * Direction labels; getPageText reads index 0 or 1, so getDirectionItems must have run first,
	 * as initDirection does in creatView.
	 */
	private ArrayList<String> pageTexts;
	private EditText refferText;

	public CmsFundPRView(Context context)
	{
		super(context);
	}

	@Override
	public void creatView()
	{
		// initTextView runs last and ends with freshTextView, so the labels match the direction
		// even if the spinner reported a selection before the label views were bound.
		mView = LayoutInflater.from(m_Context).inflate(R.layout.trade_fundpr_view, null, true);
		initDirection();
		initAccount();
		initEditTextEx();
		initButton();
		initQuote();
		initTextView();
	}

	protected void initDirection()
	{
		m_SpPRDirection = (Spinner) mView.findViewById(R.id.spinner_direction);
		m_ApPRDirection = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, getDirectionItems());
		m_ApPRDirection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpPRDirection.setAdapter(m_ApPRDirection);
		m_SpPRDirection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				onDirectionSelected(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	private void onDirectionSelected(int i)
	{
		// Position 0 is subscription ("基金申购") and every other position is redemption.
		if (i == 0)
		{
			m_isBuy = true;
		} else
		{
			m_isBuy = false;
		}
		freshTextView();
	}

	private List<String> getDirectionItems()
	{
		if (pageTexts == null)
		{
			pageTexts = new ArrayList<String>();
		}
		// Clearing before adding keeps exactly two entries however often this runs.
		pageTexts.clear();
		pageTexts.add("基金申购");
		pageTexts.add("基金赎回");
		return pageTexts;
	}

	@Override
	protected void accountChanged(int arg2)
	{
		m_AccountIndex = arg2;
	}

	protected void initEditTextEx()
	{
		m_EtCode = (EditText) mView.findViewById(R.id.editText1);
		// Reloads only when the completed six-digit code differs from mLastCode; resetting
		// mLastPopCode lets the risk prompt appear again for the new code.
		MaxLengthTextWatcher watcher = new MaxLengthTextWatcher(6, m_EtCode, new ITextMaxListener()
		{
			@Override
			public void done(String s)
			{
				if (mLastCode == null || !mLastCode.contentEquals(s))
				{
					mLastPopCode = "";
					tryLoadStock();

				}
			}
		});
		m_EtCode.addTextChangedListener(watcher);
		m_EtCode.addTextChangedListener(CmsBaseTools.getdigLimit());

		m_EtCount = (EditText) mView.findViewById(R.id.editText2);
		m_EtCount.addTextChangedListener(CmsBaseTools.getdigLimit());
		refferText = (EditText) mView.findViewById(R.id.editText3);
	}

	@Override
	protected void initTextView()
	{
		m_TvName = (TextView) mView.findViewById(R.id.textView6);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.INVISIBLE);
		m_ableAmount = (TextView) mView.findViewById(R.id.textView3);
		m_maxAmountLbl = (TextView) mView.findViewById(R.id.textView4);
		m_maxAmount = (TextView) mView.findViewById(R.id.textView5);
		m_AmountLbl = (TextView) mView.findViewById(R.id.label_4);
		mCountDot = (TextView) mView.findViewById(R.id.text_countdot);
		freshTextView();
	}

	@Override
	protected void freshTextView()
	{
		// Returns early while the label views are unbound, which happens when a spinner selection
		// arrives before initTextView.
		if (m_maxAmountLbl == null || m_AmountLbl == null || mCountDot == null)
		{
			return;
		}
		if (m_isBuy)
		{
			m_maxAmountLbl.setText(R.string.trade_other_fundp_maxamount);
			m_AmountLbl.setText(R.string.trade_other_fundp_amount);
			mCountDot.setText("元");
			setLabel("基金申购");
		} else
		{
			m_maxAmountLbl.setText(R.string.trade_other_fundr_maxamount);
			m_AmountLbl.setText(R.string.trade_other_fundr_amount);
			mCountDot.setText("份");
			setLabel("基金赎回");
		}
	}

	@Override
	protected void initButton()
	{
		((Button) mView.findViewById(R.id.button_count_add)).setOnClickListener(getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_count_del)).setOnClickListener(getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_clear)).setOnClickListener(getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_trust)).setOnClickListener(getOnClickLinstener());
	}

	@Override
	protected void loadData()
	{
		Ask.StockAsk mStockAsk = getStockAsk();
		mStockAsk.code = getCode();
		mStockAsk.account = getSelectedAccount();

		// With an invalid account, it asks for the holder list and sends no quote query, so no
		// progress indicator is started.
		if (!checkAccount(mStockAsk.account))
		{
			mAccount.getHolder(getHolderAction());
			return;
		}

		mStockAsk.isBuy = m_isBuy;
		// The progress started here is stopped, in the code shown, only when a StockInfoQuery
		// response arrives.
		startProcress();
		getData(mStockAsk);
	}

	@Override
	protected Ask.StockAsk getStockAsk()
	{
		// Created lazily, but trustType is refreshed on every call because the direction can
		// change between queries.
		if (creditStockAsk == null)
		{
			creditStockAsk = new Ask.CreditStockAsk();
			creditStockAsk.setID(this);
		}
		creditStockAsk.trustType = getTrustType();
		return creditStockAsk;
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
		// The third input field is read fresh on every call.
		mLofTrustAsk.reffer = refferText.getText().toString();
		return mLofTrustAsk;
	}

	protected char getTrustType()
	{
		// 'O' is subscription and 'P' is redemption; the same value also serves as the state
		// query's objectType.
		return m_isBuy ? 'O' : 'P';
	}

	@Override
	public void dealResponse(IResponse res)
	{
		// Of the TradeQueryAsk responses, only StockInfoQuery is acted on; the rest are ignored.
		// Other responses go to the superclass.
		if (res.ask instanceof Ask.TradeQueryAsk)
		{
			Ask.TradeQueryAsk ask = (Ask.TradeQueryAsk) res.ask;
			switch (ask.type)
			{
			case StockInfoQuery:
				table = ((Response.ITradeResponse) res).table;
				setStatePR();
				stopProcress();
				break;
			default:
				break;
			}
		} else
		{
			super.dealResponse(res);
		}
		// Runs after either branch, so any StockResponse is followed by a state query for the same
		// code and account.
		if (res instanceof Response.StockResponse)
		{
			queryState();
		}
	}

	protected void queryState()
	{
		Ask.LOFStateAsk ask = getStateAsk();
		// Resetting to 0 makes each query start from the first row.
		ask.startIndex = 0;
		getData(ask);
	}

	protected Ask.LOFStateAsk getStateAsk()
    {
        if (lofStateAsk == null)
        {
            lofStateAsk = new Ask.LOFStateAsk(Ask.TradeQueryAsk.QueryType.StockInfoQuery);
            lofStateAsk.setID(this);
            lofStateAsk.num = m_PageNum;
        }
        lofStateAsk.objectType = getTrustType();
        lofStateAsk.stockCode = getCode();
        lofStateAsk.account = getSelectedAccount();
        return lofStateAsk;
    }

	protected void setStatePR()
	{
		if (table != null)
		{
			String s = null;
			// If the table has no rows, s stays null and the maximum-amount text is set from null.
			// Otherwise it is the value at column 3 of row 0.
			if (0 < table.getRow())
			{
				s = table.getValue(3, 0);
			}
			m_maxAmount.setText(s);
		}
	}

	/**
	 * Checks the code alone and shows an error dialog on failure; pressing its OK button reopens
	 * the keyboard on the code field after 300 ms.
	 */
	protected boolean checkFundCode()
	{
		EditText errorView = null;
		String topMsg = null;
		String code = m_EtCode.getText().toString().trim();
		if (!checkCode(code))
		{
			topMsg = "证券代码无效，请重新输入";
			errorView = m_EtCode;
		}

		if (topMsg != null)
		{
			final EditText target = errorView;
			new AlertDialog.Builder(m_Context).setTitle("参数错误").setMessage(topMsg).setPositiveButton("确定", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					CmsFundPRView.this.showKeyBoardOnThis(target, 300L);
				}
			}).show();
			return false;
		}
		return true;
	}

	@Override
	public String getPrice()
	{
		// A fixed unit price, because quantities here are amounts in 元 or shares in 份.
		return "1.000";
	}

	@Override
	protected void tryTrust()
	{
		final Ask.TrustAsk trustAsk = getTrustAsk();
		trustAsk.code = getCode();
		trustAsk.isBuy = m_isBuy;
		trustAsk.count = parseCount(m_EtCount.getText().toString());
		trustAsk.price = getPrice();
		trustAsk.account = getSelectedAccount();
		// Only when the ask is valid are the keyboard closed and the confirm view shown; doTrust
		// runs only if the confirm callback delivers true.
		if (checkTrustAsk(trustAsk))
		{
			KeyBoardAdapt.getInstance().closeKeyboard();
			showTrustConfirmView(new IAction() {
				
				@Override
				public void done(Object x0) {
					onConfirmResult((Boolean) x0);
				}
				
				public void onConfirmResult(Boolean b) {
					if(b){
						doTrust(trustAsk);
					}
				}
			}, trustAsk);
			
		}
	}

	@Override
	protected boolean checkTrustAsk(Ask.TrustAsk ask)
	{
		EditText errorView = null;
		String topMsg = null;
		// Code is checked before count, so at most one error is shown, and the code field takes
		// focus first.
		if (!checkCode(ask.code))
		{
			topMsg = "证券代码无效，请重新输入";
			errorView = m_EtCode;
		} else if (!checkCount(ask.count))
		{
			topMsg = "委托数量无效，请重新输入";
			errorView = m_EtCount;
		}
		if (topMsg != null)
		{
			final EditText target = errorView;
			new AlertDialog.Builder(m_Context).setTitle("参数错误").setMessage(topMsg).setPositiveButton("确定", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					CmsFundPRView.this.showKeyBoardOnThis(target, 300L);
				}
			}).show();
			return false;
		}
		return true;
	}

	@Override
	protected void setStockInfo(final Response.StockResponse res)
	{
		// upDateAccountType is called only the first time a type arrives; later responses
		// overwrite mAccountType at the end of this method without calling it again.
		if (mAccountType == null)
		{
			mAccountType = res.type;
			upDateAccountType();
		}
		// Fills five quote levels on each side; -65536 is the ARGB value of opaque red.
		for (int i = 0; i < 5; i++)
		{
			m_TvPrices_buy[i].setText(String.format(getPriceFormat(res.decNum), res.buyPrice[i]));
			m_TvPrices_buy[i].setTextColor(-65536);
			m_TvCounts_buy[i].setText(Integer.toString(res.buyCount[i]));
			m_TvPrices_sell[i].setText(String.format(getPriceFormat(res.decNum), res.sellPrice[i]));
			m_TvPrices_sell[i].setTextColor(-65536);
			m_TvCounts_sell[i].setText(Integer.toString(res.sellCount[i]));
		}
		m_TvName.setText(res.name);
		availFund = res.availFund;
		// A missing or unparsable count becomes 0. The value is shown as the maximum amount until
		// setStatePR overwrites it from the state query.
		m_iAvailCount = CmsBaseTools.parseInt(res.availCount, 0);
		mCodeType = res.codeType;
		mCountDot.setText(getCountDot());
		m_ableAmount.setText(availFund.toString());
		m_maxAmount.setText(Integer.toString(m_iAvailCount));
		mAccountType = res.type;

		// On acceptance, tags 5 and 2 keep the attachment, and tag 2 also calls confirmRisk. On
		// refusal, either tag clears the code, so the user must enter it again.
		if (isNeedPopMsg(res.msgTag, mLastCode))
		{
			mLastPopCode = mLastCode;
			mRiskDialog = CmsConfirmDlg.PopMsg(m_Context, res.msgBody, new CmsConfirmDlg.IMsgListener()
			{
				@Override
				public void onSwitchToWebPage()
				{
					// Dismisses the risk dialog and records that it should be shown again when the
					// view resumes.
					if (mRiskDialog != null)
					{
						mRiskDialog.dismiss();
						mRiskShowingWhenResume = true;
					}
				}

				@Override
				public void onResult(boolean b)
				{
					if (b)
					{
						if (res.msgTag == 5)
						{
							mAttachment = res.attachment;
						} else if (res.msgTag == 2)
						{
							mAttachment = res.attachment;
							confirmRisk();
						}
					} else
					{
						if (res.msgTag == 5 || res.msgTag == 2)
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
	protected String getCountDot()
	{
		return m_isBuy ? "元" : "份";
	}

	@Override
	protected ArrayList<String> getShowList(Ask.TrustAsk ask)
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add("操作方式:\t\t" + getPageText());
		list.add("证券名称:\t\t" + m_TvName.getText().toString());
		list.add("证券代码 :\t\t" + (ask.code));
		// The count is shown divided by getCountDotValue and followed by the current unit, 元 or 份.
		list.add("委托数量:\t\t" + (CmsBaseTools.parseInt(ask.count) / getCountDotValue()) + " " + getCountDot());
		list.add("股东代码:\t\t" + (m_SpAccount.getSelectedItem()) + "(如股东代码有误，请选择正确的股东代码)");
		list.add("");
		return list;
	}

	protected String getPageText()
	{
		// Depends on getDirectionItems having filled both entries.
		return m_isBuy ? pageTexts.get(0) : pageTexts.get(1);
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
		// Resets the account selection to the first entry and the code type to -1, but leaves the
		// code field and the reference field unchanged.
		m_SpAccount.setSelection(0);
		m_TvName.setText(""); // 股票名称
		m_ableAmount.setText(""); // 可用资金
		m_maxAmount.setText("");
		mCodeType = -1;
	}

	@Override
	public String getKeyBoardDoneText()
	{
		// Matches the direction: "申购" for subscription and "赎回" for redemption.
		return m_isBuy ? "申购" : "赎回";
	}
}
