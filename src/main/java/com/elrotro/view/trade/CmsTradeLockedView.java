/*
 * A lock screen for a logged-in trade account. Entering the right password reports the account as
 * unlocked to the state listener. Logging out, or running out of attempts, logs the account out,
 * removes it from the account manager and reports it as both logged out and unlocked. creatView
 * must run before any password check, and an account must be set.
 */
package com.elrotro.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsAccountManager;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.view.keyboard.SoftKeyboardCallback;

public class CmsTradeLockedView extends FrameLayout implements SoftKeyboardCallback {

	ITradeStateListener stateListener;
	private EditText passwordEdit;
	private Context context;
	private IAccount currentAccount;
	private TextView infoText;
	private CMSOper oper;
	/**
	 * Counts wrong passwords for the life of this view; nothing here resets it.
	 */
	private int remainingAttempts = 4;
	
	public CmsTradeLockedView(Context context, AttributeSet attrs,
			int defStyle, CMSOper oper) {
		super(context, attrs, defStyle);
		this.context = context;
		this.oper = oper;
	}

	public CmsTradeLockedView(Context context, AttributeSet attrs, CMSOper oper) {
		super(context, attrs);
		this.context = context;
		this.oper = oper;
	}

	public CmsTradeLockedView(Context context, CMSOper oper) {
		super(context);
		this.context = context;
		this.oper = oper;
	}
	
	/**
	 * Inflates into this view and wires the unlock and logout buttons. If an account is already
	 * set, it fills in the prompt; otherwise setAccount fills it later.
	 */
	public void creatView(){
	    LayoutInflater.from(this.context).inflate(
				R.layout.trade_locked, this, true);
	    passwordEdit = (EditText) this.findViewById(R.id.editText1);
	    
	    Button button = (Button) this.findViewById(R.id.button1);
	    button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPassword();
			}
		});
	    
	    button = (Button) this.findViewById(R.id.button2);
	    button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	    
	    infoText = (TextView) this.findViewById(R.id.textView1);
	    
	    IAccount account = this.currentAccount;
	    if (account != null) {
	    	infoText.setText("请输入交易密码解锁,当前账号［" + account.account + "］:");
	    }
	}
	
	public void setStateChangedListener(ITradeStateListener stateListener){
		this.stateListener = stateListener;
	}
	
	/**
	 * Wrong entries show 4, 3, 2 and then 1 attempts left, each with a choice to continue or log
	 * out. The field is cleared each time. The fifth wrong entry shows a modal alert that can only
	 * lead to logout. An empty entry shows an alert and uses no attempt.
	 */
	protected void checkPassword() {
		String password=passwordEdit.getText().toString();
		if (password.length()==0) {
			new AlertDialog.Builder(this.context).setTitle("交易提示")
			.setMessage("密码不能为空").setPositiveButton("确定", null).show();
			
			return;
		}
		
		IAccount acc=getAccount();
		if (!acc.password.equals(password)) {
			if (this.remainingAttempts>0) {
				new AlertDialog.Builder(this.context).setTitle("交易提示")
				.setMessage("密码输入错误，请重新输入，你还有"+remainingAttempts+"次尝试机会.继续尝试还是退出交易？").setNegativeButton("继续", null)
				.setPositiveButton("退出交易",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				}).show();
				
				clear();
				remainingAttempts--;
		
			}else{
				new AlertDialog.Builder(this.context).setTitle("交易提示")
				.setMessage("密码输入错误次数太多,交易将退出.")
				.setCancelable(false)
				.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				}).show();
			}
		}else{
			notifyUnlocked();
		}
	}
	
	private void notifyUnlocked(){
		if (this.stateListener != null)
			this.stateListener.lockedStateChanged(this, false);
	}
	
	
	/**
	 * Requires a current account. The listener gets the logout first, then the unlocked state.
	 */
	private void logout(){
		IAccount acc = this.getAccount();
		acc.logOut();
		CmsAccountManager.getInstance().removeAccount(acc);

		if (this.stateListener != null) {
			this.stateListener.loginStateChanged(this, false, acc);
			this.stateListener.lockedStateChanged(this, false);
		}
	}

	@Override
	public boolean keyboardDone() {
		this.checkPassword();
		return true;
	}

	@Override
	public String getKeyBoardDoneText() {
		return "确定";
	}

	public void clear() {
		passwordEdit.setText("");
	}
	
	/**
	 * Updates the prompt only if creatView has already created it.
	 */
	public void setAccount(IAccount account) {
		this.currentAccount = account;
		if (account != null && this.infoText != null) {
			this.infoText.setText("交易已锁定，请输入交易密码,当前账号［" + account.account + "］:");
		}
	}
	
	public IAccount getAccount() {
		return this.currentAccount;
	}
}
