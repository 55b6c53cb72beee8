/*
 * Runs an Android background service that keeps one XMPP (Smack) session to an IM server for this
 * device: it registers the user, logs in, changes and reads the push setting, and reports each
 * outcome as a "cms_push_message" broadcast. Commands arrive as start intents and run on
 * short-lived worker threads, which hold the shared lock object and post numeric result codes to a
 * main-thread Handler that sends the broadcasts or starts the message receiver. Two long-running
 * threads keep the session alive: one checks every 30 seconds and reconnects when the connection
 * is missing, unauthenticated, stale, or the network changed since the last login, and the other
 * sends a heartbeat IQ every five minutes. The connection, the login flag and the
 * connectivity-change counter are shared by all these threads, while persistent user data sits in
 * the UserEntity singleton.
 */
package com.socket.client;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.elrotro.system.network.CmsNetWork;
import com.elrotro.system.tool.Log;
import com.socket.client.xmpp.HeartIQ;
import com.socket.client.xmpp.HeartIQResp;
import com.socket.client.xmpp.UpdataCardIQ;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.UserInfo;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;

/**
 * 客户端服务 用于初始化连接 注册 登陆 push等功能
 */
public class ClientSerivce extends Service implements IM_Request {
    // Attr

    // 用户信息实体类
    UserEntity userEntity;
    // IM连接
    IMConnection imConnection;
    /**
     * Smack connection taken from imConnection; ensureConnection replaces it and disconnect sets
     * it back to null, so every user checks for null first.
     */
    private Connection connection;
    // 上下文
    private Context context;
    // 消息接收线程
    private ReceiverMessageThread receiverThread;
    // 全局锁
    private Object lock = 1;
    // 推送Action
    private Intent pushIntent = new Intent("cms_push_message");
    // 上次检测时间
    private Date lastCheckTime = null;
    /**
     * Loop guard for CheckTask and HeartbeatTask; onDestroy clears it so both loops end after
     * their current sleep.
     */
    public boolean flag = true;
    /**
     * Recreated by startCheckThread when HeartbeatTask sees that lastCheckTime has not advanced
     * for more than 60 seconds.
     */
    private Thread checkThread = null;// 该线程用来检测连接状态并重连
    private Thread heartThread = null;// 该线程用来进行发送心跳到服务端，获取返回数据
    /**
     * Controls both whether HeartbeatTask starts and whether isSessionValid does any checking;
     * when false, sessions always count as valid.
     */
    private static boolean heartbeatEnabled = true;
    /**
     * Value of connectivityChangeCount at the last successful authentication; checkConntection
     * reconnects whenever the live counter differs from it.
     */
    private int savedChangeCount = 0;
    /**
     * Static and bumped by netChangeReceiver on every connectivity broadcast; onCreate resets it
     * to 0.
     */
    private static int connectivityChangeCount = 0;
    /**
     * Set only through the start intent with SET_VERSION_NO_ID_KEY == 10, then sent with each
     * UserAuth request and saved to the entity after a successful login.
     */
    private static String versionNo = "";
    // 业务心跳相关
    public final static int HEART_SUCCESS = 9901;// 心跳成功
    public final static int HEART_FAIL = 9902;// 心跳失败
    /**
     * Built with no Looper argument during service construction, so it is tied to the main thread;
     * worker threads post result codes here, and this switch turns them into broadcasts or
     * receiver start-up.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Posted by loginAsync; it stamps the last-alive time before broadcasting, which
                // is the same timestamp HEART_SUCCESS refreshes.
                case 1000: {// login success
                    Log.e("ClientSerivce", "ClientService－－－－登陆成功！");
                    userEntity.setLastAliveTime(System.currentTimeMillis());
                    loginCallBack(true);
                    break;
                }
                // Closes the IM connection and drops the receiver so a failed login leaves no
                // half-open session behind.
                case 1001: {// loginfail
                    if (imConnection != null) {
                        try {
                            imConnection.closeConnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    stopReceiverThread();
                    userEntity.setLogin(false);
                    loginCallBack(false);
                    Log.e("ClientSerivce", "ClientService----------登陆失败");
                    break;
                }
                // 注册成功或失败
                case 3000:
                    registerCallBack(true);
                    break;
                case 3001:
                    registerCallBack(false);
                    break;
                // 设置推送结果
                case 4000:
                    // arg1 carries the push flag: -1 means allow. For example,
                    // setReceivePushAsync(true) posts arg1 = -1, which arrives here as isAllow =
                    // true.
                    sendSetPushResult(true, msg.arg1 == -1);
                    break;
                case 4001:
                    sendSetPushResult(false, msg.arg1 == -1);
                    break;
                // 获取推送状态
                case 5000:
                    // arg1 of -1 means the server reported push as accepted; see getPushStateAsync
                    // for how it is derived.
                    sendGetPushStateResult(true, msg.arg1 == -1);
                    break;
                case 5001:
                    sendGetPushStateResult(false, msg.arg1 == -1);
                    break;
                // Posted by loginIMServer and login after success; it only creates a new receiver
                // when the connection object has changed, so repeated logins on the same socket
                // add no second callback.
                case 6000:// 开启消息接收线程
                    Log.e("ClientSerivce", "－－－－－－启动消息接收线程 connection = " + connection);
                    if (connection != null) {
                        if (receiverThread != null && receiverThread.getConnection() == connection) {
                            Log.e("ClientSerivce", "－－－－－－消息接收线程已近启动，无需再次启动");
                        } else {
                            receiverThread = new ReceiverMessageThread(connection, context);
                            receiverThread.addCallbackToChatManager();
                            Log.e("ClientSerivce", "ClientService－－－－－－启动消息接收线程");
                        }
                    } else {
                        Log.e("ClientSerivce", "－－－－－－connection 为null，无法启动消息接受线程");
                    }
                    break;
                case HEART_SUCCESS:// 业务心跳正常
                    Log.d("Heart", "Heart:业务心跳发送成功!--" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()) + "--");
                    userEntity.setLastAliveTime(System.currentTimeMillis());
                    break;
                case HEART_FAIL:// 业务心跳异常，重连重登录
                    Log.d("Heart", "Heart:业务心跳异常，需要重连重登录");
                    // disconnect and login are synchronized and block on the network, so they run
                    // on a new thread instead of the main-thread handler.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            disconnect();
                            login();
                        }
                    }).start();
                    break;

                default:
                    break;
            }
        }
    };

    // 监听网络状态变化
    private BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Only counts the changes; checkConntection compares this counter with
            // savedChangeCount on its next pass to decide whether to reconnect.
            if (arg1.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityChangeCount++;
            }
        }

    };
    /**
     * Every callback only logs; reconnection itself is done by CheckTask and HeartbeatTask.
     */
    private ConnectionListener connectionListener = new ConnectionListener() {

        @Override
        public void reconnectionSuccessful() {
            Log.i("ClientSerivce", "----------------------reconnectionSuccessful ==================");
        }

        @Override
        public void reconnectionFailed(Exception arg0) {
            Log.i("ClientSerivce", "----------------------reconnectionFailed ==================");
            arg0.printStackTrace();

        }

        @Override
        public void reconnectingIn(int arg0) {
            Log.i("ClientSerivce", "----------------------reconnectingIn ==================");
        }

        @Override
        public void connectionClosedOnError(Exception arg0) {
            Log.i("ClientSerivce", "----------------------connectionClosedOnError ==================");
        }

        @Override
        public void connectionClosed() {
            Log.i("ClientSerivce", "----------------------connectionClosed ==================");
        }
    };

