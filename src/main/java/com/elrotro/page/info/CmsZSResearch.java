/*
 * Lists research items in expandable groups, following the same request chain as the news page but
 * with catalogue ID 2. The refresh button, or resuming with no columns, asks for the catalogue; a
 * good catalogue response asks for that catalogue's column list; and the column-list response
 * rebuilds the groups and children behind the adapter. A child tap forwards its InfoDetail and the
 * parent column's title to the detail page. init, called from onCreate, creates the lists that
 * onResume checks, and each response ends the progress shown when its request started.
 */
package com.elrotro.page.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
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

/***
 * 招商研究
 *
 */
public class CmsZSResearch extends CmsPage implements ExpandableListView.OnChildClickListener {

	ExpandableListView listView;
	/**
	 * Cleared and refilled in place by the column-list response rather than replaced, then the
	 * adapter is told the data changed.
	 */
	List<InfoColumn> columns;
	/**
	 * Index i holds the children of columns.get(i); both lists are rebuilt together so their sizes
	 * stay equal.
	 */
	List<List<InfoDetail>> groupedDetails;
	ExpandableInfoAdapter adapter;
	int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		CmsNavBtnStates leftBtnStates = new CmsNavBtnStates();
		leftBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
		leftBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestClassic(2);
			}
		};
		
		navState.leftBtnState = leftBtnStates;
		navState.titleText="招商研究";
		setNavBar(navState);
		
		// A page that already loaded its columns does not reload on resume; the refresh button
		// forces a new catalogue request.
		if(columns.size() == 0){
			requestClassic(2);
		}
	}

	@Override
	public void setConView(Activity act) {
		// init looks up infoexpandableListView in the layout set here.
		setContentView(R.layout.info_expandablelist);
	}

	public void init() {
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();

		columns = new ArrayList<InfoColumn>();
		groupedDetails = new ArrayList<List<InfoDetail>>();

		// 填充UI
		listView = (ExpandableListView) findViewById(R.id.infoexpandableListView);
		adapter = new ExpandableInfoAdapter(this, columns, groupedDetails,screenWidth);
		listView.setAdapter(adapter);

		listView.setOnChildClickListener(this);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		InfoDetail detail = (InfoDetail) adapter.getChild(groupPosition,
				childPosition);
		InfoColumn column = (InfoColumn) adapter.getGroup(groupPosition);
		openDetail(detail, column.title);

		return true;
	}

	// 目录请求
	private void requestClassic(int ID) {
		Ask.ClassicAsk cAsk = new Ask.ClassicAsk();
		cAsk.setID(ID);
		getData(cAsk);
	}

	// 发送了请求
	@Override
	public void requestPreExecute() {
		super.requestPreExecute();
		startNavProgress();
	}

	// 请求获得回调
	@Override
	public void getRequestSuccess(IResponse res) {
		endNavProgress();
		if (res instanceof Response.ClassicResponse) {
			// A failed catalogue response is only logged, so no list request follows it.
			if (!res.isOk()) {
				Log.v("xxxx", "资讯加载异常");
			} else {
				Response.ClassicResponse classicRes = (Response.ClassicResponse) res;
				Info info = classicRes.classisys.get((Integer) res.GetID());

				// 请求树形列表
				Ask.ListsAsk lAsk = new Ask.ListsAsk();
				// The list request reuses the catalogue ID from the response and carries the Info
				// found under that ID.
				lAsk.setID(res.GetID());
				lAsk.classify = info;
				getData(lAsk);
			}
		} else if (res instanceof Response.ColumnListsResponse) {
			if (!res.isOk()) {
				Log.v("xxxx", "资讯加载异常");
			} else {
				columns.clear();
				groupedDetails.clear();
				ArrayList<InfoColumn> aList = ((Response.ColumnListsResponse) res).columns;
				// 对Response进行处理，使每一个InfoColumn对应一个InfoDetail表。然后进行适配。
				for (int i = 0; i < aList.size(); i++) {
					InfoColumn column = aList.get(i);
					columns.add(column);
					// Copies column.infos entry by entry, so a column with no infos still gets an
					// empty child list and group indexes stay aligned.
					List<InfoDetail> list = new ArrayList<InfoDetail>();
					for (int j = 0; j < column.infos.size(); j++) {
						list.add(column.infos.get(j));
					}
					groupedDetails.add(list);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void openDetail(InfoDetail detail, String typeName) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("infodetail", detail);
		bundle.putString("typeName", typeName);
		intent.putExtras(bundle);
		CmsWndFactory.createPage(this, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_InfoDetail);
	}
}
