/*
 * Defines the request objects for trade operations: logins, orders, cancels, queries, transfers,
 * fund and wealth business, and permission, token and key exchanges. Callers fill a request's
 * public fields and then call getResponse(), which wraps the request in the matching Response
 * subtype, so the request class alone picks the reply handler. ITradeAsk is the shared base: it
 * holds the switched-in account and resets the retry counter inherited from IAsk. TradeQueryAsk
 * and DkbQueryAsk also pick their response or function code from their QueryType. KeyAsk creates
 * its RSA key pair lazily and caches the server key once it has been parsed.
 */
package com.elrotro.oper.trade;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.oper.trade.mode.CreditHolder;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.oper.trade.mode.TTLMode;
import com.elrotro.oper.trade.mode.TradeMode;
import com.elrotro.system.tool.Rsa;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;

public class Ask
{
	public static class Dkb
	{
		public static class TrustAsk extends DkbAsk
		{
			public enum TrustType
			{
				Join, Quit, WithDraw, ToB, ToC, Sign
			}

			public String ammount;

			public String compacId;

			public String money;

			public String reffer;

			/**
			 * Read together with isQuery: when isQuery is true getResponse builds a
			 * TrustInfoResponse whatever this type is.
			 */
			public TrustType type = TrustType.Join;

			/**
			 * true 为查询，false 为委托
			 */
			public boolean isQuery = false;

			@Override
			public IResponse getResponse()
			{
				// Query and order share one request class, so this flag alone decides between the
				// info reply and the order reply.
				return isQuery ? new Response.Dkb.TrustInfoResponse(this) : new Response.Dkb.TrustResponse(this);
			}
		}

		public static class LicAsk extends Ask.LicAsk
		{
			public LicAsk()
			{
				// Passes business flag 4 with the same function code that DkbAsk.code defaults to.
				super(4, "881400");
			}
		}

		public static class DkbHisQueryAsk extends DkbQueryAsk
		{
			public DkbHisQueryAsk(DkbQueryAsk.QueryType type)
			{
				super(type);
			}

			// 开始日期
			public Calendar startDate;
			// 结束日期
			public Calendar endDate;
		}

		/**
		 * Query request for the Dkb business; the QueryType given at construction fixes both the
		 * function code and the response class.
		 */
		public static class DkbQueryAsk extends DkbAsk
		{
			public enum QueryType
			{
				WQSpecHisProfix,
				WQSpecInfo,
				WQSpecShare,
				WQSpecPreShare,
				WQSpecPreDeal,
				WQSpecWithDraw,
				WQSpecCpInfo
			}

			public static final int MAX_NUM = 65535;

			public DkbQueryAsk(QueryType type)
			{
				// By the time this body runs, DkbAsk's field initializer has already set code to
				// "881400", so the switch below only overrides it for some types.
				this.type = type;
				// 部分查询使用不同的功能号
				switch (type)
				{
				case WQSpecPreDeal:
					// WQSpecPreDeal is sent with an empty function code.
					code = "";
					break;
				case WQSpecInfo:
				case WQSpecPreShare:
				case WQSpecHisProfix:
					// These three query types carry two function codes joined by a comma in one
					// string.
					code = "881401,881402";
					break;
				default:
					// All other types keep the inherited default "881400".
					break;
				}
			}

			public QueryType type;

			/**
			 * 起始行
			 */
			public int startIndex = 0;

			/**
			 * 展示条数
			 */
			public int num = 12;

			/**
			 * 索引用字符串
			 */
			public String indexStr;

			@Override
			public IResponse getResponse()
			{
				// Only WQSpecPreShare gets the dedicated PreInfoResponse; every other query type
				// is parsed by the generic TradeQueryResponse.
				return type == QueryType.WQSpecPreShare ? new Response.Dkb.PreInfoResponse(this)
						: new Response.TradeQueryResponse(this);
			}
		}

		public static abstract class DkbAsk extends ITradeAsk
		{
			/**
			 * 功能号
			 */
			public String code = "881400";
		}
	}

	public static class Adaptable
	{
		public static class TipAsk extends Ask.TipAsk
		{
			public TipAsk()
			{
				// The subclass only fixes tipType at 3 and changes the response class; the parent
				// leaves tipType at 0 and answers with ITradeResponse.
				tipType = 3;
			}

			@Override
			public IResponse getResponse()
			{
				return new Response.Adaptable.TipResponse(this);
			}
		}
	}

	public static class TipAsk extends ITradeAsk
	{
		/**
		 * Left at the int default 0 unless a subclass or caller sets it.
		 */
		public int tipType;

		@Override
		public IResponse getResponse()
		{
			return new Response.ITradeResponse(this);
		}
	}

