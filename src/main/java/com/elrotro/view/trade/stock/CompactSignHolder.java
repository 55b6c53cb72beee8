/*
 * Drives a product contract-signing screen. It inflates a form with contact fields, a
 * shareholder-account spinner and a statement-delivery spinner, and opens the linked documents as
 * web pages. Submitting runs validateInput and then a chain of asynchronous asks. When signing is
 * not enabled, the chain loads client info if it is not cached, creates an account, signs the
 * contract and saves the statement settings, ending in signedSuccess. Every response passes
 * through dealResponse, which caches the info responses and fills the form before it runs the
 * Action stored as the ask's ID. mMode comes from the subclass's getProductMode, and most methods
 * read it without a null check.
 */
package com.elrotro.view.trade.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.ProductMode;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.view.trade.stock.ttl.ICallBackListener;

import java.util.ArrayList;

/**
 * Subclasses supply getProductMode and can override signedSuccess to react when the chain ends.
 * mErrMsg then holds a statement-setup failure message, even though the contract itself was
 * signed.
 */
public abstract class CompactSignHolder extends CmsTradeHolder {

	private EditText passwordEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	private EditText postAddrEdit;
	private EditText postNumEdit;
	private Spinner holderSpinner;
	protected EditText mRefferEt;
	private TextView addrLabel;
	private ArrayList<String> holderNames;
	private ArrayAdapter<String> holderAdapter;
	protected ProductMode mMode;
	private View rootView;
	private View.OnClickListener clickListener;
	private Spinner postTypeSpinner;
	private AdapterView.OnItemSelectedListener itemSelectedListener;

	/**
	 * Stays null until the first successful FWQInfoResponse. createAccount reads many fields from
	 * it, so sign only reaches createAccount after it is loaded.
	 */
	private Response.FWQInfoResponse fwqInfo;
	/**
	 * fillFromResponse uses this cached statement info only while fwqInfo is null.
	 */
	private Response.WProductCheckSheetInfoResponse checkSheetInfo;
	/**
	 * onStateChanged calls this listener without a null check when riskState is 0, so it must be
	 * set through setSignResultListener before that happens.
	 */
	private ICallBackListener signResultListener;
	protected String mErrMsg;
	/** 客户信息返回后置为true */
	protected boolean mIsVerfyPhoneUpdated;
	
	/** 手机是否验证过 */
	protected boolean mIsPhoneVerifyed;
	
	/** 客户信息中的手机号码 */
	protected String mLastPhone;

	/** 剩余的密码尝试次数 */
	private int passwordRetryCount = 5;

	/**
	 * Reset to false on each submit and set to true only after the account-creation ask succeeds.
	 */
	protected boolean isOpenedAccount = false;

	public CompactSignHolder(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// Inflates the view lazily, only if neither this method nor onCreate has built it yet.
		if (rootView == null)
			creatView();
		return rootView;
	}

	@Override
	public void onCreate(Intent intent) {
		super.onCreate(intent);
		// mMode is read before creatView because the delivery-spinner listener calls UpDateView,
		// which reads mMode.riskState.
		mMode = getProductMode();
		creatView();
	}

	@Override
	protected void doFresh(boolean isAuto) {
		// Only a manual refresh resets the license and re-reads the mode; an automatic refresh
		// does nothing here.
		if (!isAuto) {
			if (mMode != null) {
				mMode.resetLic();
			}
			upDateModeInfo();
		}
	}

