/*
 * Creates and opens the SQLite database named and versioned in IM_Message, building the message
 * table the first time the database is created; IMContentProvider gets its database handle from
 * this helper.
 */
package com.solletix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBlite extends SQLiteOpenHelper{

	public DBlite(Context context) {
		super(context,IM_Message.DBNAME,null,IM_Message.VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Runs only when the database file does not exist yet; tid is an autoincrementing integer
		// key and every other column, the date included, is stored as text.
		String t_sql="create table "+IM_Message.TNAME+"("+IM_Message.TID+" integer primary key autoincrement not null,"
																					+IM_Message.TITLE+" text,"
																					+IM_Message.MsgCONTENT+" text,"
																					+IM_Message.SUMMARY+" text,"
																					+IM_Message.SIGNATURE+" text,"
																					+IM_Message.STATE+" text,"
																					+IM_Message.DATE+" text);";
		
		db.execSQL(t_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
}