	public static class VerfyAsk extends ITradeAsk
	{
		/**
		 * 验证码
		 */
		public String authcode;

		/**
		 * 手机号
		 */
		public String phone;

		@Override
		public IResponse getResponse()
		{
			return new Response.VerfyResponse(this);
		}
	}

	public static class SendVerfyMsgAsk extends ITradeAsk
	{
		/**
		 * 手机号
		 */
		public String phone;

		@Override
		public IResponse getResponse()
		{
			return new Response.SendVerfyMsgResponse(this);
		}
	}

	public static class TTL
	{
		public static class QuickSetAsk extends TTLAsk
		{
			public String money;

			@Override
			public IResponse getResponse()
			{
				return new Response.TTL.QuickSetResponse(this);
			}
		}

		public static class SetAsk extends TTLAsk
		{
			/**
			 * Values for operType; the field's default of 16 is EDIT_TYPE_SET.
			 */
			public static final int EDIT_TYPE_BOUND_SET = 32;
			public static final int EDIT_TYPE_SET = 16;

			public int date;

			public String money;

			public int operState;

			public String reffer;

			public int operType = 16;

			@Override
			public IResponse getResponse()
			{
				return new Response.TTL.SetResponse(this);
			}
		}

		/**
		 * Has no members of its own; it and ModeAsk both get TTLStateResponse, so only the
		 * concrete class tells them apart.
		 */
		public static class CompactAsk extends TTLStateAsk
		{
		}

		public static class QuickSignAsk extends Ask.LicAsk
		{
			public QuickSignAsk()
			{
				// Uses the same function code as TTL.LicAsk but business flag 3, and overrides the
				// response to QuickSignResponse instead of LicResponse.
				super(3, "880013");
			}

			@Override
			public IResponse getResponse()
			{
				return new Response.TTL.QuickSignResponse(this);
			}
		}

		public static class QuickStateAsk extends TTLAsk
		{
			@Override
			public IResponse getResponse()
			{
				return new Response.TTL.QuickStateResponse(this);
			}
		}

		public static class LicAsk extends Ask.LicAsk
		{
			public LicAsk()
			{
				// Business flag 2 with function code "880013"; the reply is the inherited
				// LicResponse.
				super(2, "880013");
			}
		}

		public static class ModeAsk extends TTLStateAsk
		{
		}

		/**
		 * Shared parent of CompactAsk and ModeAsk, so both are answered by TTLStateResponse.
		 */
		public static abstract class TTLStateAsk extends TTLAsk
		{
			@Override
			public IResponse getResponse()
			{
				return new Response.TTL.TTLStateResponse(this);
			}
		}

		public static abstract class TTLAsk extends ITradeAsk
		{
			/**
			 * Carries the TTL mode for every TTL request below.
			 */
			public TTLMode ttlMode;
		}
	}

	public static class OwnStock
	{
		public static final int ANDROID = 2;
		public static final int TYPE_VER = 1;
		public static final String VER = "0000100";

		public static class DownLoadAsk extends ITradeAsk
		{
			@Override
			public IResponse getResponse()
			{
				return new Response.OwnStock.DownLoadResponse(this);
			}
		}

		public static class UpLoadAsk extends ITradeAsk
		{
			/**
			 * Stock list to upload; it is held by reference and is not copied here.
			 */
			public ArrayList<mode.Stock> stocks;

			@Override
			public IResponse getResponse()
			{
				return new Response.OwnStock.UpLoadResponse(this);
			}
		}

		public static class VersionAsk extends ITradeAsk
		{
			@Override
			public IResponse getResponse()
			{
				return new Response.OwnStock.VersionResponse(this);
			}
		}
	}

	public static class ConfirmAsk extends ITradeAsk
	{
		@Override
		public IResponse getResponse()
		{
			return new Response.ConfirmResponse(this);
		}

		/**
		 * Any object the caller wants carried through to ConfirmResponse along with the request.
		 */
		public Object attachment;
	}

	public static class ChangePasswordAsk extends ITradeAsk
	{
		/**
		 * 原密码
		 */
		public String oldPassword;
		/**
		 * 新密码
		 */
		public String password;

		@Override
		public IResponse getResponse()
		{
			return new Response.ChangePasswordResponse(this);
		}
	}

	public static class FundAsk extends TradeQueryAsk
	{

		@Override
		public IResponse getResponse()
		{
			return new Response.FundResponse(this);
		}

		public FundAsk()
		{
			// The query type is fixed to Capital; getResponse is overridden, so TradeQueryAsk's
			// type switch is never used for this request.
			super(QueryType.Capital);
		}

	}

	public static class StockAsk extends ITradeAsk
	{
		public StockAsk()
		{
			// Starts code and price as empty strings rather than null, so a reply builder can read
			// them before the caller fills them.
			code = "";
			price = "";
		}

