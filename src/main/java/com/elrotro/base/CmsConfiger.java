/*
 * Holds app-wide configuration: a lazily cached app version name, version numbers for the stock
 * dictionary pack and the guide pages, and the web addresses the app opens.
 */
package com.elrotro.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @brief 程序的配置项
 */
public final class CmsConfiger {
	// ------------画面静态字符配置------------

	private static String versionName;
	/**
	 * Looks up a fixed package name, not the context's own package, and keeps the result in
	 * versionName so later calls skip the lookup.
	 */
	public static String getVER(Context context) {
		if(versionName==null){
			try {
				versionName = context.getPackageManager().getPackageInfo("com.elrotro", PackageManager.GET_CONFIGURATIONS).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// 取不到包信息时返回默认版本号，不缓存
				return "3.10.11";
			}
		}
		return versionName;
	}
	
	/**
	 * 1.重视乱码! 如:编码格式修改
	 * 2.注释 修改原因
	 * */
	public final static int DicPackVer = 4;// 股票词典数据包版本号
	public static final int GUIDE_VER = 5;//引导页的版本号，每次引导页有改动，此值都应加1，对应于SharedPreferenceKey.GuideVer，使引导页可以正常更新显示
	
	/**
	 * These addresses are non-final statics, so any code can reassign them at runtime.
	 * ANNOUNCE_URL ends in '?' so a query string can be appended directly.
	 */
	public static String ZJZX_URL = "https://www.broker.example/secure/login_jiaoyi?url=/experts/online/1";//专家在线
	public static String ZYLC_URL = "http://news.broker.example/portal/service/zhuoyue/index.htm";
	public static String HELP_URL = "http://203.0.113.8:7979/help/newhelp.jsp?os=android";
	public static String DISCLAIMER_URL = "http://203.0.113.8:7979/help/mzsm.html";
	public static String UPDATE_URL = "wap.broker.example";
	public static String HOME_URL = "http://www.brokerhome.example";
	public static String REG_HELP_URL = "http://203.0.113.8:7979/help/reghelp.wml";
	public static String ANNOUNCE_URL = "203.0.113.8:7979/zszx/announceInfo.jsp?";

	public static String BuideDate = "201411271626";
	
}
