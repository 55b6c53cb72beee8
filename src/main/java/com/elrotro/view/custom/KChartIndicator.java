/*
 * Computes MACD, BOLL, RSI, KDJ, DMA and DMI values from the price points given to setKps, which
 * must be called before calcIndicator. Each calculation walks from the last index down to 0,
 * treating the last point as the start of the series so that running averages build forward. It
 * then reverses its results so indicatorList follows the input order. Indicators are inner classes
 * created through a KChartIndicator instance, and indicators with a warm-up period drop those
 * entries, so their lists are shorter than the input.
 */
package com.elrotro.view.custom;

import com.elrotro.oper.quote.mode;
import com.elrotro.system.tool.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * k线指标
 *
 */
public class KChartIndicator {	
	private List<mode.KPoint> kpoints;
	
	public class MACD extends Indicator{
		
		
		/**
		 * Seeds both EMAs with the first processed close and DEA with 0. Each later close updates
		 * EMA12 and EMA26, and DEA as a 9-period EMA of their difference. DIFF, DEA and the bar
		 * value 2 × (DIFF − DEA) are rounded to two decimals.
		 */
		@Override
		public void calcIndicator() {
			if (kpoints!=null && kpoints.size() != 0) {
				indicatorList = new ArrayList<KChartIndicator.IndicatorObject>();
				mode.KPoint kp;
				MACDObject macd ;
				double ema12 = 0;
				double ema26 = 0;
				double dea = 0;
				for (int i = kpoints.size()-1; i >= 0; i--) {
					kp = kpoints.get(i);
					macd = new MACDObject();
					indicatorList.add(macd);
					if (i == kpoints.size() - 1) {
						ema12 = kp.nCur;
						ema26 = kp.nCur;
						dea = 0;
					} else {
						ema12 = emaStep(kp.nCur, 12, ema12);
						ema26 = emaStep(kp.nCur, 26, ema26);
						dea = emaStep(ema12 - ema26, 9, dea);
					}
					macd.diff = (float)Math.round((ema12-ema26)*100)/100;
					macd.dea = (float)Math.round(dea*100)/100;
					macd.macd = (float)Math.round((ema12-ema26-dea)*100*2)/100;
				}
				Collections.reverse(indicatorList);
			}
		}
		
		public class MACDObject extends IndicatorObject {
			public float diff;
			public float dea;
			public float macd;
		}
	}
	
	public class BOLL extends Indicator {

		/**
		 * Needs more than 20 points. Each band uses the 20 points at indices i+1 to i+20, which
		 * excludes point i itself. The middle band is their mean, and the upper and lower bands
		 * sit two population standard deviations away. The 20 entries at the series start lack
		 * that window, so they store zeros and are cut off by subList(20, ...).
		 */
		@Override
		public void calcIndicator() {
			if(kpoints!=null && kpoints.size() >20){//不超过20个 暂时不参与计算
				indicatorList = new ArrayList<KChartIndicator.IndicatorObject>();
				for (int i = kpoints.size() - 1; i >= 0; i--) {
					BOLLObject bo = new BOLLObject();
					indicatorList.add(bo);
					if (i >= kpoints.size() - 20) {// 数据不足
						bo.upper = 0;
						bo.middle = 0;
						bo.lower = 0;
					} else {//数据满足
						double MA = 0.0d;
						for (int j = i+1; j <= i+20; j++) {//数据顺序取用
							MA += kpoints.get(j).nCur;
						}

						MA = (MA / 20);

						double SD = 0.0D;
						for (int j = i+1; j <= i+20; j++) {
							
							SD += Math.pow(kpoints.get(j).nCur - MA, 2);
						}

						SD = Math.sqrt(SD / 20);
						bo.middle = Math.round(MA * 100) / (float)100;
						bo.upper = Math.round((MA + 2 * SD) * 100) / (float)100;
						bo.lower = Math.round((MA - 2 * SD) * 100) / (float)100;
					}
				}
				// subList is a view, so reversing it reorders the backing list in place, and
				// indicatorList keeps that view.
				List<IndicatorObject> sublist = indicatorList.subList(20, indicatorList.size());
				Collections.reverse(sublist);
				indicatorList = sublist;
			}
		}
		
