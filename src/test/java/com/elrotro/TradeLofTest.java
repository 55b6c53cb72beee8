/*
 * Works the exchange-fund pages under the trade menu's 其它 entry, on the logged-in trade screen
 * supplied by LoggedInTradeTest. page() opens an item, sets the direction spinner and types a fund
 * code, and order() types a count and returns the result dialog's text. The assertions then read
 * funds and positions directly from the fixture server's tables. hold() adds positions before the
 * page opens, so the page's lookups already see them.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** Exchange funds from the trade menu's "其它": subscribe and redeem, merge and split, against the trade stand-in. */
public class TradeLofTest extends LoggedInTradeTest {
	/**
	 * Polls for up to 10000 through the driver until the view exists and fails the test if it
	 * never appears, then looks it up again to return it with the caller's type.
	 */
	private <T extends android.view.View> T view(int id) {
		assertTrue(fx.driver.runUntil(() -> trade.getWindow().getDecorView().findViewById(id) != null, 10000));
		return trade.getWindow().getDecorView().findViewById(id);
	}

	/** Opens the menu item, picks the direction and types the code; waits for the text the lookups bring. */
	private void page(String item, int direction, String code, String shown) {
		fx.clickMenu(trade, "其它", item);
		Spinner spinner = view(R.id.spinner_direction);
		spinner.setSelection(direction);
		// The step lets the spinner's selection be handled before the code is typed.
		fx.driver.step();
		((EditText) view(R.id.editText1)).setText(code);
		assertTrue(fx.waitForText(trade, shown));
	}

	/** Types the count and sends the order through the confirm dialog; the result dialog's text. */
	private String order(String count) {
		((EditText) view(R.id.editText2)).setText(count);
		return fx.confirmOrder(trade);
	}

	/**
	 * Returns the first positions row whose 140 equals the code, or null when there is none, as
	 * the money-fund test expects.
	 */
	private Map<String, String> position(String code) {
		return fx.trade.data.table("positions").first("140", code);
	}

	/**
	 * Clones the 000001 row and sets both 200 and 201 to the share count, so the new holding
	 * starts with the two counts equal.
	 */
	private void hold(String code, String name, int shares) {
		Map<String, String> p = new LinkedHashMap<>(position("000001"));
		p.put("140", code);
		p.put("141", name);
		p.put("200", Integer.toString(shares));
		p.put("201", Integer.toString(shares));
		fx.trade.data.table("positions").add(p);
	}

	@Test
	public void aSubscriptionTakesTheFundsGivesSharesAndShowsInTodaysOrders() {
		page("交易所基金申赎", 0, "160105", "示例LOF");
		// the most that can be subscribed is the available funds, from the fund's state query
		assertTrue(fx.driver.runUntil(() -> "95000".equals(((TextView) view(R.id.textView5)).getText().toString()), 10000));
		// The 10000 ordered comes out of the value under 301: 95000 − 10000 = 85000.00.
		assertTrue(order("10000").contains("合同号"));
		Map<String, String> funds = fx.trade.data.table("funds").first("120", "10001");
		assertEquals("85000.00", funds.get("301"));
		// 10000 yuan at the NAV 1.260: 7936 whole shares
		assertEquals("7936", position("160105").get("200"));
		fx.back(trade);
		fx.clickMenu(trade, "查   询", "当日委托");
		assertTrue(fx.waitForText(trade, "示例LOF"));
	}

	@Test
	public void aRedemptionPastTheHeldSharesIsRefusedAndAGradedClassHasNoRedemptionState() {
		hold("160105", "示例LOF", 500);
		page("交易所基金申赎", 1, "160105", "示例LOF");
		assertTrue(fx.driver.runUntil(() -> "500".equals(((TextView) view(R.id.textView5)).getText().toString()), 10000));
		// 600 is more than the 500 held, so the order is refused and 201 stays at 500.
		assertTrue(order("600").endsWith("可赎回份额不足"));
		assertEquals("500", position("160105").get("201"));
		// the classes of a graded fund are not redeemed: the state query has no row for them
		((EditText) view(R.id.editText1)).setText("150001");
		assertTrue(fx.waitForText(trade, "示例分级A"));
		// Requiring the last 1124 to come after the last 500 in received keeps the empty field
		// from being read before the request made for the new code has been answered.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.lastIndexOf(1124) > fx.trade.received.lastIndexOf(500)
				&& ((TextView) view(R.id.textView5)).getText().length() == 0, 10000));
	}

	@Test
	public void aMergeTurnsTheClassSharesIntoParentSharesByTheRatio() {
		hold("150001", "示例分级A", 1000);
		hold("150002", "示例分级B", 700);
		page("基金合并/分拆", 0, "160001", "可合并1400份");
		// the list of graded funds to merge holds the family's parent
		view(R.id.button_list).performClick();
		android.app.Dialog list = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(fx.driver.runUntil(() -> AppDriver.screenText(list.getWindow().getDecorView()).contains("160001"), 10000));
		list.dismiss();
		// Merging 1400 parent shares takes 700 of each class: 1000 − 700 leaves 300 A shares and
		// 700 − 700 leaves 0 B shares.
		assertTrue(order("1400").contains("合同号"));
		assertEquals("1400", position("160001").get("200"));
		assertEquals("300", position("150001").get("200"));
		assertEquals("0", position("150002").get("201"));
		// a split of an odd number of parent shares would give half shares of each class
		fx.back(trade);
		page("基金合并/分拆", 1, "160001", "可分拆1400份");
		// 301 parent shares would split into 150.5 shares of each class, so the order is refused
		// and 201 keeps 1400.
		assertTrue(order("301").endsWith("委托数量须使示例分级A份额为整数"));
		assertEquals("1400", position("160001").get("201"));
	}

	@Test
	public void aShanghaiMoneyFundSubscriptionWaitsFrozenAndItsCancelGivesTheFundsBack() throws Exception {
		page("交易所基金申赎", 0, "519888", "示例货币");
		assertTrue(order("5000").contains("合同号"));
		Map<String, String> funds = fx.trade.data.table("funds").first("120", "10001");
		// The 5000 leaves the value under 301 (95000 → 90000) and is added under 161 (5000 →
		// 10000); no position exists while the order waits.
		assertEquals("90000.00", funds.get("301"));
		assertEquals("10000.00", funds.get("161"));
		assertEquals(null, position("519888"));
		// The newest orders row is the subscription just sent, and its 146 value is the id the
		// cancel list shows.
		String orderId = fx.trade.data.table("orders").rows.get(fx.trade.data.table("orders").rows.size() - 1).get("146");
		fx.back(trade);
		fx.clickMenu(trade, "其它", "沪货币基金撤单");
		assertTrue(fx.waitForText(trade, orderId));
		FundTradeTest.tapRow(fx, trade, 0);
		assertEquals("撤单提示", shadowOf(TradeFixture.dialog()).getTitle().toString());
		TradeFixture.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls until 301 is back at 95000.00; 161 returns to 5000.00 at the same time.
		assertTrue(fx.driver.runUntil(() -> "95000.00".equals(funds.get("301")), 10000));
		assertEquals("5000.00", funds.get("161"));
		// the list is asked again and no longer holds the order
		assertTrue(fx.driver.runUntil(() -> !TradeFixture.text(trade).contains(orderId), 10000));
	}
}
