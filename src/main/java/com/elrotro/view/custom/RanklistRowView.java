/*
 * Lays out a row with a centred LinearLayout holding a RowScrollView, placed between optional left
 * and right views. Setting a side view removes the previous one, re-adds the new one with a fixed
 * id, pins it to that edge and centres it vertically. It then anchors the container beside it with
 * RIGHT_OF or LEFT_OF, so the scroll area sits between the two sides.
 */
package com.elrotro.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class RanklistRowView extends RelativeLayout {
	
	private View leftView;
	private View rightView;
	private LinearLayout container;
	private RowScrollView rowScrollView;
	/**
	 * Kept as one object so each side view can add its anchor rule to the same params without
	 * dropping the other side's rule.
	 */
	private LayoutParams rowLayoutParams;
	
	
	public View getLeftView(){
		return leftView;
	}
	public View getRightView(){
		return rightView;
	}
	public RowScrollView getRowScrollView(){
		return rowScrollView;
	}
	
	public RanklistRowView(Context context) {
		super(context);
		init(context);
	}

	public RanklistRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RanklistRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		container=new LinearLayout(context);
		addView(container);
		
		rowScrollView=new RowScrollView(context);
		container.addView(rowScrollView);
		LinearLayout.LayoutParams wrapContentParams =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wrapContentParams.gravity=Gravity.CENTER_VERTICAL;
		rowScrollView.setLayoutParams(wrapContentParams);
		rowLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		container.setLayoutParams(rowLayoutParams);
	}
	
	/**
	 * v must be non-null, since it is given id 254 at once. The non-zero 254 passed to
	 * ALIGN_PARENT_LEFT simply counts as true.
	 */
	public void setLeftView(View v){
		if(leftView!=null)
			removeView(leftView);
		leftView=v;
		leftView.setId(254);
		addView(leftView);
		LayoutParams lpLeft = null;
		// A view with no params throws here and falls back to filling the parent; only the left
		// margin is kept from the old params.
		try {
			ViewGroup.MarginLayoutParams currParams=(ViewGroup.MarginLayoutParams) v.getLayoutParams();
			lpLeft=new LayoutParams(currParams.width, currParams.height);
			lpLeft.leftMargin=currParams.leftMargin;
		} catch (Exception e) {
			lpLeft=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 254);
		lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		leftView.setLayoutParams(lpLeft);

		// Places the scroll container to the right of id 254, the left view.
		rowLayoutParams.addRule(RelativeLayout.RIGHT_OF, 254);
		container.setLayoutParams(rowLayoutParams);
	}	
	/**
	 * Mirror of setLeftView: it uses id 239, keeps only the right margin and anchors the container
	 * to its left.
	 */
	public void setRightView(View v){
		if(rightView!=null)
			removeView(rightView);
		rightView=v;
		rightView.setId(239);
		addView(rightView);
		LayoutParams lpRight = null;
		try {
			ViewGroup.MarginLayoutParams currParams=(ViewGroup.MarginLayoutParams) v.getLayoutParams();
			lpRight=new LayoutParams(currParams.width, currParams.height);
			lpRight.rightMargin=currParams.rightMargin;
		} catch (Exception e) {
			lpRight=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 239);
		lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
		rightView.setLayoutParams(lpRight);

		rowLayoutParams.addRule(RelativeLayout.LEFT_OF, 239);
		container.setLayoutParams(rowLayoutParams);
	}	
}
