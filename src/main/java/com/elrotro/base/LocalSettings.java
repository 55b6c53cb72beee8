/*
 * Keeps one shared object that reads and writes the app's persisted settings: trade-password
 * options, quote refresh and dictionary versions, remembered trade accounts, daily traffic
 * counters, guide and registration state, skin id and push-message dates. Almost every value lives
 * in the default SharedPreferences under a key taken from string resources, and a missing key
 * falls back to a fixed default in the getter. The dictionary version alone is kept in a separate
 * private file named by dicVerName. Each setter writes with a synchronous commit, so a getter
 * called right after it sees the new value. The Context-taking getInstance must run before the
 * no-argument one, because every accessor goes through the stored context.
 */
package com.elrotro.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.elrotro.R;
import com.elrotro.system.tool.Base64;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsBaseTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 系统存储类
 *
 */
public class LocalSettings {

	/**
	 * Application context taken from whichever Context was last passed to getInstance; every key
	 * lookup and preference access uses it.
	 */
	private Context context;
	/**
	 * Created lazily by the first getInstance call, with no locking around the check and
	 * assignment.
	 */
	private static LocalSettings instance = null;
	/**
	 * Shared by formatDate and parseDate so a saved push-tip date reads back with the same
	 * pattern; the pattern stops at seconds, so milliseconds are lost on a save and load.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private LocalSettings(Context cnt){
		updateContext(cnt);
	}
	
	private void updateContext(Context cnt){
		this.context = cnt.getApplicationContext();
	}
	
	/**
	 * Returns an instance that already exists without touching its context, so it works only after
	 * getInstance(Context) has created one.
	 */
	public static LocalSettings getInstance(){
		if(instance == null){
			instance = new LocalSettings(null);
		}
		return instance;
	}
	
	/**
	 * The first call creates the instance; later calls keep that instance and switch it to the
	 * application context of the newly passed Context.
	 */
	public static LocalSettings getInstance(Context cnt){
		if(instance == null){
			instance = new LocalSettings(cnt);
		}
		else{
			instance.updateContext(cnt);
		}
		return instance;
	}
	
