/*
 * Turns each kind of trade ask into a request body and a numeric function code, and turns the
 * server's reply back into a response object for that ask. initIPackEx builds a map from ask class
 * to an IPackEx handler. Each handler's done method takes an account info map, sets bussInfo.code
 * (from a constant, or from a flag or type field on the ask), and sets bussInfo.body through
 * PackTool or PackToolEx. Its unPackBussBody passes the parsed reply fields and body text to the
 * matching PackTool.unPack overload. A few handlers add keys to the info map before packing, and
 * init refreshes the inherited field dictionary from a TradeField array.
 */
package com.elrotro.oper.trade.pack;

import android.content.Context;
import android.util.SparseArray;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.trade.Ask.AccountStateAsk;
import com.elrotro.oper.trade.Ask.BankInfoAsk;
import com.elrotro.oper.trade.Ask.BankRemainingAsk;
import com.elrotro.oper.trade.Ask.CacheAsk;
import com.elrotro.oper.trade.Ask.CancleAsk;
import com.elrotro.oper.trade.Ask.ChangePasswordAsk;
import com.elrotro.oper.trade.Ask.CmsTrade;
import com.elrotro.oper.trade.Ask.CollectToBankAsk;
import com.elrotro.oper.trade.Ask.ConfirmAsk;
import com.elrotro.oper.trade.Ask.CreditStockAsk;
import com.elrotro.oper.trade.Ask.Dkb;
import com.elrotro.oper.trade.Ask.Dkb.DkbHisQueryAsk;
import com.elrotro.oper.trade.Ask.Dkb.DkbQueryAsk;
import com.elrotro.oper.trade.Ask.FBoundsSetAsk;
import com.elrotro.oper.trade.Ask.FCreateAccountAsk;
import com.elrotro.oper.trade.Ask.FFixedOpenAsk;
import com.elrotro.oper.trade.Ask.FTransferAsk;
import com.elrotro.oper.trade.Ask.FTrustAsk;
import com.elrotro.oper.trade.Ask.FWProductInfoAsk;
import com.elrotro.oper.trade.Ask.FWShareAsk;
import com.elrotro.oper.trade.Ask.FWithdrawalAsk;
import com.elrotro.oper.trade.Ask.HKBehaviorAsk;
import com.elrotro.oper.trade.Ask.HKCancleAsk;
import com.elrotro.oper.trade.Ask.HKStockAsk;
import com.elrotro.oper.trade.Ask.HKTrustAsk;
import com.elrotro.oper.trade.Ask.HKVoteAsk;
import com.elrotro.oper.trade.Ask.HisTradeQueryAsk;
import com.elrotro.oper.trade.Ask.IWSignAsk;
import com.elrotro.oper.trade.Ask.LOFQueryAsk;
import com.elrotro.oper.trade.Ask.LOFStateAsk;
import com.elrotro.oper.trade.Ask.LicAsk;
import com.elrotro.oper.trade.Ask.LogOutAsk;
import com.elrotro.oper.trade.Ask.LoginAsk;
import com.elrotro.oper.trade.Ask.OwnStock;
import com.elrotro.oper.trade.Ask.SSO.TokenAsk;
import com.elrotro.oper.trade.Ask.SendVerfyMsgAsk;
import com.elrotro.oper.trade.Ask.ShareholderAsk;
import com.elrotro.oper.trade.Ask.StockAsk;
import com.elrotro.oper.trade.Ask.StockQuoteAsk;
import com.elrotro.oper.trade.Ask.TTL;
import com.elrotro.oper.trade.Ask.TipAsk;
import com.elrotro.oper.trade.Ask.TradeQueryAsk;
import com.elrotro.oper.trade.Ask.TransferAsk;
import com.elrotro.oper.trade.Ask.TransferBetweenBankAsk;
import com.elrotro.oper.trade.Ask.TransferListAsk;
import com.elrotro.oper.trade.Ask.TrustAsk;
import com.elrotro.oper.trade.Ask.TrustAskEx;
import com.elrotro.oper.trade.Ask.VerfyAsk;
import com.elrotro.oper.trade.Ask.WProductCheckSheetInfoAsk;
import com.elrotro.oper.trade.Ask.WProductSignInfoAsk;
import com.elrotro.oper.trade.Ask.WSignAsk;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.TradeField;

