/*
 * Holds the push client's account, device and server settings and persists them in the
 * MessageSharePerference shared preferences. A shared instance comes from getInstance, and
 * setContext must be called before anything touches preferences or the device, because it is what
 * loads the stored values. sharePrefenceSave writes the current fields back, encrypting mobile,
 * address and customer id through ExcuteCommands when entityVersion is 1. The login flag, the
 * token and the static lastAliveTime live only in memory. lastAliveTime drives the five-minute
 * rule in checkIsNeedLogin.
 */
package com.socket.client;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elrotro.system.tool.Log;

import java.io.Serializable;
import java.lang.reflect.Method;

public class UserEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * readSharePerference uses these when no address was ever saved.
	 */
	private final String defaultIp = "203.0.113.10";
	private final String defaultPort = "5222";
	private String addrIp;
	private String addrPort;
	private String udid, device, mobile, card, imid, pushserver, versionNo, customerId;
	private String tokenId;
	private Context context;

	private ContentValues contentValues = new ContentValues();
	SharedPreferences preferences;
	/**
	 * Lazily filled by getInstance; it is public, so it can also be replaced directly.
	 */
	public static UserEntity userEntity;
	public static final String platform = "1";
	/**
	 * entityVersion picks the stored format in sharePrefenceSave and is saved under
	 * entity_version, so readSharePerference knows whether to decrypt.
	 */
	private int entityVersion = 1, reserved = 0;
	/**
	 * Static, so one value is shared by every instance; 0 means there is no live login.
	 */
	private static long lastAliveTime = 0;
	// 是否已经登陆以及通道是否打开
	private boolean allowed = false, login = false;

	public UserEntity() {
		device = "1";
		pushserver = "";
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public static long getLastAliveTime() {
		return lastAliveTime;
	}

	public static void setLastAliveTime(long lastAliveTime) {
		UserEntity.lastAliveTime = lastAliveTime;
	}

	public static boolean checkIsNeedLogin(long time) {
		// True once at least 300000 ms (five minutes) have passed since the last alive time.
		// Example: after setLogin(false) the time is 0, so any current clock value returns true.
		return ( time-getLastAliveTime())>=1000*60*5;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	public String getAddrIp() {
		return addrIp;
	}

	public void setAddrIp(String addrIp) {
		this.addrIp = addrIp;
	}

	public String getAddrPort() {
		return addrPort;
	}

	public void setAddrPort(String addrPort) {
		this.addrPort = addrPort;
	}

	public UserEntity setContext(Context context) {
		// This is a reference comparison. Calling again with the same Context keeps unsaved field
		// changes, while a different Context reloads every field from preferences and overwrites
		// them.
		if (this.context != context) {
			this.context = context;
			preferences = this.context.getSharedPreferences("MessageSharePerference",
					Context.MODE_PRIVATE);
			readSharePerference();
		}
		return this;
	}

	public void sharePrefenceSave() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("card", card);
		editor.putString("username", imid);
		editor.putString("dervice", device);
		editor.putString("platform", platform);
		editor.putString("udid", udid);
		editor.putString("pushserver", pushserver);
		editor.putBoolean("isAllow", allowed);
		editor.putString("version_no", versionNo);
		// With entityVersion at its initial 1, this branch runs and the sensitive fields are
		// stored encrypted. The version number is written too, so the reader can match the format.
		if (entityVersion == 1) {
			editor.putString("mobile", ExcuteCommands.encrypt(mobile));
			editor.putString("add_Ip", ExcuteCommands.encrypt(addrIp));
			editor.putString("add_Port", ExcuteCommands.encrypt(addrPort));
			editor.putString("customer_id", ExcuteCommands.encrypt(customerId));
		} else {
			editor.putString("mobile", mobile);
			editor.putString("add_Ip", addrIp);
			editor.putString("add_Port", addrPort);
			editor.putString("customer_id", customerId);
		}
		editor.putInt("entity_version", entityVersion);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}

	public UserEntity readSharePerference() {
		this.card = preferences.getString("card", "");
		this.device = preferences.getString("dervice", "1");
		this.udid = preferences.getString("udid", "");
		this.pushserver = preferences.getString("pushserver", "");
		this.allowed = preferences.getBoolean("isAllow", false);
		this.imid = preferences.getString("username", "");
		this.versionNo = preferences.getString("version_no", "");
		// Values are read raw first. If entity_version is 1 they are decrypted below, including
		// any plain default that was substituted for a missing key.
		this.mobile = preferences.getString("mobile", "");
		this.addrIp = preferences.getString("add_Ip", defaultIp);
		this.addrPort = preferences.getString("add_Port", defaultPort);
		this.customerId = preferences.getString("customer_id", "");
		Log.i("entity", customerId);
		// Data saved without an entity_version key reads as 0 and is taken as plain text.
		int entity_version = preferences.getInt("entity_version", 0);
		if (entity_version == 1) {
			mobile = ExcuteCommands.decrypt(mobile);
			addrIp = ExcuteCommands.decrypt(addrIp);
			addrPort = ExcuteCommands.decrypt(addrPort);
			customerId = ExcuteCommands.decrypt(customerId);
		}
		Log.i("entity", customerId);
		return this;
	}

	public String readDeviceId() {
		// Requires setContext first, since context is dereferenced here.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = null;
		String s = detectDeviceType();
		// For device type 3 the telephony id is skipped, so a random id is generated below.
		if (s.equals("3")) {
			device_id = null;
		} else {
			device_id = tm.getDeviceId();
		}
		// Ids shorter than 8 characters are treated as unusable too.
		if (device_id == null || device_id.length() < 8) {
			String s1 = String.valueOf(System.currentTimeMillis());
			// Example: with a 13-digit millisecond string the factor is 10^6, so i lies in
			// 0..999999 and the id is "r_" plus 13 digits plus up to 6 more. i has no leading
			// zeros, so the id can be shorter.
			long i = (long) ((long) Math.pow(10, 19 - s1.length()) * Math.random());
			device_id = "r_" + s1 + String.valueOf(i);
		}
		return device_id;
	}

	/**
	 * 检测设备类型
	 */
	private String detectDeviceType() {
		// Before HONEYCOMB the device is treated as "1".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Configuration c = context.getResources().getConfiguration();
			try {
				// isLayoutSizeAtLeast is looked up by reflection. If the lookup or call throws,
				// the exception is printed and device keeps its previous value.
				Method method = c.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				if ((Boolean) method.invoke(c, Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
					// This overwrites the device field, so the next sharePrefenceSave stores the
					// detected type.
					device = "3";
				} else {
					device = "1";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			device = "1";
		}
		return device;
	}

	public String getImid() {
		return imid;
	}

	public void setImid(String imid) {
		this.imid = imid;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getUdid() {
		// Generated on first access when empty and kept in memory; it survives a restart only once
		// sharePrefenceSave runs.
		if (TextUtils.isEmpty(udid))
			udid = readDeviceId();
		return udid;
	}

	public String getPushserver() {
		return pushserver;
	}

	public void setPushserver(String pushServer) {
		this.pushserver = pushServer;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
		// Logging in stamps the current time as the last alive time. Logging out resets it to 0,
		// so checkIsNeedLogin then reports true.
		if (login) {
			setLastAliveTime(System.currentTimeMillis());
		} else {
			setLastAliveTime(0);
		}
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public boolean isRegister() {
		// Registration is judged only by a non-empty imid, which is saved under the username key.
		return !TextUtils.isEmpty(imid);
	}

	public static String getPlatform() {
		return platform;
	}

	public static UserEntity getInstance() {
		// Created on the first call and reused afterwards; the instance has no context until
		// setContext is called.
		if (userEntity == null)
			userEntity = new UserEntity();
		return userEntity;
	}
}
