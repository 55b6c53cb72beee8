package com.elrotro.oper.trade.mode;

import java.math.BigDecimal;

/**
 * 帐户资金
 * 
 */
public class Fund {
	/** 资金余额（人民币） */
	public BigDecimal balance;
	/** 可取资金（人民币） */
	public BigDecimal availFund;
	/** 可用资金（人民币） */
	public BigDecimal desirableFund;
	/** 冻结资金（人民币） */
	public BigDecimal freezeFund;
	/** 总资产 */
	public BigDecimal totalAssets;
	/** 市值 */
	public BigDecimal capitalization;
	/** 盈亏 */
	public BigDecimal profitAndLoss;
	/** 币种 */
	public FundType type;

	/**
	 * Currency of a fund or bank entry; BankInfo reuses it as its deposit type.
	 */
	public enum FundType {
		/** 人民币 */
		RMB,
		/** 港币 */
		GB,
		/** 美元 */
		MY;
	}
}
