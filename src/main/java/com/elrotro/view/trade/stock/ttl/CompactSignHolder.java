/*
 * Runs after the parent's contract signing succeeds and automatically submits a TTL set request
 * carrying the referrer text, then reports the outcome. The response callback takes one of three
 * routes. On failure it shows the server error and clears the referrer field. When
 * UtilTools.isAdape() is true and the response type is positive, a CmsConfirmDlg risk dialog takes
 * over, and it may send a confirm ask and then resubmit. Otherwise it shows a success text chosen
 * by isOpenedAccount. Any pending mErrMsg is appended to the message, which then replaces it.
 * getProductMode supplies the account's TTL mode.
 */
package com.elrotro.view.trade.stock.ttl;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.ProductMode;
import com.elrotro.view.trade.CmsConfirmDlg;

public class CompactSignHolder extends
		com.elrotro.view.trade.stock.CompactSignHolder {

	public CompactSignHolder(Context context) {
		super(context);

		setParentLabel(Define.TTL_TITLE);
		setLabel(Define.COMPACT_SIGN_TITLE);
	}

	@Override
	protected void signedSuccess() {
		// 登记推荐人
		showProgressMsg("自动开通天添利...");
		// This is the same operType as SetHolder (0x10 = 16); operState 0 matches the open
		// position of SetHolder's spinner.
		Ask.TTL.SetAsk ask = new Ask.TTL.SetAsk();
		ask.operType = 0x10;
		ask.operState = 0;
		ask.reffer = mRefferEt.getText().toString();
		ask.setID(new Action() {
			public void done(IResponse res) {
				String msg = "";
				if (!res.isOk()) {
					msg = "自动开通天添利失败，原因是:" + res.getErrMsg();
					mRefferEt.setText("");
				} else {
					if (UtilTools.isAdape()) {
						final Response.TTL.SetResponse setRes = (Response.TTL.SetResponse) res;
						// A positive type hands control to the risk dialog, and the return below
						// skips mMode.reset, the success text and super.done.
						if (setRes.type > 0) {
							mRiskDialog = CmsConfirmDlg.PopMsg(m_Context, setRes.msgBody, new CmsConfirmDlg.IMsgListener() {
								
								@Override
								public void onSwitchToWebPage() {
									if (mRiskDialog != null) {
										mRiskDialog.dismiss();
										mRiskShowingWhenResume = true;
									}
								}
								
								@Override
								public void onResult(boolean result) {
									// Only an accepted result with type 3, 4 or 5 sends a confirm
									// ask; for example, type 2 accepted or any type declined just
									// hides progress and refreshes the mode info.
									if (result && (setRes.type == 3 ||
											 setRes.type == 4 ||
											 setRes.type == 5 )) {
										confirmAsk(setRes.attachment, new Action() {
											
											@Override
											public void done(IResponse res) {
												if (res.isOk()) {
													getData(setRes.getAsk());
												} else {
													hideProgressMsg();
													new AlertDialog.Builder(m_Context)
															.setTitle("委托结果")
															.setMessage(
																	"您的申请处理失败，原因是:\n" + res.getErrMsg())
															.setPositiveButton("确定", null).show();
												}
												hideProgressMsg();
												upDateModeInfo();
											}
										});
									} else {
										hideProgressMsg();
										upDateModeInfo();
									}
								}
							});
							res.Done();
							// A null dialog from PopMsg is reported as a failure with a fixed
							// error text instead of leaving the progress message up.
							if (mRiskDialog == null) {
								hideProgressMsg();
								new AlertDialog.Builder(m_Context)
										.setTitle("委托结果")
										.setMessage("您的申请处理失败，原因是:\n[-134]处理异常。")
										.setPositiveButton("确定", null).show();
								hideProgressMsg();
								upDateModeInfo();
							}
							return;
						}	
					}

					mMode.reset();// 产品信息发生变化，需要重申查询

					String reffer = mRefferEt.getText().toString();
					// An empty referrer is shown as "无" (none) in the message.
					if (TextUtils.isEmpty(reffer)) {
						reffer = "无";
					}
					if (!isOpenedAccount) {
						msg = "您已成功开通天添利保证金理财功能，推介人代码："
								+ reffer
								+ "。如需取款请点击 “预约取款”或“快速取款”菜单。温馨提示：“快速取款”份额不享受当日产品收益。";
					} else {
						msg = "您开立98中登基金账户及开通天添利保证金理财功能的申请已提交,推介人代码："
								+ reffer
								+ "。天添利保证金理财功能生效后，"
								+ "如需取款请点击 “预约取款”或“快速取款”菜单。温馨提示：“快速取款”份额不享受当日产品收益。";
					}
				}

				// For example, with msg "A" and an earlier mErrMsg "B", mErrMsg becomes "A\nB"; it
				// is shown only if non-empty.
				if (!TextUtils.isEmpty(mErrMsg)) {
					msg += ("\n" + mErrMsg);
				}
				mErrMsg = msg;

				// 错误提示
				if (!TextUtils.isEmpty(mErrMsg)) {
					new AlertDialog.Builder(m_Context).setTitle("交易提示")
							.setMessage(mErrMsg).setPositiveButton("确定", null)
							.show();

				}

				// 更新模式
				hideProgressMsg();
				upDateModeInfo();
				// super.done runs last, after the dialog and the mode refresh, on both the failure
				// and the success route.
				super.done(res);

			}
		});
		// 请求
		getData(ask);
	}

	@Override
	protected ProductMode getProductMode() {
		return mStockAccount.getTTLMode(getModeAction());
	}

}
