/*
 * Trade home page hosted by the in-frame multi-account base and limited to normal accounts. Each
 * home view it creates is a CmsDkbHomeView that uses this page's trade-state and view-change
 * listeners and is started with the launching intent.
 */
package com.elrotro.page.trade;

import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.trade.base.IAccountFliter;
import com.elrotro.page.trade.base.MutilAccountBaseActivity;
import com.elrotro.view.trade.page.CmsDkbHomeView;
import com.elrotro.view.trade.page.CmsTradeHomeView;

public class CmsDkbHomeActivity extends MutilAccountBaseActivity {

	@Override
	protected int accountFliter() {
		return IAccountFliter.Normal;
	}

	@Override
	protected CmsTradeHomeView createHomeView(IAccount account) {
		CmsTradeHomeView view = new CmsDkbHomeView(this, this, this, getITradeStateListener());
		view.setViewChangeListener(getViewChangeListener());
		view.setAccount(account);
		view.onCreate(getIntent());
		return view;
	}

}
