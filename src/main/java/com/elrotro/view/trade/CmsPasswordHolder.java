/*
 * A trade control that asks for the account password before a trade goes ahead. Each activation
 * resets the tries, clears the field and shows the keyboard. A match reports success through the
 * callback; cancelling reports false with no data. Too many wrong entries show a modal alert that
 * reports false with -1.
 */
package com.elrotro.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotro.R;
import com.elrotro.base.UtilTools;

public class CmsPasswordHolder extends ICmsTradeControl implements View.OnClickListener {
	
	private EditText passwordInput;
	
	private View rootView;
	
	private int remainingTries;
	
	public CmsPasswordHolder(Context context) {
		super(context);
	}

	/**
	 * Resets the try count to 5 and clears the field each time the control becomes active.
	 */
	@Override
	public void onActive()
	{
		super.onActive();
		this.initView();
		this.remainingTries = 5;
		this.passwordInput.setText("");
		UtilTools.showKeyBoardOnEditText(this.passwordInput);
	}
	
	
	@Override
	public View getView() {
		this.initView();
		return this.rootView;
	}
	
	/**
	 * Inflates the layout only once, so the view and its listeners survive repeated getView and
	 * onActive calls.
	 */
	private void initView() {
		if(this.rootView == null) {
			this.rootView = LayoutInflater.from(m_Context).inflate(R.layout.trust_password_confirm, null, true);
			this.passwordInput = (EditText) this.rootView.findViewById(R.id.editText2);
			this.rootView.findViewById(R.id.button0).setOnClickListener(this);
			this.rootView.findViewById(R.id.button1).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			this.verifyPassword();
			break;
			
		case R.id.button0:
			this.cancelByUser();
			break;

		default:
			break;
		}
	}
	
	private void cancelByUser(){
		this.finish(false);
	}
	private void finish(boolean result){
		this.finishWithParam(result, null);
	}
	
	/**
	 * Calls the callback before hiding the keyboard. When this control sits in CmsHolderDialog,
	 * that callback dismisses the dialog.
	 */
	private void finishWithParam(boolean result, Object param) {
		if (this.mCallBack != null) 
			this.mCallBack.done(result, param);			
		UtilTools.hideSoftKeyBoard(m_Context, this.rootView);
	}	
	
	private void cancelWithError() {
		this.finishWithParam(false, Integer.valueOf(-1));
	}
	
	/**
	 * Starting from 5, the first five wrong entries show 5, 4, 3, 2 and 1 tries left. The sixth
	 * wrong entry shows the alert, and its button ends with false and -1. An empty entry only
	 * shows a toast and does not use a try.
	 */
	private void verifyPassword() {
		if ( passwordInput.getText().length() == 0 ) {
			Toast.makeText( m_Context, "密码不能为空，请重新输入.", Toast.LENGTH_SHORT).show();
		} else if ( mAccount.password.equals(passwordInput.getText().toString()) ) {
			this.finish(true);
		}else {
			if ( remainingTries > 0 ) {
				Toast.makeText( m_Context, "密码输入错误，请重新输入，你还有" + remainingTries+ "次尝试机会.", Toast.LENGTH_SHORT).show();
				remainingTries--;
				passwordInput.setText("");
			} else {
				new AlertDialog.Builder( m_Context ).setTitle("交易提示")
				.setMessage("密码输入错误次数太多,交易将退出.").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CmsPasswordHolder.this.cancelWithError();
					}}).show();
			}
		} 
	}

	@Override
	public String getKeyBoardDoneText() {
		return "确定";
	}
	
	@Override
	public boolean keyboardDone()	{
		this.verifyPassword();
		return false;
	}
}
