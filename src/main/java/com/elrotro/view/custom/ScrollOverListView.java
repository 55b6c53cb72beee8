/*
 * Sees every touch before the list handles it and offers each move to an OnScrollOverListener. The
 * listener can take over drags past the list's top or bottom. Moves are checked in a fixed order:
 * first the listener's own move hook, then a downward pull at the top, then an upward pull at the
 * bottom or while the footer shows. The first check that consumes the move ends the event. Changes
 * to the visible range are reported separately after scrolling.
 */
package com.elrotro.view.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that reports drags past its top or bottom edge to an OnScrollOverListener and its
 * first and last visible positions to an IVisiablePotisionChanged.
 */
public class ScrollOverListView extends ListView {
	/**
	 * Raw screen Y of the last event; raw coordinates do not shift as the list content moves under
	 * the finger.
	 */
	private int lastY;
	private int lastFirstVisible = -1, lastLastVisible = -1;
	/**
	 * A no-op default, so dispatch never needs a null check; setOnScrollOverListener ignores null
	 * to keep it that way.
	 */
	private OnScrollOverListener onScrollOverListener = new OnScrollOverListener() {
		public boolean onListViewTopAndPullDown(int delta) { return false; }
		public boolean onListViewBottomAndPullUp(int delta) { return false; }
		public boolean onMotionDown(MotionEvent ev) { return false; }
		public boolean onMotionMove(MotionEvent ev, int delta) { return false; }
		public boolean onMotionUp(MotionEvent ev) { return false; }
		public boolean isBottomShow() { return false; }
	};
	private IVisiablePotisionChanged visiablePositionListener;

	public ScrollOverListView(Context context) {
		super(context);
	}

	public void setOnScrollOverListener(OnScrollOverListener listener) {
		if (listener != null)
			this.onScrollOverListener = listener;
	}

	public void setVisiablePositionListener(IVisiablePotisionChanged listener) {
		this.visiablePositionListener = listener;
	}

	/**
	 * Works on dispatch rather than onTouchEvent, so drags that start on a child that takes the
	 * down event are still seen.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			// The down event always reaches the list, so it can still scroll and tap normally.
			onScrollOverListener.onMotionDown(ev);
			break;
		case MotionEvent.ACTION_MOVE: {
			// Positive delta means the finger moves down.
			int delta = y - lastY;
			// Example: lastY 500 and y 520 give delta 20, a downward pull.
			lastY = y;
			// The listener sees every move first and can consume it before the edge checks run.
			if (onScrollOverListener.onMotionMove(ev, delta))
				return true;
			if (delta > 0 && isAtTop() && onScrollOverListener.onListViewTopAndPullDown(delta))
				return true;
			if (delta < 0 && (isAtBottom() || onScrollOverListener.isBottomShow())
					&& onScrollOverListener.onListViewBottomAndPullUp(delta))
				return true;
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (onScrollOverListener.onMotionUp(ev)) {
				// The list still needs to leave its touch state, so it gets a cancel instead.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				// The copy made by obtain is released once it has been dispatched.
				cancel.recycle();
				return true;
			}
			break;
		}
		// Events not consumed above reach the list as usual.
		return super.dispatchTouchEvent(ev);
	}

	/** True when the first item is shown and its top is not above the list's top padding. */
	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	/** True when the last item is shown and its bottom is not below the list's bottom padding. */
	private boolean isAtBottom() {
		int count = getChildCount();
		return getLastVisiblePosition() == getCount() - 1
				&& (count == 0 || getChildAt(count - 1).getBottom() <= getHeight() - getListPaddingBottom());
	}

	/**
	 * AbsListView calls this whenever its items scroll, so the visible range is checked here and
	 * reported only when it changes.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		// The remembered range starts at -1, so the first check always reports. While no listener
		// is set, the range is not updated.
		if (visiablePositionListener != null && (first != lastFirstVisible || last != lastLastVisible)) {
			lastFirstVisible = first;
			lastLastVisible = last;
			visiablePositionListener.scrollPositonChanged(first, last);
		}
	}

	/**
	 * Return values: onMotionMove, onListViewTopAndPullDown and onListViewBottomAndPullUp return
	 * true to consume the move; onMotionUp returns true to consume the release; isBottomShow tells
	 * whether the footer strip is showing, which keeps pull-up deltas flowing to it.
	 */
	public interface OnScrollOverListener {
		boolean onListViewTopAndPullDown(int delta);

		boolean onListViewBottomAndPullUp(int delta);

		boolean onMotionDown(MotionEvent ev);

		boolean onMotionMove(MotionEvent ev, int delta);

		boolean onMotionUp(MotionEvent ev);

		boolean isBottomShow();
	}
}
