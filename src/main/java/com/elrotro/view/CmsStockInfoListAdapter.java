/*
 * Shows a list of news items (InfoDetail), each as a title and a time, in one of two layouts
 * chosen by type. Type 1 uses min_mine_list and numbers the titles from 1; any other type uses
 * singleinfo_list with bare titles. Items come from setinfos, which replaces the list and
 * refreshes it, or from addInfo, which appends.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotro.R;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.system.tool.Log;

import java.util.ArrayList;

public class CmsStockInfoListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater = null;
	// 资讯数据List
	private ArrayList<InfoDetail> infos = null;
	private int type = 0;

	public CmsStockInfoListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public CmsStockInfoListAdapter(Context context, int type) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.type = type;
	}
	
	public int getCount() {
		return (infos != null) ? infos.size() : 0;
	}

	public Object getItem(int arg0) {
		return (infos != null) ? infos.get(arg0) : null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int arg0, View convertView, ViewGroup arg2) {
		InfoDetail row = (InfoDetail) getItem(arg0);
		ListViewHolder holder;

		if (convertView == null) {
			holder = new ListViewHolder();
			// In type 1, rows whose 1-based number is even (positions 1, 3, ...) get a white
			// background. This runs only when a view is first inflated, so a recycled view keeps
			// the background it was inflated with.
			if (type == 1) {
				convertView = inflater.inflate(R.layout.min_mine_list, null);
				holder.txtSingleTitle = (TextView) convertView
						.findViewById(R.id.mineTitle);
				holder.txtSingleDate = (TextView) convertView.findViewById(R.id.mineDate);
				LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.mineinfoitem);
				if ((arg0 +1)%2==0) {
					layout.setBackgroundColor(Color.WHITE);
				}
				convertView.setTag(holder);
			}else{
				convertView = inflater.inflate(R.layout.singleinfo_list, null);
				holder.txtSingleTitle = (TextView) convertView
						.findViewById(R.id.singlestockTitle);
				holder.txtSingleDate = (TextView) convertView.findViewById(R.id.singlestockDate);
				convertView.setTag(holder);
			}
			
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}

		if (type == 1) {
			// Example: position 0 with the title "Market" shows "1.Market".
			holder.txtSingleTitle.setText((arg0+1)+"."+row.title);
			holder.txtSingleDate.setText(row.time);
		}else {
			holder.txtSingleTitle.setText(row.title);
			holder.txtSingleDate.setText(row.time);
		}

		return convertView;
	}
	
	public ArrayList<InfoDetail> getInfos() {
		return infos;
	}
	
	public void setinfos(ArrayList<InfoDetail> infos) {
		this.infos = infos;
		notifyDataSetChanged();
	}
	
	/**
	 * Creates the list on first use but does not call notifyDataSetChanged, so the caller must do
	 * that for new items to appear.
	 */
	public void addInfo(InfoDetail info){
		if (infos == null) {
			infos = new ArrayList<InfoDetail>();
		}
		infos.add(info);
	}
	
    // ListView ViewHolder
    public class ListViewHolder {
        public TextView txtSingleTitle;
        public TextView txtSingleDate;
    }
    
    // 列表项点击监听
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        // Marks the clicked view as selected and logs the click.
        public void onClick(View v) {
        	v.setSelected(true);
        	Log.v("listview","listview item onclick..");
        	Toast.makeText(context, "个股资讯被点击", Toast.LENGTH_SHORT);
        }
    };
}
