/*
 * Converts raw server response bodies into the response object each ask carries, with one
 * overloaded static unPack per ask type. Three wire formats are handled: JSON for classic, list,
 * detail and new-info asks, a pipe-delimited text table for global quotes, and XML, optionally
 * gzip-compressed, for the rest. The XML asks share three pull-parser loops. parseColumns builds
 * columns of details, parseInfos builds a flat detail list, and parseDetail fills a single detail;
 * the first two are told which element supplies the id. Each unPack fills the response taken from
 * ask.getResponse() and returns it. Parse failures are caught inside, so callers get that response
 * back, possibly only partly filled.
 */
package com.elrotro.oper.info.pack;

import android.text.TextUtils;
import android.util.Xml;

import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask.AnnounceAsk;
import com.elrotro.oper.info.Ask.AnnounceDetailAsk;
import com.elrotro.oper.info.Ask.ClassicAsk;
import com.elrotro.oper.info.Ask.DetailAsk;
import com.elrotro.oper.info.Ask.F10Ask;
import com.elrotro.oper.info.Ask.F10DetailAsk;
import com.elrotro.oper.info.Ask.GlobalAsk;
import com.elrotro.oper.info.Ask.LastVerAsk;
import com.elrotro.oper.info.Ask.ListsAsk;
import com.elrotro.oper.info.Ask.MineAsk;
import com.elrotro.oper.info.Ask.MineDetailAsk;
import com.elrotro.oper.info.Ask.NewInfoAsk;
import com.elrotro.oper.info.Ask.RealTimeInfoAsk;
import com.elrotro.oper.info.Ask.StockInfoAsk;
import com.elrotro.oper.info.Ask.StockInfoDetailAsk;
import com.elrotro.oper.info.Response.ClassicResponse;
import com.elrotro.oper.info.Response.ColumnListsResponse;
import com.elrotro.oper.info.Response.DetailResponse;
import com.elrotro.oper.info.Response.GlobalResponse;
import com.elrotro.oper.info.Response.InfoListsResponse;
import com.elrotro.oper.info.Response.LastVerResponse;
import com.elrotro.oper.info.Response.NewInfoResponse;
import com.elrotro.oper.info.mode.GlobleValue;
import com.elrotro.oper.info.mode.GlobleValue.ValueType;
import com.elrotro.oper.info.mode.Info;
import com.elrotro.oper.info.mode.InfoColumn;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsBaseTools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds no per-call state: every method builds its own parser and lists, and the static fields
 * below are only read.
 */
public class ResponseUnPackTool {

	/**
	 * Element names matched by the XML loops. Comparisons ignore case, so TITLE and title match
	 * alike, except the item start check in parseColumns.
	 */
	private static String tagContent = "content";
	private static String tagTime = "time";
	private static String tagDatetime = "datetime";
	private static String tagDate = "date";
	private static String tagTitle = "title";
	private static String tagItem = "item";
	private static String tagInfo = "info";
	private static String tagSize = "size";
	private static String tagCode = "code";
	private static String tagType = "type";
	private static String tagId = "id";
	private static String tagRecId = "rec_id";
	private static String tagMessage = "message";
	private static String tagUrl = "url";
	private static String tagVersionNumber = "versionnumber";

