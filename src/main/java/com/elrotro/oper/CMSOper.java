/*
 * Routes request objects to the matching backend service and returns their answers, either
 * blocking or through an asynchronous handler. A process-wide instance from getInstance owns five
 * serverlets; the constructor gives each its own pack factory, and init gives each its own
 * ServiceConfig, so init should run before requests are sent. Blocking requests are retried up to
 * the ask's try count. The bytes each attempt sends and receives are added to a Wi-Fi or a 2G
 * counter, chosen by the network state last passed to setNetState. Client identity values such as
 * versions, IP, MAC and server key are passed through to tradeInfo.
 */
package com.elrotro.oper;

import android.content.Context;

import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.AysnServerlet;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IState;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.execption.NoneServiceExecption;
import com.elrotro.oper.info.pack.InfoPackFcatory;
import com.elrotro.oper.info.serverlet.InfoService;
import com.elrotro.oper.init.OperInitAsk;
import com.elrotro.oper.nettool.HttpNetService;
import com.elrotro.oper.nettool.NetAsk;
import com.elrotro.oper.nettool.NetResponse;
import com.elrotro.oper.other.pack.AskPackTool;
import com.elrotro.oper.other.pack.OtherPackFactory;
import com.elrotro.oper.other.pack.ResponseUnPackTool;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.pack.QuotePackFactory;
import com.elrotro.oper.quote.serverlet.QuoteService;
import com.elrotro.oper.serverlet.CMSServerlet;
import com.elrotro.oper.serverlet.ServiceConfig;
import com.elrotro.oper.serverlet.ServiceType;
import com.elrotro.oper.trade.ITradeOper;
import com.elrotro.oper.trade.mode.TradeInfo;
import com.elrotro.oper.trade.pack.CreditPackFactory;
import com.elrotro.oper.trade.pack.ITradeInfo;
import com.elrotro.oper.trade.pack.TradePackFactory;
import com.elrotro.oper.trade.serverlet.TradeService;
import com.elrotro.system.network.CmsNetWork;
import com.elrotro.system.tool.Log;

/**
 * Single entry point for quote, info, trade, registration and init traffic; it also serves trade
 * client settings by delegating each ITradeOper and ITradeInfo method to tradeInfo.
 */
public class CMSOper extends AysnServerlet implements ITradeOper,ITradeInfo
{
	private String buideDate = "2012-11-28";
	
	public void setBuideDate(String dateStr)
	{
		buideDate = dateStr;
	}
	
	public String getBuideDate()
	{
		return buideDate;
	}
	
	/**
	 * Shared instance, created lazily by either getInstance overload and then reused.
	 */
	private static CMSOper instance = null;
	
	private CMSServerlet quoteServerlet;
	private CMSServerlet infoServerlet;
	private CMSServerlet otherServerlet;
	private TradeService tradeServerlet;
	private TradeService creditTradeServerlet;
	private TradeInfo tradeInfo;
	
	private Context context;
	
	public static CMSOper getInstance()
	{
		if (instance == null)
		{
			instance = new CMSOper();
		}
		return instance;
	}
	
