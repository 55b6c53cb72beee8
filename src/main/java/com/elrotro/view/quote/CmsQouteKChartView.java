/*
 * Shows a stock's K-line chart page and loads its points page by page from the quote service.
 * getView must run first: it inflates the layout, builds the period and quote holders, binds the
 * KChartView to this object and creates the KLineAsk with the Day period, page 0 and the page size
 * resource. setStockInfo must also run before any request, because requestKLine reads
 * stockInfo.code. Requests go out through the inherited getData, and the base class hands results
 * to getRequestSuccess, which starts a new point list, replaces it after a period change, or
 * appends another page. The chart calls kpointHited when a point is touched and loadingMore when
 * it wants another page.
 */
package com.elrotro.view.quote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.protocol.IQuoteBaseView;
import com.elrotro.system.tool.Log;
import com.elrotro.view.custom.IKChartView;
import com.elrotro.view.custom.KChartView;
import com.elrotro.view.custom.ObservableArrayList;
import com.elrotro.view.custom.helper.KChartQuoteHolder;
import com.elrotro.view.custom.helper.kChartPeriodSetHolder;

import java.util.Arrays;
import java.util.List;

/**
 * K线
 */
public class CmsQouteKChartView extends CmsQuoteAsyTask implements View.OnClickListener, AdapterView.OnItemClickListener,IKChartView {
    private Ask.KLineAsk klineAsk;
    private LayoutInflater inflater;
    private LinearLayout rootLayout;
    private kChartPeriodSetHolder periodSetHolder;
    private KChartQuoteHolder quoteHolder;
    private mode.KPeriod period;
    private boolean periodChanged;
    private CmsNavBtnStates leftBtnState;
    private mode.StockInfo stockInfo;
    /**
     * Highest page requested so far for the current period; it goes back to 0 when the period
     * changes.
     */
    private int pageIndex;
    private short pageSize;
    private ViewGroup container;
    /**
     * Shared with the chart through setpList; it is an ObservableArrayList with the chart
     * registered as its observable target, and later pages are added to this same object.
     */
    private List<mode.KPoint> points;

    public CmsQouteKChartView(Context context, IQuoteBaseView callback, ViewGroup container) {
        super(context, "K线");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
        this.container = container;
    }

    public void initNavbar() {
        if (stockInfo != null) {
            this.navState.titleText = stockInfo.name;
            this.navState.detailText = stockInfo.code;
        } else {
            this.navState.titleText = "";
            this.navState.detailText = "";
        }
        // Reuses one lazily created button state, so repeated calls hand the nav bar the same
        // object.
        this.navState.leftMidBtnState = getKLeftBtn();
        this.callback.setNavBar(navState);
    }

    private CmsNavBtnStates getKLeftBtn() {
        if (leftBtnState == null) {
            leftBtnState = new CmsNavBtnStates();
        }
        return leftBtnState;
    }

    public View getView() {
        if (rootLayout == null) {
            rootLayout = (LinearLayout) inflater.inflate(R.layout.kchartmainview, null);
            periodSetHolder = new kChartPeriodSetHolder(rootLayout);
            periodSetHolder.setOnPeriodChangedListener(getOnPeriodChangedListener());
            quoteHolder = new KChartQuoteHolder(rootLayout);
            periodChanged = false;

            KChartView kchartView = (KChartView) rootLayout.findViewById(R.id.cmschartView);
            kchartView.FontSize = UtilTools.adjustFontSize(12f);
            kchartView.setChartInstance(this);
            kchartView.setViewGroup(container);

            period = mode.KPeriod.Day;
            klineAsk = new Ask.KLineAsk(period);
            pageIndex = 0;
            pageSize = (short) getResources().getInteger(R.integer.kchart_perpage_size);

        }

        return rootLayout;
    }

    private kChartPeriodSetHolder.OnPeriodChangedListener getOnPeriodChangedListener() {
        return new kChartPeriodSetHolder.OnPeriodChangedListener() {
            public void OnChanged(mode.KPeriod oldPeriod, mode.KPeriod newPeriod) {
                // Only a real change reloads, from the newest page. periodChanged marks the next
                // response to replace the stored points rather than append to them.
                if (period != newPeriod) {
                    periodChanged = true;
                    period = newPeriod;
                    pageIndex = 0;
                    // refreshNavBar republishes the title and then calls requestKLine, so the
                    // period switch triggers the reload by itself.
                    refreshNavBar();
                }
            }
        };
    }

