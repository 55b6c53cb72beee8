/*
 * Handles the screen for choosing how distributions are paid on a fund or, when isFund() is false,
 * on a wealth product. A refresh asks the server for held shares and reloads the matching product
 * list on mStockAccount. The share reply feeds FFundsChanged, and picking a product shows its
 * current mode through fundUpDate. trySet validates the code, builds an FBoundsSetAsk and sends it
 * with doTrust only after the user confirms. A successful reply clears the form and requests
 * shares again so the list reflects the change.
 */
package com.elrotro.view.trade.stock.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.view.trade.stock.BounsHolder;

import java.util.ArrayList;

public class FBounsHolder extends BounsHolder {
	/**
	 * Shows the chosen product's current distribution mode; it is bound in initTextView and filled
	 * by fundUpDate.
	 */
	private TextView			typeLabelTv;

	public FBounsHolder(Context context) {
		super(context);
		mNeedFund = false;
	}

	@Override
	protected void doFresh(boolean isAuto) {
		super.doFresh(isAuto);
		requestShares();
		upDateFundAccount();
	}

	private void requestShares() {
		// The share request and the product list both follow isFund(). The progress shown here is
		// hidden when the FWShareResponse arrives.
		getData(new Ask.FWShareAsk(isFund()));
		if (isFund())
			mStockAccount.getFunds(null);
		else
			mStockAccount.getWFunds(null);
		showGetCodeProgress();
	}

	@Override
	protected void onTypeChange() {
		super.onTypeChange();
		setLabel(isFund() ? "分红设置" : "理财分红设置");
	}

	private boolean checkInput() {
		String errMsg = null;
		// Codes shorter than six characters are rejected, and the message names the field using
		// its current label text.
		if (getFund().length() < 6) {
			errMsg = "请输入完整的" + mNameLabelTv.getText() + "!";
		}
		if (!TextUtils.isEmpty(errMsg)) {
			new AlertDialog.Builder(m_Context).setTitle("").setMessage(errMsg)
					.setPositiveButton("确定", null).show();
			mCodeEt.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	protected void trySet() {
		if (checkInput()) {

			UtilTools.hideSoftKeyBoard(m_Context, mView);
			Ask.FBoundsSetAsk ask = new Ask.FBoundsSetAsk(isFund());
			ask.fund = getFund();
			ask.company = comId;
			ask.name = mNameTV.getText().toString();
			ask.account = getFAccount();
			// The spinner position itself is sent as the mode value, the same index that
			// fundUpDate uses to show a product's type.
			ask.boundsType = mTypeSp.getSelectedItemPosition();

			new AlertDialog.Builder(m_Context)
					.setTitle("交易确认")
					.setView(UtilTools.getView(buildConfirmLines(ask), m_Context))
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doTrust(ask);
						}
					}).show();
		}
	}

	private ArrayList<String> buildConfirmLines(Ask.FBoundsSetAsk ask) {
		ArrayList<String> list = new ArrayList<String>();
		if (isFund()) {
			list.add("确认以下数据前，请仔细核对基金账号与基金代码是否匹配!");
			list.add("");
			list.add("操作方式:\t\t" + m_Label);
			list.add("基金代码:\t\t" + ask.fund);
			list.add("基金名称:\t\t" + ask.name);
			list.add("分红方式:\t\t" + mTypeSp.getSelectedItem());
			list.add("基金账号:\t\t" + ask.account);
		} else {
			list.add("确认以下数据前，请仔细核对理财账号与理财产品代码是否匹配!");
			list.add("");
			list.add("操作方式:\t\t" + m_Label);
			list.add("产品代码:\t\t" + ask.fund);
			list.add("产品名称:\t\t" + ask.name);
			list.add("分红方式:\t\t" + mTypeSp.getSelectedItem());
			list.add("理财账号:\t\t" + ask.account);
		}
		return list;
	}

	@Override
	public void dealResponse(IResponse res) {
		if (res instanceof Response.FWShareResponse) {
			if (res.isOk()) {
				Response.FWShareResponse funds = (Response.FWShareResponse) res;
				FFundsChanged(selectProducts(funds.funds));
			}
			// Hidden whether or not the reply succeeded, so a failed lookup does not leave the
			// indicator showing.
			hideGetCodeProgress();
		} else if (res instanceof Response.FBoundsSetResponse) {
			hideProgressMsg();
			if (!res.isOk()) {
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
						.setPositiveButton("确定", null).show();
			} else {
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage("您的申请已提交，合同号为:" + ((Response.FBoundsSetResponse) res).orderId)
						.setPositiveButton("确定", null).show();
				// On success the form is cleared and holdings are reloaded; on failure the input
				// is kept so the user can retry. Done() runs in both cases.
				clear();
				requestShares();
			}
			res.Done();
		} else
			super.dealResponse(res);
	}

	@Override
	protected void initTextView() {
		super.initTextView();
		typeLabelTv = (TextView) mView.findViewById(R.id.textView3);
	}

	@Override
	protected FWProduct getFund(String code) {
		FWProduct[] fund;
		if (isFund())
			fund = mStockAccount.fFund;
		else
			fund = mStockAccount.wFund;

		// A null list, as before products have loaded, counts as empty, so the lookup returns null
		// instead of failing.
		int len = fund == null ? 0 : fund.length;

		for (int i = 0; i < len; i++) {
			if (fund[i].code.contentEquals(code))
				return fund[i];
		}
		return null;
	}

	@Override
	protected void fundUpDate(FWProduct fund) {
		super.fundUpDate(fund);
		if (fund != null) {
			// A type of -1 blanks the label; otherwise the label is the spinner entry at that
			// index, so type 1 shows the second entry.
			if (fund.type != -1)
				typeLabelTv.setText((String) mTypeSp.getItemAtPosition(fund.type));
			else
				typeLabelTv.setText("");
		}
	}

}
