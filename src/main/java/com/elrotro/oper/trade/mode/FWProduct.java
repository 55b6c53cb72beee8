package com.elrotro.oper.trade.mode;

import java.math.BigDecimal;

/**
 * type starts at -1, outside the values listed, so an unset type can be told apart from 0.
 */
public class FWProduct {
	/** 资产净值 */
	public BigDecimal profitAndLoss;
	/** 市值 */
	public BigDecimal capitalization;
	/** 买入成本 */
	public String costPrice;
	/** 现份额 */
	public String currNum;
	/** 可用份额 */
	public String availNum;
	/** 产品名称 */
	public String name;
	/** 产品代码 */
	public String code;
	/** 理财服务资产净值 */
	public String value;
	/** 状态 */
	public int state;
	/** 状态名称 */
	public String stateName;
	/** 0 未知  1服务秀   2私享汇 */
	public int type = -1;
	/** 发行公司ID*/
	public String companyId;
	/** 发行公司名称 */
	public String company;

}
