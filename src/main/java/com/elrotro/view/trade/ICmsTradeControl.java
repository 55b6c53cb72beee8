/*
 * Base class for the trade screens. It holds the context, the account, the navigation and state
 * listeners, and the dialogs the screens share. The IViewLife callbacks set the active flag and
 * call doFresh, which subclasses override. getData sends an ask with the current account through
 * PageDataGeter, and the success callback calls back into dealResponse. The base dealResponse only
 * handles trade responses flagged by isTerrError, which force a new login. Most setters return
 * this so that calls can be chained.
 */
package com.elrotro.view.trade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elrotro.base.CmsPageManager;
import com.elrotro.base.IViewChangeLisener;
import com.elrotro.base.PageDataGeter;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.CmsBaseAsyncTask;
import com.elrotro.protocol.AsyncTaskCallbackAdapt;
import com.elrotro.protocol.ICmsOperCallBack;
import com.elrotro.protocol.INavBarController;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.view.IViewLife;
import com.elrotro.view.keyboard.SoftKeyboardCallback;

/**
 * Subclasses must supply getView. Most other IViewLife and keyboard callbacks here are no-ops or
 * return fixed values, so subclasses override only the ones they need.
 */
public abstract class ICmsTradeControl implements IViewLife,
		SoftKeyboardCallback {
	/**
	 * navigate returns a boolean result, and back is what back() at the end of this class
	 * delegates to.
	 */
	public interface INavigationListener {
		public boolean navigate(CmsPageManager.CmsSinglePage page, Intent intent);

		public void back();
	}

	public Context m_Context;
	/**
	 * Starts true and is changed only through setIsNeedFresh; this class only reads it back
	 * through getIsNeedFresh.
	 */
	private boolean needFresh = true;
	protected String m_Label = "交易";
	protected boolean mIsActived = false;
	protected Intent mIntent;
	protected INavigationListener mNavigationListener;
	protected ITradeStateListener stateListener;
	protected IAccount mAccount;
	protected INavBarController mNavControl;
	private String parentLabel;
	protected ICmsOperCallBack mCallBack;

	public ICmsTradeControl(Context context) {
		this.m_Context = context;
	}

	public ICmsTradeControl setLabel(String label) {
		this.m_Label = label;
		return this;
	}

	public ICmsTradeControl setParentLabel(String label) {
		this.parentLabel = label;
		return this;
	}

	public String getParentLabel() {
		return parentLabel;
	}

	/**
	 * The check uses reference identity, so passing the same instance again skips
	 * onAccountChanged. null is accepted, and the hook receives the new account first, then the
	 * old one.
	 */
	public ICmsTradeControl setAccount(IAccount account) {
		if (mAccount == account)
			return this;
		IAccount old = mAccount;
		this.mAccount = account;
		onAccountChanged(mAccount, old);
		return this;
	}

	protected void onAccountChanged(IAccount newAccount, IAccount oldAccount) {
	}

	public IAccount getAccount() {
		return mAccount;
	}

	public ICmsTradeControl setNavControl(INavBarController navControl) {
		this.mNavControl = navControl;
		return this;
	}

	public ICmsTradeControl setNavigationListener(
			INavigationListener navigationListener) {
		this.mNavigationListener = navigationListener;
		return this;
	}

	public INavigationListener getNavigationListener() {
		return mNavigationListener;
	}

	public boolean getIsNeedFresh() {
		return needFresh;
	}

	protected void setIsNeedFresh(boolean isNeed) {
		this.needFresh = isNeed;
	}

	@Override
	public String getLabel() {
		return m_Label;
	}

	/**
	 * Set by subclasses. onActive shows mRiskDialog again only when this flag is set, and then
	 * always clears it, so the dialog is restored at most once per activation.
	 */
	protected boolean mRiskShowingWhenResume;

	@Override
	public void onActive() {
		mIsActived = true;
		// Activation passes true, while the public doFresh() passes false, so subclasses can tell
		// an automatic refresh from one the user asked for.
		doFresh(true);
		if (mRiskDialog != null && mRiskShowingWhenResume)
			mRiskDialog.show();
		mRiskShowingWhenResume = false;
	}

	public void doFresh() {
		doFresh(false);
	}

	protected void doFresh(boolean isAuto) {
	}

	@Override
	public void onHide() {
		mIsActived = false;
	}

	@Override
	public void dealResponse(IResponse res) {
		// Only trade responses flagged by isTerrError are handled here; every other response
		// passes through untouched for subclasses to process.
		if (res instanceof Response.ITradeResponse
				&& ((Response.ITradeResponse) res).isTerrError()) {
			if (isLogin()) {
				new AlertDialog.Builder(m_Context).setTitle("交易提示")
						.setMessage("需要重新登录交易,原因是:" + res.getErrMsg())
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The trade session is reset before logOut(true), which notifies
								// the listeners without calling mAccount.logOut.
								CMSOper.getInstance().resetTrade();
								logOut(true);
							}
						}).show();
			}
			// Done is called whether or not the user was logged in, so the response is finished
			// even when no dialog is shown.
			res.Done();
			return;
		}
	}

	public CmsBaseAsyncTask getData(IAsk ask) {
		// The adapter calls dealResponse through this, so the subclass override receives the
		// response. The task that PageDataGeter returns is passed back to the caller.
		return new PageDataGeter(m_Context, new AsyncTaskCallbackAdapt() {
			@Override
			public void getRequestSuccessBase(IResponse res) {
				ICmsTradeControl.this.dealResponse(res);
			}
		}).getData(ask, mAccount);
	}

	protected void stopProcress() {
		if (mNavControl != null)
			mNavControl.endNavProgress();
	}

	protected void startProcress() {
		if (mNavControl != null)
			mNavControl.startNavProgress();
	}

	protected boolean checkRes(IResponse res) {
		return true;
	}

	protected void logOut() {
		logOut(false);
	}

	protected void logOut(boolean isJustLogOut) {
		// With isJustLogOut set to true, the account itself is left alone and only the listener
		// hears of the logout and the unlock.
		if (!isJustLogOut && mAccount != null)
			mAccount.logOut();
		if (stateListener != null) {
			stateListener.loginStateChanged(this, false, mAccount);
			stateListener.lockedStateChanged(this, false);
		}
	}

	public ICmsTradeControl setStateChangedListener(
			ITradeStateListener listener) {
		this.stateListener = listener;
		return this;
	}

	@Override
	public boolean keyboardDone() {
		return true;
	}

	@Override
	public String getKeyBoardDoneText() {
		return null;
	}

	protected boolean isLogin() {
		// Counts as logged out when no account is set.
		return mAccount == null ? false : mAccount.isLogin;
	}

	@Override
	public void onCreate(Intent intent) {
		initIntent(intent);
	}

	protected void initIntent(Intent intent) {
		mIntent = intent;
	}

	@Override
	public void onNewIntent(Intent intent) {
		initIntent(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public boolean onBackKey() {
		return false;
	}

	@Override
	public void setViewChangeListener(IViewChangeLisener listener) {
	}

	@Override
	public Object getState() {
		return null;
	}

	@Override
	public void setState(Object state) {
	}

	protected ProgressDialog mProgressDlg;

	protected void showProgressMsg(String msg) {
		// The dialog is built only once, so its title keeps the label that was current on the
		// first call. Because it cannot be cancelled, callers must end it with hideProgressMsg.
		if (mProgressDlg == null) {
			mProgressDlg = new ProgressDialog(m_Context);
			mProgressDlg.setTitle(m_Label);
			mProgressDlg.setIndeterminate(true);
			mProgressDlg.setCancelable(false);
		}
		mProgressDlg.setMessage(msg);
		mProgressDlg.show();
	}

	protected void hideProgressMsg() {
		if (mProgressDlg != null)
			mProgressDlg.dismiss();
	}

	protected void showToast(String msg) {
		Toast.makeText(m_Context, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showMsg(String msg) {
		showMsg(msg, null);
	}

	protected void showMsg(String msg, final IAction<Boolean> action) {
		showMsg(msg, "确定", "取消", action);
	}

	protected void showMsg(String msg, String pBtn, String nBtn,
			final IAction<Boolean> action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context)
				.setTitle(m_Label).setMessage(msg);
		// With no action there is one button that does nothing beyond closing the dialog. With an
		// action, OK reports true and the second button reports false.
		if (action == null)
			builder.setPositiveButton(pBtn, null);
		else
			builder.setPositiveButton(pBtn, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					action.done(true);
				}
			}).setNegativeButton(nBtn, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					action.done(false);
				}
			});
		builder.show();
	}

	/**
	 * Never created in this class. When mRiskShowingWhenResume is set, onActive shows it again.
	 */
	protected AlertDialog mRiskDialog;

	public void setCallBack(ICmsOperCallBack callBack) {
		mCallBack = callBack;
	}

	public void back() {
		// Does nothing when no navigation listener is set.
		if (mNavigationListener != null)
			mNavigationListener.back();
	}

	@Override
	public abstract View getView();
}
