/*
 * Screen for moving RMB funds from one bank account to another. Two spinners pick the source and
 * target, and an amount field is converted to whole cents. tryTransfer checks the input, shows a
 * confirmation view and sends a TransferBetweenBankAsk. Both spinners use their own adapters over
 * the shared mListBank, so initBankList is overridden to notify them and keep the two selections
 * apart. dealResponse shows the result and, on success, resetForm clears the amount and reloads
 * the banks; hiding the screen or pressing the keyboard's done key also go through resetForm and
 * tryTransfer.
 */
package com.elrotro.view.trade.stock.transfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.keyboard.KeyBoardAdapt;

/**
 * 此类的功能： 银行账户间资金调拨
 * 
 */
public class CmsTransferBetweenBankHolder extends CmsBankInfoHolder
{
	private View rootView;
	private Spinner outSpinner;
	private ArrayAdapter<String> outAdapter;
	private Spinner inSpinner;
	private ArrayAdapter<String> inAdapter;
	private EditText amountEdit;
	private TextView moneyText;
	/**
	 * Amount in cents taken from the amount field; it is 0 when the text is empty or does not
	 * parse.
	 */
	private long moneyCents;

	public CmsTransferBetweenBankHolder(Context a_context)
	{
		super(a_context);
		setLabel("资金调拨");
	}

	@Override
	public View getView()
	{
		if (rootView == null)
		{
			rootView = LayoutInflater.from(m_Context).inflate(R.layout.transfer_between_bank, null, true);

			outSpinner = ((Spinner) rootView.findViewById(R.id.spinner1));
			// Two separate adapters over the same mListBank, so both spinners list the same banks
			// in the same order and either position maps through getBank.
			outAdapter = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, mListBank);
			outAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			outSpinner.setAdapter(outAdapter);

			inSpinner = ((Spinner) rootView.findViewById(R.id.spinner2));
			inAdapter = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, mListBank);
			inAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			inSpinner.setAdapter(inAdapter);

