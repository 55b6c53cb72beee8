/*
 * Maps each page identifier to the class that implements that page, so callers can pick a screen
 * by enum constant and look up its class. The enum lists the identifiers, and the constructor
 * fills the public pageMap. Every new CmsPageManager builds its own copy of the same table.
 * Callers read pageMap with get, which returns null for any constant that has no entry.
 */
package com.elrotro.base;

import com.elrotro.page.CmsAnnouncePage;
import com.elrotro.page.CmsAppInitPage;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsNetWorkTestPage;
import com.elrotro.page.CmsRegPage;
import com.elrotro.page.CmsServicePage;
import com.elrotro.page.CmsSettingPage;
import com.elrotro.page.CmsStockSearchPage;
import com.elrotro.page.GuideActivity;
import com.elrotro.page.info.CmsInfoDetailActivity;
import com.elrotro.page.info.CmsInformationActivity;
import com.elrotro.page.quote.CmsDealDetailPage;
import com.elrotro.page.quote.CmsIStockEditPage;
import com.elrotro.page.quote.CmsIStockPage;
import com.elrotro.page.quote.CmsIndexPage;
import com.elrotro.page.quote.CmsQuoteChartPage;
import com.elrotro.page.quote.CmsQuoteF10DetailPage;
import com.elrotro.page.quote.CmsRankPage;
import com.elrotro.page.quote.CmsWorldPage;
import com.elrotro.page.system.CmsAboutPage;
import com.elrotro.page.system.CmsFriendPage;
import com.elrotro.page.system.CmsStreamPage;
import com.elrotro.page.system.CmsSystemPage;
import com.elrotro.page.system.CmsVersionPage;
import com.elrotro.page.trade.CmsDkbHomeActivity;
import com.elrotro.page.trade.CmsDkbSingleActivity;
import com.elrotro.page.trade.CmsTradeExActivity;
import com.elrotro.page.trade.CmsTradeQuickExActivity;
import com.elrotro.page.webview.CmsHybirdPage;
import com.elrotro.page.webview.CmsHybirdPageEx;
import com.elrotro.page.webview.CmsNavWebPage;
import com.elrotro.page.webview.CmsPDFPage;
import com.elrotro.page.webview.CmsWealthManage;
import com.elrotro.page.webview.CmsWebPage;
import com.elrotro.pushmessage.PushCenterPage;
import com.elrotro.pushmessage.PushListsPage;
import com.elrotro.pushmessage.PushMessageActivity;

import java.util.HashMap;

public class CmsPageManager {
	/**
	 * Page identifiers. Six constants have no entry in pageMap, and looking them up yields null:
	 * Cms_Page_PDFWebViewer, Cms_Page_More, Cms_Page_CmsQouteMinChartPage, Cms_Page_Rendering,
	 * Cms_Page_TrustEx and Test_Page.
	 */
	public enum CmsSinglePage {

		Cms_Page_Info, // 最新资讯
		Cms_Page_InfoDetail, // 资讯详情界面
		Cms_Page_InitApp, // 界面初始
		Cms_Page_MainFrame, // 主界面
		Cms_Page_IStock, // 我的自选
		Cms_Page_IStock_Edit, // 我的自选编辑
		Cms_Page_Wealth, // 理财产品
		Cms_Page_Search, // 个股搜索界面
		Cms_Page_Rank, // 行情排行
		Cms_Page_Index, // 指数分析
		Cms_Page_WorldMarket, // 全球市场
		Cms_Page_PDFViewer, // PDF预览
		Cms_Page_PDFWebViewer, // PDF预览
		Cms_Page_Notice, // 公告页面
		Cms_Page_Service, // 客服中心
		Cms_Page_Setting, // 设置界面
		Cms_Page_System, // 系统设置
		Cms_Page_More, // 显示更多界面
		Cms_Page_QuoteChart, // 行情图形

		Cms_Page_Quote_DealDetail, // 行情成交明细
		Cms_Page_Register, // 注册新用户
		Cms_Page_WebPage, // 显示WebView控件界面

		Cms_Page_F10_Detail, // F10信息详情
		Cms_Page_CmsQouteMinChartPage, // 行情页面
		Cms_Page_Friend, // 推荐好友
		Cms_Page_VersionCheck, // 更新版本
		Cms_Page_StreamCheck, // 流量统计
		Cms_Page_About, // 关于
		Cms_Page_Rendering, // 渲染页面
		Cms_Page_PushCenterPage, // 消息盒子中主界面
		Cms_Page_PushListsPage, // 消息列表
		Cms_Page_PushMessagePage, // 消息内容

