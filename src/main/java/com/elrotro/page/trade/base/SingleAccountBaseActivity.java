/*
 * Hosts one trade home view inside a full-screen black ViewFlipper and rebuilds that view whenever
 * the supported account changes. onCreate, OnAccountChanged and onNewIntent each pass an account
 * to the subclass's createHomeView and hand the result to setHomeView, which stores it and shows
 * it through UtilTools.SwitchViews. The resumed flag is set in onResume and cleared in onPause,
 * and it decides whether a switch animates and whether the home view is told it is active.
 * Keyboard, back-key and done-text queries go straight to the current home view, so onCreate must
 * build one before any of them arrive.
 */
package com.elrotro.page.trade.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.IViewChangeLisener;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.CmsPage;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.view.trade.ICmsTradeControl;
import com.elrotro.view.trade.page.CmsTradeHomeView;

import java.util.List;

public abstract class SingleAccountBaseActivity
		extends CmsPage
		implements IAccountFliter, ICmsTradeControl.INavigationListener {
	/**
	 * Single container for every view this page shows; setView swaps content inside it rather than
	 * replacing the content view.
	 */
	private ViewFlipper viewFlipper;
	private CmsTradeHomeView homeView;
	private ITradeStateListener tradeStateListener;
	private IViewChangeLisener viewChangeListener;
	/**
	 * True between onResume and onPause; showCurrView reads it to skip activation and animation
	 * while the page is not visible.
	 */
	private boolean resumed;

	/**
	 * Subclasses build the home view for the given account, which may be null when
	 * getSupportAccount finds no match.
	 */
	protected abstract CmsTradeHomeView createHomeView(IAccount account);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewFlipper = new ViewFlipper(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		viewFlipper.setLayoutParams(layoutParams);
		viewFlipper.setBackgroundColor(Color.BLACK);

		setContentView(viewFlipper);
		b_marqueeShow = false;

		// resumed is still false here, so the first home view is placed without animation and
		// without onActive; onResume activates it later.
		CmsTradeHomeView tradeHomeView = createHomeView(getSupportAccount());
		setHomeView(tradeHomeView);
	}

	@Override
	public IAccount getSupportAccount() {
		// Looks up the account that matches the subclass filter; on every call, a logged-in match
		// also becomes the manager's current account.
		IAccount reture = CmsAccountManager.getInstance().getAccount(accountFliter());
		if (reture != null && reture.isLogin) {
			CmsAccountManager.getInstance().setCurrAccount(reture);
		}
		return reture;
	}

	/**
	 * Subclasses override this to narrow which accounts the page supports; the default accepts all
	 * of them.
	 */
	protected int accountFliter() {
		return IAccountFliter.All;
	}

	@Override
	public List<IAccount> getSupportAccounts() {
		return CmsAccountManager.getInstance().getAccounts(accountFliter());
	}

	@Override
	public void OnAccountChanged(IAccount account) {
		CmsTradeHomeView tradeHomeView = createHomeView(account);
		setHomeView(tradeHomeView);
	}

	protected ITradeStateListener getITradeStateListener() {
		if (tradeStateListener == null)
			tradeStateListener = new ITradeStateListener.TradeStateAdapt() {
				@Override
				public void loginStateChanged(Object sender, boolean isLogin,
						IAccount account) {
					if (!isLogin) {
						// Logging out leaves the page by going back, which back() skips when the
						// page is root.
						SingleAccountBaseActivity.this.back();
					}
				}

				@Override
				public void lockedStateChanged(Object sender, boolean isLocked) {
				}

				@Override
				public void loginCancled(Object sender) {
				}

				@Override
				public boolean isRoot(Object sender) {
					return false;
				}

			};
		return tradeStateListener;
	}

	protected IViewChangeLisener getViewChangeListener() {
		if (viewChangeListener == null)
			viewChangeListener = new IViewChangeLisener() {

				@Override
				public void onViewChanged(Object sender, View fromView,
						View toView, IViewChangeLisener.SwitchType sType) {
					// Only the destination view is used; the flipper already holds whatever is
					// currently shown.
					setView(toView, sType);
				}
			};
		return viewChangeListener;
	}

	protected void setView(View view, IViewChangeLisener.SwitchType sType) {
		UtilTools.SwitchViews(this, viewFlipper, view, sType);
	}

	protected void showCurrView() {
		showCurrView(IViewChangeLisener.SwitchType.Switch);
	}

	protected void showCurrView(IViewChangeLisener.SwitchType type) {
		// onActive is sent only while the page is visible; before onResume the view is placed with
		// SwitchType.None, so no animation runs.
		if (resumed)
			homeView.onActive();
		setView(homeView.getView(), resumed ? type : IViewChangeLisener.SwitchType.None);
	}

	private void setHomeView(CmsTradeHomeView view) {
		homeView = view;
		showCurrView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IAccount account = getSupportAccount();
		// Rebuilds only when the supported account differs by reference from the one the current
		// home view was built for, so a repeat launch with the same account keeps the existing
		// view.
		if (account != null && homeView != null && account != homeView.getAccount()) {
			setHomeView(createHomeView(account));
		}

	}

	/**
	 * Left empty without calling super, so no view state is saved here; the home view comes from
	 * the account lookup in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public String getKeyBoardDoneText() {
		return homeView.getKeyBoardDoneText();
	}

	@Override
	public boolean keyboardDone() {
		return homeView.keyboardDone();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Reshows the home view without animation and, now that resumed is true, calls onActive on
		// it.
		showCurrView(IViewChangeLisener.SwitchType.None);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Pairs with the onActive call from onResume; homeView is already set because onCreate
		// builds it.
		homeView.onHide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is offered to the home view only when the base page did not consume the key, and
		// the home view's answer decides whether the key counts as handled.
		if (!super.onKeyDown(keyCode, event)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return homeView.onBackKey();
			}
		} else
			return true;
		return false;
	}

	@Override
	public boolean navigate(CmsPageManager.CmsSinglePage page, Intent intent) {
		// Returns false for every page, reporting that this page handled no navigation.
		return false;
	}

	@Override
	public void back() {
		// A root page has nowhere to go back to, so back does nothing there.
		if (!mIsRoot) {
			app.mainFrameWnd.back();
		}
	}
}
