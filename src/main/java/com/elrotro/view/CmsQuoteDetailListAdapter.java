/*
 * Lays out rows of quote detail for a ListView in one of three modes: five-level bid/ask rows, a
 * compact trade-by-trade list, or a full trade-by-trade list. Callers pass each row as a string
 * map keyed "left", "mid", "right" and, in the trade modes, "bs". They also pass the previous
 * close through setListData, which swaps in the rows and refreshes the list. getView inflates one
 * of two layouts, caches its text views in a holder, colors the mid price against the previous
 * close and marks the buy/sell side. TotalHeight gives the row count times the row height.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.system.tools.CmsBaseTools;

import java.util.List;
import java.util.Map;

/**
 * 报价详细数据Adapter  （买卖5档|分笔）
 */
public class CmsQuoteDetailListAdapter extends BaseAdapter {
	/**
	 * Modes passed to the constructor. Only TYPE_DETAIL uses the min_detail_list layout, with a
	 * fourth column for the buy/sell flag; the other two modes share min_detail_list_min.
	 */
	public static final int TYPE_FIVE = 0;
	public static final int TYPE_DETAIL_MIN = 1;
	public static final int TYPE_DETAIL = 2;
	
	private Context context;
	private List<Map<String, String>> rows; 
	private LayoutInflater inflater = null;
	private int mode = TYPE_FIVE;
	
	private float prePrice;  /// 昨收价，用于比较当前行情的价格高低
	
	/**
	 * Row height in pixels forced onto five-level rows. It starts at 40, but setItemHeight never
	 * stores less than 50.
	 */
	private int itemHeight = 40;
	
	/**
	 * Text size read from the mid column of the first inflated row, then reused as the base size
	 * for adaptText on every later row.
	 */
	private float textSize;

	public CmsQuoteDetailListAdapter(Context context, List<Map<String, String>> listData, int type) {
		this.context = context;
		mode= type;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		rows = listData; 
	}
	
	/**
	 * Clamps to a minimum of 50: setItemHeight(30) stores 50 and setItemHeight(72) stores 72. It
	 * does not refresh the list itself.
	 */
	public void setItemHeight(int height) {
		if(height < 50)
			itemHeight = 50;
		else
			itemHeight = height;
	}
	
	public int getItemHeight() {
		return itemHeight;
	}
	
	/**
	 * Example: five rows at height 50 give 250.
	 */
	public int TotalHeight() {
		return (getCount() * itemHeight );
	}
	
	/**
	 * nPre is stored with the rows because getView colors each row's mid price against it.
	 */
	public void setListData(List<Map<String, String>> listData , float nPre) {
		prePrice = nPre;
		rows = listData;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (rows == null) ? 0 : rows.size();
	}

	@Override
	public Object getItem(int arg0) {
		return (rows == null) ? null : rows.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		CmsQuoteDetailViewHolder holder;
        
        if (convertView == null) {
        	holder = new CmsQuoteDetailViewHolder();
        	if (mode == TYPE_DETAIL){
        		convertView = inflater.inflate(R.layout.min_detail_list, null); 
        	}
        	else{
        		convertView = inflater.inflate(R.layout.min_detail_list_min, null); 
        	}
        	holder.leftText = (TextView) convertView.findViewById(R.id.left);
        	holder.midText = (TextView) convertView.findViewById(R.id.mid);
        	holder.rightText = (TextView) convertView.findViewById(R.id.right);
        	holder.right1Text = (TextView) convertView.findViewById(R.id.right1);
        	holder.span = convertView.findViewById(R.id.span1);
        	
        	textSize = holder.midText.getTextSize();
        	
        	convertView.setTag(holder);
        } else {
        	holder = (CmsQuoteDetailViewHolder) convertView.getTag();
        }
        
        // Only five-level rows are forced to itemHeight, set through the left column's layout
        // params.
        if(mode == TYPE_FIVE)
        {
        	ViewGroup.LayoutParams p = holder.leftText.getLayoutParams();
        	p.height = itemHeight;
        	holder.leftText.setLayoutParams(p);
        }
        
        Map<String, String> row = (Map<String, String>)getItem(position);
        
        if (row != null) {
        	holder.leftText.setText(row.get("left"));

        	// Both columns are fitted by UtilTools.adaptText using 65 and the cached base text
        	// size.
        	UtilTools.adaptText(holder.midText, row.get("mid"), 65, textSize);
        	UtilTools.adaptText(holder.rightText, row.get("right"), 65, textSize);
    		// The parsed mid price is compared exactly with the previous close. With prePrice
    		// 10.50, "10.60" shows red, "10.40" shows green and "10.50" shows white.
    		float newPrice = CmsBaseTools.parseFloat(row.get("mid")); 
        	if (newPrice == prePrice)
        		holder.midText.setTextColor(Color.WHITE);
        	else
        		holder.midText.setTextColor(newPrice - prePrice > 0 ? Color.RED : Color.GREEN);
        	
        	if (mode != TYPE_FIVE)
        	{
        		String bs = row.get("bs");
        		
        		// A "B" flag turns the text red, and any other value, including a missing flag,
        		// turns it green. The compact mode colors the right column, while the full mode
        		// colors the fourth column and also shows the flag text there.
        		if (mode == TYPE_DETAIL_MIN) {
        			holder.rightText.setTextColor(bs != null && bs.equals("B") ? Color.RED : Color.GREEN);
        		} else {
        			holder.right1Text.setTextColor(bs != null && bs.equals("B") ?  Color.RED : Color.GREEN);
                	holder.right1Text.setText(bs);
        		}
        	}
        }else{         	
        	// A null row shows dashes in white, so a recycled view drops the previous row's left,
        	// mid and right values and their colors.
        	holder.leftText.setText("-");   
        	UtilTools.adaptText(holder.midText, "-", 65, textSize);        	
        	UtilTools.adaptText(holder.rightText, "-", 65, textSize);
        	
        	holder.midText.setTextColor(Color.WHITE);
        	holder.rightText.setTextColor(Color.WHITE);
        }
        
        if (holder.span != null)
        {
        	// span1 is visible only on the row at index 4 in five-level mode and is hidden
        	// everywhere else, because a recycled view may carry either state. Layouts without
        	// span1 skip this step.
        	if (mode == TYPE_FIVE && position == 4)
        		holder.span.setVisibility(View.VISIBLE);
        	else
        		holder.span.setVisibility(View.GONE);
        }
		
		return convertView;
	}

    /**
     * Stored as the row view's tag so findViewById runs only when a view is first inflated.
     */
    private class CmsQuoteDetailViewHolder {
        TextView leftText;
        TextView midText;
        TextView rightText;
        TextView right1Text;
        View span;
    }
}
