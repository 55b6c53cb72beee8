/*
 * Shows a wealth-management web page whose content depends on the trade account's login state. On
 * each resume it checks the account manager's current account and login flag against the cached
 * ones and reloads the page when either differs. A URL containing "nologin?message" swaps in a
 * trade login view, and the login result updates the account manager. PDF links first send a token
 * request, and the page shows the URL returned in the response.
 */
package com.elrotro.page.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.other.Ask;
import com.elrotro.oper.other.Response;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.system.tool.Base64;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.trade.CmsTradeLoginView;

import java.net.URLEncoder;

public class CmsWealthManage extends CmsWebPage implements ITradeStateListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the title is already set when the base page's creation
		// runs.
		Def_Title = "财管计划";
		super.onCreate(savedInstanceState);
	}

	/**
	 * Left empty without calling super, so nothing is saved or restored through the bundle here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		IAccount currAccount = CmsAccountManager.getInstance().getCurrAccount();
		// Compares references, not contents. On the first resume with no account, null equals null
		// and false equals false, so no reload happens.
		if (currentAccount != currAccount || loggedIn != isAccountLogin(currAccount)) {
			currentAccount = currAccount;
			resetWebView();
		}
	}

	/**
	 * The login view is built once and then reused until a successful login clears it. Its login
	 * events come back to this page.
	 */
	protected void showLoginView() {
		if (loginView == null) {
			loginView = new CmsTradeLoginView(this);
			loginView.setStateChangedListener(this);
			loginView.creatView();
		}
		initLoginNavStates();
		loginView.onActive();
		setContentView(loginView);
	}

	/**
	 * Built lazily. Its Cancel button returns to the web view and hides the login view.
	 */
	private void initLoginNavStates() {
		if (loginNavStates == null) {
			loginNavStates = new CmsNavStates();
			CmsNavBtnStates leftBtnStates = new CmsNavBtnStates();
			leftBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
			leftBtnStates.btnText = "取消";
			leftBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWebView();
					if (loginView != null) {
						loginView.onHide();
					}
				}
			};
			loginNavStates.leftBtnState = leftBtnStates;
			loginNavStates.titleText = "交易登录";
		}
		setNavBar(loginNavStates);
	}

	@Override
	protected void resetWebView() {
		// Caching the login flag here is what lets onResume detect a later login or logout.
		loggedIn = isAccountLogin(currentAccount);
		mUrl = loggedIn ? buildLoginUrl(currentAccount) : loginUrlBase();
		super.resetWebView();
	}

	private String loginUrlBase() {
		return "https://wealth.example/phone/login?token=";
	}

	/**
	 * Any exception, such as a null account id, falls back to the base URL with an empty token.
	 */
	private String buildLoginUrl(IAccount account) {
		try {
			return loginUrlBase() + URLEncoder.encode(Base64.encode(account.account.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginUrlBase();
	}

	private boolean isAccountLogin(IAccount account) {
		// A missing account counts as logged out.
		return (account == null) ? false : account.isLogin;
	}

	@Override
	protected void UrlLoading(WebView view, String url) {
		if (isUrlNeedLogin(url)) {
			showLoginView();
		} else {
			super.UrlLoading(view, url);
		}
	}

	@Override
	protected boolean isPdf(String url) {
		// Any URL containing "/pdf/" is also treated as a PDF.
		return super.isPdf(url) || url.indexOf("/pdf/") != -1;
	}

	@Override
	protected void showPdf(String url) {
		// Sends an empty token when logged out. The PDF itself is shown later from
		// getRequestSuccess.
		getData(new Ask.WealthTokenAsk(url, !isAccountLogin(currentAccount) ? "" : URLEncoder
				.encode(Base64.encode(currentAccount.account.getBytes()))));
	}

	@Override
	protected boolean isRoot(String url) {
		// && binds tighter than ||, so the index URL counts as root only while the isRoot field is
		// true.
		return super.isRoot(url) || isRoot && url.contentEquals("https://wealth.example/phone/index");
	}

	protected boolean isUrlNeedLogin(String url) {
		return url.indexOf("nologin?message") != -1;
	}

	@Override
	public void getRequestSuccess(IResponse res) {
		super.getRequestSuccess(res);
		if (res instanceof Response.WealthTokenResponse && res.isOk()) {
			// Calls super.showPdf so the token request isn't sent a second time.
			super.showPdf(((Response.WealthTokenResponse) res).getUrl());
			res.Done();
		}
	}

	private CmsTradeLoginView loginView;
	private CmsNavStates loginNavStates;

	@Override
	public void loginStateChanged(Object sender, boolean loginSuccess, IAccount account) {
		if (loginSuccess) {
			currentAccount = account;
			CmsAccountManager.getInstance().addAccount(account);
			showWebView();
			resetWebView();
			// Dropping the view makes the next login prompt build a fresh one.
			loginView = null;
		} else {
			// After a failed login, the page falls back to whatever account the manager now
			// reports.
			CmsAccountManager.getInstance().removeAccount(account);
			currentAccount = CmsAccountManager.getInstance().getCurrAccount();
		}
	}

	@Override
	public boolean isRoot(Object sender) {
		return true;
	}

	@Override
	public void lockedStateChanged(Object sender, boolean isLocked) {
	}

	@Override
	public void loginCancled(Object sender) {
	}

	IAccount currentAccount;
	private boolean loggedIn;

	@Override
	public boolean isOutofFrame() {
		return false;
	}

	@Override
	public String getKeyBoardDoneText() {
		// While a login view exists, keyboard text and actions go to it.
		return loginView != null ? loginView.getKeyBoardDoneText() : super.getKeyBoardDoneText();
	}

	@Override
	public boolean keyboardDone() {
		if (loginView != null) {
			loginView.keyboardDone();
		}
		return super.keyboardDone();
	}
}
