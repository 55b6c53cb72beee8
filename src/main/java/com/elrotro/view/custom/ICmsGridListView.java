/*
 * Callbacks a grid list view uses to get its row count and its row and header heights, to create,
 * fill and lay out row and header views, to pick their backgrounds, and to report taps and long
 * presses by position.
 */
package com.elrotro.view.custom;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

public interface ICmsGridListView {
	
	void assignedRowChildViewsValue(int row, List<View> rowSubviews);

	int rowsNumber();

	int rowHeight();

	int headHeight();

	boolean hasLeftView();

	boolean hasRighView();
	
	List<View> relayoutHeadViewList( List<View> headViewList );

	/**
	 * 为每一行创建一个新的 View 列表
	 */
	List<View> createGridListRowByRow( int row );

	void singleTap( View gridListView, int position );

	void longPress( View gridListView, int position );

	Drawable backgroundColorForHeadView();

	Drawable backgroundColorForRow( int row );

}
