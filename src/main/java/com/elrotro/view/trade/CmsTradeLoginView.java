/*
 * Builds the trade-account login form inside a FrameLayout: creatView inflates the layout and
 * wires spinners, inputs, tabs and buttons, and onActive later fills it from stored local
 * settings. Pressing login, or the soft keyboard's done key, validates the inputs, fills a reused
 * login request and runs it on a CmsBaseAsyncTask whose callback is this view. A non-cancelable
 * progress dialog blocks repeat submissions while the request runs. dealResponse handles the login
 * result only while that dialog is up, saving settings and notifying the ITradeStateListener on
 * success, or showing the error on failure. The restoringState flag is shared between onActive,
 * state restore and the spinner listeners so the first selection does not move focus.
 */
package com.elrotro.view.trade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.page.CmsBaseAsyncTask;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.protocol.IAsyncTaskCallback;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.pushmessage.CMSPushCenter;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.custom.CmsCheckedTextView;
import com.elrotro.view.keyboard.KeyBoardAdapt;
import com.elrotro.view.keyboard.SoftKeyboardCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易帐号登入前包含的相关的信息请求view,包含交易帐号验证图形码，需要保存信息的信息帐号密码，交易帐号类型，交易帐号历史访问记录等，通过{@linkplain ITradeStateListener ITradeStateListener}
 * 的接口实现，方便外部调用
 *
 */
