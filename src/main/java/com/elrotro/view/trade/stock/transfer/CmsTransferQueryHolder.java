/*
 * Shows a paged list of transfer records for one bank, chosen from a spinner. ajustMode builds the
 * layout, spinner and table only once. The spinner is filled from the account's bank array; if the
 * account has no array yet, a bank-info request is sent and the names are reloaded when the reply
 * arrives. Picking a bank refreshes the table, and loadData and getQueryAsk both look the bank up
 * by the selected position, so no query is made while no valid bank is selected.
 */
package com.elrotro.view.trade.stock.transfer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.view.custom.CmsGridListView;
import com.elrotro.view.table.TableControler;
import com.elrotro.view.trade.stock.table.CmsQueryHolder;
import com.elrotro.view.trade.stock.table.TradeTableMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账查询，转账流水
 */
public class CmsTransferQueryHolder extends CmsQueryHolder {
	private View queryView;
	private Spinner bankSpinner;
	private ArrayAdapter<String> bankAdapter;
	private BankInfo[] banks;
	private ArrayList<String> bankNames;
	private Ask.BankInfoAsk bankInfoAsk;
	private Ask.TransferListAsk transferListAsk;

	public CmsTransferQueryHolder(Context context) {
		super(context);
		setLabel("转账查询");
		setQueryType(Ask.TradeQueryAsk.QueryType.Transfer);
		setDefaultHead(new String[] { "转账日期", "转账时间", "摘要", "转账方向", "转账金额",
				"银行流水号" });
	}

	@Override
	protected void ajustMode() {
		if (m_TableControler == null) {
			m_TableControler = new TableControler(m_Context);
			m_TableControler.setIColorDefy(this);
			m_TableControler.setOnPullDownListener(this);
			queryView = LayoutInflater.from(m_Context).inflate(
					R.layout.trade_transfer_query_view, null, true);
			bankSpinner = (Spinner) queryView.findViewById(R.id.bank_spinner);
			bankAdapter = new ArrayAdapter<String>(m_Context,
					R.layout.simple_spinner_item, loadBankNames());
			bankAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankSpinner.setAdapter(bankAdapter);
			// Each bank selection forces a refresh of the list.
			bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					doFresh(true);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			m_TableControler.setView((CmsGridListView) queryView
					.findViewById(R.id.grid_trade));
			mTableMode = new TradeTableMode();
			mTableMode.setDefaultHead(getDefaultHead());
			m_TableControler.setTableMode(mTableMode);
		}
	}

	@Override
	public View getView() {
		ajustMode();
		return queryView;
	}

	private List<String> loadBankNames() {
		// The same list object is refilled on every call, so the adapter built on it sees the new
		// names after notifyDataSetChanged. Names stay index-aligned with banks, which getBankAt
		// relies on.
		if (bankNames == null) {
			bankNames = new ArrayList<String>();
		}
		bankNames.clear();
		if (mAccount != null) {
			banks = mAccount.bank;
			if (banks != null) {
				for (BankInfo info : banks) {
					bankNames.add(info.name);
				}
			} else {
				requestBankInfo();
			}
		} else {
			// Without an account the names list stays empty and banks is null, so loadData sends
			// no query.
			banks = null;
		}
		return bankNames;
	}

	/**
	 * 获得对应账户的银行账号
	 * 
	 */
	private void requestBankInfo() {
		getData(getBankInfoAsk());
		startProcress();
	}

	private Ask.BankInfoAsk getBankInfoAsk() {
		if (bankInfoAsk == null) {
			bankInfoAsk = new Ask.BankInfoAsk();
			bankInfoAsk.setID(this);
		}
		return bankInfoAsk;
	}

	@Override
	public void dealResponse(IResponse res) {
		// Bank-info replies are handled here and not passed on to the superclass; the error dialog
		// appears only while logged in and active.
		if (res instanceof Response.BankInfoResponse) {
			stopProcress();
			if (isLogin()) {
				if (res.isOk()) {
					loadBankNames();
					bankAdapter.notifyDataSetChanged();
				} else {
					if (mIsActived) {
						new AlertDialog.Builder(m_Context).setTitle("交易提示")
								.setMessage("查询转账银行信息失败,错误信息:" + res.getErrMsg())
								.setPositiveButton("确定", null).show();
					}
				}
			}
		} else {
			super.dealResponse(res);
		}
	}

	@Override
	protected void loadData() {
		if (getBankAt(bankSpinner.getSelectedItemPosition()) != null)
			super.loadData();
	}

	private BankInfo getBankAt(int pos) {
		// Returns null for a missing array or an out-of-range position, such as -1 when nothing is
		// selected.
		if (banks == null || pos < 0 || pos >= banks.length)
			return null;
		return banks[pos];
	}

	@Override
	protected Ask.TradeQueryAsk getQueryAsk() {
		// The page size is copied only when the ask is created. The bank is updated on each call,
		// but the previous bank is kept when no valid bank is selected.
		if (transferListAsk == null) {
			transferListAsk = new Ask.TransferListAsk();
			transferListAsk.num = m_PageNum;
		}
		BankInfo bank = getBankAt(bankSpinner.getSelectedItemPosition());
		if (bank != null)
			transferListAsk.bank = bank;
		return transferListAsk;
	}
}
