package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrotro.oper.CMSOper;
import com.elrotro.oper.nettool.NetAsk;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.pack.TradePackFactory;
import com.elrotro.system.tool.MD5Tool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** The trade session as the app's classes speak it with the trade server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeProtocolTest {
	@Rule
	public final TradeFixture fx = new TradeFixture();

	private static Response.TradeQueryResponse positions(IAccount account, int page, int num) throws Exception {
		Ask.TradeQueryAsk ask = new Ask.TradeQueryAsk(Ask.TradeQueryAsk.QueryType.Position);
		ask.startIndex = page;
		ask.num = num;
		return (Response.TradeQueryResponse) account.getResponse(ask);
	}

	@Test
	public void loginExchangesKeysLoadsTheDictionaryAndAnswersEncryptedQueries() throws Exception {
		fx.start();
		Response.LoginResponse r = TradeFixture.login("10001", "123456", false);
		assertTrue(r.getErrMsg(), r.isOk());
		IAccount account = r.getAccount();
		assertEquals("张三", account.name);
		assertEquals(11, account.m_SalesDepartID);
		assertTrue(account.mConnId > 0);
		assertEquals(Arrays.asList(12, 10, 100, 112), fx.trade.received.subList(0, 4));
		assertEquals(account.m_Session, account.serverCache.get(1248));

		// paging: page 2 of 2 rows holds the third position; columns are read by dictionary name
		Response.TradeQueryResponse page = positions(account, 1, 2);
		assertTrue(page.getErrMsg(), page.isOk());
		assertEquals(3, page.totalNum);
		assertEquals(1, page.table.getRow());
		assertEquals("601318", page.table.getValue("证券代码", 0));
		assertEquals("中国平安", page.table.getValue("证券名称", 0));
		assertNull(page.table.getValue("无此列", 0));
		assertEquals("人民币", page.table.getValuebyId(132, 0));
	}

	@Test
	public void aLoginTappedWhileTheFirstTradePageSetsUpLogsIn() throws Exception {
		com.elrotro.page.CmsMenuPage frame = fx.start();
		android.app.Activity trade;
		// a slow network: the server answers nothing until the login is tapped (its list of calls held)
		synchronized (fx.trade.received) {
			trade = fx.openTrade(frame); // the login view starts the trade setup in the background
			fx.loginUi(trade, "10001", "123456", false);
		}
		assertTrue(TradeFixture.text(trade), fx.waitForText(trade, "平安银行"));
		assertEquals(Arrays.asList(12, 10, 100), fx.trade.received.subList(0, 3)); // the login waited for the setup
	}

	@Test
	public void wrongPasswordAndWrongServiceAreRefusedWithTheServersMessage() throws Exception {
		fx.start();
		Response.LoginResponse r = TradeFixture.login("10001", "000000", false);
		assertFalse(r.isOk());
		assertEquals("交易密码错误", r.getErrMsg());
		assertNull(r.getAccount());
		// a normal account on the credit server
		r = TradeFixture.login("10001", "123456", true);
		assertFalse(r.isOk());
		assertEquals("信用账号不存在", r.getErrMsg());
	}

	@Test
	public void aSessionTheServerNoLongerKnowsAsksForANewLogin() throws Exception {
		fx.start();
		IAccount account = TradeFixture.login("10001", "123456", false).getAccount();
		// the server restarts: its keys and logins are gone
		fx.trade.dropSessions();
		fx.trade.received.clear();
		Response.TradeQueryResponse r = positions(account, 0, 12);
		assertTrue(r.isTerrError());
		assertEquals("会话已失效,请重新登录", r.getErrMsg());
		// after the reset the app runs the key exchange again and logs in
		CMSOper.getInstance().resetTrade();
		Response.LoginResponse again = TradeFixture.login("10001", "123456", false);
		assertTrue(again.getErrMsg(), again.isOk());
		assertEquals(Arrays.asList(12, 100, 112), fx.trade.received.subList(0, 3));
	}

	@Test
	public void repliesFailingTheChecksumOrFromAnotherSessionAreNotParsed() throws Exception {
		TradePackFactory factory = new TradePackFactory(RuntimeEnvironment.getApplication());
		Ask.LoginAsk ask = new Ask.LoginAsk();
		ask.account = "10001";
		ask.password = "123456";
		ask.type = com.elrotro.oper.trade.mode.AccountType.NKH;
		// the login goes out encrypted with the session key that the key exchange gives
		factory.setKey(com.elrotro.system.tool.Base64.encode("0123456789abcdef".getBytes()));
		byte[] sent = ((NetAsk) factory.toNetAsk(ask)).content;
		int session = ByteBuffer.wrap(sent, 6, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

		byte[] payload = "-5|会话已失效".getBytes("GBK");
		Response.LoginResponse other = (Response.LoginResponse) factory.getResponse(new Ask.LoginAsk(),
				frame(session + 1, payload, MD5Tool.getMD5(payload)));
		assertTrue(other.isTerrError());
		assertEquals("会话已失效", other.getErrMsg());

		byte[] wrongMd5 = MD5Tool.getMD5(payload);
		wrongMd5[0] ^= 1;
		Response.LoginResponse bad = (Response.LoginResponse) factory.getResponse(new Ask.LoginAsk(),
				frame(session, payload, wrongMd5));
		assertFalse(bad.isOk());
		assertEquals("[0001]网络连接失败", bad.getErrMsg());
	}

	private static byte[] frame(int session, byte[] payload, byte[] md5) {
		return ByteBuffer.allocate(31 + payload.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 1)
				.putInt(payload.length).putInt(session).putInt(payload.length).put((byte) 0).put(md5).put(payload).array();
	}
}
