/*
 * Holds one menu entry: its label, normal and selected icon resources, badge count, the page it
 * opens, and optional Bundle params. Two static factories build a new list on each call. The
 * toolbar list has five entries, each with its own selected icon. The extended list sets
 * selected_id to 0 throughout, so CmsMenuAdapter shows the normal icon there even on the selected
 * cell. The extended list holds eight entries, or nine when UtilTools.isEBusiness is true at the
 * moment of the call.
 */
package com.elrotro.view;

import android.os.Bundle;

import com.elrotro.R;
import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.base.UtilTools;
import com.elrotro.page.webview.CmsHybirdPage;

import java.util.ArrayList;

public class CmsMenuDefine {
	
	public String name;
	public int normal_id;//普通态图标
	public int selected_id;//选中态图标
	public int tipNum;//新消息提示数
	public CmsSinglePage pageId;//点击事件
	/**
	 * isMore stays false in both factories, and params stays null except on the conditional entry.
	 */
	public boolean isMore;
	public Bundle params;
	
	//定义底部TabBar(工具条)
	public static ArrayList<CmsMenuDefine> getToolBarMenus()
	{
		// The order of the adds below is the display order, and the list positions are the indices
		// CmsMenuAdapter compares with its selected position.
		ArrayList<CmsMenuDefine> list = new ArrayList<CmsMenuDefine>();
		{
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "自选股";
			md.normal_id = R.drawable.toolbar_istock_n;
			md.selected_id = R.drawable.toolbar_istock_d;
			md.pageId = CmsSinglePage.Cms_Page_IStock;
			list.add(md);
		}
		{			
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "交易";
			md.normal_id = R.drawable.toolbar_trade_n;
			md.selected_id = R.drawable.toolbar_trade_d;
			md.pageId = CmsSinglePage.Cms_Page_TradeEx;
			list.add(md);
		}
		{			
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "财管计划";
			md.normal_id = R.drawable.toolbar_wealth_n;
			md.selected_id = R.drawable.toolbar_wealth_d;
			md.pageId = CmsSinglePage.Cms_Page_Wealth;
			list.add(md);			
		}
		{			
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "资讯";
			md.normal_id = R.drawable.toolbar_info_n;
			md.selected_id = R.drawable.toolbar_info_d;
			md.pageId = CmsSinglePage.Cms_Page_Info;
			list.add(md);
		}
		{			
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "更多";
			md.normal_id = R.drawable.toolbar_more_n;
			md.selected_id = R.drawable.toolbar_more_d;
			md.pageId = CmsSinglePage.Cms_Page_More;
			list.add(md);
		}		
		return list;
	}
	//定义更多(拓展)
	public static ArrayList<CmsMenuDefine> getMoreMenus()
	{
		ArrayList<CmsMenuDefine> list = new ArrayList<CmsMenuDefine>();
		{				
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "排行";
			md.normal_id = R.drawable.menu_rank;
			md.selected_id = 0;
			md.pageId = CmsSinglePage.Cms_Page_Rank;
			list.add(md);
		}
		{				
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "指数";
			md.normal_id = R.drawable.menu_ie;
			md.selected_id = 0;
			md.pageId = CmsSinglePage.Cms_Page_Index;
			list.add(md);
		}
		{				
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "全球市场";
			md.normal_id = R.drawable.menu_world;
			md.selected_id = 0;
			md.pageId = CmsSinglePage.Cms_Page_WorldMarket;
			list.add(md);
		}
		{				
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "消息中心";
			md.normal_id = R.drawable.menu_sms;
			md.selected_id = 0;
			md.pageId = CmsSinglePage.Cms_Page_PushCenterPage;
			list.add(md);
		}
		// Because this entry is optional, the positions of the entries after it shift: the next
		// entry is at index 4 without the flag and at index 5 with it.
		if (UtilTools.isEBusiness){
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "业务办理";
			md.normal_id = R.drawable.menu_service;
			md.selected_id = 0;
			md.pageId = CmsSinglePage.Cms_Page_HybirdPage;
			Bundle bundle = new Bundle();
			// Stores the ordinal of SsoMode.Param_Old rather than its name, so reordering that
			// enum changes the number saved here.
			bundle.putInt("n_sso", CmsHybirdPage.SsoMode.Param_Old.ordinal());//老模式
			bundle.putString("unlogin_url", "https://service.example/enet/main/mobilemenu");
			bundle.putString("url", "https://service.example/enet/mobileapp/mobilemenu");
			bundle.putString("title", "业务办理");
			md.params = bundle;
			list.add(md);
		}		
		{				
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "多空宝";
			md.normal_id = R.drawable.menu_ex_dkblog;
			md.selected_id = 0;
			md.pageId = CmsSinglePage.Cms_Page_Dkb;
			list.add(md);
		}		
		{				
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "公告";
			md.normal_id = R.drawable.menu_notice;
			md.selected_id = 0;
			md.pageId = CmsSinglePage.Cms_Page_Notice;
			list.add(md);
		}
		{				
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "设置";
			md.normal_id = R.drawable.menu_setting;
			md.selected_id = 0;
			md.pageId = CmsSinglePage.Cms_Page_Setting;
			list.add(md);	
		}
		{				
			CmsMenuDefine md = new CmsMenuDefine();
			md.name = "系统";
			md.normal_id = R.drawable.menu_system;
			md.selected_id = 0;
			md.pageId = CmsSinglePage.Cms_Page_System;
			list.add(md);	
		}
		return list;
	}
}
