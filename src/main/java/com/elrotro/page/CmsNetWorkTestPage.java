/*
 * Measures request round-trip times: a button click sends 100 stock price requests back to back
 * through the inherited getData, each tagged with its index and send time. The inherited response
 * path calls getRequestSuccess, which reads the tag back and logs the elapsed milliseconds per
 * request.
 */
package com.elrotro.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.Ask;
import com.elrotro.system.tool.Log;

public class CmsNetWorkTestPage extends CmsPage {

	/**
	 * Carried as the request ID so each response can be matched to when and in which order its
	 * request was sent.
	 */
	private class RequestTag
	{
		public long startTime;
		public long index;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
		Button button = (Button) findViewById(R.id.test_btn);
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				for (int i = 0; i < 100; i++) {
					Ask.StocksPriceAsk reqPriceAsk = new Ask.StocksPriceAsk(0);
					reqPriceAsk.stock = app.dataBase.getIStockAll();
					
					RequestTag tag = new RequestTag();
					tag.startTime = System.currentTimeMillis();
					tag.index = i;
					reqPriceAsk.setID(tag);
					Log.i("networkTest", "ID:"+i+"   xxxxxxxxxxxxxxx");
					
					getData(reqPriceAsk);
				}
				
		   }
		});
	}
	
	@Override
	public void getRequestSuccess(IResponse res) {
		super.getRequestSuccess(res);
		RequestTag tag = (RequestTag) res.GetID();
		long endTime =  System.currentTimeMillis();
		// Elapsed time includes any queueing before the task runs; for example, sent at 1000 ms
		// and answered at 1250 ms logs 250.
		long timetaken = endTime - tag.startTime;
		Log.i("networkTest", "ID:"+tag.index+"  request time="+timetaken);
	}
}
