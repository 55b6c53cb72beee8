/*
 * Tests each 港股通 page of the trade menu. Each test logs in through the TradeFixture rule and
 * drives the page's views. It then checks the result dialogs, the trade server's tables, and the
 * function codes the server received. view waits until a view of the id is shown before returning
 * it. orderPage, order and report bundle the shared steps: opening a page, looking up a code, and
 * sending an order or report. Those helpers read the trade field, so it must be set first.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.view.trade.page.TradeHomeHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

/** The Hong Kong Stock Connect pages of the trade menu (港股通) against the trade server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeHkPagesTest {
	/**
	 * The rule only stops things after each test; every test starts the app itself through the
	 * fixture.
	 */
	@Rule
	public final TradeFixture fx = new TradeFixture();
	private Activity trade;

	private <T extends android.view.View> T view(int id) {
		// Waits up to 10 s for a shown view of the id, since pages fill in after the click; a
		// timeout fails the assertion.
		assertTrue(fx.driver.runUntil(() -> TradeFixture.shown(trade, id) != null && TradeFixture.shown(trade, id).isShown(), 10000));
		return TradeFixture.shown(trade, id);
	}

	private static Map<String, String> last(List<Map<String, String>> rows) {
		// The newest row of a table; an empty list throws.
		return rows.get(rows.size() - 1);
	}

	/** An HK order page of the menu with the code typed and looked up. */
	private void orderPage(String item, String code, String name) throws Exception {
		trade = fx.loggedInHome();
		// Opens the page, then types the code and waits for the looked-up name, which arrives
		// asynchronously.
		fx.clickMenu(trade, "港股通", item);
		((EditText) view(R.id.editText1)).setText(code);
		assertTrue(fx.waitForText(trade, name));
	}

	/** Fills price and count, sends the order through the confirm dialog; the result. */
	private String order(String price, String count) {
		((EditText) view(R.id.editText2)).setText(price);
		((EditText) view(R.id.EditText01)).setText(count);
		view(R.id.button_trust).performClick();
		fx.driver.step();
		// Asserts the confirm dialog's title, confirms, and waits for the result dialog.
		String result = fx.confirmAndResult("交易确认");
		// The result dialog is closed so the page is usable for the next step.
		TradeFixture.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		fx.driver.step();
		return result;
	}

	@Test
	public void anHkBuyShowsInTodaysHkOrdersAndItsDealInTodaysHkDeals() throws Exception {
		orderPage("买入", "00700", "腾讯控股");
		// the lookup fills the current price, the lot and the rate
		assertEquals("389.779", ((TextView) view(R.id.editText2)).getText().toString());
		assertEquals("100", ((TextView) view(R.id.textView_mincount)).getText().toString());
		// One lot, 100, at the filled price.
		String result = order("389.779", "100");
		Map<String, String> placed = last(fx.trade.data.table("hkorders").rows);
		assertEquals("您的申请已提交，合同号为:" + placed.get("146"), result);
		// At the current price the order fills at once, so its 147 value is 已成.
		assertEquals("已成", placed.get("147"));
		// Back to the trade home before the next menu item.
		fx.back(trade);
		fx.clickMenu(trade, "港股通", "当日委托");
		assertTrue(fx.waitForText(trade, placed.get("146")));
		fx.clickMenu(trade, "港股通", "当日成交");
		// The deals page sends function 1464; the newest deal's 155 value must then appear on
		// screen.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(1464), 10000));
		assertTrue(fx.waitForText(trade, last(fx.trade.data.table("hkdeals").rows).get("155")));
	}

	@Test
	public void eachHkQueryOfTheMenuAsksItsOwnFunction() throws Exception {
		trade = fx.loggedInHome();
		// items and codes are parallel: opening items[i] must make the server receive codes[i].
		String[] items = { "股份查询", "资金查询", "当日投票", "当日公司行为", "历史委托", "历史成交", "历史投票", "历史公司行为" };
		int[] codes = { 1458, 1456, 1486, 1490, 1466, 1468, 1488, 1492 };
		for (int i = 0; i < items.length; i++) {
			fx.clickMenu(trade, "港股通", items[i]);
			// Copied into a local so the lambda can capture it; i itself changes.
			int code = codes[i];
			assertTrue(items[i], fx.driver.runUntil(() -> fx.trade.received.contains(code), 10000));
		}
		// a held stock's long-press sells it at the position's current price (as the row shows it, not the lookup's 71.745)
		fx.clickMenu(trade, "港股通", "股份查询");
		assertTrue(fx.waitForText(trade, "汇丰控股"));
		// Held long enough for the grid to take it as a long press and show its item dialog.
		fx.pressRow(TradeFixture.findText(trade.getWindow().getDecorView(), "汇丰控股"), true);
		// Item 1 of that dialog is the sell action.
		Shadows.shadowOf(TradeFixture.dialog()).clickOnItem(1);
		fx.driver.step();
		assertTrue(fx.driver.runUntil(() -> "00005".equals(((TextView) view(R.id.editText1)).getText().toString())
				&& "71.75".equals(((TextView) view(R.id.editText2)).getText().toString()), 10000));
	}

	@Test
	public void theOddLotPageOffersAndSellsOnlyTheOddLot() throws Exception {
		// 1000 汇丰控股 held, in lots of 400: 200 of them are an odd lot
		orderPage("碎股卖出", "00005", "汇丰控股");
		// tableRow3 exists but is hidden on the odd-lot page.
		assertFalse(TradeFixture.shown(trade, R.id.tableRow3).isShown());
		// The odd lot is 1000 held mod 400 per lot = 200.
		assertTrue(fx.driver.runUntil(() -> "200".equals(((TextView) view(R.id.textView8)).getText().toString()), 10000));
		// the five levels of the HK code (102), one spread (0.20) below and above the current price 71.745
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(102)
				&& "71.545".equals(((TextView) view(R.id.textview_1_1)).getText().toString()), 10000));
		// The fourth level is 71.745 + 0.20 = 71.945.
		assertEquals("71.945", ((TextView) view(R.id.textview_1_4)).getText().toString());
		order("71.745", "200");
		Map<String, String> placed = last(fx.trade.data.table("hkorders").rows);
		// The order carries 130 = 1 and count 200; afterwards the position's 200 column is 1000 −
		// 200 = 800.
		assertEquals("1", placed.get("130"));
		assertEquals("200", placed.get("144"));
		assertEquals("800", fx.trade.data.table("hkpositions").first("140", "00005").get("200"));
	}

	/** Types the held code into a report page (vote, corporate action), sends it; the result. */
	private String report(String item, int[] fields, String... values) throws Exception {
		trade = fx.loggedInHome();
		fx.clickMenu(trade, "港股通", item);
		((EditText) view(R.id.et_code)).setText("00005");
		// fields and values are paired by index, so values must be at least as long as fields.
		for (int i = 0; i < fields.length; i++)
			((EditText) view(fields[i])).setText(values[i]);
		view(R.id.button_trust).performClick();
		// No confirm dialog here: the result dialog follows the click directly.
		assertTrue(fx.driver.runUntil(() -> TradeFixture.dialog() != null
				&& "委托结果".equals(Shadows.shadowOf(TradeFixture.dialog()).getTitle().toString()), 10000));
		return Shadows.shadowOf(TradeFixture.dialog()).getMessage().toString();
	}

	@Test
	public void aVoteOnAHeldStockIsRecorded() throws Exception {
		String result = report("投票申报", new int[] { R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5,
				R.id.editText6, R.id.editText7 }, "GB0005405286", "A2026", "1", "600", "300", "100");
		Map<String, String> vote = last(fx.trade.data.table("hkreports").rows);
		assertEquals("您的申请已提交，合同号为:" + vote.get("146"), result);
		// The record is the fields joined by commas, with a trailing comma.
		assertEquals("VOTE,00005,GB0005405286,A2026,1,600,300,100,", vote.get("1227"));
	}

	@Test
	public void aCorporateActionOnAHeldStockIsRecorded() throws Exception {
		String result = report("公司行为", new int[] { R.id.editText2, R.id.editText3 }, "C001", "400");
		Map<String, String> action = last(fx.trade.data.table("hkreports").rows);
		assertEquals("您的申请已提交，合同号为:" + action.get("146"), result);
		// the first business (公司收购, H63), a declaration (HSB)
		assertEquals("REPORT,00005,H63,HSB,C001,400,,", action.get("1227"));
		// The business spinner offers four choices.
		assertEquals(4, ((Spinner) view(R.id.spinner1)).getCount());
	}

	@Test
	public void cancellingAnOpenHkOrderFromTheHkCancelPageGivesItsFundsBack() throws Exception {
		trade = fx.loggedInHome();
		// a buy below the current price (389.779) stays open: 100 × 380.00 × 0.92 frozen
		Ask.HKTrustAsk ask = new Ask.HKTrustAsk();
		// The order is sent directly to the first logged-in account, bypassing the UI, so it is
		// open before the cancel page loads.
		ask.code = "00700";
		ask.isBuy = true;
		ask.price = "380.00";
		ask.count = "100";
		ask.account = new ShareHolder();
		ask.account.code = "A100000001";
		ask.account.type = AccountType.SHGGT;
		Response.TrustResponse open = (Response.TrustResponse) CmsAccountManager.getInstance().getAccounts().get(0).getResponse(ask);
		Map<String, String> funds = fx.trade.data.table("funds").first("120", "10001");
		// Column 161 after freezing: 5000.00 + 100 × 380.00 × 0.92 = 5000.00 + 34960.00 =
		// 39960.00.
		assertEquals("39960.00", funds.get("161"));
		fx.clickMenu(trade, "港股通", "撤单");
		assertTrue(fx.waitForText(trade, open.orderId));
		// A plain tap on the order's row, not a hold, opens the cancel prompt.
		fx.pressRow(TradeFixture.findText(trade.getWindow().getDecorView(), open.orderId), false);
		assertEquals("撤单提示", Shadows.shadowOf(TradeFixture.dialog()).getTitle().toString());
		TradeFixture.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming sends the cancel; the order's 147 value turns to 已撤.
		assertTrue(fx.driver.runUntil(() -> "已撤".equals(last(fx.trade.data.table("hkorders").rows).get("147")), 10000));
		// The 34960.00 is released, so 161 is back at 5000.00.
		assertEquals("5000.00", funds.get("161"));
		// The cancel list reloads without the cancelled order.
		assertTrue(fx.driver.runUntil(() -> !TradeFixture.text(trade).contains(open.orderId), 10000));
	}

	@Test
	public void anAccountWithoutHkConnectIsOfferedOnlyTheOpeningAndTheTest() throws Exception {
		trade = fx.openTrade(fx.start());
		// Column 273 is set to 0 before login, so the login answer carries the changed value.
		fx.trade.data.table("accounts").first("120", "10001").put("273", "0");
		fx.loginUi(trade, "10001", "123456", false);
		assertTrue(fx.waitForText(trade, "平安银行"));
		android.widget.ExpandableListAdapter menu = ((android.widget.ExpandableListView) trade.getWindow().getDecorView()
				.findViewById(R.id.list_menu)).getExpandableListAdapter();
		StringBuilder items = new StringBuilder();
		// Collects the 港股通 group's child names from the menu definitions, each followed by a
		// space.
		for (int g = 0; g < menu.getGroupCount(); g++)
			if ("港股通".equals(((TradeHomeHolder.MenuDefine) menu.getGroup(g)).getName()))
				for (int c = 0; c < menu.getChildrenCount(g); c++)
					items.append(((TradeHomeHolder.MenuDefine) menu.getChild(g, c)).getName()).append(' ');
		assertEquals("自助开通 业务考试 ", items.toString());
	}
}
