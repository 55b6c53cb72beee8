/*
 * Base state of a sellable wealth product. License and mode flags plus a risk state decide
 * availability, and five agreement names with URLs decide whether the contracts can be shown.
 * reset clears both flags and returns riskState to -1.
 */
package com.elrotro.oper.trade.mode;

import android.text.TextUtils;

public class ProductMode {
	/** 理财服务产品代销信息 */
	public String mCode;
	public String mCorCode;
	/** 产品名称 */
	public String name;
	/** 理财服务额度 */
	public String mount;
	/** 理财服务资产净值 */
	public String worth;
	/** 风险等级<p>    0 表示美开通</p>	 */
	public int riskState = -1;
	/** 是否为许可开放权限*/
	public boolean isLicAvailable;
	/** 是否为限制开放权限*/
	public boolean isModeAvailable;
	/** 推荐人 */
	public String refferr;
	public String compactName = "《资产管理合同》";
	public String riskName = "《风险提示》";
	public String elecAgreeName = "《电子签约说明书》";
	public String accountCompactName = "《开放式基金账户开立申请书》";
	public String rightDeclareName = "《证券投资基金投资人权益须知》";
	public String compactUrl;
	public String riskUrl;
	public String elecAgreeUrl;
	public String accountCompactUrl;
	public String rightDeclareUrl;
	
	public boolean isOpened(){
		return this.riskState == 0;
	}
	
	public boolean isAvailable(){
		// Needs the license; then any riskState other than 0 passes, while 0 (opened, see
		// isOpened) also needs isModeAvailable, e.g. riskState -1 with the license gives true.
		return isLicAvailable && (riskState != 0 || isModeAvailable);
	}
	
	public void resetLic(){
		riskState = -1;
		isLicAvailable = false;
	}
	
	public void risetMode(){
		isModeAvailable = false;
	}
	
	public void reset(){
		risetMode();
		resetLic();
	}
	
	public boolean isCompactAvailable(){
		return !TextUtils.isEmpty(compactUrl) && !TextUtils.isEmpty(riskUrl) && !TextUtils.isEmpty(elecAgreeUrl) && !TextUtils.isEmpty(accountCompactUrl) && !TextUtils.isEmpty(rightDeclareUrl);
	}
	
}
