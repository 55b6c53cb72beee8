/*
 * Holds the constants that tie the helper, the provider and the deleter together: database name
 * and version, table and column names, the provider authority with its content URIs, the
 * UriMatcher codes and the MIME types that getType returns.
 */
package com.solletix;

import android.net.Uri;

public class IM_Message {
	/*数据库名、版本、表名等常量*/
	public final static String DBNAME="IMessagedb";
	/**
	 * Passed to SQLiteOpenHelper; opening a stored database with a lower version makes the helper
	 * call onUpgrade.
	 */
	public final static int VERSION=3;
	public final static String TNAME="message";
	
	/*表中字段*/
	public static String TID="tid";
	public final static String TITLE="title";
	public final static String MsgCONTENT="content";
	public final static String SUMMARY="summary";
	public final static String SIGNATURE="signature";
	public final static String STATE="state";
	public final static String DATE="date";	
	public final static String CHECK="check";
	
	/*定义URI相关信息*/
	public static final String AUTOHORITY="com.sosarsky.im.authorty";//授权者，这里指的是IMContentProvider      	
	public static final Uri CONTENT_URI= Uri.parse("content://"+AUTOHORITY+"/"+TNAME);//内容的URI
	
	public static final Uri USERCONTENT_URI= Uri.parse("content://"+AUTOHORITY+"/user_info");//内容的URI
	
	/*定义UriMatcher类使用的常量，用于匹配URI*/
	public static final int ITEM=1;    //相当于匹配码，匹配的内容URI路径为：content://com.sosarsky.im.authorty/message
	/**
	 * ITEM and ITEM_ID must stay distinct, since the provider uses both as case labels in the same
	 * switch statements.
	 */
	public static final int ITEM_ID=2; //匹配的内容URI路径为：content://com.sosarsky.im.authorty/message/#
	
	//实现ContentProvider类中的getType()方法，根据URI的格式，返回不同的MIME前缀
	public final static String CONTENT_TYPE="vnd.android.cursor.dir/vnd."+AUTOHORITY;//返回多条数据时的MIME前缀   
	public final static String CONTENT_ITEM_TYPE="vnd.android.cursor.item/vnd."+AUTOHORITY;//返回一条数据时的MIME前缀
}
