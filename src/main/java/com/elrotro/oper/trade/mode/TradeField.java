/*
 * Column header of a TradeTable; showflag 0 marks it visible.
 */
package com.elrotro.oper.trade.mode;

public class TradeField
{
	public short fieldID;
	public byte showflag;
	public short expType;
	public String fieldName;
	public byte cacheflag;
	public byte dispFlag;
	public byte dataType;
}
