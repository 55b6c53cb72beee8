/*
 * Draws an intraday minute chart with two panels: a price panel with a grid, axis labels, a price
 * line and an average-price line, and a volume panel with one bar per minute, plus a header row of
 * values for one minute. Callers pass data through setMinPoints, setPriceData, setStockInfo and
 * setAvgPrice, and each of these resets cachedPointCount to -1 so the next onDraw renders again.
 * onDraw derives the layout unit and base line from the view size, then draws grid, price lines
 * and header, either straight onto a hardware-accelerated canvas or through a cached Picture.
 * drawPriceLines fills xPositions and yPositions, which the touch-driven crosshair later reads on
 * the live canvas.
 */
package com.elrotro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elrotro.base.UtilTools;
import com.elrotro.oper.quote.mode;
import com.elrotro.system.tool.Log;

/**
 * 作用 ：绘制股票的分时线
 */
public class CmsMinuteChartView extends View {
	Context context;

	Paint paint;
	/**
	 * Recorded drawing that software canvases replay; created lazily in onDraw and recorded again
	 * when the data or size changes.
	 */
	private Picture picture;

	/**
	 * When set, each touch dispatch asks this parent not to intercept, so horizontal drags stay
	 * with the chart.
	 */
	private ViewGroup parentGroup;
	/**
	 * Market codes compared with stockInfo.getMarket(): either one selects the 330-minute axis
	 * split at 5/11 of the width; marketTypeA alone adds four extra dashed verticals and the delay
	 * notice.
	 */
	short marketTypeA = 8;
	short marketTypeB = 24;
	/**
	 * Used as the text height when placing labels and when sizing the crosshair's background
	 * boxes.
	 */
	int textSize;

	/**
	 * Point count of the last recorded Picture; -1 matches no real count, so it forces a new
	 * recording.
	 */
	int cachedPointCount = 0;
	private int cachedHeight, cachedWidth;

	PathEffect dashEffect;

	int sdkVersion;

	/**
	 * Refreshed at the start of every onDraw; intervalHeight (2/15 of the height) is the vertical
	 * unit of the whole layout.
	 */
	public int width, height, intervalHeight;

	/**
	 * Top reference of all rows, set by setBaseLine; halfOffsetY is the rounding leftover it was
	 * shifted by.
	 */
	private int baseY;
	private int halfOffsetY;
	/**
	 * Left margin of every drawing; never reassigned here, so everything starts at the left edge.
	 */
	private int offsetX = 0;

	/**
	 * Screen x of each minute point, filled by drawPriceLines and read by drawCrosshair to find
	 * the touched minute.
	 */
	int[] xPositions;
	/**
	 * Screen y of each minute's price, used for the crosshair's horizontal line.
	 */
	int[] yPositions;

	private mode.PriceData priceData;

	/*************************** 设置四个主参数 ******************************************/
	private mode.MinPoint[] minPoints;
	/**
	 * Set through setAvgPrice; when both are nonzero they can widen the price scale and enable the
	 * average line.
	 */
	float highPrice, lowPrice;

	private mode.StockInfo stockInfo;
	private boolean isRealTime;

	/**
	 * Equals minPoints.length after setMinPoints; zero makes onDraw draw only the grid.
	 */
	int pointCount = 0; // 交易的点数
	boolean showCrosshair = false;// 显示交易线

	/**
	 * Last touch position; drawCrosshair clamps touchX to the data and replaces touchY with the
	 * selected price's y.
	 */
	int touchX, touchY;

	// 手滑状态

	boolean dragging = false;
	/**
	 * Drag detection state for onTouchEvent: moves since the last reset, the baseline x and the
	 * latest x.
	 */
	int moveCount, downX, moveX;

	/**
	 * screenWidth and screenHeight are not stored; sizes always come from getWidth and getHeight
	 * in onDraw.
	 */
	public CmsMinuteChartView(Context context, int screenWidth, int screenHeight) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Sets up the shared paint with a scaled text size, a dash pattern of 3-pixel dashes and gaps
	 * with phase 1, and records the SDK level for onDraw.
	 */
	private void init() {
		paint = new Paint();
		textSize = UtilTools.adjustFontSize(12f);
		// 获得一个默认值画笔，之后的对画笔的样式设置都在这画笔上进行
		Typeface font = Typeface
				.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		paint.setTextSize(textSize);
		dashEffect = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
		sdkVersion = Build.VERSION.SDK_INT;
	}

