/*
 * Shows a phone verification panel: the user requests an SMS code, types it in and confirms, and
 * the outcome is reported through mCallBack. getView inflates the layout once and routes all three
 * buttons through one listener to onViewClick. Requesting a code starts a 60-second countdown on a
 * Timer whose task posts messages to the Handler, which updates or resets the send button. Server
 * replies come back through dealResponse, which tells the send-code and verify responses apart by
 * type. setPhone and getView can run in either order, because updateTip waits until both the view
 * and the phone are set.
 */
package com.elrotro.view.trade.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.view.trade.ICmsTradeControl;

import java.util.Timer;
import java.util.TimerTask;

public class CmsVerifyHolder extends ICmsTradeControl {

    private View rootView;
    private String phone;
    private TextView tipText;
    private TextView sendCodeButton;
    private Button cancelButton;
    private Button confirmButton;
    private EditText codeInput;
    /**
     * Seconds left before the send button is enabled again; the timer task decrements it and the
     * Handler reads it.
     */
    private int countdown;
    private Timer timer;
    private TimerTask countdownTask;

    /**
     * Message codes the timer task sends to the Handler: one redraws the countdown text, the other
     * ends the countdown.
     */
    public static final int UP_DATE_TEXT = 100;
    public static final int END_TIME_TICK = 200;


    public CmsVerifyHolder(Context context) {
        super(context);
    }

    /**
     * 设置显示认证手机
     */
    public void setPhone(String phone) {
        this.phone = phone;
        updateTip();
    }

    @Override
    public View getView() {
        initView();
        return rootView;
    }

    @Override
    public void onActive() {
        super.onActive();
        codeInput.setText("");
    }

    private void updateTip() {
        // Runs only once both the view and the phone exist, so whichever of setPhone and initView
        // comes second fills in the tip and re-enables the send button.
        if(tipText != null && phone != null) {
            tipText.setText(String.format("温馨提示:\n您的手机号 码[%s]未通过系统验证。系统已经自动发送短信验证码到您的手机，如果1分钟内未收到，请点击<重新获取验证码>按钮重试。请您输入验证码进行验证!", phone));
            resetSendButton();

        }
    }

    private void initView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(m_Context).inflate(R.layout.trust_verfy, null,true);
            tipText = (TextView) rootView.findViewById(R.id.textView1);
            sendCodeButton = (TextView) rootView.findViewById(R.id.button1);
            cancelButton = (Button) rootView.findViewById(R.id.button2);
            confirmButton = (Button) rootView.findViewById(R.id.button3);
            codeInput = (EditText) rootView.findViewById(R.id.editText1);
            sendCodeButton.setOnClickListener(getClickListener());
            cancelButton.setOnClickListener(getClickListener());
            confirmButton.setOnClickListener(getClickListener());
            updateTip();
        }
    }

    private View.OnClickListener clickListener;

    private View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClick(v);
                }
            };
        }
        return clickListener;
    }

    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                requestVerifyCode();
                break;
            case R.id.button2:
                onCancel();
                break;
            case R.id.button3:
                onConfirm();
                break;
        }
    }

    // 点击确认按钮
    private void onConfirm() {
        // An empty code stops here with an alert, and no request is sent.
        if(checkInput()) {
            Ask.VerfyAsk ask = new Ask.VerfyAsk();
            ask.phone = phone;
            ask.authcode = codeInput.getText().toString();
            showProgressMsg("正在进行验证...");
            getData(ask);
        }
    }

    private boolean checkInput() {
        boolean ret = true;
        if(TextUtils.isEmpty(codeInput.getText().toString())) {
            showAlert("请输入有效的验证码!");
            ret = false;
        }
        return ret;
    }

    private void showAlert(String msg) {
        new AlertDialog.Builder(this.m_Context).setTitle(m_Label).setMessage(msg).setPositiveButton("确定", null).show();
    }

    // 点击取消按钮
    private void onCancel() {
        // Reports failure with no data.
        if(mCallBack != null) {
            mCallBack.done(false, null);
        }
    }

    // 获取验证码请求
    private void requestVerifyCode() {
        // The countdown starts before the request is sent, so the button is disabled right away
        // and cannot trigger a second request while this one is pending.
        startCountdown();
        Ask.SendVerfyMsgAsk ask = new Ask.SendVerfyMsgAsk();
        ask.phone = phone;
        getData(ask);
    }

    @Override
    public void dealResponse(IResponse res) {
        if (res instanceof Response.SendVerfyMsgResponse) {
            // A failed send re-enables the button at once so the user can retry; a successful send
            // lets the countdown run on.
            if (!res.isOk()) {
                resetSendButton();
                showAlert(res.getErrMsg());
            }
            res.Done();
        } else if (res instanceof Response.VerfyResponse) {
            hideProgressMsg();
            // 验证完毕，视情况回调
            if (res.isOk()) {
                // The callback runs before the toast, and only on success; a failed check leaves
                // the panel open with an alert.
                if(mCallBack != null)
                    mCallBack.done(true, null);
                Toast.makeText(m_Context, "验证成功", Toast.LENGTH_SHORT).show();
            } else {
                showAlert(res.getErrMsg());
            }
            res.Done();
        } else {
            super.dealResponse(res);
        }
    }

    private void resetSendButton() {
        sendCodeButton.setEnabled(true);
        // Cancelling and clearing the task stops the ticks, and the next startCountdown builds a
        // new task, since a TimerTask can be scheduled only once.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        sendCodeButton.setText("获取验证码");
    }

    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        // The text shows "60" at once; each second the task lowers it (59, 58, …) until it reaches
        // 0, about 60 seconds later, and the button resets.
        countdown = 60;
        upDateTime();
        if (timer == null) {
            timer = new Timer();
        }
        try {
            timer.schedule(getCountdownTask(), 1000, 1000);
        } catch (Exception e) {

        }
    }

    private TimerTask getCountdownTask() {
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only changes the counter and hands every UI
                    // change to the Handler.
                    countdown--;
                    if (countdown <= 0) {
                        handler.sendEmptyMessage(END_TIME_TICK);
                    } else {
                        handler.sendEmptyMessage(UP_DATE_TEXT);
                    }
                }
            };
        }
        return countdownTask;
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs this object, so
     * the button updates run on that thread rather than on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case UP_DATE_TEXT:
                    upDateTime();
                    break;
                case END_TIME_TICK:
                    resetSendButton();
                    break;
            }
        }
    };

    protected void upDateTime() {
        sendCodeButton.setText(String.format("%d秒后重新获取", countdown));
    }
}
