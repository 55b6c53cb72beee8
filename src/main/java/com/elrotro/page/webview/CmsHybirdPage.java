/*
 * Shows a web page in a WebView and ties what it loads to the trading account's login state, using
 * a single sign-on mode taken from the launching intent. createWebView builds a CmsWebView that,
 * when loading reaches 100, injects two bundled JavaScript assets, then calls OnReady, and
 * registers bridge 10010 through which page scripts ask for a token. resetWebView picks the URL
 * for the mode: the unlogin URL, or a token-carrying URL built from baseUrl once an asynchronous
 * token request succeeds. UrlLoading swaps in a native login view while no account is logged in.
 * onResume compares currAccount and wasLoggedIn against the account manager and reloads when
 * either changed.
 */
package com.elrotro.page.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elrotro.ElroTroApp;
import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.nettool.HttpNetService;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.CmsBaseAsyncTask;
import com.elrotro.protocol.AsyncTaskCallbackAdapt;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.system.tool.Util;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.custom.CmsWebView;
import com.elrotro.view.custom.base.CmsJsBridge;
import com.elrotro.view.custom.base.CmsJsonObject;
import com.elrotro.view.trade.CmsTradeLoginView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class CmsHybirdPage
		extends CmsWebPage
		implements ITradeStateListener {
	protected CmsWebView mCmsWebView;

	/**
	 * Read by ordinal from the "n_sso" extra, so the order of these constants is part of the
	 * intent contract; an index outside 0..3 throws.
	 */
	public static enum SsoMode {
		None,
		Param_Old,
		Hybird,
		Hybird_Param;
	}

	protected static final String LOG_TAG = null;
	/**
	 * Account the loaded page belongs to; replaced in onResume and loginStateChanged, and its
	 * account field feeds token URLs and keys.
	 */
	IAccount currAccount;
	private CmsTradeLoginView loginView;
	private SsoMode ssoMode = SsoMode.None;
	private CmsNavStates navStates;
	/**
	 * Page shown while logged out; getUnloginUrl turns a missing value into "".
	 */
	private String unloginUrl;
	/**
	 * Copy of mUrl taken right after super.initIntent, so each token URL is built from the
	 * original address rather than from an earlier token URL.
	 */
	private String baseUrl;
	/**
	 * Login state recorded at the last resetWebView, so onResume can tell whether it has changed
	 * since.
	 */
	private boolean wasLoggedIn;
	private HttpNetService httpService = new HttpNetService();

	@Override
	protected WebView createWebView() {
		final Handler handler = new Handler();
		currAccount = CmsAccountManager.getInstance().getCurrAccount();
		mCmsWebView = new CmsWebView(this);
		mCmsWebView.setOnProgressChangedListener(new CmsWebView.CmsWebViewListener() {
			@Override
			public void onProgressChanged(int newProgress) {
				// The frame script is loaded first and OnReady is posted 1 ms later on the
				// handler, so the injected scripts are appended before OnReady runs.
				if (newProgress == 100) {
					mCmsWebView.loadUrl("javascript:{" + getJsFrame() + "}");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mCmsWebView.loadUrl("javascript:OnReady()");
						}
					}, 1);
				}
			}

			@Override
			public void OnTitleChanged(String title) {
				OnWebTitleChange(title);
			}
		});
		// In the test setup every load bypasses the cache.
		if (UtilTools.isTradeTest) {
			mCmsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存模式，不使用缓存
		}
		initInterface();
		return mCmsWebView;
	}

	protected void OnWebTitleChange(String title) {

	}

	protected void initInterface() {
		// Bridge 10010: a logged-out account gets code -1 at once, and in Hybird_Param mode the
		// user may retry through resetWebView or clear the view. Otherwise a token request runs
		// and getTokenSuccess answers the page.
		mCmsWebView.addInterface(10010, new CmsJsBridge() {
			@Override
			public void call(final CmsJsonObject param, final CmsJsBridge callback) {
				int type = param.getInt("type");
				if (!CmsAccountManager.getInstance().isLogin()) {
					callback.call(CmsJsonObject.obtain(param).setCode(-1).setMsg("交易尚未登录,获取令牌失败!"), null);
					if (ssoMode == SsoMode.Hybird_Param) {
						new AlertDialog.Builder(CmsHybirdPage.this)
								.setTitle("信息提示").setMessage("获取身份信息失败，是否重试?")
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										resetWebView();
									}
								})
								.setNegativeButton("否", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mWebView.clearHistory();
										mWebView.clearView();
									}
								}).show();
					}
				} else {
					CmsBaseAsyncTask task = new CmsBaseAsyncTask();
					task.setCallback(new AsyncTaskCallbackAdapt() {
						@Override
						public void getRequestSuccessBase(IResponse res) {
							Response.SSO.TokenResponse response = (Response.SSO.TokenResponse) res;
							getTokenSuccess(response, callback, param);
						}
					});
					task.setOper(CmsAccountManager.getInstance().getCurrAccount());
					Ask.ITradeAsk ask;
					// For example, type 0 sends a plain TokenAsk, while type 2 sends an SsoAsk
					// whose key is the bridge's "param" string.
					if (type <= 0) {
						ask = new Ask.SSO.TokenAsk();
					} else {
						Ask.CmsTrade.SsoAsk ssoAsk = new Ask.CmsTrade.SsoAsk();
						ask = ssoAsk;
						ssoAsk.key = param.getString("param");
					}
					task.execute(ask);
				}
			}
		});
	}

	/**
	 * Built once per process; because the wrapper text is never empty, the first build is kept
	 * even if an asset read returned "".
	 */
	protected static String jsFrame;

	protected static String getJsFrame() {
		if (TextUtils.isEmpty(jsFrame)) {
			// Each asset body sits inside a single-quoted JavaScript string literal, which is why
			// getJsfile escapes quotes.
			jsFrame = "var head = document.getElementsByTagName('head')[0];var script = document.createElement('script');script.setAttribute('type','text/javascript');script.innerHTML = '"
					+ getJsfile("CmsJsBridge.js")
					+ "';head.appendChild(script);script = document.createElement('script');script.setAttribute('type','text/javascript');script.innerHTML = '"
					+ getJsfile("CmsOper.js") + "';head.appendChild(script);";

		}
		return jsFrame;
	}

	/**
	 * Lines are joined with no separator, because readLine drops line terminators; any read error
	 * yields "".
	 */
	protected static String getJsfile(String name) {
		String Result = "";
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(ElroTroApp.getInstance().getResources().getAssets().open(name));
			BufferedReader bufReader = new BufferedReader(inputStreamReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			// Quotes are escaped for the string literal, so say "a" becomes say \"a\" and it's
			// becomes it\'s.
			Result = Result.replaceAll("\"", "\\\"");
			Result = Result.replace("'", "\\'");
			Result = Result.replaceAll("\n", " ");
		} catch (Exception e) {
			e.printStackTrace();
			Result = "";
		}
		return Result;
	}

	/**
	 * On success the page gets code 0 and the token; for an SsoAsk the token is replaced by a
	 * combined key, so account 123 and token abc give "123|abc|1|".
	 */
	protected void getTokenSuccess(Response.SSO.TokenResponse tRes, CmsJsBridge callback, CmsJsonObject param) {
		if (tRes != null && tRes.isOk()) {
			CmsJsonObject res = CmsJsonObject.obtain(param).setCode(0);
			String token = tRes.token;
			if (tRes.getAsk() instanceof Ask.CmsTrade.SsoAsk) {
				String key = String.format("%s|%s|1|", currAccount.account, token);
				token = key;
			}
			res.put("token", token);
			callback.call(res, null);
		} else {
			callback.call(CmsJsonObject.obtain(param).setCode(-1).setMsg("获取令牌失败."), null);
		}

		// In Hybird_Param mode the page URL is rebuilt from the raw token and loaded through
		// super.resetWebView, skipping this class's override, which would switch back to the
		// unlogin URL.
		if (ssoMode == SsoMode.Hybird_Param) {
			if (tRes.isOk()) {
				mUrl = buildUrlWithToken(currAccount, tRes.token);
				super.resetWebView();
			} else {
				new AlertDialog.Builder(CmsHybirdPage.this)
						.setTitle("信息提示").setMessage("获取身份信息失败，是否重试?")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								resetWebView();
							}
						})
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mWebView.clearHistory();
								mWebView.clearView();
								mUrl = null;
							}
						}).show();
			}
		}
	}

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		Bundle bundle = intent.getExtras();
		ssoMode = SsoMode.values()[bundle.getInt("n_sso", 0)];
		unloginUrl = bundle.getString("unlogin_url");
		baseUrl = mUrl;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only Param_Old and the two hybird modes reload on resume; the account is compared by
		// reference, so a different account object counts as a change.
		if (isParamOldSso() || isHybirdMode()) {
			IAccount latestAccount = CmsAccountManager.getInstance().getCurrAccount();
			if (currAccount != latestAccount || wasLoggedIn != isAccountLoggedIn(latestAccount)) {
				currAccount = latestAccount;
				resetWebView();
			}
		}
	}

	private boolean isParamOldSso() {
		return ssoMode == SsoMode.Param_Old;
	}

	/**
	 * The login view is created once, reused until a successful login, and replaces the web view
	 * as content until showWebView.
	 */
	protected void showLoginView() {
		if (loginView == null) {
			loginView = new CmsTradeLoginView(this);
			loginView.setStateChangedListener(this);
			loginView.creatView();
		}
		setupNavBar();
		loginView.onActive();
		setContentView(loginView);
	}

	/**
	 * The navigation bar states are built once; their cancel button returns to the web view and
	 * hides the login view.
	 */
	private void setupNavBar() {
		if (navStates == null) {
			navStates = new CmsNavStates();
			CmsNavBtnStates btnStates;
			navStates.leftBtnState = btnStates = new CmsNavBtnStates();
			btnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
			btnStates.btnText = "取消";
			btnStates.btnClick = new CmsNavBtnStates.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWebView();
					if (loginView != null)
						loginView.onHide();
				}
			};
			navStates.titleText = "交易登录";
		}
		setNavBar(navStates);
	}

	@Override
	protected void resetWebView() {
		wasLoggedIn = isAccountLoggedIn(currAccount);
		// Param_Old loads the unlogin URL when logged out, or else requests a token with this page
		// as callback so getRequestSuccess can load the token URL. Hybird_Param always starts at
		// the unlogin URL and gets its token later through bridge 10010.
		if (isParamOldSso()) {
			if (!wasLoggedIn) {
				mUrl = getUnloginUrl();
				super.resetWebView();
			} else {
				CmsBaseAsyncTask task = new CmsBaseAsyncTask();
				task.setCallback(this);
				task.setOper(currAccount);
				task.execute(new Ask.SSO.TokenAsk());
			}
		} else if (ssoMode == SsoMode.Hybird_Param) {
			mUrl = getUnloginUrl();
			super.resetWebView();
		} else
			super.resetWebView();
	}

	private String getUnloginUrl() {
		return TextUtils.isEmpty(unloginUrl) ? "" : unloginUrl;
	}

	/**
	 * Passes baseUrl (or "" when unset) to Util.addParams with khh set to the account and ssolp
	 * set to the token.
	 */
	private String buildUrlWithToken(IAccount account, String token) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("khh", account.account);
		hashMap.put("ssolp", token);
		return Util.addParams(TextUtils.isEmpty(baseUrl) ? "" : baseUrl, hashMap);
	}

	private boolean isAccountLoggedIn(IAccount account) {
		return account == null ? false : account.isLogin;
	}

	@Override
	protected void UrlLoading(WebView view, String url) {
		// While logged out, any URL in a hybird mode, or in Param_Old any URL other than the
		// unlogin URL, opens the login view; in Param_Old the unlogin URL itself still loads.
		if (!isAccountLoggedIn(currAccount) && ((isParamOldSso() && !url.contentEquals(getUnloginUrl())) || isHybirdMode())) {
			showLoginView();
		} else {
			super.UrlLoading(view, url);
		}
	}

	private boolean isHybirdMode() {
		return ssoMode == SsoMode.Hybird || ssoMode == SsoMode.Hybird_Param;
	}

	@Override
	public void loginStateChanged(Object sender, boolean isLogin, IAccount account) {
		// A login registers the account, returns to the reloaded web view and drops the login view
		// so a later login starts fresh. A logout falls back to whatever the manager now reports
		// as current.
		if (isLogin) {
			currAccount = account;
			CmsAccountManager.getInstance().addAccount(account);
			showWebView();
			resetWebView();
			loginView = null;
		} else {
			CmsAccountManager.getInstance().removeAccount(account);
			currAccount = CmsAccountManager.getInstance().getCurrAccount();
		}
	}

	@Override
	public void lockedStateChanged(Object sender, boolean isLocked) {

	}

	@Override
	public void getRequestSuccess(IResponse res) {
		super.getRequestSuccess(res);
		// Token responses here come from the Param_Old request in resetWebView; success loads the
		// token URL, and failure offers a retry or clears the view and mUrl.
		if (res instanceof Response.SSO.TokenResponse) {
			if (res.isOk()) {
				mUrl = buildUrlWithToken(currAccount, ((Response.SSO.TokenResponse) res).token);
				super.resetWebView();
				res.Done();
			} else {
				new AlertDialog.Builder(CmsHybirdPage.this)
						.setTitle("信息提示").setMessage("网络连接失败，是否重试?")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								resetWebView();
							}
						})
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mWebView.clearHistory();
								mWebView.clearView();
								mUrl = null;
							}
						}).show();
			}
		}
	}

	@Override
	public String getKeyBoardDoneText() {
		// Keyboard text and the done action go to the login view while one exists.
		if (loginView != null)
			return loginView.getKeyBoardDoneText();
		return super.getKeyBoardDoneText();
	}

	@Override
	public boolean keyboardDone() {
		if (loginView != null)
			loginView.keyboardDone();
		return super.keyboardDone();
	}

	@Override
	public boolean isRoot(Object sender) {
		return mIsRoot;
	}

	@Override
	public void loginCancled(Object sender) {

	}

	@Override
	public boolean isOutofFrame() {
		return false;
	}

	@Override
	protected void doFresh() {
		if (isParamOldSso() || ssoMode == SsoMode.Hybird_Param) {
			// A blank URL or one already carrying ssolp= is rebuilt through resetWebView, which
			// fetches a fresh token, instead of being reloaded as is.
			if (TextUtils.isEmpty(mUrl) || mUrl.contains("ssolp=")) {
				resetWebView();
				return;
			}
		}
		super.doFresh();
	}

	/**
	 * Neither override calls super, so no instance state is saved or restored by this page.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}
}
