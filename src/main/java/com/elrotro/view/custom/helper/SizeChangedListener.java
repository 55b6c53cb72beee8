/*
 * Callback contract for a view that reports size changes and soft-keyboard visibility to one
 * registered listener.
 */
package com.elrotro.view.custom.helper;

public interface SizeChangedListener {

	/**
	 * 注册响应事件
	 */
	void setOnResizeListener(OnResizeListener resizeListener);

	/**
	 * 响应事件接口 1.宽高改变事件 2.键盘显示事件
	 * 
	 */
	public interface OnResizeListener {
		void onSoftKeyboardShown(Boolean isShown);
		void onResize(int w, int h, int oldw, int oldh);
	}
	
}
