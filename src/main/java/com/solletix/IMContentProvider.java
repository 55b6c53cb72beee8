/*
 * Serves the message table to other components through content URIs. The static UriMatcher sorts
 * each URI into the whole-table code or the single-row code, and each operation turns that code
 * into a call on one writable database opened in onCreate. For single-row URIs, the id from the
 * path goes into the where clause ahead of any caller selection. Writes call notifyChange on their
 * URI and queries register their cursor for the URI they used, so observers of a URI learn of
 * later changes made through it.
 */
package com.solletix;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.elrotro.system.tool.Log;

public class IMContentProvider extends ContentProvider{

	/**
	 * Both fields are set once in onCreate and then shared by every query, insert, update and
	 * delete.
	 */
	DBlite dbHelper;
	SQLiteDatabase database;
	private static final UriMatcher uriMatcher;
	
	
	
	/*UriMatcher类使用方法
	 * UriMatcher类用于匹配Uri，它的用法如下：
	 * 1.初始化  
	 * 2.稍后添加的URI
	 * 3.返回某个uri匹配码
	 * 程序可以根据uri返回的匹配码来筛选出自己想要的uri
	 */
	static {
		uriMatcher =new UriMatcher(UriMatcher.NO_MATCH);
		//如果match()方法匹配content://com.sosarsky.im.authorty/message路径，返回匹配码为1
		uriMatcher.addURI(IM_Message.AUTOHORITY, IM_Message.TNAME, IM_Message.ITEM);
		//如果match()方法匹配content://com.sosarsky.im.authorty/message/#路径，返回匹配码为2
		uriMatcher.addURI(IM_Message.AUTOHORITY, "message/#", IM_Message.ITEM_ID);		
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int value=0;
		switch (uriMatcher.match(uri)) {
		case IM_Message.ITEM://content://com.sosarsky.im.authorty/message 
			
			value=database.delete(IM_Message.TNAME, selection, selectionArgs);
			
			break;
		case IM_Message.ITEM_ID://content://com.sosarsky.im.authorty/message/id 
			/*getPathSegments()下标为0的位置返回"message"，
			*下标为1的位置上返回具体的ID值，
			*放到selection语句中，就实现了根据指定ID删除数据的功能
			*/
			String conurl=uri.getPathSegments().get(1);
			// For message/5 with selection "state=?" the clause becomes "tid=5 AND(state=?)"; with
			// an empty selection it is just "tid=5".
			value=database.delete(IM_Message.TNAME, IM_Message.TID+"="+conurl
										+(!TextUtils.isEmpty(selection)?" AND("+selection+")":""), selectionArgs);
			break;
		default:throw new IllegalArgumentException("Unknown URI"+uri);	
		}
		
		// Reached only after a matched delete, because the default branch throws first.
		getContext().getContentResolver().notifyChange(uri, null);
		return value;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case IM_Message.ITEM:return IM_Message.CONTENT_TYPE;
		case IM_Message.ITEM_ID:return IM_Message.CONTENT_ITEM_TYPE;
		default:throw new IllegalArgumentException("Unknown URI"+uri);	
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		switch (uriMatcher.match(uri)) {
		case IM_Message.ITEM:				
			// SQLiteDatabase.insert returns -1 on failure, so only a real row id builds the
			// returned URI, e.g. id 7 gives CONTENT_URI with /7 appended; any other URI code,
			// single-row included, throws.
			long id=database.insert(IM_Message.TNAME, IM_Message.TID, values);
			if(id>0){
				Uri insertUri=ContentUris.withAppendedId(IM_Message.CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(insertUri, null);
				return insertUri;
			}
			throw new IllegalArgumentException("Unknown URI"+uri);

		default:throw new IllegalArgumentException("Unknown URI"+uri);	
		}
		
	}

	@Override
	public boolean onCreate() {
		dbHelper=new DBlite(getContext());
		database=dbHelper.getWritableDatabase();
		// Returning false tells the platform that the provider failed to start.
		return database==null?false:true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor =null;
		Log.d("-------",String.valueOf(uriMatcher.match(uri)));
		switch (uriMatcher.match(uri)) {	
		case IM_Message.ITEM:			
			
			cursor=database.query(IM_Message.TNAME, projection, selection, selectionArgs, null, null, sortOrder);			
			break;
		case IM_Message.ITEM_ID:
			
			String conurl=uri.getPathSegments().get(1);
			cursor= database.query(IM_Message.TNAME, projection, IM_Message.TID+"="+conurl
					+(!TextUtils.isEmpty(selection)?" AND("+selection+")":""), selectionArgs, null, null, sortOrder);
			
			break;
		default:	 
			Log.d("!!!!!!", "Unknown URI"+uri);
			throw new IllegalArgumentException("Unknown URI"+uri);
		}
		
		// Lets this cursor be told to reload when notifyChange is later called for the same URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int value=0;
		switch (uriMatcher.match(uri)) {
		case IM_Message.ITEM:
			
			value=database.update(IM_Message.TNAME, values, selection, selectionArgs);
			break;
		case IM_Message.ITEM_ID:			
			
			String conUrl=uri.getPathSegments().get(1);
			value=database.update(IM_Message.TNAME, values, IM_Message.TID+"="+conUrl
					+(!TextUtils.isEmpty(selection)?" AND("+selection+")":""), selectionArgs);				
			break;

		// An unmatched URI updates nothing, so value stays 0, yet observers of that URI are still
		// notified below.
		default:
			break;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return value;
	}

	
}
