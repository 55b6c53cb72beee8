/*
 * Shows the trade-by-trade deals of one stock in a pull-to-refresh list. The stock code, name,
 * market and previous close come from the launching intent or a later one. Each resume or pull
 * sends a deal-detail request for the current row count, and the response is turned into row maps
 * handed to the list adapter together with the previous close. count starts at 24, grows by 24 on
 * each pull-up, and is then set to the number of rows actually returned.
 */
package com.elrotro.page.quote;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.quote.pack.PackDefine;
import com.elrotro.page.CmsPage;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsQuoteDetailListAdapter;
import com.elrotro.view.custom.PullDownView;
import com.elrotro.view.custom.ScrollOverListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 成交明细页
 *
 */
public class CmsDealDetailPage extends CmsPage {

    private mode.StockInfo stock;
    /**
     * Number of deal rows to request; reset to 24 whenever a new stock is applied.
     */
    private int count;

    private PullDownView pullDownView;
    private ScrollOverListView listView;
    private ArrayList<Map<String, String>> dataList;
    private CmsQuoteDetailListAdapter adapter;
    private PullDownView.OnPullDownListener pullDownListener;

    /**
     * 前一天收盘
     */
    private float preClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pullDownView = new PullDownView(this);
        pullDownView.setBackgroundColor(Color.BLACK);
        listView = new ScrollOverListView(this);
        pullDownView.setListView(listView);
        pullDownView.setOnPullDownListener(getPullDownListener());
        pullDownView.setTextColor(getResources().getColor(R.color.text_color_1));
        this.setContentView(pullDownView);

        dataList = new ArrayList<Map<String, String>>();
        adapter = new CmsQuoteDetailListAdapter(this, dataList, CmsQuoteDetailListAdapter.TYPE_DETAIL);

        listView.setAdapter(adapter);

        count = 24;
        // Runs only after the list view is built, because applyIntent calls setSelection on it.
        applyIntent(this.getIntent());
    }

    private PullDownView.OnPullDownListener getPullDownListener() {

        if (pullDownListener == null) {
            pullDownListener = new PullDownView.OnPullDownListener() {

                @Override
                public int getCurrIndex() {
                    return 0;
                }

                @Override
                public String getHeadText(int status) {
                    // Status 0 yields the release prompt; any other status yields the pull prompt.
                    return (status == 0 ? "松开" : "下拉") + "刷新...";
                }

                @Override
                public String getFootText(int status) {
                    return (status == 0 ? "松开" : "上拉") + "获取更多...";
                }

                @Override
                public void onGetPre() {
                    // Pull-down repeats the request with the current count unchanged.
                    requestDealDetail();
                }

                @Override
                public void onGetNext() {
                    // Pull-up asks for 24 more rows than the current count; for example, 24
                    // becomes 48.
                    count += 24;
                    requestDealDetail();
                }
            };
        }

        return pullDownListener;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent without extras leaves the current stock and count as they are.
        if (intent.getExtras() != null) {
            applyIntent(intent);
        }
    }

    /***
     * 分析intent包含的股票信息
     *
     * @param intent
     */
    private void applyIntent(Intent intent) {
        // The stock object is created once and then overwritten field by field by later intents.
        if (stock == null)
            stock = new mode.StockInfo();

        stock.code = intent.getStringExtra("code");
        stock.name = intent.getStringExtra("name");
        // Market defaults to Shanghai and the previous close to 0 when the extras are absent.
        stock.setMarket(intent.getShortExtra("market", PackDefine.MARKET_SH));
        preClose = intent.getFloatExtra("pre", 0.0f);

        // A new stock starts again from 24 rows, at the top of the list.
        count = 24;
        listView.setSelection(0);
        // The title falls back to the code when the name is empty or missing.
        setNavTitle(TextUtils.isEmpty(stock.name) ? stock.code : stock.name, "成交明细");
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestDealDetail();
    }

    private void requestDealDetail() {
        Ask.DealDetailAsk ask = new Ask.DealDetailAsk();
        ask.stock = stock;
        ask.count = count;
        getData(ask);
    }

    @Override
    public void getRequestSuccess(IResponse response) {
        if (response instanceof Response.DealDetailResponse) {
            // Both pull directions are marked finished before success is checked, so a failed
            // response still ends a pending pull.
            pullDownView.notifyDidNext();
            pullDownView.notifyDidPre();

            if (response.isOk()) {
                Log.v("xxxx", "DealDetailResponse is successful");

                Response.DealDetailResponse dRes = (Response.DealDetailResponse) response;

                mode.DealDetailPoint[] mArr = dRes.points;
                mode.StockInfo sInfo = dRes.stock;

                ArrayList<Map<String, String>> mList = new ArrayList<Map<String, String>>();
                // Walks the points from last to first, so the final point in the response becomes
                // the first row.
                for (int i = mArr.length - 1; i >= 0; i--) {
                    Map<String, String> map = new HashMap<String, String>();

                    map.put("left", UtilTools.parseIntFormat(mArr[i].nDate));
                    map.put("mid",
                            UtilTools.ConvertToStr(mArr[i].nPri, sInfo.decNum));
                    map.put("right",
                            UtilTools.ParseQuantityFormat(mArr[i].lVol));
                    map.put("bs", String.valueOf(mArr[i].sWind));

                    mList.add(map);
                }

                // count follows what actually arrived: if 48 were requested and 30 returned, count
                // becomes 30 and the next pull-up asks for 54.
                count = mArr.length;
                adapter.setListData(mList, preClose);
            }
        } else {
            super.getRequestSuccess(response);
        }
    }
}
