package com.elrotro.oper.trade.mode;

/**
 * UnKnow is the first constant, so its ordinal is zero.
 */
public enum AccountType {
	UnKnow,
	/** 非机构*/
	NKH,
	/**上海A股*/
	SHAG,
	/**上海港股通*/
	SHGGT,
	/**上海B股*/
	SHBG,
	/**深圳A股*/
	SZAG,
	/**深圳B股*/
	SZBG,
	/**香港A股（三方存管）*/
	SBA,
	/**港股（单方存管）*/
	SBB,
	/**美股*/
	SBM;
}
