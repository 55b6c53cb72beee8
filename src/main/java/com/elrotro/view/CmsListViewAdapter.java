/*
 * Adapter that shows a list of InfoDetail titles and times in one of three row layouts, picked
 * once per instance by viewType. getView reuses rows through a ListViewHolder stored as the view
 * tag. For types 1 and 2 it colors even and odd rows differently. For type 1 it splits a long
 * title over two text views by measuring its width against a limit that setWidth sets.
 */
package com.elrotro.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.system.tool.Log;

import java.util.ArrayList;

public class CmsListViewAdapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater inflater = null;
	int width;
	private ArrayList<InfoDetail> infos = null;
	public class ListViewHolder
	{
		public TextView	txtSingleTitle;
		public TextView txtSingleTitle1;
		public TextView txtSingleDate;
		public LinearLayout viewbg;
	}

	private int	viewType = 0;	// 0 个股资讯 1 个人资讯 2 最新资讯,

	public CmsListViewAdapter(Context context)
	{

		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public CmsListViewAdapter(Context context,int viewType)
	{

		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.viewType = viewType;
	}

	public void setWidth(int newWidth){
		// The limit is 395/480 of the given width, using integer math. For example, 480 gives 395
		// and 720 gives 592.
		width = newWidth * 395 / 480;
	}

	@Override
	public int getCount()
	{
		// Without a list the adapter reports zero rows, so getView is never asked for an item.
		return this.infos != null ? this.infos.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return this.infos != null ? this.infos.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ListViewHolder holder = null;
		InfoDetail info = (InfoDetail) this.getItem(position);
		// viewType never changes after construction, so a recycled row always has the layout and
		// holder this instance created.
		if (convertView == null)
		{
			holder = new ListViewHolder();
			if (viewType == 1) {
				convertView = inflater.inflate(R.layout.min_mine_list,null);
				holder.txtSingleTitle =  (TextView) convertView.findViewById(R.id.mineTitle);
				holder.txtSingleTitle1 = (TextView) convertView.findViewById(R.id.mineTitle1);
				holder.txtSingleDate = (TextView) convertView.findViewById(R.id.mineDate);
				holder.viewbg =  (LinearLayout) convertView.findViewById(R.id.mineinfoitem);
				convertView.setTag(holder);
			} else if (viewType == 2){
				convertView = inflater.inflate(R.layout.latestnewspage,null);
				holder.txtSingleTitle = (TextView) convertView.findViewById(R.id.latestTitle);
				holder.txtSingleDate = (TextView) convertView.findViewById(R.id.latestDate);
				holder.viewbg =  (LinearLayout) convertView.findViewById(R.id.lastnewlinear);
				convertView.setTag(holder);
			}else
			{
				convertView = inflater.inflate(R.layout.singleinfo_list,null);
				holder.txtSingleTitle = (TextView) convertView.findViewById(R.id.singlestockTitle);
				holder.txtSingleDate = (TextView) convertView.findViewById(R.id.singlestockDate);
				convertView.setTag(holder);
			}

		}
		else
		{
			holder = (ListViewHolder) convertView.getTag();
		}
		// Only layouts 1 and 2 fill viewbg, hence the viewType check. Position 0 counts as odd
		// (0+1=1) and gets table_cell_odd.
		if((position+1)%2==0&&viewType!=0){
			holder.viewbg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.table_cell_even));
		}
		if((position+1)%2==1&&viewType!=0){
			holder.viewbg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.table_cell_odd));
		}

		if (viewType == 1) {
			TextPaint paint = holder.txtSingleTitle.getPaint();
			String temp = info.title;
			String title =  UtilTools.ToDBC(info.title);
			Log.v("xxxx", "txtSingleTitle 的宽度:"+holder.txtSingleTitle.getWidth());
			//替换英文字符为半角字符（计算单字符宽度有问题）

			int count = title.length();
			int max = (int) android.text.Layout.getDesiredWidth(title, 0, count, paint);
			int maxSimple = (int) android.text.Layout.getDesiredWidth("望", 0, 1, paint);
			// A title is split only when it is wider than the limit minus the width of one wide
			// character, as measured with "望".
			if (max > width-maxSimple) {
				//预测如果过多，进行预判断...
				int subCount = width / (max / count);
				int b = (int) android.text.Layout.getDesiredWidth(title, 0, subCount - 1, paint);
				while (b > width || subCount >= count) {
					subCount = subCount / 2;
					b = (int) android.text.Layout.getDesiredWidth(title, 0, subCount, paint);
				}

				for (int i = subCount-1; i < count; i++)
				{
					int a = (int) android.text.Layout.getDesiredWidth(title, 0, i, paint);
					b = (int) android.text.Layout.getDesiredWidth(title, 0, i + 1, paint);
					// i is the first count whose prefix fits while one more character does not.
					// The first line then takes i-1 characters and the second line the rest. For
					// example, 19 characters measuring 380 and 20 measuring 400 with limit 395
					// split after 18.
					if (a <= width && b > width) {
						holder.txtSingleTitle.setText(title.substring(0, i - 1).toString());
						holder.txtSingleTitle1.setText(title.substring(i - 1).toString());
						break;
					} else if (i == count - 1) {
						holder.txtSingleTitle.setText(title.substring(0, i).toString());
						holder.txtSingleTitle1.setText(title.substring(i).toString());
					}
				}
			}else{
				holder.txtSingleTitle.setText(title);
				holder.txtSingleTitle1.setText("");
			}
		} else {
			holder.txtSingleTitle.setText(info.title);
		}
		holder.txtSingleDate.setText(info.time);

		return convertView;

	}


	public ArrayList<InfoDetail> getInfos()
	{
		return this.infos;
	}

	public void setinfos(ArrayList<InfoDetail> infos)
	{
		// The given list is stored as is and the list view is notified to redraw.
		this.infos = infos;
		notifyDataSetChanged();
	}

	public void addInfo(InfoDetail info)
	{

		if (this.infos == null)
		{
			this.infos =  new ArrayList<InfoDetail>();
		}
		// Unlike setinfos, this does not call notifyDataSetChanged, so the caller must do so for
		// the new row to appear.
		this.infos.add(info);
	}

}
