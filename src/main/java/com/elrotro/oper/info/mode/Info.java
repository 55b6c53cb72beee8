/*
 * Base item that the request builders turn into a path: path and params form the query, and id
 * names a record in detail requests.
 */
package com.elrotro.oper.info.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 基类，包含基本概念
 * 
 * 
 */
public class Info implements Parcelable {
	public String path;
	public String id;
	public String title;
	public HashMap<String, String> params;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
