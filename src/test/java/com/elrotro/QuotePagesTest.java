package com.elrotro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** One test per job of the quote pages, from the main frame against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuotePagesTest {
	private final QuoteFixture app = new QuoteFixture();

	@Before
	public void setUp() throws Exception {
		app.start();
	}

	@After
	public void tearDown() {
		app.stop();
	}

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
		assertTrue(app.until(() -> list.rowsNumber() == 2 && list.getStockFromData(0).price.nCur > 0));
		assertEquals(app.quoteServer.price("399001", 2), list.getStockFromData(0).price.nCur, 0.001);
		assertEquals("深证成指", list.getStockFromData(0).stock.name);

		// a tap on the 现价 header sorts the rows by price, highest first
		list.getHeaderView(1).performClick();
		assertEquals(List.of("399001", "1A0001"), codes(list));
		list.getHeaderView(1).performClick();
		assertEquals(List.of("1A0001", "399001"), codes(list));

		// the list asks again every quote_refresh_time_key seconds
		PreferenceManager.getDefaultSharedPreferences(page).edit()
				.putInt(page.getString(R.string.quote_refresh_time_key), 2).commit();
		app.quoteServer.setClock(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		float morning = (float) app.quoteServer.price("1A0001", 1);
		assertTrue(app.until(() -> list.getStockFromData(0).price.nCur == morning));
	}

	@Test
	public void longPressMenuRemovesAnOwnStock() {
		CmsIStockPage page = (CmsIStockPage) app.frame.getCurrentActivity();
		OwnStockListView list = page.findViewById(R.id.IStockListview);
		assertTrue(app.until(() -> list.rowsNumber() == 2));
		list.longPress(null, 0);
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("删除自选", menu.getItems()[0]);
		menu.clickOnItem(0);
		assertTrue(app.until(() -> list.rowsNumber() == 1));
		assertFalse(ElroTroApp.getInstance().dataBase.ifOneStockInIstock("399001", (short) 2));
	}

	@Test
	public void editPageDeletesAndSavesOnPause() {
		CmsIStockEditPage edit = app.open(CmsSinglePage.Cms_Page_IStock_Edit, new Intent());
		DragListView list = edit.findViewById(R.id.dzh_del_win_show_all);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		View delete = row.findViewById(R.id.stock_delete_item_delete);
		delete.performClick(); // arms the row
		delete.performClick(); // deletes it
		assertEquals(1, list.getAdapter().getCount());
		app.driver.step();
		edit.finish();
		app.frame.getLocalActivityManager().dispatchPause(false);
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
		CmsSearchAdapter adapter = (CmsSearchAdapter) results.getAdapter();
		assertEquals(3, adapter.getCount()); // 600000, 600036, 600519
		View row = adapter.getView(0, null, results);
		assertEquals("600000", ((TextView) row.findViewById(R.id.list_stocksearch_item_text2)).getText());
		assertEquals("浦发银行", ((TextView) row.findViewById(R.id.list_stocksearch_item_text1)).getText());
		row.findViewById(R.id.list_stocksearch_item_btn1).performClick();
		assertTrue(ElroTroApp.getInstance().dataBase.ifOneStockInIstock("600000", (short) 1));

		edit.setText("zsyh");
		assertEquals("600036", adapter.getItems().get(0).code);
		adapter.getView(0, null, results).findViewById(R.id.list_stocksearch_item_clicker).performClick();
		app.driver.step();
		assertTrue(app.frame.getCurrentActivity() instanceof CmsQuoteChartPage);
	}
}
