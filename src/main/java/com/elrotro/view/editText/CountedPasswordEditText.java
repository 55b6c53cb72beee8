/*
 * A CmsPassword subclass wired to an EditTextHelper in the same way as CmsEditText. Its own touch
 * and focus listeners come from the helper, and caller-supplied listeners are kept in the helper
 * and called first.
 */
package com.elrotro.view.editText;

import android.content.Context;
import android.util.AttributeSet;

import com.elrotro.view.custom.CmsPassword;

public class CountedPasswordEditText extends CmsPassword implements EditTextHelper.CmsEditable {

	private EditTextHelper helper;
	
	public CountedPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		helper = new EditTextHelper(context,this,attrs);
		
		// Calls super directly because the local overrides only record a listener in the helper
		// and never install one on the view.
		super.setOnTouchListener(helper.getOnTouchListener());
		super.setOnFocusChangeListener(helper.getOnFoucsListener());
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Replaces any earlier caller listener, since the helper holds just one of each kind.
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
