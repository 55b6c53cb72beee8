/*
 * Feeds raw reply bodies for each Ask type to ResponseUnPackTool.unPack, with no server involved,
 * and checks the parsed fields. It covers the JSON column, list, latest and detail replies; the
 * XML info lists, both plain and gzipped; the colour-prefixed world-market text; and the version
 * reply. A rejected body shows up as isOk() being false, while a broken XML list instead reports
 * size -1.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.oper.info.mode.GlobleValue;
import com.elrotro.oper.info.pack.ResponseUnPackTool;
import com.elrotro.system.tools.CmsBaseTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The rules the info pages rest on: the info replies' formats. */
@RunWith(RobolectricTestRunner.class)
public class InfoParserTest {
	/**
	 * All bodies are built as UTF-8 bytes.
	 */
	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void jsonRepliesNeedEveryKeyAndAnEmptyLatestListIsNotOk() {
		Response.ClassicResponse columns = (Response.ClassicResponse) ResponseUnPackTool.unPack(new Ask.ClassicAsk(),
				utf8("[{\"tabname\":\"最新\",\"path\":\"news/latest\",\"params\":[{\"paramKey\":\"c\",\"paramValue\":\"zs\"}]}]"));
		assertEquals("news/latest", columns.classisys.get(0).path);
		// The params array turns into a map from paramKey to paramValue.
		assertEquals("zs", columns.classisys.get(0).params.get("c"));
		// a column without params drops the whole reply
		assertFalse(ResponseUnPackTool.unPack(new Ask.ClassicAsk(), utf8("[{\"tabname\":\"a\",\"path\":\"p\"}]")).isOk());

		Response.ColumnListsResponse lists = (Response.ColumnListsResponse) ResponseUnPackTool.unPack(new Ask.ListsAsk(),
				utf8("[{\"itemname\":\"晨会\",\"itemcontent\":[{\"title\":\"t\",\"url\":\"news/detail\",\"datetime\":\"d\",\"params\":[]}]}]"));
		assertEquals("晨会", lists.columns.get(0).title);
		// An empty params array gives null rather than an empty map.
		assertNull(lists.columns.get(0).infos.get(0).params);

		assertFalse(ResponseUnPackTool.unPack(new Ask.NewInfoAsk(), utf8("[]")).isOk());
		// A detail holding only title and datetime is rejected.
		assertFalse(ResponseUnPackTool.unPack(new Ask.DetailAsk(), utf8("{\"title\":\"t\",\"datetime\":\"d\"}")).isOk());
	}

	@Test
	public void xmlListsReadPlainOrGzippedAndKeepUnknownTagsAsParams() {
		String xml = "<root><size>1</size><info><rec_id>7</rec_id><title>\nT</title><time>09:00</time><kind>n</kind></info></root>";
		// The same checks run on the plain and the gzipped body, so unPack must tell the two apart
		// by itself.
		for (byte[] body : new byte[][] { utf8(xml), CmsBaseTools.gzipCompress(utf8(xml)) }) {
			Response.InfoListsResponse r = (Response.InfoListsResponse) ResponseUnPackTool.unPack(new Ask.StockInfoAsk("600000"), body);
			assertEquals(1, r.size);
			assertEquals("7", r.infos.get(0).id);
			// The newline before "T" is trimmed from the title.
			assertEquals("T", r.infos.get(0).title);
			// A tag with no field of its own, such as kind, is kept in params under its tag name.
			assertEquals("n", r.infos.get(0).params.get("kind"));
		}
		Response.InfoListsResponse broken = (Response.InfoListsResponse) ResponseUnPackTool.unPack(new Ask.AnnounceAsk(), utf8("<root><info>"));
		// Truncated XML yields size -1 instead of throwing.
		assertEquals(-1, broken.size);
	}

	@Test
	public void mineColumnsDropTheMarketDigitOfTheCodeAndMatchItemCaseSensitively() {
		Response.InfoListsResponse r = (Response.InfoListsResponse) ResponseUnPackTool.unPack(new Ask.MineAsk("2"),
				utf8("<root><item><code>1600000</code><size>2</size></item><ITEM><code>0000001</code></ITEM></root>"));
		// Only the lowercase item is read; the ITEM element is skipped.
		assertEquals(1, r.columns.size());
		// Worked: the first digit of "1600000" is dropped, giving "600000".
		assertEquals("600000", r.columns.get(0).id);
		assertEquals(2, r.columns.get(0).size);
	}

	@Test
	public void worldMarketTextSplitsRowsAndColourPrefixedCells() {
		Response.GlobalResponse r = (Response.GlobalResponse) ResponseUnPackTool.unPack(new Ask.GlobalAsk(0),
				utf8("FFFFFF名称|||FFFFFF涨跌||||||\nFFFFFF道琼斯|||FF0000+0.48%||||||\nFFFFFF纳指|||00FF00-0.76%||||||\n"));
		assertEquals(3, r.lists.size());
		assertEquals("+0.48%", r.lists.get(1)[1].value);
		assertEquals(GlobleValue.ValueType.Up, r.lists.get(1)[1].color);
		assertEquals(GlobleValue.ValueType.Down, r.lists.get(2)[1].color);
		assertEquals(GlobleValue.ValueType.Noraml, r.lists.get(2)[0].color);
		// a cell shorter than its colour discards the body
		assertFalse(ResponseUnPackTool.unPack(new Ask.GlobalAsk(1), utf8("FF00|||FFFFFFx||||||\n")).isOk());
	}

	@Test
	public void theVersionReplyNeedsNumberMessageAndUrl() {
		Response.LastVerResponse r = (Response.LastVerResponse) ResponseUnPackTool.unPack(new Ask.LastVerAsk(),
				utf8("<root><versionnumber>1.1.0</versionnumber><message>m</message><url>http://h/a.apk</url></root>"));
		assertTrue(r.isOk());
		assertEquals("1.1.0", r.lastVer);
		// Without url, the version reply is rejected even with a number and a message.
		assertFalse(ResponseUnPackTool.unPack(new Ask.LastVerAsk(), utf8("<root><versionnumber>1.1.0</versionnumber><message>m</message></root>")).isOk());
	}
}
