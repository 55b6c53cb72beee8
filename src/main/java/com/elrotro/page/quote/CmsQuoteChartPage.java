/*
 * Shows one security's detail charts in a swipeable pager: a minute chart, a K chart and an F10
 * page unless the stock's info is missing or its style is 1. Building happens in two steps.
 * applyIntent creates only the page for the requested type, so something appears at once. A
 * runnable posted 450 ms later on handler2 then builds every page, installs a new adapter and
 * loads the requested type's data. A swipe cancels loads when the selected page's type differs
 * from currentType, and the new type loads once the pager comes to rest. The navigation bar's
 * arrows step through the passed stock list by opening the chart page with a new intent.
 */
package com.elrotro.page.quote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.quote.pack.PackDefine;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.CmsNavAdapterBase;
import com.elrotro.view.quote.CmsQouteKChartView;
import com.elrotro.view.quote.CmsQouteMinChartView;
import com.elrotro.view.quote.CmsQuoteF10View;
import com.elrotro.view.quote.CmsQuoteViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description临闭式详细报价-->分钟走势
 */

public class CmsQuoteChartPage extends CmsPage implements ViewPager.OnPageChangeListener{
	 mode.StockInfo stockInfo;
	 private List<mode.StockInfo> stockInfoList;
	//图的字段信息
	 String code;
	 /**
	  * Chart type from the intent, one of MIN_TYPE, K_TYPE or F10_TYPE; it is reset to MIN_TYPE
	  * when there is no F10 page.
	  */
	 int type = 0;
	 short market = 0;
	 private String stockName = "";
	 private List<mode.StockSerializable> stockList;
	 private boolean noF10Tab = false;

	 // if firstLoad,equal to MIN_TYPE 
	 private int pendingType = MIN_TYPE;
	  
	 /**
	  * Set once the delayed full build has been posted. This lets onResume post it only once per
	  * applied intent and otherwise just reload the current page.
	  */
	 private boolean initialized = false;
	 CmsQouteMinChartView minChartView;
	 CmsQouteKChartView kChartView;
	 CmsQuoteF10View f10View;
    
	 /**
	  * Pages in pager order, each tagged with its Integer type: F10 first when present, then
	  * minute, then K.
	  */
	 private ArrayList<View> pageViews;
	 private ArrayList<ImageView> pointViews;	// 小圆点
	 /**
	  * Type of the page whose data was last loaded; compared with the selected page's type to
	  * decide whether to cancel and reload.
	  */
	 private int currentType;
	 
	 int chartWidth;
	 int chartHeight;
	 int chartViewHeight;
	 CmsDipSize dipSize;
	 
	 public final static int MIN_TYPE = 0;
	 public final static int K_TYPE = 1;
	 public final static int F10_TYPE = 3;
	 
	 private CmsQuoteViewPager viewPager;
	 private ChartPagerAdapter pagerAdapter;
	 private LinearLayout pointContainer;
	 /**
	  * Number of pager dots: 2 without F10, 3 with it.
	  */
	 int pointCount= 0;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		
		pageViews = new ArrayList<View>();
		
	    handler2 = new Handler();
	    // Runs 450 ms after being posted, when the single page from applyIntent is already in the
	    // pager.
	    initRunnable = new Runnable() {
            @Override
            public void run() {
                initOtherView();
                loadDataForType(pendingType);
                currentType = pendingType;
            }
        };
	    
