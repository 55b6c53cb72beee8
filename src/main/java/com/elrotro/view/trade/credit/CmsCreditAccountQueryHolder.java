/*
 * Queries shareholder accounts and shows them in the table. loadData sends a cached ShareholderAsk
 * and starts the nav progress. When the user is logged in, dealResponse either rewrites the
 * account-type column as readable labels and shows the table, or shows the error and clears the
 * table. In every case the table controller is notified and the progress stops.
 */
package com.elrotro.view.trade.credit;

import android.content.Context;

import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.TradeField;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.trade.stock.table.CmsQueryHolder;

public class CmsCreditAccountQueryHolder extends CmsQueryHolder {
	protected Ask.ShareholderAsk m_HolderQueryAsk;

	public CmsCreditAccountQueryHolder(Context context) {
		super(context);
	}

	@Override
	protected void loadData() {
		// The same ask object is reused for every load; its ID is bound to this holder only once.
		getData(getHolderAsk());
		startProcress();
	}

	protected Ask.ShareholderAsk getHolderAsk() {
		if (m_HolderQueryAsk == null) {
			m_HolderQueryAsk = new Ask.ShareholderAsk();
			m_HolderQueryAsk.setID(this);
		}
		return m_HolderQueryAsk;
	}

	@Override
	public void dealResponse(IResponse res) {
		// If the user is not logged in, the response is dropped, but the controller notifications
		// and stopProcress below still run.
		if (isLogin()) {
			if (res.isOk()) {
				// The cast assumes every response here is a trade response.
				TradeTable tt = ((Response.ITradeResponse) res).table;
				fillAccountTypeNames(tt);
				setTradeResult(tt);
			} else {
				showTradeMsg(res.getErrMsg());
				upDateTable(null);
			}
		}
		m_TableControler.notifyDidNext();
		m_TableControler.notifyDidPre();
		stopProcress();
	}

	// Field 125 holds the account type code; replace it with a display label
	private void fillAccountTypeNames(TradeTable tt) {
		for (int i = 0; i < tt.getCol(); i++) {
			TradeField field = tt.columns[i];
			switch (field.fieldID) {
			case 125:
				// Only column 125 gets the flag; all other columns are left as they are.
				tt.setColFlag(field.fieldID, true);
				break;
			}
		}

		int rowCount = tt.getRow();
		// Each row's code is mapped to an AccountType and then to a label, which overwrites the
		// code in place. For example, "2" gives SZBG and the Shenzhen B label.
		for (int i = 0; i < rowCount; i++) {
			AccountType accountType = parseAccountType(tt.getValuebyId(
					125, i));

			String stockType = "";
			// NKH has no case here, so code 9 leaves an empty label.
			switch (accountType) {
			case SHAG:
				stockType = "上海A股";
				break;
			case SHBG:
				stockType = "上海B股";
				break;
			case SZAG:
				stockType = "深圳A股";
				break;
			case SZBG:
				stockType = "深圳 B股";
				break;
			case SBM:
				stockType = "三板G";
				break;
			case SBA:
				stockType = "三板A";
				break;
			case SBB:
				stockType = "三板B";
				break;
			}

			tt.setValueById(125, i, stockType);
		}
	}

	private AccountType parseAccountType(String typeValue) {
		int val = CmsBaseTools.parseInt(typeValue);
		
		AccountType type = AccountType.SZAG; // 默认深圳A股
		// Any code not listed falls back to SZAG. For example, "7" is shown with the Shenzhen A
		// label.
		switch (val) {
			case 0: // 深圳A股
				type = AccountType.SZAG;
				break;
			case 2: // 深圳B股
				type = AccountType.SZBG;
				break;
			case 1: // 上海A股
				type = AccountType.SHAG;
				break;
			case 3: // 上海B股
				type = AccountType.SHBG;
				break;
			case 9:
				type = AccountType.NKH;
				break;
			case 12:
				type = AccountType.SBA;
				break;
			case 14:
				type = AccountType.SBM;
				break;
			case 13:
				type = AccountType.SBB;
				break;
		}
		return type;
	}

}
