package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.IAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Own-stock sync with the trade stand-in: upload, version, download, per account. */
@RunWith(RobolectricTestRunner.class)
public class TradeOwnStockTest {
	private final TradeFixture fx = new TradeFixture();

	@After
	public void tearDown() {
		fx.stop();
	}

	private static mode.Stock stock(String code, int market) {
		mode.Stock s = new mode.Stock();
		s.code = code;
		s.setMarket((short) market);
		return s;
	}

	@Test
	public void anUploadedListComesBackWithARaisedVersionForThatAccountOnly() throws Exception {
		fx.start();
		IAccount account = TradeFixture.login("10001", "123456", false).getAccount();
		assertEquals("0", ((Response.OwnStock.VersionResponse) account.getResponse(new Ask.OwnStock.VersionAsk())).version);
		Ask.OwnStock.UpLoadAsk up = new Ask.OwnStock.UpLoadAsk();
		up.stocks = new ArrayList<>();
		up.stocks.add(stock("600000", 1));
		up.stocks.add(stock("000001", 2));
		Response.OwnStock.UpLoadResponse uploaded = (Response.OwnStock.UpLoadResponse) account.getResponse(up);
		assertTrue(uploaded.getErrMsg(), uploaded.isOk());
		assertEquals("1", ((Response.OwnStock.VersionResponse) account.getResponse(new Ask.OwnStock.VersionAsk())).version);
		Response.OwnStock.DownLoadResponse down = (Response.OwnStock.DownLoadResponse) account.getResponse(new Ask.OwnStock.DownLoadAsk());
		assertEquals(2, down.stocks.size());
		assertEquals("600000", down.stocks.get(0).code);
		assertEquals(1, down.stocks.get(0).getMarket());
		assertEquals("000001", down.stocks.get(1).code);
		// another account has no list on the server
		IAccount other = TradeFixture.login("10002", "654321", false).getAccount();
		Response.OwnStock.DownLoadResponse none = (Response.OwnStock.DownLoadResponse) other.getResponse(new Ask.OwnStock.DownLoadAsk());
		assertEquals("服务器上没有您的自选股", none.getErrMsg());
	}
}
