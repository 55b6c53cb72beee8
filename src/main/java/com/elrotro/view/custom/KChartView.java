/*
 * Draws a scrollable stock chart from a point list and turns touches into state that the next draw
 * reads. The gesture listener changes offset (scrolling), hitIndex (crosshair) or indexType
 * (indicator), then invalidates. onDraw recomputes the pane bounds and value ranges over only the
 * visible points on each pass. Indicator values are computed by calcIndex into indexList, parallel
 * to pList, whenever the list or the type changes. Paging runs in order: requestMore calls
 * loadingMore, update re-enables paging after older points are appended, and notifyDataArrived
 * ends the wait.
 */
package com.elrotro.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elrotro.oper.quote.mode;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * K线图: candles with MA5/10/20 (or BOLL bands) on top, and volume or the chosen indicator below.
 * The point list is newest first; index 0 is drawn at the right edge. Dragging shows older points
 * and, at the oldest end, asks the chart instance for the next page; a long press or tap shows a
 * crosshair and reports the point; a tap on the lower pane switches the indicator.
 * In min mode only the candles and MA lines are drawn, over the whole view.
 */
public class KChartView extends View implements Observer {
	/**
	 * Text size in pixels; each text row above or below a pane is FontSize + 4 tall.
	 */
	public float FontSize = 12;

	private static final int UP_COLOR = Color.RED;
	private static final int DOWN_COLOR = Color.rgb(0, 192, 0);
	private static final int GRID_COLOR = Color.DKGRAY;
	/**
	 * Line colors by value index k; legends use the same index, so each name has its line's color.
	 * Four entries cover DMI, the widest indicator.
	 */
	private static final int[] LINE_COLORS = { Color.WHITE, Color.YELLOW, Color.MAGENTA, Color.GREEN };

	private IKChartView chartInstance;
	private ViewGroup viewGroup;
	private List<mode.KPoint> pList;
	private int decNum = 2;
	private boolean isMin;
	/**
	 * Width of one point's slot in pixels; the number of visible points is the view width divided
	 * by it.
	 */
	private float kandleWidth = 10;
	private KChartIndexType indexType = KChartIndexType.VOL;
	private List<KChartIndicator.IndicatorObject> indexList;
	/** Number of newest points scrolled off the right edge. */
	private int offset;
	/**
	 * Drag distance not yet worth a whole slot, carried over to the next scroll event.
	 */
	private float scrollRemainder;
	/** Index of the crosshair point, -1 when hidden. */
	private int hitIndex = -1;
	/** waiting: a page was asked for and has not arrived; hasMore: the last page grew the list. */
	private boolean waiting, hasMore = true;
	/**
	 * Last page number passed to loadingMore; setpList resets it to 0, so the first request asks
	 * for page 1.
	 */
	private short requestedPage;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureDetector detector;

	// pane bounds, set at the start of each draw
	private float mainTop, mainBottom, lowerTop, lowerBottom;

