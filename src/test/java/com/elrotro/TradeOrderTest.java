/*
 * Tests orders both through the trade home's screens and through asks sent directly on an account,
 * then checks dialogs, screen text and the rows the fixture's server writes. The screen tests run
 * on the logged-in trade activity from LoggedInTradeTest. There, orderPage() opens the page and
 * waits for the stock name, order() fills the fields and returns the result dialog's text, and
 * lastOrder() reads the newest server order row. The direct tests log in again themselves and use
 * trust() to build orders for a chosen holder and account type. Funds and prices follow from the
 * server's quotes, such as 8.35 for 000002 and 10.80 for 600000.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.Map;

import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.ShareHolder;

/** Buying and selling from the trade home's order page against the trade server stand-in; cancelling. */
public class TradeOrderTest extends LoggedInTradeTest {
	/** Opens the order page from the home's button, types the code and waits for the server's answer. */
	private void orderPage(int button, String code, String name) {
		// The step lets the click open the page before the test waits for its code field.
		trade.getWindow().getDecorView().findViewById(button).performClick();
		fx.driver.step();
		EditText codeEdit = waitForView(R.id.editText1);
		codeEdit.setText(code);
		assertTrue(fx.waitForText(trade, name));
	}

	private <T extends android.view.View> T waitForView(int id) {
		assertTrue(fx.driver.runUntil(() -> trade.getWindow().getDecorView().findViewById(id) != null, 10000));
		return trade.getWindow().getDecorView().findViewById(id);
	}

	/** Fills price and count, sends the order through the confirm dialog; the result dialog's text. */
	private String order(String price, String count) {
		// A null price keeps the price the page filled in from the quote, so the buy test orders
		// at the best ask.
		if (price != null)
			((EditText) trade.getWindow().getDecorView().findViewById(R.id.editText2)).setText(price);
		((EditText) trade.getWindow().getDecorView().findViewById(R.id.EditText01)).setText(count);
		return fx.confirmOrder(trade);
	}

	/**
	 * Returns the newest order row; get(size − 1) throws if the table is empty.
	 */
	private Map<String, String> lastOrder() {
		java.util.List<Map<String, String>> rows = fx.trade.data.table("orders").rows;
		return rows.get(rows.size() - 1);
	}

	@Test
	public void aBuyAtTheAskDealsAndShowsInTodaysOrdersAndThePositions() {
		orderPage(R.id.button_buy, "000002", "万科A");
		// the price is the best ask the server quoted (one tick above 8.35); the five levels show
		assertEquals("8.36", ((TextView) trade.getWindow().getDecorView().findViewById(R.id.editText2)).getText().toString());
		assertEquals("8.34", ((TextView) trade.getWindow().getDecorView().findViewById(R.id.textview_1_1)).getText().toString());
		// the day's limits, the previous close 8.30 ±10%
		assertEquals("9.13", ((TextView) trade.getWindow().getDecorView().findViewById(R.id.textView_up)).getText().toString());
		assertEquals("7.47", ((TextView) trade.getWindow().getDecorView().findViewById(R.id.textView_down)).getText().toString());
		String result = order(null, "300");
		Map<String, String> placed = lastOrder();
		assertEquals("000002", placed.get("140"));
		// The result text carries the contract number the server stored under 146 for this order.
		assertEquals("您的申请已提交，合同号为:" + placed.get("146"), result);
		// back on the home, the positions hold the 300 bought (none sellable before tomorrow)
		fx.back(trade);
		assertTrue(fx.waitForText(trade, "万科A\n300\n0\n"));
		fx.clickMenu(trade, "查   询", "当日委托");
		assertTrue(fx.waitForText(trade, "已成"));
		assertTrue(TradeFixture.text(trade).contains(placed.get("146")));
		Map<String, String> funds = fx.trade.data.table("funds").first("120", "10001");
		// 300 dealt at the current price 8.35: 2505.00 paid, nothing left frozen for it
		assertEquals("97495.00", funds.get("300"));
		assertEquals("92495.00", funds.get("301"));
	}

