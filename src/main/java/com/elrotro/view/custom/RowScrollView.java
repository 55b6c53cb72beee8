/*
 * Keeps the scrollable middle cells of a grid's rows aligned with a header. Only an instance with
 * needDispatch set takes touches, and it forwards its scroll changes through the shared
 * ScrollViewObserver to every registered listener. The other instances refuse all touches. All
 * instances share one observer through the public mScrollViewObserver field, which must be set
 * before listeners are added.
 */
package com.elrotro.view.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal scroller for the middle cells of a grid row. The header instance dispatches its
 * scroll offset to the rows through mScrollViewObserver; rows do not take touches themselves and
 * only follow the header.
 */
public class RowScrollView extends HorizontalScrollView {
	public ScrollViewObserver mScrollViewObserver;
	/**
	 * True only on the leading instance, which then scrolls by touch and notifies the observer.
	 */
	private boolean needDispatch;
	private LinearLayout cellsLayout;

	public RowScrollView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		cellsLayout = new LinearLayout(context);
		cellsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// HorizontalScrollView holds a single child, so the cells go into this layout.
		addView(cellsLayout);
	}

	public void setNeedDispatch(boolean needDispatch) {
		this.needDispatch = needDispatch;
	}

	/**
	 * Replaces the cells with views, in order; a view still held by another parent is taken from
	 * it first.
	 */
	public void setMultiViews(List<View> views) {
		cellsLayout.removeAllViews();
		for (View v : views) {
			// A view that still has a parent cannot be added elsewhere; addView would throw.
			if (v.getParent() instanceof ViewGroup)
				((ViewGroup) v.getParent()).removeView(v);
			cellsLayout.addView(v);
		}
	}

	/** Has no effect until mScrollViewObserver is set. */
	public void addOnScrollViewChangedListener(OnScrollViewChangedListener listener) {
		if (mScrollViewObserver != null)
			mScrollViewObserver.addListener(listener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (needDispatch && mScrollViewObserver != null)
			mScrollViewObserver.notifyScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Followers return false here and in onTouchEvent, so they neither intercept touches nor
		// scroll by touch.
		return needDispatch && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return needDispatch && super.onTouchEvent(ev);
	}

	public interface OnScrollViewChangedListener {
		void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY);
	}

	/** Passes one scroll view's changes on to every registered listener. */
	public static class ScrollViewObserver {
		private List<OnScrollViewChangedListener> listeners = new ArrayList<OnScrollViewChangedListener>();

		void addListener(OnScrollViewChangedListener listener) {
			listeners.add(listener);
		}

		void notifyScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
			// Listeners run in the order they were added; one added twice is called twice.
			for (OnScrollViewChangedListener l : listeners)
				l.onScrollChanged(scrollX, scrollY, oldX, oldY);
		}
	}
}
