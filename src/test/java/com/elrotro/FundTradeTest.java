/*
 * Drives the fund tab of the logged-in trade home through its UI and checks two things: the
 * dialogs the app shows, and the rows left in the stub trade server's tables. The static helpers
 * open a tab and menu item, read dialog text, and wait for a new dialog by comparing it with the
 * one on top before an action. submit chains them: it fills the code and amount, clicks submit,
 * confirms, then waits for the result dialog. fx and trade are inherited fields. After each click,
 * fx.driver.step or runUntil must run so that queued app work and server replies are handled
 * before the next assertion. Tests that seed or edit rows in fx.trade.data do so before opening
 * the page, because the pages query when they open.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.util.Map;

/** The trade home's fund tab (funds: subscribe, purchase, redeem, cancel, open, queries) against the trade stand-in. */
public class FundTradeTest extends LoggedInTradeTest {
	/** Opens a tab of the trade home (0 stocks, 1 funds, 2 products, 3 TTL) and one of its menu items. */
	static void open(TradeFixture fx, Activity trade, int tab, String... menu) {
		// The tab index picks from this array, so it must be 0 to 3; any other value throws
		// ArrayIndexOutOfBoundsException.
		int[] tabs = { R.id.tab_btn1, R.id.tab_btn2, R.id.tab_btn3, R.id.tab_btn4 };
		trade.getWindow().getDecorView().findViewById(tabs[tab]).performClick();
		// Lets the tab switch settle before the menu item is looked up on the new tab.
		fx.driver.step();
		// One name clicks a top-level item, two are a group and an item inside it; any names past
		// the second are ignored.
		if (menu.length == 1)
			fx.clickMenu(trade, menu[0]);
		else
			fx.clickMenu(trade, menu[0], menu[1]);
	}

	/**
	 * Searches the whole window, so it returns null when the page now shown has no view with that
	 * id.
	 */
	static View view(Activity trade, int id) {
		return trade.getWindow().getDecorView().findViewById(id);
	}

	/** Waits for a new dialog and returns it. */
	static AlertDialog nextDialog(TradeFixture fx, AlertDialog before) {
		// A dialog counts as new only when it is a different object from before and is showing;
		// before may be null if no dialog has appeared yet.
		assertTrue("no dialog", fx.driver.runUntil(() -> TradeFixture.dialog() != before && TradeFixture.dialog().isShowing(), 10000));
		return TradeFixture.dialog();
	}

	static String dialogText(AlertDialog d) {
		return AppDriver.screenText(d.getWindow().getDecorView());
	}

	/** Types the code and the amount into the form open and submits it through the confirmation. */
	AlertDialog submit(String code, String amount) {
		// The form builds after the page opens, so typing waits until the code field exists and is
		// shown.
		assertTrue(fx.driver.runUntil(() -> view(trade, R.id.editText_code) != null && view(trade, R.id.editText_code).isShown(), 10000));
		((EditText) view(trade, R.id.editText_code)).setText(code);
		// Gives the page a turn to handle the code before the amount is typed.
		fx.driver.step();
		((EditText) view(trade, R.id.editText1)).setText(amount);
		// Remembered so nextDialog can tell the confirmation apart from any dialog already up.
		AlertDialog before = TradeFixture.dialog();
		view(trade, R.id.button3).performClick();
		AlertDialog confirm = nextDialog(fx, before);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmation is passed as before, so result skips it and any dialog without the
		// result text.
		return result(fx, confirm);
	}

	/** Waits until the dialog on top shows the text. */
	static boolean dialogShows(TradeFixture fx, String text) {
		// Unlike result, this does not require a new dialog, so an older dialog still showing with
		// the text also satisfies it.
		return fx.driver.runUntil(() -> TradeFixture.dialog() != null && TradeFixture.dialog().isShowing()
				&& dialogText(TradeFixture.dialog()).contains(text), 10000);
	}

	/** Waits for the result dialog ("委托结果") shown after the dialog before (a progress dialog may come first). */
	static AlertDialog result(TradeFixture fx, AlertDialog before) {
		// Checking for the text is what lets a progress dialog shown in between go by without
		// ending the wait.
		assertTrue("no result", fx.driver.runUntil(() -> TradeFixture.dialog() != before && TradeFixture.dialog().isShowing()
				&& dialogText(TradeFixture.dialog()).contains("委托结果"), 10000));
		return TradeFixture.dialog();
	}

