/*
 * Product state for one fixed product code that adds info and latest-yield readiness flags to the
 * base availability check.
 */
package com.elrotro.oper.trade.mode;

public class DkbMode extends ProductMode {
	public static final String code = "881400";
	public static final String corCode = "98";
	public boolean isInfoAbled;
	public boolean isLatestAbled;
	/** 开放式净值 */
	public String upRate;
	/** 月七日年华 */
	public String downRate;
	/** 昨日万份收益 */
	public String canTransfer;
	/** 可转让份额 */
	public String allCan;
	/** B类份额 */
	public String BRatio;
	/** C类份额 */
	public String CRatio;
	/** 分红权益登记日期 */
	public String date;
	/** 七日最新收益 */
	public String latestProfit;
	/** 最新收益日期 */
	public String latestDate;
	/** 可转让权益七日年华  <p>nill or 0.00  停止查询</p> */
	public String canTransferRate;
	public void resetInfo(){
		this.isInfoAbled = false;
	}
	
	@Override
	public boolean isAvailable(){
		// Tighter than the base rule: an opened product (riskState 0) also needs both info and
		// latest flags set, and isModeAvailable is not consulted; e.g. riskState 0, info true,
		// latest false gives false.
		return isLicAvailable && (!isOpened() || (isInfoAbled && isLatestAbled));
	}
	
	public void resetLatest(){
		this.isLatestAbled = false;
	}
	
	@Override
	public void reset(){
		super.reset();
		this.resetLatest();
		this.resetInfo();
	}
	
	public DkbMode(){
		mCode = code;
		mCorCode = corCode;
	}
}
