/*
 * Robolectric tests of the trade home page against the trade server that the TradeFixture rule
 * runs. setUp starts the main frame and opens the trade tab before each test. Each test logs in
 * account 10001 through the UI and waits for the position 平安银行, then drives the funds bar, query
 * menus or web entries. Query data is planted before login by copying a row from the server's
 * tables and overriding some fields. Results are read from the screen text the fixture collects
 * and from the request codes the server recorded.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import org.junit.Before;
import org.junit.Rule;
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
	/**
	 * As a JUnit rule the fixture wraps each test, so its servers and driver are set up and torn
	 * down per test.
	 */
	@Rule
	public final TradeFixture fx = new TradeFixture();
	private Activity trade;
	private com.elrotro.page.CmsMenuPage frame;

	@Before
	public void setUp() throws Exception {
		frame = fx.start();
		trade = fx.openTrade(frame);
	}

	@Test
	public void loginFromTheTradeTabShowsThePositionsAndTheFundsBar() {
		fx.loginUi(trade, "10001", "123456", false);
		assertTrue(fx.waitForText(trade, "平安银行"));
		// total assets: the balance and the market value of the positions, computed by the server
		assertTrue(fx.waitForText(trade, "总资产：147607.00"));
		Button currency = trade.getWindow().getDecorView().findViewById(R.id.fund_button);
		currency.performClick();
		// The currency button opens a picker dialog listing both currencies.
		ShadowAlertDialog picker = shadowOf(TradeFixture.dialog());
		assertEquals(Arrays.asList("人民币", "港币"), Arrays.asList(picker.getItems()));
		picker.clickOnItem(1);
		fx.driver.step();
		assertEquals("港币", currency.getText().toString());
		// Choosing 港币 switches the funds bar to that account's balance.
		assertTrue(TradeFixture.text(trade).contains("余额：20000.00"));
	}

	/**
	 * A date counted back from today in yyyyMMdd form, for example 3 gives the date three days
	 * ago.
	 */
	private static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -days);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	@Test
	public void theHistoryQueriesShowTheDealsAndTheCashFlowOfTheirDateRange() {
		for (int[] deal : new int[][] { { 3, 4321 }, { 20, 8765 } }) {
			// Copying into a new map leaves the server's original row untouched; only fields 150
			// and 152 of the copy change.
			Map<String, String> row = new LinkedHashMap<>(fx.trade.data.table("deals").first("120", "10001"));
			row.put("150", daysAgo(deal[0]));
			row.put("152", Integer.toString(deal[1]));
			fx.trade.data.table("deals").add(row);
		}
		Map<String, String> transfer = new LinkedHashMap<>(fx.trade.data.table("transfers").first("120", "10001"));
		transfer.put("150", daysAgo(2));
		transfer.put("1107", "1234.50");
		transfer.put("147", "证券转银行成功");
		fx.trade.data.table("transfers").add(transfer);
		fx.loginUi(trade, "10001", "123456", false);
		assertTrue(fx.waitForText(trade, "平安银行"));
		fx.clickMenu(trade, "查   询", "历史成交");
		// the default range is the last week: the deal of 3 days ago, not the one of 20 days ago
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(524) && TradeFixture.text(trade).contains("4321"), 10000));
		// The deal 20 days back falls outside the default range, so its number never shows.
		assertFalse(TradeFixture.text(trade).contains("8765"));
		// the cash flow: the deal's 2000 × 8.00 paid, then the money sent to the bank
		fx.clickMenu(trade, "查   询", "资金流水");
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(514) && TradeFixture.text(trade).contains("证券买入"), 10000));
		String flow = TradeFixture.text(trade);
		// flow is the failure message, so a failed check prints the whole screen text.
		assertTrue(flow, flow.contains("-16000.00") && flow.contains("证券转银行") && flow.contains("-1234.50"));
	}

	@Test
	public void theIpoQuotaPerBankFundsAllotmentAndRiskTestPagesShowTheServersRows() {
		Map<String, String> lot = new LinkedHashMap<>(fx.trade.data.table("credit_lots").first("120", "10001"));
		lot.put("3361", daysAgo(2));
		lot.put("3362", "000087654321");
		fx.trade.data.table("credit_lots").add(lot);
		fx.loginUi(trade, "10001", "123456", false);
		assertTrue(fx.waitForText(trade, "平安银行"));
		// SZ: 1000 × 11.37 = 11370 held, 500 per 5000; SH: 2000 × 10.80 + 300 × 48.79 = 36237, 1000 per 10000
		fx.clickMenu(trade, "查   询", "新股申购额度");
		// The screen lists each row's fields in order: quota, holder, account, market, for 深圳A股
		// then 上海A股.
		assertTrue(fx.waitForText(trade, "1000\n0100000001\n10001\n深圳A股\n3000\nA100000001\n10001\n上海A股\n"));
		// the Hong Kong connect holder has no A-share quota
		assertEquals(1, TradeFixture.text(trade).split("上海A股", -1).length - 1);
		fx.clickMenu(trade, "多银行存管", "资金明细");
		assertTrue(fx.waitForText(trade, "建设银行\n辅账户\n人民币\n30000.00"));
		fx.clickMenu(trade, "查   询", "配号查询");
		// The row planted above with field 3362 appears on the allotment page.
		assertTrue(fx.waitForText(trade, "000087654321"));
		fx.clickMenu(trade, "风险测评", "测评结果");
		assertTrue(fx.waitForText(trade, "积极型"));
	}

	@Test
	public void eachWebEntryOfTheMenuOpensTheHybridPageWithItsUrl() {
		// the deployment's switches for the web vote, micro-loan and OTC entries (the questionnaire is on by default)
		boolean[] was = { com.elrotro.base.UtilTools.IsWebVote, com.elrotro.base.UtilTools.IsMiniLent, com.elrotro.base.UtilTools.IsOtc };
		// These switches are static and would leak into later tests, hence the saved values and
		// the finally block.
		com.elrotro.base.UtilTools.IsWebVote = com.elrotro.base.UtilTools.IsMiniLent = com.elrotro.base.UtilTools.IsOtc = true;
		try {
			fx.loginUi(trade, "10001", "123456", false);
			assertTrue(fx.waitForText(trade, "平安银行"));
			// A null first entry means the item is clicked on the top menu without a submenu; each
			// expected URL ends with the account 10001.
			String[][] entries = {
					{ "其它", "上交所网络投票", "https://wx.portal.example/BaseController/index?method=netvoting&channel=0&khh=10001" },
					{ "风险测评", "开始测评", "https://wj.broker.example/mobilewj/index.html?btype=4&stype=1&op=1&showtitle=false&r_url=&khh=10001" },
					{ null, "小额贷", "https://wx.broker.example:8212/BaseController/index?method=MicroLoan&channel=0&khh=10001" },
					{ null, "OTC", "https://wx.broker.example:8888/BaseController/index?method=OTC&channel=0&khh=10001" } };
			for (String[] e : entries) {
				if (e[0] == null)
					fx.clickMenu(trade, e[1]);
				else
					fx.clickMenu(trade, e[0], e[1]);
				assertTrue(e[1], fx.driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.webview.CmsHybirdPage, 10000));
				// Waits until the web view found in the hybrid page has loaded exactly the entry's
				// URL.
				assertTrue(e[1], fx.driver.runUntil(() -> e[2].equals(shadowOf(TradeFixture.find(
						frame.getCurrentActivity().getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl()), 10000));
				// a page followed inside the hybrid page stays when the app is paused and resumed
				android.webkit.WebView web = TradeFixture.find(frame.getCurrentActivity().getWindow().getDecorView(), android.webkit.WebView.class);
				web.loadUrl(e[2] + "#next");
				new android.app.Instrumentation().callActivityOnPause(frame.getCurrentActivity());
				new android.app.Instrumentation().callActivityOnResume(frame.getCurrentActivity());
				fx.driver.idleFor(500);
				// Pause and resume must not reload the entry URL over the page followed since.
				assertEquals(e[2] + "#next", shadowOf(web).getLastLoadedUrl());
				// Back must return to the trade page before the next entry is tried.
				frame.back();
				assertTrue(fx.driver.runUntil(() -> frame.getCurrentActivity() == trade, 10000));
			}
		} finally {
			com.elrotro.base.UtilTools.IsWebVote = was[0];
			com.elrotro.base.UtilTools.IsMiniLent = was[1];
			com.elrotro.base.UtilTools.IsOtc = was[2];
		}
	}
}
