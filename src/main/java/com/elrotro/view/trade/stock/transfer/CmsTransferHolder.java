/*
 * Builds and drives a bank–securities transfer form: the user picks a direction and a bank, enters
 * the passwords that bank requires and an amount, confirms, and the request is sent. The view is
 * built on first use by initIntent or getView, so every widget field stays null until one of them
 * runs. Changing the bank or the direction recomputes which password rows are shown. Submitting
 * runs doTransfer() for validation, then a confirmation dialog, then doTransfer(ask), which sends
 * the request and shows a blocking progress dialog. dealResponse closes that dialog, reports the
 * result and clears inputs; intent extras can preset the amount, direction and bank.
 */
package com.elrotro.view.trade.stock.transfer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.protocol.IDataChangedListener;
import com.elrotro.view.keyboard.KeyBoardAdapt;

public class CmsTransferHolder extends CmsBankInfoHolder {
	/**
	 * Values of the Bank_Type intent extra read in initBankList: Bank_All keeps the default
	 * selection, Bank_Main selects a main bank, and Bank_One selects the bank whose code equals
	 * the Bank_Code extra.
	 */
	public final static int Bank_All = 0;
	public final static int Bank_Main = 1;
	public final static int Bank_One = 2;
	public final static String Bank_Type = "Bank_Type";
	public final static String Bank_Code = "Bank_Code";
	public final static String Direction = "Direction";
	/**
	 * Intent extra key whose non-empty value is copied into the amount field.
	 */
	public final static String Money_Name = "money";
	/**
	 * Direction values equal the type spinner positions from getTransferTypes: 0 is bank to
	 * securities, 1 is securities to bank.
	 */
	public final static int Direction_In = 0;
	public final static int Direction_Out = 1;

	private Spinner typeSpinner;
	private View fundPasswordRow;
	private View bankPasswordRow;
	private EditText fundPasswordEdit;
	private EditText bankPasswordEdit;
	private EditText priceEdit;
	private ProgressDialog progressDialog;
	private IDataChangedListener dataChangedListener;
	private ArrayAdapter<String> typeAdapter;
	private View contentView;
	private Button operButton;
	/**
	 * One request object reused for every transfer; each submission overwrites its fields.
	 */
	private Ask.TransferAsk transferAsk;

