/*
 * Shows a confirmation for one prepared bank-to-securities fund transfer and submits it. The
 * caller passes the request through setAsk. setAsk inflates the layout on first use, fills in the
 * bank name and amount, and shows the fund password field only when the bank's password flag is 1
 * or 3. The confirm button or the keyboard's done key checks that field, copies it into the
 * request and sends it through getData, and dealResponse reports the outcome. Cancel, or
 * acknowledging a successful result, reports false or true to mCallBack and hides the soft
 * keyboard.
 */
package com.elrotro.view.trade.stock.ttl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.trade.ICmsTradeControl;

/**
 * 快速资金转账
 */
public class TQuickTransferHolder extends ICmsTradeControl implements
		View.OnClickListener {
	/**
	 * Inflated once and reused. It stays null until getView or setAsk first runs.
	 */
	private View rootView;
	private TextView bankNameView, moneyView;
	private EditText fundPasswordEdit;
	/**
	 * The request that is displayed and submitted. It must be set through setAsk, with a non-null
	 * bank, before confirm is pressed, because submitTransfer and checkFundPassword read it.
	 */
	private Ask.TransferAsk transferAsk;

	public TQuickTransferHolder(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		initView();
		return rootView;
	}

	private void initView() {
		// This guard stops repeated getView or setAsk calls from inflating again and replacing
		// views that already hold the typed password.
		if (rootView == null) {
			rootView = LayoutInflater.from(m_Context).inflate(
					R.layout.ttl_quick_transfer, null, true);
			bankNameView = (TextView) rootView.findViewById(R.id.in_bank);
			moneyView = (TextView) rootView.findViewById(R.id.quick_money);
			fundPasswordEdit = (EditText) rootView
					.findViewById(R.id.editText2);
			rootView.findViewById(R.id.button0).setOnClickListener(this);
			rootView.findViewById(R.id.button1).setOnClickListener(this);
		}
	}

	public TQuickTransferHolder setAsk(Ask.TransferAsk ask) {
		transferAsk = ask;
		initView();
		// A null bank leaves the bank name and the password field as the layout defines them.
		updateBankInfo(transferAsk.bank);

		moneyView.setText(transferAsk.price + "元");
		return this;
	}

	private void updateBankInfo(BankInfo anInfo) {
		if (anInfo != null) {
			bankNameView.setText(anInfo.name);

			// Flag values 1 and 3 need a fund password. Any other value, including whatever
			// parseInt returns for unreadable text, hides the field. checkFundPassword applies the
			// same rule.
			switch (CmsBaseTools.parseInt(anInfo.outPasword)) {
			case 1:
			case 3:
				setPasswordVisibility(View.VISIBLE);
				UtilTools.showKeyBoardOnEditText(fundPasswordEdit);
				break;
			default:
				setPasswordVisibility(View.GONE);
				break;
			}
		}
	}

	private void setPasswordVisibility(int aVisibility) {
		fundPasswordEdit.setVisibility(aVisibility);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button0: // 取消
			onCancel();
			break;
		case R.id.button1: // 确定
			submitTransfer();
			break;
		default:
			break;
		}
	}

	private void onCancel() {
		dismissWithResult(false);
	}
	
	private void dismissWithResult(boolean anonce){
		if (mCallBack != null) {
			// true is passed only after the user acknowledges a successful transfer. Cancel passes
			// false.
			mCallBack.done(anonce, null);
		}

		UtilTools.hideSoftKeyBoard(m_Context, rootView);
	}

	private void submitTransfer() {
		if (checkFundPassword()) {
			// Read only after validation passes, so when the field is hidden the request gets
			// whatever text it holds.
			transferAsk.fundPassword = fundPasswordEdit.getText()
					.toString();
			showProgressMsg("正提交转出请求...");
			getData(transferAsk);
		}
	}

	private boolean checkFundPassword() {
		String strMsg = null;

		int nPasswordCtrl = CmsBaseTools
				.parseInt(transferAsk.bank.outPasword);
		// For example, flag "3" with an empty field shows the alert, moves focus to the field and
		// returns false. Flag "0" always passes.
		if ((nPasswordCtrl == 1) || (nPasswordCtrl == 3)) {
			if (fundPasswordEdit.getText().length() == 0) {
				strMsg = "请输入资金密码.";
				fundPasswordEdit.requestFocus();
			}
		}
		if (!TextUtils.isEmpty(strMsg)) {
			new AlertDialog.Builder(m_Context)
					.setTitle(m_Label)
					.setMessage(strMsg)
					.setPositiveButton("确定",
							null).show();
		}else{
			return true;
		}

		return false;
	}

	@Override
	public void dealResponse(IResponse obj) {
		if (obj instanceof Response.TransferResponse) {
			hideProgressMsg();
			Ask.TransferAsk ask = (Ask.TransferAsk) obj.getAsk();
			if (!obj.isOk()) {
				String strMsg = "您的申请处理失败，原因是:" + "\n" + obj.getErrMsg();
				new AlertDialog.Builder(m_Context)
						.setTitle("委托结果")
						.setMessage(strMsg)
						.setPositiveButton("确定",
								null).show();
				// The password is cleared after a failure so a retry needs it typed again. The
				// holder stays open.
				clearPassword();
			} else {
				String strMsg = "银证转账申请处理成功，金额为" + ask.price + "元，银行流水号是:"
						+ ((Response.TransferResponse) obj).bankSerial;
				new AlertDialog.Builder(m_Context)
						.setTitle("委托结果")
						.setMessage(strMsg)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Success is reported to the callback only when the result
										// dialog is acknowledged, not when the response arrives.
										dismissWithResult(true);
									}
								}).show();
			}
		} else {
			super.dealResponse(obj);
		}
	}

	private void clearPassword() {
		fundPasswordEdit.setText("");
	}

	@Override
	public String getKeyBoardDoneText() {
		return "确定";
	}

	@Override
	public boolean keyboardDone() {
		submitTransfer();
		// Submits the same way the confirm button does, then always returns false.
		return false;
	}
}
