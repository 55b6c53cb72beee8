/*
 * Sends the app's credit asks directly through the logged-in IAccount, with no page involved, and
 * checks the responses and the stub server's tables. setUp starts the fixture and logs in before
 * each test. Every helper then sends its ask through account.getResponse and casts the response to
 * the type that ask returns. order() always names the Shanghai shareholder SH. query() asserts
 * success, so callers only check contents, and column() turns a response table into a list for
 * exact comparison. The figures rest on the server's starting data: 300000.00 of cash, 1000 shares
 * of 600036 at 36.61, a 200000.00 credit line and a 30000.00 financing contract on 600036.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Ask.TradeQueryAsk.QueryType;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.ShareHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Credit (margin) trading as the app's credit asks and the credit pack factory speak it with the
 * trade server stand-in's credit side (account 20001, linked to the normal account 10001).
 */
@RunWith(RobolectricTestRunner.class)
public class CreditTradeTest {
	@Rule
	public final TradeFixture fx = new TradeFixture();
	private IAccount account;

	@Before
	public void setUp() throws Exception {
		fx.start();
		Response.LoginResponse r = TradeFixture.login("20001", "111111", true);
		assertTrue(r.getErrMsg(), r.isOk());
		// The login must succeed; the account it returns carries every later ask.
		account = r.getAccount();
	}

	/**
	 * Builds a shareholder with only its code and type set.
	 */
	static ShareHolder holder(String code, AccountType type) {
		ShareHolder h = new ShareHolder();
		h.code = code;
		h.type = type;
		return h;
	}

	static final ShareHolder SH = holder("E600000001", AccountType.SHAG);

	/**
	 * Count and price go to the server as text with no checks here; a refused order comes back as
	 * a response with isOk false and the server's message.
	 */
	private Response.TrustResponse order(char type, String code, int count, String price) throws Exception {
		Ask.TrustAskEx ask = new Ask.TrustAskEx();
		ask.trustType = type;
		ask.code = code;
		ask.count = Integer.toString(count);
		ask.price = price;
		ask.account = SH;
		return (Response.TrustResponse) account.getResponse(ask);
	}

	/**
	 * Offers an amount of money in one ask; the server takes no more than is owed, as the margin
	 * buy test shows.
	 */
	private Response.TrustResponse repay(String money) throws Exception {
		Ask.ReturnCaptialCreditTrustAsk ask = new Ask.ReturnCaptialCreditTrustAsk();
		ask.trustType = 'K';
		ask.count = money;
		ask.currency = '\0';
		return (Response.TrustResponse) account.getResponse(ask);
	}

	private Response.TradeQueryResponse query(Ask.TradeQueryAsk ask) throws Exception {
		// History asks need a date range, here from one year ago to now.
		if (ask instanceof Ask.HisTradeQueryAsk) {
			((Ask.HisTradeQueryAsk) ask).startDate = Calendar.getInstance();
			((Ask.HisTradeQueryAsk) ask).startDate.add(Calendar.YEAR, -1);
			((Ask.HisTradeQueryAsk) ask).endDate = Calendar.getInstance();
		}
		ask.num = 20;
		Response.TradeQueryResponse r = (Response.TradeQueryResponse) account.getResponse(ask);
		// The error message is the assert message, so a failed query reports the server's reason.
		assertTrue(r.getErrMsg(), r.isOk());
		return r;
	}

	/** The cells of a column (by its dictionary name) of every row. */
	private static List<String> column(Response.TradeQueryResponse r, String name) {
		List<String> out = new ArrayList<>();
		// getRow() gives the row count, and getValue by column name reads the cell of each row in
		// order.
		for (int i = 0; i < r.table.getRow(); i++)
			out.add(r.table.getValue(name, i));
		return out;
	}

	private String available() throws Exception {
		Response.FundResponse f = (Response.FundResponse) account.getResponse(new Ask.FundAsk());
		// setScale(2) with no rounding mode throws ArithmeticException if the amount has more than
		// two decimals; toPlainString keeps 300000.00 without an exponent.
		return f.fund[0].availFund.setScale(2).toPlainString();
	}

	/**
	 * Every count ask names the normal account 10001; callers set ptgd when the count concerns a
	 * normal account holder.
	 */
	private Ask.CreditSGSCountAsk countAsk(char type, String code, char direction) {
		Ask.CreditSGSCountAsk ask = new Ask.CreditSGSCountAsk();
		ask.trustType = type;
		ask.code = code;
		ask.direction = direction;
		ask.account = SH;
		ask.dfkhdm = "10001";
		return ask;
	}

