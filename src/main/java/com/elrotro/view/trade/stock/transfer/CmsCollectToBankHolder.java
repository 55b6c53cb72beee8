/*
 * Screen for collecting funds into one bank account: the user picks an RMB main account from the
 * spinner, confirms in a dialog, and the reply is handled in dealResponse. getView inflates the
 * layout once and binds the spinner through setSpinnerBank, so bank-list refreshes from the base
 * class show up in it. Submitting sends a CollectToBankAsk through getData and shows a progress
 * message, which dealResponse closes before showing the result.
 */
package com.elrotro.view.trade.stock.transfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.oper.trade.mode.Fund;
import com.elrotro.view.keyboard.KeyBoardAdapt;

public class CmsCollectToBankHolder extends CmsBankInfoHolder
{
	private View rootView;

	public CmsCollectToBankHolder(Context a_context)
	{
		super(a_context);
		setLabel("资金归集");
	}

	@Override
	public View getView()
	{
		// Inflated only once; later calls return the same view with the same listeners.
		if (rootView == null)
		{
			rootView = LayoutInflater.from(m_Context).inflate(R.layout.colloct_to_bank, null, true);
			setSpinnerBank((Spinner) rootView.findViewById(R.id.spinner1));

			Button okBtn = ((Button) rootView.findViewById(R.id.button1));
			okBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					tryCollect();
				}
			});
		}

		return rootView;
	}

	@Override
	protected boolean isBankAvailable(BankInfo one)
	{
		// 必须是人民币，主账号
		if (super.isBankAvailable(one) && one.type == Fund.FundType.RMB && one.isMain)
			return true;
		return false;
	}

	protected void tryCollect()
	{
		// Clicks are ignored while a request's progress dialog is still shown, so a second request
		// is not sent.
		if (mProgressDlg == null || !mProgressDlg.isShowing())
		{
			// With an empty list or no selection the position is -1, so getBank returns null and
			// the error dialog is shown instead of a request.
			BankInfo toCollect = getBank(mSpinnerBank.getSelectedItemPosition());
			if (toCollect == null)
			{
				new AlertDialog.Builder(m_Context).setTitle("参数错误").setMessage("银行信息不全")
				        .setPositiveButton("确定", null).show();
			}
			else
			{
				KeyBoardAdapt.getInstance().closeKeyboard();

				// Final so the confirm listener can send this exact ask; nothing is sent if the
				// user picks cancel.
				final Ask.CollectToBankAsk ask = new Ask.CollectToBankAsk();
				ask.bank = toCollect;

				new AlertDialog.Builder(m_Context).setTitle("交易确认").setMessage(buildConfirmMessage(ask))
				        .setPositiveButton("确定", new DialogInterface.OnClickListener()
				        {
					        @Override
					        public void onClick(DialogInterface dialog, int which)
					        {
						        getData(ask);
						        showProgressMsg("正在提交请求...");
					        }
				        }).setNegativeButton("取消", null).show();
			}
		}
	}

	private String buildConfirmMessage(Ask.CollectToBankAsk ask)
	{
		String result = "";
		result += "归集账号:\t\t" + ask.bank.name + "(" + ask.bank.code + ")";

		return result;
	}

	@Override
	public void dealResponse(IResponse res)
	{
		// Only the collect reply is handled here, and every other response goes to the base
		// handler. A failure shows the error text, and a success shows the server's rMsg.
		if (res instanceof Response.CollectToBankResponse) // 资金归集
		{
			stopProcress();
			hideProgressMsg();
			Response.CollectToBankResponse response = (Response.CollectToBankResponse) res;
			String msg = "";
			if (!res.isOk())
			{
				msg = "您的申请提交失败，原因是:\n" + res.getErrMsg();
			}
			else
			{
				msg = response.rMsg;
			}

			new AlertDialog.Builder(m_Context).setTitle("委托结果").setMessage(msg).setPositiveButton("确定", null)
			        .show();
		}
		else
		{
			super.dealResponse(res);
		}
	}
}
