package com.elrotro.oper.trade.mode;

/**
 * Order-entry types; the comments give each market variant.
 */
public enum TradeMode {
	XJWT,// 现价委托
	/******* A股 *******/
	SH_ZYWDSC,//	上海自游委托申单
	SH_ZYWDSZX,// 上海自游委托申转吸
	SZ_DSFZY,//	深圳定时附止委托
	SZ_BFZY,//		深圳附止盈委托
	SZ_JSCJSYC,//	深圳即时成交剩余撤消委托
	SZ_5DSC,//		深圳五档市场申单、委托
	SZ_ALL,//  	深市全委托
	/******* 香港 *******/
	HK_ELO,// 增强限量委托
	HK_ALO,// 竞价限量委托
}
