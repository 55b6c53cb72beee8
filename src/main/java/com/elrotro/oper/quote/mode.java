/*
 * Plain data holders for quotes: stock identity, price snapshot, K-line, minute and deal points,
 * and dictionary update records. Stock packs market and style into one int, with the market in the
 * high 16 bits and the style in the low 16, read and written through its accessors. PriceData
 * derives the change and change ratio from its current and previous prices.
 */
package com.elrotro.oper.quote;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class mode {
    public static class Stock implements Parcelable{
    	/**
    	 * type标识此股票是沪、深或美股等;type是整型数，由两部分构成
    	 * 高两位short表示市场如：沪、深、恒生、纳斯达克 ；
    	 * 低两位short表示股票类型如：股、指数、基金、权证、期货 ；
    	 */
        public String code;
        public int type; //保证个同一的类型，所有都应该使用市场代码+类型
        
        public short getMarket(){
        	// The unsigned shift moves the high half down, so type 0x00020005 gives market 2.
        	return (short)((type)>>>16);
        }
        
        public void setMarket(short s){
        	// Keeps the low half and replaces the high half, so type 0x00000005 with setMarket(2)
        	// becomes 0x00020005.
        	type =(type&0x0000FFFF)+((int) s<<16) ;
        }
        
        public short getStyle(){
        	return (short) (type&0x0000FFFF);
        }
        
        public void setStyle(short s){
        	
        	// Keeps the high half and adds the style, so type 0x00020005 with setStyle(7) becomes
        	// 0x00020007.
        	type =(type&0xFFFF0000)+((int) s);
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            
        }
    }
    
    /**
     * 报价用于方便序列化
     */
    public static  class StockSerializable implements Serializable{
        /**
         * Holds market as its own field beside type, unlike Stock, which keeps it inside type.
         */
        public String code;
        public int type;
    	public short market;//市场
        public String name;
    }

    public static class PriceData{
        public float nCur;
        public float nPre;
        public float nOpen;
        public float nHigh;
        public float nLow;
        public long  lVol;   //成交量
        public float nSwap; //换手率
        public long	 lSum;  //成交额
        public float nBid;  //买一
        public long  lBidVol1; //买一量
        public float nBidPri2;  //买二
        public long  lBidVol2; //买二量
        public float nBidPri3;  //买三
        public long  lBidVol3; //买三量
        public float nBidPri4;  //买四
        public long  lBidVol4; //买四量
        public float nBidPri5;  //买五
        public long  lBidVol5; //买五量
        public float nAsk;  //卖一
        public long  lAskVol1; //卖一量
        public float nAskPri2;  //卖二
        public long  lAskVol2; //卖二量
        public float nAskPri3;  //卖三
        public long  lAskVol3; //卖三量
        public float nAskPri4;  //卖四
        public long  lAskVol4; //卖四量
        public float nAskPri5;  //卖五
        public long  lAskVol5; //卖五量
        public float nWeibi;
        public float nVelo;
        public float nVolRate;
        public long  lCurVol;  //现量
        public long  lInSide;  //内盘,内盘是委托买入。即以买入价进场，用买委卖
        public long  lOutSide; //外盘，委托卖出
        public float nExePrice; //权价

        public float getUpDown() {
            // Returns 0 when nCur is 0; otherwise nCur 10.5 with nPre 10 gives 0.5.
            return nCur != 0 ? (nCur-nPre) : 0;
        }
        
        public float getPriceLimit() {
            // Returns a ratio, not a percent: 0.5 / 10 gives 0.05. It is 0 when nPre is 0, and
            // also when nCur is 0, through getUpDown.
            return nPre != 0 ? getUpDown()/nPre : 0;
        }
    }
    
    /**
     * 股票基本信息
     */
    public static class StockInfo extends Stock{
        public String namePY;
        public String name;
        public int decNum;
    }
    
    public enum KPeriod {Day,Month,Week,Min1,Min5,Min15,Min30,Min60};
    public static class DealDetailPoint {
        public char sWind; //' '无意义 B主动买入 S主动卖出 M中性盘
        public int nDate;
        public float nPri;
        public long lVol;
    }
    
    public static class KPoint {
        public int   nDate;
        public float nCur;
        public float nOpen;
        public float nHigh;
        public float nLow;
        public double  lVol;//成交股数
        public double  lVol5;
        public double  lVol10;
        public float nSwap;           //换手率（仅日线）
        public double  lSum;
        public float nPre; //昨收
        public float nAvg5;
        public float nAvg10;
        public float nAvg20;
        public float nAvg60;
        public float nAvg120;
        public float nAvg240;
        /**
         * 是否相等
         * @param kp
         * @return 相等返回true；否则返回false.
         */
        public boolean isEqual(KPoint kp) {
            // Uses exact float and double equality and leaves out nSwap, nPre, nAvg120 and
            // nAvg240, so points that differ only in those count as equal; a null kp throws.
            return nDate==kp.nDate
                && nCur==kp.nCur
                && nOpen==kp.nOpen
                && nHigh==kp.nHigh
                && nLow==kp.nLow
                && lSum==kp.lSum
                && lVol==kp.lVol
                && lVol5==kp.lVol5
                && lVol10==kp.lVol10
                && nAvg5==kp.nAvg5
                && nAvg10==kp.nAvg10
                && nAvg20==kp.nAvg20
                && nAvg60==kp.nAvg60;
        }
    }
    
    public static class MinPoint{
            public float pri;
            public float nHigh;//最高价
            public float nLow;//最低价
            public long   lVol;//成交股数
            public long   lSum;//成交额
            public float avgPri;//均价
    }
    
    public static class StockPrice{
        public StockInfo stock;
        public PriceData price;
    }
    
    public enum UpDateType{ADD,UPDATE,DEL};
    
    /**
     * The record DicResponse.nextItem returns, where action says whether stock is added, updated
     * or deleted.
     */
    public static class UpDateStockInfo{
    	public UpDateType action;
    	public StockInfo stock;
        }
    
}
