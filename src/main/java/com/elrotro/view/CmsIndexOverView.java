/*
 * Shows four fixed market indexes in an animated ticker, with a scrolling line of news titles.
 * init loads the stocks and builds one StocksPriceAsk wrapped in a FreshAsk, then sizes the row
 * text and color arrays. setIsShow(true) sends that quote request and a real-time news request.
 * Each reply goes to getRequestSuccessBase, which fills m_texts/m_textColors or m_text and then
 * calls doRefresh. doRefresh posts the same request again after a delay, so polling continues
 * until the view is hidden or the request is canceled. A separate 500 ms loop calls startAnima.
 */
package com.elrotro.view;

import android.content.Context;
import android.os.Handler;

import com.elrotro.ElroTroApp;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Response;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsBaseAsyncTask;
import com.elrotro.protocol.IAsyncTaskCallback;

import java.util.ArrayList;
import java.util.List;

public class CmsIndexOverView extends CmsAnimaView implements IAsyncTaskCallback
{

	private class IndexRow
	{
		public String name;
		public String priceText;
		public String changeText;
	}

	private Context context;
	private FreshAsk ask;
	private FreshAsk realTimeAsk;
	private CmsBaseAsyncTask asyncTask;
	protected ElroTroApp app;
	private Runnable refreshRunnable;
    private Handler handler = new Handler();
    private Runnable watchRunnable;  //定时执行runnable
    private Handler watchHandler = new Handler();	//定时执行handler
    /**
     * Handed to initAnima in milliseconds; the watch loop itself uses a separate fixed 500 ms
     * step.
     */
    private int watchInterval = 3000;

    public List<InfoDetail> infos;

    public List<mode.StockSerializable> m_stockList = new ArrayList<mode.StockSerializable>();
	private ArrayList<mode.Stock> stocks;
	private IndexRow[] rows;

	private boolean	hasNewData = false;

	public CmsBaseAsyncTask getData(IAsk ask)
	{
		// Returns null while hidden, so a refresh that was posted before hiding sends nothing and
		// the polling chain ends there.
		if (!this.mIsShow)
		{
			return null;
		}
		CmsBaseAsyncTask task = new CmsBaseAsyncTask();
		task.setCallback(this);
		task.setOper(CMSOper.getInstance());

		asyncTask = task;
		asyncTask.execute(ask);
		return task;
	}

