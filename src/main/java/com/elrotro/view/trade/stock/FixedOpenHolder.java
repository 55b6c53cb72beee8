/*
 * Provides an abstract Android screen for opening a fixed-term product. It inflates the form,
 * wires the date, amount-step and submit buttons, and routes their clicks through onButtonClick.
 * The start and end dates live in two Calendar fields shown on two buttons, and setDate keeps the
 * start no later than the end. Submitting calls the subclass's open only once mIsAccept is set,
 * which happens when the user accepts the agreement dialog that onActive shows. Subclasses supply
 * open and the agreement title and text.
 */
package com.elrotro.view.trade.stock;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.oper.trade.mode.FundAccount;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.custom.RepeatButtonListener;

import java.util.Calendar;

public abstract class FixedOpenHolder extends FBaseHolder {
	protected EditText mDateEt;
	protected EditText mMoneyEt;
	protected EditText mPersonEt;
	protected TextView mAccountTV;
	protected TextView mAccountLabelTv;
	protected TextView mMoneyLabelTv;
	protected Button mStartBtn;
	protected Button mEndBtn;
	protected Calendar m_StartDate;
	protected Calendar m_EndDate;
	/**
	 * Step by which the plus and minus buttons change the amount.
	 */
	protected final int MIN_MONEY_DOT = 100;
	
	/**
	 * Stays false until the agreement's accept button is pressed; onNewIntent sets it back to
	 * false.
	 */
	protected boolean mIsAccept = false;
	/**
	 * Built once and reused by later agreement prompts.
	 */
	protected AlertDialog.Builder mAgreementDlg;
	
	public FixedOpenHolder(Context context) {
		super(context);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Resetting acceptance makes the next onActive show the agreement again.
		mIsAccept = false;
		clear();
	}
	
	@Override
	protected void createView() {
		mView = LayoutInflater.from(m_Context).inflate(R.layout.trust_fixed_open, null, true);
	}
	
	@Override
	protected void initEditText() {
		super.initEditText();
		mDateEt = (EditText) mView.findViewById(R.id.editText1);
		mMoneyEt = (EditText) mView.findViewById(R.id.editText2);
		mPersonEt = (EditText) mView.findViewById(R.id.editText4);
	}
	
	@Override
	protected void initTextView() {
		super.initTextView();
		mAccountTV = (TextView) mView.findViewById(R.id.textView_Account);
		mAccountLabelTv = (TextView) mView.findViewById(R.id.label_3);
		mMoneyLabelTv = (TextView) mView.findViewById(R.id.label_4);
	}
	
	@Override
	protected void initButton() {
		super.initButton();
		mStartBtn = (Button) mView.findViewById(R.id.button1);
		mStartBtn.setOnClickListener(getOnClickListener());
		mEndBtn = (Button) mView.findViewById(R.id.button2);
		mEndBtn.setOnClickListener(getOnClickListener());
		// Must run after both date buttons are assigned, since it writes their text.
		resetDates();
		
		// Holding the plus or minus button repeats the click through onButtonClick, so the amount
		// keeps stepping while pressed.
		RepeatButtonListener.OnRepeatListener listener = new RepeatButtonListener.OnRepeatListener() {
			@Override
			public void OnRepeatStart(View v) {
			}
			
			@Override
			public void OnRepeatEnd(View v, int num) {
			}
			
			@Override
			public void OnRepeat(View v, int num) {
				onButtonClick(v);
			}
		};
		
		Button btn = (Button) mView.findViewById(R.id.button3);
		btn.setOnClickListener(getOnClickListener());
		RepeatButtonListener.Regeist(btn, listener);
		
		btn = (Button) mView.findViewById(R.id.button4);
		btn.setOnClickListener(getOnClickListener());
		RepeatButtonListener.Regeist(btn, listener);
		
		// Submit button gets only a click listener, so holding it does not repeat.
		btn = (Button) mView.findViewById(R.id.button5);
		btn.setOnClickListener(getOnClickListener());
	}
	
	private void resetDates() {
		// Both dates start as the current moment, so start equals end and neither check in setDate
		// fails at first.
		m_EndDate = Calendar.getInstance();
		m_StartDate = Calendar.getInstance();
		
		mStartBtn.setText(formatDate(m_StartDate));
		mEndBtn.setText(formatDate(m_EndDate));
	}
	
