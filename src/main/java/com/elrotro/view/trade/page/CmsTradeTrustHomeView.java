/*
 * Specialises the trade home for entrustment screens. The trade child is a trust view or a quick
 * trust holder, chosen by the TrustState given to the constructor, and tips and login popups are
 * turned off. One navigation bar state is built lazily with an account-switch button and a refresh
 * button. Its title comes from the child's label or from mTitleText, and it is applied only while
 * the trade child is shown. It is recomputed on activation, on a new intent and after the trade
 * view is shown.
 */
package com.elrotro.view.trade.page;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.protocol.INavBarController;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.IViewLife;
import com.elrotro.view.trade.ICmsTradeControl;
import com.elrotro.view.trade.stock.CmsQuickTrustHolder;
import com.elrotro.view.trade.stock.CmsTradeTrustView;

import java.util.List;

/**
 * 行情交易首页
 * 
 */
public class CmsTradeTrustHomeView extends CmsTradeHomeView {
	private CmsNavBtnStates navBtnStates;
	private CmsNavStates navStates;
	private TrustState trustState = TrustState.Normal;

	public CmsTradeTrustHomeView(Context c, INavBarController navBarController, ITradeStateListener tradeStateListener,
			TrustState trustState) {
		super(c, navBarController, null, tradeStateListener);
		this.trustState = trustState;
		mTitleText = "普通交易";
	}

	@Override
	public void onCreate(Intent intent) {
		super.onCreate(intent);
		// The intent must be non-null here. The isHK extra picks the 港股通 title, otherwise 普通交易;
		// only Quick mode shows this title.
		mTitleText = intent.getBooleanExtra("isHK", false)?"港股通":"普通交易";
	}

	@Override
	public void onActive() {
		// The bar is updated before the base activation, which may build the trade child and
		// update the bar again through showTradeView.
		updateNavStates();
		super.onActive();
	}
	
	private void applyNavBar() {
		// Only the trade state shows this bar; the login and locked states keep the bars the base
		// class sets.
		if (state == 1&&navBarController!=null) {
			navBarController.setNavBar(navStates);
		}
	}

	/**
	 * Called by the refresh button; it does nothing here.
	 */
	protected void freshData() {

	}

	private void updateNavStates() {
		if (navStates == null) {
			navStates = new CmsNavStates();
			navStates.isLogoShow = false;
			navStates.titleGravity = Gravity.LEFT;
			navStates.leftMidBtnState = getAccountBtn();
			navBtnStates = new CmsNavBtnStates();
			navBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {

				@Override
				public void onClick(View v) {
					freshData();
				}

			};
			navBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
			navStates.rightBtnState = navBtnStates;
			navStates.leftBtnState = null;
		}
		// Until the child exists the title stays unset. Normal uses the child's label, and Quick
		// uses mTitleText.
		if (tradeView != null) {
			switch (trustState) {
			case Normal:
				setTitle(tradeView.getLabel());
				break;
			case Quick:
				setTitles(mTitleText, null);
				break;
			}
		}
		applyNavBar();
	}

	private void setTitles(String title, String detail) {
		navStates.titleText = title;
		navStates.detailText = detail;
	}

	private void setTitle(String title) {
		setTitles(title, null);
	}

	/**
	 * 获得账户切换按钮
	 */
	protected CmsNavBtnStates getAccountBtn() {
		CmsNavBtnStates navBtnStates = new CmsNavBtnStates();
		navBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeTradeAccount;
		
		return navBtnStates;
	}

	protected String[] getAccouns() {
		final List<IAccount> accounts = CmsAccountManager.getInstance()
				.getAccounts();
		// One extra slot holds the add-account entry. For two stored accounts A and B the result
		// is {A, B, 添加新的帐号}, and with no accounts it is just that entry.
		final String[] itms = new String[accounts.size() + 1];
		int i = 0;
		for (; i < accounts.size(); i++) {
			itms[i] = accounts.get(i).account;
		}
		itms[i] = "添加新的帐号";

		return itms;
	}

	@Override
	protected void showTradeView(Intent intent) {
		super.showTradeView(intent);
		updateNavStates();
	}

	@Override
	protected IViewLife InitTradeHome(IAccount account, Intent intent) {
		ICmsTradeControl tradeView = null;
		switch (trustState) {
		case Normal:
			// Builds from this.account rather than the parameter; showTradeView passes that same
			// field.
			tradeView = new CmsTradeTrustView(context).setAccount(this.account).setNavControl(navBarController);
			break;
		case Quick:
			tradeView = new CmsQuickTrustHolder(context).setAccount(this.account).setNavControl(navBarController);
			break;
		}
		return tradeView;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		updateNavStates();
	}

	public enum TrustState {
		Normal, Quick
	}

	@Override
	protected boolean isNeededGetTip() {
		return false;
	}

	@Override
	protected boolean isLoginTip() {
		return false;
	}

}
