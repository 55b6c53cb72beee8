/*
 * Base for syncing own stocks (自选股) with the server. syncStock stores the account, shows a wait
 * dialog and sends a version query through a CmsBaseAsyncTask whose callback is this object.
 * getRequestSuccessBase passes every result to dealResponse. There a version response closes the
 * dialog, then either hands the version string to the subclass's sync or shows an error alert.
 * Subclasses send their follow-up request the same way and override dealResponse for its response
 * type.
 */
package com.elrotro.protocol;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IServerlet;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.CmsBaseAsyncTask;

/**
 * 
 * @explain 自选股异步操作基类
 */
public abstract class AsyncOwnStock implements IAsyncTaskCallback {
	protected Context mContext;
	/**
	 * Set by syncStock; subclasses read it in sync for the follow-up request and the account name.
	 */
	protected IAccount mServerLet;

	private ProgressDialog waitDialog;

	public AsyncOwnStock(Context context) {
		this.mContext = context;
	}

	protected abstract void sync(String date);

	/**
	 * 发起异步操作<br />
	 * 开始进行自选股同步。<br />
	 * 第一步：先查询更新时间<br />
	 * 第二步：根据查询的结果进行下一步的操作。<br />
	 * 
	 * @param serverlet
	 */
	public void syncStock(IAccount serverlet) {
		mServerLet = serverlet;
		showWaitDlg("读取自选股信息...");
		IAsk ask = new Ask.OwnStock.VersionAsk();
		getDate(serverlet, ask);
	}

	protected void showWaitDlg(String msg) {
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(mContext);
			waitDialog.setIndeterminate(false);
			waitDialog.setCancelable(true);
		}
		waitDialog.setMessage(msg);
		waitDialog.show();
	}

	protected void dismissWaitDlg() {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	/**
	 * Only version responses are handled here and anything else is dropped, so a subclass must
	 * test for its own response type before calling this.
	 */
	protected void dealResponse(IResponse obj) {
		if (obj instanceof Response.OwnStock.VersionResponse) {
			dismissWaitDlg();
			if (obj.isOk()) {
				sync(((Response.OwnStock.VersionResponse) obj).version);
			} else {
				new AlertDialog.Builder(mContext).setTitle("提示")
						.setMessage("读取自选股版本信息失败：原因是：" + obj.getErrMsg())
						.setPositiveButton("确定", null).show();
			}
		}
	}

	private CmsBaseAsyncTask task;

	/**
	 * 通过指定的服务异步执行请求，结果回调到本对象。
	 * 
	 * @return 已启动的任务
	 */
	protected CmsBaseAsyncTask getDate(IServerlet operation, IAsk ask) {
		// Each request gets a new task, and the field keeps only the latest one.
		CmsBaseAsyncTask task = new CmsBaseAsyncTask();
		task.setCallback(this);
		task.setOper(operation);
		this.task = task;
		this.task.execute(ask);
		return task;
	}

	@Override
	public void requestPreExecute() {

	}

	@Override
	public void requestProgressUpdate(Integer... values) {
	}

	@Override
	public void requestCanceled() {

	}

	@Override
	public void getRequestSuccessBase(IResponse res) {
		dealResponse(res);
	}
}
