/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it gathers app,
 * device, memory, network and stack-trace details into deviceInfo, writes them as a tag-formatted
 * log file on external storage and closes the main frame's windows. init must run first, because
 * it stores both the context these details need and the previous default handler. Afterwards the
 * crash goes to that previous handler or, if there was none, the process is killed after a
 * three-second pause.
 */
package com.elrotro.base;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.elrotro.ElroTroApp;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsBaseTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并将错误信息记录到文件.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	/**
	 * The handler that was in place before init; crashes are passed on to it.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance = new CrashHandler();
	private Context context;

	/**
	 * Shared by every crash in the process; a new value replaces an earlier one with the same key.
	 */
	private HashMap<String, Object> deviceInfo = new HashMap<String, Object>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	/**
	 * Each string value becomes a tag pair around it followed by CRLF.
	 */
	private String entryFormat = "<%s>%s</%s>\r\n";

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// Must be read before replacing it, or delegation would point back at this object.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleCrash returns false for every input, so when a previous handler exists it always
		// receives the crash after the file is written; the else branch runs only when there is
		// none.
		if (!handleCrash(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Waits three seconds, then kills the process and exits with status 1.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			// 杀死该进程
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

	}

	/**
	 * 自定义错误处理,收集错误信息并写入文件.
	 * 
	 * @param ex
	 * @return 总是返回false,交由系统默认的异常处理器继续处理.
	 */
	private boolean handleCrash(Throwable ex) {
		if (ex == null) {
			return false;
		}

		// 1.收集设备参数信息
		collectDeviceInfo(ex);
		// 2.写入文件
		writeCrashFile();
		closeMainFrame();

		return false;
	}

	/**
	 * 退出
	 */
	private void closeMainFrame() {
		ElroTroApp app = ElroTroApp.getInstance();

		// Skipped silently when the app object or its main frame doesn't exist.
		if (app == null || app.mainFrameWnd == null) {
			return;
		}

		app.mainFrameWnd.finishAll();
	}

	/**
	 * @Title: collectDeviceInfo
	 * @Description: 收集设备参数信息
	 * @param ex
	 */
	public void collectDeviceInfo(Throwable ex) {
		// Relies on the context stored by init.
		deviceInfo.put("ver", CmsConfiger.getVER(context));
		deviceInfo.put("build-date", CmsConfiger.BuideDate);

		// Android 版本号
		deviceInfo.put("os-ver", android.os.Build.VERSION.RELEASE);
		deviceInfo.put("imei", CmsBaseTools.getIMEI(context));
		deviceInfo.put("model", android.os.Build.MODEL); // 设备型号
		deviceInfo.put("phone-num", LocalSettings.getInstance(context)
				.getPhoneNum());

		collectSystemInfo();

		HashMap<String, String> ms = new HashMap<String, String>();

		Throwable tempException = ex;

		// Walks the cause chain, keying each trace by the exception's simple class name, so a
		// cause of the same class replaces the earlier entry; every entry also begins with the
		// full trace of the top exception.
		while (tempException != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			tempException.printStackTrace(pw);
			pw.close();

			ms.put(tempException.getClass().getSimpleName(), sw.toString());

			tempException = tempException.getCause();
		}
		// Stored as a nested map, which appendXml writes as its own block.
		deviceInfo.put("crushs", ms);
	}

	private void collectSystemInfo() {
		ActivityManager am = (ActivityManager) ElroTroApp.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		// 内存相关
		deviceInfo.put("availMem", (mi.availMem >> 10) + "k");
		deviceInfo.put("lowMemory", mi.lowMemory + "");
		deviceInfo.put("threshold", (mi.threshold >> 10) + "k");

		deviceInfo.put("totalMemory",
				(Runtime.getRuntime().totalMemory() >> 10) + "k");
		deviceInfo.put("maxMemory", (Runtime.getRuntime().maxMemory() >> 10)
				+ "k");
		deviceInfo.put("freeMemory", (Runtime.getRuntime().freeMemory() >> 10)
				+ "k");

		// 网络相关
		ConnectivityManager cm = (ConnectivityManager) ElroTroApp
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Without an active network the Apn and net entries are not written for this crash.
		if (info != null) {
			deviceInfo.put("Apn", info.getExtraInfo() + "");
			deviceInfo.put("net", info.getTypeName());
		}
	}

	/**
	 * @Title: writeCrashFile
	 * @Description: 写入异常信息到文件
	 */
	private String writeCrashFile() {
		String fileName = null;
		StringBuffer sb = new StringBuffer();
		String timestamp = dateFormat.format(new Date());

		appendXml(deviceInfo, sb, "xml");

		try {
			// The millisecond suffix keeps names distinct within the same second of the timestamp.
			fileName = "crash-" + timestamp + "-" + System.currentTimeMillis()
					+ ".log";
			// When external storage isn't mounted nothing is written, yet the name is still
			// returned; null comes back only after a write error.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory() + "/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;
	}

	/**
	 * Wraps all entries in one block named name: strings use entryFormat, nested maps recurse with
	 * their key as block name, and other value types are dropped. E.g. {"ver" → "1.2.3"} under
	 * "xml" yields "<xml>\r\n<ver>1.2.3</ver>\r\n\r\n</xml>\r\n". Entry order follows HashMap
	 * iteration and is unspecified.
	 */
	private void appendXml(HashMap<String, Object> map, StringBuffer sb,
			String name) {
		StringBuffer entryBuffer = new StringBuffer();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object v = entry.getValue();
			if (v instanceof String) {
				entryBuffer.append(String.format(entryFormat, key, v, key));
			} else if (v instanceof Map) {
				// The cast also accepts the String-valued trace map, because generic types are
				// erased at run time.
				appendXml((HashMap<String, Object>) v, entryBuffer, key);
			}
		}
		sb.append(String.format("<%s>\r\n%s\r\n</%s>\r\n", name,
				entryBuffer.toString(), name));
	}

}