		public boolean isBuy;

		public String code;

		public String price;

		/**
		 * The shareholder account used for the order; this field is separate from the IAccount
		 * kept in ITradeAsk.
		 */
		public ShareHolder account;

		public TradeMode tradeMode;

		@Override
		public IResponse getResponse()
		{
			return new Response.StockResponse(this);
		}
	}

	/**
	 * 股票行情
	 */
	public static class StockQuoteAsk extends ITradeAsk
	{

		/**
		 * 股票代码
		 */
		public String code = "";

		/**
		 * 获取响应
		 */
		@Override
		public IResponse getResponse()
		{
			return new Response.StockQuoteResponse(this);
		}
	}

	/**
	 * 港股大小单
	 */
	public static class HKStockAsk extends StockAsk
	{

		/**
		 * Odd-lot flag; it is the only field added to StockAsk's fields, together with the HK
		 * response class.
		 */
		public boolean IsOddLot = false;

		@Override
		public IResponse getResponse()
		{
			return new Response.HKStockResponse(this);
		}
	}

	public static class ShareholderAsk extends ITradeAsk
	{
		@Override
		public IResponse getResponse()
		{
			return new Response.ShareholderResponse(this);
		}
	}

	public static final class LoginAsk extends ITradeAsk
	{
		public enum AuthMode
		{
			None, Auto
		}

		public AccountType type;

		public String account;

		public String password;

		/**
		 * Marks the login as a credit-account login.
		 */
		public boolean isCredit;

		public AuthMode authMode;

		public String authInfo;

		@Override
		public IResponse getResponse()
		{
			return new Response.LoginResponse(this);
		}
	}

	public static class LogOutAsk extends ITradeAsk
	{

		public AccountType type;

		public String account;

		public String password;

		public String m_WTFS;

		/**
		 * Connection id of the session being logged out.
		 */
		public int mConnId;

		@Override
		public IResponse getResponse()
		{
			return new Response.LogOutResponse(this);
		}
	}

	public static class CacheAsk extends ITradeAsk
	{
		@Override
		public IResponse getResponse()
		{
			return new Response.CacheResponse(this);
		}
	}

	public static class CancleAsk extends ITradeAsk
	{
		public String jysCode;

		public String account;

		/**
		 * 证券代码
		 */
		public String code;

		public String count;

		/**
		 * -1为撤所有股票
		 */
		public String orderId;

		/**
		 * 买卖标志
		 */
		public String mmbz;

		@Override
		public IResponse getResponse()
		{
			return new Response.CancleResponse(this);
		}
	}

	/**
	 * Empty subclass: it keeps CancleAsk's fields and CancleResponse, and differs only by type.
	 */
	public static class HKCancleAsk extends CancleAsk
	{
	}

	/**
	 * Base of every trade request here; it keeps the IAccount used to pick the trading account and
	 * a counter of key errors.
	 */
	public static abstract class ITradeAsk extends IAsk
	{
		/**
		 * 1.用于多股东服务 2.在初始化时候负责切换账号的时候，将account传入，用于获取交易账号
		 */
		public void setAccount(IAccount account)
		{
			this.account = account;
		}

		public IAccount getAccount()
		{
			return this.account;
		}

		/**
		 * Package-private, so classes in this package can reach it directly; other code goes
		 * through setAccount and getAccount.
		 */
		IAccount account;

		/**
		 * 重新设置重试次数
		 */
		@Override
		public void reSetTryNum()
		{
			// Sets the inherited tryNum back to 1 instead of IAsk's own reset behaviour.
			tryNum = 1;
		}

		/**
		 * Starts at 0; nothing in this class changes it.
		 */
		public int keyErrorNum;
	}

	/**
	 * 单点登录令牌请求
	 * 
	 * @see Response.SSO.TokenResponse
	 */
	public static class SSO
	{
		/**
		 * @see Response.SSO.TokenResponse
		 */
		public static class TokenAsk extends ITradeAsk
		{
			/**
			 * 普通登录
			 */
			public static int Normal = 0;

			/**
			 * 单点登录
			 */
			public static int SSO = 1;
			/**
			 * 入参 0 为 普通登录 1 为 单点登录
			 */
			public int type = Normal;

			public String param;

			public TokenAsk()
			{
			}

			@Override
			public IResponse getResponse()
			{
				// CmsTrade.SsoAsk also answers with TokenResponse, so both request classes share
				// one reply parser.
				return new Response.SSO.TokenResponse(this);
			}

		}

	}

	/**
	 * 持仓
	 */
	public static class LOFQueryAsk extends TradeQueryAsk
	{
		public LOFQueryAsk(QueryType type)
		{
			super(type);
		}

