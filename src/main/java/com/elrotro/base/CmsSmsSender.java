/*
 * Sends a text message in the background, splitting long text into parts. It reports the send
 * result to an ISmsCallback through a one-shot broadcast receiver.
 */
package com.elrotro.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.elrotro.R;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.protocol.ISmsCallback;

import java.util.List;

public class CmsSmsSender {

	private Context context;

	public CmsSmsSender(Context context) {
		this.context = context;
	}

	public void sentSmsBackground(String dstNum, String msgContent,
			final ISmsCallback callBack) throws CMSExecption {
		SmsManager dfSmsManager = SmsManager.getDefault();
		List<String> msgList = dfSmsManager.divideMessage(msgContent);
		Intent itSent = new Intent("SENT_SMS_ACTION");

		// Request code 0 and flags 0 give the same PendingIntent for every part.
		PendingIntent paIntent = PendingIntent.getBroadcast(this.context, 0, itSent, 0);
		BroadcastReceiver bcRecv = new BroadcastReceiver() {

			@Override
			public void onReceive(Context _context, Intent _intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					callBack.SmssentSuessfull();
					break;
				default:
					callBack.SmssentFailure();
					break;

				}
				// Unregisters on the first result, so the callback runs once even when several
				// parts each fire the shared PendingIntent.
				context.unregisterReceiver(this);
			}
		};
		// 注册短信发送结果回调
		context.registerReceiver(bcRecv, new IntentFilter("SENT_SMS_ACTION"));
		//长信息分条发送
		for (String msgPart : msgList) {
			// An IllegalArgumentException becomes a CMSExecption with a localized message. Parts
			// already handed to SmsManager before it stay sent.
			try {
				dfSmsManager.sendTextMessage(dstNum, null, msgPart, paIntent, null);
			} catch (IllegalArgumentException e) {
				throw new CMSExecption(
						this.context.getResources().getString(R.string.error_message_sms_illegalArg));
			}
		}
	}
}
