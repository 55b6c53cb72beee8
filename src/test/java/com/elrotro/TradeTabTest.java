/*
 * Base class for tests that start on the trade tab. Before each test the fixture starts the main
 * frame and opens its trade page, which is kept in `trade` for subclasses.
 */
package com.elrotro;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that start on the main frame's trade tab (its login view, or the home once logged in), against the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class TradeTabTest {
	@Rule
	public final TradeFixture fx = new TradeFixture();
	protected Activity trade;

	@Before
	public void setUp() throws Exception {
		trade = fx.openTrade(fx.start());
	}
}
