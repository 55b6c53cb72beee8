/*
 * Serializes quote requests into IWriter streams and parses the matching replies from IReader
 * streams into response and model objects. Every pack overload first calls writeCode, which writes
 * the fixed header and bumps the shared static Pack_ASK_HEAD.seq, then appends the ask's body.
 * Each getResponse overload fills the object returned by ask.getResponse() by reading fields in
 * the exact order the reply carries them. Prices travel as ints scaled by 10000 and a few fields
 * by 100, and market numbers are translated to network values on writing and to local values on
 * reading. Read failures are caught and logged, so a caller may get a partly filled response.
 */
package com.elrotro.oper.quote.pack;

import com.elrotro.oper.base.IReader;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IWriter;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.quote.Ask.DealDetailAsk;
import com.elrotro.oper.quote.Ask.DicAsk;
import com.elrotro.oper.quote.Ask.KLineAsk;
import com.elrotro.oper.quote.Ask.MinLineAsk;
import com.elrotro.oper.quote.Ask.StocksPriceAsk;
import com.elrotro.oper.quote.Ask.TaxisAsk;
import com.elrotro.oper.quote.Response.DealDetailResponse;
import com.elrotro.oper.quote.Response.DicResponse;
import com.elrotro.oper.quote.Response.KLineResponse;
import com.elrotro.oper.quote.Response.MinLineResponse;
import com.elrotro.oper.quote.Response.StocksPriceResponse;
import com.elrotro.oper.quote.Response.TaxisResponse;
import com.elrotro.oper.quote.mode.DealDetailPoint;
import com.elrotro.oper.quote.mode.KPoint;
import com.elrotro.oper.quote.mode.MinPoint;
import com.elrotro.oper.quote.mode.PriceData;
import com.elrotro.oper.quote.mode.Stock;
import com.elrotro.oper.quote.mode.StockInfo;
import com.elrotro.oper.quote.mode.StockPrice;
import com.elrotro.oper.quote.mode.UpDateStockInfo;
import com.elrotro.oper.quote.mode.UpDateType;
import com.elrotro.system.tool.Log;

import java.io.IOException;

/**
 * 打包解包通用方法
 *
 */
public class PackTool {

    /**
     * 打包操作码到流中
     *
     * @param write
     * @param code
     */
    public static void writeCode(IWriter write, byte code) {
        // 包头：类型、16字节会话ID、序号、版本、操作码、语言
        write.write((byte) 1);
        // Session ID is 16 bytes, all zero except the last, which is 1, the same default
        // Pack_ASK_HEAD's constructor sets.
        byte[] sessionID = new byte[16];
        sessionID[15] = 1;
        write.write(sessionID);
        // Pre-increment on the shared static counter: since seq starts at 1 the first request
        // carries 2, and the short wraps from 32767 to -32768. The count carries over across every
        // request packed through this class.
        write.write(++Pack_ASK_HEAD.seq);
        write.write(Pack_ASK_HEAD.ver);
        write.write(code);
        // Trailing language byte; the header ends here and each pack overload appends its body
        // next.
        write.write((byte) 1);
    }

    /**
     * 读取股票信息
     *
     * @param r
     * @return
     * @throws IOException
     */
    public static StockInfo readStockInfo(IReader r) throws IOException {
        // Layout: market byte (converted to the local number), style byte, 6-character code,
        // 24-character name with padding trimmed, 6-character pinyin field. UpDateCodeInfo reads a
        // different order, so each reply must use the helper matching its layout.
        StockInfo res = new StockInfo();
        res.setMarket(market_NToL((byte) r.read()));
        res.setStyle((short) r.read());
        res.code = r.readString(6);
        res.name = r.readString(24).trim();
        res.namePY = r.readString(6);
        return res;
    }

    /**
     * 读取股票代码信息
     *
     * @param r
     * @return
     * @throws IOException
     */
    public static StockInfo readCodeInfo(IReader r) throws IOException {
        // Creates a fresh StockInfo and fills it through UpDateCodeInfo; every getResponse
        // overload except the dictionary one reads its stock records this way.
        StockInfo res = new StockInfo();
        UpDateCodeInfo(r, res);
        return res;
    }