	public CmsMinuteChartView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CmsMinuteChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CmsMinuteChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void setViewGroup(ViewGroup parentGroup) {
		this.parentGroup = parentGroup;
	}

	/**
	 * Order matters: the grid goes underneath, drawPriceLines fills xPositions before the
	 * crosshair needs them, and the header is drawn last on top.
	 */
	private void drawAll(Canvas cvs, Paint paint) {
		drawGrid(cvs, paint);
		drawPriceLines(cvs, paint);
		drawTopInfo(cvs, paint, pointCount);
	}

	public void setAvgPrice(float hightPrice, float lowPrice) {
		this.highPrice = hightPrice;
		this.lowPrice = lowPrice;
		this.cachedPointCount = -1;
	}

	/**
	 * minPoints must not be null because its length is read at once; pointCount follows it.
	 */
	public void setMinPoints(mode.MinPoint[] minPoints) {
		this.minPoints = minPoints;
		this.pointCount = minPoints.length;
		this.cachedPointCount = -1;
	}

	public mode.MinPoint[] getMinPoints() {
		return minPoints;
	}

	public void setPriceData(mode.PriceData priceData) {
		this.priceData = priceData;
		this.cachedPointCount = -1;
	}

	public mode.PriceData getPriceData() {
		return priceData;
	}

	public void setStockInfo(mode.StockInfo stockInfo, boolean isRealTime) {
		this.stockInfo = stockInfo;
		this.isRealTime = isRealTime;
		this.cachedPointCount = -1;
	}

	public mode.StockInfo getStockInfo() {
		return stockInfo;
	}

	/**
	 * Runs before onTouchEvent for every event, so a scrolling parent cannot take over a drag
	 * across the chart.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentGroup != null) {
			parentGroup.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	// 用于对数据的显示在屏幕上进行手滑处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only MOVE and UP are handled. The first move of a run sets downX; later moves set moveX;
		// nothing redraws until the third move and a shift of at least 4 px. Example: moves at
		// x=100, 102, 110 give downX=100, then return at moveCount 2, then |110-100|=10 so
		// dragging starts and the count resets to restart the baseline.
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveCount++;
			if (moveCount == 1) {
				downX = touchX;
			} else {
				moveX = touchX;
			}
			if (Math.abs(moveX - downX) < 4 || moveCount <= 2) {
				return true;
			} else {
				dragging = true;
				moveCount = 0;
			}
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			moveCount = 0;
			if (dragging) {
				showCrosshair = true;
				dragging = false;
			} else {
				showCrosshair = !showCrosshair ? true : false;
			}
			invalidate();
		}
		// Every event is consumed so the view keeps getting the rest of the gesture.
		return true;
	}

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	protected void onDraw(Canvas canvas) {
		width = getWidth();
		height = getHeight();

		// 每格的间隔高度
		intervalHeight = height * 2 / 15;
		// Must run after intervalHeight is set, since the base line depends on it.
		setBaseLine();

		Log.v("xxxx", "绘制分时图");
		paint.setAntiAlias(true);// 抗锯齿
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(1f);

		// With no data only the empty grid is drawn; no Picture is recorded and no crosshair is
		// shown.
		if (pointCount == 0) {
			drawGrid(canvas, paint);
			return;
		}

		// Hardware-accelerated canvases draw everything each frame; software canvases reuse the
		// recorded Picture.
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
			boolean isHard = canvas.isHardwareAccelerated();

			if (isHard) {
				drawGrid(canvas, paint);
				drawPriceLines(canvas, paint);
				drawTopInfo(canvas, paint, pointCount);
			} else {

				if (picture == null) {
					picture = new Picture();
				}

				// The recorded picture is replayed until the data, the point count or the view
				// size changes.
				boolean update = cachedPointCount != pointCount
						|| cachedHeight != height || cachedWidth != width;
				if (update) {
					// Recording into the same Picture replaces its old content; drawAll on the
					// recording canvas also refreshes xPositions and yPositions.
					Canvas pCanvas = picture.beginRecording(width, height);
					drawAll(pCanvas, paint);
					picture.endRecording();
					cachedPointCount = pointCount;
					cachedHeight = height;
					cachedWidth = width;
				}
				canvas.drawPicture(picture);

			}
		} else {
			// Below Honeycomb the Picture cache is always used.
			if (picture == null) {
				picture = new Picture();
			}
			boolean update = cachedPointCount != pointCount
					|| cachedHeight != height || cachedWidth != width;
			if (update) {
				Canvas pCanvas = picture.beginRecording(width, height);
				drawAll(pCanvas, paint);
				picture.endRecording();
				cachedPointCount = pointCount;
				cachedHeight = height;
				cachedWidth = width;
			}
			canvas.drawPicture(picture);
		}

		// xPositions stays null until drawPriceLines has run with price data, so there is nothing
		// to aim the crosshair at.
		if (xPositions == null || xPositions.length == 0)
			return;

		// Drawn on the live canvas after the Picture, so the crosshair is never part of the cache.
		if (showCrosshair) {
			drawCrosshair(canvas, paint, pointCount);
		}

	}

	/**
	 * Splits the rows' rounding leftover in half to center the layout. Example: height 310 gives
	 * interval 41, 310-41*15/2=310-307=3, half 1, so baseY=2.
	 */
	private void setBaseLine() {

		baseY = height - intervalHeight * 15 / 2; // 基线,绘制 股票价格等
		halfOffsetY = baseY / 2; // 高程的一半
		baseY = baseY - halfOffsetY; // 上移一半
	}