	public KChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// While the crosshair is shown, a drag moves the crosshair instead of scrolling.
				if (hitIndex >= 0) {
					hitAt(e2.getX());
				} else {
					// Dragging right (dx < 0) moves towards older points.
					scrollRemainder -= dx;
					// Example with kandleWidth 10: dx -25 makes the remainder 25, giving 2 steps
					// towards older points with 5 carried over. A later dx -7 makes 12, giving one
					// more step with 2 carried. Leftward drags give negative steps, since the cast
					// truncates towards zero.
					int steps = (int) (scrollRemainder / kandleWidth);
					scrollRemainder -= steps * kandleWidth;
					setOffset(offset + steps);
					// A page is asked for only on a drag towards older points that is already at
					// the oldest reachable offset; requestMore drops repeats.
					if (dx < 0 && offset == maxOffset())
						requestMore();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				hitAt(e.getX());
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap below the top pane cycles the indicators in enum order, wrapping to the
				// first. Min mode has no lower pane, so this branch never fires there.
				if (!isMin && e.getY() > mainBottom) {
					KChartIndexType[] types = KChartIndexType.values();
					indexType = types[(indexType.ordinal() + 1) % types.length];
					calcIndex();
					invalidate();
				} else if (hitIndex >= 0) {
					// Hiding the crosshair reports point 0, the newest, to the chart instance.
					hitIndex = -1;
					reportHit(0);
					invalidate();
				} else {
					hitAt(e.getX());
				}
				return true;
			}
		});
	}

	public void setChartInstance(IKChartView instance) {
		this.chartInstance = instance;
	}

	/** The container (e.g. a ViewPager) that must not steal drags from the chart. */
	public void setViewGroup(ViewGroup group) {
		this.viewGroup = group;
	}

	public int getDecNum() {
		return decNum;
	}

	public void setDecNum(int decNum) {
		this.decNum = decNum;
	}

	public void setIsMin(boolean isMin) {
		this.isMin = isMin;
		postInvalidate();
	}

	public void setKandleWidth(float width) {
		// At least 2 pixels, so the visible count stays bounded and each candle stays visible.
		this.kandleWidth = Math.max(2, width);
		postInvalidate();
	}

	/** Ends the wait for a page asked through loadingMore. */
	public void notifyDataArrived() {
		waiting = false;
		postInvalidate();
	}

	/** Shows a new list (newest first) from its newest point. */
	public void setpList(List<mode.KPoint> list) {
		pList = list;
		requestedPage = 0;
		offset = 0;
		scrollRemainder = 0;
		hitIndex = -1;
		// A new list may page again, even if the old one had stopped.
		hasMore = true;
		calcIndex();
		postInvalidate();
	}

	/** Called by ObservableArrayList when older points were appended. */
	@Override
	public void update(Observable observable, Object data) {
		// requestMore clears hasMore, and only this append notice sets it again, so a page that
		// adds nothing leaves paging stopped until the next setpList. The wait itself ends in
		// notifyDataArrived, not here.
		hasMore = true;
		calcIndex();
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when there is no data lets the parent handle the touch.
		if (!isEnabled() || pList == null || pList.isEmpty())
			return false;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Keeps the container from taking the gesture until it ends; the request is repeated on
		// every event.
		if (viewGroup != null)
			viewGroup.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		detector.onTouchEvent(event);
		return true;
	}

	private int size() {
		return pList == null ? 0 : pList.size();
	}

	private int visibleCount() {
		// At least 1, so a view not yet laid out still shows a point. Example: width 300 and
		// kandleWidth 10 give 30.
		return Math.max(1, (int) (getWidth() / kandleWidth));
	}

	private int maxOffset() {
		// Example: 100 points with 30 visible give 70, the offset at which the oldest point
		// reaches the left edge.
		return Math.max(0, size() - visibleCount());
	}

	private void setOffset(int o) {
		// Clamped to the range 0..maxOffset; redraws only when the value changes.
		o = Math.max(0, Math.min(o, maxOffset()));
		if (o != offset) {
			offset = o;
			invalidate();
		}
	}

	private void requestMore() {
		if (!waiting && hasMore && chartInstance != null) {
			// waiting blocks a second request until notifyDataArrived, and hasMore blocks it until
			// update; the redraw shows the loading text.
			waiting = true;
			hasMore = false;
			invalidate();
			chartInstance.loadingMore(++requestedPage);
		}
	}

	private void hitAt(float x) {
		// Index of the oldest visible point; -1 when the list is empty.
		int last = Math.min(size(), offset + visibleCount()) - 1;
		if (last < 0)
			return;
		// Slots are counted from the right edge. With width 300 and kandleWidth 10, x = 275 is 2
		// slots in, so the point is offset + 2. The result is clamped to the visible points.
		int i = offset + (int) ((getWidth() - x) / kandleWidth);
		hitIndex = Math.max(offset, Math.min(i, last));
		reportHit(hitIndex);
		invalidate();
	}

	/** Reports point i with the close before it (its own previous close for the oldest point). */
	private void reportHit(int i) {
		if (chartInstance == null || i >= size())
			return;
		mode.KPoint p = pList.get(i);
		chartInstance.kpointHited(p, i + 1 < size() ? pList.get(i + 1).nCur : p.nPre);
	}

	/** Recomputes the chosen indicator over the whole list; VOL needs none. */
	private void calcIndex() {
		// Cleared first, so VOL or a missing list leaves no stale values behind.
		indexList = null;
		if (pList == null || indexType == KChartIndexType.VOL)
			return;
		KChartIndicator ki = new KChartIndicator();
		// Computed over the whole list, not the visible window, so the values do not change with
		// scrolling.
		ki.setKps(pList);
		KChartIndicator.Indicator ind;
		switch (indexType) {
		case MACD: ind = ki.new MACD(); break;
		case RSI: ind = ki.new RSI(); break;
		case KDJ: ind = ki.new KDJ(); break;
		case DMA: ind = ki.new DMA(); break;
		case DMI: ind = ki.new DMI(); break;
		// VOL returned above, so the default branch serves only BOLL.
		default: ind = ki.new BOLL(); break;
		}
		ind.calcIndicator();
		indexList = ind.indicatorList;
	}

	/** Indicator object for point i, or null where the indicator has no value. */
	private KChartIndicator.IndicatorObject indexAt(int i) {
		return indexList != null && i < indexList.size() ? indexList.get(i) : null;
	}

	/** Values of the top pane's lines for point i: BOLL bands, else the MAs (0 is not drawn). */
	private float[] mainLines(int i) {
		if (indexType == KChartIndexType.BOLL) {
			KChartIndicator.BOLL.BOLLObject b = (KChartIndicator.BOLL.BOLLObject) indexAt(i);
			// Zeros mark a point without BOLL values; the range and line drawing skip them.
			return b == null ? new float[3] : new float[] { b.middle, b.upper, b.lower };
		}
		mode.KPoint p = pList.get(i);
		return new float[] { p.nAvg5, p.nAvg10, p.nAvg20 };
	}

	private String[] mainNames() {
		return indexType == KChartIndexType.BOLL ? new String[] { "MID", "UP", "LOW" }
				: new String[] { "MA5", "MA10", "MA20" };
	}

	/** Values of the lower pane for point i, null where there is none. */
	private float[] lowerValues(int i) {
		KChartIndicator.IndicatorObject o = indexAt(i);
		switch (indexType) {
		case MACD:
			if (o == null) return null;
			KChartIndicator.MACD.MACDObject m = (KChartIndicator.MACD.MACDObject) o;
			return new float[] { m.diff, m.dea, m.macd };
		case RSI:
			if (o == null) return null;
			KChartIndicator.RSI.RSIObject r = (KChartIndicator.RSI.RSIObject) o;
			return new float[] { r.rsi1, r.rsi2, r.rsi3 };
		case KDJ:
			if (o == null) return null;
			KChartIndicator.KDJ.KDJObject k = (KChartIndicator.KDJ.KDJObject) o;
			return new float[] { k.k, k.d, k.j };
		case DMA:
			if (o == null) return null;
			KChartIndicator.DMA.DMAObject d = (KChartIndicator.DMA.DMAObject) o;
			return new float[] { d.diff, d.signal };
		case DMI:
			if (o == null) return null;
			KChartIndicator.DMI.DMIObject di = (KChartIndicator.DMI.DMIObject) o;
			return new float[] { di.plusDI, di.minusDI, di.adx, di.adxr };
		default: // VOL, also shown under BOLL
			mode.KPoint p = pList.get(i);
			return new float[] { (float) p.lVol, (float) p.lVol5, (float) p.lVol10 };
		}
	}

	private String[] lowerNames() {
		switch (indexType) {
		case MACD: return new String[] { "DIFF", "DEA", "MACD" };
		case RSI: return new String[] { "RSI6", "RSI12", "RSI24" };
		case KDJ: return new String[] { "K", "D", "J" };
		case DMA: return new String[] { "DIF", "AMA" };
		case DMI: return new String[] { "PDI", "MDI", "ADX", "ADXR" };
		default: return new String[] { "VOL", "MA5", "MA10" };
		}
	}

	/** Which lower value is drawn as bars instead of a line, -1 for none. */
	private int lowerBarIndex() {
		switch (indexType) {
		// VOL and BOLL draw volume as bars at index 0; MACD draws its histogram value at index 2.
		case VOL: case BOLL: return 0;
		case MACD: return 2;
		default: return -1;
		}
	}

	private float xOf(int i) {
		// Center of the point's slot, counted from the right: width 300, kandleWidth 10 and offset
		// 0 give x 295 for point 0 and 5 for point 29.
		return getWidth() - (i - offset + 0.5f) * kandleWidth;
	}

	private static float yOf(float v, float min, float max, float top, float bottom) {
		// Linear map of v from [min, max] onto [bottom, top]; min 10, max 20, top 0 and bottom 100
		// put 15 at 50. A flat range puts every value at bottom and avoids dividing by zero.
		return max <= min ? bottom : bottom - (v - min) / (max - min) * (bottom - top);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		float th = FontSize + 4;
		paint.setTextSize(FontSize);
		// Min mode gives the top pane the whole height and leaves the lower pane empty. Drawing
		// stops after the top pane, so no texts or crosshair appear.
		if (isMin) {
			mainTop = 2; mainBottom = h - 2; lowerTop = lowerBottom = h;
		} else {
			// The top pane takes 62% of the height. A text row sits above each pane for its
			// legend, and one below the lower pane holds the dates.
			mainTop = th; mainBottom = h * 0.62f; lowerTop = mainBottom + th; lowerBottom = h - th;
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(GRID_COLOR);
			canvas.drawRect(0, mainTop, w - 1, mainBottom, paint);
			canvas.drawRect(0, lowerTop, w - 1, lowerBottom, paint);
		}
		int n = size();
		if (n == 0)
			return;
		int first = offset, last = Math.min(n, offset + visibleCount()) - 1;
		// The legend shows the crosshair point, else the newest visible one.
		int legendIndex = hitIndex >= 0 ? hitIndex : first;

		// top pane range: highs, lows and the drawn lines
		float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
		for (int i = first; i <= last; i++) {
			mode.KPoint p = pList.get(i);
			max = Math.max(max, p.nHigh);
			min = Math.min(min, p.nLow);
			for (float v : mainLines(i)) {
				// Zero values are missing lines, so they must not drag the range down to 0.
				if (v != 0) {
					max = Math.max(max, v);
					min = Math.min(min, v);
				}
			}
		}
		// Candle bodies fill 70% of a slot, and are at least 1 pixel wide.
		float body = Math.max(1, kandleWidth * 0.7f);
		for (int i = first; i <= last; i++) {
			mode.KPoint p = pList.get(i);
			float x = xOf(i);
			paint.setColor(p.nCur >= p.nOpen ? UP_COLOR : DOWN_COLOR);
			// rising candles are hollow, falling ones filled
			paint.setStyle(p.nCur >= p.nOpen ? Paint.Style.STROKE : Paint.Style.FILL);
			float yOpen = yOf(p.nOpen, min, max, mainTop, mainBottom);
			float yClose = yOf(p.nCur, min, max, mainTop, mainBottom);
			float yTop = Math.min(yOpen, yClose), yBottom = Math.max(yOpen, yClose);
			canvas.drawLine(x, yOf(p.nHigh, min, max, mainTop, mainBottom), x, yTop, paint);
			canvas.drawLine(x, yBottom, x, yOf(p.nLow, min, max, mainTop, mainBottom), paint);
			// At least 1 pixel tall, so a point whose open equals its close still shows a body.
			canvas.drawRect(x - body / 2, yTop, x + body / 2, Math.max(yBottom, yTop + 1), paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		drawLines(canvas, first, last, true, -1, min, max, mainTop, mainBottom);
		if (isMin)
			return;

		// lower pane range always includes 0, the base of its bars
		float lmax = 0, lmin = 0;
		for (int i = first; i <= last; i++) {
			float[] vs = lowerValues(i);
			if (vs != null)
				for (float v : vs) {
					lmax = Math.max(lmax, v);
					lmin = Math.min(lmin, v);
				}
		}
		int bar = lowerBarIndex();
		if (bar >= 0) {
			paint.setStyle(Paint.Style.FILL);
			// The zero baseline the bars grow from; the lower range always includes 0, so the
			// baseline lies inside the pane.
			float y0 = yOf(0, lmin, lmax, lowerTop, lowerBottom);
			for (int i = first; i <= last; i++) {
				float[] vs = lowerValues(i);
				if (vs == null)
					continue;
				mode.KPoint p = pList.get(i);
				// MACD bars take the sign of their value; volume bars take the color of their
				// candle.
				boolean up = indexType == KChartIndexType.MACD ? vs[bar] >= 0 : p.nCur >= p.nOpen;
				paint.setColor(up ? UP_COLOR : DOWN_COLOR);
				float x = xOf(i);
				float y = yOf(vs[bar], lmin, lmax, lowerTop, lowerBottom);
				// MACD bars are lines from the baseline; volume bars are rectangles at least 1
				// pixel tall.
				if (indexType == KChartIndexType.MACD)
					canvas.drawLine(x, y0, x, y, paint);
				else
					canvas.drawRect(x - body / 2, Math.min(y, y0 - 1), x + body / 2, y0, paint);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		// The bar value is skipped here, since it was already drawn as bars.
		drawLines(canvas, first, last, false, bar, lmin, lmax, lowerTop, lowerBottom);

		// texts: legends, range labels, dates
		paint.setStyle(Paint.Style.FILL);
		drawLegend(canvas, mainNames(), mainLines(legendIndex), true, mainTop - 4);
		drawLegend(canvas, lowerNames(), lowerValues(legendIndex), false, lowerTop - 4);
		paint.setColor(Color.LTGRAY);
		canvas.drawText(KChartHelper.formatStockPrice(max, decNum), 2, mainTop + FontSize, paint);
		canvas.drawText(KChartHelper.formatStockPrice(min, decNum), 2, mainBottom - 2, paint);
		// The oldest visible date goes at the left and the newest at the right, matching the
		// right-to-left order.
		canvas.drawText(String.valueOf(pList.get(last).nDate), 2, h - 4, paint);
		String newest = String.valueOf(pList.get(first).nDate);
		canvas.drawText(newest, w - paint.measureText(newest) - 2, h - 4, paint);
		if (waiting)
			canvas.drawText("加载中...", 2, mainTop + 2 * FontSize + 4, paint);

		if (hitIndex >= 0) {
			mode.KPoint p = pList.get(hitIndex);
			// The crosshair crosses at the point's close.
			float x = xOf(hitIndex), y = yOf(p.nCur, min, max, mainTop, mainBottom);
			paint.setColor(Color.WHITE);
			canvas.drawLine(x, mainTop, x, lowerBottom, paint);
			canvas.drawLine(0, y, w, y, paint);
			String date = String.valueOf(p.nDate);
			// The date label is centered on the crosshair but kept within the view.
			canvas.drawText(date, Math.max(0, Math.min(x - paint.measureText(date) / 2,
					w - paint.measureText(date))), h - 4, paint);
		}
	}

	/** Polylines of every value but the bar one, broken where a value is missing (0 in the top pane). */
	private void drawLines(Canvas canvas, int first, int last, boolean main, int bar,
			float min, float max, float top, float bottom) {
		// k runs to 4 for DMI; the k >= vs.length check skips values that a shorter array does not
		// have.
		for (int k = 0; k < 4; k++) {
			if (k == bar)
				continue;
			paint.setColor(LINE_COLORS[k]);
			float px = 0, py = 0;
			boolean has = false;
			for (int i = first; i <= last; i++) {
				float[] vs = main ? mainLines(i) : lowerValues(i);
				// A missing value resets has, so the line breaks there instead of joining across
				// the gap. Zeros count as missing only in the top pane; in the lower pane they are
				// real values.
				if (vs == null || k >= vs.length || (main && vs[k] == 0)) {
					has = false;
					continue;
				}
				float x = xOf(i), y = yOf(vs[k], min, max, top, bottom);
				if (has)
					canvas.drawLine(px, py, x, y, paint);
				px = x;
				py = y;
				has = true;
			}
		}
	}

	private void drawLegend(Canvas canvas, String[] names, float[] values, boolean price, float y) {
		float x = 2;
		for (int k = 0; k < names.length; k++) {
			// Prices use decNum decimals, volumes use formatVol and other indicators use 2
			// decimals; a missing value prints "--".
			String v = values == null || k >= values.length ? "--"
					: price ? KChartHelper.formatStockPrice(values[k], decNum)
					: indexType == KChartIndexType.VOL || indexType == KChartIndexType.BOLL
							? KChartHelper.formatVol(values[k])
							: KChartHelper.formatStockPrice(values[k], 2);
			String s = names[k] + ":" + v + " ";
			paint.setColor(LINE_COLORS[k]);
			canvas.drawText(s, x, y, paint);
			// Each entry starts where the text of the previous one ended.
			x += paint.measureText(s);
		}
	}
}