    /**
     * 更新股票代码信息
     *
     * @param r
     * @param stock
     * @throws IOException
     */
    public static  void UpDateCodeInfo(IReader r, StockInfo stock) throws IOException {
        // Order: 6-character code, 24-character name (trimmed), one decNum byte, one market byte
        // turned into a local number, one style byte. readStockInfo reads market and style first
        // instead.
        stock.code = r.readString(6);
        stock.name = r.readString(24).trim();
        stock.decNum = (byte) r.read();
        stock.setMarket(market_NToL((byte) r.read()));
        stock.setStyle((short) r.read());
    }

    /**
     * 读取增量股票变量信息
     *
     * @param uStock
     * @param r
     * @throws IOException
     * @throws CMSExecption
     */
    public static void read(UpDateStockInfo uStock, IReader r)
            throws IOException, CMSExecption {
        // The action byte is sign-extended; 1, 2 and 3 map to ADD, UPDATE and DEL. Any other value
        // throws before the stock record is read, leaving uStock.stock untouched and the stream
        // just past the action byte.
        int act = (byte) r.read();
        switch (act) {
            case 1:
                uStock.action = UpDateType.ADD;
                break;
            case 2:
                uStock.action = UpDateType.UPDATE;
                break;
            case 3:
                uStock.action = UpDateType.DEL;
                break;
            default:
                throw new CMSExecption("不可预知错误");
        }
        // The stock record uses the readStockInfo layout, not the code-info layout.
        uStock.stock = readStockInfo(r);
    }

    /**
     * 网络市场编号转换本地市场编号
     *
     * @param market
     * @return
     */
    public static short market_NToL(byte market) {
        // Only two network numbers change: 6 becomes 8 and 8 becomes 16; every other value, e.g. 1
        // or 22, passes through widened to short.
        short ret = (short) market;
        switch (market) {
            case PackDefine.MARKET_HK_SL:
                ret = PackDefine.MARKET_SB_SL;
                break;
            case PackDefine.MARKET_HK:
                ret = PackDefine.MARKET_SB;
                break;
        }
        return ret;
    }

    /**
     * 本地市场编号转换为网络市场编号
     *
     * @param market
     * @return
     */
    public static byte market_LToN(short market) {
        // Inverse of market_NToL for its two remapped values: local 8 goes out as 6 and local 16
        // as 8, so a round trip restores them. Other values are narrowed to a byte unchanged, so
        // local 24 is sent as 24.
        short ret = market;
        switch (market) {
            case PackDefine.MARKET_HK:
                ret = PackDefine.MARKET_HK_SL;
                break;
            case PackDefine.MARKET_SB:
                ret = PackDefine.MARKET_HK;
                break;
        }
        return (byte) ret;
    }

    /**
     * 读取头部请求响应码信息
     *
     * @param r
     * @throws IOException
     */
    public static void readHead(IReader r) throws IOException {
        // Discards the next 7 bytes without checking them.
        r.readBytes(7);
    }

    /**
     * 压入股票信息到流中
     *
     * @param writer
     * @param data
     */
    public static void writeStock(IWriter writer, Stock data) {
        // Code is written as a 6-length field, then the market converted with market_LToN so the
        // request carries the network numbering.
        writer.write(data.code, 6);
        writer.write(market_LToN(data.getMarket()));
    }

    /**
     * 读取K线点数据
     *
     * @param r
     * @return
     * @throws IOException
     */
    public static KPoint readKPoint(IReader r) throws IOException {
        KPoint res = new KPoint();
        // The date is kept as the raw int; prices below are divided by 10000, so 123400 becomes
        // 12.34.
        res.nDate = r.readInt();
        res.nOpen = r.readInt() / 10000.0f;
        res.nHigh = r.readInt() / 10000.0f;
        res.nLow = r.readInt() / 10000.0f;
        res.nCur = r.readInt() / 10000.0f;
        // Sum and volume fields are 8-byte values read through readDouble8.
        res.lSum = r.readDouble8();
        res.lVol = r.readDouble8();
        res.lVol5 = r.readDouble8();
        res.lVol10 = r.readDouble8();
        res.nAvg5 = r.readInt() / 10000.0f;
        res.nAvg10 = r.readInt() / 10000.0f;
        res.nAvg20 = r.readInt() / 10000.0f;
        res.nAvg60 = r.readInt() / 10000.0f;
        res.nAvg120 = r.readInt() / 10000.0f;
        res.nAvg240 = r.readInt() / 10000.0f;
        // Swap uses a scale of 100: 1234 becomes 12.34.
        res.nSwap = r.readInt() / 100.0f;
        return res;
    }

