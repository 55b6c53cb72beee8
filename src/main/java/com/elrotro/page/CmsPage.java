/*
 * Base Activity for app pages: it sets up the window and navigation bar, registers the page in the
 * app's page list while resumed, and sends server requests through getData, which wraps each ask
 * in a CmsBaseAsyncTask with this page as callback. Responses come back through
 * getRequestSuccessBase, which drops cancelled refreshable asks, passes the response to the
 * subclass hook getRequestSuccess, then either schedules the next automatic refresh via doRefresh
 * or handles the failure. onStop cancels the pending refresh, the last task and every tracked
 * refresh ask. Every key, touch, trackball and generic motion event resets the trade lock timer.
 */
package com.elrotro.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.protocol.CmsNetState;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.protocol.IAsyncTaskCallback;
import com.elrotro.protocol.INavBarController;
import com.elrotro.protocol.IQuoteBaseView;
import com.elrotro.system.network.CmsNetWork;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.CmsNavAdapterBase;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.keyboard.KeyBoardAdapt;
import com.elrotro.view.keyboard.SoftKeyboardCallback;

import java.util.Calendar;
import java.util.LinkedList;

public class CmsPage extends Activity implements IAsyncTaskCallback,INavBarController,IQuoteBaseView,SoftKeyboardCallback {
	/**
	 * 应用实例，通过它可以获取一些应用的一些配置信息
	 */
	protected ElroTroApp app;//应用实例

	/**
	 * 页面布局模式
	 */
	public int m_uid;//页面布局模式

	/**
	 * 时间控制变量，控制重复点击
	 */
	public long firClick;//时间控制变量，控制重复点击
	
	/**
	 * 时间控制变量，控制重复点击
	 */
	public long secClick;//时间控制变量，控制重复点击

	/**
	 * 两次点击的时间间隔
	 */
	public long distanceTime;//两次点击的时间间隔

	/**
	 * Intent控制次页面的操作，如传递参数等。
	 */
	public Intent intent;//Intent控制次页面的操作，如传递参数等。

	/**
	 * 全局时间变量
	 */
	public Calendar myCalendar = null;//全局时间变量

	/**
	 * 自定义异步线程，个次页面都需要与服务器进行通讯来获取行情或交易数据，所以这个类是不可缺少的。
	 */
	public CmsBaseAsyncTask getData;//自定义异步线程，个次页面都需要与服务器进行通讯来获取行情或交易数据，所以这个类是不可缺少的。

	/**
	 * 是否显示走马灯
	 */
	public boolean b_marqueeShow = true;//是否显示走马灯
	/**
	 * When true, onResume neither registers this page in app.page_list nor sets the marquee or
	 * navigation adapter on the main frame.
	 */
	protected boolean b_OutFrame = false;
	public int fontSize = 1;

	protected GestureDetector mGestureDetector = null;
	
	private AlertDialog changeStateDialog;
	private AlertDialog netErrorDialog;

	protected CmsNavAdapterBase mNavAdapter;
	protected CmsNavStates navState;
	
	/**
	 * Created when the Activity object is built, so scheduled refresh runnables run on that
	 * thread's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds only the most recently scheduled refresh; cancelRequest removes just this one, while
	 * older scheduled runnables are stopped by the cancel flag they check when they run.
	 */
	private Runnable refreshTask;
	/**
	 * Every FreshAsk sent through getData, matched by identity, so cancelAll can flag them;
	 * cancelled entries are pruned when a refresh response arrives.
	 */
	private LinkedList<FreshAsk> freshAsks = new LinkedList<FreshAsk>();
	/**
	 * IDs given to new FreshAsks start at 1 and grow by one per newly tracked ask.
	 */
	private int askIdCounter = 0;
	
	/**
	 * Static, so consecutive quote timeouts are counted across all pages; any successful quote
	 * response resets it to 0.
	 */
	public static int timeOutTimes = 0;
	public static final int NetErrorNum = 10;
	/**
	 * Per-page count of network-down responses; netError shows the dialog on every NetErrorNum-th
	 * call and resets it.
	 */
	private int netErrorCount = 0;
	