		// 基金代码
		public String fundCode;
	}

	/**
	 * 持仓
	 */
	public static class LOFStateAsk extends TradeQueryAsk
	{
		public LOFStateAsk(QueryType type)
		{
			super(type);
		}

		// 账号
		public ShareHolder account;
		// 基金代码
		public String stockCode;
		/**
		 * Object type code sent as a single char.
		 */
		public char objectType;
	}

	/**
	 * 历史流水
	 */
	public static class HisTradeQueryAsk extends TradeQueryAsk
	{
		public HisTradeQueryAsk(QueryType type)
		{
			super(type);
		}

		// 开始日期
		public Calendar startDate;
		// 结束日期
		public Calendar endDate;
	}

	/**
	 * 查询对象
	 */
	public static class CreditObjectQueryAsk extends TradeQueryAsk
	{

		public char objectType;

		public CreditObjectQueryAsk(QueryType type)
		{
			super(type);
		}

	}

	public static class CreditSGSQueryAsk extends TradeQueryAsk
	{

		public String account;

		public String desCode;

		public CreditSGSQueryAsk(QueryType type)
		{
			super(type);
		}

	}

	/**
	 * Adds a reference code and a char trust type to the plain order; it still answers with
	 * TrustResponse.
	 */
	public static class TrustAskEx extends TrustAsk
	{
		public String reffer;

		public char trustType;
	}

	public static class CreditSGSTrustAsk extends TrustAskEx
	{
		public String dfkhdm;

		/**
		 * Credit-side holder paired with dfkhdm for this order.
		 */
		public CreditHolder ptgd;
	}

	public static class ReturnCaptialCreditTrustAsk extends TrustAskEx
	{
		public char currency;
	}

	public static class CreditStockAsk extends StockAsk
	{
		public char trustType;

	}

	/**
	 * Counts a credit order before it is placed; it holds both the ordinary ShareHolder and the
	 * CreditHolder.
	 */
	public static class CreditSGSCountAsk extends ITradeAsk
	{
		public ShareHolder account;

		public CreditHolder ptgd;

		public String dfkhdm;

		/**
		 * Direction and currency are single-char codes sent as they are.
		 */
		public char direction;

		public char currency;

		public String code;

		public char trustType;

		@Override
		public IResponse getResponse()
		{
			return new Response.CreditSGSCountResponse(this);
		}
	}

	/**
	 * 根据普通账号查询信用账号
	 */
	public static class CreditShareholderAsk extends ITradeAsk
	{
		/**
		 * 普通账号
		 */
		public String normalAccount;

		@Override
		public IResponse getResponse()
		{
			return new Response.CreditholderResponse(this);
		}
	}

	/**
	 * 委托方法
	 */
	public static class TrustAsk extends ITradeAsk
	{

		public boolean isBuy;

		public String code;

		public String price;

		public String count;

		public TradeMode tradeMode;

		public ShareHolder account;

		// --------请勿修改--------------↓
		public Object attachment;

		@Override
		public IResponse getResponse()
		{
			return new Response.TrustResponse(this);
		}

	}

	/**
	 * 海外委托方法
	 */
	public static class HKTrustAsk extends TrustAsk
	{
		/**
		 * 是否为零股
		 */
		public boolean IsOddLot;
	}

	/**
	 * 征集投票
	 */
	public static class HKVoteAsk extends ITradeAsk
	{
		public String yaCode;
		public ShareHolder account;
		public String code;

		public String ISIN;

		public String AnnCode;

		/**
		 * The vote counts are kept as strings, one for each of no, yes and other.
		 */
		public String noNum;
		public String yesNum;
		public String otherNum;

		@Override
		public IResponse getResponse()
		{
			return new Response.TrustResponse(this);
		}
	}

	/**
	 * 填单结果
	 */
	public static class HKBehaviorAsk extends ITradeAsk
	{
		public String code;
		public ShareHolder account;
		public String xwCode;

		public int sbType;

		public int ywtype;

		// 数量
		public String num;

		@Override
		public IResponse getResponse()
		{
			// This also answers with TrustResponse, the parser used for orders.
			return new Response.TrustResponse(this);
		}
	}

