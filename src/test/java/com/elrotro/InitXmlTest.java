/*
 * Feeds hand-written init-server XML bodies through Tool.unPackInit and checks the fields it fills
 * on an OperSHResponse. Each body is wrapped by parse into one root element, and parse also
 * requires the unpacking to report success. A broken entry therefore shows up only in the
 * response's fields and in isOk, never as a parse failure.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrotro.oper.Tool;
import com.elrotro.oper.init.OperInitAsk;
import com.elrotro.oper.init.OperSHResponse;
import com.elrotro.oper.serverlet.ServiceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** oper/Tool.unPackInit: the init server's XML, as the site test reads it. */
@RunWith(RobolectricTestRunner.class)
public class InitXmlTest {

	/**
	 * Builds a fresh response for each call, so no parsed field carries over between tests. The
	 * XML declaration and root element are added here, so each body gives only the inner tags.
	 */
	private static OperSHResponse parse(String body) {
		OperSHResponse res = new OperSHResponse(new OperInitAsk());
		assertTrue(Tool.unPackInit(res, new ByteArrayInputStream(
				("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>" + body + "</root>").getBytes(StandardCharsets.UTF_8))));
		return res;
	}

	@Test
	public void servicesAfterTheListAreParsedIntoTheirTypes() {
		OperSHResponse res = parse("<synctime>2026-12-14 10:00:00</synctime><SevList>"
				+ "<quote>甲|http://127.0.0.1:8890/v2cnservice,乙|http://127.0.0.2:8890</quote>"
				+ "<activateEx>新|http://127.0.0.1:8894/</activateEx><activate>旧|http://127.0.0.9:1/</activate>"
				+ "<CreditTrade>信|http://127.0.0.1:8892/credit</CreditTrade><AuthFalg>2</AuthFalg>"
				+ "<versctrl>android,1,AD1.2.0-AD1.3.0</versctrl><synctime>late</synctime></SevList>");
		// Each comma-separated entry in quote becomes one service config. The name comes before
		// the bar, and the host, port and path are split out of the URL after it.
		assertEquals(2, res.quote.length);
		assertEquals("甲", res.quote[0].name);
		assertEquals("127.0.0.1", res.quote[0].Ip);
		assertEquals("8890", res.quote[0].Port);
		assertEquals("/v2cnservice", res.quote[0].bPath);
		// A URL with no path leaves bPath null rather than empty. Every quote entry gets the
		// SHLongV1 type.
		assertNull(res.quote[1].bPath);
		assertEquals(ServiceType.SHLongV1, res.quote[1].Type);
		// activateEx wins over activate whatever the order
		assertEquals("8894", res.reg[0].Port);
		assertEquals(ServiceType.CMSCreditTrade, res.rzrq_trade[0].Type);
		// The AuthFalg value is kept as raw text in regFlag.
		assertEquals("2", res.regFlag);
		// In versctrl the part after the second comma is split at the dash: AD1.2.0 gives the
		// force version 1.2.0 and AD1.3.0 gives the update version 1.3.0, each without its AD
		// prefix.
		assertEquals("1.2.0", res.forceVer);
		assertEquals("1.3.0", res.upDateVer);
		// synctime counts only before the list
		assertEquals("2026-12-14 10:00:00", res.time);
		assertTrue(res.isOk());
	}

	@Test
	public void aBadEntryLosesOnlyItsOwnTag() {
		// The list tag is also accepted in lower case. NewTrade has no bar-separated name and URL,
		// so trade stays null, while newsEx next to it still fills info.
		OperSHResponse res = parse("<sevlist><NewTrade>no-port</NewTrade><newsEx>资|http://127.0.0.1:8893/</newsEx>"
				+ "<versctrl>android</versctrl></sevlist>");
		assertNull(res.trade);
		assertEquals("8893", res.info[0].Port);
		// A versctrl holding only the platform yields no force version.
		assertNull(res.forceVer);
		// without a quote list the site has failed its test
		assertTrue(!res.isOk());
	}
}
