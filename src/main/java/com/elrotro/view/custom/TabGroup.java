/*
 * Keeps exactly one tab checked out of a fixed array. The constructor makes the group every tab's
 * click listener and keeps only the first tab that starts checked. Each click then moves the
 * single checkedView mark and reports the old and new tab to the listener.
 */
package com.elrotro.view.custom;

import android.view.View;

/**
 * Ties a set of tabs together so that exactly one is checked; the listener hears of every change.
 */
public class TabGroup implements View.OnClickListener {

	public interface OnCheckedChangedListener {
		void OnChanged(CmsCheckedTextView last, CmsCheckedTextView current);
	}

	private CmsCheckedTextView checkedView;
	private OnCheckedChangedListener listener;

	public TabGroup(CmsCheckedTextView[] tabs, OnCheckedChangedListener listener) {
		this.listener = listener;
		for (CmsCheckedTextView tab : tabs) {
			tab.setOnClickListener(this);
			// Only the first tab already checked stays checked.
			if (tab.isChedked()) {
				// When no tab starts checked, checkedView stays null, so the first click reports
				// last as null.
				if (checkedView == null)
					checkedView = tab;
				else
					tab.setIsChecked(false);
			}
		}
	}

	/**
	 * Checks the clicked tab and unchecks the last one; clicking the checked tab again changes
	 * nothing and tells no one.
	 */
	@Override
	public void onClick(View v) {
		CmsCheckedTextView current = (CmsCheckedTextView) v;
		if (current == checkedView)
			return;
		CmsCheckedTextView last = checkedView;
		if (last != null)
			last.setIsChecked(false);
		current.setIsChecked(true);
		checkedView = current;
		if (listener != null)
			listener.OnChanged(last, current);
	}
}
