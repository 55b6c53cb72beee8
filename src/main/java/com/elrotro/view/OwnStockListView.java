/*
 * Renders the fixed left cell of each row in a stock list: a name above a code, plus a marker view
 * that appears only for codes the caller's map counts as held. createLeftView inflates the cell
 * once and caches its child views in an OwnStockLeftHolder tag. assignedLeftView later fills that
 * holder from a StockInfo. setMineInfo swaps the map and reloads, so every marker is recomputed.
 */
package com.elrotro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.oper.quote.mode;
import com.elrotro.system.tools.CmsDipSize;

import java.util.HashMap;

public class OwnStockListView extends CmsIStockListView {

	HashMap<String, Integer> mineInfo;
	public OwnStockListView(Context context) {
		super(context);
		initFields();
	}
	private void initFields()
	{
		// Width in dip for the left cell; createLeftView converts it to pixels with the inherited
		// density, together with a 45 dip height and a 5 dip left margin.
		headerLeftWidth = 80;
		mineInfo = new HashMap<String, Integer>();
	}
	public OwnStockListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initFields();
	}
	public OwnStockListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initFields();
	}
	
	
	/**
	 * Replaces the map by reference and reloads, so the markers reflect the new map at once.
	 */
	public void setMineInfo(HashMap<String, Integer> mineInfo) {
		this.mineInfo = mineInfo;
		this.reloadData();
	}
	@Override
	protected View createLeftView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CmsDipSize.dip2px(density,
				headerLeftWidth),
				CmsDipSize.dip2px(density, 45));
		lp.leftMargin = CmsDipSize.dip2px(density, 5);
		LayoutInflater layoutInflator = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflator.inflate(R.layout.item_ownstock_left,
				null, true);
		OwnStockLeftHolder sh = new OwnStockLeftHolder();
		sh.nameTv = (TextView)view.findViewById(R.id.upText);
		sh.codeTv = (TextView)view.findViewById(R.id.downText);
		sh.mineTip = view.findViewById(R.id.mineinfoitem);
		view.setLayoutParams(lp);
		view.setTag(sh);
		return view;
	}
	

	private android.view.View.OnClickListener clickListener;
	
	
	/**
	 * Creates one listener on first use and reuses it afterwards; it forwards to the protected
	 * onClick, so an override of onClick receives every click.
	 */
	private android.view.View.OnClickListener getOnClickListener() {
		if (clickListener == null) {
			clickListener = new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OwnStockListView.this.onClick(v);
				}
			};
		}
		return clickListener;
	}

	protected void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
	@Override
	protected void assignedLeftView(View l, mode.StockInfo data) {
		// A tag of another type leaves the view untouched; null data clears both texts and hides
		// the marker.
		if (l.getTag() instanceof OwnStockLeftHolder) {
			OwnStockLeftHolder sh = (OwnStockLeftHolder) l.getTag();
			sh.nameTv.setText(data == null ? ""
					: data.name);
			sh.codeTv.setText(data == null ? ""
					: data.code);
			sh.mineTip.setVisibility(data == null ? View.GONE
					: this.isInMine(data.code) ? View.VISIBLE : View.GONE);
		}
		
	}
	
	/**
	 * True only when the map exists, holds the code and maps it to a count above zero: with
	 * {"A"=2} code A shows the marker, and with {"A"=0} the marker stays hidden.
	 */
	private boolean isInMine(String key){
		return mineInfo != null && mineInfo.containsKey(key) ? mineInfo.get(key) > 0 : false;
	}

	public static class OwnStockLeftHolder extends QuoteListLeftHolder
	{
		public View mineTip;
	}

}
