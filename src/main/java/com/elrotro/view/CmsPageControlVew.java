/*
 * Draws a page indicator as a row of small squares, one per page, with the current page white and
 * the rest gray, centered across pageWidth.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.elrotro.system.tools.CmsDipSize;

public class CmsPageControlVew extends View {
	/**
	 * Public and read on every draw, so a change shows once the view is redrawn.
	 */
	public int mCurrentvfpage = 0;// 当前页
	public int miCount = 0;// 总页数
	private ViewFlipper viewFlipper;
	private int pageWidth;
	private int pageHeight = 30;
	private Context context;
	
	public CmsPageControlVew(Context context) {
		super(context);
		this.context = context;
	}
	
	public CmsPageControlVew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CmsPageControlVew(Context context,ViewFlipper _viewFlipper,int width) {
		super(context);
		this.context = context;
		viewFlipper = _viewFlipper;
		// The page count is read once here; setViewFlipper does not update it.
		miCount = viewFlipper.getChildCount();
		pageWidth = width;
	}

	public void setViewFlipper(ViewFlipper _viewFlipper) {
		viewFlipper = _viewFlipper;
	}
	
	public void setWidth(int width){
		this.pageWidth = width;
	}
	
	public void init_dip(CmsDipSize dipSize){
		this.pageWidth = dipSize.pixWidth;
		this.pageHeight = dipSize.pixHeight;
		// The cast needs RelativeLayout params already set, so call this only after the view sits
		// in a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
		lp.height = dipSize.pixHeight + 8;
		lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
		this.setLayoutParams(lp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint mPaint = new Paint();
		int top = pageHeight - 11;
		// Example: 3 pages and pageWidth 480 give a start of (480 - 50) / 2 = 215, so squares
		// start at 215, 240 and 265. Each is 8 px wide, with its top at pageHeight - 11.
		int srart_x = ((pageWidth - ((miCount - 1) * 25)) / 2);
		int right = srart_x;
		for (int i = 0; i < miCount; i++) {
			if (mCurrentvfpage == i) {
				mPaint.setColor(Color.WHITE);
			} else {
				mPaint.setColor(Color.GRAY);
			}
			canvas.drawRect(right, top, right + 8, top + 8, mPaint);
			right += 25;
		}
	}
}
