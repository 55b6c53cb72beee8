/*
 * Drives the main frame of a registered launch against a local InitServer. The tests cover the
 * toolbar's menu, back-key stack handling, the page-not-found toast, the network-loss dialog, the
 * pushed-message toast and badge, the quote-site switch offer and the trade-lock countdown. Every
 * test starts from the same before-hook, which captures the frame, its toolbar grid and the menu
 * view. The helpers act on the frame and then idle the looper for a fixed time, so queued UI work
 * runs before anything is asserted. The after-hook quits the app before it stops the server.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.serverlet.ServiceConfig;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsPage;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.page.quote.CmsIStockPage;
import com.elrotro.view.CmsMainMenu;
import com.elrotro.view.CmsMenuAdapter;
import com.elrotro.view.CmsMenuDefine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Properties;

import stubs.InitServer;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {
	/**
	 * One driver per test instance. It launches the app, idles the looper and returns the top
	 * activity.
	 */
	private final AppDriver driver = new AppDriver();
	private InitServer initServer;
	private CmsMenuPage frame;
	private GridView toolbar;
	private CmsMainMenu menu;

	/**
	 * The server is built from the config after AuthFalg is overridden. The 500 ms idle lets the
	 * launch reach the frame before top() is cast to CmsMenuPage.
	 */
	@Before
	public void startInTheMainFrame() throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		config.setProperty("AuthFalg", "2");
		initServer = new InitServer(config).start();
		driver.launchRegistered(AppDriver.PHONE_NUMBER);
		driver.idleFor(500);
		frame = (CmsMenuPage) driver.top();
		toolbar = frame.findViewById(R.id.toolbar);
		menu = frame.findViewById(R.id.Menu_catalog);
	}

	@After
	public void tearDown() {
		driver.quit();
		initServer.stop();
	}

	/**
	 * Clicks the grid item at index as if tapped, passing the index as both position and id. It
	 * then idles a second so the work the click posts has run.
	 */
	private void tapToolbar(int index) {
		toolbar.performItemClick(toolbar.getChildAt(index), index, index);
		driver.idleFor(1000);
	}

	/**
	 * Sends only a key-down event, straight to the frame's onKeyDown. No key-up is delivered, so
	 * back must be handled on the down event.
	 */
	private void back() {
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		driver.idleFor(1000);
	}

	/**
	 * Opens the page inside the frame through CmsWndFactory with an empty intent, then idles so
	 * the switch completes.
	 */
	private void openInFrame(CmsSinglePage page) {
		CmsWndFactory.createPage(frame, new Intent(), page);
		driver.idleFor(1000);
	}

	/**
	 * Reads the message of the most recent alert dialog, so a dialog must already have been shown.
	 */
	private static String latestDialogMessage() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void moreTogglesTheMenuAndBackHidesItBeforeLeavingThePage() {
		assertTrue(frame.getCurrentActivity() instanceof CmsIStockPage);
		// The toolbar holds five entries, and index 4, the last, toggles the menu.
		assertEquals(5, toolbar.getAdapter().getCount());
		tapToolbar(4);
		assertTrue(menu.isMenuShowing());
		tapToolbar(4);
		assertFalse(menu.isMenuShowing());

		// With the menu open, back must close it first and leave the stock page in place.
		tapToolbar(4);
		back();
		assertFalse(menu.isMenuShowing());
		assertTrue(frame.getCurrentActivity() instanceof CmsIStockPage);
	}

	@Test
	public void backLeavesTheChartPagesAPageWasOpenedFromThenAtTheTabsRootAsksToQuit() {
		// the first tab's stack after the user opened a chart from the list, then a page from it
		frame.viewStack[0].push(CmsSinglePage.Cms_Page_QuoteChart);
		frame.viewStack[0].push(CmsSinglePage.Cms_Page_Search);
		// One back pops both pushed entries at once, which leaves the root as the single entry.
		back();
		assertTrue(frame.getCurrentActivity() instanceof CmsIStockPage);
		assertEquals(1, frame.viewStack[0].size());
		// At the root, back shows the quit dialog instead of leaving.
		back();
		assertEquals(frame.getString(R.string.system_alert_quit), latestDialogMessage());
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPageWithoutAClassShowsTheNotFoundToast() {
		// TrustEx has no page class behind it, so the frame shows the not-found toast and keeps
		// the current page.
		openInFrame(CmsSinglePage.Cms_Page_TrustEx);
		assertEquals("没有找到相应的功能页面！", ShadowToast.getTextOfLatestToast());
		assertTrue(frame.getCurrentActivity() instanceof CmsIStockPage);
	}

	@Test
	public void aLostNetworkIsReportedFromTheFrameAndClearedWhenItReturns() {
		ConnectivityManager cm = (ConnectivityManager) frame.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Marks Wi-Fi and mobile as disconnected. The 3.5 s idle gives the frame time to react and
		// show its dialog.
		setNetwork(cm, NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
		driver.idleFor(3500);
		AlertDialog lost = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("当前网络不可用，请设置网络.", latestDialogMessage());
		assertTrue(lost.isShowing());

		// Restoring the original infos and broadcasting again must dismiss that same dialog
		// instance, not merely stop showing new ones.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		frame.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		driver.idleFor(500);
		assertFalse(lost.isShowing());
	}

	/**
	 * Replaces the infos of both network types with the given states, then broadcasts the
	 * connectivity change the frame listens for.
	 */
	private void setNetwork(ConnectivityManager cm, NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
		frame.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void aPushedMessageShowsTheUpperToastAndCountsOnTheMessageCentreBadge() {
		CmsMenuDefine centre = null;
		// The broadcast is limited to the app's package. Its text is looked for in every window,
		// because the toast appears outside the frame's view tree.
		frame.sendBroadcast(new Intent("cms_push_message").setPackage(frame.getPackageName())
				.putExtra("type", "msg").putExtra("msg", "您有一条新消息"));
		driver.idleFor(100);
		assertTrue(windowTexts().contains("您有一条新消息"));
		tapToolbar(4);
		CmsMenuAdapter more = null;
		// The menu's page grid is the GridView child among the menu's children; if there were
		// several, the last one would win.
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChildAt(i) instanceof GridView)
				more = (CmsMenuAdapter) ((GridView) menu.getChildAt(i)).getAdapter();
		for (int i = 0; i < more.getCount(); i++)
			if (((CmsMenuDefine) more.getItem(i)).pageId == CmsSinglePage.Cms_Page_PushCenterPage)
				centre = (CmsMenuDefine) more.getItem(i);
		// One pushed message gives the message-centre entry a tip count of one.
		assertEquals(1, centre.tipNum);
		// the toast goes by itself
		driver.idleFor(3500);
		assertFalse(windowTexts().contains("您有一条新消息"));
	}

	@Test
	public void threeQuoteTimeoutsOfAFramePageOfferTheNextQuoteSite() {
		CmsPage page = (CmsPage) frame.getCurrentActivity();
		// timeOutTimes is static and shared by all pages, so it is reset here to count only these
		// timeouts.
		CmsPage.timeOutTimes = 0;
		// Each pass feeds a MinLine timeout response to the page and steps the looper. The
		// switch-site dialog must appear on the third pass and not before.
		for (int i = 0; i < 3; i++) {
			IResponse res = new com.elrotro.oper.quote.Ask.MinLineAsk().getResponse();
			res.nResult = IResponse.ResponseState.N_TIMEOUT;
			page.getRequestSuccessBase(res);
			driver.step();
			assertEquals(i == 2, ShadowAlertDialog.getLatestDialog() != null
					&& frame.getString(R.string.system_alert_changestate).equals(latestDialogMessage()));
		}
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.step();
		ServiceConfig[] quote = ElroTroApp.getInstance().m_AppStateController.quote;
		assertEquals(1 % quote.length, ElroTroApp.getInstance().m_AppStateController.getQuoteSelectedIndex());
	}

	@Test
	public void aTouchOnAFramePageRestartsTheTradeLockCountdown() {
		// One logged-in trade account is placed in the account manager before the countdown is
		// checked.
		TradeAccount account = new TradeAccount();
		account.account = "100200300";
		account.isLogin = true;
		CmsAccountManager.getInstance().addAccount(account);
		boolean[] locked = { false };
		CmsTradeLockedTimer timer = CmsTradeLockedTimer.getTradeLockedTimer(frame);
		timer.setAction(() -> locked[0] = true);
		// The stored lock time is converted from minutes to milliseconds, so 5 gives 300000.
		long lockMillis = LocalSettings.getInstance().getTradeLockedTime() * 60 * 1000L;

		// Idles to one minute before the lock, taps, then idles the same span again. If the tap
		// had not restarted the countdown, the lock would fire during the second idle; instead it
		// fires only after the last minute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lockMillis - 60000));
		View root = frame.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and point form a tap, delivered through the decor view
		// as a window would deliver it.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 200, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 160, 200, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lockMillis - 60000));
		assertFalse(locked[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertTrue(locked[0]);
		assertTrue(timer.getIsLocked());
	}

	/**
	 * Joins the visible text of every window WindowManagerGlobal holds, toast windows included.
	 */
	private static String windowTexts() {
		StringBuilder out = new StringBuilder();
		for (View view : WindowManagerGlobal.getInstance().getWindowViews())
			out.append(AppDriver.screenText(view));
		return out.toString();
	}
}
