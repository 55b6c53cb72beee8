/*
 * A column of child details; getSize prefers the loaded children's count and falls back to the
 * declared size.
 */
package com.elrotro.oper.info.mode;

import java.util.ArrayList;

/**
 * 包含子Info的类
 * 
 * 
 */
public class InfoColumn extends Info {
	/**
	 * 最新标题的个数
	 */
	public int size;

	public ArrayList<InfoDetail> infos;

	public int getSize() {
		if (infos == null || infos.size() == 0) {
			return size;
		} else {
			return infos.size();
		}
	}
}
