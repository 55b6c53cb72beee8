/*
 * Runs as a daemon thread that addCallbackToChatManager starts after creating its collector. It
 * polls the connection for Message packets and parses each JSON body into a MessageEntity marked
 * unread and stamped with the local time. Each entity goes to insertMessage, which writes it
 * through the IM_Message content provider and broadcasts it. The thread ends once the connection
 * is no longer connected.
 */
package com.socket.client;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elrotro.system.tool.Log;
import com.solletix.IM_Message;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONObject;

/**
 * Receives the server's push messages on a connection, stores them and announces them.
 * A message body is JSON: {"title","content","summary","signature"}.
 */
public class ReceiverMessageThread extends Thread {
	private static final String TAG = "ReceiverMessageThread";
	// 检查连接是否还在的间隔
	private static final long POLL_MILLIS = 30000;

	private final Connection connection;
	private final Context context;
	/**
	 * Must be set before run, so the thread is started only through addCallbackToChatManager.
	 */
	private PacketCollector collector;

	public ReceiverMessageThread(Connection connection, Context context) {
		super(TAG);
		this.connection = connection;
		this.context = context;
		// As a daemon the thread does not keep the process alive.
		setDaemon(true);
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * Starts listening, then sends presence available so the server begins delivering.
	 */
	public void addCallbackToChatManager() {
		// The collector exists before the presence is sent, so no message delivered in answer to
		// it is missed.
		collector = connection.createPacketCollector(new PacketTypeFilter(Message.class));
		start();
		try {
			connection.sendPacket(new Presence(Presence.Type.available));
		} catch (Exception e) {
			Log.e(TAG, "presence failed: " + e.getMessage());
		}
	}

	@Override
	public void run() {
		// 连接断开后线程结束
		while (connection.isConnected()) {
			// The 30 s wait only bounds how long a lost connection goes unnoticed; a null result
			// just loops back to the connection check.
			Message message = (Message) collector.nextResult(POLL_MILLIS);
			if (message != null && !TextUtils.isEmpty(message.getBody())) {
				try {
					JSONObject json = new JSONObject(message.getBody());
					MessageEntity entity = new MessageEntity();
					entity.title = json.optString("title");
					entity.content = json.optString("content");
					entity.summary = json.optString("summary");
					entity.signature = json.optString("signature");
					entity.state = "true";
					// The date is the time of receipt, not a time carried in the message.
					entity.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					insertMessage(context, entity);
				} catch (Exception e) {
					Log.e(TAG, "bad message: " + e.getMessage());
				}
			}
		}
		collector.cancel();
	}

	/**
	 * Stores the message and broadcasts "cms_push_message" (type "msg", msg its summary or content).
	 */
	public static void insertMessage(Context context, MessageEntity entity) {
		ContentValues values = new ContentValues();
		values.put(IM_Message.TITLE, entity.title);
		values.put(IM_Message.MsgCONTENT, entity.content);
		values.put(IM_Message.SUMMARY, entity.summary);
		values.put(IM_Message.SIGNATURE, entity.signature);
		values.put(IM_Message.STATE, entity.state);
		values.put(IM_Message.DATE, entity.date);
		context.getContentResolver().insert(IM_Message.CONTENT_URI, values);

		Intent intent = new Intent("cms_push_message");
		intent.putExtra("type", "msg");
		intent.putExtra("msg", TextUtils.isEmpty(entity.summary) ? entity.content : entity.summary);
		context.sendBroadcast(intent);
	}
}
