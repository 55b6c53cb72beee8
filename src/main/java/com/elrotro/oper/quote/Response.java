/*
 * Result types for quote asks. Each is built with the ask it answers, and its isOk is true once
 * the fields the parser must set are non-null. DicResponse is read as a stream: the parser sets
 * Count and dataStream, and nextItem then reads one record per call.
 */
package com.elrotro.oper.quote;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IReader;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.pack.PackTool;
import com.elrotro.system.tool.Log;

public class Response {

    public static abstract class IQuoteResponse extends IResponse{
        public IQuoteResponse(IAsk ask) {
            super(ask);
        }
    }

    public static class TaxisResponse extends IQuoteResponse{

        public int      nTotalNum;  //总数
        public int      nCurIndex;  //当前页数
        public mode.StockPrice[] stocks;

        public TaxisResponse(IAsk ask) {
            super(ask);
        }

        @Override
        public boolean isOk() {
            // A non-null array counts as success even when empty.
            return stocks!=null;
        }
    }

    public static class KLineResponse extends IQuoteResponse{
        public mode.KPoint[] points;
        public mode.StockInfo stock;

        public KLineResponse(IAsk ask) {
            super(ask);
        }

        @Override
        public boolean isOk() {
            return stock!=null && points!=null;
        }
    }

    public static final class DicResponse extends IQuoteResponse{
        public byte[] vertion;
        public int Count;
        public IReader dataStream;
        
        private mode.UpDateStockInfo curStock;
        /**
         * Counts records read so far and is never reset, so one response can be walked only once.
         */
        private int iIndex = 0;
        
        /**
         * Reuses one UpDateStockInfo instance, which each call overwrites, so callers must copy it
         * before the next call. It returns null after Count records or on a read error, and an
         * error does not advance iIndex. For example, Count 3 gives three non-null results and
         * then null. dataStream must be set whenever Count is above 0.
         */
        public mode.UpDateStockInfo nextItem(){
            if(iIndex>=Count)
                return null;
            
            if(iIndex ==121){
            	Log.e("1", "a");
            }
            
            if(curStock==null)
            	curStock = new mode.UpDateStockInfo();
            
            try {
                PackTool.read(curStock, dataStream);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            iIndex++;
            return curStock;
        }
        
        

        public DicResponse(IAsk ask) {
            super(ask);
        }

        @Override
        public boolean isOk() {
            // Depends only on vertion, not on Count or the stream.
            return vertion!=null;
        }
    }

    public static final class MinLineResponse extends IQuoteResponse{
        public mode.StockInfo stock;
        public mode.PriceData price;//昨收（昨结算），今开
        public mode.MinPoint[] points;

        public MinLineResponse(IAsk ask) {
            super(ask);
        }

        @Override
        public boolean isOk() {
            // The minute line also needs price, unlike the K-line and deal-detail checks.
            return stock!=null && points!=null && price!=null;
        }
    }

    public static class DealDetailResponse extends IQuoteResponse{
        public int nPre;
        public mode.StockInfo stock;
        public mode.DealDetailPoint[] points;

        public DealDetailResponse(IAsk ask) {
            super(ask);
        }

        @Override
        public boolean isOk() {
            return stock!=null && points!=null;
        }
    }

    public static class StocksPriceResponse extends IQuoteResponse{
    	/**
    	 * Starts false and is not consulted by isOk.
    	 */
    	public boolean isDataReal=false;
        public mode.StockPrice[] stocks;

        public StocksPriceResponse(IAsk ask) {
            super(ask);
        }

        @Override
        public boolean isOk() {
            return stocks!=null;
        }
    }
}
