/*
 * Base for a dividend-setting form whose spinner offers two fixed choices. The form is submitted
 * through the abstract trySet, which is reached from button1 or from the keyboard's done key.
 */
package com.elrotro.view.trade.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.elrotro.R;

/**
 * @Description 分红设置
 * 
 */
public abstract class BounsHolder extends FBaseHolder {
	protected Spinner mTypeSp;
	private ArrayAdapter<String> typeAdapter;

	public BounsHolder(Context context) {
		super(context);
		setLabel("分红设置");
	}

	@Override
	protected void createView() {
		mView = LayoutInflater.from(m_Context).inflate(
				R.layout.trust_bound_set, null, true);
		// The spinner is built as part of view creation, so mTypeSp exists before clear can reset
		// it.
		initSpinner();
	}

	protected void initSpinner() {
		mTypeSp = (Spinner) mView.findViewById(R.id.spinner1);

		typeAdapter = new ArrayAdapter<String>(m_Context,
				R.layout.simple_spinner_item, new String[] { "红利转股",
						"现金分红", });
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTypeSp.setAdapter(typeAdapter);
	}

	@Override
	protected void initButton() {
		Button btn = (Button) mView.findViewById(R.id.button1);
		btn.setOnClickListener(getOnClickListener());
		// Wires button1 before the base class sets up its own buttons.
		super.initButton();
	}

	@Override
	protected void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.button1:

			trySet();
			break;
		default:
			super.onButtonClick(v);
			break;
		}
	}

	protected abstract void trySet();

	@Override
	protected void clear() {
		super.clear();
		// Returns the spinner to its first choice, which is also what a freshly set adapter shows.
		mTypeSp.setSelection(0);
	}

	@Override
	public String getKeyBoardDoneText() {
		return "设置";
	}

	@Override
	public boolean keyboardDone() {

		trySet();
		return super.keyboardDone();
	}

}
