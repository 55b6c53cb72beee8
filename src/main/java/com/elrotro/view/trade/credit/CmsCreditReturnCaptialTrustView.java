package com.elrotro.view.trade.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotro.R;
import com.elrotro.base.PageDataGeter;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.Fund;
import com.elrotro.protocol.IAsyncTaskCallback;
import com.elrotro.protocol.ICmsOperCallBack;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.keyboard.KeyBoardAdapt;
import com.elrotro.view.trade.CmsHolderDialog;
import com.elrotro.view.trade.CmsPasswordHolder;

import java.util.ArrayList;
import java.util.List;

/**融资融券界面帮助类
 * 
 */
public class CmsCreditReturnCaptialTrustView extends CmsCreditTrustView {
	protected Ask.CreditSGSCountAsk m_CountAsk;
	/** 币种 */
	protected Spinner m_Currency;
	/** 账户资金 */
	private TextView accountText;
	/** 可还款资金 */
	private TextView fundText;
	/** 还款金额 */
	private TextView returnText;


	private CmsPasswordHolder passwordHolder2;
	private CmsHolderDialog holderDialog;

	private List<String> currencyNames;

	protected ArrayAdapter<String> m_CurAccount;

	private String rmbName;

	private String gbName;

	private String myName;

	private int currencyIndex = 0;

	private Fund[] funds;


	public CmsCreditReturnCaptialTrustView(Context context) {
		super(context);
	}

