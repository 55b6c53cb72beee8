/*
 * Decodes and packs history queries for two ask families, trade queries and Dkb queries,
 * dispatching on the ask's runtime type. done picks a function code from the query type and packs
 * the body from the factory's count info. For the two HK query types it first adds holder data to
 * that count. Both the count info and the holder data come through the factory passed to the
 * constructor.
 */
package com.elrotro.oper.trade.pack;

import android.util.SparseArray;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.TradeField;

public class HisQueryPack extends ITradePackFactory.IPackEx {
    /**
     * Supplies getCountInfo and addGgtHolder, so it must be non-null before done is called.
     */
    ITradePackFactory factory;

    public HisQueryPack(ITradePackFactory factory) {
        this.factory = factory;
    }

    @Override
    public IResponse unPackBussBody(IAsk ask, short retbussid, TradeField[] fields, String bodys, int netbankid) {
        // A TradeQueryAsk is decoded as HisTradeQueryAsk and a DkbQueryAsk as DkbHisQueryAsk, so
        // asks reaching this handler must be those subclasses or the cast throws. Anything else
        // falls back to the ask's own getResponse.
        if (ask instanceof Ask.TradeQueryAsk)
            return PackTool.unPack((Ask.HisTradeQueryAsk) ask, fields, bodys);
        else if (ask instanceof Ask.Dkb.DkbQueryAsk)
            return PackTool.unPack((Ask.Dkb.DkbHisQueryAsk) ask, fields, bodys);
        else
            return ask.getResponse();
    }

    @Override
    public void done(IAsk ask, ITradePackFactory.BussInfo info, IAccount account) {
        SparseArray<String> count = factory.getCountInfo(account);
        if (ask instanceof Ask.TradeQueryAsk)//tradeQuery
        {
            // Types not listed leave info.code unchanged, but the body is still packed below.
            switch (((Ask.TradeQueryAsk) ask).type) {
                case Trust:
                    info.code = 522;
                    break;
                case Deal:
                    info.code = 524;
                    break;
                case CapitalFlow:
                    info.code = 514;
                    break;
                case Distribution:
                    info.code = 526;
                    break;
                case FQDeal:
                    info.code = 538;
                    break;
                case FQTrust:
                    info.code = 534;
                    break;
                case FQTrustOnNonTrustDay:
                    info.code = 2162;
                    break;
                case WQTrust:
                    info.code = 2202;
                    break;
                case WQDeal:
                    info.code = 2204;
                    break;
                case NonTradingTransfer:
                    info.code = 3260;
                    break;
                case FinancingContract:
                    info.code = 3274;
                    break;
                case MarginContract:
                    info.code = 3276;
                    break;
                case HKTrust:
                    info.code = 1466;
                    break;
                case HKDeal:
                    info.code = 1468;
                    break;
                case HKVoteQuery:
                    info.code = 1488;
                    // Holder data must go into count before the pack call below reads it.
                    factory.addGgtHolder(account, count);
                    break;
                case HKBehaviorQuery:
                    info.code = 1492;
                    factory.addGgtHolder(account, count);
                    break;
            }
            info.body = PackTool.pack(count, (Ask.HisTradeQueryAsk) ask);
        } else if (ask instanceof Ask.Dkb.DkbQueryAsk) {
            switch (((Ask.Dkb.DkbQueryAsk) ask).type) {
                case WQSpecHisProfix:
                    info.code = 2352;
                    break;
            }
            info.body = PackTool.pack(count, (Ask.Dkb.DkbHisQueryAsk) ask);
        }
    }
}