    /**
     * 读取分时点数据
     *
     * @param r
     * @return
     * @throws IOException
     */
    public static MinPoint readMinPoint(IReader r) throws IOException {
        MinPoint res = new MinPoint();
        // Field order: price, sum (long), volume (long), average price, high, low; prices scaled
        // by 10000.
        res.pri = r.readInt() / 10000.0f;
        res.lSum = r.readlong();
        res.lVol = r.readlong();
        res.avgPri = r.readInt() / 10000.0f;
        res.nHigh = r.readInt() / 10000.0f;
        res.nLow = r.readInt() / 10000.0f;
        return res;
    }

    /**
     * 读取子行情数据
     *
     * @param r
     * @return
     * @throws IOException
     */
    public static PriceData readSubPrice(IReader r) throws IOException {
        PriceData res = new PriceData();
        upDateSubPrice(r, res);
        return res;
    }

    /**
     * 读取子行情数据
     *
     * @param r
     * @param result
     * @throws IOException
     */
    public static void upDateSubPrice(IReader r, PriceData result)
            throws IOException {
        // Fills the given object in place in wire order; unlike readPrice it carries no depth
        // levels and reads nWeibi from the stream (scale 100) instead of computing it.
        result.nPre = r.readInt() / 10000.0f;
        result.nOpen = r.readInt() / 10000.0f;
        result.lSum = r.readlong();
        result.nHigh = r.readInt() / 10000.0f;
        result.nLow = r.readInt() / 10000.0f;
        result.nCur = r.readInt() / 10000.0f;
        result.nAsk = r.readInt() / 10000.0f;
        result.nBid = r.readInt() / 10000.0f;
        result.lVol = r.readlong();
        result.nExePrice = r.readInt() / 10000.0f;
        result.nSwap = r.readInt() / 100.0f;
        result.nVolRate = r.readInt() / 10000.0f;
        result.nVelo = r.readInt() / 100.0f;
        result.lCurVol = r.readlong();
        result.lInSide = r.readlong();
        result.lOutSide = r.readlong();
        result.nWeibi = r.readInt() / 100.0f;
    }

    /**
     * 读取买卖档信息
     *
     * @param r
     * @return
     * @throws IOException
     */
    public static PriceData readPrice(IReader r) throws IOException {
        PriceData res = new PriceData();
        res.nPre = r.readInt() / 10000.0f;
        res.nOpen = r.readInt() / 10000.0f;
        res.lSum = r.readlong();
        res.nHigh = r.readInt() / 10000.0f;
        res.nLow = r.readInt() / 10000.0f;
        res.nCur = r.readInt() / 10000.0f;
        res.nAsk = r.readInt() / 10000.0f;
        res.nBid = r.readInt() / 10000.0f;
        res.lVol = r.readlong();
        res.nExePrice = r.readInt() / 10000.0f;
        res.nSwap = r.readInt() / 100.0f;
        // The first eleven fields match upDateSubPrice; from here the layout diverges: level one
        // has only two volumes, and levels two to five each carry a price then a volume, ask
        // before bid.
        res.lAskVol1 = r.readlong();
        res.lBidVol1 = r.readlong();
        res.nAskPri2 = r.readInt() / 10000.0f;
        res.lAskVol2 = r.readlong();
        res.nBidPri2 = r.readInt() / 10000.0f;
        res.lBidVol2 = r.readlong();
        res.nAskPri3 = r.readInt() / 10000.0f;
        res.lAskVol3 = r.readlong();
        res.nBidPri3 = r.readInt() / 10000.0f;
        res.lBidVol3 = r.readlong();
        res.nAskPri4 = r.readInt() / 10000.0f;
        res.lAskVol4 = r.readlong();
        res.nBidPri4 = r.readInt() / 10000.0f;
        res.lBidVol4 = r.readlong();
        res.nAskPri5 = r.readInt() / 10000.0f;
        res.lAskVol5 = r.readlong();
        res.nBidPri5 = r.readInt() / 10000.0f;
        res.lBidVol5 = r.readlong();
        // The tail matches upDateSubPrice except that no nWeibi follows lOutSide.
        res.nVolRate = r.readInt() / 10000.0f;
        res.nVelo = r.readInt() / 100.0f;
        res.lCurVol = r.readlong();
        res.lInSide = r.readlong();
        res.lOutSide = r.readlong();
        // Volumes are summed as longs, then converted to float, so very large totals lose low
        // digits.
        float ask = (float) (res.lAskVol1 + res.lAskVol2 + res.lAskVol3 + res.lAskVol4 + res.lAskVol5);
        float bid = (float) (res.lBidVol1 + res.lBidVol2 + res.lBidVol3 + res.lBidVol4 + res.lBidVol5);
        // Guards against dividing by zero when both sides are empty. Example: ask 300 and bid 100
        // give (300 - 100) / 400 * 100 = 50; ask 0 and bid 0 give 0.
        if (ask + bid < 1.0f) {
            res.nWeibi = 0.0f;
        } else {
            res.nWeibi = ((ask - bid) / (ask + bid)) * 100.0f;
        }
        return res;
    }

