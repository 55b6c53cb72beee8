/*
 * Builds the asynchronous call on top of the subclass's blocking getResponse. Each call starts a
 * new thread that runs getResponse and posts the result as message 0x1. The handler then calls
 * NetAction.done on the thread that owns the handler. The returned CMSState is started and stopped
 * inside the worker thread.
 */
package com.elrotro.oper.nettool;

import android.os.Handler;
import android.os.Message;

import com.elrotro.oper.base.IState;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.serverlet.CMSState;

public abstract class SyncNetService implements INetService {

	private static class NetActionHandler extends Handler{
		private NetAction action;
		/**
		 * The no-argument Handler constructor binds to the current thread's Looper, so with a
		 * non-null action getResponseAysn must be called on a thread that has one.
		 */
		public NetActionHandler(NetAction action){
			super();
			this.action = action;
		}
		
		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what){
			case 0x1:{
				//finish
				if(action != null){
					action.done((NetResponse)msg.obj);
				}
			}break;
			default:
				// Messages with any other code fall back to normal Handler dispatch.
				super.dispatchMessage(msg);
				break;
			}
		}
	}
	
	@Override
	public IState getResponseAysn(final NetAsk ask, NetAction action)
			throws CMSExecption {
		// With a null action the request still runs, but its result is discarded.
		final NetActionHandler resultHandler = action != null ? new NetActionHandler(action) : null;
		final CMSState state = new CMSState();
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				state.start();
				NetResponse result = getResponse(ask);
				//send the message
				Message msg = new Message();
				msg.what = 0x1;
				msg.obj = result;
				if(resultHandler != null){
					resultHandler.sendMessage(msg);
				}
				// Stop is called right after the message is posted, possibly before done has run.
				state.stop();
			}
			
		}).start();
		
		return state;
	}

	@Override
	public abstract NetResponse getResponse(NetAsk ask);

}