	private String count(Ask.CreditSGSCountAsk ask) throws Exception {
		Response.CreditSGSCountResponse r = (Response.CreditSGSCountResponse) account.getResponse(ask);
		assertTrue(r.getErrMsg(), r.isOk());
		// The server's figure as text, for example 78790.00 owed or 300 shares movable.
		return r.count;
	}

	@Test
	public void marginBuyOpensAFinancingContractThatDirectRepaymentCloses() throws Exception {
		Ask.CreditStockAsk quote = new Ask.CreditStockAsk();
		quote.trustType = 'E';
		quote.code = "601318";
		quote.account = SH;
		Response.StockResponse q = (Response.StockResponse) account.getResponse(quote);
		assertEquals("中国平安", q.name);
		// the line left (200000 less the 30000 owed) bounds the shares: 170000 / 48.79, in lots
		assertEquals("3400", q.availCount);

		Response.TrustResponse r = order('E', "601318", 1000, "48.79");
		assertTrue(r.getErrMsg(), r.isOk());
		// financed by the broker: the cash stays, a contract of 48790 opens beside the older one
		assertEquals("300000.00", available());
		Response.TradeQueryResponse contracts = query(new Ask.HisTradeQueryAsk(QueryType.FinancingContract));
		// The older 600036 contract comes first, then the new one for 601318.
		assertEquals(List.of("600036", "601318"), column(contracts, "证券代码"));
		assertEquals(List.of("30000.00", "48790.00"), column(contracts, "剩余金额"));

		// The count for repayment is the total owed: 30000.00 plus 48790.00 is 78790.00.
		assertEquals("78790.00", count(countAsk('K', "", '\0')));
		r = repay("80000");
		assertTrue(r.getErrMsg(), r.isOk());
		// only the debt is taken from the cash; both contracts are closed
		assertEquals("221210.00", available());
		contracts = query(new Ask.HisTradeQueryAsk(QueryType.FinancingContract));
		assertEquals(List.of("0.00", "0.00"), column(contracts, "剩余金额"));
		assertEquals(List.of("30000.00", "48790.00"), column(contracts, "偿还金额"));
		// A second repayment finds nothing owed and is refused.
		assertEquals("没有需要偿还的融资负债", repay("100").getErrMsg());
	}

	@Test
	public void collateralMovesInFromTheNormalAccountAndBackOut() throws Exception {
		Ask.CreditShareholderAsk holders = new Ask.CreditShareholderAsk();
		holders.normalAccount = "10001";
		Response.CreditholderResponse h = (Response.CreditholderResponse) account.getResponse(holders);
		// The normal account has two holders; the second, at index 1, is the source of the move
		// below.
		assertEquals(2, h.holder.length);
		assertEquals("A100000001", h.holder[1].code);
		assertEquals("54321", h.holder[1].XWCode);

		Ask.CreditSGSQueryAsk in = new Ask.CreditSGSQueryAsk(QueryType.SubmittGuaranteedSecuritiesIn);
		in.account = SH.code;
		in.desCode = "10001";
		// what the normal account holds that counts as collateral, with its sellable shares
		Response.TradeQueryResponse list = query(in);
		assertEquals(List.of("000001", "600000", "601318"), column(list, "证券代码"));
		// Column index 5 of row 2, the 601318 row, holds the 300 sellable shares.
		assertEquals("300", list.table.getValue(5, 2));

		Ask.CreditSGSCountAsk count = countAsk('J', "601318", '\0');
		// ptgd names the normal account's holder, so the count is that holder's 300 shares.
		count.ptgd = h.holder[1];
		assertEquals("300", count(count));
		Ask.CreditSGSTrustAsk move = new Ask.CreditSGSTrustAsk();
		move.trustType = 'J';
		move.isBuy = true;
		move.code = "601318";
		move.count = "300";
		move.account = SH;
		move.ptgd = h.holder[1];
		move.dfkhdm = "10001";
		// With isBuy true, the shares move into the credit account.
		Response.TrustResponse r = (Response.TrustResponse) account.getResponse(move);
		assertTrue(r.getErrMsg(), r.isOk());

		Ask.CreditSGSQueryAsk out = new Ask.CreditSGSQueryAsk(QueryType.SubmittGuaranteedSecuritiesOut);
		out.account = SH.code;
		Response.TradeQueryResponse credit = query(out);
		assertEquals(List.of("600036", "601318"), column(credit, "证券代码"));
		// Column index 6 of row 1, the 601318 row, now shows the 300 moved in, and the normal
		// account's list no longer offers 601318.
		assertEquals("300", credit.table.getValue(6, 1));
		assertFalse(column(query(in), "证券代码").contains("601318"));

		// The same ask with isBuy false moves 100 back out.
		move.isBuy = false;
		move.count = "100";
		r = (Response.TrustResponse) account.getResponse(move);
		assertTrue(r.getErrMsg(), r.isOk());
		Response.TradeQueryResponse moves = query(new Ask.HisTradeQueryAsk(QueryType.NonTradingTransfer));
		// The transfer history lists two moves in and then the move out, in that order.
		assertEquals(List.of("担保品划入", "担保品划入", "担保品划出"), column(moves, "业务名称"));
		// 300 less the 100 moved out leaves 200.
		assertEquals("200", query(out).table.getValue(6, 1));
	}