	/**
	 * 查询 当前页面 从0开始
	 *
	 */
	public static class TradeQueryAsk extends ITradeAsk
	{
		public enum QueryType
		{
			/**
			 * The trailing numbers match each constant's position in the declaration; inserting a
			 * constant above one shifts them, so anything that relies on ordinals must be checked.
			 */
			Capital, // 0
			Position, // 1
			Cancellation, // 2
			Trust, // 3
			Deal, // 4
			Transfer, // 5
			CapitalFlow, // 6
			Distribution, // 7
			BankInfo, // 8
			FWQInfo, // 9
			FFixedQuery, // 10
			FWithdrawal, // 11
			FQShare, // 12
			FQFund, // 13
			FQCompany,// 14
			FQAccount, // 15
			FQDeal, // 16
			FQTrust,// 17
			FQTrustOnNonTrustDay,// 18
			FQRiskEvaluation,// 19
			WWithdrawal, // 20
			WQFixed, // 21
			WQShare, // 22
			WQTrust, // 23
			WQDeal, // 24
			WQCompany, // 25
			WQAccoun, // 26
			WQWorth, // 27
			WQProductList,
			WQSpecHisProfix,
			WQSpecInfo,
			WQSpecShare,
			WQSpecPreDeal,
			WQSpecWithDraw,
			WQSpecCpInfo,
			NonTradingTransfer,
			FinancingBalance,// 融资余额
			SecuritiesBalance,// 融券余额
			UnderlyingSecurities,// 标的证券划转业务
			Info,
			InterestRates,// 利差费率列表
			FinancingContract,// 分仓融资合约明细
			MarginContract,// 分仓融券合约明细
			FinancingTobuy,// 提交担保物买入
			SecuritiesSold,// 提交担保物卖出
			BuyStockToReturn,// 买券还券
			ReturnStockByHolder,// 现金还券
			ReturnCapitalBySellStock,// 卖券还款
			SubmittGuaranteedSecuritiesIn,// 提交担保证券买入
			SubmittGuaranteedSecuritiesOut,// 提交担保证券卖出
			BankRemaining,// 银行余额查询
			FundPRCancle,// 基金开户撤预申请查询
			FundMQuery,// 基金查询
			FundPQuery,// 基金预申请查询
			StockInfoQuery,// 股票基本信息
			IPOQuery,// 股票发行信息
			Question,// 股票信息
			HKCapital, // 港股资金查询
			HKPosition, // 港股持仓查询
			HKCancellation, // 港股可撤单查询
			HKTrust, // 已委托查询
			HKDeal, // 已成交查询
			HKVoteQuery, // 征集投票查询
			HKBehaviorQuery, // 填单结果查询
		}

		/**
		 * Constant exposed to callers; num defaults to 12 rows.
		 */
		public static final int MAX_NUM = 65535;

		public TradeQueryAsk(QueryType type)
		{
			super();
			this.type = type;
		}

		public QueryType type;

		/**
		 * 起始行
		 */
		public int startIndex = 0;

		/**
		 * 展示条数
		 */
		public int num = 12;

		@Override
		public IResponse getResponse()
		{
			Response.TradeQueryResponse response;
			// Paired types share one parser; for example FQFund and WQWorth both map to
			// FWProductResponse. Types with no case, including BankRemaining and Transfer, fall to
			// the generic TradeQueryResponse.
			switch (type)
			{
			case FQCompany:
			case WQCompany:
				response = new Response.FWQCompanyResponse(this);
				break;
			case FQAccount:
			case WQAccoun:
				response = new Response.FWAccountResponse(this);
				break;
			case FQFund:
			case WQWorth:
				response = new Response.FWProductResponse(this);
				break;
			case FWQInfo:
				response = new Response.FWQInfoResponse(this);
				break;
			default:
				response = new Response.TradeQueryResponse(this);
				break;
			}

			return response;
		}

		/**
		 * 索引用字符串
		 */
		public String indexStr;
	}

	/**
	 * 银证转账
	 */
	public static class TransferAsk extends ITradeAsk
	{

		/**
		 * 金额
		 */
		public String price;

		/**
		 * 转账方向
		 */
		public boolean isBankToSafe;

		/**
		 * 交易密码
		 */
		public String fundPassword;

		/**
		 * 银行信息
		 */
		public BankInfo bank;

		/**
		 * 银行密码
		 */
		public String bankPassword;

		@Override
		public IResponse getResponse()
		{
			return new Response.TransferResponse(this);
		}

	}

	public static class BankInfoAsk extends ITradeAsk
	{
		@Override
		public IResponse getResponse()
		{
			return new Response.BankInfoResponse(this);
		}
	}

	/**
	 * 银行余额查询
	 */
	public static class BankRemainingAsk extends TradeQueryAsk
	{
		public BankRemainingAsk()
		{
			// The query type is fixed to BankRemaining; with no case for it in the type switch,
			// the reply is the generic TradeQueryResponse.
			super(QueryType.BankRemaining);
		}

		/**
		 * 银行信息
		 */
		public BankInfo bank;

		/**
		 * 银行密码
		 */
		public String bankPassword;

		/**
		 * 币种
		 */
		public char currency;

	}

	/**
	 * 股东第三方存管银行列表查询
	 */
	public static class TransferListAsk extends TradeQueryAsk
	{

