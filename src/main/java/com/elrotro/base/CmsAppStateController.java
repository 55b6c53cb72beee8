/*
 * Keeps the server lists for the quote, trade, margin-trade, registration, info and push services,
 * plus version fields, and stores them as one serialized, encoded file in app-private storage.
 * setOperSHResponse fills the lists from a server response. setQuoteSite and getQuoteSiteNext move
 * the quote selection, and setQuoteSite also sets the carrier keyword that pickSite uses to choose
 * the other services' servers. saveStateController writes the whole object, quoteIndex and carrier
 * included. loadStateControllerLocal reads it back and falls back to the bundled default file when
 * the local one is missing or cannot be read.
 */
package com.elrotro.base;

import android.content.Context;
import android.text.TextUtils;

import com.elrotro.R;
import com.elrotro.oper.init.OperSHResponse;
import com.elrotro.oper.serverlet.ServiceConfig;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsBaseTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用服状态控制管理
 */
public class CmsAppStateController implements Serializable,Cloneable {

	/**
	 * Saved files are read back by Java deserialization, so changing this value makes existing
	 * files fail to load; loadStateControllerLocal then replaces them with the bundled default.
	 */
	private static final long serialVersionUID = 1L;
	public ServiceConfig[] quote;
	public ServiceConfig[] trade;
	public ServiceConfig[] credit_trade;//融资融券交易服务器
	public ServiceConfig[] reg;
	public ServiceConfig[] info;
	public ServiceConfig[] push;//罗盘推送
	public String forceVer;
	public String upDateVer;
	public String time;
	public String update;
	public String regFlag;
	

	/**
	 * Index into quote of the selected quote server; it starts at 0 and is serialized with the
	 * rest of the object.
	 */
	private int quoteIndex;
	

	public int getQuoteStateCount() {
		return quote.length;
	}
	
	public CharSequence[] getQuoteStatesIP(){
		CharSequence[] ip = new CharSequence[this.quote.length];
		for (int i = 0; i < ip.length; i++) {
			ip[i]=this.quote[i].Ip;
		}
		return ip;
	}
	
	public CharSequence[] getQuoteStatesName(){
		CharSequence[] name = new CharSequence[this.quote.length];
		for (int i = 0; i < name.length; i++) {
			// Each name gets a leading space, and a null name becomes the text " null".
			name[i]=" " + this.quote[i].name;
		}
		return name;
	}

	/**
	 * Positions outside 0..quote.length-1 are ignored. The carrier changes only when the chosen
	 * name contains one of the three carrier keywords; otherwise the previous carrier stays in
	 * effect for the other getters.
	 */
	public void setQuoteSite(int pos) {
		if(pos<quote.length&&pos>=0){
			quoteIndex = pos;
			String name = getQuoteSite().name;
			if(!TextUtils.isEmpty(name)){
				if(name.contains("电信")){
					carrier = "电信";
				}else if(name.contains("移动")){
					carrier = "移动";
				}else if(name.contains("联通")){
					carrier = "联通";
				}
			}
		}
	}
	public ServiceConfig getQuoteSite(){
		return this.quote[quoteIndex];
	}
	/**
	 * Returns null for a null or empty list. With a carrier set, it returns the first config whose
	 * name contains the carrier, for example trade [a, b] where only b's name holds the keyword
	 * gives b. With no match or no carrier it returns configs[0].
	 */
	private ServiceConfig pickSite(ServiceConfig[] configs,String carrier){
		if(configs==null||configs.length==0)
			return null;
		
		ServiceConfig retval =null;
		if(!TextUtils.isEmpty(carrier)){
			int i=0,size=configs.length;
			while(i<size){
				if(!TextUtils.isEmpty(configs[i].name)&&configs[i].name.contains(this.carrier)){
					retval = configs[i];
					break;
				}
				i++;
			}
			if(retval==null){
				retval = configs[0];
			}
		}else{
			retval = configs[0];
		}
		
		return retval;
	}
	public ServiceConfig getTradeSite(){
		return pickSite(this.trade,this.carrier);
	}
	
	public ServiceConfig getCreditSite(){
		return pickSite(this.credit_trade, this.carrier);
	}
	
	public ServiceConfig getInfoSite(){
		return pickSite(this.info,this.carrier);
	}
	
	public ServiceConfig getPushSite(){
		return pickSite(this.push, this.carrier);
	}
	public ServiceConfig getRegSite(){
		return pickSite(this.reg,this.carrier);
	}

