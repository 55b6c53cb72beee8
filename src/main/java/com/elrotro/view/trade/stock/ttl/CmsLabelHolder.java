/*
 * A control whose view is a single TextView showing a settable string. setText keeps the text and
 * updates the view only if it already exists. getView builds the TextView on its first call with
 * the stored text, so text set earlier still appears.
 */
package com.elrotro.view.trade.stock.ttl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.view.trade.ICmsTradeControl;

public class CmsLabelHolder extends ICmsTradeControl {
	private TextView textView;
	private String text = "";
	
	public CmsLabelHolder(Context c) {
		super(c);
	}

	public CmsLabelHolder setText(String text){
		this.text = text;
		if(textView!=null){
			textView.setText(text);
		}
		// Returns this so calls can be chained.
		return this;
	}
	
	@Override
	public View getView() {
		if(textView == null){
			textView = new TextView(m_Context);
			textView.setBackgroundColor(m_Context.getResources().getColor(R.color.trade_page_bg));
			textView.setTextSize(14);
			textView.setText(text);
			textView.setTextColor(m_Context.getResources().getColor(R.color.text_color));
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			textView.setPadding(5, 10, 5, 10);
			
			textView.setLayoutParams(lp);
		}
		return textView;
	}

}
