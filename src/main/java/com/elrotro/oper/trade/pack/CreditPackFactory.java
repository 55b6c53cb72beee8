/*
 * Builds the credit-trading variant of the trade packet factory. It creates a dictionary with the
 * flag true and extends the parent's map from ask class to handler. Each handler pairs
 * unPackBussBody, which decodes a response body through the PackTool.unPack overload chosen by the
 * cast, with done, which fills a BussInfo with a function code and a body packed from the
 * account's count info. Entries go in with put, so any parent handler for the same ask class is
 * replaced.
 */
package com.elrotro.oper.trade.pack;

import android.content.Context;
import android.util.SparseArray;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.TradeField;

import java.util.HashMap;

/**
 * 信用交易的报文打包类
 */
public class CreditPackFactory extends TradePackFactory {
    public CreditPackFactory(Context appContext) {
        super(appContext);
    }

    @Override
    protected TradeDic creatTradeDic() {
        return new TradeDic(context, true);
    }

    @Override
    protected HashMap<Class, IPackEx> initIPackEx() {
        // Starts from the parent's map so its handlers stay registered; only the keys put below
        // are added or overridden.
        HashMap<Class, IPackEx> result = super.initIPackEx();
        result.put(Ask.BankInfoAsk.class, new IPackEx() {
            @Override
            public IResponse unPackBussBody(IAsk ask, short retbussid, TradeField[] fields, String bodys, int netbankid) {
                return PackTool.unPack((Ask.BankInfoAsk) ask, fields, bodys);
            }

            @Override
            public void done(IAsk ask, BussInfo info, IAccount account) {
                SparseArray<String> count = getCountInfo(account);
                info.code = 908;
                info.body = PackTool.pack(count, (Ask.BankInfoAsk) ask);
            }
        });
        result.put(Ask.CreditObjectQueryAsk.class, new IPackEx() {
            @Override
            public IResponse unPackBussBody(IAsk ask, short retbussid, TradeField[] fields, String bodys, int netbankid) {
                return PackTool.unPack((Ask.CreditObjectQueryAsk) ask, fields, bodys);
            }

            @Override
            public void done(IAsk ask, BussInfo info, IAccount account) {
                SparseArray<String> count = getCountInfo(account);
                // The type is read through the TradeQueryAsk view. Only UnderlyingSecurities sets
                // a code (3216), so any other type leaves info.code at whatever it held on entry,
                // while the body is still packed.
                switch (((Ask.TradeQueryAsk) ask).type) {
                    case UnderlyingSecurities:
                        info.code = 3216;
                        break;
                }
                info.body = PackTool.pack(count, (Ask.CreditObjectQueryAsk) ask);
            }
        });
        result.put(Ask.CreditSGSQueryAsk.class, new IPackEx() {
            @Override
            public IResponse unPackBussBody(IAsk ask, short retbussid, TradeField[] fields, String bodys, int netbankid) {
                // The cast to TradeQueryAsk picks the PackTool.unPack overload for general query
                // asks, so the reply is decoded like an ordinary query.
                return PackTool.unPack((Ask.TradeQueryAsk) ask, fields, bodys);
            }

            @Override
            public void done(IAsk ask, BussInfo info, IAccount account) {
                SparseArray<String> count = getCountInfo(account);
                // In maps to 616 and Out maps to 618; any other type leaves info.code unchanged,
                // while the body is still packed.
                switch (((Ask.CreditSGSQueryAsk) ask).type) {
                    case SubmittGuaranteedSecuritiesIn:
                        info.code = 616;
                        break;
                    case SubmittGuaranteedSecuritiesOut:
                        info.code = 618;
                        break;
                }
                info.body = PackTool.pack(count, (Ask.CreditSGSQueryAsk) ask);
            }
        });
        result.put(Ask.TrustAskEx.class, new IPackEx() {
            @Override
            public IResponse unPackBussBody(IAsk ask, short retbussid, TradeField[] fields, String bodys, int netbankid) {
                return PackTool.unPack((Ask.TrustAsk) ask, fields, bodys);
            }

            @Override
            public void done(IAsk ask, BussInfo info, IAccount account) {
                SparseArray<String> count = getCountInfo(account);
                // Every trust variant is sent under code 202; only the body layout differs.
                info.code = 202;
                // trustType selects the body layout: 'K' packs as ReturnCaptialCreditTrustAsk, 'J'
                // as CreditSGSTrustAsk, and anything else as the plain TrustAskEx. The ask's
                // runtime class must match its trustType, or the cast throws ClassCastException.
                if (((Ask.TrustAskEx) ask).trustType == 'K')
                    info.body = PackTool.pack(count, (Ask.ReturnCaptialCreditTrustAsk) ask);
                else if (((Ask.TrustAskEx) ask).trustType == 'J')
                    info.body = PackTool.pack(count, (Ask.CreditSGSTrustAsk) ask);
                else
                    info.body = PackTool.pack(count, (Ask.TrustAskEx) ask);

            }
        });
        result.put(Ask.CreditStockAsk.class, new IPackEx() {
            @Override
            public IResponse unPackBussBody(IAsk ask, short retbussid, TradeField[] fields, String bodys, int netbankid) {
                // Decoding uses the StockAsk overload, while done packs with the CreditStockAsk
                // one.
                return PackTool.unPack((Ask.StockAsk) ask, fields, bodys);
            }

            @Override
            public void done(IAsk ask, BussInfo info, IAccount account) {
                SparseArray<String> count = getCountInfo(account);
                info.code = 500;
                info.body = PackTool.pack(count, (Ask.CreditStockAsk) ask);
            }
        });
        result.put(Ask.CreditShareholderAsk.class, new IPackEx() {
            @Override
            public IResponse unPackBussBody(IAsk ask, short retbussid, TradeField[] fields, String bodys, int netbankid) {
                return PackTool.unPack((Ask.CreditShareholderAsk) ask, fields, bodys);
            }

            @Override
            public void done(IAsk ask, BussInfo info, IAccount account) {
                SparseArray<String> count = getCountInfo(account);
                info.body = PackTool.pack(count, (Ask.CreditShareholderAsk) ask);
                info.code = 1122;
            }
        });
        result.put(Ask.CreditSGSCountAsk.class, new IPackEx() {
            @Override
            public IResponse unPackBussBody(IAsk ask, short retbussid, TradeField[] fields, String bodys, int netbankid) {
                return PackTool.unPack((Ask.CreditSGSCountAsk) ask, fields, bodys);
            }

            @Override
            public void done(IAsk ask, BussInfo info, IAccount account) {
                SparseArray<String> count = getCountInfo(account);
                info.body = PackTool.pack(count, (Ask.CreditSGSCountAsk) ask);
                info.code = 110;
            }
        });

        // Reuses the shared history handler and only remaps one code after it runs.
        result.put(Ask.HisTradeQueryAsk.class, new HisQueryPack(this) {
            @Override
            public void done(IAsk ask, BussInfo info, IAccount account) {
                // super.done must run first: it sets the code and packs the body, and this
                // override then replaces only the code.
                super.done(ask, info, account);
                // Example: a Distribution query gets 526 from the parent, then 1116 here; other
                // types keep the parent's code.
                if (((Ask.TradeQueryAsk) ask).type == Ask.TradeQueryAsk.QueryType.Distribution) {
                    info.code = 1116;
                }
            }
        });
        return result;
    }
}
