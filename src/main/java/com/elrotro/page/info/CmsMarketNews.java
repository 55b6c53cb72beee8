/*
 * Shows market news grouped by column in an expandable list. The first resume, or a refresh, sends
 * a ClassicAsk with id 3. The Info for that id goes into a ListsAsk carrying the same id. The
 * ColumnListsResponse then refills columns and childInfos, and the adapter is notified. Clicking a
 * child opens the detail page, with the item's column title as its navigation title.
 */
package com.elrotro.page.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.oper.info.mode.Info;
import com.elrotro.oper.info.mode.InfoColumn;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.ExpandableInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class CmsMarketNews extends CmsPage implements
ExpandableListView.OnChildClickListener {

	ExpandableListView listView;
	/**
	 * columns and childInfos are parallel: childInfos at index i holds the items of columns at
	 * index i, giving the adapter's groups and children.
	 */
	List<InfoColumn> columns ;
	List<List<InfoDetail>> childInfos ;
	ExpandableInfoAdapter adapter;
	int displayWidth;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		CmsNavBtnStates btnstat = new CmsNavBtnStates();
		btnstat.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
		btnstat.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadColumns(3);
			}
		};
		navState.leftBtnState = btnstat;
		navState.titleText = "市场资讯";
		setNavBar(navState);
		
		// An empty column list triggers a load, so after a failed or pending load the next resume
		// tries again.
		if( columns.size() == 0 ){
			loadColumns(3);
		}
	}
	
	@Override
	public void setConView(Activity group) {
		setContentView(R.layout.info_expandablelist);
	}

	/**
	 * 初始化
	 */
	public void init() {
		// The screen width is read once here and passed to the adapter.
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		columns = new ArrayList<InfoColumn>();
		// These two lists are handed to the adapter once and are later cleared and refilled in
		// place rather than replaced.
		childInfos = new ArrayList<List<InfoDetail>>();
		listView = (ExpandableListView)findViewById(R.id.infoexpandableListView);
		adapter = new ExpandableInfoAdapter(this,columns,childInfos,displayWidth);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Group and child positions map straight to the adapter's columns and their items.
		InfoDetail detail = (InfoDetail)adapter.getChild(groupPosition, childPosition);
		InfoColumn column = (InfoColumn)adapter.getGroup(groupPosition);
		openDetail(detail ,column.title);
		return true;
	}
	
	private void loadColumns(int id) {
		Ask.ClassicAsk classicAsk = new Ask.ClassicAsk();
		classicAsk.setID(id);
		getData(classicAsk);
	}

	@Override
	public void requestPreExecute() {
		super.requestPreExecute();
		startNavProgress();
	}

	@Override
	public void getRequestSuccess(IResponse response) {
		endNavProgress();
		if (response instanceof Response.ClassicResponse) {
			if ( !response.isOk() ) {
				Log.v("xxxx", "资讯加载异常");
			} else {

				Info info = ((Response.ClassicResponse) response).classisys.get((Integer) response.GetID());
				Ask.ListsAsk listsAsk = new Ask.ListsAsk();
				// Carries the same id forward so the second request belongs to the same
				// classification.
				listsAsk.setID(response.GetID());
				listsAsk.classify = info;
				getData(listsAsk);
			}
		} else if (response instanceof Response.ColumnListsResponse) {
			if ( !response.isOk()) {
				Log.v("xxxx", "资讯加载异常");
			} else {
				// Clears both lists before refilling; e.g. two columns with 3 and 5 items become
				// two groups with 3 and 5 children.
				columns.clear();
				childInfos.clear();
				ArrayList<InfoColumn> tmpColumns =  ((Response.ColumnListsResponse) response).columns ;
				for ( int i =0 ; i< tmpColumns.size() ; i++ ) {
					InfoColumn tmpColumn = tmpColumns.get(i);
					columns.add(tmpColumn);
					List<InfoDetail> tmpDetails = new ArrayList<InfoDetail>();
					for ( int j = 0 ; j< tmpColumn.infos.size() ; j++ ) {
						tmpDetails.add(tmpColumn.infos.get(j));
					}
					childInfos.add(tmpDetails);
				}
				
				// Runs only after both lists are rebuilt, so the adapter is not notified while
				// they are out of step.
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Uses the same extra keys as CmsLatestNews, so the detail page reads both callers alike.
	 */
	private void openDetail(final InfoDetail info, String typeNamestring) {
		Intent intent = new Intent();
		Bundle infoBundle = new Bundle();
		infoBundle.putParcelable("infodetail", info);
		infoBundle.putString("typeName", typeNamestring);
		intent.putExtras(infoBundle);
		CmsWndFactory.createPage(this, intent, CmsPageManager.CmsSinglePage.Cms_Page_InfoDetail);
	}

}
