package com.elrotro.oper.info.mode;

/**
 * InfoDetail,代表一个子Info
 * 
 * 
 */
public class InfoDetail extends Info {
	/**
	 * 修改时间
	 */
	public String time;
	/**
	 * 详细内容
	 */
	public String content;
}
