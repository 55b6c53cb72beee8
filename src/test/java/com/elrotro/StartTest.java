package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.GridView;

import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.LocalSettings;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsRegPage;
import com.elrotro.page.GuideActivity;
import com.elrotro.page.quote.CmsIStockPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Properties;

import stubs.InfoServer;
import stubs.InitServer;
import stubs.RegServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private InitServer initServer;
	private RegServer regServer;
	private InfoServer infoServer;
	private final AppDriver driver = new AppDriver();

	private void startInitServer(String authFlag) throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		config.setProperty("AuthFalg", authFlag);
		config.setProperty("versctrl", "android,1,AD1.0.0-AD1.1.0"); // an update is suggested; the info server has 1.1.0
		initServer = new InitServer(config).start();
		regServer = new RegServer(config, null).start();
		infoServer = new InfoServer(config, "stubs/data/info").start();
	}

	/** The update notice the version check at start brought, shown on the given activity. */
	private static boolean noticeShownOn(android.app.Activity activity) {
		android.app.Dialog notice = ElroTroApp.getInstance().m_updateManager.noticeDialog;
		return notice != null && notice.isShowing()
				&& ((android.content.ContextWrapper) notice.getContext()).getBaseContext() == activity;
	}

	@After
	public void tearDown() {
		initServer.stop();
		regServer.stop();
		infoServer.stop();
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
		driver.step();

		CmsMenuPage frame = (CmsMenuPage) driver.top();
		GridView toolbar = frame.findViewById(R.id.toolbar);
		assertEquals(5, toolbar.getAdapter().getCount());
		assertTrue(frame.getCurrentActivity() instanceof CmsIStockPage);
		// the addresses came from the init server
		assertEquals("8891", ElroTroApp.getInstance().m_AppStateController.getTradeSite().Port);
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
		assertEquals(1, settings.getRegType());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertTrue(driver.runUntil(() -> driver.top() instanceof GuideActivity, 10000));
		ViewPager pager = driver.top().findViewById(R.id.guide_viewpage);
		pager.setCurrentItem(1, false);
		driver.step();
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertTrue(driver.runUntil(() -> driver.top() instanceof CmsMenuPage
				&& ((CmsMenuPage) driver.top()).getCurrentActivity() instanceof CmsIStockPage, 10000));
		assertTrue(settings.getGuideShowed());
		assertTrue(noticeShownOn(driver.top()));

		// the second start: the stored certificate passes the server's check, straight to the frame
		driver.quit();
		AppDriver second = new AppDriver().withSmsGateway(regServer);
		second.launch(CmsMenuPage.class);
		assertTrue(second.runUntil(() -> CmsAppInitEx.getInstance().isCheckReged(), 30000));
		second.runUntil(() -> false, 500);
		assertTrue(second.top() instanceof CmsMenuPage);
		assertTrue(((CmsMenuPage) second.top()).getCurrentActivity() instanceof CmsIStockPage);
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
		crash.join();
		driver.quit();
		AppDriver next = new AppDriver();
		next.launchRegistered("13800000000");
		assertTrue(next.runUntil(() -> initServer.uploads.stream().anyMatch(log -> log.contains("crash in a worker")), 10000));
	}
}
