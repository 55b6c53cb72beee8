/*
 * Describes one navigation-bar button: its mode, text and click callback. NoneState is a single
 * shared instance, so changing its fields affects every user of it.
 */
package com.elrotro.base;

import android.view.View;

import com.elrotro.view.CmsNavigationBar;

/**
 * 导航按钮状态
 */
public class CmsNavBtnStates{
	/** 无状态, 按钮不可见 */
	public final static CmsNavBtnStates NoneState = new CmsNavBtnStates();

	/** 按钮类型 */
	public CmsNavigationBar.NaviBtnMode btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeNone;

	/** 按钮文本 */
	public String btnText = "";

	/**文本点击回调*/
	public static abstract class OnClickListener{
		/**
		 * By default the input is ignored and the call forwards to the one-argument onClick.
		 */
		public void onClick(View btn, Object input){
			onClick(btn);
		}
		
		public abstract void onClick(View btn);
	}
	/** 按钮点击回调 */
	public OnClickListener btnClick = null;
}
