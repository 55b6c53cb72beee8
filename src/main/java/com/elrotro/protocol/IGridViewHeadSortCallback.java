/*
 * Receives the header item that was clicked, so the grid can sort by it.
 */
package com.elrotro.protocol;

import com.elrotro.view.CmsListHeaderItem;

public interface IGridViewHeadSortCallback {
	void headerClickSrot(CmsListHeaderItem uiView);
}
