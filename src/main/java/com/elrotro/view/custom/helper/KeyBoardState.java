/*
 * Turns soft-keyboard visibility callbacks from a SizeChangedListener into OnStateChangedListener
 * calls delivered through a Handler. Regeister builds the instance and registers it on the holder;
 * onSoftKeyboardShown posts only when visibility changes.
 */
package com.elrotro.view.custom.helper;

import android.os.Handler;
import android.os.Message;

public class KeyBoardState implements SizeChangedListener.OnResizeListener {

	private Handler handler;
	protected static final int MSG_RESIZE = 0xA;
	protected static final int MSG_STATE = MSG_RESIZE + 1;
	private OnStateChangedListener listener;
	/**
	 * Starts at -1, matching neither 0 nor 1, so the first keyboard callback always posts.
	 */
	private int state = -1;
	private int lastState = 0;

	public static KeyBoardState Regeister(SizeChangedListener holder,
			OnStateChangedListener listener) {
		KeyBoardState e = new KeyBoardState(listener);
		holder.setOnResizeListener(e);
		return e;
	}

	private KeyBoardState(OnStateChangedListener listener) {
		this.listener = listener;
		// The no-argument Handler binds to the constructing thread's Looper, so Regeister must run
		// on a thread that has one; listener calls arrive there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_RESIZE:
					if (KeyBoardState.this.listener != null)
						KeyBoardState.this.listener.OnStateChanged(msg.arg1 == 2);
					break;
				case MSG_STATE:
					if (KeyBoardState.this.listener != null)
						KeyBoardState.this.listener.OnStateChanged(msg.arg1 == 0);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	public interface OnStateChangedListener {
		void OnStateChanged(boolean state);
	}

	@Override
	public void onResize(int w, int h, int ow, int oh) {
	}

	@Override
	public void onSoftKeyboardShown(Boolean isVisiable) {
		// Visible maps to 0 and hidden to 1; the handler turns arg1 == 0 back into true.
		int stat = isVisiable ? 0 : 1;
		if (state != stat) {
			state = stat;
			Message msg = Message.obtain();
			msg.what = MSG_STATE;
			msg.arg1 = stat;
			handler.sendMessage(msg);
		}
	}
}
