/*
 * Multi-account trade page shown outside the main frame, with a back button and a single content
 * container. It tracks one currentView plus historyViews, the views shown earlier, which are
 * reused for their account by identity. show() is the only place currentView changes: it moves the
 * old view into history, carries its state to the new view, and makes the new view's account
 * current when that view is logged in. A view shown before login remembers the view it replaced,
 * and loginAccount copies that view's state once the login succeeds.
 */
package com.elrotro.page.trade.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.IViewChangeLisener;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.CmsNavPage;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.view.CmsNavAdapterBase;
import com.elrotro.view.trade.page.CmsTradeHomeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多账户交易界面（带切帐户，且不在主界面框架内）<br>
 * 该界面处理账户的交互操作，比如账户切换和登录等，还处理视图的切换。
 *
 */
public abstract class MutilAccountOutofFrameActivity extends CmsNavPage implements IAccountFliter {

    /**
     * Views shown earlier and searched by getOrCreateHomeView; created in onCreate before the
     * first view is shown.
     */
    ArrayList<CmsTradeHomeView> historyViews;
    /**
     * The view that a not-yet-logged-in view replaced; loginAccount reads it once and then clears
     * it.
     */
    private CmsTradeHomeView previousView;
    /**
     * The view on screen; null only until onCreate's first show call.
     */
    CmsTradeHomeView currentView;
    private ITradeStateListener tradeStateListener;
    private IViewChangeLisener viewChangeListener;
    /**
     * True between onResume and onPause; it decides whether the current view is activated and
     * whether the given switch type is used.
     */
    private boolean resumed = false;

    @Override
    protected CmsNavAdapterBase initNavAdapter() {
        return new TradeAdapter(this, this);
    }

    protected void show(CmsTradeHomeView v) {
        // The state is read before onHide. With no current view, the new view receives a null
        // state.
        Object s = null;
        if (currentView != null) {
            s = currentView.getState();
            currentView.onHide();
            addToHistory(currentView);
        }
        // A logged-in view makes its account current at once; otherwise the old view is kept so
        // its state can be restored after login.
        if (v.isTradeLogin()) {
            CmsAccountManager.getInstance().setCurrAccount(v.getAccount());
        } else {
            previousView = currentView;
        }
        currentView = v;
        currentView.setState(s);
        showCurrentView(IViewChangeLisener.SwitchType.None);
    }

    private void showCurrentView(IViewChangeLisener.SwitchType none) {

        if (resumed)
            currentView.onActive();
        // The given type is used only while resumed; a paused page always passes SwitchType.None.
        setView(currentView.getView(), !resumed ? IViewChangeLisener.SwitchType.None : none);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b_marqueeShow = false;
        // The history must exist before showAccountView, which trims and searches it.
        historyViews = new ArrayList<CmsTradeHomeView>();
        showAccountView();
    }

    @Override
    public void setNavBar(CmsNavStates s) {
        // Fills in only a missing left button; a caller-supplied button is kept, and a null states
        // object is passed on unchanged.
        if (s != null && s.leftBtnState == null) {
            s.leftBtnState = CmsNavStates.getBackBtn();
            s.leftBtnState.btnClick = new CmsNavBtnStates.OnClickListener() {

                @Override
                public void onClick(View v) {
                    back();
                }
            };
        }
        super.setNavBar(s);
    }

    private void showAccountView() {
        IAccount account = getSupportAccount();
        if (account != null) {
            // Drops views from the end of the history while they have no account or an account of
            // a different class, stopping at the first view whose account class matches. Example:
            // [A(class X), D(no account)] with a class-X account leaves [A].
            while (historyViews.size() > 0) {
                CmsTradeHomeView v = historyViews.get(historyViews.size() - 1);
                if (v.getAccount() == null || v.getAccount().getClass() != account.getClass()) {
                    historyViews.remove(v);
                } else {
                    break;
                }
            }
            // A current view that belongs to another account of the same type stays in history, so
            // it can be shown again.
            if (currentView != null && currentView.getAccount() != account)
                if (currentView.getAccount() != null && currentView.getAccount().IsTypeEquals(account))
                    addToHistory(currentView);
            show(getOrCreateHomeView(account));
        } else {
            // With no supported account, the history is discarded and a fresh account-less view is
            // shown.
            historyViews.clear();
            show(getOrCreateHomeView(account));
        }
    }

