/*
 * Shows a table with a header row above a pull-to-refresh list. Each row may have a fixed left
 * cell, a fixed right cell and horizontally scrolling middle cells that stay aligned with the
 * header. An ICmsGridListView passed to createCmsGridViewHead supplies the row count, heights,
 * backgrounds, the cells of each row and their values, so that call must come before reloadData or
 * any drawing of the list. Horizontal drags on the list scroll the header's scroll view, and every
 * row the adapter creates registers a listener that repeats the header's scroll offset in its own
 * scroll view. Taps and long presses are matched by touch coordinates to the row under the finger.
 */
package com.elrotro.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elrotro.custom.R;
import com.elrotro.system.tool.Log;

import java.util.ArrayList;
import java.util.List;

public class CmsGridListView extends LinearLayout implements
		PullDownNotifyListener {
	private List<View> headViews;
	private RanklistRowView headRow;
	private GridRowListView listView;
	private Context context;
	private int clickDrawableId;
	private Drawable clickDrawable;
	private boolean hasLeftView, hasRightView;
	private boolean needsScrollFix;
	private GridRowAdapter adapter;
	private PullDownView pullDownView;
	protected ICmsGridListView instance;

	/**
	 * Static, so the vertical or horizontal decision for a gesture is shared by every instance of
	 * this view.
	 */
	private static boolean isVerticalGesture = true;

	private IVisiablePotisionChanged visiblePositionListener;

	public CmsGridListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.init(context);
	}

	public CmsGridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public CmsGridListView(Context context) {
		super(context);
		this.init(context);
	}

	/**
	 * Splits the cells by the side flags. With both sides set and cells [A,B,C,D,E], A goes left,
	 * E goes right and B to D scroll; with only a right side, E goes right and A to D scroll. When
	 * both sides are fixed, the list needs at least two cells.
	 */
	private void layoutRowViews(List<View> viewList) {
		if (hasLeftView && hasRightView) {
			headRow.setLeftView(viewList.get(0));
			headRow.setRightView(viewList.get(viewList.size() - 1));
			List<View> multiViews = viewList.subList(1, viewList.size() - 1);
			headRow.getRowScrollView().setMultiViews(multiViews);
		} else if (hasRightView) {
			headRow.setRightView(viewList.get(viewList.size() - 1));
			List<View> multiViews = viewList.subList(0, viewList.size() - 1);
			headRow.getRowScrollView().setMultiViews(multiViews);
		} else if (hasLeftView) {
			headRow.setLeftView(viewList.get(0));
			List<View> multiViews = viewList.subList(1, viewList.size());
			headRow.getRowScrollView().setMultiViews(multiViews);
		} else {
			headRow.getRowScrollView().setMultiViews(viewList);
		}
	}

	private void init(Context context) {
		this.context = context;
		hasLeftView = false;
		hasRightView = false;

		this.setFocusable(true);
		headRow = new RanklistRowView(context);
		headRow.setFocusable(true);
		headRow.setClickable(true);
		headRow.setId(R.id.gridrowlistview_header);
		// Only the header's scroll view gets an observer and has dispatching turned on; rows built
		// in getView turn dispatching off.
		headRow.getRowScrollView().mScrollViewObserver = new RowScrollView.ScrollViewObserver();
		headRow.getRowScrollView().setNeedDispatch(true);
		// Touches on the header are also fed to its scroll view, and returning false lets the
		// header handle them as usual.
		headRow.setOnTouchListener(new RowTouchListener());

		pullDownView = new PullDownView(context);
		listView = new GridRowListView(context);
		pullDownView.setListView(listView);
		listView.setId(R.id.gridrowlistview_listview);
		listView.setDividerHeight(0);
		listView.setVerticalFadingEdgeEnabled(false);
		this.setOrientation(LinearLayout.VERTICAL);

		this.addView(headRow);
		this.addView(pullDownView);
	}

	public void setVisiablePositionListener(IVisiablePotisionChanged l) {
		this.visiblePositionListener = l;
		this.listView.setVisiablePositionListener(l);
	}

	/**
	 * Stores the instance and the side flags before laying out the header, because layoutRowViews
	 * and the adapter read them. The adapter is created last, so reloadData works only after this
	 * call.
	 */
	public void createCmsGridViewHead(ICmsGridListView instance,
			List<View> viewList) {
		this.instance = instance;
		headRow.setMinimumHeight(this.instance.headHeight());
		headRow.setBackgroundDrawable(this.instance
				.backgroundColorForHeadView());
		this.hasLeftView = this.instance.hasLeftView();
		this.hasRightView = this.instance.hasRighView();
		this.headViews = viewList;
		this.layoutRowViews(viewList);
		this.setupAdapter();
	}

	private void setupAdapter() {
		adapter = new GridRowAdapter();
		listView.setAdapter(adapter);
	}

	public void reloadData() {
		this.refreshHeadViews();
		adapter.notifyDataSetChanged();
	}

	private void refreshHeadViews() {
		// A null result keeps the current header layout. The returned list does not replace
		// headViews, so fitMinWidth keeps measuring the list given to createCmsGridViewHead.
		List<View> views = this.instance.relayoutHeadViewList(headViews);
		if (views != null) {
			layoutRowViews(views);
		}
	}

	class GridRowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return instance.rowsNumber();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Gives each cell of a row the width of the header cell at the same index, so the columns
		 * line up. Rows whose cell count differs from the header's are left as they are, and
		 * header cells that are not yet laid out report width 0.
		 */
		private void fitMinWidth(List<View> currentViews) {
			if (headViews.size() == currentViews.size()) {
				for (int i = 0; i < headViews.size(); i++)
					currentViews.get(i).setMinimumWidth(
							headViews.get(i).getWidth());
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells for a new row come from createGridListRowByRow for the position that first
			// needs the row. Recycled rows keep those cells and only get fresh values, a
			// background and an id below.
			RowViewHolder holder = null;
			if (convertView == null) {
				synchronized (context) {
					RanklistRowView rowView = new RanklistRowView(context);
					rowView.setMinimumHeight(instance.rowHeight());
					rowView.getRowScrollView().setNeedDispatch(false);
					holder = new RowViewHolder();
					List<View> views = instance
							.createGridListRowByRow(position);
					holder.allViews = views;
					List<View> middleViews;
					if (hasLeftView && hasRightView) {
						holder.leftView = views.get(0);
						holder.rightView = views.get(views.size() - 1);
						middleViews = views
								.subList(1, views.size() - 1);

						rowView.setLeftView(holder.leftView);
						rowView.setRightView(holder.rightView);
					} else if (hasRightView) {
						holder.rightView = views.get(views.size() - 1);
						rowView.setRightView(holder.rightView);
						middleViews = views
								.subList(0, views.size() - 1);
					} else if (hasLeftView) {
						holder.leftView = views.get(0);
						rowView.setLeftView(holder.leftView);
						middleViews = views
								.subList(1, views.size());
					} else {
						middleViews = views;
					}
					holder.middleViews = middleViews;
					rowView.getRowScrollView().setMultiViews(middleViews);
					RowScrollView rsv = rowView.getRowScrollView();
					// Each newly built row adds a listener to the header's scroll view, so header
					// scrolls are smoothly repeated in this row's middle cells.
					headRow.getRowScrollView().addOnScrollViewChangedListener(
							new RowScrollSyncListener(rsv));
					rowView.setTag(holder);
					needsScrollFix = true;
					convertView = rowView;
				}
			} else {
				holder = (RowViewHolder) convertView.getTag();
			}

			fitMinWidth(holder.allViews);
			instance.assignedRowChildViewsValue(position, holder.allViews);

			convertView.setBackgroundDrawable(instance
					.backgroundColorForRow(position));
			// The row's id is its adapter position; the tap and long-press handlers read it back
			// with getId to know which row was hit.
			convertView.setId(position);
			Log.i("position", position + "");
			return convertView;
		}
	}

	class RowScrollSyncListener implements RowScrollView.OnScrollViewChangedListener {
		RowScrollView rowScrollView;

		public RowScrollSyncListener(RowScrollView rowScrollView) {
			this.rowScrollView = rowScrollView;
		}

		@Override
		public void onScrollChanged(int scrollX, int scrollY, int oldX,
				int oldY) {
			rowScrollView.smoothScrollTo(scrollX, scrollY);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After new rows have registered their sync listeners, scrolls the header one pixel right
		// and back, ending at the same offset.
		if (needsScrollFix) {
			needsScrollFix = false;
			RowScrollView scv = headRow.getRowScrollView();
			scv.scrollTo(scv.getScrollX() + 1, 0);
			scv.scrollTo(scv.getScrollX() - 1, 0);
		}
	}

	/**
	 * Compares raw screen coordinates with the child's on-screen rectangle. A child at (0, 300)
	 * sized 480 by 60 spans [0,480) by [300,360), so a touch at raw (100, 330) is inside.
	 */
	private boolean isTouchInView(MotionEvent event, View childView) {
		int[] viewLocation = new int[2];
		childView.getLocationOnScreen(viewLocation);
		int childViewLeft = viewLocation[0];
		int childViewRight = childViewLeft + childView.getWidth();
		int childViewTop = viewLocation[1];
		int childViewBottom = childViewTop + childView.getHeight();
		Rect childRect = new Rect();
		childRect.set(childViewLeft, childViewTop, childViewRight, childViewBottom);
		return childRect.contains((int) event.getRawX(), (int) event.getRawY());
	}

	class RowViewHolder {
		View leftView;
		List<View> middleViews;
		View rightView;
		List<View> allViews;
	}

	class RowTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			headRow.getRowScrollView().onTouchEvent(arg1);
			return false;
		}
	}

	class GridRowListView extends ScrollOverListView implements
			SelectorTouchListener.ItemSelector {
		private List<RowViewHolder> rowHolders;
		private GestureDetector gestureDetector;
		private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

			public boolean onDown(MotionEvent event) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent paramMotionEvent1,
					MotionEvent paramMotionEvent2, float paramFloat1,
					float paramFloat2) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent paramMotionEvent1,
					MotionEvent paramMotionEvent2, float distanceX,
					float distanceY) {
				synchronized (GridRowListView.this) {
					// Ties count as vertical. Distances dx 12 and dy 5 make the gesture horizontal
					// and scroll the header right by 12 pixels, while dx 5 and dy 5 keep it
					// vertical.
					isVerticalGesture = Math.abs(distanceY)
							- Math.abs(distanceX) >= 0;
					if (!isVerticalGesture) {
						if (headRow.getRowScrollView() != null) {
							headRow.getRowScrollView().scrollBy((int) distanceX,
									0);
							GridRowListView.this.requestLayout();
						}
					}
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				// Checks the visible rows in order and acts on the first whose screen bounds
				// contain the tap, passing that row's id as the position to the click listener and
				// to the instance.
				for (int i = 0; i < GridRowListView.this.getChildCount(); i++) {
					View childView = GridRowListView.this.getChildAt(i);
					if (!isTouchInView(event, childView)) continue;
					if (itemClickListener != null) {
						itemClickListener.onItemClick(GridRowListView.this, childView, childView.getId(),
								adapter.getItemId(childView.getId()));
					}
					instance.singleTap(childView, childView.getId());
					break;
				}
				return true;
			}

			public void onLongPress(MotionEvent event) {
				for (int i = 0; i < GridRowListView.this.getChildCount(); i++) {
					View childView = GridRowListView.this.getChildAt(i);
					if (!isTouchInView(event, childView)) continue;
					if (itemLongClickListener != null) {
						itemLongClickListener.onItemLongClick(GridRowListView.this, childView, childView.getId(),
								adapter.getItemId(childView.getId()));
					}
					instance.longPress(childView, childView.getId());
					break;
				}
			}
		};
		private AdapterView.OnItemClickListener itemClickListener;
		private AdapterView.OnItemSelectedListener itemSelectedListener;
		private AdapterView.OnItemLongClickListener itemLongClickListener;

		private void initGestures(Context context) {
			gestureDetector = new GestureDetector(context, this.gestureListener);
			rowHolders = new ArrayList<RowViewHolder>();
			this.setOnTouchListener(new SelectorTouchListener(this));
		}

		public GridRowListView(Context context) {
			super(context);
			this.initGestures(context);
		}

		/**
		 * The click and long-click listeners are stored here instead of being handed to the list,
		 * so they are reached only through the gesture handlers above.
		 */
		@Override
		public void setOnItemClickListener(
				AdapterView.OnItemClickListener listener) {
			this.itemClickListener = listener;
		}

		@Override
		public void setOnItemSelectedListener(
				AdapterView.OnItemSelectedListener listener) {
			Log.i("on-item-selected", "single tap clicked");
			this.itemSelectedListener = listener;
		}

		@Override
		public void setOnItemLongClickListener(
				AdapterView.OnItemLongClickListener listener) {
			this.itemLongClickListener = listener;
		}

		public boolean dispatchTouchEvent(MotionEvent ev) {
			// ACTION_UP resets the flag before the check, so the list always receives the up
			// event. Between down and up, the list sees events only while the gesture counts as
			// vertical. The gesture detector gets every event, and its answer is returned.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				isVerticalGesture = true;
			}
			if (isVerticalGesture) {
				super.dispatchTouchEvent(ev);
			}
			return this.gestureDetector.onTouchEvent(ev);
		}

		@Override
		public Drawable getClickDrable(View view) {
			return getClickDrawable();
		}
	}

	public void setOnPullDownListener(
			PullDownView.OnPullDownListener onPullDownListener) {
		this.pullDownView.setOnPullDownListener(onPullDownListener);
	}

	public void setIsHasNext(boolean isHasnext) {
		this.pullDownView.setIsHasNext(isHasnext);
	}

	public void setClickDrawable(int clickDawableId) {
		this.clickDrawableId = clickDawableId;
	}

	public Drawable getClickDrawable() {
		// Loads the drawable on the first call with a nonzero id and caches it; a later
		// setClickDrawable does not replace a drawable that is already cached.
		if (clickDrawable == null && this.clickDrawableId != 0) {
			clickDrawable = context.getResources().getDrawable(clickDrawableId);
		}
		return clickDrawable;
	}

	public void setPullTextColor(int pullDownNextTextColor) {
		if (this.pullDownView != null) {
			this.pullDownView.setTextColor(pullDownNextTextColor);
		}
	}

	@Override
	public void notifyDidLoad() {
		this.pullDownView.notifyDidLoad();
	}

	@Override
	public void notifyDidPre() {
		this.pullDownView.notifyDidPre();
	}

	@Override
	public void notifyDidNext() {
		this.pullDownView.notifyDidNext();
	}

}
