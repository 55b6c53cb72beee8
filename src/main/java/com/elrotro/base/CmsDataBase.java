/*
 * Wraps an SQLite database with two tables keyed by (code, market): stockinfo, the stock
 * dictionary with name and decimal count, and istock, the user's watchlist. doDicWork applies a
 * server dictionary update in one transaction, sending each item to InsertOrUpdate or delete. The
 * watchlist methods add, remove or rewrite rows, and getIStockAll reads them back in list order.
 * Lookups fall back from a code-and-market match to a code-only match.
 */
package com.elrotro.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elrotro.oper.Tool;
import com.elrotro.oper.quote.Response.DicResponse;
import com.elrotro.oper.quote.mode.Stock;
import com.elrotro.oper.quote.mode.StockInfo;
import com.elrotro.oper.quote.mode.UpDateStockInfo;
import com.elrotro.system.tool.Log;

import java.util.ArrayList;

/**
 * @brief 本地数据库
 */
public class CmsDataBase extends SQLiteOpenHelper {

	/**
	 * A version number higher than the stored one makes the helper call onUpgrade on first
	 * database access.
	 */
	public CmsDataBase(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}//end CmsDataBase

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			
			// The composite key lets one code appear once per market. Inserting an existing (code,
			// market) pair makes SQLiteDatabase.insert return -1 without changing the row.
			db.execSQL("CREATE TABLE if not exists stockinfo ("
					+ "_id  INTEGER AUTOINC ," 
					+ "code TEXT  NOT NULL,"
					+ "market INTEGER ," 
					+ "style  INTEGER ," 
					+ "name TEXT," 
					+ "namepy TEXT," 
					+ "decnum INTEGER,PRIMARY KEY(code,market)" 
					+ ")");
			
			db.execSQL("CREATE TABLE if not exists istock ("
					+ "_id  INTEGER AUTOINC ,"
					+ "code TEXT  NOT NULL," 
					+ "market INTEGER ," 
					+ "style  INTEGER ,PRIMARY KEY(code,market)" 
					+ ")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping both tables on any version change also discards the user's watchlist, not only
		// the dictionary.
		db.execSQL("drop table stockinfo");
		db.execSQL("drop table istock");
		onCreate(db);
	}
	
	/**
	 * 插入新数据
	 * 
	 * @param buffer
	 */
	public void insert(UpDateStockInfo buffer) {
		
		// A null buffer is a no-op; buffer.stock is used without a null check.
		if(buffer==null){
			return;
		}
			
		SQLiteDatabase BKsdb = getWritableDatabase();
		if(buffer.stock.code!=null){
			// 写入本地词典
			ContentValues values = new ContentValues();
			values.put("code", buffer.stock.code);
			values.put("market", buffer.stock.getMarket());
			values.put("style", buffer.stock.getStyle());
			values.put("name", buffer.stock.name);
			values.put("namepy", buffer.stock.namePY);
			values.put("decnum", buffer.stock.decNum);
			// A duplicate (code, market) insert is dropped; use InsertOrUpdate when the row may
			// already exist.
			BKsdb.insert("stockinfo", null, values);
		}
		

	}//end insert
	
