/*
 * Home screen for one trade feature whose navigation bar is built once and re-pushed on
 * activation, on new intents and on each trade-view display. Its menu button opens a three-item
 * dialog routed to the DkbHomeHolder that InitTradeHome creates, and its help button opens a
 * hybrid page. Only normal accounts pass the filter, and no tips are fetched.
 */
package com.elrotro.view.trade.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.page.trade.base.IAccountFliter;
import com.elrotro.protocol.INavBarController;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.IViewLife;
import com.elrotro.view.trade.ICmsTradeControl;
import com.elrotro.view.trade.stock.dkb.DkbHomeHolder;

import java.util.List;

public class CmsDkbHomeView extends CmsTradeHomeView  {
	private CmsNavStates navStates;
	private DkbHomeHolder homeHolder;
	public CmsDkbHomeView(Context context, INavBarController navBarController, ICmsTradeControl.INavigationListener naviListener,
			ITradeStateListener stateChangedListener) {
		super(context, navBarController, naviListener, stateChangedListener);
		mTitleText="多空宝";
	}
	@Override
	public void onActive() {
		// Nav states are refreshed before the superclass activation runs.
		updateNavStates();
		super.onActive();
	}
	
	private void pushNavBar() {
		// The bar is pushed only when state equals 1 and a controller is set; otherwise the states
		// change but stay off screen.
		if(state==1&& navBarController!=null)
		  navBarController.setNavBar(navStates);
	}
	@Override
	protected boolean isNeededGetTip() {
		return false;
	}
	@Override
	protected boolean isLoginTip() {
		return false;
	}
	@Override
	protected int accountFliter() {
		return IAccountFliter.Normal;
	}

	@Override
	protected CharSequence getUnFliterAlertMessage(IAccount account) {
		return "账号[" + account.account + "]暂不支持多空宝,请选择其他普通交易账号登录!";
	}
	
	private void updateNavStates() {
		// Buttons are created on the first call only; later calls just reset the title and push
		// again, keeping the same button objects.
		if (navStates == null) {
			navStates = new CmsNavStates();
			navStates.isLogoShow = false;
			navStates.titleGravity = Gravity.LEFT;
			navStates.leftMidBtnState = getAccountBtn();
			navStates.rightBtnState = createMenuBtnState();
			navStates.rightMidBtnState = createHelpBtnState();
		}
		// The detail line is cleared each time, since applyTitle passes null for it.
		applyTitle(mTitleText);
		pushNavBar();
	}
	private CmsNavBtnStates createHelpBtnState() {

		CmsNavBtnStates helpBtn = new CmsNavBtnStates();
		helpBtn.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeHelp;

		helpBtn.btnClick = new CmsNavBtnStates.OnClickListener() {

			@Override
			public void onClick(View v) {

				showHelpView();
			}
		};
		return helpBtn;
	}
	
	private CmsNavBtnStates createMenuBtnState() {
		CmsNavBtnStates menuBtn = new CmsNavBtnStates();
		menuBtn.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeMenu;

		menuBtn.btnClick = new CmsNavBtnStates.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();
			}
		};

		return menuBtn;
	}

	protected void showHelpView() {
		final String hintUrl = "http://www.securities.example/pagecontroller/one?id=109559744&blank=1";
		final String buttonTitle = "帮助";
		Intent intent = new Intent();
		intent.putExtra("url", hintUrl);
		intent.putExtra("title", buttonTitle);
		// The page receives the help address and title through the intent extras "url" and
		// "title".
		CmsWndFactory.createPage(context, intent, CmsPageManager.CmsSinglePage.Cms_Page_HybirdPageEx);
	}

	protected void showMenu() {
		new AlertDialog.Builder(context).setTitle("更多").setItems(new String[] { "查询当日转换及预成交", "查询历史成交收益", "母份额(A)撤单" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the zero-based item index, matching the cases in onContextMenuClick.
				onContextMenuClick(which);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null).show();
	}

	protected void onContextMenuClick(int index) {
		// Menu picks made before InitTradeHome has run are ignored.
		if(homeHolder==null){
			return;
		}
		// Any index other than 0, 1 or 2 falls through with no action.
		switch(index){
		case 0:
			homeHolder.navigateCurr();
			break;
		case 1:
			homeHolder.navigateHis();
			break;
		case 2:
			homeHolder.navigateWithDraw();
			break;
		}
		
	}

	private void applyTitleDetail(String title, String detail) {
		navStates.titleText = title;
		navStates.detailText = detail;
	}

	private void applyTitle(String desRequest) {
		applyTitleDetail(desRequest, null);
	}

	protected CmsNavBtnStates getAccountBtn() {
		CmsNavBtnStates navBtn = new CmsNavBtnStates();
		navBtn.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeTradeAccount;
		return navBtn;
	}
	
	protected String[] getAccouns() {
		List<IAccount> accounts = CmsAccountManager.getInstance().getAccounts();
		// One extra slot follows the accounts: with two accounts the array has length 3, the loop
		// leaves index at 2, and the add-account label fills that slot; an empty list gives just
		// that label.
		String[] accountNames = new String[accounts.size() + 1];
		int index = 0;
		for (index = 0; index < accounts.size(); index++) {
			accountNames[index] = accounts.get(index).account;
		}
		accountNames[index] = "添加新的帐号";
		return accountNames;
	}

	@Override
	protected void showTradeView(Intent intent) {
		super.showTradeView(intent);
		updateNavStates();

	}
	
	@Override
	protected IViewLife InitTradeHome(IAccount account, Intent intent) {
		homeHolder = new DkbHomeHolder(context);
		// The holder gets the account field, not the account parameter passed in.
		homeHolder.setAccount(this.account).setNavControl(navBarController);
		return homeHolder;
	}
	
	@Override
	public void onNewIntent(final Intent intent) {
		// Runs after the superclass handles the intent so the title and bar reflect the new state.
		super.onNewIntent(intent);
		updateNavStates();
	}
}
