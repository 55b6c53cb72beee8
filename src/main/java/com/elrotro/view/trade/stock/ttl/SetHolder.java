/*
 * Screen for switching TTL on or off. The layout is inflated by onCreate or lazily by getView, and
 * onActive or a manual refresh queries the TTL mode from the stock account to fill the code, name
 * and state labels. The button builds a SetAsk, shows it in a confirm dialog, and doSet sends it.
 * dealResponse routes by response type: a state response refreshes the labels, a set response
 * shows the result or a risk dialog, then resets and requeries the mode, and other types go to the
 * parent. After that it hands the response to any Action stored as its ID.
 */
package com.elrotro.view.trade.stock.ttl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.TTLMode;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.stock.CmsTradeHolder;

import java.util.ArrayList;

public class SetHolder extends CmsTradeHolder {

	private Spinner stateSpinner;
	private EditText refferEdit;
	private TTLMode ttlMode;
	private TextView codeLabel;
	private TextView nameLabel;
	private TextView stateLabel;
	private View rootView;
	/**
	 * Keeps a referrer passed through setReffer before the view exists, so that creatView can fill
	 * the edit field later.
	 */
	private String reffer;
	private View.OnClickListener viewClickListener;
	
	public SetHolder(Context context) {
		super(context);
		setParentLabel(Define.TTL_TITLE);
		setLabel("开通/终止");
	}
	
	@Override
	public View getView() {
		if (null == rootView) {
			creatView();
		}
		return rootView;
	}
	
	@Override
	public void onCreate(Intent intent) {
		super.onCreate(intent);
		// onCreate always inflates again, which replaces any rootView built earlier by getView
		// along with its widgets.
		creatView();
	}
	
	@Override
	protected void doFresh(boolean isAuto) {
		// Only a manual refresh resets the mode and queries again; an automatic refresh does
		// nothing here.
		if (!isAuto) {
			if (ttlMode != null) {
				ttlMode.risetMode();
			}
			queryTtlMode();
		}
	}
	
	public void creatView() {
		rootView = LayoutInflater.from(m_Context).inflate(R.layout.ttl_set, null, true);
		
		codeLabel = (TextView)rootView.findViewById(R.id.lable_code);
		nameLabel = (TextView)rootView.findViewById(R.id.lable_name);
		stateLabel = (TextView)rootView.findViewById(R.id.lable_state);
		refferEdit = (EditText)rootView.findViewById(R.id.editText1);
		if (null != reffer) {
			refferEdit.setText(reffer);
		}
		
		// 状态选择菜单
		stateSpinner = (Spinner) rootView.findViewById(R.id.spinner1);
		String[] list = new String[] { Define.OPEN, Define.CLOSE };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_Context,
				R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stateSpinner.setAdapter(adapter);
		
		rootView.findViewById(R.id.button1).setOnClickListener(getClickListener());
		

		((TextView) rootView.findViewById(R.id.textViewTip)).setText(R.string.trust_ttl_set_quick_tip);
	}
	
