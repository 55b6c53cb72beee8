/*
 * Keeps a single status-bar notification for incoming messages. An unread count, a sound flag and
 * a notification id are stored in the default SharedPreferences. showNotify raises the count,
 * cancels the earlier notification under the stored id and posts a new one with the count in its
 * title, while clearNofify resets the count and cancels it. The shared instance holds the last
 * Context it was given. The Context-taking getInstance must run at least once before any
 * preference or notification method, or those calls have no context to work with.
 */
package com.elrotro.system.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrotro.system.R;

/**
 * 通知栏消息管理
 */
public class CMSNotifyCenter {

	private final static String SHARED_KEY_NOTIFY_NUM = "cms_push_notify_num";
	private final static String SHARED_KEY_IS_NEED_SOUND = "cms_push_isneedsound";
	private final static String SHARED_KEY_NOTIFY_ID = "cms_push_notify_id";

	private static CMSNotifyCenter instance;
	private Context context;

	public static CMSNotifyCenter getInstance() {
		if (instance == null) {
			instance = new CMSNotifyCenter();
		}
		return instance;
	}

	public static CMSNotifyCenter getInstance(Context context) {
		if (instance == null) {
			instance = new CMSNotifyCenter();
		}
		// The context is replaced on every call, so every later user of the singleton works with
		// the most recent caller's context.
		instance.setContext(context);
		return instance;
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/** 得到通知栏消息条数 **/
	public int getNotifyNum() {
		Log.i("CMSPushCenter", "getNotifyNum ");
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		// Returns 0 when no count has been stored yet.
		return settings.getInt(SHARED_KEY_NOTIFY_NUM, 0);
	}

	/** 设置通知栏消息条数 **/
	public CMSNotifyCenter setNotifyNum(int value) {
		Log.i("CMSPushCenter", "setNofifyNum value:" + value);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		// commit writes synchronously, so a get right afterwards sees the new value.
		settings.edit().putInt(SHARED_KEY_NOTIFY_NUM, value).commit();
		return this;
	}

	/** 得到是否需要声音提醒 **/
	public boolean getIsNeedSound() {
		Log.i("CMSPushCenter", "getIsNeedSound ");
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		// Defaults to true, so sound stays on until it is explicitly set to false.
		return settings.getBoolean(SHARED_KEY_IS_NEED_SOUND, true);
	}

	/** 设置是否需要声音提醒 **/
	public CMSNotifyCenter setIsNeedSound(boolean value) {
		Log.i("CMSPushCenter", "setIsNeedSound value:" + value);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		settings.edit().putBoolean(SHARED_KEY_IS_NEED_SOUND, value).commit();
		return this;
	}

	/** 增加一条信息通知 **/
	public int AddNotifyNum(int num) {

		// Read-modify-write of the stored count: if 3 is stored and num is 1, then 4 is stored and
		// returned.
		int count = getNotifyNum() + num;
		setNotifyNum(count);

		return count;
	}

	/** 得到通知栏Id **/
	public int getNotifyId() {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		int notifyId = settings.getInt(SHARED_KEY_NOTIFY_ID, 0);
		// Zero means no id is stored yet. The first call takes the current time truncated to int
		// and persists it, so every later call reuses that same id.
		if (notifyId == 0) {
			notifyId = (int) System.currentTimeMillis();
			setNotifyId(notifyId);
		}
		return notifyId;
	}

	/** 设置通知栏Id **/
	public CMSNotifyCenter setNotifyId(int value) {
		Log.i("CMSPushCenter", "setIsPush value:" + value);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		settings.edit().putInt(SHARED_KEY_NOTIFY_ID, value).commit();
		return this;
	}

	/** 状态栏显示通知消息 **/
	@SuppressWarnings("deprecation")
	public void showNotify(String mstMessage, String realContent) {

		// A null or empty message falls back to realContent for both the ticker and the body text.
		if (mstMessage == null || mstMessage.length() == 0) {
			mstMessage = realContent;
		}

		// The count is raised before posting, so the first notification after clearNofify shows 1.
		int notityCount = AddNotifyNum(1);
		int notifyId = getNotifyId();

		//只能有一条消息，于是取消之前的消息
		NotificationManager notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling and then re-notifying under the same id keeps only one entry visible.
		notificationManager.cancel(notifyId);

		// 初始化消息
		Notification notification = new Notification();
		// 设置消息发送时间
		notification.when = System.currentTimeMillis();
		// 设置消息title
		notification.tickerText = mstMessage;
		// 点击后自动清除
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 是否需要提醒
		boolean isNeedSound = getIsNeedSound();
		if (isNeedSound) {
			// Assigning replaces all defaults, so only sound is requested.
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		
		notification.icon = R.drawable.title_logo;
		notification.number = notityCount;

		/* 自定义消息 */
		Log.i("CMSPushCenter", "notification id : " + notifyId);
		Intent mIntent = new Intent();
		mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mIntent.setAction("com.elrotro.MAIN_FRAME");
		mIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// 附加Intent的参数
		mIntent.putExtra("tabType", "msgcenter");
		// 发送消息
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context,
				buildTitle(mstMessage, notification.number),
				mstMessage, contentIntent);

		notificationManager.notify(notifyId, notification);

	}

	private CharSequence buildTitle(String msg, int num) {
		// Only the count appears, so num 4 gives "示例应用(4条最新消息)".
		return "示例应用(" + num + "条最新消息)";
	}

	/** 清除通知 **/
	public void clearNofify() {

		NotificationManager notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The count is zeroed first so the next showNotify starts at 1. The stored id is kept.
		setNotifyNum(0);
		int notifyId = getNotifyId();
		notificationManager.cancel(notifyId);

	}

}
