/*
 * Trade-password change screen with three fields for the old password, the new password and the
 * repeated new password, each given CmsBaseTools.getdigLimit as a text watcher. Local checks run
 * first, then a confirmation dialog leads to sending one reused change request while a blocking
 * progress dialog is shown. The reply arrives in dealResponse, which closes the progress dialog,
 * reports success or the server's error text and empties the fields. The view is built on the
 * first getView call, and both the button and the keyboard done key start the same
 * tryChangePassword path.
 */
package com.elrotro.view.trade.stock;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.keyboard.KeyBoardAdapt;

public class CmsChangePasswordHolder extends CmsTradeHolder {
	private View contentView;
	private EditText confirmPasswordEt;
	private EditText newPasswordEt;
	private EditText oldPasswordEt;
	private ProgressDialog progressDialog;
	private Ask.ChangePasswordAsk changePasswordAsk;

	public CmsChangePasswordHolder(Context context) {
		super(context);
		setLabel("修改密码");
	}

	@Override
	public View getView() {
		// Inflation happens only on the first call; later calls return the same view with its
		// current input.
		initView();
		return contentView;
	}

	private void initView() {
		if (contentView == null) {
			contentView = LayoutInflater.from(m_Context).inflate(
					R.layout.trade_change_password_view, null, true);

			newPasswordEt = (EditText) contentView
					.findViewById(R.id.editText1);
			newPasswordEt.addTextChangedListener(CmsBaseTools
					.getdigLimit());

			confirmPasswordEt = (EditText) contentView
					.findViewById(R.id.editText2);
			confirmPasswordEt.addTextChangedListener(CmsBaseTools
					.getdigLimit());

			oldPasswordEt = (EditText) contentView
					.findViewById(R.id.editText3);
			oldPasswordEt.addTextChangedListener(CmsBaseTools.getdigLimit());

			Button btn = (Button) contentView.findViewById(R.id.button1);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tryChangePassword();
				}
			});
			// Focus starts on the old-password field, which is the first field validate checks.
			oldPasswordEt.requestFocus();
		}
	}

	protected void tryChangePassword() {
		String newPassword = newPasswordEt.getText().toString();
		String confirmPassword = confirmPasswordEt.getText().toString();
		String oldPassword = oldPasswordEt.getText().toString();
		// A null result means every check passed, since TextUtils.isEmpty treats null as empty.
		String warning = validate(oldPassword, newPassword, confirmPassword);
		if (!TextUtils.isEmpty(warning)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
			builder.setTitle("参数错误").setMessage(warning)
					.setPositiveButton("确定", null).show();
			// On any validation failure all three fields are wiped, not just the one that failed.
			clearInputs();
			oldPasswordEt.requestFocus();
		} else {
			KeyBoardAdapt.getInstance().closeKeyboard();
			AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
			builder.setTitle("交易确认").setMessage("请确认是否修改交易密码?")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doChangePassword();
						}
					}).show();
		}
	}

	/**
	 * Checks in a fixed order and returns the first warning found: empty old password, then empty
	 * new password, then new and confirm values differing. The confirm value is only compared and
	 * is never sent.
	 */
	private String validate(String oldPassword, String newPassword,
			String confirmPassword) {
		String warning = null;

		if (oldPassword.length() == 0) {
			warning = "原交易密码不能为空";
			return warning;
		}

		if (newPassword.length() == 0) {
			warning = "新交易密码不能为空";
			return warning;
		}

		if (!newPassword.equals(confirmPassword)) {
			warning = "两次输入的新密码不一致，请重新输入.";
			return warning;
		}

		return warning;
	}

	protected void doChangePassword() {
		Ask.ChangePasswordAsk ask = obtainAsk();
		ask.password = newPasswordEt.getText().toString();
		ask.oldPassword = oldPasswordEt.getText().toString();
		// The request goes out before the dialog appears. The dialog is created once, cannot be
		// cancelled by the user and stays up until dealResponse dismisses it.
		getData(ask);

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(m_Context);
			progressDialog.setTitle("密码修改");
			progressDialog.setMessage("正提交\"修改密码\"请求...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	private void clearInputs() {
		newPasswordEt.setText("");
		confirmPasswordEt.setText("");
		oldPasswordEt.setText("");
		oldPasswordEt.requestFocus();
	}

	/**
	 * One request object is created with this holder as its ID and reused for every submission;
	 * its password fields are overwritten each time.
	 */
	private Ask.ChangePasswordAsk obtainAsk() {
		if (changePasswordAsk == null) {
			changePasswordAsk = new Ask.ChangePasswordAsk();
			changePasswordAsk.setID(this);
		}

		return changePasswordAsk;
	}

	@Override
	public void dealResponse(IResponse res) {
		if (res instanceof Response.ChangePasswordResponse) {
			progressDialog.dismiss();
			if (!res.isOk()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
				builder.setTitle("委托结果")
						.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
						.setPositiveButton("确定", null).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
				builder.setTitle("委托结果").setMessage("密码修改成功")
						.setPositiveButton("确定", null).show();

			}
			// Inputs are cleared after both success and failure.
			clearInputs();
		} else {
			super.dealResponse(res);
		}
	}

	@Override
	public String getKeyBoardDoneText() {
		return "修改";
	}

	@Override
	public boolean keyboardDone() {

		tryChangePassword();
		return super.keyboardDone();
	}

}