		public TransferListAsk()
		{
			// The query type is fixed to Transfer, so the reply is the generic TradeQueryResponse.
			super(QueryType.Transfer);
		}

		/**
		 * 银行信息
		 */
		public BankInfo bank;

	}

	/**
	 * 银行间转账
	 */
	public static class TransferBetweenBankAsk extends ITradeAsk
	{
		/**
		 * 转出银行
		 */
		public BankInfo outBank;

		/**
		 * 转入银行
		 */
		public BankInfo inBank;

		/**
		 * 转账金额
		 */
		public String money;

		@Override
		public IResponse getResponse()
		{
			return new Response.TransferBetweenBankResponse(this);
		}
	}

	/**
	 * 资金归集到银行
	 */
	public static class CollectToBankAsk extends ITradeAsk
	{
		public BankInfo bank;

		@Override
		public IResponse getResponse()
		{
			return new Response.CollectToBankResponse(this);
		}

	}

	/**
	 * 定期设置
	 */
	public static class FFixedOpenAsk extends IFundAsk
	{
		@Override
		public IResponse getResponse()
		{
			return new Response.FFixedOpenResponse(this);
		}

		/**
		 * 操作标志 0 添加 1 修改 2 删除
		 */
		public int operSign = OPER_ADD;

		/**
		 * 操作标志 0 添加 1修改 2 删除
		 */
		public static final int OPER_ADD = 0;
		public static final int OPER_EDIT = 1;
		public static final int OPER_DEL = 2;

		/**
		 * 操作金额
		 */
		public String money;

		/**
		 * 起始时间
		 */
		public Calendar startDate;

		/**
		 * 终止时间
		 */
		public Calendar endDate;

		/**
		 * 日期
		 */
		public String date;

		public String person;

		/**
		 * 是否风险提示
		 */
		public int checkRickSign;

		public FFixedOpenAsk(boolean isFund)
		{
			// isFund tells fund business (true) from trust business (false) for the same request
			// shape.
			super(isFund);
		}
	}

	public static class FBoundsSetAsk extends IFundAsk
	{
		public int ChargMethod;

		public int boundsType;

		public FBoundsSetAsk(boolean isFund)
		{
			super(isFund);
		}

		@Override
		public IResponse getResponse()
		{
			return new Response.FBoundsSetResponse(this);
		}
	}

	/**
	 * 转换
	 *
	 */
	public static class FTransferAsk extends IFundAsk
	{
		public int fedType = 0;

		public int ChargMethod;

		@Override
		public IResponse getResponse()
		{
			return new Response.FTransferResponse(this);
		}

		public int checkRickSign;

		public String toFund;

		public String money;

		public FTransferAsk(boolean isFund)
		{
			super(isFund);
		}
	}

	/**
	 * 撤单
	 */
	public static class FWithdrawalAsk extends IFundAsk
	{
		@Override
		public IResponse getResponse()
		{
			return new Response.FWithdrawalResponse(this);
		}

		public String Id;

		public FWithdrawalAsk(boolean isFund)
		{
			super(isFund);
		}
	}

	/**
	 * 基金和委托业务 委托
	 */
	public static class FTrustAsk extends IFundAsk
	{

		public OperType type;

		public enum OperType
		{
			FSubscribe, // 0
			FPurchase, // 1
			FRedemption, // 2
			WParticipate, // 3
			WQuit; // 4
		}

		@Override
		public IResponse getResponse()
		{
			return new Response.FTrustResponse(this);
		}

		/**
		 * 委托编号
		 */
		public String Id;

		/**
		 * -1 marks each of these three ints as not set, whereas the other fund requests leave such
		 * fields at 0.
		 */
		public int fedType = -1;

		public int ChargMethod = -1;

		public int checkRickSign = -1;

		/**
		 * 数量
		 */
		public String count;
		/**
		 * 委托日期
		 */
		public String date;
		/**
		 * 金额
		 */
		public String money;

		public String advicePerson;

		public FTrustAsk(OperType type)
		{
			// The implicit IFundAsk() call has already set IsFund to true; the check below flips
			// it only for the trust operations.
			this.type = type;
			// 委托业务的参与和退出不属于基金
			if (type == OperType.WParticipate || type == OperType.WQuit)
			{
				// For example, new FTrustAsk(OperType.WQuit) ends with IsFund false, while
				// FPurchase keeps true.
				IsFund = false;
			}
		}

	}

	
	/**
	 * 基金和委托业务基础类
	 *
	 */
	public static abstract class IFundAsk extends ITradeAsk
	{
		public IFundAsk()
		{
			IsFund = true;
		}

		public IFundAsk(boolean isFund)
		{
			IsFund = isFund;
		}