	/**
	 * Builds a new TrustAsk on each call for the given holder code and account type, so one test
	 * can mix holders, markets and sides; the cast assumes a TrustResponse reply.
	 */
	private static Response.TrustResponse trust(IAccount account, String holder, AccountType type, String code, boolean buy,
			String price, String count) throws Exception {
		Ask.TrustAsk ask = new Ask.TrustAsk();
		ask.code = code;
		ask.isBuy = buy;
		ask.price = price;
		ask.count = count;
		ask.account = new ShareHolder();
		ask.account.code = holder;
		ask.account.type = type;
		return (Response.TrustResponse) account.getResponse(ask);
	}

	@Test
	public void cancellingAnOpenOrderFromTheCancelPageUnfreezesItsFunds() {
		// a buy below the current price (8.35) stays open: 100 × 8.00 frozen
		orderPage(R.id.button_buy, "000002", "万科A");
		order("8.00", "100");
		fx.back(trade);
		String orderId = lastOrder().get("146");
		Map<String, String> funds = fx.trade.data.table("funds").first("120", "10001");
		// 5000.00 plus the 800.00 frozen.
		assertEquals("5800.00", funds.get("161"));
		fx.clickMenu(trade, "撤单");
		assertTrue(fx.waitForText(trade, orderId));
		fx.pressRow(TradeFixture.findText(trade.getWindow().getDecorView(), orderId), false);
		assertEquals("撤单提示", org.robolectric.Shadows.shadowOf(TradeFixture.dialog()).getTitle().toString());
		TradeFixture.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(fx.driver.runUntil(() -> "已撤".equals(lastOrder().get("147")), 10000));
		// The 800 is released, 5800.00 → 5000.00, and the value under 301 ends at 95000.00.
		assertEquals("5000.00", funds.get("161"));
		assertEquals("95000.00", funds.get("301"));
		// the list is asked again and no longer holds the order
		assertTrue(fx.driver.runUntil(() -> !TradeFixture.text(trade).contains(orderId), 10000));
	}

	@Test
	public void ordersAreRefusedForABadCodeHolderPriceQuantityOrMissingFundsAndShares() throws Exception {
		IAccount account = TradeFixture.login("10001", "123456", false).getAccount();
		Ask.StockAsk lookup = new Ask.StockAsk();
		lookup.code = "999999";
		lookup.isBuy = true;
		lookup.price = "";
		Response.StockResponse unknown = (Response.StockResponse) account.getResponse(lookup);
		assertEquals("证券代码[999999]不存在", unknown.getErrMsg());
		// This count is compared at the end to show that none of the refused orders added a row.
		int before = fx.trade.data.table("orders").rows.size();
		// 600519 at 1779.42: 100 shares need 177942, 95000 available
		assertEquals("可用资金不足", trust(account, "A100000001", AccountType.SHAG, "600519", true, "1779.42", "100").getErrMsg());
		// 1600 is more than the 1500 sellable: in the sell test, after 500 dealt and 500 left
		// open, 201 shows 500.
		assertEquals("可卖数量不足", trust(account, "A100000001", AccountType.SHAG, "600000", false, "10.80", "1600").getErrMsg());
		assertEquals("股东代码[0100000001]不能交易浦发银行",
				trust(account, "0100000001", AccountType.SZAG, "600000", true, "10.80", "100").getErrMsg());
		// The range is 10.50 ± 10% (9.45–11.55), so 11.60 is above the upper limit.
		assertEquals("委托价格超出涨跌停范围[9.45-11.55]",
				trust(account, "A100000001", AccountType.SHAG, "600000", true, "11.60", "100").getErrMsg());
		assertEquals("委托数量错误,买入须为100股的整数倍",
				trust(account, "A100000001", AccountType.SHAG, "600000", true, "10.80", "150").getErrMsg());
		assertEquals("未签署《风险警示股票风险揭示书》,不能买入",
				trust(account, "A100000001", AccountType.SHAG, "600289", true, "3.10", "100").getErrMsg());
		assertEquals(before, fx.trade.data.table("orders").rows.size());
	}