	public static IResponse unPack(ClassicAsk ask, byte[] data) {
		// The response comes from the ask, so the caller's instance is filled in place and
		// returned even when parsing throws.
		ClassicResponse rsp = (ClassicResponse) ask.getResponse();
		try {
			String _str = new String(data, "UTF-8");
			// A missing tabname, path, params, paramKey or paramValue key makes getString or
			// getJSONArray throw. A non-object element makes the cast throw. Either one aborts the
			// whole list and leaves classisys unassigned.
			JSONArray jsonArray = new JSONArray(_str);
			ArrayList<Info> classis = new ArrayList<Info>();
			Info mClassi;
			JSONObject item;
			for (int i = 0; i < jsonArray.length(); i++) {
				item = (JSONObject) jsonArray.opt(i);
				if (item != null) {
					mClassi = new Info();
					// 添加数据
					mClassi.title = item.getString("tabname");
					// The tab name doubles as the id, so two tabs with the same name share an id.
					mClassi.id = mClassi.title;
					mClassi.path = item.getString("path");
					// 添加参数
					JSONArray params = item.getJSONArray("params");
					mClassi.params = new HashMap<String, String>();
					if (params != null) {
						JSONObject param;
						for (int j = 0; j < params.length(); j++) {
							param = (JSONObject) params.opt(j);
							if (param != null) {
								String key = param.getString("paramKey");
								String value = param.getString("paramValue");
								// A repeated paramKey overwrites, so the last pair wins: a=1 then
								// a=2 leaves a=2.
								mClassi.params.put(key, value);
							}
						}
					}
					classis.add(mClassi);
				}
			}
			rsp.classisys = classis;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp;
	}

	public static IResponse unPack(ListsAsk ask, byte[] body) {
		ColumnListsResponse rsp = (ColumnListsResponse) ask.getResponse();
		try {
			String _str = new String(body, "UTF-8");
			// Expected shape is an array of columns. Each has itemname and an itemcontent array of
			// articles carrying title, url, datetime and params.
			JSONArray jsonArray = new JSONArray(_str);
			ArrayList<InfoColumn> columns = new ArrayList<InfoColumn>();
			JSONObject item;
			for (int i = 0; i < jsonArray.length(); i++) {
				item = (JSONObject) jsonArray.opt(i);
				if (item != null) {
					InfoColumn column = new InfoColumn();
					// 添加数据
					column.title = item.getString("itemname");
					// The item name is used as the column id as well.
					column.id = column.title;
					JSONArray infoArray = item.getJSONArray("itemcontent");
					ArrayList<InfoDetail> infos = new ArrayList<InfoDetail>();
					if (infoArray != null && infoArray.length() > 0) {
						JSONObject info;
						InfoDetail infoDetail;
						for (int j = 0; j < infoArray.length(); j++) {
							info = (JSONObject) infoArray.opt(j);
							if (info != null) {
								infoDetail = new InfoDetail();
								infoDetail.title = info.getString("title");
								infoDetail.id = infoDetail.title;
								infoDetail.path = info.getString("url");
								infoDetail.time = info.getString("datetime");
								JSONArray params = info.getJSONArray("params");
								// An empty params array leaves infoDetail.params unassigned here,
								// whereas the classic parser always assigns a map.
								if (params != null && params.length() > 0) {
									HashMap<String, String> param = new HashMap<String, String>();
									JSONObject p;
									for (int z = 0; z < params.length(); z++) {
										p = (JSONObject) params.opt(z);
										if (p != null) {
											String key = p.getString("paramKey");
											String value = p
													.getString("paramValue");
											param.put(key, value);
										}
									}
									infoDetail.params = param;
								}

								infos.add(infoDetail);
							}
						}
					}
					column.infos = infos;
					columns.add(column);
				}
			}

			rsp.columns = columns;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rsp;
	}

	public static IResponse unPack(DetailAsk ask, byte[] body) {
		DetailResponse rsp = (DetailResponse) ask.getResponse();
		try {
			String str = new String(body, "UTF-8");
			// The body is a single JSON object. Content is stored as received, and a missing
			// title, content or datetime key throws, leaving rsp.info unset.
			JSONObject jsonObj = new JSONObject(str);
			if (jsonObj != null) {
				InfoDetail info = new InfoDetail();
				info.title = jsonObj.getString("title");
				info.id = info.title;
				info.content = jsonObj.getString("content");
				info.time = jsonObj.getString("datetime");
				rsp.info = info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rsp;
	}

	public static IResponse unPack(NewInfoAsk ask, byte[] body) {
		NewInfoResponse rsp = (NewInfoResponse) ask.getResponse();
		try {
			String str = new String(body, "UTF-8");
			JSONArray jsonArray = new JSONArray(str);

			// An empty array leaves rsp.infos untouched rather than setting an empty list.
			if (jsonArray != null && jsonArray.length() > 0) {
				ArrayList<InfoDetail> infos = new ArrayList<InfoDetail>();
				JSONObject item;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = (JSONObject) jsonArray.opt(i);
					if (item != null) {
						InfoDetail info = new InfoDetail();

						// 添加数据
						info.title = item.getString("title");
						info.id = info.title;
						info.path = item.getString("url");
						info.time = item.getString("datetime");

						// 添加参数
						JSONArray params = item.getJSONArray("params");
						if (params != null && params.length() > 0) {
							HashMap<String, String> p = new HashMap<String, String>();
							JSONObject jsonParam;
							for (int j = 0; j < params.length(); j++) {
								jsonParam = (JSONObject) params.opt(j);
								if (jsonParam != null) {
									String key = jsonParam
											.getString("paramKey");
									String value = jsonParam
											.getString("paramValue");
									p.put(key, value);
								}
							}
							info.params = p;
						}

						infos.add(info);
					}
					// This is assigned on every pass. Once one pass has finished, a getString
					// failure on a later item leaves rsp.infos holding the items parsed so far;
					// the catch below does not log.
					rsp.infos = infos;
				}
			}
		} catch (Exception e) {
		}
		return rsp;
	}

	public static IResponse unPack(GlobalAsk ask, byte[] body) {
		GlobalResponse rsp = (GlobalResponse) ask.getResponse();
		try {
			String str = new String(body, "UTF-8");
			// The whole decoded body is written to the log before parsing.
			Log.i("GlobalAsk", str);
			ArrayList<GlobleValue[]> lists = new ArrayList<GlobleValue[]>();
			// Rows end with six pipes plus a newline, and cells are split on three pipes. For
			// example, FF00001.5|||0000002 gives one row of two cells: Up "1.5" and Noraml "2". A
			// last row without the trailing separator is still kept.
			String[] lines = str.split("\\|\\|\\|\\|\\|\\|\n");
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				String[] col = line.split("\\|\\|\\|");
				GlobleValue[] values = new GlobleValue[col.length];
				for (int j = 0; j < col.length; j++) {
					GlobleValue v = new GlobleValue();
					// Each cell must be at least six characters long. A shorter cell throws
					// StringIndexOutOfBoundsException, which the silent catch swallows, leaving
					// rsp.lists unassigned.
					v.color = toValueType(col[j].substring(0, 6));
					v.value = col[j].substring(6);
					values[j] = v;
				}
				lists.add(values);
			}
			rsp.lists = lists;
		} catch (Exception e) {
		}
		return rsp;
	}

	/**
	 * This is an exact, case-sensitive match on the six-character prefix. Only FF0000 and 00FF00
	 * are recognised, so ff0000 or any other prefix falls to Noraml.
	 */
	private static ValueType toValueType(String colSub) {
		if (colSub.contentEquals("FF0000")) {
			return ValueType.Up;
		} else if (colSub.contentEquals("00FF00")) {
			return ValueType.Down;
		} else {
			return ValueType.Noraml;
		}
	}

	public static IResponse unPack(MineAsk ask, byte[] body) {
		InfoListsResponse rsp = (InfoListsResponse) ask.getResponse();
		if (!ask.isNew) {
		}
		// Personal columns carry each article's id in an element named id.
		parseColumns(rsp, body, tagId);

		return rsp;
	}

	/**
	 * Builds columns from XML in which each item holds column-level size and code children plus
	 * info elements, and the children of each info fill one InfoDetail. columnValue and info track
	 * the open item and info. Children are read only while their parent is open, so an info
	 * outside any item is ignored. tagId2 names the child that supplies the id, and unrecognised
	 * info children land in params under their tag name.
	 */
	private static void parseColumns(InfoListsResponse rsp, byte[] body,
			String tagId2) {
		InputStream in;
		try {
			in = new ByteArrayInputStream(body);
			// GZIPInputStream reads the header in its constructor and throws if the body is not
			// gzip. The assignment then never happens, so in still refers to the byte stream, and
			// reset rewinds it to offset zero (the default mark) so plain XML is parsed from its
			// first byte.
			try {
				in = new GZIPInputStream(in);

			} catch (Exception e) {
				in.reset();
			}
			ArrayList<InfoColumn> infos = new ArrayList<InfoColumn>();
			InfoColumn columnValue = null;
			InfoDetail info = null;
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(in, "utf-8"); // 设置输入流 并指明编码方式

			int eventType = pullParser.getEventType();
			// nextText leaves the parser on the child's END_TAG, and the next() at the bottom
			// steps past it. The END_TAG branch therefore sees only elements whose text was not
			// read, such as item and info.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					String tagName = pullParser.getName();
					// A new item start replaces any unfinished column.
					if (tagName.equals(tagItem)) {
						columnValue = new InfoColumn();
						columnValue.infos = new ArrayList<InfoDetail>();
					} else if (columnValue != null) {
						if (tagName.equalsIgnoreCase(tagInfo)) {
							info = new InfoDetail();
						} else if (info != null) {
							if (tagName.equalsIgnoreCase(tagContent)) {
								info.content = pullParser.nextText();
							} else if (tagName.equalsIgnoreCase(tagDate)
									|| tagName.equalsIgnoreCase(tagTime)
									|| tagName.equalsIgnoreCase(tagDatetime)) {
								info.time = pullParser.nextText();
							} else if (tagName.equalsIgnoreCase(tagTitle)) {
								info.title = pullParser.nextText();
								// Only one leading newline is dropped: a title of two newlines
								// followed by A keeps one newline, and leading spaces stay.
								if (info.title.startsWith("\n")) {
									info.title = info.title.substring(1);
								}
							} else if (tagName.equalsIgnoreCase(tagId2)) {
								info.id = pullParser.nextText();
							} else {
								// The params map is created lazily, so an info with only known
								// children keeps params null. A repeated tag overwrites its
								// earlier value.
								if (info.params == null) {
									info.params = new HashMap<String, String>();
								}
								info.params.put(tagName, pullParser.nextText());
							}
						} else {
							if (tagName.equalsIgnoreCase(tagSize)) {
								columnValue.size = CmsBaseTools
										.parseInt(pullParser.nextText());
							} else if (tagName.equalsIgnoreCase(tagCode)) {
								// The first character of a non-empty code is dropped, so X42
								// becomes 42. Empty text is stored unchanged.
								String nextText = pullParser.nextText();
								if (!TextUtils.isEmpty(nextText)) {
									nextText = nextText.substring(1);
								}
								columnValue.id = nextText;
							}
						}
					}

					break;

				case XmlPullParser.END_TAG:
					// Closing an item commits the column even when it holds no infos.
					if (pullParser.getName().equalsIgnoreCase(tagItem) && columnValue != null) {
							infos.add(columnValue);
							columnValue = null;
					} else if (columnValue != null) {
						// An info joins the current column only on its own end tag, so one never
						// closed is lost.
						if (pullParser.getName().equalsIgnoreCase(tagInfo) && info != null) {
							columnValue.infos.add(info);
							info = null;
						}
					}
					break;
				}
				eventType = pullParser.next();

			}
			// This is assigned only after the whole document parses; any exception leaves
			// rsp.columns as it was.
			rsp.columns = infos;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flat variant of parseColumns: each info element becomes one InfoDetail, and a size element
	 * outside any info sets rsp.size. Unlike parseColumns, date is not treated as a time tag here,
	 * so a date child goes into params.
	 */
	private static void parseInfos(InfoListsResponse rsp, byte[] body,
			String tagId2) {
		InputStream in;
		try {
			in = new ByteArrayInputStream(body);
			try {
				in = new GZIPInputStream(in);

			} catch (Exception e) {
				in.reset();
			}
			ArrayList<InfoDetail> infos = new ArrayList<InfoDetail>();
			InfoDetail info = null;
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(in, "utf-8"); // 设置输入流 并指明编码方式

			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					String tagName = pullParser.getName();

					// An info start while another is open discards the open one.
					if (tagName.equalsIgnoreCase(tagInfo)) {
						info = new InfoDetail();
					} else if (info != null) {
						if (tagName.equalsIgnoreCase(tagContent)) {
							info.content = pullParser.nextText();
						} else if (tagName.equalsIgnoreCase(tagTime)
								|| tagName.equalsIgnoreCase(tagDatetime)) {
							info.time = pullParser.nextText();
						} else if (tagName.equalsIgnoreCase(tagTitle)) {
							info.title = pullParser.nextText();
							if (info.title.startsWith("\n")) {
								info.title = info.title.substring(1);
							}
						} else if (tagName.equalsIgnoreCase(tagId2)) {
							info.id = pullParser.nextText();
						} else {
							if (info.params == null) {
								info.params = new HashMap<String, String>();
							}
							info.params.put(tagName, pullParser.nextText());
						}
					} else {
						if (tagName.equalsIgnoreCase(tagSize)) {
							rsp.size = CmsBaseTools
									.parseInt(pullParser.nextText());
						} else if (tagName.equalsIgnoreCase(tagCode)) {
						}
					}

					break;

				case XmlPullParser.END_TAG:
					if (pullParser.getName().equalsIgnoreCase(tagInfo) && info != null) {
						infos.add(info);
						info = null;
					}
					break;
				}
				eventType = pullParser.next();

			}
			rsp.infos = infos;

		} catch (Exception e) {
			e.printStackTrace();
			// On failure size becomes -1 and a retry-later message is stored, while rsp.infos is
			// not assigned. This marks a broken body differently from an empty list.
			rsp.size = -1;
			rsp.message = "资讯服务暂不可用，请稍后重试!";
		}
	}

