/*
 * Robolectric tests that drive the app's web pages inside the main frame, using two fixtures that
 * are both stopped after each test: the info-side app for plain, PDF and hybrid pages, and the
 * trade-side app when a logged-in trade account is needed. Pages are fed to the frame as intents
 * carrying a URL and title. Each test then plays the web engine's part itself by calling the
 * shadow WebView's clients, and reads the results back from the shadow: the last loaded URL, the
 * last evaluated script and the reload count. Hybrid pages are reached through the JavaScript
 * interface the page registered, invoked reflectively, as the page's own script would call it.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.page.webview.CmsPDFPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** The web pages: a PDF link, the PDF viewer, the hybrid pages' JS bridge, and the wealth page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	/**
	 * Every page URL in these tests hangs off this local site: the help pages, the PDF notice and
	 * the hybrid page's logged-out URL.
	 */
	private static final String SITE = "http://127.0.0.1:8893/";
	private final InfoFixture app = new InfoFixture();
	private final TradeFixture tradeApp = new TradeFixture();

	/**
	 * Both fixtures are stopped whichever one the test started; the wealth test uses parts of
	 * both.
	 */
	@After
	public void tearDown() {
		app.stop();
		tradeApp.stop();
	}

	private Intent page(String url) {
		// The "title" extra is the text the nav page test later finds in its own title bar.
		return new Intent().putExtra("url", url).putExtra("title", "网页");
	}

	@Test
	public void aPdfLinkIsDownloadedAndShownByTheViewerWhichDeletesItOnClose() throws Exception {
		app.start();
		app.open(CmsSinglePage.Cms_Page_WebPage, page(SITE + "doc/notice.pdf"));
		// A URL ending in .pdf is not shown in the web page; the frame switches its current
		// activity to the PDF viewer once the download is done, so the test polls.
		app.until(() -> app.frame.getCurrentActivity() instanceof CmsPDFPage);
		CmsPDFPage viewer = (CmsPDFPage) app.frame.getCurrentActivity();
		File file = new File(viewer.getIntent().getData().getPath());
		assertTrue(file.getName().endsWith(".pdf"));
		// "1/3" is the viewer's page label: page index 0 shown as 0 + 1, over the three pages
		// counted in the downloaded notice.
		app.until(() -> InfoPagesTest.text(viewer).contains("1/3"));
		// Destroying the viewer with finish set to true is the close that should remove the
		// downloaded file, checked on the next line.
		app.frame.getLocalActivityManager().destroyActivity(CmsSinglePage.Cms_Page_PDFViewer.name(), true);
		assertFalse(file.exists());
	}

	/** The page's JS interface, called as CmsJsBridge.js does. */
	private static String callFromPage(WebView view, int id, String json) throws Exception {
		// The bridge object is whatever the page registered under the name "CmsNative"; its class
		// may not be public, so reflection is used and made accessible before the call.
		Object bridge = shadowOf(view).getJavascriptInterface("CmsNative");
		java.lang.reflect.Method call = bridge.getClass().getMethod("call", int.class, String.class);
		call.setAccessible(true);
		call.invoke(bridge, id, json);
		// The reply is posted to the main thread, so the looper is drained before the last
		// evaluated script is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return shadowOf(view).getLastEvaluatedJavascript();
	}

	private Activity hybrid(CmsSinglePage kind) {
		// Besides the page URL, the hybrid pages get a URL for the logged-out case and an n_sso
		// value of 0.
		Intent intent = page(SITE + "help/newhelp.jsp?os=android").putExtra("unlogin_url", SITE + "help/reghelp.html")
				.putExtra("n_sso", 0);
		return app.open(kind, intent);
	}

	@Test
	public void aHybridPageInjectsTheBridgeAndAnswersTheTokenAskByItsId() throws Exception {
		app.start();
		Activity page = hybrid(CmsSinglePage.Cms_Page_HybirdPage);
		WebView view = (WebView) InfoPagesTest.findWebView(page.getWindow().getDecorView());
		ShadowWebView web = shadowOf(view);
		// Reporting 100% progress is what makes the page load its bridge script, seen as a
		// javascript: URL holding both objects.
		web.getWebChromeClient().onProgressChanged(view, 100);
		assertTrue(web.getLastLoadedUrl().contains("var CmsJsBridge"));
		assertTrue(web.getLastLoadedUrl().contains("var CmsOper"));
		// OnReady is posted with a short delay, so the clock is advanced 5 ms before the last
		// loaded URL turns into that call.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
		assertEquals("javascript:OnReady()", web.getLastLoadedUrl());

		// no trade login: the token ask is refused, the reply going to the page's callback number
		String reply = callFromPage(view, 10010, "{\"type\":0,\"sn\":3}");
		assertTrue(reply, reply.startsWith("CmsJsBridge.onResult(") && reply.contains("\"sn\":3") && reply.contains("\"code\":-1"));
		// Interface 10201 is answered on this page kind only with an error naming the id, yet the
		// sn still comes back.
		reply = callFromPage(view, 10201, "{\"type\":0,\"sn\":4}");
		assertTrue(reply, reply.contains("\"sn\":4") && reply.contains("unknown interface 10201"));
	}

	@Test
	public void withTheTradeLoggedInTheHybridPageGetsTheTokenTheTradeServerIssued() throws Exception {
		Activity trade = tradeApp.loggedInHome();
		com.elrotro.page.CmsMenuPage frame = (com.elrotro.page.CmsMenuPage) tradeApp.driver.top();
		tradeApp.clickMenu(trade, "风险测评", "开始测评");
		assertTrue(tradeApp.driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.webview.CmsHybirdPage, 10000));
		WebView view = TradeFixture.find(frame.getCurrentActivity().getWindow().getDecorView(), WebView.class);
		// The account row where field 120 is 10001; field 1264 holds the token the trade server
		// issued, and 1227 records the param of an SSO ask.
		java.util.Map<String, String> account = tradeApp.trade.data.table("accounts").first("120", "10001");
		// type 0: the token ask (338); type 1: the SSO ask (90) for the page's key, handed over as "account|token|1|"
		callFromPage(view, 10010, "{\"type\":0,\"sn\":5}");
		// The token reply waits on a trade-server round trip, so the test polls rather than
		// reading the script at once.
		assertTrue(tradeApp.driver.runUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"sn\":5"), 10000));
		assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"token\":\"" + account.get("1264") + "\""));
		callFromPage(view, 10010, "{\"type\":1,\"sn\":6,\"param\":\"vote\"}");
		assertTrue(tradeApp.driver.runUntil(() -> shadowOf(view).getLastEvaluatedJavascript().contains("\"sn\":6"), 10000));
		assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"token\":\"10001|" + account.get("1264") + "|1|\""));
		assertEquals("vote", account.get("1227"));
	}

	/** The web page's arrows in the frame's nav bar: button2 is back, button1 forward. */
	private android.view.View arrow(int id) {
		// The nav bar's button4 holds a group whose first child contains both arrow buttons.
		return ((android.view.ViewGroup) ((android.view.ViewGroup) app.frame.navBar.findViewById(R.id.button4)).getChildAt(0)).findViewById(id);
	}

	@Test
	public void theWebPagesArrowsGoBackAndForwardThroughItsLoadsAndRefreshReloads() throws Exception {
		app.start();
		String first = SITE + "help/reghelp.html", second = SITE + "help/newhelp.jsp";
		Activity page = app.open(CmsSinglePage.Cms_Page_WebPage, page(first));
		WebView view = (WebView) InfoPagesTest.findWebView(page.getWindow().getDecorView());
		ShadowWebView web = shadowOf(view);
		// the engine's part: the first load finishes (the page clears the history before it) and stays current
		web.getWebViewClient().onPageFinished(view, first);
		web.pushEntryToHistory(first);
		// With a single history entry neither arrow is enabled.
		assertFalse(arrow(R.id.button2).isEnabled() || arrow(R.id.button1).isEnabled());
		// a link: the page loads it, the engine enters it in the history and finishes it
		web.getWebViewClient().shouldOverrideUrlLoading(view, second);
		assertEquals(second, web.getLastLoadedUrl());
		web.pushEntryToHistory(second);
		web.getWebViewClient().onPageFinished(view, second);
		// Two entries with the second one current: back is enabled and forward is not.
		assertTrue(arrow(R.id.button2).isEnabled() && !arrow(R.id.button1).isEnabled());
		arrow(R.id.button2).performClick();
		assertEquals(first, view.getUrl());
		web.getWebViewClient().onPageFinished(view, first);
		// After going back the first entry is current again, so the arrows swap states.
		assertTrue(!arrow(R.id.button2).isEnabled() && arrow(R.id.button1).isEnabled());
		arrow(R.id.button1).performClick();
		assertEquals(second, view.getUrl());
		((android.view.ViewGroup) app.frame.navBar.findViewById(R.id.button2)).getChildAt(0).performClick();
		assertEquals(1, web.getReloadInvocations());
	}

	@Test
	public void theTradeHybridPageTakesItsMenuFromThePageAndSendsTheChoiceBack() throws Exception {
		app.start();
		Activity page = hybrid(CmsSinglePage.Cms_Page_HybirdPageEx);
		WebView view = (WebView) InfoPagesTest.findWebView(page.getWindow().getDecorView());
		// The page hands over its right-hand menu as a list of labels, here just one.
		callFromPage(view, 10201, "{\"type\":0,\"param\":[\"刷新\"]}");
		java.lang.reflect.Method onRight = page.getClass().getDeclaredMethod("onRight");
		onRight.setAccessible(true);
		// onRight is not public, so it is called reflectively as the title bar's right button
		// would call it.
		onRight.invoke(page);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// The choice goes back under the same interface id, carrying index 0, the place of "刷新" in
		// the list sent.
		assertEquals("CmsJsBridge.onNative(10201,{\"index\":0})", shadowOf(view).getLastEvaluatedJavascript());
	}

	@Test
	public void aNavWebPageOpensOutOfTheFrameWithItsOwnTitleBar() throws Exception {
		app.start();
		com.elrotro.page.CmsWndFactory.createPageWithoutMenu(app.frame, page(SITE + "help/reghelp.html"),
				CmsSinglePage.Cms_Page_NavWebPage, "");
		// The page opens outside the frame, so the driver is stepped once and the new activity is
		// read from the top of its stack.
		app.driver.step();
		Activity nav = app.driver.top();
		assertTrue(nav instanceof com.elrotro.page.webview.CmsNavWebPage);
		assertEquals(SITE + "help/reghelp.html", InfoPagesTest.webUrl(nav));
		assertTrue(InfoPagesTest.text(nav).contains("网页"));
	}

	@Test
	public void theWealthPageSignsInWithTheTradeAccountsTokenOpensItsPdfsWithTheSsoTokenAndItsNoLoginPageAsksForTheTradeLogin() throws Exception {
		// The info server is started with its data folder before the trade login, so the wealth
		// page's hosts answer.
		app.infoServer = new stubs.InfoServer(stubs.InitServer.loadConfig("stubs/stubs.properties"), "stubs/data/info").start();
		tradeApp.loggedInHome();
		com.elrotro.page.CmsMenuPage frame = (com.elrotro.page.CmsMenuPage) tradeApp.driver.top();
		android.widget.GridView toolbar = frame.findViewById(R.id.toolbar);
		// Toolbar position 2 opens the wealth page; position 1, used later, opens the trade page.
		toolbar.getOnItemClickListener().onItemClick(toolbar, null, 2, 2);
		assertTrue(tradeApp.driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.webview.CmsWealthManage, 10000));
		Activity wealth = frame.getCurrentActivity();
		// the token is the logged-in account 10001 in Base64, URL-encoded
		assertEquals("https://wealth.example/phone/login?token=MTAwMDE%3D", InfoPagesTest.webUrl(wealth));
		WebView view = (WebView) InfoPagesTest.findWebView(wealth.getWindow().getDecorView());
		// a PDF link: the SSO host gives the account's token, and the PDF host serves the file only with it in the URL
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://wealth.example/pdf/880001.pdf");
		assertTrue(tradeApp.driver.runUntil(() -> frame.getCurrentActivity() instanceof CmsPDFPage
				&& InfoPagesTest.text(frame.getCurrentActivity()).contains("1/2"), 10000));
		// after 退出交易 the page loads without a token, and the PDF link asks its token with an empty account
		toolbar.getOnItemClickListener().onItemClick(toolbar, null, 1, 1);
		assertTrue(tradeApp.driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.trade.CmsTradeExActivity, 10000));
		android.app.Activity trade = frame.getCurrentActivity();
		tradeApp.clickMenu(trade, "退出交易");
		// Logging out of trade asks for confirmation; the positive button confirms it.
		TradeFixture.dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		tradeApp.waitFor(trade, com.elrotro.view.trade.CmsTradeLoginView.class);
		toolbar.getOnItemClickListener().onItemClick(toolbar, null, 2, 2);
		// Reopening the wealth page brings back the same activity, now loaded with an empty token.
		assertTrue(tradeApp.driver.runUntil(() -> frame.getCurrentActivity() == wealth
				&& "https://wealth.example/phone/login?token=".equals(InfoPagesTest.webUrl(wealth)), 10000));
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://wealth.example/pdf/880001.pdf");
		// the SSO host gives an empty account no token: the request fails, the page stays
		assertTrue(tradeApp.driver.runUntil(() -> "网络连接失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(frame.getCurrentActivity() == wealth);
		// The nologin URL makes the wealth page show the trade login view inside itself.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://wealth.example/phone/nologin?message=1");
		tradeApp.waitFor(wealth, com.elrotro.view.trade.CmsTradeLoginView.class);
	}
}
