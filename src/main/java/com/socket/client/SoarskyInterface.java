/*
 * Static entry points that let app code drive a background ClientSerivce and read or edit the
 * stored message table. Service requests return nothing to the caller. Each one builds an explicit
 * Intent to ClientSerivce, tags it with a command key holding a fixed integer plus any arguments,
 * and calls startService. The message helpers go straight to the content provider at
 * IM_Message.CONTENT_URI. There a state value of "true" marks a row as unread, and the date column
 * orders the rows and decides which are old enough to delete.
 */
package com.socket.client;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.elrotro.system.tool.Log;
import com.solletix.IM_Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SoarskyInterface {
	public static final String TAG = "SoarskyInterface";

	/**
	 * Passes the server address as strings; the ADDRESS_IP extra with value 6 tags the request.
	 */
	public static void setAddress(final Context context, String Ip, String Port) {
		Intent intent = new Intent().putExtra("ip", Ip).
				putExtra("port", Port).putExtra("ADDRESS_IP", 6);
		intent.setClass(context, ClientSerivce.class);
		context.startService(intent);
	}
	/**
	 * Sends only the GET_PUSH_STATE_KEY tag (8) and returns at once without a result.
	 */
	public static void getPushState(final Context context){
		Log.e(TAG, "getPushState");
		Intent intent = new Intent();
		intent.setClass(context, ClientSerivce.class);
		intent.putExtra("GET_PUSH_STATE_KEY", 8);
		context.startService(intent);
	}
	public static void updataCustomerId(final Context context,String customerId) {
		Log.e(TAG, "updataCustomerId");
		Intent intent = new Intent();
		intent.setClass(context, ClientSerivce.class);
		intent.putExtra("SET_CUSTOMER_ID_KEY", 9);
		intent.putExtra("CUSTOMER_ID", customerId);
		context.startService(intent);
	}
	public static void setVersionNo(final Context context,String versionNo) {
		Log.e(TAG, "setVersionNo");
		Intent intent = new Intent();
		intent.setClass(context, ClientSerivce.class);
		intent.putExtra("SET_VERSION_NO_ID_KEY", 10);
		intent.putExtra("VERSION_N0", versionNo);
		context.startService(intent);
	}
	/**
	 * Sends the ox_id as the username extra together with the mobile number, under the Register
	 * tag (1).
	 */
	public static void register(final Context context, String ox_id, String mobile) {
		Intent intent = new Intent().putExtra("username", ox_id).
				putExtra("mobile", mobile).putExtra("Register", 1);
		intent.setClass(context, ClientSerivce.class);
		context.startService(intent);

	}

	public static void login(final Context context) {
		Intent intent = new Intent().setClass(context, ClientSerivce.class).putExtra("Login", 0);
		context.startService(intent);
	}

	public static void login_out(final Context context) {
		Intent intent = new Intent().putExtra("logoutIMServer", 3).setClass(context, ClientSerivce.class);
		context.startService(intent);
	}

	/**
	 * open and close send the same setPushIMServer tag (5) and differ only in the isAllow boolean.
	 */
	public static void open(final Context context) {
		Intent intent = new Intent().setClass(context, ClientSerivce.class).putExtra("setPushIMServer", 5).
				putExtra("isAllow", true);
		context.startService(intent);
	}

	public static void close(final Context context) {
		Intent intent = new Intent().putExtra("setPushIMServer", 5).setClass(context, ClientSerivce.class).
				putExtra("isAllow", false);
		context.startService(intent);
	}

	/**
	 * Rows come back sorted ascending by the date column, and each becomes a map of its text
	 * columns plus the TID as an int. A null cursor gives an empty list.
	 */
	public static ArrayList<Map<String, Object>> messageList(Activity context) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor mCursor = context.getContentResolver().query(IM_Message.CONTENT_URI, null, null, null, "date");
		if (mCursor != null) {
			Log.w(TAG, "得到消息数量为：" + mCursor.getCount());
			while (mCursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", mCursor.getString(mCursor.getColumnIndex("title")));
				map.put("content", mCursor.getString(mCursor.getColumnIndex("content")));
				map.put("date", mCursor.getString(mCursor.getColumnIndex("date")));
				map.put("summary", mCursor.getString(mCursor.getColumnIndex("summary")));
				map.put("signature", mCursor.getString(mCursor.getColumnIndex("signature")));
				map.put(IM_Message.TID, mCursor.getInt(mCursor.getColumnIndex(IM_Message.TID)));
				map.put("state", mCursor.getString(mCursor.getColumnIndex("state")));
				// check is not a column; every map starts with it set to false.
				map.put("check", false);
				list.add(map);
			}
			mCursor.close();
		}
		return list;
	}

	/**
	 * Sets state on the rows whose TID equals id. Writing the text "true" here makes a row count
	 * as unread in getUnReadMsgCount.
	 */
	public static void updateMessage(Context context, String id, String state) {
		Log.w(TAG, "更新数据id=：" + id + " 状态为：" + state);
		ContentValues contentValues = new ContentValues();
		contentValues.put("state", state);
		context.getContentResolver().update(IM_Message.CONTENT_URI, contentValues, IM_Message.TID + " = ? ", new String[] { id });
	}
	
	/**
	 * 获取截至日期
	 * @return  写在SQL上的日期
	 */
	private static String getCutoffDate(){
		// Example: run on the 10th of a month, the cutoff is the 4th at 00:00:00, so
		// deleteUnNeedData keeps the last seven days counting today.
		Calendar time = Calendar.getInstance();
		time.add(Calendar.DATE, -6);//距离当前天数天数  ，负数表示之前，正数表示之后
		// The time part is a literal 00:00:00, so the hour of the call does not move the cutoff;
		// the pattern uses the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(time.getTime());
	}
	/**
	 * 删除指定日期之前的消息
	 */
	public static int deleteUnNeedData(Context context){
		String select="date< ? ";
		// The cutoff is bound as text, so the date < ? filter selects older rows only if stored
		// dates use the same yyyy-MM-dd HH:mm:ss text form. Returns the provider's count of
		// deleted rows.
		int num = context.getContentResolver().delete(IM_Message.CONTENT_URI, select, new String []{getCutoffDate()});
		Log.e(TAG, "deleteUnNeedData num = "+num);
		return num;
	}
	/**
	 * 获取未读消息的数量
	 */
	public static int getUnReadMsgCount(Context context){
		int count = 0 ;
		String select="state = ?";
		// Unread rows are matched by the literal string "true" in state. Only the row count is
		// used, and a null cursor leaves the count at 0.
		Cursor cs = context.getContentResolver().query(IM_Message.CONTENT_URI, null,select , new String []{"true"}, null);
		if (cs != null) {
			count = cs.getCount();
			cs.close();
		}
		return count;
	}
	
	public static void insertMsg(Context context, MessageEntity mesEntity) {
		// Delegates storage to ReceiverMessageThread.insertMessage.
		ReceiverMessageThread.insertMessage(context, mesEntity);
	}
}
