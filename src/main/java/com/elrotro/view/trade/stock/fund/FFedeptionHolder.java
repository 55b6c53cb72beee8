/*
 * Handles redeeming fund shares or, when isFund() is false, quitting a wealth product. Refreshing
 * requests held shares and the matching product list, and the share reply feeds FFundsChanged.
 * tryFedeption validates the code and amount and builds an FTrustAsk whose operation type follows
 * isFund(). It then shows a confirmation that warns when the amount exceeds the available figure,
 * and calls doTrust only on confirmation. A successful FTrustResponse shows the order id, clears
 * the form and reloads shares.
 */
package com.elrotro.view.trade.stock.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.view.trade.stock.FedemptionHolder;

import java.util.ArrayList;

public class FFedeptionHolder extends FedemptionHolder {

	public FFedeptionHolder(Context context) {
		super(context);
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
	protected void tryFedeption() {
		if (checkInput()) {

			UtilTools.hideSoftKeyBoard(m_Context, mView);
			final Ask.FTrustAsk ask = new Ask.FTrustAsk(isFund() ? Ask.FTrustAsk.OperType.FRedemption : Ask.FTrustAsk.OperType.WQuit);
			ask.fund = getFund();
			ask.company = comId;
			ask.name = mNameTV.getText().toString();
			ask.account = getFAccount();
			ask.count = mMoneyEt.getText().toString();
			// Only spinner position 1 yields fedType 1; any other position sends 0.
			ask.fedType = 0;
			if (mSignSp.getSelectedItemPosition() == 1)
				ask.fedType = 1;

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

	private ArrayList<String> buildConfirmLines(Ask.FTrustAsk ask) {
		ArrayList<String> list = new ArrayList<String>();
		if (isFund()) {
			list.add("确认以下数据前，请仔细核对基金账号与基金代码是否匹配!");
			list.add("");
			list.add("操作方式:\t\t" + m_Label);
			list.add("基金代码:\t\t" + ask.fund);
			list.add("基金名称:\t\t" + ask.name);
			list.add(m_Context.getString(R.string.trust_f_fed_money_label) + ":\t\t" + ask.count);
			list.add("基金账号:\t\t" + ask.account);
			list.add("");
			// Appended only when UtilTools.compare ranks the entered amount above the displayed
			// available count. The order can still be confirmed and sent.
			if (UtilTools.compare(ask.count, mAvailableCountTV.getText().toString()) > 0)
				list.add("赎回份额大于可用份额，交易可能不会成功!");
		} else {
			list.add("确认以下数据前，请仔细核对理财账号与理财产品代码是否匹配!");
			list.add("");
			list.add("操作方式:\t\t" + m_Label);
			list.add("产品代码:\t\t" + ask.fund);
			list.add("产品名称:\t\t" + ask.name);
			list.add(m_Context.getString(R.string.trust_w_quit_money_label) + ":\t\t" + ask.count);
			list.add("理财账号:\t\t" + ask.account);
			list.add("");
			if (UtilTools.compare(ask.count, mAvailableCountTV.getText().toString()) > 0)
				list.add("退出份额大于可用份额，交易可能不会成功!");
		}
		return list;
	}

	private boolean checkInput() {
		String errMsg = null;
		// Checks stop at the first failure: a code under six characters is reported before an
		// empty amount, and focus moves to the field at fault.
		if (getFund().length() < 6) {
			errMsg = "请输入完整的" + mCodeLabelTv.getText() + "!";
			mCodeEt.requestFocus();
		} else if (TextUtils.isEmpty(mMoneyEt.getText().toString())) {
			errMsg = mCountLabelTv.getText() + "输入不正确，请重新输入!";
			mMoneyEt.requestFocus();
		}
		if (!TextUtils.isEmpty(errMsg)) {
			new AlertDialog.Builder(m_Context).setTitle(m_Label).setMessage(errMsg)
					.setPositiveButton("确定", null).show();
			return false;
		}
		return true;
	}

	@Override
	protected void initTextView() {
		super.initTextView();
		// Applies the type-dependent labels now that the views exist, because onTypeChange skips
		// those view updates while isInit() is false.
		onTypeChange();
	}

	@Override
	protected void onTypeChange() {
		super.onTypeChange();
		setLabel(isFund() ? "基金赎回" : "退出理财");
		if (isInit()) {
			mAvailCountLabelTv.setText(m_Context.getString(isFund() ? R.string.trust_f_f_use_label : R.string.trust_w_w_use_label));
			mCountLabelTv.setText(m_Context.getString(isFund() ? R.string.trust_f_fed_money_label : R.string.trust_w_quit_money_label));
			// The submit button reuses the keyboard done text, so it reads as redeem or quit to
			// match the current type.
			mFedemptionBtn.setText(getKeyBoardDoneText());
		}
	}

	@Override
	protected FWProduct getFund(String code) {
		FWProduct[] fund;
		if (isFund())
			fund = mStockAccount.fFund;
		else
			fund = mStockAccount.wFund;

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
			// The available count comes from the base class lookup, not from this override, so it
			// does not read the fFund/wFund lists. A null result leaves the previous value shown.
			FWProduct bf = super.getFund(fund.code);
			if (bf != null) {
				mAvailableCountTV.setText(bf.availNum);
			}
			mMoneyEt.requestFocus();
		}
	}

	@Override
	public void dealResponse(IResponse res) {
		if (res instanceof Response.FWShareResponse) {
			if (res.isOk()) {
				Response.FWShareResponse funds = (Response.FWShareResponse) res;
				FFundsChanged(selectProducts(funds.funds));
			}
			// Hidden whether or not the share reply succeeded.
			hideGetCodeProgress();
		} else if (res instanceof Response.FTrustResponse) {
			hideProgressMsg();
			if (!res.isOk()) {
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
						.setPositiveButton("确定", null).show();
			} else {
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage("您的申请已提交，合同号为:" + ((Response.ITrustResponse) res).orderId)
						.setPositiveButton("确定", null).show();
				// On success the form is cleared and holdings are reloaded; a failure keeps the
				// input for a retry, and Done() runs either way.
				clear();
				requestShares();
			}
			res.Done();
		} else
			super.dealResponse(res);
	}

	@Override
	public String getKeyBoardDoneText() {
		// Also supplies the submit button label set in onTypeChange.
		return isFund() ? "赎回" : "退出";
	}
}
