/*
 * Shows one F10 detail item for a stock. applyIntent fills the title and navigation bar from the
 * intent and shows the content if the item arrived with it. When it did not, onResume requests the
 * content with an F10DetailAsk, and getRequestSuccess puts the returned text in place.
 */
package com.elrotro.page.quote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.page.CmsPage;
import com.elrotro.system.tool.Log;

/**
 * @description F10详细报价-->F10详情
 */

public class CmsQuoteF10DetailPage extends CmsPage{
	 TextView titleView;
	 TextView contentView;
	 String stockCode;
	 InfoDetail infoDetail;
	 private String stockName;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		titleView = (TextView) findViewById(R.id.minf10detailtitle);
		contentView = (TextView) findViewById(R.id.minf10detailcontent);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		applyIntent(this.getIntent());
	}
	
	private void applyIntent(Intent intent){
		Bundle bundle = intent.getExtras();
		// The extras and the "info" item are required here, since both are read without a null
		// check.
		infoDetail = (InfoDetail) bundle.getParcelable("info");
		stockCode = bundle.getString("code");
		stockName = bundle.getString("name");
		titleView.setText(stockName + "-" + infoDetail.title);
		navState.titleText = infoDetail.title;
		navState.detailText= stockCode;
		setNavBar(navState);
		// With no content yet, the body is left blank for loadDetailIfNeeded to fill.
		if (!TextUtils.isEmpty(infoDetail.content)) {
			contentView.setText(infoDetail.content);
			contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		}
	}

	 protected void onNewIntent(Intent intent) {
		 if (intent.getExtras() != null) {
			 // Old text and scrolling are cleared first so the previous item's content never shows
			 // under the new title.
			 titleView.setText("");
			 contentView.setText("");
			 contentView.setMovementMethod(null);
			 applyIntent(intent);
		 }
	 }

	 @Override
	 protected void onResume()
	 {
		 super.onResume();
		 loadDetailIfNeeded();
	 }
	
	private void loadDetailIfNeeded() {
		if (needsDetail()) {
			getData(new Ask.F10DetailAsk(stockCode,infoDetail));
			startNavProgress();
		}
	}

	private boolean needsDetail() {
		
		// TextUtils.isEmpty treats null and "" alike, so either one triggers a fetch; a null item
		// never does.
		return (infoDetail != null) && TextUtils.isEmpty(infoDetail.content);
	}

	public void setConView(Activity activity) {
		setContentView(R.layout.min_detail_f10_detail);
	}
	
	public void getRequestSuccess(IResponse res) {
		
		endNavProgress();
		
		// Progress ends on failure too. A failed reply leaves the body as it was and only logs the
		// message.
		if (!res.isOk()) {
			Log.v("xxxx", res.getErrMsg());
		} else {
		
			if (res instanceof Response.DetailResponse) {
				Response.DetailResponse response = (Response.DetailResponse)res;
				contentView.setText(response.info.content);
				contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
		}
	}
}
