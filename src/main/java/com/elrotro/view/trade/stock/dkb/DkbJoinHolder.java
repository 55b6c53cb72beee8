/*
 * Drives a form for joining or quitting the 母份额(A) product. The view is built on first request.
 * Each activation queries the available amount and net worth. The user types, steps or fills an
 * amount and submits a TrustAsk through a confirmation dialog. All replies arrive in dealResponse,
 * which branches on response type: info replies fill the labels, trust results show a result
 * dialog and re-query, and when UtilTools.isAdape() holds, results with a positive type may open a
 * risk dialog that leads to a ConfirmAsk before the original ask is resent. The isJoin flag picks
 * the ask type, the labels and which fields are visible at every step.
 */
package com.elrotro.view.trade.stock.dkb;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.DkbMode;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.OperConfirmHelp;
import com.elrotro.view.trade.stock.CmsTradeHolder;

import java.util.ArrayList;

public class DkbJoinHolder extends CmsTradeHolder implements View.OnClickListener, OperConfirmHelp.IOperHelpListener {
    /**
     * Starts false, so a new holder is in quit mode until setIsJoin(true) is called;
     * setIsJoin(false) on a fresh holder changes nothing.
     */
    private boolean isJoin;
    private View rootView;
    private TextView worthText, availableText,availableLabel,amountLabel,referrerLabel;
    private EditText amountEdit, referrerEdit;
    /**
     * Step used by the plus and minus buttons, e.g. 2500 plus one step gives "3500.00".
     */
    private int stepAmount = 1000;
    private DkbMode dkbMode;

    public DkbJoinHolder(Context context) {
        super(context);
    }

    public DkbJoinHolder setIsJoin(boolean isJoin) {
        // Acts only on a real change, so labels and the query are not repeated; the query is sent
        // here only when the holder is active and has navigation control, otherwise onActive sends
        // it later.
        if (this.isJoin != isJoin) {
            this.isJoin = isJoin;
            updateLabels();
            if (mIsActived && mNavControl != null) {
                queryData();
            }
        }
        return this;
    }

    @Override
    public View getView() {
        // The layout is inflated once; any updateLabels call made before this did nothing because
        // rootView was null, which is why initView ends by calling it.
        if (rootView == null) {
            initView();
        }
        return rootView;
    }

    private void initView() {
        rootView = LayoutInflater.from(m_Context).inflate(R.layout.dkb_join, null,
                true);
        worthText = (TextView) rootView.findViewById(R.id.textView5);
        availableText = (TextView) rootView.findViewById(R.id.textView6);//可用资金/可退份额
        availableLabel=(TextView) rootView.findViewById(R.id.textView2);
        amountEdit = (EditText) rootView.findViewById(R.id.editText1);
        // The amount field gets the double-limit watcher, the referrer field the digit-limit
        // watcher.
        amountEdit.addTextChangedListener(CmsBaseTools.getdoubleLimit());
        amountLabel=(TextView) rootView.findViewById(R.id.textView3);
        referrerEdit = (EditText) rootView.findViewById(R.id.editText2);
        referrerEdit.addTextChangedListener(CmsBaseTools.getdigLimit());
        referrerLabel=(TextView) rootView.findViewById(R.id.textView4);
        rootView.findViewById(R.id.button1).setOnClickListener(this);
        rootView.findViewById(R.id.button2).setOnClickListener(this);
        rootView.findViewById(R.id.button3).setOnClickListener(this);
        rootView.findViewById(R.id.button4).setOnClickListener(this);
        updateLabels();
    }

