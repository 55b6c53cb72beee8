/*
 * Keeps the field dictionary, which maps each field id to its type, display and cache flags, in an
 * SQLite table. There is one table for normal accounts and one for credit accounts. Its version is
 * stored in SharedPreferences. getItemById reads one row, and UpDate replaces the whole table when
 * the version differs; both create the database helper on first use.
 */
package com.elrotro.oper.trade.pack;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.trade.mode.TradeField;

public class TradeDic {
	public static final String FIELD_ID = "FIELD_ID";
	public static final String DATA_TYPE = "DATA_TYPE";
	public static final String DISP_FLAG = "DISP_FLAG";
	public static final String EXP_TYPE = "EXP_TYPE";
	public static final String FIELD_NAME="FIELD_NAME";
	public static final String SHOW_FLAG="SHOW_FLAG";
	public static final String CACHE_FLAG="CACHE_FLAG";

	/**
	 * Cached version; 0 means not yet read, so a stored 0 is re-read from preferences on each
	 * call.
	 */
	private int version = 0;
	private DbHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;
	/**
	 * Credit mode uses a separate table and a separate preference key.
	 */
	private boolean isCredit = false;

	private String tableName = "TradeField";


	public TradeDic(Context context) {
		this.context = context;
	}

	public TradeDic(Context context, boolean isCredit) {
		this.context = context;
		this.isCredit = isCredit;
		if (this.isCredit) {
			tableName="TradeField_credit";
		}
	}

	/**
	 * Always returns true, since a constructor never yields null.
	 */
	public boolean Create() {
		dbHelper = new DbHelper(context);
		if (dbHelper != null) {
			return true;
		}
		return false;
	}
	
	public int getVer() {
		if (version==0) {
			// Reads preferences file "oper_trade", key "dic_credit_ver" or "dic_ver", with 0 when
			// the key is missing.
			SharedPreferences perferences =  context.getSharedPreferences("oper_trade",Context.MODE_PRIVATE);
			if (isCredit) {
				version = perferences.getInt("dic_credit_ver", 0);
			} else {
				version = perferences.getInt("dic_ver", 0);
			}
		}
		return version;
	}

	private void saveVersion(short v) {
		if (isCredit) {
			// commit writes synchronously, so the version is stored on disk before the cached
			// value changes.
			context.getSharedPreferences("oper_trade",Context.MODE_PRIVATE).edit().putInt("dic_credit_ver", v).commit();
		} else {
			context.getSharedPreferences("oper_trade",Context.MODE_PRIVATE).edit().putInt("dic_ver", v).commit();
		}

		version = v;
	}
	
	private boolean isVersionChanged(short v) {
		int ver = getVer();
		return ver!= v;
	}

	/**
	 * An unknown id returns a TradeField with only fieldID set and every other member left at its
	 * default.
	 */
	public TradeField getItemById(short Id) throws CMSExecption {
		
		if (dbHelper != null) {
		}else if(!Create()){
			throw new CMSExecption("数据库字典初始化失败");
		}
		if (database==null) {
			// The readable handle is cached across lookups until UpDate clears it.
			database=dbHelper.getReadableDatabase();
		}
		Cursor cursor = database.query(tableName,
                new String[]{TradeDic.FIELD_ID,TradeDic.DATA_TYPE,TradeDic.DISP_FLAG,TradeDic.EXP_TYPE,TradeDic.FIELD_NAME,TradeDic.SHOW_FLAG,TradeDic.CACHE_FLAG}, "FIELD_ID=?", new String[]{Integer.toString(Id)}, null, null, null);
		TradeField column = new TradeField();
		column.fieldID = Id;
		if (cursor.moveToNext()) {
			column.fieldID = (short) cursor
					.getInt(cursor.getColumnIndex(TradeDic.FIELD_ID));
			column.cacheflag=(byte) cursor.getInt(cursor.getColumnIndex(TradeDic.CACHE_FLAG));
			column.dataType=(byte) cursor.getInt(cursor.getColumnIndex(TradeDic.DATA_TYPE));
			column.dispFlag=(byte) cursor.getInt(cursor.getColumnIndex(TradeDic.DISP_FLAG));
			column.expType=(byte) cursor.getInt(cursor.getColumnIndex(TradeDic.EXP_TYPE));
			column.fieldName=cursor.getString(cursor.getColumnIndex(TradeDic.FIELD_NAME));
			column.showflag=(byte) cursor.getInt(cursor.getColumnIndex(TradeDic.SHOW_FLAG));
		}
		cursor.close();
		return column;
		}

	/**
	 * Runs only if a writable database opens and the version differs. It clears the table,
	 * reinserts every column in one transaction, and saves the version only after all inserts
	 * succeed.
	 */
	public void UpDate(TradeField[] columns,short ver) throws CMSExecption {
		
		if (dbHelper != null) {
		} else if (!Create()) {
			throw new CMSExecption("数据库字典初始化失败");
		}
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			// 打开失败时不更新
		}
		if (database!=null&&isVersionChanged(ver)) {
			database.beginTransaction();
			try {
				dbHelper.clearTable(database, tableName);
				for (int i = 0; i < columns.length; i++) {
					ContentValues values = new ContentValues();
					values.put(TradeDic.FIELD_ID, columns[i].fieldID);
					values.put(TradeDic.FIELD_NAME, columns[i].fieldName);
					values.put(TradeDic.CACHE_FLAG, columns[i].cacheflag);
					values.put(TradeDic.DATA_TYPE, columns[i].dataType);
					values.put(TradeDic.DISP_FLAG, columns[i].dispFlag);
					values.put(TradeDic.EXP_TYPE, columns[i].expType);
					values.put(TradeDic.SHOW_FLAG, columns[i].showflag);
					database.insert(tableName, null, values);
				}
				database.setTransactionSuccessful();
				saveVersion(ver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			database.endTransaction();
			database.close();
			this.database = null; // the helper's one handle, which getItemById kept, is closed now
		}
	}

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// Schema version 2; opening an older version-1 file runs onUpgrade.
			super(context, "tradedic.db",null , 2);
		}

		private void createTable(SQLiteDatabase database,String tName) {
			String sql = "Create table " + tName;
			sql += "(";
			sql += "_id INTEGER PRIMARY KEY AUTOINCREMENT,";

			sql += TradeDic.FIELD_ID + " INTEGER,";
			sql += TradeDic.DATA_TYPE + " INTEGER,";
			sql += TradeDic.DISP_FLAG + " INTEGER,";
			sql += TradeDic.EXP_TYPE + " INTEGER,";
			sql += TradeDic.FIELD_NAME + " TEXT,";
			sql += TradeDic.SHOW_FLAG + " INTEGER,";
			sql += TradeDic.CACHE_FLAG + " INTEGER";
			sql += ");";

			database.execSQL(sql);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db, "TradeField");
			createTable(db,"TradeField_credit");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading from version 1 adds the credit table; a version-2 database needs no
			// change.
			switch (oldVersion) {
			case 1:
				createTable(db,"TradeField_credit");
				break;
			case 2:
				break;
			default:
				break;
			}
		}
		
		public void clearTable(SQLiteDatabase database,String tName) {
			database.execSQL("delete from '"+tName+"'");
			// Resetting the AUTOINCREMENT counter makes the reinserted rows start again at _id 1.
			database.execSQL("update sqlite_sequence set seq=0 where name= '"+tName+"'");
		}

	}
}
