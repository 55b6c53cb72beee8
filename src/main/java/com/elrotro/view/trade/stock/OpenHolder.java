/*
 * Drives an account-opening form for fund or wealth-management products, and leaves the final
 * submission to subclasses through the abstract open(). onCreate builds the form once from a
 * single layout and wires its spinners and button. The user must accept an agreement dialog before
 * anything else happens. A client-info query is then sent, and dealResponse copies its answer into
 * the form. Pressing the button runs the agreement check, then the info load, then open(). The
 * agreed and mIsInfoUpdated flags carry that progress across calls, and onNewIntent resets both.
 */
package com.elrotro.view.trade.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.Company;
import com.elrotro.oper.trade.mode.ShareHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class OpenHolder extends CmsTradeHolder {

	protected TextView mNKHTV;
	protected TextView mNameTV;
	protected TextView mIdTV;
	protected TextView mAccountLableTv;
	protected TextView mCompanyLableTv;

	protected Button mOperBtn;

	protected EditText mEmailEt;
	protected EditText mAddrEt;
	protected EditText mPostalCodeEt;
	protected EditText mMobilePhoneEt;
	protected EditText mPhoneEt;
	protected EditText mFaxNumEt;
	protected EditText mEarnEt;
	protected TextView mAccountET;
	protected EditText mCompanyPhoneEt;
	protected EditText mHomePhoneEt;
	protected Spinner mCompanySp;

	protected ArrayAdapter<String> mCompanyAp;
	protected ArrayAdapter<String> mHoldersAp;
	protected Spinner mHoldersSp;
	protected Spinner mPostalTypeSp;
	protected Spinner mSexSp;
	protected Spinner mSignSp;
	protected Spinner mJobSp;
	protected Spinner mEducationSp;
	protected ArrayList<String> mCompanyList;
	protected ArrayList<Company> mCompanyArray;

	protected ArrayList<String> mHolderList;

	protected View mView;

	public OpenHolder(Context context) {
		super(context);
	}

	public void onCreate(Intent intent) {
		super.onCreate(intent);
		initView();
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent starts the flow over, so the agreement must be accepted again and the
		// client info fetched again.
		agreed = false;
		mIsInfoUpdated = false;
		clear();
	}

	/**
	 * Bit flags tested by isFund (0x100) and isWorth (0x200). The default of 0x100 makes a fresh
	 * holder a fund form until setType is called.
	 */
	private int accountType = 0x100;

	/**
	 * Safe to call before onCreate: refreshLabels then only sets the label, because the account
	 * views are still null.
	 */
	public OpenHolder setType(int type) {
		this.accountType = type;
		refreshLabels();
		return this;
	}

	private void refreshLabels() {

		// The page label is the only thing set when the form views do not exist yet.
		setLabel(isFund() ? "基金开户" : "理财开户");

		if (hasAccountViews()) {
			mCompanyLableTv.setText(m_Context.getString(isFund() ? R.string.trust_fund_fcompany_label : R.string.trust_w_company_label));
			mAccountLableTv.setText(m_Context.getString(isFund() ? R.string.trust_f_account_label : R.string.trust_w_account_label));
			mNKHTV.setText(mAccount.account);
			mNameTV.setText(mAccount.name);
		}

	}

	private boolean hasAccountViews() {
		return mNKHTV != null;
	}

	protected boolean isFund() {
		// A bit test, so one type value can set both flags; setType(0x300) makes isFund and
		// isWorth both true.
		return ((accountType & 0x100) == 0x100);
	}

	protected boolean isWorth() {
		return ((accountType & 0x200) == 0x200);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Inflation and wiring run only on the first call. Later onCreate calls reuse mView and keep
	 * whatever the widgets hold.
	 */
	private void initView() {
		if (mView == null) {
			mView = LayoutInflater.from(m_Context).inflate(R.layout.trust_open, null, true);
			initButton();
			initTextView();
			initEditText();
			initSpinner();

			// Runs after the text views are found, so the company and account labels take the
			// current accountType.
			refreshLabels();

		}
	}

	protected void initSpinner() {

		mCompanySp = (Spinner) mView.findViewById(R.id.spinner1);
		// The adapter is backed by mCompanyList, which upDateCompany refills in place. It must not
		// be replaced, or the spinner stops seeing new data.
		mCompanyAp = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, getCompanyList());
		mCompanyAp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCompanySp.setAdapter(mCompanyAp);
		mCompanySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Called when a new item is selected (in the Spinner)
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				OnCompanyChanged();
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});

		mHoldersSp = (Spinner) mView.findViewById(R.id.spinner2);
		// Backed by mHolderList, which OnCompanyChanged clears and refills in place before
		// notifying this adapter.
		mHoldersAp = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, getHolderList());
		mHoldersAp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mHoldersSp.setAdapter(mHoldersAp);

		mPostalTypeSp = (Spinner) mView.findViewById(R.id.spinner3);
		String[] ps = new String[] { "不寄送", "按月寄送", "按季寄送", "半年寄送", "按年寄送" };
		ArrayAdapter<String> postAdp = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, ps);
		postAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPostalTypeSp.setAdapter(postAdp);

		mSexSp = (Spinner) mView.findViewById(R.id.spinner4);
		ps = new String[] { "男", "女" };
		postAdp = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, ps);
		postAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSexSp.setAdapter(postAdp);

		mSignSp = (Spinner) mView.findViewById(R.id.spinner5);
		ps = new String[] { "首次开设TA账号", "已经其它渠道开户" };
		postAdp = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, ps);
		postAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSignSp.setAdapter(postAdp);
		mSignSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				OnSignChanged();
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mJobSp = (Spinner) mView.findViewById(R.id.spinner6);
		ps = new String[] { "01-工程师", "02-公务员", "03-学生", "04-待业", "05-其它" };
		postAdp = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, ps);
		postAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mJobSp.setAdapter(postAdp);

		mEducationSp = (Spinner) mView.findViewById(R.id.spinner7);
		// Seven entries at positions 0 to 6. dealResponse maps eduLevel 1 to 7 onto these by
		// subtracting one.
		ps = new String[] { "01-研究生", "02-本科", "03-专科", "04-中专", "05-初中", "06-小学", "07-其它" };
		postAdp = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, ps);
		postAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mEducationSp.setAdapter(postAdp);
	}

	/**
	 * Position 1 is the "already opened elsewhere" choice, and only that choice lets the user type
	 * an existing account. Any other choice empties the field and locks it.
	 */
	protected void OnSignChanged() {
		if (mSignSp.getSelectedItemPosition() == 1) {
			mAccountET.setHint("请输入已开通的账号");
			mAccountET.setEnabled(true);
			mAccountET.setFocusable(true);
		} else {
			mAccountET.setText("");
			mAccountET.setHint("");
			mAccountET.setFocusable(false);
			mAccountET.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the shareholder choices from the selected company's Id. "98" lists only SZAG and
	 * SZBG holders and "99" lists only SHAG and SHBG holders. Any other Id leaves just the default
	 * entry and disables the spinner. If no company matches the position, the list is left
	 * unchanged.
	 */
	protected void OnCompanyChanged() {
		Company com = getCompany(mCompanySp.getSelectedItemPosition());
		if (com != null) {

			if (com.Id.contentEquals("98")) {
				mHolderList.clear();
				// The default entry always sits at position 0 and holds no HOLDER_SPAN, so
				// getHolder returns null for it.
				mHolderList.add(HOLDER_DEFAULT);
				ShareHolder[] shs = mAccount.getHolder();
				if (shs != null) {
					for (ShareHolder sh : shs) {
						switch (sh.type) {
						case SZAG:
							// The market prefix and the code are joined by HOLDER_SPAN so that
							// getHolder can split the code back out.
							mHolderList.add("深A" + HOLDER_SPAN + sh.code);
							break;
						case SZBG:
							mHolderList.add("深B" + HOLDER_SPAN + sh.code);
							break;
						}
					}
				}
				mHoldersAp.notifyDataSetChanged();
				mHoldersSp.setEnabled(true);
			} else if (com.Id.contentEquals("99")) {
				mHolderList.clear();
				mHolderList.add(HOLDER_DEFAULT);
				ShareHolder[] shs = mAccount.getHolder();
				if (shs != null) {
					for (ShareHolder sh : shs) {
						switch (sh.type) {
						case SHAG:
							mHolderList.add("沪A" + HOLDER_SPAN + sh.code);
							break;
						case SHBG:
							mHolderList.add("沪B" + HOLDER_SPAN + sh.code);
							break;
						}
					}
				}
				mHoldersAp.notifyDataSetChanged();
				mHoldersSp.setEnabled(true);
			} else {
				mHolderList.clear();
				mHolderList.add(HOLDER_DEFAULT);
				mHoldersAp.notifyDataSetChanged();
				mHoldersSp.setEnabled(false);
			}
		}
	}

	final protected String HOLDER_DEFAULT = "请选择股东代码(可不填)";
	final protected String ACCOUNT_DEFAULT = "请输入已开通的账号";
	final protected String HOLDER_SPAN = "  ";

	/**
	 * Returns the text after the first HOLDER_SPAN. For "深A  123456" the span is found at index 2,
	 * start becomes 4, and the result is "123456". The default entry has no span and yields null.
	 */
	protected String getHolder() {
		String holder = (String) mHoldersSp.getSelectedItem();
		int start = holder.indexOf(HOLDER_SPAN);
		if (start != -1) {
			start += HOLDER_SPAN.length();
			holder = holder.substring(start);
		} else {
			holder = null;
		}
		return holder;
	}

	/**
	 * Returns null when no company list has been loaded or the index is out of range. Spinner
	 * position -1, meaning nothing selected, also gives null.
	 */
	private Company getCompany(int index) {
		Company com = null;
		if (mCompanyArray != null) {
			if (index >= 0 && index < mCompanyArray.size()) {
				com = mCompanyArray.get(index);
			}
		}
		return com;
	}

	private List<String> getHolderList() {
		if (mHolderList == null) {
			mHolderList = new ArrayList<String>();
		}
		return mHolderList;
	}

	private ArrayList<String> getCompanyList() {
		if (mCompanyList == null) {
			mCompanyList = new ArrayList<String>();
		}
		return mCompanyList;
	}

	protected void initEditText() {
		mEmailEt = (EditText) mView.findViewById(R.id.editText2);
		mAddrEt = (EditText) mView.findViewById(R.id.editText3);
		mPostalCodeEt = (EditText) mView.findViewById(R.id.editText4);
		mMobilePhoneEt = (EditText) mView.findViewById(R.id.editText5);
		mPhoneEt = (EditText) mView.findViewById(R.id.editText6);
		mCompanyPhoneEt = (EditText) mView.findViewById(R.id.editText7);
		mHomePhoneEt = (EditText) mView.findViewById(R.id.editText8);
		mFaxNumEt = (EditText) mView.findViewById(R.id.editText9);
		mEarnEt = (EditText) mView.findViewById(R.id.editText10);
		// Stored as a TextView, but it is found as an EditText because OnSignChanged toggles it as
		// an input.
		mAccountET = (EditText) mView.findViewById(R.id.textView4);

	}

	protected void initTextView() {
		mNKHTV = (TextView) mView.findViewById(R.id.textView1);
		mNameTV = (TextView) mView.findViewById(R.id.textView2);
		mIdTV = (TextView) mView.findViewById(R.id.textView3);
		mCompanyLableTv = (TextView) mView.findViewById(R.id.label_comapny);
		mAccountLableTv = (TextView) mView.findViewById(R.id.label_account);
	}

	protected void initButton() {
		mOperBtn = (Button) mView.findViewById(R.id.button1);
		mOperBtn.setOnClickListener(getOnClickListener());
	}

	protected View.OnClickListener mOnClickListener;

	/**
	 * One listener is created lazily and shared, and it dispatches on the view id, so more buttons
	 * can reuse it.
	 */
	protected View.OnClickListener getOnClickListener() {
		if (mOnClickListener == null) {
			mOnClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.button1:
						tryOpen();
						break;
					}
				}
			};
		}
		return mOnClickListener;
	}

	/**
	 * If the info was already loaded, upDateInfo returns true and open runs at once. Otherwise
	 * upDateInfo sends the query with clientInfoAction attached, and open runs later from that
	 * action's done callback.
	 */
	protected void tryOpen() {
		if (agreed) {
			if (upDateInfo(getInfoAction())) {
				open();
			}
		} else {
			showAgreement(true);
		}
	}

	private Action clientInfoAction;

	/**
	 * Cached callback that dealResponse invokes once the client-info response arrives. On success
	 * it opens, and on failure it shows the server's error message.
	 */
	private Action getInfoAction() {
		if (clientInfoAction == null) {
			clientInfoAction = new Action() {

				@Override
				public void done(IResponse res) {
					if (res.isOk()) {
						open();
					} else {
						showAlartDlg("读取客户资料不成功,请重试!原因是:" + res.getErrMsg());
					}
				}

			};
		}
		return clientInfoAction;
	}

	protected void showAlartDlg(String msg) {
		new AlertDialog.Builder(m_Context).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	private AlertDialog.Builder agreementDialog;
	private boolean agreed = false;

	/**
	 * The builder is created once and shown again on later calls. Accepting sets agreed and starts
	 * a client-info load with no callback. Declining navigates back.
	 */
	private void showAgreement(final boolean autoOpen) {
		if (agreementDialog == null) {
			agreementDialog = new AlertDialog.Builder(m_Context).setTitle(getAgreementTitle())
					.setMessage(getAgreement())
					.setPositiveButton("接受", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							agreed = true;
							upDateInfo();
							if (autoOpen)
								open();

						}

					}).setNegativeButton("不接受", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mNavigationListener.back();
						}
					});

		}
		agreementDialog.show();
	}

	protected abstract String getAgreementTitle();

	protected abstract String getAgreement();

	protected abstract void open();

	/**
	 * Rebuilds the display strings in the same order as companies, so spinner positions index
	 * mCompanyArray directly. A null list gives an empty spinner and makes getCompany return null.
	 * mCompanyAp must already exist, so initSpinner has to have run first.
	 */
	protected void upDateCompany(ArrayList<Company> companies) {
		ArrayList<String> list = getCompanyList();
		list.clear();
		int count = 0;

		if (companies != null)
			count = companies.size();
		for (int i = 0; i < count; i++) {
			Company com = companies.get(i);
			list.add(companyToString(com));
		}
		mCompanyArray = companies;
		mCompanyAp.notifyDataSetChanged();

	}

	/**
	 * Formats a company as Id, two spaces, then name. A null entry gives an empty string, which
	 * keeps positions aligned.
	 */
	private String companyToString(Company com) {
		String comStr = "";
		if (com != null) {
			comStr = com.Id + "  " + com.name;
		}
		return comStr;
	}

	/**
	 * Sends the account-creation request built by the subclass, then shows a progress message
	 * naming the current page label.
	 */
	protected void doTrust(Ask.FCreateAccountAsk cfcaa) {
		getData(cfcaa);
		showSubmitProgress();
	}

	private void showSubmitProgress() {
		super.showProgressMsg("正为您提交\"" + m_Label + "\"请求...");
	}

	/**
	 * The agreement reappears each time the page becomes active until it has been accepted. It is
	 * opened with autoOpen false, so accepting it here only loads the info.
	 */
	@Override
	public void onActive() {
		super.onActive();
		if (!agreed) {
			showAgreement(false);
		}
	}

	/**
	 * Once agreed, a refresh also loads the client info. upDateInfo skips the request if it has
	 * already been applied.
	 */
	@Override
	protected void doFresh(boolean auto) {
		super.doFresh(auto);// 刷新客户信息
		if (agreed) {
			upDateInfo();
		}

	}

	protected void upDateInfo() {
		upDateInfo(null);
	};

	protected boolean mIsInfoUpdated = false;
	protected boolean mIsVerfyPhoneUpdated = false;
	protected boolean mIsPhoneVerifyed = false;
	protected String mLastPhone;

	/**
	 * Returns true only when the info is already applied. Otherwise it queues an FQInfoAsk that
	 * carries action as its ID and returns false. At this point mIsInfoUpdated is false, so the
	 * ask always goes out as a full info query.
	 */
	protected boolean upDateInfo(Action action) {
		if (mIsInfoUpdated) {
			return true;
		}
		Ask.FQInfoAsk ask = new Ask.FQInfoAsk();
		ask.isVerfyPhoneAsk = mIsInfoUpdated;
		ask.setID(action);
		getData(ask);
		startProcress();
		return false;
	}

	@Override
	public void dealResponse(IResponse res) {
		// Only client-info responses are handled here. Every response, this one included, is still
		// passed on to the base class at the end.
		if (res instanceof Response.FWQInfoResponse) {
			stopProcress();

			if (res.isOk()) {
				Response.FWQInfoResponse resp = (Response.FWQInfoResponse) res;
				Ask.FQInfoAsk ask = (Ask.FQInfoAsk) res.getAsk();
				// Only the full-info query fills the form. Each field's cursor is moved to the end
				// of the loaded text.
				if (!ask.isVerfyPhoneAsk) {
					mIsInfoUpdated = true;
					mHomePhoneEt.setText(resp.homeCall);
					mHomePhoneEt.setSelection(mHomePhoneEt.getText().length());
					mIdTV.setText(resp.Id);
					mEmailEt.setText(resp.email);
					mEmailEt.setSelection(mEmailEt.getText().length());
					mAddrEt.setText(resp.addr);
					mAddrEt.setSelection(mAddrEt.getText().length());
					mPostalCodeEt.setText(resp.postNum);
					mPostalCodeEt.setSelection(mPostalCodeEt.getText()
							.length());
					mPhoneEt.setText(resp.phoneNum);
					mPhoneEt.setSelection(mPhoneEt.getText().length());
					mMobilePhoneEt.setText(resp.mobilNum);
					mMobilePhoneEt.setSelection(mMobilePhoneEt.getText()
							.length());
					mCompanyPhoneEt.setText(resp.companyCall);
					mCompanyPhoneEt.setSelection(mCompanyPhoneEt.getText()
							.length());
					mFaxNumEt.setText(resp.faxNum);
					mFaxNumEt.setSelection(mFaxNumEt.getText().length());
					mEarnEt.setText(resp.earnByYear);
					mEarnEt.setSelection(mEarnEt.getText().length());

					// Applied only if the value is a valid index: sex 0 or 1 for the two-entry
					// spinner, and eduLevel 1 to 7 mapped to positions 0 to 6.
					if (resp.sex >= 0 && resp.sex < 2) {
						mSexSp.setSelection(resp.sex);
					}
					if (resp.eduLevel > 0 && resp.eduLevel < 8) {
						mEducationSp.setSelection(resp.eduLevel - 1);
					}
				}
				// Phone-verification state is kept from both kinds of query.
				mIsPhoneVerifyed = resp.isPhoneVerifyed;
				mLastPhone = resp.mobilNum;
				mIsVerfyPhoneUpdated = true;
			}
			// The Action passed to upDateInfo comes back as the response ID, and it runs whether
			// or not the response is ok.
			Object id = res.GetID();
			if (id != null && res.GetID() instanceof Action) {
				((Action) id).done(res);
			}
		}
		super.dealResponse(res);
	}

	protected void clear() {
		// Resetting to the first company triggers the selection listener, so the shareholder
		// choices are rebuilt as well.
		mCompanySp.setSelection(0);
	}
}
