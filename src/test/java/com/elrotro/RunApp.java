package com.elrotro;

import android.app.Activity;

import com.elrotro.base.CmsAppInitEx;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsRegPage;
import com.elrotro.page.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.InitServer;

/**
 * The start command (README): starts the stand-in servers of stubs/ on 127.0.0.1, then the
 * launcher activity under Robolectric as Android would, and shows where it stops: the screen's
 * text on standard output and a PNG of it (target/screen.png, or -Dscreen=PATH).
 * Not part of the test run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		InitServer initServer = new InitServer(InitServer.loadConfig("stubs/stubs.properties")).start();
		try {
			AppDriver driver = new AppDriver();
			driver.launch(CmsMenuPage.class);
			driver.runUntil(() -> driver.top() instanceof CmsRegPage || driver.top() instanceof GuideActivity
					|| CmsAppInitEx.getInstance().isCheckReged(), 30000);
			driver.runUntil(() -> false, 1000);
			Activity top = driver.top();
			System.out.println("== " + top.getClass().getName());
			System.out.print(AppDriver.screenText(top.getWindow().getDecorView()));
			String png = System.getProperty("screen", "target/screen.png");
			AppDriver.savePng(top, png);
			System.out.println("== screenshot: " + png);
		} finally {
			initServer.stop();
		}
	}
}
