/*
 * A TextView that swaps between two background drawables and two text colours according to a
 * checked flag. Every setter reapplies the state at once; a drawable id of -1 leaves the current
 * background as it is.
 */
package com.elrotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrotro.R;

/**
 * 通过resID切换选中状态的TextView
 */
public class CmsCheckedTextView extends TextView {

	private boolean checked;

	private int checkedDrawable = -1;

	private int uncheckedDrawable = -1;

	private int checkedTextColor;

	private int uncheckedTextColor;

	public CmsCheckedTextView(Context context) {
		super(context);
		// With no attributes both colours are 0, so text is fully transparent until a colour
		// setter is called.
		applyState();
	}

	public CmsCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CheckedTextView);

		// Indices 0 to 3 follow the styleable's order; a missing colour yields -1, which is opaque
		// white.
		setIsCheckedDrawable(a.getResourceId(0, -1));
		setUnCheckedDrawable(a.getResourceId(1, -1));
		setIsCHeckedColor(a.getColor(2, -1));
		setUnCHeckedColor(a.getColor(3, -1));

		a.recycle();
		applyState();
	}

	public void setUnCHeckedColor(int id) {
		this.uncheckedTextColor = id;
		applyState();
	}

	public void setIsCHeckedColor(int id) {
		this.checkedTextColor = id;
		applyState();
	}

	public void setIsChecked(boolean checked) {
		// Reapplies only on a real change.
		if (this.checked != checked) {
			this.checked = checked;
			applyState();
		}
	}

	/**
	 * 根据状态配置背景和颜色
	 */
	private void applyState() {

		// Text colour is applied even when no drawable id is set; lookup failures are printed and
		// leave the view unchanged.
		try {
			if (checked) {
				if (this.checkedDrawable != -1) {
					setBackgroundDrawable(getResources().getDrawable(
							this.checkedDrawable));
				}
				setTextColor(checkedTextColor);
			} else {
				if (this.uncheckedDrawable != -1) {
					setBackgroundDrawable(getResources().getDrawable(
							this.uncheckedDrawable));
				}
				setTextColor(this.uncheckedTextColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isChedked() {
		return this.checked;
	}

	public void setIsCheckedDrawable(int resid) {
		if (resid != checkedDrawable) {
			checkedDrawable = resid;
			applyState();
		}
	}

	public void setUnCheckedDrawable(int resid) {
		if (resid != uncheckedDrawable) {
			uncheckedDrawable = resid;
			applyState();
		}
	}

}
