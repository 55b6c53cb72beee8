/*
 * Multi-account trade page inside the main frame. It keeps one home view per account in homeViews,
 * and the view at index 0 is the one shown in a black ViewFlipper. Account changes, new intents
 * and the login, logout and cancel callbacks from views all reorder or trim that list and then
 * call showCurrView, which activates and animates only while the page is resumed. Views are
 * created lazily by the subclass's createHomeView, and trade state passes from the old front view
 * to a new one when both accounts have the same type.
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
import com.elrotro.view.CmsNavAdapterBase;
import com.elrotro.view.trade.ICmsTradeControl;
import com.elrotro.view.trade.page.CmsTradeHomeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多账户交易界面（在主界面框架内）<br>
 * 该界面处理账户的交互操作，比如账户切换和登录等，还处理视图的切换。
 */
public abstract class MutilAccountBaseActivity extends CmsPage implements IAccountFliter, ICmsTradeControl.INavigationListener {
	/**
	 * Content root; every view switch goes through UtilTools.SwitchViews on this flipper.
	 */
	private ViewFlipper viewFlipper;
	/**
	 * True between onResume and onPause; showCurrView checks it before activating a view or
	 * animating.
	 */
	private boolean resumed;
	/**
	 * Both listeners are built lazily on first request and shared by every home view of this page.
	 */
	private ITradeStateListener tradeStateListener;
	private IViewChangeLisener viewChangeListener;

	/**
	 * Home views in most-recent-first order. Index 0 is the displayed view, so many methods need a
	 * non-empty list, which onCreate ensures.
	 */
	List<CmsTradeHomeView> homeViews = new ArrayList<CmsTradeHomeView>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewFlipper = new ViewFlipper(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		viewFlipper.setLayoutParams(layoutParams);
		viewFlipper.setBackgroundColor(Color.BLACK);
		setContentView(viewFlipper);

		// Clears the inherited b_marqueeShow flag before the first home view is shown.
		b_marqueeShow = false;
		// The supported account may be null; in that case an account-less default view is created
		// and shown first.
		showHomeView(getHomeView(getSupportAccount()));
	}

	@Override
	public IAccount getSupportAccount() {
		// Null when no account matches the filter; a matching account is made current only if it
		// is logged in.
		IAccount account = CmsAccountManager.getInstance().getAccount(accountFliter());
		if (account != null && account.isLogin) {
			CmsAccountManager.getInstance().setCurrAccount(account);
		}
		return account;
	}

	/**
	 * Subclasses override this to narrow the accounts the page accepts; the default accepts all.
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
		// A null account means the default view: getHomeView skips the search for null and always
		// creates a fresh view.
		if (account == null) {
			showHomeView(getHomeView(account));
		} else {
			switchAccount(account);
		}
	}

	@Override
	protected CmsNavAdapterBase initNavAdapter() {
		return new TradeAdapter(this, this);
	}

	/**
	 * Returns the view whose account is the same object. If there is none, it drops any
	 * account-less default view from the list and asks the subclass for a new view, which
	 * showHomeView adds later. Example: with the list [default, A], account B yields a new B view
	 * and leaves [A].
	 */
	private CmsTradeHomeView getHomeView(IAccount account) {
		CmsTradeHomeView rootView = null;
		if (account != null) {
			for (CmsTradeHomeView v : homeViews) {
				if (v.getAccount() == account) {
					return v;
				} else if (v.getAccount() == null) {
					rootView = v;
				}
			}
		}
		// 不再需要无账户的默认视图
		if (rootView != null) {
			homeViews.remove(rootView);
		}

		return createHomeView(account);
	}

	/**
	 * 
	 * @param account
	 *            null 表示创建默认页面
	 */
	protected abstract CmsTradeHomeView createHomeView(IAccount account);

	protected ITradeStateListener getITradeStateListener() {
		if (tradeStateListener == null) {
			tradeStateListener = new ITradeStateListener.TradeStateAdapt() {

				@Override
				public void loginStateChanged(Object sender, boolean isLogin, IAccount account) {
					// A logout drops the account's view; a login may copy trade state from another
					// view of the same account type.
					if (!isLogin) {
						logoutAccount(account);
					} else {
						loginAccount(account);
					}

				}

				@Override
				public void lockedStateChanged(Object sender, boolean isLocked) {
				}

				@Override
				public void loginCancled(Object sender) {
					// Only a cancel from the front view counts, and only when another view can
					// replace it; the front view is hidden and dropped, and the next view is shown
					// with a back animation.
					if (sender.equals(homeViews.get(0))) {
						if (homeViews.size() > 1) {
							homeViews.get(0).onHide();
							homeViews.remove(0);
							showCurrView(IViewChangeLisener.SwitchType.SwitchBack);
						}
					}

				}

				@Override
				public boolean isRoot(Object sender) {
					// A listed view is root only when it is the sole view; an unlisted sender is
					// root only when the list is empty.
					if (homeViews.contains(sender)) {
						return homeViews.size() > 1 ? false : true;
					} else {
						return homeViews.size() > 0 ? false : true;
					}
				}
			};

		}

		return tradeStateListener;
	}

	protected IViewChangeLisener getViewChangeListener() {
		if (viewChangeListener == null) {
			viewChangeListener = new IViewChangeLisener() {

				@Override
				public void onViewChanged(Object sender, View oldView, View newView, IViewChangeLisener.SwitchType sType) {
					// Only the front view may change what the flipper shows; changes reported by
					// background views are ignored.
					if (sender == homeViews.get(0)) {
						setView(newView, sType);
					}
				}
			};
		}
		return viewChangeListener;
	}