    /**
     * 读取明细点
     *
     * @param r
     * @return
     * @throws IOException
     */
    public static DealDetailPoint readDealDatialPoint(IReader r)
            throws IOException {
        DealDetailPoint res = new DealDetailPoint();
        // Price scaled by 10000, volume as a long, date as a raw int, then one byte taken as the
        // char sWind.
        res.nPri = r.readInt() / 10000.0f;
        res.lVol = r.readlong();
        res.nDate = r.readInt();
        res.sWind = (char) r.read();
        return res;
    }

    /**
     * 打包DicAsk为字节流
     *
     * @param ask
     * @param w
     */
    public static void pack(DicAsk ask, IWriter w) {
        writeCode(w, PackDefine.RQS_INIT);
        // Length-prefixed version: a short count then the bytes; a null version is sent as length
        // 0 with no bytes.
        if (ask.vertion != null) {
            w.write((short) ask.vertion.length);
            w.write(ask.vertion);
        } else {
            w.write((short) 0);
        }
    }

    /**
     * 打包MinLineAsk为字节流
     *
     * @param ask
     * @param w
     */
    public static void pack(MinLineAsk ask, IWriter w) {
        writeCode(w, PackDefine.RQS_MIN_PRICE);
        writeStock(w, ask.stock);
    }

    /**
     * 打包KLineAsk为字节流
     *
     * @param ask
     * @param w
     */
    public static void pack(KLineAsk ask, IWriter w) {
        // Day is the fallback, used for the Day period and any period not listed below.
        byte code = PackDefine.RQS_CYC_DAY;
        switch (ask.period) {
            case Month:
                code = PackDefine.RQS_CYC_MON;
                break;
            case Week:
                code = PackDefine.RQS_CYC_WEK;
                break;
            case Min1:
                code = PackDefine.RQS_CYC_1M;
                break;
            case Min5:
                code = PackDefine.RQS_CYC_5M;
                break;
            case Min15:
                code = PackDefine.RQS_CYC_15M;
                break;
            case Min30:
                code = PackDefine.RQS_CYC_30M;
                break;
            case Min60:
                code = PackDefine.RQS_CYC_60M;
                break;
        }
        writeCode(w, code);
        writeStock(w, ask.stock);
        // Page number and count follow the stock, each written with the width its field type
        // selects in IWriter.
        w.write(ask.pageNum);
        w.write(ask.num);
    }

    /**
     * 打包DealDetailAsk为字节数据
     *
     * @param ask
     * @param w
     */
    public static void pack(DealDetailAsk ask, IWriter w) {
        writeCode(w, PackDefine.RQS_DETAIL);
        writeStock(w, ask.stock);
        w.write(ask.count);
    }

