/*
 * Tracks whether the device is on Wi-Fi, mobile data or offline, through a lazily created
 * singleton. getInstance(Context) must run before Register, which checks the state once and then
 * registers a receiver for connectivity broadcasts. Each broadcast re-reads both networks.
 * updateState reports a change to the single listener and pushes the state to CMSOper. Wi-Fi is
 * preferred over mobile, and CONNECTING counts as connected.
 */
package com.elrotro.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Handler;

import com.elrotro.oper.CMSOper;
import com.elrotro.system.network.CmsNetWork.NetState;

/**
 * 
 * @explain 网络状态<br />
 *          使用之前需要通过getInstance(Context)设置context，<br />
 *          以单例的方式使用。
 */
public class CmsNetState {

	private NetState state = NetState.NOT_CONNECTED;

	private INetStateChanged listener;

	public interface INetStateChanged {
		void OnStateChanged(NetState oldState, NetState newState);
	}

	private static CmsNetState instance;

	public static CmsNetState getInstance() {
		if (instance == null) {
			instance = new CmsNetState();
		}
		return instance;
	}

	/**
	 * Replaces the stored context on every call, keeping the application context rather than the
	 * caller's.
	 */
	public static CmsNetState getInstance(Context context) {
		if (instance == null) {
			instance = new CmsNetState();
		}
		instance.initContext(context);
		return instance;
	}

	private CmsNetState() {
	}

	public CmsNetState setNetStateChangedListener(INetStateChanged listener) {
		this.listener = listener;
		return this;
	}

	private Context context;

	private void initContext(Context context) {
		this.context = context.getApplicationContext();
	}

	protected NetState checkNetState() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetState state = NetState.NOT_CONNECTED;
		NetworkInfo.State mobileNetState = mobileNetInfo == null ? null : mobileNetInfo.getState();
		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiNetState = wifiNetInfo == null ? null : wifiNetInfo.getState();

		// Example: Wi-Fi CONNECTING with mobile CONNECTED gives WIFI, because Wi-Fi is tested
		// first.
		if (wifiNetState != null && (wifiNetState == State.CONNECTED || wifiNetState == State.CONNECTING)) {
			state = NetState.WIFI;
		} else if (mobileNetState != null
				&& (mobileNetState == State.CONNECTED || mobileNetState == State.CONNECTING)) {
			state = NetState.MOBILE;
		} else {
			state = NetState.NOT_CONNECTED;
		}
		return state;
	}

	protected void onStateChanged() {
		updateState(checkNetState());
	}

	private void updateState(final NetState newState) {
		if (newState != state) {
			if (listener != null) {
				if (newState == NetState.NOT_CONNECTED) {
					// 如果是没连网则延时三秒之后在通知，
					// 这样可以防止切换网络状态时弹出提示。
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Reads the field when the runnable runs; if a later broadcast has set
							// a connected state within the three seconds, nothing is reported.
							if (state == NetState.NOT_CONNECTED){
								listener.OnStateChanged(state, newState);
							}
						}
					}, 3000);
				} else {
					listener.OnStateChanged(state, newState);
				}
			}
		}
		// Runs on every update, changed or not, so CMSOper always gets the latest checked state.
		state = newState;
		CMSOper.getInstance().setNetState(state);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

				onStateChanged();
			}
		}
	};

	/**
	 * Needs getInstance(Context) first, since both the check and registerReceiver use the stored
	 * context.
	 */
	public CmsNetState Register() {

		// 程序一启动就就工作，手动检测一次
		onStateChanged();

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, mFilter);
		return this;
	}

	/**
	 * Must follow Register; Android throws IllegalArgumentException when unregistering a receiver
	 * that is not registered.
	 */
	public CmsNetState UnRegister() {
		context.unregisterReceiver(receiver);
		return this;
	}

	public NetState getCurrState() {
		return state;
	}
}
