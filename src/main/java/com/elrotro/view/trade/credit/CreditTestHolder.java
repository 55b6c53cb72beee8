/*
 * Trade control that only shows a fixed inflated layout. ensureView builds it on the first getView
 * call, and later calls return that same view.
 */
package com.elrotro.view.trade.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elrotro.R;

public class CreditTestHolder extends CreditHolder {
	View contentView;

	public CreditTestHolder(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		ensureView();
		return contentView;
	}

	private void ensureView() {
		if (contentView == null) {

			LayoutInflater inflater = LayoutInflater.from(m_Context);
			contentView = inflater.inflate(R.layout.trade_quote_5, null, true);
		}
	}
}
