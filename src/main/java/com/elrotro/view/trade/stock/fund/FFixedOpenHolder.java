/*
 * Runs the screen that opens a fixed-period, fixed-amount investment plan for either a fund or a
 * wealth product, chosen by isFund(). open() validates the form, builds an FFixedOpenAsk, shows a
 * confirmation dialog and submits the ask through doTrust. Each refresh loads the product list,
 * either from mStockAccount's cache or later through a shared Action whose responses come back to
 * dealResponse. When UtilTools.isAdape() is true, a result with a positive type opens a risk
 * dialog. If the user accepts types 3, 4 or 5, a ConfirmAsk is sent, and its success resubmits the
 * original ask.
 */
package com.elrotro.view.trade.stock.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elrotro.R;
import com.elrotro.base.LocalData;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.stock.FixedOpenHolder;

import java.util.ArrayList;

public class FFixedOpenHolder extends FixedOpenHolder {

	public FFixedOpenHolder(Context context) {
		super(context);
	}

	@Override
	protected CharSequence getAgreement() {
		return isFund() ? LocalData.getInstance(m_Context)
				.getFFixedOpenDecaltion() : LocalData.getInstance(m_Context)
				.getWFixedOpenDecaltion();
	}

	@Override
	protected String getAgreementTitle() {
		return isFund() ? "定期定额基金投资计划协议书" : "定期定额理财投资计划协议书";
	}

	@Override
	protected void onTypeChange() {
		super.onTypeChange();
		setLabel(isFund() ? "定期定投申购" : "理财定投开通");
		// The account label text is only replaced once isInit() reports true; the operation label
		// above is set on every type change.
		if (isInit()) {
			mAccountLabelTv.setText(m_Context
					.getString(isFund() ? R.string.trust_f_account_label
							: R.string.trust_w_account_label));
		}
	}

