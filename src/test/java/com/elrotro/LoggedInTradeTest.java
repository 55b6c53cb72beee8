/*
 * Overrides the parent's setUp so trade starts as loggedInHome's result for every inheriting test.
 */
package com.elrotro;

import org.junit.Before;

/** Tests that start on the trade home with the normal test account logged in, against the trade stand-in. */
public abstract class LoggedInTradeTest extends TradeTabTest {
	@Override
	@Before
	public void setUp() throws Exception {
		trade = fx.loggedInHome();
	}
}
