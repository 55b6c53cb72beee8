/*
 * Hosts the trade section as a container that switches between a login screen, a trade home holder
 * and a locked screen, based on the current account's login flag and the shared lock timer. The
 * state field selects the child: 0 is login, 1 is trade and 2 is locked. upDataView is the one
 * place that moves between them: it builds the new child, publishes it through showView and
 * releases or hides the old one. Lifecycle, back-key, keyboard and response calls go to whichever
 * child the state selects. Login, logout and lock events come back from the children through the
 * listener callbacks, which update the account and lock timer, call upDataView and notify the
 * outer trade state listener.
 */
package com.elrotro.view.trade.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.IViewChangeLisener;
import com.elrotro.base.PageDataGeter;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.CreditAccount;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.page.trade.base.IAccountFliter;
import com.elrotro.protocol.AsyncTaskCallbackAdapt;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.protocol.INavBarController;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.IViewLife;
import com.elrotro.view.keyboard.KeyBoardAdapt;
import com.elrotro.view.keyboard.SoftKeyboardCallback;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.CmsTradeLockedView;
import com.elrotro.view.trade.CmsTradeLoginView;
import com.elrotro.view.trade.ICmsTradeControl;

/**
 * 行情交易首页
 * 
 */
public class CmsTradeHomeView extends ITradeStateListener.TradeStateAdapt implements IViewChangeLisener, IViewLife, SoftKeyboardCallback {
	IViewLife tradeView;
	CmsTradeLoginView loginView;
	CmsTradeLockedView lockedView;
	IAccount account;
	IViewChangeLisener viewChangeListener;
	Intent intent;
	INavBarController navBarController;
	Context context;
	ITradeStateListener tradeStateListener;
	protected ICmsTradeControl.INavigationListener mNavigationListener;
	/**
	 * Starts at -1, so the first upDataView matches no state and always builds a child. After that
	 * it holds 0, 1 or 2 as set by upDataView.
	 */
	short state = -1;
	private View view;
	protected String mTitleText = "在线交易";
	public PopupWindow mPopDlg;
	/**
	 * Set only by onActive and cleared only by onHide. While false, children do not get onActive
	 * from the show methods, showView sends no view-change notice, and setAccount does not refresh
	 * the view.
	 */
	protected boolean mIsActivite;
	private AlertDialog dialog;
	/**
	 * Set when the user leaves a tip dialog for a web page. The next onActive shows that dialog
	 * again and then resets the flag.
	 */
	protected boolean mRiskShowingWhenResume;

	public CmsTradeHomeView(Context c, INavBarController navBarController, ICmsTradeControl.INavigationListener navListener,
			ITradeStateListener tradeStateListener) {
		context = c;
		this.navBarController = navBarController;
		this.tradeStateListener = tradeStateListener;
		this.mNavigationListener = navListener;
	}

	public IAccount getAccount() {
		return account;
	}

	/**
	 * An account rejected by the filter is replaced by null before it is stored, so the next
	 * refresh falls back to the login screen. Tips are requested only when the adapt switch is on,
	 * the subclass asks for them and the account is not a credit account. The login-tip popup
	 * needs a non-null account that reports a login tip.
	 */
	public void setAccount(IAccount account) {
		if (!isAccountAllowed(account)) {
			account = null;
		}
		this.account = account;
		if (mIsActivite) {
			upDataView();
		}
		if (UtilTools.isAdape() && this.account != null && isNeededGetTip()&&!(this.account instanceof CreditAccount)) {
			loadTip();
		}

		if (account != null && isLoginTip() && account.hasLoginTip()) {
			showPopDlg(account.loginTip);
		}
	}

	/**
	 * Null accounts and accounts that are not logged in always pass. A logged-in account that
	 * fails the filter from accountFliter is rejected, and an alert built from
	 * getUnFliterAlertMessage is shown.
	 */
	private boolean isAccountAllowed(IAccount account) {
		boolean allowed = true;
		if (account != null && account.isLogin) {
			if (!CmsAccountManager.isFliter(account, accountFliter())) {
				new AlertDialog.Builder(context).setTitle("提示").setMessage(getUnFliterAlertMessage(account))
						.setPositiveButton("确定", null).show();

				allowed = false;
			}

		}
		return allowed;
	}

