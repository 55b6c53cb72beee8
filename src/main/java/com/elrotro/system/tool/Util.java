/*
 * Looks up a running process by name through ActivityManager to tell whether an app is running or
 * in the foreground. It also reads the screen state and appends URL-encoded query parameters to a
 * URL. The one-argument overloads check the fixed process name "com.elrotro".
 */
package com.elrotro.system.tool;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.PowerManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：工具类
 * 
 */
public class Util {

	/**
	 * 应用是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppOn(Context context) {
		return isAppOn(context, "com.elrotro");
	}

	/**
	 * 应用是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppOn(Context context, String packageName) {
		// Process names must match exactly, so a process of the same app named with a ":" suffix
		// does not count.
		RunningAppProcessInfo process = getProcess(context, packageName);
		if (process == null) {
			return false;
		}
		return true;
	}

	/**
	 * 应用是否在前台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		return isAppOnForeground(context, "com.elrotro");
	}

	/**
	 * 应用是否在前台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context, String packageName) {
		RunningAppProcessInfo process = getProcess(context, packageName);
		if (process == null) {
			return false;
		}
		// Only IMPORTANCE_FOREGROUND counts. A visible but not foreground process gives false.
		if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			return true;
		}
		return false;
	}

	/**
	 * 判断屏幕是否点亮
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isScreenOn(Context context) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}

	/**
	 * 获取进程
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static RunningAppProcessInfo getProcess(Context context,
			String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return null;
		}
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null list is treated as no match. Otherwise the first process whose name matches is
		// returned.
		if (appProcesses == null) {
			return null;
		}
		for (RunningAppProcessInfo process : appProcesses) {
			if (process.processName.equals(packageName)) {
				return process;
			}
		}
		return null;
	}

	public static String addParams(String url, HashMap<String, String> paramsList) {
		StringBuffer params = new StringBuffer();
		// Separator choice: "/list" becomes "/list?k=v", "/list?x=1" becomes "/list?x=1&k=v", and
		// "/list?" gets no extra "&". With no "?", index is set to the last character so that the
		// "&" check fails.
		int index = url.indexOf("?");
		if (index == -1) {// 如果还没有?就add?
			params.append("?");
			index = url.length() - 1;
		}
		if (index < url.length() - 1) {// 如果?后面已经有字符就加&
			params.append("&");
		}
		Iterator<String> iterator = paramsList.keySet().iterator();
		String key;
		String value;
		while (iterator.hasNext()) {
			key = iterator.next();
			params.append(key);
			params.append("=");
			value = "";
			try {
				// The one-argument encode uses the platform default charset. A null value throws
				// inside, is caught, and an empty value is kept.
				value = URLEncoder.encode(paramsList.get(key));// 对末尾要做接续处理的字符串进行url编码
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.append(value);
			params.append("&");
		}
		// Drops the trailing "&". With an empty map this removes the "?" or "&" just added, so url
		// comes back unchanged. An empty map with a url ending in "?" leaves params empty, and
		// deleteCharAt(-1) then throws.
		params.deleteCharAt(params.length() - 1);// 去掉末尾多余的&符
		return url + params.toString();
	}

	/**
	 * 平台接口请求参数工具方法：在请求参数最后面添加一个参数
	 * 
	 * @param url
	 *            - 请求地址
	 * @param key
	 *            -参数key
	 * @param value
	 *            -参数值
	 * @return
	 *         url?key=value
	 *         url?param1&key=value
	 */
	public static String addParams(String url, String key, String value) {
		StringBuffer params = new StringBuffer();
		int index = url.indexOf("?");
		if (index == -1) {// 如果还没有?就add?
			params.append("?");
			index = url.length() - 1;
		}
		if (index < url.length() - 1) {// 如果?后面已经有字符就加&
			params.append("&");
		}
		params.append(key).append("=");
		try {
			// Values are encoded as UTF-8 here; keys are not encoded in either overload. A null
			// value throws inside, is caught, and StringBuffer then appends the text "null".
			value = URLEncoder.encode(value, "utf-8");// 对末尾要做接续处理的字符串进行url编码
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.append(value);
		return url + params.toString();
	}

}
