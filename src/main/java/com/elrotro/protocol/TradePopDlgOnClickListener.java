/*
 * Click callback for a trade popup dialog item, given the view and an int state.
 */
package com.elrotro.protocol;

import android.view.View;

public interface TradePopDlgOnClickListener{

	public void ItemOnClick(View v,int state);
	
}