	private View.OnClickListener getClickListener() {
		// Created once and reused, so every click target shares one listener that forwards to
		// onViewClick.
		if (viewClickListener == null) {
			viewClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onViewClick(v);
				}
			};
		}
		
		return viewClickListener;
	}

	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			showConfirmDialog();
			break;
		default:
			break;
		}
	}

	private void showConfirmDialog() {
		UtilTools.hideSoftKeyBoard(m_Context, rootView);
		

		// 构造一个请求
		final Ask.TTL.SetAsk ask = new Ask.TTL.SetAsk();
		ask.ttlMode = this.ttlMode;
		ask.operType = 16;
		// The spinner position becomes operState: 0 is open and 1 is close.
		ask.operState = this.stateSpinner.getSelectedItemPosition();
		ask.reffer = refferEdit.getText().toString();
		// 构建确认信息
		final ArrayList<String> lines = buildConfirmLines(ask);

		// 弹出确认信息
		new AlertDialog.Builder(m_Context)
				.setTitle("交易确认")
				.setView(UtilTools.getView(lines, m_Context))
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The same ask object shown in the confirm lines is the one sent.
						doSet(ask);
					}
				}).show();
	}

	protected void doSet(Ask.TTL.SetAsk ask) {
		// The request is sent first, and the progress message is shown afterwards.
		getData(ask);
		showSubmitProgress();
	}

	private ArrayList<String> buildConfirmLines(Ask.TTL.SetAsk ask) {
		ArrayList<String> ret = new ArrayList<String>();
		// Empty first and last entries give blank rows around the confirm text.
		final String line1 = "";
		ret.add(line1);
		final String line2 = "操作方式:\t\t天添利" + m_Label;
		ret.add(line2);
		final String line3 = "产品代码:\t\t" + "880013";
		ret.add(line3);
		final String line4 = "产品名称:\t\t" + ask.ttlMode.name;
		ret.add(line4);
		// operState 1 shows "终止" (terminate); any other value shows "开通" (open).
		final String line5 = "天添利状态:\t\t"
				+ (ask.operState==1?"终止":"开通");
		ret.add(line5);
		final String line6 = "推  荐  人:\t\t" + ask.reffer;
		ret.add(line6);
		final String line7 = "";
		ret.add(line7);
		return ret;
	}

	private void showSubmitProgress() {
		super.showProgressMsg("正为您提交\"" + m_Label + "\"请求...");
	}

	@Override
	public void onActive() {
		super.onActive();
		queryTtlMode();
	}
	
	private void queryTtlMode() {
		// getTTLMode returns a mode object right away, while the Action gets a later response and
		// passes it to dealResponse. The labels are refreshed now only when the returned mode is
		// non-null and available.
		ttlMode = mStockAccount
				.getTTLMode(new Action() {
					
					public void done(IResponse res) {
						super.done(res);
						if (null != res) {
							dealResponse(res);
						}
					}
				});
		if (null != ttlMode && ttlMode.isAvailable()) {
			refreshLabels();
		}
	}
	
	private void refreshLabels() {
		// The same fixed code literal used in buildConfirmLines.
		codeLabel.setText("880013");
		nameLabel.setText(ttlMode.name);
		stateLabel.setText(ttlMode.state);
	}
	
	@Override
	public void dealResponse(IResponse res) {
		if (res instanceof Response.TTL.TTLStateResponse) {
			if (res.isOk()) {
				refreshLabels();
			}
		} else if (res instanceof Response.TTL.SetResponse){
			hideProgressMsg();
			if (!res.isOk()) {
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
						.setPositiveButton("确定", null).show();
			} else {
				// This mirrors CompactSignHolder.signedSuccess. A positive type opens the risk
				// dialog and returns early, which skips the success text, the mode requery and the
				// Action dispatch at the end.
				if (UtilTools.isAdape()) {
					final Response.TTL.SetResponse setRes = (Response.TTL.SetResponse) res;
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
												// After a failed confirmation the mode is reset and
												// queried again, so the labels follow the server
												// state.
												ttlMode.risetMode();
												queryTtlMode();
											}
										}
									});
								} else {
									hideProgressMsg();
								}
							}
						});
						res.Done();
						if (mRiskDialog == null) {
							hideProgressMsg();
							new AlertDialog.Builder(m_Context)
									.setTitle("委托结果")
									.setMessage("您的申请处理失败，原因是:\n[-134]处理异常。")
									.setPositiveButton("确定", null).show();
						}
						return;
					}
				}
				final Ask.TTL.SetAsk ask = (Ask.TTL.SetAsk) res.getAsk();
				String msg = "";
				// For example, operState 1 gives the termination text; 0 gives the opening text
				// with the referrer, or "无" when the referrer is empty.
				if (ask.operState == 1) {
					msg = "您已成功终止天添利保证金理财功能，产品份额将被全部退出，次交易日可取款。如有需要可点击“开通/终止”菜单重新开通。";
				} else {
					msg = "您已成功开通天添利保证金理财功能,推介人代码：" 
							+ (TextUtils.isEmpty(ask.reffer)?"无":ask.reffer) 
							+ "。如需取款请点击 “预约取款”"
							+ "或“快速取款”菜单。温馨提示：“快速取款”份额不享受当日产品收益。";
				}
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
				.setMessage(msg)
				.setPositiveButton("确定", null).show();
				
				// A successful change resets the cached mode and queries again to refresh the
				// labels.
				ttlMode.risetMode();
				queryTtlMode();
			}
			res.Done();
		}  else {
			super.dealResponse(res);
		}
		
		// After the type-specific handling, a response whose ID is an Action is also passed to
		// that Action.
		Object id = res.GetID();
		if (null != id && id instanceof Action) {
			res.Done();
			((Action) id).done(res);	
		}
	}
	
    protected void confirmAsk(Object attachment, Action action) {
		Ask.ConfirmAsk ask = new Ask.ConfirmAsk();
		ask.attachment = attachment;
		// The action rides as the ask's ID, so the dispatch at the end of dealResponse delivers
		// the confirm response to it.
		ask.setID(action);
		getData(ask);
	}

	public SetHolder setReffer(String reffer) {
		this.reffer = reffer;
		
		// If the view already exists, the edit field is updated at once; otherwise the value waits
		// for creatView. The method returns this so calls can be chained.
		if (null != refferEdit && null != this.reffer) {
			refferEdit.setText(this.reffer);
		}
		return this;
	}
}
