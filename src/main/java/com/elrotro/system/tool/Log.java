/*
 * Wraps android.util.Log so that one static DEBUG flag turns output on or off. msg + "" turns any
 * object into text, with null becoming "null".
 */
package com.elrotro.system.tool;

/**
 * 对Android原始Log进行封装，方便统一控制Log的输出
 */
public class Log {

	/**
	 * Off by default. Setting it true enables every gated method process-wide.
	 */
	public static boolean DEBUG = false;

	public static void i(String tag, Object msg) { // 信息
		if (DEBUG)
			android.util.Log.i(tag, msg + "");
	}

	public static void d(String tag, Object msg) { // 调试
		if (DEBUG)
			android.util.Log.d(tag, msg + "");
	}

	public static void e(String tag, Object msg) { // 错误，始终输出
		android.util.Log.e(tag, msg + "");
	}

	public static void w(String tag, Object msg) { // 警告
		if (DEBUG)
			android.util.Log.w(tag, msg + "");
	}

	public static void v(String tag, Object msg) { // 详细
		if (DEBUG)
			android.util.Log.v(tag, msg + "");
	}

	public static void wtf(String tag, Object msg) { // 严重错误
		if (DEBUG)
			android.util.Log.wtf(tag, msg + "");
	}

	public static void i(String tag, Object msg, Throwable tr) { // 信息
		if (DEBUG)
			android.util.Log.i(tag, msg + "", tr);
	}

	public static void d(String tag, Object msg, Throwable tr) { // 调试
		if (DEBUG)
			android.util.Log.d(tag, msg + "", tr);
	}

	/**
	 * Unlike the two-argument e, this overload is gated by DEBUG.
	 */
	public static void e(String tag, Object msg, Throwable tr) { // 错误
		if (DEBUG)
			android.util.Log.e(tag, msg + "", tr);
	}

	public static void w(String tag, Object msg, Throwable tr) { // 警告
		if (DEBUG)
			android.util.Log.w(tag, msg + "", tr);
	}

	public static void v(String tag, Object msg, Throwable tr) { // 详细
		if (DEBUG)
			android.util.Log.v(tag, msg + "", tr);
	}

	public static void wtf(String tag, Object msg, Throwable tr) { // 严重错误
		if (DEBUG)
			android.util.Log.wtf(tag, msg + "", tr);
	}
}
