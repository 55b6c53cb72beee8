/*
 * Shows a fixed list of service entries and opens the chosen entry's URL in a web page titled with
 * the entry's name. buildItems supplies maps with "title" and "url" keys to an odd/even adapter,
 * which displays only the title. The click listener reads the same map back by position to get the
 * URL.
 */
package com.elrotro.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrotro.R;
import com.elrotro.base.CmsConfiger;
import com.elrotro.base.CmsPageManager;
import com.elrotro.protocol.CmsOddEvenAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 业务中心 */
public class CmsServicePage extends CmsPage {
	private ListView listView;
	/**
	 * Each map holds "title" and "url"; the order of the list sets each item's position.
	 */
	private List<Map<String, String>> itemList; // 存放item标题和网址的列表
	private CmsOddEvenAdapter listAdapter; // 标题适配器
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_oddeven_listview);
		initViews();
	}
	
	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.service_title);
	}
	
	/** 初始化listView */
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView1);
		listAdapter = new CmsOddEvenAdapter(this, buildItems(),
				R.layout.announce_item, 
				new String[] { "title" },
				new int[] { R.id.textView_title });
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				navigatTo(position);
			}
		});
	}
	
	/** 打开所选item对应的网页 */
	protected void navigatTo(int position) {
		try {
			@SuppressWarnings("unchecked")
			Map<String, String> item = (Map<String, String>) listAdapter.getItem(position);
			if (item != null) {
				Intent intent = new Intent();
				intent.putExtra("url", item.get("url"));
				intent.putExtra("title", item.get("title"));
				// Passes url and title as extras to the standard web page.
				CmsWndFactory.createPage(this, intent, CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 构造界面item */
	private List<Map<String, String>> buildItems() {
		// Rebuilt on each call; the adapter maps only the "title" key to the row text, while "url"
		// is carried along for navigatTo.
		itemList = new ArrayList<Map<String, String>>();
		// 专家在线
		Map<String, String> map_saoma = new HashMap<String, String>();
		map_saoma.put("title", "专家在线");
		map_saoma.put("url", CmsConfiger.ZJZX_URL);
		itemList.add(map_saoma);

		// 智远理财
		Map<String, String> map_zyRegist = new HashMap<String, String>();
		map_zyRegist.put("title", "智远理财");
		map_zyRegist.put("url", CmsConfiger.ZYLC_URL);
		itemList.add(map_zyRegist);
		
		return itemList;
	}
	
}
