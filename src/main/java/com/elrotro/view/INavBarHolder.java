/*
 * Contract for a navigation bar holder that takes an INavAdapter and can be told to refresh;
 * AreaState names its five bar areas.
 */
package com.elrotro.view;

/**
 * 导航bar 上下文对象
 */
public interface INavBarHolder {

	public enum AreaState {
		Left, Left2, Right, Right2, Title
	};

	/**
	 * 提示导航栏刷新。
	 * 同时刷新视图导航栏。
	 */
	public void notifyDataChanged();

	/**
	 * 设置导航栏适配器。
	 */
	public void setNavAdapter(INavAdapter adapter);
	
}