	public void insertIstock(Stock stock) {
		if(stock==null){
			return;
		}
		
		// Exceptions are caught here, so a failing row inside saveIstockALL or upDateIstockALL
		// does not stop the loop or the transaction.
		try {
			SQLiteDatabase BKsdb = getWritableDatabase();
			if(stock.code!=null){
				ContentValues values = new ContentValues();
				values.put("code", stock.code);
				values.put("market", stock.getMarket());
				values.put("style", stock.getStyle());
				BKsdb.insert("istock", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}//end insertIstock

	/**
	 * 删除数据
	 * 
	 * @param buffer
	 */
	public void delete(UpDateStockInfo buffer) {
		
		if(buffer==null){
			return;
		}
		
		SQLiteDatabase BKsdb = getWritableDatabase();
		if(buffer.stock.code!=null){
			String where = "code=? and market = ?";
			// The market is bound as text; SQLite converts it for comparison with the INTEGER
			// column.
			String[] whereValue = {buffer.stock.code,buffer.stock.getMarket()+"" };
			BKsdb.delete("stockinfo", where, whereValue);
		}
		
	}//end delete

	/**
	 * 更新数据
	 * 在stockinfo表中不包含key用于检查的方法
	 * @param buffer
	 */
	public void update(UpDateStockInfo buffer) {
		
		if(buffer==null){
			return;
		}
		
		SQLiteDatabase BKsdb = getWritableDatabase();
		if(buffer.stock.code!=null){
			ContentValues values = new ContentValues();
			values.put("market", buffer.stock.getMarket());
			values.put("style", buffer.stock.getStyle());
			values.put("name", buffer.stock.name);
			values.put("namepy", buffer.stock.namePY);
			values.put("decnum", buffer.stock.decNum);
			// Matches on code and market, so only the row of that market gets the values.
			BKsdb.update("stockinfo", values, "code=? and market = ?",new String[] { buffer.stock.code, String.valueOf(buffer.stock.getMarket()) });
		}
		
	}
	
	/**
	 * 更新数据
	 * 在stockinfo没有的情况下，插入，有，则更新
	 * @param buffer
	 */
	public void InsertOrUpdate(UpDateStockInfo buffer) {
		// Defaults to checking for an existing row first.
		InsertOrUpdate(buffer, true);
	}//end InsertOrUpdate
	
	/**
	 * 更新数据
	 * 在stockinfo没有的情况下，插入，有，则更新
	 * @param buffer
	 * @param isAllowCheckExsit 是否检查数据已存在
	 */
	public void InsertOrUpdate(UpDateStockInfo buffer,boolean isAllowCheckExsit) {
		
		if(buffer==null){
			return;
		}
		
		SQLiteDatabase BKsdb = getWritableDatabase();
		if(buffer.stock.code!=null){
			ContentValues values = new ContentValues();
			values.put("code", buffer.stock.code);
			values.put("market", buffer.stock.getMarket());
			values.put("style", buffer.stock.getStyle());
			values.put("name", buffer.stock.name);
			values.put("namepy", buffer.stock.namePY);
			values.put("decnum", buffer.stock.decNum);
			// With the check on and the row present, the key columns are removed from values and
			// the other columns are updated in place. Otherwise it inserts, so with the check off
			// an existing pair such as code 000123, market 1 keeps its old values because the
			// insert returns -1.
			if(isAllowCheckExsit&&isStockInfoExist(buffer.stock.code, buffer.stock.getMarket())){
				values.remove("code");
				values.remove("market");
				BKsdb.update("stockinfo", values, "code=? and market = ?", new String[] { buffer.stock.code,String.valueOf(buffer.stock.getMarket()) });
			}else{
				BKsdb.insert("stockinfo", null, values);
			}
		}
		
	}//end InsertOrUpdate

	/**
	 * 查询操作
	 * 
	 * @return
	 */
	public Cursor selectSearch(String sql,String[] selectionArgs) {
		// The caller receives the open cursor and must close it.
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

	public ArrayList<Stock> getIStockAll() {
		SQLiteDatabase db = getReadableDatabase();
		
		// Ordering by rowid descending returns the newest insert first. The save methods insert
		// from the list's end to its start, so this restores the original list order.
		Cursor cursor = db.rawQuery("select istock.* from istock order by istock.[rowid] desc", null);
		
		ArrayList<Stock> iStock = new ArrayList<Stock>();
		try{
			while (cursor.moveToNext()) {
				Stock StockItem = new Stock();
				StockItem.code = cursor.getString(cursor.getColumnIndex("code"));
				StockItem.setMarket((short) cursor.getInt(cursor.getColumnIndex("market")));
				StockItem.setStyle((short) cursor.getInt(cursor.getColumnIndex("style")));
				// Null codes and codes of two characters or fewer are skipped.
				if(StockItem.code!=null&&StockItem.code.length()>2){
					iStock.add(StockItem);
				}
			}
		}catch(Exception e){
			// Any read error returns null rather than an empty list.
			cursor.close();
			return null;
		}
		cursor.close();
		return iStock;
	}//end getIStockAll

	/**
	 * 获取stockinfo表中code的name
	 * @param Code
	 * @param market
	 * @return
	 */
	public ArrayList<StockInfo> getOneStockInfo(String Code, short market) {
		SQLiteDatabase db = getReadableDatabase();
		String where = "code=? and market = ?";
		String[] whereValue = {Code,market+"" };
		Cursor cursor = db.rawQuery("select code,market,style,name,namepy,decnum from stockinfo  where " + where,whereValue );
		ArrayList<StockInfo> cmsList = new ArrayList<StockInfo>();
		
		try{
			while (cursor.moveToNext()) {
				StockInfo StockItem = new StockInfo();
				StockItem.code = cursor.getString(cursor.getColumnIndex("code"));
				StockItem.setMarket((short) cursor.getInt(cursor.getColumnIndex("market")));
				StockItem.setStyle((short) cursor.getInt(cursor.getColumnIndex("style")));
				StockItem.name = cursor.getString(cursor.getColumnIndex("name"));
				StockItem.namePY = cursor.getString(cursor.getColumnIndex("namepy"));
				StockItem.decNum = cursor.getInt(cursor.getColumnIndex("decnum"));
				if(StockItem.code!=null&&StockItem.code.length()>2){
					cmsList.add(StockItem);
				}
			}
		}catch(Exception e){
			cursor.close();
			return null;
		}
		cursor.close();
		
		//如果在该市场没有查询到该code stockinfo,则在所有市场中查
		if(cmsList.size()==0){
			// No row for this market, so it searches every market for the code and may return rows
			// from several markets.
			return getOneStockInfo(Code);
		}
		
		return cmsList;
	}//end getOneStockInfo
	
	public ArrayList<StockInfo> getOneStockInfo(String Code) {
		SQLiteDatabase db = getReadableDatabase();
		String where = "code=? ";
		String[] whereValue = {Code };
		Cursor cursor = db.rawQuery("select code,market,style,name,namepy,decnum from stockinfo  where " + where,whereValue );
		ArrayList<StockInfo> cmsList = new ArrayList<StockInfo>();
		
		try{
			while (cursor.moveToNext()) {
				StockInfo StockItem = new StockInfo();
				StockItem.code = cursor.getString(cursor.getColumnIndex("code"));
				StockItem.setMarket((short) cursor.getInt(cursor.getColumnIndex("market")));
				StockItem.setStyle((short) cursor.getInt(cursor.getColumnIndex("style")));
				StockItem.name = cursor.getString(cursor.getColumnIndex("name"));
				StockItem.namePY = cursor.getString(cursor.getColumnIndex("namepy"));
				StockItem.decNum = cursor.getInt(cursor.getColumnIndex("decnum"));
				if(StockItem.code!=null&&StockItem.code.length()>2){
					cmsList.add(StockItem);
				}
			}
		}catch(Exception e){
			cursor.close();
			return null;
		}
		cursor.close();
		
		return cmsList;
	}//end getOneStockInfo
	
	/** 判断该成员是否在股票表中 */
	public boolean isStockInfoExist(String Code, short market){
		// True as soon as the query yields one row.
		boolean result=false;
		
		SQLiteDatabase db = getReadableDatabase();
		String where = "code=? and market = ?";
		String[] whereValue = {Code,market+"" };
		Cursor cursor = db.rawQuery("select code from stockinfo  where " + where,whereValue );
		while (cursor.moveToNext()) {
			result = true;
			break;
		}
		cursor.close();
		
		return result;
	}//end isStockInfoExist
	
	/**
	 * 判断该股票是否在自选股列表
	 * @param Code
	 * @param market
	 * @return
	 */
	public Boolean ifOneStockInIstock(String Code,short market) {
		Boolean result = false;
		
		SQLiteDatabase db = getReadableDatabase();
		String where = "code=? and market = ?";
		String[] whereValue = {Code,market+"" };
		Cursor cursor = db.rawQuery("select code from istock  where " + where,whereValue );
		while (cursor.moveToNext()) {
			result = true;
			break;
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * 判断该股票是否在自选股列表
	 * @param Code
	 * @return
	 */
	public Boolean ifOneStockInIstock(String Code) {
		Boolean result = false;
		
		SQLiteDatabase db = getReadableDatabase();
		String where = "code=? ";
		String[] whereValue = {Code };
		Cursor cursor = db.rawQuery("select code from istock  where " + where,whereValue );
		while (cursor.moveToNext()) {
			result = true;
			break;
		}
		cursor.close();
		
		return result;
	}//end ifOneStockInIstock

	/**
	 * 收藏添加1支股票
	 * 
	 * @param stock
	 */
	public void addIstockOne(Stock stock) {
		
		SQLiteDatabase BKsdb = getWritableDatabase();
		// stock must be non-null here, unlike in insertIstock; adding a pair already in the
		// watchlist leaves the table unchanged.
		BKsdb.beginTransaction();
		if(stock.code!=null){
			ContentValues values = new ContentValues();
			values.put("code", stock.code);
			values.put("market", stock.getMarket());
			values.put("style", stock.getStyle());
			BKsdb.insert("istock", null, values);
		}
		BKsdb.setTransactionSuccessful();
		BKsdb.endTransaction();
		
	}//end addIstockOne

	/**
	 * 收藏删除1支股票
	 * 
	 * @param stock
	 */
	public void delIstockOne(Stock stock) {
		
		SQLiteDatabase BKsdb = getWritableDatabase();
		BKsdb.beginTransaction();
		if(stock.code!=null){
			String where = "code=? and market=?";
			String[] whereValue = {stock.code,""+stock.getMarket()};
			BKsdb.delete("istock", where, whereValue);
		}
		BKsdb.setTransactionSuccessful();
		BKsdb.endTransaction();
		
	}//end delIstockOne
	

	/**
	 * 收藏添加多支股票
	 * 
	 * @param stocks
	 */
	public void saveIstockALL(ArrayList<Stock> stocks) {
		
		SQLiteDatabase BKsdb = getWritableDatabase();
		BKsdb.beginTransaction();
		// Clearing and reinserting in one transaction replaces the list as a whole. insertIstock
		// gets the same open database from the helper, so its inserts join this transaction. For
		// stocks [A, B, C] the inserts run C, B, A, so A gets the highest rowid and getIStockAll
		// returns A, B, C.
		clearIstockTable(BKsdb);//首先清除表中的记录，然后全部插入新的
		int i;
		for(i=stocks.size()-1;i>=0;i--){
			insertIstock(stocks.get(i));
		}
		
		BKsdb.setTransactionSuccessful();
		BKsdb.endTransaction();
		
	}//end saveIstockALL
	
	public void upDateIstockALL(ArrayList<Stock> stocks) {
		
		SQLiteDatabase BKsdb = getWritableDatabase();
		BKsdb.beginTransaction();
		clearIstockSyncRows(BKsdb);//首先清除表中的要同步的记录，然后加入服务器获取的数据
		int i;
		// Same reverse insertion as saveIstockALL, so server order is kept on read.
		for(i=stocks.size()-1;i>=0;i--){
			insertIstock(stocks.get(i));
		}
		
		BKsdb.setTransactionSuccessful();
		BKsdb.endTransaction();
		
	}//end upDateIstockALL
	
	private void clearIstockSyncRows(SQLiteDatabase sdb){
		// Without the flag only rows in markets 1, 2 and 16 are deleted. Rows in other markets
		// stay, and a server row that duplicates one of them is dropped by the insert.
		sdb.execSQL(Tool.IsOwnStockSyncSuportHK?"delete from istock":"delete from istock where market in(1,2,16)");//不支持港股同步，港股不删除
	}
	
	private void clearIstockTable(SQLiteDatabase sdb){
		sdb.execSQL("delete from istock");//删除全部
	}

	public void clearStock(){
		
		// Saving an empty list clears the watchlist through the same transaction path.
		saveIstockALL(new ArrayList<Stock>());
		
	}
	
	/**
	 * 获取词典库中所有股票总数
	 * @return
	 */
	public int getCount(){
		
		SQLiteDatabase db = getReadableDatabase();
		String[] columns = new String[]{"*"};
		// Counts rows by running a full-table query.
		Cursor linking = db.query("stockinfo", columns, null, null, null, null, null);
		return linking.getCount();
		
	}//end getCount
	
	
	/**
	 * 取股票列表
	 * @param market 市场
	 * @return
	 */
	public String[] getStockList(String market) {
		
		ArrayList<String> lists = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		// Returns codes for one market sorted by code, skipping empty ones; a read error yields an
		// empty array.
		Cursor cursor = db.rawQuery("select code from stockinfo  where market=? order by code ",new String[]{market});
		try {
			while (cursor.moveToNext()) {
				String idItem = cursor.getString(cursor.getColumnIndex("code"));
				if (!TextUtils.isEmpty(idItem))
					lists.add(idItem);
			}
		} catch (Exception e) {
			lists.clear();
		} finally {
			cursor.close();
		}
		
		return lists.toArray(new String[lists.size()]);
	}//end getStockList

	
	/**
	 * 更新词典表
	 * 使用事物实现，已饶过重复冲突的添加或删除
	 * @param dic_response
	 * @return
	 */
	public boolean doDicWork(DicResponse dic_response) {
		boolean result = true;
		SQLiteDatabase db = getWritableDatabase();
		
		Log.e("doDicWork", "start");
		// Every item's change runs inside this transaction, because InsertOrUpdate and delete get
		// the same database instance. A thrown exception skips setTransactionSuccessful, so
		// endTransaction rolls back all items and the method returns false. nextItem returning
		// null ends the loop.
		db.beginTransaction();
		
		try {
			UpDateStockInfo dic = dic_response.nextItem();
			// When repair is on, !isNeedCheckExsit is false, so ADD and UPDATE both insert
			// directly without querying for an existing row.
			boolean isNeedCheckExsit = LocalSettings.getInstance().getIsRepairQuoteDic();//是否修复行情词典，修复时不检查已存在
			while(dic!=null){
				if(dic.stock.code!=null){
					switch (dic.action) {
					case ADD://添加新数据
						InsertOrUpdate(dic,!isNeedCheckExsit);//防止词典数据有误出现重复的数据
						break;

					case DEL://删除数据
						delete(dic);
						break;

					case UPDATE://修改数据
						InsertOrUpdate(dic,!isNeedCheckExsit);//防止词典数据有误出现重复的数据
						break;
					default:
						break;
					}
				}
				
				dic = dic_response.nextItem();
			}
			db.setTransactionSuccessful();
			Log.e("doDicWork", "end");
			
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}finally{
			db.endTransaction();
		}
		return result;
	}//end doDicWork

	
	/**
	 * 按港股通标的更新自选股列表中港股的市场代码
	 * @param lists 港股通标的代码列表
	 */
	public void updateIStockForGgt(String[] lists) {
		// Reads the watchlist, adjusts markets, then rewrites the whole list through
		// saveIstockALL.
		ArrayList<Stock> stocks = getIStockAll();
		for(Stock stock : stocks){
			short market = stock.getMarket();
			// A market-24 entry whose code is not in lists is changed to market 8.
			if(market==24||market==8){
				market = CmsGgtManager.isGgtStock(stock, lists)?(short) 24:(short) 8;
				stock.setMarket(market);
			}
		}
		saveIstockALL(stocks);
	}
}