	Map<String, String> rmb() {
		// Picks the first funds row whose "120" is "10001" and "132" is "0"; get(0) throws when
		// none matches. The tests both read and write this row's cells.
		return fx.trade.data.table("funds").where(r -> r.get("120").equals("10001") && r.get("132").equals("0")).get(0);
	}

	@Test
	public void subscribingAFundInItsPeriodFreezesTheAmount() {
		open(fx, trade, 1, "基金认购");
		// Seeing 544 among the received function codes shows that the page's opening query reached
		// the server, so the form is ready.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(544), 10000));
		AlertDialog result = submit("000011", "2000");
		assertTrue(dialogText(result), dialogText(result).contains("合同号为:F9"));
		// Worked: "301" starts at 95000.00 (the refusal test finds it unchanged there), and
		// subscribing 2000 leaves 93000.00.
		assertEquals("93000.00", rmb().get("301"));
	}

	@Test
	public void anOrderIsRefusedWithoutAnAccountAtTheCompanyOrBeyondTheAvailableFunds() {
		open(fx, trade, 1, "基金申购");
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(544), 10000));
		// 南方稳健 is open for purchase, but the customer has no account at its company
		String text = dialogText(submit("202001", "2000"));
		assertTrue(text, text.contains("尚未开立该基金公司的基金账户"));
		// 200000 is more than the row's 95000.00, so the funds check refuses it.
		text = dialogText(submit("000001", "200000"));
		assertTrue(text, text.contains("可用资金不足"));
		// the state wants a subscription period for a subscription, not a purchase
		text = dialogText(submit("000011", "2000"));
		assertTrue(text, text.contains("当前不能申购"));
		// None of the three refused orders moved "301".
		assertEquals("95000.00", rmb().get("301"));
	}

	/** Taps a row of the query grid on the screen, as the grid's single tap does. */
	static void tapRow(TradeFixture fx, Activity trade, int row) throws Exception {
		// The grid appears only once the query answers, so reflection waits for it.
		assertTrue(fx.driver.runUntil(() -> TradeFixture.find(trade.getWindow().getDecorView(), com.elrotro.view.custom.CmsGridListView.class) != null, 10000));
		com.elrotro.view.custom.CmsGridListView grid = TradeFixture.find(trade.getWindow().getDecorView(), com.elrotro.view.custom.CmsGridListView.class);
		// Reads the grid's private "instance" field to reach its TableControler, then calls
		// singleTap with a null view, as the grid itself would.
		java.lang.reflect.Field f = grid.getClass().getDeclaredField("instance");
		f.setAccessible(true);
		((com.elrotro.view.table.TableControler) f.get(grid)).singleTap(null, row);
		fx.driver.step();
	}

	@Test
	public void cancellingAPurchaseGivesTheFrozenAmountBack() throws Exception {
		// a purchase of 3000 reported today, its amount frozen
		Map<String, String> order = new java.util.LinkedHashMap<>(fx.trade.data.table("fund_orders").rows.get(0));
		order.put("146", "F900100");
		order.put("142", stubs.TradeQueryFunctions.today());
		order.put("405", "3000.00");
		order.put("state", "0");
		fx.trade.data.table("fund_orders").add(order);
		// Worked: with 3000 frozen, "301" is 92000.00 and "161" is 8000.00; the cancel moves the
		// 3000 back, giving 95000.00 and 5000.00.
		rmb().put("301", "92000.00");
		rmb().put("161", "8000.00");
		open(fx, trade, 1, "基金撤单");
		// The fund name showing means the orders query has answered and the grid has rows.
		assertTrue(fx.waitForText(trade, "华夏成长"));
		AlertDialog before = TradeFixture.dialog();
		tapRow(fx, trade, 0);
		AlertDialog confirm = nextDialog(fx, before);
		// The confirmation carries the code from the tapped row, proving row 0 is the seeded
		// order.
		assertTrue(dialogText(confirm).contains("基金代码:\t\t000001"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(dialogShows(fx, "您的撤单请求已提交"));
		assertEquals("95000.00", rmb().get("301"));
		assertEquals("5000.00", rmb().get("161"));
		// a cancelled order can't be cancelled again
		before = TradeFixture.dialog();
		// Tapping the same row again now finds the order already cancelled.
		tapRow(fx, trade, 0);
		nextDialog(fx, before).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(dialogShows(fx, "不能撤单"));
	}

	@Test
	public void redeemingFreezesTheAvailableShares() {
		open(fx, trade, 1, "基金赎回");
		// 2106 is the request this page sends on opening; the form is filled after it arrives.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(2106), 10000));
		assertTrue(dialogText(submit("000001", "1000")).contains("合同号为:"));
		// Worked: redeeming 1000 leaves 4000 available for 000001, so 5000 were available before.
		assertEquals("4000", fx.trade.data.table("fund_shares").first("code", "000001").get("available"));
		// 9000 is more than the 4000 left, so the shares check refuses it.
		assertTrue(dialogText(submit("000001", "9000")).contains("可用份额不足"));
	}

	@Test
	public void openingAFundAccountAfterTheAgreementAddsTheAccount() {
		// Taken before opening, because the page itself raises the agreement dialog.
		AlertDialog before = TradeFixture.dialog();
		open(fx, trade, 1, "基金开户");
		// the page opens with the agreement
		AlertDialog agreement = nextDialog(fx, before);
		assertTrue(dialogText(agreement).contains("基金开户协议"));
		agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		android.widget.Spinner company = (android.widget.Spinner) view(trade, R.id.spinner1);
		// The company list fills asynchronously; index 1 is chosen only once all three entries are
		// there, and leads to company "02" in the result and the table.
		assertTrue(fx.driver.runUntil(() -> company.getCount() == 3, 10000));
		company.setSelection(1);
		fx.driver.step();
		view(trade, R.id.button1).performClick();
		// The agreement is passed as before, so the wait skips it.
		AlertDialog result = result(fx, agreement);
		assertTrue(dialogText(result), dialogText(result).contains("合同号为:F02"));
		assertEquals(1, fx.trade.data.table("fund_accounts").where(r -> r.get("company").equals("02")).size());
	}

	@Test
	public void theDividendOptionOfAHeldFundChanges() {
		open(fx, trade, 1, "分红设置");
		assertTrue(fx.driver.runUntil(() -> view(trade, R.id.editText_code) != null && view(trade, R.id.editText_code).isShown(), 10000));
		// This wait is not asserted: the test goes on when either 2106 or 546 arrives, or when the
		// 5000 limit runs out.
		fx.driver.runUntil(() -> fx.trade.received.contains(2106) || fx.trade.received.contains(546), 5000);
		fx.driver.step();
		((EditText) view(trade, R.id.editText_code)).setText("000001");
		fx.driver.step();
		((android.widget.Spinner) view(trade, R.id.spinner1)).setSelection(0);
		AlertDialog before = TradeFixture.dialog();
		view(trade, R.id.button1).performClick();
		AlertDialog confirm = nextDialog(fx, before);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(dialogText(result(fx, confirm)).contains("合同号为:"));
		assertEquals("0", fx.trade.data.table("fund_shares").first("code", "000001").get("bonus"));
	}

	@Test
	public void aFixedAmountPlanOpensAfterTheAgreement() {
		AlertDialog before = TradeFixture.dialog();
		open(fx, trade, 1, "定期定额开通");
		// The agreement must be accepted before the plan form can be used.
		nextDialog(fx, before).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(544), 10000));
		((EditText) view(trade, R.id.editText_code)).setText("000001");
		fx.driver.step();
		((EditText) view(trade, R.id.editText1)).setText("8");
		((EditText) view(trade, R.id.editText2)).setText("500");
		before = TradeFixture.dialog();
		view(trade, R.id.button5).performClick();
		AlertDialog confirm = nextDialog(fx, before);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(dialogText(result(fx, confirm)).contains("合同号为:F9"));
		Map<String, String> plan = fx.trade.data.table("fund_plans").first("code", "000001");
		// Worked: "500" from editText2 lands in "405", "8" from editText1 in "449", and the new
		// plan's state is "0".
		assertEquals("500|8|0", plan.get("405") + "|" + plan.get("449") + "|" + plan.get("state"));
	}

	@Test
	public void switchingFreezesTheSharesSwitchedOutWithinOneCompany() {
		open(fx, trade, 1, "基金转换");
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(2106), 10000));
		// the form's second code is the fund switched into (editText1), the shares are in editText2
		for (String to : new String[] { "202001", "000011" }) {
			((EditText) view(trade, R.id.editText2)).setText("1000");
			// submit types the first code into editText_code and the target fund into editText1;
			// the shares go into editText2 beforehand because submit does not touch it.
			String text = dialogText(submit("000001", to));
			// 202001 is refused for being at another company, while 000011 is accepted.
			assertTrue(text, text.contains(to.equals("000011") ? "合同号为:F9" : "只能在同一基金公司"));
		}
		// Only the accepted switch froze shares: 1000 out of 5000, leaving 4000.
		assertEquals("4000", fx.trade.data.table("fund_shares").first("code", "000001").get("available"));
	}

	/** Adds a row to a stand-in table, its cells in the table's column order. */
	static void addRow(TradeFixture fx, String table, String cells) {
		stubs.TradeData.Table t = fx.trade.data.table(table);
		Map<String, String> row = new java.util.LinkedHashMap<>();
		// The -1 limit keeps empty cells, including trailing ones, so "1000.00||0" and "…|500|2"
		// stay aligned with the columns; more cells than columns throws IndexOutOfBoundsException.
		String[] c = cells.split("\\|", -1);
		for (int i = 0; i < c.length; i++)
			row.put(t.columns.get(i), c[i]);
		t.add(row);
	}

	/** Opens query pages ({group or "" for a top-level item, item, function code, a text of its rows}) one after another. */
	static void showPages(TradeFixture fx, Activity trade, String[][] pages) {
		for (String[] p : pages) {
			// Clearing makes sure contains(code) can only be met by this page's own request.
			fx.trade.received.clear();
			if (p[0].isEmpty())
				fx.clickMenu(trade, p[1]);
			else
				fx.clickMenu(trade, p[0], p[1]);
			// Parsed outside the lambda, because the lambda needs an effectively final value.
			int code = Integer.parseInt(p[2]);
			// Waits for both the request and its rows' text; on failure, the message names the
			// item.
			assertTrue(p[1], fx.driver.runUntil(() -> fx.trade.received.contains(code) && TradeFixture.text(trade).contains(p[3]), 10000));
		}
	}

	@Test
	public void eachFundQueryPageShowsTheServersRows() {
		String today = stubs.TradeQueryFunctions.today();
		// previous(SATURDAY) gives the Saturday strictly before today, even when today is a
		// Saturday, so the purchase always falls on a non-trading day in the past.
		java.time.LocalDate saturday = java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.previous(java.time.DayOfWeek.SATURDAY));
		// a purchase placed last Saturday, waiting for the next trading day; a redemption confirmed today; a plan
		addRow(fx, "fund_orders", "10001|f|F900201|" + saturday.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "|100000|F0100001|000001|1|1000.00||0");
		addRow(fx, "fund_orders", "10001|f|F900202|" + today + "|100000|F0100001|000001|2||500|2");
		addRow(fx, "fund_plans", "10001|f|F0100001|000001|500|8|" + today + "|" + today + "|0");
		// Two days after Saturday is Monday; the non-trading-day pages are expected to show the
		// prefix followed by that date in BASIC_ISO_DATE form (yyyyMMdd).
		String monday = "顺延至" + saturday.plusDays(2).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		// Clicks the funds tab directly without choosing an item, since showPages then opens each
		// item itself.
		view(trade, R.id.tab_btn2).performClick();
		fx.driver.step();
		// The group label has to match exactly, spaces included.
		String q = "查   询";
		showPages(fx, trade, new String[][] { { "", "定期定额查询", "2160", "已开通" }, { q, "份额查询", "546", "现金分红" },
				{ q, "基金代码", "544", "南方稳健" }, { q, "基金公司", "542", "证券理财" }, { q, "基金账号", "540", "F0100001" },
				{ q, "成交查询", "538", "F900202" }, { q, "当日委托", "532", "F900202" }, { q, "历史委托", "534", "F900201" },
				{ q, "非交易当日委托", "2164", monday }, { q, "非交易历史委托", "2162", monday }, { q, "风险评测信息", "2144", "积极型" } });
	}
}
