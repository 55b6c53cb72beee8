/*
 * Lists the latest news items. Loading takes two requests. loadItemData sends a ClassicAsk for a
 * classification id. Its ClassicResponse yields the Info at that id, which getRequestSuccess sends
 * on as a NewInfoAsk. The NewInfoResponse then supplies infoList to the list adapter. Tapping a
 * row hands the chosen item to the detail page through CmsWndFactory.
 */
package com.elrotro.page.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.oper.info.mode.Info;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsListViewAdapter;
import com.elrotro.view.CmsNavigationBar;

import java.util.ArrayList;

public class CmsLatestNews extends CmsPage implements AdapterView.OnItemClickListener{
	ListView listView;
	CmsListViewAdapter adapter;
	/**
	 * Stays null until the first successful NewInfoResponse; onResume uses that to decide whether
	 * to load.
	 */
	private ArrayList<InfoDetail> infoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The left navigation button becomes a refresh button that restarts the two-step load for
		// classification 0.
		CmsNavBtnStates btnstat = new CmsNavBtnStates();
		btnstat.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
		btnstat.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadItemData(0);
			}
		};
		navState.leftBtnState = btnstat;
		navState.titleText = "最新资讯";
		setNavBar(navState);

		// Loads automatically only while no list has arrived yet, so returning to the page keeps
		// the list it already has.
		if (infoList == null) {
			loadItemData(0);
		}
	}
	
	@Override
	public void setConView(Activity group) {
		setContentView(R.layout.info_listview);
	}

	/**
	 * 初始化
	 */
	public void init() {
		listView = (ListView) findViewById(R.id.infolistview);
		adapter = new CmsListViewAdapter(this,2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int posotion, long id) {
		Bundle infoBundle = new Bundle();
		// The position indexes infoList, the same list last given to the adapter.
		InfoDetail info = infoList.get(posotion);
		infoBundle.putParcelable("infodetail", info);
		
		tranferDetail(info, "最新资讯");
	}

	public void loadItemData(int id) {
		Log.v("xxxx", "load lastest news");
		Ask.ClassicAsk classicAsk = new Ask.ClassicAsk();
		classicAsk.setID(id);
		getData(classicAsk);
	}

	@Override
	public void requestPreExecute() {
		super.requestPreExecute();
		startNavProgress();
		Log.v("xxxx", "requestPreExecute");
	}

	@Override
	public void getRequestSuccess(IResponse response) {
		Log.v("xxxx", "endNavProgress");
		endNavProgress();
		// Failed responses of any type stop here, after the progress indicator has already been
		// ended.
		if (response.isOk()) {
			if (response instanceof Response.ClassicResponse) {
				if (!response.isOk()) {
					Log.v("xxxx", "资讯加载异常");
				} else {

					// The id set on the ClassicAsk comes back through GetID and selects the
					// classification, e.g. 0 from loadItemData.
					Info info = ((Response.ClassicResponse) response).classisys
							.get((Integer) response.GetID());
					Ask.NewInfoAsk newInfoAsk = new Ask.NewInfoAsk();
					newInfoAsk.classify = info;
					getData(newInfoAsk);
				}
			} else if (response instanceof Response.NewInfoResponse) {
				if (!response.isOk()) {
					Log.v("xxxx", "资讯加载异常");
				} else {
					infoList = ((Response.NewInfoResponse) response).infos;
					adapter.setinfos(infoList);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}


	/**
	 * 将正文信息传输到新的加载模块
	 */
	public void tranferDetail(InfoDetail info,String typeName) {
		// Uses the same "infodetail" and "typeName" extra keys that the detail page reads.
		Intent intent = new Intent();
		Bundle infoBundle = new Bundle();
		infoBundle.putParcelable("infodetail", info);
		infoBundle.putString("typeName", typeName);
		intent.putExtras(infoBundle);
		CmsWndFactory.createPage(this,intent, CmsPageManager.CmsSinglePage.Cms_Page_InfoDetail);
	}
}