	@Test
	public void afterAMarketOrderTheOrderPageIsBackInLimitMode() {
		orderPage(R.id.button_buy, "600000", "浦发银行");
		((android.widget.Spinner) waitForView(R.id.spinner_trust_mode)).setSelection(1);
		fx.driver.step();
		assertTrue(order(null, "100").startsWith("您的申请已提交"));
		// the page is cleared; the next stock is quoted in limit mode, its price field open for a price
		EditText price = waitForView(R.id.editText2);
		((EditText) waitForView(R.id.editText1)).setText("600000");
		// The test requires both an enabled price field and a filled price, which is how it
		// recognises limit mode after the new lookup.
		assertTrue(fx.driver.runUntil(() -> price.isEnabled() && price.getText().length() > 0, 10000));
	}

	@Test
	public void buyingARiskWarningStockFirstAsksToSignItsRiskNotice() {
		orderPage(R.id.button_buy, "600289", "ST信通");
		// The risk dialog appears by itself after the code lookup, so the test polls for it
		// instead of reading it once.
		assertTrue(fx.driver.runUntil(() -> TradeFixture.dialog() != null
				&& "风险提示".equals(org.robolectric.Shadows.shadowOf(TradeFixture.dialog()).getTitle().toString()), 10000));
		TradeFixture.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The order below is sent only after the signature row exists; before that, the buy would
		// get the unsigned refusal seen in the refusal test.
		assertTrue(fx.driver.runUntil(() -> fx.trade.data.table("risk_signs").first("120", "10001") != null, 10000));
		fx.driver.step();
		String result = order(null, "100");
		assertEquals("600289", lastOrder().get("140"));
		assertEquals("您的申请已提交，合同号为:" + lastOrder().get("146"), result);
	}

	@Test
	public void aSellAtOrBelowTheCurrentPriceDealsAtItAndOneAboveStaysOpen() throws Exception {
		IAccount account = TradeFixture.login("10001", "123456", false).getAccount();
		Map<String, String> funds = fx.trade.data.table("funds").first("120", "10001");
		// 600000 is at 10.80: a sell at 10.70 deals at 10.80, 500 × 10.80 = 5400 paid in
		assertTrue(trust(account, "A100000001", AccountType.SHAG, "600000", false, "10.70", "500").isOk());
		assertEquals("已成", lastOrder().get("147"));
		assertEquals("100400.00", funds.get("301"));
		Map<String, String> deal = fx.trade.data.table("deals").rows.get(fx.trade.data.table("deals").rows.size() - 1);
		assertEquals("10.80", deal.get("153"));
		// a sell at 10.90 waits; its shares are no longer sellable
		assertTrue(trust(account, "A100000001", AccountType.SHAG, "600000", false, "10.90", "500").isOk());
		assertEquals("已报", lastOrder().get("147"));
		Map<String, String> position = fx.trade.data.table("positions").where("140", "600000").get(0);
		// 2000 − 500 dealt leaves 1500 held; only 500 are sellable because the dealt sell and the
		// open sell each took 500.
		assertEquals("1500", position.get("200"));
		assertEquals("500", position.get("201"));
		// the limit-up and limit-down prices come with the code lookup
		Ask.StockAsk lookup = new Ask.StockAsk();
		lookup.code = "600000";
		lookup.price = "10.80";
		Response.StockResponse stock = (Response.StockResponse) account.getResponse(lookup);
		// Floats are compared with a 0.001 tolerance because 11.55 is not exact in binary.
		assertEquals(11.55f, stock.upPrice, 0.001f);
		assertEquals(9.45f, stock.downPrice, 0.001f);
	}

	@Test
	public void sellingFromAPositionsLongPressOpensTheOrderPageAtItsCurrentPrice() {
		fx.clickMenu(trade, "查   询", "持仓查询");
		assertTrue(fx.waitForText(trade, "中国平安"));
		fx.pressRow(TradeFixture.findText(trade.getWindow().getDecorView(), "中国平安"), true);
		org.robolectric.shadows.ShadowAlertDialog menu = org.robolectric.Shadows.shadowOf(TradeFixture.dialog());
		assertEquals("卖出", menu.getItems()[1].toString());
		menu.clickOnItem(1);
		fx.driver.step();
		assertTrue(fx.waitForText(trade, "可卖数量"));
		// the position's current price, not the best bid the quote would give (48.78)
		assertTrue(fx.driver.runUntil(() -> "48.79".equals(((TextView) waitForView(R.id.editText2)).getText().toString())
				&& "601318".equals(((TextView) waitForView(R.id.editText1)).getText().toString()), 10000));
	}
}