	@Test
	public void ordersPastTheCreditLineOrOnIneligibleSecuritiesAreRefused() throws Exception {
		Response.TrustResponse r = order('E', "601318", 4000, "48.79");
		assertFalse(r.isOk());
		// 4000 at 48.79 needs 195160.00, more than the 170000.00 left after the 30000.00 owed.
		assertEquals("超出融资额度,剩余额度170000.00", r.getErrMsg());
		assertEquals("000002不是融资标的证券", order('E', "000002", 100, "8.35").getErrMsg());
		assertEquals("600000不是融券标的证券", order('F', "600000", 100, "10.80").getErrMsg());
		// a short sale uses the line too: what is left after it bounds the next margin buy
		assertTrue(order('F', "601318", 3000, "48.79").isOk());
		// 3000 at 48.79 uses 146370.00, leaving 23630.00 of the 170000.00; 1000 at 36.61 would
		// need 36610.00.
		assertEquals("超出融资额度,剩余额度23630.00", order('E', "600036", 1000, "36.61").getErrMsg());
		assertEquals("可用资金不足,可用300000.00", repay("400000").getErrMsg());

		// collateral: only what the broker accepts, and out only while the maintenance ratio holds
		fx.trade.data.table("positions").add(java.util.Map.of("120", "10001", "123", "A100000001", "100", "1", "140",
				"600519", "141", "贵州茅台", "200", "100", "201", "100", "202", "1500", "949", "1500", "132", "0"));
		Ask.CreditSGSTrustAsk move = new Ask.CreditSGSTrustAsk();
		move.trustType = 'J';
		move.isBuy = true;
		move.code = "600519";
		move.count = "100";
		move.account = SH;
		move.dfkhdm = "10001";
		assertEquals("600519不是可充抵保证金证券", account.getResponse(move).getErrMsg());
		move.isBuy = false;
		move.code = "600036";
		move.count = "1000";
		// With only 30000.00 owed, CreditPagesTest finds all 1000 shares of 600036 movable; after
		// this test's short sale, moving all 1000 is refused.
		IResponse refused = account.getResponse(move);
		assertEquals("超出可转出数量,转出后维持担保比例须不低于300%", refused.getErrMsg());
	}

	@Test
	public void anOpenOrderIsCancelledAndItsCashComesFree() throws Exception {
		// a buy with collateral below the current price stays open and holds its cash back
		Response.TrustResponse r = order('0', "600036", 1000, "30.00");
		assertTrue(r.getErrMsg(), r.isOk());
		// 1000 at 30.00 holds back 30000.00, so 300000.00 less that leaves 270000.00.
		assertEquals("270000.00", available());
		Response.TradeQueryResponse open = query(new Ask.TradeQueryAsk(QueryType.Cancellation));
		// The open order is the only cancellable one, listed under the number the order response
		// returned.
		assertEquals(List.of(r.orderId), column(open, "委托编号"));

		Ask.CancleAsk cancel = new Ask.CancleAsk();
		cancel.orderId = r.orderId;
		cancel.code = "600036";
		cancel.jysCode = "1";
		cancel.account = SH.code;
		assertTrue(account.getResponse(cancel).isOk());
		// Cancelling frees the 30000.00, bringing the cash back to 300000.00 and leaving no
		// cancellable order.
		assertEquals("300000.00", available());
		assertEquals(0, query(new Ask.TradeQueryAsk(QueryType.Cancellation)).table.getRow());
		// A second cancel of the same number is refused, and the message names the number.
		assertEquals("委托" + r.orderId + "已成交或已撤单,不能撤单", account.getResponse(cancel).getErrMsg());
	}