	/**
	 * Steps round-robin: with 3 quote servers, index 2 wraps to 0. Unlike setQuoteSite, it leaves
	 * carrier unchanged.
	 */
	public ServiceConfig getQuoteSiteNext() {

		//自动切换行情服务器功能
		if(quoteIndex + 1<quote.length)
			quoteIndex++;
		else
			quoteIndex = 0;
		return this.quote[quoteIndex];
	}
	
	public int getQuoteSelectedIndex(){
		return quoteIndex;
	}
	
	public String getRegFlag() {
		return regFlag;
	}

	/**
	 * Replaces every server list and version field with the response's values; quoteIndex and
	 * carrier keep their current values.
	 */
	public void setOperSHResponse(OperSHResponse shReponse) {
		this.quote = shReponse.quote;
		this.trade = shReponse.trade;
		this.credit_trade = shReponse.rzrq_trade;
		this.info = shReponse.info;
		this.reg = shReponse.reg;
		this.push = shReponse.push;
		this.forceVer = shReponse.forceVer;
		this.upDateVer = shReponse.upDateVer;
		this.time = shReponse.time;
		this.update = shReponse.update;
		this.regFlag = shReponse.regFlag;
	}
	/**
	 * Serializes the object into memory first, then encodes the bytes with CmsBaseTools.enCode and
	 * writes them over server.bin, which readStateFile undoes by decoding before deserializing.
	 * Any IOException returns false.
	 */
	public Boolean saveStateController(Context context){
		try {
			Log.i("CmsAppStateController", "saveStateController 1");
			FileOutputStream out = context.openFileOutput("server.bin", Context.MODE_PRIVATE);    
			ByteArrayOutputStream bout=new ByteArrayOutputStream();  
			ObjectOutputStream outStream=new ObjectOutputStream(bout);    
			Log.i("CmsAppStateController", "saveStateController 2");
			Log.i("CmsAppStateController", "saveStateController 3");
			outStream.writeObject(this);  
			outStream.close();
			Log.i("CmsAppStateController", "saveStateController 4");
			byte[] serBytes = bout.toByteArray();  
			out.write(CmsBaseTools.enCode(serBytes));
			out.close();
			Log.i("CmsAppStateController", "saveStateController 5");
		} catch (IOException e) {
			System.out.println(e);
			return false ;
		}
		return true;
	}
	public static CmsAppStateController loadStateControllerLocal(Context context){
		try {
			
			
			//初始化配置文件
			if(!UtilTools.isExists("files/", "server.bin")){
				// When no local file exists, it is seeded from the bundled raw resource before the
				// read.
				copyDefaultStateFile(context);
			}
			
			return readStateFile(context);

		} catch (Exception e) {
			// Any failure, including a file that cannot be decoded or deserialized, deletes the
			// local file and retries once from the bundled default. If the retry also fails the
			// method returns null, so callers must handle null.
			e.printStackTrace();
			//解析本地失败
			//删除本地配置文件
			//拷贝默认内置配置文件
			//读取服务信息
			try {
				UtilTools.deleteFile(context, "files/server.bin");
				copyDefaultStateFile(context);
				return readStateFile(context);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}
		return null;
		
	}

	private static CmsAppStateController readStateFile(Context context)
			throws Exception {
		Log.i("CmsAppStateController", "loadStateControllerLocal 1");
		FileInputStream in = context.openFileInput("server.bin");
		// Reads the file into a buffer sized by available(), decodes it with CmsBaseTools.deCode
		// to match the enCode step in saveStateController, then deserializes it.
		byte[] buffer = new byte[in.available()];  
		in.read(buffer);
		byte[] buff = CmsBaseTools.deCode(buffer);
		ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(buff));  
		Log.i("CmsAppStateController", "loadStateControllerLocal 2");
		CmsAppStateController statecontroller = (CmsAppStateController) oin.readObject(); 
		oin.close();
		in.close();
		Log.i("CmsAppStateController", "loadStateControllerLocal 3");
		Log.i("CmsAppStateController", "loadStateControllerLocal 4");
		
		return statecontroller;
	}

	private static void copyDefaultStateFile(Context context) throws IOException {
		UtilTools.copyFile(context, R.raw.server, "files/server.bin");
	}

	/**
	 * Carrier keyword set by setQuoteSite and matched against server names in pickSite; when null
	 * or empty, every pick returns the first config.
	 */
	private String carrier;
}
