/*
 * Feeds a GridView or list with menu cells built entirely in code from a list of CmsMenuDefine
 * entries, which it keeps by reference. Each cell is a FrameLayout holding an icon-over-label
 * item, shifted right and down by tipMargin, plus a message-count badge in the top-left corner.
 * The cell whose position equals selectedPosition gets the selected background and icon.
 * setSelected moves that mark and calls notifyDataSetChanged so every visible cell is bound again.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.system.tools.CmsDipSize;

import java.util.ArrayList;

public class CmsMenuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts at 0, so the first item shows as selected until setSelected is called.
	 */
	private int selectedPosition;//选中位置
	private int textSize;//文字大小
	private int textColor;
	/**
	 * Every cell's icon view gets this same id.
	 */
	private static int iconViewId = 99;//图标Id
	private int normalBgId;//普通态背景
	private int selectedBgId;//选中态背景
	private int itemWidth;//条目宽度
	private int itemHeight;
	private ArrayList<CmsMenuDefine> menuItems;//数据源
	private int tipMargin;

	public CmsMenuAdapter(Context context,ArrayList<CmsMenuDefine> menuArr, int textSize, int textColor, int itemWidth,
			int itemHeight, int normal_bg, int selected_bg, boolean tipNumVisible ) {		
		this.context = context;
		this.textColor = textColor;
		this.textSize = textSize;	
		this.normalBgId = normal_bg;	
		this.selectedBgId = selected_bg;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.menuItems = menuArr;	
		int tip = CmsDipSize.dip2px(this.context.getResources().getDisplayMetrics().density, 10);
		// With tipNumVisible false the margin is 0, so each cell is exactly itemWidth by
		// itemHeight and the badge height, tipMargin*2, is also 0.
		this.tipMargin = tipNumVisible?tip:0;
	}

	class MenuItemHolder{
		public FrameLayout rootLayout;
		public TextView nameView;
		public ImageView iconView;
		public CmsMsgTipView tipView;
		public LinearLayout bgLayout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder = null;
		//布局
		if (convertView==null){
			//根布局
			FrameLayout frameLayout = new FrameLayout(context);
			// The cell grows by tipMargin in both directions so the shifted item still fits; for
			// example itemWidth 100 and tipMargin 20 give a cell 120 wide, with the item filling x
			// 20 to 120.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth+tipMargin, itemHeight+tipMargin);
			frameLayout.setLayoutParams(layoutParams);						
			//条目布局
			LinearLayout itemLayout = new LinearLayout(context);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(itemWidth, itemHeight);
			param.gravity = Gravity.LEFT | Gravity.TOP;
			param.leftMargin = tipMargin;
			param.topMargin = tipMargin;
			itemLayout.setLayoutParams(param);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setGravity(Gravity.CENTER);
			itemLayout.setPadding(0,0,0,0);
			itemLayout.setBackgroundResource(normalBgId);
			//名称文字
			TextView nameTv = new TextView(context);			
			nameTv.setTextSize(textSize);
			nameTv.setTextColor(Color.WHITE);
			nameTv.setGravity(Gravity.CENTER);
			nameTv.setPadding(0,0,0,0);		
			//图标
			ImageView iconIv = new ImageView(context);
			iconIv.setId(iconViewId);	
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);			
			itemLayout.addView(iconIv, lp);
			itemLayout.addView(nameTv);
			//新消息提示
			CmsMsgTipView tipView = new CmsMsgTipView(context);
			// The badge is twice the margin tall and is added last, so it is drawn over the item's
			// top-left corner.
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, tipMargin*2);
			tipView.setLayoutParams(fl);
			//添加
			frameLayout.addView(itemLayout);
			frameLayout.addView(tipView);
			//持有对象		
			holder = new MenuItemHolder();
			holder.rootLayout = frameLayout;
			holder.nameView = nameTv;
			holder.iconView = iconIv;
			holder.bgLayout = itemLayout;
			holder.tipView = tipView;
			frameLayout.setTag(holder);
		}
		else{
			// A recycled cell may have been the selected one, so the text, badge count, background
			// and icon are all set again below in both branches.
			holder = (MenuItemHolder) convertView.getTag();
		}		
		//赋值
		CmsMenuDefine item = (CmsMenuDefine) getItem(position);
		holder.nameView.setText(item.name);
		holder.tipView.setNum(item.tipNum);
		if (selectedPosition==position){
			holder.bgLayout.setBackgroundResource(selectedBgId);
			// A zero selected_id shows the normal icon on the selected cell.
			if(item.selected_id>0)
				holder.iconView.setImageResource(item.selected_id);
			else
				holder.iconView.setImageResource(item.normal_id);
		}
		else{			
			holder.bgLayout.setBackgroundResource(normalBgId);
			holder.iconView.setImageResource(item.normal_id);
		}	
		return holder.rootLayout;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem, which would return null, is never reached
		// through getView.
		return menuItems==null?0:menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems==null?null:menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setSelected(int index){
		this.selectedPosition = index;
		this.notifyDataSetChanged();
	}
}
