/*
 * Checks pages reached from the main frame's ticker and settings, the system sub-pages, and pages
 * that have no menu entry. All of it goes through an InfoFixture that starts the app and opens
 * pages by id. Each test calls app.start() itself, so it can change app.config first, and the
 * after-hook stops the fixture. Much of the work finishes later, so tests either step the driver
 * after a click or poll with app.until. Private fields of the settings widgets and the quote
 * serverlet are reached through ReflectionHelpers where no getter exists.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrotro.base.CmsConfiger;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.serverlet.CMSServerlet;
import com.elrotro.system.tool.CMSNotifyCenter;
import com.elrotro.view.CmsMainMenu;
import com.elrotro.view.SeekBarPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The ticker's headlines, settings, the system sub-pages and the pages opened by id only. */
@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {
	/**
	 * JUnit builds one instance per test method, so each test gets its own fixture.
	 */
	private final InfoFixture app = new InfoFixture();

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void theTickerHeadlinesPopupListsTheRealTimeNews() throws Exception {
		app.start();
		CmsMainMenu menu = app.frame.findViewById(R.id.Menu_catalog);
		// The poll calls showMarqueeInfo again and again, and a RuntimeException counts as not
		// ready yet. Ready means the latest popup's list holds two headlines.
		menu.startIndexOverView();
		app.until(() -> {
			try {
				menu.showMarqueeInfo();
			} catch (RuntimeException e) {
				return false;
			}
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && ((ListView) popup.getContentView().findViewById(R.id.infolistview)).getAdapter().getCount() == 2;
		});
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.infolistview);
		// Row 1 is the second headline, and its body text is expected to be indented by four
		// spaces.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("沪指站上3400点", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("    沪指盘中站上3400点整数关口。", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void settingsWriteWhatLocalSettingsReads() throws Exception {
		app.start();
		PreferenceActivity page = (PreferenceActivity) app.open(CmsSinglePage.Cms_Page_Setting);
		LocalSettings settings = LocalSettings.getInstance();
		((CheckBoxPreference) page.findPreference(page.getString(R.string.quote_refresh_onoff_key))).setChecked(false);
		assertFalse(settings.getQuoteLoop());
		// Turning refresh off also disables the interval preference.
		assertFalse(page.findPreference(page.getString(R.string.quote_refresh_time_key)).isEnabled());
		((CheckBoxPreference) page.findPreference(page.getString(R.string.notice_debug_key))).setChecked(true);
		assertTrue(settings.getIsParticipate());
		((CheckBoxPreference) page.findPreference(page.getString(R.string.notice_sound_onoff_key))).setChecked(false);
		assertFalse(CMSNotifyCenter.getInstance().getIsNeedSound());
		// the interval's seek bar dialog: the refresh of the quote pages takes the stored seconds
		SeekBarPreference interval = (SeekBarPreference) page.findPreference(page.getString(R.string.quote_refresh_time_key));
		// onClick is called reflectively to build the seek-bar dialog. The private seekBar is then
		// set to 5, and the positive button stores that progress.
		ReflectionHelpers.callInstanceMethod(interval, "onClick");
		((SeekBar) ReflectionHelpers.getField(interval, "seekBar")).setProgress(5);
		((AlertDialog) interval.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Steps after the confirm so the posted work runs before the setting and summary are read.
		app.driver.step();
		assertEquals(5, settings.getQuoteRefreshTime());
		assertEquals("5", interval.getSummary());
		// the footer's clear button empties the saved trade accounts once confirmed
		settings.addAccount("10001");
		ListAdapter rows = page.getListView().getAdapter();
		((ViewGroup) rows.getView(rows.getCount() - 1, null, page.getListView())).getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.driver.step();
		assertTrue(settings.getHisAccount().isEmpty());
		// a new skin: the frame drops its quote pages, which come back in the skin's theme
		ListPreference skin = (ListPreference) page.findPreference(page.getString(R.string.skin_list_key));
		// Skin id 1 is shown by its label in the summary.
		skin.setValue("1");
		assertEquals("1", settings.getSkinId());
		assertEquals("传统皮肤", skin.getSummary());
		Activity stocks = app.open(CmsSinglePage.Cms_Page_IStock);
		// mThemeResource is private, so the theme the stock page was built with is read through
		// reflection.
		assertEquals(R.style.Theme_TraditionalStyle, (int) ReflectionHelpers.getField(stocks, "mThemeResource"));
	}

	@Test
	public void aChosenQuoteSiteIsUsedOnceItsInitServerAnswersAndAutomaticChoiceTestsTheSites() throws Exception {
		// The quote list is set before start, so the settings list offers these three sites keyed
		// by host. Only the first two have an init server answering.
		app.config.setProperty("quote", "本机行情|http://127.0.0.1:8890/v2cnservice,备用行情|http://localhost:8890/v2cnservice,失效行情|http://127.0.0.2:8890/v2cnservice");
		app.start();
		PreferenceActivity page = (PreferenceActivity) app.open(CmsSinglePage.Cms_Page_Setting);
		CheckBoxPreference auto = (CheckBoxPreference) page.findPreference(page.getString(R.string.auto_seek_state_key));
		ListPreference sites = (ListPreference) page.findPreference(page.getString(R.string.quote_state_list_key));
		// Manual choice is possible only with automatic choice off, which enables the site list.
		auto.setChecked(false);
		assertTrue(sites.isEnabled());
		sites.setValue("127.0.0.2"); // no init server answers there: refused, the list keeps the site in use
		app.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "站点切换失败,请重试.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals("127.0.0.1", sites.getValue());
		sites.setValue("localhost");
		// A switch that succeeds shows up first in the summary, as the site name after a leading
		// space, then in the app state and in the quote serverlet's config.
		app.until(() -> " 备用行情".equals(sites.getSummary()));
		assertEquals("localhost", ElroTroApp.getInstance().m_AppStateController.getQuoteSite().Ip);
		// quoteServerlet is private and is read once. The same serverlet object must later hold
		// the config of the automatically chosen site.
		Object quotes = ReflectionHelpers.getField(CMSOper.getInstance(), "quoteServerlet");
		assertEquals("localhost", ((CMSServerlet) quotes).Config.Ip);

		// automatic choice tests every listed site; the first to answer gives the list and the site
		app.config.setProperty("quote", "新行情|http://127.0.0.1:8890/v2cnservice");
		// The init config now lists one site, so turning automatic choice back on must reload the
		// list; the poll waits for a single entry.
		auto.setChecked(true);
		app.until(() -> sites.getEntries().length == 1);
		assertEquals(" 新行情", sites.getSummary());
		assertEquals("127.0.0.1", ((CMSServerlet) quotes).Config.Ip);
	}

	@Test
	public void pagesWithoutAMenuEntryWorkWhenOpenedByTheirIds() throws Exception {
		app.start();
		Activity service = app.open(CmsSinglePage.Cms_Page_Service);
		((ListView) service.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
		app.driver.step();
		Activity web = app.frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_WebPage.name());
		assertEquals(CmsConfiger.ZYLC_URL, InfoPagesTest.webUrl(web));

		Activity test = app.open(CmsSinglePage.Cms_NetWork_Test);
		test.findViewById(R.id.test_btn).performClick();
		app.driver.step();
		// The network test button must leave the test page as the current one.
		assertTrue(app.frame.getCurrentActivity() == test);
	}

	@Test
	public void recommendingToAFriendSendsAnSmsToTheNumberGiven() throws Exception {
		app.start();
		Activity system = app.open(CmsSinglePage.Cms_Page_System);
		// button1 on the system page opens the recommend page, which becomes the frame's current
		// activity.
		system.findViewById(R.id.button1).performClick();
		app.driver.step();
		Activity friend = app.frame.getCurrentActivity();
		((EditText) friend.findViewById(R.id.editText1)).setText("13900000000");
		friend.findViewById(R.id.button1).performClick();
		// The SMS goes out through a started activity. Its smsto data carries the entered number
		// and its sms_body extra is the friend_body string.
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto:13900000000", sms.getDataString());
		assertEquals(friend.getString(R.string.friend_body), sms.getStringExtra("sms_body"));
	}

	@Test
	public void theAboutPageCallsATappedNumberOnceConfirmedAndOpensTheHomePage() throws Exception {
		app.start();
		Activity system = app.open(CmsSinglePage.Cms_Page_System);
		int[] tapped = new int[2];
		// The button's window position is taken before the click, so the same screen point can be
		// compared after the about page opens.
		system.findViewById(R.id.button6).getLocationInWindow(tapped);
		system.findViewById(R.id.button6).performClick();
		app.driver.step();
		Activity about = app.frame.getCurrentActivity();
		// the drawn screen shows the about page where the system page drew the button tapped
		java.io.File png = java.io.File.createTempFile("about", ".png");
		// savePng writes the whole frame as drawn. The pixel 20 px inside the button's corner must
		// match the about page's own drawing at that spot, shifted by the page's position in the
		// window.
		AppDriver.savePng(app.frame, png.getPath());
		byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
		android.view.View page = about.getWindow().getDecorView();
		Bitmap own = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(own));
		int[] at = new int[2];
		page.getLocationInWindow(at);
		// For example, a button at (40, 300) and a page at (0, 100) compare page pixel (60, 220)
		// with screen pixel (60, 320).
		assertEquals(own.getPixel(tapped[0] + 20 - at[0], tapped[1] + 20 - at[1]),
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(tapped[0] + 20, tapped[1] + 20));
		png.delete();
		assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.textView4)).getText().toString());
		// textView8 asks for confirmation first, and idling the main looper after the positive
		// button lets the call intent start.
		about.findViewById(R.id.textView8).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008888111", call.getDataString());
		// textView12 opens the web page with HOME_URL.
		about.findViewById(R.id.textView12).performClick();
		app.driver.step();
		Activity web = app.frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_WebPage.name());
		assertEquals(CmsConfiger.HOME_URL, InfoPagesTest.webUrl(web));
	}

	@Test
	public void trafficStatisticsShowTheStoredCountsAndResetThem() throws Exception {
		app.start();
		// The page divides the stored count by 1024 and shows two decimals, so 2048 appears as
		// 2.00.
		LocalSettings.getInstance().setHisWifiStream(2048);
		Activity stream = app.open(CmsSinglePage.Cms_Page_StreamCheck);
		assertEquals("2.00", ((TextView) stream.findViewById(R.id.textView1)).getText().toString());
		stream.findViewById(R.id.button1).performClick();
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		app.driver.step();
		// Confirming the reset zeroes the stored count, read back through getHisWifitream, and the
		// shown text. It also stamps textView5 as a two-digit year with month and day markers, two
		// spaces, then hour and minute.
		assertEquals(0, LocalSettings.getInstance().getHisWifitream());
		assertEquals("0.00", ((TextView) stream.findViewById(R.id.textView1)).getText().toString());
		assertTrue(((TextView) stream.findViewById(R.id.textView5)).getText().toString().matches("\\d\\d年\\d+月\\d+日  \\d\\d:\\d\\d"));
	}
}
