/*
 * Keeps a list of stock codes, loaded from an encoded private file when the singleton is first
 * created. setLists replaces the list and writes it back as comma-joined, encoded text. isGgtStock
 * counts a stock only when its market is 24 and its code matches a list entry exactly.
 */
package com.elrotro.base;

import android.content.Context;

import com.elrotro.ElroTroApp;
import com.elrotro.oper.quote.mode.Stock;
import com.elrotro.system.tools.CmsBaseTools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 港股通管理类
 */
public class CmsGgtManager {
	private static CmsGgtManager instance;
	
	/** 港股通标的 */
	public String[] mLists;
	
	public static CmsGgtManager getInstance() {
		if (instance == null)
			instance = new CmsGgtManager();
		return instance;
	}
	
	private CmsGgtManager(){
		loadLists();
	}
	
	/**
	 * 加载本地的港股通标的列表
	 */
	private void loadLists() {
		try {
			if(UtilTools.isExists("files/", "ggtlist.bin")){
				FileInputStream in = ElroTroApp.getInstance().openFileInput("ggtlist.bin");
				// When the file is absent mLists stays null, and isInList returns false until
				// setLists is called.
				byte[] buffer = new byte[in.available()];  
				in.read(buffer);
				byte[] buff = CmsBaseTools.deCode(buffer);
				String temp = new String(buff,"utf-8");
				in.close();
				// The decoded text is comma-separated, the format saveLists writes.
				mLists = temp.split(",");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新港股通标的列表
	 */
	public void setLists(String[] lists) {
		if(lists!=null){
			mLists = lists;
			saveLists();
		}
	}
	
	private void saveLists() {
		if(mLists==null||mLists.length==0){
			return;
		}
		
		StringBuffer buff = new StringBuffer();
		for(String name : mLists){
			buff.append(name);
			buff.append(",");
		}
		// Drops the trailing comma: ["00700", "00005"] builds "00700,00005," and is saved as
		// "00700,00005".
		buff.deleteCharAt(buff.length()-1);
		try {
			FileOutputStream out = ElroTroApp.getInstance().openFileOutput("ggtlist.bin", Context.MODE_PRIVATE);
			out.write(CmsBaseTools.enCode(buff.toString().getBytes("utf-8")));
			out.close();
		} catch (IOException e) {
			System.out.println(e);
		}
	}
	
	/**
	 * 判断股票是否在港股通标的列表中
	 * @param stock
	 * @return
	 */
	public boolean isInList(Stock stock){
		return isGgtStock(stock, mLists);
	}

	/**
	 * 判断{@link Stock}是否是港股通标的
	 * @param stock
	 * @param lists
	 * @return
	 */
	public static boolean isGgtStock(Stock stock, String[] lists) {
		// Any market other than 24, or a null or empty list, gives false.
		if(stock==null||stock.getMarket()!=24||lists==null||lists.length==0){
			return false;
		}else{
			for(String name : lists){
				if(name.contentEquals(stock.code)){
					return true;
				}
			}
		}
		return false;
	}
}
