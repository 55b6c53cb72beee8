/*
 * Shows one push message in a web view. If the message has a URL, the page loads that URL.
 * Otherwise non-empty text is wrapped in a generated XHTML page. initIntent reads the message and
 * the "showBar" flag and then sets up, loads and titles the page in one pass. loadContent then
 * overrides the flag: the bar is shown for URL messages and hidden for inline content.
 */
package com.elrotro.pushmessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrotro.base.UtilTools;
import com.elrotro.page.webview.CmsWebPage;
import com.elrotro.system.tools.CmsBaseTools;

public class PushMessageActivity extends CmsWebPage {
	
	private CMSPushMessage message;
	String pageTitle;
	
	@Override
	protected void initIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		message = bundle.getParcelable("pushmsg");
		// This value only survives when the message has neither a URL nor content, because
		// loadContent sets mShowBar in both of its branches.
		mShowBar = bundle.getBoolean("showBar", true) ;
		pageTitle = "消息中心";
		initView();
		showWebView();
		loadContent();
		setPageTitle(pageTitle);
		resetBackState();
	}
	
	@Override
	protected void doFresh() {
		// Only URL messages are refreshed. Inline HTML is left as it is.
		if (hasUrl()) {
			super.doFresh();
		}
	}

	private void loadContent() {
		mWebView.clearView();
		// The URL wins when both a URL and content are present, so the content is then ignored.
		if (hasUrl()) {
			mUrl = message.URL;
			mWebView.loadUrl(mUrl);
			mShowBar = true;
		} else if (hasContent()) {
			mWebView.loadDataWithBaseURL("about:blank", buildHtml(), "text/html", "utf-8", null);
			mShowBar = false;
		}
	}
	
	private boolean hasContent() {
		return (message != null) && (!TextUtils.isEmpty(message.content));
	}
	
	private boolean hasUrl() {
		return (message != null) && (!TextUtils.isEmpty(message.URL));
	}
	
	/**
	 * Adds a centered h3 heading only when the title is non-empty. The content paragraph is added
	 * always. Returns "" when there is no message.
	 */
	private String buildHtml() {
		if (message != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
			.append("<!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\" ")
			.append("\"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\">")
			.append("<html><body>")
			.append(hasTitle(message)?"<h3 align=\""+"center" + "\">" + formatText(message.title) + "</h3>":"")
			.append("<p xml:space=\"preserve\">").append(formatText(message.content)).append("</p>")
			.append("</body></html>");
			return buffer.toString();
		}
		return "";
	}
	
	/**
	 * Escapes via changeXmlType before inserting markup, so the added <br/> and &nbsp; are not
	 * escaped themselves. Only "\r\n" becomes a line break; a lone "\n" is left as is.
	 */
	private String formatText(String text) {
		text = CmsBaseTools.changeXmlType(text);
		text = text.replaceAll("\r\n", "<br/>");
		text = text.replaceAll(" ", "&nbsp;");
		return text;
	}
	
	private boolean hasTitle(CMSPushMessage message) {
		return !UtilTools.isNullOrEmpty(message.title);
	}
}
