/*
 * Trade page shown outside the main frame that builds a CmsTradeTrustHomeView in the Quick trust
 * state for each account, wires it to the out-of-frame base's listeners and starts it with the
 * launching intent.
 */
package com.elrotro.page.trade;

import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.trade.base.MutilAccountOutofFrameActivity;
import com.elrotro.view.trade.page.CmsTradeHomeView;
import com.elrotro.view.trade.page.CmsTradeTrustHomeView;

public class CmsTradeQuickExActivity extends MutilAccountOutofFrameActivity {

	@Override
	protected CmsTradeHomeView createHomeView(IAccount account) {
		CmsTradeHomeView view = new CmsTradeTrustHomeView(this, this, getITradeStateListener(), CmsTradeTrustHomeView.TrustState.Quick);
		view.setAccount(account);
		view.setViewChangeListener(getIViewChangeListener());
		view.onCreate(getIntent());
		return view;
	}

}