public class CmsTradeLoginView extends FrameLayout implements
        IAsyncTaskCallback, SoftKeyboardCallback {
    /**
     * 帐户类型选择下拉框相关：
     */
    private List<String> accountTypeNames = new ArrayList<String>();
    private ArrayAdapter<String> accountTypeAdapter;
    private Spinner accountTypeSpinner;
    /**
     * 验证方式选择下拉框相关
     */
    private ArrayAdapter<String> checkTypeAdapter;
    private List<String> checkTypeNames = new ArrayList<String>();
    private Spinner checkTypeSpinner;

    /**
     * Display names for the account-type spinner; position i here must match accountTypeValues[i],
     * because login() maps the selected position straight into that array, so both arrays need the
     * same length and order.
     */
    private int[] accountTypeNameIds = {R.string.account_type_nkh, R.string.account_type_szag, R.string.account_type_shag,
            R.string.account_type_szbg, R.string.account_type_shbg, R.string.account_type_sbag, R.string.account_type_sbmy};
    private AccountType[] accountTypeValues = {AccountType.NKH, AccountType.SZAG, AccountType.SHAG, AccountType.SZBG, AccountType.SHBG,
            AccountType.SBA, AccountType.SBM};

    private Context context;
    private CmsBaseAsyncTask asyncTask;
    /**
     * 验证图形码相关
     */
    private TextView checkCodeView;
    private TextView checkLabelView;
    private EditText checkCodeInput;
    private String checkCode;
    /**
     * 密码及账号相关
     */
    /**
     * 登录时传入的输入账号
     */
    private EditText accountInput;
    /**
     * Saved accounts in reverse of their stored order, refilled by loadLocalSettings and listed by
     * showAccountDlg.
     */
    private ArrayList<String> historyAccounts;
    private Button accountListButton;
    private EditText passwordInput;
    /**
     * Read by the list button's touch handler to decide whether to show or hide the history
     * dialog.
     */
    private boolean accountDlgShowing = false;
    /**
     * Set true by onActive and onRestoreInstanceState so the next check-type selection callback
     * skips requesting focus; that callback resets it to false, while the account-type callback
     * only reads it.
     */
    private boolean restoringState = false;
    /**
     * 交易帐号登入相关！
     */
    private Ask.LoginAsk loginAsk;
    private CMSOper oper;
    private CheckBox savePasswordBox;

    /**
     * 登入第一个tab按钮
     */
    private CmsCheckedTextView tab1View;
    /**
     * 登入第二个tab按钮
     */
    private CmsCheckedTextView tab2View;
    /**
     * 当前所在tab
     */
    private int tabIndex;


    /**
     * 监听方法，按钮等变化
     */
    private OnClickListener clickListener;


    /**
     * 交易登入状态相关.
     */
    ITradeStateListener stateListener;
    /**
     * Created on the first submitted login and reused afterwards; while it shows, login() refuses
     * to submit again and dealResponse accepts a LoginResponse, and dealResponse is the only place
     * that dismisses it.
     */
    private ProgressDialog loginProgressDialog;


    public CmsTradeLoginView(Context context) {
        super(context);
        this.context = context;
        // Each constructor keeps the context for inflating and dialogs and takes the shared
        // CMSOper that runs requests; the view stays empty until creatView is called.
        oper = CMSOper.getInstance();
    }

    public CmsTradeLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        oper = CMSOper.getInstance();
    }

    public CmsTradeLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        oper = CMSOper.getInstance();
    }

    /**
     * 初始化view的相关内容
     */
    public void creatView() {
        // Inflates into this view itself, so every findViewById below must run after this call.
        LayoutInflater.from(context).inflate(R.layout.trade_login, this, true);

        initCheckTypeSpinner();
        initAccountTypeSpinner();
        initCheckViews();
        initAccountViews();
        initPasswordViews();

        savePasswordBox = (CheckBox) findViewById(R.id.checkBox1);
        tab1View = (CmsCheckedTextView) findViewById(R.id.tradelogin_tab_btn1);

        tab2View = (CmsCheckedTextView) findViewById(R.id.tradelogin_tab_btn2);

        tab1View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tab1Click();
            }
        });

        tab2View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tab2Click();
            }
        });

        // tabIndex starts at 0, so this first call always takes effect and selects tab 1, the
        // non-credit login.
        tab1Click();
        bindLoginButton();


        /**
         * 首次创建时在后台发送一次交易初始化请求
         */
        if (!accountInitStarted) {
            // accountInitStarted is static, so the init request is sent once per process however
            // many login views are created; it runs on a background thread, its result is only
            // logged, and a failure is not retried.
            accountInitStarted = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Ask.CmsTrade.InitAsk ask = new Ask.CmsTrade.InitAsk();
                    try {
                        CMSOper.getInstance().getResponse(ask);
                        Log.e("InitAsk：", "succ");
                    } catch (Exception e) {
                        Log.e("InitAsk：", "fall");
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * 登入页面显示，触发，重新加载登入页面需加载内容
     */
    public void onActive() {
        // Runs on every showing: reloads the save flag, history accounts and check type, and
        // replaces the check code.
        loadLocalSettings();
        // 启动时不会执行onRestoreInstanceState，这里同样将restoringState置为true，下拉框首次选中时不抢占焦点
        restoringState = true;
    }


    /**
     * 通过Bundle记录页面状态信息
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        // Keys written here must match those read in onRestoreInstanceState; the password is not
        // saved, so it comes back empty.
        outState.putBoolean("isSave", savePasswordBox.isChecked());
        outState.putInt("account_type_index", accountTypeSpinner.getSelectedItemPosition());
        outState.putInt("check_type_index", checkTypeSpinner.getSelectedItemPosition());
        outState.putString("account", accountInput.getText().toString());
        outState.putString("check_ran_value", checkCode);
        outState.putString("check_value", checkCodeInput.getText().toString());
    }

    /**
     * 恢复页面显示状态信息
     *
     * @param savedInstanceState
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        savePasswordBox.setChecked(savedInstanceState.getBoolean("isSave"));
        accountTypeSpinner.setSelection(savedInstanceState
                .getInt("account_type_index"));
        checkTypeSpinner.setSelection(savedInstanceState
                .getInt("check_type_index"));
        accountInput.setText(savedInstanceState.getString("account"));
        checkCode = savedInstanceState.getString("check_ran_value");
        // A bundle without a saved code leaves checkCode null, and login() calls equalsIgnoreCase
        // on it, so a new code is generated here.
        if (checkCode == null) {
            generateCheckCode();
        }
        checkCodeInput.setText(savedInstanceState.getString("check_value"));
        restoringState = true;
    }

    public void setStateChangedListener(ITradeStateListener listener) {
        stateListener = listener;
    }


    public CmsBaseAsyncTask getData(IAsk ask) {
        // Only one request runs at a time: a pending task is cancelled before a new one starts,
        // and its result comes back through getRequestSuccessBase into dealResponse.
        cancelRequest();

        asyncTask = new CmsBaseAsyncTask();
        asyncTask.setCallback(this);
        asyncTask.setOper(oper);
        asyncTask.execute(ask);

        return asyncTask;
    }

    public void cancelRequest() {
        if (asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
        }
    }

    @Override
    public void requestCanceled() {

    }

    @Override
    public void getRequestSuccessBase(IResponse res) {
        // Successful async results go straight to dealResponse, which filters for login responses.
        dealResponse(res);
    }


    @Override
    public void requestPreExecute() {

    }

    @Override
    public void requestProgressUpdate(Integer... values) {

    }

    public void dealResponse(IResponse res) {
        // Responses of other types are ignored, and a login response is handled only while the
        // progress dialog shows, so a result arriving after the dialog is gone changes nothing.
        if (res != null && res instanceof Response.LoginResponse) {
            if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
                if (res.isOk()) {
                    // 登录成功，释放锁屏幕控件
                    CmsTradeLockedTimer.getTradeLockedTimer(context).reset();

                    // 保存相关设置
                    saveLoginSettings();
                    // 刷新验证码
                    generateCheckCode();
                    // 清空验证码输入框

                    checkCodeInput.setText("");
                    // 清空密码输入框
                    passwordInput.setText("");

                    /**
                     * 登入成功后，清空账号输入框
                     */
                    accountInput.setText("");

                    // After the account, password and check inputs are cleared, focus returns to
                    // the account field for the next login.
                    accountInput.requestFocus();

                    // The listener gets the account carried by the response, since the account
                    // input was just cleared.
                    if (stateListener != null)
                        stateListener.loginStateChanged(this, true, ((Response.LoginResponse) res).getAccount());
                    loginProgressDialog.dismiss();

                } else {
                    // A response flagged isTerrError resets the shared trade state in CMSOper
                    // before the error is shown.
                    if (((Response.LoginResponse) res).isTerrError())
                        CMSOper.getInstance().resetTrade();
                    // 关闭等待窗口
                    loginProgressDialog.dismiss();
                    // 显示错误信息
                    String errMsg = res.getErrMsg();
                    // Falls back to a fixed message when the response has no error text.
                    if (errMsg == null) {
                        errMsg = "未知错误";
                    }
                    AlertDialog aDialog = new AlertDialog.Builder(context)
                            .setTitle("登录失败").setMessage(errMsg)
                            .setPositiveButton("确定", null).show();
                    // 还原参数
                    onLoginResult(res.nResult == IResponse.ResponseState.N_OK);
                }
            }
        }
    }


    private static boolean accountInitStarted = false;

    private void bindLoginButton() {
        // The login button shares the lazily built click listener with the forget-password button;
        // the listener dispatches on view id.
        findViewById(R.id.button2).setOnClickListener(getOnClickListener());
    }

    private void initPasswordViews() {
        passwordInput = (EditText) findViewById(R.id.editText3);
        passwordInput.addTextChangedListener(CmsBaseTools.getdigLimit());
        findViewById(R.id.button_forget).setOnClickListener(
                getOnClickListener());

        // The forget-password button is hidden unless UtilTools.isEBusiness is set.
        if (!UtilTools.isEBusiness)
            findViewById(R.id.button_forget).setVisibility(View.GONE);

    }

    private OnClickListener getOnClickListener() {
        // Built once and cached in clickListener, so both buttons get the same instance.
        if (clickListener == null) {
            clickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.button2: {// 登录
                            login();
                            break;
                        }
                        case R.id.button_forget: {
                            Intent intent = new Intent();
                            String url = "https://account.example/enet/mobliepwdreset/resettradepwd";

                            intent.putExtra("url", url);
                            intent.putExtra("showBar", true);
                            intent.putExtra("title", "忘记密码");
                            // Without a state listener, or when it reports being out of frame, the
                            // reset page opens as a navigation web page without the menu and the
                            // method returns; otherwise it opens as a regular web page.
                            if (stateListener == null || stateListener.isOutofFrame()) {
                                CmsWndFactory.createPageWithoutMenu(context, intent, CmsPageManager.CmsSinglePage.Cms_Page_NavWebPage, "");
                                return;
                            }
                            CmsWndFactory.createPage(context, intent,
                                    CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        }

        return clickListener;
    }

    /**
     * 初始化输入帐号的相关信息，帐号输入框，帐号选择按钮
     */
    private void initAccountViews() {
        accountInput = (EditText) findViewById(R.id.editText_account);
        accountInput.addTextChangedListener(CmsBaseTools.getNumAndCharLimit());
        historyAccounts = new ArrayList<String>();
        accountListButton = (Button) findViewById(R.id.button_list);
        accountListButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Only ACTION_DOWN is consumed, toggling the history dialog by the
                // accountDlgShowing flag; other touch actions return false and fall through to the
                // button's default handling.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    if (accountDlgShowing) {
                        hideAccountDlg();
                    } else {
                        showAccountDlg();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 根据验证码/动态密令类型第0，1项来初始化相关控件信息
     */
    private void initCheckViews() {
        checkCodeView = (TextView) findViewById(R.id.textView_check);
        checkLabelView = (TextView) findViewById(R.id.textView5);
        checkCodeInput = (EditText) findViewById(R.id.editText1);
        checkCodeInput.addTextChangedListener(CmsBaseTools.getdigLimit());
    }

    /**
     * 初始化验证码/动态密令的下拉框控件
     */
    private void initCheckTypeSpinner() {
        checkTypeSpinner = (Spinner) findViewById(R.id.spinner2);
        // Item order matters: position 0 is the image check code, which login() verifies locally,
        // and any other position is the dynamic password sent to the server.
        checkTypeNames.add(context.getString(R.string.check_type_yzm));
        checkTypeNames.add(context.getString(R.string.check_type_dtlp));
        checkTypeAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, checkTypeNames);
        checkTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        checkTypeSpinner.setAdapter(checkTypeAdapter);
        checkTypeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // Position 0 shows the check code and generates a new one; any other
                        // position hides it and relabels the input for a dynamic password.
                        if (arg2 == 0) {
                            showCheckValue();
                        } else {
                            hideCheckValue();
                        }
                        // Skips moving focus once after onActive or a restore, then clears the
                        // flag so later user selections put focus on the check input.
                        if (!restoringState)
                            checkCodeInput.requestFocus();
                        else
                            restoringState = false;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * 初始化帐号类型下拉框控件
     */
    private void initAccountTypeSpinner() {
        accountTypeSpinner = (Spinner) findViewById(R.id.spinner1);
        int[] nameIds = accountTypeNameIds;
        accountTypeNames = new ArrayList<String>();
        for (int i = 0; i < nameIds.length; ++i)
            accountTypeNames.add(context.getString(nameIds[i]));
        accountTypeAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, accountTypeNames);
        accountTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountTypeSpinner.setAdapter(accountTypeAdapter);
        accountTypeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // This listener only reads restoringState; clearing it is left to the
                        // check-type listener.
                        if (!restoringState)
                            accountInput.requestFocus();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        if (restoringState)
                            accountInput.requestFocus();
                    }
                });
    }

    /**
     * 登录
     */
    protected void login() {
        // A showing progress dialog marks a login in flight, so repeated taps or done-key presses
        // are dropped.
        if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
            // 正在登录
            return;
        }
        // 输入校验
        if (accountInput.getText().length() == 0) {
            // Each validation failure shows a dialog, clears the password and check inputs and
            // moves focus to the field to fix; no request is sent.
            AlertDialog aDialog = new AlertDialog.Builder(context)
                    .setTitle("参数错误").setMessage("帐号不能为空")
                    .setPositiveButton("确定", null).show();
            accountInput.requestFocus();
            passwordInput.setText("");
            checkCodeInput.setText("");
        } else if (passwordInput.getText().length() == 0) {
            AlertDialog aDialog = new AlertDialog.Builder(context)
                    .setTitle("参数错误").setMessage("密码不能为空")
                    .setPositiveButton("确定", null).show();
            passwordInput.setText("");
            checkCodeInput.setText("");
            passwordInput.requestFocus();
        } else {
            String authInfo = "";
            Ask.LoginAsk.AuthMode authMode = Ask.LoginAsk.AuthMode.None;
            // With the image check code, the typed text is compared with the local checkCode
            // ignoring case, and the request keeps AuthMode.None with empty authInfo; otherwise
            // the typed value is the dynamic password, sent as authInfo with AuthMode.Auto.
            if (checkTypeSpinner.getSelectedItemPosition() == 0) {
                if (!checkCode.equalsIgnoreCase(checkCodeInput.getText()
                        .toString())) {
                    AlertDialog aDialog = new AlertDialog.Builder(context)
                            .setTitle("参数错误").setMessage("验证码输入有误，请重新输入")
                            .setPositiveButton("确定", null).show();
                    passwordInput.setText("");
                    checkCodeInput.setText("");
                    passwordInput.requestFocus();
                    return;
                }
            } else {
                authInfo = checkCodeInput.getText().toString();
                authMode = Ask.LoginAsk.AuthMode.Auto;
            }
            KeyBoardAdapt.getInstance().closeKeyboard();

            // 发起登录请求
            Ask.LoginAsk loginAsk = getLoginAsk();
            // The cached request is overwritten field by field, so each field has to be set here
            // on every login.
            loginAsk.account = accountInput.getText().toString();
            loginAsk.password = passwordInput.getText().toString();
            loginAsk.authMode = authMode;
            loginAsk.authInfo = authInfo;
            // 帐号类型
            loginAsk.type = accountTypeValues[accountTypeSpinner
                    .getSelectedItemPosition()];
            // isCredit follows the tab: tab 1 gives false, tab 2 gives true.
            loginAsk.isCredit = getBCreditLogin();
            // The progress dialog is shown right after the request starts; dealResponse is what
            // closes it.
            getData(loginAsk);

            if (loginProgressDialog == null) {
                loginProgressDialog = new ProgressDialog(getContext());
                loginProgressDialog.setTitle("交易登录");
                loginProgressDialog.setMessage("登录中...");
                loginProgressDialog.setIndeterminate(true);
                // Not cancelable, so the user cannot dismiss it and only dealResponse closes it.
                loginProgressDialog.setCancelable(false);
            }
            loginProgressDialog.show();

        }

    }

    /**
     * 登入之后需要恢复页面的字段
     *
     * @param success
     */
    private void onLoginResult(boolean success) {
        // Only when success is true are the check code refreshed and its input cleared; the
        // password is cleared and focused in both cases.
        if (success) {
            // 刷新验证码
            generateCheckCode();
            // 清空验证码输入框
            checkCodeInput.setText("");
        }
        // 清空密码输入框
        passwordInput.setText("");
        // 设置输入焦点
        passwordInput.requestFocus();
    }

    private Ask.LoginAsk getLoginAsk() {
        // The request gets this view as its ID once, when first created.
        if (loginAsk == null) {
            loginAsk = new Ask.LoginAsk();
            loginAsk.setID(this);
        }
        return loginAsk;
    }

    protected void reset() {

    }

    /**
     * 弹框展示当前所有保存的交易历史账号
     */
    protected void showAccountDlg() {
        // A null or empty history shows a notice instead of a list.
        if (historyAccounts == null || historyAccounts.size() == 0) {
            AlertDialog aDialog = new AlertDialog.Builder(context)
                    .setTitle("历史帐号选择").setMessage("无保存的历史帐号信息")
                    .setNegativeButton("确定", null).show();
            return;
        }
        String[] strHisAccounts = historyAccounts.toArray(new String[0]);
        // The current input is preselected when it is in the history; indexOf returns -1
        // otherwise, which leaves no item checked.
        AlertDialog aDialog = new AlertDialog.Builder(context)
                .setTitle("历史帐号选择")
                .setSingleChoiceItems(
                        historyAccounts.toArray(new String[0]),
                        historyAccounts.indexOf(accountInput.getText()
                                .toString()),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int which) {
                                // Picking an entry fills the account, moves the caret to its end
                                // and sends focus to the password.
                                arg0.dismiss();
                                accountInput
                                        .setText(historyAccounts.get(which));
                                accountInput.setSelection(accountInput
                                        .getText().length());
                                passwordInput.requestFocus();
                            }
                        }

                ).setNegativeButton("取消", null).show();
    }

    protected void hideAccountDlg() {
    }

    protected void hideCheckValue() {
        // INVISIBLE rather than GONE keeps the code view's space in the layout.
        checkCodeView.setVisibility(View.INVISIBLE);
        checkLabelView.setText(R.string.check_name_dtlp);
        checkCodeInput.setHint(R.string.check_tip_dtlp);
    }

    /**
     * 显示验证码输入，生成验证码
     */
    protected void showCheckValue() {
        checkCodeView.setVisibility(View.VISIBLE);
        generateCheckCode();
        checkLabelView.setText(R.string.check_name_yzm);
        checkCodeInput.setHint(R.string.check_tip_yzm);
    }

    /**
     * 生成验证码
     */
    private void generateCheckCode() {
        // Math.random() * 9999 truncated gives 0 to 9998, then zeros are prepended up to four
        // digits; for example 0.0042 * 9999 = 41.99, which becomes 41 and then 0041.
        checkCode = Long.toString((long) (Math.random() * 9999));
        while (checkCode.length() < 4) {
            checkCode = "0" + checkCode;
        }
        checkCodeView.setText(checkCode);
    }

    /*
     * 加载本地设置： （1）是否保存 （2）账号列表historyAccounts（倒序）
     * （3）第一个未登录的历史账号填入accountInput （4）刷新验证码并恢复验证方式
     */
    private void loadLocalSettings() {
        LocalSettings settings = getLocalSettings();
        savePasswordBox.setChecked(settings.getIsTradeSave());
        ArrayList<String> accounts = settings.getHisAccount();
        // The stored list is copied in reverse, so its last entry comes first; a null list leaves
        // the previous history untouched.
        if (accounts != null) {
            int totalAccount = accounts.size();
            historyAccounts.clear();
            for (int i = totalAccount - 1; i >= 0; --i) {
                historyAccounts.add(accounts.get(i));
            }
        }

        String accountName = "";
        if (historyAccounts.size() > 0) {
            // Fills in the first history account not already held by CmsAccountManager; if every
            // one is held, the input keeps its current text.
            for (int i = 0; i < historyAccounts.size(); ++i) {
                String account = historyAccounts.get(i);
                if (!CmsAccountManager.getInstance().contains(account)) {
                    accountName = account;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(accountName)) {
            accountInput.setText(accountName);
            accountInput.setSelection(accountInput.getText().length());
        }

        generateCheckCode();

        // The value saved through setAccountType is the check-type spinner position (see
        // saveLoginSettings), so it is applied to the check-type spinner, not the account-type
        // one.
        checkTypeSpinner.setSelection(settings.getAccountType());
    }

    private void saveLoginSettings() {
        onSessionEnd();
        // 配置推送信息
        if (CMSPushCenter.getInstance().getIsPush()) {
            // With push enabled, the push registration is updated with the typed account; this
            // reads accountInput, so dealResponse must call this method before it clears the
            // inputs.
            CMSPushCenter.getInstance().upDate(
                    accountInput.getText().toString());
        }
        LocalSettings settings = getLocalSettings();
        settings.setIsTradeSave(savePasswordBox.isChecked());
        // With saving on, the account is added and the check-type position kept; with it off, the
        // account is removed and the position falls back to 0, the image check code.
        if (savePasswordBox.isChecked()) {
            settings.addAccount(accountInput.getText().toString());
            settings.setAccountType(checkTypeSpinner.getSelectedItemPosition());
        } else {
            settings.removeAccount(accountInput.getText().toString());
            settings.setAccountType(0);
        }
        ((ElroTroApp) context.getApplicationContext()).saveLocalSetting();
    }

    private void onSessionEnd() {
    }

    private LocalSettings getLocalSettings() {
        return LocalSettings.getInstance();
    }

    /**
     * 软键盘回车点击方法
     */
    @Override
    public boolean keyboardDone() {
        // The done key runs the same login path as the button, including its in-flight guard.
        login();
        return true;
    }

    @Override
    public String getKeyBoardDoneText() {
        return "登录";
    }

    public void tab1Click() {
        // Clicking the tab already selected does nothing.
        if (tabIndex == 1)
            return;
        tabIndex = 1;
        tab1View.setIsChecked(true);
        tab2View.setIsChecked(false);
    }

    public void tab2Click() {
        if (tabIndex == 2)
            return;
        tabIndex = 2;
        tab2View.setIsChecked(true);
        tab1View.setIsChecked(false);
    }

    public boolean getBCreditLogin() {
        // Any tabIndex other than 1 means credit login, including 0 before the first tab1Click.
        return tabIndex != 1;
    }


    public void onHide() {
        onSessionEnd();
    }

}
