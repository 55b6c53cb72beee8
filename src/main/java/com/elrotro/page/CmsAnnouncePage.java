/*
 * Shows announcement titles and times in a list and opens a tapped announcement in a web page. The
 * list loads when the page resumes while holding no announcements, or when the refresh button is
 * pressed. Both send the same reused AnnounceAsk and start the navigation bar's progress
 * indicator. getRequestSuccess stops that indicator, rebuilds the adapter rows from the response
 * and keeps the InfoDetail list, whose positions match the rows so a tap maps back to its
 * announcement.
 */
package com.elrotro.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elrotro.R;
import com.elrotro.base.CmsConfiger;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.protocol.CmsOddEvenAdapter;
import com.elrotro.view.CmsNavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  公告信息页，业务列表页面
 */

public class CmsAnnouncePage extends CmsPage  {
	/**
	 * The same list object the adapter was built with; it is cleared and refilled in place, so the
	 * adapter shows the new rows after notifyDataSetChanged.
	 */
	private List<Map<String, String>> listData;
	private CmsOddEvenAdapter adapter;
	private ListView listView;
	private Ask.AnnounceAsk announceAsk;
	/**
	 * Null until the first successful load; onResume reloads while it is null or empty.
	 */
	private List<InfoDetail> infoDetails;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announce_activity);
		initListView();	
	}
	
	@Override
	public CmsNavStates defaultNavBarStates(boolean isRoot) {
		CmsNavStates defaultNavBarStates = super.defaultNavBarStates(isRoot);
		CmsNavBtnStates freshBtn = new CmsNavBtnStates();
		freshBtn.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
		freshBtn.btnClick = new CmsNavBtnStates.OnClickListener(){
			@Override
			public void onClick(View v) {
				doFresh();
				
			}
			
		};
		defaultNavBarStates.leftMidBtnState = freshBtn;
		return defaultNavBarStates;
	}
	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.announce_title);
	}
	protected void doFresh(){
		loadAnnounces();
	}
	protected void onResume(){
		super.onResume();
		// A failed load leaves it empty, so the next resume tries again.
		if(isInfoEmpty()){
			loadAnnounces();
		}
	}
		
	private void initListView() {
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new CmsOddEvenAdapter(this, createListData(),
				R.layout.announce_item, new String[] { "title", "time" },
				new int[] { R.id.textView_title, R.id.textView_time });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				navigatTo(position);
			}
		});
	}
	
	protected void navigatTo(int position){
		// The row position indexes infoDetails directly, which holds because the rows were added
		// in the same order as infos.
		InfoDetail infoDetail = infoDetails.get(position);
		if(null != infoDetail){
			// Example: id 12 with params {type=1} gives ANNOUNCE_URL + "rec_id=12&type=1". Keys
			// and values are appended as they are, in the HashMap's unspecified order.
			String url = CmsConfiger.ANNOUNCE_URL+"rec_id="+infoDetail.id;
			if(null != infoDetail.params){
				HashMap<String, String> params = infoDetail.params;
				for(String key : params.keySet()){
					url += "&"+key+"="+params.get(key) ;
				}
			}
			Intent i = new Intent();
			i.putExtra("url", url);
			i.putExtra("showBar", false);
			i.putExtra("title", getResources().getString(R.string.announce_detail_title));
			CmsWndFactory.createPage(this, i,CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
		}else{
			Toast.makeText(this, "页面跳转失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private List<Map<String, String>> createListData() {
		listData= new ArrayList<Map<String, String>>();
		return listData;
	}
	
	private void loadAnnounces(){
		getData(buildAnnounceAsk());
		startNavProgress();
	}
	
	private boolean isInfoEmpty() {
		return infoDetails == null || infoDetails.size() == 0  ;
	}
	private Ask.AnnounceAsk buildAnnounceAsk() {
		// Built once per page and reused for every refresh.
		if (announceAsk == null) {
			announceAsk = new Ask.AnnounceAsk();
			announceAsk.setID(this);
		}
		return announceAsk;
	}
	
	@Override
	public void getRequestSuccess(IResponse resp) {
		if(resp instanceof Response.InfoListsResponse){
			endNavProgress();
			if (resp.isOk()) {
				listData.clear();
				Response.InfoListsResponse ungResp = (Response.InfoListsResponse) resp;
				ArrayList<InfoDetail> infos = ungResp.infos;
				for (int i = 0;  i < infos.size(); i++) {
					InfoDetail ungDetail = infos.get(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("title", ungDetail.title);
					map.put("time", ungDetail.time);
					listData.add(map);
				}
				// infoDetails is replaced only after the rows are rebuilt. On failure the old rows
				// and old details both stay, and only the error is shown.
				adapter.notifyDataSetChanged();
				infoDetails = infos;
			}else{
				Toast.makeText(this, resp.getErrMsg(), Toast.LENGTH_LONG).show();
			}		
		}else{
			// Other response types fall through to the base page's handling.
			super.getRequestSuccess(resp);
		}
	}
	
}
