/*
 * Draws an intraday chart into a fixed width and height: a black grid, volume bars rising from the
 * bottom, a yellow average price line and a white price line, all scaled around the previous
 * close. Data comes in through setMinPoints, setPriceData and setStockInfo; drawPriceLines needs
 * all three once priceData is set. onDraw draws directly on the first call and on
 * hardware-accelerated canvases; otherwise it records into a Picture and replays it, re-recording
 * when cachedPointCount no longer matches pointCount.
 */
package com.elrotro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.elrotro.oper.quote.mode;
import com.elrotro.system.tool.Log;

public class CmsDetailMinChartView extends View
{
	/**
	 * Drawing size used for all coordinates, independent of the view's measured size.
	 */
	public int width = 160;
	public int height = 100;
	public int intervalHeight;
	private int offsetX = 0;

	// 一共有多少价格点
	int pointCount = 0;

	private Picture picture;
	Context context;
	int sdkVersion;

	int xPositions[];
	int yPositions[];
	Paint paint;
	long volumes[] = new long[241];

	int gridLines = 26;

	boolean hasDrawn = false;

	boolean hasPicture = false;

	int lastWidth = 0;

	int cachedPointCount = 0;
	
	/**
	 * A market code equal to this gets 330 time slots on the x axis instead of 240.
	 */
	short divisions = 8;

	public CmsDetailMinChartView(Context context, int width, int height)
	{
		super(context);
		this.width = width;
		this.height = height;

		paint = new Paint();
		intervalHeight = height / 8;

		this.context = context;

		sdkVersion = Build.VERSION.SDK_INT;
	}

	/**
	 * Leaves paint null; init_dip must run before the first draw.
	 */
	public CmsDetailMinChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init_dip()
	{
		paint = new Paint();
		sdkVersion = Build.VERSION.SDK_INT;
	}

	private void drawAll(Canvas canvas, Paint paint)
	{
		drawGrid(canvas, paint);
		drawPriceLines(canvas, paint); // 绘制数据
	}

	public void setMinPoints(mode.MinPoint[] minPoints)
	{
		// A null array is ignored and the previous points stay.
		if (minPoints != null)
		{
			this.minPoints = minPoints;
			pointCount = minPoints.length;
			// -1 never equals a point count, so the next cached draw re-records.
			cachedPointCount = -1;
		}
	}

	public mode.MinPoint[] getMinPoints()
	{
		return minPoints;
	}

	public void setPriceData(mode.PriceData price)
	{
		priceData = price;
		cachedPointCount = -1;
	}

	public mode.PriceData getPriceData()
	{
		return priceData;
	}

	public void setStockInfo(mode.StockInfo stockInfo)
	{
		this.stockInfo = stockInfo;
	}

	public mode.StockInfo getStockInfo()
	{
		return stockInfo;
	}

	private mode.PriceData priceData;
	private mode.StockInfo stockInfo;
	private mode.MinPoint[] minPoints;

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	protected void onDraw(Canvas canvas)
	{
		Log.v("xxxx", "绘制报价的分时图");
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(1f);

		if (picture == null)
		{
			// The first draw shows the grid and any data already set; caching starts from the next draw on.
			drawGrid(canvas, paint);
			drawPriceLines(canvas, paint);
			picture = new Picture();
		}
		else
		{
			// With no points only the grid is drawn, and no recording is made.
			if (pointCount == 0)
			{
				drawGrid(canvas, paint);
			}
			else
			{
				if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
				{
					if (canvas.isHardwareAccelerated())
					{
						drawGrid(canvas, paint);
						drawPriceLines(canvas, paint);
					}
					else
					{
						// The cache is re-recorded when the point count changes or new data is set.
						if (cachedPointCount != pointCount)
						{ // 当价格点数和缓存点数不相等的时候，重新绘制
							drawAll(picture.beginRecording(width, height),
									paint);
							picture.endRecording();
							cachedPointCount = pointCount;
						}
						canvas.drawPicture(picture);
					}
				}
				else
				{
					if (cachedPointCount != pointCount)
					{ // 当价格点数和缓存点数不相等的时候，重新绘制
						drawAll(picture.beginRecording(width, height), paint);
						picture.endRecording();
						cachedPointCount = pointCount;
					}
					canvas.drawPicture(picture);
				}
			}
		}
	}

