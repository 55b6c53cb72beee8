/*
 * Shows a form for booking a withdrawal: the user enters an amount and picks a validity of one to
 * three working days, and the current state from a TTLMode fetched through mStockAccount is shown
 * beside it. onActive, and doFresh with localOnly false, call loadTTLMode, which stores the
 * returned mode and fills the state labels. If that mode is not available yet, the labels are
 * filled later, when the Action callback passes the response to dealResponse. A button click runs
 * validateMoney, then a confirmation dialog, then doSet. The SetResponse for that request hides
 * the progress message and shows the result; on success it also resets and reloads the mode.
 * ttlMode is shared by all of these steps and must be non-null before the confirm button is
 * pressed.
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
import com.elrotro.oper.trade.Ask.TTL.SetAsk;
import com.elrotro.oper.trade.Response.TTL.SetResponse;
import com.elrotro.oper.trade.Response.TTL.TTLStateResponse;
import com.elrotro.oper.trade.mode.TTLMode;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.trade.stock.CmsTradeHolder;

import java.util.ArrayList;

public class BoundSetHolder extends CmsTradeHolder{
	private View rootView;
	private TextView stateLabel;
	private TextView stateMoneyLabel;
	private TextView stateDateLabel;
	private TextView stateMountLabel;
	private TextView startDateLabel;
	private TextView endDateLabel;
	private Spinner spinner;
	
	/**
	 * Mode returned by the latest getTTLMode call; it feeds the state labels and is attached to
	 * every SetAsk, whose name appears in the confirmation.
	 */
	private TTLMode ttlMode;
	private EditText moneyEdit;
	
	public BoundSetHolder(Context c) {
		super(c);
		this.setParentLabel("天  添  利");
		this.setLabel("预约取款");
	}

	@Override
	public View getView() {
		if(rootView==null){
			// Builds the view lazily when getView is called before onCreate.
			creatView();
		}
		return rootView;
	}

	@Override
	public void onCreate(Intent intent) {
		super.onCreate(intent);
		// Always inflates again, replacing rootView and every label reference, even if getView
		// already built them.
		creatView();
	}

	public void creatView(){
		LayoutInflater inflater = LayoutInflater.from(m_Context);
		rootView = inflater.inflate(R.layout.ttl_bound_set, null, true);
		stateLabel = (TextView) rootView.findViewById(R.id.lable_state);
		moneyEdit = (EditText) rootView.findViewById(R.id.editText1);
		moneyEdit.addTextChangedListener(CmsBaseTools.getDoubleLimit(2));
		stateMoneyLabel = (TextView) rootView.findViewById(R.id.lable_state_money);
		stateDateLabel = (TextView) rootView.findViewById(R.id.lable_state_date);
		stateMountLabel = (TextView) rootView.findViewById(R.id.lable_state_mount);
		startDateLabel = (TextView) rootView.findViewById(R.id.lable_startdate);
		endDateLabel = (TextView) rootView.findViewById(R.id.lable_state_enddate);
		spinner = (Spinner) rootView.findViewById(R.id.spinner1);
		// Spinner positions 0 to 2 map to these entries; confirmSet sends position+1, so "2个工作日"
		// at position 1 is sent as date 2.
		String[] s = {"1个工作日", "2个工作日", "3个工作日"};
		ArrayAdapter arrayAdapter = new ArrayAdapter(m_Context, R.layout.simple_spinner_item, s);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
		
		// Only button1 gets the listener; onViewClick then chooses the action by view id.
		rootView.findViewById(R.id.button1).setOnClickListener(getClickListener());
	}
	
	private View.OnClickListener clickListener;
	/**
	 * Created once and reused for every view it is attached to.
	 */
	private View.OnClickListener getClickListener() {
		if(clickListener==null){
			clickListener = new View.OnClickListener() {
				public void onClick(View v) {
					BoundSetHolder.this.onViewClick(v);
				}
			};
		}
		return clickListener;
	}
	
	@Override
	protected void doFresh(boolean localOnly) {
		// A local-only refresh changes nothing; otherwise the existing mode is reset before a new
		// one is requested.
		if(!localOnly){
			if(ttlMode!=null){
				ttlMode.risetMode();
			}
			loadTTLMode();
		}
	}
	
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			confirmSet();
			break;
		default:
			break;
		}
	}

	private void confirmSet(){
		//隐藏键盘
		UtilTools.hideSoftKeyBoard(m_Context, rootView);
		// Nothing is built or sent unless the amount field is non-empty.
		if(validateMoney()){
			final SetAsk ask = new SetAsk();
			ask.ttlMode = ttlMode;
			ask.operType = 32;
			// Example: the third entry is position 2, so date becomes 3.
			ask.date = spinner.getSelectedItemPosition()+1;
			ask.money = moneyEdit.getText().toString();
			// The request is sent only from the positive button; "取消" just dismisses the dialog.
			new AlertDialog.Builder(m_Context).setTitle("交易确认")
			.setView(UtilTools.getView(buildConfirmLines(ask), m_Context))
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doSet(ask);
				}
			})
			.show();
		}
	}
	
	private boolean validateMoney(){
		String mes = null;
		if(TextUtils.isEmpty(moneyEdit.getText().toString())){
			mes = "预约取款金额不能为空!";
		}
		// mes is set only for empty input, so this is the only rejection path; its dialog is
		// titled with m_Label.
		if(!TextUtils.isEmpty(mes)){
			new AlertDialog.Builder(m_Context).setTitle(m_Label)
			.setMessage(mes)
			.setPositiveButton("确定", null)
			.show();
			return false;
		}
		return true;
	}
	
	protected void doSet(SetAsk ask){
		// The request is handed to getData and then the progress message shows; dealResponse hides
		// it when the SetResponse arrives.
		getData(ask);
		showRequestProgress();
	}
		
	/**
	 * Lines for the confirmation dialog, padded with a blank first and last entry; reading
	 * ask.ttlMode.name needs a non-null mode.
	 */
	private ArrayList<String> buildConfirmLines(SetAsk ask){
		ArrayList<String> ls = new ArrayList<String>();
		ls.add("");
		ls.add("操作方式:\t\t"+m_Label);
		ls.add("产品代码:\t\t" + "880013");
		ls.add("产品简称:\t\t" + ask.ttlMode.name);
		ls.add("预约取款额度:\t\t" + ask.money + "元");
		// ask.date is 1, 2 or 3 here, from the spinner position.
		ls.add("预约取款有效期:\t\t" + ask.date + "个工作日");
		ls.add("");
		return ls;
	}

	private void showRequestProgress(){
		super.showProgressMsg("正为您提交\""+m_Label+"\"请求...");
	}
	
	@Override
	public void onActive() {
		super.onActive();
		loadTTLMode();
	}

	/**
	 * 请求交易状态
	 */
	private void loadTTLMode() {
		// The mode is stored as soon as the call returns; the callback later forwards only
		// non-null responses to dealResponse.
		ttlMode = mStockAccount.getTTLMode(new Action() {
			
			@Override
			public void done(IResponse arg) {
				super.done(arg);
				//不论请求是否成功，在应答处做判断处理；
				if(arg!=null){
					BoundSetHolder.this.dealResponse(arg);
				}
			}
		});
		// Labels are filled at once only if the returned mode is already available; otherwise they
		// wait for a successful TTLStateResponse.
		if(ttlMode!=null && ttlMode.isAvailable()){
			refreshStateViews();
		}
	}
	
	/**
	 * 更新状态值
	 */
	private void refreshStateViews(){
		stateLabel.setText(ttlMode.state);
		stateMoneyLabel.setText(ttlMode.money);
		// The amount is prefilled from the state only while the field is empty, so a refresh never
		// overwrites what the user typed.
		if(TextUtils.isEmpty(moneyEdit.getText().toString())){
			moneyEdit.setText(ttlMode.money);
		}
		stateMountLabel.setText(ttlMode.mount);
		// A date of -1 clears the label instead of showing "-1个工作日".
		if(ttlMode.date!=-1){
			stateDateLabel.setText(ttlMode.date+"个工作日");
		}else {
			stateDateLabel.setText("");
		}
		startDateLabel.setText(ttlMode.startDate);
		endDateLabel.setText(ttlMode.endDate);
	}

	@Override
	public void dealResponse(IResponse res) {
		if(res instanceof TTLStateResponse){
			//交易状态查询
			if(res.isOk()){
				refreshStateViews();
			}
		}else if(res instanceof SetResponse){
			// The progress message is hidden for both outcomes before any dialog opens.
			hideProgressMsg();
			if(!res.isOk()){
				new AlertDialog.Builder(m_Context)
				.setTitle("委托结果")
				.setMessage("您的申请处理失败，原因是:\n"+ res.getErrMsg())
				.setPositiveButton("确定", null)
				.show();
			}else {
				SetResponse r = (SetResponse) res;
				new AlertDialog.Builder(m_Context)
				.setTitle("委托结果")
				.setMessage(r.msg)
				.setPositiveButton("确定", null)
				.show();
				// After success the mode is reset and reloaded so the labels show the new state.
				ttlMode.risetMode();
				loadTTLMode();
			}
			// Done is called on the SetResponse after either outcome.
			res.Done();
		}else {
			// Any other response type is passed to the superclass.
			super.dealResponse(res);
		}
	}
}
