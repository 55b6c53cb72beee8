package com.elrotro.oper.serverlet;

import android.os.Handler;
import android.os.Message;

import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IServerlet;
import com.elrotro.oper.base.IState;
import com.elrotro.oper.execption.CMSExecption;

/**
 * Servicelet实现基类,主要进行了异步方法的实现
 */
public abstract class SyncServerlet implements IServerlet {

	/**
	 * Returns at once, before the worker thread has started, so the state may not yet read active.
	 */
	public IState getResponseAysn(final IAsk ask, final Action action) throws CMSExecption {
		ActionHandler target = null;
		// The handler is built on the calling thread, so it binds to that thread's looper and done
		// runs there; with a null action no callback is sent.
		if (action != null)
			target = new ActionHandler(action);
		// 建立一个新的线程
		final CMSState state = new CMSState();
		final ActionHandler actionHandler = target;
		new Thread(new Runnable() {

			public void run() {
				// 通知用户开始
				state.start();

				// 执行
				IResponse response = null;
				try {
					response = getResponse(ask);
				} catch (Exception e) {
					// On failure the callback still receives the ask's own response, so done is
					// always called once when an action is given.
					response = ask.getResponse();
					e.printStackTrace();
				}
				// 通知用户结束
				Message msg = new Message();
				msg.what = ActionHandler.MSG_DONE;
				msg.obj = response;
				if (actionHandler!=null)
					actionHandler.sendMessage(msg);
				// The state is marked ended only after the message is queued, so done may run
				// before isEnd turns true.
				state.stop();

			}

		}).start();

		return state;
	}

	/**
	 * A handler for resolving some mess between sync and async service that is
	 * the Async working with Handler and MessageQueue, so the callback must be
	 * operated in the initialize caller Thread.
	 * 
	 */
	private static class ActionHandler extends Handler {

		private static final int MSG_DONE = 1;

		private Action action;

		public ActionHandler(Action action) {
			this.action = action;
		}


		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_DONE:
				if (action != null) {
					action.done((IResponse) msg.obj);
				}
				break;
			default:
				super.dispatchMessage(msg);
			}
		}
	}

	public abstract IResponse getResponse(IAsk ask) throws CMSExecption;

}
