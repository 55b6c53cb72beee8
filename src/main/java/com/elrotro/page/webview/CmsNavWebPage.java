/*
 * Hosts a JavaScript-enabled WebView under a native title bar whose back button finishes the page.
 * The URL and title come from intent extras at creation and again on each new intent that carries
 * extras. Every link is routed through UrlLoading, and the start and finish events drive the bar's
 * progress indicator and the upDateState hook that subclasses override. The isRoot flag marks the
 * next finished load of mUrl as the new start point, where the history is cleared.
 */
package com.elrotro.page.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.page.CmsNavPage;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsNavigationBar;

import java.net.URLEncoder;

/**
 * 导航WEB页面.
 * 该页面会自动加上原生的标题栏.
 */
public class CmsNavWebPage extends CmsNavPage {
	protected String mUrl;
	protected WebView mWebView;
	private String title = "网页";
	protected boolean isRoot;

	protected void setPageTitle(String mTitle) {
		// A fresh nav state is built on each call, so a new intent replaces both the previous
		// title and the back handler.
		navState = new CmsNavStates();
		navState.titleText = mTitle;
		navState.leftBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
		navState.leftBtnState.btnText = "返回";
		navState.leftBtnState.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View v) {
				CmsNavWebPage.this.finish();
			}
		};
		setNavBar(navState);
	}

	protected void showWebView() {
		container.addView(mWebView);
	}

	protected void resetWebView() {
		isRoot = true;
		mWebView.loadUrl(mUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link comes here and true is returned, so the WebView never follows a link
				// on its own; subclasses change routing by overriding UrlLoading.
				UrlLoading(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				startProcess(url);
				upDateState();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				stopProcess(url);
				upDateState();
				super.onPageFinished(view, url);
			}

			@Override
			@SuppressLint("NewApi")
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				Log.i("error", "ssl error");
			}
		});
	}

	// PDF 链接通过在线查看器打开
	protected void UrlLoading(WebView view, String url) {
		// A link that already points at the viewer is left as is, so it is never wrapped twice.
		if ((url.endsWith(".pdf") || url.indexOf("/pdf/") != -1)
				&& !url.startsWith("https://docs.google.com/gview?")) {
			url = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(url);
		}
		mWebView.loadUrl(url);
	}

	protected void upDateState() {
	}

	protected void stopProcess(String url) {
		endNavProgress();
		// When the first load of mUrl after a reset finishes, the history is wiped so back cannot
		// return to earlier pages. isRoot is then dropped so later visits to the same URL keep
		// their history.
		if (isRoot(url)) {
			mWebView.clearHistory();
			isRoot = false;
		}
	}

	protected boolean isRoot(String url) {
		// Matches only when the finished URL equals mUrl character for character while the reset
		// flag is still set.
		return url.contentEquals(mUrl) && isRoot;
	}

	protected void startProcess(String url) {
		startNavProgress();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWebView();
		showWebView();
		applyIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent without extras leaves the current page untouched.
		if (intent.getExtras() == null) {
			return;
		}
		applyIntent(intent);
	}

	private void applyIntent(Intent intent) {
		final Bundle savedInstanceState = intent.getExtras();
		mUrl = savedInstanceState.getString("url");
		title = savedInstanceState.getString("title");
		if (mUrl == null) {
			mUrl = "www.qq.com";
		}
		if (mUrl.indexOf("http") != 0) {
			mUrl = "http://" + mUrl;
		}
		if (title == null) {
			title = "网页";
		}
		setPageTitle(title);
		resetWebView();
	}
}