    private void updateLabels() {
        if (rootView != null) {
            if (isJoin) {
                // m_Label also heads the confirmation lines built in getShowList, so switching
                // mode changes that text too.
                m_Label = "母份额(A)参与";
                availableLabel.setText("可用资金:");
                amountLabel.setText("参与金额:");
                ((TextView) rootView.findViewById(R.id.textView8)).setText("元");
                referrerEdit.setVisibility(View.VISIBLE);
                referrerLabel.setVisibility(View.VISIBLE);
            } else {
                m_Label = "母份额(A)退出";
                availableLabel.setText("可退份额:");
                amountLabel.setText("退出份额:");
                ((TextView) rootView.findViewById(R.id.textView8)).setText("份");
                referrerEdit.setVisibility(View.GONE);
                referrerLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        // After base activation, fetch the available amount and worth for the current mode.
        queryData();
    }

    private void queryData() {
        Ask.Dkb.TrustAsk ask = new Ask.Dkb.TrustAsk();
        ask.setID(this);
        // Marks this ask as a lookup; the submission built in submitAsk leaves isQuery unset.
        ask.isQuery = true;
        ask.type = (isJoin ? Ask.Dkb.TrustAsk.TrustType.Join : Ask.Dkb.TrustAsk.TrustType.Quit);
        getData(ask);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button4:
                fillAvailableAmount();
                break;
            case R.id.button1:
                adjustAmount(true);
                break;
            case R.id.button2:
                adjustAmount(false);
                break;
            case R.id.button3:
                submitAsk();
                break;
        }
    }

    private void fillAvailableAmount() {
        // Keeps the "--" text out of the amount field, where getAmount would have to parse it.
        if (!availableText.getText().toString().contentEquals("--")) {
            amountEdit.setText(availableText.getText());
        }
    }

    private void submitAsk() {
        // Amounts that parse to zero or less are refused and focus returns to the amount field; no
        // ask is built.
        if (getAmount() <= 0) {
            showMsg((isJoin ? "参与金额" : "退出份额") + "无效，请重新输入!");
            amountEdit.requestFocus();
        } else {
            final Ask.Dkb.TrustAsk ask = new Ask.Dkb.TrustAsk();
            ask.setID(this);
            ask.type = (isJoin ? Ask.Dkb.TrustAsk.TrustType.Join : Ask.Dkb.TrustAsk.TrustType.Quit);
            // The typed text is sent as money, not the parsed double; the referrer is only
            // attached when joining.
            ask.money = amountEdit.getText().toString();
            if (isJoin) {
                ask.reffer = referrerEdit.getText().toString();
            }
            // The confirmation view lists the lines from getShowList for this ask, and only a true
            // result passed to done reaches doSubmit.
            OperConfirmHelp.getHelp(m_Context, this, mAccount).showConfirmView(
                    new IAction() {
                        @Override
                        public void done(Object result) {
                            confirm((Boolean) result);
                        }

                        public void confirm(Boolean b) {
                            if (b) {
                                doSubmit(ask);
                            }
                        }
                    }, ask);
        }
    }

    /**
     * The progress message shown here is hidden again in the TrustResponse branch of dealResponse.
     */
    protected void doSubmit(Ask.Dkb.TrustAsk ask) {
        getData(ask);
        showProgressMsg("提交中...");
    }

    @Override
    public ArrayList<String> getShowList(final Ask.ITradeAsk ask) {
        ArrayList<String> list = new ArrayList<String>();
        if (ask instanceof Ask.Dkb.TrustAsk) {
            Ask.Dkb.TrustAsk ask2 = (Ask.Dkb.TrustAsk) ask;
            list.add("操作方式:"
                    + "\t\t" + m_Label);
            list.add((isJoin ? "参与金额" : "退出份额") + ":"
                    + "\t\t" + ask2.money);
            if (isJoin) {
                list.add("推  荐  人:" + "\t\t" + ask2.reffer);
            }
            list.add("");
        }
        return list;
    }

    @Override
    public void logOut() {
        super.logOut();
    }

    /**
     * Returns 0 before the view exists, so submitAsk refuses to submit.
     */
    private double getAmount() {
        return amountEdit != null ? CmsBaseTools
                .parseDouble(amountEdit.getText().toString()) : 0;
    }

    private void adjustAmount(boolean increase) {
        double temp = getAmount();
        if (increase) {
            temp += stepAmount;
        } else {
            // Decreases only when a full step remains, so the value never goes negative here: 1500
            // becomes "500.00", 800 stays "800.00".
            if (temp >= stepAmount) {
                temp -= stepAmount;
            }
        }
        amountEdit.setText(String.format("%.2f", temp));
    }

    @Override
    public void dealResponse(IResponse res) {
        Object id;
        // Replies not addressed to this holder go to the base handling first; if their ID is an
        // Action, as confirmAsk sets it, its done callback then runs.
        if (res.GetID() != this) {
            super.dealResponse(res);
            id = res.GetID();
            if (id != null && id instanceof Action) {
                res.Done();
                ((Action) id).done(res);
            }
        } else if (res instanceof Response.Dkb.TrustResponse) {
            hideProgressMsg();
            if (UtilTools.isAdape()) {
                final Response.Dkb.TrustResponse trustRes = (Response.Dkb.TrustResponse) res;
                // A positive type opens a risk dialog with msgBody; confirming types 3, 4 or 5
                // sends a ConfirmAsk with the attachment, while cancelling or other types only
                // hide progress.
                if (trustRes.type > 0) {
                    mRiskDialog = CmsConfirmDlg.PopMsg(m_Context,
                            trustRes.msgBody, new CmsConfirmDlg.IMsgListener() {
                                @Override
                                public void onSwitchToWebPage() {
                                    if (mRiskDialog != null) {
                                        mRiskDialog.dismiss();
                                        // Records in mRiskShowingWhenResume that the risk dialog
                                        // was showing when the user left for the web page.
                                        mRiskShowingWhenResume = true;
                                    }
                                }

                                @Override
                                public void onResult(boolean isConfirmed) {
                                    if (isConfirmed
                                            && (trustRes.type == 3
                                                    || trustRes.type == 4 || trustRes.type == 5)) {
                                        confirmAsk(trustRes.attachment,
                                                new Action() {
                                                    @Override
                                                    public void done(
                                                            IResponse res) {
                                                        // On success the original trust ask from getAsk is
                                                        // sent again, producing a new TrustResponse; on
                                                        // failure the reason is shown and the data
                                                        // re-queried.
                                                        if (res.isOk()) {
                                                            getData(trustRes
                                                                    .getAsk());
                                                        } else {
                                                            hideProgressMsg();
                                                            new AlertDialog.Builder(
                                                                    m_Context)
                                                                    .setTitle(
                                                                            "委托结果")
                                                                    .setMessage(
                                                                            "您的申请处理失败，原因是"
                                                                                    + ":\n"
                                                                                    + res.getErrMsg())
                                                                    .setPositiveButton(
                                                                            "确定",
                                                                            null)
                                                                    .show();
                                                            refreshDkbMode();
                                                        }
                                                    }
                                                });
                                    } else {
                                        hideProgressMsg();
                                    }
                                }
                            });
                    res.Done();
                    // If PopMsg returned no dialog, a fixed failure message is shown instead; the
                    // return skips the ordinary result dialog below.
                    if (mRiskDialog == null) {
                        hideProgressMsg();
                        new AlertDialog.Builder(m_Context).setTitle("委托结果")
                                .setMessage("您的申请处理失败，原因是" + ":\n[-134]处理异常。")
                                .setPositiveButton("确定", null).show();
                    }
                    return;
                }
            }
            String msg;
            // A failure shows the server error; a success shows retMsg, clears the inputs and
            // re-queries the available amount.
            if (!res.isOk()) {
                msg = "您的申请处理失败，原因是" + ":\n" + res.getErrMsg();
            } else {
                Response.Dkb.TrustResponse trustRes = (Response.Dkb.TrustResponse) res;
                msg = trustRes.retMsg;
                clearInputs();
                refreshDkbMode();
            }
            new AlertDialog.Builder(m_Context).setTitle("委托结果").setMessage(msg)
                    .setPositiveButton("确定", null).show();
        } else if (res instanceof Response.Dkb.TrustInfoResponse) {
            if (res.isOk()) {
                final Response.Dkb.TrustInfoResponse response = (Response.Dkb.TrustInfoResponse) res;
                // Join mode shows allCan, quit mode canTransfer; nothing changes when the reply is
                // not OK.
                availableText.setText(isJoin ? response.allCan : response.canTransfer);
                worthText.setText(response.worth);
            }
        }else{
            super.dealResponse(res);
        }
    }

    /**
     * The action becomes the ask ID, so its reply takes the first branch of dealResponse and
     * reaches action.done.
     */
    protected void confirmAsk(Object attachment, Action action) {
        Ask.ConfirmAsk ask = new Ask.ConfirmAsk();
        ask.attachment = attachment;
        ask.setID(action);
        getData(ask);
    }

    /**
     * The first call caches the result of getDkbMode(null) in dkbMode; every call then asks again
     * and finishes with queryData to refresh the labels.
     */
    private void refreshDkbMode() {
        if (dkbMode == null) {
            dkbMode = mStockAccount.getDkbMode(null);
        }
        mStockAccount.getDkbMode(null);
        queryData();
    }

    /**
     * The referrer is cleared as well, even in quit mode where it is hidden.
     */
    private void clearInputs() {
        amountEdit.setText("");
        referrerEdit.setText("");
    }
}
