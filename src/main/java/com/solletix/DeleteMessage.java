/*
 * Deletes message rows through the content resolver on a separate thread, matching one tid when
 * one is given.
 */
package com.solletix;

import android.content.ContentResolver;
import android.content.Context;

public class DeleteMessage {

	private Context context;
	private String selection,selectionArgs[];
	private int rowCount=0;
	public DeleteMessage(Context context,String Tid){
		this.context=context;
		// A null Tid leaves selection and selectionArgs null, so the resolver delete matches every
		// row in the table.
		if(Tid!=null){
			selection=IM_Message.TID+" = ?";
			selectionArgs=new String[]{Tid};
		}		
		
	}
	
	public int deleteMessage(){
		new DeleteTask().start();
		//删除在线程中异步执行，返回时删除的行数可能尚未更新
		return rowCount;
	}
	class DeleteTask extends Thread{
		@Override
		public void run() {
			super.run();
			ContentResolver cResolver=context.getContentResolver();
			
			rowCount=cResolver.delete(IM_Message.CONTENT_URI,selection, selectionArgs);
		}
		
	}
	
}
