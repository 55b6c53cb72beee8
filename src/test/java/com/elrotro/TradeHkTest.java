/*
 * Places Hong Kong connect orders and runs queries through the account of a fresh login, with no
 * screens involved, then checks the replies and the rows the fixture's trade server keeps. Each
 * test starts the fixture and logs in before any helper runs. order() and query() both send their
 * asks through that one account. fx.trade.received records the request codes that reached the
 * server.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.ShareHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hong Kong Stock Connect orders and their queries as the app's classes send them to the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeHkTest {
	@Rule
	public final TradeFixture fx = new TradeFixture();
	private IAccount account;

	@Before
	public void setUp() throws Exception {
		fx.start();
		// Every helper sends its ask through this account, so the login must happen before the
		// first order.
		account = TradeFixture.login("10001", "123456", false).getAccount();
	}

	/**
	 * Always orders for holder A100000001 as an AccountType.SHGGT account; the caller picks the
	 * code, side, odd lot, price and count, and the cast assumes the reply is a TrustResponse.
	 */
	private Response.TrustResponse order(String code, boolean buy, boolean oddLot, String price, String count) throws Exception {
		Ask.HKTrustAsk ask = new Ask.HKTrustAsk();
		ask.code = code;
		ask.isBuy = buy;
		ask.IsOddLot = oddLot;
		ask.price = price;
		ask.count = count;
		ask.account = new ShareHolder();
		ask.account.code = "A100000001";
		ask.account.type = AccountType.SHGGT;
		return (Response.TrustResponse) account.getResponse(ask);
	}

	private Response.TradeQueryResponse query(Ask.TradeQueryAsk.QueryType type) throws Exception {
		Ask.TradeQueryAsk ask = new Ask.TradeQueryAsk(type);
		ask.num = 20;
		return (Response.TradeQueryResponse) account.getResponse(ask);
	}

	@Test
	public void aDealtHkBuyShowsInTodaysDealsAndAnOpenOneInTodaysOrdersOnly() throws Exception {
		Response.TrustResponse dealt = order("00700", true, false, "389.78", "100");
		assertTrue(dealt.getErrMsg(), dealt.isOk());
		Response.TrustResponse open = order("00700", true, false, "380.00", "100");
		assertTrue(open.getErrMsg(), open.isOk());
		Response.TradeQueryResponse orders = query(Ask.TradeQueryAsk.QueryType.HKTrust);
		// The order that dealt and the one still open are both today's orders, so there are two
		// rows.
		assertEquals(2, orders.table.getRow());
		// today's deals are asked with their own code (1464), not that of today's orders
		Response.TradeQueryResponse deals = query(Ask.TradeQueryAsk.QueryType.HKDeal);
		assertTrue(fx.trade.received.contains(1464));
		assertEquals(1, deals.table.getRow());
		// The only deal row carries the order id of the first order, the one that dealt.
		assertEquals(dealt.orderId, deals.table.getValue("委托编号", 0));
		assertEquals("腾讯控股", deals.table.getValue("证券名称", 0));
		// 100 × 389.779 HKD at 0.92 = 35859.67 RMB paid; 100 × 380.00 × 0.92 = 34960.00 frozen
		java.util.Map<String, String> funds = fx.trade.data.table("funds").first("120", "10001");
		// 100000.00 less the 35859.67 paid gives 64140.33; the value under 161 is 5000.00 plus the
		// 34960.00 frozen.
		assertEquals("64140.33", funds.get("300"));
		assertEquals("39960.00", funds.get("161"));
	}

	@Test
	public void boardLotsAndOddLotsFollowTheLotSize() throws Exception {
		// 汇丰控股 trades in lots of 400: 1000 held, 200 of them an odd lot
		assertEquals("委托数量须为每手400股的整数倍", order("00005", false, false, "71.745", "200").getErrMsg());
		// 200 is less than a lot, but an odd lot may only be sold, so this buy is refused.
		assertEquals("零股只能卖出,且须少于一手(400股)", order("00005", true, true, "71.745", "200").getErrMsg());
		assertTrue(order("00005", false, true, "71.745", "200").isOk());
		assertTrue(order("00005", false, false, "71.745", "800").isOk());
		// 1000 held, less the 200 odd lot and the 800 (two lots of 400), leaves 0.
		assertEquals("0", fx.trade.data.table("hkpositions").first("140", "00005").get("200"));
	}
}
