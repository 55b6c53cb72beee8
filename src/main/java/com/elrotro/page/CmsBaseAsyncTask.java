/*
 * Runs one request on a new thread and reports back through a Handler. It sends message 4 before
 * the request, then 0 with the response, or 3 if cancel(true) was called in the meantime. Failures
 * become the ask's own response, marked N_UNKNOW with the exception message, so the callback
 * always gets a response object rather than an exception.
 */
package com.elrotro.page;

import android.os.Handler;
import android.os.Message;

import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IServerlet;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.protocol.IAsyncTaskCallback;
import com.elrotro.system.tool.Log;

/**
 *  业务请求基类
 */
public class CmsBaseAsyncTask {
	
	private boolean cancelled = false;
	private IAsyncTaskCallback callback;
	private IServerlet oper;
	private int progress;
	
	public void setCallback(IAsyncTaskCallback callback) {
		this.callback = callback;
	}
	
	public void setOper(IServerlet oper) {
		this.oper = oper;
	}

	public void execute(IAsk... params) {
		// Only the first ask is sent; any others are ignored.
		doInBackGround(params[0]);
	}
	
	public void doInBackGround(final IAsk ask) {
		Thread th = new Thread() {
		public void run() {
			handler.sendEmptyMessage(4);
			IResponse resp = null;
			try {
				resp = oper.getResponse(ask);
			} catch (CMSExecption e) {
				e.printStackTrace();
				Log.i("net fail", "baseTask CmsExecption" + e.getMessage() + " ask=" + ask.getClass().toString());
				resp = ask.getResponse();
				resp.nResult = IResponse.ResponseState.N_UNKNOW;
				resp.message = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("net fail", "baseTask CmsExecption" + e.getMessage() + " ask=" + ask.getClass().toString());
				resp = ask.getResponse();
				resp.nResult = IResponse.ResponseState.N_UNKNOW;
				resp.message = e.getMessage();
			}
			// Cancellation is checked only after the request returns, so it does not stop the
			// request; it only replaces the result with a cancel notice.
			if (cancelled) {
					handler.sendEmptyMessage(3);
			} else {
				handler.sendMessage(handler.obtainMessage(0, resp));
			}
		};
	};
	th.start();
	}
	
	public boolean isCancelled(){
		return cancelled;
	}
	public void cancel(boolean cancel){
		cancelled = cancel;
	}
	
	/**
	 * Created with the Looper of the thread that builds the task, so the callbacks run on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				IResponse resp = (IResponse) msg.obj;
				callback.getRequestSuccessBase(resp);
				
				// For requests flagged IsSpeed, the ask's message is also written to the speed log
				// after the callback.
				if(resp.getAsk().IsSpeed){
					UtilTools.writeSpeedLog(resp.getAsk().getMsg());
				}
				break;
			case 1:
				callback.requestProgressUpdate(progress);
				break;
			case 3:
				callback.requestCanceled();
				break;
			case 4:
				callback.requestPreExecute();
				break;
			default:
				break;
			}
		};
	};
	
	
}