	public CmsTransferHolder(Context context) {
		super(context);
		setLabel("银证转账");
	}

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// The view is built before the extras are applied because priceEdit and typeSpinner only
		// exist after createView.
		if (intent != null) {
			createView();
			String money = intent.getStringExtra(Money_Name);
			if (!TextUtils.isEmpty(money)) {
				priceEdit.setText(money);
			}

			// A missing Direction extra falls back to 0, the bank-to-securities entry.
			typeSpinner.setSelection(intent.getIntExtra(Direction, 0));
		}
	}

	@Override
	public View getView() {
		createView();
		return contentView;
	}

	public void setDataChangedListener(IDataChangedListener dataChangedListener) {
		this.dataChangedListener = dataChangedListener;
	}

	private void createView() {
		// Inflation happens only once; later calls from getView or initIntent reuse the same
		// widgets.
		if (contentView == null) {
			contentView = LayoutInflater.from(m_Context).inflate(
					R.layout.trade_transfer_view, null, true);
			typeSpinner = (Spinner) contentView
					.findViewById(R.id.spinner_transfer_type);
			typeAdapter = new ArrayAdapter<String>(m_Context,
					R.layout.simple_spinner_item, getTransferTypes());
			typeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(typeAdapter);
			// One listener serves both spinners, so changing either the direction or the bank
			// recomputes which password fields are visible.
			AdapterView.OnItemSelectedListener l = new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					refreshPasswordVisibility();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			};
			typeSpinner.setOnItemSelectedListener(l);

			setSpinnerBank((Spinner) contentView
					.findViewById(R.id.spinner_transfer_bank));
			mSpinnerBank.setOnItemSelectedListener(l);

			fundPasswordRow = contentView
					.findViewById(R.id.tableRow_fundPassword);
			// Both password rows start hidden and are only shown by refreshPasswordVisibility once
			// a selection is reported.
			fundPasswordRow.setVisibility(View.GONE);
			bankPasswordRow = contentView
					.findViewById(R.id.tableRow_bankPassword);
			bankPasswordRow.setVisibility(View.GONE);
			operButton = (Button) contentView
					.findViewById(R.id.button_transfer_oper);
			operButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doTransfer();
				}
			});
			fundPasswordEdit = (EditText) contentView
					.findViewById(R.id.editText_fund);
			bankPasswordEdit = (EditText) contentView
					.findViewById(R.id.editText_bank);
			priceEdit = (EditText) contentView
					.findViewById(R.id.EditText_price);
		}
	}

	/**
	 * 处理转账
	 * 
	 */
	protected void doTransfer() {
		// getBank yields null for a position with no bank, for example when the list is empty, and
		// the transfer stops with a prompt.
		BankInfo bankInfo = getBank(mSpinnerBank.getSelectedItemPosition());
		if (bankInfo == null) {
			new AlertDialog.Builder(m_Context).setTitle("交易提示")
					.setMessage("请选择正确的转账银行")
					.setPositiveButton("确定", null).show();
		} else {
			final Ask.TransferAsk ask = getTransferAsk();
			// The password code depends on direction: position 0 reads inPasword and sends
			// isBankToSafe true, position 1 reads outPasword and sends false.
			String passwordCode = bankInfo.inPasword;
			ask.isBankToSafe = true;
			if (typeSpinner.getSelectedItemPosition() == 1) {
				passwordCode = bankInfo.outPasword;
				ask.isBankToSafe = false;
			}
			// Code "1" needs only the fund password, "2" only the bank password, "3" both with the
			// fund password checked first, and any other code sends neither. The unused password
			// is blanked so a value left on the shared ask by an earlier submission is not sent
			// again.
			if ("1".equalsIgnoreCase(passwordCode)) {
				ask.fundPassword = fundPasswordEdit.getText().toString();
				ask.bankPassword = "";
				if (ask.fundPassword.length() == 0) {
					new AlertDialog.Builder(m_Context).setTitle("交易提示")
							.setMessage("资金密码不能为空")
							.setPositiveButton("确定", null).show();
					return;
				}
			} else if ("2".equalsIgnoreCase(passwordCode)) {
				ask.bankPassword = bankPasswordEdit.getText().toString();
				ask.fundPassword = "";
				if (ask.bankPassword.length() == 0) {
					new AlertDialog.Builder(m_Context).setTitle("交易提示")
							.setMessage("银行密码不能为空")
							.setPositiveButton("确定", null).show();
					return;
				}
			} else if ("3".equalsIgnoreCase(passwordCode)) {
				ask.bankPassword = bankPasswordEdit.getText().toString();
				ask.fundPassword = fundPasswordEdit.getText().toString();
				if (ask.fundPassword.length() == 0) {
					new AlertDialog.Builder(m_Context).setTitle("交易提示")
							.setMessage("资金密码不能为空")
							.setPositiveButton("确定", null).show();
					return;
				} else if (ask.bankPassword.length() == 0) {
					new AlertDialog.Builder(m_Context).setTitle("交易提示")
							.setMessage("银行密码不能为空")
							.setPositiveButton("确定", null).show();
					return;
				}
			} else {
				ask.bankPassword = "";
				ask.fundPassword = "";
			}
			// The amount is only checked for emptiness; its text is sent as typed.
			if (priceEdit.getText().length() == 0) {
				new AlertDialog.Builder(m_Context).setTitle("交易提示")
						.setMessage("转帐金额不能为空")
						.setPositiveButton("确定", null).show();
			} else {
				ask.price = priceEdit.getText().toString();
				ask.bank = bankInfo;
				// Confirmation text puts the direction label, the bank name and the amount each on
				// its own line.
				String tips = "转账方式:\t"
						+ typeAdapter.getItem(typeSpinner
								.getSelectedItemPosition()) + "\n转账银行:\t"
						+ bankInfo.name + "\n转账金额:\t" + ask.price;
				// The keyboard is closed before the dialog opens; the request is sent only when
				// the user presses the positive button.
				KeyBoardAdapt.getInstance().closeKeyboard();
				new AlertDialog.Builder(m_Context)
						.setTitle("转账提示")
						.setMessage(tips)
						.setNegativeButton("取消", null)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										doTransfer(ask);
									}
								}).show();
			}
		}
	}

	private Ask.TransferAsk getTransferAsk() {
		// The ask is created and tied to this holder through setID only on first use.
		if (transferAsk == null) {
			transferAsk = new Ask.TransferAsk();
			transferAsk.setID(this);
		}
		return transferAsk;
	}

	protected void doTransfer(Ask.TransferAsk transferAsk) {
		// Sends the request, then shows a non-cancelable progress dialog, created once and reused,
		// which stays up until dealResponse receives a TransferResponse.
		getData(transferAsk);

		// 显示转账进度提示
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(m_Context);
			progressDialog.setTitle("银证转账");
			progressDialog.setMessage("正在尝试进行转账操作...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	private String[] getTransferTypes() {
		return new String[] { "银行转证券", "证券转银行" };
	}

	protected void typeChanged(int position) {
		refreshPasswordVisibility();
	}

	/**
	 * 刷新密码的显示隐藏
	 */
	private void refreshPasswordVisibility() {
		// Applies the same password-code rules as doTransfer, so the fields shown are the ones
		// validated; with no valid bank both rows are hidden. Focus then moves to the first
		// visible input. Any exception is printed and swallowed, which leaves the previous
		// visibility in place.
		try {
			BankInfo bankInfo = getBank(mSpinnerBank.getSelectedItemPosition());
			if (bankInfo != null) {
				String passwordCode = bankInfo.inPasword;
				if (typeSpinner.getSelectedItemPosition() == 1)
					passwordCode = bankInfo.outPasword;
				if ("1".equalsIgnoreCase(passwordCode)) {
					bankPasswordRow.setVisibility(View.GONE);
					bankPasswordEdit.setVisibility(View.GONE);
					fundPasswordRow.setVisibility(View.VISIBLE);
					fundPasswordEdit.setVisibility(View.VISIBLE);
				} else if ("2".equalsIgnoreCase(passwordCode)) {
					bankPasswordRow.setVisibility(View.VISIBLE);
					bankPasswordEdit.setVisibility(View.VISIBLE);
					fundPasswordRow.setVisibility(View.GONE);
					fundPasswordEdit.setVisibility(View.GONE);
				} else if ("3".equalsIgnoreCase(passwordCode)) {
					bankPasswordRow.setVisibility(View.VISIBLE);
					fundPasswordRow.setVisibility(View.VISIBLE);
					fundPasswordEdit.setVisibility(View.VISIBLE);
					bankPasswordEdit.setVisibility(View.VISIBLE);
				} else {
					bankPasswordRow.setVisibility(View.GONE);
					fundPasswordRow.setVisibility(View.GONE);
					fundPasswordEdit.setVisibility(View.GONE);
					bankPasswordEdit.setVisibility(View.GONE);
				}
			} else {
				bankPasswordRow.setVisibility(View.GONE);
				fundPasswordRow.setVisibility(View.GONE);
				fundPasswordEdit.setVisibility(View.GONE);
				bankPasswordEdit.setVisibility(View.GONE);
			}
			focusInput();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dealResponse(IResponse res) {
		// Only transfer replies are handled here, but every response, this one included, is also
		// passed to the superclass.
		if (res instanceof Response.TransferResponse) {
			stopProcress();
			if (progressDialog != null)
				progressDialog.dismiss();
			String msg = "";
			// On failure only the passwords are cleared, so the amount can be retried; on success
			// the listener is notified and the amount is cleared too.
			if (!res.isOk()) {
				msg = "您的申请处理失败，原因是:\n" + res.getErrMsg();
				clearPasswordInputs();
			} else {
				msg = "您的申请处理成功，银行流水号是:\n"
						+ ((Response.TransferResponse) res).bankSerial;
				if (dataChangedListener != null)
					dataChangedListener.DataChanged();
				clearInputs();
			}
			new AlertDialog.Builder(m_Context).setTitle("委托结果")
					.setMessage(msg).setPositiveButton("确定", null).show();
		}
		super.dealResponse(res);
	}

	private void clearPasswordInputs() {
		bankPasswordEdit.setText("");
		fundPasswordEdit.setText("");
		focusInput();
	}

	private void focusInput() {
		// Focus goes to the fund password if visible, else the bank password if visible, else the
		// amount.
		if (fundPasswordEdit.getVisibility() == View.VISIBLE)
			fundPasswordEdit.requestFocus();
		else if (bankPasswordEdit.getVisibility() == View.VISIBLE)
			bankPasswordEdit.requestFocus();
		else
			priceEdit.requestFocus();

	}

	private void clearInputs() {
		priceEdit.setText("");
		clearPasswordInputs();
	}

	@Override
	protected boolean initBankList() {
		// Preselection runs only when the superclass loaded the list, and its result is returned
		// unchanged.
		if (super.initBankList()) {
			if (mIntent != null) {
				switch (mIntent.getIntExtra(Bank_Type, Bank_All)) {
				case Bank_Main:
					// Each main bank is selected in turn, so the last one in list order ends up
					// selected.
					for (int i = 0; i < mBanklist.size(); i++) {
						if (mBanklist.get(i).isMain) {
							mSpinnerBank.setSelection(i);
						}
					}
					break;
				case Bank_One:
					String code = mIntent.getStringExtra(Bank_Code);
					if (!TextUtils.isEmpty(code)) {
						// Codes must match exactly; with several matches the last one wins, and an
						// empty code leaves the selection unchanged.
						for (int i = 0; i < mBanklist.size(); i++) {
							if (mBanklist.get(i).code.contentEquals(code)) {
								mSpinnerBank.setSelection(i);
							}
						}
					}
				default:
					break;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public String getKeyBoardDoneText() {
		return "转账";
	}

	@Override
	public boolean keyboardDone() {
		// The keyboard's done key starts the same validation and confirmation flow as the button.
		doTransfer();

		return super.keyboardDone();
	}
}