		/**
		 * true 为基金 false 为委托
		 */
		public boolean IsFund;

		/**
		 * 对于基金 该字段为基金公司
		 */
		public String company;

		/**
		 * 对于委托
		 */
		public String name;

		/**
		 * 若是基金 则代表基金的代码
		 */
		public String fund;

		/**
		 * Account string for the fund business; it is separate from the IAccount in ITradeAsk.
		 */
		public String account;
	}

	/**
	 * 基金和委托业务 开户
	 *
	 */
	public static class FCreateAccountAsk extends IFundAsk
	{
		@Override
		public IResponse getResponse()
		{
			return new Response.FCreateAccountResponse(this);
		}

		/**
		 * 证件类型
		 */
		public int IdType;

		/**
		 * 证件号
		 */
		public String Id;

		/**
		 * Hides IFundAsk.name inside this class, so code that holds an IFundAsk reference reads
		 * the other field.
		 */
		public String name;

		/**
		 * 性别
		 */
		public String sex;

		/**
		 * 地址
		 */
		public String addr;

		/**
		 * 手机
		 */
		public String mobilNum;

		/**
		 * 固定电话
		 */
		public String homeCall;

		/**
		 * 电子邮箱
		 */
		public String email;

		/**
		 * 传真
		 */
		public String faxNum;

		/**
		 * 联系人
		 */
		public String holder;

		/**
		 * 公司电话
		 */
		public String companyCall;

		public int papelSign;

		/**
		 * 职业
		 */
		public String job;

		public int type;

		/**
		 * 电话
		 */
		public String phoneNum;

		/**
		 * 邮政编码
		 */
		public String postNum;

		/**
		 * 教育程度
		 */
		public int eduLevel;

		/**
		 * 年收入
		 */
		public String earnByYear;

		public FCreateAccountAsk(boolean isFund)
		{
			super(isFund);
		}
	}

	/**
	 * 基金和委托信息查询
	 *
	 */
	public static class FQInfoAsk extends TradeQueryAsk
	{
		/**
		 * Starts as false; it is kept on the request for its reply builder.
		 */
		public boolean isVerfyPhoneAsk = false;

		public FQInfoAsk()
		{
			// The type is fixed to FWQInfo, which the TradeQueryAsk switch maps to
			// FWQInfoResponse.
			super(QueryType.FWQInfo);
		}

	}

	/**
	 * 基金产品详情
	 */
	public static class FWProductInfoAsk extends IFundAsk
	{

		public FWProductInfoAsk(boolean isFund)
		{
			super(isFund);
		}

		@Override
		public IResponse getResponse()
		{
			return new Response.FWProductInfoResponse(this);
		}
	}

	/**
	 * 基金或委托份额
	 */
	public static class FWShareAsk extends ITradeAsk
	{

		@Override
		public IResponse getResponse()
		{
			return new Response.FWShareResponse(this);
		}

		/**
		 * Its own flag, because this class extends ITradeAsk directly and not IFundAsk.
		 */
		public boolean IsFund;

		public FWShareAsk(boolean isFund)
		{
			this.IsFund = isFund;
		}

	}

	/**
	 * 账户状态检测
	 */
	public static class AccountStateAsk extends ITradeAsk
	{
		public AccountStateAsk()
		{
		}

		/**
		 * Values for type; type stays 0 unless set.
		 */
		public static final int Credit_Nor_Account = 5;

		public static final int Adapt = 12;

		public int type;

		@Override
		public IResponse getResponse()
		{
			return new Response.AccountStateResponse(this);
		}
	}

	/**
	 * 权限判定检测
	 */
	public static class LicAsk extends ITradeAsk
	{
		/**
		 * 业务标志
		 */
		public int mBz;
		/**
		 * 功能号
		 */
		public String mCode;

		@Override
		public IResponse getResponse()
		{
			return new Response.LicResponse(this);
		}

		/**
		 * 初始化
		 * 
		 * @param czbz
		 *            业务标志
		 * @param code
		 *            功能号
		 */
		public LicAsk(int czbz, String code)
		{
			mBz = czbz;
			mCode = code;
		}
	}

	/**
	 * 交易请求参数
	 *
	 */
	public static class CmsTrade
	{
		/**
		 * 参考 {@link com.elrotro.oper.trade.Response.CmsTrade.InitResponse}
		 */
		public static final class InitAsk extends ITradeAsk
		{

			@Override
			public IResponse getResponse()
			{
				return new Response.CmsTrade.InitResponse(this);
			}
		}

		public static final class SsoAsk extends ITradeAsk
		{

			/**
			 * 查询密钥
			 */
			public String key;

			@Override
			public IResponse getResponse()
			{
				// Uses the SSO token parser; key is the query key sent with it.
				return new Response.SSO.TokenResponse(this);
			}
		}