    /*
     * 注册成功后登录时是否需要设置推送
     */
    private boolean pendingSetPush = false;

    /**
     * Returning null makes the service unbindable, so start intents are the only way to drive it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.w("ClientSerivce", "-----onCreate-----");
        super.onCreate();
        context = this;
        flag = true;
        // Reset together with the service so the first login after creation snapshots a fresh
        // counter into savedChangeCount.
        connectivityChangeCount = 0;
        userEntity = UserEntity.getInstance().setContext(context);
        // The receiver must be registered here because onDestroy unregisters it.
        Register();
        // Starts the check and heartbeat threads right away, so a reconnect is attempted even
        // before any command intent arrives.
        startMyThread();

    }

    /**
     * Each command is keyed by its own extra and a fixed value, with -1 as the default for a
     * missing key; only the first matching branch runs. For example, an intent with Login=0 and
     * Register=1 performs only the login.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getIntExtra("Login", -1) == 0) {
                loginAsync();
            } else if (intent.getIntExtra("Register", -1) == 1) {
                registerFromIntent(intent);
            } else if (intent.getIntExtra("logoutIMServer", -1) == 3) {
                logoutAsync();
            } else if (intent.getIntExtra("setPushIMServer", -1) == 5) {
                setReceivePushAsync(intent.getBooleanExtra("isAllow", true));
            } else if (intent.getIntExtra("ADDRESS_IP", -1) == 6) {
                connectWithAddressAsync(intent.getStringExtra("ip"), intent.getStringExtra("port"));
            } else if (intent.getIntExtra("GET_PUSH_STATE_KEY", -1) == 8) {
                getPushStateAsync();
            } else if (intent.getIntExtra("SET_CUSTOMER_ID_KEY", -1) == 9) {
                setCustomerIdAsync(intent.getStringExtra("CUSTOMER_ID"));
            } else if (intent.getIntExtra("SET_VERSION_NO_ID_KEY", -1) == 10) {
                versionNo = intent.getStringExtra("VERSION_N0");
                Log.e("ClientSerivce", versionNo);
            }

        }
        // START_STICKY makes Android restart the service after it is killed, with a null intent,
        // which the null check above ignores.
        return Service.START_STICKY;
    }

    /**
     * 异步重连
     *
     * @param ip
     * @param port
     */
    private void connectWithAddressAsync(final String ip, final String port) {
        // Runs on its own thread because saveAddressAndReconnect may disconnect and then start a
        // login.
        new Thread(new Runnable() {

            @Override
            public void run() {
                saveAddressAndReconnect(ip, port);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag before disconnecting lets the worker loops finish their current sleep
        // and then exit.
        flag = false;
        disconnect();
        UnRegister();
    }

    /**
     * Must be paired with UnRegister; registering twice without unregistering would count every
     * connectivity change twice.
     */
    public void Register() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 监听网络变化
        registerReceiver(netChangeReceiver, mFilter);
    }

    /**
     * Only logs; it does not reconnect.
     */
    protected void onStateChanged() {
        if (isNetworkConnected()) {
            Log.i("ClientSerivce", "---------------onStateChanged-------getNetState = true and startTimer ==================");
        }
    }

    public void UnRegister() {
        unregisterReceiver(netChangeReceiver);
    }

    /**
     * 判断当前网络是否通畅
     */
    private boolean isNetworkConnected() {
        // Counts CONNECTING as well as CONNECTED and checks mobile before wifi, so it can return
        // true before traffic actually flows.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        CmsNetWork.NetState state = CmsNetWork.NetState.NOT_CONNECTED;
        NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (info != null) {
            NetworkInfo.State mobileState = info.getState();
            if (mobileState != null && (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
                return true;
            }
        }

        info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            NetworkInfo.State wifiState = info.getState();
            if (wifiState != null && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册 异步 得到用户名 电话号
     *
     * @param intent
     */
    private void registerFromIntent(final Intent intent) {
        // Reads mobile and username from the intent on a worker thread; a null intent is reported
        // as a failed registration straight away on the calling thread.
        if (intent != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Holding the shared lock keeps the entity fields and the registration from
                    // interleaving with a login or push change running on another worker.
                    synchronized (lock) {
                        userEntity.setMobile(intent.getStringExtra("mobile"));
                        userEntity.setCard(intent.getStringExtra("username"));
                        Log.d("username", intent.getExtras().get("username"));
                        Log.d("mobile", intent.getExtras().get("mobile"));
                        Log.d("register", intent.getExtras().get("Register"));
                        // Passes true so that the first successful authentication afterwards also
                        // turns push on (see pendingSetPush).
                        handler.sendEmptyMessage(registerIM(true) ? 3000 : 3001);
                    }
                }
            }).start();
        } else {
            handler.sendEmptyMessage(3001);
            Log.d("ClientSerivce", "注册失败 注册信息不全，请重新输入");
        }
    }

    // 停止消息接收线程
    protected void stopReceiverThread() {
        // Only drops the reference; the next 6000 message then builds a fresh
        // ReceiverMessageThread.
        if (receiverThread != null) {
            receiverThread = null;
        }
    }

    private void setReceivePushAsync(final boolean isAllow) {
        // setReceivePush logs in first if needed, so this can take up to two network round trips
        // while holding the lock.
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    Message message = Message.obtain();
                    message.what = setReceivePush(isAllow) ? 4000 : 4001;
                    // Encodes the requested flag for the handler: -1 for allow, 1 for deny.
                    message.arg1 = isAllow ? -1 : 1;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void getPushStateAsync() {
        // Converts the three-valued getPushState into the handler's two fields.
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    Message message = Message.obtain();
                    int state = getPushState();
                    // State -1 (no answer or error) becomes 5001; both 0 and 1 count as success.
                    // For example, state 1 gives what=5000 and arg1=-1, which is broadcast as
                    // success with param=true.
                    message.what = (state == -1 ? 5001 : 5000);
                    message.arg1 = (state == 1 ? -1 : 1);
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void setCustomerIdAsync(final String customerId) {
        // Sends no broadcast; the outcome is only logged and stored in the entity.
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    setCustomerIdRemote(customerId);
                }
            }
        }).start();
    }