		public class BOLLObject extends IndicatorObject {
			float upper;
			float middle;
			float lower;
		}
	}
	
	public class RSI extends Indicator{

		/**
		 * tempClose starts at the first processed close, so the first change is 0. Gains and
		 * absolute changes are each smoothed over 6, 12 and 24 periods with weight 1. Each RSI is
		 * the smoothed gain divided by the smoothed absolute change × 100, or 0 when the divisor
		 * is 0.
		 */
		@Override
		public void calcIndicator() {
			if (kpoints!=null && kpoints.size() != 0) {
				indicatorList = new ArrayList<KChartIndicator.IndicatorObject>();
				mode.KPoint kp;
				float tempClose = kpoints.get(kpoints.size()-1).nCur;
				RSIObject ro;
				float closePrice;
				float closeChange;
				double rsiA1=0d;
				double rsiA2 = 0d;
				double rsiA3 = 0d;
				double rsiB1 = 0d;
				double rsiB2 = 0d;
				double rsiB3 = 0d;
				for (int i = kpoints.size()-1; i >= 0; i--) {
					ro = new RSIObject();
					indicatorList.add(ro);
					kp = kpoints.get(i);
					closePrice = kp.nCur;
					closeChange = closePrice - tempClose;
					rsiA1 = weightedSmooth(Math.max(0, closeChange), 6, 1,rsiA1);
					rsiA2 = weightedSmooth(Math.max(0, closeChange), 12, 1, rsiA2);
					rsiA3 = weightedSmooth(Math.max(0, closeChange), 24, 1, rsiA3);
					
					rsiB1 = weightedSmooth(Math.abs(closeChange), 6, 1, rsiB1);
					rsiB2 = weightedSmooth(Math.abs(closeChange), 12, 1, rsiB2);
					rsiB3 = weightedSmooth(Math.abs(closeChange), 24, 1, rsiB3);
					
					ro.rsi1 = (float)Math.round((rsiB1 == 0 ? 0 : rsiA1/rsiB1*100) *100)/100;
					ro.rsi2 = (float)Math.round((rsiB2 == 0 ? 0 : rsiA2/rsiB2*100)*100)/100;
					ro.rsi3 = (float)Math.round((rsiB3 == 0 ? 0 : rsiA3/rsiB3*100)*100)/100;
					tempClose = closePrice;
				}
				Collections.reverse(indicatorList);
			}
		}
		
		public class RSIObject extends IndicatorObject {
			public float rsi1;
			public float rsi2;
			public float rsi3;
		}
	}
	
	public class KDJ extends Indicator {

		/**
		 * The 9 entries at the series start store zeros and leave K and D at their starting 50.
		 * Every later point takes the highest high and lowest low over indices i to i+8 and
		 * computes RSV = (close − low) / (high − low) × 100, then K, D and J, each rounded to two
		 * decimals.
		 */
		@Override
		public void calcIndicator() {
			if(kpoints!=null && kpoints.size() !=0){
				indicatorList = new ArrayList<KChartIndicator.IndicatorObject>();
				float rsv;
				mode.KPoint kp;
				KDJObject kdj;
				float k = 50f;
				float d = 50f;
				float j = 0f;
				float nhighest;
				float nlowest;
				for (int i = kpoints.size() - 1; i >= 0; i--) {
					kdj = new KDJObject();
					if (i > kpoints.size() - 1 - 9) {
						kdj.j = 0;
						kdj.k = 0;
						kdj.d = 0;
					} else{
						nhighest = Float.MIN_VALUE;
						nlowest = Float.MAX_VALUE;
						for (int i2 = i; i2-i < 9; i2++) {
							nhighest = Math.max(nhighest, kpoints.get(i2).nHigh);
							nlowest = Math.min(nlowest, kpoints.get(i2).nLow);
						}
						kp = kpoints.get(i);
						rsv = (kp.nCur - nlowest) / (nhighest - nlowest) * 100;
						// Example: K = D = 50 and RSV = 80 give K = 60, D = 53.33 and J = 180 −
						// 106.66 = 73.34.
						k =Math.round((2.0/3*k+1.0/3*rsv)*100) /(float)100;
						d =Math.round((2.0/3*d+1.0/3*k)*100) /(float)100;
						j =Math.round((3*k-2*d)*100.0) /(float)100;
						kdj.k = k;
						kdj.d = d;
						kdj.j = j;
					}
					indicatorList.add(kdj);
				}
				List<IndicatorObject> sublist = indicatorList.subList(9, indicatorList.size());
				Collections.reverse(sublist);
				indicatorList = sublist;
			}
		}
		
