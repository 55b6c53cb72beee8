package com.elrotro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.mode;
import com.elrotro.protocol.IQuoteBaseView;
import com.elrotro.view.quote.CmsQuoteF10View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The quote chart's info parts against the info stand-in: F10 and the own-stock page's mine marks. */
@RunWith(RobolectricTestRunner.class)
public class StockInfoTest {
	private final InfoFixture app = new InfoFixture();

	@After
	public void tearDown() {
		app.stop();
	}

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
		app.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, 1);
		app.driver.step();
		Activity detail = app.frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_F10_Detail.name());
		TextView content = detail.findViewById(R.id.minf10detailcontent);
		app.until(() -> content.getText().toString().startsWith("营业收入保持稳定"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theOwnStockPageMarksTheStocksThatHaveMineInfo() throws Exception {
		app.start();
		Object list = app.frame.getCurrentActivity().findViewById(R.id.IStockListview);
		java.lang.reflect.Field field = list.getClass().getDeclaredField("mineInfo");
		field.setAccessible(true);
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
}
