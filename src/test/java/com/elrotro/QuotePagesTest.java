/*
 * Drives each quote page of the app from the main frame against the QuoteServer's data, and checks
 * what a user sees: prices, sorting, refresh, own-stock editing, search, the minute and K-line
 * charts, the tick list, rankings, indexes, the frame's ticker and the dictionary update. Each
 * test gets a fresh QuoteFixture through the JUnit rule. It opens its page with app.open or reads
 * the frame's current activity, then polls with app.until for the asynchronous replies before
 * asserting. Expected prices come from quoteServer.price, so they follow the data set. Private
 * helpers find views by predicate or tag and send touches, drags and taps on the main looper's
 * clock.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotro.base.CmsGgtManager;
import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsStockSearchPage;
import com.elrotro.page.quote.CmsDealDetailPage;
import com.elrotro.page.quote.CmsIStockEditPage;
import com.elrotro.page.quote.CmsIStockPage;
import com.elrotro.page.quote.CmsIndexPage;
import com.elrotro.page.quote.CmsQuoteChartPage;
import com.elrotro.page.quote.CmsRankPage;
import com.elrotro.view.CmsIStockListView;
import com.elrotro.view.CmsIndexListView;
import com.elrotro.view.CmsMainMenu;
import com.elrotro.view.CmsSearchAdapter;
import com.elrotro.view.DragListView;
import com.elrotro.view.OwnStockListView;
import com.elrotro.view.custom.KChartView;
import com.elrotro.view.editText.CmsEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** One test per job of the quote pages, from the main frame against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuotePagesTest {
	@Rule
	public final QuoteFixture app = new QuoteFixture();

	/**
	 * Reads the code of every row in display order, from 0 up to rowsNumber, so a test can compare
	 * a whole ordering at once.
	 */
	private static List<String> codes(CmsIStockListView list) {
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < list.rowsNumber(); i++)
			codes.add(list.getStockFromData(i).stock.code);
		return codes;
	}

	@Test
	public void ownStockListShowsPricesSortsAndRefreshes() {
		// the frame opens on the own stocks: the two default indexes, priced by the server
		CmsIStockPage page = (CmsIStockPage) app.frame.getCurrentActivity();
		OwnStockListView list = page.findViewById(R.id.IStockListview);
		// Waiting also for a nonzero price in row 0 makes sure the price reply has arrived, not
		// only the row list.
		assertTrue(app.until(() -> list.rowsNumber() == 2 && list.getStockFromData(0).price.nCur > 0));
		assertEquals(app.quoteServer.price("399001", 2), list.getStockFromData(0).price.nCur, 0.001);
		assertEquals("深证成指", list.getStockFromData(0).stock.name);

		// a tap on the 现价 header sorts the rows by price, highest first
		list.getHeaderView(1).performClick();
		assertEquals(List.of("399001", "1A0001"), codes(list));
		// A second tap on the same header reverses the order, so the lower-priced 1A0001 moves to
		// the top.
		list.getHeaderView(1).performClick();
		assertEquals(List.of("1A0001", "399001"), codes(list));

		// the list asks again every quote_refresh_time_key seconds
		PreferenceManager.getDefaultSharedPreferences(page).edit()
				.putInt(page.getString(R.string.quote_refresh_time_key), 2).commit();
		// The server clock is moved before the looper is advanced. A refresh that fires during the
		// 16 idle seconds (several 2-second periods) therefore fetches the price at that clock.
		app.quoteServer.setClock(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		// Row 0 is 1A0001 after the two header taps, so its price at the new clock is what the
		// refresh must bring.
		float morning = (float) app.quoteServer.price("1A0001", 1);
		assertTrue(app.until(() -> list.getStockFromData(0).price.nCur == morning));
	}

	@Test
	public void longPressMenuRemovesAnOwnStock() {
		CmsIStockPage page = (CmsIStockPage) app.frame.getCurrentActivity();
		OwnStockListView list = page.findViewById(R.id.IStockListview);
		assertTrue(app.until(() -> list.rowsNumber() == 2));
		// longPress is called directly with a null view and row 0, which is 399001 in the unsorted
		// order. The menu it raises is read as the latest AlertDialog.
		list.longPress(null, 0);
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("删除自选", menu.getItems()[0]);
		menu.clickOnItem(0);
		assertTrue(app.until(() -> list.rowsNumber() == 1));
		assertFalse(ElroTroApp.getInstance().dataBase.ifOneStockInIstock("399001", (short) 2));
	}

	@Test
	public void editPageReordersDeletesAndSavesOnPause() {
		CmsIStockEditPage edit = app.open(CmsSinglePage.Cms_Page_IStock_Edit, new Intent());
		DragListView list = edit.findViewById(R.id.dzh_del_win_show_all);
		// The drag works on the on-screen positions of the rows, so both rows must be laid out as
		// children first.
		assertTrue(app.until(() -> list.getChildCount() == 2));
		// the second row dragged by its handle above the first
		View second = list.getChildAt(1), handle = second.findViewById(R.id.move_item);
		// The touch goes down at the centre of the second row's move_item handle and moves up to
		// y=5, which lies inside the first row.
		float x = handle.getLeft() + handle.getWidth() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, second.getTop() + second.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_MOVE, x, 5);
		touch(list, MotionEvent.ACTION_UP, x, 5);
		// Adapter items are String arrays whose element 0 is the stock code.
		assertEquals("1A0001", ((String[]) list.getAdapter().getItem(0))[0]);
		// the delete icon: a first tap arms the row, a second deletes it
		View delete = list.getAdapter().getView(1, null, list).findViewById(R.id.stock_delete_item_delete);
		delete.performClick();
		delete.performClick();
		assertEquals(1, list.getAdapter().getCount());

		// leaving for the own stocks (the toolbar's 自选股) pauses the edit page, which saves
		CmsIStockPage own = app.open(CmsSinglePage.Cms_Page_IStock, new Intent());
		OwnStockListView ownList = own.findViewById(R.id.IStockListview);
		assertTrue(app.until(() -> ownList.rowsNumber() == 1 && "1A0001".equals(ownList.getStockFromData(0).stock.code)));
		ArrayList<mode.Stock> saved = ElroTroApp.getInstance().dataBase.getIStockAll();
		assertEquals(1, saved.size());
		assertEquals("1A0001", saved.get(0).code);
	}

	@Test
	public void searchFindsByCodeAndPinyinAndAddsAnOwnStock() {
		CmsStockSearchPage search = app.open(CmsSinglePage.Cms_Page_Search, new Intent());
		CmsEditText edit = search.findViewById(R.id.edit_stocksearch);
		ListView results = search.findViewById(R.id.list_stocksearch);
		edit.setText("600");
		// The count is read right after setText with no wait, so this test relies on the adapter
		// being filled at once.
		CmsSearchAdapter adapter = (CmsSearchAdapter) results.getAdapter();
		assertEquals(3, adapter.getCount()); // 600000, 600036, 600519
		View row = adapter.getView(0, null, results);
		assertEquals("600000", ((TextView) row.findViewById(R.id.list_stocksearch_item_text2)).getText());
		assertEquals("浦发银行", ((TextView) row.findViewById(R.id.list_stocksearch_item_text1)).getText());
		// btn1 adds the row's stock to the own stocks, and the check reads the database directly
		// rather than the list.
		row.findViewById(R.id.list_stocksearch_item_btn1).performClick();
		assertTrue(ElroTroApp.getInstance().dataBase.ifOneStockInIstock("600000", (short) 1));

		// The second query is letters rather than digits. Its first result must be 600036.
		edit.setText("zsyh");
		assertEquals("600036", adapter.getItems().get(0).code);
		adapter.getView(0, null, results).findViewById(R.id.list_stocksearch_item_clicker).performClick();
		// The clicker area opens the chart page, and one driver step lets the frame switch to it.
		app.driver.step();
		assertTrue(app.frame.getCurrentActivity() instanceof CmsQuoteChartPage);
	}

	/**
	 * Searches the view tree depth first in pre-order. It returns root if root matches, otherwise
	 * the first match among the children in index order, or null if none matches.
	 */
	private static View find(View root, java.util.function.Predicate<View> test) {
		if (test.test(root))
			return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) root).getChildAt(i), test);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Opens the chart on one stock with a fixed stock list of 600000 and 600036, which is the list
	 * the next-stock arrow walks. The half-second idle lets the page start its first requests. A
	 * code outside the list, such as 600519, is the case the next-stock test relies on.
	 */
	private CmsQuoteChartPage openChart(String code, int market, int type) {
		ArrayList<mode.StockSerializable> stocks = new ArrayList<>();
		for (String[] s : new String[][] { { "600000", "1" }, { "600036", "1" } }) {
			mode.StockSerializable stock = new mode.StockSerializable();
			stock.code = s[0];
			stock.market = Short.parseShort(s[1]);
			stocks.add(stock);
		}
		Intent intent = QuoteFixture.stockIntent(code, (short) market);
		intent.putExtra("type", type);
		intent.putExtra("stocklist", stocks);
		CmsQuoteChartPage chart = app.open(CmsSinglePage.Cms_Page_QuoteChart, intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return chart;
	}

	@Test
	public void minuteChartShowsPriceBookTicksAndSwitchesStock() {
		CmsQuoteChartPage chart = openChart("600000", 1, CmsQuoteChartPage.MIN_TYPE);
		String expected = String.format("%.2f", app.quoteServer.price("600000", 1));
		// The expected text is the server price to two decimals, and the label only has to contain
		// it.
		assertTrue(app.until(() -> ((TextView) chart.findViewById(R.id.mintxtzxj)).getText().toString().contains(expected)));

		// the book: 卖 rows above 买 rows; then the last 12 ticks
		ListView book = chart.findViewById(R.id.minquoteExchangelist);
		chart.findViewById(R.id.minexchangetxt).performClick();
		// With a footer in place the ListView wraps its adapter in a HeaderViewListAdapter, so the
		// tick count is read from the wrapped adapter.
		assertTrue(app.until(() -> ((HeaderViewListAdapter) book.getAdapter()).getWrappedAdapter().getCount() == 12));
		// a second tap on the ticks tab keeps the one footer
		chart.findViewById(R.id.minexchangetxt).performClick();
		app.driver.idleFor(100);
		assertEquals(1, book.getFooterViewsCount());

		// the price detail dialog
		chart.findViewById(R.id.min_price).performClick();
		View detail = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertTrue(((TextView) detail.findViewById(R.id.min_xj)).getText().toString().contains(expected));

		// the nav bar adds the stock to the own stocks, and its arrow goes to the next stock
		View decor = app.frame.getWindow().getDecorView();
		// The add button is found as the first view tagged with a mode.StockInfo, and the arrow as
		// the first view whose tag is Boolean.TRUE. Both are searched from the frame's decor view.
		find(decor, v -> v.getTag() instanceof mode.StockInfo).performClick();
		assertTrue(ElroTroApp.getInstance().dataBase.ifOneStockInIstock("600000", (short) 1));
		find(decor, v -> Boolean.TRUE.equals(v.getTag())).performClick();
		assertTrue(app.until(() -> "600036".equals(chart.getNowStock().code)));
		// the showing page gets only onNewIntent: the next stock's prices still load
		app.driver.idleFor(500);
		String next = String.format("%.2f", app.quoteServer.price("600036", 1));
		// The label is looked up anew on every poll instead of being held from before the switch.
		assertTrue(app.until(() -> find(chart.getWindow().getDecorView(), v -> v.getId() == R.id.mintxtzxj
				&& ((TextView) v).getText().toString().contains(next)) != null));
	}

	@Test
	public void nextStockFromAStockOutsideTheListKeepsIt() {
		CmsQuoteChartPage chart = openChart("600519", 1, CmsQuoteChartPage.MIN_TYPE);
		find(app.frame.getWindow().getDecorView(), v -> Boolean.TRUE.equals(v.getTag())).performClick();
		// A condition that is never true makes runUntil simply run the app for 500 ms. The stock
		// must stay 600519, since that code is not in the list openChart passes.
		app.driver.runUntil(() -> false, 500);
		assertEquals("600519", chart.getNowStock().code);
	}

	private static void touch(View view, int action, float x, float y) {
		// Idling 20 ms before each event gives consecutive events distinct, rising uptime stamps.
		// Down time and event time are both set to the same moment t.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A drag apart from the touch before it (not the second touch of a double tap). */
	private static void drag(View view, float fromX, float toX) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout()));
		touch(view, MotionEvent.ACTION_DOWN, fromX, 10);
		// The drag moves in ten equal steps. For example, from 10 to three widths each step adds
		// (3·width − 10)/10, with y held at 10.
		for (int i = 1; i <= 10; i++)
			touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 10);
		touch(view, MotionEvent.ACTION_UP, toX, 10);
	}

	/**
	 * A tap where the chart's candles are, apart from the touch before it (not a double tap): the
	 * view lays out its panes when it is drawn.
	 */
	private static void tap(View view, float x) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout()));
		// Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
		// out.
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
		touch(view, MotionEvent.ACTION_DOWN, x, 10);
		touch(view, MotionEvent.ACTION_UP, x, 10);
	}

	@Test
	public void kLinePagesBackAndChangesPeriodFromTheNewest() {
		CmsQuoteChartPage chart = openChart("600000", 1, CmsQuoteChartPage.K_TYPE);
		assertTrue(app.until(() -> chart.findViewById(R.id.kchartquotepan) != null && "20261214".contentEquals(
				((TextView) chart.findViewById(R.id.kchartquotepan).findViewById(R.id.toprow).findViewById(R.id.right).findViewById(R.id.value)).getText())));
		KChartView kchart = chart.findViewById(R.id.cmschartView);
		View panel = chart.findViewById(R.id.kchartquotepan);
		// The panel's top row holds the date of the point shown in its right cell and the open in
		// its left cell. Before any tap they show the newest day.
		TextView date = panel.findViewById(R.id.toprow).findViewById(R.id.right).findViewById(R.id.value);
		TextView open = panel.findViewById(R.id.toprow).findViewById(R.id.left).findViewById(R.id.value);
		String dayOpen = open.getText().toString();

		// dragging to the oldest shown point asks for the next page of older days
		drag(kchart, 10, kchart.getWidth() * 3);
		tap(kchart, 1);
		int oldestOfPage0 = Integer.parseInt(date.getText().toString());
		tap(kchart, 1); // hides the crosshair
		// Running 1.5 s lets the older page arrive before the second drag. The date found after
		// that drag must be earlier than the oldest of the first page.
		app.driver.runUntil(() -> false, 1500);
		drag(kchart, 10, kchart.getWidth() * 3);
		tap(kchart, 1);
		assertTrue(Integer.parseInt(date.getText().toString()) < oldestOfPage0);

		// 月K starts again from the newest month, whose open is December's first
		chart.findViewById(R.id.cmsksetview).findViewById(R.id.textView3).performClick();
		// The wait needs both conditions: the date back at the newest point, and an open different
		// from the daily one.
		assertTrue(app.until(() -> "20261214".contentEquals(date.getText()) && !dayOpen.contentEquals(open.getText())));
	}

	@Test
	public void tickListPullsUpForMore() {
		Intent intent = QuoteFixture.stockIntent("600519", (short) 1);
		intent.putExtra("name", "贵州茅台");
		CmsDealDetailPage page = app.open(CmsSinglePage.Cms_Page_Quote_DealDetail, intent);
		// The tick list is found by its class in the window's tree. Its items are Maps, and key
		// mid holds the price text at two decimals.
		ListView list = (ListView) find(page.getWindow().getDecorView(), v -> v instanceof com.elrotro.view.custom.ScrollOverListView);
		assertTrue(app.until(() -> list.getAdapter().getCount() == 24));
		assertEquals(String.format("%.2f", app.quoteServer.price("600519", 1)),
				((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("mid"));

		// a pull past the last row asks for 24 more
		list.setSelection(23);
		app.driver.step();
		touch(list, MotionEvent.ACTION_DOWN, 100, 400);
		for (int y = 340; y >= 40; y -= 60)
			touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, 40);
		assertTrue(app.until(() -> list.getAdapter().getCount() == 48));
	}

	@Test
	public void rankingSortsByTheTappedHeader() {
		CmsRankPage rank = app.open(CmsSinglePage.Cms_Page_Rank, new Intent());
		CmsIStockListView list = rank.findViewById(R.id.RankListview);
		// 沪深A股 by 涨幅, highest first: the eight A shares of the data
		assertTrue(app.until(() -> list.rowsNumber() == 8));
		// Rows are checked in adjacent pairs: each getPriceLimit must be at least the next one's,
		// which means the default order is descending.
		for (int i = 1; i < 8; i++)
			assertTrue(list.getStockFromData(i - 1).price.getPriceLimit() >= list.getStockFromData(i).price.getPriceLimit());
		// 现价 tapped: the server sorts by price, highest first, then lowest first
		list.getHeaderView(1).performClick();
		// Here the new order comes in a fresh server reply, so each tap is followed by a wait for
		// the expected top code rather than an immediate check.
		assertTrue(app.until(() -> "600519".equals(list.getStockFromData(0).stock.code)));
		list.getHeaderView(1).performClick();
		assertTrue(app.until(() -> "000002".equals(list.getStockFromData(0).stock.code)));
	}

	@Test
	public void indexPageShowsBothTabs() {
		CmsIndexPage page = app.open(CmsSinglePage.Cms_Page_Index, new Intent());
		CmsIndexListView hs = page.findViewById(R.id.indexGrid1);
		assertTrue(app.until(() -> hs.rowsNumber() == 6));
		assertEquals(List.of("1A0001", "1A0300", "1B0300", "399001", "399006", "399005"), codes(hs));
		// 1B0300 has the day's ticks as the other indexes: its last price, not 0.00
		assertEquals(app.quoteServer.price("1B0300", 1), hs.getStockFromData(2).price.nCur, 0.001);
		page.findViewById(R.id.index_tab_btn2).performClick();
		CmsIndexListView hk = page.findViewById(R.id.indexGrid2);
		assertTrue(app.until(() -> hk.rowsNumber() == 2));
		assertEquals("恒生指数", hk.getStockFromData(0).stock.name);
	}

	@Test
	public void frameTickerShowsTheIndexesAndOpensTheChart() throws Exception {
		CmsMainMenu menu = app.frame.findViewById(R.id.Menu_catalog);
		// indexOverView is a private field of CmsMainMenu, so it is read by reflection. In
		// m_texts, entry 2 holds the third index's name at 0 and its price text at 1.
		java.lang.reflect.Field field = CmsMainMenu.class.getDeclaredField("indexOverView");
		field.setAccessible(true);
		com.elrotro.view.CmsIndexOverView ticker = (com.elrotro.view.CmsIndexOverView) field.get(menu);
		// The ticker shows String.valueOf of a float, so the server price is cast to float first
		// to get the same digits.
		String expected = String.valueOf((float) app.quoteServer.price("399006", 2));
		assertTrue(app.until(() -> expected.equals(ticker.m_texts[2][1])));
		assertEquals("创业板指", ticker.m_texts[2][0]);
		menu.showIndexOverView();
		app.driver.step();
		assertTrue(app.frame.getCurrentActivity() instanceof CmsQuoteChartPage);
		// showIndexOverView opens the chart on 1A0001, which is read back from the extra named
		// code in the page's intent.
		assertEquals("1A0001", ((CmsQuoteChartPage) app.frame.getCurrentActivity()).getIntent().getStringExtra("code"));
	}

	@Test
	public void dictionaryUpdateAfterTheSiteTestFeedsTheGgtList() {
		// the server's changes after 20261201: added, renamed, added then deleted, and 港股通 stocks
		assertTrue(app.until(() -> LocalSettings.getInstance().getDicVer() != null
				&& "20261210".equals(new String(LocalSettings.getInstance().getDicVer()))));
		assertEquals("中国平安", ElroTroApp.getInstance().dataBase.getOneStockInfo("601318", (short) 1).get(0).name);
		assertEquals("中小100", ElroTroApp.getInstance().dataBase.getOneStockInfo("399005", (short) 2).get(0).name);
		// A stock the update added and then deleted is absent, so the lookup returns zero rows.
		assertEquals(0, ElroTroApp.getInstance().dataBase.getOneStockInfo("600001", (short) 1).size());
		assertTrue(app.until(() -> CmsGgtManager.getInstance().mLists != null && CmsGgtManager.getInstance().mLists.length == 2));

		// the ranking's 港股通 market lists them through StocksPriceAsk
		CmsRankPage rank = app.open(CmsSinglePage.Cms_Page_Rank, new Intent());
		CmsIStockListView list = rank.findViewById(R.id.RankListview);
		List<View> buttons = new ArrayList<>();
		// Nav buttons are collected by tag type and clicked in tree order until one raises the
		// market dialog. Item 3 of that dialog is then chosen, and the loop stops.
		collect(app.frame.getWindow().getDecorView(), buttons);
		for (View button : buttons) {
			button.performClick();
			android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && "选择市场".contentEquals(shadowOf(dialog).getTitle())) {
				shadowOf(dialog).clickOnItem(3);
				break;
			}
		}
		assertTrue(app.until(() -> list.rowsNumber() == 2 && list.getStockFromData(1).price.nCur > 0));
		// The codes are compared as a sorted set, so neither the row order nor duplicates affect
		// the check.
		assertEquals(List.of("00005", "00700"), new ArrayList<>(new java.util.TreeSet<>(codes(list))));
	}

	/**
	 * Walks the tree depth first and appends, in tree order, every view whose tag is a
	 * CmsNavBtnStates.OnClickListener.
	 */
	private static void collect(View view, List<View> navButtons) {
		if (view.getTag() instanceof com.elrotro.base.CmsNavBtnStates.OnClickListener)
			navButtons.add(view);
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				collect(((android.view.ViewGroup) view).getChildAt(i), navButtons);
	}
}
