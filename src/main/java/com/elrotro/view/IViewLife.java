/*
 * Lifecycle contract for a page view: it is created from an Intent, activated on first display and
 * hidden, fed IResponse results, and saves and restores its state through Bundles. It also exposes
 * its root View, its label, its state object and a change listener.
 */
package com.elrotro.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrotro.base.IViewChangeLisener;
import com.elrotro.oper.base.IResponse;

/**
 * 视图声明周期
 */
public interface IViewLife {


	/**
	 * 第一次显示需要调用
	 */
	public void onActive();

	/**
	 * 隐藏窗口
	 */
	public void onHide();

	/**
	 * 1\数据更新。2、UI刷新
	 */
	public void dealResponse(IResponse response);

	/**
	 * 初始化在onCreate
	 */
	public void onCreate(Intent intent) ;
	
	public boolean onBackKey();
	
	public void onNewIntent(Intent intent);
	
	/**
	 * 当发生系统回收，数据恢复到view.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState);
	
	/**
	 * 当发生系统回收，把view的数据存到bundle
	 */
	public void onSaveInstanceState(Bundle outState);
	
	/**
	 * 获取UI状态
	 */
	public Object getState();
	
	/**
	 * 通过变量设置UI
	 */
	public void setState(Object o);
	
	public View getView() ;
	
	/**
	 * 状态改变提示接口
	 */
	public void setViewChangeListener(IViewChangeLisener viewChange);
	
	public String getLabel();
}
