package com.elrotro.view;

import android.view.View;

/**
 * 面板监听者
 */
public interface INavAdapter {
	
	/**
	 * 开始start
	 */
	public void startNavProgress();

	/**
	 * 结束
	 */
	public void endNavProgress();

	/**
	 * 自定义方式加载
	 */
	public View getView(View currentView,INavBarHolder.AreaState area);
	
	/**
	 * 注册一个返回bar 实际的“当前视图窗口”
	 */
	public void registerNavBarHolder(INavBarHolder holder);
	
	
	/**
	 * 注销返回bar 实际的“当前视图窗口”
	 */
	public void uNregisterNavBarHolder(INavBarHolder holder);

	/**
	 * 设置标题居中方式
	 * 如下常量设置：
	 * {@link android.view.Gravity#LEFT LEFT },
	 * {@link android.view.Gravity#RIGHT RIGHT },
	 * {@link android.view.Gravity#CENTER Center}
	 */
	public int getTitleAlgin();
	
}
