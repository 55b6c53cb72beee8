/*
 * Runs each request on a new CmsBaseAsyncTask, acts as that task's callback, and forwards every
 * non-discarded result to the caller's dataCallback. FreshAsk requests are recorded in askList
 * with an id. After a success, or a failure other than a lost network or a repeated quote timeout,
 * doRefresh posts a delayed Runnable that calls getData with the same ask, so a refreshing ask
 * repeats until it is cancelled or its refresh type turns refreshing off. Failures show a toast;
 * every tenth network error shows a settings dialog, and the third quote timeout counted in the
 * static CmsPage.timeOutTimes shows a state-change dialog.
 */
package com.elrotro.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IServerlet;
import com.elrotro.oper.quote.Response;
import com.elrotro.page.CmsBaseAsyncTask;
import com.elrotro.page.CmsPage;
import com.elrotro.protocol.CmsNetState;
import com.elrotro.protocol.IAsyncTaskCallback;
import com.elrotro.system.network.CmsNetWork;
import com.elrotro.system.tool.Log;

import java.util.LinkedList;

public class PageDataGeter implements IAsyncTaskCallback{
	private Context context;
	IAsyncTaskCallback dataCallback;
	/**
	 * Only the most recently started task; cancelRequest cannot reach tasks started earlier.
	 */
	private CmsBaseAsyncTask currentTask;
	public PageDataGeter(Context context, IAsyncTaskCallback dataCallBack) {
		this.context = context;
		this.dataCallback = dataCallBack;
	}
	
	/**
	 * Created on the thread that builds this object, so refresh runnables run on that thread's
	 * looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds only the most recently posted refresh, which is the one cancelRequest removes.
	 */
	private Runnable refreshTask;
	/**
	 * Incremented before each use, so the first id given out is 1.
	 */
	private int requestId = 0;
	private LinkedList<FreshAsk> askList = new LinkedList<FreshAsk>();
	
	public void cancelRequest(){
		handler.removeCallbacks(refreshTask);
		if(currentTask != null && !currentTask.isCancelled()){
			currentTask.cancel(true);
		}
	}
	
	/**
	 * Only marks the asks cancelled; they are taken out of askList when the next FreshAsk response
	 * arrives.
	 */
	public void cancelAll(){
		for(int i = 0; i < askList.size(); i++){
			askList.get(i).cancel();
		}
	}
	
	public void removeAllCancledAskInList(){
		for(int i = 0; i < askList.size(); i++){
			FreshAsk ask = askList.get(i);
			Log.i("refresh", "ID=" + ask.getID() + "    " + ask.isCanceled());
			if(ask.isCanceled()){
				askList.remove(ask);
				Log.i("refresh", "ID=" + ask.getID() + "is removed");
			}
		}
	}
	
	public CmsBaseAsyncTask getData(IAsk ask){
		return getData(ask, CMSOper.getInstance());
	}
	
	public CmsBaseAsyncTask getData(IAsk ask,IServerlet oper){
		CmsBaseAsyncTask currentTask=new CmsBaseAsyncTask();
		currentTask.setCallback(this);
		currentTask.setOper(oper);
		this.currentTask = currentTask;
		if(ask instanceof FreshAsk){
			Log.i("refresh","=========ask now list state==========");
			boolean toAdd = true;
			// Compared by identity, so the same FreshAsk that doRefresh resubmits keeps its id and
			// is not added twice.
			for(int i = 0; i < askList.size(); i++){
				FreshAsk a2 = askList.get(i);
				Log.i("refresh", "ID=" + a2.getID() + "  " + a2.isCanceled());
				if(a2 == ask){
					toAdd = false;
					break;
				}
			}
			if(toAdd){
				ask.setID(++requestId);
				askList.add((FreshAsk) ask);
				Log.i("refresh", "ID=" + requestId + "is added to list");
			}
			
			Log.i("refresh","<<<<<<<<<<ask now list state end>>>>>>>>>>>>");
			// A cancelled FreshAsk gets back a task that was never executed.
			if(((FreshAsk) ask).isCanceled()){
				return currentTask;
			}
		}
		
		currentTask.execute(ask);
		return currentTask;
	}
	