	/**
	 * The price panel spans baseY+0.5 to 4.5 intervals with its solid middle line at 2.5, the
	 * previous-close level; the volume panel spans 5 to 7 intervals. The solid vertical split sits
	 * at 5/11 of the width (150 of 330 minutes) for the two market codes, else at 1/2 (120 of
	 * 240), matching the morning split in formatTime.
	 */
	private void drawGrid(Canvas canvas, Paint paint) {

		canvas.drawRect(new Rect(offsetX, baseY + intervalHeight / 2, width,
				baseY + intervalHeight * 4 + intervalHeight / 2), paint);
		canvas.drawRect(new Rect(offsetX, baseY + intervalHeight * 5, width,
				baseY + intervalHeight * 7), paint);
		canvas.drawLine(offsetX, baseY + intervalHeight * 5 / 2, width, baseY
				+ intervalHeight * 5 / 2, paint);

		if ((stockInfo != null)
				&& ((stockInfo.getMarket() == marketTypeA) || (stockInfo
						.getMarket() == marketTypeB))) {

			canvas.drawLine(offsetX + width * 5 / 11, baseY + intervalHeight
					/ 2, offsetX + width * 5 / 11, baseY + intervalHeight * 9
					/ 2, paint);
			canvas.drawLine(offsetX + width * 5 / 11, baseY + intervalHeight
					* 5, offsetX + width * 5 / 11, baseY + intervalHeight * 7,
					paint);
		} else {

			if (stockInfo != null)
				;

			// 价格区域中间的竖线
			canvas.drawLine(offsetX + width / 2, baseY + intervalHeight / 2,
					offsetX + width / 2, baseY + intervalHeight * 9 / 2, paint);
			// 成交量区域中间的竖线
			canvas.drawLine(offsetX + width / 2, baseY + intervalHeight * 5,
					offsetX + width / 2, baseY + intervalHeight * 7, paint);
		}

		// The paint is shared, so this dash and thin stroke must be undone before text and data
		// are drawn.
		paint.setPathEffect(dashEffect);// 画图时的路径：规定路径效果
		paint.setStrokeWidth(0.5f);// 笔尖画图的 宽度。

		// Dashed lines at 1.5 and 3.5 intervals lie halfway between the middle line and each panel
		// edge; the one at 6 halves the volume panel.
		canvas.drawLine(offsetX, baseY + intervalHeight * 3 / 2, width, baseY
				+ intervalHeight * 3 / 2, paint);
		canvas.drawLine(offsetX, baseY + intervalHeight * 7 / 2, width, baseY
				+ intervalHeight * 7 / 2, paint);
		canvas.drawLine(offsetX, baseY + intervalHeight * 6, width, baseY
				+ intervalHeight * 6, paint);

		// For marketTypeA the dashed verticals at 2, 4, 7 and 9 elevenths fall at minutes 60, 120,
		// 210 and 270 of 330; otherwise the quarters mark minutes 60 and 180 of 240.
		if (stockInfo != null && stockInfo.getMarket() == marketTypeA) {
			canvas.drawLine(offsetX + width * 2 / 11, baseY + intervalHeight
					/ 2, offsetX + width * 2 / 11, baseY + intervalHeight * 9
					/ 2, paint);
			canvas.drawLine(offsetX + width * 2 / 11, baseY + intervalHeight
					* 5, offsetX + width * 2 / 11, baseY + intervalHeight * 7,
					paint);
			canvas.drawLine(offsetX + width * 4 / 11, baseY + intervalHeight
					/ 2, offsetX + width * 4 / 11, baseY + intervalHeight * 9
					/ 2, paint);
			canvas.drawLine(offsetX + width * 4 / 11, baseY + intervalHeight
					* 5, offsetX + width * 4 / 11, baseY + intervalHeight * 7,
					paint);
			canvas.drawLine(offsetX + width * 7 / 11, baseY + intervalHeight
					/ 2, offsetX + width * 7 / 11, baseY + intervalHeight * 9
					/ 2, paint);
			canvas.drawLine(offsetX + width * 7 / 11, baseY + intervalHeight
					* 5, offsetX + width * 7 / 11, baseY + intervalHeight * 7,
					paint);
			canvas.drawLine(offsetX + width * 9 / 11, baseY + intervalHeight
					/ 2, offsetX + width * 9 / 11, baseY + intervalHeight * 9
					/ 2, paint);
			canvas.drawLine(offsetX + width * 9 / 11, baseY + intervalHeight
					* 5, offsetX + width * 9 / 11, baseY + intervalHeight * 7,
					paint);

		} else {
			// 四分之一处的竖线
			canvas.drawLine(offsetX + width / 4, baseY + intervalHeight / 2,
					offsetX + width / 4, baseY + intervalHeight * 9 / 2, paint);
			canvas.drawLine(offsetX + width / 4, baseY + intervalHeight * 5,
					offsetX + width / 4, baseY + intervalHeight * 7, paint);
			// 四分之三处的竖线
			canvas.drawLine(offsetX + width * 3 / 4, baseY + intervalHeight / 2,
					offsetX + width * 3 / 4, baseY + intervalHeight * 9 / 2,
					paint);
			canvas.drawLine(offsetX + width * 3 / 4, baseY + intervalHeight
					* 5, offsetX + width * 3 / 4, baseY + intervalHeight * 7,
					paint);
		}

		// 绘制实线。。。
		paint.setStrokeWidth(1f);
		// Restores the solid stroke for text and the later data drawing.
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);