			amountEdit = (EditText) rootView.findViewById(R.id.editText1);
			amountEdit.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					// Empty or unparsable text keeps 0; otherwise the value is scaled and rounded
					// to cents. Example: "12.5" gives 1250 and "abc" gives 0.
					double val = 0;
					try
					{
						val = Double.parseDouble(s.toString());
					}
					catch (Exception e)
					{
					}
					onMoneyChanged(Math.round(val * 100));
				}
			});

			moneyText = (TextView) rootView.findViewById(R.id.textView1);

			Button okBtn = ((Button) rootView.findViewById(R.id.button1));
			okBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					tryTransfer();
				}
			});
		}

		return rootView;
	}

	@Override
	protected boolean initBankList()
	{
		if (super.initBankList())
		{
			// The base class only notifies mAdapterBank, which is never set here, so both spinner
			// adapters must be refreshed after the lists change.
			outAdapter.notifyDataSetChanged();
			inAdapter.notifyDataSetChanged();
			// With two or more banks, the target is moved off the source: a source at 0 or with no
			// selection puts the target at 1, and any other source puts it at 0. Example: both at
			// 2 gives target 0.
			if (mListBank.size() > 1 && inSpinner.getSelectedItemPosition() == outSpinner.getSelectedItemPosition())
			{
				if (outSpinner.getSelectedItemPosition() == 0 || outSpinner.getSelectedItemPosition() == -1)
				{
					inSpinner.setSelection(1);
				}
				else
				{
					inSpinner.setSelection(0);
				}
			}
			return false;
		}

		return true;
	}

	@Override
	protected boolean isBankAvailable(BankInfo one)
	{
		// 必须是人民币
		if (super.isBankAvailable(one) && one.type == Fund.FundType.RMB)
			return true;
		return false;
	}

	/**
	 * 输入金额变化时响应，刷新金额显示
	 * 
	 * @param iValue 以分为单位的金额
	 */
	protected void onMoneyChanged(long iValue)
	{
		this.moneyCents = iValue;
		moneyText.setText(CmsBaseTools.getHighMoney(iValue));
	}

	protected void tryTransfer()
	{
		// Ignored while a progress dialog is shown, so a second request is not submitted.
		if (mProgressDlg == null || !mProgressDlg.isShowing())
		{
			BankInfo outBank = getBank(outSpinner.getSelectedItemPosition());
			BankInfo inBank = getBank(inSpinner.getSelectedItemPosition());

			// Collects text for missing accounts; any text here stops the transfer with an error
			// dialog.
			String errMsg = "";

			// 输入合法判断
			if (outBank == null)
				errMsg += "转出账号";
			if (inBank == null)
			{
				if (outBank == null)
				{
					errMsg += ",";
				}
				errMsg += "转出账号不能为空";
			}

			// Checks run in order: missing accounts, then identical accounts, then a zero amount;
			// only the first failure is shown.
			if (!TextUtils.isEmpty(errMsg))
			{
				new AlertDialog.Builder(m_Context).setTitle("参数错误").setMessage(errMsg).setPositiveButton("确定", null)
				        .show();
			}
			else if (outBank == inBank)
			{
				// Both banks come from mBanklist, so equal references mean the same position was
				// picked in both spinners.
				new AlertDialog.Builder(m_Context).setTitle("参数错误").setMessage("转入账号不能与转出账号相同.")
				        .setPositiveButton("确定", null).show();
			}
			else if (this.moneyCents == 0)
			{
				new AlertDialog.Builder(m_Context).setTitle("参数错误").setMessage("调拨金额不是有效的值")
				        .setPositiveButton("确定", null).show();
			}
			else
			{
				KeyBoardAdapt.getInstance().closeKeyboard();
				final Ask.TransferBetweenBankAsk ask = new Ask.TransferBetweenBankAsk();
				ask.outBank = outBank;
				ask.inBank = inBank;
				// Cents back to a decimal string, for example 1250 gives "12.5" and 100 gives
				// "1.0".
				ask.money = this.moneyCents / 100.0 + "";
				new AlertDialog.Builder(m_Context).setTitle("交易确认").setView(buildInfoView(ask))
				        .setPositiveButton("确定", new DialogInterface.OnClickListener()
				        {
					        @Override
					        public void onClick(DialogInterface dialog, int which)
					        {
						        // The ask is sent only when the user confirms; cancel sends
						        // nothing.
						        getData(ask);
						        showProgressMsg("正在提交请求...");
					        }
				        }).setNegativeButton("取消", null).show();
			}
		}
	}

	/**
	 * Holds the three TextViews of the confirmation view that buildInfoView fills.
	 */
	class TransferInfoViews
	{
		public TextView fromAccountView;
		public TextView toAccountView;
		public TextView amountView;
	}

	private View infoView;
	private TransferInfoViews infoViews;

	private View buildInfoView(Ask.TransferBetweenBankAsk ask)
	{
		// A new view is inflated for each confirmation, replacing infoView and infoViews each
		// time.
		infoView = LayoutInflater.from(m_Context).inflate(R.layout.transfer_betwwen_bank_info_view, null, true);
		infoViews = new TransferInfoViews();
		infoViews.fromAccountView = (TextView) infoView.findViewById(R.id.textView1);
		infoViews.toAccountView = (TextView) infoView.findViewById(R.id.textView2);
		infoViews.amountView = (TextView) infoView.findViewById(R.id.textView3);

		infoViews.fromAccountView.setText("转出账号:\t\t" + ask.outBank.name + "(" + ask.outBank.code + ")");
		infoViews.toAccountView.setText("转入账号 :\t\t" + ask.inBank.name + "(" + ask.inBank.code + ")");
		infoViews.amountView.setText("转账金额 :\t\t" + ask.money);

		return infoView;
	}

	@Override
	public void onHide()
	{
		super.onHide();
		// Clears the amount and selections whenever the screen is hidden.
		resetForm();
	}

	@Override
	public void dealResponse(IResponse res)
	{
		if (res instanceof Response.TransferBetweenBankResponse) // 转账
		{
			stopProcress();
			hideProgressMsg();
			Response.TransferBetweenBankResponse response = (Response.TransferBetweenBankResponse) res;
			String msg = "";
			// The form is cleared only on success, so a failed entry stays on screen to retry.
			if (!res.isOk())
			{
				msg = "您的申请提交失败，原因是:\n" + res.getErrMsg();
			}
			else
			{
				msg = response.rMsg;
				// 清空界面
				resetForm();
			}

			new AlertDialog.Builder(m_Context).setTitle("委托结果").setMessage(msg).setPositiveButton("确定", null)
			        .show();
		}
		else
		{
			super.dealResponse(res);
		}
	}

	private void resetForm()
	{
		// Empty text makes the watcher set moneyCents back to 0; reloading the bank list then
		// keeps the two spinners on different banks again.
		amountEdit.setText("");
		outSpinner.setSelection(0);
		initBankList();
	}

	@Override
	public boolean keyboardDone()
	{
		// The done key submits the same way as the button, then the base handling runs.
		tryTransfer();
		return super.keyboardDone();
	}

	@Override
	public String getKeyBoardDoneText()
	{
		return "调拨";
	}

}
