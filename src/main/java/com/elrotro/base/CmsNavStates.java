/*
 * Describes what a navigation bar shows: title text and gravity, optional detail text, a logo flag
 * and the states of four buttons. Two static factories supply a shared empty button state and a
 * ready-made back button.
 */
package com.elrotro.base;

import android.view.Gravity;

import com.elrotro.view.CmsNavigationBar;

/**
 * navigationbar的显示状态，包括标题和按钮的显示状态
 * 
 */

public class CmsNavStates {
	/*
	 * 按钮状态信息变量
	 */
	private static CmsNavBtnStates noneState;
	public CmsNavBtnStates leftBtnState = new CmsNavBtnStates();
	public CmsNavBtnStates leftMidBtnState = new CmsNavBtnStates();
	public CmsNavBtnStates rightBtnState = new CmsNavBtnStates();
	public CmsNavBtnStates rightMidBtnState = new CmsNavBtnStates();
	public String titleText = "";
	public String detailText = null;
	public int titleGravity = Gravity.CENTER;
	public boolean isLogoShow = true;

	/**
	 * Builds the shared instance on first call without locking, and every caller gets that one
	 * object back.
	 */
	public static CmsNavBtnStates getNoneState() {
		if (noneState == null) {
			noneState = new CmsNavBtnStates();
		}
		return noneState;
	}

	public static CmsNavBtnStates getBackBtn() {
		CmsNavBtnStates navBtnStates = new CmsNavBtnStates();
		navBtnStates.btnText = "返回";
		navBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
		return navBtnStates;
	}
}
