package com.elrotro.view.trade.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.oper.trade.mode.Fund;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.view.trade.stock.table.CmsQueryHolder;

import java.util.ArrayList;

public class CmsTransferBankRemainingHolder extends CmsQueryHolder {
	private Spinner bankSpinner;
	private TextView remainingText;
	private EditText bankPasswordEdit;

	private View passwordRow;
	private Button transferButton;
	private ArrayAdapter<String> bankAdapter;
	private View rootView;
	private ArrayList<String> bankNames;
	private BankInfo[] bankInfos;
	private Ask.BankInfoAsk bankInfoAsk;

	public CmsTransferBankRemainingHolder(Context context) {
		super(context);
		setLabel("银行余额查询");
		setQueryType(Ask.TradeQueryAsk.QueryType.BankRemaining);
	}

	@Override
	protected void ajustMode() {
		if (rootView == null) {

			rootView = LayoutInflater.from(m_Context).inflate(R.layout.trade_transfer_bankremaining_view, null, true);
			bankSpinner = (Spinner) rootView.findViewById(R.id.bank_spinner);

			remainingText = (TextView) rootView.findViewById(R.id.TextView_bankRemaining);

			passwordRow = rootView.findViewById(R.id.tableRow_bankPassword);
			passwordRow.setVisibility(View.GONE);
			bankPasswordEdit = (EditText) rootView.findViewById(R.id.editText_bank);
			transferButton = (Button) rootView.findViewById(R.id.button_transfer_oper);

			transferButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doFresh(false);
				}
			});

			requestBankInfo();
		}
	}

	@Override
	public View getView() {
		ajustMode();
		return rootView;
	}

	private void fillBankSpinner(BankInfo[] banks) {
		if (bankNames == null) {
			bankNames = new ArrayList<String>();
		}
		bankNames.clear();
		bankInfos = banks;
		if (bankInfos != null) {
			for (BankInfo bi : bankInfos) {
				bankNames.add(bi.name);
			}

			bankAdapter = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, bankNames);
			bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankSpinner.setAdapter(bankAdapter);

			bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					updatePasswordVisibility();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

			});
		}
	}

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
		if (res instanceof Response.BankInfoResponse) {
			stopProcress();
			if (isLogin()) {
				if (res.isOk()) {
					fillBankSpinner(((Response.BankInfoResponse) res).bank);
					bankAdapter.notifyDataSetChanged();
				} else {
					if (mIsActived) {
						new AlertDialog.Builder(m_Context).setTitle("交易提示")
							.setMessage("查询银行余额信息失败,错误信息:" + res.getErrMsg())
							.setPositiveButton("确定", null).show();
					}
				}
			}
			return;
		}
		stopProcress();
		if (checkRes(res)) {
			if (isLogin()) {
				if (res.isOk()) {
					TradeTable table = ((Response.ITradeResponse)res).table;
					remainingText.setText(table.getValue(300));
				} else {
					showTradeMsg(res.getErrMsg());
					upDateTable(null);
				}
			}
		}
	}

	@Override
	protected void loadData() {
		if (bankSpinner == null || getBankAt(bankSpinner.getSelectedItemPosition()) == null) {
			return;
		}
		super.loadData();
	}

	private BankInfo getBankAt(int position) {
		if(bankInfos == null || position < 0 || position >= bankInfos.length){
			return null;
		}else{
			return bankInfos[position];
		}
	}

	private Ask.BankRemainingAsk bankRemainingAsk;
	@Override
	protected Ask.TradeQueryAsk getQueryAsk() {
		if (bankRemainingAsk == null) {
			bankRemainingAsk = new Ask.BankRemainingAsk();
		}
		BankInfo bankInfo = getBankAt(bankSpinner.getSelectedItemPosition());
		if (bankInfo != null) {
			bankRemainingAsk.bank = bankInfo;
		}
		if (bankPasswordEdit.getVisibility() == View.VISIBLE) {
			bankRemainingAsk.bankPassword = bankPasswordEdit.getText().toString().trim();
		} else {
			bankRemainingAsk.bankPassword = "";
		}
		bankRemainingAsk.currency = getCurrencyCode(bankInfo);
		return bankRemainingAsk;
	}

	private void updatePasswordVisibility() {
		try {
			BankInfo info = getBankAt(bankSpinner.getSelectedItemPosition());
			if (info != null) {
				String tradeMode = info.queryPasword;
				if ("1".equalsIgnoreCase(tradeMode)) {
					passwordRow.setVisibility(View.GONE);
				} else if ("2".equalsIgnoreCase(tradeMode)) {
					passwordRow.setVisibility(View.VISIBLE);
				} else if ("3".equalsIgnoreCase(tradeMode)) {
					passwordRow.setVisibility(View.VISIBLE);
				} else {
					passwordRow.setVisibility(View.GONE);
				}
			} else {
				passwordRow.setVisibility(View.GONE);
			}
			focusPasswordEdit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void focusPasswordEdit() {
		if (bankPasswordEdit.getVisibility() == View.VISIBLE) {
			bankPasswordEdit.requestFocus();
		}
	}

	// Maps the bank's fund type to the currency code sent with the request
	private char getCurrencyCode(BankInfo info) {
		Fund.FundType currency = info.type;
		if (currency == Fund.FundType.GB) {
			return '\u0002';
		} else if (currency == Fund.FundType.MY) {
			return '\u0001';
		}
		return '\0';
	}

}