	@Override
	protected void open() {
		if (checkInput()) {
			UtilTools.hideSoftKeyBoard(m_Context, mView);
			// The ask is final so that the dialog's click listener can submit this same instance;
			// pressing cancel simply drops it.
			final Ask.FFixedOpenAsk ask = new Ask.FFixedOpenAsk(isFund());
			ask.fund = getFund();
			ask.company = comId;
			ask.name = mNameTV.getText().toString();
			ask.account = getFAccount();
			ask.money = mMoneyEt.getText().toString();
			ask.date = mDateEt.getText().toString();
			ask.startDate = m_StartDate;
			ask.endDate = m_EndDate;
			ask.person = mPersonEt.getText().toString();

			// checkRickSign is set to 1 only under isAdape(), which is the same condition
			// dealResponse uses before it looks at the result type.
			if (UtilTools.isAdape())
				ask.checkRickSign = 1;
			AlertDialog.Builder confirm = new AlertDialog.Builder(m_Context);
			confirm.setTitle("交易确认")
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

	/**
	 * The lines are built from the ask's values rather than read again from the views, so the
	 * dialog shows exactly what will be sent.
	 */
	private ArrayList<String> buildConfirmLines(Ask.FFixedOpenAsk ask){
		ArrayList<String> list = new ArrayList<String>();
		list.add("操作方式:\t\t" + m_Label);
		if(isFund()){
			list.add("基金代码:\t\t" + ask.fund);
			list.add("基金名称:\t\t" + ask.name);
			list.add("基金账号:\t\t" + ask.account);
			list.add("申购金额:\t\t" + ask.money);
		}else{
			list.add("产品代码:\t\t" + ask.fund);
			list.add("产品名称:\t\t" + ask.name);
			list.add("理财账号:\t\t" + ask.account);
			list.add("参与金额:\t\t" + ask.money);
		}
		return list;
	}
	/**
	 * The checks run in order and only the first failure is reported, with focus moved to that
	 * field. For example, the code "12345" has length 5, which is below 6, so it fails before the
	 * date is checked.
	 */
	private boolean checkInput() {
		String msg = null;
		if (mCodeEt.getText().length() < 6) {
			msg = "请输入完整的" + mNameLabelTv.getText() + "!";
			mCodeEt.requestFocus();
		} else if (TextUtils.isEmpty(mDateEt.getText())) {
			msg = "请输入定期日期!";
			mDateEt.requestFocus();
		} else if (TextUtils.isEmpty(mMoneyEt.getText())) {
			msg = "请输入" + mMoneyLabelTv.getText() + "!";
			mMoneyEt.requestFocus();
		}

		if (msg != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
			builder.setTitle(m_Label).setMessage(msg)
					.setPositiveButton("确定", null).show();
			return false;
		}

		return true;
	}


	@Override
	protected void doFresh(boolean clear) {
		super.doFresh(clear);
		loadProducts();
		upDateFundAccount();
	}

	private Action callback;

	/**
	 * The callback is created once and then reused. Its Id is this holder, which lets dealResponse
	 * accept only the product responses that this holder requested.
	 */
	private Action getProductsCallback() {
		if (callback == null) {
			callback = new Action() {
				@Override
				public void done(IResponse arg) {
					dealResponse(arg);
				}
			};
			callback.Id = this;
		}
		return callback;
	}
	/**
	 * A non-null array is used at once. When null is returned, the progress indicator is shown and
	 * the list arrives later through dealResponse.
	 */
	private void loadProducts() {
		FWProduct[] locals = null;
		if (isWorth()) {
			locals = mStockAccount
					.getWFunds(getProductsCallback());
		} else {
			locals = mStockAccount
					.getFunds(getProductsCallback());
		}
		if (locals != null) {
			FFundsChanged(selectProducts(locals));
		} else
			showGetCodeProgress();
	}

	@Override
	public void dealResponse(IResponse res) {
		// A product response that belongs to another holder matches none of the later branches, so
		// it falls through to super.dealResponse.
		if (res instanceof Response.FWProductResponse
				&& res.GetID() == this) {
			if(res.isOk()){
				FWProduct[] products = null;
				// The loaded list is read from mStockAccount's wFund or fFund field, not from the
				// response.
				if(isWorth()){
					products = mStockAccount.wFund;
				}else{
					products = mStockAccount.fFund;
				}
				FFundsChanged(selectProducts(products));
			}
			// Done and hiding the progress run whether the request succeeded or failed.
			res.Done();
			hideGetCodeProgress();
		}else if(res instanceof Response.FFixedOpenResponse){
			boolean check = false;
			if(!res.isOk()){
				hideProgressMsg();
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
				.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
				.setPositiveButton("确定", null).show();
			}else{
				if(UtilTools.isAdape()){
					final Response.FFixedOpenResponse result = (Response.FFixedOpenResponse) res;
					// check records that the risk dialog has taken over. When it is set, the
					// submitted dialog below is skipped and the listener finishes the flow
					// instead.
					if((check = result.type > 0)){
						mRiskDialog = CmsConfirmDlg.PopMsg(m_Context, result.msgBody,new CmsConfirmDlg.IMsgListener() {

							@Override
							public void onSwitchToWebPage() {
								if(mRiskDialog != null){
									mRiskDialog.dismiss();
									mRiskShowingWhenResume = true;
								}
							}

							@Override
							public void onResult(boolean isOk) {
								// Only an accepted result of type 3, 4 or 5 continues to
								// confirmAsk. Any other type, or a rejection, hides the progress,
								// clears the form and updates the fund.
								if(isOk && 
										(result.type == 3 || result.type == 4 || result.type == 5)){
									confirmAsk(result.attachment, result.getAsk());
								}else{
									hideProgressMsg();
									clear();
									upDateFund();
								}
							}
						});
					}
				}
				if(!check){
					hideProgressMsg();
					new AlertDialog.Builder(m_Context).setTitle("委托结果")
					.setMessage("您的申请已提交，合同号为:"
							+ ((Response.FFixedOpenResponse) res).orderId)
					.setPositiveButton("确定", null).show();
					clear();
				}
			}
			res.Done();
		}else if(res instanceof Response.ConfirmResponse){
			if(res.isOk()){
				// confirmAsk sets the original ask as the ConfirmAsk's ID, so a successful
				// confirmation sends that ask again through getData.
				if(res.GetID() != null)
					getData((IAsk)res.GetID());
			}else{
				hideProgressMsg();
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
				.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
				.setPositiveButton("确定", null).show();
			}
		}
		else {
			super.dealResponse(res);
		}
	}

	/**
	 * The attachment from the risk result travels with the confirmation, and the original ask is
	 * kept as its ID for the response branch above.
	 */
	protected void confirmAsk(Object attachment, IAsk iAsk) {
		Ask.ConfirmAsk ask = new Ask.ConfirmAsk();
		ask.attachment = attachment;
		ask.setID(iAsk);
		getData(ask);
	}
}
