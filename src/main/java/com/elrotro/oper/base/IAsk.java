/*
 * Base request type holding an ID, a retry count, transfer lengths and optional timing. Add
 * records timestamps only while IsSpeed is true, and print, getTime and getMsg report on them.
 */
package com.elrotro.oper.base;

import com.elrotro.system.tool.Log;

import java.util.ArrayList;

public abstract class IAsk {
	
	public String file;
	public int    tryNum;
	public int upLoadLength;
	public int downLoadLength;

	private ArrayList<Long> timestamps;
	public boolean IsSpeed = false;
	protected IAsk() {
		  if(IsSpeed){
			  Add(System.currentTimeMillis());
		  }
	}

	private Object askId;
	
	public Object getID()
	{
		return this.askId;
	}

	public void reSetTryNum()
	{
		tryNum=1;
	}
	
	public void setID(Object ID)
	{
		this.askId=ID;
	}
	
	public abstract IResponse getResponse();
	
	public void Add(Long timestamp){
		if(IsSpeed){
			if(timestamps==null){
				timestamps = new ArrayList<Long>();
			}
			timestamps.add(timestamp);
		}
	}
	
	public void print(){
		if(IsSpeed){
			if(timestamps!=null){
				int count = timestamps.size();
				// Logs each gap between consecutive stamps: stamps 100, 150, 400 log 150 - 100 =
				// 50 and 400 - 150 = 250.
				for (int i = 1; i < count; i++) {
					Log.i("" + i,
							timestamps.get(i)
									+ " - "
									+ timestamps.get(i - 1)
									+ " = "
									+ (timestamps.get(i) - timestamps
											.get(i - 1)));
				}
			}
		}
	}
	public long getTime(){
		if(IsSpeed){
			// Span from the first to the last stamp, which is 300 for the example above. Returns
			// -1 when timing is off or fewer than two stamps exist.
			if(timestamps!=null&&timestamps.size()>1){
				return timestamps.get(timestamps.size()-1)-timestamps.get(0);
			}
		}
		return -1;
	}
	public String getMsg(){
		if(IsSpeed){
			if(timestamps!=null&&timestamps.size()>1){
				String s="Request:"+this.getClass().getName()+"\t\t\t\t\t";
				s+="total:"+getTime()+"\n";
				return s;
			}
		}
		return "";
	}
	
	public IAsk getAsk(){
		return this;
	}
	
}
