/*
 * Lets the user sign a mandatory participation declaration for one product, identified by the code
 * and name from the intent. onCreate inflates the layout and wires the password field and two
 * buttons before calling the superclass. initIntent resets the state and refreshes the header.
 * Signing checks the typed password locally against the logged-in account, counting wrong entries
 * up to a forced logout. It then sends a sign request of type 1 and shows a progress message,
 * which dealResponse hides before showing the server's result or error and clearing the password.
 */
package com.elrotro.view.trade.stock.worth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.view.trade.stock.CmsTradeHolder;

public class WDeclarationSignHolder extends CmsTradeHolder {
	private View rootView;
	private TextView codeView;
	private TextView nameView;
	private EditText passwordEdit;
	private String stockCode;
	private String stockName;
	private String infoText;
	/**
	 * Counts wrong entries since the last initIntent. Unlike the contract holder, a correct entry
	 * does not reset it.
	 */
	private int failedAttempts;
	private View.OnClickListener buttonClickListener;

	public WDeclarationSignHolder(Context context) {
		super(context);
		setLabel("签署强制参与声明");
		setIsNeedFresh(false);
	}

	@Override
	protected void initIntent(Intent intent) {
		failedAttempts = 0;
		stockCode = "";
		infoText = "";
		stockName = "";

		if (intent != null) {
			String str = intent.getStringExtra("code");
			if (str != null) {
				stockCode = str;
			}
			str = intent.getStringExtra("name");
			if (str != null) {
				stockName = str;
			}
			str = intent.getStringExtra("info");
			if (str != null) {
				infoText = str;
			}
		}

		refreshHeaderViews();
	}

	private void refreshHeaderViews() {
		// codeView is null until initViews runs. Clearing the password here means each new intent
		// starts with an empty field.
		if (codeView != null) {
			codeView.setText(stockCode);
			nameView.setText(stockName);
			passwordEdit.setText("");
		}
	}

	@Override
	public void onCreate(Intent intent) {
		rootView = LayoutInflater.from(m_Context).inflate(
				R.layout.trust_w_decalation_sign, null, true);
		initEditText();
		initButton();
		initViews();
		super.onCreate(intent);
	}

	private void initViews() {
		codeView = (TextView) rootView.findViewById(R.id.textView_code);
		nameView = (TextView) rootView.findViewById(R.id.textView1);
	}

	protected void initEditText() {
		passwordEdit = (EditText) rootView.findViewById(R.id.editText1);
	}

	protected void initButton() {
		((Button) rootView.findViewById(R.id.button1))
				.setOnClickListener(getOnClickListener());
		((Button) rootView.findViewById(R.id.button2))
				.setOnClickListener(getOnClickListener());
	}

	protected android.view.View.OnClickListener getOnClickListener() {
		// Created on first use. One instance serves both buttons and dispatches by view id.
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
			trySign();
			break;
		case R.id.button2: // 取消
			if(mNavigationListener != null){
				mNavigationListener.back();
			}
			break;
		default:
			break;
		}
	}

	protected void trySign() {
		if (checkPassword()) {
			Ask.WSignAsk ask = new Ask.WSignAsk();
			// Type 1 is this holder's sign request; the contract holder sends type 0 with the same
			// fields.
			ask.type = 1;
			ask.code = stockCode;
			ask.name = stockName;
			getData(ask);
			// The progress message is shown after the request is sent, and dealResponse hides it
			// when the WSignResponse arrives.
			showSubmittingMsg();
		}
	}

	private void showSubmittingMsg() {
		super.showProgressMsg("正在提交请求...");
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
				// The count goes up before the check. The first four wrong entries report 4, 3, 2
				// and 1 tries left, and the fifth shows the non-cancelable logout dialog.
				failedAttempts++;
				if (failedAttempts >= 5) {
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
					new AlertDialog.Builder(m_Context)
							.setTitle("信息提示")
							.setMessage(
									"密码输入错误，请重新输入，你还有"
											+ (5 - failedAttempts)
											+ "次尝试机会.继续尝试还是退出交易？")
							.setPositiveButton("确定", null).show();
					passwordEdit.setText("");
					passwordEdit.requestFocus();
				}
			} else {
				ok = true;
			}
		}
		return ok;
	}

	@Override
	public void dealResponse(IResponse obj) {
		if (obj instanceof Response.WSignResponse) {
			hideProgressMsg();
			if (!obj.isOk()) {
				String str = "您的申请处理失败，原因是:" + "\n" + obj.getErrMsg();
				new AlertDialog.Builder(m_Context).setTitle("信息提示").setMessage(str)
						.setPositiveButton("确定", null).show();
			} else {
				String str = ((Response.WSignResponse) obj).returnInfo;
				new AlertDialog.Builder(m_Context).setTitle("信息提示").setMessage(str)
						.setPositiveButton("确定", null).show();
			}
			// Cleared after both outcomes. The holder stays open, because this reply handler
			// neither navigates nor submits anything further.
			passwordEdit.setText("");
			obj.Done();
		} else {
			super.dealResponse(obj);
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

	@Override
	public View getView() {
		return rootView;
	}
	
}