    private void refreshNavBar() {
        if (stockInfo != null) {
            navState.titleText = stockInfo.name;
            navState.detailText = stockInfo.code;
        } else {
            navState.titleText = "";
            navState.detailText = "";
        }

        callback.setNavBar(navState);
        requestKLine();
    }

    public void setStockInfo(mode.StockInfo stockInfo, int stocktype) {
        this.stockInfo = stockInfo;
        this.setTitleBar(this.stockInfo, "返回", stocktype);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void kpointHited(mode.KPoint hited, float closePrice) {
        KChartView kchartView = (KChartView) rootLayout.findViewById(R.id.cmschartView);
        // closePrice comes from the chart and is passed through; the decimal count is read back
        // from the chart, where getRequestSuccess stored it.
        quoteHolder.assignValue(hited, closePrice, kchartView.getDecNum());
    }

    /**
     * 加载更多数据
     */
    @Override
    public void loadingMore(short request_page) {
        //请求新数据
        if (request_page > pageIndex) {
            // Example: with pageIndex 2, a request_page of 3 moves to page 3 and requests it,
            // while 2 or lower only tells the chart that loading is over, so a page already
            // fetched is not asked for twice.
            pageIndex = request_page;
            requestKLine();
        } else {
            KChartView kchartView = (KChartView) rootLayout.findViewById(R.id.cmschartView);
            kchartView.notifyDataArrived();
        }
    }

    /**
     * 请求新的K线数据
     */
    private void requestKLine() {
        // A fresh Stock is built from stockInfo on each call, while the same KLineAsk object is
        // reused with the current period, page and page size.
        klineAsk.stock = new mode.Stock();
        klineAsk.period = period;
        klineAsk.stock.code = stockInfo.code;
        klineAsk.stock.setStyle(stockInfo.getStyle());
        klineAsk.stock.setMarket(stockInfo.getMarket());
        klineAsk.pageNum = (short) pageIndex;
        klineAsk.num = pageSize;
        this.getData(klineAsk);
        callback.startNavProgress();
    }

    /**
     * K线数据请求成功回调
     */
    @Override
    public void getRequestSuccess(IResponse qtRes) {
        KChartView kchartView = (KChartView) rootLayout.findViewById(R.id.cmschartView);

        Response.KLineResponse klres = (Response.KLineResponse) qtRes;
        callback.endNavProgress();
        // The chart is notified before the result is checked, so its loading state ends even when
        // the response fails or carries no points.
        kchartView.notifyDataArrived();
        if (klres.isOk() && klres.points != null) {
            Log.e("New Data arrivaring", "----------------------------------");
            kchartView.setDecNum(klres.stock.decNum);
            int newCount = klres.points.length;
            if (newCount > 0) {
                if (points != null && points.size() > 0) {
                    if (periodChanged) {
                        periodChanged = false;
                        // After a period change the stored points are dropped and the new page
                        // fills the same list object the chart already holds.
                        points.clear();
                        points.addAll(Arrays.asList(klres.points));
                        kchartView.setpList(points);
                        //默认显示最后一组数据
                        quoteHolder.assignValue(klres.points[0], newCount == 1 ? -0.00f : klres.points[1].nCur, klres.stock.decNum);
                    } else {
                        mode.KPoint first = klres.points[0];
                        mode.KPoint last = klres.points[klres.points.length - 1];
                        // The new batch is compared with the stored tail of the same length; with
                        // 100 stored and 50 new points, old_first is index 50 and old_last is
                        // index 99.
                        mode.KPoint old_first = points.get(points.size() - newCount);
                        mode.KPoint old_last = points.get(points.size() - 1);
                        //避免重复添加
                        if (first.nDate < old_last.nDate && !first.isEqual(old_first) && !last.isEqual(old_last)) {
                            // Appended only when the batch starts before the stored last date and
                            // neither end matches the stored tail, so a page delivered twice is
                            // not added again.
                            points.addAll(Arrays.asList(klres.points));
                        }
                    }
                } else {
                    // First batch: the list is created and registered with the chart, and the
                    // first point is shown with the second point's nCur as closePrice, or -0.00f
                    // when only one point came back.
                    points = new ObservableArrayList<mode.KPoint>();
                    points.addAll(Arrays.asList(klres.points));
                    ((ObservableArrayList) points).setObservable(kchartView);
                    kchartView.setpList(points);
                    //默认显示最后一组数据
                    quoteHolder.assignValue(klres.points[0], newCount == 1 ? -0.00f : klres.points[1].nCur, klres.stock.decNum);
                }
            }
        }
    }

    public void loadData() {
        // Only sends a request; getView and setStockInfo must already have run.
        requestKLine();
    }


}