    /**
     * 打包 StocksPriceAsk 为字节流
     *
     * @param ask
     * @param w
     */
    public static void pack(StocksPriceAsk ask, IWriter w) {
        byte code = PackDefine.RQS_SEL;
        // Type 2 sends RQS_INDEX_HK, type 1 RQS_INDEX_HS, anything else RQS_SEL; only type 0 gets
        // a body, so a type such as 3 sends RQS_SEL with the header alone.
        if (ask.type == 2) {
            code = PackDefine.RQS_INDEX_HK;
        } else if (ask.type == 1) {
            code = PackDefine.RQS_INDEX_HS;
        }
        writeCode(w, code);
        if (ask.type == 0) {
            // checkParam runs before the window is used; the body is a short count followed by
            // count stocks from ask.stock starting at ask.start, e.g. start 10 and count 3 send
            // entries 10, 11 and 12.
            ask.checkParam();
            w.write((short) ask.count);
            for (int i = 0; i < ask.count; i++) {
                writeStock(w, ask.stock.get(ask.start + i));
            }
        }
    }

    /**
     * 打包TaxisAsk
     *
     * @param ask
     * @param w
     */
    public static void pack(TaxisAsk ask, IWriter w) {
        writeCode(w, PackDefine.RQS_TAXIS);
        // These five fields in this fixed order form the whole body, each written with the width
        // its type selects.
        w.write(ask.nMarket);
        w.write(ask.nType);
        w.write(ask.nMType);
        w.write(ask.nPageNum);
        w.write(ask.nSize);
    }

    /**
     * 从流中获得字典请求回复
     *
     * @param ask
     * @param in
     * @return
     */
    public static IResponse getResponse(DicAsk ask, IReader in) {
        DicResponse r = (DicResponse) ask.getResponse();
        try {
            // Version block: short length, then that many bytes; a length of 0 or less leaves
            // r.vertion as it was.
            short size = in.readShort();
            if (size > 0) {
                r.vertion = in.readBytes(size);
            }
            size = in.readShort();
            if (size > 0) {
                // 读取个数
                r.Count = size;
                // Entries are not parsed here: the reader itself is kept, positioned at the first
                // entry, so they are read later from dataStream. Count stays unchanged when the
                // size is 0 or less.
                r.dataStream = in;
            }
        } catch (Exception e) {
            // Any failure is logged and the partly filled response is still returned.
            Log.e("DicResponse", e.getMessage());
        }
        return r;
    }

    /**
     * 从流中获取真实分时点数据
     *
     * @param ask
     * @param in
     * @return
     */
    public static IResponse getResponse(MinLineAsk ask, IReader in) {
        MinLineResponse res = (MinLineResponse) ask.getResponse();
        try {
            res.stock = readCodeInfo(in);
            res.price = readPrice(in);
            // Point count as a short; zero or negative leaves res.points as the response already
            // had it.
            short p = in.readShort();
            if (p > 0) {
                MinPoint[] points = new MinPoint[p];
                for (int i = 0; i < p; i++) {
                    points[i] = readMinPoint(in);
                }
                res.points = points;
            }
        } catch (Exception e) {
            Log.i("MinLineResponse", e.getMessage());
        }
        return res;
    }

    /**
     * 从流中读取 KLineResponse
     *
     * @param ask
     * @param in
     * @return
     */
    public static IResponse getResponse(KLineAsk ask, IReader in) {
        KLineResponse res = (KLineResponse) ask.getResponse();
        try {
            res.stock = readCodeInfo(in);
            short p = in.readShort();
            if (p > 0) {
                KPoint[] points = new KPoint[p];
                // Filled from the end, so stream order is reversed: with p = 3 the first point
                // read lands in points[2] and the last in points[0].
                for (int i = p - 1; i >= 0; i--) {
                    points[i] = readKPoint(in);
                }
                res.points = points;
            }
        } catch (Exception e) {
            Log.i("KLineResponse", e.getMessage());
        }
        return res;
    }

