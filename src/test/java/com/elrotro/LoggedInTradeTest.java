package com.elrotro;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that start on the trade home with the normal test account logged in, against the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInTradeTest {
	protected final TradeFixture fx = new TradeFixture();
	protected Activity trade;

	@Before
	public void setUp() throws Exception {
		trade = fx.loggedInHome();
	}

	@After
	public void tearDown() {
		fx.stop();
	}
}