	@Override
	public void getRequestSuccessBase(IResponse res) {
		// For a cancelled FreshAsk the list is purged and the response is dropped before
		// dataCallback sees it, and no refresh is scheduled.
		if(res.ask instanceof FreshAsk){
			FreshAsk ask = (FreshAsk) res.ask;
			Log.i("refresh", "ID=" + ask.getID() + "is back");
			Log.i("refresh","======back now list state==========");
			removeAllCancledAskInList();
			Log.i("refresh","<<<<<<<<<<back now list state end>>>>>>>>>>>>");
			if(ask.isCanceled()){
				return;
			}
		}
		if(dataCallback != null){
			dataCallback.getRequestSuccessBase(res);
		}
		if(res.isOk()){
			if(res instanceof Response.IQuoteResponse){
				// A successful quote response resets the shared timeout count, so only timeouts
				// without a success in between add up.
				CmsPage.timeOutTimes = 0;
			}
			doRefresh(res.ask);
		}else{
			// When the network is down, no refresh is scheduled, so the refresh loop stops here.
			if(CmsNetState.getInstance().getCurrState() == CmsNetWork.NetState.NOT_CONNECTED){//网络中断
				netError();
			}else{
				// The increment runs only for quote timeouts, because of short-circuit evaluation.
				// Example: the first and second timeouts fall through to the error toast and a
				// refresh; the third shows the dialog and schedules no refresh.
				if(res instanceof Response.IQuoteResponse && res.nResult == IResponse.ResponseState.N_TIMEOUT
						&& ++CmsPage.timeOutTimes >= 3){//请求超时
					changeState(res);
				}else{
					if(!res.getIsDone()){//错误提示
						String errorString = res.getErrMsg();
						if(errorString != null && errorString.length() > 0){
							Toast.makeText(context, res.getErrMsg(), Toast.LENGTH_LONG).show();
						}
					}
					doRefresh(res.ask);
				}
			}
		}
	}

	private AlertDialog networkDialog;
	private Dialog createNetworkDialog(){
    	// Built once and reused, so repeated errors show the same dialog instead of stacking new
    	// ones.
    	if(networkDialog == null){
    		networkDialog = new AlertDialog.Builder(context)
					.setTitle("网络不可用")
					.setMessage("当前网络不可用，请设置网络.")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								UtilTools.showNetActivity(context, true);
						}
					})
					.setNegativeButton("取消", null).create();
		}
		return networkDialog;
	}
	
	/**
	 * AUTO refreshes only when getQuoteLoop is on, FORCE always refreshes, and NONE never does.
	 * The delay comes from the ask's fresh time: Default uses the stored seconds times 1000 (15
	 * gives 15000 ms), ShortTime is 1 s, LongTime is 5 min and HugeTime is 30 min.
	 */
	public void doRefresh(IAsk ask){
		Boolean needRefresh = false;
		if(ask instanceof FreshAsk){
			final FreshAsk freshAsk = (FreshAsk)ask;
			if(freshAsk.getFreshType() == FreshAsk.FreshType.AUTO){
				needRefresh = LocalSettings.getInstance().getQuoteLoop() ? true : false;
			}else if(freshAsk.getFreshType() == FreshAsk.FreshType.FORCE){
				needRefresh = true;
			}else if(freshAsk.getFreshType() == FreshAsk.FreshType.NONE){
				needRefresh = false;
			}
			if(needRefresh){
				int timeSpace = 0;
				switch (freshAsk.getFreshTime()) {
				case Default:
					timeSpace = LocalSettings.getInstance().getQuoteRefreshTime() * 1000;
					break;
				case ShortTime:
					timeSpace = 1 * 1000;
					break;
				case LongTime:
					timeSpace = 5 * 60 * 1000;
					break;
				case HugeTime:
					timeSpace = 30 * 60 * 1000;
					break;
				}
				if(timeSpace > 0){
					refreshTask = new Runnable() {
						@Override
						public void run() {
							// Checked again when the Runnable runs, because cancelAll may have
							// marked the ask after it was posted.
							if(!freshAsk.isCanceled()){
								Log.i("refresh", "ID=" + freshAsk.getID() + "is in handler");
								getData(freshAsk);
							}
						}
					};
					handler.postDelayed(refreshTask, timeSpace);
				}
			}
		}
	}
	
	private AlertDialog changeStateDialog;
	private Dialog createChangeStateDialog(){
    	if(changeStateDialog == null){
    		changeStateDialog = new AlertDialog.Builder(context)
					.setTitle("系统提示")
					.setMessage(context.getString(R.string.system_alert_changestate))
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ElroTroApp.getInstance().change2NextQuoteState();
						}
					})
					.setNegativeButton("取消", null).create();
		}
		return changeStateDialog;
	}
	
	public void showAlert(String msg){
		new AlertDialog.Builder(context)
				.setTitle("系统提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void requestCanceled() {
		
	}
	
	private int netErrorCount;
	public void netError(){
		netErrorCount++;
		// Calls one to nine show a toast; the tenth shows the dialog and starts the count again
		// from zero.
		if(netErrorCount >= 10){
			netErrorCount = 0;
			createNetworkDialog().show();
		}else{
			Log.i("netError", netErrorCount + "");
			Toast.makeText(context, "网络不可用,请到设置页面进行设置.", Toast.LENGTH_LONG).show();
		}
	}
	
	public void changeState(IResponse res) {
		// Confirming the dialog switches the app to its next quote state through ElroTroApp.
		createChangeStateDialog().show();
	}

	@Override
	public void requestPreExecute() {
	}

	@Override
	public void requestProgressUpdate(Integer... values) {
	}
}
