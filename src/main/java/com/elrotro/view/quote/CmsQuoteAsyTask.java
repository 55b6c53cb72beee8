/*
 * Base view for quote pages that sends requests, tracks the ones that refresh, and routes results
 * back to subclasses. getData wraps each ask in a new CmsBaseAsyncTask with this object as its
 * callback, and FreshAsk instances are numbered and kept in pendingAsks. The task reports back
 * through getRequestSuccessBase, which drops results of canceled FreshAsks, passes the rest to the
 * subclass's getRequestSuccess and handles network and timeout errors. It then hands the ask to
 * doRefresh, which posts the ask again on the handler after a delay. callback must be set before
 * setTitleBar or any request, since both use it.
 */
package com.elrotro.view.quote;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.elrotro.ElroTroApp;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsBaseAsyncTask;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.protocol.CmsNetState;
import com.elrotro.protocol.IAsyncTaskCallback;
import com.elrotro.protocol.IQuoteBaseView;
import com.elrotro.system.network.CmsNetWork;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsNavigationBar;

import java.util.LinkedList;
import java.util.List;

/**
 * 各个页面的父类
 */
public abstract class CmsQuoteAsyTask extends View implements IAsyncTaskCallback {
    /**
     * Holds only the most recently scheduled refresh, which is the one cancelRequest removes from
     * the handler.
     */
    private Runnable refreshTask;//定时刷新 Task
    public IQuoteBaseView callback;
    protected ElroTroApp app;
    public CmsNavStates navState;

    private Context context;
    protected String mType = "-";
    /**
     * Latest task started by getData; each call overwrites it.
     */
    public CmsBaseAsyncTask getData;
    private List<mode.StockSerializable> stockList;
    private String stockCode;//股票代码
    private short market;//市场
    private int stockType;//股票类型
    private Handler handler = new Handler();
    private LinkedList<FreshAsk> pendingAsks = new LinkedList<FreshAsk>();
    /**
     * Goes up by one for each newly tracked FreshAsk and becomes that ask's ID.
     */
    private int askCounter = 0;//刷新序号,用于刷新时比较

    public void setCallback(IQuoteBaseView callback) {
        this.callback = callback;
    }

    public void setStockList(List<mode.StockSerializable> stocklist) {
        this.stockList = stocklist;
    }

