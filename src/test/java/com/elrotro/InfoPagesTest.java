/*
 * Tests the info pages in Robolectric, opened from the main frame against the info stub server.
 * Each test calls app.start itself, because one test must redirect infoData first; tearDown stops
 * the servers and the app. The helpers read a page's whole screen text, and the URL last loaded
 * into the first WebView found in a depth-first walk of the view tree.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.page.webview.CmsWebPage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/** The info server's pages, opened from the main frame against the info stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
	private final InfoFixture app = new InfoFixture();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		// Safe to run even when a test never started, since stop checks for null servers.
		app.stop();
	}

	static String text(Activity page) {
		return AppDriver.screenText(page.getWindow().getDecorView());
	}

	static String webUrl(Activity page) {
		return shadowOf((WebView) findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
	}

	/**
	 * Walks the tree depth-first and returns the first WebView in child order, or null when there
	 * is none.
	 */
	static android.view.View findWebView(android.view.View v) {
		if (v instanceof WebView)
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.view.View w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null)
					return w;
			}
		return null;
	}

	@Test
	public void newsTabsListTheLatestAndTheColumnsAndAnItemOpensItsArticle() throws Exception {
		app.start();
		GridView toolbar = app.frame.findViewById(R.id.toolbar);
		// Calls the toolbar's listener directly instead of simulating a touch.
		toolbar.getOnItemClickListener().onItemClick(toolbar, null, 3, 3); // 资讯
		app.until(() -> app.frame.getCurrentActivity() instanceof TabActivity);
		TabActivity news = (TabActivity) app.frame.getCurrentActivity();
		// Tab "A" holds the latest-news list, which the info data fills with 7 rows.
		Activity latest = news.getLocalActivityManager().getActivity("A");
		ListView list = latest.findViewById(R.id.infolistview);
		app.until(() -> list.getAdapter().getCount() == 7);
		// Row 0 opens the detail page in the frame, which is then found by its page name.
		list.performItemClick(null, 0, 0);
		app.driver.step();
		Activity detail = app.frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_InfoDetail.name());
		TextView content = detail.findViewById(R.id.txtcontent);
		app.until(() -> content.getText().toString().startsWith("沪指午盘上涨0.35%"));
		assertEquals("两市午盘小幅收涨", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());

		// Going back returns to the news tabs; checking rb03 then shows tab "C".
		app.frame.back();
		app.driver.step();
		((RadioButton) news.findViewById(R.id.rb03)).setChecked(true);
		app.driver.step();
		ExpandableListView research = news.getLocalActivityManager().getActivity("C").findViewById(R.id.infoexpandableListView);
		app.until(() -> research.getExpandableListAdapter().getGroupCount() == 2);
		// The second group of the research list holds exactly one item.
		assertEquals(1, research.getExpandableListAdapter().getChildrenCount(1));
	}

	@Test
	public void latestNewsRefreshAsksAgainAndShowsTheRowsAddedSince() throws Exception {
		File data = tmp.getRoot(); // the stand-in reads its rows at each ask
		// Copying the data into a temporary folder lets the test append to articles.txt without
		// changing the shared data.
		for (String f : new String[] { "columns.txt", "articles.txt" })
			Files.copy(new File(app.infoData, f).toPath(), new File(data, f).toPath());
		// Must be set before start, since the info server is given infoData when it is built.
		app.infoData = data.getPath();
		app.start();
		ListView list = ((TabActivity) app.open(CmsSinglePage.Cms_Page_Info)).getLocalActivityManager().getActivity("A").findViewById(R.id.infolistview);
		app.until(() -> list.getAdapter().getCount() == 7);
		// Appends an eighth article, which the list should show only after asking again.
		Files.write(new File(data, "articles.txt").toPath(), "8|market|沪深要闻|2026-12-14 14:05|午后两市翻红|沪指午后翻红。\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		((ViewGroup) app.frame.navBar.findViewById(R.id.button1)).getChildAt(0).performClick();
		app.until(() -> list.getAdapter().getCount() == 8);
		// The new article is expected at position 0, ahead of the seven older ones.
		assertEquals("午后两市翻红", ((InfoDetail) list.getAdapter().getItem(0)).title);
	}

	@Test
	public void announcementsListAndARowOpensItsPageOnTheInfoSite() throws Exception {
		app.start();
		Activity notices = app.open(CmsSinglePage.Cms_Page_Notice);
		ListView list = notices.findViewById(R.id.listView1);
		app.until(() -> list.getAdapter().getCount() == 2);
		// Row 1 is the second announcement; its URL carries rec_id=102.
		list.performItemClick(null, 1, 1);
		app.driver.step();
		Activity web = app.frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_WebPage.name());
		assertEquals("http://127.0.0.1:8893/zszx/announceInfo.jsp?rec_id=102", webUrl(web));
	}

	@Test
	public void worldMarketsShowTheIndexesAndOnTheSecondTabTheExchangeRates() throws Exception {
		app.start();
		Activity world = app.open(CmsSinglePage.Cms_Page_WorldMarket);
		app.until(() -> text(world).contains("道琼斯"));
		assertTrue(text(world).contains("+0.48%"));
		world.findViewById(R.id.world_tab_btn2).performClick();
		app.until(() -> text(world).contains("151.9874")); // yen per dollar, from the rate table (its head is there before)
	}

	@Test
	public void systemPageOpensTheVersionCheckWhichDownloadsTheNewerVersion() throws Exception {
		app.start();
		Activity system = app.open(CmsSinglePage.Cms_Page_System);
		system.findViewById(R.id.button2).performClick();
		app.driver.step();
		Activity version = app.frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_VersionCheck.name());
		app.until(() -> text(version).contains("V1.1.0"));
		assertTrue(text(version).contains("新版本1.1.0"));
		// The download is written to the activity's files dir under this name.
		File apk = new File(version.getFilesDir(), "updateApk.apk");
		version.findViewById(R.id.button2).performClick();
		byte[] served = Files.readAllBytes(new File("stubs/data/info/site/download/elrotro-1.1.0.apk").toPath());
		// Only the length is compared: the wait ends once the file reaches the size of the APK the
		// server serves.
		app.until(() -> apk.length() == served.length);
	}

	@Test
	public void systemPageOpensTheDisclaimerAndHelpFromTheInfoSite() throws Exception {
		app.start();
		Activity system = app.open(CmsSinglePage.Cms_Page_System);
		system.findViewById(R.id.button4).performClick();
		app.driver.step();
		// The same web page activity serves both buttons, so after the second click, webUrl(web)
		// reads the newly loaded URL.
		CmsWebPage web = (CmsWebPage) app.frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_WebPage.name());
		assertEquals("http://127.0.0.1:8893/help/mzsm.html", webUrl(web));
		app.frame.back();
		app.driver.step();
		system.findViewById(R.id.button5).performClick();
		app.driver.step();
		assertEquals("http://127.0.0.1:8893/help/newhelp.jsp?os=android", webUrl(web));
	}
}
