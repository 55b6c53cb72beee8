/*
 * Turns an XML init reply into an OperSHResponse. unPackInit walks the document with a pull parser
 * and stores the text of each recognised tag on the response. Server lists are comma-separated
 * entries that parseServiceConfigs hands one by one to parseServiceConfig, which cuts each into
 * name, host, port and path and stamps it with a ServiceType. The versctrl text goes through
 * parseVersionField and splitAndRemove to yield two version strings. Tag names are matched
 * ignoring case.
 */
package com.elrotro.oper;

import android.util.Xml;

import com.elrotro.oper.init.OperSHResponse;
import com.elrotro.oper.serverlet.ServiceConfig;
import com.elrotro.oper.serverlet.ServiceType;
import com.elrotro.system.tool.Log;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class Tool {
	public static boolean IsOwnStockSyncSuportHK = false;
	private static String sevListTag = "sevlist";
	private static String quoteTag = "quote";
	private static String newsExTag = "newsEx";
	private static String activateTag = "activate";
	private static String activateExTag = "activateEx";
	private static String versCtrlTag = "versctrl";
	private static String syncTimeTag = "synctime";
	private static String updateTag = "update";
	private static String authFlagTag="AuthFalg";
	private static String newTradeTag="NewTrade";
	private static String msgPushTag="MsgPush";
	private static String creditTradeTag="CreditTrade";
	
	
	/**
	 * Returns true only if parsing reaches the end of the document. When it returns false, any
	 * fields already written to res stay set.
	 */
	public static boolean unPackInit(OperSHResponse res, InputStream xmlIn) {
		boolean bOK = false;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(xmlIn, "utf-8");
			int eventType = parser.getEventType();
			boolean bHasSevList = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					nodeName = parser.getName();
					// The flag is never cleared, so every later tag, nested or not, is read as a
					// service entry. As a result, synctime and update are picked up only when they
					// come before the first sevlist.
					if (nodeName.equalsIgnoreCase(sevListTag)) {
						bHasSevList = true;
					} else if (bHasSevList) {
						// A bad entry, such as an address without ':', is logged here and parsing
						// goes on with the next tag.
						try {
							if (nodeName.equalsIgnoreCase(quoteTag)) {
								String sServiceConfig = parser.nextText();
								ServiceConfig[] mServiceConfig = parseServiceConfigs(
										sServiceConfig, ServiceType.SHLongV1);
								res.quote = mServiceConfig;
							}else if (nodeName.equalsIgnoreCase(newTradeTag)) {
								String sServiceConfig = parser.nextText();
								ServiceConfig[] mServiceConfig = parseServiceConfigs(
										sServiceConfig, ServiceType.CMSNewTrade);
								res.trade = mServiceConfig;
							}else if(nodeName.equalsIgnoreCase(newsExTag)){
								String sServiceConfig = parser.nextText();
								ServiceConfig[] mServiceConfig = parseServiceConfigs(
										sServiceConfig, ServiceType.Info);
								res.info = mServiceConfig;
							}else if (nodeName.equalsIgnoreCase(activateTag)) {
								// activate applies only while reg is still null, but activateEx
								// always overwrites it, so activateEx wins whichever comes first.
								if(res.reg==null){
									String sServiceConfig = parser.nextText();
									ServiceConfig[] mServiceConfig = parseServiceConfigs(
											sServiceConfig, ServiceType.Regeist);
									res.reg = mServiceConfig;
								}
							}else if (nodeName.equalsIgnoreCase(activateExTag)) {
								String sServiceConfig = parser.nextText();
								ServiceConfig[] mServiceConfig = parseServiceConfigs(
										sServiceConfig, ServiceType.Regeist);
								res.reg = mServiceConfig;
							}else if (nodeName.equalsIgnoreCase(versCtrlTag)) {
								String upPackVer = parser.nextText();
								// Text "a,b,ADx-ADy" yields {"x","y"}. If the third field has no
								// '-', forceVer is still set, then reading vers[1] throws into the
								// catch below and upDateVer stays unchanged.
								String[] vers = parseVersionField(upPackVer, 2, "AD");
								if (vers != null){
									res.forceVer = vers[0];
									res.upDateVer = vers[1];
								}
							}else if(nodeName.equalsIgnoreCase(authFlagTag)){
								res.regFlag=parser.nextText();
							}
							else if(nodeName.equalsIgnoreCase(msgPushTag)){
								ServiceConfig[] mServiceConfig = parseServiceConfigs(parser.nextText(), ServiceType.Push);
								res.push = mServiceConfig;
							}
							else if(nodeName.equalsIgnoreCase(creditTradeTag)){
								ServiceConfig[] mServiceConfig = parseServiceConfigs(parser.nextText(), ServiceType.CMSCreditTrade);
								res.rzrq_trade = mServiceConfig;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (nodeName.equalsIgnoreCase(syncTimeTag))
							res.time = parser.nextText();
						else if (nodeName.equalsIgnoreCase(updateTag))
							res.update = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
			bOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bOK;
	}
	
	
	private static ServiceConfig[] parseServiceConfigs(
			String sServiceConfig, ServiceType type) {

		// Builds one config per comma-separated entry. If any single entry is malformed, the call
		// throws and the whole list is dropped.
		String[] sConfigs = sServiceConfig.split(",");
		ServiceConfig[] mServiceConfigs = new ServiceConfig[sConfigs.length];
		for (int i = 0; i < sConfigs.length; i++) {
			ServiceConfig mServiceConfig = parseServiceConfig(sConfigs[i]);
			mServiceConfig.Type=type;
			mServiceConfigs[i] = mServiceConfig;
		}
		return mServiceConfigs;
	}
	
	private static String[] parseVersionField(
			String upPackVer, int nVerNum, String split) {
		
		Log.i("upPackVer", upPackVer);
		
		String fVer = null;
		String[] vers = null;

		vers = upPackVer.split(",");
		// Only the field at index nVerNum is used; fewer fields give null.
		if (vers.length > nVerNum){
			fVer = vers[nVerNum];
			vers = splitAndRemove(fVer, split);

			// 多个版本间按,号分隔，每个版本按照-号分为普通版本起始位和结束位，以及急需更新版本起始位和结束位
		}else{
			vers = null;
		}

		
		return vers;
	}
	
	private static String[] splitAndRemove(String src, String needRm) {

		// replace is literal, not a regex. split drops trailing empty pieces, so "AD1-" gives
		// {"1"}.
		String[] splits = src.split("-");

		for (int i = 0; i < splits.length; i++) {
			splits[i] = splits[i].replace(needRm, "");
		}
		return splits;
	}
	
	private static ServiceConfig parseServiceConfig(String sServiceConfig) {
		ServiceConfig mServiceConfig = new ServiceConfig();
		int nIndex = sServiceConfig.indexOf("|");
		if(nIndex!=-1){
			mServiceConfig.name=sServiceConfig.substring(0, nIndex);
			sServiceConfig=sServiceConfig.substring(nIndex+1);
		}
		sServiceConfig = sServiceConfig.replaceAll("http://", "");
		int index1 = sServiceConfig.indexOf(":");
		mServiceConfig.Ip = sServiceConfig.substring(0, index1);
		int index2 = sServiceConfig.indexOf("/");
		if (index2 != -1) {
			mServiceConfig.Port = sServiceConfig.substring(index1 + 1, index2);
			mServiceConfig.bPath = sServiceConfig.substring(index2);
		} else {
			mServiceConfig.Port = sServiceConfig.substring(index1 + 1);
		}
		return mServiceConfig;
	}
}