    private void loginAsync() {
        // Login result 1000 or 1001 goes to the handler, which also cleans up the connection on
        // failure.
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    handler.sendEmptyMessage(loginIMServer() ? 1000 : 1001);
                }
            }
        }).start();
    }

    private void logoutAsync() {
        // No lock is taken here because logout itself synchronizes on the lock.
        new Thread(new Runnable() {

            @Override
            public void run() {
                logout();
            }
        }).start();
    }

    /**
     * A new address is saved and the old connection dropped only when ip and port are both
     * non-empty and differ from the stored pair; the next ensureConnection then connects to the
     * new address.
     */
    private void saveAddressAndReconnect(String ip, String port) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port) && !(ip.contentEquals(userEntity.getAddrIp()) && port.contentEquals(userEntity.getAddrPort()))) {
                Log.e("ClientSerivce", " setIP_Port address_ip :" + ip + "port :  " + port);
                userEntity.setAddrIp(ip);
                userEntity.setAddrPort(port);
                userEntity.sharePrefenceSave();
                // 重新连接
                disconnect();
            }
        }
        Log.e("ClientService", "mobile = " + userEntity.getMobile() + " isRegister :" + userEntity.isRegister());
        // 未注册时登录必败，其失败处理会关掉同时进行的注册刚建立的连接
        if (userEntity.isRegister())
            loginAsync();
    }

    protected void registerCallBack(boolean result) {
        sendResultBroadcast("Register", result);
    }

    protected void loginCallBack(boolean result) {
        sendResultBroadcast("Login", result);
    }

    private void sendLogoutResult(boolean success) {
        sendResultBroadcast("logoutIMServer", success);
    }

    /**
     * The param extra stays on the shared pushIntent, so it also appears on later broadcasts that
     * do not set it.
     */
    private void sendSetPushResult(boolean success, boolean isAllow) {
        pushIntent.putExtra("param", isAllow);
        sendResultBroadcast("setPushIMServer", success);
    }

    private void sendGetPushStateResult(boolean success, boolean isAllow) {
        pushIntent.putExtra("param", isAllow);
        sendResultBroadcast("GET_PUSH_STATE_KEY", success);
    }

    /**
     * All results go out on the one shared intent; type names the operation and return carries
     * "true" or "false" as a string, not a boolean.
     */
    private void sendResultBroadcast(String operation, boolean success) {
        // 发送推送
        if (success) {
            pushIntent.putExtra("return", "true");
        } else {
            pushIntent.putExtra("return", "false");
        }
        pushIntent.putExtra("msg", "");
        pushIntent.putExtra("type", operation);
        context.sendBroadcast(pushIntent);
    }

    // <---------------------------------注册--------------------------------->
    /**
     * 注册本机
     *
     * @param isSet 注册后是否再次设置推送
     */
    synchronized protected boolean registerIM(boolean isSet) {
        // Three outcomes: missing card or mobile fails, an existing imid succeeds without a
        // network call, otherwise the server is asked to register.
        boolean isSuccess = true;
        if (TextUtils.isEmpty(userEntity.getCard()) || TextUtils.isEmpty(userEntity.getMobile())) {
            // 注册信息不全
            Log.e("ClientSerivce", "userName = " + userEntity.getCard() + " mobile = " + userEntity.getMobile());
            isSuccess = false;
        } else if (!TextUtils.isEmpty(userEntity.getImid())) {
            // 已经存在imid，不需要重复注册
            Log.d("register", "已存在imid，不需要重复注册。" + userEntity.getImid());
        } else {
            // Stays null when ensureConnection fails or register throws, and both cases are
            // reported below as no answer.
            IQ iq = null;
            try {
                if (ensureConnection()) {
                    Log.d("register", "注册！！");
                    iq = ExcuteCommands.register(imConnection, userEntity.getCard(), userEntity.getMobile(), userEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (iq == null) {
                Log.e("ClientSerivce", "注册服务器没有应答!");
                isSuccess = false;
            } else if (iq.getType().equals(Type.RESULT)) {
                String resultString = iq.toXML();
                Log.e("ClientSerivce", "-------注册返回结果 ：" + resultString);
                String imid;
                // Cuts the text between the last <imId> and </imId> tags; 6 is the length of
                // "<imId>". For example, "...<imId>abc</imId>..." yields "abc".
                imid = resultString.substring(resultString.lastIndexOf("<imId>") + 6, resultString.lastIndexOf("</imId>"));
                // Stored as a flag and consumed by authenticate on its next successful login,
                // which then calls setReceivePushAsync(true).
                pendingSetPush = isSet;
                if (imid.length() > 0) {
                    userEntity.setImid(imid);
                }

                // Saved even when the returned imid is empty, in which case the entity keeps its
                // previous imid.
                userEntity.sharePrefenceSave();
                Log.e("ClientSerivce", "恭喜你,注册成功! 返回用户ID为：" + imid + "  ，entity.getImid():  " + userEntity.getImid());
            } else {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    // <------------------------------------连接服务器----------------------------------------->

    // IM登陆服务器
    private boolean authenticate(Connection connection, String imid) {
        // Sends the auth IQ after the Smack login; the reply decides success, and on success the
        // token, imid and login flag are saved.
        IQ iq = ExcuteCommands.UserAuth(connection, imid, userEntity, versionNo);
        boolean isSuccess = true;
        // 处理login
        if (iq == null) {
            Log.e("ClientSerivce", "service_noAnwser 服务没有应答 !");
            isSuccess = false;
        } else if (iq.getType() == Type.ERROR) {
            Log.e("ClientSerivce", "Login error!");
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version='1.0' encoding='utf-8'?>" + iq.toXML());
            // Takes the JSON body of the error text: the index after ">{\"" minus its two trailing
            // characters lands on the opening brace, and the cut ends before </text>.
            String errorString = sb.substring(sb.indexOf(">{\"") + 1, sb.indexOf("</text>"));
            // Stays at this default when the text is missing or is not JSON with an errorCode, so
            // only a parsed 10005 triggers the retry below.
            int errorCode = 12345678;
            if (errorString != null && !errorString.equals("")) {
                // The server text arrives XML-escaped; quotes must be restored before JSONObject
                // can parse it.
                errorString = errorString.replaceAll("&quot;", "\"").replaceAll("&apos;", "'");
                try {
                    JSONObject jsonObject = new JSONObject(errorString);
                    if (jsonObject != null) {
                        errorCode = jsonObject.getInt("errorCode");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.e("ClientSerivce", "Login ErrorCode = " + errorCode);
            isSuccess = false;
            // 10005: 清除imid后重新登录
            if (errorCode == 10005) {
                // With the imid cleared, login() registers again from the stored mobile number and
                // then authenticates, and its result becomes this method's result.
                userEntity.setImid("");
                userEntity.setLogin(false);
                userEntity.sharePrefenceSave();
                isSuccess = login();
            }
        } else if (iq.getType().equals(Type.RESULT)) {
            // Resyncing savedChangeCount below marks the current network as the one this session
            // belongs to, so checkConntection does not reconnect at once.
            Log.e("ClientSerivce", imid.equals(userEntity.getImid()) ? "-------User login authentication" : "-------New User login authentication");

            // login success!
            savedChangeCount = getChanageTotalCount();

            String TokenString = iq.toXML();
            Log.e("ClientSerivce", "TokenString ：received");
            // Same tag cut as in registerIM; 9 is the length of "<tokenid>".
            String TokenId = TokenString.substring(TokenString.lastIndexOf("<tokenid>") + 9, TokenString.lastIndexOf("</tokenid>"));

            userEntity.setTokenId(TokenId);
            userEntity.setImid(imid);
            userEntity.setLogin(true);
            userEntity.setVersionNo(versionNo);
            userEntity.sharePrefenceSave();
            // Cleared before the async call so that only one push-enable request follows a
            // registration made with isSet true.
            if (pendingSetPush) {
                pendingSetPush = false;
                setReceivePushAsync(true);
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    // 退出登陆
    private void logout() {
        synchronized (lock) {
            // The unavailable presence is sent only when a live, logged-in session exists.
            if ((connection != null) && (connection.isConnected())) {
                if (userEntity.isLogin()) {
                    Presence presence = new Presence(Presence.Type.unavailable);
                    connection.sendPacket(presence);
                    Log.e("ClientSerivce", "--------登出成功！");
                }
            }
            // Login is cleared and success reported in every case, even when no presence could be
            // sent.
            userEntity.setLogin(false);
            userEntity.sharePrefenceSave();
            sendLogoutResult(true);
        }
    }

    private boolean ensureConnection() {
        // A connection that is present but closed is first reconnected in place; a missing
        // connection, or one whose reconnect threw, is replaced by a new IMConnection using the
        // stored address.
        boolean isInitCon = true;
        String msg = "－－－－－网络连接成功！";
        if (connection != null) {
            if (!connection.isConnected()) {
                try {
                    connection.connect();
                    isInitCon = true;
                    msg = "－－－－－网络连接成功！";
                } catch (Exception e) {
                    isInitCon = false;
                    msg = "－－－－－网络直接连接失败！" + e.toString();
                }
                Log.e("ClientSerivce", msg);
            }
        } else {
            isInitCon = false;
        }
        if (!isInitCon) {
            try {
                Log.e("ClientSerivce", "entity.getAddrIp() :" + userEntity.getAddrIp() + "entity.getAddrPort()" + userEntity.getAddrPort());
                // The new IMConnection gets the handler, so it can post to the same message codes
                // as the service.
                imConnection = new IMConnection(userEntity.getAddrIp(), userEntity.getAddrPort(), handler);
                connection = imConnection.getmConnection();
                // Both calls only reach the logging listener; reconnectingIn just writes a log
                // line.
                connectionListener.reconnectingIn(5000);
                connection.addConnectionListener(connectionListener);
                // Success here means only that the IMConnection constructor and listener
                // registration did not throw.
                isInitCon = true;
            } catch (Exception e) {
                isInitCon = false;
                msg = "－－－－－网络重新连接失败！" + e.toString();
            }
            Log.e("ClientSerivce", msg);

        }
        return isInitCon;
    }

    /**
     * 请求消息接收线程启动
     */
    private void requestReceiverStart() {
        // Posted instead of creating the receiver directly so that creation always happens on the
        // main thread.
        handler.sendEmptyMessage(6000);
    }

    // 设置消息推送
    synchronized private boolean setReceivePush(boolean isAllow) {
        boolean rev;
        // Logs in first, so a push change needs a registered imid and a working connection.
        if (loginIMServer()) {
            ReceivePushIQ iq = new ReceivePushIQ(isAllow);
            // The collector is created before sending so a reply to this packet ID cannot arrive
            // unseen.
            AndFilter filter2 = new AndFilter(new PacketIDFilter(iq.getPacketID()), new PacketTypeFilter(IQ.class));
            PacketCollector collector = connection.createPacketCollector(filter2);
            iq.setFrom(connection.getUser());
            iq.setType(Type.SET);
            connection.sendPacket(iq);
            // Waits at most Smack's reply timeout; only a RESULT-type reply counts as success.
            IQ result = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            if (result == null) {
                Log.e("ClientSerivce", "service_noAnwser 服务没有应答 !");
                rev = false;
            } else {
                Log.e("ClientSerivce", "setReceivePush result ：" + result.toXML());
                rev = result.getType().equals(Type.RESULT);
            }
        } else {
            rev = false;
        }
        return rev;
    }

    synchronized private int getPushState() {
        int pushState = -1; // -1网络异常，1接受推送，0不接受推送
        if (loginIMServer()) {

            UserInfo info = new UserInfo();
            // The username is the imid and udid joined by "_", the same form used as the login
            // name.
            info.setUsername(userEntity.getImid() + "_" + userEntity.getUdid());
            info.setXmlns("jabber:client");
            // Collects only the IQ that answers this request's packet ID.
            AndFilter filter2 = new AndFilter(new PacketIDFilter(info.getPacketID()), new PacketTypeFilter(IQ.class));
            PacketCollector collector = connection.createPacketCollector(filter2);
            connection.sendPacket(info);
            IQ result = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());

            if (result == null) {
                Log.e("消息状态", "service_noAnwser 服务没有应答 !");
            } else if (result.getType() == Type.ERROR) {
                Log.e("消息状态", "获取消息错误!");
            } else {
                Log.e("消息状态", "getPushState result ：" + result.toXML());

                if (result.getType().equals(Type.RESULT)) {
                    try {
                        StringBuffer sb = new StringBuffer();
                        sb.append("<?xml version='1.0' encoding='utf-8'?>" + result.toXML());
                        Log.e("消息状态", "接收消息:xml  " + sb.toString());
                        // 13 is the length of "<receivePush>". If either tag is missing, substring
                        // throws and the catch leaves pushState at -1.
                        String text = sb.substring(sb.indexOf("<receivePush>") + 13, sb.indexOf("</receivePush>"));
                        Log.e("消息状态", "接收消息:body  " + text);
                        if (!StringUtils.isEmpty(text)) {
                            // The server's "0" means push is accepted, mirroring ReceivePushIQ,
                            // which sends "0" for allow.
                            if ("0".equals(text)) {
                                pushState = 1;
                            } else {
                                pushState = 0;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cancelling removes the collector from the connection once the reply has been
            // handled.
            if (collector != null) {
                collector.cancel();
            }
        }
        return pushState;
    }

    synchronized private void setCustomerIdRemote(String customerId) {
        Log.i("ClientSerivce", "customerId = " + customerId + " old = " + userEntity.getCustomerId());
        // Empty ids and ids equal to the stored one are skipped, so sending the same id twice
        // costs no network call.
        if (StringUtils.isEmpty(customerId)) {
            Log.i("ClientSerivce", "Customer ID is null!");
        } else if (customerId.equals(userEntity.getCustomerId())) {
            Log.i("ClientSerivce", "The same customer ID!");
        } else {
            // The id is encrypted first, and an empty encryption result stops the update before
            // any login is attempted.
            String encryptedId = ExcuteCommands.encrypt(customerId);

            if (StringUtils.isEmpty(encryptedId)) {
                Log.i("ClientSerivce", "Customer ID AES NULL!");
            } else if (loginIMServer()) {
                UpdataCardIQ iq = new UpdataCardIQ();
                iq.setUserName(ExcuteCommands.encrypt(userEntity.getImid() + "_" + userEntity.getUdid()));
                iq.setXmlns("jabber:client");
                iq.setType(Type.SET);
                Map<String, String> map = new HashMap<String, String>();
                map.put("key", ExcuteCommands.encrypt("customerId"));
                map.put("value", encryptedId); // 加密
                iq.setParamMap(map);
                // The update is sent without waiting for a reply, so the stored id below only
                // shows that it was sent.
                connection.sendPacket(iq);
                // Stored only after sending; if login fails the old value stays, and the same id
                // will be tried again next time.
                userEntity.setCustomerId(customerId);
                userEntity.sharePrefenceSave();
                Log.i("ClientSerivce", "set customer ID!");
            }
        }
    }

    synchronized private boolean loginIMServer() {
        // Fails without a network call when imid is empty or the entity is not registered;
        // otherwise it reuses an existing session or performs a full login.
        boolean islogin = true;
        String imid = userEntity.getImid();
        try {
            if (TextUtils.isEmpty(imid) || !userEntity.isRegister() || !ensureConnection()) {
                Log.w("ClientSerivce", "----loginImServer失败= 未注册或者连接服务器失败");
                islogin = false;
            } else {
                String account = null;
                // The user of an already logged-in connection has the form imid@host...; a match
                // means only presence needs resending.
                if (connection.getUser() != null) {
                    account = connection.getUser().toString();
                }
                Log.w("ClientSerivce", "-loginIMServer---Username=" + account);
                // A user string without "@" makes substring throw; the catch below turns that into
                // a failed login.
                if ((account != null) && account.substring(0, account.indexOf("@")).equals(imid)) {
                    Log.w("ClientSerivce", "-loginIMServer---Presence; " + account);
                    Presence presence = new Presence(Presence.Type.available); // 设置上线
                    connection.sendPacket(presence);
                    userEntity.setLogin(true);
                } else {
                    // The login name combines the imid and udid with "_", and the udid is also
                    // used as the resource.
                    connection.login(imid + "_" + userEntity.getUdid(), "password", "android", userEntity.getUdid());
                    islogin = authenticate(connection, imid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ClientSerivce", "----loginImServer失败= Exception e = " + e.getMessage());
            islogin = false;
        }
        // Only a successful login asks the handler to start the receiver.
        if (islogin) {
            requestReceiverStart();
        }
        return islogin;
    }

    /**
     * login
     */
    synchronized public boolean login() {
        // Unlike loginIMServer, this registers on the fly when only a mobile number is stored, and
        // it skips the server auth when the entity already shows as logged in.
        boolean rev = false;
        try {
            if (ensureConnection()) {
                String imid = userEntity.getImid();
                // registerIM(false) is used so that this registration does not queue a push
                // enable.
                if (StringUtils.isEmpty(imid) && !StringUtils.isEmpty(userEntity.getMobile())) {
                    Log.d("login", "登录中注册!!");
                    if (registerIM(false))
                        handler.sendEmptyMessage(3000); // reported like the register intent, so the app's push on sets push instead of registering
                    imid = userEntity.getImid();
                }
                if (!StringUtils.isEmpty(imid)) {

                    // A socket that is already authenticated is not logged in again; only the
                    // server auth step below is repeated.
                    if (!connection.isAuthenticated()) {
                        connection.login(imid + "_" + userEntity.getUdid(), "password", "android", userEntity.getUdid());
                    }
                    // If the entity already shows as logged in, rev stays false, so no receiver
                    // start is requested.
                    if (!userEntity.isLogin()) {
                        rev = authenticate(connection, imid);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ClientSerivce", "登陆异常:" + e.getMessage());
            // Any exception tears the connection down, so the next CheckTask pass starts over from
            // a fresh connection.
            disconnect();
        }
        if (rev) {
            requestReceiverStart();
        }
        return rev;
    }

    synchronized private void disconnect() {
        // The connection is nulled even when disconnect throws, so later calls always build a new
        // one.
        if (connection != null)
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        connection = null;
        // Clearing the login flag makes the next login() run authenticate again.
        userEntity.setLogin(false);
    }

    /**
     * Unlike isNetworkConnected, this accepts only CONNECTED on any network, and any exception
     * counts as offline.
     */
    public boolean isConnectingToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        // Returns at the first connected network, whatever its type.
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 启动断线重连线程和业务心跳线程
     */
    protected synchronized void startMyThread() {
        // Stops any running pair first so that a second call does not leave two checkers or two
        // heartbeats running.
        stopMyTimerThread();

        // 检测线程
        checkThread = new Thread(new CheckTask());
        checkThread.start();

        // 业务心跳线程
        if (heartbeatEnabled) {
            heartThread = new Thread(new HeartbeatTask());
            heartThread.start();
        }

    }

    /**
     * 停止断线重连线程和业务心跳线程
     */
    protected synchronized void stopMyTimerThread() {
        // Interrupting ends each loop through its InterruptedException handler during the sleep.
        if (checkThread != null) {
            try {
                checkThread.interrupt();
                checkThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (heartThread != null) {
            try {
                heartThread.interrupt();
                heartThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 重启重连线程
     */
    protected synchronized void startCheckThread() {
        // The old checker is interrupted but not joined, so for a moment two CheckTasks may
        // overlap.
        if (checkThread != null) {
            try {
                checkThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkThread = new Thread(new CheckTask());
        checkThread.start();
    }

    /**
     * 重连重登录线程
     *
     */
    class CheckTask implements Runnable {
        /**
         * Each pass stamps lastCheckTime before doing any work; HeartbeatTask treats a stamp older
         * than 60 seconds as a stuck checker.
         */
        public void run() {

            while (flag) {
                Log.e("ClientSerivce", "Checking......................................................");
                lastCheckTime = new Date();
                try {
                    // When offline the pass does nothing but sleep again, so offline time never
                    // causes a disconnect.
                    if (isConnectingToInternet()) {
                        checkConntection();
                    }
                } catch (Exception e) {
                }

                try {
                    // A 30-second period; if this sleep is interrupted, the loop ends.
                    Thread.sleep(30000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    break;
                }
            }
        }
    }

    public void checkConntection() {
        // For example, after a login at counter 2, one wifi-to-mobile change makes the counter 3,
        // and the next pass reconnects even though the socket still looks connected.
        boolean networkChanged = getChanageTotalCount() != savedChangeCount;
        boolean isSessionValid = isSessionValid();

        // Any of these five conditions means the session needs repair.
        if (connection == null || !connection.isConnected() || !connection.isAuthenticated() || networkChanged || !isSessionValid) {
            // With neither an imid nor a mobile number there is nothing to log in or register
            // with, so the pass is skipped.
            if (StringUtils.isEmpty(userEntity.getImid()) && StringUtils.isEmpty(userEntity.getMobile())) {
            } else {
                // A connected but unauthenticated socket is kept and only logged in again; every
                // other case drops the connection first.
                if (connection != null && connection.isConnected() && !connection.isAuthenticated()) {
                    Log.d("checkConntection", "checkConntection:已连接，还未登录");
                } else {
                    Log.d("checkConntection", "checkConntection:需要重连");
                    disconnect();
                }
                login();
            }
        }
    }

    /**
     * 业务心跳包检测
     *
     */
    class HeartbeatTask implements Runnable {
        /**
         * Sleeps first, so the first heartbeat goes out five minutes after start, then checks the
         * checker's health before pinging the server.
         */
        public void run() {

            while (flag) {
                Log.e("ClientSerivce", "Timer Login......................................................");
                try {
                    Thread.sleep(300000);
                } catch (InterruptedException e1) {
                    break;
                }
                try {
                    if (lastCheckTime != null) {
                        // CheckTask stamps every 30 seconds, so a gap over 60 seconds means it has
                        // stopped and it is restarted.
                        if ((new Date().getTime() - lastCheckTime.getTime()) > 60000) {
                            startCheckThread();
                        }
                    }
                    if (isConnectingToInternet()) {
                        try {
                            // With no connection the heartbeat is skipped and CheckTask is left to
                            // reconnect.
                            if (connection != null) {

                                // Only an XMPPConnection gets the heartbeat; any other Connection
                                // type is never pinged.
                                if (connection instanceof XMPPConnection) {

                                    HeartIQ iq = new HeartIQ();
                                    iq.setXmlns("jabber:client");
                                    iq.setType(Type.GET);
                                    PacketIDFilter packetIDFilter = new PacketIDFilter(iq.getPacketID());
                                    PacketTypeFilter packetTypeFilter = new PacketTypeFilter(IQ.class);
                                    AndFilter filter2 = new AndFilter(packetIDFilter, packetTypeFilter);
                                    // Registered before sending so the reply for this packet ID is
                                    // captured.
                                    PacketCollector collector = connection.createPacketCollector(filter2);
                                    connection.sendPacket(iq);

                                    Log.e("ClientSerivce", "sendUrgentData begin============================");

                                    // Waits up to Smack's reply timeout; a null result is handled
                                    // like a wrong reply.
                                    IQ result = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                                    // Only a HeartIQResp with result "1" counts as alive; a
                                    // missing reply, another type or any other result posts
                                    // HEART_FAIL, which reconnects and logs in again.
                                    if (result instanceof HeartIQResp) {
                                        HeartIQResp reposeIq = (HeartIQResp) result;
                                        if ("1".equals(reposeIq.getResult())) {
                                            Log.d("HeartIQ", "====HeartIQ:Succes!!====");
                                            handler.sendEmptyMessage(HEART_SUCCESS);
                                        } else {
                                            Log.d("HeartIQ", "====HeartIQ:Fail!!==1==");
                                            handler.sendEmptyMessage(HEART_FAIL);
                                        }
                                    } else {
                                        Log.d("HeartIQ", "====HeartIQ:Fail!!==2==");
                                        handler.sendEmptyMessage(HEART_FAIL);
                                    }

                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("ClientSerivce", "sendUrgentData Fail============================" + e.getMessage());
                            // A send or receive exception drops the connection here, and CheckTask
                            // rebuilds it on its next pass.
                            disconnect();

                        }
                    }

                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * When heartbeats are on, the session counts as valid only if an XMPPConnection exists and
     * UserEntity.checkIsNeedLogin reports false for the current time.
     */
    private boolean isSessionValid() {
        boolean sessionValid = true;
        // With heartbeats off, no liveness data is kept, so the check always passes.
        if (heartbeatEnabled) {
            // 连接不存在或检测出错时视为会话无效
            boolean connectionValid = false;
            try {
                if (connection != null && connection instanceof XMPPConnection) {
                    // Any exception inside this check leaves connectionValid false, which makes
                    // checkConntection reconnect.
                    connectionValid = !UserEntity.checkIsNeedLogin(System.currentTimeMillis());
                }
            } catch (Exception e) {
                // ignore any error.
            }
            sessionValid = connectionValid;
        }
        return sessionValid;
    }

    /**
     * Read by authenticate to resync savedChangeCount and by checkConntection to spot network
     * changes.
     */
    public static int getChanageTotalCount() {
        return connectivityChangeCount;
    }

    /**
     * Custom IQ for the setreceivepush namespace; setReceivePush sends it as SET and waits for the
     * reply with the same packet ID.
     */
    class ReceivePushIQ extends IQ {
        // IM设置
        private boolean receivePush = true;

        /**
         * The flag is fixed at construction; a new IQ is built for each request.
         */
        public ReceivePushIQ(boolean receivePush) {
            this.receivePush = receivePush;
        }

        @Override
        public String getChildElementXML() {

            // Allow is sent as "0" and deny as "1", and the imid and udid are read from the entity
            // when the XML is built, not when the IQ is constructed.
            return "<query xmlns=\"jabber:iq:setreceivepush\">" + "<receivePush>" + (receivePush ? "0" : "1") + "</receivePush>" + "<imId>" + userEntity.getImid() + "</imId>" + "<udid>" + userEntity.getUdid() + "</udid>" + "</query>";
        }
    }
}
