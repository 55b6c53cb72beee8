/*
 * Redemption form built on the fund form. It inflates the redemption layout with a two-choice
 * spinner, an amount field, plus and minus buttons that step the amount by 100 and repeat while
 * held, and a submit button. All three buttons share the base click listener, so onButtonClick
 * routes them here and passes other ids, such as the list button, to the base. Submitting, by
 * button or by the keyboard done action, goes to tryFedeption, which subclasses supply.
 */
package com.elrotro.view.trade.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.custom.RepeatButtonListener;

abstract public class FedemptionHolder extends FBaseHolder {

	protected EditText mMoneyEt;
	protected TextView mAvailableCountTV;
	protected TextView mAvailCountLabelTv;
	protected TextView mCountLabelTv;
	protected Spinner mSignSp;
	private ArrayAdapter<String> mSignAdapter;
	protected Button mFedemptionBtn;
	/**
	 * Step added or removed by each plus or minus press or repeat.
	 */
	protected final int MIN_MONEY_DOT = 100;

	public FedemptionHolder(Context context) {
		super(context);
	}

	/**
	 * The spinner is set up here because initView calls createView before the other init methods.
	 */
	@Override
	protected void createView() {
		mView  = LayoutInflater.from(m_Context).inflate(R.layout.trust_fedemption, null, true);
		initSpinner();
	}

	/**
	 * 初始化SignSpinner
	 */
	protected void initSpinner(){
		mSignSp = (Spinner) mView.findViewById(R.id.spinner1);
		mSignAdapter = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item,
				new String[]{"未赎回部分自动撤销", "未赎回部分自动顺延"});
		mSignAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSignSp.setAdapter(mSignAdapter);
	}
	
	@Override
	protected void initEditText() {
		super.initEditText();
		mMoneyEt = (EditText) mView.findViewById(R.id.editText1);

	}

	@Override
	protected void initTextView() {
		super.initTextView();
		mAvailableCountTV = (TextView) mView.findViewById(R.id.textView4);
        mAvailCountLabelTv = (TextView)mView.findViewById(R.id.label_4);
        mCountLabelTv = (TextView)mView.findViewById(R.id.label_5);
	}

	@Override
	protected void initButton() {
		super.initButton();
		// While a button is held, each repeat goes through onButtonClick, the same path as a
		// single tap.
		RepeatButtonListener.OnRepeatListener onRepeatListener = new RepeatButtonListener.OnRepeatListener() {
			@Override
			public void OnRepeatStart(View v) {
			}

			@Override
			public void OnRepeat(View v, int count) {
				onButtonClick(v);
			}

			@Override
			public void OnRepeatEnd(View v, int count) {
			}
		};
		Button mPlus = (Button) mView.findViewById(R.id.button1);
		mPlus.setOnClickListener(getOnClickListener());
		RepeatButtonListener.Regeist(mPlus, onRepeatListener);

		Button mMinus = (Button) mView.findViewById(R.id.button2);
		mMinus.setOnClickListener(getOnClickListener());
		RepeatButtonListener.Regeist(mMinus, onRepeatListener);

		mFedemptionBtn = (Button)mView.findViewById(R.id.button3);
		mFedemptionBtn.setOnClickListener(getOnClickListener());
	}

	@Override
	protected void onButtonClick(View v) {
		
		switch(v.getId()){
		case R.id.button1:
			adjustMoney(true);
			break;
		case R.id.button2:
			adjustMoney(false);
			break;
		case R.id.button3:
			tryFedeption();
			break;
		default:
			super.onButtonClick(v);
		}
	}
	

	/**
	 * Parses the field, steps by 100 and floors at 0; for example, 150 minus one step gives 50,
	 * and a second step gives 0 rather than -50. The cursor is then moved to the end.
	 */
	private void adjustMoney(boolean isInc) {
		int money = CmsBaseTools.parseInt(mMoneyEt.getText().toString());
		if (isInc) {
			money +=  MIN_MONEY_DOT;
		} else {
			money -=  MIN_MONEY_DOT;
		}
		if (money < 0) {
			money = 0;
		}
		String moneyStr = Integer.toString(money);
		mMoneyEt.setText(moneyStr);
		mMoneyEt.setSelection(mMoneyEt.length());
	}

	/**
	 * Also resets the spinner to its first choice and empties the amount and available-count
	 * fields.
	 */
	@Override
	protected void clear() {
		super.clear();
		mSignSp.setSelection(0);
		mMoneyEt.setText("");
		mAvailableCountTV.setText("");
	}
	
	protected abstract void tryFedeption();
	
	@Override
	public boolean keyboardDone() {
		tryFedeption();
		return super.keyboardDone();
	}
}
