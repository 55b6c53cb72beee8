/*
 * Shows data-traffic statistics: saved Wi-Fi and 2G/3G totals from LocalSettings, current lengths
 * from CMSOper, and the time of the last reset. showTraffic reads these every time onResume runs,
 * so returning to the page shows fresh figures. The reset button asks for confirmation, then
 * resetStats sets both stores to zero, records the current time as the reset time and redraws.
 */
package com.elrotro.page.system;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.CMSOper;
import com.elrotro.page.CmsPage;

import java.util.Calendar;

public class CmsStreamPage extends CmsPage {

	private TextView hisWifiStreamView;  //WIFI累计
	private TextView wifiLengthView; //WIFI本次
	
	private TextView his2GStreamView; //2G/3G累计	
	private TextView length2GView; //2G/3G本次

	private TextView resetTimeView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stream_activity);
		initViews();
	}

	@Override
	protected String getTitleText() {
		return "流量统计";
	}

	/** 初始化界面及重置按钮 */
	private void initViews() {
		hisWifiStreamView = (TextView) findViewById(R.id.textView1);
		wifiLengthView = (TextView) findViewById(R.id.textView2);
		his2GStreamView = (TextView) findViewById(R.id.textView3);
		length2GView = (TextView) findViewById(R.id.textView4);
		
		resetTimeView =  (TextView) findViewById(R.id.textView5);

		Button resetBtn = (Button) findViewById(R.id.button1);
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CmsStreamPage.this)
						.setTitle("操作提示")
						.setMessage("确定重置流量统计?")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,int button) {
								resetStats();
							}
						}).show();
			}
		});
	}
	
	@Override
	protected void onResume() 
	{		
		super.onResume();
		showTraffic();
	}
	
	/**刷新流量显示 */
	private void showTraffic() 
	{
		LocalSettings settings = LocalSettings.getInstance();
		
		// Saved totals come from LocalSettings, while the current figures just below come from
		// CMSOper. Both are shown through formatKb.
		hisWifiStreamView.setText(formatKb(settings.getHisWifitream()));
		his2GStreamView.setText(formatKb(settings.getHis2GStream()));
		
		wifiLengthView.setText(formatKb(CMSOper.getInstance().getWifiLength()));
		length2GView.setText(formatKb(CMSOper.getInstance().get2GLength()));
		
		resetTimeView.setText(settings.getStreamResetTime());
	}
	
	
	/**格式化KB*/
	private CharSequence formatKb(int v) 
	{
		// Multiplying by 1.0f forces float division before the value is divided by 1024; integer
		// division would turn 1536 into 1 instead of "1.50".
		return String.format("%.2f" , 1.0f  * v / 1024);
	}

	/** 重置流量统计*/
	private void resetStats()
	{
		LocalSettings settings = LocalSettings.getInstance();
		
		// The saved totals and the current counters are all zeroed, so no source keeps an old
		// count.
		settings.setHis2GStream(0);
		settings.setHisWifiStream(0);	
		
		CMSOper.getInstance().setWifiLength(0);
		CMSOper.getInstance().set2GLength(0);
		
		// The reset moment is stored in settings so the reset time survives until the next reset.
		settings.setStreamResetTime(formatDate(Calendar.getInstance()));
		
		// Redraws at once so the zeros and the new reset time appear without leaving the page.
		showTraffic();
	}


	/**格式化时间*/
	private String formatDate(Calendar c)
	{
		// The year is taken modulo 100 and padded to two digits, and the zero-based MONTH gets 1
		// added. Month and day are not padded, but hour and minute are; for example 9:05 prints as
		// "09:05".
		return String.format("%02d年%d月%d日  %02d:%02d", c.get(Calendar.YEAR)%100,c.get(Calendar.MONTH)+1,
				c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE));
	}
}