		/**
		 * 查询可开通权限
		 */
		public static final class GgtListAsk extends ITradeAsk
		{
			@Override
			public IResponse getResponse()
			{
				return new Response.CmsTrade.GgtListResponse(this);
			}
		}

		/**
		 * 参考 {@link com.elrotro.oper.trade.Response.CmsTrade.KeyResponse}
		 */
		public static final class KeyAsk extends ITradeAsk
		{

			@Override
			public IResponse getResponse()
			{
				return new Response.CmsTrade.KeyResponse(this);
			}

			/**
			 * Raw server public key bytes; getServiceKey parses them on first use.
			 */
			public byte[] bServiceKey;

			/**
			 * 密钥对
			 */
			private KeyPair keyPair;

			/**
			 * 服务器公钥
			 */
			private PublicKey serviceKey;

			/**
			 * 生成密钥
			 */
			private void generateKeys()
			{
				// Any failure handling is left to Rsa.genKeys; if it returns null, the getters
				// return null and try again on the next call.
				keyPair = Rsa.genKeys("3");
			}

			/**
			 * 获取公钥
			 * 
			 * @return
			 */
			public PublicKey getPublicKey()
			{
				// The key pair is made lazily on first use, so this call and getPrivateKey share
				// one pair whichever runs first.
				if (null == keyPair)
				{
					generateKeys();
				}

				return (null != keyPair) ? keyPair.getPublic() : null;
			}

			/**
			 * 获取私钥
			 * 
			 * @return
			 */
			public PrivateKey getPrivateKey()
			{
				if (null == keyPair)
				{
					generateKeys();
				}
				// Returns the private half of the same pair whose public half getPublicKey hands
				// out.
				return (null != keyPair) ? keyPair.getPrivate() : null;
			}

			/**
			 * 获取服务器公钥
			 * 
			 * @return
			 */
			public PublicKey getServiceKey()
			{
				// Parses the bytes only once; setting bServiceKey again after a key has been
				// cached does not change the result. It returns null while bServiceKey is null.
				if (null == serviceKey && null != bServiceKey)
				{
					serviceKey = Rsa.getPublicKey(bServiceKey);
				}
				return serviceKey;
			}
		}
	}

	/**
	 * 信息披露
	 */
	public static class WSignAsk extends IWSignAsk
	{

		@Override
		public IResponse getResponse()
		{
			return new Response.WSignResponse(this);
		}

		public String code;

		public String name;
		
		/**
		 * Starts as an empty string, so it is never null unless set to null.
		 */
		public String param = "";
	}

	/**
	 * 信息披露
	 */
	public static class WProductSignInfoAsk extends IWSignAsk
	{

		public WProductSignInfoAsk(int type)
		{
			// Expected to be IWSignAsk.Contract or Declaration.
			this.type = type;
		}

		@Override
		public IResponse getResponse()
		{
			return new Response.WProductSignInfoResponse(this);
		}

		public String code;

		public String name;
	}


	/**
	 * Shared parent of the signing requests; type chooses contract (0) or declaration (1).
	 */
	public static abstract class IWSignAsk extends ITradeAsk
	{
		public static final int Contract = 0;
		public static final int Declaration = 1;

		/**
		 * 0 表示合同 1 表示说明书
		 */
		public int type;
	}

	/**
	 * 私募检测信息录入
	 */
	public static class WProductCheckSheetInfoAsk extends ITradeAsk
	{

		/**
		 * 产品代码
		 */
		public String code;

		/**
		 * 姓名
		 */
		public String name;

		/**
		 * 地址
		 */
		public String addr;

		/**
		 * 电话
		 */
		public String phoneNum;

		/**
		 * 手机
		 */
		public String mobilNum;

		/**
		 * 邮箱
		 */
		public String email;

		/**
		 * 固定电话
		 */
		public String homeCall;

		/**
		 * 公司电话
		 */
		public String companyCall;

		/**
		 * 邮编
		 */
		public String postNum;

		/**
		 * Left at 0 unless set; it is sent together with postType.
		 */
		public int postTypeSign;

		/**
		 * 邮寄方式
		 */
		public int postType;

		/**
		 * 寄送地址
		 */
		public String mailAddr;

		/**
		 * 教育程度
		 */
		public int eduLevel;

		/**
		 * 年收入
		 */
		public String earnByYear;

		/**
		 * 职业
		 */
		public int job;

		/**
		 * 推荐人编号
		 */
		public String reffer;
		
		/**
		 * false by default; set it when editing an existing entry rather than creating one.
		 */
		public boolean isEdit = false;

		@Override
		public IResponse getResponse()
		{
			return new Response.WProductCheckSheetInfoResponse(this);
		}
	}

}
