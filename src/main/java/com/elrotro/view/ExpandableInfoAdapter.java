/*
 * Supplies an expandable list with InfoColumn groups and InfoDetail children, where
 * children.get(i) holds the rows of groups.get(i). A group row shows the column title, the count
 * of its infos and an arrow chosen by the expanded state. A child row shows the detail time and a
 * title that is split over two TextViews when it is wider than columnWidth. Both kinds of row
 * reuse inflated views through holders kept in the view tag, and children alternate between the
 * odd and even cell backgrounds. getGenericView builds a standalone child-style row from plain
 * strings, with the same split and background rules.
 */
package com.elrotro.view;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.info.mode.InfoColumn;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.system.tool.Log;

import java.util.List;

public class ExpandableInfoAdapter extends BaseExpandableListAdapter {
	LayoutInflater inflater;
	Activity activity;
	List<InfoColumn> groups; // group items
	List<List<InfoDetail>> children;// child item
	Context context;
	/**
	 * The pixel width a title line may take; it is 0 after the first constructor, which turns off
	 * splitting in getChildView and getGenericView.
	 */
	int columnWidth;

	public ExpandableInfoAdapter(Activity act, List<InfoColumn> grouplist, List<List<InfoDetail>> childlist) {
		super();
		this.activity = act;
		this.groups = grouplist;
		this.children = childlist;
		context = act;
		inflater = LayoutInflater.from(context);

	}