		/********************** 绘制数据 ****************************/
		paint.setColor(Color.WHITE);
		// Raises text baselines by textSize*4/20 above the panel top, e.g. 6 px for a 30 px text
		// size.
		int fixed_offset = 4;
		int text_offsetY = baseY + intervalHeight / 2 - textSize * fixed_offset
				/ 20;
		// 基色，标识符等
		canvas.drawText("时:", 0 + offsetX, text_offsetY, paint);
		canvas.drawText("价:", 0 + offsetX + width / 4, text_offsetY, paint);
		paint.setColor(Color.YELLOW); // 设置 均 的颜色。
		canvas.drawText("均:", 0 + offsetX + width / 2, text_offsetY, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText("幅:", 0 + offsetX + width * 3 / 4, text_offsetY, paint);

		// 剩余 数据
		int text_offsetY2 = baseY + intervalHeight * 5 - textSize
				* fixed_offset / 20;
		paint.setColor(Color.YELLOW);
		canvas.drawText("量:", 0 + offsetX, text_offsetY2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText("额:", 0 + offsetX + width / 4, text_offsetY2, paint);

		// 非实时行情时显示延时提示
		boolean realtime = false;
		if (stockInfo != null && stockInfo.getMarket() == marketTypeA) {
			if (!isRealTime) {
				realtime = true;
			} else {
				realtime = false;
			}
		}

		if (realtime) {
			canvas.drawText("延时至少15分钟", width
					- offsetX
					- this.measureText("延时至少15分钟",
							paint), text_offsetY2, paint);

		}

		// Time labels sit one text height below the volume panel; the middle label is centered on
		// the split line.
		int bottom_offsetY = baseY + intervalHeight * 7 + textSize;
		if (stockInfo != null
				&& (stockInfo.getMarket() == marketTypeA || stockInfo
						.getMarket() == marketTypeB)) {
			canvas.drawText("09:30", offsetX, bottom_offsetY, paint);
			canvas.drawText("12:00/13:00", offsetX + width * 5 / 11
					- this.measureText("12:00/13:00", paint) / 2,
					bottom_offsetY, paint);
			canvas.drawText("16:00", offsetX + width
					- this.measureText("16:00", paint), bottom_offsetY, paint);
		} else {
			canvas.drawText("09:30", offsetX, bottom_offsetY, paint);
			canvas.drawText("11:30/13:00", offsetX + width / 2
					- this.measureText("11:30/13:00", paint) / 2,
					bottom_offsetY, paint);
			canvas.drawText("15:00", offsetX + width
					- this.measureText("15:00", paint), bottom_offsetY, paint);
		}

	}

	/**
	 * Scales the price panel so nPre plus or minus bid_price maps to 2 intervals above or below
	 * the middle line. bid_price is the larger deviation of nHigh or nLow from nPre, raised to the
	 * highPrice/lowPrice deviation when both are set, else 10% of nPre. Example: nPre 10, high
	 * 10.5, low 9.8, highPrice 10.6 gives 0.6, so labels read 10.6, 10.3, 10, 9.7, 9.4.
	 */
	private void drawPriceLines(Canvas canvas, Paint paint) {
		if (priceData == null)
			return;
		paint.setPathEffect(null); // 画笔路径效果：布置为 空
		paint.setColor(Color.WHITE);

		float bid_price = 0;
		if (priceData.nHigh > 0 && priceData.nLow > 0) {
			if (Math.abs(priceData.nHigh - priceData.nPre) > Math
					.abs(priceData.nLow - priceData.nPre)) {
				bid_price = Math.abs(priceData.nHigh - priceData.nPre);
			} else {
				bid_price = Math.abs(priceData.nLow - priceData.nPre);
			}
		}
		float insideMax = 0;
		if (Math.abs(highPrice - priceData.nPre) > Math.abs(lowPrice
				- priceData.nPre)) {
			insideMax = Math.abs(highPrice - priceData.nPre);
		} else {
			insideMax = Math.abs(lowPrice - priceData.nPre);
		}

		if (highPrice != 0f && lowPrice != 0f) {
			if (!(bid_price > insideMax))
				bid_price = insideMax;
		}
		// Fallback when no usable range came out, such as before any high or low exists.
		if (bid_price <= 0)
			bid_price = priceData.nPre * 0.1f;

		// 白边,价格之类信息
		canvas.drawText(UtilTools.ConvertToStr(priceData.nPre,
				stockInfo.decNum), offsetX, baseY + intervalHeight * 5 / 2 - 2,
				paint);
		// The middle right-hand label is always zero percent formatted to two decimals.
		String percent = UtilTools.ConvertToStr(0f, 2) + "%";
		canvas.drawText(percent,
				offsetX + width - this.measureText(percent, paint), baseY
						+ intervalHeight * 5 / 2 - 2, paint);

		paint.setColor(Color.RED);
		canvas.drawText(UtilTools.ConvertToStr(priceData.nPre + bid_price,
				stockInfo.decNum), offsetX,
				baseY + intervalHeight / 2 + textSize * 16 / 20, paint);
		percent = UtilTools.ConvertToStr(100f * bid_price / priceData.nPre,
				stockInfo.decNum)
				+ "%";
		canvas.drawText(percent,
				offsetX + width - this.measureText(percent, paint), baseY
						+ intervalHeight / 2 + textSize * 16 / 20, paint);

		canvas.drawText(UtilTools.ConvertToStr(priceData.nPre + bid_price / 2,
				stockInfo.decNum), offsetX, baseY + intervalHeight * 3 / 2 - 2,
				paint);
		percent = UtilTools.ConvertToStr(100f * bid_price / 2 / priceData.nPre,
				stockInfo.decNum)
				+ "%";
		canvas.drawText(percent,
				offsetX + width - this.measureText(percent, paint), baseY
						+ intervalHeight * 3 / 2 - 2, paint);

		paint.setColor(Color.GREEN);
		// Bottom left label; shows 0 instead when nPre is negative.
		canvas.drawText(UtilTools.ConvertToStr(priceData.nPre < 0 ? 0f
				: priceData.nPre - bid_price, stockInfo.decNum), offsetX,
				baseY + intervalHeight * 9 / 2 - 1, paint);
		percent = UtilTools.ConvertToStr(-bid_price * 100f / priceData.nPre,
				stockInfo.decNum)
				+ "%";
		canvas.drawText(percent,
				offsetX + width - this.measureText(percent, paint), baseY
						+ intervalHeight * 9 / 2 - 1, paint);

		canvas.drawText(UtilTools.ConvertToStr(priceData.nPre - bid_price / 2,
				stockInfo.decNum), offsetX, baseY + intervalHeight * 7 / 2 - 2,
				paint);
		percent = UtilTools
				.ConvertToStr(-bid_price * 100f / 2 / priceData.nPre,
						stockInfo.decNum) + "%";
		canvas.drawText(percent,
				offsetX + width - this.measureText(percent, paint), baseY
						+ intervalHeight * 7 / 2 - 2, paint);

		// The largest minute volume fills the whole volume panel; 1 replaces zero so the bar
		// heights below never divide by zero.
		long bid_quantity = 0;
		for (int i = 0; i < minPoints.length; i++) {
			long value = minPoints[i].lVol;
			if (value > bid_quantity)
				bid_quantity = value;
		}
		if (bid_quantity == 0)
			bid_quantity = 1;

		paint.setColor(Color.YELLOW);
		canvas.drawText(UtilTools.ParseQuantityFormat(bid_quantity), offsetX,
				baseY + intervalHeight * 5 + textSize * 16 / 20, paint);
		// Half-volume label placed at the dashed 6-interval line plus a fixed 12 px.
		canvas.drawText(UtilTools.ParseQuantityFormat(bid_quantity / 2),
				offsetX, baseY + intervalHeight * 6 + 12, paint);

		paint.setStyle(Paint.Style.STROKE);
		// Reallocated on every pass with pointCount entries, which relies on minPoints still being
		// the array that set pointCount.
		xPositions = new int[pointCount];
		yPositions = new int[pointCount];
		long[] yAvgs = new long[pointCount];
		int totals = 0;
		// 股票类型判断属性 ： 进行不同的判断
		if (stockInfo.getMarket() == marketTypeA
				|| stockInfo.getMarket() == marketTypeB) {
			// Minutes spread evenly across the width: x = width*i/totals. Example: width 660 and
			// totals 330 put point 150 at x=300, the 5/11 split line.
			totals = 330;
		} else {
			totals = 240;
		}
		float maxSpace = 0f;
		for (int i = 0; i < pointCount; i++) {
			maxSpace = Math.abs(minPoints[i].avgPri - priceData.nPre) > Math
					.abs(maxSpace) ? minPoints[i].avgPri - priceData.nPre
					: maxSpace;
			xPositions[i] = offsetX + width * i / totals;
			// Example with interval 40, nPre 10, bid_price 0.6 and price 10.3: 0.3*80/0.6=40, so
			// the point lands one interval above the middle, on the upper dashed line.
			yPositions[i] = baseY + intervalHeight * 5 / 2
					- (int) ((minPoints[i].pri - priceData.nPre)
							* intervalHeight * 2 / bid_price);
			yAvgs[i] = baseY
					+ intervalHeight
					* 5
					/ 2
					- (int) ((minPoints[i].avgPri - priceData.nPre)
							* intervalHeight * 2 / bid_price);
			// Bar from the panel bottom upward, lVol*2*interval/max high; the 2L keeps the product
			// in long arithmetic.
			canvas.drawLine(
					xPositions[i] ,
					baseY + intervalHeight * 7 - minPoints[i].lVol
							* intervalHeight * 2L / bid_quantity, xPositions[i]
							,
					baseY + intervalHeight * 7, paint);
		}
		// The average line uses the paint color still set to yellow above and is drawn only when
		// highPrice and lowPrice are both nonzero.
		Path pth = new Path();
		if (highPrice != 0f && lowPrice != 0f) {
			// The path starts at the first point, adds segments through the loop, and setLastPoint
			// moves its final vertex to the last sample.
			pth.moveTo(xPositions[0], yAvgs[0]);
			for (int i = 0; i < xPositions.length - 1; i++) {
				pth.lineTo(xPositions[i], yAvgs[i]);
			}
			pth.setLastPoint(xPositions[pointCount - 1], yAvgs[pointCount - 1]);
			canvas.drawPath(pth, paint);
		}
		// The price line is drawn in white over the average line.
		paint.setColor(Color.WHITE);
		pth.reset(); // 复位
		pth.moveTo(xPositions[0], yPositions[0]);
		for (int i = 0; i < xPositions.length - 1; i++) {
			pth.lineTo(xPositions[i], yPositions[i]);
		}
		pth.setLastPoint(xPositions[pointCount - 1], yPositions[pointCount - 1]);
		canvas.drawPath(pth, paint);
	}

	/**
	 * Fills the header with the values of minute count, 1-based, so count must be at least 1 and
	 * priceData and stockInfo set. Prices are red above nPre, white equal, green below. drawAll
	 * passes the latest minute; drawCrosshair passes the touched one after blanking the old
	 * values.
	 */
	private void drawTopInfo(Canvas canvas, Paint paint, int count) {

		if (minPoints == null)
			return;
		paint.setStyle(Paint.Style.FILL);
		int left_offset = 4;
		int text_offsetY = baseY + intervalHeight / 2 - textSize * left_offset
				/ 20;

		Typeface font = Typeface
				.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);

		paint.setColor(Color.WHITE);
		canvas.drawText(formatTime(count), offsetX + this.measureText("时:", paint),
				text_offsetY, paint);

		if (minPoints[count - 1].pri - priceData.nPre > 0) {
			paint.setColor(Color.RED);
		} else if (minPoints[count - 1].pri - priceData.nPre == 0) {
			paint.setColor(Color.WHITE);
		} else {
			paint.setColor(Color.GREEN);
		}
		canvas.drawText(
				UtilTools.ConvertToStr(minPoints[count - 1].pri,
						stockInfo.decNum), offsetX + width / 4
						+ this.measureText("价:", paint), text_offsetY, paint);
		// Change from previous close in percent, e.g. price 10.3 on nPre 10 gives 3.
		String percent = UtilTools.ConvertToStr((minPoints[count - 1].pri - priceData.nPre)
				* 100f / priceData.nPre, stockInfo.decNum);
		canvas.drawText(percent + "%", offsetX + width * 3 / 4
				+ this.measureText("幅:", paint), text_offsetY, paint);

		if (minPoints[count - 1].avgPri - priceData.nPre > 0) {
			paint.setColor(Color.RED);
		} else if (minPoints[count - 1].avgPri - priceData.nPre == 0) {
			paint.setColor(Color.WHITE);
		} else {
			paint.setColor(Color.GREEN);
		}
		canvas.drawText(UtilTools.ConvertToStr(minPoints[count - 1].avgPri,
				stockInfo.decNum), offsetX + width / 2
				+ this.measureText("均:", paint), text_offsetY, paint);

		int count_offset = 5;
		int text_offsetY2 = baseY + intervalHeight * count_offset - textSize
				* left_offset / 20;
		paint.setColor(Color.YELLOW);
		canvas.drawText(
				UtilTools.ParseQuantityFormat(minPoints[count - 1].lVol),
				offsetX + this.measureText("量:", paint), text_offsetY2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(
				UtilTools.ParseQuantityFormat(minPoints[count - 1].lSum),
				offsetX + width / 4 + this.measureText("额:", paint),
				text_offsetY2, paint);
	}

	/**
	 * Finds the 1-based minute whose interval holds touchX: at or right of the last point picks
	 * count, left of the first falls back to 1. Example: x positions 0, 2, 4, 6 and touchX 5 match
	 * 4 <= 5 < 6 at i=2, so selected is 3.
	 */
	private void drawCrosshair(Canvas canvas, Paint paint, int count) {
		// 找出触摸位置对应的点序号（从1开始）
		int selected = 0;
		for (int i = 0; i < xPositions.length - 1; i++) {
			if (touchX >= xPositions[count - 1]) {
				selected = count;
				break;
			}
			if (xPositions[i] <= touchX && touchX < xPositions[i + 1]) {
				selected = i + 1;
				break;
			}

		}
		if (selected == 0)
			selected = 1;

		// Black boxes cover the header values already drawn, possibly from the Picture, each
		// spanning from after its label to just short of the next column, so drawTopInfo can write
		// the selected minute in their place.
		int text_offsetY = baseY + intervalHeight / 2 - 2; // 获得时间，2像素偏移。
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK); // 背景色
		int offset_temp = 2;
		// 填写矩形字体，背景色
		canvas.drawRect(new Rect(offsetX + (int) this.measureText("时:", paint),
				text_offsetY - textSize, width / 4 - offset_temp, text_offsetY),
				paint);
		canvas.drawRect(new Rect(offsetX + width / 4
				+ (int) this.measureText("价:", paint), text_offsetY - textSize,
				width / 2 - offset_temp, text_offsetY), paint);
		canvas.drawRect(new Rect(offsetX + width / 2
				+ (int) this.measureText("均:", paint), text_offsetY - textSize,
				width * 3 / 4 - offset_temp, text_offsetY), paint);
		canvas.drawRect(new Rect(offsetX + width * 3 / 4
				+ (int) this.measureText("幅:", paint), text_offsetY - textSize,
				width - offset_temp, text_offsetY), paint);

		int bottom_offset = 5;
		int text_offsetY2 = baseY + intervalHeight * bottom_offset + 3;
		canvas.drawRect(new Rect(offsetX + (int) this.measureText("量:", paint),
				text_offsetY2 - textSize - 3, width / 4 - offset_temp,
				text_offsetY2 - 4), paint);
		canvas.drawRect(new Rect(offsetX + width / 4
				+ (int) this.measureText("额:", paint), text_offsetY2 - textSize
				- 3, width / 2 - offset_temp, text_offsetY2 - 4), paint);
		Log.v("xxx", " count :=" + selected);
		drawTopInfo(canvas, paint, selected);
		paint.setColor(Color.WHITE);
		paint.setPathEffect(null);
		paint.setStrokeWidth(1f);
		
		// Clamping keeps the vertical line within the plotted minutes; the touchX field itself is
		// changed.
		if(touchX >xPositions[count-1] ){
			touchX = xPositions[count-1];
		}
		if(touchX < xPositions[0]){
			touchX = xPositions[0];
		}
		
		paint.setStrokeWidth(1.5f);
		canvas.drawLine(touchX, baseY + intervalHeight / 2, touchX, baseY
				+ intervalHeight * 7, paint);
		// The horizontal line follows the selected minute's price, not the finger's y.
		touchY = yPositions[selected - 1];
		canvas.drawLine(0, touchY, width, touchY, paint);
		paint.setStrokeWidth(1f); // 设置笔刷宽度。
	}

