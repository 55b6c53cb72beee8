package com.elrotro.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrotro.oper.base.IResponse;

/**
 * @comment 页面生命周期
 */
public interface IPageLife {
	
	/**
	 * 创建
	 * @param intent
	 */
	void onCreate(Intent intent);

	/**
	 * 重新启动
	 */
	void onRestart();

	/**
	 * 开始
	 */
	void onStart();

	/**
	 * 再次显示当前视图
	 */
	void onResume();

	/**
	 * 暂停
	 */
	void onPause();

	/**
	 * 停止
	 */
	void onStop();

	/**
	 * 销毁
	 */
	void onDestroy();

	/**
	 * 收到新的意图
	 * @param intent
	 */
	void onNewIntent(Intent intent);

	/**
	 * 从状态信息恢复
	 */
	void onRestoreInstanceState(Bundle savedInstanceState);

	/**
	 * 保存状态信息
	 */
	void onSaveInstanceState(Bundle outState);

	/**
	 * 设置视图改变监听器
	 */
	void setViewChangeListener(IViewChangeLisener viewChangeLisener);

	/**
	 * 获取当前页面视图
	 * 
	 * @return
	 */
	View getView();
	
	/**
	 * 处理请求响应
	 */
	void dealResponse(IResponse response);
	
	/**
	 * 处理后退键
	 * 
	 * @return
	 */
	boolean onBackKey();

}
