/*
 * Sets a label only and turns refreshing off. getView hands out one empty View, created on the
 * first call and reused afterwards.
 */
package com.elrotro.view.trade.stock.worth;

import android.content.Context;
import android.view.View;

import com.elrotro.view.trade.stock.CmsTradeHolder;

/**
 * 理财签约资产管理 (action 12566). No menu leads here and no request exists for it yet, so the
 * page is blank.
 */
public class WDepositSetHolder extends CmsTradeHolder {

	private View rootView;

	public WDepositSetHolder(Context context) {
		super(context);
		setLabel("理财签约资产管理");
		setIsNeedFresh(false);
	}

	@Override
	public View getView() {
		if (rootView == null)
			rootView = new View(m_Context);
		return rootView;
	}
}
