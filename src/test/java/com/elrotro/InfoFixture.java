/*
 * Sets up the app registered with a phone number in its main frame, with the init and info stub
 * servers reading one shared Properties. Tests may change infoData or config before start. start
 * fills config from stubs.properties, starts both servers, launches the app and keeps the top page
 * as frame; stop reverses this.
 */
package com.elrotro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.base.LocalSettings;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsWndFactory;


import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.InfoServer;
import stubs.InitServer;

/** A registered phone in the main frame, with the init and info stand-ins running. */
class InfoFixture {
	final AppDriver driver = new AppDriver();
	InitServer initServer;
	InfoServer infoServer;
	CmsMenuPage frame;
	/** The init server's settings (read per request: a test may change them), over stubs.properties. */
	final Properties config = new Properties();
	String infoData = "stubs/data/info";

	InfoFixture start() throws Exception {
		// putIfAbsent keeps any value a test set before start ahead of the file's value.
		InitServer.loadConfig("stubs/stubs.properties").forEach(config::putIfAbsent);
		// Set unconditionally, overriding both the file and the test.
		config.setProperty("AuthFalg", "2");
		initServer = new InitServer(config).start();
		infoServer = new InfoServer(config, infoData).start();
		driver.launchRegistered("13800000000");
		driver.step();
		frame = (CmsMenuPage) driver.top();
		return this;
	}

	void stop() {
		// The null checks let stop run even when start failed partway.
		driver.quit();
		if (infoServer != null)
			infoServer.stop();
		if (initServer != null)
			initServer.stop();
	}

	/** Opens a page in the frame as the app does, and returns its activity. */
	Activity open(CmsSinglePage page, Intent intent) {
		CmsWndFactory.createPage(frame, intent, page);
		driver.step();
		// The page's activity is looked up in the frame's LocalActivityManager under the page's
		// enum name.
		return frame.getLocalActivityManager().getActivity(page.name());
	}

	Activity open(CmsSinglePage page) {
		return open(page, new Intent());
	}

	void until(BooleanSupplier condition) {
		assertTrue(driver.runUntil(condition, 10000));
	}
}