	public static IResponse unPack(MineDetailAsk ask, byte[] body) {
		DetailResponse rsp = (DetailResponse) ask.getResponse();
		// A throwaway list response receives the parse, and only the first info of the first
		// column reaches rsp.info. An empty result leaves rsp.info unset.
		InfoListsResponse response = new InfoListsResponse(null);
		parseColumns(response, body, tagId);
		if (response.columns != null && response.columns.size() > 0) {
			ArrayList<InfoDetail> infos = response.columns.get(0).infos;
			if (infos != null && infos.size() > 0) {
				rsp.info = infos.get(0);
			}
		}

		return rsp;
	}

	public static IResponse unPack(F10Ask ask, byte[] body) {
		InfoListsResponse rsp = (InfoListsResponse) ask.getResponse();
		// F10 lists take each item's id from a type element.
		parseInfos(rsp, body, tagType);
		return rsp;
	}

	public static IResponse unPack(F10DetailAsk ask, byte[] body) {
		DetailResponse rsp = (DetailResponse) ask.getResponse();
		parseDetail(rsp, body);
		return rsp;
	}

	/**
	 * Fills one InfoDetail from matching tags at any depth, without tracking nesting, so a
	 * repeated title, content, time or type element overwrites the earlier value. rsp.info is set
	 * even when nothing matched, giving an empty detail.
	 */
	private static void parseDetail(DetailResponse rsp, byte[] body) {
		InputStream in;
		try {
			in = new ByteArrayInputStream(body);
			try {
				in = new GZIPInputStream(in);

			} catch (Exception e) {
				in.reset();
			}
			InfoDetail info = new InfoDetail();
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(in, "utf-8"); // 设置输入流 并指明编码方式

			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					String tagName = pullParser.getName();

					if (tagName.equalsIgnoreCase(tagContent)) {
						info.content = pullParser.nextText();
					} else if (tagName.equalsIgnoreCase(tagTime)
							|| tagName.equalsIgnoreCase(tagDatetime)) {
						info.time = pullParser.nextText();
					} else if (tagName.equalsIgnoreCase(tagTitle)) {
						info.title = pullParser.nextText();
						if (info.title.startsWith("\n")) {
							info.title = info.title.substring(1);
						}
					} else if (tagName.equalsIgnoreCase(tagType)) {
						info.id = pullParser.nextText();
					}

					break;

				case XmlPullParser.END_TAG:

					break;
				}
				eventType = pullParser.next();

			}
			rsp.info = info;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static IResponse unPack(StockInfoAsk ask, byte[] data) {
		InfoListsResponse rsp = (InfoListsResponse) ask.getResponse();
		// Stock news lists identify items by rec_id.
		parseInfos(rsp, data, tagRecId);
		return rsp;
	}