		public class KDJObject extends IndicatorObject {
			float k;
			float d;
			float j;
		}
	}
	
	public class DMA extends Indicator {

		/**
		 * Needs more than 60 points. For point i, MA50 averages indices i+1 to i+50, MA10 averages
		 * the first ten of those (i+1 to i+10), and DIFF = MA10 − MA50. The first 50 entries get
		 * zeros.
		 */
		@Override
		public void calcIndicator() {
			if (kpoints!=null && kpoints.size() > 60) {
				indicatorList = new ArrayList<KChartIndicator.IndicatorObject>();
				DMAObject dma;
				double ma50 = 0;//50日均值
				double ma10 = 0;//10日均值
				for (int i = kpoints.size() - 1; i >= 0; i--) {
					dma = new DMAObject();
					indicatorList.add(dma);
					if (i >= kpoints.size() - 50) {// 数据不足
						dma.diff = 0;
						dma.signal = 0;
					} else {//数据满足
						ma50 = 0.0d;
						ma10 = 0.0d;
						for (int j = i + 1; j <= i + 50; j++) {//数据顺序取用
							float cur = kpoints.get(j).nCur;
							ma50 += cur;
							if(j <= i+10 ){
								ma10 += cur;
							}
						}
						ma50 /= 50;
						ma10 /= 10;
						dma.diff = (float)Math.round((ma10-ma50)*100)/100;
						dma.signal = 0;
						if (i <= kpoints.size()-1-60) {
							double signal = 0;
							int size = indicatorList.size();
							// The current entry is last in indicatorList, so indices size-2 down
							// to size-11 hold the ten DIFF values before it. Their mean is the
							// signal, which is computed only once ten real DIFF values exist.
							for (int j = size - 2; j >= size-11; j--) {
								signal+=((DMAObject)indicatorList.get(j)).diff;
							}
							dma.signal =(float)Math.round((signal / 10) * 100)/100;
						}
					}
				}
				// Drops the 60 entries whose signal is still 0.
				List<IndicatorObject> sublist = indicatorList.subList(60, indicatorList.size());
				Collections.reverse(sublist);
				indicatorList = sublist;
			}
		}
		
		public class DMAObject extends IndicatorObject {
			float signal;
			float diff;
		}
	}
	
	public class DMI extends Indicator {

