/*
 * Builds a form for Hong Kong Stock Connect corporate-action requests. One spinner picks the
 * action category and a second picks declare, cancel or query. Two fields take a further code and
 * a quantity. tryTrust checks the security code, packs the spinner positions and field text into
 * an Ask.HKBehaviorAsk and sends it. dealResponse reports the result for that ask type and clears
 * the form on success.
 */
package com.elrotro.view.trade.stock.hkstock;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;

import java.util.ArrayList;
import java.util.List;

public class BehaviorHolder extends OperHolder implements AdapterView.OnItemSelectedListener {
	private EditText mXwCodeEt;
	private EditText mNumEt;//我要申报数量
	public BehaviorHolder(Context context) {
		super(context);
		setLabel("港股通-公司行为");
	}

	@Override
	protected void createView() {
		mView=LayoutInflater.from(m_Context).inflate(R.layout.trade_hk_behavior,
				null, true);
		// The spinners and fields exist only once the layout is inflated, so initViews must run
		// after it.
		initViews();
	}
	
	private void initViews(){
		// The order of these list entries matters: tryTrust sends the selected position, not the
		// text, so reordering them changes the values sent.
		Spinner operType = (Spinner)mView.findViewById(R.id.spinner1);
		List<String> list = new ArrayList<String>();
		list.add("公司收购");
		list.add("公开配售");
		list.add("供股申报");
		list.add("红利股票选择权申报");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item,list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		operType.setAdapter(adapter);
		operType.setOnItemSelectedListener(this);
		
		Spinner behaviorType = (Spinner)mView.findViewById(R.id.spinner2);
		List<String> list2 = new ArrayList<String>();
		list2.add("申报");
		list2.add("撤销");
		list2.add("查询");
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item,list2);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		behaviorType.setAdapter(adapter2);
		behaviorType.setOnItemSelectedListener(this);
		mXwCodeEt=(EditText)mView.findViewById(R.id.editText2);
		mNumEt = (EditText)mView.findViewById(R.id.editText3);
	}
	
	@Override
	protected void tryTrust() {
		String code = getStock();
		
		// Codes shorter than mCodeMinLen are rejected before any ask is built.
		if(TextUtils.isEmpty(code) || code.length()<mCodeMinLen){
			new AlertDialog.Builder(m_Context)
			.setTitle("提示")
			.setMessage("请输入证券的证券代码!")
			.setPositiveButton("确定", null)
			.show();
			return;
		}
		
		Ask.HKBehaviorAsk ask = new Ask.HKBehaviorAsk();
		ask.account = getSelectedAccount();
		ask.code = code;
		Spinner operType = (Spinner)mView.findViewById(R.id.spinner1);
		// ywtype and sbType are zero-based positions, for example 0 for the first category and 2
		// for query.
		ask.ywtype = operType.getSelectedItemPosition();
		Spinner behaviorType = (Spinner)mView.findViewById(R.id.spinner2);
		ask.sbType = behaviorType.getSelectedItemPosition();
		ask.xwCode = mXwCodeEt.getText().toString();
		ask.num = mNumEt.getText().toString();
		// The trust dialog stays open until dealResponse receives the reply for this ask.
		showTrustDlg();
		getData(ask);
	}
	
	@Override
	public void dealResponse(IResponse res) {
		// Replies are matched by the type of the ask they answer; a successful one is cast to
		// Response.TrustResponse to read orderId.
		if(res.getAsk() instanceof Ask.HKBehaviorAsk)
		{
			hideTrustDlg();

			String message = "";
			if(!res.isOk()){
				message = "您的申请处理失败，原因是:\n" + res.getErrMsg();
			}else{
				message = "您的申请已提交，合同号为:" + ((Response.TrustResponse)res).orderId;
				clear(); 
			}
			new AlertDialog.Builder(m_Context).setTitle("委托结果")
			.setMessage(message)
			.setPositiveButton("确定", null)
			.show();
		}else{
			super.dealResponse(res);
		}
	} 

	@Override
	protected void clear() {
		super.clear();
		mXwCodeEt.setText("");
		mNumEt.setText("");
		// Both spinners go back to their first entry, so the form restarts at the first category
		// and declare.
		Spinner operType = (Spinner)mView.findViewById(R.id.spinner1);
		operType.setSelection(0);
		Spinner behaviorType = (Spinner)mView.findViewById(R.id.spinner2);
		behaviorType.setSelection(0);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Both spinners share this listener; any id other than spinner1 is treated as the
		// declare-type spinner.
		switch(parent.getId()){
		case R.id.spinner1:
			//公司行为类别
			mXwCodeEt.setText("");
			break;
		default:
			//申报类型
			if(position==2){
				mNumEt.setText("");
				mNumEt.setEnabled(false);
			}
			else mNumEt.setEnabled(true); 
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