	public static IResponse unPack(StockInfoDetailAsk ask, byte[] data) {
		DetailResponse rsp = (DetailResponse) ask.getResponse();
		InfoListsResponse response = new InfoListsResponse(null);
		// Same first-item extraction as the MineDetailAsk case, but over a flat list. If parsing
		// fails, the -1 size stays on the throwaway response and never reaches rsp.
		parseInfos(response, data, tagRecId);
		if (response.infos != null && response.infos.size() > 0) {
			rsp.info = response.infos.get(0);
		}
		return rsp;
	}

	public static IResponse unPack(AnnounceAsk ask, byte[] data) {
		InfoListsResponse rsp = (InfoListsResponse) ask.getResponse();
		// Announcement lists also use rec_id as the id element.
		parseInfos(rsp, data, tagRecId);
		return rsp;
	}

	public static IResponse unPack(AnnounceDetailAsk ask, byte[] data) {
		DetailResponse rsp = (DetailResponse) ask.getResponse();
		InfoListsResponse response = new InfoListsResponse(null);
		// Same path as the stock detail: only the first parsed info is kept.
		parseInfos(response, data, tagRecId);
		if (response.infos != null && response.infos.size() > 0) {
			rsp.info = response.infos.get(0);
		}
		return rsp;
	}

	public static IResponse unPack(RealTimeInfoAsk ask, byte[] data) {
		InfoListsResponse rsp = (InfoListsResponse) ask.getResponse();
		// Real-time items use id as their id element, like personal columns.
		parseInfos(rsp, data, tagId);
		return rsp;
	}

	/**
	 * Reads the message, url and versionnumber elements of the version XML.
	 */
	public static IResponse unPack(LastVerAsk ask, byte[] data) {
		LastVerResponse rsp = (LastVerResponse) ask.getResponse();

		InputStream in;
		try {
			in = new ByteArrayInputStream(data);
			// Same gzip-or-plain fallback as the list parsers.
			try {
				in = new GZIPInputStream(in);
			} catch (Exception e) {
				in.reset();
			}
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(in, "utf-8"); // 设置输入流 并指明编码方式

			int eventType = pullParser.getEventType();
			// Elements are matched at any depth. A later one overwrites an earlier one, and an
			// absent one leaves its field unchanged. Only start tags are acted on, so no other
			// event needs a case.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = pullParser.getName();
					if (tagName.equalsIgnoreCase(tagMessage)) {
						rsp.msg = pullParser.nextText();
					} else if (tagName.equalsIgnoreCase(tagUrl)) {
						rsp.url = pullParser.nextText();
					} else if (tagName.equalsIgnoreCase(tagVersionNumber)) {
						rsp.lastVer = pullParser.nextText();
					}
					break;
				}
				eventType = pullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rsp;
	}

}