    /**
     * 从流中读取 DealDetailResponse
     *
     * @param ask
     * @param in
     * @return
     */
    public static IResponse getResponse(DealDetailAsk ask, IReader in) {
        DealDetailResponse res = (DealDetailResponse) ask.getResponse();
        try {
            res.stock = readCodeInfo(in);
            // nPre is kept as the raw int, without the 10000 scaling applied to prices elsewhere.
            res.nPre = in.readInt();
            short p = in.readShort();
            if (p > 0) {
                DealDetailPoint[] points = new DealDetailPoint[p];
                for (int i = 0; i < p; i++) {
                    points[i] = readDealDatialPoint(in);
                }
                res.points = points;
            }
        } catch (Exception e) {
            Log.i("DealDetailResponse", e.getMessage());
        }
        return res;
    }

    /**
     * 从流中获取 StocksPriceResponse,子行情。。。。。基金
     *
     * @param ask
     * @param in
     * @return
     */
    public static IResponse getResponse(StocksPriceAsk ask, IReader in) {
        StocksPriceResponse res = (StocksPriceResponse) ask.getResponse();
        try {
            short p = in.readShort();
            if (p > 0) {
                if (ask.type == 0) {
                    // 指定的排序
                    int del = -1;
                    boolean isDel = false;
                    StockPrice[] tem = new StockPrice[ask.count];
                    for (int i = 0; i < p; i++) {
                        StockPrice data = new StockPrice();
                        data.stock = readCodeInfo(in);
                        data.price = readSubPrice(in);
                        int index = findStockIndex(ask, data, del == -1 ? i : del);
                        if (index >= 0) {
                            tem[index] = data;
                        }
                        // A record found in a slot other than i, or not found at all (-1), marks
                        // the list as shifted; unfound records are dropped.
                        if (index != i) {
                            if (del == -1) {
                                del = i;
                            }
                            isDel = true;
                        }
                    }
                    // Example: request A, B, C (count 3), reply A, C (p 2). A matches slot 0; C,
                    // searched from 1, is found at 2, so del = 1. Slot 1 stays empty and gets a
                    // placeholder for B holding only its code and type with an empty PriceData,
                    // giving A, B, C.
                    if (isDel || ask.count != p) {
                        for (int i = 0; i < ask.count; i++) {
                            if (tem[i] == null) {
                                Stock s = ask.stock.get(ask.start + i);
                                StockPrice data = new StockPrice();
                                data.stock = new StockInfo();
                                data.price = new PriceData();
                                data.stock.code = s.code;
                                data.stock.type = s.type;
                                tem[i] = data;
                            }
                        }
                    }
                    res.stocks = tem;

                } else {
                    // 指数
                    StockPrice[] prices = new StockPrice[p];
                    for (int i = 0; i < p; i++) {
                        StockPrice data = new StockPrice();
                        data.stock = readCodeInfo(in);
                        data.price = readSubPrice(in);
                        prices[i] = data;
                    }
                    res.stocks = prices;
                }
            }
        } catch (Exception e) {
            Log.i("DealDetailResponse", e.getMessage());
        }
        return res;
    }

    /**
     * 在指定范围内找到股票的 排序位置
     *
     * @param ask
     * @param data
     * @param from
     * @return
     */
    private static int findStockIndex(StocksPriceAsk ask, StockPrice data,
                                      int from) {
        // Matches on both code text and local market, scanning from ask.start + from to the window
        // end; the result is the slot relative to ask.start, or -1.
        for (int i = from; i < ask.count; i++) {
            Stock s = ask.stock.get(ask.start + i);
            if (data.stock.code.contentEquals(s.code)
                    && data.stock.getMarket() == s.getMarket()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 读取 TaxisResponse
     *
     * @param ask
     * @param in
     * @return
     */
    public static IResponse getResponse(TaxisAsk ask, IReader in) {
        TaxisResponse res = (TaxisResponse) ask.getResponse();
        try {
            short p = in.readShort();
            if (p > 0) {
                StockPrice[] prices = new StockPrice[p];
                for (int i = 0; i < p; i++) {
                    prices[i] = new StockPrice();
                    prices[i].stock = readCodeInfo(in);
                    prices[i].price = PackTool.readSubPrice(in);
                }
                res.stocks = prices;
            }
            // Both ints follow the record list and are read even when the count is 0 or less.
            res.nCurIndex = in.readInt();
            res.nTotalNum = in.readInt();
        } catch (Exception e) {
            Log.i("DealDetailResponse", e.getMessage());
        }
        return res;
    }

}
