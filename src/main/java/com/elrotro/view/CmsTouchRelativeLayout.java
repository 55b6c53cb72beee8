/*
 * RelativeLayout that lets a callback decide touch interception and reports, on each measure pass,
 * whether the soft keyboard appears to be shown. Keyboard detection takes the full screen height
 * from UtilTools and subtracts the status bar height and the height offered to this layout.
 */
package com.elrotro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elrotro.base.UtilTools;
import com.elrotro.protocol.IOnTouchCallback;
import com.elrotro.view.custom.helper.SizeChangedListener;

public class CmsTouchRelativeLayout extends RelativeLayout implements SizeChangedListener
{
	private IOnTouchCallback touchCallback;
	OnResizeListener resizeListener;
	
	public CmsTouchRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public CmsTouchRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public CmsTouchRelativeLayout(Context context)
	{
		super(context);
	}
	
	public void setCallback(IOnTouchCallback callback)
	{
		touchCallback = callback;
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
  	{
		// When a callback is set, its return value alone decides interception; otherwise the
		// default RelativeLayout behavior applies.
		if (touchCallback != null)
			return touchCallback.onTouchCallback(ev);
		
  	    return super.onInterceptTouchEvent(ev);
    }
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		
		int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		
		// The context must be an Activity, because the visible display frame comes from its
		// window.
		Activity activity = (Activity)getContext();
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int statusBarHeight = r.top;
		// 屏幕中未被本布局占用的高度，超过128时视为软键盘弹出
		int coveredHeight = UtilTools.screenHeight - statusBarHeight - newHeight;
		
		// The listener is called on every measure pass, before the layout measures itself. With a
		// 1920 screen and a 60 status bar, a height of 1200 leaves 660, above 128, so the keyboard
		// counts as shown; a height of 1800 leaves 60, so it does not.
		if (resizeListener != null)
		{
			resizeListener.onSoftKeyboardShown(coveredHeight > 128); 
		}
		
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}

	@Override
	public void setOnResizeListener(SizeChangedListener.OnResizeListener listener)
	{
		resizeListener = listener;
	}
}
