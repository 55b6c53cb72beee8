/*
 * Product-specific contract signing screen that reuses the parent signing flow. It sets its own
 * labels and takes its mode from the account's product mode. It asks for a risk confirmation
 * before running the parent sign, and goes back once signing succeeds.
 */
package com.elrotro.view.trade.stock.dkb;

import android.content.Context;

import com.elrotro.oper.base.IAction;
import com.elrotro.oper.trade.mode.ProductMode;

public class CompactSignHolder extends com.elrotro.view.trade.stock.CompactSignHolder {

	public CompactSignHolder(Context context) {
		super(context);
		setParentLabel("多空宝");
		setLabel("合同签署");
	}

	@Override
	protected void signedSuccess() {
		hideProgressMsg();
		back();
	}

	@Override
	protected ProductMode getProductMode() {
		return mStockAccount.getDkbMode(getModeAction());
	}

	@Override
	protected void sign() {
		showMsg("本产品属于高风险产品," +
				"存在本金亏损风险，详阅合同及风险揭示书，请确认是否签署本产品合同?", "确定",
				"取消", new IAction() {
					public void onSignConfirmed(Boolean flag) {
						if (flag) {
							// Only the confirm choice (true) continues to the parent signing;
							// cancelling does nothing further.
							CompactSignHolder.super.sign();
						}
					}

					@Override
					public void done(Object arg) {
						onSignConfirmed((Boolean) arg);
					}
				});
	}
}