	@Test
	public void theCreditQueriesAreComputedFromTheDebtsAndTheCollateral() throws Exception {
		assertTrue(order('F', "000001", 1000, "11.37").isOk());
		Response.TradeQueryResponse balance = query(new Ask.TradeQueryAsk(QueryType.SecuritiesBalance));
		assertEquals("1000", balance.table.getValue("融券数量", 0));
		// 1000 at 11.37 is 11370.00.
		assertEquals("11370.00", balance.table.getValue("融券市值", 0));
		Response.TradeQueryResponse margin = query(new Ask.HisTradeQueryAsk(QueryType.MarginContract));
		assertEquals("1000", margin.table.getValue("剩余数量", 0));
		// buying the borrowed shares back returns them from the frozen proceeds
		assertTrue(order('G', "000001", 1000, "11.37").isOk());
		// After all 1000 are bought back, the contract stays listed with 0 left, while the balance
		// query drops its row.
		assertEquals("0", query(new Ask.HisTradeQueryAsk(QueryType.MarginContract)).table.getValue("剩余数量", 0));
		assertEquals(0, query(new Ask.TradeQueryAsk(QueryType.SecuritiesBalance)).table.getRow());

		Response.TradeQueryResponse fin = query(new Ask.TradeQueryAsk(QueryType.FinancingBalance));
		// With the short sale closed, only the 30000.00 owed counts against the 200000.00 line,
		// leaving 170000.00.
		assertEquals("170000.00", fin.table.getValue("剩余融资额度", 0));
		// 1000 shares of 600036 at 36.61.
		assertEquals("36610.00", fin.table.getValue("担保证券市值", 0));
		Response.TradeQueryResponse info = query(new Ask.TradeQueryAsk(QueryType.Info));
		assertEquals("HT20260001", info.table.getValue("合同号", 0));
		assertEquals(2, query(new Ask.TradeQueryAsk(QueryType.InterestRates)).table.getRow());
		// the IPO quota from the market value held in each market: 36610 in Shanghai
		Response.TradeQueryResponse ipo = query(new Ask.TradeQueryAsk(QueryType.IPOQuery));
		// One row per market: the first shows 0 and the Shanghai row 3000.
		assertEquals(List.of("0", "3000"), column(ipo, "新股申购额度"));
		Response.TradeQueryResponse lots = query(new Ask.HisTradeQueryAsk(QueryType.Distribution));
		assertEquals(List.of("732100"), column(lots, "证券代码"));
	}

	@Test
	public void theEligibleSecuritiesFollowTheSwitchAndTheCreditCodesReachTheServer() throws Exception {
		Ask.CreditObjectQueryAsk ask = new Ask.CreditObjectQueryAsk(QueryType.UnderlyingSecurities);
		ask.objectType = 'E';
		// objectType picks the list: E, F and J each give their own set of codes, in the server's
		// order.
		assertEquals(List.of("600036", "600000", "601318", "000001", "600519"), column(query(ask), "证券代码"));
		ask.objectType = 'F';
		assertEquals(List.of("600036", "601318", "000001"), column(query(ask), "证券代码"));
		ask.objectType = 'J';
		assertEquals(List.of("600036", "600000", "601318", "000001", "000002"), column(query(ask), "证券代码"));
		// the credit factory's own codes: objects 3216, allotments 1116 (not 526), contracts 3274
		fx.trade.received.clear();
		// Clearing first leaves only these two queries' codes, in the order sent, and the exact
		// equality shows that no other request went out.
		query(new Ask.HisTradeQueryAsk(QueryType.Distribution));
		query(new Ask.HisTradeQueryAsk(QueryType.FinancingContract));
		assertEquals(List.of(1116, 3274), fx.trade.received);
	}

	@Test
	public void sellingToRepayPaysTheFinancingAndHeldSharesReturnALoan() throws Exception {
		// sell to repay: the proceeds go to the financing debt, not to the cash
		assertTrue(order('L', "600036", 500, "36.61").isOk());
		// 500 at 36.61 brings 18305.00, and 30000.00 less that leaves 11695.00 owed.
		assertEquals(List.of("11695.00"), column(query(new Ask.HisTradeQueryAsk(QueryType.FinancingContract)), "剩余金额"));
		// The cash stays at 300000.00 because the proceeds went to the debt.
		assertEquals("300000.00", available());
		// lent shares returned from the holding: the loan closes and its frozen proceeds come free
		assertTrue(order('F', "600036", 200, "36.61").isOk());
		// Only 200 are on loan, so returning 300 is refused.
		assertEquals("超出应还融券数量", order('I', "600036", 300, "36.61").getErrMsg());
		assertTrue(order('I', "600036", 200, "36.61").isOk());
		assertEquals("0", query(new Ask.HisTradeQueryAsk(QueryType.MarginContract)).table.getValue("剩余数量", 0));
		// The short sale of 200 at 36.61 froze 7322.00; closing the loan frees it, so 300000.00
		// plus 7322.00 gives 307322.00.
		assertEquals("307322.00", available());
		// 1000 less the 500 sold and the 200 returned leaves 300.
		assertEquals("300", query(new Ask.TradeQueryAsk(QueryType.Position)).table.getValue("证券数量", 0));
	}
}
