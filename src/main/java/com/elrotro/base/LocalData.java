/*
 * Lazily created singleton that returns risk-notice texts read from raw resources through
 * UtilTools, using the application context kept from the first call.
 */
package com.elrotro.base;

import android.content.Context;

import com.elrotro.R;

public class LocalData {

	private static Context appContext;

	private static LocalData instance;

	private LocalData(Context pContext) {
		appContext = pContext.getApplicationContext();
	}

	/**
	 * Only the first call's context is used; later arguments are ignored.
	 */
	public static LocalData getInstance(Context pContext) {
		if (instance == null) {
			instance = new LocalData(pContext);
		}

		return instance;
	}

	// ========================================= 开户服务 相关 ======================================
	// 基金开户风险提示
	public String getFundOpenDecaltion() {
		return UtilTools.getString(appContext, R.raw.jjfx);
	}

	// 基金定投开通风险提示
	public CharSequence getFFixedOpenDecaltion() {

		return UtilTools.getString(appContext, R.raw.jjzndtexfx);
	}
	
	// 理财定投开通风险提示
	public CharSequence getWFixedOpenDecaltion() {
		
		return UtilTools.getString(appContext, R.raw.lczndtexfx);
	}

	// 理财开户风险提示
	public String getWorthOpenDecaltion() {
		return UtilTools.getString(appContext, R.raw.lcfx);
	}

}
