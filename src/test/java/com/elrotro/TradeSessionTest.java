/*
 * Covers the trade page's session jobs, starting from the trade tab that `TradeTabTest` opens:
 * locking on idle time and unlocking, logging out by menu or after too many wrong unlocks,
 * switching to a credit account, changing the password, confirming the login tip, refused logins,
 * and a login after the server has lost its sessions. `login` and `unlockWith` drive the login and
 * locked views, and each test then checks the screen, the calls the server received and the rows
 * it stores.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.view.trade.CmsTradeLockedView;
import com.elrotro.view.trade.CmsTradeLoginView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

/** The session jobs of the trade page, from the main frame's trade tab against the trade server stand-in. */
public class TradeSessionTest extends TradeTabTest {
	/**
	 * Fills and submits the login view, then waits until the given text shows, which is the sign
	 * that the account's home loaded. On failure the assertion message is the page's text.
	 */
	private void login(String account, String password, boolean credit, String shows) {
		fx.loginUi(trade, account, password, credit);
		assertTrue(TradeFixture.text(trade), fx.waitForText(trade, shows));
	}

	private void unlockWith(String password) {
		// The locked view has to show before the password can be entered. `step` lets the click's
		// work run.
		CmsTradeLockedView locked = fx.waitFor(trade, CmsTradeLockedView.class);
		((EditText) locked.findViewById(R.id.editText1)).setText(password);
		locked.findViewById(R.id.button1).performClick();
		fx.driver.step();
	}

	@Test
	public void theTradeViewLocksAfterTheLockTimeAndTheTradePasswordUnlocksIt() {
		login("10001", "123456", false, "平安银行");
		// Advances the main looper's clock by 16 minutes without waiting in real time, which is
		// past the lock time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16)); // the lock time defaults to 15 minutes
		assertTrue(fx.waitForText(trade, "当前账号［10001］"));
		unlockWith("999999");
		// After a wrong password a dialog comes up. It is dismissed so the next unlock attempt can
		// go through.
		assertTrue(TradeFixture.dialog().isShowing()); // wrong password: try again or leave
		TradeFixture.dialog().dismiss();
		unlockWith("123456");
		assertTrue(fx.driver.runUntil(() -> !TradeFixture.text(trade).contains("当前账号［10001］"), 5000));
		assertTrue(fx.waitForText(trade, "平安银行")); // the home with its positions
	}