	protected CharSequence getUnFliterAlertMessage(IAccount account) {
		// For example, an account whose account field is 123 gives a message starting with
		// 账号[123]; a null account gives just 账号 before the fixed text.
		return (account != null ? "账号[" + account.account + "]" : "账号") + "暂不支持当前业务,请选择其他账号重新登录!";
	}

	/***
	 * 账号过滤,返回值为IAccount的type
	 */
	protected int accountFliter() {
		return IAccountFliter.All;
	}

	private void loadTip() {
		sendAsk(new Ask.Adaptable.TipAsk());
	}

	/**
	 * Every ask is sent for the current account, and one callback handles both response kinds. A
	 * tip whose type is not NO_MSG, or an account-state response with a message body, opens a
	 * confirm dialog that is kept in the dialog field. Confirming sends that response's attachment
	 * back through confirmAsk. Declining a type 4 tip requests the account state instead, so one
	 * ask can lead to the next.
	 */
	private void sendAsk(Ask.ITradeAsk ask) {
		PageDataGeter epg = new PageDataGeter(context, new AsyncTaskCallbackAdapt() {

			@Override
			public void getRequestSuccessBase(IResponse res) {
				if (res.isOk() == true) {

					if (res instanceof Response.Adaptable.TipResponse) {
						final Response.Adaptable.TipResponse tipRes = (Response.Adaptable.TipResponse) res;
						if (tipRes.type != Response.Adaptable.TipResponse.NO_MSG) {
							dialog = CmsConfirmDlg.PopMsg(context, tipRes.msgBody, new CmsConfirmDlg.IMsgListener() {

								@Override
								public void onSwitchToWebPage() {// 跳转到网页
									if (dialog != null) {
										dialog.dismiss();
										mRiskShowingWhenResume = true;
									}

								}

								@Override
								public void onResult(boolean refresh) {
									if (refresh) {
										confirmAsk(tipRes.attachment);
									} else {
										if (tipRes.type == 4) {// 返回 ,请求账号的状态
											requestAccountState();
										}
									}
								}
							});
						}
					} else if (res instanceof Response.AccountStateResponse) {
						final Response.AccountStateResponse accountRes = (Response.AccountStateResponse) res;
						if (accountRes.msgBody != null) {
							dialog = CmsConfirmDlg.PopMsg(context, accountRes.msgBody, new CmsConfirmDlg.IMsgListener() {

								@Override
								public void onSwitchToWebPage() {// 跳转到网页
									if (dialog != null) {
										dialog.dismiss();
										mRiskShowingWhenResume = true;
									}

								}

								@Override
								public void onResult(boolean refresh) {
									if (refresh) {
										confirmAsk(accountRes.attachment);
									}
								}
							});
						}
					}
				}

				// Runs for every response, whether or not it is ok, after any dialog has been set
				// up.
				res.Done();
			}
		});
		epg.getData(ask, account);
	}

	private void requestAccountState() {
		Ask.AccountStateAsk ask = new Ask.AccountStateAsk();
		ask.type = 12;// 请求交易状态
		sendAsk(ask);
	}

	/**
	 * A null attachment sends nothing. The ask is tagged with this view through setID.
	 */
	protected void confirmAsk(Object attachment) {
		if (attachment != null) {
			Ask.ConfirmAsk ask = new Ask.ConfirmAsk();
			ask.attachment = attachment;
			ask.setID(this);
			sendAsk(ask);
		}
	}

	protected boolean isNeededGetTip() {
		return true;
	}

	@Override
	public void onCreate(Intent intent) {
		// The intent is only stored here. The next upDataView hands it to the trade child.
		setupView();
		initIntent(intent);
	}

	protected void initIntent(Intent intent) {
		this.intent = intent;
	}

	private void setupView() {
	}

	@Override
	public void onNewIntent(Intent intent) {
		initIntent(intent);
	}

	protected boolean isRealHolder() {
		// True only while the trade child is the selected child.
		return state == 1;
	}

	@Override
	public void onActive() {
		// Refreshing first applies any login, logout or lock that happened while the view was
		// hidden. mIsActivite is still false during that refresh, so a newly built child gets
		// onActive once, from the branch below, rather than also from the show method.
		upDataView();
		if (state == 1) {
			tradeView.onActive();
		} else if (state == 0) {
			loginView.onActive();
		}
		mIsActivite = true;
		if (dialog != null) {
			if (mRiskShowingWhenResume) {
				dialog.show();
			}

		}
		mRiskShowingWhenResume = false;
	}

