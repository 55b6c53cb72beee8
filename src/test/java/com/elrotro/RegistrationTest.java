package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.elrotro.base.LocalSettings;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsRegPage;
import com.elrotro.page.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Properties;

import stubs.InitServer;
import stubs.RegServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	private final AppDriver driver = new AppDriver();
	private InitServer initServer;
	private RegServer regServer;

	private CmsRegPage startAtRegistration() throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		config.setProperty("AuthFalg", "1");
		initServer = new InitServer(config).start();
		regServer = new RegServer(config, null).start();
		driver.withSmsGateway(regServer).launch(CmsMenuPage.class);
		assertTrue(driver.runUntil(() -> driver.top() instanceof CmsRegPage, 30000));
		CmsRegPage page = (CmsRegPage) driver.top();
		((CheckBox) page.findViewById(R.id.reg_cover_checkBox)).setChecked(true);
		return page;
	}

	@After
	public void tearDown() {
		if (initServer != null)
			initServer.stop();
		if (regServer != null)
			regServer.stop();
	}

	private static void clickDialog(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
	}

	@Test
	public void oneKeyRegistrationSendsTheSmsAndStoresTheIssuedCertificate() throws Exception {
		CmsRegPage page = startAtRegistration();
		page.findViewById(R.id.autoRegBtn).performClick();
		LocalSettings settings = LocalSettings.getInstance();
		assertTrue(driver.runUntil(() -> settings.getRegCert() != null && settings.getRegCert().length() > 0, 30000));
		assertEquals(AppDriver.PHONE_NUMBER, settings.getPhoneNum());
		assertEquals(1, settings.getRegType());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(driver.runUntil(() -> driver.top() instanceof GuideActivity, 10000));
	}
}
