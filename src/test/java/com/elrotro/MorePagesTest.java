package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrotro.base.CmsConfiger;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.view.CmsMainMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ticker's headlines, settings, the system sub-pages and the pages opened by id only. */
@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {
	private final InfoFixture app = new InfoFixture();

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void theTickerHeadlinesPopupListsTheRealTimeNews() throws Exception {
		app.start();
		CmsMainMenu menu = app.frame.findViewById(R.id.Menu_catalog);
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
		assertFalse(page.findPreference(page.getString(R.string.quote_refresh_time_key)).isEnabled());
		((CheckBoxPreference) page.findPreference(page.getString(R.string.notice_debug_key))).setChecked(true);
		assertTrue(settings.getIsParticipate());
		ListPreference skin = (ListPreference) page.findPreference(page.getString(R.string.skin_list_key));
		skin.setValue("1");
		assertEquals("1", settings.getSkinId());
		assertEquals("传统皮肤", skin.getSummary());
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
		assertTrue(app.frame.getCurrentActivity() == test);
	}

	@Test
	public void recommendingToAFriendSendsAnSmsToTheNumberGiven() throws Exception {
		app.start();
		Activity system = app.open(CmsSinglePage.Cms_Page_System);
		system.findViewById(R.id.button1).performClick();
		app.driver.step();
		Activity friend = app.frame.getCurrentActivity();
		((EditText) friend.findViewById(R.id.editText1)).setText("13900000000");
		friend.findViewById(R.id.button1).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto:13900000000", sms.getDataString());
		assertEquals(friend.getString(R.string.friend_body), sms.getStringExtra("sms_body"));
	}

	@Test
	public void theAboutPageCallsATappedNumberOnceConfirmedAndOpensTheHomePage() throws Exception {
		app.start();
		Activity system = app.open(CmsSinglePage.Cms_Page_System);
		system.findViewById(R.id.button6).performClick();
		app.driver.step();
		Activity about = app.frame.getCurrentActivity();
		assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.textView4)).getText().toString());
		about.findViewById(R.id.textView8).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008888111", call.getDataString());
		about.findViewById(R.id.textView12).performClick();
		app.driver.step();
		Activity web = app.frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_WebPage.name());
		assertEquals(CmsConfiger.HOME_URL, InfoPagesTest.webUrl(web));
	}

	@Test
	public void trafficStatisticsShowTheStoredCountsAndResetThem() throws Exception {
		app.start();
		LocalSettings.getInstance().setHisWifiStream(2048);
		Activity stream = app.open(CmsSinglePage.Cms_Page_StreamCheck);
		assertEquals("2.00", ((TextView) stream.findViewById(R.id.textView1)).getText().toString());
		stream.findViewById(R.id.button1).performClick();
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		app.driver.step();
		assertEquals(0, LocalSettings.getInstance().getHisWifitream());
		assertEquals("0.00", ((TextView) stream.findViewById(R.id.textView1)).getText().toString());
		assertTrue(((TextView) stream.findViewById(R.id.textView5)).getText().toString().matches("\\d\\d年\\d+月\\d+日  \\d\\d:\\d\\d"));
	}
}