	public CmsIndexOverView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public void init()
	{

		app = (ElroTroApp) context.getApplicationContext();
		stocks = new ArrayList<mode.Stock>();
		loadStock();
		Ask.StocksPriceAsk ask = new Ask.StocksPriceAsk(0);
		ask.stock = this.stocks;
		this.ask = new FreshAsk(ask);

		// loadStock has to run first: the rows and both text arrays are sized from stocks, which
		// gives four entries.
		rows = new IndexRow[this.stocks.size()];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = new IndexRow();
		}
		// Each row holds name, price text and change text, in that order. They start as empty
		// strings until the first quote reply arrives.
		m_texts = new String[rows.length][3];
		m_textColors = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			m_texts[i][0] = "";
			m_texts[i][1] = "";
			m_texts[i][2] = "";
		}
		verStartPos = new float[3];
		for (int i = 0; i < verStartPos.length; i++)
		{
			verStartPos[i] = -999;

		}



		initAnima(" ", 500, 8000, UtilTools.adjustFontSize(13), 0xFFFFFFFF, watchInterval, rows.length);

        //定时执行
        watchRunnable = new Runnable() {
            @Override
            public void run() {
                startAnima();
                // The runnable re-posts itself, so startAnima runs every 500 ms until
                // stopWatchHandler removes it.
                watchHandler.postDelayed(watchRunnable, 500);
            }
        };
	}

    public void startWatchHandler() {
        // Pending copies are removed first, so repeated starts keep a single loop instead of
        // stacking them.
        watchHandler.removeCallbacks(watchRunnable);
        watchHandler.postDelayed(watchRunnable, 500);
    }

    public void stopWatchHandler() {
        watchHandler.removeCallbacks(watchRunnable);
    }

	public void askData()
	{
		if ((null != this.ask))
		{
			// The old wrapper is canceled and the same inner ask is wrapped anew. A refresh still
			// queued for the old wrapper is then dropped by the isCanceled check in doRefresh.
			this.ask.cancel();
		}
		this.ask = new FreshAsk(ask.getAsk());
		getData(ask);
	}

	public void cancleAsk()
	{
		if ((null != this.ask))
		{
			this.ask.cancel();
		}
		if ((null != this.realTimeAsk))
		{
			this.realTimeAsk.cancel();
		}
	}

	public void askHData()
	{
		if ((null != this.realTimeAsk))
		{
			this.realTimeAsk.cancel();
		}
		com.elrotro.oper.info.Ask.RealTimeInfoAsk ask = new com.elrotro.oper.info.Ask.RealTimeInfoAsk();
		// FORCE with LongTime makes doRefresh repost this request every 5 minutes whatever the
		// quote-loop setting.
		realTimeAsk = new FreshAsk(ask, FreshAsk.FreshTime.LongTime, FreshAsk.FreshType.FORCE);
		getData(realTimeAsk);
	}

	public mode.Stock getCurrentStock()
	{
		// currentIndex comes from the superclass and must stay within 0..3 for the four loaded
		// stocks.
		return stocks.get(currentIndex);
	}

	public List<mode.StockSerializable> getStockList()
	{
		return this.m_stockList;
	}

	private void addStock(String code, short market)
	{
		mode.StockSerializable s = new mode.StockSerializable();
		s.code = code;
		s.market = market;
		m_stockList.add(s);
	}

	/**
	 * The order of the adds fixes the row order, because updateData writes data[i] into row i.
	 * stocks and m_stockList are filled in parallel.
	 */
	public void loadStock()
	{
		mode.Stock stock_1 = new mode.Stock();
		stock_1.code = "1A0001";
		stock_1.setStyle((short) 1);
		stock_1.setMarket((short) 1);
		stocks.add(stock_1);
		this.m_stockList.clear();
		addStock(stock_1.code, stock_1.getMarket());

		mode.Stock stock_2 = new mode.Stock();
		stock_2.code = "399001";
		stock_2.setStyle((short) 1);
		stock_2.setMarket((short) 2);
		stocks.add(stock_2);
		addStock(stock_2.code, stock_2.getMarket());

		mode.Stock stock_3 = new mode.Stock();
		stock_3.code = "399006";
		stock_3.setStyle((short) 1);
		stock_3.setMarket((short) 2);
		stocks.add(stock_3);
		addStock(stock_3.code, stock_3.getMarket());

		mode.Stock stock_4 = new mode.Stock();
		stock_4.code = "399005";
		stock_4.setStyle((short) 1);
		stock_4.setMarket((short) 2);
		stocks.add(stock_4);
		addStock(stock_4.code, stock_4.getMarket());

	}

	public void doRefresh(IAsk ask)
	{
		// Example: an AUTO request with the quote loop on and a refresh setting of 5 waits 5000
		// ms. A fresh time that matches no case leaves time at 0, and nothing is posted.
		Boolean shouldFresh = false;
		if (!(ask instanceof FreshAsk))
		{
			return;
		}
		final FreshAsk freshAsk = (FreshAsk) ask;
		if (freshAsk.isCanceled())
		{
			return;
		}
		if (freshAsk.getFreshType() == FreshAsk.FreshType.AUTO)
		{
			shouldFresh = LocalSettings.getInstance().getQuoteLoop() ? true : false;
		}
		else if (freshAsk.getFreshType() == FreshAsk.FreshType.FORCE)
		{
			shouldFresh = true;
		}
		else if (freshAsk.getFreshType() == FreshAsk.FreshType.NONE)
		{
			shouldFresh = false;
		}
		if (!shouldFresh)
		{
			return;
		}
		int time = 0;
		switch (freshAsk.getFreshTime())
		{
		case Default:
			time = LocalSettings.getInstance().getQuoteRefreshTime() * 1000;
			break;
		case ShortTime:
			time = 1000;
			break;
		case LongTime:
			time = 1000 * 60 * 5;
			break;
		case HugeTime:
			time = 1000 * 60 * 30;
			break;
		default:
			break;
		}
		if (time > 0)
		{
			// Every refresh posts a new runnable; the field only keeps the most recent one.
			refreshRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					getData(freshAsk);
				}
			};

			handler.postDelayed(refreshRunnable, time);
		}

	}

	public void updateInfo(Response.InfoListsResponse res)
	{
		infos = res.infos;
		if (infos.size() > 0)
		{
			String tem = "";
			for (InfoDetail i : res.infos)
			{
				String temp = "      ";
				tem += temp + i.title;
			}
			String d = "      ";
			// Each title is prefixed with six spaces, then the first six are cut off. For example,
			// titles "A" and "B" become "A      B".
			m_text = tem.substring(d.length());
			hasNewData = true;
		}

	}

	public void updateData(mode.StockPrice[] data)
	{
        if (data == null) {
            return;
        }
		for (int i = 0; i < data.length; i++)
		{
			IndexRow row = rows[i];
			mode.StockPrice price = data[i];
			if (price == null)
			{
				// A null entry ends the whole update, so that row and all later rows keep their
				// previous text.
				return;
			}
			int format = 100;
			if (price.stock.decNum == 3)
			{
				format = 1000;
			}
			row.name = data[i].stock.name;
			// The price is rounded to 2 or 3 decimals by scaling: 3012.456 * 100 rounds to 301246,
			// which gives 3012.46. String.valueOf drops trailing zeros, so 10.50 shows as "10.5".
			row.priceText = String.valueOf((float) (Math.round(price.price.nCur * format)) / format);
			float upDown = price.price.getUpDown();
			String flag = "+";
			// The ratio is turned into percent first. For example, 0.01234 becomes 1.234, rounds
			// to 1.23 and shows as "+1.23%".
			float f = price.price.getPriceLimit() * 100;
			if (f < 0)
			{
				flag = "";
			}
			row.changeText = flag + String.valueOf((float) (Math.round(f * format)) / format) + "%";
			int color = getResources().getColor(UtilTools.getColorID(upDown));
			// An unchanged index is shown in white, overriding the color id from UtilTools.
			if (upDown == 0)
			{
				color = 0xffffffff;
			}
            m_texts[i][0] = row.name;
            m_texts[i][1] = row.priceText;
            m_texts[i][2] = row.changeText;
			m_textColors[i] = color;
			hasNewData = true;
		}
	}

	@Override
	public void requestCanceled()
	{
	}

	@Override
	public void getRequestSuccessBase(IResponse res)
	{
		if ((res.isOk()))
		{
			if (res instanceof com.elrotro.oper.quote.Response.StocksPriceResponse)
			{
				this.updateData(((com.elrotro.oper.quote.Response.StocksPriceResponse) res).stocks);
			}
			else if (res instanceof Response.InfoListsResponse)
			{
				this.updateInfo((Response.InfoListsResponse) res);
			}
		}
		// Runs for failed replies too, so polling goes on after an error.
		doRefresh(res.ask);
	}

	@Override
	public void requestPreExecute()
	{
	}


	@Override
	public void requestProgressUpdate(Integer... values)
	{
	}

	@Override
	public void setIsShow(boolean isShow)
	{

		// The old flag is read before super changes it. Requests are then sent or canceled only
		// when visibility actually changes.
		boolean isSetOffShow = mIsShow;
		super.setIsShow(isShow);
		if (isShow == isSetOffShow)
		{
			return;
		}
		if (isShow) {
			askData();
			askHData();
		} else {
            cancleAsk();
        }

	}
}
