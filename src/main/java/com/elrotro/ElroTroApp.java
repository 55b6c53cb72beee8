/*
 * Application object that holds app-wide state: the database, request operator, state controller,
 * update manager, page manager and main frame window, none of which is assigned in this class.
 * onCreate publishes the instance through getInstance and sets the shared base path, and
 * onTerminate clears it. As the update callback, it shows a notice dialog over the activity from
 * getCurrentView when an update is found. finishApp closes through the main frame when there is
 * one. Own-stock add and delete go through dataBase and report with one reused toast.
 */
package com.elrotro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotro.base.CmsAppStateController;
import com.elrotro.base.CmsDataBase;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.CmsUpdateManager;
import com.elrotro.base.CrashHandler;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.serverlet.ServiceConfig;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsPage;
import com.elrotro.protocol.IUpdateCallback;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsBaseTools;

import java.util.LinkedList;

public class ElroTroApp extends Application implements IUpdateCallback{

	public static  final int m_menuItemHeight=56;  //底部菜单项的高度
	//顶部工具栏、导航条的高度
	public static  final int m_toolBarHeight=50;
	public static  final int m_navHeight=48;
	
	public CmsDataBase dataBase;
	
	public LinkedList<CmsPage> page_list;
	

	//存储相关
	private LocalSettings localSettings;

    private Activity currView;
	
	/** 引用主框架窗口*/
	public CmsMenuPage mainFrameWnd;  
	
	/**请求操作管理器*/
	public CMSOper 	 m_Oper;       

	/**网络配置及应用状态控制器*/
	public CmsAppStateController m_AppStateController;
	
	/**软件更新管理器*/
	public CmsUpdateManager m_updateManager;
	
	/**页面\提醒 管理器*/
	public CmsPageManager pageManager;

	public final int m_istock_page_size = 15;
	
	/**
	 * Set in onCreate and cleared in onTerminate, so getInstance returns null outside that span.
	 */
	private static ElroTroApp instance;
    public static ElroTroApp getInstance() {
    	return instance;
    }
    
	/**
	 * Fetches LocalSettings only on the first call and keeps it; the result is always true.
	 */
	public Boolean loadLocalSetting(){
		if (localSettings ==null){
			localSettings = LocalSettings.getInstance(this);
		}
		return true;
	}
	
	public void openSoftKeyBoard(EditText et, Drawable softInputBG) {
		if (mainFrameWnd != null)
			mainFrameWnd.openSoftKeyBoard(et, softInputBG);
	}

    //当前页为主框架时，返回主框架中正在显示的Activity
    public Activity getCurrentView(){
       // Returns null until setCurrView is called.
       if(currView != null && currView == mainFrameWnd) return mainFrameWnd.getCurrentActivity();

       return currView;
    }

    public  void setCurrView(Activity a){
       currView = a;
    }

	public boolean saveLocalSetting(){
		return true;
	}
    
	@Override
	public void onCreate() {
		super.onCreate();
	    instance = this; 
	    // The files the app copies are read back through the Context: both name its data folder.
	    UtilTools.BASE_PATH = CmsBaseTools.BASE_PATH = getApplicationInfo().dataDir + "/";
	}

	@Override
	public void onTerminate() {
	    instance = null;
		super.onTerminate();
	}
	
	public void change2NextQuoteState() {
		// A one-element array holds the next quote site; m_Oper and m_AppStateController must be
		// set before this is called, as neither is null-checked.
		ServiceConfig[] sc = new ServiceConfig[1];
		sc[0] = m_AppStateController.getQuoteSiteNext();
		m_Oper.init(sc);
	}
	
	//检查更新完成后的回调函数，返回是否成功，和失败的提示
	@Override
	public void checkUpdateCompleted(Boolean b_succeed,String desc){
		
		// Nothing happens on failure, without an update manager, with update_type of zero or less,
		// or with no current activity; desc is not used.
		if(b_succeed && m_updateManager!=null){
			//如果发现要更新，在此处将提醒页面显示出来
			if(m_updateManager.update_type>0){
	    		Activity context = getCurrentView();
	    		if(context != null)
	    			m_updateManager.showNoticeDialog(context);
			}
		}
	}

	@Override
	public void downloadProgressChanged(int progress) {}
	@Override
	public void downloadCanceled() {}
	@Override
	public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {}
	@Override
	public void finishApp() {
		// Without a main frame window the process exits at once through System.exit(0).
		if (mainFrameWnd != null)
			mainFrameWnd.finshApp();
		else
			System.exit(0);
	}

	public void startCrashHandler() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);		
	}
	public void upDateMsgState(){
		if(mainFrameWnd != null){
			mainFrameWnd.upDateMsgNum();
		}
	}

	private Toast toast;
	public void delOwnStock(mode.Stock stock) {
		dataBase.delIstockOne(stock);
		showToast("删除自选股成功");
	}

	public void showToast(String text) {
		// One Toast is made lazily and reused, so each call only sets new text and a short
		// duration before showing it.
		if (toast == null)
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public void addOwnStock(mode.Stock stock) {
		dataBase.addIstockOne(stock);
		showToast("添加自选股成功");
	}

	public void displayBriefMemory()
	{
		// Runs only when Log.DEBUG is true; otherwise it does nothing.
		if(Log.DEBUG)
		{
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);

			// availMem is in bytes and the shift by 10 divides by 1024, so 2,097,152 bytes logs as
			// 2048k.
			Log.i("memory_info", "系统剩余内存:" + (info.availMem >> 10) + "k");
			Log.i("memory_info", "系统是否处于低内存运行：" + info.lowMemory);
			Log.i("memory_info", "当系统剩余内存低于" + info.threshold + "时就看成低内存运行");

			Debug.MemoryInfo mi = new Debug.MemoryInfo();
			Debug.getMemoryInfo(mi);

			Log.i("memory_info", "dalvikPss:" + mi.dalvikPss);
			Log.i("memory_info", "nativePss：" + mi.nativePss);
			Log.i("memory_info", "otherPss" + mi.otherPss);
		}
	}
	/**
	 * Unlike getCurrentView, returns the stored activity even when it is the main frame.
	 */
	public android.app.Activity getTopActivity() {
		return currView;
	}

}