	public void setConView(Activity activity) {
	}

	protected boolean mIsRoot;

	/**
	 * requestWindowFeature must run before any content view is set, so it comes before setConView
	 * and before the subclass's setContentView after super.onCreate; app is assigned before
	 * applyIntent, which may build click handlers that use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mNavAdapter = initNavAdapter();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN 
				                  | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setConView(this);
		intent = this.getIntent();
		app = ElroTroApp.getInstance();// 赋值当前应用实例
		super.onCreate(savedInstanceState);
		applyIntent(intent);
	}

	/**
	 * The navigation state is rebuilt only once app initialisation has finished; otherwise the
	 * existing navState, null on first creation, is passed to setNavBar.
	 */
	private void applyIntent(Intent intent) {
		if (CmsAppInitEx.getInstance().isFinsted()) {
			mIsRoot = intent.getBooleanExtra("is_root", false);

			navState = defaultNavBarStates(mIsRoot);
		}
		setNavBar(navState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		applyIntent(intent);
	}

	protected CmsNavAdapterBase initNavAdapter() {
		return new CmsNavAdapterBase(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (isFinishing()) {// 正在销毁当前画面
		}

	}

	/**
	 * Binding the keyboard callback on each resume makes the visible page the one that receives
	 * soft keyboard events.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		KeyBoardAdapt.getInstance().setCallback(this);
		if (null == app.page_list) {
			app.page_list = new LinkedList<>();// 全局页面类初始化
		}
		if (!b_OutFrame) {
			app.page_list.add(this);// 往全局页面类中添加子页面
			setMarqueeShow(b_marqueeShow);// 设置是否显示走马灯

			if(app.mainFrameWnd != null){
				app.mainFrameWnd.setNavAdapter(this.mNavAdapter);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes whichever page was added last, not necessarily this one.
		if (app.page_list.size() > 0) {
			app.page_list.remove(app.page_list.size() - 1);// 往全局页面类中删除子页面
		}
		KeyBoardAdapt.getInstance().closeKeyboard();
	}

	/**
	 * Cancellation comes first so no refresh or callback runs after the page stops, then the
	 * navigation progress indicator is forced off.
	 */
	@Override
	public void onStop() {
		// 在Stop的时候可以取消一切操作
		cancelRequest();
		cancelAll();
		trueEndProgress();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setNavBar(CmsNavStates states) {
		navState = states;
		upDateNavBar(navState);
	}

	/**
	 * 此方法目前还是public,不建议用,如果定制状态,请调用setNavBar(CmsNavStates stats)方法
	 * */
	public void upDateNavBar(CmsNavStates states) {
		mNavAdapter.setNavStates(states);
		mNavAdapter.notifyDataChanged();
	}

	public void setNavTitle(String title, String detail) {
		navState.detailText = detail;
		navState.titleText = title;
		mNavAdapter.notifyDataChanged();
	}

	public void setNavBarLeft(CmsNavBtnStates s) {
		navState.leftBtnState = s;
		mNavAdapter.notifyDataChanged();
	}

	public void setNavBarLeftMid(CmsNavBtnStates s) {
		navState.leftMidBtnState = s;
		mNavAdapter.notifyDataChanged();
	}

	public void setNavBarRight(CmsNavBtnStates s) {
		navState.rightBtnState = s;
		mNavAdapter.notifyDataChanged();
	}

	public void setNavBarRightMid(CmsNavBtnStates s) {
		navState.rightMidBtnState = s;
		mNavAdapter.notifyDataChanged();
	}

	/**
	 * The right button always opens the search page; a non-root page also gets a back button that
	 * navigates the main frame back and hides the logo, while a root page shows the logo and
	 * leaves the left button as CmsNavStates defaults it.
	 */
	public CmsNavStates defaultNavBarStates(boolean isRoot) {
		CmsNavStates states = new CmsNavStates();
		final CmsNavBtnStates leftStates = new CmsNavBtnStates();
		final CmsNavBtnStates rightStates = new CmsNavBtnStates();
		rightStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeSearch;
		rightStates.btnText = "";
		rightStates.btnClick = new CmsNavBtnStates.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent stock_intent = new Intent();
				CmsWndFactory.createPageWithoutMenu(app.mainFrameWnd,
						stock_intent,
						CmsPageManager.CmsSinglePage.Cms_Page_Search, "");

			}
		};
		if (!isRoot) { // 非根目录
			leftStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
			leftStates.btnText = "返回";
			leftStates.btnClick = new CmsNavBtnStates.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					app.mainFrameWnd.back();
				}
			};
			states.leftBtnState = leftStates;
			states.isLogoShow = false;
		} else {
			states.isLogoShow = true;
		}

