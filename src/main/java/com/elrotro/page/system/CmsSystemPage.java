/*
 * Acts as the system menu with six buttons that share one listener. doClick maps the tapped
 * button's id to a CmsSinglePage and opens it through CmsWndFactory. The disclaimer and help
 * buttons reuse the web page type, passing a "title" and a "url" extra in the intent. The other
 * buttons open their pages with an empty intent.
 */
package com.elrotro.page.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elrotro.R;
import com.elrotro.base.CmsConfiger;
import com.elrotro.base.CmsPageManager;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;

public class CmsSystemPage extends CmsPage 
{

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.system_activity);
		initButtons();
	}

	@Override
	protected String getTitleText()
	{
		return "系统";
	}
	
	/**设置按钮点击监听 */
	private void initButtons() 
	{
    	View.OnClickListener listener = new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) {
				doClick(v.getId());
			}
		};
				
		Button btn1 = (Button) findViewById(R.id.button1);
		btn1.setOnClickListener(listener);
		Button btn2 = (Button) findViewById(R.id.button2);
		btn2.setOnClickListener(listener);
		Button btn3 = (Button) findViewById(R.id.button3);
		btn3.setOnClickListener(listener);
		Button btn4 = (Button) findViewById(R.id.button4);
		btn4.setOnClickListener(listener);
		Button btn5 = (Button) findViewById(R.id.button5);
		btn5.setOnClickListener(listener);
		Button btn6 = (Button) findViewById(R.id.button6);
		btn6.setOnClickListener(listener);
	}
	
	/**响应按钮 */
	protected void doClick(int id) 
	{
		// The intent stays empty except for the two web-page cases, which add a title and a URL.
		Intent entryIntent = new Intent();
		// pageId stays null for an id no case matches, and then the check below opens nothing.
		CmsPageManager.CmsSinglePage pageId = null;
		
		switch(id)
		{
		case R.id.button1:
			pageId = CmsPageManager.CmsSinglePage.Cms_Page_Friend;
			break;
		case R.id.button6:
			pageId = CmsPageManager.CmsSinglePage.Cms_Page_About;
			break;	
		case R.id.button2:
			pageId = CmsPageManager.CmsSinglePage.Cms_Page_VersionCheck;
			break;
		case R.id.button3:
			pageId = CmsPageManager.CmsSinglePage.Cms_Page_StreamCheck;
			break;
		case R.id.button4:
			// Disclaimer and help differ only in title and URL; both open the same web page type.
			entryIntent.putExtra("title", "免责声明"); 
			entryIntent.putExtra("url", CmsConfiger.DISCLAIMER_URL); 
			pageId = CmsPageManager.CmsSinglePage.Cms_Page_WebPage;
			break;
		case R.id.button5:
			entryIntent.putExtra("title", "帮助说明"); 
			entryIntent.putExtra("url", CmsConfiger.HELP_URL);
			pageId = CmsPageManager.CmsSinglePage.Cms_Page_WebPage;
			break;
		}
		
		if(pageId != null)
		{
			CmsWndFactory.createPage(this, entryIntent, pageId);
		}
	}
}