		Cms_Page_NavWebPage, // 导航浏览器
		Cms_Page_Guide,// 引导页
		Cms_NetWork_Test,// 网络检查页
		Cms_Page_TradeEx,
		Cms_Page_TrustEx,
		Cms_Page_TruseQuickEx,
		Cms_Page_Dkb,
		Cms_Page_Dkb_Oper,
		Cms_Page_HybirdPage,
		Cms_Page_HybirdPageEx,
		Test_Page // 测试界面

	};

	/**
	 * Holds raw Class values, so a caller gets no compile-time check on what a class is. The map
	 * is public and mutable, and HashMap.put overwrites an existing key, so entries put by any
	 * holder of this instance replace the constructor's ones.
	 */
	public HashMap<CmsSinglePage, Class> pageMap = new HashMap<CmsSinglePage, Class>();

	/**
	 * Registers 37 of the enum's 43 constants, each to one class. No key is repeated, so the order
	 * of these puts does not change the result.
	 */
	public CmsPageManager() {
		pageMap.put(CmsSinglePage.Cms_Page_InitApp, CmsAppInitPage.class);
		// Cms_Page_MainFrame opens CmsMenuPage; no separate main-frame class is registered.
		pageMap.put(CmsSinglePage.Cms_Page_MainFrame, CmsMenuPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Setting, CmsSettingPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Guide, GuideActivity.class);
		pageMap.put(CmsSinglePage.Cms_NetWork_Test, CmsNetWorkTestPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Register, CmsRegPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_NavWebPage, CmsNavWebPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_IStock, CmsIStockPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_IStock_Edit, CmsIStockEditPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_QuoteChart, CmsQuoteChartPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_F10_Detail, CmsQuoteF10DetailPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Rank, CmsRankPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Index, CmsIndexPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_WorldMarket, CmsWorldPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Quote_DealDetail, CmsDealDetailPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Info, CmsInformationActivity.class);
		pageMap.put(CmsSinglePage.Cms_Page_InfoDetail, CmsInfoDetailActivity.class);
		pageMap.put(CmsSinglePage.Cms_Page_Search, CmsStockSearchPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Wealth, CmsWealthManage.class);
		// Only Cms_Page_PDFViewer of the two PDF identifiers gets a class; Cms_Page_PDFWebViewer
		// is absent.
		pageMap.put(CmsSinglePage.Cms_Page_PDFViewer, CmsPDFPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Notice, CmsAnnouncePage.class);
		// Cms_Page_WebPage and Cms_Page_NavWebPage map to different classes, CmsWebPage and
		// CmsNavWebPage.
		pageMap.put(CmsSinglePage.Cms_Page_WebPage, CmsWebPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Service, CmsServicePage.class);
		pageMap.put(CmsSinglePage.Cms_Page_System, CmsSystemPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_Friend, CmsFriendPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_VersionCheck, CmsVersionPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_StreamCheck, CmsStreamPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_About, CmsAboutPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_PushCenterPage, PushCenterPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_PushListsPage, PushListsPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_PushMessagePage, PushMessageActivity.class);
		pageMap.put(CmsSinglePage.Cms_Page_TradeEx, CmsTradeExActivity.class);
		// Cms_Page_TruseQuickEx maps to the quick trade activity, while the neighbouring
		// Cms_Page_TrustEx is left without a class.
		pageMap.put(CmsSinglePage.Cms_Page_TruseQuickEx, CmsTradeQuickExActivity.class);
		pageMap.put(CmsSinglePage.Cms_Page_HybirdPage, CmsHybirdPage.class);
		pageMap.put(CmsSinglePage.Cms_Page_HybirdPageEx, CmsHybirdPageEx.class);
		// Both Dkb identifiers are mapped: Cms_Page_Dkb to CmsDkbHomeActivity and
		// Cms_Page_Dkb_Oper to CmsDkbSingleActivity.
		pageMap.put(CmsSinglePage.Cms_Page_Dkb, CmsDkbHomeActivity.class);
		pageMap.put(CmsSinglePage.Cms_Page_Dkb_Oper, CmsDkbSingleActivity.class);

	}

}
