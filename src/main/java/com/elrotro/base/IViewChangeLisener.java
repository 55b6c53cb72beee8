/*
 * Callback for page view changes: it receives an object, the outgoing and incoming views, and how
 * the switch happened as a SwitchType value.
 */
package com.elrotro.base;

import android.view.View;

public interface IViewChangeLisener {

	
	/**
	 * 视图切换类型
	 */
	enum SwitchType
	{
		//无
		None,
		//前进
		Forward,
		//后退
		Back,
		//切换
		Switch,
		//后退之切换
		SwitchBack
	}
	
	/**
	 * 当视图发生改变的时候调用
	 * 
	 * @param top
	 * @param oldView
	 * @param newView
	 * @param switchType
	 */
	void onViewChanged(Object top, View oldView, View newView,
			SwitchType switchType);
	
}