	@Test
	public void repeatedWrongUnlockPasswordsLogOutAtTheServer() {
		login("10001", "123456", false, "平安银行");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16)); // the lock time defaults to 15 minutes
		AlertDialog last = null;
		// Five wrong unlocks in a row. Only the fifth dialog is kept, since it is the one that
		// offers to leave.
		for (int i = 0; i < 5; i++) {
			unlockWith("999999");
			last = TradeFixture.dialog();
			last.dismiss();
		}
		last.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 错误次数太多: leave
		fx.waitFor(trade, CmsTradeLoginView.class);
		// Leaving must send call 116 to the server and remove every account the app holds.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(116), 5000));
		assertTrue(CmsAccountManager.getInstance().getAccounts().isEmpty());
	}

	@Test
	public void logoutFromTheMenuReachesTheServerAndTheSavedAccountIsOffered() {
		((android.widget.CheckBox) fx.waitFor(trade, CmsTradeLoginView.class).findViewById(R.id.checkBox1)).setChecked(true);
		login("10001", "123456", false, "平安银行");
		// The connection id is read while the account is still current, because after logout there
		// is no current account left to ask.
		int connId = CmsAccountManager.getInstance().getCurrAccount().mConnId;
		fx.clickMenu(trade, "退出交易");
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CmsTradeLoginView login = fx.waitFor(trade, CmsTradeLoginView.class);
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(116), 5000));
		// Once logged out, the server no longer has a login for that connection.
		assertNull(fx.trade.login(connId));
		assertTrue(fx.driver.runUntil(() -> "10001".equals(
				((EditText) login.findViewById(R.id.editText_account)).getText().toString()), 5000));
	}

	/** Clicks the nav bar's account button (in the main frame) and the account dialog's item. */
	private void chooseAccount(String current, String item) {
		// Finds the nav bar button by its label, for example `普(10001)`. If `item` is not among
		// the dialog's items, `indexOf` returns -1 and that is the position clicked.
		android.view.View button = TradeFixture.findText(fx.driver.top().getWindow().getDecorView(), current);
		button.performClick();
		fx.driver.step();
		org.robolectric.shadows.ShadowAlertDialog dialog = shadowOf(TradeFixture.dialog());
		java.util.List<CharSequence> items = java.util.Arrays.asList(dialog.getItems());
		dialog.clickOnItem(items.indexOf(item));
		fx.driver.step();
	}

	@Test
	public void theAccountButtonAddsACreditAccountAndSwitchesBack() {
		login("10001", "123456", false, "平安银行");
		chooseAccount("普(10001)", "添加新的帐号");
		login("20001", "111111", true, "招商银行");
		com.elrotro.oper.trade.mode.CreditAccount credit = (com.elrotro.oper.trade.mode.CreditAccount) CmsAccountManager
				.getInstance().getCurrAccount();
		// The credit account's list of normal accounts arrives after the login, so the test polls
		// for it.
		assertTrue(fx.driver.runUntil(() -> credit.getNormalAccounts() != null, 5000)); // AccountStateAsk type 5
		assertEquals(Arrays.asList("10001"), Arrays.asList(credit.getNormalAccounts()));
		chooseAccount("融(20001)", "普(10001)");
		assertTrue(fx.waitForText(trade, "平安银行"));
		assertEquals("10001", CmsAccountManager.getInstance().getCurrAccount().account);
		// Switching back keeps both accounts, the normal one and the credit one.
		assertEquals(2, CmsAccountManager.getInstance().getAccounts().size());
	}

	@Test
	public void changePasswordChangesItAtTheServer() {
		login("10001", "123456", false, "平安银行");
		fx.clickMenu(trade, "修改密码");
		assertTrue(fx.waitForText(trade, "确定修改"));
		// The three password fields are looked up under the parent of the confirm button's text,
		// which is how they are found among the page's views.
		android.view.View root = (android.view.View) TradeFixture.findText(trade.getWindow().getDecorView(), "确定修改").getParent();
		((EditText) root.findViewById(R.id.editText3)).setText("123456");
		((EditText) root.findViewById(R.id.editText1)).setText("888888");
		((EditText) root.findViewById(R.id.editText2)).setText("888888");
		root.findViewById(R.id.button1).performClick();
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 请确认是否修改交易密码?
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(106) && TradeFixture.dialog().isShowing(), 10000));
		assertEquals("密码修改成功", shadowOf(TradeFixture.dialog()).getMessage().toString());
		// The new password is stored at the server under `134` in the account's row.
		assertEquals("888888", fx.trade.data.table("accounts").first("120", "10001").get("134"));
	}

	@Test
	public void theLoginTipIsShownAndItsConfirmationReachesTheServer() {
		// Only `10002` has a login tip. The dialog appears once call 322 has reached the server.
		login("10002", "654321", false, "万科A");
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(322) && TradeFixture.dialog() != null
				&& TradeFixture.dialog().isShowing(), 10000));
		assertEquals("您的风险测评已过期,请确认已知晓风险后继续交易", shadowOf(TradeFixture.dialog()).getMessage().toString());
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the tip sets `tipok` to `1` on the account's row at the server.
		assertTrue(fx.driver.runUntil(() -> "1".equals(fx.trade.data.table("accounts").first("120", "10002").get("tipok")), 10000));
	}

	@Test
	public void aLoginRefusedOrWithAWrongCheckCodeStaysOnTheLoginView() {
		CmsTradeLoginView login = fx.waitFor(trade, CmsTradeLoginView.class);
		((EditText) login.findViewById(R.id.editText_account)).setText("10001");
		((EditText) login.findViewById(R.id.editText3)).setText("123456");
		((EditText) login.findViewById(R.id.editText1)).setText("99999");
		login.findViewById(R.id.button2).performClick();
		assertEquals("验证码输入有误，请重新输入", shadowOf(TradeFixture.dialog()).getMessage().toString());
		// The wrong check code is caught in the app, and call 100 never goes out.
		assertFalse(fx.trade.received.contains(100));

		fx.loginUi(trade, "10001", "000000", false);
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(100) && "交易密码错误".equals(
				String.valueOf(shadowOf(TradeFixture.dialog()).getMessage())), 10000));
		// A login the server refuses leaves no account behind.
		assertTrue(CmsAccountManager.getInstance().getAccounts().isEmpty());
	}

	@Test
	public void aLoginTheServerAnswersWithALostSessionResetsTheKeysForTheNextTry() throws Exception {
		login("10001", "123456", false, "平安银行");
		fx.clickMenu(trade, "退出交易");
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		fx.waitFor(trade, CmsTradeLoginView.class);
		fx.trade.dropSessions(); // the server restarts
		fx.trade.received.clear();
		fx.loginUi(trade, "10001", "123456", false);
		assertTrue(fx.driver.runUntil(() -> "会话已失效,请重新登录".equals(
				String.valueOf(shadowOf(TradeFixture.dialog()).getMessage())), 10000));
		// The refused try left nothing in the server's list of calls.
		assertTrue(fx.trade.received.isEmpty());
		login("10001", "123456", false, "平安银行");
		// The next login starts again with call 12 and then call 100.
		assertEquals(Arrays.asList(12, 100), fx.trade.received.subList(0, 2));
	}
}
