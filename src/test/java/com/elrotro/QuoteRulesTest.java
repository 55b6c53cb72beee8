/*
 * Checks the quote layer against fixed inputs. Reply frames built here are decoded by
 * QuotePackFactory, and K-line and ranking asks are answered through CMSOper. Dictionary replies
 * are applied to the app database, and the search page is driven with code and pinyin queries. The
 * helpers frame, gzip and string write bodies byte by byte in the big-endian order of
 * DataOutputStream, so any change to the decoder's layout must be mirrored here. The QuoteFixture
 * rule runs around each test and opens pages for it.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.quote.pack.QuotePackFactory;
import com.elrotro.page.CmsStockSearchPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** The rules the quote jobs rest on: reply framing, K-line pages, dictionary actions, rank fields, search. */
@RunWith(RobolectricTestRunner.class)
public class QuoteRulesTest {
	@Rule
	public final QuoteFixture app = new QuoteFixture();

	/** A reply frame: big-endian length, one byte, then the body. */
	private static byte[] frame(byte[] body, int declaredLength) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		// Callers pass body.length, so the declared length counts only the body and not the five
		// header bytes: a 100-byte body gives 105 bytes starting 0,0,0,100,1. The framing test
		// passes body.length + 1 to make the decoder refuse it.
		d.writeInt(declaredLength);
		d.writeByte(1);
		d.write(body);
		return out.toByteArray();
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(data);
		}
		return out.toByteArray();
	}

	private static void string(DataOutputStream d, String s, int n) throws IOException {
		// Always writes exactly n bytes. The UTF-8 bytes are zero-padded or cut at n, so an
		// overlong field loses its tail. 恒生指数 takes 12 of its 24 bytes.
		d.write(Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), n));
	}

	/** 7 head bytes, then one index with its sub-price (network market 6, local 8). */
	private static byte[] indexPayload() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		// Seven zero head bytes come first, then the record count, here 1.
		d.write(new byte[7]);
		d.writeShort(1);
		string(d, "HSI", 6);
		string(d, "恒生指数", 24);
		d.writeByte(2);
		// The network market byte is 6, and the decoder maps it to local market 8, which the test
		// asserts; the bytes on either side are left as they are.
		d.writeByte(6);
		d.writeByte(1);
		// Prices are integers scaled by 10000, so 191500000 comes back as nCur 19150.
		d.writeInt(190000000); // previous close 19000
		d.writeInt(191000000); // open
		d.writeLong(5);
		d.writeInt(192000000);
		d.writeInt(189000000);
		d.writeInt(191500000); // current 19150
		// The six price fields from previous close on take 4+4+8+4+4+4 = 28 bytes, and 60 zero
		// bytes pad them to the record's 88.
		d.write(new byte[88 - 28]);
		return out.toByteArray();
	}

	@Test
	public void replyFramingTakesGzipOrRawBodiesAndRejectsAWrongLength() throws Exception {
		QuotePackFactory factory = new QuotePackFactory();
		byte[] payload = indexPayload();
		// The same payload goes through once gzipped and once raw under the same header byte, so
		// the decoder has to tell them apart by the body and read both alike.
		for (byte[] body : new byte[][] { gzip(payload), payload }) {
			Response.StocksPriceResponse r = (Response.StocksPriceResponse) factory
					.getResponse(new Ask.StocksPriceAsk(2), frame(body, body.length));
			assertTrue(r.isOk());
			assertEquals("恒生指数", r.stocks[0].stock.name);
			assertEquals(8, r.stocks[0].stock.getMarket());
			assertEquals(19150f, r.stocks[0].price.nCur, 0.001);
		}
		byte[] body = gzip(payload);
		// A declared length one greater than the body makes isOk false instead of throwing.
		assertFalse(factory.getResponse(new Ask.StocksPriceAsk(2), frame(body, body.length + 1)).isOk());
	}

	/**
	 * Asks for a page of 60 points of 600036 on market 1. A refused response gives null, which the
	 * fourth Day page is expected to produce.
	 */
	private mode.KPoint[] kPage(mode.KPeriod period, int page) throws Exception {
		Ask.KLineAsk ask = new Ask.KLineAsk(period);
		ask.stock = QuoteFixture.stock("600036", 1);
		ask.pageNum = (short) page;
		ask.num = 60;
		Response.KLineResponse r = (Response.KLineResponse) CMSOper.getInstance().getResponse(ask);
		return r.isOk() ? r.points : null;
	}

	private static void assertNewestFirst(mode.KPoint[] points) {
		for (int i = 1; i < points.length; i++)
			assertTrue(points[i - 1].nDate > points[i].nDate);
	}

	@Test
	public void kLinePagesRunFromTheNewestBackwards() throws Exception {
		mode.KPoint[] page0 = kPage(mode.KPeriod.Day, 0), page1 = kPage(mode.KPeriod.Day, 1);
		assertEquals(60, page0.length);
		assertEquals(20261214, page0[0].nDate); // today, from the day's ticks
		assertNewestFirst(page0);
		assertNewestFirst(page1);
		// Page 1 is strictly older than the last point of page 0, so no bar appears on both pages.
		assertTrue(page1[0].nDate < page0[59].nDate);
		// 131 days: the third page holds the 11 oldest, the fourth none
		assertEquals(11, kPage(mode.KPeriod.Day, 2).length);
		assertNull(kPage(mode.KPeriod.Day, 3));

		mode.KPoint[] weeks = kPage(mode.KPeriod.Week, 0), months = kPage(mode.KPeriod.Month, 0);
		assertNewestFirst(weeks);
		assertEquals(20261211, weeks[1].nDate); // the week before ends on Friday
		assertEquals(7, months.length); // June to December
		// Rebuilds the newest month from page 0's daily bars. Its high must equal the highest
		// daily high from the month's first day on, and its open must equal that day's open, which
		// is checked only when that day is itself a bar.
		float high = 0;
		for (mode.KPoint day : page0)
			if (day.nDate >= 20261201) {
				high = Math.max(high, day.nHigh);
				if (day.nDate == 20261201)
					assertEquals(day.nOpen, months[0].nOpen, 0.0001);
			}
		assertEquals(high, months[0].nHigh, 0.0001);
	}

	/** A dictionary reply of entries {action, code, market(net), name}, read into the database. */
	private boolean applyDictionary(String[]... entries) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[7]);
		// The version is a short length, 8, followed by that many ASCII bytes, which come back as
		// r.vertion.
		d.writeShort(8);
		d.write("20261231".getBytes(StandardCharsets.US_ASCII));
		d.writeShort(entries.length);
		for (String[] e : entries) {
			// Each entry is an action byte, a network market byte, a zero byte, then code (6
			// bytes), name (24) and pinyin (6), 39 bytes in all; every entry gets the same pinyin.
			d.writeByte(Integer.parseInt(e[0]));
			d.writeByte(Integer.parseInt(e[2]));
			d.writeByte(0);
			string(d, e[1], 6);
			string(d, e[3], 24);
			string(d, "PY", 6);
		}
		byte[] body = gzip(out.toByteArray());
		Response.DicResponse r = (Response.DicResponse) new QuotePackFactory().getResponse(new Ask.DicAsk(),
				frame(body, body.length));
		assertEquals("20261231", new String(r.vertion, StandardCharsets.US_ASCII));
		// Returns doDicWork's result, which the second call in the dictionary test shows is true
		// even when reading stops at an unknown action.
		return ElroTroApp.getInstance().dataBase.doDicWork(r);
	}

	private String name(String code, int market) {
		// Looks up by code and local market, using only the first match's name, or null when there
		// is none.
		List<mode.StockInfo> list = ElroTroApp.getInstance().dataBase.getOneStockInfo(code, (short) market);
		return list.isEmpty() ? null : list.get(0).name;
	}

	@Test
	public void dictionaryActionsAddUpdateAndDeleteStocks() throws Exception {
		// Actions 1, 2 and 3 are expected to add, rename and remove. The entry sent with network
		// market 6 is looked up under 8.
		assertTrue(applyDictionary(new String[] { "1", "600900", "1", "长江电力" },
				new String[] { "2", "600000", "1", "浦发" }, new String[] { "3", "000002", "2", "万科A" },
				new String[] { "1", "02800", "6", "盈富基金" }));
		assertEquals("长江电力", name("600900", 1));
		assertEquals("浦发", name("600000", 1));
		assertNull(name("000002", 2));
		assertEquals("盈富基金", name("02800", 8)); // network market 6 is local 8

		// an unknown action ends the reading: what follows it is not applied
		assertTrue(applyDictionary(new String[] { "9", "600901", "1", "X" }, new String[] { "1", "600902", "1", "Y" }));
		assertNull(name("600902", 1));
	}

	private mode.StockPrice[] rank(int type, int field, int order, int page, int size) throws Exception {
		// Takes type, field, order, page and page size, each cast to a byte. A refused ask gives
		// an empty array, never null.
		Ask.TaxisAsk ask = new Ask.TaxisAsk((byte) type, (byte) field, (byte) order, (byte) page, (byte) size);
		Response.TaxisResponse r = (Response.TaxisResponse) CMSOper.getInstance().getResponse(ask);
		return r.isOk() ? r.stocks : new mode.StockPrice[0];
	}

	private static List<String> codes(mode.StockPrice[] prices) {
		List<String> codes = new ArrayList<>();
		for (mode.StockPrice p : prices)
			codes.add(p.stock.code);
		return codes;
	}

	@Test
	public void rankingSortsByTheAskedFieldAndOrderInPages() throws Exception {
		// Field 30 in order 0 must come back with lSum never rising. Only 8 stocks qualify, fewer
		// than the page size of 15.
		mode.StockPrice[] byAmount = rank(9, 30, 0, 0, 15);
		assertEquals(8, byAmount.length);
		for (int i = 1; i < byAmount.length; i++)
			assertTrue(byAmount[i - 1].price.lSum >= byAmount[i].price.lSum);
		// Order 1 on field 45 runs the other way: nExePrice must never fall.
		mode.StockPrice[] byPeAscending = rank(9, 45, 1, 0, 15);
		for (int i = 1; i < byPeAscending.length; i++)
			assertTrue(byPeAscending[i - 1].price.nExePrice <= byPeAscending[i].price.nExePrice);
		// pages of 3: the second page is the 4th to 6th
		assertEquals(codes(byAmount).subList(3, 6), codes(rank(9, 30, 0, 1, 3)));
		// Type 35 holds one stock. Type 51 holds three, compared as sets because their order on
		// field 20 is not asserted.
		assertEquals(List.of("300750"), codes(rank(35, 10, 0, 0, 15)));
		assertEquals(new java.util.TreeSet<>(List.of("00005", "00700", "02318")),
				new java.util.TreeSet<>(codes(rank(51, 20, 0, 0, 15))));
	}

	@Test
	public void searchMatchesCodePrefixesAndPinyin() {
		// getCodes fills the list adapter before it returns, which the reads right after it rely
		// on, with no driver step in between.
		CmsStockSearchPage search = app.open(CmsSinglePage.Cms_Page_Search, new Intent());
		List<String> found = new ArrayList<>();
		// A code prefix query. Each hit is recorded as its code plus * when b_istock is set, so
		// one string carries both facts.
		search.getCodes("1A");
		for (CmsStockSearchPage.searchItem item : ((com.elrotro.view.CmsSearchAdapter) ((android.widget.ListView) search
				.findViewById(R.id.list_stocksearch)).getAdapter()).getItems())
			found.add(item.code + (item.b_istock ? "*" : ""));
		assertTrue(found.contains("1A0001*")); // an own stock by default
		found.clear();
		// A pinyin query. The expected list fixes both the hits and their order, and it allows
		// nothing else.
		search.getCodes("yh");
		for (CmsStockSearchPage.searchItem item : ((com.elrotro.view.CmsSearchAdapter) ((android.widget.ListView) search
				.findViewById(R.id.list_stocksearch)).getAdapter()).getItems())
			found.add(item.code);
		assertEquals(List.of("600000", "600036", "000001"), found);
	}
}
