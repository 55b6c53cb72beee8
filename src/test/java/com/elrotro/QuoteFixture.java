/*
 * Starts an InitServer and a QuoteServer from one shared properties file, launches the app through
 * AppDriver as a registered phone, and keeps the CmsMenuPage that ends up on top. As a JUnit
 * ExternalResource it runs start before each test and stop after it. The open and until helpers
 * work on the frame and driver that start sets, so they need start to have run first.
 */
package com.elrotro;

import android.app.Activity;
import android.content.Intent;

import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsWndFactory;


import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.InitServer;
import stubs.QuoteServer;

/** The quote tests' shared start: the init and quote stand-ins, a registered phone, the main frame. */
public class QuoteFixture extends org.junit.rules.ExternalResource {
	public final AppDriver driver = new AppDriver();
	public InitServer initServer;
	public QuoteServer quoteServer;
	public CmsMenuPage frame;

	public QuoteFixture start() throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		// The same Properties object goes to both servers, so this override reaches each of them.
		config.setProperty("AuthFalg", "2");
		initServer = new InitServer(config).start();
		quoteServer = new QuoteServer(config, "stubs/data/quote").start();
		driver.launchRegistered("13800000000");
		driver.step();
		// The cast assumes that one driver step after launch leaves the main frame on top, and it
		// throws if some other activity is showing.
		frame = (CmsMenuPage) driver.top();
		return this;
	}

	@Override
	protected void before() throws Exception {
		start();
	}

	@Override
	protected void after() {
		stop();
	}

	public void stop() {
		driver.quit();
		// The null checks let stop skip any server that was never created.
		if (initServer != null)
			initServer.stop();
		if (quoteServer != null)
			quoteServer.stop();
	}

	/** Opens a page in the frame as the app does and returns its activity. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T open(CmsSinglePage page, Intent intent) {
		CmsWndFactory.createPage(frame, intent, page);
		driver.step();
		// The activity is looked up in the frame's LocalActivityManager under the enum constant's
		// name. The cast is unchecked, so a wrong T only fails at the caller's assignment.
		return (T) frame.getLocalActivityManager().getActivity(page.name());
	}

	public static Intent stockIntent(String code, short market) {
		Intent intent = new Intent();
		intent.putExtra("code", code);
		intent.putExtra("market", market);
		return intent;
	}

	public static mode.Stock stock(String code, int market) {
		mode.Stock s = new mode.Stock();
		s.code = code;
		s.setMarket((short) market);
		return s;
	}

	public boolean until(BooleanSupplier condition) {
		return driver.runUntil(condition, 15000);
	}
}
