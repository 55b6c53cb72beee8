/*
 * Runs the confirmation before a trade. A summary dialog lists the rows that the listener builds
 * from the ask. On OK, the action either runs at once or waits for a trade-password dialog,
 * depending on a local setting. The password dialog reports back to the action, and a failure that
 * carries a non-null param also logs out through the listener.
 */
package com.elrotro.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elrotro.base.LocalSettings;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.protocol.ICmsOperCallBack;

import java.util.ArrayList;

public class OperConfirmHelp {
	public interface IOperHelpListener {
		ArrayList<String> getShowList(Ask.ITradeAsk ask);

		void logOut();
	}

	private Context context;
	private CmsPasswordHolder passwordHolder;
	private CmsHolderDialog holderDialog;
	private IOperHelpListener listener;
	private IAccount account;

	public static OperConfirmHelp getHelp(Context context,
			IOperHelpListener holder, IAccount account) {
		return new OperConfirmHelp(context, holder, account);
	}

	private OperConfirmHelp(Context context, IOperHelpListener listener,
			IAccount account) {
		this.listener = listener;
		this.context = context;
		this.account = account;
	}

	public void showConfirmView(final IAction<Boolean> iAction,
			Ask.ITradeAsk tradeAsk) {
		new AlertDialog.Builder(this.context)
				.setTitle("交易确认")
				.setView(UtilTools.getView(listener.getShowList(tradeAsk), context))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The setting is read on each click, so changing it takes effect on the
						// next confirmation.
						if (isShowConfrim()) {
							showPasswordDlg(iAction);
						} else {
							iAction.done(true);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	protected boolean isShowConfrim() {
		return LocalSettings.getInstance().getTradePasswordOnOff();
	}

	protected void showPasswordDlg(final IAction<Boolean> iAction) {
		// The holder, the dialog and its callback are built only on the first call. The callback
		// keeps the iAction from that call, and later calls reuse it.
		if (passwordHolder == null) {
			passwordHolder = new CmsPasswordHolder(context);
			passwordHolder.setAccount(account);
			passwordHolder.onCreate(null);
			holderDialog = new CmsHolderDialog();
			holderDialog.setTitle("请输入交易密码");
			holderDialog.setCancelable(false);
			holderDialog.setHolder(passwordHolder);
			holderDialog.setCallBack(new ICmsOperCallBack() {

				@Override
				public void done(boolean result, Object param) {
					if (result) {
						iAction.done(true);
					} else {
						iAction.done(false);
						// A failure that comes with a param also ends the login through the
						// listener; a plain failure only reports false.
						if (param != null)
							listener.logOut();
					}
				}
			});
		}
		// Guards against showing the dialog twice. The holder is activated before each show.
		if (!holderDialog.isShowing()) {
			passwordHolder.onActive();
			holderDialog.show();
		}
	}

	protected boolean checkPassword(String pwd) {
		// Compares ignoring case against the password held on the account, which must be set,
		// along with its password.
		return account.password.equalsIgnoreCase(pwd);
	}

}
