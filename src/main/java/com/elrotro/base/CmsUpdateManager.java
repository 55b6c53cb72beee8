/*
 * Decides whether the installed version must or should be updated by comparing it with two
 * server-set threshold versions, then fetches the newest package details on a worker thread and
 * drives a notice dialog, a download dialog and installation. Worker threads never touch the UI.
 * Instead they post numbered messages to updateHandler, which passes results and progress to the
 * IUpdateCallback. For download results it also closes the progress dialog and either installs the
 * package or offers a retry. update_type, updateUrl, updateMsg, progress and canceled are shared
 * between these threads and the dialogs, and the dialog text and download address are only filled
 * by a successful askLastVer.
 */
package com.elrotro.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.protocol.IUpdateCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CmsUpdateManager {

	public String updateMsg;// 软件更新信息
	public String updateUrl;// 更新下载地址

	private ProgressBar progressBar;// 下载进度条对象
	/**
	 * Set by the download dialog's cancel button on the UI thread and polled by the download
	 * thread after each chunk it writes; reset to false whenever a new download dialog opens.
	 */
	private Boolean canceled;// 是否取消下载标志
	/**
	 * Percentage written by the download thread just before it posts message 2; the handler shows
	 * whatever value is current when it handles the message.
	 */
	private int progress;// 更新进度
	/**
	 * App-private files directory: the package is written here and installApk looks for it here
	 * under UPDATE_APKNAME.
	 */
	private File filesDir;// 文件存取目录对象

	public CmsVersion lastVer;// 最新版本信息对象
	private ElroTroApp app;
	public Dialog noticeDialog;// 版本更新提示对话框对象
	public Dialog downloadDialog;// 下载进度对话框对象

	public static final String UPDATE_APKNAME = "updateApk.apk";// apk存储名称
	private CmsVersion localVer;

	private IUpdateCallback callback;

	/**
	 * Set only by checkUpdateInfo; the dialogs read it to choose between a dismissible later
	 * button and an exit that ends the app.
	 */
	public int update_type = 0;// 0-无需更新，1-软件更新，2-强制更新

	/** 处理检查更新结果与下载进度的消息 */
	Handler updateHandler = new Handler() {
		// Runs on the Looper this Handler was bound to when the manager was built, so construction
		// must happen on a thread with a Looper, normally the UI thread. Codes: 1 check succeeded,
		// 6 check failed, 2 progress, 3 download failed, 4 download finished, 5 download canceled,
		// 9000 speed log entry; for 6 and 3 obj carries the error text.
		@Override
		public void handleMessage(Message msg) {
			// Without a callback every message is dropped, including download results, so the
			// progress dialog is not closed and nothing is installed.
			if (callback == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				callback.checkUpdateCompleted(true, "");
				break;
			case 6:
				callback.checkUpdateCompleted(false,
						msg.obj != null ? msg.obj.toString() : "未知");
				break;
			case 2:
				callback.downloadProgressChanged(progress);

				// progressBar is set by showDownloadDialog, which is what starts the download that
				// sends this message.
				progressBar.setProgress(progress);
				break;
			case 3:
				// The progress dialog is closed and the retry prompt shown before the callback
				// hears of the failure.
				handleDownloadResult(false, msg.obj != null ? msg.obj
						.toString() : "未知");

				callback.downloadCompleted(false,
						msg.obj != null ? msg.obj.toString() : "未知");
				break;
			case 4:
				handleDownloadResult(true, "");

				callback.downloadCompleted(true, "");
				break;
			case 5:
				callback.downloadCanceled();
				break;
			// Falls through into default, which does nothing more.
			case 9000:
				UtilTools.writeSpeedLog("" + msg.obj);
			default:
				break;
			}
		}
	};

	public CmsUpdateManager(Context context, IUpdateCallback callback) {
		setCallback(callback);
		canceled = false;
		// The passed context is used only here; afterwards the manager keeps the application
		// object instead.
		filesDir = context.getFilesDir();
		app = (ElroTroApp) context.getApplicationContext();
		// Parsed once; if the configured version string doesn't parse, localVer is illegal and
		// both update checks return false.
		localVer = new CmsVersion(CmsConfiger.getVER(app));
	}

	/**
	 * 是否需要强制更新
	 * 
	 * @return
	 */
	public boolean isNeedForceUpdate() {
		// True only when the forced threshold is strictly newer than the installed version; e.g.
		// threshold 2.1.0 against installed 2.0.5: majors 2 = 2, minors 1 > 0, so true. Equal
		// versions give false.
		CmsVersion forceVer = new CmsVersion(app.m_AppStateController.forceVer);// 服务器设置的该版本之前的所有版本强制更新
		return forceVer.isBiger(localVer);
	}

	/**
	 * 是否需要软件更新
	 * 
	 * @return
	 */
	public boolean isNeedSupportUpdata() {
		// Same strict comparison against the suggested-update threshold; an unparsable threshold
		// gives false.
		CmsVersion suppVer = new CmsVersion(app.m_AppStateController.upDateVer);// 服务器设置建议低于该版本的用户更新
		return suppVer.isBiger(localVer);
	}

	public void checkUpdateInfo() {
		// The forced check runs first, so a version below both thresholds becomes type 2. With
		// type 0 no request is sent and the callback hears nothing.
		if (isNeedForceUpdate()) {
			update_type = 2;
			askLastVer();

		} else {
			if (isNeedSupportUpdata()) {
				update_type = 1;
				askLastVer();

			} else {
				update_type = 0;
			}
		}
	}

	/**
	 * 显示版本更新通知对话框
	 */
	public void showNoticeDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件更新");
		// Null until a successful askLastVer has filled it.
		builder.setMessage(updateMsg);
		// 更新
		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				showDownloadDialog(context);
			}
		});
		// For type 0 only the upgrade button is added and the dialog stays cancelable.
		if (update_type == 1)// 建议更新
		{
			builder.setNegativeButton("稍后再说",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
		} else if (update_type == 2)// 强制更新
		{
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							callback.finishApp();
						}
					});
			// A forced notice can't be dismissed with Back; the only ways out are upgrading or
			// exiting.
			builder.setCancelable(false);
		}
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 显示软件下载对话框
	 */
	public void showDownloadDialog(final Context context) {
		// Cleared here so a retry after a cancel can download again.
		canceled = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件更新");

		builder.setMessage(updateMsg);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.update_progress, null);
		// Replaces any earlier bar, so progress messages always update the one in the newest
		// dialog.
		progressBar = (ProgressBar) v.findViewById(R.id.update_progressBar);
		progressBar.setMax(100);

		builder.setView(v);

		// 取消更新
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 设置取消状态
				canceled = true;
				// In a forced update, canceling the download also ends the app.
				if (update_type == 2)// 强制更新退出应用
					callback.finishApp();
			}
		});
		builder.setCancelable(false);

		downloadDialog = builder.create();
		downloadDialog.show();

		// Starts right after the dialog is shown; progress and result come back through
		// updateHandler.
		downloadPackage();
	}

	public void downloadPackage() {

		// 启动新线程下载软件
		new Thread() {
			public void run() {

				try {

					URL url = new URL(updateUrl);

					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();

					// 获取文件大小
					int length = conn.getContentLength();

					// 创建输入流
					InputStream is = conn.getInputStream();

					// 判断文件是否存在
					File cmsFile = new File(filesDir, UPDATE_APKNAME);
					// An existing file is deleted and openFileOutput recreates it under the same
					// name in the same files directory, so every download starts from an empty
					// file.
					if (cmsFile.exists())
						cmsFile.delete();
					else {
						cmsFile.createNewFile();
					}

					FileOutputStream fos = app.openFileOutput(cmsFile
							.getName(), Context.MODE_WORLD_READABLE);
					int count = 0;

					// 缓存
					byte buf[] = new byte[512];

					// 写入到文件中
					do {
						// Each pass reads at most 512 bytes and then posts a progress percentage;
						// e.g. after 1024 bytes of a 4096-byte package, 1024 / 4096 * 100 gives
						// 25.
						int numread = is.read(buf);
						count += numread;

						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);

						// 更新进度
						updateHandler.sendMessage(updateHandler
								.obtainMessage(2));
						// A read returning zero or less ends the loop as a success, code 4, which
						// is the only path that leads to installation.
						if (numread <= 0) {
							// 下载完成
							updateHandler.sendEmptyMessage(4);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!canceled);// 点击取消就停止下载.

					// A cancel takes effect only after the current chunk is written; the partial
					// file stays on disk and code 5 reaches only the callback.
					if (canceled) {
						updateHandler.sendEmptyMessage(5);
					}

					fos.close();
					is.close();

				} catch (MalformedURLException e) {
					// Both failure kinds post code 3 with the exception text, which leads through
					// handleDownloadResult to the retry dialog.
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(3, e
							.getMessage()));
				}

				catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(3, e
							.getMessage()));
				}

			}
		}.start();
	}

	/**
	 * 安装下载后的apk文件
	 */
	public void installApk(final Context context) {

		// Looks for the same file downloadPackage writes; if it is absent nothing happens, not
		// even the forced-update exit.
		File cmsFile = new File(filesDir, UPDATE_APKNAME);
		if (!cmsFile.exists()) {
			return;
		}

		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Hands the file, as a file: URI with the package-archive type, to whatever activity
		// handles that type.
		i.setDataAndType(Uri.parse("file://" + cmsFile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
		// In a forced update the app is closed right after the installer is started.
		if (update_type == 2)// 强制更新退出应用
			callback.finishApp();

	}

	// 新建线程请求最新版信息，服务器返回url和最新版本信息
	public void askLastVer() {
		new Thread() {
			public void run() {
				try {

					// Sent synchronously through CMSOper on this worker thread.
					Ask.LastVerAsk lastverIns = new Ask.LastVerAsk();

					IResponse response = CMSOper.getInstance().getResponse(
							lastverIns);

					// The three fields are written before code 1 is posted, so the callback and
					// later dialogs see them.
					if (response.isOk()) {
						Response.LastVerResponse lastverResponse = (Response.LastVerResponse) response;

						updateMsg = lastverResponse.msg;
						updateUrl = lastverResponse.url;
						lastVer = new CmsVersion(lastverResponse.lastVer);

						updateHandler.sendEmptyMessage(1);
					} else {
						// 请求更新信息出错
						updateHandler.sendMessage(updateHandler
								.obtainMessage(6, response.getErrMsg()));
					}

					// When the request is flagged IsSpeed its message goes to the speed log as
					// code 9000, whether the check succeeded or not.
					if (lastverIns.IsSpeed) {
						Message msg = new Message();
						msg.what = 9000;
						msg.obj = lastverIns.getMsg();
						updateHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					// Any exception, including a failed cast of the response, is reported as code
					// 6 with its message.
					updateHandler.sendMessage(updateHandler.obtainMessage(6, e
							.getMessage()));
				}

			}
		}.start();

	}

	/**
	 * Called only from updateHandler, for codes 3 and 4.
	 */
	private void handleDownloadResult(Boolean isSuccess,
			CharSequence errMsg) {

		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}

		// The dialogs need a live screen; if getCurrentView returns null, neither installation nor
		// the retry prompt happens.
		final Context ctx = app.getCurrentView();

		if (ctx == null) {
			return;
		}

		if (isSuccess) {
			installApk(ctx);
		} else {
			// Retry reopens the download dialog, which starts the download again from zero.
			Confirm(ctx, "招商证券", errMsg, "重试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDownloadDialog(ctx);
				}
			}, "取消");

		}
	}

	public void Confirm(Context ctx, CharSequence title, CharSequence message,
			CharSequence okText, DialogInterface.OnClickListener oklistener,
			CharSequence cancelText) {

		AlertDialog.Builder builder = createDialogBuilder(ctx, title, message);
		builder.setPositiveButton(okText, oklistener);
		// The negative button has a fixed action: in a forced update it ends the app, otherwise
		// clicking it only closes the dialog.
		builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (update_type == 2)// 强制更新退出应用
					callback.finishApp();
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	private static AlertDialog.Builder createDialogBuilder(Context context,
			CharSequence title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null title leaves the dialog untitled.
		if (title != null) {
			builder.setTitle(title);
		}

		return builder;
	}

	public void setCallback(IUpdateCallback callback2) {
		// A null callback makes updateHandler ignore every message.
		this.callback = callback2;
	}

	private String serviceTime;

	/**
	 * 设置服务器时间
	 * 
	 * @param serviceTime
	 */
	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

}