	public ExpandableInfoAdapter(Activity act, List<InfoColumn> grouplist, List<List<InfoDetail>> childlist,
			int screenWidth) {
		super();
		this.activity = act;
		this.groups = grouplist;
		this.children = childlist;
		context = act;
		inflater = LayoutInflater.from(context);
		// Title lines get 221/240 of the screen width; for example, 480 px gives 442 px.
		this.columnWidth = (screenWidth) * 221 / 240;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		InfoDetail detail = children.get(groupPosition).get(childPosition);
		childViewHolder childHolder;
		if (convertView == null) {
			childHolder = new childViewHolder();
			// A holder is created only for a freshly inflated view; a recycled view returns its
			// holder from the tag.
			convertView = inflater.inflate(com.elrotro.R.layout.childpage, null);
			childHolder.txtTitle = (TextView) convertView.findViewById(R.id.childtitle);// 第一行显示
			childHolder.txtTitle1 = (TextView) convertView.findViewById(R.id.childtitle1);// 第二行显示
			childHolder.txtDate = (TextView) convertView.findViewById(R.id.childdate);
			childHolder.layout = (LinearLayout) convertView.findViewById(R.id.expandchild);
			convertView.setTag(childHolder);
		} else {
			childHolder = (childViewHolder) convertView.getTag();
		}
		// 初始化子项
		childHolder.txtDate.setText(detail.time);
		// Both title lines are cleared because a recycled view may still show an earlier title.
		childHolder.txtTitle.setText("");
		childHolder.txtTitle1.setText("");
		TextPaint tp = childHolder.txtTitle.getPaint();// 获取子项中textview
		String title = detail.title;// 原子项名称
		String titleDBC = UtilTools.ToDBC(detail.title);// 转成半角的子项名称参数
		int dbcLength = titleDBC.length();// 半角计数
		int desiredwidthN = (int) Layout.getDesiredWidth(titleDBC, 0, dbcLength, tp);// 计算相应的显示宽度
		int desiredwidthR = (int) Layout.getDesiredWidth("望", 0, 1, tp);
		// The margin subtracted from columnWidth is the measured width of one full-width
		// character.
		if (columnWidth > 0 && desiredwidthN > columnWidth - desiredwidthR)// 判断长度，因为在textview使用省略号策略必须判断最后一个字是不是满的，不利空间很多
		{
			// The first guess at characters per line is columnWidth divided by the average
			// character width; for example, 442 px over a 40-character title measuring 800 px
			// gives 442 / 20 = 22.
			int toshowLength = (int) (this.columnWidth / (desiredwidthN * 1.0 / dbcLength));// 估算原字母与象素控制比例，算出可显示的字符数
			Log.d("info-xxx", toshowLength + "=" + this.columnWidth + "/(" + desiredwidthN + "/" + dbcLength + ")");
			android.util.Log.d("info-xxx", titleDBC);
			desiredwidthN = (int) Layout.getDesiredWidth(titleDBC, 0, toshowLength - 1, tp);
			// The guess is halved while it is still too wide or covers the whole title, so the
			// scan below starts short of the break point.
			while (desiredwidthN > this.columnWidth || toshowLength >= dbcLength) {
				toshowLength = toshowLength / 2;
				desiredwidthN = (int) Layout.getDesiredWidth(titleDBC, 0, toshowLength, tp);
			}// 经过上一步的字符数，得到的宽度还大，将参数变小两倍
			// Scans forward for the first i where i characters fit and i+1 do not; the first line
			// then takes the characters before index i-1 and the second line takes the rest.
			for (int i = toshowLength - 1; i < dbcLength; i++) {
				desiredwidthN = (int) Layout.getDesiredWidth(titleDBC, 0, i, tp);
				int desiredwidthN1 = (int) Layout.getDesiredWidth(titleDBC, 0, i + 1, tp);
				if (desiredwidthN <= this.columnWidth && desiredwidthN1 > this.columnWidth) {
					childHolder.txtTitle.setText(titleDBC.substring(0, i - 1).toString());
					childHolder.txtTitle1.setText(titleDBC.substring(i - 1).toString());
					break;
				} else if (i == detail.title.length() - 1) {
					childHolder.txtTitle.setText(titleDBC.substring(0, i).toString());
					childHolder.txtTitle1.setText(titleDBC.substring(i).toString());

				}
			}

		} else {
			childHolder.txtTitle.setText(titleDBC);
		}
		// 单数项与双数项使用不同背景
		if ((childPosition + 1) % 2 == 0) {
			childHolder.layout.setBackgroundDrawable(activity.getResources().getDrawable(
					com.elrotro.R.drawable.table_cell_even));
		}
		if ((childPosition + 1) % 2 == 1) {
			childHolder.layout.setBackgroundDrawable(activity.getResources().getDrawable(
					com.elrotro.R.drawable.table_cell_odd));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null children list counts as empty; otherwise each group needs an entry in children.
		return children == null ? 0 : children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		InfoColumn group = groups.get(groupPosition);
		groupViewHolder grouphodler;
		if (convertView == null) {
			grouphodler = new groupViewHolder();
			convertView = inflater.inflate(com.elrotro.R.layout.grouppage, null);
			grouphodler.txtTitle = (TextView) convertView.findViewById(R.id.grouptitle);
			grouphodler.txtNumb = (TextView) convertView.findViewById(R.id.groupNum);
			grouphodler.imgView = (ImageView) convertView.findViewById(R.id.imgexpand);
			convertView.setTag(grouphodler);
		} else {
			grouphodler = (groupViewHolder) convertView.getTag();
		}
		grouphodler.txtTitle.setText(group.title);
		// The count comes from group.infos.size(), not from the matching children list, followed
		// by 条.
		grouphodler.txtNumb.setText(String.valueOf(group.infos.size()) + "条");
		if (isExpanded) {// ture is Expanded or false is not isExpanded
			grouphodler.imgView.setImageDrawable(activity.getResources().getDrawable(
					com.elrotro.R.drawable.table_section_down_btn));
		} else {
			grouphodler.imgView.setImageDrawable(activity.getResources().getDrawable(
					com.elrotro.R.drawable.table_section_normal_btn));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Inflates a new view on every call, with no holder reuse; the data argument goes into the
	 * date field.
	 */
	public View getGenericView(String title, String data, int position) {

		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(com.elrotro.R.layout.childpage, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.childtitle);
		TextView tvTitle1 = (TextView) v.findViewById(R.id.childtitle1);
		TextPaint tp = tvTitle.getPaint();// 获取子项中textview
		int desiredwidth = (int) Layout.getDesiredWidth(title, 0, title.length(), tp);

		if (columnWidth > 0 && desiredwidth > columnWidth) {
			// breakText returns how many leading characters fit in columnWidth; the first line
			// gets those and the second line the rest, so a fit of 20 on a 30-character title
			// leaves 10 characters for the second line.
			int fit = tp.breakText(title, true, columnWidth, null);
			tvTitle.setText(title.substring(0, fit));
			tvTitle1.setText(title.substring(fit, title.length()));
		} else {
			tvTitle.setText(title);
		}
		TextView tvdate = (TextView) v.findViewById(R.id.childdate);

		tvdate.setText(data);
		View lay = v.findViewById(R.id.expandchild);
		if ((position + 1) % 2 == 0) {
			lay.setBackgroundDrawable(activity.getResources().getDrawable(com.elrotro.R.drawable.table_cell_even));
		}
		if ((position + 1) % 2 == 1) {
			lay.setBackgroundDrawable(activity.getResources().getDrawable(com.elrotro.R.drawable.table_cell_odd));
		}
		return v;
	}

	public Object GetGroupData(int pos) {
		return groups.get(pos);
	}

	public class groupViewHolder {
		public TextView txtTitle;
		public ImageView imgView;
		public TextView txtNumb;
	}

	public class childViewHolder {
		public TextView txtTitle1;
		public TextView txtTitle;
		public LinearLayout layout;
		public TextView txtDate;
	}

	/**
	 * 全角转换为半角
	 */
	public static String ToDBC(String input) {
		// Works on a char copy, so the input string is left unchanged.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Characters strictly between 65280 and 65375 are shifted down by 65248, so 65281
			// becomes 33; 12288 alone becomes 32.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