	public void creatView() {
		// Each call inflates a new layout and replaces every view reference, so views from an
		// earlier call stop being updated.
		rootView = LayoutInflater.from(m_Context).inflate(
				R.layout.ttl_compact_sign, null, true);

		addrLabel = (TextView) rootView.findViewById(R.id.addr_label);
		emailEdit = (EditText) rootView.findViewById(R.id.editText_email);
		postAddrEdit = (EditText) rootView
				.findViewById(R.id.editText_postAddr);
		postNumEdit = (EditText) rootView.findViewById(R.id.editText_post);
		phoneEdit = (EditText) rootView.findViewById(R.id.editText_phone);
		passwordEdit = (EditText) rootView
				.findViewById(R.id.editText_password);
		mRefferEt = (EditText) rootView.findViewById(R.id.editText_reffer);

		holderSpinner = (Spinner) rootView.findViewById(R.id.spinner_holder);
		// fillHolders always puts a placeholder at index 0, and getSelectedHolderCode relies on
		// that to map position 0 to "no holder".
		holderNames = new ArrayList<String>();

		holderAdapter = new ArrayAdapter<String>(m_Context,
				R.layout.simple_spinner_item, holderNames);
		holderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		holderSpinner.setAdapter(holderAdapter);

		// Fills the list from what getHolder returns now. The callback from getAction refills it
		// when it later runs with a null or successful response.
		fillHolders(mStockAccount.getHolder(getAction()));

		// All seven buttons share one listener, which dispatches on the view id in onViewClick.
		rootView.findViewById(R.id.button1).setOnClickListener(
				getClickListener());
		rootView.findViewById(R.id.button2).setOnClickListener(
				getClickListener());
		rootView.findViewById(R.id.button3).setOnClickListener(
				getClickListener());
		rootView.findViewById(R.id.button4).setOnClickListener(
				getClickListener());
		rootView.findViewById(R.id.button5).setOnClickListener(
				getClickListener());
		rootView.findViewById(R.id.button6).setOnClickListener(
				getClickListener());
		rootView.findViewById(R.id.button7).setOnClickListener(
				getClickListener());

		postTypeSpinner = (Spinner) rootView
				.findViewById(R.id.spinner_postType);
		// The position order is meaningful: 0 is no delivery, 1 is an electronic statement, 2 is a
		// paper statement. editCheckInfo sends the position as postType, and UpDateView and
		// validateInput test it.
		String[] items = new String[] { "不寄送", "电子账单", "纸质账单" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_Context,
				R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		postTypeSpinner.setAdapter(adapter);
		postTypeSpinner.setOnItemSelectedListener(getItemSelectedListener());
		// Defaults to the electronic statement; the selection change runs UpDateView through the
		// listener.
		postTypeSpinner.setSelection(1);
	}

	private void fillHolders(ShareHolder[] holders) {
		holderNames.clear();
		holderNames.add("请选择股东账号(可不填)");
		if (holders != null) {
			for (ShareHolder holder : holders) {
				// Only SZAG and SZBG holders are listed; any other type is skipped.
				switch (holder.type) {
				case SZAG:
				case SZBG:
					holderNames.add(holder.code);
					break;
				}
			}
		}
		holderAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemSelectedListener getItemSelectedListener() {
		if (itemSelectedListener == null) {
			itemSelectedListener = new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					UpDateView();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			};
		}
		return itemSelectedListener;
	}

	/**
	 * 根据当前的数据状态刷新界面的显示
	 */
	protected void UpDateView() {

		// When signing is not enabled, the address label, agreement buttons, holder row and phone
		// row are shown. When it is enabled, the rows follow the delivery type: tableRow1 only for
		// position 1, tableRow2 and tableRow3 only for position 2. For example, enabled with
		// position 2 hides tableRow1 and shows tableRow2 and tableRow3. button3 shows whenever bit
		// 0 of riskState is set.
		if (!isSignEnabled())
			addrLabel.setText("地址");
		else
			addrLabel.setText("邮寄地址");

		rootView.findViewById(R.id.button1).setVisibility(
				!isSignEnabled() ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.button2).setVisibility(
				!isSignEnabled() ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.button3).setVisibility(
				(mMode.riskState & 0x1) == 1 ? View.VISIBLE : View.GONE);

		rootView.findViewById(R.id.tableRow_holder).setVisibility(
				!isSignEnabled() ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.tableRow1).setVisibility(
				isSignEnabled() && postTypeSpinner.getSelectedItemPosition() != 1 ? View.GONE
						: View.VISIBLE);
		rootView.findViewById(R.id.tableRow2).setVisibility(
				isSignEnabled() && postTypeSpinner.getSelectedItemPosition() != 2 ? View.GONE
						: View.VISIBLE);
		rootView.findViewById(R.id.tableRow3).setVisibility(
				isSignEnabled() && postTypeSpinner.getSelectedItemPosition() != 2 ? View.GONE
						: View.VISIBLE);
		rootView.findViewById(R.id.tableRow_phone).setVisibility(
				isSignEnabled() ? View.GONE : View.VISIBLE);
	}

	private View.OnClickListener getClickListener() {
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onViewClick(v);
				}
			};
		}
		return clickListener;
	}

	/**
	 * 处理view的点击事件
	 * 
	 * @param v
	 */
	protected void onViewClick(View v) {
		// button6 submits and button7 goes back; the other buttons open documents, and unknown ids
		// are ignored.
		switch (v.getId()) {
		case R.id.button1:
			showAccountCompact();
			break;
		case R.id.button6:
			submitSign();
			break;
		case R.id.button2:
			showRightDeclare();
			break;
		case R.id.button3:
			showElec();
			break;
		case R.id.button4:
			showContract();
			break;
		case R.id.button5:
			showRisk();
			break;
		case R.id.button7:
			back();
			break;
		}
	}

	/**
	 * 查看账户协议书
	 */
	private void showAccountCompact() {
		// Each document viewer sends the document's url and name from mMode to the web page, with
		// showBar set to false.
		Intent intent = new Intent();
		intent.putExtra("url", mMode.accountCompactUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", mMode.accountCompactName);
		CmsWndFactory.createPage(m_Context, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}

	/**
	 * 查看权益声明
	 */
	private void showRightDeclare() {
		Intent intent = new Intent();
		intent.putExtra("url", mMode.rightDeclareUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", mMode.rightDeclareName);
		CmsWndFactory.createPage(m_Context, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}

	/**
	 * 查看合同
	 */
	protected void showContract() {
		Intent intent = new Intent();
		intent.putExtra("url", mMode.compactUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", mMode.compactName);
		CmsWndFactory.createPage(m_Context, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}

	/**
	 * 查看风险揭示书
	 */
	protected void showRisk() {
		Intent intent = new Intent();
		intent.putExtra("url", mMode.riskUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", mMode.riskName);
		CmsWndFactory.createPage(m_Context, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}

	/**
	 * 电子化协议
	 */
	protected void showElec() {
		Intent intent = new Intent();
		intent.putExtra("url", mMode.elecAgreeUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", mMode.elecAgreeName);
		CmsWndFactory.createPage(m_Context, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}

	/**
	 * 提交签约请求
	 */
	private void submitSign() {
		// Clears the per-submit state before validation, so a failed validation leaves no stale
		// error or opened flag.
		isOpenedAccount = false;
		UtilTools.hideSoftKeyBoard(m_Context, rootView);
		mErrMsg = "";
		if (validateInput()) {
			sign();
		}
	}

	/**
	 * 执行具体的签约动作
	 */
	protected void sign() {

		// Without signing enabled, an account must be created first. fwqInfo is fetched when
		// missing because createAccount copies client details from it.
		if (!isSignEnabled()) {
			if (fwqInfo == null) {
				showProgressMsg("读取客户信息...");
				queryFQInfo(new Action() {
					@Override
					public void done(IResponse arg) {
						// dealResponse stores fwqInfo before it runs this action, so createAccount
						// can already read it.
						if (arg.isOk()) {
							createAccount();
						} else {
							new AlertDialog.Builder(m_Context)
									.setTitle("委托结果")
									.setMessage(
											"您的申请处理失败，原因是:\n"
													+ arg.getErrMsg())
									.setPositiveButton("确定", null).show();
							hideProgressMsg();
						}
					}
				});
			} else
				createAccount();
		} else {
			signContract();
		}
	}

	private void createAccount() {
		showProgressMsg("开通98中登账户...");
		// Mixes form input with cached client info. The account is sent blank, and job and sex
		// become strings through concatenation with an empty string.
		Ask.FCreateAccountAsk ask = new Ask.FCreateAccountAsk(false);
		ask.addr = postAddrEdit.getText().toString();
		ask.company = mMode.mCorCode;
		ask.companyCall = fwqInfo.companyCall;
		ask.earnByYear = fwqInfo.earnByYear;
		ask.eduLevel = fwqInfo.eduLevel;
		ask.email = emailEdit.getText().toString();
		ask.account = "";
		ask.postNum = postNumEdit.getText().toString();
		ask.faxNum = fwqInfo.faxNum;
		ask.homeCall = fwqInfo.homeCall;
		ask.Id = fwqInfo.Id;
		ask.job = "" + fwqInfo.job;
		ask.mobilNum = phoneEdit.getText().toString();
		ask.papelSign = fwqInfo.papelSign;
		ask.phoneNum = fwqInfo.phoneNum;
		ask.sex = "" + fwqInfo.sex;
		// Null when the placeholder entry is selected.
		ask.holder = getSelectedHolderCode();

		ShareHolder[] holder = mStockAccount.getHolder(getAction());
		// The name comes from the first holder returned and stays unset when there are none.
		if (holder != null && holder.length > 0)
			ask.name = holder[0].name;

		ask.setID(new Action() {
			@Override
			public void done(IResponse arg) {
				if (arg.isOk()) {
					// Once the account exists, the license is reset and the chain goes on to
					// contract signing.
					isOpenedAccount = true;
					mMode.resetLic();
					signContract();
				} else {
					new AlertDialog.Builder(m_Context)
							.setTitle("委托结果")
							.setMessage(
									"开通98中登深圳账户失败，原因是:\n" + arg.getErrMsg())
							.setPositiveButton("确定", null).show();
					hideProgressMsg();
				}
				super.done(arg);
			}
		});

		startProcress();
		getData(ask);
	}

	private void signContract() {
		showProgressMsg("正签署合同...");
		Ask.WSignAsk ask = new Ask.WSignAsk();
		ask.type = 0;
		ask.code = mMode.mCode;
		ask.name = mMode.name;
		ask.setID(new Action() {
			@Override
			public void done(IResponse arg) {
				// After a successful signing, the statement settings are saved, querying them
				// first if they are not cached. A failed query still ends in signedSuccess, with
				// the reason stored in mErrMsg.
				if (arg.isOk()) {
					mMode.resetLic();
					if (checkSheetInfo == null) {
						showProgressMsg("读取对账单信息...");
						queryCheckSheetInfo(new Action() {
							@Override
							public void done(IResponse arg) {
								if (arg.isOk()) {
									editCheckInfo();
								} else {
									mErrMsg = "对账单设置失败，原因是:"
											+ arg.getErrMsg();
									signedSuccess();
								}
							}
						});
					} else {
						editCheckInfo();
					}
				} else {
					new AlertDialog.Builder(m_Context)
							.setTitle("委托结果")
							.setMessage("合同签署失败， 原因是:\n" + arg.getErrMsg())
							.setPositiveButton("确定", null).show();
					hideProgressMsg();
					// A failed signing re-reads the mode so the screen reflects the current state.
					upDateModeInfo();
				}
				super.done(arg);
			}
		});
		getData(ask);
	}

	protected void editCheckInfo() {
		showProgressMsg("设置对账单...");
		final Ask.WProductCheckSheetInfoAsk ask = new Ask.WProductCheckSheetInfoAsk();
		ask.isEdit = true;
		ask.code = mMode.mCode;
		ask.name = mMode.name;
		// The spinner position goes straight into postType. The email is sent only for 1, the
		// postal code and mail address only for 2, and no contact field for 0.
		ask.postType = postTypeSpinner.getSelectedItemPosition();
		ask.reffer = mRefferEt.getText().toString();
		if (ask.postType == 1)
			ask.email = emailEdit.getText().toString();
		else if (ask.postType == 2) {
			ask.postNum = postNumEdit.getText().toString();
			ask.mailAddr = postAddrEdit.getText().toString();
		}
		ask.setID(new Action() {
			@Override
			public void done(IResponse arg) {
				// A failed statement setup does not undo the signing. signedSuccess always runs,
				// and mErrMsg carries the reason.
				if (!arg.isOk()) {
					mErrMsg = "对账单设置失败，原因是:" + arg.getErrMsg();
				}
				signedSuccess();
				super.done(arg);
			}
		});
		getData(ask);
	}

	/**
	 * Empty hook that ends the signing chain; subclasses override it.
	 */
	protected void signedSuccess() {

	}

	/**
	 * 发送一个确认消息
	 * 
	 * @param attachment
	 * @param aciton
	 */
	protected void confirmAsk(Object attachment, Action aciton) {
		// The given action is stored as the ask's ID, so dealResponse runs it when the response
		// arrives.
		Ask.ConfirmAsk cAsk = new Ask.ConfirmAsk();
		cAsk.attachment = attachment;
		cAsk.setID(aciton);
		getData(cAsk);
	}

	/**
	 * 返回当前选中的股东账号，未选择时返回null
	 */
	private String getSelectedHolderCode() {
		int position = holderSpinner.getSelectedItemPosition();
		// Position 0 is the placeholder; any other position maps to the same index in holderNames.
		return position == 0 ? null : holderNames.get(position);
	}

	/**
	 * 许可可用且风险状态未设置标志位4时返回true
	 */
	private boolean isSignEnabled() {
		// Tests bit 2 of riskState. For example, riskState 5 (bits 0 and 2 set) gives false even
		// with a license, while riskState 1 gives true when the license is available.
		return mMode.isLicAvailable && (mMode.riskState & 0x4) == 0;
	}

	/**
	 * 检查用户输入的邮箱、地址、邮政编码和密码
	 */
	private boolean validateInput() {
		boolean res = true;
		// The checks run in order: email only for electronic delivery, then the address and postal
		// code, then the password. An email error skips the later checks.
		int type = postTypeSpinner.getSelectedItemPosition();
		if (type == 1 && !UtilTools.isEmailAddress(emailEdit.getText().toString())) {
			showMessage("请输入正确的Email地址!");
			emailEdit.requestFocus();
			res = false;
		} else {
			boolean isSignEnabled = isSignEnabled();
			// The address and postal code are required on the account-creation path or for paper
			// delivery. A postal code such as "10008" fails because it has five digits.
			if (!isSignEnabled || type == 2) {
				if (TextUtils.isEmpty(postAddrEdit.getText().toString())) {
					showMessage("请输入正确的" + (isSignEnabled ? "邮寄" : "") + "地址!");
					postAddrEdit.requestFocus();
					return false;
				}
				String post = postNumEdit.getText().toString();
				if (!UtilTools.isNum(post) || post.length() != 6) {
					showMessage("请输入合法的6位邮政编码!");
					postNumEdit.requestFocus();
					return false;
				}
			}

			if (!isSignEnabled()) {
			}

			// An empty password fails without using up a retry.
			if (passwordEdit.getText().length() == 0) {
				showMessage("密码不能为空");
				passwordEdit.requestFocus();
				res = false;
			} else {
				if (!passwordEdit.getText().toString()
						.contentEquals(mAccount.password)) {
					// Each wrong entry lowers the count from 5; the fifth consecutive wrong entry
					// finds it at 1 and shows a non-cancelable dialog that logs out.
					if (passwordRetryCount <= 1) {
						new AlertDialog.Builder(m_Context)
								.setTitle("信息提示")
								.setMessage("密码输入错误次数太多，交易将推出，请从新登陆!")
								.setCancelable(false)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												logOut();
											}
										}).show();

					} else {
						--passwordRetryCount;
						showMessage("密码输入错误，请重新输入，你还有"
								+ passwordRetryCount + "次尝试机会");
						passwordEdit.setText("");
						passwordEdit.requestFocus();
					}
					return false;
				}
				// A matching password restores the full five attempts.
				passwordRetryCount = 5;
			}
		}
		return res;
	}

	private void showMessage(String message) {
		new AlertDialog.Builder(m_Context).setTitle("信息提示")
				.setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * 返回当前模块的产品信息
	 * 
	 * @return
	 */
	protected abstract ProductMode getProductMode();

	@Override
	public void onActive() {
		super.onActive();
		upDateModeInfo();
	}

	/**
	 * 查询对账单信息
	 */
	private void queryCheckSheetInfo(Action action) {
		Ask.WProductCheckSheetInfoAsk ask = new Ask.WProductCheckSheetInfoAsk();
		ask.code = mMode.mCode;
		ask.name = mMode.name;
		ask.setID(action);
		getData(ask);
		startProcress();
	}

	/**
	 * 查询服务器端客户信息
	 */
	private void queryFQInfo(Action action) {
		Ask.FQInfoAsk ask = new Ask.FQInfoAsk();
		ask.setID(action);
		getData(ask);
		startProcress();
	}

	/**
	 * 更新MODEINFO
	 */
	public void upDateModeInfo() {
		// Re-reads the mode. With a license it goes straight to onStateChanged; otherwise it only
		// starts the progress indicator, and onStateChanged is reached later through a successful
		// TTLStateResponse or getModeAction's callback.
		mMode = getProductMode();
		if (mMode != null && mMode.isLicAvailable) {
			onStateChanged();
		} else {
			startProcress();
		}
	}

	private Action holderAction;

	/**
	 * 签约股东账号查询后回调
	 * 
	 * @return
	 */
	protected Action getAction() {
		if (holderAction == null) {
			holderAction = new Action() {
				@Override
				public void done(IResponse arg) {
					// A null response is treated as success, so the list is refilled.
					if (arg == null || arg.isOk())
						fillHolders(mStockAccount.getHolder());
				}
			};
		}
		return holderAction;
	}

	private Action modeAction;

	/**
	 * 产品状态更新后回调
	 * 
	 * @return
	 */
	protected Action getModeAction() {
		if (modeAction == null) {
			modeAction = new Action() {
				@Override
				public void done(IResponse arg) {
					onStateChanged();
				}
			};
		}
		return modeAction;
	}

	/**
	 * 验证签约结果
	 */
	private void onStateChanged() {
		if (mMode != null) {
			// riskState 0 reports success to the listener with true and the referrer text. Any
			// other value refreshes the view and loads missing info with null actions, so those
			// responses only fill the form.
			if (mMode.riskState == 0) {
				signResultListener.callBack(this, new Object[] { true,
						mRefferEt.getText().toString() });
			} else {
				UpDateView();

				// Client info is needed only on the account-creation path.
				if (!isSignEnabled() && fwqInfo == null)
					queryFQInfo(null);

				if (checkSheetInfo == null)
					queryCheckSheetInfo((Action) null);
			}
		}
	}

	/**
	 * 通过服务器端查询的信息来填充手机，邮件，地址,邮政编码
	 */
	private void fillFromResponse() {
		// Client info takes precedence; statement info is used only when no client info is cached.
		// Each field is overwritten only by a non-null value, and the cursor is moved to its end.
		if (fwqInfo != null) {
			if (fwqInfo.mobilNum != null) {
				phoneEdit.setText(fwqInfo.mobilNum);
				phoneEdit.setSelection(fwqInfo.mobilNum.length());
			}

			if (fwqInfo.email != null) {
				emailEdit.setText(fwqInfo.email);
				emailEdit.setSelection(fwqInfo.email.length());
			}

			if (fwqInfo.addr != null) {
				postAddrEdit.setText(fwqInfo.addr);
				postAddrEdit.setSelection(fwqInfo.addr.length());
			}
			if (fwqInfo.postNum != null) {
				postNumEdit.setText(fwqInfo.postNum);
				postNumEdit.setSelection(fwqInfo.postNum.length());
			}
		} else if (checkSheetInfo != null) {
			if (checkSheetInfo.mobilNum != null) {
				phoneEdit.setText(checkSheetInfo.mobilNum);
				phoneEdit.setSelection(checkSheetInfo.mobilNum.length());
			}

			if (checkSheetInfo.email != null) {
				emailEdit.setText(checkSheetInfo.email);
				emailEdit.setSelection(checkSheetInfo.email.length());
			}

			if (checkSheetInfo.mailAddr != null) {
				postAddrEdit.setText(checkSheetInfo.mailAddr);
				postAddrEdit.setSelection(checkSheetInfo.mailAddr.length());
			}
			if (checkSheetInfo.postNum != null) {
				postNumEdit.setText(checkSheetInfo.postNum);
				postNumEdit.setSelection(checkSheetInfo.postNum.length());
			}
		}
	}

	@Override
	public void dealResponse(IResponse res) {

		// Stops the progress indicator for every response, before any type-specific handling.
		stopProcress();

		if (res instanceof Response.FWQInfoResponse) {
			if (res.isOk()) {
				fwqInfo = (Response.FWQInfoResponse) res;
				// A phone-verification query updates the cache and the verification flags but
				// leaves the form fields as the user typed them.
				if(!((Ask.FQInfoAsk)res.getAsk()).isVerfyPhoneAsk){
					fillFromResponse();
				}
				mIsPhoneVerifyed = fwqInfo.isPhoneVerifyed;
				mLastPhone = fwqInfo.mobilNum;
				mIsVerfyPhoneUpdated = true;
			}
			res.Done();
		} else if (res instanceof Response.WProductCheckSheetInfoResponse) {
			if (res.isOk()) {
				checkSheetInfo = (Response.WProductCheckSheetInfoResponse) res;
				fillFromResponse();
			}
		} else if (res instanceof Response.TTL.TTLStateResponse) {
			if (res.isOk()) {
				onStateChanged();
			}
		} else {
			super.dealResponse(res);
		}

		// Runs after the type-specific handling, so the Action stored as the ask's ID sees fwqInfo
		// and checkSheetInfo already updated.
		Object id = res.GetID();
		if (id != null && id instanceof Action) {
			res.Done();
			((Action) id).done(res);
		}
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public CompactSignHolder setSignResultListener(
			ICallBackListener iCallBackListener) {
		this.signResultListener = iCallBackListener;
		return this;
	}
}