		/**
		 * Needs more than 21 points. For the seven steps j = i to i+6, point j is compared with
		 * point j+1, summing the true range and the up and down moves; the smaller move is zeroed,
		 * and when the two are equal both are kept. +DI and −DI are each move sum × 100 divided by
		 * the true-range sum.
		 */
		@Override
		public void calcIndicator() {
			if (kpoints!=null && kpoints.size() > 21) {//不超过21个 暂时不参与计算
				indicatorList = new ArrayList<KChartIndicator.IndicatorObject>();
				mode.KPoint kp;
				mode.KPoint tkp;
				DMIObject dmi;
				double distpdm = 0;//距离正
				double distmdm = 0;//距离负
				double tr = 0;//真实波动距离
				for (int i = kpoints.size() - 1; i >= 0; i--) {
					dmi = new DMIObject();
					indicatorList.add(dmi);
					if (i >= kpoints.size() - 7) {// 数据不足
						dmi.plusDI = 0;
						dmi.minusDI = 0;
						dmi.adxr = 0;
						dmi.adx = 0;
					} else {//数据满足
						distpdm = 0;
						distmdm = 0;
						tr = 0;
						for (int j = i; j < i + 7; j++) {//数据顺序取用
							try {
								kp = kpoints.get(j);
								tkp = kpoints.get(j+1);
								
								tr += Math.max(
										Math.max(Math.abs(kp.nHigh-kp.nLow), Math.abs(kp.nHigh-tkp.nCur)),Math.abs(kp.nLow-tkp.nCur)
										);
								double dmuP = Math.max(0, kp.nHigh - tkp.nHigh);
								double dmuM = Math.max(tkp.nLow - kp.nLow, 0);
								if (dmuP > dmuM) {
									dmuM = 0;
								}
								if (dmuP < dmuM) {
									dmuP = 0;
								}
								distpdm += dmuP;
								distmdm += dmuM;
							}  catch (Exception e) {
								Log.i("exc:", "" + j);
							}
						}
						dmi.plusDI = (float)Math.round(Math.max(0, distpdm*100/tr)*100)/100;
						dmi.minusDI = (float)Math.round(Math.max(0, distmdm*100/tr)*100)/100;
						if (i >= kpoints.size() - 14) {
							dmi.adx = 0;
							dmi.adxr = 0;
						}else{
							double dx = 0;
							
							// ADX averages |+DI − −DI| × 100 / round(+DI + −DI) over the seven
							// entries before the current one, which sits at last2 + 1; any entry
							// whose rounded sum is 0 adds nothing.
							int last2 = indicatorList.size() - 2;
							int last9 = last2 - 7;
							DMIObject obj;
							double diPlus;
							double diMinus;
							long tmp;
							for (int j = last2; j > last9; j--) {
								obj = (DMIObject)indicatorList.get(j);
								diPlus = obj.plusDI;
								diMinus = obj.minusDI;
								tmp = Math.round(diPlus+diMinus);
								dx += tmp > 0? Math.abs((diPlus-diMinus)*100/tmp):0;
							}
							
							((DMIObject)indicatorList.get(last2+1)).adx = (float)Math.round(dx/7*100) /(float)100;
							
							if (i >= kpoints.size() - 21) {
								dmi.adxr = 0;
							} else {
								// ADXR averages the current entry's ADX and the ADX of the entry 7
								// places back.
								int last = indicatorList.size() - 1;
								last2 = indicatorList.size() - 1 - 7;
								DMIObject lastobj = (DMIObject) indicatorList.get(last);
								DMIObject last2obj = (DMIObject) indicatorList.get(last2);
								lastobj.adxr = (float) Math
										.round((lastobj.adx + last2obj.adx) / (double) 2 * 100) / (float) 100;
							}
						}
					}
				}
				// Removes the first 21 entries, which have no ADXR, before reversing.
				List<IndicatorObject> sublist = indicatorList.subList(21, indicatorList.size());
				Collections.reverse(sublist);
				indicatorList = sublist;
			}
		}
		
		public class DMIObject extends IndicatorObject {
			float plusDI;
			float minusDI;
			float adx;
			float adxr;
		}
	}
	
	/**
	 * The constructor makes the newest created indicator the outer indicator, replacing any
	 * earlier one; indicatorList stays null until calcIndicator passes its size check.
	 */
	public abstract class Indicator implements IIndicator {
		
		protected List<IndicatorObject> indicatorList;
		
		public Indicator() {
			indicator = this;
		}
	}
	
	public Indicator indicator;
	public void setKps(List<mode.KPoint> kps) {
		this.kpoints = kps;
	}
	
	public interface IIndicator {
		void calcIndicator();
	}
	
	public class IndicatorObject {
		
	}
	
	/**
	 * tdx 计算 ema 2 / (n + 1) 权重 （1-2/(n+1)） e即上一个指数移动平均
	 */
	private static final double emaStep(double fClose, int npday, double e) {
		// Example: close 10, n 12 and previous value 8 give (20 + 11 × 8) / 13 = 108 / 13 ≈ 8.31.
		return (2*fClose+(npday-1)*e)/Math.max(1, (npday+1));
	}
	
	/**
	 * 对折现分析计算的 考虑权重的 滤波计算
	 * @param closeChange
	 * @param nday
	 * @param n
	 * @param e
	 * @return
	 */
	private static final double weightedSmooth(double closeChange, int nday, int n, double e){
		// Example: x = 3, nday 6, n 1 and e = 0 give (3 + 5 × 0) / 6 = 0.5.
		return (n*closeChange+(nday-n)*e)/Math.max(1, nday);
	}
}