import java.util.HashMap;

/**
 * Supplies the handler table and the dictionary refresh for ITradePackFactory. The names used here
 * but not declared here are inherited: getCountInfo with an IAccount, getCacheString,
 * addGgtHolder, tradeDic and nDicVer. The only getCountInfo defined in this class is the LogOutAsk
 * overload.
 */
public class TradePackFactory extends ITradePackFactory {
	@Override
	protected HashMap<Class, IPackEx> initIPackEx() {
		// A HashMap keyed by Class matches only the identical Class object. So TrustAsk and
		// TrustAskEx each need their own entry, and so do StockAsk and CreditStockAsk, even where
		// one type extends the other. Every key put below is distinct, so no later put replaces an
		// earlier handler.
		HashMap<Class, IPackEx> dic = new HashMap<Class, IPackEx>();
		// This handler uses PackToolEx rather than PackTool. Its packer receives the IAccount
		// itself instead of a prepared info map, and its unpacker also receives the length of the
		// package that was sent.
		dic.put(CmsTrade.SsoAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackToolEx.unPack((CmsTrade.SsoAsk) Ask, Fields, strBody, nSendPcakageLength);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				bussInfo.body = PackToolEx.pack((CmsTrade.SsoAsk) Ask, account);
				// The code is set after the body here. Neither pack call reads bussInfo, so the
				// order of the two assignments has no effect on the result.
				bussInfo.code = 90;
			}
		});
		// Login is the one handler whose unpack passes nSendPcakageLength on to PackTool. Its
		// packing is done in the two-argument done overload and does not use an account.
		dic.put(LoginAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((LoginAsk) Ask, Fields, strBody, nSendPcakageLength);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo) {
				// The login body is built from the ask plus the string returned by the inherited
				// getCacheString, not from an account info map. The function code is then 100.
				bussInfo.body = PackTool.pack((LoginAsk) Ask, getCacheString());
				bussInfo.code = 100;
			}

			// This account-taking overload does nothing for a login ask. Calling it leaves
			// bussInfo.code and bussInfo.body as they were, so only the two-argument overload
			// fills them.
			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
			}
		});
		// Logout builds its info map from fields on the ask itself, through the
		// getCountInfo(LogOutAsk) overload at the end of this class. It uses the two-argument
		// done, and its account-taking overload is left with no effect.
		dic.put(LogOutAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				// Unlike login, this unpack does not pass on nSendPcakageLength, even though it
				// receives it.
				return PackTool.unPack((LogOutAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo) {
				LogOutAsk Logoutask = (LogOutAsk) Ask;
				// Logoutask and the cast passed to getCountInfo refer to the same object. The
				// overload is chosen at compile time from the static type LogOutAsk, so the local
				// helper is called rather than the inherited one that takes an IAccount.
				bussInfo.body = PackTool.pack(getCountInfo((LogOutAsk) Ask), Logoutask);
				bussInfo.code = 116;
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
			}
		});
		dic.put(CacheAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((CacheAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				// From here on, most handlers follow the same pattern. They build the inherited
				// info map for the account, assign one fixed code, and pack the map together with
				// the ask. For this ask the code is 112.
				bussInfo.body = PackTool.pack(getCountInfo(account), (CacheAsk) Ask);
				bussInfo.code = 112;
			}
		});
		dic.put(ShareholderAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((ShareholderAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				bussInfo.body = PackTool.pack(getCountInfo(account), (ShareholderAsk) Ask);
				// The shareholder ask is packed with code 1122.
				bussInfo.code = 1122;
			}
		});
		dic.put(StockAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((StockAsk) Ask, Fields, strBody);
			}

			// CreditStockAsk is also packed with code 500, so that code alone does not tell the
			// two stock asks apart.
			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> infos = getCountInfo(account);
				bussInfo.code = 500;
				bussInfo.body = PackTool.pack(infos, (StockAsk) Ask);
			}
		});
		dic.put(StockQuoteAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((StockQuoteAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				// The stock quote ask is packed with code 102, using the account's info map like
				// the stock ask above.
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 102;
				bussInfo.body = PackTool.pack(AccountInfos, (StockQuoteAsk) Ask);
			}
		});
		dic.put(HKStockAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((HKStockAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The HK stock ask is packed with code 1452.
				bussInfo.code = 1452;
				bussInfo.body = PackTool.pack(AccountInfos, (HKStockAsk) Ask);
			}
		});
		dic.put(TrustAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((TrustAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				// The code 202 is shared with TrustAskEx, whose handler packs through the
				// TrustAskEx overload instead.
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 202;
				bussInfo.body = PackTool.pack(AccountInfos, (TrustAsk) Ask);
			}
		});
		dic.put(HKTrustAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((HKTrustAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				// The code 1450 is also used by the HKVoteAsk, HKBehaviorAsk and HKCancleAsk
				// handlers. What differs between these four is the PackTool.pack overload, picked
				// by the ask's static type.
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 1450;
				bussInfo.body = PackTool.pack(AccountInfos, (HKTrustAsk) Ask);
			}

		});
		dic.put(HKVoteAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody,
					int nSendPcakageLength) {
				return PackTool.unPack((HKVoteAsk)Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				// The code is the same 1450 as for HK trust. The body comes from the HKVoteAsk
				// overload of PackTool.pack.
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 1450;
				bussInfo.body = PackTool.pack(AccountInfos, (HKVoteAsk)Ask);
			}

		});
		
		dic.put(HKBehaviorAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody,
					int nSendPcakageLength) {
				return PackTool.unPack((HKBehaviorAsk)Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				// The code is again 1450, with the body packed through the HKBehaviorAsk overload.
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 1450;
				bussInfo.body = PackTool.pack(AccountInfos, (HKBehaviorAsk)Ask);
			}

		});

		dic.put(CancleAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((CancleAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The plain cancel ask uses code 200, while HKCancleAsk at the end of the table
				// uses 1450.
				bussInfo.code = 200;
				bussInfo.body = PackTool.pack(AccountInfos, (CancleAsk) Ask);
			}
		});
		dic.put(ChangePasswordAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((ChangePasswordAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 106;
				// Adds the account's session under key 1248 before packing. SparseArray.put
				// replaces any value already at that key, so the session overrides whatever
				// getCountInfo stored there. account must not be null here, because m_Session is
				// read from it directly.
				AccountInfos.put(1248, account.m_Session);
				bussInfo.body = PackTool.pack(AccountInfos, (ChangePasswordAsk) Ask);
			}

		});

		dic.put(BankInfoAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((BankInfoAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The bank info ask is packed with code 922.
				bussInfo.code = 922;
				bussInfo.body = PackTool.pack(AccountInfos, (BankInfoAsk) Ask);
			}
		});
		dic.put(TransferAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((TransferAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The transfer ask is packed with code 900.
				bussInfo.code = 900;
				bussInfo.body = PackTool.pack(AccountInfos, (TransferAsk) Ask);
			}
		});
		dic.put(TransferListAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((TransferListAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The code 512 is the same one TradeQueryAsk gets for its Transfer type, though
				// each is packed through its own overload.
				bussInfo.code = 512;
				bussInfo.body = PackTool.pack(AccountInfos, (TransferListAsk) Ask);
			}
		});
		dic.put(BankRemainingAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((BankRemainingAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The bank remaining ask is packed with code 904.
				bussInfo.code = 904;
				bussInfo.body = PackTool.pack(AccountInfos, (BankRemainingAsk) Ask);
			}
		});
		dic.put(FWShareAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((FWShareAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The flag on the ask picks the code: IsFund true gives 2106, and false gives
				// 2200. The value 2200 is also what TradeQueryAsk uses for WQShare. Both constants
				// are cast to short so that the conditional expression has type short.
				bussInfo.code = ((FWShareAsk) Ask).IsFund ? (short) 2106 : (short) 2200;
				bussInfo.body = PackTool.pack(AccountInfos, (FWShareAsk) Ask);
			}
		});
		dic.put(FWProductInfoAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((FWProductInfoAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The product info ask is packed with code 2110.
				bussInfo.code = 2110;
				bussInfo.body = PackTool.pack(AccountInfos, (FWProductInfoAsk) Ask);
			}
		});
		// History queries are handled by HisQueryPack, which is given this factory. A separate
		// HisQueryPack instance is registered for DkbHisQueryAsk further down.
		dic.put(HisTradeQueryAsk.class, new HisQueryPack(this));

		// One ask class covers many queries. Its type field selects the function code, while
		// packing and unpacking use the same TradeQueryAsk overloads for every type.
		dic.put(TradeQueryAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((TradeQueryAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// Example: type Capital sets 504 and type Position sets 502. A type not listed
				// falls to default and leaves bussInfo.code at whatever value it already held, yet
				// the body is still packed.
				switch (((TradeQueryAsk) Ask).type) {
				case Capital:
					bussInfo.code = 504;
					break;
				case Position:
					bussInfo.code = 502;
					break;
				case Cancellation:
					bussInfo.code = 506;
					break;
				case Trust:
					bussInfo.code = 508;
					break;
				case Deal:
					bussInfo.code = 510;
					break;
				case Transfer:
					bussInfo.code = 512;
					break;
				case BankInfo:
					bussInfo.code = 1224;
					break;
				case FFixedQuery:
					bussInfo.code = 2160;
					break;
				// FWithdrawal and FQTrust both map to 532, so this code alone does not identify
				// which of the two queries was sent.
				case FWithdrawal:
					bussInfo.code = 532;
					break;
				case FQShare:
					bussInfo.code = 546;
					break;
				case FQFund:
					bussInfo.code = 544;
					break;
				case FQCompany:
					bussInfo.code = 542;
					break;
				case FQAccount:
					bussInfo.code = 540;
					break;
				case FQTrust:
					bussInfo.code = 532;
					break;
				case FQTrustOnNonTrustDay:
					bussInfo.code = 2164;
					break;
				case FQRiskEvaluation:
					bussInfo.code = 2144;
					break;
				// WWithdrawal and WQTrust likewise share 2206. WQCompany below reuses FQCompany's
				// 542.
				case WWithdrawal:
					bussInfo.code = 2206;
					break;
				case WQFixed:
					bussInfo.code = 2212;
					break;
				case WQShare:
					bussInfo.code = 2200;
					break;
				case WQTrust:
					bussInfo.code = 2206;
					break;
				case WQCompany:
					bussInfo.code = 542;
					break;
				case WQAccoun:
					bussInfo.code = 2210;
					break;
				case WQWorth:
					bussInfo.code = 2208;
					break;
				case FWQInfo:
					bussInfo.code = 2118;
					break;
				// The value 160 also appears as the code for LicAsk and TTL.QuickSignAsk.
				case WQProductList:
					bussInfo.code = 160;
					break;
				case FinancingBalance:
					bussInfo.code = 3258;
					break;
				case SecuritiesBalance:
					bussInfo.code = 3256;
					break;
				case Info:
					bussInfo.code = 3218;
					break;
				case InterestRates:
					bussInfo.code = 3262;
					break;
				case FinancingTobuy:
					bussInfo.code = 600;
					break;
				case SecuritiesSold:
					bussInfo.code = 602;
					break;
				case BuyStockToReturn:
					bussInfo.code = 606;
					break;
				case ReturnStockByHolder:
					bussInfo.code = 610;
					break;
				// ReturnCapitalBySellStock reuses Position's code 502. Question below reuses
				// FQRiskEvaluation's 2144.
				case ReturnCapitalBySellStock:
					bussInfo.code = 502;
					break;
				case FundPRCancle:
					bussInfo.code = 2962;
					break;
				case FundMQuery:
					bussInfo.code = 1196;
					break;
				case FundPQuery:
					bussInfo.code = 1198;
					break;
				case StockInfoQuery:
					bussInfo.code = 1124;
					break;
				case IPOQuery:
					bussInfo.code = 1340;
					break;
				case Question:
					bussInfo.code = 2144;
					break;
				case HKCancellation:
					bussInfo.code = 1460;
					break;
				case HKPosition:
					bussInfo.code = 1458;
					break;
				case HKCapital:
					bussInfo.code = 1456;
					break;
				case HKTrust:
					bussInfo.code = 1462;
					break;
				case HKDeal:
					bussInfo.code = 1464;
					break;
				case HKVoteQuery:
					bussInfo.code = 1486;
					// For the two HK holder queries, the info map is passed to addGgtHolder before
					// packing. Any entries it adds therefore end up in the body, which is why pack
					// is called only after the switch.
					addGgtHolder(account, AccountInfos);
					break;
				case HKBehaviorQuery:
					bussInfo.code = 1490;
					addGgtHolder(account, AccountInfos);
					break;
				default:
					break;
				}
				// The map is packed here once for every type, including types that matched no case
				// above.
				bussInfo.body = PackTool.pack(AccountInfos, (TradeQueryAsk) Ask);
			}
		});

		dic.put(DkbQueryAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((DkbQueryAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// Five query types have codes. Any other type leaves bussInfo.code as it was and
				// is still packed.
				switch (((DkbQueryAsk) Ask).type) {
				case WQSpecCpInfo:
					bussInfo.code = 2342;
					break;
				case WQSpecInfo:
					bussInfo.code = 2356;
					break;
				case WQSpecPreDeal:
					bussInfo.code = 2358;
					break;
				case WQSpecPreShare:
					bussInfo.code = 2348;
					break;
				case WQSpecWithDraw:
					bussInfo.code = 2346;
					break;
				default:
					break;
				}
				bussInfo.body = PackTool.pack(AccountInfos, (DkbQueryAsk) Ask);
			}
		});

		// This is a new HisQueryPack bound to the same factory, separate from the instance used
		// for HisTradeQueryAsk.
		dic.put(DkbHisQueryAsk.class, new HisQueryPack(this));

		dic.put(Dkb.TrustAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				return PackTool.unPack((Dkb.TrustAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// isQuery true gives 2342, the same code as DkbQueryAsk's WQSpecCpInfo. Otherwise
				// the code is 2340.
				if (((Dkb.TrustAsk) Ask).isQuery) {
					bussInfo.code = 2342;
				} else {
					bussInfo.code = 2340;
				}
				bussInfo.body = PackTool.pack(AccountInfos, (Dkb.TrustAsk) Ask);
			}
		});
		dic.put(LOFQueryAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				// The reply is unpacked, and below the type is read, through a cast to
				// TradeQueryAsk. This only works if the ask is also a TradeQueryAsk, and a
				// ClassCastException is thrown otherwise. The body is packed through the
				// LOFQueryAsk overload.
				return PackTool.unPack((TradeQueryAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// Only FundMQuery (1196) and FundPQuery (1198) get a code here, matching
				// TradeQueryAsk's codes for those types. Other types leave the code unchanged.
				switch (((TradeQueryAsk) Ask).type) {
				case FundMQuery:
					bussInfo.code = 1196;
					break;
				case FundPQuery:
					bussInfo.code = 1198;
					break;
				default:
					break;
				}
				bussInfo.body = PackTool.pack(AccountInfos, (LOFQueryAsk) Ask);
			}
		});// LOFQueryAsk

		dic.put(LOFStateAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((TradeQueryAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// Key 125 is overwritten with the account type of the account held on the ask,
				// written as a decimal string of PackTool.valueOfAccountType. Key 123 is set to
				// that account's code. Because SparseArray.put replaces entries, these values win
				// over what getCountInfo placed at the same keys.
				AccountInfos.put(125, Integer.toString(PackTool.valueOfAccountType(((LOFStateAsk) Ask).account.type)));
				AccountInfos.put(123, ((LOFStateAsk) Ask).account.code);
				// The ask is again treated as a TradeQueryAsk for its type. Only StockInfoQuery
				// sets a code, 1124.
				switch (((TradeQueryAsk) Ask).type) {
				case StockInfoQuery:
					bussInfo.code = 1124;
					break;
				default:
					break;
				}
				bussInfo.body = PackTool.pack(AccountInfos, (LOFStateAsk) Ask);
			}
		});// LOFState

		dic.put(TrustAskEx.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {

				// The reply is parsed through the TrustAsk overload, so a TrustAskEx must also be
				// a TrustAsk for the cast to succeed. The request, by contrast, is packed with the
				// TrustAskEx overload under the same code 202.
				return PackTool.unPack((TrustAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 202;
				bussInfo.body = PackTool.pack(AccountInfos, (TrustAskEx) Ask);
			}
		});

		dic.put(CreditStockAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				// The reply is read as a StockAsk, while the request is packed through the
				// CreditStockAsk overload with the stock code 500.
				return PackTool.unPack((StockAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 500;
				bussInfo.body = PackTool.pack(AccountInfos, (CreditStockAsk) Ask);
			}
		});

		dic.put(TransferBetweenBankAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((TransferBetweenBankAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The transfer between banks ask is packed with code 134.
				bussInfo.code = 134;
				bussInfo.body = PackTool.pack(AccountInfos, (TransferBetweenBankAsk) Ask);
			}
		});

		dic.put(CollectToBankAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((CollectToBankAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The collect to bank ask is packed with code 132.
				bussInfo.code = 132;
				bussInfo.body = PackTool.pack(AccountInfos, (CollectToBankAsk) Ask);
			}
		});

		dic.put(FCreateAccountAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((FCreateAccountAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The code 2118 is the same one TradeQueryAsk uses for its FWQInfo type.
				bussInfo.code = 2118;
				bussInfo.body = PackTool.pack(AccountInfos, (FCreateAccountAsk) Ask);
			}
		});
		dic.put(FTrustAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((FTrustAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The F-prefixed asks each get their own fixed code, and none of them changes the
				// info map. FTrust is 2100, FWithdrawal 2102, FTransfer 2104, FFixedOpen 2130 and
				// FBoundsSet 2114.
				bussInfo.code = 2100;
				bussInfo.body = PackTool.pack(AccountInfos, (FTrustAsk) Ask);
			}
		});
		dic.put(FWithdrawalAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((FWithdrawalAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 2102;
				bussInfo.body = PackTool.pack(AccountInfos, (FWithdrawalAsk) Ask);
			}
		});
		dic.put(FTransferAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((FTransferAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 2104;
				bussInfo.body = PackTool.pack(AccountInfos, (FTransferAsk) Ask);
			}
		});
		dic.put(FFixedOpenAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((FFixedOpenAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 2130;
				bussInfo.body = PackTool.pack(AccountInfos, (FFixedOpenAsk) Ask);
			}
		});
		dic.put(FBoundsSetAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((FBoundsSetAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 2114;
				bussInfo.body = PackTool.pack(AccountInfos, (FBoundsSetAsk) Ask);
			}
		});

		dic.put(WProductSignInfoAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((WProductSignInfoAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The type is read through the IWSignAsk interface. Example: type 0 sets 162, and
				// type 1 sets 158. Any other value leaves the code unchanged while the body is
				// still packed.
				switch (((IWSignAsk) Ask).type) {
				case 0:
					bussInfo.code = 162;
					break;
				case 1:
					bussInfo.code = 158;
					break;
				default:
					break;
				}
				bussInfo.body = PackTool.pack(AccountInfos, (WProductSignInfoAsk) Ask);
			}
		});

		dic.put(WSignAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((WSignAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The sign ask is packed with code 156.
				bussInfo.code = 156;
				bussInfo.body = PackTool.pack(AccountInfos, (WSignAsk) Ask);
			}
		});

		dic.put(WProductCheckSheetInfoAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((WProductCheckSheetInfoAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The check sheet info ask is packed with code 1130.
				bussInfo.code = 1130;
				bussInfo.body = PackTool.pack(AccountInfos, (WProductCheckSheetInfoAsk) Ask);
			}
		});

		dic.put(OwnStock.VersionAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((OwnStock.VersionAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The three OwnStock asks use separate codes: version 350, upload 346 and download
				// 348.
				bussInfo.code = 350;
				bussInfo.body = PackTool.pack(AccountInfos, (OwnStock.VersionAsk) Ask);
			}
		});
		dic.put(OwnStock.UpLoadAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((OwnStock.UpLoadAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 346;
				bussInfo.body = PackTool.pack(AccountInfos, (OwnStock.UpLoadAsk) Ask);
			}
		});
		dic.put(OwnStock.DownLoadAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((OwnStock.DownLoadAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 348;
				bussInfo.body = PackTool.pack(AccountInfos, (OwnStock.DownLoadAsk) Ask);
			}
		});

		dic.put(ConfirmAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((ConfirmAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The confirm ask is packed with code 170.
				bussInfo.code = 170;
				bussInfo.body = PackTool.pack(AccountInfos, (ConfirmAsk) Ask);
			}
		});
		dic.put(TTL.ModeAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				// The reply is parsed through the TTL.TTLStateAsk overload, so the cast succeeds
				// only when a ModeAsk is also a TTLStateAsk. The request is packed as a ModeAsk
				// with code 2216.
				return PackTool.unPack((TTL.TTLStateAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 2216;
				bussInfo.body = PackTool.pack(AccountInfos, (TTL.ModeAsk) Ask);
			}
		});

		dic.put(LicAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((LicAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The code 160 is shared with TTL.QuickSignAsk and with TradeQueryAsk's
				// WQProductList type.
				bussInfo.code = 160;
				bussInfo.body = PackTool.pack(AccountInfos, (LicAsk) Ask);
			}
		});

		dic.put(TTL.QuickStateAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((TTL.QuickStateAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 2320;
				bussInfo.body = PackTool.pack(AccountInfos, (TTL.QuickStateAsk) Ask);
			}
		});
		dic.put(TTL.QuickSignAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((TTL.QuickSignAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 160;
				bussInfo.body = PackTool.pack(AccountInfos, (TTL.QuickSignAsk) Ask);
			}
		});

		dic.put(TTL.QuickSetAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((TTL.QuickSetAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The code 2230 is also used by TTL.SetAsk.
				bussInfo.code = 2230;
				bussInfo.body = PackTool.pack(AccountInfos, (TTL.QuickSetAsk) Ask);
			}
		});

		dic.put(TTL.CompactAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				// As with ModeAsk, the reply is read as a TTL.TTLStateAsk, while the request is
				// packed as a CompactAsk with code 1182.
				return PackTool.unPack((TTL.TTLStateAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 1182;
				bussInfo.body = PackTool.pack(AccountInfos, (TTL.CompactAsk) Ask);
			}
		});
		dic.put(TTL.SetAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((TTL.SetAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 2230;
				bussInfo.body = PackTool.pack(AccountInfos, (TTL.SetAsk) Ask);
			}
		});

		dic.put(VerfyAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((VerfyAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The two verification asks use adjacent codes: 150 for the check itself and 152
				// for sending the message.
				bussInfo.code = 150;
				bussInfo.body = PackTool.pack(AccountInfos, (VerfyAsk) Ask);
			}
		});
		dic.put(SendVerfyMsgAsk.class, new IPackEx() {

			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((SendVerfyMsgAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 152;
				bussInfo.body = PackTool.pack(AccountInfos, (SendVerfyMsgAsk) Ask);
			}
		});

		dic.put(TipAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((TipAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The tip ask is packed with code 322.
				bussInfo.code = 322;
				bussInfo.body = PackTool.pack(AccountInfos, (TipAsk) Ask);
			}
		});

		dic.put(TokenAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((TokenAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// Both a Normal token type and any other type end with code 338, so the type field
				// has no effect on the code. The body is packed through the TokenAsk overload in
				// either case.
				if (((TokenAsk) Ask).type == TokenAsk.Normal) {
					bussInfo.code = 338;
				} else {
					bussInfo.code = 338;
				}
				bussInfo.body = PackTool.pack(AccountInfos, (TokenAsk) Ask);
			}
		});

		dic.put(AccountStateAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				return PackTool.unPack((AccountStateAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				// The account state ask is packed with code 140.
				bussInfo.code = 140;
				bussInfo.body = PackTool.pack(AccountInfos, (AccountStateAsk) Ask);
			}
		});
		
		dic.put(HKCancleAsk.class, new IPackEx() {
			@Override
			public IResponse unPackBussBody(IAsk Ask, short code, TradeField[] Fields, String strBody, int nSendPcakageLength) {
				// The reply is parsed through the CancleAsk overload, so an HKCancleAsk must also
				// be a CancleAsk. The request is packed as HKCancleAsk under code 1450, not the
				// plain cancel code 200.
				return PackTool.unPack((CancleAsk) Ask, Fields, strBody);
			}

			@Override
			public void done(IAsk Ask, BussInfo bussInfo, IAccount account) {
				SparseArray<String> AccountInfos = getCountInfo(account);
				bussInfo.code = 1450;
				bussInfo.body = PackTool.pack(AccountInfos, (HKCancleAsk) Ask);
			}
		});

		// The map is returned fresh on each call, with one handler per ask class put above.
		return dic;
	}

	@Override
	public void init(final Object tradeDesc) throws CMSExecption {
		if (tradeDesc instanceof TradeField[] && tradeDic != null) {
			tradeDic.UpDate((TradeField[]) tradeDesc, nDicVer);
		}
	}

	/**
	 * Builds a new info map from the logout ask alone, with no IAccount involved. Example: an ask
	 * with account "A", password "P", a null m_WTFS and some type yields keys 120="A", 134="P" and
	 * 125 set to that type's numeric value as a string. Key 110 is absent in that case.
	 */
	protected SparseArray<String> getCountInfo(LogOutAsk lgasks) {
		SparseArray<String> infos = new SparseArray<String>();
		infos.put(120, lgasks.account);
		infos.put(134, lgasks.password);
		// The check keeps a null m_WTFS from being stored, so key 110 is left out rather than
		// holding null.
		if (lgasks.m_WTFS != null) {
			infos.put(110, lgasks.m_WTFS);
		}
		// The account type enum is converted by PackTool.valueOfAccountType and stored as its
		// decimal string. This is the same encoding the LOFStateAsk handler writes under key 125.
		infos.put(125, Integer.toString(PackTool.valueOfAccountType(lgasks.type)));
		return infos;
	}

	/**
	 * The context is only handed to the base constructor. The handler table does not keep it
	 * itself.
	 */
	public TradePackFactory(Context context) {
		super(context);
	}
}
