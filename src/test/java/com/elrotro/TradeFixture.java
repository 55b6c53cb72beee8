/*
 * Starts the init and trade servers, launches the app as a registered user, and returns its main
 * frame. It also offers the steps the trade tests share: opening the trade tab, logging in through
 * the UI, clicking slide-in menu items, pressing list rows, and confirming through dialogs. As a
 * JUnit ExternalResource rule it calls stop after each test, which quits the driver and stops
 * whichever servers were started. Nearly every step clicks and then calls driver.step or
 * driver.runUntil so the main looper runs the queued work. Waits are capped at 10 or 15 s and fail
 * with an exception or an assertion. start must run first, since the other steps rely on driver
 * and trade.
 */
package com.elrotro;

import com.elrotro.base.LocalSettings;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.page.CmsMenuPage;


import java.util.Properties;

import stubs.InitServer;
import stubs.TradeServer;

/** Shared by the trade tests: the init and trade stand-ins, and the app started into its main frame. */
public class TradeFixture extends org.junit.rules.ExternalResource {
	/**
	 * A single driver per fixture; every wait and looper step goes through it.
	 */
	public final AppDriver driver = new AppDriver();
	/**
	 * Both servers stay null until start reaches them, which is why stop null-checks them.
	 */
	public InitServer initServer;
	public TradeServer trade;

