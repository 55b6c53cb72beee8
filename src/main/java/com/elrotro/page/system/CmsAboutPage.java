/*
 * Shows the app's about information: the version with a test marker when UtilTools.isTradeTest is
 * set, the home URL and the build date. Three phone-number views and the home URL view are
 * underlined, and their clicks go through one shared listener to doAction. A phone view asks for
 * confirmation before UtilTools.tel dials its text. The home URL view opens an in-app web page for
 * the URL it shows.
 */
package com.elrotro.page.system;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsConfiger;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.UtilTools;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;

public class CmsAboutPage extends CmsPage {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_activity);
		initViews();
	}

	@Override
	protected String getTitleText()
	{
		return "关于";
	}
	
	/**初始化版本、主页信息及可点击的号码和链接 */
	private void initViews() 
	{
		TextView textView = (TextView)findViewById(R.id.textView4);			
		// The version is prefixed with "V", and "(测试)" is appended only in test mode.
		textView.setText("V" + CmsConfiger.getVER(this) + (UtilTools.isTradeTest ? "(测试)" : ""));
		
		textView = (TextView)findViewById(R.id.textView12);
		textView.setText(CmsConfiger.HOME_URL);
		
		textView = (TextView)findViewById(R.id.textView41);
		textView.setText(CmsConfiger.BuideDate);
		
    	// One listener serves all four clickable views, and doAction tells them apart by view id.
    	View.OnClickListener listener = new View.OnClickListener()
    	{
			@Override
			public void onClick(View v) {
				doAction(v);
			}
    	};
		
		TextView call6 = (TextView)findViewById(R.id.textView6);
		call6.setOnClickListener(listener);
		// setFlags replaces the paint's whole flag set with the underline flag, so it marks the
		// text as a link.
		call6.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 

		TextView call8 = (TextView)findViewById(R.id.textView8);
		call8.setOnClickListener(listener);
		call8.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		
		TextView call10 = (TextView)findViewById(R.id.textView10);
		call10.setOnClickListener(listener);
		call10.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
	
    	// This is the same view that received HOME_URL above, so the text doAction reads from it
    	// is that URL.
    	TextView homepage = (TextView)findViewById(R.id.textView12);
    	homepage.setOnClickListener(listener);
    	homepage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
	}	
	
	/**响应点击 */
	protected void doAction(final View v) 
	{
		switch(v.getId())
		{
		case R.id.textView6:
		case R.id.textView8:
		case R.id.textView10:
			// v is final so the dialog's listener can read the tapped view's text when the user
			// confirms.
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确定呼叫 \"" + ((TextView)v).getText().toString() + "\" ")
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", 
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int button) 
					{
						// The number is read from the view again at confirm time and dialled as
						// displayed.
						UtilTools.tel(CmsAboutPage.this, ((TextView)v).getText().toString());						
					}
				}).show();
			break;
		case R.id.textView12: 	// 网页
		    Intent intent = new Intent();
			// The displayed home URL goes out as the "url" extra of the page created by
			// CmsWndFactory.
			intent.putExtra("url", ((TextView)v).getText().toString());
			CmsWndFactory.createPage(this, intent, CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
			break;
		}
	}
}
