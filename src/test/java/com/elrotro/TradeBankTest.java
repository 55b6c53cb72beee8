/*
 * Exercises the trade menu's bank-securities and multi-bank pages on the logged-in trade activity
 * inherited from LoggedInTradeTest. Each test waits for a bank spinner to fill, then fills fields
 * and confirms. It then compares the result dialog's text and values in the trade server's data
 * tables. Those rows are live maps that the server updates, so reads after an operation see the
 * new balances. transfer, and the fixture's confirmAndResult, hold the confirm-then-result dialog
 * sequence that every operation goes through.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

/** Bank ↔ securities transfers from the trade menu against the trade server stand-in. */
public class TradeBankTest extends LoggedInTradeTest {
	/**
	 * Returns the visible view of that id, because pages opened earlier can still hold views with
	 * the same id.
	 */
	private <T extends android.view.View> T view(int id) {
		return TradeFixture.shown(trade, id);
	}

	/** Fills the bank password and amount, confirms; the result dialog's text. */
	private String transfer(String bankPassword, String amount) {
		((EditText) view(R.id.editText_bank)).setText(bankPassword);
		((EditText) view(R.id.EditText_price)).setText(amount);
		// The click only queues work; step runs it so the confirm dialog exists before it is
		// fetched.
		view(R.id.button_transfer_oper).performClick();
		fx.driver.step();
		AlertDialog confirm = TradeFixture.dialog();
		assertEquals("转账提示", Shadows.shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits up to 10 s for a newer dialog titled 委托结果; the inequality with confirm stops the
		// confirm dialog, still the latest one, from matching.
		assertTrue(fx.driver.runUntil(() -> TradeFixture.dialog() != confirm
				&& "委托结果".equals(Shadows.shadowOf(TradeFixture.dialog()).getTitle().toString()), 10000));
		String text = Shadows.shadowOf(TradeFixture.dialog()).getMessage().toString();
		// The message is read before the result dialog is dismissed.
		TradeFixture.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		fx.driver.step();
		return text;
	}

	@Test
	public void bankToSecuritiesMovesTheMoneyAndRecordsTheTransferAfterARefusedBankPassword() {
		fx.clickMenu(trade, "银证业务", "银证转账");
		assertTrue(fx.driver.runUntil(() -> view(R.id.spinner_transfer_bank) != null
				&& ((Spinner) view(R.id.spinner_transfer_bank)).getCount() == 3, 10000));
		// the first bank asks for its bank password to move money in
		assertTrue(view(R.id.tableRow_bankPassword).isShown());
		// funds and bank are the server's live row maps, so later get calls see the values after
		// each transfer.
		Map<String, String> funds = fx.trade.data.table("funds").first("120", "10001");
		Map<String, String> bank = fx.trade.data.table("banks").first("1103", "6222000000000001");
		// Bank password 000000 is refused, and funds column 300 stays at 100000.00.
		assertEquals("您的申请处理失败，原因是:\n银行密码错误", transfer("000000", "1000"));
		assertEquals("100000.00", funds.get("300"));
		// With 888888 the 1000 goes through: column 300 becomes 100000.00 + 1000 = 101000.00 and
		// the bank balance ends at 199000.00.
		String ok = transfer("888888", "1000");
		List<Map<String, String>> records = fx.trade.data.table("transfers").rows;
		// The newest transfer is the last row; its 1106 value is the serial the dialog must quote,
		// and 1107 holds the amount.
		Map<String, String> record = records.get(records.size() - 1);
		assertEquals("您的申请处理成功，银行流水号是:\n" + record.get("1106"), ok);
		assertEquals("1000.00", record.get("1107"));
		assertEquals("101000.00", funds.get("300"));
		assertEquals("96000.00", funds.get("301"));
		assertEquals("199000.00", bank.get("balance"));
	}

	@Test
	public void theTransferQueryListsTodaysTransfersOfTheChosenBank() {
		fx.clickMenu(trade, "银证业务", "银证转账");
		assertTrue(fx.driver.runUntil(() -> view(R.id.spinner_transfer_bank) != null
				&& ((Spinner) view(R.id.spinner_transfer_bank)).getCount() == 3, 10000));
		transfer("888888", "1000");
		// The serial of the transfer just made, which the query page must list.
		String serial = fx.trade.data.table("transfers").rows.get(fx.trade.data.table("transfers").rows.size() - 1).get("1106");
		fx.clickMenu(trade, "银证业务", "转账查询");
		assertTrue(fx.waitForText(trade, serial));
		// the amount shows under its head
		assertTrue(TradeFixture.text(trade), TradeFixture.text(trade).contains("转账金额") && TradeFixture.text(trade).contains(serial + "\n0001\n0\n1000.00\n"));
		// the second bank had no transfer today
		((Spinner) view(R.id.bank_spinner)).setSelection(1);
		// Selecting the second bank reloads the list, and the serial disappearing shows the query
		// is filtered by the chosen bank.
		assertTrue(fx.driver.runUntil(() -> !TradeFixture.text(trade).contains(serial), 10000));
	}

	/**
	 * A short name for the fixture's confirm-and-result sequence; the result dialog stays open
	 * afterwards.
	 */
	private String confirmAndResult(String title) {
		return fx.confirmAndResult(title);
	}

	@Test
	public void moneyMovesBetweenTheRmbBanksAndIsCollectedToTheMainBank() {
		// icbc and ccb are the two RMB bank rows, picked by their 1103 values.
		Map<String, String> icbc = fx.trade.data.table("banks").first("1103", "6222000000000001");
		Map<String, String> ccb = fx.trade.data.table("banks").first("1103", "6227000000000002");
		fx.clickMenu(trade, "多银行存管", "资金调拨");
		// the HKD bank is left out: the two RMB banks, the second preselected as the receiving one
		assertTrue(fx.driver.runUntil(() -> view(R.id.spinner2) != null && ((Spinner) view(R.id.spinner2)).getCount() == 2, 10000));
		// the amount in words keeps the 零 between the 万 and the hundreds
		((EditText) view(R.id.editText1)).setText("100500");
		// The words are derived from the text as it is typed, before any button press.
		assertEquals("壹拾万零伍佰元整", ((android.widget.TextView) view(R.id.textView1)).getText().toString());
		((EditText) view(R.id.editText1)).setText("500");
		view(R.id.button1).performClick();
		fx.driver.step();
		// 500 moves from icbc to ccb, leaving icbc at 199500.00 and ccb at 30500.00.
		assertEquals("已从工商银行转入建设银行500.00元", confirmAndResult("交易确认"));
		assertEquals("199500.00", icbc.get("balance"));
		assertEquals("30500.00", ccb.get("balance"));
		// confirmAndResult leaves the result dialog open, so it is closed here before the next
		// menu item.
		TradeFixture.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		fx.clickMenu(trade, "多银行存管", "资金归集");
		// only the RMB main bank can receive
		assertTrue(fx.driver.runUntil(() -> view(R.id.spinner1) != null && ((Spinner) view(R.id.spinner1)).getCount() == 1, 10000));
		((Spinner) view(R.id.spinner1)).setSelection(0);
		view(R.id.button1).performClick();
		fx.driver.step();
		// All 30500.00 of ccb is collected: icbc goes to 199500.00 + 30500.00 = 230000.00 and ccb
		// drops to 0.00.
		assertEquals("已归集30500.00元至工商银行", confirmAndResult("交易确认"));
		assertEquals("230000.00", icbc.get("balance"));
		assertEquals("0.00", ccb.get("balance"));
	}
}
