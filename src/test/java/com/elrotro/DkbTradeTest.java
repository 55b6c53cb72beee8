/*
 * Drives the product pages opened from the more menu through the Robolectric UI, with a stub quote
 * server next to the stub trade server, and checks both the screens and the trade server's tables.
 * Every test calls home() first. It starts the quote server, opens the frame and the trade tab,
 * logs in, opens the product from the more menu's grid and returns its home page. open() and
 * query() move from that home to an operation page or a query page. submit() fills in an operation
 * form, confirms it and returns the result dialog's text. The quote field is shared with tearDown,
 * which stops the server after each test; frame is kept to find the page on top.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elrotro.page.CmsMenuPage;
import com.elrotro.view.CmsMenuDefine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.InitServer;
import stubs.QuoteServer;

/** 多空宝 from the more menu: its home, opening, joining, quitting, converting and its queries, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DkbTradeTest {
	@Rule
	public final TradeFixture fx = new TradeFixture();
	private QuoteServer quote;
	private CmsMenuPage frame;

	@After
	public void tearDown() {
		// quote is still null if home() never ran or the server failed to start, so nothing needs
		// stopping then.
		if (quote != null)
			quote.stop();
	}

	/** Logs in on the trade tab and opens 多空宝 from the more menu; its page once the home shows the licence state. */
	private Activity home(String account, String password, String position) throws Exception {
		// a host gap: Robolectric tells a spinner's listener of setSelection at once, Android at the next layout
		// (the signing form selects its statement delivery before it has the product's state)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// The quote server starts before the frame, so it is already running when the home loads
		// its K line.
		quote = new QuoteServer(InitServer.loadConfig("stubs/stubs.properties"), "stubs/data/quote").start();
		frame = fx.start();
		Activity trade = fx.openTrade(frame);
		fx.loginUi(trade, account, password, false);
		// The position text shows that the login has loaded the holdings before the menu is used.
		assertTrue(fx.waitForText(trade, position));
		// bodyGrid is private in CmsMainMenu, so reflection reads the more menu's grid from the
		// Menu_catalog view.
		java.lang.reflect.Field grid = com.elrotro.view.CmsMainMenu.class.getDeclaredField("bodyGrid");
		grid.setAccessible(true);
		GridView more = (GridView) grid.get(frame.findViewById(R.id.Menu_catalog));
		// Each item with the looked-up name is clicked through the grid's own listener, as a tap
		// would; the loop does not stop at the first match.
		for (int i = 0; i < more.getAdapter().getCount(); i++)
			if (((CmsMenuDefine) more.getAdapter().getItem(i)).name.equals("多空宝"))
				more.getOnItemClickListener().onItemClick(more, null, i, i);
		// The home is ready once it shows one of its two states, opened or not opened; it gets
		// 15000 ms.
		assertTrue(fx.driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.trade.CmsDkbHomeActivity
				&& (shown(frame.getCurrentActivity(), R.id.dkb_isopened_view) || shown(frame.getCurrentActivity(), R.id.dkb_nonopened_view)), 15000));
		return frame.getCurrentActivity();
	}

	static boolean shown(Activity a, int id) {
		View v = a.getWindow().getDecorView().findViewById(id);
		// A view missing from the page, or hidden, counts as not shown.
		return v != null && v.isShown();
	}

	static String text(Activity a, int id) {
		// Throws NullPointerException if the id is absent and ClassCastException if the view is
		// not a TextView.
		return ((TextView) a.getWindow().getDecorView().findViewById(id)).getText().toString();
	}

	/** Clicks a button of the page and waits for the operation page it opens. */
	private Activity open(Activity page, int button) {
		// The operation and signing buttons all open a CmsDkbSingleActivity, and the wait gives it
		// 10000 ms.
		page.getWindow().getDecorView().findViewById(button).performClick();
		assertTrue(fx.driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.trade.CmsDkbSingleActivity, 10000));
		return frame.getCurrentActivity();
	}

	/** An item of the home's nav-bar menu (0 current, 1 history, 2 cancel); the query page it opens. */
	private Activity query(int item) {
		java.util.List<View> buttons = new java.util.ArrayList<>();
		// The nav buttons are found by their tag, not by id, by walking the frame's whole view
		// tree.
		navButtons(frame.getWindow().getDecorView(), buttons);
		for (View b : buttons)
			if (String.valueOf(b.getTag().getClass().getEnclosingMethod()).contains("createMenuBtnState"))
				b.performClick();
		// The click shows a list dialog, and the item index picks the query page.
		org.robolectric.Shadows.shadowOf(TradeFixture.dialog()).clickOnItem(item);
		assertTrue(fx.driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.trade.CmsDkbSingleActivity, 10000));
		return frame.getCurrentActivity();
	}

	private static void navButtons(View view, java.util.List<View> found) {
		// The view is checked before its children, so buttons inside groups are found too.
		if (view.getTag() instanceof com.elrotro.base.CmsNavBtnStates.OnClickListener)
			found.add(view);
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				navButtons(((android.view.ViewGroup) view).getChildAt(i), found);
	}

	/** Types the amount into the operation form and submits it through the confirmation; the result dialog. */
	private String submit(Activity page, String amount) {
		((EditText) page.getWindow().getDecorView().findViewById(R.id.editText1)).setText(amount);
		// The dialog already on top is kept so the wait can tell the new confirmation apart from
		// it.
		AlertDialog before = TradeFixture.dialog();
		page.getWindow().getDecorView().findViewById(R.id.button3).performClick();
		AlertDialog confirm = FundTradeTest.nextDialog(fx, before);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// result() waits for the dialog that follows the confirmation, and its text is returned.
		return FundTradeTest.dialogText(FundTradeTest.result(fx, confirm));
	}

	private Map<String, String> rmb(String account) {
		// The account's first funds row whose 132 field is "0"; get(0) throws if there is none.
		return fx.trade.data.table("funds").where(r -> r.get("120").equals(account) && r.get("132").equals("0")).get(0);
	}

	private String shares(String account, String code) {
		// The current field of the account's row for that product code.
		return fx.trade.data.table("dkb_shares").where(r -> r.get("120").equals(account) && r.get("code").equals(code)).get(0).get("current");
	}

	@Test
	public void theHomeShowsTheStateTheRatesAndTheKLine() throws Exception {
		Activity home = home("10002", "654321", "万科A");
		assertTrue(shown(home, R.id.dkb_isopened_view));
		// the ratios of the B and C shares outstanding, the A shares, the latest cleared profit (3 days ago)
		assertTrue(fx.driver.runUntil(() -> text(home, R.id.textView_up).equals("55.00%") && text(home, R.id.textView13).equals("20000.00")
				&& text(home, R.id.textView5).equals("51.02"), 10000));
		// 55.00% and 45.00% add up to 100%.
		assertEquals("45.00%", text(home, R.id.textView_down));
		// the figures shrink to fit their width, no smaller than their minTextSize (8sp)
		com.elrotro.view.custom.text.AutofitTextView mount = home.getWindow().getDecorView().findViewById(R.id.textView13);
		// The size before the long text is the baseline: a 15-character figure must shrink it.
		float size = mount.getTextSize();
		mount.setText("123456789012.00");
		// 8sp in pixels is 8 times scaledDensity.
		assertTrue(mount.getTextSize() < size && mount.getTextSize() >= 8 * mount.getResources().getDisplayMetrics().scaledDensity);
		// The text must fit the inner width, which is the view's width less its left and right
		// compound padding.
		assertTrue(mount.getPaint().measureText("123456789012.00") <= mount.getWidth() - mount.getCompoundPaddingLeft() - mount.getCompoundPaddingRight());
		// the 30-day K line of the quote stand-in
		com.elrotro.view.custom.KChartView k = home.getWindow().getDecorView().findViewById(R.id.kView);
		// pList is private and read by reflection; it is polled because the K line arrives after
		// the page shows.
		java.lang.reflect.Field points = k.getClass().getDeclaredField("pList");
		points.setAccessible(true);
		assertTrue(fx.driver.runUntil(() -> {
			try {
				// The lambda cannot throw the checked IllegalAccessException, so it is wrapped.
				return points.get(k) != null && ((java.util.List<?>) points.get(k)).size() == 30;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}, 10000));
	}

	@Test
	public void signingTheContractOpensTheProduct() throws Exception {
		Activity home = home("10001", "123456", "平安银行");
		assertTrue(shown(home, R.id.dkb_nonopened_view));
		Activity sign = open(home, R.id.button5);
		// Code 1130 among the received requests shows that the signing form asked the server, and
		// the password field must be shown.
		assertTrue(fx.driver.runUntil(() -> shown(sign, R.id.editText_password) && fx.trade.received.contains(1130), 10000));
		((EditText) sign.getWindow().getDecorView().findViewById(R.id.editText_email)).setText("zs@example.com");
		((EditText) sign.getWindow().getDecorView().findViewById(R.id.editText_password)).setText("123456");
		AlertDialog before = TradeFixture.dialog();
		sign.getWindow().getDecorView().findViewById(R.id.button6).performClick();
		// The risk notice is the first dialog after the submit, and confirming it sends the
		// signing.
		AlertDialog risk = FundTradeTest.nextDialog(fx, before);
		assertTrue(FundTradeTest.dialogText(risk).contains("本产品属于高风险产品"));
		risk.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Exactly one signing row must exist for the account and product 881400.
		assertTrue(fx.driver.runUntil(() -> fx.trade.data.table("w_signs").where(r -> r.get("120").equals("10001") && r.get("code").equals("881400")).size() == 1, 10000));
		// back on the home, the licence now reads opened
		assertTrue(fx.driver.runUntil(() -> frame.getCurrentActivity() == home && shown(home, R.id.dkb_isopened_view), 10000));
	}

	@Test
	public void joiningMovesTheMoneyIntoAShares() throws Exception {
		Activity join = open(home("10002", "654321", "万科A"), R.id.button3);
		// The join form shows 50000.00 available.
		assertTrue(fx.driver.runUntil(() -> text(join, R.id.textView6).equals("50000.00"), 10000));
		assertTrue(submit(join, "10000").contains("参与委托已提交"));
		// 50000.00 less the 10000 joined leaves 40000.00, and the A shares grow from 20000.00 to
		// 30000.00.
		assertEquals("40000.00", rmb("10002").get("301"));
		assertEquals("30000.00", shares("10002", "881400"));
	}

	@Test
	public void quittingMovesASharesBackToMoney() throws Exception {
		Activity quit = open(home("10002", "654321", "万科A"), R.id.button4);
		// The quit form shows the 20000 A shares.
		assertTrue(fx.driver.runUntil(() -> text(quit, R.id.textView6).equals("20000"), 10000));
		assertTrue(submit(quit, "5000").contains("退出委托已提交"));
		// The 5000 quit comes back as money, 50000.00 to 55000.00, and the shares drop from
		// 20000.00 to 15000.00.
		assertEquals("55000.00", rmb("10002").get("301"));
		assertEquals("15000.00", shares("10002", "881400"));
	}

	@Test
	public void convertingToBShowsInTheCurrentQuery() throws Exception {
		Activity home = home("10002", "654321", "万科A");
		Activity toB = open(home, R.id.button1);
		// The form shows the 20000 A shares and the B ratio of 55.00% before it is submitted.
		assertTrue(fx.driver.runUntil(() -> text(toB, R.id.textView10).equals("20000") && text(toB, R.id.textView2).equals("55.00%"), 10000));
		assertTrue(submit(toB, "1000").contains("转换看涨(B)委托已提交"));
		assertEquals("5951.20", shares("10002", "881401"));
		// 20000.00 less the 1000 converted leaves 19000.00.
		assertEquals("19000.00", shares("10002", "881400"));
		// back on the home, its menu's current query lists the pre-dealt B shares
		android.widget.Button back = (android.widget.Button) TradeFixture.findText(frame.getWindow().getDecorView(), "返回");
		// The 返回 button is found by its text in the frame and leads back to the same home
		// activity.
		back.performClick();
		assertTrue(fx.driver.runUntil(() -> frame.getCurrentActivity() == home, 10000));
		Activity current = query(0);
		// 975.60 is the B amount the current query lists for this conversion.
		assertTrue(fx.waitForText(current, "975.60"));
		assertTrue(TradeFixture.text(current).contains("看涨B份额"));
	}

	@Test
	public void cancellingTodaysJoinFromTheCancelQuery() throws Exception {
		Activity home = home("10002", "654321", "万科A");
		// a join of 3000 today: the money already moved into A shares
		fx.trade.data.table("dkb_orders").add(new java.util.LinkedHashMap<>(Map.of("120", "10002", "146", "D700100", "142",
				stubs.TradeQueryFunctions.today(), "143", "093000", "code", "881400", "234", "1", "405", "3000.00", "404", "3000.00", "state", "0")));
		// The money and the available A shares are set as they would be after that join: 50000.00
		// less 3000 is 47000.00, and 20000.00 plus 3000 is 23000.00.
		rmb("10002").put("301", "47000.00");
		fx.trade.data.table("dkb_shares").first("code", "881400").put("available", "23000.00");
		Activity cancel = query(2);
		assertTrue(fx.waitForText(cancel, "D700100"));
		AlertDialog before = TradeFixture.dialog();
		// Tapping the first row asks to cancel it, and confirming the dialog sends the cancel.
		FundTradeTest.tapRow(fx, cancel, 0);
		FundTradeTest.nextDialog(fx, before).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(FundTradeTest.dialogShows(fx, "您的撤单请求已提交"));
		// The cancel undoes the join: money back to 50000.00, available A shares back to 20000.00,
		// and the order's state from "0" to "1".
		assertEquals("50000.00", rmb("10002").get("301"));
		assertEquals("20000.00", fx.trade.data.table("dkb_shares").first("code", "881400").get("available"));
		assertEquals("1", fx.trade.data.table("dkb_orders").first("146", "D700100").get("state"));
	}

	@Test
	public void theHistoryQueryShowsTheClearedDaysOfTheChosenRange() throws Exception {
		home("10002", "654321", "万科A");
		Activity history = query(1);
		// 7 days: the results of 3 and 5 days ago; 30 days adds those of 10 and 20 days ago
		assertTrue(fx.waitForText(history, "51.02"));
		assertTrue(TradeFixture.text(history).contains("-32.15"));
		// The 7-day range must leave out 86.40 before the wider range is chosen; otherwise the
		// later wait would prove nothing.
		assertFalse(TradeFixture.text(history).contains("86.40"));
		// dkb_tab_3 switches to the 30-day range.
		history.getWindow().getDecorView().findViewById(R.id.dkb_tab_3).performClick();
		assertTrue(fx.waitForText(history, "86.40"));
		assertTrue(TradeFixture.text(history).contains("4975.60"));
	}

	@Test
	public void aJoinIsRefusedBeforeOpeningAndPastTheAvailableFunds() throws Exception {
		Activity home = home("10001", "123456", "平安银行");
		// the home asks to open first
		AlertDialog before = TradeFixture.dialog();
		// Account 10001 is not opened, so the home's join button only shows a notice.
		home.getWindow().getDecorView().findViewById(R.id.button3).performClick();
		assertTrue(FundTradeTest.dialogText(FundTradeTest.nextDialog(fx, before)).contains("您尚未开通多空宝"));
		// and so does the server
		android.content.Intent intent = new android.content.Intent();
		intent.putExtra("opType", 0);
		// The join page is created directly with opType 0, skipping the home's check, so the
		// server's own refusal can be seen.
		com.elrotro.page.CmsWndFactory.createPage(home, intent, com.elrotro.base.CmsPageManager.CmsSinglePage.Cms_Page_Dkb_Oper);
		assertTrue(fx.driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.trade.CmsDkbSingleActivity, 10000));
		Activity join = frame.getCurrentActivity();
		// The form has loaded once it shows 95000.00 available.
		assertTrue(fx.driver.runUntil(() -> text(join, R.id.textView6).equals("95000.00"), 10000));
		assertTrue(submit(join, "2000").contains("尚未开通多空宝"));
		// opened, a join past the available funds is refused
		fx.trade.data.table("w_signs").add(new java.util.LinkedHashMap<>(Map.of("120", "10001", "code", "881400", "type", "0", "date", "20261201")));
		// 96000 is more than the 95000.00 available.
		assertTrue(submit(join, "96000").contains("可用资金不足"));
		assertEquals("95000.00", rmb("10001").get("301"));
		// Neither refused join changed the money or left an order for the account.
		assertTrue(fx.trade.data.table("dkb_orders").where(r -> r.get("120").equals("10001")).isEmpty());
	}
}
