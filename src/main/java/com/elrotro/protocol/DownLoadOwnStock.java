/*
 * Downloads the own-stock list saved on the server for the account. After the base version query,
 * an empty version tells the user nothing was uploaded. Otherwise a confirm dialog naming the
 * account and version starts doDownLoad. A download response saves the stocks to the database,
 * shows the result and reports success to the optional callback; other responses go to the base
 * class.
 */
package com.elrotro.protocol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elrotro.ElroTroApp;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;

import java.util.ArrayList;

public class DownLoadOwnStock extends AsyncOwnStock {

	private IAction<Boolean> callBack;

	public DownLoadOwnStock(Context context) {
		super(context);
	}

	public void setCallBack(IAction<Boolean> callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void sync(String date) {
		if (TextUtils.isEmpty(date)) {
			new AlertDialog.Builder(mContext).setTitle("下载提示").setMessage("您尚未上传过自选股!")
					.setPositiveButton("确定", null).show();
		} else {
			new AlertDialog.Builder(mContext).setTitle("自选股下载").setMessage("你确定要下载账号[" + mServerLet.account + "] "
					+ date + "上传的自选股吗?").setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doDownLoad();
				}
			}).setNegativeButton("否", null).show();
		}
	}

	protected void doDownLoad() {
		showWaitDlg("正在下载自选股...");
		Ask.OwnStock.DownLoadAsk ask = new Ask.OwnStock.DownLoadAsk();
		getDate(mServerLet, ask);
	}

	@Override
	protected void dealResponse(IResponse obj) {
		if (obj instanceof Response.OwnStock.DownLoadResponse) {
			dismissWaitDlg();
			if (obj.isOk()) {
				saveStocks(((Response.OwnStock.DownLoadResponse) obj).stocks);
				new AlertDialog.Builder(mContext).setTitle("提示").setMessage("自选股下载成功!")
						.setPositiveButton("确定", null).show();
			} else {
				new AlertDialog.Builder(mContext).setTitle("提示")
						.setMessage("自选股下载失败：原因是：" + obj.getErrMsg()).setPositiveButton("确定", null)
						.show();
			}
			if (callBack != null) {
				// Runs on success and on failure, after the alert is shown; the callback gets
				// false when the download failed.
				callBack.done(obj.isOk());
			}
		} else {
			super.dealResponse(obj);
		}
	}

	/**
	 * 保存下载的自选股
	 * 
	 * @param stocks
	 */
	private void saveStocks(ArrayList<mode.Stock> stocks) {
		// Hands the whole downloaded list to the app database in one call.
		ElroTroApp.getInstance().dataBase.upDateIstockALL(stocks);
	}

}
