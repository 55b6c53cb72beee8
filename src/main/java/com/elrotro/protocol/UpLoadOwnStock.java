/*
 * Uploads the list given to setStocks as the account's own stocks on the server. After the base
 * version query, an empty version uploads at once, while an existing version asks before
 * overwriting it. An upload response closes the wait dialog and shows success or the server's
 * error; other responses go to the base class.
 */
package com.elrotro.protocol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;

import java.util.ArrayList;

public class UpLoadOwnStock extends AsyncOwnStock {

	private ArrayList<mode.Stock> stocks;

	public UpLoadOwnStock(Context context) {
		super(context);
	}

	public void setStocks(ArrayList<mode.Stock> stocks) {
		this.stocks = stocks;
	}

	@Override
	protected void sync(String date) {
		if (TextUtils.isEmpty(date)) {
			doUpLoad();
		} else {
			new AlertDialog.Builder(mContext).setTitle("自选股上传").setMessage("你确定要覆盖账号[" + mServerLet.account + "] "
					+ date + "上传的自选股吗?").setPositiveButton("是", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					doUpLoad();
				}
			}).setNegativeButton("否", null).show();
		}
	}

	protected void doUpLoad() {
		showWaitDlg("正在上传自选股...");
		Ask.OwnStock.UpLoadAsk ask = new Ask.OwnStock.UpLoadAsk();
		// The field is read when the upload starts, so setStocks should be called before
		// syncStock.
		ask.stocks = stocks;
		getDate(mServerLet, ask);
	}

	@Override
	protected void dealResponse(IResponse obj) {
		if (obj instanceof Response.OwnStock.UpLoadResponse) {
			dismissWaitDlg();
			if (obj.isOk()) {
				new AlertDialog.Builder(mContext).setTitle("提示").setMessage("自选股上传成功!")
						.setPositiveButton("确定", null).show();
			} else {
				new AlertDialog.Builder(mContext).setTitle("提示")
						.setMessage("自选股上传失败：原因是：" + obj.getErrMsg()).setPositiveButton("确定", null)
						.show();
			}
		} else {
			super.dealResponse(obj);
		}
	}

}
