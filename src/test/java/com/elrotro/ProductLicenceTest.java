/*
 * Walks one trade account through the TTL licence query, contract signing and a second query,
 * using a TradeFixture rule, then queries the DKB licence. Login returns the account, whose
 * getResponse sends each ask. The TTLMode and DkbMode objects are set on the account before their
 * licence asks, and the results are checked on those mode objects.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.TTLMode;
import com.elrotro.oper.trade.mode.TradeAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TTL and DKB licences: unsigned until the product's contract is signed, which opens the product. */
@RunWith(RobolectricTestRunner.class)
public class ProductLicenceTest {
	@Rule
	public final TradeFixture fx = new TradeFixture();

	@Test
	public void signingTheTtlContractOpensTheLicence() throws Exception {
		fx.start();
		TradeAccount account = (TradeAccount) TradeFixture.login("10001", "123456", false).getAccount();
		account.ttlMode = new TTLMode();
		assertTrue(account.getResponse(new Ask.TTL.LicAsk()).isOk());
		assertTrue(account.ttlMode.isLicAvailable);
		assertFalse(account.ttlMode.isOpened());
		assertEquals("《天天利资产管理合同》", account.ttlMode.compactName);
		Ask.WSignAsk sign = new Ask.WSignAsk();
		// The sign ask carries type 0 and TTLMode's static code. The same ask object is reused for
		// the second signing, which is refused.
		sign.type = 0;
		sign.code = TTLMode.code;
		assertTrue(((Response.WSignResponse) account.getResponse(sign)).returnInfo.contains("签署成功"));
		// Signing does not touch the mode that is checked; the licence is queried again before
		// isOpened is expected to be true.
		assertTrue(account.getResponse(new Ask.TTL.LicAsk()).isOk());
		assertTrue(account.ttlMode.isOpened());
		// a second signing is refused; the DKB licence stays unsigned
		assertFalse(account.getResponse(sign).isOk());
		account.dkbMode = new com.elrotro.oper.trade.mode.DkbMode();
		assertTrue(account.getResponse(new Ask.Dkb.LicAsk()).isOk());
		assertTrue(account.dkbMode.isLicAvailable);
		assertFalse(account.dkbMode.isOpened());
	}
}