	/**
	 * 判断交易密码是否保存
	 * @return
	 */
	public boolean getIsTradeSave(){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.trade_issave_key), false);
	}
	
	/**
	 * 设置交易密码保存选项
	 * @param state
	 */
	public void setIsTradeSave(Boolean state){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(context.getString(R.string.trade_issave_key), state);
		editor.commit();
	}

	/**
	 * 读取码表版本（Base64 存储）
	 * @return
	 */
	public byte[] getDicVer(){
		byte[] rst = null;
		try {
			// Reads from the private dicVerName file, not the default preferences used by the
			// other settings.
			SharedPreferences sp = context.getSharedPreferences(dicVerName, Context.MODE_PRIVATE);
			String temp = sp.getString(context.getString(R.string.quote_dic_ver_key), null);
			Log.e("DicVer", "get:" + temp);
			
			// Any exception from reading or decoding is printed and swallowed, leaving the result
			// null.
			rst = Base64.decode(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rst;
	}
	
	/**
	 * Name of the separate preferences file used by getDicVer and setDicVer; both must use it for
	 * the value to round-trip.
	 */
	public static final String dicVerName = "dicver";
	
	/**
	 * 保存码表版本（Base64 存储）
	 * @param dicVer
	 */
	public void setDicVer(byte[] dicVer){
		// A null array writes nothing, so the previously stored version stays.
		if(dicVer != null){
			String dv = Base64.encode(dicVer);
			Log.e("DicVer", "Set:" + dv);
			Editor editor = context.getSharedPreferences(dicVerName, Context.MODE_PRIVATE).edit();
			editor.putString(context.getString(R.string.quote_dic_ver_key), dv);
			editor.commit();
		}
	}
	
	/**
	 * 读取码表包版本号
	 * @return
	 */
	public int getDicPackVer(){
		int rst = 0;
		try {
			// Gives 0 when nothing was saved, and also when the read throws, because the catch
			// below keeps rst at 0.
			rst = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.quote_dic_pack_ver_key), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rst;
	}
	
	/**
	 * 保存码表包版本号
	 * @param dicVer
	 */
	public void setDicPackVer(int dicVer){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(context.getString(R.string.quote_dic_pack_ver_key), dicVer);
		editor.commit();
	}
	
	/**
	 * 添加记录的帐号
	 * @param account
	 */
	public void addAccount(String account){
		// Moves an account that is already listed to the end rather than storing it twice.
		updateAccount(account, true);
	}
	
	/**
	 * 删除记录的帐号
	 * @param account
	 */
	public void removeAccount(String account){
		updateAccount(account, false);
	}
	
	/**
	 * 清空记录的帐号
	 */
	public void clearAccount(){
		String newAccount = "";
		
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Stores the encoded form of an empty string instead of removing the key.
		editor.putString(context.getString(R.string.trade_hisaccount_key), CmsBaseTools.enCode(newAccount));
		editor.commit();
	}

	/**
	 * 更新记录的帐号
	 * @param account
	 * @param isAdd
	 */
	private void updateAccount(String account, boolean isAdd){
		// Rebuilds the whole list and writes it back as one comma-joined string passed through
		// CmsBaseTools.enCode. Example: with [a, b, c] stored, addAccount("a") gives [b, c, a] and
		// removeAccount("b") then gives [c, a], so the most recently added account is always last.
		List<String> list = getHisAccount();
		
		// indexOf matches by equals and only the first match is removed.
		int oldIndex  = list.indexOf(account);
		if(oldIndex >= 0){
			list.remove(oldIndex);
		}
		
		if(isAdd){
			list.add(account);
		}
		
		String newAccount = UtilTools.convString(list, ",");
		
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(context.getString(R.string.trade_hisaccount_key), CmsBaseTools.enCode(newAccount));
		editor.commit();
	}
	
	/**
	 * 获取每日WiFi流量信息
	 * @return 
	 */
	public int getHisWifitream(){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.stream_his_wifi_key), 0);
	}
	
	/**
	 * 设置每日WiFi流量信息
	 * @param stream
	 */
	public void setHisWifiStream(int stream){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(context.getString(R.string.stream_his_wifi_key), stream);
		editor.commit();
	}
	
	/**
	 * 获取每日2G流量信息
	 * @return 
	 */
	public int getHis2GStream(){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.stream_his_2g_key), 0);
	}
	
	/**
	 * 设置每日2G流量信息
	 * @param stream
	 */
	public void setHis2GStream(int stream){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(context.getString(R.string.stream_his_2g_key), stream);
		editor.commit();
	}

	/**
	 * 获取曾经保存的交易帐号的列表
	 * @return
	 */
	public ArrayList<String> getHisAccount(){
		// Decodes with CmsBaseTools.deCode, the counterpart of the enCode used by updateAccount
		// and clearAccount; the default "" is passed through deCode as well.
		String account = CmsBaseTools.deCode(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.trade_hisaccount_key), ""));
		ArrayList<String> listHis= new ArrayList<String>();
		
		// An empty decoded string gives an empty list instead of a list holding one empty entry.
		if(account.length()>0){
			// String.split drops trailing empty strings, so "a,b," yields [a, b].
			String[] tempArr = account.split(",");
			for(int i = 0; i < tempArr.length; i++){
				listHis.add(tempArr[i]);
			}
		}
		
		return listHis;
	}
	
	/**
	 * 获取流量重置时间值
	 * @return
	 */
	public String getStreamResetTime(){
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.stream_reset_time_key), "");
	}
	
	/**
	 * 存储流量重置时间值
	 * @param time
	 */
	public void setStreamResetTime(String time){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(context.getString(R.string.stream_reset_time_key), time);
		editor.commit();
	}

	/**
	 * 是否显示了引导页
	 * @return
	 */
	public boolean getGuideShowed(){
		// The guide counts as shown only when the stored version is at least 5. Example: a stored
		// 4 gives false, so the guide shows again; after setGuideShowed stores 5, it gives true.
		// The default 0 also gives false.
		int onoff = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.guide_showed_ver_key), 0);
		
		int currVer = 5;
		return onoff < currVer ? false : true;
	}
	
	/**
	 * 引导页只显示一次
	 */
	public void setGuideShowed(){
		// Must equal currVer in getGuideShowed; if only one of them is changed, the guide either
		// shows every time or never.
		int currVer = 5;
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(context.getString(R.string.guide_showed_ver_key), currVer);
		editor.commit();
	}
	
	/**
	 * 自选股是否已初始化
	 * @return
	 */
	public boolean getIsInitOwnStock(){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.ownstock_is_init_key), false);
	}
	
	/**
	 * 自选股初始化完成
	 */
	public void setIsInitOwnStock(){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		// One-way flag: this class never writes false back.
		editor.putBoolean(context.getString(R.string.ownstock_is_init_key), true);
		editor.commit();
	}

	
	/**
	 * 行情是否循环刷新
	 * @return
	 */
	public Boolean getQuoteLoop(){
		// Defaults to true, so quotes keep refreshing in a loop unless the user has turned it off.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.quote_refresh_onoff_key), true);
	}
	
	/**
	 * 行情刷新周期
	 * @return
	 */
	public int getQuoteRefreshTime(){
		// Read in seconds with a default of 15; PageDataGeter.doRefresh multiplies it by 1000 to
		// get milliseconds.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.quote_refresh_time_key), 15);
	}

	/**
	 * 交易密码锁打开
	 * @return
	 */
	public boolean getTradePasswordOnOff(){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.trade_password_onoff_key), false);
	}
	
	/**
	 * 交易锁定时间
	 * @return
	 */
	public int getTradeLockedTime(){
		// Defaults to 15 when the user never set a lock time.
		int time= PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.trade_lock_time_key), 15);
		Log.i("getTradeLockedTime", "" + time);
		return time;
	}
	
	/*
	 * 上一次的账号类型
	 */
	public void setAccountType(int accountType){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(context.getString(R.string.trade_account_type_key), accountType);
		editor.commit();

	}
	
	public int getAccountType(){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.trade_account_type_key), 0);
	}
	

	/**
	 * 保存 reg_cert
	 * @param cert
	 */
	public void setRegCert(String cert){
		SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString(context.getString(R.string.reg_cert_key), cert);
		editor.commit();
	}
	
	public String getRegCert(){
		// null means no cert has been saved yet.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.reg_cert_key), null);
	}
	
	/**
	 * 保存手机号
	 * @param phone
	 */
	public void setPhoneNum(String phone){
		SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		// Stored through CmsBaseTools.enCode; getPhoneNum reads it back through deCode, so both
		// must stay a matching pair.
		editor.putString(context.getString(R.string.reg_phone_key), CmsBaseTools.enCode(phone));
		editor.commit();
	}
	
	public String getPhoneNum(){
		return CmsBaseTools.deCode(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.reg_phone_key), ""));
	}
	
	/**
	 * 读取注册状态
	 * @return
	 */
	public int getRegType(){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.reg_type_key), 0);
	}
	public void setRegType(int type){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(context.getString(R.string.reg_type_key), type);
		editor.commit();
	}
	
	/**
	 * 最后一条推送消息日志。用于推送消息进行提示
	 * @return
	 */
	public Date getLastMsgTipDate(){
		String date = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.push_msg_tip_date_key), "");
		// When nothing was saved, the default "" makes parse throw; parseDate catches that and
		// returns null.
		return parseDate(date);
	}
	
	/**
	 * 最后一条推送消息日志
	 * @param date
	 */
	public void setLastMsgTipDate(Date date){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		// If formatting fails, formatDate stores "", which getLastMsgTipDate then returns as null.
		editor.putString(context.getString(R.string.push_msg_tip_date_key), formatDate(date));
		editor.commit();
	}
	
	private String formatDate(Date date) {
		String rst = "";
		try {
			// A failure, for example a null date, is printed and swallowed, leaving "" as the
			// result.
			rst = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rst;
	}
	
	private Date parseDate(String date){
		Date rst = null;
		try {
			// Returns null for an empty or malformed string instead of throwing.
			rst = dateFormat.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rst;
	}
	
	/**
	 * 自动寻址 默认为开的状态
	 * @return
	 */
	public Boolean getIsAutoSelectQuote(){
		// Defaults to true, so automatic address selection is on unless the user turned it off.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.auto_seek_state_key), true);
	}
	
	
	/**
	 * 取皮肤id
	 * @return
	 */
	public String getSkinId(){
		// Gives "0" when no skin was ever chosen.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_skin_key), "0");
	}
	
	public void setSkinId(String skinid){
		
		// A null or empty id is ignored, so the previous skin stays.
		if(skinid != null && !"".equals(skinid)){
			
			Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString(context.getString(R.string.pref_skin_key), skinid);
			editor.commit();
		}
		Log.v("xxxx", "==========skin id =" + skinid);
	}
	
	
	public int getDrawableId(String keys){
		return 1;
	}
	
	public boolean getIsParticipate(){
		// Stored under notice_debug_key; the reset flag in isParticipateReset uses a separate key.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.notice_debug_key), false);
	}
	
	public void setIsParticipate(boolean bool){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(context.getString(R.string.notice_debug_key), bool);
		editor.commit();
	}
	
	/**
	 * 是否亦修复行情字典
	 * @return
	 */
	public boolean getIsRepairQuoteDic(){
		// Defaults to false when the flag was never set.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.is_repaire_quote_dict), false);
	}
	
	public void setIsRepairQuoteDic(boolean bool){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(context.getString(R.string.is_repaire_quote_dict), bool);
		editor.commit();
	}
	
	/**
	 * 参与推送测试
	 * @return
	 */
	public boolean isParticipateReset(){
		// Separate key from getIsParticipate, so the two flags change independently.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.notice_debug_key_reset), false);
	}
	
	
	public void setIsParticipateReset(boolean bool){
		Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(context.getString(R.string.notice_debug_key_reset), bool);
		editor.commit();

	}
}
