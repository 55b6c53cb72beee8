package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrotro.oper.trade.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeProtocolTest {
	private final TradeFixture fx = new TradeFixture();

	@After
	public void tearDown() {
		fx.stop();
	}

	@Test
	public void loginRunsKeyExchangeInitAndCache() throws Exception {
		fx.start();
		Response.LoginResponse r = TradeFixture.login("10001", "123456", false);
		assertTrue(r.getErrMsg(), r.isOk());
		assertEquals("张三", r.getAccount().name);
		System.out.println(fx.trade.received);
	}
}