	public CmsMenuPage start() throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		// AuthFalg is set to 2 on the loaded config before the init server is built from it.
		config.setProperty("AuthFalg", "2");
		initServer = new InitServer(config).start();
		trade = TradeServer.standard().start();
		driver.launchRegistered("13800000000");
		// step lets the launch settle before the top activity is read; the cast fails if anything
		// other than the main frame is on top.
		driver.step();
		return (CmsMenuPage) driver.top();
	}

	@Override
	protected void after() {
		stop();
	}

	/**
	 * Undoes start in reverse order: driver, trade server, then init server. The null checks let
	 * it run after a start that failed partway.
	 */
	public void stop() {
		driver.quit();
		if (trade != null)
			trade.stop();
		if (initServer != null)
			initServer.stop();
	}

	/** The main frame's trade tab with the normal test account logged in and its home showing. */
	public android.app.Activity loggedInHome() throws Exception {
		android.app.Activity trade = openTrade(start());
		loginUi(trade, "10001", "123456", false);
		// Waiting for this text, which the trade home shows once login has finished, marks the
		// login as done.
		org.junit.Assert.assertTrue(waitForText(trade, "平安银行"));
		return trade;
	}

	/** Opens the trade tab of the main frame; the trade page's activity. */
	public android.app.Activity openTrade(CmsMenuPage frame) {
		android.widget.GridView toolbar = frame.findViewById(R.id.toolbar);
		// Calls the toolbar's listener directly for item 1, the trade tab, instead of dispatching
		// a touch on the grid.
		toolbar.getOnItemClickListener().onItemClick(toolbar, null, 1, 1);
		if (!driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.trade.CmsTradeExActivity, 10000))
			throw new IllegalStateException("the trade page did not open");
		android.app.Activity trade = frame.getCurrentActivity();
		// The login view appears after the activity itself, so it is awaited too before returning.
		waitFor(trade, com.elrotro.view.trade.CmsTradeLoginView.class);
		return trade;
	}

	/** Logs in through the login view of the trade page, as the user types it (tab 2 for credit). */
	public void loginUi(android.app.Activity trade, String account, String password, boolean credit) {
		com.elrotro.view.trade.CmsTradeLoginView login = waitFor(trade, com.elrotro.view.trade.CmsTradeLoginView.class);
		// The credit tab is chosen before the fields are filled.
		if (credit)
			login.findViewById(R.id.tradelogin_tab_btn2).performClick();
		((android.widget.EditText) login.findViewById(R.id.editText_account)).setText(account);
		((android.widget.EditText) login.findViewById(R.id.editText3)).setText(password);
		((android.widget.EditText) login.findViewById(R.id.editText1))
				.setText(((android.widget.TextView) login.findViewById(R.id.textView_check)).getText());
		// Sends the login once all three fields are filled; the check field got the text that
		// textView_check shows at that moment.
		login.findViewById(R.id.button2).performClick();
	}

	/** Waits until a view of the class shows in the activity. */
	public <T> T waitFor(android.app.Activity activity, Class<T> cls) {
		// Searches the whole decor view on each poll with a 15 s limit; the failure message
		// carries the screen's text for diagnosis.
		if (!driver.runUntil(() -> find(activity.getWindow().getDecorView(), cls) != null, 15000))
			throw new IllegalStateException("no " + cls.getSimpleName() + " on " + text(activity));
		// Searched once more because the lambda's result is not kept.
		return find(activity.getWindow().getDecorView(), cls);
	}

	/** Waits until the activity's screen shows the text. */
	public boolean waitForText(android.app.Activity activity, String text) {
		// Returns false on timeout instead of throwing, so callers wrap it in an assertion.
		return driver.runUntil(() -> text(activity).contains(text), 15000);
	}

	public static String text(android.app.Activity activity) {
		return AppDriver.screenText(activity.getWindow().getDecorView());
	}

	/** Clicks the slide-in menu's top-level item of that name. */
	public void clickMenu(android.app.Activity trade, String name) {
		android.widget.ExpandableListView list = trade.getWindow().getDecorView().findViewById(R.id.list_menu);
		android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Each group view is built fresh from the adapter to read its label; the same view is
			// what the click passes.
			android.view.View v = adapter.getGroupView(i, false, null, list);
			if (name.equals(((android.widget.TextView) v.findViewById(R.id.group_text)).getText().toString())) {
				// The flat position comes from the packed group position, the numbering the list
				// uses for its rows.
				list.performItemClick(v, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(i)),
						adapter.getGroupId(i));
				// an open menu slides out first (an animation of 300 ms) and then runs the item
				org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
				// step then runs whatever work the item queued.
				driver.step();
				return;
			}
		}
		// Reached only when no group label matched.
		throw new IllegalStateException("no menu item " + name);
	}

	/** Clicks an item of a group of the slide-in menu. */
	public void clickMenu(android.app.Activity trade, String group, String child) {
		android.widget.ExpandableListView list = trade.getWindow().getDecorView().findViewById(R.id.list_menu);
		android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			android.view.View gv = adapter.getGroupView(g, false, null, list);
			if (!group.equals(((android.widget.TextView) gv.findViewById(R.id.group_text)).getText().toString()))
				continue;
			// Expanding the group puts its children into the flat list, so the child's flat
			// position is valid for the click.
			list.expandGroup(g);
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				android.view.View v = adapter.getChildView(g, c, false, null, list);
				if (child.equals(((android.widget.TextView) v.findViewById(R.id.child_text)).getText().toString())) {
					list.performItemClick(v, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, c)),
							adapter.getChildId(g, c));
					// The same 400 ms wait for the slide-out as for a top-level item, then the
					// item's work.
					org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
					driver.step();
					return;
				}
			}
		}
		// Reached when either the group or the child label was not found.
		throw new IllegalStateException("no menu item " + group + "/" + child);
	}

	/** Presses the order page's order button and confirms; the result dialog's text (the dialog is closed). */
	public String confirmOrder(android.app.Activity trade) {
		// Clicks the order button and steps so the confirm dialog exists for confirmAndResult.
		trade.getWindow().getDecorView().findViewById(R.id.button_trust).performClick();
		driver.step();
		String text = confirmAndResult("交易确认");
		// confirmAndResult leaves the result dialog showing; it is closed only after its text was
		// read.
		dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		driver.step();
		return text;
	}

	/** The shown view of that id (pages opened before keep theirs in the page flipper). */
	@SuppressWarnings("unchecked")
	public static <T extends android.view.View> T shown(android.app.Activity activity, int id) {
		// All matches are collected because hidden pages in the flipper still hold views of the
		// same id.
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
		collect(activity.getWindow().getDecorView(), id, found);
		for (android.view.View v : found)
			if (v.isShown())
				return (T) v;
		// With no shown match, returns the first match in tree order, or null when the id is
		// absent.
		return found.isEmpty() ? null : (T) found.get(0);
	}

	/**
	 * Depth-first, parent before children, so out keeps tree order.
	 */
	private static void collect(android.view.View v, int id, java.util.List<android.view.View> out) {
		if (v.getId() == id)
			out.add(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
	}

	/** Confirms the dialog on top (of that title) and waits for the result dialog; its text. */
	public String confirmAndResult(String title) {
		// Expects the latest dialog to be the confirm dialog of that title at the time of the
		// call.
		android.app.AlertDialog confirm = dialog();
		org.junit.Assert.assertEquals(title, org.robolectric.Shadows.shadowOf(confirm).getTitle().toString());
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The result is a newer dialog titled 委托结果, awaited for at most 10 s.
		org.junit.Assert.assertTrue(driver.runUntil(() -> dialog() != confirm
				&& "委托结果".equals(org.robolectric.Shadows.shadowOf(dialog()).getTitle().toString()), 10000));
		return org.robolectric.Shadows.shadowOf(dialog()).getMessage().toString();
	}

	/** Back to the trade home, as the back key does. */
	public void back(android.app.Activity trade) {
		// A full key press, down then up, is dispatched to the activity.
		trade.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		trade.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		driver.step();
		// Done when the trade home's buy button exists and is shown again.
		org.junit.Assert.assertTrue(driver.runUntil(() -> trade.getWindow().getDecorView().findViewById(R.id.button_buy) != null
				&& trade.getWindow().getDecorView().findViewById(R.id.button_buy).isShown(), 10000));
	}

	/** A finger's tap on the grid row holding the view, or held until the grid takes it as a long press (the grid confirms single taps after the double-tap time). */
	public void pressRow(android.view.View cell, boolean hold) {
		android.view.View row = cell;
		// Climbs from the cell until its parent is the ListView, which makes row the list's direct
		// child.
		while (!(row.getParent() instanceof android.widget.ListView))
			row = (android.view.View) row.getParent();
		android.widget.ListView list = (android.widget.ListView) row.getParent();
		int[] at = new int[2];
		row.getLocationOnScreen(at);
		// Touches 5 px in from the row's left edge at its vertical middle; a row at y 200 with
		// height 60 is touched at x + 5, y 230.
		float x = at[0] + 5, y = at[1] + row.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding lets 1000 ms of looper time pass between down and up, long enough for a long
		// press.
		if (hold)
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		// The up event keeps the down time; a tap ends 50 ms after the down, and a hold ends at
		// the advanced clock time.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, hold ? android.os.SystemClock.uptimeMillis() : now + 50,
				android.view.MotionEvent.ACTION_UP, x, y, 0));
		if (!hold)
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		driver.step();
	}

	/** The dialog on top (AlertDialog) after the looper ran. */
	public static android.app.AlertDialog dialog() {
		// Robolectric's record of the most recently shown AlertDialog.
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The first text view showing exactly that text. */
	public static android.view.View findText(android.view.View view, String text) {
		// Matches the whole text exactly; a node is checked before its children, so the first
		// match in depth-first order wins.
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()))
			return view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first view of a class in a view tree. */
	public static <T> T find(android.view.View view, Class<T> cls) {
		// Same depth-first order: the view itself before its children.
		if (cls.isInstance(view))
			return cls.cast(view);
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A login as the login view sends it, answered synchronously. */
	public static Response.LoginResponse login(String account, String password, boolean credit) throws Exception {
		// Fills the fields the way the login view would: type NKH, auth mode None, and the credit
		// flag as given.
		Ask.LoginAsk ask = new Ask.LoginAsk();
		ask.account = account;
		ask.password = password;
		ask.type = AccountType.NKH;
		ask.isCredit = credit;
		ask.authMode = Ask.LoginAsk.AuthMode.None;
		return (Response.LoginResponse) CMSOper.getInstance().getResponse(ask);
	}
}
