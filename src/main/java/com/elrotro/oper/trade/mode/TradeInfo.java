/*
 * Holds one process-wide set of client details: four version parts, client type, IP, MAC, a server
 * key and IMEI. getInstance creates the single instance on first call, and the private constructor
 * keeps others from being made. Setters fill it and getters read it back.
 */
package com.elrotro.oper.trade.mode;

import com.elrotro.oper.trade.pack.ITradeInfo;

public class TradeInfo implements ITradeInfo{

	private static TradeInfo instance;

	private byte hVer;
	private byte lVer;
	private byte tVer;
	private short rVer;
	public short clientType;

	public String Ip;
	public String mac;
	
	//部分通讯
	private byte serverKey[];
	private String imei;
	public  static TradeInfo getInstance(){
		if(instance == null){
			instance = new TradeInfo();
		}
		return instance;
	}
	private TradeInfo(){
		
	}
	@Override
	public void setClientVer(byte hVer, byte lVer, byte tVer, short rVer) {
		this.hVer = hVer;
		this.lVer = lVer;
		this.rVer = rVer;
		this.tVer = tVer;
	}

	@Override
	public void setClientType(short cType) {
		this.clientType = cType;
	}
	@Override
	public void setIp(String Ip) {
		this.Ip = Ip;
	}

	@Override
	public void setMac(String Mac) {
		this.mac = Mac;
	}
	
	/**
	 * Keeps the caller's array reference, so later changes to that array show here.
	 */
	public void setServerKey(byte serverKey[]){
		this.serverKey = serverKey;
	}
	public void setIMEI(String IMEI){
		this.imei = IMEI;
	}
	public byte getHVer() {
		return hVer;
	}

	public byte getLVer() {
		return lVer;
	}

	public byte getTVer() {
		return tVer;
	}

	public short getRVer() {
		return rVer;
	}

	public short getClientType() {
		return clientType;
	}

	public String getIp() {
		return Ip;
	}

	public String getMac() {
		return mac;
	}
	
	public byte[] getServerKey(){
		return serverKey;
	}
	public String getIMEI(){
		return imei;
	}
}
