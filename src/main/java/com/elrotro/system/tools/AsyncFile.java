/*
 * Downloads the content of a URL on a background thread into a private file under the app's files
 * directory, and reports each stage to a ProgressListener. The static factories build an instance
 * and call start: type 0 starts the download, and any other type does nothing. The worker thread
 * first reports State_Start and then State_Progress after each chunk it writes. It ends with
 * State_Complate carrying the file, State_Cancle if mCanceled was set, or State_Error on any
 * exception. Every callback runs on that worker thread.
 */
package com.elrotro.system.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncFile {

	private ProgressListener listener;
	private String url;
	private int type;
	private File file;
	private int progress;
	/**
	 * Static counter shared by all instances, so each download in the process gets its own name:
	 * file0.temp, file1.temp and so on.
	 */
	private static int tempIndex = 0;

	/**
	 * These values reach the listener as its type argument.
	 */
	public static final int State_Start = 0;
	public static final int State_Progress = 1;
	public static final int State_Complate = 2;
	public static final int State_Cancle = 3;
	public static final int State_Error = -1;

	/**
	 * Download constructor, so file stays null.
	 */
	public AsyncFile(Context context, String url, ProgressListener listener,
			final int type) {
		this.url = url;
		this.listener = listener;
		this.type = type;
		this.context = context;
	}

	public AsyncFile(Context context, File file, String url,
			ProgressListener listener, final int type) {
		this.url = url;
		this.listener = listener;
		this.type = type;
		this.file = file;
		this.context = context;
	}

	public static AsyncFile asyncFromUrl(Context context, String url,
			ProgressListener listener) {
		// Type 0 is the only value start treats as a download.
		return new AsyncFile(context, url, listener, 0).start();
	}

	public static AsyncFile asyncToUrl(Context context, File file, String url,
			ProgressListener listener) {
		// start does nothing for type 1, so no listener callback ever fires.
		return new AsyncFile(context, file, url, listener, 1).start();
	}

	private AsyncFile start() {
		if (type == 0) {
			startDownload();
		} else {
			noop();
		}
		return this;
	}

	private void noop() {
		// 上传尚未实现
	}

	private void startDownload() {
		// 从网络中下载文件，保存到手机路径中
		new Thread() {
			public void run() {
				onProgressChanged(State_Start, progress, null);
				try {
					URL url1 = new URL(url);
					HttpURLConnection urlConnection = (HttpURLConnection) url1
							.openConnection();
					urlConnection.connect();

					int len = urlConnection.getContentLength();

					InputStream is = urlConnection.getInputStream();

					File tempFile = new File(getDir(), "file" + tempIndex++
							+ ".temp");
					if (tempFile.exists()) {
						tempFile.delete();
					} else {
						tempFile.createNewFile();
					}

					// openFileOutput writes by name into the same files directory that getDir
					// returns, so tempFile, which goes to the listener, points at the data written
					// here.
					FileOutputStream fos = context.openFileOutput(
							tempFile.getName(), Context.MODE_PRIVATE);
					byte tempBytes[] = new byte[512];
					int cur = 0;
					do {
						int num = is.read(tempBytes);
						cur += num;
						// len is the Content-Length header: with 1024 of 2048 bytes read, progress
						// is 50.
						progress = (int) (cur / (float) len * 100);
						// read returns -1 at end of stream, which ends the loop.
						if (num > 0) {
							fos.write(tempBytes, 0, num);
							onProgressChanged(State_Progress, progress, null);
						} else {
							break;
						}
					} while (!mCanceled);
					if (mCanceled) {
						onProgressChanged(State_Cancle, progress, null);
					} else {
						onProgressChanged(State_Complate, progress, tempFile);
					}
					fos.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					onProgressChanged(State_Error, progress, null);
				}
			};
		}.start();
	}

	protected void onProgressChanged(int state, int progress, File tempFile) {
		if (listener != null) {
			listener.onProgress(this, state, progress, tempFile);
		}
	}

	private Context context;
	protected boolean mCanceled;

	protected File getDir() {
		return context.getFilesDir();
	}

	/**
	 * file is non-null only with State_Complate.
	 */
	public interface ProgressListener {
		public void onProgress(AsyncFile sender, int type, int progress,
				File file);
	}
}
