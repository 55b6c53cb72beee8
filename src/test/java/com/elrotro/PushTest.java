/*
 * Robolectric tests of the push path from registration to the message centre. Each test builds a
 * fresh PushFixture, which starts the init and push servers, then starts either the whole main
 * frame or only the push centre and waits through registerAndLogIn until the server sees the phone
 * online. The test then drives messages, push on/off, id loss and dropped sessions through that
 * server. It asserts on the service's UserEntity, the message table read by rows(), posted
 * notifications and the pages the frame shows. connection() reaches into the running service so a
 * test can talk on its live XMPP session.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.pushmessage.CMSPushCenter;
import com.elrotro.pushmessage.PushCenterPage;
import com.elrotro.pushmessage.PushListsPage;
import com.elrotro.pushmessage.PushMessageActivity;
import com.elrotro.system.tool.CMSNotifyCenter;
import com.socket.client.ExcuteCommands;
import com.socket.client.MessageEntity;
import com.socket.client.SoarskyInterface;
import com.socket.client.UserEntity;
import com.socket.client.xmpp.HeartIQ;
import com.socket.client.xmpp.HeartIQResp;
import com.solletix.IM_Message;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * A new fixture per test, so servers, stored settings and messages do not carry over; each
	 * test assigns it before anything else, and tearDown closes it.
	 */
	private PushFixture push;

	@After
	public void tearDown() {
		// Quits the app driver first, which stops the push service, then stops the push and init
		// servers.
		push.close();
	}

	/** The stored rows, oldest first: "signature|title|state". */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		// Sorting by tid keeps insertion order, which the List.of comparisons depend on; the state
		// column reads "true" for unread and "false" once the group was opened.
		try (Cursor c = push.app.getContentResolver().query(IM_Message.CONTENT_URI, null, null, null, "tid")) {
			while (c.moveToNext())
				rows.add(c.getString(c.getColumnIndex("signature")) + "|" + c.getString(c.getColumnIndex("title")) + "|"
						+ c.getString(c.getColumnIndex("state")));
		}
		return rows;
	}

	private Connection connection() throws Exception {
		// The service's connection field is private; reflection lets the heartbeat test send and
		// collect packets on the same session the service logged in with.
		Field field = com.socket.client.ClientSerivce.class.getDeclaredField("connection");
		field.setAccessible(true);
		return (Connection) field.get(push.service());
	}

	/**
	 * A shortcut without the main frame: the push centre is started, given phone and address, and
	 * registered directly, then the same login wait as the main-frame tests is applied.
	 */
	private CMSPushCenter loggedIn() throws Exception {
		push = new PushFixture();
		CMSPushCenter center = push.startPushCenter();
		push.registerAndLogIn();
		return center;
	}

	@Test
	public void theMainFrameRegistersThePhoneAndTheServiceLogsIn() throws Exception {
		push = new PushFixture();
		push.startMainFrame();
		push.registerAndLogIn();

		UserEntity entity = UserEntity.getInstance();
		assertEquals(PushFixture.PHONE, push.user().mobile);
		// The IM id the server assigned is what the service saved as its login name under
		// MessageSharePerference.
		assertEquals(push.user().imId, push.app.getSharedPreferences("MessageSharePerference", Context.MODE_PRIVATE)
				.getString("username", null));
		assertEquals(push.user().token, entity.getTokenId());
		assertTrue(entity.isLogin());
		push.driver.quit(); // closing the app stops the service, which leaves the server
		assertTrue(push.runUntil(() -> !push.server.online(push.user()), 5000));
	}

	@Test
	public void aMessageIsStoredAndShownWhileTheAppIsInFront() throws Exception {
		push = new PushFixture();
		push.startMainFrame();
		push.registerAndLogIn();

		// send returns a status text; "delivered" means the server found the phone online and
		// passed the message on.
		assertTrue(push.server.send(PushFixture.PHONE, "行情提醒", "开盘", "今日开盘", "").startsWith("delivered"));
		assertTrue(push.runUntil(() -> CMSNotifyCenter.getInstance().getNotifyNum() == 1, 10000));

		// One row, still unread, with signature and title taken from the first two send arguments.
		assertEquals(List.of("行情提醒|开盘|true"), rows());
		NotificationManager nm = (NotificationManager) push.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// In the foreground the message is only counted by CMSNotifyCenter; no system notification
		// is posted.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void aMessageInTheBackgroundPostsANotificationThatOpensTheMessageCentre() throws Exception {
		push = new PushFixture();
		CmsMenuPage frame = push.startMainFrame();
		push.registerAndLogIn();
		// Turning the screen off is the only change from the foreground test, and with it the same
		// kind of message posts a notification.
		shadowOf((PowerManager) push.app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

		push.server.send(PushFixture.PHONE, "公告", "分红", "每10股派1元", "派息");
		NotificationManager nm = (NotificationManager) push.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(push.runUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000));
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// The ticker is the fifth send argument, not the title or the content.
		assertEquals("派息", notification.tickerText);

		// the user taps it: the intent reaches the single-top main frame
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("com.elrotro.MAIN_FRAME", open.getAction());
		// Android hands a new intent to a running single-top activity between onPause and
		// onResume; the three calls replay that order by hand.
		Instrumentation android = new Instrumentation();
		android.callActivityOnPause(frame);
		android.callActivityOnNewIntent(frame, open);
		android.callActivityOnResume(frame);
		assertTrue(push.runUntil(() -> frame.getCurrentActivity() instanceof PushCenterPage, 5000));
	}

	@Test
	public void theMessageCentreGroupsMarksReadAndOpensAUrlMessage() throws Exception {
		push = new PushFixture();
		CmsMenuPage frame = push.startMainFrame();
		push.registerAndLogIn();
		// Content that is a URL: opening this message loads the address itself.
		push.server.send(PushFixture.PHONE, "公告", "a", "http://127.0.0.1:8893/notice.html", "见公告");
		push.server.send(PushFixture.PHONE, "行情提醒", "b", "上证指数突破3000点", "");
		push.server.send(PushFixture.PHONE, "公告", "c", "停牌", "");
		// Three rows in two signatures: 公告 holds a and c, 行情提醒 holds b.
		assertTrue(push.runUntil(() -> rows().size() == 3, 10000));

		frame.NavitateToPushCenter();
		assertTrue(push.runUntil(() -> frame.getCurrentActivity() instanceof PushCenterPage, 5000));
		ListView groups = frame.getCurrentActivity().findViewById(R.id.infolistview);
		// A ListView that is not in a window has no child views until it is measured and laid out,
		// so getChildAt would return null without these calls.
		groups.measure(0, 0);
		groups.layout(0, 0, 320, 400);
		assertEquals(2, groups.getAdapter().getCount());
		// Both counts are 2 here: two 公告 messages, neither opened yet.
		assertEquals("公告(2/2)", AppDriver.screenText(groups.getChildAt(0)).split("\n")[0]);
		assertNotEquals(((GradientDrawable) groups.getChildAt(0).getBackground()).getColor(),
				((GradientDrawable) groups.getChildAt(1).getBackground()).getColor());

		groups.performItemClick(groups.getChildAt(0), 0, 0);
		assertTrue(push.runUntil(() -> frame.getCurrentActivity() instanceof PushListsPage, 5000));
		// Opening the 公告 group marks only its rows read (a and c to false); b in the other group
		// stays unread.
		assertEquals(List.of("公告|a|false", "行情提醒|b|true", "公告|c|false"), rows());

		ListView list = frame.getCurrentActivity().findViewById(R.id.infolistview);
		list.measure(0, 0);
		list.layout(0, 0, 320, 400);
		// Rows run newest first, so row 1 of the 公告 list is a, the message whose content is the
		// URL.
		list.getChildAt(1).findViewById(R.id.moreView1).performClick();
		assertTrue(push.runUntil(() -> frame.getCurrentActivity() instanceof PushMessageActivity, 5000));
		android.webkit.WebView web = findWebView(frame.getCurrentActivity().getWindow().getDecorView());
		// URL content goes to loadUrl; plain-text content is loaded as data instead.
		assertEquals("http://127.0.0.1:8893/notice.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theReusedListPageShowsTheSecondGroupsRowAndOpensIt() throws Exception {
		push = new PushFixture();
		CmsMenuPage frame = push.startMainFrame();
		push.registerAndLogIn();
		push.server.send(PushFixture.PHONE, "行情提醒", "b", "招行大涨", "招行大涨");
		// Sent second, 公告 holds the newer message, so groups newest first put it at row 0 and 行情提醒
		// at row 1.
		push.server.send(PushFixture.PHONE, "公告", "a", "请查看公告", "请查看公告");
		assertTrue(push.runUntil(() -> rows().size() == 2, 10000));
		frame.NavitateToPushCenter();
		assertTrue(push.runUntil(() -> frame.getCurrentActivity() instanceof PushCenterPage, 5000));
		// Idling lets the group list fill its rows before a child is clicked.
		push.driver.idleFor(100);
		ListView groups = frame.getCurrentActivity().findViewById(R.id.infolistview);
		groups.performItemClick(groups.getChildAt(1), 1, 1); // 行情提醒
		assertTrue(push.runUntil(() -> frame.getCurrentActivity() instanceof PushListsPage, 5000));
		push.driver.idleFor(100);
		ListView list = frame.getCurrentActivity().findViewById(R.id.infolistview);
		assertTrue(AppDriver.screenText(list).contains("招行大涨"));
		// The back key as a down and up pair, as the frame's dispatchKeyEvent receives a real key
		// press.
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(push.runUntil(() -> frame.getCurrentActivity() instanceof PushCenterPage, 5000));
		push.driver.idleFor(100);
		groups.performItemClick(groups.getChildAt(0), 0, 0); // 公告: the list page again, its window out of the frame meanwhile
		assertTrue(push.runUntil(() -> frame.getCurrentActivity() instanceof PushListsPage, 5000));
		push.driver.idleFor(100);
		// list is the view found on the first visit; finding the 公告 text in it shows the list page
		// and its views are reused for the second group.
		assertTrue(AppDriver.screenText(list).contains("请查看公告"));
		list.getChildAt(0).findViewById(R.id.moreView1).performClick();
		assertTrue(push.runUntil(() -> frame.getCurrentActivity() instanceof PushMessageActivity, 5000));
		android.webkit.WebView web = findWebView(frame.getCurrentActivity().getWindow().getDecorView());
		// Non-URL content is shown through loadDataWithBaseURL, so the check reads its data.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请查看公告"));
	}

	/**
	 * Depth-first search of the view tree; returns the first WebView in child order, or null when
	 * none exists.
	 */
	private static android.webkit.WebView findWebView(android.view.View view) {
		if (view instanceof android.webkit.WebView)
			return (android.webkit.WebView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void pushOffReachesTheServerAndTheStateReadBackPromptsToTurnItOn() throws Exception {
		push = new PushFixture();
		push.startMainFrame();
		push.registerAndLogIn();
		CMSPushCenter center = CMSPushCenter.getInstance();

		// Sends the push-off request; the local flag changes once the server's reply arrives.
		center.setPushState(false);
		assertTrue(push.runUntil(() -> !center.getIsPush(), 10000));
		// On the server "1" marks push off and "0" push on, as the last assertion confirms.
		assertEquals("1", push.user().receivePush);
		// With push off the server does not deliver and reports "push off" instead.
		assertTrue(push.server.send(PushFixture.PHONE, "公告", "t", "c", "").startsWith("push off"));

		center.setIsPush(true); // a stale local flag: the read-back corrects it
		center.syncPushState();
		// The read-back finds the server's off state, clears the local flag and asks the user to
		// turn push on.
		assertTrue(push.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		assertFalse(center.getIsPush());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(push.app.getString(R.string.unpush_msg_tip), shadowOf(prompt).getMessage().toString());

		// Confirming the prompt sends push-on, so the server's flag goes back to "0".
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(push.runUntil(() -> center.getIsPush(), 10000));
		assertEquals("0", push.user().receivePush);
	}

	@Test
	public void pushOffInTheSettingsReachesTheServerAndTheReadBackDoesNotPromptThatDay() throws Exception {
		push = new PushFixture();
		CmsMenuPage frame = push.startMainFrame();
		push.registerAndLogIn();
		// Opens the settings page inside the frame's LocalActivityManager; step runs its creation
		// so the preference exists.
		CmsWndFactory.createPage(frame, new Intent(), CmsSinglePage.Cms_Page_Setting);
		push.driver.step();
		PreferenceActivity page = (PreferenceActivity) frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_Setting.name());
		((CheckBoxPreference) page.findPreference(page.getString(R.string.notice_onoff_key))).setChecked(false);
		CMSPushCenter center = CMSPushCenter.getInstance();
		// the server has it, and the app has its reply
		assertTrue(push.runUntil(() -> "1".equals(push.user().receivePush) && !center.getIsPush(), 10000));
		center.setIsPush(true); // a stale flag: the read-back corrects it, and turning off just now spares the prompt
		center.syncPushState();
		assertTrue(push.runUntil(() -> !center.getIsPush(), 10000));
		// The state is corrected silently: no prompt dialog was ever shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pushBackOnInTheSettingsOfTheFirstSessionReachesTheServer() throws Exception {
		push = new PushFixture();
		push.server.stop(); // out of reach while the main frame registers: the 30 s check registers instead
		CmsMenuPage frame = push.startMainFrame();
		// Before the server comes back, waits for a broadcast whose type extra is Register,
		// emitted while the server could not be reached.
		assertTrue(push.runUntil(() -> shadowOf(push.app).getBroadcastIntents().stream()
				.anyMatch(i -> "Register".equals(i.getStringExtra("type"))), 10000));
		push.server.start();
		// Runs the check the 30 s timer would, instead of waiting for the timer.
		push.service().checkConntection();
		assertTrue(push.runUntil(() -> push.user() != null && push.server.online(push.user()), 15000));

		CmsWndFactory.createPage(frame, new Intent(), CmsSinglePage.Cms_Page_Setting);
		push.driver.step();
		PreferenceActivity page = (PreferenceActivity) frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_Setting.name());
		CheckBoxPreference onOff = (CheckBoxPreference) page.findPreference(page.getString(R.string.notice_onoff_key));
		// Both changes must reach the server in the first session, off ("1") then on ("0").
		onOff.setChecked(false);
		assertTrue(push.runUntil(() -> "1".equals(push.user().receivePush) && !CMSPushCenter.getInstance().getIsPush(), 10000));
		onOff.setChecked(true);
		assertTrue(push.runUntil(() -> "0".equals(push.user().receivePush) && CMSPushCenter.getInstance().getIsPush(), 10000));
	}

	@Test
	public void theCustomerIdOfATradeLoginReachesTheServerEncrypted() throws Exception {
		CMSPushCenter center = loggedIn();
		// The server records the plain id, while the app keeps only the encrypted form.
		center.upDate("880012");
		// the service stores the id after sending it
		android.content.SharedPreferences prefs = push.app.getSharedPreferences("MessageSharePerference", Context.MODE_PRIVATE);
		assertTrue(push.runUntil(() -> "880012".equals(push.user().customerId) && !prefs.getString("customer_id", "").isEmpty(), 10000));
		String stored = prefs.getString("customer_id", "");
		// Stored encrypted: it differs from the plain id yet decrypts back to it.
		assertNotEquals("880012", stored);
		assertEquals("880012", ExcuteCommands.decrypt(stored));
	}

	@Test
	public void anImIdTheServerNoLongerKnowsIsRegisteredAgainAt10005() throws Exception {
		loggedIn();
		String oldImId = push.user().imId;
		// Dropping the sessions and forgetting every user leaves the app holding an IM id the
		// server no longer knows.
		push.server.dropConnections(push.user());
		push.server.forgetUsers();
		assertTrue(push.runUntil(() -> !UserEntity.getInstance().isLogin(), 5000));

		push.service().checkConntection();
		assertTrue(push.runUntil(() -> push.user() != null && push.server.online(push.user()), 15000));
		// The reconnect registered a new IM id and the app adopted it, so delivery works again.
		assertNotEquals(oldImId, push.user().imId);
		assertEquals(push.user().imId, UserEntity.getInstance().getImid());
		assertTrue(push.server.send(PushFixture.PHONE, "公告", "t", "c", "").startsWith("delivered"));
	}

	@Test
	public void aLoginFromTheAddressCommandRegistersAgainAt10005AndStaysOnline() throws Exception {
		CMSPushCenter center = loggedIn();
		push.server.dropConnections(push.user());
		push.server.forgetUsers();
		assertTrue(push.runUntil(() -> !UserEntity.getInstance().isLogin(), 5000));

		// the same address again, as the app sends it at each start: the service logs in on its own thread
		center.setIpPort("127.0.0.1", UserEntity.getInstance().getAddrPort());
		assertTrue(push.runUntil(() -> UserEntity.getInstance().isLogin() && push.server.online(push.user()), 15000));
		// Idles one more second to show no second login knocks the session offline.
		push.runUntil(() -> false, 1000);
		assertTrue(UserEntity.getInstance().isLogin() && push.server.online(push.user()));
	}

	@Test
	public void theHeartbeatIsAnsweredAndADeadSessionIsReconnectedByTheCheck() throws Exception {
		loggedIn();
		HeartIQ heart = new HeartIQ();
		// The collector is created before sending, so a fast reply matched by packet id cannot be
		// missed.
		PacketCollector collector = connection().createPacketCollector(new PacketIDFilter(heart.getPacketID()));
		connection().sendPacket(heart);
		HeartIQResp answer = (HeartIQResp) collector.nextResult(5000);
		// The server answers a heartbeat with result "1".
		assertEquals("1", answer.getResult());

		// Login count before the drop; a larger count afterwards shows the check logged in afresh
		// rather than reusing the dead session.
		int logins = push.server.authCount();
		push.server.dropConnections(push.user());
		assertTrue(push.runUntil(() -> !UserEntity.getInstance().isLogin(), 5000));
		push.service().checkConntection();
		assertTrue(push.runUntil(() -> push.server.online(push.user()), 15000));
		assertTrue(push.server.authCount() > logins);
		push.server.send(PushFixture.PHONE, "公告", "after", "c", "");
		// A message after the reconnect is stored unread again.
		assertTrue(push.runUntil(() -> rows().contains("公告|after|true"), 10000));
	}

	@Test
	public void protectedValuesSurviveTheEncryptRoundTripAndTheStoredEntity() throws Exception {
		push = new PushFixture();
		// null comes back as null and the empty string as empty, so callers need no special case
		// either way.
		assertNull(ExcuteCommands.decrypt(ExcuteCommands.encrypt(null)));
		assertEquals("", ExcuteCommands.decrypt(ExcuteCommands.encrypt("")));
		String enc = ExcuteCommands.encrypt("客户13800000000");
		assertNotEquals("客户13800000000", enc);
		assertEquals("客户13800000000", ExcuteCommands.decrypt(enc));

		UserEntity saved = new UserEntity().setContext(push.app);
		saved.setMobile(PushFixture.PHONE);
		saved.setAddrPort("5222");
		saved.sharePrefenceSave();
		// A fresh entity with the same context reads back what the first one saved.
		UserEntity read = new UserEntity().setContext(push.app);
		assertEquals(PushFixture.PHONE, read.getMobile());
		assertEquals("5222", read.getAddrPort());
	}

	@Test
	public void storedMessagesGroupNewestFirstAndOnlyTheLastSevenDaysAreKept() throws Exception {
		push = new PushFixture();
		// A plain activity serves as the context getGroups and getMsgs need.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Seven days ago one second before midnight, six days ago one second after midnight, and
		// today: the window edge lies between the first two.
		insert("公告", "old", -7, "23:59:59", "false");
		insert("行情提醒", "edge", -6, "00:00:01", "true");
		insert("公告", "new", 0, "09:30:00", "true");

		CMSPushCenter center = CMSPushCenter.getInstance(push.app);
		List<CMSPushCenter.PushMsgGroup> groups = center.getGroups(activity);
		// Groups are ordered by their newest message; 公告 has today's, so it comes first.
		assertEquals("公告", groups.get(0).name);
		assertEquals("new", groups.get(0).msgs.get(0).title);
		assertEquals(2, groups.get(0).msgs.size());
		// Of 公告's two messages only new is unread ("true"), so one unchecked.
		assertEquals(1, groups.get(0).getUnCheckNum());

		center.clearUnNeedMsg();
		// old is deleted and edge is kept, so 公告 keeps only new.
		assertEquals(List.of("行情提醒|edge|true", "公告|new|true"), rows());
		assertEquals(1, center.getMsgs("公告", activity).size());
	}

	/**
	 * Builds the date as today moved by days, formatted "yyyy-MM-dd " and followed by the given
	 * time; content repeats the title.
	 */
	private void insert(String signature, String title, int days, String time, String state) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		MessageEntity entity = new MessageEntity();
		entity.signature = signature;
		entity.title = title;
		entity.content = title;
		entity.state = state;
		entity.date = new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime()) + time;
		SoarskyInterface.insertMsg(push.app, entity);
	}
}
