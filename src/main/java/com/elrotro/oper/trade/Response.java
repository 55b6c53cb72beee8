/*
 * Groups the reply objects that trade requests fill in; each is nested in Response and built from
 * the IAsk it answers. ITradeResponse is the shared base: it holds the result code, message,
 * cookies and a TradeTable, and isOk compares code with OK. Subclasses add fields for one kind of
 * reply. Some subclasses tighten isOk with a check on their own payload, and others replace it so
 * the code is not consulted at all. TradeQueryResponse adds a total count and an index string for
 * queries, and ITrustResponse adds an order id for its subclasses.
 */
package com.elrotro.oper.trade;

import android.util.SparseArray;

import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.oper.trade.mode.Company;
import com.elrotro.oper.trade.mode.CreditHolder;
import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.oper.trade.mode.Fund;
import com.elrotro.oper.trade.mode.FundAccount;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.oper.trade.mode.TradeTable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Response {
	
	/**
	 * Holds three replies of one family. Two build on TradeQueryResponse and the third on the
	 * outer TrustResponse.
	 */
	public static class Dkb {
		public static class PreInfoResponse extends TradeQueryResponse {
			public String allBCan;
			public String allCCan;
			public String mount;
			public String opBRatio;
			public String opCRatio;
			public String preBRatio;
			public String preCRatio;
			
			public PreInfoResponse(IAsk ask) {
				super(ask);
			}
		}
		
		/**
		 * The superclass is written as Response.TrustResponse because this nested class has the
		 * same simple name and would otherwise refer to itself. It inherits orderId and retMsg and
		 * adds attachment, msgBody and type.
		 */
		public static class TrustResponse extends Response.TrustResponse {
			public SparseArray<String> attachment;
			public String msgBody;
			public int type;
			
			public TrustResponse(IAsk ask) {
				super(ask);
			}
		}
		
		public static class TrustInfoResponse extends TradeQueryResponse {
			public String allCan;
			public String canTransfer;
			public String share;
			public String worth;
			
			public TrustInfoResponse(IAsk ask) {
				super(ask);
			}
		}
	}
	
	/**
	 * 缓存字典
	 *
	 */
	public static class CacheResponse extends ITradeResponse{
		/**
		 * Stays null unless the parser assigns it, and isOk treats null as failure.
		 */
		public SparseArray<String> cache;
		
		public CacheResponse(IAsk ask) {
			super(ask);
		}
		
		@Override
		public boolean isOk() {
			// Both conditions must hold, so a reply with code "0" but no cache still counts as
			// failed.
			return super.isOk() && cache != null;
		}
	}

	/**
	 * 委托返回
	 *
	 */
	public static class TrustResponse extends ITradeResponse {
		public String orderId;
		public String retMsg;
		public TrustResponse(IAsk ask) {
			super(ask);
		}
	}
	
	/**
	 * 支持查询分页和重新查询的response
	 *
	 */
	public static class TradeQueryResponse extends ITradeResponse {

		public int totalNum;	//!< 总共的数目
		public String indexStr;	//!< 查询的索引
		
		public TradeQueryResponse(IAsk ask) {
			super(ask);
		}
		
	}
	
	/**
	 * Reuses the stock reply layout and adds rate, remaining amount and minimum price and quantity
	 * fields.
	 */
	public static class HKStockResponse extends StockResponse {
		public String rate;
		public String leftMount;
		public String minPriceStr;
		public int minMount;
		public HKStockResponse(IAsk ask) {
			super(ask);
			// Both values are fixed at construction: type is preset to SHGGT, and decNum becomes 3
			// instead of the int default of 0 that a plain StockResponse keeps.
			this.type = AccountType.SHGGT;
			this.decNum = 3;
		}
		
	}
	
	public static final class CmsTrade{
		/**
		 * Its success test is independent of the base result code.
		 */
		public static class KeyResponse extends ITradeResponse {
			public String key;
			public KeyResponse(IAsk ask) {
				super(ask);
			}		
			
			@Override
			public boolean isOk(){
				// Replaces the inherited check entirely, so code is ignored. A null or empty key
				// fails, and any key with at least one character passes, even when code is not
				// "0".
				return key != null && key.length() > 0;		
			}
		}
		
		public static final class InitResponse extends ITradeResponse {
			public Object data;
			public InitResponse(IAsk ask) {
				super(ask);
			}	
			
			/**
			 * This field has the same name as the method below and defaults to false. The reply
			 * therefore reports failure until a caller sets it to true.
			 */
			public boolean isOk;
			
			@Override
			public boolean isOk(){
				return isOk;
			}
		}
		
		public static final class GgtListResponse extends ITradeResponse {
			public String[] lists;
			public GgtListResponse(IAsk ask) {
				super(ask);
			}	
			
			@Override
			public boolean isOk(){
				// Also ignores code: a null array or an array of length 0 fails, and one or more
				// entries pass.
				return lists != null && lists.length > 0;
			}
		}
	}
	
	
	/**
	 * Base for every reply in this file. Parsers write code, msg and cookies, and table holds rows
	 * parsed through a table header.
	 */
	public static class ITradeResponse extends IResponse {
		/**
		 * Result codes are kept as strings and compared with the code field. Only OK is used by
		 * isOk.
		 */
		public static final String FAIL = "-1";
		public static final String OK = "0";
		public static final String TERR_ERROR = "-5";
		
		public TradeTable table;	//<! 如果数据通过TableHeader解析，则此数据保存解析的表格
		public String code;
		public String msg;
		public String cookies;
		public ITradeResponse(IAsk ask) {
			super(ask);
			// The table is created here, so a freshly built reply starts with an empty table
			// rather than null.
			this.table = new TradeTable();
		}
		
		public void init(){
			
		}
		
		@Override
		public boolean isOk(){
			// A null code is a failure. Otherwise, for example, code "0" gives true, and "-1" or
			// "-5" give false.
			return code != null && code.equalsIgnoreCase(OK);
		}
		
		public boolean isTerrError(){
			return code == TERR_ERROR;
		}
		
		/**
		 * Marks the reply as failed locally without a server answer. It sets code to TERR_ERROR,
		 * so isOk returns false, and stores msg for getErrMsg to return.
		 */
		public void terrError(String msg){
			this.code = TERR_ERROR;
			this.msg = msg;	
		}
		
		

		@Override
		public String getErrMsg() {
			// A null or zero-length msg falls back to the message from IResponse. Any other text,
			// for example one set by terrError, wins.
			if (msg != null && msg.length() != 0) {
				return msg;
			}else{
				return super.getErrMsg();
			}
		}
		
	}
	
	/**
	 * 银证转帐返回
	 *
	 */
	public static class TransferBetweenBankResponse extends ITradeResponse{
		public String rMsg;		// 返回信息
		
		public TransferBetweenBankResponse(IAsk ask) {
			super(ask);
		}
	}

	/**
	 * 股票查询返回
	 *
	 */
	public static class StockResponse extends ITradeResponse {
		/**
		 * Values for msgTag. Because an int field starts at 0, a reply that never sets msgTag
		 * reads as Normal.
		 */
		public static class TagDefine{
			public static final int Normal = 0;				//!< 正常的返回
			public static final int Tip = 1;				//!< 提示的返回
			public static final int Sign = 2;				//!< 最后一个需要点击的
			public static final int Confirm = 3;			//!< 最后一个需要确认
			public static final int Msg = 4;				//!< 后台返回的交易消息
			public static final int ConfirmEx = 5;  		//!< 带最低价，最高价非标准确认
		}
		
		/**
		 * 默认是0，让客户端做处理，用于进行异常状态的通用定制。没有则继续新定制.
		 * {@link #TagDefine}
		 */
		public int msgTag;										//!< 后台返回的消息标志
		public String msgTitle;
		public String msgBody;
		public AccountType type;								//!< 交易的类型
		public String name;										//!< 股票名称
		public int codeType;									//!< 交易的股票代码的类型
		public float upPrice;									//!< 涨停价
		public float downPrice;									//!< 跌停价
		public float lastPrice;									//!< 昨收
		public float openPrice;									//!< 开盘
		public float currPrice;									//!< 新价
		public float [] buyPrice;								//!< 5档买的价位
		public int [] buyCount;									//!< 5档买的数量
		public float [] sellPrice;								//!< 5档卖的价位
		public int [] sellCount;								//!< 5档卖的数量

		public BigDecimal availFund;							//!< 可用金额
		public String availCount;								//!< 可用股票数量
		public String risk;										//!< 风险等级
		public int decNum;		//!< 小数位
		
		/**
		 * 外部的标志，请将相应的数据，另外添加其从属关系设置该字段
		 */
		public Object attachment;
		
		/**
		 * 外部执行的操作
		 */
		public IAction<Object> action;
			
		public StockResponse(IAsk ask) {
			super(ask);
			// Unlike the other numeric fields, which start at 0, codeType starts at -1 here.
			this.codeType = -1;
		}		
	}
	
	
	public static class TransferResponse extends ITradeResponse {
		public String bankSerial;
		
		public TransferResponse(IAsk ask) {
			super(ask);
		}
	}
	
	/**
	 * 归集资金返回
	 *
	 */
	public static class CollectToBankResponse extends ITradeResponse {
		public String rMsg;		// 返回信息

		public CollectToBankResponse(IAsk ask) {
			super(ask);
		}
	}
	
	/**
	 * 股票行情返回
	 *
	 */
	public static class StockQuoteResponse extends ITradeResponse {
		public float upPrice;									//!< 涨停价
		public float downPrice;									//!< 跌停价
		public float lastPrice;									//!< 昨收
		public float openPrice;									//!< 开盘
		public float currPrice;									//!< 新价

		public float [] buyPrice;								//!< 5档买的价位
		public int [] buyCount;									//!< 5档买的数量
		public float [] sellPrice;								//!< 5档卖的价位
		public int [] sellCount;								//!< 5档卖的数量
		
		public StockQuoteResponse(IAsk ask) {
			super(ask);
		}
	}
		
	public static class ConfirmResponse extends ITradeResponse {

		public ConfirmResponse(IAsk ask) {
			super(ask);
		}
	}
	
	
	public static class ChangePasswordResponse extends ITradeResponse {
		
		public String session;

		public ChangePasswordResponse(IAsk ask) {
			super(ask);
		}
	}

	public static class CancleResponse extends ITradeResponse {
		
		public CancleResponse(IAsk ask) {
			super(ask);
		}
	}
	
	/**
	 * 验证是否开通的返回，type为0表示已开通
	 */
	public static class LicResponse extends ITradeResponse {
		/**
		 * Starts at -1, so isOpened stays false until a parser writes a value. Only exactly 0
		 * counts as opened.
		 */
		public int type = -1;
		public boolean isOpened(){
			return type == 0;
		}
		
		public LicResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class BankInfoResponse extends ITradeResponse {
		public BankInfo[] bank;
		public BankInfoResponse(IAsk ask) {
			super(ask);
		}
		
		@Override
		public boolean isOk() {
			// Requires code "0" and at least one bank. A successful code with a null or empty
			// array counts as failed.
			return super.isOk() && bank != null && bank.length > 0;
		}
	}
		
	public static class AccountStateResponse extends ITradeResponse {
		public SparseArray<String> attachment;
		public String msgBody;
		public String[] normalAccounts;
		
		public AccountStateResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class TTL{

		/**
		 * The replies in this group mostly rely on the base fields. Only QuickSignResponse and
		 * SetResponse add their own data.
		 */
		public static class QuickStateResponse extends ITradeResponse {
			public QuickStateResponse(IAsk ask) {
				super(ask);
			}
		}
		
		public static class TTLStateResponse extends ITradeResponse {
			public TTLStateResponse(IAsk ask) {
				super(ask);
			}
		}
		
		public static class QuickSetResponse extends ITradeResponse {
			public QuickSetResponse(IAsk ask) {
				super(ask);
			}
		}

		public static class QuickSignResponse extends ITradeResponse {
			public boolean isSigned;
			public String cpdm;
			public String url;
			public String name;
			public String msgBody;
			
			public QuickSignResponse(IAsk ask) {
				super(ask);
			}
		}
		

		public static class SetResponse extends ITradeResponse {
			public SparseArray<String> attachment;
			public String msgBody;			
			public int type;
			
			public SetResponse(IAsk ask) {
				super(ask);
			}
		}
		
		
	}
	
	public static class SSO{
		public static class TokenResponse extends ITradeResponse{
			public String token;
			public TokenResponse(IAsk req) {
				super(req);
			}
			
			@Override
			public boolean isOk(){
				// Only delegates, so a token reply succeeds on code alone, whether or not token is
				// set.
				return super.isOk();
			}
		}
	}

	public static class Adaptable {
		
		 
		/**
		 * 风险等级较低的提示
		 *
		 */
		public static class TipResponse extends ITradeResponse {
			/**
			 * This holder is public, static and not final, so one value is shared by every
			 * instance and can be reassigned.
			 */
			public static int NO_MSG = 0;
			
			public SparseArray<String> attachment;
			public String msgBody;		
			public int type;
			
			public TipResponse(IAsk ask) {
				super(ask);
			}
		}
	}
	
	public static class SendVerfyMsgResponse extends ITradeResponse {
		
		public SendVerfyMsgResponse(IAsk ask) {
			super(ask);
		}
	}

	public static class VerfyResponse extends ITradeResponse {
		
		public VerfyResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class CreditSGSCountResponse extends ITradeResponse {
		
		public String count;
		
		public CreditSGSCountResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class FundResponse extends TradeQueryResponse {
		
		/**
		 * Holds the query results, while paging data comes from TradeQueryResponse.
		 */
		public Fund[] fund;	//!< 查询到的数据
		
		public FundResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class CreditholderResponse extends ITradeResponse {
		
		public CreditHolder[] holder;
		
		public CreditholderResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class FWQInfoResponse extends TradeQueryResponse {
		
		public String name;			//!< 投资者姓名
		public int sex;				//!< 性别, 1:男， 2：女
		public String addr;			//!< 地址
		public String email;		//!< 电子邮箱
		public int eduLevel;		//!< 学历
		public String faxNum;		//!< 传真号码
		public String Id;			//!< 身份证号
		public String mobilNum;		//!< 移动电话
		public String homeCall;		//!< 家庭电话
		public String companyCall;	//!< 公司电话
		public String postNum;		//!< 邮编
		public String phoneNum;		//!< 联系电话
		public int IdType;			//!< 证件类型
		public int job;				//!< 职业
		public String earnByYear;	//!< 年收入
		public int papelSign;		//!< 是否需要重填预约资料
		public int type;			//!< 类别
		public boolean isPhoneVerifyed; //!< 是否需要验证电话
		
		
		public FWQInfoResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class FWQCompanyResponse extends TradeQueryResponse {
		
		public Company[] companys;
		public FWQCompanyResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class FWProductResponse extends TradeQueryResponse {
		
		public FWProduct[] funds;
		public FWProductResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class FWAccountResponse extends TradeQueryResponse {
		
		public FundAccount[] accounts;
		public FWAccountResponse(IAsk ask) {
			super(ask);
		}
	}

	public static class FWProductInfoResponse extends ITradeResponse {
		
		public FWProduct product;
		public FWProductInfoResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class FWShareResponse extends ITradeResponse {
		
		public FWProduct[] funds;
		public FWShareResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class WProductSignInfoResponse extends ITradeResponse {
		
		public String returnInfo; 	// 返回信息
		public boolean isSigned;
		public WProductSignInfoResponse(IAsk ask) {
			super(ask);
		}
	}	
	
	public static class WProductCheckSheetInfoResponse extends ITradeResponse {
		
		public String param;
		public int postTypeSign;	// 邮寄类型标志
		public int postType;		// 邮寄选项
		public String mailAddr;		// 邮寄地址
		public boolean isPhoneVerifyed; //!< 是否需要验证电话
		public int job;				//!< 职业
		public int eduLevel;		//!< 学历
		public String earnByYear;	//!< 年收入
		public String addr;			//!< 地址
		public String email;		//!< 电子邮箱
		public String mobilNum;		//!< 移动电话
		public String homeCall;		//!< 家庭电话
		public String companyCall;	//!< 公司电话
		public String postNum;		//!< 邮编
		public String phoneNum;		//!< 联系电话
		
		public WProductCheckSheetInfoResponse(IAsk ask) {
			super(ask);
		}
	}	
	
	public static class WSignResponse extends ITradeResponse {
		
		public String returnInfo; 	// 返回信息
		
		public WSignResponse(IAsk ask) {
			super(ask);
		}
	}
	
	
	/**
	 * Order id comes from ITrustResponse. The attachment, msgBody, type and NO_RISK layout is
	 * repeated in FTransferResponse and FFixedOpenResponse.
	 */
	public static class FTrustResponse extends ITrustResponse {
		public static final int NO_RISK = 0;
		public SparseArray<String> attachment;
		public String msgBody;		
		public int type;
		
		public FTrustResponse(IAsk ask) {
			super(ask);
		}
	}
	
	
	public static class FBoundsSetResponse extends ITrustResponse {
		
		public FBoundsSetResponse(IAsk ask) {
			super(ask);
		}
	}
	
	
	public static class FTransferResponse extends ITrustResponse {
		public static final int NO_RISK = 0;
		public SparseArray<String> attachment;
		public String msgBody;		
		public int type;
		
		public FTransferResponse(IAsk ask) {
			super(ask);
		}
	}
	
	
	public static class FWithdrawalResponse extends ITrustResponse {
		
		public FWithdrawalResponse(IAsk ask) {
			super(ask);
		}
	}
	
	public static class FFixedOpenResponse extends ITrustResponse {
		public static final int NO_RISK = 0;
		public SparseArray<String> attachment;
		public String msgBody;		
		public int type;
		
		public FFixedOpenResponse(IAsk ask) {
			super(ask);
		}
	}
	
	
	/**
	 * Declared abstract, so only its subclasses are created. It contributes orderId to the
	 * F-prefixed order replies and FCreateAccountResponse.
	 */
	public abstract static class ITrustResponse extends ITradeResponse {
		public String orderId;
		
		public ITrustResponse(IAsk ask) {
			super(ask);
		}
	}

	
	public static class FCreateAccountResponse extends ITrustResponse {
		
		public FCreateAccountResponse(IAsk ask) {
			super(ask);
		}
	}
	
	
	public static class ShareholderResponse extends ITradeResponse {
		
		public ShareHolder[] holder;
		
		public ShareholderResponse(IAsk ask) {
			super(ask);
		}
	}
	
	
	public static class OwnStock{
		public static class DownLoadResponse extends ITradeResponse {
			
			/**
			 * Uses the Stock type from the quote package's mode class, not the trade mode package.
			 */
			public ArrayList<mode.Stock> stocks;
			
			public DownLoadResponse(IAsk ask) {
				super(ask);
			}
		}
		
		
		public static class UpLoadResponse extends ITradeResponse {
			
			public UpLoadResponse(IAsk ask) {
				super(ask);
			}
		}
		
		public static class VersionResponse extends ITradeResponse {
			
			public String version;
			
			public VersionResponse(IAsk ask) {
				super(ask);
			}
		}
	}
	
	public static class LoginResponse extends ITradeResponse {
		public String wtfs;
		public LoginResponse(IAsk req) {
			super(req);
		}
		
		@Override
		public boolean isOk() {
			// Only delegates, so login success depends only on code being "0".
			return super.isOk();
		}
		
		/**
		 * Package-private, so callers outside the package use getAccount and setAccount. It stays
		 * null until setAccount is called.
		 */
		IAccount account;
		public IAccount getAccount() {
			return account;
		}
		
		public void setAccount(IAccount account) {
			this.account = account;
		}
	
	}	
	
	public static class LogOutResponse extends ITradeResponse {
		public boolean isOk;
		public LogOutResponse(IAsk req) {
			super(req);
		}
		@Override
		public boolean isOk() {
			// Either condition is enough: code "0" passes even with the flag false, and setting
			// isOk to true passes with any code, including null.
			return super.isOk() || isOk;
		}
	}
}