	    applyIntent(intent);
	}
	
	
	@Override
	protected CmsNavAdapterBase initNavAdapter() {
		ChartNavAdapter navAdapter = new ChartNavAdapter(this);
		navAdapter.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Object strTag = v.getTag();
				// The tag is the Boolean that ChartNavAdapter.modifyTitleButton puts on each
				// arrow; true means the forward arrow.
				if ((strTag != null) && (strTag instanceof Boolean)) {
					final Boolean isNext = (Boolean) strTag;
					if (isNext) {
						showNextStock();
					} else {
						showPreStock();
					}
				}
				
			}
		});
		
		return navAdapter;
	}	
	
	private void applyIntent(Intent intent) {
		code = intent.getStringExtra("code");
		type = intent.getIntExtra("type", MIN_TYPE);
		// The market defaults to Shanghai when the intent omits it.
		market = intent.getShortExtra("market", PackDefine.MARKET_SH);
		// The list travels between chart pages as a Serializable extra; see openStockPage.
		stockList = (List<mode.StockSerializable>) intent.getSerializableExtra("stocklist");
		
		if(stockList != null){
			Log.v("xxxx", "initBaseData ==== size="+stockList.size());
		}
        
		if(viewPager != null){
        	viewPager.setAdapter(null);
        }
        
        if(code != "" && code != null){
        	// The first database match for code and market supplies the name shown in the
        	// navigation bar. With no match, a bare StockInfo holding only the code is used and
        	// the name stays empty.
        	stockInfoList = app.dataBase.getOneStockInfo(code,market);
        	if (stockInfoList.size() > 0) {
        		stockInfo = stockInfoList.get(0);
        		stockName = stockInfo.name;
        		setNavBarIstock(stockInfo);
        	} else {
        		stockInfo = new mode.StockInfo();
        		stockInfo.code = code;
        		stockName = "";
        	}
        }
        
        chartWidth = UtilTools.screenWidth;
		chartHeight = UtilTools.screenHeight;
		// Screen height less 44 + 50 + 30 dip converted to pixels, the space taken by the bars
		// around the chart.
		chartViewHeight = chartHeight
				- (CmsDipSize.dip2px(44 + 50 + 30));
		dipSize = new CmsDipSize(chartWidth, chartViewHeight, CmsDipSize.density, CmsDipSize.DipSizeMode.CmsDipSizePix);
		
        pointContainer = (LinearLayout) findViewById(R.id.iv_image);
		
        // Loads started for the previous stock are cancelled before its views are dropped.
        cancelChartLoads();
        pageViews.clear();
		
		if(stockInfo == null) 
			noF10Tab = true;
		else
		{
			// style 1 has no F10 page
			noF10Tab = stockInfo.getStyle() == 1;
		}
		
		if(type == F10_TYPE && noF10Tab)
			type = MIN_TYPE;
        
		pointCount = noF10Tab ? 2:3;
		// Builds and selects only the requested page, so pageViews holds one view until
		// initOtherView runs.
		setPendingType(type);
		initialized = false;
		
		// Any pending delayed init from an earlier intent is dropped. initialized is reset so
		// onResume (or onNewIntent, which gets no onResume when the page is showing) schedules it again.
		handler2.removeCallbacks(initRunnable);
		viewPager = (CmsQuoteViewPager) findViewById(R.id.vpquotedetail);
		pagerAdapter = new ChartPagerAdapter();
        viewPager.setAdapter(pagerAdapter); //必须先设置adapter再设置当前Item
        viewPager.clearAnimation();
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
	}
	
	private Handler handler2;
	private Runnable initRunnable;
	protected void initOtherView(){    //延时加载
		pageViews.clear();
		
		if(!noF10Tab)
		{
			pageViews.add(createPageView(F10_TYPE));
		}
		pageViews.add(createPageView(MIN_TYPE));
		pageViews.add(createPageView(K_TYPE));
		
		pagerAdapter = new ChartPagerAdapter();
		viewPager.setAdapter(pagerAdapter); //必须先设置adapter再设置当前Item
		int ptype = indexOfPageType(pendingType);
		// With three pages, the start position is moved one full cycle forward so the user can
		// also swipe backward from it. For example, pages F10, MIN, K with pending MIN give ptype
		// 1 and position 4, which the adapter maps back to 4 % 3 = 1. With two pages the adapter
		// count is 2, so ptype is used as is.
		int i = (pageViews.size() > 2) ? ptype+pageViews.size() : ptype;
		viewPager.setCurrentItem(i);
	}
	
	/**
	 *  设置打开页面的类型
	 */
	private void setPendingType(int type){
		pendingType = type;
		// initDefViewValue relies on this page already being in pageViews so that indexOfPageType
		// finds it.
		pageViews.add(createPageView(pendingType));
		initDefViewValue();
	}
	
	/**
	 * Each call builds a fresh view and replaces the matching field, so kChartView, f10View and
	 * minChartView refer to the newest view of their type; loadDataForType and onPageSelected use
	 * these fields. The Integer tag set here is what getPageType and indexOfPageType read.
	 */
	private View createPageView(int type){
		View view = null;
		Log.v("xxxx", "===type==="+type);
		
		switch(type)
        {
		    case K_TYPE:
		        kChartView = new CmsQouteKChartView(this, this,viewPager);
		        if (stockList != null) {
		        	kChartView.setStockList(stockList);
		        }
		        kChartView.setStockInfo(stockInfo, 1); 
		        view = kChartView.getView();
		        view.setTag(K_TYPE);
		        break;
		        
		    case F10_TYPE:
		        f10View = new CmsQuoteF10View(this, this);
		        if (stockList != null) {
		        	f10View.setStockList(stockList);
		        }
		        f10View.setStockInfo(stockInfo, 3); 
		        view = f10View.getView();
		        view.setTag(F10_TYPE);
		        break; 	
		    
		    default:
		    	minChartView = new CmsQouteMinChartView(this, this);
		        minChartView.setBackgroundColor(Color.BLACK);
		        minChartView.getCmsMinuteChartView().setViewGroup(viewPager);
		        if (stockList != null) {
		        	minChartView.setStockList(stockList);
		        }
		        minChartView.setStockInfo(stockInfo, 0);
		        view = minChartView.getView();
		        view.setTag(MIN_TYPE);
		        break;
        }
		
		return view;
	}

	protected void onNewIntent(Intent intent) {
		 if (intent.getExtras() != null) {
			 applyIntent(intent);
			 // Setting initialized here keeps a following onResume from posting the runnable a
			 // second time.
			 handler2.postDelayed(initRunnable, 450);
			 initialized = true;
         }
	}

	public void onResume() {
		super.onResume();
		Log.v("xxxx", "quotePage onResume");
		
		if(!initialized){
			handler2.postDelayed(initRunnable, 450);
			initialized = true;
		}else{
			// Once the pages are built, returning to the page reloads only the chart type last
			// loaded.
			loadDataForType(currentType);
		}
	}
	
	protected void initDefViewValue(){
		onPageSelected(indexOfPageType(pendingType));
	}
	
	/**
	 * 载入该页的数据
	 */
	private void loadDataForType(int type){
		// The matching view must already exist; any type other than K_TYPE and F10_TYPE loads the
		// minute chart.
		switch(type)
        {
		    case K_TYPE:
		    	kChartView.loadData();
		        break;
		    case F10_TYPE:
		    	f10View.loadData();
		    	break;
		    default:
		    	minChartView.loadData();
		        break;
        }
	}
	
	private class ChartPagerAdapter extends PagerAdapter{

		public ChartPagerAdapter(){
			
		}
		
		@Override
		public int getCount() {
			// With three or more pages the count is multiplied by 200, so positions repeat the
			// pages through the modulo in instantiateItem; 3 pages give 600 positions. Fewer pages
			// keep their plain count.
			int cnt = pageViews.size();
			if(cnt >= 3){
				cnt = cnt * 200;
			}
			return cnt;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			 if(pageViews.size() == 0)
	                return;
		}
		
		 @Override
	        public Object instantiateItem(View container, int position) {
	            if(pageViews.size() == 0)
	                return null;
	            Log.v("myPagerView", "instantiateItem " + position + "pageviews:" + pageViews.size());
	            int currentPos = position % pageViews.size();
	            
	            // The same View object serves every position with the same remainder, so it is
	            // detached from the pager before being added again; a View can have only one
	            // parent.
	            try {
	            	((ViewPager) container).removeView(pageViews.get(currentPos));
	            	
	                ((ViewPager) container).addView(pageViews.get(currentPos));
                } catch (Exception e) {
	                e.printStackTrace();
                }

                ((ViewPager) container).getChildCount();

                return pageViews.get(currentPos);
            }
	}
	
	//是否有资源占用，需要取消
	private void cancelChartLoads() {
		// Views are created lazily, so any of them may still be null.
		if (minChartView != null) {
			minChartView.cancelAll();
		}
		
		if (f10View != null) {
			f10View.cancelAll();
		}
		
		if (kChartView != null) {
			kChartView.cancelAll();
		}
	}
	
	public static Dialog createDialog(Context context, int dlgID, Bundle arguments) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		return builder.create();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.cancelChartLoads();
	}
	
	@Override
	public void setConView(Activity activity) {
		setContentView(R.layout.quote_detail_chart);
	}
	
	//显示下一个股票
	protected void showNextStock(){
		if (stockList != null) {
			int index = indexOfStock(stockInfo.code);
			if (index != -1) {
				index++;
				// Wraps around: with five stocks, the next after index 4 is index 0. When the
				// current code is not in the list, the index stays -1 and showStockAt opens the
				// current stock's code and market.
				if (index > stockList.size()-1) {
					index = 0;
				}
			}
			
			showStockAt(index);
		}
	}
	
	public void showPreStock(){
		if (stockList != null) {
			int index = indexOfStock(stockInfo.code);
			if (index == -1) {
				
			} else {
				index--;
				// Wraps backward: the stock before index 0 is the last one.
				if (index < 0) {
					index = stockList.size()-1;
				}
			}
			
			showStockAt(index);
		}
	}
	
	/**
	 *  显示指定位置的股票
	 */
	private void showStockAt(int index){
		if (index == -1) {
			openStockPage(stockInfo.code, stockInfo.getMarket());
		} else {
			mode.StockSerializable stock2 = stockList.get(index);
			showStock(stock2);
		}
	}
	
	private void showStock(mode.StockSerializable stock){
		openStockPage(stock.code, stock.market);
	}
	
	private void openStockPage(String code, short market){
		Intent intent = new Intent();
    	intent.putExtra("code", code);
    	intent.putExtra("market", market);
    	// Passing currentType opens the next stock on the same chart type. The list is passed on
    	// so the arrows keep working there.
    	intent.putExtra("type", currentType);
    	intent.putExtra("stocklist", (Serializable) stockList);
    	CmsWndFactory.createPage(app.mainFrameWnd, intent, CmsPageManager.CmsSinglePage.Cms_Page_QuoteChart);
	}
	
	/**
	 *  获取该股票在股票列表中该股票的索引值
	 */
	private int indexOfStock(String stockcode){
		int i = 0;
		// Linear search by code only; market is not compared, so the first entry with an equal
		// code wins. It returns -1 when nothing matches.
		for(i =0; i<stockList.size(); i++){
			if (stockList.get(i).code.equals(stockcode)) {
				break;
			}
		}
		
		return i < stockList.size() ? i : -1;
	}

	@Override
    public void onPageScrollStateChanged(int state) {
		Log.v("xxxxx", "page页面执行");
		// 0 is the idle scroll state. Only after the pager settles is the current position folded
		// to a page index and its type loaded, and only if the type changed.
		if(state == 0){
			int position = viewPager.getCurrentItem();
			int pagerlen = pageViews.size();
	        if (pagerlen > 0) 
	            position = position % pagerlen;
			
			int intType = getPageType(position);
	        if (currentType != intType) {
	            currentType = intType;
	            loadDataForType(currentType);
	        }
		}
	}

	@Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		int pagerlen = pageViews.size();
        // Positions beyond the page count come from the multiplied adapter count and are folded
        // back by modulo.
        if (pagerlen > 0) 
            position = position % pagerlen;
		int intType = getPageType(position);
		switch(intType)
		{
		case K_TYPE:
			kChartView.initNavbar();
			break;
		case F10_TYPE:
			// The name found in applyIntent is written back into stockInfo before the F10 or
			// minute view is refreshed.
			stockInfo.name = stockName;
			if (stockList != null) {
				f10View.setStockList(stockList);
			}
			f10View.setStockInfo(stockInfo,3);
			break;
		case MIN_TYPE:
			stockInfo.name = stockName;
			if (stockList != null) {
				minChartView.setStockList(stockList);
			}
			minChartView.setStockInfo(stockInfo, 0);
			break;
		}
		
		//画点
		draw_Point(position);
		
		// currentType still holds the type shown before the swipe, so a change of type cancels
		// loads here. onPageScrollStateChanged starts the new load once the pager is idle.
		if (currentType != intType) {
			Log.v("xxxxx", "onPageSelected 取消数据加载");
			cancelChartLoads();
		}
	}
	
	/**
	 *  获取指定位置的页面的类型
	 */
	private Integer getPageType(int position){
		 // Out-of-range positions, including any seen while only one page exists, fall back to
		 // MIN_TYPE.
		 return ((pageViews != null) && (position>=0) && (position < pageViews.size())) ? (Integer) pageViews.get(position).getTag() : Integer.valueOf(MIN_TYPE);
	}
	
	/**
	 *  获取指定类型的页面的索引值，如 分钟图类型的页面的索引值
	 */
	private int indexOfPageType(int type){
		if(pageViews !=null){
			int size = pageViews.size();
			for(int i=0; i<size; i++){
				if(((Integer) pageViews.get(i).getTag()).intValue() == type){
					return i;
				}
			}
		}
		
		return -1;
	}
	
	void initPointViews() {
		if (pointContainer == null) {
			return;
		}
		
		// 分页小圆点
		if(pointViews == null ||( pointViews !=null && pointViews.size() != pointCount)){
			pointViews = new ArrayList<ImageView>();
			pointContainer.removeAllViews();
		}else{
			return;
		}

		for (int i = 0; i < pointCount; i++) {
			ImageView iv_point_view = new ImageView(this);
			iv_point_view.setLayoutParams(new ViewGroup.LayoutParams(5, 5));
			iv_point_view.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			pointContainer.addView(iv_point_view, params);
			pointViews.add(iv_point_view);
		}
	}

	/**
	 * 分页小圆点
	 */
	public void draw_Point(int index) {

		initPointViews();

		for (int i = 0; i < pointViews.size(); i++) {
			// The dot at index gets d2 and every other dot gets d1. index is a page index in
			// pageViews, already folded by onPageSelected.
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}
	
	public mode.StockInfo getNowStock(){return stockInfo;}
	
	private static class ChartNavAdapter extends CmsNavAdapterBase {
		private View.OnClickListener clickListener;

		public ChartNavAdapter(final Context context) {
			super(context);
		}

		@Override
		protected boolean modifyTitleButton(final View v, final Boolean isForward) {
			// Every title button is enabled and tagged with isForward, and all share the listener
			// read here. setClickListener therefore has to run before buttons are modified, as
			// initNavAdapter does.
			v.setEnabled(true);
			v.setVisibility(View.VISIBLE);
			v.setTag(isForward);
			v.setOnClickListener(getClickListener());
			return true;
		}
		
		/**
		 *  加载上或下一个股票的事件
		 */
		private View.OnClickListener getClickListener() {
			return clickListener;
		}
		
		public void setClickListener(View.OnClickListener l){
			this.clickListener = l;
		}
	}
}
