package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.LocalSettings;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsRegPage;
import com.elrotro.page.quote.CmsIStockPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

import stubs.InitServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private InitServer initServer;
	private final AppDriver driver = new AppDriver();

	private void startInitServer(String authFlag) throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		config.setProperty("AuthFalg", authFlag);
		initServer = new InitServer(config).start();
	}

	@After
	public void tearDown() {
		initServer.stop();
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
	}

	@Test
	public void unregisteredPhoneStopsAtTheRegistrationPage() throws Exception {
		startInitServer("1");
		driver.launch(CmsMenuPage.class);
		assertTrue(driver.runUntil(() -> driver.top() instanceof CmsRegPage, 30000));
	}
}
