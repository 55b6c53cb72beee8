/*
 * Starts the app with every server from RunApp.startStandIns and a versctrl entry that suggests an
 * update. It then follows three starts. A registered phone goes straight to the frame. A fresh
 * phone registers by one-key SMS, passes the guide and starts again. A crash's log is uploaded at
 * the next start. Each test chooses AuthFalg before starting. The driver field is replaced when a
 * test starts the app a second time, so tearDown quits the latest driver and then runs the
 * servers' stops in start order.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.GridView;

import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.CmsAppStateController;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.serverlet.ServiceConfig;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsRegPage;
import com.elrotro.page.GuideActivity;
import com.elrotro.page.quote.CmsIStockPage;
import com.socket.client.ClientSerivce;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import stubs.InitServer;
import stubs.RegServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final List<Runnable> stops = new ArrayList<>();
	private RegServer regServer;
	private InitServer initServer;
	private AppDriver driver = new AppDriver();

	/** Every stand-in, as the start command starts them. */
	private void startInitServer(String authFlag) throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		// In these tests, AuthFalg 2 with a stored certificate goes to the frame, while 1 with
		// none goes to registration.
		config.setProperty("AuthFalg", authFlag);
		config.setProperty("versctrl", "android,1,AD1.0.0-AD1.1.0"); // an update is suggested; the info server has 1.1.0
		initServer = new InitServer(config);
		// No state file is given. The same registration server handles both starts of the
		// fresh-start test, so it checks the certificate it issued during the first start.
		regServer = RunApp.startStandIns(initServer, config, null, stops);
	}

	/** The update notice the version check at start brought, shown on the given activity. */
	private static boolean noticeShownOn(android.app.Activity activity) {
		android.app.Dialog notice = ElroTroApp.getInstance().m_updateManager.noticeDialog;
		// Compares the base context because the notice's context wraps the activity it is shown
		// on; a notice showing on another screen does not count.
		return notice != null && notice.isShowing()
				&& ((android.content.ContextWrapper) notice.getContext()).getBaseContext() == activity;
	}

	@After
	public void tearDown() {
		driver.quit();
		stops.forEach(Runnable::run);
	}

	@Test
	public void registeredPhoneStartsIntoTheMainFrameThroughTheSiteTest() throws Exception {
		startInitServer("2");
		LocalSettings settings = LocalSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setRegCert("cert");
		settings.setPhoneNum("13800000000");
		settings.setGuideShowed();

		driver.launch(CmsMenuPage.class);
		assertTrue(driver.runUntil(() -> CmsAppInitEx.getInstance().isCheckReged(), 30000));
		// The step after the check lets the frame's first tab be in place before it is inspected.
		driver.step();

		CmsMenuPage frame = (CmsMenuPage) driver.top();
		GridView toolbar = frame.findViewById(R.id.toolbar);
		// The toolbar has five entries, and the first tab shown is CmsIStockPage.
		assertEquals(5, toolbar.getAdapter().getCount());
		assertTrue(frame.getCurrentActivity() instanceof CmsIStockPage);
		// the addresses came from the init server, and each has its stand-in as the start command starts them
		CmsAppStateController sites = ElroTroApp.getInstance().m_AppStateController;
		assertEquals("8891", sites.getTradeSite().Port);
		for (ServiceConfig site : new ServiceConfig[] { sites.getQuoteSite(), sites.getTradeSite(), sites.getCreditSite(),
				sites.getInfoSite(), sites.getRegSite(), sites.getPushSite() })
			new java.net.Socket(site.Ip, Integer.parseInt(site.Port)).close();
		// The update notice is expected on the tab's activity, not on the frame itself.
		assertTrue(driver.runUntil(() -> noticeShownOn(frame.getCurrentActivity()), 10000));
	}

	@Test
	public void freshStartRegistersByOneKeySmsShowsTheGuideThenSecondStartChecksTheRegistration() throws Exception {
		startInitServer("1");
		driver.withSmsGateway(regServer).launch(CmsMenuPage.class);
		assertTrue(driver.runUntil(() -> driver.top() instanceof CmsRegPage, 30000));
		CmsRegPage reg = (CmsRegPage) driver.top();
		// the version check after the site test ends while the registration page is up
		assertTrue(driver.runUntil(() -> noticeShownOn(reg), 10000));
		((CheckBox) reg.findViewById(R.id.reg_cover_checkBox)).setChecked(true);
		reg.findViewById(R.id.autoRegBtn).performClick();
		LocalSettings settings = LocalSettings.getInstance();
		assertTrue(driver.runUntil(() -> !TextUtils.isEmpty(settings.getRegCert()), 30000));
		assertEquals(AppDriver.PHONE_NUMBER, settings.getPhoneNum());
		// Reg type 1 marks the one-key path.
		assertEquals(1, settings.getRegType());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertTrue(driver.runUntil(() -> driver.top() instanceof GuideActivity, 10000));
		ViewPager pager = driver.top().findViewById(R.id.guide_viewpage);
		// Shows the second guide page without animation, and the step lays it out before the
		// pager's last child is tapped.
		pager.setCurrentItem(1, false);
		driver.step();
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertTrue(driver.runUntil(() -> driver.top() instanceof CmsMenuPage
				&& ((CmsMenuPage) driver.top()).getCurrentActivity() instanceof CmsIStockPage, 10000));
		assertTrue(settings.getGuideShowed());
		assertTrue(noticeShownOn(driver.top()));

		// the app closes: its window is gone (nothing of it is drawn later) and its push service is stopped
		android.app.Activity first = driver.top();
		// Takes the push service before quitting, so its flag can be read once the app is gone.
		ClientSerivce push = driver.service(ClientSerivce.class);
		driver.quit();
		assertFalse(first.getWindow().getDecorView().isAttachedToWindow());
		assertFalse(push.flag);

		// the second start: the stored certificate passes the server's check, straight to the frame
		driver = new AppDriver().withSmsGateway(regServer);
		// A new driver with the same gateway. LocalSettings still holds the certificate from the
		// first start.
		driver.launch(CmsMenuPage.class);
		assertTrue(driver.runUntil(() -> CmsAppInitEx.getInstance().isCheckReged(), 30000));
		// Half a second more gives any late switch to registration time to happen before the frame
		// is asserted.
		driver.runUntil(() -> false, 500);
		assertTrue(driver.top() instanceof CmsMenuPage);
		assertTrue(((CmsMenuPage) driver.top()).getCurrentActivity() instanceof CmsIStockPage);
	}

	@Test
	public void aCrashsLogReachesTheUploadHostAtTheNextStartWhenTheUserTakesPartInTheImprovementPlan() throws Exception {
		startInitServer("2");
		// the handler the app installs hands a crash on to the one it found: here not the JVM's exit
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
		driver.launchRegistered("13800000000");
		LocalSettings.getInstance().setIsParticipate(true); // 参与改进计划
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("crash in a worker");
		});
		crash.start();
		// The join ensures the crash has been handled before the app quits.
		crash.join();
		driver.quit();
		driver = new AppDriver();
		// The log is sent at the next start, and initServer.uploads is polled for up to 10 s for
		// its message.
		driver.launchRegistered("13800000000");
		assertTrue(driver.runUntil(() -> initServer.uploads.stream().anyMatch(log -> log.contains("crash in a worker")), 10000));
	}
}
