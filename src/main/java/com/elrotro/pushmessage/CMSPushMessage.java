/*
 * Holds one push message and carries it between components as a Parcelable. writeToParcel and
 * CREATOR write and read the fields in the same order, and both must keep it. The nullable date
 * and TID travel as boxed values, so null survives the trip.
 */
package com.elrotro.pushmessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

/**
 * One stored push message, passed to PushMessageActivity as the "pushmsg" extra.
 */
public class CMSPushMessage implements Parcelable {
	public String content;
	public String title;
	public String summry;
	public String SIGNATURE;
	// content 是网址时同 content
	public String URL;
	public Date date;
	public Integer TID;
	public boolean isChecked;

	public CMSPushMessage() {
	}

	/**
	 * Whether there is a page to open: inline content or a URL.
	 */
	public boolean isHasContent() {
		// A title or summry alone does not count as content.
		return !TextUtils.isEmpty(content) || !TextUtils.isEmpty(URL);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		dest.writeString(title);
		dest.writeString(summry);
		dest.writeString(SIGNATURE);
		dest.writeString(URL);
		// A Date is written as its millisecond time, boxed so that a null date reads back as null.
		dest.writeValue(date == null ? null : Long.valueOf(date.getTime()));
		dest.writeValue(TID);
		// The boolean travels as an int, 1 or 0.
		dest.writeInt(isChecked ? 1 : 0);
	}

	public static final Parcelable.Creator<CMSPushMessage> CREATOR = new Parcelable.Creator<CMSPushMessage>() {
		public CMSPushMessage createFromParcel(Parcel source) {
			CMSPushMessage message = new CMSPushMessage();
			message.content = source.readString();
			message.title = source.readString();
			message.summry = source.readString();
			message.SIGNATURE = source.readString();
			message.URL = source.readString();
			// Reads back the boxed Long written for date, null included.
			Long time = (Long) source.readValue(Long.class.getClassLoader());
			message.date = (time == null) ? null : new Date(time.longValue());
			message.TID = (Integer) source.readValue(Integer.class.getClassLoader());
			message.isChecked = source.readInt() != 0;
			return message;
		}

		public CMSPushMessage[] newArray(int size) {
			return new CMSPushMessage[size];
		}
	};
}
