/*
 * Lets the user sign an asset-management contract for one product and also view and update how the
 * product's statement is delivered. initIntent reads the code, name, info text and two document
 * URLs from the intent. onCreate inflates the layout and wires the buttons, edit fields and
 * spinner before calling the superclass. doFresh requests the current statement settings until one
 * load succeeds, and that response fills the delivery spinner and address fields. Signing first
 * checks the typed password locally against the logged-in account, then sends a sign request; on
 * success the edited statement settings are submitted and the page navigates back.
 */
package com.elrotro.view.trade.stock.worth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.view.trade.stock.CmsTradeHolder;

public class WContractSignHolder extends CmsTradeHolder {

	private View rootView;
	private TextView codeView;
	private TextView nameView;
	private TextView infoView;
	private EditText emailEdit;
	private EditText addressEdit;
	private EditText postNumEdit;
	private View emailRow, addressRow, postNumRow;
	private EditText passwordEdit;
	/**
	 * The header values and document URLs default to empty strings in initIntent, so a missing
	 * extra never puts null into setText or putExtra.
	 */
	private String stockCode;
	private String stockName;
	private String contractUrl;
	private String infoText;
	private String riskUrl;
	private Spinner postSpinner;
	/**
	 * Set only when a non-edit statement request succeeds. It stops doFresh from fetching again,
	 * while a failed fetch is retried on the next refresh.
	 */
	private boolean checkSheetLoaded;
	/**
	 * Wrong-password entries still allowed before logout. initIntent and a correct password both
	 * reset it to 5.
	 */
	private int remainingAttempts;
	private View.OnClickListener buttonClickListener;
	/**
	 * The last loaded statement settings. Its fields seed the edit request, so values not shown on
	 * screen are sent back as they were loaded.
	 */
	private Response.WProductCheckSheetInfoResponse checkSheetResponse;
	/**
	 * Created on the first fetch and reused after that.
	 */
	private ProgressDialog loadingDialog;

	public WContractSignHolder(Context context) {
		super(context);
		setLabel("签署资产管理合同");
		setIsNeedFresh(false);
	}

	@Override
	protected void initIntent(Intent intent) {
		// Starting at 5 gives five wrong entries with a retry prompt; the sixth leads to the
		// logout dialog.
		remainingAttempts = 5;

		stockCode = "";
		stockName = "";
		contractUrl = "";
		infoText = "";
		riskUrl = "";
		checkSheetLoaded = false;
		if (intent != null) {
			String str = intent.getStringExtra("code");
			if (str != null) {
				stockCode = str;
			}
			str = intent.getStringExtra("name");
			if (str != null) {
				stockName = str;
			}
			str = intent.getStringExtra("contractUrl");
			if (str != null) {
				contractUrl = str;
			}
			str = intent.getStringExtra("info");
			if (str != null) {
				infoText = str;
			}
			str = intent.getStringExtra("rickUrl");
			if (str != null) {
				riskUrl = str;
			}
		}
		// The views may not exist yet, in which case refreshHeaderViews only keeps the stored
		// strings.
		refreshHeaderViews();
	}

	private void refreshHeaderViews() {
		// All three header views are bound together in initTextView, so checking codeView covers
		// nameView and infoView.
		if (codeView != null) {
			codeView.setText(stockCode);
			nameView.setText(stockName);
			infoView.setText(infoText);
		}
	}