	@Override
	public void onHide() {
		mIsActivite = false;
		// A locked state falls into the else branch, so only the login view, if one is left, is
		// hidden.
		if (state == 1) {

			tradeView.onHide();
		} else if (loginView != null) {
			loginView.onHide();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Saving and restoring follow the account's login flag rather than state, so a locked
		// session is still routed to tradeView.
		if (isTradeLogin()) {
			tradeView.onSaveInstanceState(bundle);
		} else if (loginView != null) {
			loginView.onSaveInstanceState(bundle);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		if (isTradeLogin()) {
			tradeView.onRestoreInstanceState(bundle);
		} else if (loginView != null) {
			loginView.onRestoreInstanceState(bundle);
		}
	}

	protected void upDataView() {
		// 判断是登陆到交易分拣还是登陆到交易界面,0为登陆界面,1为交易界面,2为锁定界面
		if (isTradeLogin()) {
			// The same lazily created action from getLockedAction is registered here and removed
			// on logout, so the removal matches the registered instance.
			CmsTradeLockedTimer.getTradeLockedTimer(context).setAction(getLockedAction());
			if (isTradeLocked()) { // 交易锁定界面,
				if (state != 2) {
					state = 2;
					showLockedView();
				}

			} else { // 交易界面
				if (state != 1 || tradeView == null) { // 如果之前不是交易登陆状态
					state = 1;
					showTradeView(intent);
				} else {
					// When the trade child is already shown, a pending intent is passed on as a
					// new intent instead of rebuilding the child.
					if (intent != null) {
						tradeView.onNewIntent(intent);
					}
				}
				// Cleared once delivered, so a later refresh does not deliver it again. The locked
				// branch leaves it in place for after unlock.
				intent = null;
			}

		} else { // 未登录或者退出登录状态
			CmsTradeLockedTimer.getTradeLockedTimer(context).removeAction(getLockedAction());
			if (state != 0) {
				// 如之前不是登录状态
				state = 0;
				showLoginView();
			} else {
				// Already on the login screen, so only the nav bar is rebuilt; its cancel button
				// depends on isRoot.
				if (navBarController != null) {
					navBarController.setNavBar(createLoginNavStates());
				}
			}
		}
	}

	protected void clearLoginView() {
		if (loginView != null) {
			loginView.onHide();
		}
		// Dropping the reference means the next login state creates a fresh CmsTradeLoginView.
		loginView = null;
	}

	private CmsTradeLockedTimer.Action lockedAction;

	private CmsTradeLockedTimer.Action getLockedAction() {
		if (lockedAction == null) {
			lockedAction = new CmsTradeLockedTimer.Action() {

				@Override
				public void done() {
					upDataView();
				}
			};
		}
		return lockedAction;
	}

	/**
	 * Every entry into the locked state builds a new locked view. The trade child is only hidden,
	 * not cleared, so showTradeView can reuse it after unlock; the login view is released.
	 */
	private void showLockedView() {
		lockedView = new CmsTradeLockedView(context, CMSOper.getInstance());
		lockedView.setStateChangedListener(this);
		lockedView.creatView();
		ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lockedView.setLayoutParams(llp);
		lockedView.clear();
		lockedView.setAccount(account);
		showView(lockedView, IViewChangeLisener.SwitchType.None);

		if (navBarController != null) {
			navBarController.setNavBar(createLockedNavStates());
		}

		hideTradeView();
		clearLoginView();
		KeyBoardAdapt.getInstance().closeKeyboard();
	}

	private CmsNavStates createLockedNavStates() {
		CmsNavStates states = new CmsNavStates();
		states.titleText = "交易已锁定";
		return states;
	}

	private boolean isTradeLocked() {
		return CmsTradeLockedTimer.getTradeLockedTimer(context).getIsLocked();
	}

	protected void hideTradeView() {
		if (tradeView != null) {
			tradeView.onHide();
		}
	}

	/**
	 * Creates the child only when none exists, from the current account, so setAccount must run
	 * first. An existing child is shown again as it is.
	 */
	protected void showTradeView(Intent intent) {
		if (tradeView == null) {
			tradeView = InitTradeHome(account, intent);
			tradeView.setViewChangeListener(this);
			tradeView.onCreate(intent);
		}
		showView(tradeView.getView(), IViewChangeLisener.SwitchType.None);
		if (mIsActivite) {
			tradeView.onActive();
		}

		clearLoginView();
		KeyBoardAdapt.getInstance().closeKeyboard();
	}

	/**
	 * Returns null for any account that is neither a TradeAccount nor a CreditAccount, including
	 * null.
	 */
	protected IViewLife InitTradeHome(IAccount account, Intent intent) {
		TradeHomeHolder tradeView = null;
		if (account instanceof TradeAccount) {
			tradeView = new StockHomeHolder(context).setAccount(account).setNavBarController(navBarController)
					.setTradeStateListener(this);
		} else if (account instanceof CreditAccount) {
			tradeView = new CreditHomeHolder(context).setAccount(account).setNavBarController(navBarController)
					.setTradeStateListener(this);
		}

		return tradeView;
	}

	protected void clearTradeView() {
		if (tradeView != null) {
			tradeView.onHide();
		}
		// Cleared when falling back to login, so the next login builds a child for the new
		// account.
		tradeView = null;
	}

	/**
	 * Replaces the trade child with a new login view and clears the trade child, so the next login
	 * starts from a fresh holder.
	 */
	private void showLoginView() {
		loginView = new CmsTradeLoginView(context);
		loginView.setStateChangedListener(this);

		ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		loginView.setLayoutParams(llp);
		showView(loginView, IViewChangeLisener.SwitchType.None);
		loginView.creatView();
		if (mIsActivite) {
			loginView.onActive();
		}

		if (navBarController != null) {
			navBarController.setNavBar(createLoginNavStates());
		}
		clearTradeView();
		KeyBoardAdapt.getInstance().closeKeyboard();
	}

	private CmsNavStates createLoginNavStates() {
		CmsNavStates states = new CmsNavStates();
		// Off the root, a cancel button closes the keyboard and reports a cancellation for the
		// current login view. On the root no left button is set.
		if (!isRoot(this)) {
			CmsNavBtnStates btnStates = new CmsNavBtnStates();
			btnStates.btnClick = new CmsNavBtnStates.OnClickListener() {

				@Override
				public void onClick(View v) {
					KeyBoardAdapt.getInstance().closeKeyboard();
					loginCancled(loginView);
				}
			};
			btnStates.btnText = "取消";
			btnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
			states.leftBtnState = btnStates;
		}
		states.titleText = "交易登录";
		return states;
	}

	public boolean isTradeLogin() { // 当前是否在登陆交易
		return account == null ? false : account.isLogin;
	}

	@Override
	public void loginStateChanged(Object sender, boolean isLogin, IAccount account) {
		// On logout of the current account, root is read before the account is removed, and the
		// outer listener is told before setAccount(null). Only a root view refreshes itself to the
		// login screen here. On login, the account is stored and registered, the lock is cleared
		// and the view refreshed, all before the outer listener is told.
		if (!isLogin) {
			// 退出登录
			if (account == this.account) {
				// 如果退出的是当前登录的账号
				boolean root = isRoot(this);
				CmsAccountManager.getInstance().removeAccount(account);
				// 根目录会被清栈后导致View为空岗
				if (tradeStateListener != null) {
					tradeStateListener.loginStateChanged(this, isLogin, account);
				}
				setAccount(null);
				// 非根目录不会被清栈,自己退出后跳转到登录画面
				if (root) {
					upDataView();
				}

			} else { // 退出的不是当前登录的账号,直接返回上一层
				if (tradeStateListener != null) {
					tradeStateListener.loginStateChanged(this, isLogin, account);
				}
			}
		} else { // 登录
			setAccount(account);
			CmsAccountManager.getInstance().addAccount(account);
			CmsTradeLockedTimer.getTradeLockedTimer(context).setIsLocked(false);
			upDataView();
			if (tradeStateListener != null) {
				tradeStateListener.loginStateChanged(this, isLogin, account);
			}
		}

	}

	protected void AccountChanged() {
	}

	@Override
	public void lockedStateChanged(Object sender, boolean isLocked) {
		// The shared timer keeps the lock flag, and upDataView reads it back to choose between the
		// locked and trade screens.
		CmsTradeLockedTimer.getTradeLockedTimer(context).setIsLocked(isLocked);
		upDataView();
	}

	@Override
	public void loginCancled(Object sender) {
		// Only cancellations from the current login view are passed on; others are ignored.
		if (sender == loginView) {
			if (tradeStateListener != null) {
				tradeStateListener.loginCancled(this);
			}

		}
	}

	@Override
	public String getKeyBoardDoneText() {
		// Chooses by state: login view, locked view, otherwise the trade child if it implements
		// SoftKeyboardCallback. If it does not, the result is null here, and keyboardDone returns
		// true.
		return state == 0 ? loginView.getKeyBoardDoneText() : state == 2 ? lockedView.getKeyBoardDoneText()
				: tradeView instanceof SoftKeyboardCallback ? ((SoftKeyboardCallback) tradeView).getKeyBoardDoneText()
						: null;
	}

	@Override
	public boolean keyboardDone() {
		return state == 0 ? loginView.keyboardDone() : state == 2 ? lockedView.keyboardDone() : tradeView instanceof SoftKeyboardCallback ? ((SoftKeyboardCallback) tradeView).keyboardDone()
				: true;
	}

	private void showView(View v, IViewChangeLisener.SwitchType switchType) {
		// A null view is ignored and leaves the current view unchanged. The listener is told only
		// while active.
		if (v != null) {

			final View oldView = view;
			view = v;
			if (mIsActivite && viewChangeListener != null)
				viewChangeListener.onViewChanged(this, oldView, view, switchType);
		}
	}

	@Override
	public View getView() {
		// In the trade state the child's current view is read directly, since the child can switch
		// its own view. Otherwise this returns the last view passed to showView.
		return state == 1 ? tradeView.getView() : view;
	}

	@Override
	public boolean onBackKey() {
		return state == 1 ? tradeView.onBackKey() : false;
	}

	@Override
	public void dealResponse(IResponse message) {
		if (state == 1)
			tradeView.dealResponse(message);
	}

	@Override
	public void setViewChangeListener(IViewChangeLisener listener) {
		viewChangeListener = listener;
	}

	@Override
	public void onViewChanged(Object sender, View oldView, View newView, IViewChangeLisener.SwitchType switchType) {
		// Only changes from the trade child are passed on, using its current view.
		if (sender == tradeView) {
			showView(tradeView.getView(), switchType);
		}
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public Object getState() {
		// Null outside the trade state or before a trade child exists.
		return state == 1 ? tradeView == null ? null : tradeView.getState() : null;
	}

	@Override
	public void setState(Object state) {
		if (this.state == 1 && tradeView != null)
			tradeView.setState(state);
	}

	@Override
	public boolean isRoot(Object sender) {
		// With no outer listener, this view counts as root.
		return tradeStateListener != null ? tradeStateListener.isRoot(this) : true;
	}

	@Override
	public boolean isOutofFrame() {
		return tradeStateListener != null ? tradeStateListener.isOutofFrame() : super.isOutofFrame();
	}

	@SuppressWarnings("deprecation")
	public void showPopDlg(String src) {
		final float scaledY = context.getResources().getDisplayMetrics().density;
		if (mPopDlg == null) {
			// 读取屏幕分辨率
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();

			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.tradelogin_popdlg, null);
			mPopDlg = new PopupWindow(view, width - CmsDipSize.dip2px(scaledY, 10), height
					- CmsDipSize.dip2px(scaledY, 176));
			// 设置背景图片,这样做可以保证点击返回键或屏幕会消失
			mPopDlg.setBackgroundDrawable(new ColorDrawable(0));
			// 设置PopupWindow可点击
			mPopDlg.setFocusable(true);
			// 设置弹出窗体的风格
			mPopDlg.setAnimationStyle(R.style.Animations_FadeInOut);

			final Button popBut = (Button) view.findViewById(R.id.marquee_pop_return);
			popBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopDlg.dismiss();
				}
			});
			final TextView textView = (TextView) view.findViewById(R.id.tradelogin_textview);
			textView.setText(src);
		}

		// This assumes the application context is ElroTroApp with mainFrameWnd set. The popup is
		// anchored 81dp above the bottom.
		final ElroTroApp appCtx = (ElroTroApp) context.getApplicationContext();
		mPopDlg.showAtLocation(appCtx.mainFrameWnd.getRootView(), Gravity.BOTTOM, 0, CmsDipSize.dip2px(scaledY, 81));
	}

	/**
	 * Subclasses return false to turn off the login-tip popup in setAccount.
	 */
	protected boolean isLoginTip() {
		return true;
	}

}
