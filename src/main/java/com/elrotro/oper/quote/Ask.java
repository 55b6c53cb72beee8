/*
 * Request types for quote data. Each extends IQuoteAsk, and its getResponse creates the matching
 * Response type bound to that ask. Callers set the public fields before sending. StocksPriceAsk
 * carries a stock list plus a start/count window that checkParam brings into range.
 */
package com.elrotro.oper.quote;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;

import java.util.ArrayList;

public class Ask {

    public static abstract class IQuoteAsk extends IAsk{
    }

    public static class TaxisAsk extends IQuoteAsk{
        public byte nMarket;
        public byte nType;
        public byte nMType;
        public short nPageNum;
        public short nSize;

        public TaxisAsk(){}
        /**
         * The page and size arguments are bytes widened to short, so this constructor only accepts
         * values from -128 to 127.
         */
        public TaxisAsk(byte mk, byte tp, byte ty, byte pn, byte sz){
            nMarket = mk;
            nType   = tp;
            nMType  = ty;
            nPageNum = pn;
            nSize    = sz;
        }

        @Override
		public IResponse getResponse() {
            return new Response.TaxisResponse(this);
        }
    }

    public static final class DicAsk extends IQuoteAsk{
        public byte[] vertion;

        @Override
		public IResponse getResponse() {
            return new Response.DicResponse(this);
        }
    }

    public static final class MinLineAsk extends IQuoteAsk{
    	public mode.Stock stock;

        @Override
		public IResponse getResponse() {
            return new Response.MinLineResponse(this);
        }
    }

    public static class DealDetailAsk extends IQuoteAsk{
    	public mode.Stock stock;
    	public int count;

        public DealDetailAsk(){}

        public DealDetailAsk(mode.Stock s,int c){
            stock = s;
            count = c;
        }

        @Override
		public IResponse getResponse() {
            return new Response.DealDetailResponse(this);
        }
    }

    public static class KLineAsk extends IQuoteAsk{
        public mode.Stock stock;
        public mode.KPeriod period;
        public short pageNum;
        public short num;

        /**
         * The one constructor sets only the period; stock, pageNum and num keep their defaults
         * until set.
         */
        public KLineAsk(mode.KPeriod period){
            this.period = period;
        }

        @Override
		public IResponse getResponse() {
            return new Response.KLineResponse(this);
        }
    }

    public static class StocksPriceAsk extends IQuoteAsk{
        public static final int T_SEL         = 0x0;
        public static final int T_HS_INDEX    = 0x1;
        public static final int T_HK_INDEX    = 0x2;
        
        public ArrayList<mode.Stock> stock;
        public int type;
        public int start = 0;
        /**
         * After checkParam, -1 (or any value of zero or less) becomes "all stocks from start to
         * the end".
         */
        public int count = -1;

        public StocksPriceAsk(int type){
            this.type = type;
        }

        /**
         * Clamps start into the list, then sets count to the remainder when it is non-positive or
         * reaches the end. For 10 stocks, start 12 and count -1 give start 9 and count 1; start -3
         * and count 4 give start 0 and count 4. An empty list gives start 0 and count 0, and a
         * null list throws.
         */
        public void checkParam() {
            int size = stock.size();
            if(start>=size) start= size-1;
            if(start<=0) start=0;
            if(count<=0 ||start+count>=size) count=size-start;
        }

        @Override
        public IResponse getResponse() {
            return new Response.StocksPriceResponse(this);
        }
    }
}
