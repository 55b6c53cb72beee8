/*
 * Appends timestamped lines to log.txt under logPath on external storage, but only while IsLog is
 * true. Each line opens the file in append mode, writes and closes it. A single lazily created
 * instance is shared.
 */
package com.elrotro.system.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog 
{
	/**单例**/
	private static DebugLog instance;
	
	/**
	 * Computed once when the class loads.
	 */
	public static final String logPath = Environment.getExternalStorageDirectory() + "/elrotro/log/";
	
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	private StringBuilder buffer;
	
	/**
	 * Global switch, off by default. While it is false, writeLine does nothing.
	 */
	public static boolean IsLog=false;
	
	private DebugLog()
	{
	}
	
	public static DebugLog getInstatnce()
	{
		if(instance==null)
			instance=new DebugLog();
		return instance;
	}
	
	public void writeLine(String str)
	{
		if(IsLog)
		{
			if(buffer==null)
			{
				buffer=new StringBuilder();
			}
			// Each entry is a newline, then the timestamp, a colon and the text. The buffer is
			// emptied after every write so earlier entries are never written twice.
			String st=dateFormat.format(new Date());
			buffer.append("\n");
			buffer.append(st);
			buffer.append(":");
			buffer.append(str);
			writeToFile(buffer.toString().getBytes());
			buffer.delete(0, buffer.length());
		}
	}
	
	public void writeToFile(byte[] buffer)
	{
		if(buffer==null||buffer.length==0) return;
		try
		{
			// Writes only while storage is mounted. Otherwise, or on any I/O error, the line is
			// silently dropped.
			boolean status=Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if(status)
			{
				File file=new File(logPath);
				if(!file.exists()) file.mkdirs();
				StringBuilder fileName=new StringBuilder().append(logPath).append("log.txt");			
				FileOutputStream fos=new FileOutputStream(fileName.toString(), true);
				fos.write(buffer);
				fos.close();
			}
		}catch(Exception ex)
		{
		
		}
	}

}
