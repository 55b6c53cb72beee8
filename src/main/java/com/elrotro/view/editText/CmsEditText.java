/*
 * A drop-in text field that hands its setup and its touch and focus handling to an EditTextHelper.
 * The helper's listeners are installed on the view, and any listeners set later are stored in the
 * helper, which calls them first.
 */
package com.elrotro.view.editText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CmsEditText extends EditText implements EditTextHelper.CmsEditable {

	private EditTextHelper helper;
	
	public CmsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		helper = new EditTextHelper(context,this,attrs);
		
		// Goes to super because the overrides below only store a listener. This makes the helper's
		// wrapping listeners the ones the view actually calls.
		super.setOnTouchListener(helper.getOnTouchListener());
		super.setOnFocusChangeListener(helper.getOnFoucsListener());
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Stored in the helper and called before the helper's own focus handling, so the keyboard
		// logic stays installed.
		helper.OnFocusChangedListener = l;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		helper.OnTouchListener = l;
	}

	@Override
	public EditTextHelper getHelper() {
		return helper;
	}
}
