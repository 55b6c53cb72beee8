/*
 * Shows a stock's F10 information as a numbered list and opens a detail page for the entry that is
 * tapped. The constructor inflates the layout and wires the list. setStockInfo stores the code and
 * makes the refresh button cancel pending asks and reload. loadData sends an F10Ask when needed,
 * and getRequestSuccess fills the rows and sets loaded. Item clicks index into infos from the last
 * response.
 */
package com.elrotro.view.quote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.protocol.CmsOddEvenAdapter;
import com.elrotro.protocol.IQuoteBaseView;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsOddEvenListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmsQuoteF10View extends CmsQuoteAsyTask implements AdapterView.OnItemClickListener {


    private LayoutInflater inflater;
    private View rootView;

    private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    CmsOddEvenListView listView;
    CmsOddEvenAdapter adapter;
    private TextView emptyView;
    private mode.StockInfo stockInfo;

    String stockCode2 = "";
    String lastCode = "";
    String loadedCode = "";
    /**
     * False from the moment a request is sent until a successful list response arrives, so a
     * failed load is retried by the next loadData.
     */
    boolean loaded = false;
    ArrayList<InfoDetail> infos;
    private Context context4;
    int loadCount;

    public CmsQuoteF10View(Context con, IQuoteBaseView callback) {
        super(con, "F10");
        context4 = con;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.min_detail_f10, null);

        listView = (CmsOddEvenListView) rootView.findViewById(R.id.minf10list);
        emptyView = (TextView) rootView.findViewById(R.id.f10empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes infos directly, since rows were built one per info in the same
                // order.
                InfoDetail info = infos.get(position);
                openDetail(stockCode2, stockInfo.name, info);
            }
        });
    }

    public void setStockInfo(mode.StockInfo stockinfo, int stocktype) {
        stockInfo = stockinfo;
        stockCode2 = stockInfo.code;

        /*
         * 返回键
		 */
        this.setTitleBar(stockInfo, "返回", stocktype);
        
        // Set after setTitleBar, which builds a fresh nav state, and then published again so the
        // bar gets the handler.
        navState.leftMidBtnState.btnClick = new CmsNavBtnStates.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelAll();
                loadData();
            }
        };
        
        callback.setNavBar(navState);

    }

    public View getView() {
        // rootView is inflated in the constructor, so this returns the same view on every call.
        if (rootView != null)
            return rootView;
        else
            return null;
    }

    private void openDetail(String stockCode2, String stockName2, InfoDetail info) {
        // 完整详细信息展现
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", info);// 详细信息
        bundle.putString("code", stockCode2);
        bundle.putString("name", stockName2);
        intent.putExtras(bundle);
        CmsWndFactory.createPage(context4, intent, CmsPageManager.CmsSinglePage.Cms_Page_F10_Detail);
    }

    // 从新选中该页面时,重新加载数据
    public void loadData() {
        loadCount++;
        Log.v("xxxx", "m_code codeCopy reLoad" + stockCode2 + " " + loadedCode + loaded + loadCount);
        // The strings are compared as references: a load runs when stockCode2 is a different
        // object from loadedCode or the last load did not complete, and nothing is sent while no
        // code is set.
        if (stockCode2 != "" && (loadedCode != stockCode2 || !loaded)) {
            loadedCode = stockCode2;
            loaded = false;
            getData(new Ask.F10Ask(stockCode2));
            Log.v("xxxx", "F10 loading data。。");
        } else
            Log.v("xxxx", "F10 没有重新加载");

    }

    // 返回列表数据
    public void getRequestSuccess(IResponse res) {
        // Failed responses leave the list, the empty view and the loaded flag as they were.
        if (!res.isOk()) {
            Log.v("xxxx", "网络异常");
            return;
        } else if (res instanceof Response.InfoListsResponse) {
            infos = ((Response.InfoListsResponse) res).infos;
            if (infos.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
            rows.clear();
            for (int i = 0; i < infos.size(); i++) {
                Map<String, String> row = new HashMap<String, String>();
                // i + 1 is added as a number before the text, so index 0 gives a title starting
                // with "1. ".
                row.put("title", i + 1 + ". " + infos.get(i).title);
                Log.v("xxxx", infos.get(i).title);
                rows.add(row);
            }

            loaded = true;
            // A new adapter is built on every response over the same rows list.
            adapter = new CmsOddEvenAdapter(context4, rows, R.layout.min_detail_f10_item, new String[]{"title"}, new int[]{R.id.minf10title});
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same lookup as the list's own listener.
        InfoDetail info = infos.get(position);
        openDetail(stockCode2, stockInfo.name, info);
    }
}
