/*
 * Locks trading after a set number of idle minutes, through a shared instance. reset re-arms a
 * delayed lockRunnable while an account is logged in. When it fires, locked sets the flag and
 * calls the current Action. onHide and onActive handle time spent hidden by comparing wall-clock
 * time with the same limit. setIsLocked(false) re-arms the timer.
 */
package com.elrotro.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.trade.mode.IAccount;

/**
 * 
 * 交易超时自动锁住的处理类。<br />
 * 进入交易时调用{@link #setAction(Action)}设置锁住时的处理。<br />
 * 
 */
public class CmsTradeLockedTimer {
	private Action action;

	public void setAction(Action act) {
		action = act;
		reset();
	}

	public void removeAction(Action act) {
		if (action == act) {
			action = null;
		}
	}

	// 交易超时自动锁住相关
	Handler handler;

	private Runnable lockRunnable;
	private boolean lockedFlag = false;

	private static CmsTradeLockedTimer instance;
	private Context appContext;

	public static CmsTradeLockedTimer getTradeLockedTimer(Context context) {
		if (instance == null)
			instance = new CmsTradeLockedTimer(context);
		else
			instance.initContext(context);
		return instance;
	}

	private void initContext(Context context) {
		appContext = context.getApplicationContext();
	}

	public CmsTradeLockedTimer(Context context) {
		initContext(context);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Any message sent to this handler locks as well, apart from the posted runnable.
				locked();
				super.handleMessage(msg);
			}

		};
		lockRunnable = new Runnable() {

			@Override
			public void run() {
				locked();
			}
		};
	}

	protected void locked() {
		lockedFlag = true;
		if (action != null)
			action.done();
	}

	public void reset() {
		if (isAccountLogin()) {
			// Removing the pending runnable first leaves one countdown, so each call restarts the
			// full delay; 5 minutes from settings gives 5 * 60 * 1000 = 300000 ms.
			handler.removeCallbacks(lockRunnable);
			handler.postDelayed(lockRunnable, LocalSettings.getInstance().getTradeLockedTime() * 60 * 1000);
		}
	}

	/**
	 * 
	 * @return 是否有账号登陆
	 */
	private boolean isAccountLogin() {
		IAccount currAccount = CmsAccountManager.getInstance().getCurrAccount();
		return (currAccount != null && currAccount.isLogin);
	}

	/**
	 * 
	 * @explain 是否已经锁住
	 */
	public boolean getIsLocked() {
		return lockedFlag;
	}

	/**
	 * 
	 * @explain 设置是否已经锁住
	 * @param flag
	 */
	public void setIsLocked(boolean flag) {
		this.lockedFlag = flag;
		if (!lockedFlag) {
			reset();
		}
	}

	public void clear() {
		handler.removeCallbacks(lockRunnable);
	}

	private long hideTime;

	/**
	 * 
	 * @explain 应该在activity隐藏的时调用
	 */
	public void onHide() {
		if (isAccountLogin())
			hideTime = System.currentTimeMillis();
	}

	/**
	 * 
	 * @explain 应该在activity显示的时候调用
	 */
	public void onActive() {
		// hideTime is cleared so a second onActive without an onHide cannot lock again; zero means
		// no hide was recorded.
		if (isAccountLogin() && hideTime > 0) {
			long del = System.currentTimeMillis() - hideTime;

			hideTime = 0;
			if (del > LocalSettings.getInstance().getTradeLockedTime() * 60 * 1000)
				locked();
		}
	}

	public interface Action {
		/**
		 * 到时间了处理锁操作
		 */
		public void done();
	}

}
