/*
 * Hosts the app's main frame as an ActivityGroup. On each resume it first gates startup through an
 * init page, a registration page and a guide page, and only then builds the layout once: a bottom
 * toolbar grid and a pop-up "more" menu whose items share one combined index space. Selecting an
 * index stores it in currentSatck, which picks one CmsViewStack per menu item, and posts a page
 * open through CmsWndFactory; back() pops that stack and restarts the page below it inside
 * container through the LocalActivityManager. It also reacts to network changes, hides the bars
 * while the soft keyboard shows or in landscape, and on exit saves traffic totals and stops shared
 * services.
 */
package com.elrotro.page;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CMSMsgDealerBase;
import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.base.CmsViewStack;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.CMSOper;
import com.elrotro.protocol.CmsNetState;
import com.elrotro.protocol.CmsNetState.INetStateChanged;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.protocol.IAppInitCallback;
import com.elrotro.protocol.IOnTouchCallback;
import com.elrotro.pushmessage.CMSPushCenter;
import com.elrotro.pushmessage.CMSPushCenter.CMSPushMsgDealer;
import com.elrotro.system.network.CmsNetWork.NetState;
import com.elrotro.system.tool.CMSNotifyCenter;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.CmsMainMenu;
import com.elrotro.view.CmsMenuAdapter;
import com.elrotro.view.CmsMenuDefine;
import com.elrotro.view.CmsNavAdapterBase;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.CmsTouchRelativeLayout;
import com.elrotro.view.custom.helper.KeyBoardState;
import com.elrotro.view.custom.helper.KeyBoardState.OnStateChangedListener;
import com.elrotro.view.keyboard.CmsSoftKeyBoard;
import com.elrotro.view.keyboard.KeyBoardAdapt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class CmsMenuPage extends ActivityGroup implements IOnTouchCallback, OnStateChangedListener  {

	/**
	 * Set at the end of initContentView so layout, stacks and push setup run only once; onPause
	 * checks it before touching mainMenu.
	 */
	private boolean viewInited = false;
	/**
	 * True at start and after onNewIntent; onResume consumes launchIntent once and clears this, so
	 * later resumes keep the current tab.
	 */
	private boolean intentPending = true;
	public static final boolean isAdd = true;
	
	private CmsMainMenu mainMenu;
	private GridView toolBar;
	private CmsMenuAdapter toolBarAdapter;
	private CmsMenuAdapter moreMenuAdapter;
	private ElroTroApp chinaApp;
	public LinearLayout container;
	private Intent launchIntent;
	/**
	 * One stack per combined menu index: toolbar positions come first, then more-menu positions
	 * offset by the toolbar item count.
	 */
	public CmsViewStack[] viewStack;
	public CmsNavigationBar navBar;
	public View mContent;
	private CmsTouchRelativeLayout rootLayout ;
	private CMSPushMsgDealer pushMsgDealer;
	private Handler handler = new Handler();
	private AlertDialog netDialog;
	private IAppInitCallback initCallback;
	/**
	 * Chooses the minimum height of navpage_keyhide: 81 dip when true, 55 dip when false.
	 */
	private Boolean marqueeShow = true;
	private OnItemClickListener itemClickListener;
	/**
	 * Index of the active stack; -1 until the first selection, which onResume uses to open the
	 * first tab.
	 */
	public int currentSatck;	
	/**
	 * Saved when rotating to landscape and restored when returning to portrait.
	 */
	public int toolBarVisibility = View.VISIBLE;
	public int mainMenuVisibility = View.VISIBLE;
	/**
	 * Last minimum height given to navpage_keyhide by the keyboard listener; 0 while the keyboard
	 * shows, restored after rotating back to portrait.
	 */
	public int hideHeight=0;
	
	private void initContentView(){
		if(!viewInited){
			setContentView(R.layout.activity_main_withmenu_page);
			container = (LinearLayout)findViewById(R.id.containerBody);
			
			rootLayout = (CmsTouchRelativeLayout)findViewById(R.id.page_root);
			// Touches reach onTouchCallback and keyboard show/hide reaches OnStateChanged through
			// the root layout.
			rootLayout.setCallback(this);			
			KeyBoardState.Regeister(rootLayout, this);
			
			initNavBar();
			initToolBar();
			initMainMenu();
			//创建导航条数组 = toolBarAdapter的数量 + 二级页的数量
			viewStack = new CmsViewStack[toolBarAdapter.getCount() + moreMenuAdapter.getCount()];
			for (int i = 0; i < viewStack.length; i++) {
				viewStack[i] = new CmsViewStack();
			}
			currentSatck = -1;
	
			// Push center is started, given this frame's default dealer, registered only if not
			// yet registered, then synced.
			CMSOper.getInstance().setIp(LocalSettings.getInstance().getPhoneNum());
			CMSPushCenter instance = CMSPushCenter.getInstance();
			instance.start();
			instance.setDefMsgDealer(getPushMsgDealer());
			if(!instance.getIsRegister()){
				instance.register();
			}
			instance.syncPushState();
			viewInited = true;
		}
	}
	
	protected void checkUpDate(){
		// The notice dialog appears only when update_type is 1.
		if(chinaApp.m_updateManager.update_type == 1)
			chinaApp.m_updateManager.showNoticeDialog(this);
	}
	
	public CmsTouchRelativeLayout getRootView(){
		return rootLayout;
	}
	
	private CMSPushMsgDealer getPushMsgDealer() {
		// Created once and bound to rootLayout, so it must be called after initContentView has set
		// rootLayout.
		if(pushMsgDealer == null){
			pushMsgDealer = new CMSMsgDealerBase(CmsMenuPage.this , rootLayout);
		}
		return pushMsgDealer;
	}

		
	private void startInitPage(){
		Intent intent = new Intent();
		intent.setClass(CmsMenuPage.this, CmsAppInitPage.class);
		// SINGLE_TOP keeps a second launch from stacking another init page when one is already on
		// top.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
	}
	
	private void startGuidePage(){
		Intent intent = new Intent();
		intent.setClass(this , GuideActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
	}
	
	private void startRegPage(){
		Intent intent = new Intent();
		intent.setClass(this, CmsRegPage.class);
		startActivity(intent);
		overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any content is set; the layout itself is set later from onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Screen size and density go into static fields that the dip conversions in initToolBar
		// and initMainMenu read.
		android.view.Display display = getWindowManager().getDefaultDisplay();
		UtilTools.screenWidth = display.getWidth();
		UtilTools.screenHeight = display.getHeight();
		UtilTools.scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		UtilTools.density = getResources().getDisplayMetrics().density;
		CmsDipSize.density = UtilTools.density;
		chinaApp =  (ElroTroApp) this.getApplicationContext();
		chinaApp.mainFrameWnd = this;
		launchIntent = getIntent();
		final CmsNetState netState = CmsNetState.getInstance(this);
		netState.Register().setNetStateChangedListener(new INetStateChanged() {
			
			@Override
			public void OnStateChanged(NetState oldState, final NetState newState) {
				// The dialog is attached to whichever activity the app reports as current, falling
				// back to this frame.
				Activity owner = chinaApp.getCurrentView();
				if(owner == null){
					owner = CmsMenuPage.this;
				}
				if(newState == NetState.NOT_CONNECTED){
					// Any failure while building or showing the dialog is swallowed.
					try{
						final Activity finalWndActivity = owner;
					netDialog = new AlertDialog.Builder(owner)
						.setTitle("网络不可用").setMessage("当前网络不可用，请设置网络.")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								UtilTools.showNetActivity(finalWndActivity , true);
							}
						})
						.setNegativeButton("取消", null)
						.show();
					}catch(Exception e){}
				}else{
					//清除网络不可用窗口
					if(netDialog != null){
						// When the network returns, the old warning is dismissed and
						// handleNetState resumes the pending init step.
						netDialog.dismiss();
					}
					handleNetState(newState);							
				}
			}						
		});
		Log.i("CmsMenuPage", "on create");
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("CmsMenuPage", " onStart");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the stored one and is read by the next onResume.
		launchIntent = intent;
		intentPending = true;
		Log.i("CmsMenuPage"," onNewIntent");
	}
	


    @Override
	protected void onResume() {
		super.onResume();
		chinaApp.setCurrView(this);
		CmsTradeLockedTimer.getTradeLockedTimer(this).onActive();		
		// Gates run in order: pre-init, registration, guide; the frame's own content is built only
		// when all three pass.
		if(!CmsAppInitEx.getInstance().isPreInited()){
			startInitPage();
		}else {
			refreshInitState();
			if(!CmsAppInitEx.getInstance().isRegisted()){
				startRegPage();
			}else{
				if(!LocalSettings.getInstance().getGuideShowed()){				
					startGuidePage();
				}else{
					initContentView();
					mainMenu.startIndexOverView();
					int numPush = CMSNotifyCenter.getInstance(this).getNotifyNum();
					setPushTipNum(numPush);
					if(intentPending){
						String tabType = launchIntent.getStringExtra("tabType");
						Log.i("tabType", "on resume "+tabType);
						// The message center opens only when notifications exist; otherwise the
						// first tab opens only if nothing has been selected yet.
						if("msgcenter".equalsIgnoreCase(tabType) && numPush > 0){
							NavitateToPushCenter();
						}else if(currentSatck == -1){
							selectMenuIndex(0);
							// a notice that came before the frame had a page (e.g. on the registration page) shows now
							checkUpDate();
						}
						// Cleared in both branches, so one intent is acted on at most once.
						intentPending = false;
					}
				}
			}
		}
		Log.i("CmsMenuPage", "onResume 1");
	}
    
    private void refreshInitState(){    	
    	handleNetState(CmsNetState.getInstance().getCurrState());
    }
    
    /**
     * Does nothing while disconnected. Site testing runs first, then the registration check; each
     * completes through initComplated, whose S_SUCCESS case calls refreshInitState again and so
     * moves to the next step, until both are done and the callback is dropped.
     */
    private void handleNetState(NetState newState){
    	CmsAppInitEx initEx = CmsAppInitEx.getInstance();
    	if(newState != NetState.NOT_CONNECTED){
			if(!initEx.isSitedTested()){
				initEx.setCallBack(getInitCallback());
				initEx.startInitSite();
			}else if(!initEx.isCheckReged()){
				initEx.setCallBack(getInitCallback());
				initEx.startCheckReg();
			}else{
				initCallback = null;
				initEx.setCallBack(null);
			}
		}
    }
    
    private IAppInitCallback getInitCallback() {
    	// One callback instance is created lazily and reused for every init step.
    	if(initCallback == null){
    		initCallback = new IAppInitCallback(){

				@Override
				public void startProgress() {
				}

				@Override
				public void setInitState(String state , int value) {				
				}

				@Override
				public void errorOccur(String str, boolean cancel) {
					Log.i("init errorOccur", str);
				}

				@Override
				public void initComplated(int error, String erroStr) {
					switch(error){
						case CmsAppInitEx.S_SUCCESS:
							refreshInitState();
							break;
						// S_REG sends the user to registration. Any other non-zero result
						// is ignored.
						case CmsAppInitEx.S_REG:
							startRegPage();
							break;
					}
				}   		
    		};
    	}
		return initCallback;
	}
    
    public void upDateMsgNum(){
    	int notifyNum = CMSNotifyCenter.getInstance(this).getNotifyNum();
    	setPushTipNum(notifyNum);
    }

	private void setPushTipNum(int numPush) {
		// The push center item is searched in the toolbar first, then the more menu; only the
		// more-menu grid is told to redraw its badge.
		CmsMenuDefine menuPush = findMenuDefine(CmsSinglePage.Cms_Page_PushCenterPage);
		menuPush.tipNum = numPush;
		moreMenuAdapter.notifyDataSetChanged();
	}

	@Override
    protected void onPause() {
		super.onPause();
		// Guarded so mainMenu is touched only after startup has finished and the layout exists.
		if(CmsAppInitEx.getInstance().isFinsted() && viewInited){
			mainMenu.stopThread();
			mainMenu.stopIndexOverView();
		}
		Log.i("CmsMenuPage", " onPause");
	}

    private void initNavBar(){
		navBar = (CmsNavigationBar) findViewById(R.id.navbar);
	}

	public void setNavAdapter(CmsNavAdapterBase navAdapter){
		navBar.setNavAdapter(navAdapter);
	}
    
    private void initToolBar(){
    	ArrayList<CmsMenuDefine> menuDefines = CmsMenuDefine.getToolBarMenus();
    	toolBar = (GridView) findViewById(R.id.toolbar);
    	toolBar.setBackgroundResource(R.drawable.toolbar_bg);    	
    	// A transparent selector hides the grid's default press highlight; selection is drawn by
    	// the adapter instead.
    	toolBar.setSelector(new ColorDrawable(0x00000000));
    	toolBar.setNumColumns(menuDefines.size());
		toolBar.setGravity(Gravity.CENTER);
		toolBar.setVerticalSpacing(0);
		toolBar.setHorizontalSpacing(0);
    	int height = CmsDipSize.dip2px(UtilTools.density, 2);
    	toolBar.setPadding(0, height, 0, height);
		// One column per item, each a share of the display width; for example 480 px with 4 items
		// gives 120 px columns of 50 dip height.
		int columWidth = this.getWindowManager().getDefaultDisplay().getWidth() / menuDefines.size()  ;
		toolBarAdapter = new CmsMenuAdapter(this, menuDefines , 10 , -1 , columWidth , 
				CmsDipSize.dip2px(UtilTools.density, 50) , 0 , R.drawable.toolbar_item_bg_d,false);
		toolBar.setAdapter(toolBarAdapter);
		toolBar.setOnItemClickListener(getItemClickListener());
	}
    
    private void initMainMenu(){
    	mainMenu = (CmsMainMenu) findViewById(R.id.Menu_catalog);
    	mainMenu.initCmsMainMenu(this);
    	ArrayList<CmsMenuDefine> menuDefines = CmsMenuDefine.getMoreMenus();

    	// More-menu cells are 56 by 56 dip, and the toolbar's click listener is reused so both
    	// grids feed selectMenuIndex.
    	int height = CmsDipSize.dip2px(UtilTools.density, 56) ; 
    	int width = CmsDipSize.dip2px(UtilTools.density, 56) ;
    	moreMenuAdapter = new CmsMenuAdapter(this, menuDefines , 10 , -1 , width , height 
    			, R.drawable.menu_item_bg,R.drawable.menu_item_bg_d,isAdd);
    	
    	mainMenu.SetBodyAdapter(moreMenuAdapter , getItemClickListener());
    	
    }

	private OnItemClickListener getItemClickListener() {
		// Shared by both grids: a more-menu position is shifted past the toolbar, so position 2
		// with 5 toolbar items becomes index 7.
		if(itemClickListener == null){
			itemClickListener = new OnItemClickListener(){
			
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int index, long arg3) {
					CmsMenuAdapter menuAdapter = (CmsMenuAdapter)adapter.getAdapter();
					if(menuAdapter == moreMenuAdapter){
						index += toolBarAdapter.getCount();
					}
					selectMenuIndex(index);
				}
			};
		}
		return itemClickListener;
	}

	public void openSoftKeyBoard(EditText editText , Drawable softInputBG){
	     LinearLayout navpageKeyhide = (LinearLayout)findViewById(R.id.navpage_keyhide);
	     // The keyboard opens only when the current layout contains navpage_keyhide; the instance
	     // is stored in the KeyBoardAdapt singleton.
	     if (navpageKeyhide!=null)
	     {
	    	 CmsSoftKeyBoard keyBoard = new CmsSoftKeyBoard(CmsMenuPage.this , editText , navpageKeyhide);
	    	 
	    	 keyBoard.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0 , softInputBG);
	    	 KeyBoardAdapt.getInstance().m_keyboard = keyBoard;
	     }
	}
	
	public void setContentHeight(Boolean b_marquee){
		LinearLayout navpageKeyhide = (LinearLayout)findViewById(R.id.navpage_keyhide);
		if (navpageKeyhide!=null)
		{
			RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();	
			// Height comes from the marqueeShow field: 81 dip with the marquee, 55 dip without.
			navpageKeyhide.setMinimumHeight(CmsDipSize.dip2px(UtilTools.density, marqueeShow?81:55));   	
		}		
	}
	
	public void setMarquee(Boolean b_show){
		// The flag is stored even before the menu exists; the layout changes apply only after
		// initContentView.
		marqueeShow = b_show;
		if(mainMenu != null){
			mainMenu.setMarquee(b_show);
			setContentHeight(b_show);
			toolBar.setVisibility(View.VISIBLE);
			mainMenu.setVisibility(View.VISIBLE);
		}
	}
	
	public void back() {
		// With more than one page on the active stack, the top is popped and the page below
		// restarted; otherwise the user is asked to exit.
		if (viewStack[currentSatck].size() > 1) {
			CmsSinglePage currentPage = viewStack[currentSatck].top();
			LocalActivityManager manager = getLocalActivityManager();
			Animation inAnimation = AnimationUtils.loadAnimation(this,
					R.anim.in_from_left);
			Animation outAnimation = AnimationUtils.loadAnimation(this,
					R.anim.out_to_right);
			Log.i("back", "currentPage="+currentPage.name()+" stack num="+viewStack[currentSatck].size());
			viewStack[currentSatck].pop();
			CmsSinglePage nextPage = viewStack[currentSatck].top();
			// Chart pages below are skipped unless leaving F10 detail or deal detail; with stack
			// [A, QuoteChart, B], back from B pops B, pops QuoteChart and shows A.
			if(currentPage!=CmsSinglePage.Cms_Page_F10_Detail && currentPage!=CmsSinglePage.Cms_Page_Quote_DealDetail)
			{
				while(nextPage == CmsSinglePage.Cms_Page_QuoteChart)
				{
					if(viewStack[currentSatck].size()==0)
						break;
					viewStack[currentSatck].pop();
					nextPage = viewStack[currentSatck].top();
				}
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			
			Intent intent = new Intent();
			
			// The activity class is looked up in pageMap by enum, and the enum name is the child
			// id, the same key killView and destroy use.
			intent.setClass(this, chinaApp.pageManager.pageMap.get(nextPage));
			Window window = manager.startActivity(nextPage.name(), intent);
			View decorView = window.getDecorView();
			decorView.setLayoutParams(params);
			showPage(decorView, inAnimation, outAnimation);
		} else {
			exitApp();
		}
	}
	
	public void showPage(View view, Animation inAnimation, Animation outAnimation){
		// The current first child is animated out before removeAllViews replaces it with the new
		// page.
		View v = container.getChildAt(0);
	
		if (outAnimation!=null)
			v.startAnimation(outAnimation);
		if (inAnimation !=null)
			view.startAnimation(inAnimation);
		container.removeAllViews();
		container.addView(view);
	}
		

	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		//first give activity chance
		Activity curActivity = this.getCurrentActivity();
		if(curActivity != null && curActivity.onKeyDown(keyCode, event)){
			return result;
		}
		
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
			{
				// Back first closes an open menu, then pops the active stack, and only then offers
				// to exit.
				if(mainMenu != null && mainMenu.isMenuShowing()){
					mainMenu.hideMenu();
				}else if(viewStack != null && !viewStack[currentSatck].isEmpty()){
					back();
				}
				else {
					exitApp();
				}
			}
			break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
	
	public void exitApp(){	
		new AlertDialog.Builder(this).setTitle("系统提示").setMessage(getString(R.string.system_alert_quit))
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finshApp();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * Adds this session's 2G and WiFi lengths from CMSOper to the stored totals before shutting
	 * down services and ending the process.
	 */
	public void finshApp(){
		LocalSettings settings =LocalSettings.getInstance();
		int t2gStream =settings.getHis2GStream();
		int tWifiStream = settings.getHisWifitream();
		t2gStream += CMSOper.getInstance().get2GLength();
		tWifiStream += CMSOper.getInstance().getWifiLength();
		settings.setHis2GStream(t2gStream);
		settings.setHisWifiStream(tWifiStream);
		finishAll();
		this.finish();
		// System.exit ends the whole process after finishing this activity.
		System.exit(0);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("CmsMenuPage", " onStop");
		// Tells the trade lock timer the app is hidden, paired with onActive in onResume.
		CmsTradeLockedTimer.getTradeLockedTimer(this).onHide();
	}
	
	@Override
	protected void onDestroy() {
		// Detaches the default push dealer and the network listener set up by this frame.
		CMSPushCenter.getInstance().setDefMsgDealer(null);
		CmsNetState.getInstance().UnRegister();
		super.onDestroy();
		Log.i("CmsMenuPage", " onDestroy");
		// Shared services are stopped only when startup had passed pre-init and registration.
		if(CmsAppInitEx.getInstance().isPreInited() && CmsAppInitEx.getInstance().isRegisted()){
			finishAll();
		}
	}


	public void stopMarquee(){
		if(mainMenu != null){
			mainMenu.stopThread();
		}
	}
	
	/**
	 * Stops push, the marquee thread and the trade lock timer, releases CMSOper and closes the
	 * speed log.
	 */
	public void finishAll(){
		CMSPushCenter.getInstance(this).stop();
		stopMarquee();
		CmsTradeLockedTimer.getTradeLockedTimer(this).clear();
		CMSOper.getInstance().release();
		UtilTools.closeSpeedLog();
	}

	@Override
	public boolean onTouchCallback(MotionEvent e) {
		boolean result = false;
		// On finger up while the menu shows, a touch outside the menu's bounds hides it and
		// returns true to mark the event consumed.
		if(e.getAction() == MotionEvent.ACTION_UP && mainMenu.isMenuShowing()){
			int x = (int) e.getX();
			int y = (int) e.getY();
			int left = mainMenu.getLeft();
			int right = mainMenu.getRight();
			int top = mainMenu.getTop();
			int bottom = mainMenu.getBottom();
			Log.i("m_mainMenu", "left=" + left + " right=" + right + " top=" + top + " bottom=" + bottom);
			Log.i("m_mainMenu", "x=" + x + " y=" + y);
			Rect menuRect = new Rect(left, top, left + (right - left) , bottom);
			if(!menuRect.contains(x, y)){
				mainMenu.hideMenu();
				result = true;
			}
		}
		
		return result;
	}

	public void NavitateToPushCenter(){
		navigateToPage(CmsSinglePage.Cms_Page_PushCenterPage);
	}

	private void navigateToPage(CmsSinglePage singlePage) {
		// Maps the page to its combined index through indexOfPage before selecting it.
		int index = indexOfPage(singlePage);
		selectMenuIndex(index);
	}

	private void selectMenuIndex(int index) {
		CmsMenuDefine menuItem = null;
		//toolBar
		if(index < toolBarAdapter.getCount()){
			menuItem = (CmsMenuDefine) toolBarAdapter.getItem(index);
			// The More cell only toggles the menu and leaves currentSatck and the open page
			// unchanged.
			if(menuItem.pageId == CmsSinglePage.Cms_Page_More){
				if(mainMenu != null){
					mainMenu.bringToFront();
					if(mainMenu.isMenuShowing()){
						mainMenu.hideMenu();
					}else{
						mainMenu.showMenu();
					}
				}
				return;
			}else{
				//设置不选中状态
				moreMenuAdapter.setSelected(-1);
				//设置toolBar的选中
				toolBarAdapter.setSelected(index);
			}
		}else{
			//moreMenu
			int moreIndex = index - toolBarAdapter.getCount();
			menuItem = (CmsMenuDefine) moreMenuAdapter.getItem(moreIndex);
			//设置moreMenu选中
			moreMenuAdapter.setSelected(moreIndex);
			//设置toolbar最后一个为选中状态
			toolBarAdapter.setSelected(toolBarAdapter.getCount() - 1);
		}
		// Re-selecting the active index only closes the menu instead of reopening the page.
		if(index == currentSatck){
			if(mainMenu != null && mainMenu.isMenuShowing()){
				mainMenu.hideMenu();
			}
			return;
		}else{
			currentSatck = index;
		}
		
		final CmsMenuDefine menuItemFinal = menuItem;
		// Posted to the handler so the page opens after the current click or resume handling
		// returns.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				openMenuPage(menuItemFinal);
			}
		});
	}

	private void openMenuPage(CmsMenuDefine menuItem) {
		if(mainMenu.isMenuShowing()){
			mainMenu.hideMenu();
        }
		Intent intent = new Intent();
	    // The item's stored params are copied into the intent, and is_root marks the page as a
	    // stack root.
	    if(menuItem.params != null){
		    intent.putExtras(menuItem.params);
	    }
        intent.putExtra("is_root", true);
        CmsWndFactory.createPage(this, intent, menuItem.pageId, -1, -1);
	}
	
	private CmsMenuDefine findMenuDefine(CmsSinglePage singlePage){
		// The toolbar is searched first, so a page present in both menus resolves to its toolbar
		// item; null when in neither.
		CmsMenuDefine findItem = findMenuItem(singlePage , toolBarAdapter);
		if(findItem == null){
			findItem = findMenuItem(singlePage, moreMenuAdapter);
		}
		return findItem;
	}
	
	private CmsMenuDefine findMenuItem(CmsSinglePage singlePage , CmsMenuAdapter menuAdapter){
		int length = menuAdapter.getCount();
		CmsMenuDefine menuItem = null;
		for(int i = 0 ; i <length ; i++){
			menuItem = (CmsMenuDefine) menuAdapter.getItem(i);
			if(menuItem.pageId == singlePage){
				return menuItem;
			}
		}
		return null;
	}
	
	private int indexOfPage(CmsSinglePage singlePage){
		// Returns the combined index; for example position 1 in the more menu with 5 toolbar items
		// gives 6, and -1 when the page is in neither menu.
		int index = findIndexInAdapter(singlePage , toolBarAdapter);
		if(index == -1){
			int result = findIndexInAdapter(singlePage, moreMenuAdapter);
			if(result != -1){
				index = result + toolBarAdapter.getCount();
			}
		}
		return index;
	}

	private int findIndexInAdapter(CmsSinglePage singlePage , CmsMenuAdapter menuAdapter) {
		int length = menuAdapter.getCount();
		CmsMenuDefine menuItem = null;
		for(int i = 0 ; i<length ; i++){
			menuItem = (CmsMenuDefine) menuAdapter.getItem(i);
			if(menuItem.pageId == singlePage){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Destroys four child activities by their enum-name ids so they are created fresh the next
	 * time they open.
	 */
	public void killView()
	{
		String iStock= CmsSinglePage.Cms_Page_IStock.name();
		destroy(this, iStock);
		String rank = CmsSinglePage.Cms_Page_Rank.name();
		destroy(this, rank);
		String world = CmsSinglePage.Cms_Page_WorldMarket.name();
		destroy(this, world);
		
		String index = CmsSinglePage.Cms_Page_Index.name();
		destroy(this, index);
	}

	public static boolean destroy(ActivityGroup context, String id) {

	    boolean isfound = false;

	    LocalActivityManager lam =context.getLocalActivityManager();

	    if (null != lam) {

	       // After destroyActivity, reflection removes the id from the manager's private map and
	       // list so the id no longer maps to a recorded activity.
	       lam.destroyActivity(id, false);

	        try {

	           Field f = LocalActivityManager.class.getDeclaredField("mActivities");

	            if (null != f) {

	                f.setAccessible(true);

	                Map map = (Map) f.get(lam);

	                if (null != map) {
	                    map.remove(id);
	                }

	                f = LocalActivityManager.class.getDeclaredField("mActivityArray");

	                if (null != f) {

	                    f.setAccessible(true);

	                    ArrayList list = (ArrayList) f.get(lam);

	                    if (null != list) {

	                        for (Object o : list) {

	                            f = o.getClass().getDeclaredField("id");

	                            if (null != f) {

	                                f.setAccessible(true);

	                                if (id.equals((String) f.get(o))) {

	                                    // Breaking right after the removal stops iterating the
	                                    // list that was just modified.
	                                    list.remove(o);

	                                    break;

	                                }

	                            }

	                        }

	                    }

	                }

	            }

	        } catch (Exception e) {

	           // Reflection failures are only printed; the method still returns true whenever the
	           // manager is present.
	           e.printStackTrace();

	        }

	        isfound = true;

	    }

	    return isfound;

	}

	@Override
	public void OnStateChanged(boolean isShow) 
	{
		Log.e(CmsMenuPage.class.getSimpleName(), "OnStateChanged isShow = " + isShow );
		// Keyboard shown hides toolbar and menu and collapses navpage_keyhide to 0; hidden
		// restores them with 81 or 55 dip by marqueeShow.
		KeyBoardAdapt.getInstance().setSysSoftInputShowen(isShow);
	     LinearLayout navpageKeyhide = (LinearLayout)findViewById(R.id.navpage_keyhide);

		if (isShow)
		{
			 toolBar.setVisibility(View.GONE);
			 mainMenu.setVisibility(View.GONE);
			 hideHeight = 0;
		}
		else 
		{
			toolBar.setVisibility(View.VISIBLE);
			mainMenu.setVisibility(View.VISIBLE);
			hideHeight = CmsDipSize.dip2px(UtilTools.density, marqueeShow?81:55); 
		}
		navpageKeyhide.setMinimumHeight(hideHeight);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		Log.e("onConfigurationChanged", Integer.valueOf(1) );
		// Skipped until the layout exists. Landscape saves toolbar and menu visibility and hides
		// them with the nav bar; portrait restores the saved visibilities and hideHeight.
		if( toolBar!=null)
		{
			LinearLayout navpageKeyhide = (LinearLayout)findViewById(R.id.navpage_keyhide);
			
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				toolBarVisibility = toolBar.getVisibility();
				mainMenuVisibility = mainMenu.getVisibility();
				toolBar.setVisibility(View.GONE);
				mainMenu.setVisibility(View.GONE);
				navpageKeyhide.setMinimumHeight(0);
				navBar.setVisibility(View.GONE);
				Log.e("onConfigurationChanged", "hide" );
			}
			else 
			{
				toolBar.setVisibility(toolBarVisibility);
				mainMenu.setVisibility(mainMenuVisibility);
				navBar.setVisibility(View.VISIBLE);
				navpageKeyhide.setMinimumHeight(hideHeight);
				Log.e("onConfigurationChanged", "show" );
			}
		}
		super.onConfigurationChanged(newConfig);
	}
}
