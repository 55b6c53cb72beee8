/*
 * Receives what a CmsQueryHolder delegates: unmatched responses, row gestures, row colour
 * definitions, manual refreshes and menu picks; setHolder links the owner.
 */
package com.elrotro.view.trade.stock.table;

import android.view.View;

import com.elrotro.oper.base.IResponse;

public interface ITradeQueryHolderListener {

	void dealResponse(IResponse response);

	void rowHold(View view, int position);

	void rowTapClick(View view, int position);

	float getRowColorDef(int position);

	void doFresh();

	void onClickContextMenu(String[] menu, int row, int which);

	void setHolder(CmsQueryHolder holder);
}
