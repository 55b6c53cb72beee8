/*
 * Product state for one fixed product code. It adds interest dates, a sales state, and a nested
 * QuickState describing quick-withdrawal limits, plus names and URLs of its two quick-withdrawal
 * agreements.
 */
package com.elrotro.oper.trade.mode;

import android.text.TextUtils;

public class TTLMode extends ProductMode {
	/**天天利产品代码*/
	public static final String code = "880013";
	/**公司代码*/
	public static final String corCode = "98";
	/**天天利停止计息日期*/
	public String endDate;
	/**天天利开始计息日期*/
	public String startDate;

	public static final int UNKNOWN = -1;
	public static final int CLOSE = 0;
	public static final int PAUSE = 1;
	public static final int OPEN = 2;
	public static final int NON_OPEN = 3;
	/**天天利状态，01暂停申购中、00关闭、 02开放申购*/
	public String state;
	
	public String money;
	
	/**
	 * Defaults to -2, which matches none of the UNKNOWN to NON_OPEN constants above.
	 */
	public int iState = -2;
	
	public QuickState quickState = new QuickState();
	
	public static class QuickState{
		/**
		 * 可取钱额度null表示不支持
		 */
		public String mount;
		
		/**是否签过协议*/
		public boolean isSignedQuick;
		/**
		 * 单笔可取钱额度
		 */
		public String each;
		/**
		 * 剩余钱额度
		 */
		public String left;
		/**
		 * 账户总额度
		 */
		public String allcan;
		/**
		 * 不可用原因
		 */
		public String msg;
		
		public void reset(){
			this.mount = null;
		}
		
		public boolean isSupport(){
			return isAvailable() && TextUtils.isEmpty(msg);
		}
		
		public boolean isAvailable(){
			// A null mount means quick withdrawal is unsupported; reset restores that state, and
			// isSupport further requires msg to be null or empty.
			return this.mount != null;
		}
	}
	
	public int date;
	
	public String quickCompactName = "《示例机构天添利快速取款服务协议》";
	public String quickCompactUrl = "http://www.securities.example/newscontroller/detail?id=77778209";
	public String quickDetailName = "《示例机构天添利快速取款业务规则》";
	public String quickDetailUrl = "http://www.securities.example/newscontroller/detail?id=78521236";
	
	public boolean isOldState(){
		// date defaults to 0, so this is only true after date is set to -1 explicitly and the
		// inherited isAvailable check passes.
		return this.isAvailable() && this.date == -1;
	}
	public TTLMode(){
		mCode = code;
		mCorCode = corCode;
	}
}