	/**
	 * Same as the no-argument form, but sets the context on every call, even when the instance
	 * already exists, and passes it on to both trade pack factories.
	 */
	public static CMSOper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new CMSOper();
		}
		instance.setContext(context);
		return instance;
	}
	
	public void release()
	{
		HttpNetService.release();
	}
	
	/**
	 * Normal and credit trading use two separate TradeService objects, so each can hold its own
	 * config and pack factory.
	 */
	public CMSOper()
	{
		quoteServerlet = new QuoteService(); 
		infoServerlet = new InfoService();
		otherServerlet = new CMSServerlet();
		tradeServerlet = new TradeService();
		creditTradeServerlet = new TradeService();
		tradeInfo = TradeInfo.getInstance();
		
		quoteServerlet.setPackFactory(new QuotePackFactory());
		infoServerlet.setPackFactory(new InfoPackFcatory());
		tradeServerlet.setPackFactory(new TradePackFactory(context));
		creditTradeServerlet.setPackFactory(new CreditPackFactory(context));
		otherServerlet.setPackFactory(new OtherPackFactory());
	}
	
	/**
	 * The context is forwarded to the pack factories of both trade serverlets, so calling this is
	 * how they receive a context.
	 */
	public void setContext(Context context)
	{
		this.context = context;
		((TradePackFactory)(tradeServerlet.getPackFactory())).setContext(context);
		((TradePackFactory)(creditTradeServerlet.getPackFactory())).setContext(context);
	}
	
	/**
	 * Picks the serverlet by the ask's interface. Unlike getResponse, this does not retry, unwrap
	 * a FreshAsk or count traffic, and WealthTokenAsk or UpLoadInfoAsk reach NoneServiceExecption
	 * unless they also implement one of the checked interfaces.
	 */
	@Override
	public IState getResponseAysn(IAsk ask, Action handler) throws CMSExecption
	{
		if (ask instanceof Ask.IQuoteAsk)
		{
			return quoteServerlet.getResponseAysn(ask, handler);
		}
		else if (ask instanceof com.elrotro.oper.info.Ask.IInfoAsk)
		{
			return infoServerlet.getResponseAysn(ask, handler);
		}
		else if (ask instanceof com.elrotro.oper.trade.Ask.ITradeAsk)
		{
			// Only init, key, GgtList and login asks may pass through here; any other trade ask
			// throws CMSExecption.
			if (ask instanceof com.elrotro.oper.trade.Ask.CmsTrade.InitAsk
				|| ask instanceof com.elrotro.oper.trade.Ask.CmsTrade.KeyAsk
				|| ask instanceof com.elrotro.oper.trade.Ask.CmsTrade.GgtListAsk)
			{
				return tradeServerlet.getResponseAysn(ask, handler);
			}
			else if (ask instanceof com.elrotro.oper.trade.Ask.LoginAsk)
			{
				// Login decides which account path is used: isCredit true sends it to the credit
				// serverlet, otherwise it goes to the normal trade serverlet.
				if(((com.elrotro.oper.trade.Ask.LoginAsk)ask).isCredit)
				{
					return creditTradeServerlet.getResponseAysn(ask, handler);
				}
				else
				{
					return tradeServerlet.getResponseAysn(ask, handler);
				}
			}
			else
			{
				throw new CMSExecption("交易不允许直接调用!");
			}
		}
		else if (ask instanceof com.elrotro.oper.other.Ask.IRegeistAsk)
		{
			return otherServerlet.getResponseAysn(ask, handler);
		}
		else
		{
			throw new NoneServiceExecption();
		}
	}
	
	@Override
	public IResponse getResponse(IAsk ask) throws CMSExecption
	{
		IResponse response = null;
		FreshAsk outterAsk = null;
		// A FreshAsk wraps the real ask. The inner ask is the one sent, and the wrapper is put
		// back on the response at the end so the caller gets its own object back.
		if(ask instanceof FreshAsk)
		{
			outterAsk = (FreshAsk) ask ;
			ask = outterAsk.getAsk();
		}
		
		// Restores the try count first, so an ask reused after an earlier call gets its full
		// number of attempts again.
		ask.reSetTryNum();
		
		// Post-decrement: with a try count of 3 the body runs at most three times and the log
		// shows 2, 1, then 0; with a count of 0 the loop is skipped and null is returned.
		while(ask.tryNum-- > 0)
		{
			Log.i("getResponse", ask.getClass().getName() + "ask.tryNum : " + ask.tryNum);
			IAsk inAsk = ask;
			// Speed asks get the current time recorded on every attempt, retries included.
			if (inAsk.IsSpeed)
			{
				inAsk.Add(System.currentTimeMillis());
			}
			
			if (inAsk instanceof Ask.IQuoteAsk)
			{
				response = quoteServerlet.getResponse(inAsk);
			}
			else if (inAsk instanceof com.elrotro.oper.info.Ask.IInfoAsk)
			{
				response = infoServerlet.getResponse(inAsk);
			}
			else if (inAsk instanceof com.elrotro.oper.trade.Ask.ITradeAsk)
			{
				if (inAsk instanceof com.elrotro.oper.trade.Ask.CmsTrade.InitAsk
					|| inAsk instanceof com.elrotro.oper.trade.Ask.CmsTrade.KeyAsk
					|| inAsk instanceof com.elrotro.oper.trade.Ask.CmsTrade.GgtListAsk)
				{
					response = tradeServerlet.getResponse(inAsk);
				}
				else if (inAsk instanceof com.elrotro.oper.trade.Ask.LoginAsk)
				{
					if(((com.elrotro.oper.trade.Ask.LoginAsk)inAsk).isCredit)
					{
						response = creditTradeServerlet.getResponse(inAsk);
					}
					else
					{
						response = tradeServerlet.getResponse(inAsk);
					}
				}
				else
				{
					throw new CMSExecption("交易不允许直接调用!");
				}
			}
			else if (inAsk instanceof com.elrotro.oper.other.Ask.IRegeistAsk)
			{
				response = otherServerlet.getResponse(inAsk);
			}
			else if (inAsk instanceof com.elrotro.oper.other.Ask.WealthTokenAsk)
			{
				// These two kinds bypass the serverlets. The ask is packed into a NetAsk and sent
				// by a new HttpNetService; on a failed HTTP result the ask's own response is used,
				// so the isOk check below can lead to another attempt.
				IAsk pAsk = AskPackTool.pack((com.elrotro.oper.other.Ask.WealthTokenAsk) inAsk);
				NetAsk httpAsk = (NetAsk)pAsk;
				NetResponse netResponse = new HttpNetService().getResponse(httpAsk);
				if(netResponse.isOk())
				{
					response = ResponseUnPackTool.unPack((com.elrotro.oper.other.Ask.WealthTokenAsk)ask, netResponse.data);
				}
				else
				{
					response = inAsk.getResponse();
				}
			}
			else if(inAsk instanceof com.elrotro.oper.other.Ask.UpLoadInfoAsk)
			{
				IAsk pAsk = AskPackTool.pack((com.elrotro.oper.other.Ask.UpLoadInfoAsk) inAsk);
				NetAsk httpAsk = (NetAsk)pAsk;
				NetResponse netResponse = new HttpNetService().getResponse(httpAsk);
				if(netResponse.isOk())
				{
					response = ResponseUnPackTool.unPack((com.elrotro.oper.other.Ask.UpLoadInfoAsk)ask, netResponse.data);
				}
				else
				{
					response = inAsk.getResponse();
				}
			}
			else
			{
				throw new NoneServiceExecption();
			}
			
			// Traffic from every attempt, failed ones included, is added to one of the two
			// counters; for example, an attempt with 200 bytes up and 1000 down adds 1200.
			if (isWifiNet(inAsk))
			{
				lengthWifi += inAsk.upLoadLength + inAsk.downLoadLength;
			}
			else
			{
				length2G += inAsk.upLoadLength + inAsk.downLoadLength;
			}
			
			// A successful response ends the retries; otherwise the next attempt resends the same
			// ask.
			if(response.isOk())
			{
				break;
			}
		}
		
		if ((response != null) && (outterAsk != null) )
		{
			response.ask = outterAsk;
		}
		
		return response;
	}
	
	/**
	 * The choice rests only on the stored netState; until setNetState is called that field is
	 * null, so traffic counts toward 2G.
	 */
	private boolean isWifiNet(IAsk ask)
	{
		return netState == CmsNetWork.NetState.WIFI;
	}
	
	/**
	 * Only SHInit configs are accepted. The config is given to the init serverlet that sends the
	 * init ask.
	 */
	public IState getInitResponseAysn(ServiceConfig config,Action handler) throws CMSExecption
	{
		if (config.Type != ServiceType.SHInit)
		{
			throw new NoneServiceExecption();
		}
		else
		{
			// A new serverlet is built on each call and not stored, so the init config replaces
			// none of the configs set through init.
			CMSServerlet initServerlet = new CMSServerlet();
			initServerlet.setPackFactory(new OtherPackFactory());
			initServerlet.Config = config;
			return initServerlet.getResponseAysn(new OperInitAsk(), handler);
		}
	}
	
	public IResponse getInitResponse(ServiceConfig config) throws CMSExecption
	{
		if (config.Type != ServiceType.SHInit)
		{
			throw new NoneServiceExecption();
		}
		else
		{
			CMSServerlet initServerlet = new CMSServerlet();
			initServerlet.setPackFactory(new OtherPackFactory());
			initServerlet.Config = config;
			return initServerlet.getResponse(new OperInitAsk());
		}
	}
	
	/**
	 * Each known config type goes to its own serverlet; for a type given twice the last non-null
	 * config wins. Null entries and other types are skipped.
	 */
	public void init(ServiceConfig[] configs)
	{
		// A null array throws NullPointerException at configs.length, and an element whose Type is
		// null throws one at the switch.
		for(int i = 0;i< configs.length;i++)
		{
			if(configs[i] == null)
			{
				continue;
			}
			switch (configs[i].Type)
			{
				case CMSNewTrade:
					tradeServerlet.Config = configs[i];
					break;
				case CMSCreditTrade:
					creditTradeServerlet.Config = configs[i];
					break;
				case Info:
					infoServerlet.Config = configs[i];
					break;
				case SHLongV1:
					quoteServerlet.Config = configs[i];
					break;
				case Regeist:
					otherServerlet.Config = configs[i];
					break;
				default:
					break;
			}
		}
	}
	
	
	/**
	 * Resets the normal and the credit trade serverlets together.
	 */
	@Override
	public void resetTrade()
	{
		tradeServerlet.resetTrade();
		creditTradeServerlet.resetTrade();
	}
	
	@Override
	public void setClientVer(byte hVer, byte lVer, byte tVer, short rVer)
	{
		tradeInfo.setClientVer(hVer, lVer, tVer, rVer);
	}
	
	@Override
	public void setClientType(short cType)
	{
		tradeInfo.setClientType(cType);
	}
	
	@Override
	public void setIp(String Ip)
	{
		tradeInfo.setIp(Ip);
	}
	
	@Override
	public void setMac(String mac)
	{
		tradeInfo.setMac(mac);
	}
	
	@Override
	public void setServerKey(byte[] key)
	{
		tradeInfo.setServerKey(key);
	}
	
	@Override
	public void setIMEI(String imei)
	{
		tradeInfo.setIMEI(imei);
	}
	
	/**
	 * Running byte totals for non-Wi-Fi and Wi-Fi traffic, increased by getResponse; as ints they
	 * wrap to negative past Integer.MAX_VALUE bytes.
	 */
	private int length2G;  
	private int lengthWifi;
	public int get2GLength(){
		return length2G;
	}
	public int getWifiLength(){
		return lengthWifi;
	}
	
	/**
	 * Replaces the total instead of adding to it, so passing 0 restarts the count.
	 */
	public void set2GLength(int additional)
	{
		length2G = additional;
	}
	public void setWifiLength(int additional)
	{
		lengthWifi = additional;
	}
	
	
	private CmsNetWork.NetState netState;
	public void setNetState(CmsNetWork.NetState netState)
	{
		this.netState = netState;
	}
	
	@Override
	public byte getHVer()
	{
		return tradeInfo.getHVer();
	}
	
	@Override
	public byte getLVer()
	{
		return tradeInfo.getLVer();
	}
	
	@Override
	public byte getTVer()
	{
		return tradeInfo.getTVer();
	}
	
	@Override
	public short getRVer()
	{
		return tradeInfo.getRVer();
	}
	
	@Override
	public short getClientType()
	{
		return tradeInfo.getClientType();
	}
	
	@Override
	public String getIp()
	{
		return tradeInfo.getIp();
	}
	
	@Override
	public String getMac()
	{
		return tradeInfo.getMac();
	}
	
	@Override
	public byte[] getServerKey()
	{
		return tradeInfo.getServerKey();
	}
	
	@Override
	public String getIMEI()
	{
		return tradeInfo.getIMEI();
	}
	
}
