/*
 * Contract for quote views: update state from a response, show network errors, and drive the
 * navigation bar, including going back and its progress animation.
 */
package com.elrotro.protocol;

import com.elrotro.base.CmsNavStates;
import com.elrotro.oper.base.IResponse;

public interface IQuoteBaseView {
	/**
	 * 星星跟着数据变。
	 * @param obj
	 */
	void changeState(IResponse obj);

	/**
	 * 显示网络错误
	 */
	void netError();

	void setNavBar(CmsNavStates navState);

	/**
	 * 返回，从上一层SubView退出处理的动作。
	 */
	public void navBarBack();
	/**
	 * 开始进度条动画
	 */
	public void startNavProgress() ;
	/**
	 * 停止进度条动画
	 */
	public void endNavProgress() ;
	
}
