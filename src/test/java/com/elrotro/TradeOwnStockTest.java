/*
 * Robolectric tests of own-stock sync against the trade server that the TradeFixture rule runs.
 * Two tests log in through TradeFixture.login and send upload, version and download asks straight
 * to the account, checking order, market and per-account separation. The third drives the 同步 menu
 * of the own-stock page and checks both the server's ownstocks table and the local database.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.IAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Own-stock sync with the trade stand-in: upload, version, download, per account. */
@RunWith(RobolectricTestRunner.class)
public class TradeOwnStockTest {
	@Rule
	public final TradeFixture fx = new TradeFixture();

	/**
	 * Builds a bare stock with code and market; the market is cast to short as setMarket takes it.
	 */
	private static mode.Stock stock(String code, int market) {
		mode.Stock s = new mode.Stock();
		s.code = code;
		s.setMarket((short) market);
		return s;
	}

	@Test
	public void anUploadedListComesBackWithItsUploadTimeForThatAccountOnly() throws Exception {
		fx.start();
		IAccount account = TradeFixture.login("10001", "123456", false).getAccount();
		// No version before any upload.
		assertEquals(null, ((Response.OwnStock.VersionResponse) account.getResponse(new Ask.OwnStock.VersionAsk())).version);
		Ask.OwnStock.UpLoadAsk up = new Ask.OwnStock.UpLoadAsk();
		up.stocks = new ArrayList<>();
		up.stocks.add(stock("600000", 1));
		up.stocks.add(stock("000001", 2));
		Response.OwnStock.UpLoadResponse uploaded = (Response.OwnStock.UpLoadResponse) account.getResponse(up);
		assertTrue(uploaded.getErrMsg(), uploaded.isOk());
		// the version is the time of the upload
		assertTrue(((Response.OwnStock.VersionResponse) account.getResponse(new Ask.OwnStock.VersionAsk())).version
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		Response.OwnStock.DownLoadResponse down = (Response.OwnStock.DownLoadResponse) account.getResponse(new Ask.OwnStock.DownLoadAsk());
		assertEquals(2, down.stocks.size());
		assertEquals("600000", down.stocks.get(0).code);
		// Order and market survive the round trip: 600000 with market 1 comes back first.
		assertEquals(1, down.stocks.get(0).getMarket());
		assertEquals("000001", down.stocks.get(1).code);
		// another account has no list on the server
		IAccount other = TradeFixture.login("10002", "654321", false).getAccount();
		Response.OwnStock.DownLoadResponse none = (Response.OwnStock.DownLoadResponse) other.getResponse(new Ask.OwnStock.DownLoadAsk());
		// Lists are kept per account, so 10002 gets this error instead of 10001's stocks.
		assertEquals("服务器上没有您的自选股", none.getErrMsg());
	}

	@Test
	public void withHkSyncOnAnHkStockGoesUpAndComesBack() throws Exception {
		fx.start();
		IAccount account = TradeFixture.login("10001", "123456", false).getAccount();
		// Static flag; the finally block sets it back to false for later tests.
		com.elrotro.oper.Tool.IsOwnStockSyncSuportHK = true;
		try {
			Ask.OwnStock.UpLoadAsk up = new Ask.OwnStock.UpLoadAsk();
			up.stocks = new ArrayList<>();
			up.stocks.add(stock("00700", 8));
			assertTrue(((Response.OwnStock.UpLoadResponse) account.getResponse(up)).isOk());
			Response.OwnStock.DownLoadResponse down = (Response.OwnStock.DownLoadResponse) account.getResponse(new Ask.OwnStock.DownLoadAsk());
			assertEquals("00700", down.stocks.get(0).code);
			assertEquals(8, down.stocks.get(0).getMarket());
		} finally {
			com.elrotro.oper.Tool.IsOwnStockSyncSuportHK = false;
		}
	}

	@Test
	public void theOwnStockPagesSyncButtonUploadsTheListAndADownloadRestoresIt() throws Exception {
		com.elrotro.page.CmsMenuPage frame = fx.start();
		android.app.Activity trade = fx.openTrade(frame);
		fx.loginUi(trade, "10001", "123456", false);
		assertTrue(fx.waitForText(trade, "平安银行"));
		android.widget.GridView toolbar = frame.findViewById(R.id.toolbar);
		// Toolbar item 0 opens the own-stock page, as the next wait confirms.
		toolbar.getOnItemClickListener().onItemClick(toolbar, null, 0, 0);
		assertTrue(fx.driver.runUntil(() -> frame.getCurrentActivity() instanceof com.elrotro.page.quote.CmsIStockPage, 10000));
		// 同步 → 上传自选股: nothing uploaded yet, so the list goes up at once
		sync(frame, 0, "自选股上传成功!");
		// Nothing was uploaded before, so the list the page starts with is now the server's: it
		// holds 399001 and 1A0001.
		String uploaded = fx.trade.data.table("ownstocks").first("120", "10001").get("stocks");
		assertTrue(uploaded, uploaded.contains("399001") && uploaded.contains("1A0001"));
		// a stock removed here comes back with 同步 → 下载自选股 (confirming the upload time shown)
		com.elrotro.base.CmsDataBase db = com.elrotro.ElroTroApp.getInstance().dataBase;
		// Removed only from the local database; the server keeps it.
		db.delIstockOne(stock("399001", 2));
		assertFalse(db.ifOneStockInIstock("399001", (short) 2));
		sync(frame, 1, "你确定要下载账号[10001] ");
		// Confirms the download after the upload time was shown.
		TradeFixture.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(fx.driver.runUntil(() -> "自选股下载成功!".equals(String.valueOf(shadowOf(TradeFixture.dialog()).getMessage())), 10000));
		// Both stocks are back in the local database.
		assertTrue(db.ifOneStockInIstock("399001", (short) 2) && db.ifOneStockInIstock("1A0001", (short) 1));
	}

	/** Taps 同步 on the own-stock page, picks upload (0) or download (1); waits for a dialog whose message starts with the text. */
	private void sync(com.elrotro.page.CmsMenuPage frame, int item, String message) {
		// Clicks the view showing 同步, steps so the menu dialog appears, picks the item, then waits
		// for the resulting dialog.
		TradeFixture.findText(frame.getWindow().getDecorView(), "同步").performClick();
		fx.driver.step();
		shadowOf(TradeFixture.dialog()).clickOnItem(item);
		assertTrue(fx.driver.runUntil(() -> TradeFixture.dialog() != null
				&& String.valueOf(shadowOf(TradeFixture.dialog()).getMessage()).startsWith(message), 10000));
	}
}