	@Override
	public void dealResponse(IResponse obj) {
		if (obj instanceof Response.WSignResponse) {
			hideProgressMsg();
			if (!obj.isOk()) {
				String str = "您的申请处理失败，原因是:" + "\n" + obj.getErrMsg();
				new AlertDialog.Builder(m_Context)
						.setTitle("委托结果")
						.setMessage(str)
						.setPositiveButton("确定",
								null).show();
			} else {
				String str = ((Response.WSignResponse) obj).returnInfo;
				new AlertDialog.Builder(m_Context)
						.setTitle("委托结果")
						.setMessage(str)
						.setPositiveButton("确定",
								null).show();
				// Statement settings are sent only after the contract is signed successfully. A
				// failed sign leaves them unsent.
				submitCheckSheetEdit();
				if(mNavigationListener != null){
					mNavigationListener.back();
				}
			}
			// Cleared after either outcome, so the next signing needs the password typed again.
			passwordEdit.setText("");
			obj.Done();
		} else if (obj instanceof Response.WProductCheckSheetInfoResponse) {
			loadingDialog.dismiss();
			Ask.WProductCheckSheetInfoAsk ask = ((Ask.WProductCheckSheetInfoAsk) obj
					.getAsk());
			// isEdit tells the reply to submitCheckSheetEdit apart from the initial fetch, because
			// both arrive as the same response type.
			if (ask.isEdit) {
				String errMsg = obj.getErrMsg();
				String msgText = null;
				if (!obj.isOk()) {
					msgText = "对账单修改失败，原因是:" + "\n" + errMsg;
				} else {
					msgText = "对账单修改成功!";
				}
				new AlertDialog.Builder(m_Context).setTitle("信息提示")
						.setMessage(msgText)
						.setPositiveButton("确定", null).show();
				obj.Done();
			} else {
				if (obj.isOk()) {
					checkSheetLoaded = true;
					checkSheetResponse = (Response.WProductCheckSheetInfoResponse) obj;
					// When postTypeSign is 1, the server's postType is used as the spinner
					// position. Otherwise position 1 (electronic statement) is preselected.
					// Changing the selection runs onPostChanged, so the visible rows follow.
					if (checkSheetResponse.postTypeSign == 1) {
						postSpinner.setSelection(checkSheetResponse.postType);
					} else { // 选择默认值
						postSpinner.setSelection(1);
					}
					emailEdit.setText(checkSheetResponse.email);
					// Each loaded value gets its cursor at the end, and focus then moves to the
					// password field, which is the next step.
					emailEdit.setSelection(checkSheetResponse.email.length());
					addressEdit.setText(checkSheetResponse.addr);
					addressEdit.setSelection(checkSheetResponse.addr.length());
					postNumEdit.setText(checkSheetResponse.postNum);
					postNumEdit.setSelection(checkSheetResponse.postNum.length());
					passwordEdit.requestFocus();
				}
			}
		} else {
			super.dealResponse(obj);
		}
	}

	private void submitCheckSheetEdit() {
		Ask.WProductCheckSheetInfoAsk ask = new Ask.WProductCheckSheetInfoAsk();
		ask.isEdit = true;
		ask.code = stockCode;
		ask.name = stockName;
		// The spinner position doubles as the delivery type: 0 means not sent, 1 means email, 2
		// means paper by post.
		ask.postType = postSpinner.getSelectedItemPosition();
		// Without a loaded sheet, only the code, name, type and the typed fields below are filled
		// in.
		if(checkSheetResponse != null){
			ask.addr = checkSheetResponse.addr;
			ask.companyCall = checkSheetResponse.companyCall;
			ask.earnByYear = checkSheetResponse.earnByYear;
			ask.eduLevel = checkSheetResponse.eduLevel;
			ask.email = checkSheetResponse.email;
			ask.homeCall = checkSheetResponse.homeCall;
			ask.job = checkSheetResponse.job;
			ask.mobilNum = checkSheetResponse.mobilNum;
			ask.phoneNum = checkSheetResponse.phoneNum;
			ask.postNum = checkSheetResponse.postNum;
			ask.mailAddr = checkSheetResponse.mailAddr;
		}
		// Only the fields that match the chosen type are taken from the screen. For example, with
		// type 2 the typed address and post number replace the loaded ones while the email stays
		// as loaded.
		if (ask.postType == 1) {
			ask.email = emailEdit.getText().toString();
		} else if (ask.postType == 2) {
			ask.postNum = postNumEdit.getText().toString();
			ask.addr = addressEdit.getText().toString();
		}
		getData(ask);
	}

	@Override
	public void onCreate(Intent intent) {
		rootView = LayoutInflater.from(m_Context).inflate(
				R.layout.trust_w_contract_sign, null, true);
		initTextView();
		initEditText();
		initSpinner();
		// The views are bound first, so any initIntent call after this point can refresh the
		// header.
		super.onCreate(intent);
	}

	protected void initTextView() {
		((TextView) rootView.findViewById(R.id.button1))
				.setOnClickListener(getOnClickListener());
		((TextView) rootView.findViewById(R.id.button2))
				.setOnClickListener(getOnClickListener());
		rootView.findViewById(R.id.button3).setOnClickListener(
				getOnClickListener());
		rootView.findViewById(R.id.button4).setOnClickListener(
				getOnClickListener());
		codeView = (TextView) rootView.findViewById(R.id.textView_code);
		nameView = (TextView) rootView.findViewById(R.id.textView1);
		infoView = (TextView) rootView.findViewById(R.id.textView2);
		emailRow = rootView.findViewById(R.id.tableRow1);
		addressRow = rootView.findViewById(R.id.tableRow2);
		postNumRow = rootView.findViewById(R.id.tableRow3);
	}

	protected void initEditText() {
		emailEdit = (EditText) rootView.findViewById(R.id.editText1);
		addressEdit = (EditText) rootView.findViewById(R.id.editText2);
		postNumEdit = (EditText) rootView.findViewById(R.id.editText3);
		passwordEdit = (EditText) rootView.findViewById(R.id.editText4);
	}