	/**
	 * 登陆账户（继承第一个其他账户视图的交易界面，如果是同类账户）
	 * 
	 * @param account
	 */
	protected void loginAccount(IAccount account) {
		// State is copied from only the first view in list order other than the account's own, and
		// only when that view's account has the same type; the loop stops after that one view
		// either way.
		CmsTradeHomeView thisView = findHomeView(account);
		if (thisView != null) {// 设置同类的之前的状态
			for (CmsTradeHomeView v : homeViews) {
				if (v.getAccount() == account) {
					continue;
				}
				if (v.getAccount() != null && v.getAccount().IsTypeEquals(account)) {
					thisView.setState(v.getState());
				}
				break;
			}
		}
	}

	private CmsTradeHomeView findHomeView(IAccount account) {
		CmsTradeHomeView thisView = null;
		for (CmsTradeHomeView v : homeViews) {
			if (v.getAccount() == account) {
				thisView = v;
				break;
			}
		}
		return thisView;

	}

	/**
	 * 退出账户
	 */
	protected void logoutAccount(IAccount account) {
		// When other views remain, the account's view is removed and the new front view is shown
		// without animation, becoming the current account if it is logged in. With a single view,
		// the page goes back instead.
		if (homeViews.size() > 1) {
			remove(account);
			IAccount next = homeViews.get(0).getAccount();
			if (next != null && next.isLogin) {
				CmsAccountManager.getInstance().setCurrAccount(next);
				showCurrView(IViewChangeLisener.SwitchType.None);
			} else {
				showCurrView(IViewChangeLisener.SwitchType.None);
			}
		} else {
			back();
		}
	}

	protected void setView(View view, IViewChangeLisener.SwitchType sType) {

		UtilTools.SwitchViews(this, viewFlipper, view, sType);

	}

	protected void showCurrView() {
		showCurrView(IViewChangeLisener.SwitchType.Switch);
	}

	/**
	 * Calls onActive only while resumed and forces SwitchType.None while paused, so views brought
	 * to the front during a pause appear without animation.
	 */
	protected void showCurrView(IViewChangeLisener.SwitchType type) {
		if (resumed) {
			homeViews.get(0).onActive();
		}
		setView(homeViews.get(0).getView(), resumed ? type : IViewChangeLisener.SwitchType.None);
	}

	protected void remove(IAccount account) {
		CmsTradeHomeView view = findHomeView(account);
		// The view is hidden before it is dropped; an account that has no view is ignored.
		if (view != null) {
			view.onHide();
			homeViews.remove(view);
		}
	}

	private void showHomeView(CmsTradeHomeView first) {
		// Nothing happens when first is already in front. Otherwise first moves to index 0, any
		// earlier entry for it is removed, and the old front view is hidden. A shared account type
		// carries the state over and skips the animation, as does the very first view; any other
		// change uses Switch. Example: [A(type X), B] plus a new C(type X) gives [C, A, B], with
		// A's state and no animation.
		CmsTradeHomeView v = homeViews.size() > 0 ? homeViews.get(0) : null;
		if (v != first) {
			homeViews.remove(first);
			homeViews.add(0, first);
			IViewChangeLisener.SwitchType sType = IViewChangeLisener.SwitchType.Switch;
			if (v != null) {
				v.onHide();
				if (isSameAccountType(v, first)) {
					first.setState(v.getState());
					sType = IViewChangeLisener.SwitchType.None;
				}
			} else {
				sType = IViewChangeLisener.SwitchType.None;
			}

			showCurrView(sType);
		}
	}

	private boolean isSameAccountType(CmsTradeHomeView v, CmsTradeHomeView first) {
		// Null views, or views without an account, never count as the same type.
		IAccount oldAccount = v == null ? null : v.getAccount();
		IAccount newAccount = first == null ? null : first.getAccount();
		return (oldAccount != null && newAccount != null) ? oldAccount.IsTypeEquals(newAccount) : false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the supported account for the new intent; when there is none, the current view
		// stays.
		IAccount account = getSupportAccount();
		if (account != null) {
			switchAccount(account);
		}
	}

	private void switchAccount(IAccount account) {
		CmsTradeHomeView v = getHomeView(account);
		// The view's account becomes current whether or not it is logged in.
		CmsAccountManager.getInstance().setCurrAccount(v.getAccount());
		showHomeView(v);
	}

	@Override
	public String getKeyBoardDoneText() {
		// Keyboard handling is delegated to the front view.
		return homeViews.get(0).getKeyBoardDoneText();
	}

	@Override
	public boolean keyboardDone() {
		return homeViews.get(0).keyboardDone();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Shows the front view again, now activating it, without animation.
		showCurrView(IViewChangeLisener.SwitchType.None);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Matches the onActive call that showCurrView makes on resume.
		homeViews.get(0).onHide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass gets the key first; an unconsumed back key goes to the front view, which
		// decides whether it is consumed.
		if (!super.onKeyDown(keyCode, event)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return homeViews.get(0).onBackKey();
			}
		} else {
			return true;
		}
		return false;
	}

	@Override
	public boolean navigate(CmsPageManager.CmsSinglePage page, Intent intent) {
		// Always declines navigation requests.
		return false;
	}

	@Override
	public void back() {
		// Nothing happens while mIsRoot is set; otherwise the main frame handles the back step.
		if (!mIsRoot) {
			app.mainFrameWnd.back();
		}
	}
}
