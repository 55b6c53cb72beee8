/*
 * Searches the local stock table as the user types. Every text change calls getCodes, which
 * chooses either a code-prefix query or a pinyin-substring query. It maps the resulting rows to
 * searchItem objects and hands them to a search adapter that is created on first use and refilled
 * afterwards. A left join with ISTOCK marks whether each stock also appears in that table.
 */
package com.elrotro.page;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.UtilTools;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.CmsSearchAdapter;
import com.elrotro.view.editText.CmsEditText;

import java.util.ArrayList;

//个股搜索页面
public class CmsStockSearchPage extends CmsNavPage {

	private CmsEditText searchEdit;
	private ListView resultList;
	/**
	 * Bound to the query's LIMIT, so at most 30 rows are read.
	 */
	private int pageSize = 30;
	private CmsSearchAdapter searchAdapter = null;

	// init
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContainer(R.layout.stocksearch_page);
		searchEdit = (CmsEditText) container.findViewById(R.id.edit_stocksearch);
		resultList = (ListView) container.findViewById(R.id.list_stocksearch);
		navState = new CmsNavStates();
		navState.leftBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
		navState.leftBtnState.btnText = "返回";
		navState.leftBtnState.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		};
		navState.titleText = "个股搜索";

		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs a full query on every keystroke, using the field's current text.
				getCodes(searchEdit.getText().toString());
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});
		this.setNavBar(navState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the keyboard on the search field each time the page resumes.
		UtilTools.showKeyBoardOnEditText(searchEdit);
	}

	/**
	 * 
	 * 根据搜索内容判断动态查询方法
	 */
	public void getCodes(String string) {
		String dealStr = string;
		String sql = "SELECT STOCKINFO.[CODE],STOCKINFO.[MARKET],STOCKINFO.[STYLE],STOCKINFO.[NAME],ISTOCK.[CODE] "
				+ "FROM STOCKINFO LEFT OUTER JOIN ISTOCK ON STOCKINFO.[CODE]=ISTOCK.[CODE] and STOCKINFO.[MARKET]=ISTOCK.[MARKET]"
				+ "WHERE STOCKINFO.[CODE]  like ? " + "LIMIT 0,?";
		// Examples: "600" parses as a number, so it matches codes starting with "600", while "zs"
		// becomes "%zs%" against NAMEPY. Empty text fails to parse and becomes "%%", which lists
		// names up to pageSize.
		try {
			// 数字，按代码前缀查询
			Integer.valueOf(string);
			dealStr = string + "%";
		} catch (NumberFormatException e) {
			// Non-numeric input starting with "1" (the index codes 1Axxxx), or a numeric string
			// too long for int, keeps the code prefix query.
			dealStr = string + "%";
			if (!string.startsWith("1")) {
				// 汉字和拼音，查询名称拼音
				dealStr = "%" + string + "%";
				sql = "SELECT STOCKINFO.[CODE],STOCKINFO.[MARKET],STOCKINFO.[STYLE],STOCKINFO.[NAME],ISTOCK.[CODE] "
						+ "FROM STOCKINFO LEFT OUTER JOIN ISTOCK ON STOCKINFO.[CODE]=ISTOCK.[CODE] and STOCKINFO.[MARKET]=ISTOCK.[MARKET]"
						+ "WHERE STOCKINFO.[NAMEPY] like ? " + "LIMIT 0,?";
			}
		}
		if (sql != null) {
			// Both parameters are bound as strings, including the row limit.
			Cursor cr = app.dataBase.selectSearch(sql, new String[] { dealStr,
					String.valueOf(pageSize) });
			ArrayList<searchItem> clist = new ArrayList<searchItem>();
			while (cr.moveToNext()) {
				searchItem item = new searchItem();
				item.code = cr.getString(0);
				item.market = cr.getShort(1);
				item.style = cr.getShort(2);
				item.name = cr.getString(3);
				// A null ISTOCK code means the left join found no matching ISTOCK row.
				if (cr.getString(4) == null) {
					item.b_istock = false;
				} else {
					item.b_istock = true;
				}
				// Null codes and codes of two characters or fewer are dropped after reading, so
				// the list can hold fewer than pageSize items.
				if (item.code == null || item.code.length() <= 2) {
					continue;
				}
				clist.add(item);
			}
			// The adapter is created on the first query and only refilled afterwards.
			if (searchAdapter == null) {
				searchAdapter = new CmsSearchAdapter(this);
				searchAdapter.setItems(clist);
				resultList.setAdapter(searchAdapter);
			} else {
				searchAdapter.setItems(clist);
			}
			cr.close();
		}
	}

	/**
	 * 处理输入字符串的格式和内容
	 */
	public String[] dealWithText(String str) {
		// Returns a one-element array holding the text in upper case, or "" for null or empty
		// input.
		String[] stringArray = new String[1];
		if (str != null && str.length() >= 1) {
			stringArray[0] = str.toUpperCase();
		} else {
			stringArray[0] = "";
		}
		return stringArray;
	}

	public void Close() {
		this.finish();
	}

	// 数据结构
	public static class searchItem {
		public String code;
		public short market;
		public short style;
		public String name;
		public Boolean b_istock;
	}

}