	/**
	 * Turns a 1-based point number into a clock time. For the two market codes offsets 0 to 150
	 * count from 9:30, e.g. offset 45 gives hour 9+0+75/60=10, minute 75%60=15, so "10:15", and
	 * offset 150 gives "12:00". Later offsets restart at 13:00, so 151 gives "13:01". Other
	 * markets split at 120, which gives "11:30". Hours are not zero-padded: offset 0 gives "9:30".
	 */
	private String formatTime(int count) {
		String time = "";
		count -= 1;
		if (stockInfo.getMarket() == marketTypeA
				|| stockInfo.getMarket() == marketTypeB) {
			if (count <= 150) {
				String temp_str = "";
				if ((count % 60 + 30) % 60 >= 10) {
					temp_str = String.valueOf((count % 60 + 30) % 60);
				} else {
					temp_str = "0" + String.valueOf((count % 60 + 30) % 60);
				}
				time = String.valueOf(9 + count / 60 + (count % 60 + 30) / 60)
						+ ":" + temp_str;
			} else {
				count = count - 150;
				String temp_str = "";
				if (count % 60 >= 10) {
					temp_str = String.valueOf(count % 60);
				} else {
					temp_str = "0" + String.valueOf(count % 60);
				}
				time = String.valueOf(13 + count / 60) + ":" + temp_str;
			}

		} else {
			if (count <= 120) {
				String temp_str = "";
				if ((count % 60 + 30) % 60 >= 10) {
					temp_str = String.valueOf((count % 60 + 30) % 60);
				} else {
					temp_str = "0" + String.valueOf((count % 60 + 30) % 60);
				}
				time = String.valueOf(9 + count / 60 + (count % 60 + 30) / 60)
						+ ":" + temp_str;
			} else {
				count = count - 120;
				String temp_str = "";
				if (count % 60 >= 10) {
					temp_str = String.valueOf(count % 60);
				} else {
					temp_str = "0" + String.valueOf(count % 60);
				}
				time = String.valueOf(13 + count / 60) + ":" + temp_str;
			}
		}
		return time;
	}

	/**
	 * Width of the whole string in the paint's current typeface and size, used to right-align text
	 * and to skip past labels.
	 */
	private float measureText(String text, Paint paint) {
		return paint.measureText(text, 0, text.length());
	}

	/**
	 * Maps a screen width to a font size in steps, e.g. 360 falls in the 321 to 480 range and
	 * gives 20.
	 */
	public int adjustFontSize(int screenWidth) {
		int temp_size = 0;

		if (screenWidth <= 240) {
			temp_size = 8;
		} else if (screenWidth <= 320) {
			temp_size = 10;
		} else if (screenWidth <= 480) {
			temp_size = 20;
		} else if (screenWidth <= 540) {
			temp_size = 22;
		} else {
			temp_size = 26;
		}
		return temp_size;
	}

}
