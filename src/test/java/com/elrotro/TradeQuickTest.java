/*
 * Drives quick trade end to end. A chart's order book or an own-stock long press opens the quick
 * order page; the test then logs in there and places an order on the fixture's trade server while
 * a quote server feeds prices. `loginAndOrder` is the part both tests share: it waits for the
 * page, slows the first shareholder fetch, logs in, checks the code, name and price carried over,
 * enters the count and returns the confirmed result. The tests then check the row the trade server
 * stored.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.page.quote.CmsIStockPage;
import com.elrotro.page.quote.CmsQuoteChartPage;
import com.elrotro.page.trade.CmsTradeQuickExActivity;
import com.elrotro.view.OwnStockListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.InitServer;
import stubs.QuoteServer;
import stubs.TradeServer;

/** Quick trade: the one-page order opened from a quote, logging in first, against the trade and quote stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TradeQuickTest {
	@Rule
	public final TradeFixture fx = new TradeFixture();
	/**
	 * Started inside each test that needs it and stopped in `tearDown`. It stays null for any test
	 * that never starts it.
	 */
	private QuoteServer quote;
	/** The first login view of the process starts a trade init on a thread of its own: a login at once would race it. */
	private final boolean warmUp = !(Boolean) ReflectionHelpers.getStaticField(
			com.elrotro.view.trade.CmsTradeLoginView.class, "accountInitStarted");

	@After
	public void tearDown() {
		if (quote != null)
			quote.stop();
	}

	/** The five-level rows of the chart's book (the list may wrap them with its header). */
	private static android.widget.ListAdapter prices(ListView book) {
		// Once the list has a header it hands out a `HeaderViewListAdapter`. Unwrapping it keeps
		// item positions counting from the first price row.
		return book.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) book.getAdapter()).getWrappedAdapter()
				: book.getAdapter();
	}

	/** On the quick page just opened: logs in, finds the code and price carried over, orders the count; the result. */
	private String loginAndOrder(String code, String name, String price, String count) throws Exception {
		assertTrue(fx.driver.runUntil(() -> fx.driver.top() instanceof CmsTradeQuickExActivity, 10000));
		Activity quick = fx.driver.top();
		// Only when `warmUp` is set does this wait until the `dic_ver` preference is non-zero.
		// Otherwise the assertion passes at once.
		assertTrue(!warmUp || fx.driver.runUntil(() -> quick.getSharedPreferences("oper_trade", 0).getInt("dic_ver", 0) != 0, 15000));
		// a slow network: the login's own shareholder fetch comes back late, so the page asks for them itself
		TradeServer.Function holders = ReflectionHelpers.getField(
				((Map<?, ?>) ReflectionHelpers.getField(fx.trade, "functions")).get(1122), "function");
		AtomicBoolean first = new AtomicBoolean(true);
		// The flag makes only the first 1122 call sleep 2 seconds. Later calls, including the one
		// the page makes itself, answer at once with the original rows.
		fx.trade.register(1122, true, c -> {
			if (first.getAndSet(false))
				Thread.sleep(2000);
			return holders.call(c);
		});
		fx.loginUi(quick, "10001", "123456", false);
		// The code field is filled asynchronously, so the test polls until it holds exactly the
		// expected code.
		assertTrue(fx.driver.runUntil(() -> TradeFixture.shown(quick, R.id.editText1) != null
				&& code.equals(((TextView) TradeFixture.shown(quick, R.id.editText1)).getText().toString()), 15000));
		assertTrue(fx.waitForText(quick, name));
		// the shareholder account shows before the user orders
		assertTrue(fx.driver.runUntil(() -> ((android.widget.Spinner) TradeFixture.shown(quick, R.id.spinner_account)).getSelectedItem() != null, 15000));
		// The price field has to equal the price the caller took from the quote view, unchanged as
		// a string.
		assertEquals(price, ((TextView) TradeFixture.shown(quick, R.id.editText2)).getText().toString());
		((EditText) TradeFixture.shown(quick, R.id.EditText01)).setText(count);
		TradeFixture.shown(quick, R.id.button_trust).performClick();
		fx.driver.step();
		// The order button opens a dialog titled `交易确认`. `confirmAndResult` accepts it and returns
		// the text of the result.
		return fx.confirmAndResult("交易确认");
	}

	@Test
	public void aPriceTappedInTheChartsBookOpensQuickTradeWhichLogsInAndBuys() throws Exception {
		quote = new QuoteServer(InitServer.loadConfig("stubs/stubs.properties"), "stubs/data/quote").start();
		CmsMenuPage frame = fx.start();
		Intent intent = QuoteFixture.stockIntent("600000", (short) 1);
		intent.putExtra("type", CmsQuoteChartPage.MIN_TYPE);
		intent.putExtra("stocklist", new ArrayList<mode.StockSerializable>());
		CmsWndFactory.createPage(frame, intent, CmsSinglePage.Cms_Page_QuoteChart);
		fx.driver.idleFor(500);
		Activity chart = frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_QuoteChart.name());
		ListView book = chart.findViewById(R.id.minquoteExchangelist);
		// The book has 10 rows, five asks over five bids. The test waits until row 4 has a real
		// `mid` value instead of the `-` placeholder.
		assertTrue(fx.driver.runUntil(() -> prices(book) != null && prices(book).getCount() == 10
				&& !"-".equals(((Map<?, ?>) prices(book).getItem(4)).get("mid")), 15000));
		// the best ask (the fifth row, 卖1) opens a buy at its price
		@SuppressWarnings("unchecked")
		String ask = ((Map<String, String>) prices(book).getItem(4)).get("mid");
		// Clicks position 4 with id 4. The view passed in is a throwaway `TextView`.
		book.performItemClick(new TextView(chart), 4, 4);
		String result = loginAndOrder("600000", "浦发银行", ask, "100");
		List<Map<String, String>> orders = fx.trade.data.table("orders").rows;
		Map<String, String> placed = orders.get(orders.size() - 1);
		// The result message has to carry the value stored under `146` in the last order row. Then
		// `140`, `130` and `145` are checked against the code, `0` and the ask price.
		assertEquals("您的申请已提交，合同号为:" + placed.get("146"), result);
		assertEquals("600000", placed.get("140"));
		assertEquals("0", placed.get("130"));
		assertEquals(ask, placed.get("145"));
		// the trade server's price is the chart's: the buy at its ask deals at its last price
		List<Map<String, String>> deals = fx.trade.data.table("deals").rows;
		// Formatting the quote server's price with `%.2f` turns, for example, 10.5 into `10.50`,
		// the text the deal row stores under `153`.
		assertEquals(String.format("%.2f", quote.price("600000", 1)), deals.get(deals.size() - 1).get("153"));
	}

	@Test
	public void buyingAnHkOwnStockFromItsLongPressOpensTheHkQuickTrade() throws Exception {
		quote = new QuoteServer(InitServer.loadConfig("stubs/stubs.properties"), "stubs/data/quote").start();
		CmsMenuPage frame = fx.start();
		ElroTroApp.getInstance().dataBase.addIstockOne(QuoteFixture.stock("00700", 24));
		CmsIStockPage page = (CmsIStockPage) frame.getCurrentActivity();
		page.initIStock(); // as the page's resume does
		page.askData(0);
		OwnStockListView list = page.findViewById(R.id.IStockListview);
		// The list has to reach 3 rows with a positive bid in row 2 before any price is read.
		assertTrue(fx.driver.runUntil(() -> list.rowsNumber() == 3 && list.getStockFromData(2).price.nBid > 0, 15000));
		// The test does not rely on where the new stock lands. It uses row 2 when that row holds
		// `00700` and row 0 otherwise.
		int row = "00700".equals(list.getStockFromData(2).stock.code) ? 2 : 0;
		// The bid becomes text with 3 decimals, which has to match the price field on the HK quick
		// page.
		String bid = com.elrotro.base.UtilTools.ConvertToStr(list.getStockFromData(row).price.nBid, 3);
		list.longPress(null, row);
		// Item 1 of the long-press dialog is the buy entry.
		Shadows.shadowOf(TradeFixture.dialog()).clickOnItem(1); // 买入
		fx.driver.step();
		String result = loginAndOrder("00700", "腾讯控股", bid, "100");
		// the HK order page (lots of 100, the rate) took the order as an HK Connect order
		List<Map<String, String>> orders = fx.trade.data.table("hkorders").rows;
		assertEquals("您的申请已提交，合同号为:" + orders.get(orders.size() - 1).get("146"), result);
	}
}
