/*
 * Base for trade screens that keeps a TradeAccount-typed reference to the account.
 */
package com.elrotro.view.trade.stock;

import android.content.Context;

import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.view.trade.ICmsTradeControl;

public abstract class CmsTradeHolder extends ICmsTradeControl {

	protected TradeAccount mStockAccount;

	public CmsTradeHolder(Context context) {
		super(context);
	}
	@Override
	public ICmsTradeControl setAccount(IAccount account){
		// Accounts of another type leave mStockAccount at its previous value; the base setAccount
		// runs in every case.
		if(account instanceof TradeAccount){
			mStockAccount = (TradeAccount)account;
		}
		return super.setAccount(account);
	}

	@Override
	protected void logOut() {
		super.logOut();
	}
}
