/*
 * Feeds stock search results to a list inside the search page activity, which the constructor
 * requires as its context. Each row shows a name and a code, plus a button that adds the stock to
 * the app's own list or removes it from there. That button toggles the item's b_istock flag and
 * the button image. Tapping the row body opens the quote chart page for that stock with the whole
 * result list attached, then closes the search page. setItems swaps in the results and refreshes
 * the list.
 */
package com.elrotro.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsStockSearchPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.system.tools.CmsDipSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CmsSearchAdapter extends BaseAdapter {

	private ArrayList<CmsStockSearchPage.searchItem> items = null;
	private Context context;
	private LayoutInflater inflater = null;
	private CmsStockSearchPage page;
	private static int itemMinHeight = 40;
	
	public CmsSearchAdapter(Context context) {
		// The context is cast to CmsStockSearchPage, so any other context fails here with a
		// ClassCastException.
		page = (CmsStockSearchPage) context;
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the search item.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		CmsSearchViewHolder holder;
        
        if (convertView == null) {
        	holder = new CmsSearchViewHolder();
        	convertView = inflater.inflate(R.layout.list_stocksearch_item, null);
        	// The minimum height is itemMinHeight dp, converted by CmsDipSize.dip2px using the
        	// display density.
        	convertView.setMinimumHeight(CmsDipSize.dip2px(context.getResources().getDisplayMetrics().density, itemMinHeight));
        	holder.addDelButton = (Button)convertView.findViewById(R.id.list_stocksearch_item_btn1);
        	holder.nameText = (TextView) convertView.findViewById(R.id.list_stocksearch_item_text1);
        	holder.codeText = (TextView) convertView.findViewById(R.id.list_stocksearch_item_text2);
        	holder.clicker = (LinearLayout)convertView.findViewById(R.id.list_stocksearch_item_clicker);
        } else {
        	holder = (CmsSearchViewHolder) convertView.getTag();
        }
        
        // Reads items directly. getCount returns 0 while items is null, so the list asks for no
        // rows then.
        CmsStockSearchPage.searchItem item = items.get(arg0);
        
        holder.codeText.setText(item.code);
        holder.nameText.setText(item.name);
        holder.item = item;
        
        if (item.b_istock)
        	holder.addDelButton.setBackgroundResource(R.drawable.stock_del);
        else
        	holder.addDelButton.setBackgroundResource(R.drawable.stock_add);
        
        // The tag is set on every bind, and both clickable views carry the holder. Their listeners
        // therefore read the item bound now, not the one bound when the view was created.
        convertView.setTag(holder);
        holder.addDelButton.setTag(holder);
        holder.addDelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ElroTroApp app = (ElroTroApp)context.getApplicationContext();
        		CmsSearchViewHolder temp = (CmsSearchViewHolder) v.getTag();
        		mode.Stock stock = new mode.Stock();
        		stock.code = temp.item.code;
        		stock.setMarket(temp.item.market);
        		// b_istock tells whether the stock is already in the own list. True removes it and
        		// shows the add image, false adds it and shows the delete image. The flag is then
        		// flipped, so the next tap does the opposite.
        		if (temp.item.b_istock) 
        		{
        			app.delOwnStock(stock);
        			((Button)v).setBackgroundResource(R.drawable.stock_add);
        		}
				else
				{
					app.addOwnStock(stock);
					((Button)v).setBackgroundResource(R.drawable.stock_del);
				}
				
				temp.item.b_istock = !temp.item.b_istock; 
			}
		});
        
        holder.clicker.setTag(holder);
        holder.clicker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CmsSearchViewHolder holder = (CmsSearchViewHolder) v.getTag();
        		mode.Stock stock = new mode.Stock();
        		stock.code = holder.item.code;
        		stock.setMarket(holder.item.market);
        		stock.getMarket();
        		// The chart page receives the code, the market, type 0, and a serializable list
        		// holding the code and market of every search result, in result order.
        		Intent intent = new Intent();
        		intent.putExtra("code", stock.code);
        		intent.putExtra("market", stock.getMarket());
        		intent.putExtra("type", 0);
        		
        		List<mode.StockSerializable> arr = new ArrayList<mode.StockSerializable>();
        		if(items!=null){
	        		for(int i=0;i<items.size();i++){
	        			mode.StockSerializable ss = new mode.StockSerializable();
	        			ss.code = items.get(i).code;
	        			ss.market = items.get(i).market;
	        			arr.add(ss);
	        		}
        		}
        		intent.putExtra("stocklist", (Serializable)arr);
        		// The search page closes right after the chart page is created.
        		CmsWndFactory.createPage(context, intent, CmsPageManager.CmsSinglePage.Cms_Page_QuoteChart, 0, 0);
        		page.Close();
			}
		});
        
		return convertView;
	}

	public ArrayList<CmsStockSearchPage.searchItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<CmsStockSearchPage.searchItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	private static class  CmsSearchViewHolder {
        Button addDelButton;
        TextView nameText;
        TextView codeText;
        LinearLayout clicker;
        
        CmsStockSearchPage.searchItem item;
	}
}
