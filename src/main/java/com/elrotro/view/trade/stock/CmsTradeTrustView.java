/*
 * Runs a single stock order-entry screen: the user types a code, price, quantity and shareholder
 * account, the screen loads a quote for that code, and then it submits a buy or sell order.
 * Loading goes from tryLoadStock to loadData, which sends a StockAsk. dealResponse handles the
 * StockResponse by filling the five-level book, the name, the available amount and a default
 * price, and it can show a risk message. After the second response for a code it polls five-level
 * quotes every 10 s while the screen is active. Submission runs tryTrust, then checkTrustAsk, then
 * a confirmation dialog, an optional password dialog and doTrust; the TrustResponse shows the
 * result. The load cycle relies on the shared fields mLastCode, mIsFirstAsk, quotePending and
 * mLastPopCode, and the trust-mode list is rebuilt whenever the selected account changes.
 */
package com.elrotro.view.trade.stock;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.ITextMaxListener;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.MaxLengthTextWatcher;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.oper.trade.mode.TradeMode;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.protocol.ICmsOperCallBack;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.custom.RepeatButtonListener;
import com.elrotro.view.editText.CmsEditText;
import com.elrotro.view.editText.EditTextHelper;
import com.elrotro.view.keyboard.KeyBoardAdapt;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.CmsHolderDialog;
import com.elrotro.view.trade.CmsPasswordHolder;

import java.util.ArrayList;
import java.util.List;

public class CmsTradeTrustView extends CmsTradeHolder {
	/**
	 * 代码最小长度
	 */
	protected int					mCodeMinLen	= 6;

	/**
	 * 上次输入代码
	 */
	public String	mLastCode	= "";

	protected EditText				m_EtCode;

	protected Spinner				m_SpTrustMode;

	protected EditText				m_EtPrice;
	private Button					priceAddButton;
	private Button					priceDelButton;
	protected EditText				m_EtCount;

	protected TextView				m_TvName;
	protected TextView				m_TvPriceLabel;

	protected TextView				m_TvCanCountLabel;

	protected TextView				m_TvCountLabel;

	protected TextView				m_TvCanCount;

	protected TextView				mCountDot;

	protected ProgressBar			mProgressBar;
	/**
	 * Five-element arrays filled by initQuote, where index i is book level i+1. Both response
	 * handlers write all five entries from the response arrays.
	 */
	protected TextView[]			m_TvPrices_buy;
	protected TextView[]			m_TvCounts_buy;
	protected TextView[]			m_TvPrices_sell;
	protected TextView[]			m_TvCounts_sell;

	/**
	 * Backing list of the account spinner, kept index-aligned with holder so a spinner position
	 * can index holder directly.
	 */
	protected List<String>			m_ListAccount	= new ArrayList<String>();
	/**
	 * Backing list of the trust-mode spinner. Entry 0 is always the limit-order label, and
	 * accountChanged replaces the rest in place so m_ApTrustMode keeps seeing the same list
	 * object.
	 */
	protected ArrayList<String>		m_ListTrustMode;

	protected Spinner				m_SpAccount;
	protected ArrayAdapter<String>	m_ApTrustMode;
	private ArrayAdapter<String>	accountAdapter;

	protected boolean				m_isBuy;

	/**
	 * ARGB colors that freshTextView applies to the price, available and count labels for the buy
	 * side and the sell side.
	 */
	private int						buyColor	= 0xFF9F0000;
	private int						sellColor	= 0xFF007A00;

	/**
	 * Created lazily and reused for every request. Each one is tagged with setID(this) so that
	 * dealResponse accepts its replies.
	 */
	protected Ask.StockAsk			m_StockAsk;

	protected Ask.TrustAsk			m_TurstAsk;

	/**
	 * Decimal places used for price text and the price step. getPriceFormat overwrites it whenever
	 * it is called with a different count.
	 */
	protected int					mDecNum		= 2;
	private String					priceFormat;

	protected int					m_iAvailCount;

	/**
	 * Code type taken from the last stock response, and set to -1 by clearValues. It selects the
	 * count step, the unit label and the count multiplier.
	 */
	protected int					mCodeType;

	/**
	 * Null until the first stock response for a code arrives. That first non-null value is what
	 * moves the account spinner in setStockInfo.
	 */
	protected AccountType			mAccountType;

	public class NameValue {
		public NameValue(String _name, Object _value) {
			name = _name;
			value = _value;
		}

		public String	name;

		public Object	value;
	}

	/**
	 * Labels and modes listed in spinner order: position p (p ≥ 1) maps to SHTrustMode[p-1] in
	 * getTradeMode. The list size 3 checked in accountChanged is one limit entry plus these two.
	 */
	protected NameValue[]			SHTrustMode	= {
			new NameValue("五档即成剩撤", TradeMode.SH_ZYWDSC),
			new NameValue("五档即成转限价", TradeMode.SH_ZYWDSZX) };

	/**
	 * Same mapping for SZ accounts. The list size 6 checked in accountChanged is one limit entry
	 * plus these five.
	 */
	protected NameValue[]			SZTrustMode	= { new NameValue("对方最优价格", TradeMode.SZ_DSFZY),
			new NameValue("本方最优价格", TradeMode.SZ_BFZY),
			new NameValue("即时成交剩余撤销", TradeMode.SZ_JSCJSYC),
			new NameValue("五档即成剩撤", TradeMode.SZ_5DSC),
			new NameValue("全额成交或撤销", TradeMode.SZ_ALL) };
	/**
	 * Main-thread handler used to post quoteRefresher 10000 ms after each quote response.
	 */
	protected Handler				mHander		= new Handler();
	/**
	 * The last quote ask that got a reply. refreshQuote reuses it once and then nulls it, so a
	 * later refresh builds a fresh ask.
	 */
	private Ask.StockQuoteAsk		lastQuoteAsk;
	/**
	 * Set true after a non-first stock response and cleared at the start of tryLoadStock.
	 * refreshQuote sends nothing while it is false, which stops the polling loop.
	 */
	private boolean					quotePending;
	private Runnable				quoteRefresher;

	public CmsTradeTrustView(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Intent initData) {
		// Widgets must exist before initIntent runs, because setCode, setPrice and clear all write
		// to them.
		creatView();
		super.onCreate(initData);
		initIntent(initData);
	}

	/**
	 * 从Intent中读取初始化参数，Intent为空时清空输入项
	 */
	@Override
	protected void initIntent(Intent inBundle) {
		// A null intent clears the form, while an intent without extras leaves the fields
		// untouched. A missing "isBuy" extra keeps the current side.
		if (inBundle == null) {
			clear();
		} else {
			Bundle arg = inBundle.getExtras();
			if (arg != null) {
				setInitData(arg.getString("code"),
						arg.getString("price"),
						arg.getBoolean("isBuy", m_isBuy));
			}
		}
	}

	public void creatView() {
		// Each init step looks up its own views; initTextView runs last because its freshTextView
		// call needs the label views.
		mView = LayoutInflater.from(m_Context).inflate(
				R.layout.trade_trust_view, null,
				true);
		initAccount();
		initTrustMode();
		initEditText();
		initButton();
		initQuote();
		initTextView();
	}