	@Override
	public void creatView() {
		mView = LayoutInflater.from(m_Context).inflate(
				R.layout.trade_credit_zjhk, null, true);
		initViews();
		m_EtCount = (EditText) mView.findViewById(R.id.EditText01);
		m_EtCount.addTextChangedListener(CmsBaseTools.getdoubleLimit());
		((Button) mView.findViewById(R.id.button_count_add))
				.setOnClickListener(getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_count_del))
				.setOnClickListener(getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_clear))
				.setOnClickListener(getOnClickLinstener());
		((Button) mView.findViewById(R.id.button_trust))
				.setOnClickListener(getOnClickLinstener());
	
		mPageType = CreditPageType.ReturnCapital;
		setLabel(getPageText());
	}

	@Override
	public void clear() {
		m_EtCount.setText("");
	}

	@Override
	public void dealResponse(IResponse res) {
		if (res.ask instanceof Ask.CreditSGSCountAsk) {// 还款数量查询
			if (res.isOk())
				showReturnCount(((Response.CreditSGSCountResponse) res).count);
			else if (mIsActived)
				Toast.makeText(m_Context, "读取买卖数量失败", Toast.LENGTH_SHORT)
						.show();
		} else {
			if (m_TrustDialog != null)
				m_TrustDialog.dismiss();

			String msg;
			if (!res.isOk()) {
				msg = "您的申请处理失败，原因是:\n" + res.getErrMsg();
			} else {
				msg = "您的申请已提交，合同号为:" + ((Response.TrustResponse) res).orderId;
				msg += "\n" + ((Response.TrustResponse) res).retMsg;
				clear();
			}

			new AlertDialog.Builder(m_Context)
					.setTitle("委托结果")
					.setMessage(msg)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									refreshFundsAndCount();
								}
							}).show();

		}
	}

	@Override
	protected Ask.TrustAsk getTrustAsk() {
		if (mCreditTrustAsk == null) {
			mCreditTrustAsk = new Ask.ReturnCaptialCreditTrustAsk();
			mCreditTrustAsk.setID(this);
		}
		((Ask.ReturnCaptialCreditTrustAsk) mCreditTrustAsk).currency = getCurrencyCode();
		mCreditTrustAsk.trustType = getTrustType();
		return mCreditTrustAsk;
	}

	@Override
	protected void tryTrust() {
		final Ask.TrustAsk ask = getTrustAsk();
		ask.count = m_EtCount.getText().toString();
		if (!checkTrustAsk(ask))
			return;

		KeyBoardAdapt.getInstance().closeKeyboard();
		showTrustConfirmView(new IAction() {

			@Override
			public void done(Object t) {
				handleConfirm((Boolean) t);
			}

			public void handleConfirm(Boolean confirm) {
				if (confirm)
					doTrust(ask);
			}

		}, ask);
	}

	protected void showPasswordDlg(final Ask.TrustAsk ask) {
		if (passwordHolder2 == null) {
			passwordHolder2 = new CmsPasswordHolder(m_Context);
			passwordHolder2.setAccount(mAccount);
			passwordHolder2.onCreate(null);
			holderDialog = new CmsHolderDialog();
			holderDialog.setTitle("请输入交易密码");
			holderDialog.setCancelable(false);
			holderDialog.setHolder(passwordHolder2);
			holderDialog.setCallBack(new ICmsOperCallBack() {
				
				@Override
				public void done(boolean succ, Object obj) {
					if (succ) {
						doTrust(ask);
					} else {
						if (obj != null) {
							logOut();
						}
					}
				}
			});
		}
		if (!holderDialog.isShowing()) {
			passwordHolder2.onActive();
			holderDialog.show();
		}
	}

	private void initViews() {
		accountText = (TextView) mView.findViewById(R.id.textView_account);
		fundText = (TextView) mView.findViewById(R.id.textView_fund);
		returnText = (TextView) mView.findViewById(R.id.textView_return);
		// 币种
		currencyNames = new ArrayList<String>();
		rmbName = m_Context.getString(R.string.fund_type_rmb);
		gbName = m_Context.getString(R.string.fund_type_gb);
		myName = m_Context.getString(R.string.fund_type_my);

		currencyNames.add(rmbName);
		currencyNames.add(gbName);
		currencyNames.add(myName);

		m_Currency = (Spinner) mView.findViewById(R.id.spinner_currency);
	}

	@Override
	public void onActive() {
		refreshFundsAndCount();
	}

	private void refreshFundsAndCount() {

		requestFunds();
		tyrLoadCount();
	}

	private void requestFunds() {

		Ask.FundAsk fundAsk = new Ask.FundAsk();
		showProgressDlg();
		new PageDataGeter(m_Context, new IAsyncTaskCallback() {

			@Override
			public void requestCanceled() {

			}

			@Override
			public void requestProgressUpdate(Integer... values) {

			}

			@Override
			public void requestPreExecute() {

			}

			@Override
			public void getRequestSuccessBase(IResponse res) {
				if (res instanceof Response.FundResponse) {
					hideProgressMsg();
					if (res.isOk()) {
						// 刷新金额
						showFunds(((Response.FundResponse) res).fund);
					}
				}
			}
		}).getData(fundAsk, mAccount);

	}

	/** 展示账户资金 */
	private void showFunds(Fund[] newFunds) {
		this.funds = newFunds;
		if (currencyNames != null) {
			if (funds != null) {
				currencyNames.clear();
				String currencyName;
				for (int i = 0; i < funds.length; i++) {
					if (funds[i].type == Fund.FundType.GB) {
						currencyName = gbName;
					} else if (funds[i].type == Fund.FundType.MY) {
						currencyName = myName;
					} else {
						currencyName = rmbName;
					}
					currencyNames.add(currencyName);
				}
			}
			m_CurAccount = new ArrayAdapter<String>(m_Context,
					R.layout.simple_spinner_item, currencyNames);
			m_CurAccount
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_Currency.setAdapter(m_CurAccount);

			m_Currency
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							selectCurrency(position);
						}

						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			if (currencyIndex >= currencyNames.size()) {
				currencyIndex = currencyNames.size() - 1;
			} else {
				selectCurrency(currencyIndex);
			}
		}
	}

	/** 选择一种类型的币种 */
	private void selectCurrency(int index) {
		String name = currencyNames.get(index);
		if (gbName.equalsIgnoreCase(name)) {
			showFundOfType(Fund.FundType.GB);
		} else if (myName.equalsIgnoreCase(name)) {
			showFundOfType(Fund.FundType.MY);
		} else {
			showFundOfType(Fund.FundType.RMB);
		}
		currencyIndex = index;
	}

	/** 切换币种是，展示fund */
	private void showFundOfType(Fund.FundType type) {
		Fund fund = findFund(type);
		showFund(fund);
	}

	/** 展示资金信息 */
	private void showFund(Fund fund) {
		if (fund != null) {
			accountText.setText(UtilTools.FloatToString(fund.availFund));
			fundText.setText(UtilTools.FloatToString(fund.desirableFund));
		}
	}

	/** 查找相应币种的资金信息 */
	private Fund findFund(Fund.FundType type) {
		int size = funds == null ? 0 : funds.length;
		for (int i = 0; i < size; i++) {
			if (type == funds[i].type) {
				return funds[i];
			}
		}
		return null;
	}

	/** 展示可以还款的金额 */
	private void showReturnCount(String count) {

		returnText.setText(count);
	}

	/** 当前所选币种对应的代码 */
	private char getCurrencyCode() {
		char currency = '\0';
		String name = currencyNames.get(currencyIndex);
		if (gbName.equalsIgnoreCase(name)) {
			currency = '\u0002';
		} else if (myName.equalsIgnoreCase(name)) {
			currency = '\u0001';
		}
		return currency;
	}

	@Override
	protected boolean checkTrustAsk(Ask.TrustAsk ask) {

		EditText tvWarn = null;
		String msg = null;
		if (!checkPrice(ask.count)) {
			msg = "还款金额无效，请重新输入";
			tvWarn = m_EtCount;
		}
		if (msg != null) {
			final EditText tvWarn2 = tvWarn;
			new AlertDialog.Builder(m_Context).setTitle("参数错误")
					.setMessage(msg)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showKeyBoardOnThis(tvWarn2, 300L);
						}
					}).show();
			return false;
		}
		return true;
	}

	@Override
	public String getKeyBoardDoneText() {

		return "还款";
	}


	protected void tyrLoadCount() {

		getData(buildCountAsk());
	}

	private Ask.CreditSGSCountAsk buildCountAsk() {
		if (m_CountAsk == null) {
			m_CountAsk = new Ask.CreditSGSCountAsk();
			m_CountAsk.setID(this);
		}
		m_CountAsk.trustType = getTrustType();

		m_CountAsk.currency = getCurrencyCode(); 
		m_CountAsk.code = "";
		m_CountAsk.direction = '\0';
		m_CountAsk.account = null;
		return m_CountAsk;
	}

	@Override
	protected void doFresh(boolean isAuto) {
		refreshFundsAndCount();
	}
}
