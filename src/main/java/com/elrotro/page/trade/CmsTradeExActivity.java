/*
 * Multi-account trade page inside the main frame that keeps the base class's All filter and builds
 * a plain CmsTradeHomeView, with a null third argument, for each account or for the account-less
 * default.
 */
package com.elrotro.page.trade;

import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.trade.base.MutilAccountBaseActivity;
import com.elrotro.view.trade.page.CmsTradeHomeView;

public class CmsTradeExActivity extends MutilAccountBaseActivity {

	@Override
	protected CmsTradeHomeView createHomeView(IAccount account) {
		CmsTradeHomeView view = new CmsTradeHomeView(this, this, null, getITradeStateListener());
		view.setViewChangeListener(getViewChangeListener());
		view.setAccount(account);
		view.onCreate(getIntent());
		return view;
	}

}