    @Override
    public IAccount getSupportAccount() {
        IAccount account = CmsAccountManager.getInstance().getAccount(accountFliter());
        if (account != null && account.isLogin) {
            CmsAccountManager.getInstance().setCurrAccount(account);
        }
        return account;
    }

    protected int accountFliter() {
        return IAccountFliter.All;
    }

    @Override
    public List<IAccount> getSupportAccounts() {
        return CmsAccountManager.getInstance().getAccounts(accountFliter());
    }

    @Override
    public void OnAccountChanged(IAccount account) {
        if (account == null) {
            // A null account always produces a new default view, because getOrCreateHomeView skips
            // the search for null.
            show(getOrCreateHomeView(account));
        } else {
            switchToAccount(account);
        }
    }

    /**
     * 直接切换到该账户的视图，如果没有则创建
     *
     * @param account
     */
    private void switchToAccount(IAccount account) {
        // Nothing changes when the account's view is already current; currentView must already
        // exist.
        if (account != null && currentView.getAccount() != account) {
            show(getOrCreateHomeView(account));
        }
    }

    /**
     * 返回该账户已有的视图，如果没有则创建
     *
     * @param account
     */
    private CmsTradeHomeView getOrCreateHomeView(IAccount account) {
        // Matches by account identity within the history only; a newly created view enters the
        // history later, when show moves it out of the current slot.
        if (account != null) {
            for (CmsTradeHomeView v : historyViews) {
                if (v.getAccount() == account) {
                    return v;
                }
            }
        }
        return createHomeView(account);
    }

    protected abstract CmsTradeHomeView createHomeView(IAccount account);

    protected IViewChangeLisener getIViewChangeListener() {
        if (viewChangeListener == null) {
            viewChangeListener = new IViewChangeLisener() {

                @Override
                public void onViewChanged(Object sender, View oldView, View newView,
                                          IViewChangeLisener.SwitchType sType) {
                    // Only the current view may replace the container's content.
                    if (sender == currentView)
                        setView(newView, sType);
                }
            };
        }
        return viewChangeListener;
    }

    protected ITradeStateListener getITradeStateListener() {
        if (tradeStateListener == null) {
            tradeStateListener = new ITradeStateListener.TradeStateAdapt() {

                @Override
                public void loginStateChanged(Object sender, boolean isLogin, IAccount account) {
                    // 只处理登入
                    if (isLogin) {
                        loginAccount(account);
                    }
                }

                @Override
                public void lockedStateChanged(Object sender, boolean isLocked) {

                }

                @Override
                public boolean isRoot(Object sender) {
                    return false;
                }

                @Override
                public void loginCancled(Object sender) {
                    // A cancel from the current view falls back to the first logged-in view in the
                    // history, or calls back() when there is none.
                    if (sender == currentView) {
                        for (CmsTradeHomeView v : historyViews) {
                            if (v.isTradeLogin()) {
                                show(v);
                                return;
                            }
                        }
                        back();
                    }
                }

                @Override
                public boolean isOutofFrame() {
                    return true;
                }
            };
        }

        return tradeStateListener;
    }

    /**
     * 账户登入后，继承之前视图的交易界面状态
     *
     * @param account
     */
    protected void loginAccount(IAccount account) {
        // State is inherited only when a view was remembered and the current view belongs to the
        // account that logged in; clearing previousView makes the transfer one-time.
        if (previousView != null && currentView.getAccount() == account) {

            currentView.setState(previousView.getState());
            previousView = null;
        }
    }

    protected void Back() {
        this.finish();
    }

    public void setView(View view, IViewChangeLisener.SwitchType sType) {
        // The switch type is not used; the container's children are replaced outright, or only
        // cleared for a null view.
        container.removeAllViews();
        if (view != null)
            container.addView(view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showAccountView();
        // showAccountView may have changed currentView, so the intent goes to the view now
        // showing.
        currentView.onNewIntent(intent);
    }

    private void addToHistory(CmsTradeHomeView v) {
        // The contains check keeps each view in the history at most once.
        if (!historyViews.contains(currentView))
            historyViews.add(currentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Activates the current view again, without animation.
        showCurrentView(IViewChangeLisener.SwitchType.None);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Only the current view is hidden here; history views were hidden by show as they left the
        // current slot.
        currentView.onHide();
    }

    @Override
    public String getKeyBoardDoneText() {
        // Keyboard calls go to the current view.
        return currentView.getKeyBoardDoneText();
    }

    @Override
    public boolean keyboardDone() {
        return currentView.keyboardDone();
    }
}
