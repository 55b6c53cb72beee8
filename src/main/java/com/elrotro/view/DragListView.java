/*
 * Lets the user reorder the String[] rows of a CmsIStockEditPage.EditListAdapter by dragging a
 * row's move_item handle. A press on the handle snapshots the row as a bitmap, puts an empty
 * placeholder item in its place and floats the bitmap in a WindowManager overlay. Each move
 * repositions the overlay, and when the finger is over another row it swaps the placeholder one
 * step toward it. Release or cancel removes the overlay and writes the dragged item over the
 * placeholder. fromPosition tracks the placeholder's current index and toPosition the row under
 * the finger.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrotro.R;
import com.elrotro.page.quote.CmsIStockEditPage;

public class DragListView extends ListView {
	/**
	 * Placeholder that fills the dragged row's slot while the drag lasts; the same array instance
	 * is used throughout.
	 */
	private String[] emptyItem = { "", "" };
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;
	private ViewGroup dragItemView;
	private ImageView dragView;
	private CmsIStockEditPage.EditListAdapter editAdapter; // 适配器
	private String[] dragItem;
	/**
	 * The last move y in list coordinates; 0 means no drag is in progress, which also turns off
	 * auto-scroll in onDraw.
	 */
	private int dragY = 0;
	private int touchOffsetY; // 点击位置在ITEM中的Y坐标
	private int rawOffsetY; // RAWY和Y的差值
	private int touchPosition; // 按下的位置
	private int fromPosition; // 从哪里来的
	private int toPosition; // 到哪里去

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be an EditListAdapter, or this cast fails.
		editAdapter = (CmsIStockEditPage.EditListAdapter) getAdapter();
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) { // 按下时先于onTouchEvent触发
		boolean bool = false;
		int ac = ev.getAction();
		if (ac == 0) { // 按下
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			touchPosition = pointToPosition(x, y);
			// A press that lands on no row falls through to the normal ListView handling.
			if (touchPosition == AdapterView.INVALID_POSITION) {
				bool = super.onInterceptTouchEvent(ev);
			} else {
				fromPosition = touchPosition;
				toPosition = touchPosition;
				dragItem = editAdapter.getItem(touchPosition);
				dragItemView = (ViewGroup) getChildAt(touchPosition
						- getFirstVisiblePosition());
				// Offsets for placing the overlay. A press at y 130 on a row whose top is 100,
				// with rawY 330, gives touchOffsetY 30 and rawOffsetY 200, so the overlay starts
				// at screen y 300, over the row.
				touchOffsetY = y - dragItemView.getTop();
				rawOffsetY = (int) (ev.getRawY() - y);
				View dragHandle = dragItemView.findViewById(R.id.move_item);
				// Only a press inside the handle's horizontal bounds starts a drag. Elsewhere the
				// event is not intercepted, dragView stays null and onTouchEvent also defers to
				// ListView.
				if (dragHandle != null && x > dragHandle.getLeft()
						&& x < dragHandle.getRight()) {
					dragItemView.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(dragItemView
							.getDrawingCache());
					// The dragged item is taken out and the placeholder is inserted at the same
					// index before the overlay appears.
					editAdapter.remove(dragItem);
					editAdapter.insert(emptyItem, touchPosition);
					startDrag(bm, y);
					bool = true;
				}
			}
		}
		return bool;
	}

	public boolean onTouchEvent(MotionEvent ev) { // 这是移动逻辑
		boolean bool;
		if (dragView != null && touchPosition != AdapterView.INVALID_POSITION) {
			switch (ev.getAction()) {
			// Action 1 is up (and 3 cancel, taken alike): the drag ends and the item is dropped at
			// toPosition. Action 2 is move.
			case 1:
			case 3:
				stopDrag();
				placeDraggedItem(toPosition);
				dragY = 0;
				dragItemView.destroyDrawingCache();
				break;
			case 2:
				dragY = (int) ev.getY();
				onDrag(dragY, (int) ev.getRawY());
				break;
			default:
				break;
			}
			bool = true;
		} else {
			bool = super.onTouchEvent(ev);
		}
		return bool;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dragY != 0) {
			int offsetRange = 3;
			// Scrolls 3 px per draw while the finger is above the list (negative y) or below its
			// bottom. A move at exactly y 0 does not scroll, because 0 means idle.
			if (dragY != 0 && dragY <= 0) {
				setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0)
						.getTop()
						+ offsetRange);
			} else if (dragY >= getHeight()) {
				setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0)
						.getTop()
						- offsetRange);
			}
		}
	}

	public void startDrag(Bitmap dragBitmap, int y) {
		// Any earlier overlay is removed first, so only one exists at a time.
		stopDrag();
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP;
		dragLayoutParams.x = 0;
		dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
		dragLayoutParams.width = LayoutParams.WRAP_CONTENT;
		dragLayoutParams.height = LayoutParams.WRAP_CONTENT;
		// The overlay takes neither focus nor touches, so move and up events keep reaching this
		// list.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;

		ImageView v = new ImageView(getContext());
		v.setImageBitmap(dragBitmap);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(v, dragLayoutParams);
		dragView = v;
	}

	public void stopDrag() {
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
			dragItemView.setBackgroundColor(0);
		}
	}

	private void placeDraggedItem(int position) {
		// The position is toPosition, where onDrop last moved the placeholder, so the dragged item
		// replaces the placeholder.
		String[] tagetItem = editAdapter.getItem(position);
		editAdapter.remove(tagetItem);
		editAdapter.insert(dragItem, position);
	}

	public void onDrag(int listY, int rawY) {
		// Clamps y to the list height so that pointToPosition still finds the top or bottom row
		// while the finger is outside the list.
		if (listY < 0)
			listY = 0;
		else if (listY > getHeight()) {
			listY = getHeight();
		}
		// Triggers onDraw, which checks the unclamped dragY for auto-scroll.
		postInvalidate();

		if (dragView != null) {
			dragLayoutParams.alpha = 0.8f;
			// Keeps the grab point under the finger: the overlay's top sits touchOffsetY above the
			// finger's screen y.
			dragLayoutParams.y = rawY - touchOffsetY;
			windowManager.updateViewLayout(dragView, dragLayoutParams);
		}

		int itemnumber = pointToPosition(0, listY);
		if (itemnumber != AdapterView.INVALID_POSITION) {
			toPosition = itemnumber;
			onDrop(listY);
		}
	}

	public void onDrop(int position) {
		editAdapter.move(fromPosition, toPosition);
		// After a swap the placeholder sits at toPosition, so fromPosition follows it; equal
		// positions cause no swap.
		if (toPosition > fromPosition) {
			moveDown(fromPosition, toPosition);
			fromPosition = toPosition;
		} else if (toPosition < fromPosition) {
			moveUp(fromPosition, toPosition);
			fromPosition = toPosition;
		}
	}

	/**
	 * The placeholder at fromPosition trades places with the item at toPosition; for example,
	 * [A,B,P,C] with from 2 and to 3 becomes [A,B,C,P].
	 */
	private void moveDown(int fromPosition, int toPosition) {
		String[] toItem = editAdapter.getItem(toPosition);
		editAdapter.remove(editAdapter.getItem(fromPosition));
		editAdapter.remove(toItem);
		editAdapter.insert(toItem, fromPosition);
		editAdapter.insert(emptyItem, toPosition);
	}

	/**
	 * The upward counterpart: [A,C,P] with from 2 and to 1 becomes [A,P,C].
	 */
	private void moveUp(int fromPosition, int toPosition) {
		String[] toItem = editAdapter.getItem(toPosition);
		editAdapter.remove(editAdapter.getItem(fromPosition));
		editAdapter.remove(toItem);
		editAdapter.insert(emptyItem, toPosition);
		editAdapter.insert(toItem, fromPosition);
	}

}
