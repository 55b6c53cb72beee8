package com.elrotro.protocol;

/**
 * Callbacks of the version check and the app download.
 */
public interface IUpdateCallback {
	/**
	 * 程序应退出
	 */
	void finishApp();

	/**
	 * 应用下载完毕
	 * 
	 * @param success
	 *            下载是否成功
	 * @param message
	 */
	void downloadCompleted(Boolean success, CharSequence message);

	/**
	 * 版本检测完毕
	 * 
	 * @param needUpdate
	 *            检测结果
	 * @param message
	 */
	void checkUpdateCompleted(Boolean needUpdate, String message);

	/**
	 * 应用下载过程当中进度发生变化
	 * 
	 * @param progress
	 */
	void downloadProgressChanged(int progress);

	/**
	 * 应用下载被取消
	 */
	void downloadCanceled();
}
