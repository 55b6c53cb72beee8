/*
 * Loads the server list with loadStateControllerLocal and checks the shipped list's single quote
 * site. It then saves a list with a trade site and reads it back. Finally it overwrites the saved
 * file with junk and checks that loading falls back to the shipped list.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elrotro.base.CmsAppStateController;
import com.elrotro.oper.serverlet.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** The server list setting (R.raw.server → files/server.bin) that points the app at this machine. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theShippedListPointsTheSiteTestAtThisMachine() {
		// The shipped list has exactly one quote site, on the local machine.
		CmsAppStateController state = CmsAppStateController.loadStateControllerLocal(context);
		assertEquals("127.0.0.1", state.getQuoteSite().Ip);
		assertEquals(1, state.getQuoteStateCount());
	}

	@Test
	public void aSavedListIsReadBackAndABrokenOneFallsBackToTheShippedList() throws Exception {
		CmsAppStateController state = CmsAppStateController.loadStateControllerLocal(context);
		ServiceConfig trade = new ServiceConfig();
		trade.Ip = "127.0.0.1";
		trade.Port = "8891";
		state.trade = new ServiceConfig[] { trade };
		// Saving writes files/server.bin, which the next load reads in preference to the shipped
		// list.
		state.saveStateController(context);
		assertEquals("8891", CmsAppStateController.loadStateControllerLocal(context).getTradeSite().Port);

		try (FileOutputStream out = context.openFileOutput("server.bin", Context.MODE_PRIVATE)) {
			out.write("broken".getBytes());
		}
		// Unreadable bytes make the loader fall back to the shipped list, which has no trade site,
		// so getTradeSite is null.
		CmsAppStateController fallback = CmsAppStateController.loadStateControllerLocal(context);
		assertEquals("127.0.0.1", fallback.getQuoteSite().Ip);
		assertEquals(null, fallback.getTradeSite());
	}
}
