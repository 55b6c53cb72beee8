/*
 * Gives rows a pressed look by hand. On down it finds the child under the finger, asks the
 * ItemSelector for a drawable and swaps it in. It remembers only one pressed view and its old
 * background at a time.
 */
package com.elrotro.view.custom;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Shows the selector's click drawable as the background of the row under the finger while it is
 * pressed, and puts the row's own background back on release, cancel or a drag beyond the touch
 * slop. It never consumes the events.
 */
public class SelectorTouchListener implements View.OnTouchListener {
	private ItemSelector selector;
	private View pressedView;
	private Drawable savedBackground;
	private float downX, downY;

	public SelectorTouchListener(ItemSelector selector) {
		this.selector = selector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Puts back any row still pressed from a gesture that did not end normally.
			restore();
			downX = event.getX();
			downY = event.getY();
			// Event coordinates are relative to v, and the children's hit rects are in v's
			// coordinates too, so the two compare directly.
			View row = findRow(v, (int) downX, (int) downY);
			Drawable d = row == null ? null : selector.getClickDrable(row);
			// A null drawable leaves the row untouched.
			if (d != null) {
				pressedView = row;
				savedBackground = row.getBackground();
				row.setBackgroundDrawable(d);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			// Distance is measured from the down point; once restored, the row stays unpressed for
			// the rest of the gesture.
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)
				restore();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			restore();
			break;
		}
		// Returning false leaves the events to the view's own handling.
		return false;
	}

	/** The child of v that contains the point, or v itself when it is not a ViewGroup. */
	private View findRow(View v, int x, int y) {
		if (!(v instanceof ViewGroup))
			return v;
		ViewGroup group = (ViewGroup) v;
		Rect rect = new Rect();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y))
				return child;
		}
		// Null when the point hits no child, such as a gap between rows.
		return null;
	}

	private void restore() {
		if (pressedView != null) {
			pressedView.setBackgroundDrawable(savedBackground);
			pressedView = null;
			savedBackground = null;
		}
	}

	public interface ItemSelector {
		Drawable getClickDrable(View view);
	}
}