		states.rightBtnState = rightStates;
		states.titleText = getTitleText();
		states.detailText = getDetailText();
		return states;
	}

	/**
	 * Subclasses override these two hooks to supply the default navigation bar texts.
	 */
	protected String getDetailText() {
		return null;
	}

	protected String getTitleText() {
		return "";
	}

	// trueEndProgress目前只在CMSPage的onStop()中调用

	@Override
	public void startNavProgress() {
		mNavAdapter.startNavProgress();
	}

	@Override
	public void endNavProgress() {
		mNavAdapter.endNavProgress();
	}

	public void trueEndProgress() {
		mNavAdapter.stopProgress();
		mNavAdapter.notifyDataChanged();
	}

	public void setNavBarIstock(mode.Stock s) {
		if (s == null)
			return;
		mNavAdapter.setIstockBtnCode(s);
		mNavAdapter.notifyDataChanged();
	}

	protected void InitOper() {

	}

	/**
	 * The getData field holds only the task from the latest getData call, so earlier tasks still
	 * running are not cancelled here.
	 */
	public void cancelRequest() {
		handler.removeCallbacks(refreshTask);// 停止刷新任务

		if (getData != null && !getData.isCancelled()) {
			getData.cancel(true);
		}
	}
	
	/**
	 * Only flags each tracked ask as cancelled, leaving it in the list; its response is then
	 * dropped in getRequestSuccessBase and no further refresh is scheduled.
	 */
	public void cancelAll() {
		for (int i = 0; i < freshAsks.size(); i++) {
			freshAsks.get(i).cancel();
		}
	}

	/**
	 * 返回页面数据为空时的处理
	 */
	public void rs_isEmpty() {

	}

	/**
	 * 返回页面数据有误的处理
	 */
	public void rs_isError() {

	}

	/**
	 * 网路连接有误的处理
	 */
	public void conn_isError() {

	}
	
	public void removeAllCancledAskInList(){
		for (int i = 0; i < freshAsks.size(); i++) {
			FreshAsk temp = freshAsks.get(i);
			Log.i("refresh", "ID="+temp.getID()+"    "+temp.isCanceled());
			if (temp.isCanceled()) {
				freshAsks.remove(temp);
				// Stepping back keeps the loop on the element that shifted into the removed slot,
				// so consecutive cancelled asks are all removed.
				i--;
				Log.i("refresh", "ID="+temp.getID()+"is removed");
			}
		}
	}
	
	/**
	 * Always creates a new task and stores it as the current one before anything else. A FreshAsk
	 * already in freshAsks keeps its ID; a new one gets the next counter value, overwriting any ID
	 * the caller set (first ask ID 1, second ID 2, re-sending the first keeps 1). A cancelled
	 * FreshAsk is returned unexecuted.
	 */
	@SuppressWarnings("unchecked")
	public CmsBaseAsyncTask getData(final IAsk ask) {
		CmsBaseAsyncTask getData = new CmsBaseAsyncTask();
		getData.setCallback(this);
		getData.setOper(CMSOper.getInstance());
		
		this.getData = getData;
		
		if (ask instanceof FreshAsk) {
			
				Log.i("refresh", "=========ask now list state==========");
			

				boolean b_addNew = true;
				for (int i = 0; i < freshAsks.size(); i++) {
					FreshAsk temp = freshAsks.get(i);
					Log.i("refresh", "ID="+temp.getID()+"  "+temp.isCanceled());
					if (temp == ask) {
						b_addNew = false;
						break;
					}
					
				}
				if (b_addNew) {
					askIdCounter++;
					ask.setID(askIdCounter);
					freshAsks.add((FreshAsk)ask);
					Log.i("refresh", "ID="+askIdCounter+"is added to list");
				}
			
			Log.i("refresh", "<<<<<<<<<<ask now list state end>>>>>>>>>>>>");
			
			if (((FreshAsk)ask).isCanceled()) {
				return getData;
			}
			
		}
		
		getData.execute(ask);
		return getData;
	}

	/**
	 * On failure there are three branches: with no network, netError runs and no refresh is
	 * scheduled; on a quote timeout whose running count reaches 3, the state-change dialog shows
	 * and no refresh is scheduled; otherwise a toast shows the error text unless the response is
	 * marked done, and the refresh is scheduled anyway.
	 */
	@Override
	public void getRequestSuccessBase(IResponse res) {
		if (res.ask instanceof FreshAsk) {
			FreshAsk temp = (FreshAsk)res.ask;
			Log.i("refresh", "ID="+temp.getID()+"is back");
			Log.i("refresh", "======back now list state==========");

			removeAllCancledAskInList();


			Log.i("refresh", "<<<<<<<<<<back now list state end>>>>>>>>>>>>");
			
			if (temp.isCanceled()) {
				return;
			}
		}
		
		
		getRequestSuccess(res);
		if (res.isOk()) {
			if (res instanceof Response.IQuoteResponse) {
				timeOutTimes = 0;
			}
			doRefresh(res.ask);
		} else {
			if (CmsNetState.getInstance().getCurrState() == CmsNetWork.NetState.NOT_CONNECTED){
				netError();
			}else if (res instanceof Response.IQuoteResponse && res.nResult == IResponse.ResponseState.N_TIMEOUT
					&& ++timeOutTimes >= 3) {
				changeState(res);
			}else {
				if(!res.getIsDone()){
					String errMsg = res.getErrMsg();
					if(errMsg != null && errMsg.length() > 0){
						Toast.makeText(this, res.getErrMsg(), Toast.LENGTH_LONG).show();
					}
				}
				doRefresh(res.ask);
			}
		}
	}

	private Dialog createNetErrorDialog() {
		// Built once per page and reused; the positive button opens the network settings screen.
		if (netErrorDialog == null) {
			netErrorDialog = new AlertDialog.Builder(this).setTitle("网络不可用")
					.setMessage("当前网络不可用，请设置网络.")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UtilTools.showNetActivity(CmsPage.this, true);
						}
					}).setNegativeButton("取消", null).create();
		}

		return netErrorDialog;
	}

	public void getRequestSuccess(IResponse res) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CmsTradeLockedTimer.getTradeLockedTimer(this).reset();

		boolean b_result = false;
		// Back is consumed only to close a visible soft keyboard; otherwise false is returned
		// without calling super.onKeyDown, so the Activity's own back handling does not run from
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (KeyBoardAdapt.getInstance().getKeyboardShowen()) {
				KeyBoardAdapt.getInstance().closeKeyboard();
				b_result = true;
			} else {
				b_result = false;
			}
		} else {
			b_result = super.onKeyDown(keyCode, event);
		}
		return b_result;
	}

	/**
	 * After confirmation the marquee is stopped, the page finished and the process ended with
	 * System.exit.
	 */
	public void exitApp() {
		new AlertDialog.Builder(CmsPage.this).setTitle("系统提示")
				.setMessage(getString(R.string.system_alert_quit))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (app != null && app.mainFrameWnd != null){
							app.mainFrameWnd.stopMarquee();
						}
						finish();
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private Dialog createChangeStateDialog() {
		if (changeStateDialog == null) {
			changeStateDialog = new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage(getString(R.string.system_alert_changestate))
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							app.change2NextQuoteState();
						}
					}).setNegativeButton("取消", null).create();
		}

		return changeStateDialog;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any input reaching the page resets the trade lock timer, keeping its countdown running
		// only while the user is idle.
		CmsTradeLockedTimer.getTradeLockedTimer(this).reset();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		CmsTradeLockedTimer.getTradeLockedTimer(this).reset();
		return super.dispatchTrackballEvent(ev);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		CmsTradeLockedTimer.getTradeLockedTimer(this).reset();
		return super.dispatchGenericMotionEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		CmsTradeLockedTimer.getTradeLockedTimer(this).reset();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void navBarBack() {
		cancelAll();
		if(app.mainFrameWnd != null){
			app.mainFrameWnd.back();
		}
	}

	/**
	 * Does nothing when no main frame exists.
	 */
	public void setMarqueeShow(boolean b) {
		if(app.mainFrameWnd != null){
			app.mainFrameWnd.setMarquee(b);
		}
	}

	@Override
	public boolean keyboardDone() {
		return true;
	}

	@Override
	public String getKeyBoardDoneText() {
		return null;
	}

	public void HideSoftInput() {
		View v = getWindow().peekDecorView();
		if (null != v)
			CmsBaseTools.hideSoftInputFromWindow(v);

	}

	@Override
	public void requestPreExecute() {
		
	}

	@Override
	public void requestCanceled() {
		
	}

	@Override
	public void requestProgressUpdate(Integer... values) {
		
	}

	/**
	 * Only FreshAsks are rescheduled: AUTO follows the quote-loop setting, FORCE always refreshes
	 * and NONE never does. The Default interval is the configured refresh seconds times 1000, for
	 * example 3 seconds gives 3000 ms; an interval of 0 schedules nothing. The runnable re-checks
	 * the cancel flag when it fires and resends the same ask object, which getData recognises and
	 * keeps its ID.
	 */
	public void doRefresh(IAsk ask) {
		Boolean bisNeedFresh = false;
		if (ask instanceof FreshAsk) {
			FreshAsk temp = (FreshAsk)ask;
			if (temp.getFreshType() == FreshAsk.FreshType.AUTO) {
				bisNeedFresh = LocalSettings.getInstance().getQuoteLoop() ? true : false;
			}else if (temp.getFreshType() == FreshAsk.FreshType.FORCE) {
				bisNeedFresh = true;
			}else if (temp.getFreshType() == FreshAsk.FreshType.NONE) {
				bisNeedFresh = false;
			}
			
			if (bisNeedFresh) {
				int timespace = 0;

				switch (temp.getFreshTime()) {
				case Default:
					timespace = LocalSettings.getInstance().getQuoteRefreshTime() * 1000;
					break;
				case ShortTime:
					timespace = 1000;
					break;
				case LongTime:
					timespace = 5 * 60 * 1000;
					break;
				case HugeTime:
					timespace = 30 * 60 * 1000;
					break;
				}
				
				
				if (timespace > 0) {
					final FreshAsk freshAsk = temp;
					refreshTask = new Runnable() {

						@Override
						public void run() {
							if (!freshAsk.isCanceled()) {
								Log.i("refresh", "ID="+freshAsk.getID()+"is in handler");
								getData(freshAsk);
							}
						}
					};
					handler.postDelayed(refreshTask, timespace);
				}
				
			}
		}
	}

	@Override
	public void changeState(IResponse res) {
		createChangeStateDialog().show();
	}

	@Override
	public void netError() {
		// Calls 1 to 9 show a toast; the 10th shows the settings dialog and restarts the count at
		// 0.
		if (++netErrorCount >= NetErrorNum) {
			netErrorCount = 0;
			createNetErrorDialog().show();
		}else {
			Log.i("netError", ""+netErrorCount);
			Toast.makeText(this, "网络不可用,请到设置页面进行设置.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A one-button alert built fresh on each call, unlike the cached error and state-change
	 * dialogs.
	 */
	public void showAlert(String str) {
		new AlertDialog.Builder(CmsPage.this)
		.setTitle("系统提示")
		.setMessage(str)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
}
