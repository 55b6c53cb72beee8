/*
 * Shows one news item's title and body. The item arrives as a parcelable "infodetail" extra,
 * together with a "typeName" string used as the navigation title. onCreate reads these extras for
 * a new page and onNewIntent for a reused one. Each onResume calls loadDetail, which shows the
 * body directly if it is present and otherwise requests it. getRequestSuccess then shows the body
 * from the detail response.
 */
package com.elrotro.page.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.page.CmsPage;
import com.elrotro.system.tool.Log;

public class CmsInfoDetailActivity extends CmsPage {
	Intent intent;
	Bundle extras;
	private InfoDetail info;
	String typeName;
	TextView titleView;
	TextView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("xxxx", "infodetail onCreate is execute");
		intent = getIntent();
		extras = intent.getExtras();
		info = (InfoDetail) extras.getParcelable("infodetail");
		typeName = extras.getString("typeName");
		titleView = (TextView) this.findViewById(R.id.txtTitle);
		titleView.setText(info.title);
		contentView = (TextView) this.findViewById(R.id.txtcontent);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		if (newIntent.getExtras() != null) {
			Log.v("xxxx", "onNewIntent is execute");
			extras = newIntent.getExtras();
			info = (InfoDetail) extras.getParcelable("infodetail");
			typeName = extras.getString("typeName");
			// Clears the previous item's body and scrolling so it is not shown under the new
			// title; onResume, which follows, loads the new body.
			contentView.setText("");
			contentView.setMovementMethod(null);
			titleView.setText(info.title);
			navState.titleText = typeName;
			setNavBar(navState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		navState.titleText = typeName;// 设置标题
		setNavBar(navState);

		loadDetail(info);// 加载数据
	}

	@Override
	public void setConView(Activity group) {
		setContentView(R.layout.infodetailpage);
	}

	/** 加载详细资讯 */
	private void loadDetail(InfoDetail info) {
		// Fetches from the server only when the item exists but its content is empty.
		if (isContentMissing()) {
			Ask.DetailAsk detailAsk = new Ask.DetailAsk();
			detailAsk.info = info;
			getData(detailAsk);
		} else if (info != null) {
			contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
			contentView.setText(UtilTools.ToDBC(info.content));
		}
	}

	/**
	 * A null info gives false, so loadDetail then neither requests nor shows anything.
	 */
	private boolean isContentMissing() {
		if (info == null) {
			return false;
		} else if (TextUtils.isEmpty(info.content)) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void requestPreExecute() {
		super.requestPreExecute();
		startNavProgress();
	}

	@Override
	public void getRequestSuccess(IResponse response) {
		super.getRequestSuccess(response);
		endNavProgress();
		// Other response types are ignored, and a failed detail response is only logged, leaving
		// the body blank.
		if (response instanceof Response.DetailResponse) {
			if (!response.isOk()) {
				Log.v("xxxx", "资讯加载异常");
			} else {

				InfoDetail infoDetail = ((Response.DetailResponse) response).info;
				contentView.setMovementMethod(ScrollingMovementMethod
						.getInstance());
				// The fetched body is only displayed, not written back into info, so each later
				// onResume finds the content still empty and requests it again.
				contentView.setText(UtilTools.ToDBC(infoDetail.content));
			}
		}
	};
}
