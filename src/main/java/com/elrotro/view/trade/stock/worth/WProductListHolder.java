/*
 * All listing behaviour comes from CmsQueryHolder; this holder only sets its label and the query
 * type it sends.
 */
package com.elrotro.view.trade.stock.worth;

import android.content.Context;

import com.elrotro.oper.trade.Ask;
import com.elrotro.view.trade.stock.table.CmsQueryHolder;

/**
 * Lists the wealth products (query 160); tapping a row is left to the holder listener, which
 * opens the contract or declaration signing page.
 */
public class WProductListHolder extends CmsQueryHolder {

	public WProductListHolder(Context context) {
		super(context);
		setLabel("理财产品列表");
		setQueryType(Ask.TradeQueryAsk.QueryType.WQProductList);
	}
}
