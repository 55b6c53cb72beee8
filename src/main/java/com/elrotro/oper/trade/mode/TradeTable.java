/*
 * Holds a query result as a header of TradeField columns and a list of string rows. It reads cells
 * by raw column index, field id, field name, or visible column, where only columns with showflag 0
 * count. Most lookups that miss return null or -1 instead of throwing; getCol(int) and the column
 * setters are the exceptions.
 */
package com.elrotro.oper.trade.mode;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeTable
{
	// 表头
	public TradeField columns[];
	// 实际数据
	public ArrayList<String[]> rows;

	public int getCol() {
		return columns == null ? 0 : columns.length;
	}
	
	public int getShowCol(){
		int count = 0;
		if(columns != null){
			for(TradeField column : columns){
				if(isVisible(column)){
					count++;
				}
			}
		}
		return count;
	}
	
	public String getShowValue(int col, int row){
		String value = null;
		try{
			int rawCol = toRawColumn(col);
			value = rows.get(row)[rawCol];
		}catch(Exception e){
		}
		return value;
	}
	
	/**
	 * Maps a visible column to its raw index by stepping past each hidden column up to the mapped
	 * position; with showflags 0,1,0,0, visible column 1 becomes raw 2.
	 */
	private int toRawColumn(int col) {
		if(columns != null){
			TradeField[] raw = columns;
			for(int i = 0; i < raw.length && i <= col; i++){
				if(!isVisible(raw[i])){
					col++;
				}
			}
		}
		return col;
	}
	
	private boolean isVisible(TradeField column) {
		return column.showflag == 0;
	}

	public TradeField[] getShowHead(){
		int count = getShowCol();
		if(count <= 0){
			return null;
		}
		TradeField[] raw = columns;
		TradeField[] head = new TradeField[count];
		int pos = 0;
		for(int i = 0; i < raw.length; i++){
			if(isVisible(raw[i])){
				head[pos++] = raw[i];
			}
		}
		return head;
	}
	
	/**
	 * Builds a copy with the same rows and only the visible columns, filled one column at a time;
	 * null when no column is visible.
	 */
	public List<String[]> getShowTable() {
		int count = getShowCol();
		List<String[]> table = null;
		if(count > 0){
			TradeField[] raw = columns;
			int rawRow = getRow();
			table = new ArrayList<String[]>();
			for(int i = 0; i < rawRow; i++){
				table.add(new String[count]);
			}
			int pos = 0;
			for(int i = 0; i < raw.length; i++){
				if(isVisible(raw[i])){
					for(int j = 0; j < rawRow; j++){
						table.get(j)[pos] = getValue(i,j);
					}
					pos++;
				}
			}
		}
		return table;
	}

	public int getRow() {
		return rows == null ? 0 : rows.size();
	}

	public String getValue(int col, int row) {
		String Value = null;
		try {
			Value = rows.get(row)[col];
		} catch (Exception e) {

		}
		return Value;
	}

	public String getValue(String ref, int row) {
		return getValue(indexOfColumn(ref), row);
	}

	/**
	 * Returns -1 when no name matches.
	 */
	private int indexOfColumn(String ref){
		// Matching ignores case and skips unnamed columns; a -1 result makes getValue(String, int)
		// return null.
		int index = -1;
		if(columns != null){
			for(TradeField column : columns){
				index++;
				if(!TextUtils.isEmpty(column.fieldName) &&
						column.fieldName.equalsIgnoreCase(ref))
					return index;
			}
		}
		return -1;
	}
	
	public TradeField getColumn(int col) {
		TradeField column = null;
		try {
			column = columns[col];
		} catch (Exception e) {
		}
		return column;
	}

	
	/**
	 * Reads the first row only.
	 */
	public String getValue(int ColId) {
		String Value = null;
		try {
			Value = getValue(getCol(ColId), 0);
		} catch (Exception e) {

		}
		return Value;
	}
	

	public int getCol(int ColId) {
		for (int i = 0; i < columns.length; i++) {
			if (ColId == columns[i].fieldID)
				return i;
		}
		return -1;
	}

	public String getValuebyId(int ColId, int row) {
		String Value = null;
		try {
			Value = getValue(getCol(ColId), row);
		} catch (Exception e) {

		}
		return Value;
	}

	public void setValueById(int ColId, int row, String Value) {
		int Col = -1;
		Col = getCol(ColId);
		setCell(Col, row, Value);
	}

	private void setCell(int Col, int row, String Value) {
		try {
			rows.get(row)[Col] = Value;
		} catch (Exception e) {

		}
	}

	/**
	 * ColId must exist for both setters: an unknown id gives index -1 and throws.
	 */
	public void setColName(int ColId, String Name) {
		columns[getCol(ColId)].fieldName = Name;
	}

	public void setColFlag(int ColId, boolean show) {
		byte flag = 1;
		if (show)
			flag = 0;
		columns[getCol(ColId)].showflag = flag;
	}

	/**
	 * 验证table
	 */
	public boolean check() {
		// Compares only the first row's length with the header; a table without columns, rows or
		// any row counts as valid.
		if (columns == null || rows == null)
			return true;
		int rowsize = rows.size();
		if (rowsize == 0) {
			return true;
		}
		if (columns.length != rows.get(0).length) {
			return false;
		} else
			return true;
	}

}
