package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/** The trade home after a normal login: positions, the funds bar, the generic query pages. */
@RunWith(RobolectricTestRunner.class)
public class TradeHomeTest {
	private final TradeFixture fx = new TradeFixture();
	private Activity trade;

	@Before
	public void setUp() throws Exception {
		trade = fx.openTrade(fx.start());
	}

	@After
	public void tearDown() {
		fx.stop();
	}

	@Test
	public void loginFromTheTradeTabShowsThePositionsAndTheFundsBar() {
		fx.loginUi(trade, "10001", "123456", false);
		assertTrue(fx.waitForText(trade, "平安银行"));
		// total assets: the balance and the market value of the positions, computed by the server
		assertTrue(fx.waitForText(trade, "总资产：140890.00"));
		Button currency = trade.getWindow().getDecorView().findViewById(R.id.fund_button);
		currency.performClick();
		ShadowAlertDialog picker = shadowOf(TradeFixture.dialog());
		assertEquals(Arrays.asList("人民币", "港币"), Arrays.asList(picker.getItems()));
		picker.clickOnItem(1);
		fx.driver.step();
		assertEquals("港币", currency.getText().toString());
		assertTrue(TradeFixture.text(trade).contains("余额：20000.00"));
	}

	private static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -days);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	@Test
	public void theHistoryQueryShowsTheDealsOfItsDateRange() {
		for (int[] deal : new int[][] { { 3, 4321 }, { 20, 8765 } }) {
			Map<String, String> row = new LinkedHashMap<>(fx.trade.data.table("deals").first("120", "10001"));
			row.put("150", daysAgo(deal[0]));
			row.put("152", Integer.toString(deal[1]));
			fx.trade.data.table("deals").add(row);
		}
		fx.loginUi(trade, "10001", "123456", false);
		assertTrue(fx.waitForText(trade, "平安银行"));
		fx.clickMenu(trade, "查   询", "历史成交");
		// the default range is the last week: the deal of 3 days ago, not the one of 20 days ago
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(524) && TradeFixture.text(trade).contains("4321"), 10000));
		assertFalse(TradeFixture.text(trade).contains("8765"));
	}
}
