/*
 * Runs the app once as a program. It copies saved phone storage in, starts every server and
 * launches the menu page. It then polls the top activity and answers the registration page and the
 * guide each time one comes to the top. The loop ends when the frame shows a tab after the
 * registration check, or after 60 s. The finally block always quits the app, then stops the
 * servers, then copies the storage back out. StartTest uses startStandIns too, so both start the
 * same servers.
 */
package com.elrotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.LocalSettings;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsRegPage;
import com.elrotro.page.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import stubs.InfoServer;
import stubs.InitServer;
import stubs.PushServer;
import stubs.QuoteServer;
import stubs.RegServer;
import stubs.TradeServer;

/**
 * The start command (README): starts the stand-in servers of stubs/ on 127.0.0.1, then the
 * launcher activity under Robolectric as Android would, and plays the user of a new phone: on
 * the registration page it ticks the disclaimer and taps one-key registration (the SMS goes
 * through AppDriver's network to the registration server), confirms, and taps through the guide.
 * It prints each screen it passes and where it stops: the screen's text on standard output and
 * a PNG of it (target/screen.png, or -Dscreen=PATH).
 * The phone's storage and the registration server's records are kept in a data folder
 * (target/rundata, or -Ddata=DIR) from one start to the next; delete it for a fresh phone.
 * Not part of the test run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		File data = new File(System.getProperty("data", "target/rundata"));
		File appData = new File(data, "app");
		File phoneDir = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
		// Restores the last run's storage into the app's data folder before launch. On a first run
		// the saved folder is absent and nothing is copied.
		copy(appData.toPath(), phoneDir.toPath());

		List<Runnable> stops = new ArrayList<>();
		AppDriver driver = new AppDriver();
		try {
			Properties config = InitServer.loadConfig("stubs/stubs.properties");
			// The registration server keeps its records in activate-server.properties in the data
			// folder, and it also serves as the SMS gateway.
			driver.withSmsGateway(startStandIns(new InitServer(config), config, new File(data, "activate-server.properties"), stops));
			Activity shown = driver.launch(CmsMenuPage.class);
			System.out.println("-> " + shown.getClass().getSimpleName());
			// A 60 s wall-clock limit; on timeout the current screen is still printed and saved.
			long end = System.currentTimeMillis() + 60000;
			while (System.currentTimeMillis() < end) {
				driver.step();
				Activity top = driver.top();
				// Acts only when the top activity changes, so each screen is handled once per
				// appearance.
				if (top != shown) {
					System.out.println("-> " + top.getClass().getSimpleName());
					shown = top;
					if (top instanceof CmsRegPage)
						registerByOneKey(driver, (CmsRegPage) top);
					else if (top instanceof GuideActivity)
						leaveTheGuide(driver, (GuideActivity) top);
				}
				// All three must hold: the frame is on top, the registration check is done, and a
				// tab's activity is showing.
				if (top instanceof CmsMenuPage && CmsAppInitEx.getInstance().isCheckReged()
						&& ((CmsMenuPage) top).getCurrentActivity() != null)
					break;
				// The short sleep between steps gives the server threads time to answer.
				Thread.sleep(20);
			}
			// Lets pending work finish before the final screen is read.
			driver.idleFor(1000);
			Activity top = driver.top();
			System.out.println("== " + top.getClass().getName());
			System.out.print(AppDriver.screenText(top.getWindow().getDecorView()));
			String png = System.getProperty("screen", "target/screen.png");
			AppDriver.savePng(top, png);
			System.out.println("== screenshot: " + png);
		} finally {
			driver.quit();
			stops.forEach(Runnable::run);
			// Runs after the app has quit, so the copy holds what the app last wrote.
			copy(phoneDir.toPath(), appData.toPath());
		}
	}

	/**
	 * Starts the stand-in of every server the init server hands the app, on the config's addresses
	 * (StartTest starts them so too); their stops go to the list. The registration server is the SMS gateway.
	 */
	static RegServer startStandIns(InitServer init, Properties config, File regState, List<Runnable> stops) throws Exception {
		// The init server starts first. Each stop is added as its server starts, so if a later
		// start throws, the caller can still stop those already running.
		stops.add(init.start()::stop);
		RegServer reg = new RegServer(config, regState).start();
		stops.add(reg::stop);
		stops.add(new QuoteServer(config, "stubs/data/quote").start()::stop);
		stops.add(new InfoServer(config, "stubs/data/info").start()::stop);
		stops.add(TradeServer.standard().start()::stop);
		stops.add(new PushServer(config).start()::stop);
		return reg;
	}

	/** The user agrees to the disclaimer, taps one-key registration and confirms its success. */
	private static void registerByOneKey(AppDriver driver, CmsRegPage page) {
		((CheckBox) page.findViewById(R.id.reg_cover_checkBox)).setChecked(true);
		page.findViewById(R.id.autoRegBtn).performClick();
		LocalSettings settings = LocalSettings.getInstance();
		// If no certificate arrives within 30 s, the dialog is left alone and the main loop keeps
		// waiting.
		if (driver.runUntil(() -> settings.getRegCert() != null && !settings.getRegCert().isEmpty(), 30000)) {
			System.out.println("   registered " + settings.getPhoneNum() + " by one-key SMS");
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}

	/** The user swipes to the last guide image and taps it. */
	private static void leaveTheGuide(AppDriver driver, GuideActivity guide) {
		ViewPager pager = guide.findViewById(R.id.guide_viewpage);
		// Jumps to the last page without animation, and the step lays it out before its last child
		// is clicked.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		driver.step();
		pager.getChildAt(pager.getChildCount() - 1).performClick();
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from))
			return;
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// The walk's first entry is the folder itself, which relativizes to an empty path,
				// so the target folder is created before its contents.
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file))
					Files.createDirectories(target);
				else
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
