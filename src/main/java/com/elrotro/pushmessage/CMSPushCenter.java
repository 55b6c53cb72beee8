/*
 * Keeps one shared push-message hub that passes registration, server address and on/off requests
 * to SoarskyInterface, and stores the registered and push-enabled flags in the default shared
 * preferences. Stored messages load lazily: getMessages and getGroups reload only while needReload
 * is set, and incoming broadcasts or clearUnNeedMsg set it again. Each load rebuilds the groups,
 * keyed by message signature. The receiver, registered by start and removed by stop, sends new
 * messages to the current dealer or to a notification, and applies result broadcasts to the stored
 * flags. getInstance(Context) must have supplied a context before anything that reads preferences
 * or calls SoarskyInterface.
 */
package com.elrotro.pushmessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.LocalSettings;
import com.elrotro.system.tool.CMSNotifyCenter;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tool.Util;
import com.elrotro.system.tools.CmsBaseTools;
import com.socket.client.SoarskyInterface;
import com.solletix.IM_Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CMSPushCenter {

	private static CMSPushCenter instance;

	private String ip;
	private String port;
	private String phone;
	private String registerType;

	private ArrayList<CMSPushMessage> messages;

	private Context context;
	private CMSPushMsgDealer msgDealer;
	private CMSPushMsgDealer defMsgDealer;

	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms, one day, which still fits in an int.
	 */
	private final int dayIntervalMillis = 24 * 3600 * 1000;

	/**
	 * Starts true so that the first getMessages or getGroups call loads from storage.
	 */
	private boolean needReload = true;

	private List<PushMsgGroup> groups;

	private BroadcastReceiver receiver;

	/**
	 * When true, the receiver shows toasts with the outcome of push-state and registration
	 * results.
	 */
	public static boolean isTest = false;

	public interface CMSPushMsgDealer {
		public void newMsg(String msg);
	}

	/**
	 * Leaves the context untouched, so it stays null until getInstance(Context) has been called at
	 * least once.
	 */
	public static CMSPushCenter getInstance() {
		if (instance == null) {
			instance = new CMSPushCenter();
		}
		return instance;
	}

	public static CMSPushCenter getInstance(Context context) {
		if (instance == null) {
			instance = new CMSPushCenter();
		}
		// Each call replaces the stored context, so later calls and the receiver use the context
		// of the most recent caller.
		instance.setContext(context);
		return instance;
	}

	public CMSPushCenter setMsgDealer(CMSPushMsgDealer msgDealer) {
		this.msgDealer = msgDealer;
		Log.i("CMSPushCenter", "setMsgDealer : " + msgDealer);
		return this;
	}

	public CMSPushCenter setDefMsgDealer(CMSPushMsgDealer msgDealer) {
		this.defMsgDealer = msgDealer;
		Log.i("CMSPushCenter", "setDefMsgDealer :" + msgDealer);
		return this;
	}

	public CMSPushCenter setPhone(String phone, String nRegisterType) {
		this.phone = phone;
		this.registerType = nRegisterType;
		Log.i("CMSPushCenter", "setPhone phone:" + phone + "nRegisterType:"
				+ nRegisterType);
		return this;
	}

	public CMSPushCenter setIpPort(String ip, String port) {
		this.ip = ip;
		this.port = port;
		// Uses the stored context, so the instance must have been obtained with a context first.
		SoarskyInterface.setAddress(context, this.ip, this.port);
		Log.i("CMSPushCenter", "setIpPort ip:" + ip + "port:" + port);
		return this;
	}

	private CMSPushCenter setContext(Context context) {
		this.context = context;
		return this;
	}

	public boolean getIsRegister() {
		// Defaults to false, so open() registers until a successful "Register" broadcast sets this
		// flag.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.push_isreg_key), false);
	}

	public CMSPushCenter setIsRegister(boolean value) {
		Log.i("CMSPushCenter", "setIsRegister value:" + value);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(context.getString(R.string.push_isreg_key), value)
				.commit();
		return this;
	}

	public boolean getIsPush() {
		// Defaults to true: push counts as enabled until a result broadcast stores otherwise.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.push_ispushed_key), true);
	}

	public CMSPushCenter setIsPush(boolean value) {
		Log.i("CMSPushCenter", "setIsPush value:" + value);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(context.getString(R.string.push_ispushed_key), value)
				.commit();
		return this;
	}

	public CMSPushCenter register() {
		Log.i("CMSPushCenter", "register registerType:" + registerType);
		SoarskyInterface.register(context, this.registerType,
				this.phone);
		return this;
	}

	public CMSPushCenter upDate(String nkh) {
		SoarskyInterface.updataCustomerId(context, nkh);
		return this;
	}

	public CMSPushCenter setVersionNo(String no) {
		SoarskyInterface.setVersionNo(context, no);
		return this;
	}

	public CMSPushCenter syncPushState() {
		SoarskyInterface.getPushState(context);
		return this;
	}

	/**
	 * An unregistered device is registered instead of opened; the success arrives later as a
	 * "Register" broadcast, so only a later call actually opens.
	 */
	public CMSPushCenter open() {
		if (!getIsRegister()) {
			Log.i("CMSPushCenter", "login_register:");
			return register();
		} else {

			Log.i("CMSPushCenter", "logIn:");

			SoarskyInterface.open(context);
		}
		return this;
	}

	private CMSPushCenter logOut() {
		SoarskyInterface.close(context);
		Log.i("CMSPushCenter", "logOut:");
		return this;
	}

	public List<CMSPushMessage> getMessages(Activity activity) {

		if (needReload)
			loadMessages(activity);
		return messages;

	}

	@SuppressWarnings("unchecked")
	private void loadMessages(Activity activity) {
		ArrayList<CMSPushMessage> newMessages = new ArrayList<CMSPushMessage>();

		@SuppressWarnings({ "rawtypes" })
		List list = SoarskyInterface.messageList(activity);
		// Walks the list from its end, so the new list holds the messages in reverse of
		// messageList's order, and each group's first entry is the last one stored.
		for (int i = list.size() - 1; i >= 0; i--) {

			try {
				Map<String, Object> item = (Map<String, Object>) list.get(i);

				CMSPushMessage message = new CMSPushMessage();
				message.content = (String) item.get("content");
				message.title = (String) item.get("title");
				// A date that does not match the pattern throws ParseException, which is caught
				// below, so that item is simply left out.
				message.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse((String) item.get("date"));
				message.summry = (String) item.get("summary");
				message.SIGNATURE = (String) item.get("signature");
				message.TID = (Integer) item.get(IM_Message.TID);

				// A state of "false" marks a message as checked; setIsChecked writes the same
				// "false" value back to storage.
				message.isChecked = ((String) item.get("state"))
						.contentEquals("false");

				// When the content is itself a URL, it is also copied into URL.
				if (CmsBaseTools.isUrl(message.content)) {
					message.URL = message.content;
				}
				newMessages.add(message);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		needReload = false;
		setMessages(newMessages);
	}

	public List<PushMsgGroup> getGroups(Activity activity) {
		if (needReload)
			loadMessages(activity);
		return groups;
	}

	public List<CMSPushMessage> getMsgs(String groupName, Activity activity) {
		PushMsgGroup targetGroup = findGroup(groupName, getGroups(activity));
		return (targetGroup != null) ? targetGroup.msgs
				: new ArrayList<CMSPushMessage>();
	}

	private void setMessages(ArrayList<CMSPushMessage> messages) {
		this.messages = messages;

		groups = buildGroups(messages);
	}

	/**
	 * Groups appear in the order their signature is first met; each new group starts with a count
	 * of 0, and every unchecked message adds one.
	 */
	private List<PushMsgGroup> buildGroups(ArrayList<CMSPushMessage> messages) {
		List<PushMsgGroup> groups = new ArrayList<CMSPushCenter.PushMsgGroup>();

		for (CMSPushMessage message : messages) {
			String groupName = message.SIGNATURE;

			PushMsgGroup targetGroup = findOrCreateGroup(groupName, groups);
			targetGroup.msgs.add(message);
			if (!message.isChecked) {
				targetGroup.unCheckedCount++;
			}
		}

		return groups;
	}

	/**
	 * An unCheckedCount of -1 means stale: getUnCheckNum then recounts from msgs and caches the
	 * result.
	 */
	public class PushMsgGroup {
		public String name;
		private int unCheckedCount;

		public int getUnCheckNum() {
			if (unCheckedCount == -1) {
				unCheckedCount = 0;
				for (CMSPushMessage msg : msgs) {
					if (!msg.isChecked) {
						unCheckedCount++;
					}
				}
			}
			return unCheckedCount;
		}

		public void notifyDataChanged() {
			unCheckedCount = -1;
		}

		public List<CMSPushMessage> msgs;
	}

	private PushMsgGroup findOrCreateGroup(String groupName,
			List<PushMsgGroup> groups) {
		PushMsgGroup targetGroup = findGroup(groupName, groups);
		if (targetGroup == null) {
			targetGroup = new PushMsgGroup();
			targetGroup.name = groupName;
			targetGroup.msgs = new ArrayList<CMSPushMessage>();
			groups.add(targetGroup);
		}
		return targetGroup;
	}

	private PushMsgGroup findGroup(String groupName, List<PushMsgGroup> groups) {
		for (PushMsgGroup e : groups) {
			// TextUtils.equals treats two nulls as equal, so all messages without a signature
			// share one group.
			if (TextUtils.equals(e.name, groupName)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * The cache is marked for reload only when the delete reports at least one removed row.
	 */
	public void clearUnNeedMsg() {
		int ret = SoarskyInterface.deleteUnNeedData(context);
		if (ret > 0) {
			needReload = true;
		}
	}

	/**
	 * Updates both the in-memory message and storage, but leaves needReload alone, so the group's
	 * cached count stays stale until notifyDataChanged.
	 */
	public CMSPushCenter setIsChecked(CMSPushMessage message) {
		message.isChecked = true;
		SoarskyInterface.updateMessage(context, "" + message.TID, "false");
		return this;
	}

	public CMSPushCenter setPushState(boolean pushing) {
		// Acts only when the request differs from the stored flag; that flag itself changes only
		// when a push-state result broadcast arrives.
		if (pushing != getIsPush()) {
			if (pushing) {
				open();
			} else {
				logOut();
			}
		}

		return this;
	}

	/**
	 * True when no tip was ever dismissed, or when at least one day has passed since then; a
	 * dismissal 23 hours ago gives false.
	 */
	private boolean shouldShowTip() {
		Date now = new Date();
		Date lastTipDate = LocalSettings.getInstance().getLastMsgTipDate();
		if (lastTipDate == null) {
			return true;
		} else {
			return ((now.getTime() - lastTipDate.getTime()) >= dayIntervalMillis);
		}
	}

	public CMSPushMsgDealer getMsgDealer() {
		// A page-specific dealer takes precedence; the default one is used while none is set.
		return (msgDealer != null) ? msgDealer : defMsgDealer;
	}

	public void showNotify(String content) {
		CMSNotifyCenter.getInstance(context).showNotify(content, "");
	}

	public void start() {
		Log.i("CMSPushCenter", "start:");
		IntentFilter filter = new IntentFilter("cms_push_message");
		// On TIRAMISU and later the receiver is registered as not exported, so other apps cannot
		// send to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(getReceiver(), filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(getReceiver(), filter);
		}
	}

	/**
	 * Reuses one receiver so that stop unregisters the same object that start registered.
	 */
	private BroadcastReceiver getReceiver() {
		if (receiver == null) {
			receiver = new Recevier_BroadCast();
		}
		return receiver;
	}

	public void stop() {
		Log.i("CMSPushCenter", "stop:");
		// Unregistering a receiver that was never registered throws; that is caught here so stop
		// can be called more than once.
		try {
			context.unregisterReceiver(getReceiver());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setGroupChecked(String GroupName) {
		// groups stays null until the first load, so nothing happens before then.
		if (groups != null)
			setGroupChecked(findGroup(GroupName, groups));
	}

	public void setGroupChecked(PushMsgGroup targetGroup) {

		if (targetGroup != null) {
			for (CMSPushMessage msg : targetGroup.msgs) {
				if (!msg.isChecked)
					setIsChecked(msg);
			}

			// Resets the cached unchecked count, so the next getUnCheckNum recounts and yields 0.
			targetGroup.notifyDataChanged();
		}
	}

	public class Recevier_BroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			String tag = intent.getStringExtra("return");
			Log.w("client", type + tag);

			if (!TextUtils.isEmpty(type)) {
				if (type.equalsIgnoreCase("msg")) {
					// Marks the cache stale so the next getGroups or getMessages rereads storage.
					needReload = true;
					String msg = intent.getStringExtra("msg");
					Log.i("CMSPushCenter", "Recevier_BroadCast msg:" + msg);

					CMSPushMsgDealer msgDealer = getMsgDealer();
					// The dealer gets the message only with the app in the foreground, the screen
					// on and a dealer present; otherwise a system notification is shown.
					if (Util.isAppOnForeground(CMSPushCenter.this.context)
							&& Util.isScreenOn(CMSPushCenter.this.context)
							&& msgDealer != null) {
						CMSNotifyCenter.getInstance(CMSPushCenter.this.context)
								.AddNotifyNum(1);
						((ElroTroApp) CMSPushCenter.this.context
								.getApplicationContext())
								.upDateMsgState();
						msgDealer.newMsg(msg);
					} else {
						showNotify(msg);
						((ElroTroApp) CMSPushCenter.this.context
								.getApplicationContext())
								.upDateMsgState();
					}
				} else {
					String msg = intent.getStringExtra("msg");

					if (type.equalsIgnoreCase("setPushIMServer")) {
						Log.i("CMSPushCenter", "Recevier_BroadCast setPush:"
								+ tag + " msg :" + msg);
						if (tag != null && tag.equalsIgnoreCase("true")) {
							// A missing "param" counts as true here.
							boolean param = intent
									.getBooleanExtra("param", true);
							setIsPush(param);
							if (isTest)
								Toast.makeText(CMSPushCenter.this.context,
										"设置成功", Toast.LENGTH_LONG).show();
						} else {
							if (isTest)
								Toast.makeText(CMSPushCenter.this.context,
										"设置失败：" + msg, Toast.LENGTH_LONG)
										.show();
						}
					}

					else if (type.equalsIgnoreCase("Register")) {
						Log.i("CMSPushCenter", "Recevier_BroadCast register:"
								+ tag + " msg :" + msg);
						if (tag != null && tag.equalsIgnoreCase("true")) {
							setIsRegister(true);
							if (isTest)
								Toast.makeText(CMSPushCenter.this.context,
										"注册成功", Toast.LENGTH_LONG).show();
						} else {
							if (isTest)
								Toast.makeText(CMSPushCenter.this.context,
										"注册失败:" + msg, Toast.LENGTH_LONG).show();
						}
					}

					else if (type.equalsIgnoreCase("GET_PUSH_STATE_KEY")) {
						// Written with the constant first so that a null tag simply fails the
						// test.
						if ("true".equalsIgnoreCase(tag)) {
							// Here a missing "param" counts as false, which leads on to the
							// disable tip.
							boolean param = intent
									.getBooleanExtra("param", false);
							setIsPush(param);
							if (!param) {
								if (shouldShowTip()) {
									Activity activityOn = ElroTroApp
											.getInstance().getCurrentView();
									if (activityOn != null) {
										new AlertDialog.Builder(activityOn)
												.setTitle("推送提示")
												.setMessage(
														CMSPushCenter.this.context.getResources()
																.getString(
																		R.string.unpush_msg_tip))
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// The stored flag was just set to false, so
																// setPushState(true) differs from it and calls
																// open().
																setPushState(true);

															}
														})
												.setNegativeButton(
														"取消",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Only cancelling records the date, which hides the
																// tip for a day; confirming does not record it.
																LocalSettings
																		.getInstance()
																		.setLastMsgTipDate(
																				new Date());
															}
														})
												.setCancelable(true).show();
									}
								}

							}
						}
					}

				}
			}
		}
	}

}