	@Override
	public void dealResponse(IResponse res) {

		// Replies tagged with another owner are ignored completely, including the
		// super.dealResponse call at the end.
		if (res.GetID() == this) {

			// Progress stops first. The reply is dropped if the user is logged out, or if the code
			// field changed after the ask was sent (for example 600000 asked, 600001 typed before
			// the reply).
			if (res instanceof Response.StockResponse) {
				stopProcress();
				if (isLogin()) {
					if (res.isOk()) {
						if (getCode().contentEquals(
								((Ask.StockAsk) res.ask).code)) {
							setStockInfo((Response.StockResponse) res);
							// The first reply for a new code triggers a second StockAsk.
							// mIsFirstAsk stays false on that second call because the code matches
							// mLastCode, so the second reply starts quote polling instead.
							if (IsFirstAsk()) {
								mIsFirstAsk = false;
								tryLoadStock();
							} else {
								quotePending = true;
								refreshQuote();
							}
						}
					} else {
						// The failure toast only appears while the screen is active; inactive
						// failures pass silently.
						if (mIsActived) {
							Toast.makeText(m_Context, "读取行情失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (res instanceof Response.StockQuoteResponse) {
				Response.StockQuoteResponse quoteRes = (Response.StockQuoteResponse) res;
				if (res.isOk()) {
					// Prices use the current mDecNum format, which the preceding stock response
					// set through getPriceFormat.
					for (int i = 0; i < m_TvPrices_buy.length; i++) {
						m_TvPrices_buy[i].setText(String.format(
								getPriceFormat(mDecNum),
								quoteRes.buyPrice[i]));
						m_TvPrices_buy[i].setTextColor(Color.RED);
						m_TvCounts_buy[i]
								.setText(Integer.toString(quoteRes.buyCount[i]));
						m_TvPrices_sell[i].setText(String.format(
								getPriceFormat(mDecNum),
								quoteRes.sellPrice[i]));
						m_TvPrices_sell[i].setTextColor(Color.RED);
						m_TvCounts_sell[i]
								.setText(Integer.toString(quoteRes.sellCount[i]));
					}
				}
				// The ask is kept for reuse even when the reply failed. The next refresh is posted
				// only while active, and refreshQuote still checks quotePending before sending.
				lastQuoteAsk = (Ask.StockQuoteAsk) res.getAsk();
				if (mIsActived) {
					if (quoteRefresher == null) {
						quoteRefresher = new Runnable() {

							@Override
							public void run() {
								refreshQuote();
							}
						};
					}
					mHander.postDelayed(quoteRefresher, 10000);
				}
			} else if (res instanceof Response.TrustResponse) {
				// 委托结果
				if (m_TrustDialog != null) {
					m_TrustDialog.dismiss();
				}
				String info;
				if (!res.isOk()) {
					info = "您的申请处理失败，原因是:\n" + res.getErrMsg();
				} else {
					info = "您的申请已提交，合同号为:"
							+ ((Response.TrustResponse) res).orderId;
					// 如果就成功，则添加到自选股。
					AddIStock(((Ask.TrustAsk) res.ask).code,
							((Ask.TrustAsk) res.ask).account.type);
					clear();
				}
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage(info)
						.setPositiveButton("确定", null).show();
			} else if (res instanceof Response.ConfirmResponse) {
				// A failed confirmation lets the user resend it through confirmRisk or abandon the
				// code. Success clears mLastPopCode and reloads, so the next stock response may
				// show its message again.
				if (confirmDialog != null) {
					confirmDialog.dismiss();
				}
				if (!res.isOk()) {
					new AlertDialog.Builder(m_Context).setTitle("交易提示")
							.setMessage(
									"协议签署不成功，原因是：" + res.getErrMsg() + "\n是否继续尝试?")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									confirmRisk();
								}
							})
							.setNegativeButton("否", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Abandoning clears both remembered codes and the code field,
									// so retyping the same code counts as new.
									mLastPopCode = "";
									mLastCode = "";
									setCode("");
								}
							}).show();
				} else {
					mLastPopCode = "";
					tryLoadStock();
				}
			}
			super.dealResponse(res);
		}

	}

	protected void setCurrPrice(float currPrice) {

	}

	/**
	 * 请求五档行情
	 */
	private void refreshQuote() {
		// The code is read when the request is sent, so a reused ask always follows the current
		// code field.
		if (quotePending && mIsActived) {
			Ask.StockQuoteAsk ask = null;
			if (lastQuoteAsk == null) {
				ask = new Ask.StockQuoteAsk();
				ask.setID(this);
			} else {
				ask = lastQuoteAsk;
				lastQuoteAsk = null;
			}
			ask.code = getCode();
			this.getData(ask);
		}
	}

	/**
	 * 确定是否是第一次Ask Stock
	 * 
	 * @return
	 */
	protected boolean IsFirstAsk() {
		return mIsFirstAsk;
	}

	protected void AddIStock(String code, AccountType account) {
		// The favorite entry gets a market number from getMarketCode, is stored in the app
		// database, and a toast confirms it.
		mode.Stock stock = new mode.Stock();
		stock.code = code;
		stock.setMarket(getMarketCode(account));
		ElroTroApp.getInstance().dataBase.addIstockOne(stock);
		ElroTroApp.getInstance().showToast("已自动添加[" + code + "]到自选股");
	}

	/**
	 * SHAG and SHBG give 1. Every other type, including UnKnow and the three-board types, gives 2.
	 */
	private short getMarketCode(AccountType type) {
		int ret;
		switch (type) {
		case SHAG:
		case SHBG:
			ret = 1;
			break;

		default:
			ret = 2;
			break;
		}
		return (short) ret;
	}

	public void Resume() {

	}

	/**
	 * 设置初始化参数
	 * 
	 * @param code
	 *            标的代码
	 * @param price
	 *            委托价格
	 */
	public void setInitData(String code, String price) {
		// A null code or price leaves that field unchanged. Focus goes to the code field when no
		// code was given, otherwise to the count field, after 500 ms.
		setCode(code);
		setPrice(price);
		if (TextUtils.isEmpty(code)) {
			showKeyBoardOnThis(m_EtCode, 500);
		} else {
			showKeyBoardOnThis(m_EtCount, 500);
		}
	}

	/**
	 * Edit field that should get focus when the screen next becomes active; onActive replays it.
	 */
	private EditText	pendingEdit;

	public void showKeyBoardOnThis(final EditText editText, long delay) {
		// While active, focus is posted after the delay, and the helper keyboard opens only if
		// isAutoShowEdit returns true (false here). While inactive, the request is stored instead.
		if (mIsActived) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isAutoShowEdit()) {
						if (editText instanceof EditTextHelper.CmsEditable) {
							((EditTextHelper.CmsEditable) editText).getHelper()
									.showKeyBoradOnThis();
						}
					}
					editText.requestFocus();
				}
			}, delay);
			pendingEdit = null;
		} else {
			pendingEdit = editText;
		}

	}

	/**
	 * 是否显示键盘
	 * 
	 * @return
	 */
	protected boolean isAutoShowEdit() {
		return false;
	}

	/**
	 * 设置初始化参数
	 * 
	 * @param code
	 *            标的代码
	 * @param price
	 *            委托价格
	 * @param isBuy
	 *            是否是买入操作，true代表买入
	 */
	public void setInitData(String code, String price, boolean isBuy) {
		// The side is set before the fields so that labels and the keyboard done-text already
		// match it.
		setIsBuy(isBuy);
		setInitData(code, price);
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void onActive() {
		// The account list is rebuilt on every activation, because the holder data may have
		// changed. Any stored focus request is then replayed, and polling resumes if a quote
		// refresh was pending.
		initAccountList();
		accountAdapter.notifyDataSetChanged();
		super.onActive();
		if (pendingEdit != null) {
			showKeyBoardOnThis(pendingEdit, 500);
		}
		refreshQuote();
	}

	/**
	 * 获取输入代码
	 * 
	 * @return
	 */
	public String getCode() {
		return m_EtCode.getText().toString();
	}

	/**
	 * 设置代码
	 * 
	 * @param code
	 *            股票代码
	 */
	public void setCode(String code) {
		// A null code is ignored. The cursor is moved to the end so further typing appends.
		if (code != null) {
			m_EtCode.setText(code);
			m_EtCode.setSelection(m_EtCode.getText().length());
		}
	}

	/**
	 * 获取价格
	 * 
	 * @return
	 */
	public String getPrice() {
		return m_EtPrice.getText().toString();
	}

	/**
	 * 是买入还是卖出操作
	 * 
	 * @param isBuy
	 *            true，买入，否则，false
	 */
	public CmsTradeTrustView setIsBuy(boolean isBuy) {
		// Labels are refreshed only when the side actually changes. The method returns this so
		// calls can be chained.
		if (isBuy != m_isBuy) {
			m_isBuy = isBuy;
			freshTextView();
		}

		return this;
	}

	protected void initTextView() {
		m_TvName = (TextView) mView.findViewById(R.id.textView6);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar1);
		// Hidden until startProcress makes it visible.
		mProgressBar.setVisibility(View.INVISIBLE);
		m_TvCanCount = (TextView) mView.findViewById(R.id.textView8);
		m_TvPriceLabel = (TextView) mView.findViewById(R.id.textView4);
		m_TvCanCountLabel = (TextView) mView.findViewById(R.id.textView5);
		m_TvCountLabel = (TextView) mView.findViewById(R.id.textView7);
		mCountDot = (TextView) mView.findViewById(R.id.textView9);
		upPriceView = (TextView) mView.findViewById(R.id.textView_up);
		downPriceView = (TextView) mView.findViewById(R.id.textView_down);
		freshTextView();
	}

	protected void initTrustMode() {
		m_SpTrustMode = (Spinner) mView.findViewById(R.id.spinner_trust_mode);
		// Starts with only the limit-order entry; accountChanged adds the market modes once an
		// account is selected.
		m_ApTrustMode = new ArrayAdapter<String>(m_Context,
				com.elrotro.R.layout.simple_spinner_item,
				initTrustModeList());
		m_ApTrustMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpTrustMode.setAdapter(m_ApTrustMode);
		m_SpTrustMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				trustModeChanged(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

	/**
	 * @param position
	 */
	protected void trustModeChanged(int position) {
		// Nothing happens while the code is shorter than mCodeMinLen. Position 0 restores the
		// saved limit price and reloads only if a price exists; any other position switches to
		// market mode and always reloads.
		if (getCode().length() >= mCodeMinLen) {
			if (position == 0) {// 限价委托
				setLimitPriceMode();
				String price = getPrice();
				if (price.length() > 0) {
					tryLoadStock();
				}
			} else {// 市价委托
				setMarketPriceMode();

				tryLoadStock();
			}
		}
	}

	protected List<String> initTrustModeList() {
		// Reuses and refills the same list object, so the adapter built from it stays in sync with
		// later changes.
		if (m_ListTrustMode == null) {
			m_ListTrustMode = new ArrayList<String>();
		}
		m_ListTrustMode.clear();
		m_ListTrustMode.add("限价委托");
		return m_ListTrustMode;
	}

	protected void initQuote() {

		// Layout ids follow row_column: columns 1 and 2 hold buy price and count, columns 4 and 5
		// hold sell price and count, for rows 1 to 5.
		m_TvPrices_buy = new TextView[5];
		m_TvCounts_buy = new TextView[5];

		View.OnClickListener priceClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a book price copies it into the price field, but only in limit mode; in
				// market mode the field holds the market placeholder text.
				if (isLimitOrder()) {
					setPrice(((TextView) v).getText().toString());
				}
			}

		};
		m_TvPrices_buy[0] = (TextView) mView.findViewById(R.id.textview_1_1);
		m_TvPrices_buy[0].setOnClickListener(priceClickListener);
		m_TvCounts_buy[0] = (TextView) mView.findViewById(R.id.textview_1_2);

		m_TvPrices_buy[1] = (TextView) mView.findViewById(R.id.textview_2_1);
		m_TvPrices_buy[1].setOnClickListener(priceClickListener);
		m_TvCounts_buy[1] = (TextView) mView.findViewById(R.id.textview_2_2);

		m_TvPrices_buy[2] = (TextView) mView.findViewById(R.id.textview_3_1);
		m_TvPrices_buy[2].setOnClickListener(priceClickListener);
		m_TvCounts_buy[2] = (TextView) mView.findViewById(R.id.textview_3_2);

		m_TvPrices_buy[3] = (TextView) mView.findViewById(R.id.textview_4_1);
		m_TvPrices_buy[3].setOnClickListener(priceClickListener);
		m_TvCounts_buy[3] = (TextView) mView.findViewById(R.id.textview_4_2);

		m_TvPrices_buy[4] = (TextView) mView.findViewById(R.id.textview_5_1);
		m_TvPrices_buy[4].setOnClickListener(priceClickListener);
		m_TvCounts_buy[4] = (TextView) mView.findViewById(R.id.textview_5_2);

		m_TvPrices_sell = new TextView[5];
		m_TvCounts_sell = new TextView[5];
		m_TvPrices_sell[0] = (TextView) mView.findViewById(R.id.textview_1_4);
		m_TvPrices_sell[0].setOnClickListener(priceClickListener);
		m_TvCounts_sell[0] = (TextView) mView.findViewById(R.id.textview_1_5);

		m_TvPrices_sell[1] = (TextView) mView.findViewById(R.id.textview_2_4);
		m_TvPrices_sell[1].setOnClickListener(priceClickListener);
		m_TvCounts_sell[1] = (TextView) mView.findViewById(R.id.textview_2_5);

		m_TvPrices_sell[2] = (TextView) mView.findViewById(R.id.textview_3_4);
		m_TvPrices_sell[2].setOnClickListener(priceClickListener);
		m_TvCounts_sell[2] = (TextView) mView.findViewById(R.id.textview_3_5);

		m_TvPrices_sell[3] = (TextView) mView.findViewById(R.id.textview_4_4);
		m_TvPrices_sell[3].setOnClickListener(priceClickListener);
		m_TvCounts_sell[3] = (TextView) mView.findViewById(R.id.textview_4_5);

		m_TvPrices_sell[4] = (TextView) mView.findViewById(R.id.textview_5_4);
		m_TvPrices_sell[4].setOnClickListener(priceClickListener);
		m_TvCounts_sell[4] = (TextView) mView.findViewById(R.id.textview_5_5);
	}

	/**
	 * 设置价格
	 * 
	 * @param price
	 *            价格
	 */
	public void setPrice(String price) {
		// A null price is ignored. The cursor is moved to the end of the new text.
		if (price != null) {
			m_EtPrice.setText(price);
			m_EtPrice.setSelection(m_EtPrice.getText().length());
		}
	}

	/**
	 * 初始化按钮控件
	 */
	protected void initButton() {
		// While a price button is held, each repeat steps the price without loading. Count buttons
		// go through onViewClick. Releasing any of them triggers a single tryLoadStock.
		RepeatButtonListener.OnRepeatListener repeatListener = new RepeatButtonListener.OnRepeatListener() {

			@Override
			public void OnRepeat(View v, int repeat) {
				switch (v.getId()) {
				case R.id.button_price_add:
					adjustPrice(true, false);
					break;
				case R.id.button_price_del:
					adjustPrice(false, false);
					break;
				default:
					onViewClick(v);
					break;
				}
			}

			@Override
			public void OnRepeatEnd(View v, int repeat) {
				tryLoadStock();
			}


			@Override
			public void OnRepeatStart(View v) {
				
			}
		};

		priceAddButton = (Button) mView.findViewById(R.id.button_price_add);
		// Each stepping button has both a plain click listener and repeat registration. A plain
		// click goes through stepPrice, which loads at once.
		priceAddButton.setOnClickListener(getOnClickLinstener());
		RepeatButtonListener.Regeist(priceAddButton, repeatListener);
		
		priceDelButton = (Button) mView.findViewById(R.id.button_price_del);
		priceDelButton.setOnClickListener(getOnClickLinstener());
		RepeatButtonListener.Regeist(priceDelButton, repeatListener);
		
		Button countAddButton = (Button) mView
				.findViewById(R.id.button_count_add);
		countAddButton.setOnClickListener(getOnClickLinstener());
		RepeatButtonListener.Regeist(countAddButton, repeatListener);
		Button countDelButton = (Button) mView
				.findViewById(R.id.button_count_del);
		countDelButton.setOnClickListener(getOnClickLinstener());
		RepeatButtonListener.Regeist(countDelButton, repeatListener);
		
		((Button) mView.findViewById(R.id.button_clear))
				.setOnClickListener(getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_trust))
				.setOnClickListener(getOnClickLinstener());
	}

	/**
	 * 获取按钮点击事件监听器
	 * 
	 * @return
	 */
	protected View.OnClickListener getOnClickLinstener() {
		// One listener instance is created and shared by all buttons, and it routes every click to
		// onViewClick.
		if (sharedClickListener == null) {
			sharedClickListener = new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onViewClick(v);
				}
			};
		}
		return sharedClickListener;
	}

	private android.view.View.OnClickListener	sharedClickListener;

	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.button_count_add:
			countAdd();
			break;
		case R.id.button_count_del:
			countDel();
			break;
		case R.id.button_clear:
			clear();
			break;
		case R.id.button_trust:
			tryTrust();
			break;
		case R.id.button_price_add:
			stepPrice(true);
			break;
		case R.id.button_price_del:
			stepPrice(false);
			break;
		case R.id.rick_id:
			// A String tag is treated as a page url to open. The risk dialog is then dismissed and
			// mRiskShowingWhenResume is set.
			Object o = v.getTag();
			if (o != null && o instanceof String) {
				Intent intent = new Intent();
				intent.putExtra("url", (String) o);
				intent.putExtra("showBar", false);
				intent.putExtra("title", ((TextView) v).getText());
				CmsWndFactory.createPageWithoutMenu(
						m_Context, intent,
						CmsPageManager.CmsSinglePage.Cms_Page_NavWebPage, "");
				if (mRiskDialog != null) {
					mRiskDialog.dismiss();
					mRiskShowingWhenResume = true;
				}
			}
			break;
		default:
			break;
		}

	}

	protected void initEditText() {
		m_EtCode = (EditText) mView.findViewById(R.id.editText1);
		// Fires once the code reaches mCodeMinLen characters. It reloads only when the code
		// differs from mLastCode, and it resets mLastPopCode so that code's risk message can show.
		MaxLengthTextWatcher mltw = new MaxLengthTextWatcher(
				mCodeMinLen, m_EtCode, new ITextMaxListener() {
					@Override
					public void done(String code) {
						if (mLastCode == null
								|| !mLastCode.contentEquals(code)) {
							mLastPopCode = "";
							tryLoadStock();
						}

					}
				});
		// One listener serves both fields. Losing focus on the code calls the OnCodeLostFocus
		// hook, losing focus on the price reloads, and gaining focus on the price registers it
		// with KeyBoardAdapt.
		View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v == m_EtCode) {
					if (!v.hasFocus()) {
						OnCodeLostFocus();
					}
				} else if (v == m_EtPrice) {
					if (!v.hasFocus()) {
						tryLoadStock();

					} else {
						if (m_EtPrice instanceof CmsEditText) {
							KeyBoardAdapt.getInstance()
									.setKeyBoardEditText((CmsEditText) v);
						}
					}
				}
			}
		};
		m_EtCode.setOnFocusChangeListener(focusListener);
		m_EtCode.addTextChangedListener(mltw);
		m_EtCode.addTextChangedListener(CmsBaseTools.getdigLimit());
		// 价格监听
		m_EtPrice = (EditText) mView.findViewById(R.id.editText2);
		// The price filter receives the same text that setMarketPriceMode writes into the field.
		m_EtPrice.addTextChangedListener(CmsBaseTools
				.getdoubleLimit("市价委托"));
		m_EtPrice.setOnFocusChangeListener(focusListener);
		// 数量监听
		m_EtCount = (EditText) mView.findViewById(R.id.EditText01);
		m_EtCount.addTextChangedListener(CmsBaseTools.getdigLimit());
	}

	protected void OnCodeLostFocus() {// 只有失去焦点的时候才调用这个方法
	}

	protected void countDel() {
		adjustCount(false);
	}

	protected void countAdd() {
		adjustCount(true);
	}

	/**
	 * @param isAdded
	 */
	private void adjustCount(boolean isAdded) {
		// Parses the count, moves it by one step and clamps at zero. For example, with the default
		// step of 100, 150 minus one step gives 50, and a second step gives 0 rather than -50.
		String countString = m_EtCount.getText().toString();
		int count = CmsBaseTools.parseInt(countString);
		if (isAdded) {
			count += getCountMinValue();
		} else {
			count -= getCountMinValue();
		}

		if (count < 0) {
			count = 0;
		}
		countString = Integer.toString(count);
		m_EtCount.setText(countString);
		m_EtCount.setSelection(m_EtCount.length());
	}

	/**
	 * Code type 5 steps by 1, type 4 by 10, and every other type, including the cleared value -1,
	 * by 100.
	 */
	protected int getCountMinValue() {
		int value;
		switch (mCodeType) {
		case 5:
			value = 1;
			break;
		case 4:
			value = 10;
			break;
		default:
			value = 100;
			break;
		}
		return value;
	}

	private void stepPrice(boolean isAdded) {
		adjustPrice(isAdded, true);
	}

	/**
	 * @param isAdded
	 */
	private void adjustPrice(boolean isAdded,boolean doLoad) {
		// Unparsable text, including the market placeholder, parses as 0. With mDecNum 2, "10.00"
		// plus one step gives 0.01 more and is shown as "10.01". Results below zero are clamped to
		// 0.
		String priceString = getPrice();
		float price = parsePrice(priceString);
		if (isAdded) {
			price += getMinValue();
		} else {
			price -= getMinValue();
		}
		if (price < 0) {
			price = 0;
		}
		priceString = String.format(getPriceFormat(mDecNum), price);
		setPrice(priceString);
		// 连续按键时不立即读取行情，按键结束后再读取
		if(doLoad){
			tryLoadStock();
		}
	}

	/**
	 * Returns 0 when the text does not parse as a float.
	 */
	private float parsePrice(String priceString) {
		float price = 0;
		try {
			price = Float.parseFloat(priceString);
		} catch (Exception e) {
			// eat it;
		}
		return price;
	}

	public void tryLoadStock() {
		// Clearing quotePending first stops polling until a new non-first response arrives.
		// Loading requires a long enough code and an active screen.
		quotePending = false;
		if (getCode().length() >= mCodeMinLen && mIsActived) {
			// 开始读取行情
			String currCode = getCode();
			// A changed code restarts the two-step first-ask cycle. Old values are wiped only if a
			// previous code existed, so the first code typed on an empty form keeps its price and
			// count.
			if (!currCode.contentEquals(mLastCode)) {
				mIsFirstAsk = true;
				if (!TextUtils.isEmpty(mLastCode)) {
					clearValues();
				}
			}
			mLastCode = currCode;
			// The available amount is blanked until the new response supplies it.
			if (m_TvCanCount != null) {
				m_TvCanCount.setText("");
			}
			loadData();
		}
	}

	protected void initAccount() {
		m_SpAccount = (Spinner) mView.findViewById(R.id.spinner_account);
		accountAdapter = new ArrayAdapter<String>(m_Context,
				com.elrotro.R.layout.simple_spinner_item,
				initAccountList());
		accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SpAccount.setAdapter(accountAdapter);
		m_SpAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				accountChanged(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

	/**
	 * @param arg2
	 */
	protected void accountChanged(int arg2) {
		// SH account types get the limit entry plus the two SH modes, SZ types get it plus the
		// five SZ modes, and all other types get only the limit entry. The size checks skip
		// rebuilding when the list already has the right length; the three lengths are all
		// different.
		AccountType type = getAccountType(arg2);
		if (isSH(type)) {
			if (m_ListTrustMode.size() != 3) {
				m_ListTrustMode.clear();
				m_ListTrustMode.add("限价委托");
				for (int i = 0; i < SHTrustMode.length; i++) {
					m_ListTrustMode.add(SHTrustMode[i].name);
				}
				m_ApTrustMode.notifyDataSetChanged();
			}
		} else if (isSZ(type)) {
			if (m_ListTrustMode.size() != 6) {
				m_ListTrustMode.clear();
				m_ListTrustMode.add("限价委托");
				for (int i = 0; i < SZTrustMode.length; i++) {
					m_ListTrustMode.add(SZTrustMode[i].name);
				}
				m_ApTrustMode.notifyDataSetChanged();
			}
		} else {
			if (m_ListTrustMode.size() != 1) {
				m_ListTrustMode.clear();
				m_ListTrustMode.add("限价委托");
				m_ApTrustMode.notifyDataSetChanged();
			}

		}

	}

	/**
	 * @param type
	 * @return
	 */
	private boolean isSZ(AccountType type) {
		return type == AccountType.SZAG || type == AccountType.SZBG;

	}

	/**
	 * @param type
	 * @return
	 */
	protected boolean isSH(AccountType type) {

		return type == AccountType.SHAG || type == AccountType.SHBG;
	}

	/**
	 * 根据Spinner中的位置获取账户类型
	 * 
	 * @param arg2
	 * @return
	 */
	protected AccountType getAccountType(int arg2) {
		// Returns UnKnow when holders are not loaded or the position is past the end.
		return holder != null && arg2 < holder.length ? holder[arg2].type
				: AccountType.UnKnow;
	}

	/**
	 * Account entries with SHGGT removed. The array stays index-aligned with m_ListAccount and the
	 * account spinner.
	 */
	protected ShareHolder[]			holder;

	public List<String> initAccountList() {
		if (m_ListAccount == null) {
			m_ListAccount = new ArrayList<String>();
		}
		// The list and holder are emptied first. getHolder may return holders at once or later
		// through holderAction, and either way the same list is refilled.
		m_ListAccount.clear();
		holder = null;
		if (mAccount != null) {
			ShareHolder[] tmp = mAccount
					.getHolder(getHolderAction());
			if (tmp != null) {
				initAccountList(tmp);
			}
		}
		if (accountAdapter != null) {
			accountAdapter.notifyDataSetChanged();
		}
		return m_ListAccount;
	}

	protected Action getHolderAction() {
		if (holderAction == null) {
			holderAction = new Action() {

				@Override
				public void done(IResponse arg) {
					// A null response is treated like success. In that case the lists are refilled
					// from the account's current holders and the spinner is notified.
					if (arg == null || arg.isOk()) {
						initAccountList(mAccount.getHolder());
						accountAdapter.notifyDataSetChanged();
					}

				}
			};
		}
		return holderAction;
	}

	private Action	holderAction;

	protected void initAccountList(ShareHolder[] tmp) {
		ArrayList<ShareHolder> tmpList = new ArrayList<ShareHolder>();
		// 将GGT账户类型剔除，不在下拉菜单中显示
		for (int i = 0; i < tmp.length; i++) {
			// Filtering the list and holder in the same loop keeps their indexes aligned after
			// SHGGT entries are skipped.
			if(tmp[i].type != AccountType.SHGGT){
				m_ListAccount.add(getAccountStr(tmp[i].type, tmp[i].code));
				tmpList.add(tmp[i]);
			}
		}
		holder = tmpList.toArray(new ShareHolder[tmpList.size()]);
	}

	public String getAccountStr(AccountType type, String code) {
		String ret = "";
		// Types not matched here produce an empty label, but initAccountList still adds them to
		// the list.
		switch (type) {
		case SHAG:
		case SHGGT:
			ret = "沪  A:\t" + code;
			break;
		case SHBG:
			ret = "沪 B:\t" + code;
			break;
		case SZAG:
			ret = "深  A:\t" + code;
			break;
		case SZBG:
			ret = "深 B:\t" + code;
			break;
		case SBA:
			ret = "三板A:\t" + code;
			break;
		case SBM:
			ret = "三板G:\t" + code;
			break;
		case SBB:
			ret = "三板B:\t" + code;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * The limit price that was in the field before switching to market mode. setLimitPriceMode
	 * puts it back.
	 */
	private String	savedPrice;

	/**
	 * 设置为市价委托模式
	 */
	private void setMarketPriceMode() {
		// Disabling the field is what isLimitOrder reads. The placeholder text itself is never
		// saved, so switching modes back and forth keeps the real price.
		m_EtPrice.setEnabled(false);
		String strPrice = m_EtPrice.getText().toString();
		if (!strPrice.contains("市价委托")) {
			savedPrice = strPrice;
		}
		m_EtPrice.setText("市价委托");
		priceAddButton.setEnabled(false);
		priceDelButton.setEnabled(false);
		m_EtCount.requestFocus();
	}

	/**
	 * 设置为限价模式
	 */
	private void setLimitPriceMode() {
		// Re-enables the price field and its step buttons, restores the saved price if any, and
		// moves focus back to the price field.
		m_EtPrice.setEnabled(true);
		if (savedPrice != null) {
			setPrice(savedPrice);
		}
		priceAddButton.setEnabled(true);
		priceDelButton.setEnabled(true);
		m_EtPrice.requestFocus();
	}

	protected void loadData() {
		// 请求行情
		Ask.StockAsk ask = getStockAsk();
		ask.code = getCode();
		ask.price = getPrice();
		ask.isBuy = m_isBuy;
		ask.account = getSelectedAccount();
		ask.tradeMode = getTradeMode(ask.account == null ? AccountType.SZAG
				: ask.account.type);
		ask.isBuy = m_isBuy;
		startProcress();
		getData(ask);

	}

	/**
	 * @param accountType
	 * @return
	 */
	protected TradeMode getTradeMode(AccountType accountType) {
		// Position 0 is always XJWT. Otherwise the SH table is used for SH accounts and the SZ
		// table for every other type. For example, an SZ account at position 3 gives
		// SZTrustMode[2].value, which is SZ_JSCJSYC.
		int position = m_SpTrustMode.getSelectedItemPosition();
		TradeMode mode;
		if (position == 0) {
			mode = TradeMode.XJWT;
		} else if (isSH(accountType)) {
			mode = (TradeMode) SHTrustMode[position - 1].value;
		} else {
			mode = (TradeMode) SZTrustMode[position - 1].value;
		}
		return mode;
	}

	@Override
	protected void startProcress() {
		super.startProcress();
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void stopProcress() {
		super.stopProcress();
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	protected Ask.StockAsk getStockAsk() {
		if (m_StockAsk == null) {
			m_StockAsk = new Ask.StockAsk();
			m_StockAsk.setID(this);
		}
		return m_StockAsk;
	}

	
	protected void setStockInfo(Response.StockResponse astockRes) {
		// Only the first response after a clear moves the account spinner. Later responses update
		// mAccountType without reselecting the account.
		if (mAccountType == null) {
			mAccountType = astockRes.type;
			// 设置账号
			upDateAccountType();
		}
		for (int i = 0; i < m_TvPrices_buy.length; i++) {
			// Formatting with the response's decNum also updates mDecNum and priceFormat through
			// getPriceFormat, so later steps and quote replies use that precision.
			m_TvPrices_buy[i].setText(String.format(getPriceFormat(astockRes.decNum),astockRes.buyPrice[i]));
			m_TvPrices_buy[i].setTextColor(Color.RED);
			m_TvCounts_buy[i].setText(Integer.toString(astockRes.buyCount[i]));
			m_TvPrices_sell[i].setText(String.format(getPriceFormat(astockRes.decNum), astockRes.sellPrice[i]));
			m_TvPrices_sell[i].setTextColor(Color.RED);
			m_TvCounts_sell[i].setText(Integer.toString(astockRes.sellCount[i]));
		}
		m_TvName.setText(astockRes.name);
		// Falls back to 0 when the available amount does not parse.
		m_iAvailCount = CmsBaseTools.parseInt(astockRes.availCount, 0);
		mCodeType = astockRes.codeType;

		mAccountType = astockRes.type;

		mCountDot.setText(getCountDot());
		// A default price is filled only when the current price is not a positive number and the
		// screen is in limit mode; a valid price the user typed is kept.
		if (!checkPrice(getPrice())) {
			if (isLimitOrder()) {
				setPrice(String.format(getPriceFormat(astockRes.decNum),
						getReferencePrice(astockRes)));
			}
		}
		// 设置可用余额
		m_TvCanCount.setText(astockRes.availCount);
		if (upPriceView != null) {
			upPriceView.setText(String.format(getPriceFormat(astockRes.decNum),
					astockRes.upPrice));
		}
		if (downPriceView != null) {
			downPriceView.setText(String.format(
					getPriceFormat(astockRes.decNum), astockRes.downPrice));
		}
		// Recording mLastPopCode before the dialog opens stops the same code from popping it again
		// on later reloads.
		if (isNeedPopMsg(astockRes.msgTag, mLastCode)) {
			mLastPopCode = mLastCode;
			mRiskDialog = CmsConfirmDlg.PopMsg(
					m_Context, astockRes.msgBody,
					new CmsConfirmDlg.IMsgListener() {

						@Override
						public void onResult(boolean isOK) {
							// On accept, tag 5 only stores the attachment for the next order,
							// while tag 2 stores it and sends a ConfirmAsk. On decline, either tag
							// abandons the code. Other tags do nothing either way.
							if (isOK) {
								if (astockRes.msgTag == 5) {
									mAttachment = astockRes.attachment;
								} else if (astockRes.msgTag == 2) {
									mAttachment = astockRes.attachment;
									confirmRisk();
								}
							} else {
								if (astockRes.msgTag == 5
										|| astockRes.msgTag == 2) {
									mLastPopCode = "";
									mLastCode = "";
									setCode("");
								}
							}
						}

						@Override
						public void onSwitchToWebPage() {
							if (mRiskDialog != null) {
								mRiskDialog.dismiss();
								mRiskShowingWhenResume = true;
							}
						}
					});
		}

	}

	/**
	 * @return
	 */
	protected boolean isLimitOrder() {
		return m_EtPrice.isEnabled();
	}

	/**
	 * Buying uses the best sell price and selling uses the best buy price, when that price is
	 * above zero. Otherwise currPrice is used if positive, else lastPrice. For example, a buy with
	 * sellPrice[0] = 0 and currPrice 12.3 returns 12.3.
	 */
	private float getReferencePrice(Response.StockResponse stockRes) {
		if (m_isBuy) {
			if (Float.compare(stockRes.sellPrice[0], 0f) > 0) {
				return stockRes.sellPrice[0];
			}
		} else {
			if (Float.compare(stockRes.buyPrice[0], 0f) > 0) {
				return stockRes.buyPrice[0];
			}
		}
		if (Float.compare(stockRes.currPrice, 0f) > 0) {
			return stockRes.currPrice;
		} else {
			return stockRes.lastPrice;
		}
	}

	/**
	 * 提交风险确认请求
	 */
	protected void confirmRisk() {
		// A new ConfirmAsk is built on each attempt and carries the stored attachment. The
		// ConfirmResponse branch of dealResponse dismisses the progress dialog.
		Ask.ConfirmAsk ask = new Ask.ConfirmAsk();
		ask.attachment = mAttachment;
		ask.setID(this);
		getData(ask);
		showConfirmProgress();
	}

	private ProgressDialog	confirmDialog;

	private void showConfirmProgress() {
		// Built once and not cancelable by the user, so it stays up until the response dismisses
		// it.
		if (confirmDialog == null) {
			confirmDialog = new ProgressDialog(
					m_Context);
			confirmDialog.setTitle("交易提示");
			confirmDialog.setMessage("正在提交确认请求...");
			confirmDialog.setIndeterminate(true);
			confirmDialog.setCancelable(false);
		}
		confirmDialog.show();
	}

	protected boolean isNeedPopMsg(int msgTag, String code) {
		// msgTag is not consulted here. A message pops only on the buy side and only for a code
		// other than mLastPopCode.
		return !code.contentEquals(mLastPopCode) && m_isBuy;
	}

	/**
	 * @return
	 */
	protected String getCountDot() {
		// Unit label shown beside the count: type 5, type 4, and every other type each have their
		// own label.
		String ret;
		switch (mCodeType) {
		case 5:
			ret = "手";
			break;
		case 4:
			ret = "张";
			break;
		default:
			ret = "股";
			break;
		}
		return ret;
	}

	/**
	 * @return
	 */
	protected int getCountDotValue() {
		// Multiplier between the typed count and the sent count. parseCount multiplies by it and
		// getShowList divides by it; with type 5, typing 3 sends "30" and the confirmation shows
		// 3.
		int value;
		switch (mCodeType) {
		case 5:
			value = 10;
			break;
		default:
			value = 1;
			break;
		}
		return value;
	}

	protected void upDateAccountType() {
		// A type with no matching holder leaves the spinner where it is.
		int pos = getAccountTypeIndex(mAccountType);
		if (pos != -1) {
			m_SpAccount.setSelection(pos);
		}
	}

	/**
	 * 根据类型获取对应Spinner的位置
	 * 
	 * @param accountType
	 * @return
	 */
	protected int getAccountTypeIndex(AccountType accountType) {
		// Returns the first holder with the same type. For SBA, SBM or SBB with no match, it falls
		// back to the SZAG holder's index. It returns -1 when holders are not loaded or nothing
		// matches.
		if (holder != null) {
			int length = holder.length;
			for (int i = 0; i < length; i++) {
				if (holder[i].type == accountType) {
					return i;
				}
			}
			switch (accountType) {
			case SBA:
			case SBM:
			case SBB:
				return getAccountTypeIndex(AccountType.SZAG);
			default:
				break;
			}
		}
		return -1;
	}

	/**
	 * Attachment from the last accepted risk message, sent with every ConfirmAsk and TrustAsk.
	 * clear does not reset it.
	 */
	protected Object	mAttachment;
	/**
	 * 上一次弹出消息的代码，主要是用来控制弹出消息的频次，
	 */
	public String	mLastPopCode	= "";


	protected void tryTrust() {
		// The TrustAsk is reused and refilled on each attempt. A missing account triggers a holder
		// refresh, but validation continues, since checkTrustAsk does not look at the account.
		final Ask.TrustAsk ask = getTrustAsk();
		ask.code = getCode();
		ask.price = getPrice();
		ask.isBuy = m_isBuy;
		ask.count = parseCount(m_EtCount.getText().toString());
		ask.account = getSelectedAccount();
		if (!checkAccount(ask.account)) {
			mAccount.getHolder(getHolderAction());
		}
		ask.tradeMode = getTradeMode(ask.account == null ? AccountType.SZAG
				: ask.account.type);
		ask.attachment = mAttachment;
		if (checkTrustAsk(ask)) {
			// 通过检查，这样就可以提交委托咯
			KeyBoardAdapt.getInstance().closeKeyboard();// 强制隐藏键盘，因为可能还残留键盘
			showTrustConfirmView(new IAction<Boolean>() {

				@Override
				public void done(Boolean operReturn) {
					// The order is sent only after the user confirms and, when required, the
					// password passes.
					if (operReturn) {
						doTrust(ask);
					}
				}
			}, ask);
		}
	}

	protected ShareHolder getSelectedAccount() {
		// Returns null when holders are not loaded or the selection is outside holder, such as -1
		// on an empty spinner.
		return holder != null
				&& (m_SpAccount.getSelectedItemPosition() < holder.length && m_SpAccount
						.getSelectedItemPosition() >= 0) ? holder[m_SpAccount
				.getSelectedItemPosition()] : null;
	}

	/**
	 * 
	 * @param doTrustAction
	 * @param ask
	 */
	protected void showTrustConfirmView(final IAction<Boolean> doTrustAction,
			Ask.TrustAsk ask) {
		// The dialog lists the order fields from getShowList. The positive button asks for the
		// password when the setting is on, otherwise it sends at once; cancel does nothing.
		new AlertDialog.Builder(m_Context)
				.setTitle("交易确认")
				.setView(UtilTools.getView(getShowList(ask), m_Context))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 按设置决定是否需要验证交易密码
						if (isShowConfrim()) {
							showPasswordDlg(doTrustAction);
						} else {
							doTrustAction.done(true);
						}
					}
				}).setNegativeButton("取消", null).show();

	}

	private CmsPasswordHolder					passwordHolder;
	private CmsHolderDialog	passwordDialog;

	protected void showPasswordDlg(final IAction<Boolean> action) {
		// The password holder and dialog are built on the first call and reused. The callback is
		// attached at that point.
		if (passwordHolder == null) {
			passwordHolder = new CmsPasswordHolder(m_Context);
			passwordHolder.setAccount(mAccount);
			passwordHolder.onCreate(null);
			passwordDialog = new CmsHolderDialog();
			passwordDialog.setTitle("请输入交易密码");
			passwordDialog.setCancelable(false);
			passwordDialog.setHolder(passwordHolder);
			passwordDialog
					.setCallBack(new ICmsOperCallBack() {

						@Override
						public void done(boolean ret, Object res) {
							// A failed check with a non-null result logs the user out after the
							// action is told false.
							if (ret) {
								action.done(true);
							} else {
								action.done(false);
								if (res != null) {
									logOut();
								}
							}
						}
					});
		}
		// Avoids showing the dialog twice. onActive on the holder runs before each show.
		if (!passwordDialog.isShowing()) {
			passwordHolder.onActive();
			passwordDialog.show();
		}
	}

	/**
	 * Unit count times getCountDotValue, returned as text, for example "3" with type 5 becomes
	 * "30".
	 */
	protected String parseCount(String Count) {
		return ""
				+ (getCountDotValue() * CmsBaseTools
						.parseInt(Count));
	}

	protected ArrayList<String> getShowList(Ask.TrustAsk ask) {
		ArrayList<String> valuelist = new ArrayList<String>();
		valuelist.add("操作方式:\t\t" + (m_isBuy ? "委托买入" : "委托卖出"));
		valuelist.add("证券名称:\t\t" + m_TvName.getText().toString());
		valuelist.add("证券代码 :\t\t" + ask.code);
		valuelist.add("委托方式:\t\t"
				+ m_SpTrustMode.getSelectedItem());
		// The price line appears only for limit orders, and the count is divided back into the
		// user's units.
		if (m_SpTrustMode.getSelectedItemPosition() == 0) {
			valuelist.add("委托价格:\t\t" + ask.price);
		}
		valuelist.add("委托数量:\t\t"
				+ CmsBaseTools.parseInt(ask.count)
				/ getCountDotValue() + " " + getCountDot());
		valuelist.add("股东代码:\t\t"
				+ m_SpAccount.getSelectedItem()
				+ "(如股东代码有误，请选择正确的股东代码)");
		valuelist.add("");
		return valuelist;
	}

	protected Ask.TrustAsk getTrustAsk() {
		if (m_TurstAsk == null) {
			m_TurstAsk = new Ask.TrustAsk();
			m_TurstAsk.setID(this);
		}
		return m_TurstAsk;
	}

	@Override
	protected void logOut() {
		super.logOut();
	}

	protected boolean checkPassword(String password) {
		return mAccount.password.equalsIgnoreCase(password);
	}

	/**
	 * Sends the order first, then shows a non-cancelable progress dialog that the TrustResponse
	 * branch dismisses.
	 */
	protected void doTrust(Ask.TrustAsk ask) {
		getData(ask);
		if (m_TrustDialog == null) {
			m_TrustDialog = new ProgressDialog(m_Context);
			m_TrustDialog.setTitle("交易下单");
			m_TrustDialog.setMessage("正在提交下单请求...");
			m_TrustDialog.setIndeterminate(true);
			m_TrustDialog.setCancelable(false);
		}
		m_TrustDialog.show();
	}

	/**
	 * 是否需要密码验证
	 * 
	 * @return
	 */
	protected boolean isShowConfrim() {
		return LocalSettings.getInstance().getTradePasswordOnOff();
	}

	/**
	 * 清空输入项
	 */
	public void clear() {
		// Resetting mLastCode makes the next code load count as a new code.
		mLastCode = "";
		m_EtCode.setText("");
		clearValues();
	}

	protected void clearValues() {
		// Limit mode is restored first so the price field is enabled before it is emptied. Setting
		// mCodeType to -1 sends the step, unit and multiplier back to their default branches.
		if (!isLimitOrder()) {
			setLimitPriceMode();
		}
		m_EtPrice.setText("");
		m_EtCount.setText("");
		if (m_TvPrices_buy != null) {
			for (int i = 0; i < m_TvPrices_buy.length; i++) {
				m_TvPrices_buy[i].setText("");
				m_TvCounts_buy[i].setText("");
				m_TvPrices_sell[i].setText("");
				m_TvCounts_sell[i].setText("");
			}
		}
		m_SpTrustMode.setSelection(0);
		m_SpAccount.setSelection(0);
		m_TvName.setText("");
		m_TvCanCount.setText("");
		mCodeType = -1;
		mAccountType = null;
		mCountDot.setText(getCountDot());
	}

	/**
	 * 
	 * @param account
	 * @return true，检查通过 false，检查不通过
	 */
	protected boolean checkAccount(ShareHolder account) {
		return account == null ? false : true;
	}

	/**
	 * 检查委托信息，检查通过返回true，不通过返回false
	 * 
	 * @param ask
	 * @return
	 */
	protected boolean checkTrustAsk(Ask.TrustAsk ask) {
		String msg;
		// Code, then price (limit mode only), then count are checked in order. The first failure
		// shows a message and puts focus back on that field once the user dismisses it.
		final EditText fixView;
		if (!checkCode(ask.code)) {
			msg = "证券代码无效，请重新输入";
			fixView = m_EtCode;
		} else if (m_SpTrustMode.getSelectedItemPosition() == 0
				&& !checkPrice(ask.price)) {
			msg = "委托价格无效,请重新输入";
			fixView = m_EtPrice;
		} else if (!checkCount(ask.count)) {
			msg = "委托数量无效，请重新输入";
			fixView = m_EtCount;
		} else {
			msg = null;
			fixView = null;
		}
		if (msg != null) {
			new AlertDialog.Builder(m_Context)
					.setTitle("参数错误")
					.setMessage(msg)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showKeyBoardOnThis(fixView, 300);
						}
					}).show();
		}
		return msg == null;
	}

	/**
	 * @param count
	 * @return
	 */
	protected boolean checkCount(String count) {
		// Accepts only a positive integer, so "0", "" and non-numeric text fail. The value checked
		// has already been multiplied by parseCount.
		try {
			if (Integer.parseInt(count) > 0) {
				return true;
			}
		} catch (Exception e) {
			// eat it
		}
		return false;
	}

	/**
	 * @param priceString
	 * @return
	 */
	protected boolean checkPrice(String priceString) {
		// Accepts only a positive float, so empty text and the market placeholder fail.
		try {
			float price = Float.parseFloat(priceString);
			if (price > 0) {
				return true;
			}
		} catch (Exception e) {
			// eat it
		}
		return false;
	}

	/**
	 * @param code
	 * @return
	 */
	protected boolean checkCode(String code) {
		return code != null && code.length() >= mCodeMinLen;
	}

	/**
	 * 返回价格格式，按小数位数生成
	 * 
	 * @return
	 */
	protected String getPriceFormat(int decNum) {
		// Caches the format string and also updates mDecNum. For example, decNum 3 yields "%.3f",
		// because "%%" writes a literal percent sign.
		if (priceFormat == null || decNum != mDecNum) {
			mDecNum = decNum;
			priceFormat = String.format("%%.%df", mDecNum);
		}
		return priceFormat;
	}

	/**
	 * Gives 10 to the power of -mDecNum, starting from 0.01 and scaling by tens: mDecNum 1 gives
	 * 0.1, 2 gives 0.01, and 3 gives 0.001.
	 */
	protected float getMinValue() {
		float value = 0.01f;
		int i = mDecNum - 2;
		while (i < 0) {
			value = value * 10;
			i++;
		}
		while (i > 0) {
			value = value / 10;
			i--;
		}
		return value;
	}

	protected void freshTextView() {
		// The null check covers setIsBuy being called before initTextView. upDateLabel runs either
		// way.
		if (m_TvPriceLabel != null) {
			if (m_isBuy) {
				m_TvPriceLabel.setText(R.string.trust_price_name_buy);
				m_TvPriceLabel.setTextColor(buyColor);
				m_TvCanCountLabel.setText(R.string.trust_ccount_name_buy);
				m_TvCanCountLabel.setTextColor(buyColor);
				m_TvCountLabel.setText(R.string.trust_count_name_buy);
				m_TvCountLabel.setTextColor(buyColor);
			} else {
				m_TvPriceLabel.setText(R.string.trust_price_name_sell);
				m_TvPriceLabel.setTextColor(sellColor);
				m_TvCanCountLabel.setText(R.string.trust_ccount_name_sell);
				m_TvCanCountLabel.setTextColor(sellColor);
				m_TvCountLabel.setText(R.string.trust_count_name_sell);
				m_TvCountLabel.setTextColor(sellColor);
			}
		}
		upDateLabel();
	}

	protected void upDateLabel() {
		setLabel(m_isBuy ? "买入" : "卖出");
	}

	@Override
	public boolean keyboardDone() {
		// Finishing input on the keyboard submits the order before the base handling runs.
		tryTrust();
		return super.keyboardDone();
	}

	@Override
	public String getKeyBoardDoneText() {
		return m_isBuy ? "买入" : "卖出";
	}

	@Override
	protected void doFresh(boolean fromTouch) {
		super.doFresh(fromTouch);
		// A refresh reloads the stock after the base refresh.
		tryLoadStock();
	}

	@Override
	public Object getState() {
		// Stores the same keys that initIntent reads, so setState restores the code, price and
		// side.
		Intent ret = new Intent();
		ret.putExtra("code", getCode());
		ret.putExtra("price", getPrice());
		ret.putExtra("isBuy", m_isBuy);
		return ret;
	}

	@Override
	public void setState(Object state) {
		if (state != null && state instanceof Intent) {
			initIntent((Intent) state);
		}
	}

	public class TrustInfoTag {
		public TextView	tvName;
		public TextView	tvCode;
		public TextView	tvPrice;
		public TextView	tvCount;
		public TextView	tvOper;
		public TextView	tvAccount;
		public TextView	tvPTHolder;
		public TextView	tvPTAccount;
		public TextView	tvMode;
	}

	protected View				mTrustInfoView;

	protected View				mView;

	private TextView				upPriceView;

	private TextView				downPriceView;

	protected ProgressDialog		m_TrustDialog;

	protected TrustInfoTag			mTrustInfoTag;

	protected boolean				mIsFirstAsk;

}