    /**
     * @param stockinfo 股票基本信息
     */
    public void setTitleBar(mode.StockInfo stockinfo, String returnName, int stocktype) {

        // Each call builds a new nav state, dropping any button handlers a subclass attached to
        // the previous one.
        navState = new CmsNavStates();
        navState.isLogoShow = false;

        if (stockinfo == null) {
            this.navState.titleText = "";
            this.navState.detailText = "";
        } else {
            navState.titleText = stockinfo.name;
            navState.detailText = stockinfo.code;

            // Code, market and type are updated only when stockinfo is present; a null call keeps
            // the previous values.
            stockCode = stockinfo.code;
            market =  stockinfo.getMarket();
            stockType = stocktype;
        }

        /*
         * 返回键
		 */
        final CmsNavBtnStates backBtnStates = new CmsNavBtnStates();
        backBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
        backBtnStates.btnText = returnName;
        backBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pending refreshes are marked canceled before leaving, so their scheduled
                // runnables skip the request.
                cancelAll();
                callback.navBarBack();
            }
        };

        navState.leftMidBtnState = new CmsNavBtnStates();
        // The refresh button gets no click handler here; subclasses set one after calling
        // setTitleBar.
        navState.leftMidBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;

        navState.rightMidBtnState = new CmsNavBtnStates();
        navState.rightMidBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeIStock;

        navState.rightBtnState = new CmsNavBtnStates();
        navState.rightBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeSearch;
        navState.rightBtnState.btnText = "";
        navState.rightBtnState.btnClick = new CmsNavBtnStates.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                CmsWndFactory.createPageWithoutMenu(app.mainFrameWnd, intent, CmsPageManager.CmsSinglePage.Cms_Page_Search, "");
            }
        };

        navState.leftBtnState = backBtnStates;
        callback.setNavBar(navState);
    }

    /**
     * 构造方法
     */
    public CmsQuoteAsyTask(Context context, String type) {
        super(context);
        this.context = context;
        // mType becomes the dash followed by the page type, for example -F10.
        mType += type;
        app = (ElroTroApp) context.getApplicationContext();
    }

    /**
     * @param ask 获取数据
     */
    public CmsBaseAsyncTask getData(IAsk ask) {
        CmsBaseAsyncTask task = new CmsBaseAsyncTask();
        task.setCallback(this);
        task.setOper(CMSOper.getInstance());
        getData = task;

        if (ask instanceof FreshAsk) { //如果是 FreshAsk则记录
            boolean isnReqeust = true;
            for (int i = 0; i < pendingAsks.size(); i++) {
                FreshAsk freshAsk = pendingAsks.get(i);
                // Compared by object identity, so a FreshAsk sent again by a scheduled refresh
                // keeps its first ID and is not added twice; the first send gets ID 1, and each
                // later refresh of the same object stays ID 1.
                if (freshAsk == ask) {
                    isnReqeust = false;
                }
            }

            if (isnReqeust) {
                askCounter++;
                ask.setID(askCounter);
                FreshAsk fAsk = (FreshAsk) ask;
                pendingAsks.add(fAsk);
                Log.i("refresh", "ID=" + askCounter);
            }
        }
        getData.execute(ask);
        return task;
    }

    public void cancelRequest() {
        this.cancelAll();
        handler.removeCallbacks(refreshTask);

        if (getData != null && getData.isCancelled() == false) {
            // Only the latest task is canceled here; earlier tasks are not, though any FreshAsk
            // among them was marked canceled by cancelAll above.
            getData.cancel(true);
        }

    }

    // 取消所有请求
    public void cancelAll() {
        for (int i = 0; i < pendingAsks.size(); i++) {
            // Marks every tracked ask canceled without removing it; an entry leaves pendingAsks
            // only when a canceled ask's response arrives.
            pendingAsks.get(i).cancel();
        }
    }

    // 开始下载
    @Override
    public void requestPreExecute() {
        callback.startNavProgress();
    }

    @Override
    public void requestProgressUpdate(Integer... values) {

    }

    @Override
    public void requestCanceled() {

    }

    public void getRequestSuccess(IResponse res) {
    }

    @Override
    public void getRequestSuccessBase(IResponse res) {
        callback.endNavProgress();

        if (res.ask instanceof FreshAsk) { // 如果是 FreshAsk,已取消的请求从记录中移除
            FreshAsk req = (FreshAsk) res.ask;
            // A canceled ask's response is discarded: its entry is removed by ID, the subclass
            // never sees the data, and no refresh is scheduled.
            if (req.isCanceled()) {
                for (int i = 0; i < pendingAsks.size(); i++) {
                    FreshAsk pendReq = pendingAsks.get(i);
                    Log.i("refresh", String.valueOf(pendReq.isCanceled()));
                    Log.i("refresh", String.valueOf(pendReq.getID()));
                    if (((Integer) req.getID()).intValue() == ((Integer) pendReq.getID()).intValue()) {
                        pendingAsks.remove(i);
                    }
                }
                return;
            }

        }

        getRequestSuccess(res);

        if (res.isOk()) {  //如果网络正常
            if (res instanceof Response.IQuoteResponse) {
                // Any successful quote response resets the shared timeout counter.
                CmsPage.timeOutTimes = 0;
            }
            doRefresh(res.ask);

        } else {
            // With no network the callback is told and no refresh is scheduled.
            if (CmsNetState.getInstance().getCurrState() == CmsNetWork.NetState.NOT_CONNECTED) {
                // 没有网络
                callback.netError();
            } else if (res instanceof Response.IQuoteResponse && res.nResult == IResponse.ResponseState.N_TIMEOUT
                    && ++CmsPage.timeOutTimes >= 3) {
                // Because of short-circuit evaluation, the counter is incremented only for quote
                // timeouts; once it reaches 3 after the last success, the state is changed instead
                // of refreshing.
                callback.changeState(res);
            } else {
                // 服务器有网络,但是其他的错
                // 过滤错误信息不要提示
                if (res.getIsDone() == false) {
                    String msg = res.getErrMsg();
                    if (msg != null && msg.length() > 0) {
                        Toast.makeText(context, res.getErrMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                // Other failures still schedule the next refresh, so auto-refresh keeps running
                // through server errors.
                doRefresh(res.ask);
            }
        }

    }

    public void doRefresh(IAsk ask) { // 刷新
        Boolean isRefresh = false;
        if (ask instanceof FreshAsk) { // 如果是 FreshAsk,进入自动刷新过程
            final FreshAsk freshAsk = (FreshAsk) ask;

            if (freshAsk.getFreshType() == FreshAsk.FreshType.AUTO) {
                // AUTO follows the user's quote loop setting, FORCE always refreshes and NONE
                // never does.
                if (LocalSettings.getInstance().getQuoteLoop() == true) {
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
            } else if (freshAsk.getFreshType() == FreshAsk.FreshType.FORCE) {
                isRefresh = true;
            } else if (freshAsk.getFreshType() == FreshAsk.FreshType.NONE) {
                isRefresh = false;
            }

            if (isRefresh) { // 刷新
                int timemillis = 0;
                switch (freshAsk.getFreshTime()) {
                    case Default:
                        // The setting is in seconds: 5 gives 5000 ms, and 0 gives no refresh
                        // because of the check below.
                        timemillis = LocalSettings.getInstance().getQuoteRefreshTime() * 1000;
                        break;

                    case ShortTime:
                        timemillis = 1 * 1000;
                        break;

                    case LongTime:
                        // 5 minutes is 300000 ms; HugeTime below is 30 minutes, or 1800000 ms.
                        timemillis = 5 * 60 * 1000;
                        break;

                    case HugeTime:
                        timemillis = 30 * 60 * 1000;
                        break;

                    default:
                        timemillis = 0;
                        break;
                }
                if (timemillis > 0) {
                    refreshTask = new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the delay ends, so an ask canceled in the meantime is
                            // not sent again even though its runnable is still queued.
                            if (freshAsk.isCanceled() == false) {
                                Log.i("refresh", String.valueOf(freshAsk.isCanceled()));
                                Log.i("refresh", String.valueOf(freshAsk.getID()));
                                getData(freshAsk);
                            }
                        }
                    };
                    handler.postDelayed(refreshTask, timemillis);
                }
            }
        }
    }
}
