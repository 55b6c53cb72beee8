/*
 * Base for a fund subscription form. It inflates a shared layout with an amount field, a second
 * text field and three buttons, and leaves the actual submission to subclasses through tryApply.
 * Clicks, held-button repeats and the keyboard's done key all lead into onButtonClick or tryApply.
 * The two stepping buttons change the amount by MIN_MONEY_DOT.
 */
package com.elrotro.view.trade.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.custom.RepeatButtonListener;
import com.elrotro.view.custom.RepeatButtonListener.OnRepeatListener;

/**
 * @Description 基金申购，公用基类
 * 
 */
public abstract class ApplyHolder extends FBaseHolder {

	protected Button mApplyBtn;
	protected EditText mMoneyEt;
	protected EditText mPersonEt;
	protected TextView mMoneyLabelTv;
	/**
	 * Step size used by both stepping buttons; after a step the amount is never written back below
	 * zero.
	 */
	protected final int MIN_MONEY_DOT = 100;

	public ApplyHolder(Context context) {
		super(context);
	}

	@Override
	protected void createView() {
		mView = LayoutInflater.from(m_Context).inflate(R.layout.trust_apply,
				null, true);
	}

	@Override
	protected void initEditText() {
		super.initEditText();
		mMoneyEt = (EditText) mView.findViewById(R.id.editText1);
		mPersonEt = (EditText) mView.findViewById(R.id.editText2);
	}

	@Override
	protected void initTextView() {
		super.initTextView();
		mMoneyLabelTv = (TextView) mView.findViewById(R.id.label_4);
	}

	@Override
	protected void initButton() {
		super.initButton();

		// holding the +/- buttons repeats the click
		OnRepeatListener repeatListener = new OnRepeatListener() {

			@Override
			public void OnRepeatStart(View view) {

			}

			@Override
			public void OnRepeat(View view, int times) {
				// Each repeat step is handled exactly like a click on the same button, so holding
				// button1 keeps adding MIN_MONEY_DOT.
				onButtonClick(view);

			}

			@Override
			public void OnRepeatEnd(View view, int times) {

			}
		};

		Button btn = (Button) mView.findViewById(R.id.button1);
		btn.setOnClickListener(getOnClickListener());
		RepeatButtonListener.Regeist(btn, repeatListener);

		btn = (Button) mView.findViewById(R.id.button2);
		btn.setOnClickListener(getOnClickListener());
		RepeatButtonListener.Regeist(btn, repeatListener);

		mApplyBtn = (Button) mView.findViewById(R.id.button3);
		mApplyBtn.setOnClickListener(getOnClickListener());
	}

	@Override
	protected void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.button1:

			adjustMoney(true);
			break;
		case R.id.button2:

			adjustMoney(false);
			break;
		case R.id.button3:

			tryApply();
			break;

		default:
			super.onButtonClick(v);
			break;
		}
	}

	// 申购、认购（用户尝试进行交易）
	protected abstract void tryApply();

	/**
	 * Reads the current amount, adds or subtracts one step and clamps at zero. For example, 250
	 * with plus gives 350, while 50 with minus gives -50 and is written back as 0.
	 */
	private void adjustMoney(boolean plus) {

		int moneyInt = CmsBaseTools.parseInt(mMoneyEt.getText().toString());

		if (plus) {
			moneyInt += MIN_MONEY_DOT;
		} else {
			moneyInt -= MIN_MONEY_DOT;
		}

		if (moneyInt < 0) {
			moneyInt = 0;
		}
		mMoneyEt.setText("" + moneyInt);
		// Moves the cursor to the end so further typing appends after the new number.
		mMoneyEt.setSelection(mMoneyEt.length());
	}

	@Override
	protected void clear() {
		super.clear();
		mAvailableTV.setText("");
		mMoneyEt.setText("");
		mPersonEt.setText("");
	}

	@Override
	public boolean keyboardDone() {
		tryApply();
		return super.keyboardDone();
	}

}
