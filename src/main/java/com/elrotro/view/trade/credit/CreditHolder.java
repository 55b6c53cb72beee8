/*
 * Base for credit trade controls that also keeps the supplied account as a CreditAccount, while
 * the superclass still receives every account.
 */
package com.elrotro.view.trade.credit;

import android.content.Context;

import com.elrotro.oper.trade.mode.CreditAccount;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.view.trade.ICmsTradeControl;

public abstract class CreditHolder extends ICmsTradeControl {
	protected CreditAccount mCreditAccount;

	public CreditHolder(Context context) {
		super(context);
	}
	
	@Override
	public ICmsTradeControl setAccount(IAccount account) {
		// Other account types leave mCreditAccount unchanged.
		if (account instanceof CreditAccount) {
			mCreditAccount = (CreditAccount) account;
		}
		return super.setAccount(account);
	}
}
