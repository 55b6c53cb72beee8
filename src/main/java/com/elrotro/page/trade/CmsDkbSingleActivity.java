/*
 * Single-account trade page limited to normal accounts, whose home view is a CmsDkbOperHolder. It
 * keeps the latest intent so that a holder created later starts from it, and it forwards each new
 * intent to the holder once one exists. onCreate stores the intent before calling super, so
 * createHomeView can use it even if the base class builds the view during its own onCreate.
 */
package com.elrotro.page.trade;

import android.content.Intent;
import android.os.Bundle;

import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.trade.base.IAccountFliter;
import com.elrotro.page.trade.base.SingleAccountBaseActivity;
import com.elrotro.view.trade.page.CmsDkbOperHolder;
import com.elrotro.view.trade.page.CmsTradeHomeView;

public class CmsDkbSingleActivity extends SingleAccountBaseActivity {
	private Intent currentIntent;
	private CmsDkbOperHolder operHolder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		currentIntent = getIntent();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (operHolder != null) {
			operHolder.onNewIntent(intent);
		}
		currentIntent = intent;
	}

	@Override
	protected CmsTradeHomeView createHomeView(IAccount account) {
		CmsDkbOperHolder cmsDkbOperHolder = new CmsDkbOperHolder(this, this, this, getITradeStateListener());
		cmsDkbOperHolder.setViewChangeListener(getViewChangeListener());
		cmsDkbOperHolder.setAccount(account);
		cmsDkbOperHolder.onCreate(currentIntent);
		operHolder = cmsDkbOperHolder;
		return operHolder;
	}

	@Override
	protected int accountFliter() {
		return IAccountFliter.Normal;
	}

}