	private void initSpinner() {
		postSpinner = (Spinner) rootView.findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				m_Context,
				R.layout.simple_spinner_item,
				new String[] { "不寄送", "电子账单", "纸质账单" });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		postSpinner.setAdapter(adapter);
		postSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						onPostChanged();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		// Electronic statement is the initial choice, and the listener above updates the rows to
		// match.
		postSpinner.setSelection(1);
	}

	protected void onPostChanged() {
		// Position 0 hides all three rows, 1 shows only email, 2 shows address and post number.
		// Any other position hides all.
		switch (postSpinner.getSelectedItemPosition()) {
		case 0:
			emailRow.setVisibility(View.GONE);
			addressRow.setVisibility(View.GONE);
			postNumRow.setVisibility(View.GONE);
			break;
		case 1:
			emailRow.setVisibility(View.VISIBLE);
			addressRow.setVisibility(View.GONE);
			postNumRow.setVisibility(View.GONE);
			break;
		case 2:
			emailRow.setVisibility(View.GONE);
			addressRow.setVisibility(View.VISIBLE);
			postNumRow.setVisibility(View.VISIBLE);
			break;
		default:
			emailRow.setVisibility(View.GONE);
			addressRow.setVisibility(View.GONE);
			postNumRow.setVisibility(View.GONE);
			break;
		}
	}

	protected android.view.View.OnClickListener getOnClickListener() {
		// Created on first use. One instance serves all four buttons and dispatches by view id.
		if (buttonClickListener == null) {
			buttonClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onButtonClick(v);
				}
			};
		}
		return buttonClickListener;
	}

	protected void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			showContract();
			break;
		case R.id.button2:
			showRick();
			break;
		case R.id.button3: // 校验密码并签署
			trySign();
			break;
		case R.id.button4: // 取消
			if(mNavigationListener != null){
				mNavigationListener.back();
			}
			break;
		default:
			break;
		}
	}

	protected void showContract() {
		Intent intent = new Intent();
		intent.putExtra("url", contractUrl);
		// Both document buttons open the same web page type with the bar hidden; only the URL and
		// title differ.
		intent.putExtra("showBar", false);
		intent.putExtra("title", "资产管理合同");
		CmsWndFactory.createPage(m_Context, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}

	protected void showRick() {
		Intent intent = new Intent();
		intent.putExtra("url", riskUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", "风险揭示书");
		CmsWndFactory.createPage(m_Context, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}

	protected void trySign() {
		if (checkPassword()) {
			Ask.WSignAsk ask = new Ask.WSignAsk();
			// This holder sends type 0. The declaration holder sends type 1 with the same code and
			// name fields.
			ask.type = 0;
			ask.code = stockCode;
			ask.name = stockName;
			getData(ask);
		}
	}

	@Override
	public String getKeyBoardDoneText() {
		return "签署";
	}

	@Override
	public boolean keyboardDone() {
		trySign();
		// Submits first, then returns whatever the superclass returns.
		return super.keyboardDone();
	}

	private boolean checkPassword() {
		boolean ok = false;
		if (passwordEdit.getText().length() == 0) {
			new AlertDialog.Builder(m_Context).setTitle("信息提示")
					.setMessage("密码不能为空")
					.setPositiveButton("确定", null).show();
			passwordEdit.requestFocus();
		} else {
			if (!passwordEdit.getText().toString()
					.contentEquals(mAccount.password)) {
				// The check happens before the decrement. Starting from 5, wrong entries report 4,
				// 3, 2, 1 and 0 tries left. The next wrong entry arrives here with 0 and shows the
				// non-cancelable logout dialog.
				if (remainingAttempts <= 0) {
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
					--remainingAttempts;
					new AlertDialog.Builder(m_Context)
							.setTitle("信息提示")
							.setMessage(
									"密码输入错误，请重新输入，你还有"
											+ remainingAttempts + "次尝试机会")
							.setPositiveButton("确定", null).show();
					passwordEdit.setText("");
					passwordEdit.requestFocus();
				}
			} else {
				// A correct entry restores the full count.
				remainingAttempts = 5;
				ok = true;
			}
		}
		return ok;
	}

	@Override
	protected void logOut() {
		super.logOut();
	}

	@Override
	public View getView() {
		return rootView;
	}

	private void requestCheckSheet() {
		// Once a load has succeeded, later refreshes send nothing.
		if (!checkSheetLoaded) {
			Ask.WProductCheckSheetInfoAsk ask = new Ask.WProductCheckSheetInfoAsk();
			ask.code = stockCode;
			ask.name = stockName;
			getData(ask);
			showLoadingDialog();
		}
	}

	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(m_Context);
			loadingDialog.setTitle(getLabel());
			loadingDialog.setMessage("正在获取对账单标志信息...");
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	@Override
	protected void doFresh(boolean bauto) {
		super.doFresh(bauto);
		// Every refresh asks for the statement settings until one load succeeds.
		requestCheckSheet();
	}
}