	private void drawGrid(Canvas canvas, Paint paint)
	{
		canvas.drawColor(Color.BLACK);

		paint.setPathEffect(null);
		// 外框
		canvas.drawRect(new Rect(offsetX, 0, width, height), paint);

		// 中分线
		canvas.drawLine(offsetX, height / 2, width, height / 2, paint);

		// 虚线
		paint.setPathEffect(new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1));
		paint.setStrokeWidth(0.4f);
		// 1/4
		canvas.drawLine(offsetX, height / 4, width, height / 4, paint);
		canvas.drawLine(offsetX, height * 3 / 4, width, height * 3 / 4, paint);

		canvas.drawLine(offsetX + width / 3, 0, offsetX + width / 3, height,
				paint);
		canvas.drawLine(width * 2 / 3 + offsetX, 0, width * 2 / 3 + offsetX,
				height, paint);
	}

	private void drawPriceLines(Canvas canvas, Paint paint)
	{

		if (priceData != null)
		{
			Log.v("xxxx", "报价 分时图 is execute...");
			paint.setPathEffect(null);
			paint.setStrokeWidth(0.8f);

			float delta = 0;
			paint.setColor(Color.YELLOW);

			// The larger distance of high or low from the previous close, so the farther extreme
			// reaches the top or bottom edge, e.g. pre 1000, high 1050, low 980 gives 50.
			if (Math.abs(priceData.nHigh - priceData.nPre) > Math
					.abs(priceData.nLow - priceData.nPre))
			{
				delta = Math.abs(priceData.nHigh - priceData.nPre);
			}
			else
			{
				delta = Math.abs(priceData.nLow - priceData.nPre);
			}

			// 量的最大值
			long maxvol = 0;

			// 求量的最大值
			for (int i = 0; i < minPoints.length; i++)
			{
				if (minPoints[i].lVol > maxvol)
				{
					maxvol = minPoints[i].lVol;
				}
			}

			// Keeps the bar height division defined when every volume is zero.
			if (maxvol == 0)
			{
				maxvol = 1;
			}

			paint.setStyle(Paint.Style.STROKE);

			xPositions = new int[pointCount];
			yPositions = new int[pointCount];

			long yAvgs[] = new long[pointCount];

			// Each point advances width / tn px, e.g. width 160, tn 240: point 120 lands at x =
			// 80.
			int tn = 240;
			if (stockInfo.getMarket() == divisions)
			{
				tn = 330;
			}
			else
			{
				tn = 240;
			}

			for (int x = 0; x < pointCount; x++)
			{
				xPositions[x] = offsetX + width * x / tn;
				// Previous close maps to the middle; pre + delta maps to the top, e.g. height 100:
				// 50 - 50 = 0.
				yPositions[x] = height
						/ 2
						- (int) (height * (minPoints[x].pri - priceData.nPre) / 2f / delta);

				yAvgs[x] = height
						/ 2
						- (int) (height * (minPoints[x].avgPri - priceData.nPre) / 2f / delta);

				// The largest volume reaches half the height; bars run down to the bottom edge.
				long ly = height - minPoints[x].lVol * height / 2 / maxvol;
				canvas.drawLine(xPositions[x], ly, xPositions[x], height, paint);

			}

			Path path = new Path();
			// The loop adds vertices up to the second to last point, then setLastPoint replaces
			// the final vertex with the last data point.
			path.moveTo(xPositions[0], yAvgs[0]);
			for (int x = 0; x < xPositions.length - 1; x++)
			{
				path.lineTo(xPositions[x], yAvgs[x]);
			}
			path.setLastPoint(xPositions[pointCount - 1],
					yAvgs[pointCount - 1]);
			canvas.drawPath(path, paint);

			paint.setColor(Color.WHITE);
			path.reset();
			path.moveTo(xPositions[0], yPositions[0]);
			for (int x = 0; x < xPositions.length - 1; x++)
			{
				path.lineTo(xPositions[x], yPositions[x]);
			}
			path.setLastPoint(xPositions[pointCount - 1],
					yPositions[pointCount - 1]);
			canvas.drawPath(path, paint);
		}
	}

}
