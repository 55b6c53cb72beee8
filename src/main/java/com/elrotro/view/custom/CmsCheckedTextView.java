/*
 * A TextView that switches between a checked and an unchecked look, each made of an optional
 * background drawable and a text color. The attribute constructor reads both drawables and both
 * colors from the CheckedTextView styleable. The plain constructor uses the current text color for
 * both states. setIsChecked reapplies the look only when the state actually changes.
 */
package com.elrotro.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrotro.custom.R;

public class CmsCheckedTextView extends TextView {

	private boolean checked;
	private int checkedDrawableId = -1;
	private int uncheckedDrawableId = -1;
	private int checkedColor;
	private int uncheckedColor;
	public CmsCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CheckedTextView);
		// Absent drawable attributes come back as -1, which the setters ignore; the ids then stay
		// at -1, and refreshState leaves the background alone.
		this.setIsCheckedDrawable(array.getResourceId(
				R.styleable.CheckedTextView_check_drawable, -1));
		this.setUnCheckedDrawable(array.getResourceId(
				R.styleable.CheckedTextView_uncheck_rawable, -1));
		this.setIsCHeckedColor(array.getColor(R.styleable.CheckedTextView_check_color, -1));
		this.setUnCHeckedColor(array.getColor(R.styleable.CheckedTextView_uncheck_color, -1));
		array.recycle();
		this.refreshState();
	}
	private void setUnCHeckedColor(int colorId) {
		this.uncheckedColor = colorId;
	}
	private void setIsCHeckedColor(int colorId) {
		this.checkedColor = colorId;
	}
	public CmsCheckedTextView(Context context) {
		super(context);
		// Both colors equal the current text color, so toggling changes only backgrounds set later
		// through the drawable setters.
		this.checkedColor = this.uncheckedColor = this.getCurrentTextColor();
		this.refreshState();
	}
	
	public void setIsChecked(boolean checked){
		if (this.checked != checked) {
			this.checked = checked;
			this.refreshState();
		}
	}
	
	private void refreshState() {
		// Exceptions are printed and swallowed; if loading a drawable throws, the text color for
		// that state is not applied either.
		try {
			if (this.checked) {
				if (this.checkedDrawableId != -1) {
					this.setBackgroundDrawable(this.getResources().getDrawable(
							this.checkedDrawableId));
				}
				this.setTextColor(this.checkedColor);
			} else {
				if (this.uncheckedDrawableId != -1) {
					this.setBackgroundDrawable(this.getResources().getDrawable(
							this.uncheckedDrawableId));
				}
				this.setTextColor(this.uncheckedColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isChedked(){
		return this.checked;
	}
	
	/**
	 * A -1 id is ignored. A new id shows only after the next state change, because this setter
	 * does not call refreshState.
	 */
	public void setIsCheckedDrawable(int drawableId) {
		if (drawableId != -1)
			this.checkedDrawableId = drawableId;
	}
	
	public void setUnCheckedDrawable(int drawableId) {
		if (drawableId != -1)
			this.uncheckedDrawableId = drawableId;
	}
}