	private String formatDate(Calendar date) {
		// Calendar months are zero-based, hence the +1; %2d pads with spaces, not zeros, so month
		// index 2 shows as " 3".
		return String.format("%4d-%2d-%2d", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE));
	}
	
	/**
	 * Index 0 edits the start date; any other value edits the end date.
	 */
	protected void showDateDlg(final int index) {
		Calendar date = m_EndDate;
		if (index == 0) {
			date = m_StartDate;
		}
		int year = date.get(Calendar.YEAR);
		int monthOfYear = date.get(Calendar.MONTH);
		int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
		
		DatePickerDialog datePicker = new DatePickerDialog(m_Context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are also zero-based, so the values pass straight into
				// Calendar.set.
				setDate(year, monthOfYear, dayOfMonth, index);
			}
		}, year, monthOfYear, dayOfMonth);
		
		// 设置无法输入
		UtilTools.setDatePickerUnInputable(datePicker);
		datePicker.show();
	}
	
	protected void setDate(int year, int monthOfYear, int dayOfMonth, int index) {
		if (index == 0) {
			// A start date after the current end date is refused with an alert and leaves the
			// fields unchanged.
			if (UtilTools.isBeforeOrEq(year, monthOfYear, dayOfMonth, m_EndDate)) {
				m_StartDate.set(year, monthOfYear, dayOfMonth);
				mStartBtn.setText(formatDate(m_StartDate));
			} else {
				new AlertDialog.Builder(m_Context).setTitle("设置失败").setMessage("开始日期不能大于结束日期").setPositiveButton("确定", null).show();
			}
		} else {
			// Likewise, an end date before the start date is refused.
			if (UtilTools.isAfterOrEq(year, monthOfYear, dayOfMonth, m_StartDate)) {
				m_EndDate.set(year, monthOfYear, dayOfMonth);
				mEndBtn.setText(formatDate(m_EndDate));
			} else {
				new AlertDialog.Builder(m_Context).setTitle("设置失败").setMessage("结束日期不能小于开始日期").setPositiveButton("确定", null).show();
			}
		}
	}
	
	@Override
	protected void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			showDateDlg(0);
			break;
		
		case R.id.button2:
			showDateDlg(1);
			break;
		
		case R.id.button3:
			adjustMoney(true);
			break;
		
		case R.id.button4:
			adjustMoney(false);
			break;
		
		case R.id.button5:
			openIfAccepted();
			break;
		
		default:
			super.onButtonClick(view);
			break;
		}
	}
	
	private void adjustMoney(boolean adjust) {
		// Example: "150" with plus gives 250; "50" with minus gives -50, which is shown as 0.
		int money = CmsBaseTools.parseInt(mMoneyEt.getText().toString());
		if (adjust) {
			money += MIN_MONEY_DOT;
		} else {
			money -= MIN_MONEY_DOT;
		}
		String moneyStr = Integer.toString(money < 0 ? 0 : money);
		mMoneyEt.setText(moneyStr);
		// Moves the cursor to the end of the rewritten text.
		mMoneyEt.setSelection(mMoneyEt.length());
	}
	
	// 只有接受协议后才能开通
	private void openIfAccepted() {
		if (mIsAccept) {
			open();
		}
	}
	
	private void showAgreementDialog(final boolean openAfter) {
		// Because the builder is made only once, its accept button keeps the openAfter value from
		// the first call; the only caller here passes false.
		if (mAgreementDlg == null) {
			mAgreementDlg = new AlertDialog.Builder(m_Context).setTitle(getAgreementTitle()).setMessage(getAgreement())
					.setPositiveButton("接受", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mIsAccept = true;
							if (openAfter) {
								FixedOpenHolder.this.open();
							}
						}
					}).setNegativeButton("不接受", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining the agreement leaves the screen instead of letting the
							// form be used.
							mNavigationListener.back();
						}
					});
		}
		mAgreementDlg.show();
	}
	
	@Override
	protected void clear() {
		super.clear();
		
		resetDates();
		
		mDateEt.setText("");
		mMoneyEt.setText("");
		mPersonEt.setText("");
	}
	
	@Override
	public void onActive() {
		super.onActive();
		// Asks again on each activation until the agreement is accepted.
		if (!mIsAccept) {
			showAgreementDialog(false);
		}
	}
	
	@Override
	public String getKeyBoardDoneText() {
		return "开通";
	}
	
	@Override
	public boolean keyboardDone() {
		openIfAccepted();
		// Runs the open check first, then returns the base class's result either way.
		return super.keyboardDone();
	}
	
	@Override
	protected void fundUpDate(FWProduct fund) {
		super.fundUpDate(fund);
		if (fund != null) {
			mDateEt.requestFocus();
			FundAccount account = getAccount(fund.companyId);
			// When no account matches the product's company, the account label keeps its previous
			// text.
			if (account != null) {
				mAccountTV.setText(account.account);
			}
		}
	}
	
	protected abstract void open();
	
	protected abstract String getAgreementTitle();
	
	protected abstract CharSequence getAgreement();
}
