/*
 * Hosts a navigation bar with four button slots and a title slot, each a container from the
 * nav_bar_trade layout, and fills them from an INavAdapter. setNavAdapter moves this bar's
 * registration from the old adapter to the new one and redraws. notifyDataChanged empties every
 * container and asks the adapter for each area, passing the view it returned last time so it can
 * be reused. A container is shown when a view comes back and hidden otherwise. Areas are filled in
 * the order left, left2, right, right2, title, because each later slot's position rules check
 * which earlier containers are visible.
 */
package com.elrotro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elrotro.R;

public class CmsNavigationBar extends RelativeLayout implements INavBarHolder{
	public CmsNavigationBar(Context context) {
		super(context);
		this.context = context;
		initViews(); //预先创建
	}
	
	public CmsNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private Context context;
	private View contentView;
	private INavAdapter navAdapter;
	private ViewGroup leftGroup, left2Group;
	private ViewGroup rightGroup, right2Group;
	private ViewGroup titleGroup;
	/**
	 * Last non-null view returned for each area, passed back to the adapter for reuse. A null
	 * answer keeps the earlier view.
	 */
	private View leftView, left2View;
	private View rightView, right2View;
	private View titleAreaView;
	//手机常规按钮(不包括mini模式)
	public enum NaviBtnMode {
		CmsNavBtnModeNone, //no button
		CmsNavBtnModeNormal, //btn show btn's text
		CmsNavBtnModeBack, // << 
		CmsNavBtnModeRefresh, // reload
		CmsNavBtnModeSetting, // setting following system logic
		CmsNavBtnModeCompile, // editor
		CmsNavBtnModeIStock, // add/decrease
		CmsNavBtnModeSearch,
		CmsNavBtnModeTradeAccount,
		CmsNavBtnModeWeb,
		CmsNavBtnModeMenu,
		CmsNavBtnModeHelp,
	}
	private void initViews() {
		// The guard keeps repeated calls from inflating the layout twice.
		if(contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.nav_bar_trade, this, true);
			leftGroup = (ViewGroup) contentView.findViewById(R.id.button1);
			left2Group = (ViewGroup) contentView.findViewById(R.id.button2);
			rightGroup = (ViewGroup) contentView.findViewById(R.id.button3);
			right2Group = (ViewGroup) contentView.findViewById(R.id.button4);
			titleGroup = (ViewGroup) contentView.findViewById(R.id.textView1);
			this.setBackgroundResource(R.drawable.navbar_bg);
		}
	}
	@Override
	public void setNavAdapter(INavAdapter adapter) {
		// Unregistering first stops the old adapter from still rebuilding this bar.
		if(this.navAdapter != null) { 
			navAdapter.uNregisterNavBarHolder(this);
		}
		
		this.navAdapter = adapter;
		if(navAdapter != null) {
			navAdapter.registerNavBarHolder(this);
		}
		// Also runs with a null adapter, which hides all five containers.
		notifyDataChanged();
		
	}
	@Override
	public void notifyDataChanged() {
		if(navAdapter != null) {
			// Clearing first detaches the cached views, because a view that still has a parent
			// cannot be added again.
			leftGroup.removeAllViews();
			left2Group.removeAllViews();
			rightGroup.removeAllViews();
			right2Group.removeAllViews();
			titleGroup.removeAllViews();
			//<button1> <button2> ... <button4>
			//title --- gravity(left, right, center)
			LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			View newView = null;
			// Margins are in pixels.
			params.setMargins(5, 0, 0, 0);
			params.addRule(ALIGN_PARENT_LEFT);
			params.addRule(CENTER_VERTICAL);
			newView = addAreaView(leftGroup, leftView, AreaState.Left, params);
			if(newView != null) leftView = newView;
			
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 0, 0);
			params.addRule(CENTER_VERTICAL);
			// left2 sits right of left only while left is showing; otherwise it takes the left
			// edge itself. right2 follows the same rule on the right.
			if(isGroupVisible(leftGroup))
				params.addRule(RIGHT_OF, R.id.button1);
			else
				params.addRule(ALIGN_PARENT_LEFT);
			newView = addAreaView(left2Group, left2View, AreaState.Left2, params);
			if(newView != null) left2View = newView;
			
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 5, 0);
			params.addRule(CENTER_VERTICAL);
			params.addRule(ALIGN_PARENT_RIGHT);
			newView = addAreaView(rightGroup, rightView, AreaState.Right, params);
			if(newView != null) rightView = newView;
			
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 5, 0);
			params.addRule(CENTER_VERTICAL);
			if(isGroupVisible(rightGroup))
				params.addRule(LEFT_OF, R.id.button3);
			else
				params.addRule(ALIGN_PARENT_RIGHT);
			newView = addAreaView(right2Group, right2View, AreaState.Right2, params);
			if(newView != null) right2View = newView;
			
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			params.addRule(CENTER_VERTICAL); 
			// A centered title spans the whole bar so the adapter's gravity can center it across
			// the full width. Other titles sit between the innermost visible group on each side.
			if(isCenterGravity(navAdapter.getTitleAlgin())) {
				params.width = RelativeLayout.LayoutParams.MATCH_PARENT;  //提供居中显示需要整个navbar长度
				params.addRule(CENTER_IN_PARENT);
			} else {
				if(isGroupVisible(left2Group)) 
					params.addRule(RIGHT_OF, R.id.button2);
				else if(isGroupVisible(leftGroup))
					params.addRule(RIGHT_OF, R.id.button1);
				else
					params.addRule(ALIGN_PARENT_LEFT);
				
				if(isGroupVisible(right2Group))
					params.addRule(LEFT_OF, R.id.button4);
				else if(isGroupVisible(rightGroup))
					params.addRule(LEFT_OF, R.id.button3);
			}			
			newView = addAreaView(titleGroup, titleAreaView, AreaState.Title, params);
			if(newView != null) titleAreaView = newView;
			
		} else {
			hideGroup(leftGroup);
			hideGroup(left2Group);
			hideGroup(rightGroup);
			hideGroup(right2Group);
			hideGroup(titleGroup);
		}
	}
	
	private boolean isCenterGravity(int gravity) {
		// Only exact CENTER or CENTER_HORIZONTAL count; a combined value such as
		// CENTER_HORIZONTAL|TOP does not.
		return gravity == Gravity.CENTER_HORIZONTAL || gravity == Gravity.CENTER; 
	}
	
	private boolean isGroupVisible(ViewGroup group) {
		return group.getVisibility() != View.GONE;
	}
	
	private View addAreaView(ViewGroup group, View view, AreaState area, LayoutParams params) {
		// On a null view the container is hidden and the params are not applied.
		View newView = navAdapter.getView(view, area);
		if(newView != null) {
			group.addView(newView);
			showGroup(group, params);
		} else {
			hideGroup(group);
		}
		
		return newView;
	}
	
	private void showGroup(ViewGroup group, LayoutParams params) {
		group.setVisibility(View.VISIBLE);
		group.setLayoutParams(params);
	}
	
	private void hideGroup(ViewGroup group) {
		group.setVisibility(View.GONE);
	}
}
