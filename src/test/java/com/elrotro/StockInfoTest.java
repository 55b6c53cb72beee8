/*
 * Drives the quote pages' info features under Robolectric. Each test starts the app through the
 * shared InfoFixture, acts on views, and then polls with app.until until data that loads
 * asynchronously reaches the screen. The F10 test builds its view directly with a callback that
 * does nothing. The own-stock test reads a private map by reflection. The minute-chart test first
 * starts a QuoteServer from the stubs config and data folder, then opens the chart page. tearDown
 * stops the fixture, and any quote server, after every test.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.quote.CmsQuoteChartPage;
import com.elrotro.protocol.IQuoteBaseView;
import com.elrotro.view.quote.CmsQuoteF10View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubs.InitServer;
import stubs.QuoteServer;

/** The quote chart's info parts against the info stand-in: F10 and the own-stock page's mine marks. */
@RunWith(RobolectricTestRunner.class)
public class StockInfoTest {
	private final InfoFixture app = new InfoFixture();
	private QuoteServer quotes;

	@After
	public void tearDown() {
		app.stop();
		// Only the minute-chart test sets quotes, so in the other tests it is still null here.
		if (quotes != null)
			quotes.stop();
	}

	/**
	 * Every callback method is empty, so the F10 view can load and report state without a chart
	 * page around it.
	 */
	private static final IQuoteBaseView QUIET = new IQuoteBaseView() {
		public void changeState(IResponse obj) {}
		public void netError() {}
		public void setNavBar(CmsNavStates navState) {}
		public void navBarBack() {}
		public void startNavProgress() {}
		public void endNavProgress() {}
	};

	@Test
	public void theF10ViewListsTheStocksItemsAndOneOpensItsArticle() throws Exception {
		app.start();
		Activity quotePage = app.frame.getCurrentActivity();
		CmsQuoteF10View f10 = new CmsQuoteF10View(quotePage, QUIET);
		mode.StockInfo stock = new mode.StockInfo();
		stock.code = "600000";
		stock.name = "浦发银行";
		f10.setStockInfo(stock, 0);
		f10.loadData();
		ListView list = f10.getView().findViewById(R.id.minf10list);
		// The adapter stays null until loaded data is bound, so it is null-checked before the row
		// count; the wait ends at exactly three rows.
		app.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Clicks position 1, the second row, without passing a row view; step then runs the queued
		// work so the detail page can open.
		list.performItemClick(null, 1, 1);
		app.driver.step();
		// The detail page is fetched from the frame's local activity manager under the page enum's
		// name, so it must already be registered under that id.
		Activity detail = app.frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_F10_Detail.name());
		TextView content = detail.findViewById(R.id.minf10detailcontent);
		app.until(() -> content.getText().toString().startsWith("营业收入保持稳定"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theOwnStockPageMarksTheStocksThatHaveMineInfo() throws Exception {
		app.start();
		Object list = app.frame.getCurrentActivity().findViewById(R.id.IStockListview);
		// mineInfo is private, so it is reached by reflection; setAccessible must run before any
		// get.
		java.lang.reflect.Field field = list.getClass().getDeclaredField("mineInfo");
		field.setAccessible(true);
		// The map fills asynchronously; an access failure counts as not filled yet and polling
		// continues.
		app.until(() -> {
			try {
				return !((HashMap<String, Integer>) field.get(list)).isEmpty();
			} catch (IllegalAccessException e) {
				return false;
			}
		});
		// the default own stocks are the indexes 399001 and 1A0001; only the first has mine info
		assertEquals("{399001=1}", field.get(list).toString());
	}

	/**
	 * Looks up the latest popup on every call, so a call made after a click sees the popup that
	 * click opened rather than an earlier one.
	 */
	private static TextView popupText(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void theMinuteChartsStockInfoAndMinePopupsOpenTheirArticles() throws Exception {
		quotes = new QuoteServer(InitServer.loadConfig("stubs/stubs.properties"), "stubs/data/quote").start();
		app.start();
		Intent intent = QuoteFixture.stockIntent("600000", (short) 1).putExtra("type", CmsQuoteChartPage.MIN_TYPE);
		Activity chart = app.open(CmsSinglePage.Cms_Page_QuoteChart, intent);
		app.driver.idleFor(500); // the chart loads its data once its pages are built, 450 ms after the first resume
		// the stock's info list (StockInfoAsk); a row opens its article (StockInfoDetailAsk) in the popup
		chart.findViewById(R.id.minImageInfo).performClick();
		ListView infos = chart.findViewById(R.id.listSingleStock);
		app.until(() -> infos.getAdapter().getCount() == 2);
		// The row view for position 1, the second article, is built from the adapter and passed to
		// the click as a real tap would pass it.
		infos.performItemClick(infos.getAdapter().getView(1, null, infos), 1, 1);
		TextView article = popupText(R.id.singTxtContent);
		app.until(() -> article.getText().toString().equals("多家机构调研关注资产质量。"));
		assertEquals("浦发银行：机构调研纪要", popupText(R.id.singinfoTitle).getText().toString());

		// the mine button shows once the stock has mine info (MineAsk 2); its popup lists them (MineAsk 3)
		android.view.View mineButton = chart.findViewById(R.id.imgMine);
		app.until(() -> mineButton.getVisibility() == android.view.View.VISIBLE);
		mineButton.performClick();
		// The mine list is read from the newest popup, which the button click has just opened.
		ListView mines = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listMine);
		app.until(() -> mines.getAdapter().getCount() == 2);
		mines.performItemClick(mines.getAdapter().getView(0, null, mines), 0, 0);
		// The article opens inside the same popup, so its content and title views are found from
		// the mine list's root view instead of through popupText.
		TextView mine = mines.getRootView().findViewById(R.id.singTxtContent);
		app.until(() -> mine.getText().toString().equals("今日大宗交易成交一笔，成交价较收盘价平价。"));
		assertEquals("1.大宗交易成交", ((TextView) mines.getRootView().findViewById(R.id.singinfoTitle)).getText().toString());
	}
}
