/*
 * Runs a two-part marquee on a worker thread: one string scrolls leftward through the right half
 * of the surface, while the groups of strings in m_texts roll upward in turn on the left half.
 * startAnima creates or resumes an AnimaThread only when a size has been recorded, the surface
 * exists and mIsShow is true; surface destruction pauses it and setIsShow(false) stops it. The
 * thread reports start, pause and end through this view's IAnimaViewCallback methods, which post
 * to the handler so the outside callback runs on the main thread. m_texts, m_textColors,
 * verStartPos and lineNum are read by the thread and must be set before it starts.
 */
package com.elrotro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.elrotro.R;
import com.elrotro.protocol.IAnimaViewCallback;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsDipSize;

public class CmsAnimaView extends SurfaceView implements SurfaceHolder.Callback, IAnimaViewCallback {

	/**
	 * Message codes sent to handler by onAnimaStart, onAnimaEnd and onAnimaPause; handleMessage
	 * switches on them.
	 */
	public static final int MSG_REQUEST_THREAD_START = 0;
	public static final int MSG_REQUEST_THREAD_END = 1;
	public static final int MSG_REQUEST_THREAD_PAUSE = 2;

	public int m_width; // 宽
	public int m_height; // 高

	public String m_text; // 文字

	public int[] m_textColors; // 颜色
	public int m_textSize = 14; // 文字大小

	/**
	 * In milliseconds; drawFrame divides it by frameDelay to get the number of frames a group
	 * holds still, e.g. 3000 / 10 = 300 frames.
	 */
	public int vTimeSpan; // 时间间隔
	/**
	 * init divides m_height by this to get the vertical roll in px per ms, e.g. 40 / 400 = 0.1, so
	 * 1 px per 10 ms frame and 40 frames per roll; m_durationH likewise sets the horizontal speed
	 * as divideX / m_durationH.
	 */
	public int m_duration; // 速度
	public int m_durationH; // 速度


	private Bitmap divideBmp;

	public ImageView copyStaticView;

	public SurfaceHolder holder;

	public IAnimaViewCallback callback;

	public AnimaThread myThread;

	// 跑马灯角标
	public int currentIndex = 0;


	/**
	 * drawFrame loops over the columns of the current row and reads the same column indices from
	 * the next row, so that row needs at least as many entries.
	 */
	public String[][] m_texts; //多组文字内容，按刷新间隔
	public int lineNum;

	public float[] verStartPos; //竖向显示的X坐标位置
	/**
	 * Text baseline shared by both the horizontal and the vertical text; set by init.
	 */
	public float mVerBasePos = 0;

	// 将线程状态回调转到主线程
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REQUEST_THREAD_START:
					onThreadStart();
					break;
				case MSG_REQUEST_THREAD_PAUSE:
					onThreadPause();
					break;
				case MSG_REQUEST_THREAD_END:
					onThreadEnd();
					break;
				default:
					break;
			}
		}

	};

	/**
	 * View是否可见
	 */
	protected boolean mIsShow = false;
	/**
	 * Set by the surface callbacks; startAnima needs both this and mIsShow.
	 */
	protected boolean mIsVisible = false;

	public CmsAnimaView(Context context) {
		super(context);
		copyStaticView = new ImageView(context);
		holder = this.getHolder();
		holder.addCallback(this);
	}

	/**
	 * Stores the values init reads when the thread starts, so it must come before startAnima.
	 */
	public void initAnima(String text, int duration, int durationH,
			int textSize, int m_textColors, int timeSpan, int lineNum) {
		this.m_text = text;
		this.m_duration = duration;
		this.m_durationH = durationH;
		this.m_textSize = textSize;
		this.vTimeSpan = timeSpan;
		this.lineNum = lineNum;
	}

	public void setCallback(IAnimaViewCallback callback) {
		this.callback = callback;
	}

	/**
	 * Only records the size; it does not call startAnima, so a later surfaceCreated or an outside
	 * startAnima call is what begins the thread.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.m_width = width;
		this.m_height = height;
	}

	public void surfaceCreated(SurfaceHolder holder) {

		Log.i("CmsAnimaView", "surfaceCreated");
		this.mIsVisible = true;

		startAnima();

	}

	/**
	 * Pauses rather than stops, so the thread keeps its positions and resumeAnima can continue it
	 * when the surface returns.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {

		Log.i("CmsAnimaView", "surfaceDestroyed");
		this.mIsVisible = false;
		// 暂停线程
		pauseAnima();
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		Log.i("CmsAnimaView", "onWindowVisibilityChanged");
	}

	public void onThreadEnd() {
		if (callback != null) {
			callback.onAnimaEnd();
		}
	}

	public void onThreadPause() {
		if (callback != null) {
			callback.onAnimaPause();
		}
	}

	public void onThreadStart() {
		if (callback != null) {
			callback.onAnimaStart();
		}
	}

	/**
	 * With zero width or height, init would compute positions from a zero-sized surface, so
	 * nothing starts.
	 */
	public void startAnima() {
		if (m_width == 0 || m_height == 0) {
			return;
		}

		// 此类型view可见状态才开启线程
		if (mIsShow && mIsVisible) {
			if (myThread == null) {
				myThread = new AnimaThread(holder, this);
			}
			// First call starts the thread; later calls only unpause it.
			myThread.resumeAnima();
		}
	}

	/**
	 * requestStop reports the end at once, which clears myThread; the loop then exits after its
	 * current sleep and its own end report is dropped by the check in onAnimaEnd.
	 */
	public void stopAnima() {
		if (myThread != null) {
			myThread.requestStop();
		}
	}

	/**
	 * 设置是否显示此view
	 * @param isShow
	 */
	public void setIsShow(boolean isShow) {
		// Setting true does not start anything; a later startAnima call is needed.
		this.mIsShow = isShow;
		if (!mIsShow) {
			if (myThread != null) {
				myThread.requestStop();
			}
		}
	}

	public void pauseAnima() {
		if (myThread != null) {
			myThread.pause();
		}
	}

	/**
	 * Draws the current frame into an offscreen bitmap for copyStaticView; with no thread the
	 * bitmap stays blank.
	 */
	public void getImageShot() {
		copyStaticView.setImageBitmap(getViewShot());
	}

	private Bitmap getViewShot() {
		Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A drawing failure is printed and the partly drawn bitmap is still returned.
		try {
			drawAnima(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void drawAnima(Canvas canvas) {
		if (myThread != null)
			myThread.drawFrame(canvas);
	}

	public Bitmap getDivideBmp() {
		// Decoded once on first use and reused for every frame.
		if (divideBmp == null) {
			divideBmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.marquee_divide);
		}
		return divideBmp;
	}

	/**
	 * The thread's listener is this view, so these run on the worker or calling thread and only
	 * post to handler.
	 */
	public void onAnimaStart() {
		handler.sendEmptyMessage(MSG_REQUEST_THREAD_START);
	}

	public void onAnimaEnd() {
		// Also reached from requestStop on the caller's thread; an end from a thread that is no
		// longer myThread is ignored.
		Thread current = Thread.currentThread();
		if (current instanceof AnimaThread && current != myThread) {
			return;
		}
		// A Thread cannot be started twice, so clearing it lets the next startAnima build a new
		// one.
		myThread = null;
		handler.sendEmptyMessage(MSG_REQUEST_THREAD_END);
	}

	public void onAnimaPause() {
		handler.sendEmptyMessage(MSG_REQUEST_THREAD_PAUSE);
	}

	/**
	 * Each loop pass draws one frame, moves both texts with advance, then sleeps frameDelay ms.
	 */
	class AnimaThread extends Thread {

		private SurfaceHolder surfaceHolder;
		private IAnimaViewCallback listener;
		/**
		 * Written from the main thread by resumeAnima, pause and requestStop, read by the loop in
		 * run.
		 */
		public boolean stopped = true;
		public boolean paused = true;

		/**
		 * init overwrites this with 10, so all speeds are applied per 10 ms frame.
		 */
		private int frameDelay = 50;

		// 竖向显示的步长
		private float textStepX;

		// 划过类型横向显示的步长
		private float scrollSpeedX;

		// 分割线间距
		private int dividerMarginDip = 2;

		// 竖向显示的X坐标位置
		private float[] charPosX;

		// 分割线横向坐标
		private float divideX;

		// 划过类型文字的x坐标
		private float textX;
		// 竖向类型文字的y坐标
		private float verPos;

		// 跑马灯的状态标记
		private boolean scrolling = true;

		// 跑马灯状态保持时间
		private int frameCount = 0;

		// 屏幕密度
		private float density;

		// 文字宽度
		private float textWidth = 0;

		// 文字内容
		private String lastText = "";

		// 线程开启标示
		private boolean started = false;

		public AnimaThread(SurfaceHolder surfaceHolder,
				IAnimaViewCallback listener) {
			super();
			this.surfaceHolder = surfaceHolder;
			this.listener = listener;
		}

		/**
		 * stopped is cleared first so a thread stopped and then resumed keeps looping;
		 * onAnimaStart is reported by run on the first call and here only when leaving a pause.
		 */
		public void resumeAnima() {
			this.stopped = false;
			if (!started) {
				started = true;
				this.paused = false;
				start();

			} else if (this.paused) {
				this.paused = false;
				if (listener != null) {
					listener.onAnimaStart();
				}
			}

		}

		public void requestStop() {
			stopped = true;
			if (listener != null) {
				listener.onAnimaEnd();
			}
		}

		public void pause() {
			this.paused = true;
			if (listener != null) {
				listener.onAnimaPause();
			}
		}

		/**
		 * While paused the loop only sleeps; it ends when stopped is set or mIsShow turns false.
		 */
		@Override
		public void run() {
			if (listener != null) {
				listener.onAnimaStart();
			}
			init();

			while (!stopped && mIsShow) {
				if (!paused) {
					Canvas canvas = null;
					try {
						// lockCanvas returns null when the surface is gone, making drawFrame
						// throw; the loop then breaks and the end is reported.
						canvas = surfaceHolder.lockCanvas();
						drawFrame(canvas);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					} finally {
						if (canvas != null) {
							surfaceHolder.unlockCanvasAndPost(canvas);
						}

					}
					advance();
				}
				try {
					Thread.sleep(frameDelay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				listener.onAnimaEnd();
			}
		}

		/**
		 * Order matters: the horizontal text is drawn first, then the left half is blacked out so
		 * that text only shows right of the middle, then the divider and the vertical groups on
		 * top.
		 */
		private void drawFrame(Canvas canvas) {
			Rect rect = new Rect(0, 0, m_width, m_height);
			Rect rectDest = new Rect(0, 0, (int) (m_width / 2f), m_height);

			Paint textPaint = new Paint();
			textPaint.setTextSize(m_textSize);
			measureCurrentText(textPaint);

			canvas.drawColor(Color.BLACK);
			textPaint.setColor(Color.BLACK);
			canvas.drawRect(rect, textPaint);
			textPaint.setColor(Color.WHITE);
			textPaint.setAntiAlias(true);
			canvas.drawText(m_text, textX, mVerBasePos, textPaint);

			textPaint.setColor(Color.BLACK);
			canvas.drawRect(rectDest, textPaint);

			canvas.drawBitmap(getDivideBmp(), divideX, 0, textPaint);

			int index = 0;
			int pauseCount = vTimeSpan / frameDelay;
			// Next group index, wrapped by the length of m_texts, drawn one height below the
			// current one during a roll.
			int count = (currentIndex + 1) % m_texts.length;
			// After the hold has lasted pauseCount frames the next roll starts from the baseline.
			if (frameCount > pauseCount) {
				scrolling = true;
				frameCount = 0;
				verPos = mVerBasePos;
			}

			// Both groups move up together; after a full height the next group sits exactly on the
			// baseline.
			if (scrolling) {
				for (index = 0; index < m_texts[currentIndex].length; index++) {
					textPaint.setColor(m_textColors[currentIndex]);
					canvas.drawText(m_texts[currentIndex][index],
							charPosX[index], verPos, textPaint);

					textPaint.setColor(m_textColors[count]);
					canvas.drawText(m_texts[count][index], charPosX[index],
							verPos + m_height, textPaint);
				}
			} else {
				for (index = 0; index < m_texts[currentIndex].length; index++) {
					textPaint.setColor(m_textColors[currentIndex]);
					canvas.drawText(m_texts[currentIndex][index],
							charPosX[index], verPos, textPaint);
				}
			}
		}

		private void advance() {

				// Example: divideX 198 and m_durationH 1980 give 0.1 px/ms, so 1 px per 10 ms
				// frame.
				textX -= frameDelay * scrollSpeedX;
				// Once the right edge of the text passes the divider it restarts from the right
				// edge.
				if (textX + textWidth < divideX) {
					textX = m_width;
				}

			// 判断是否正在竖向滚动
			if (scrolling) {
				verPos -= frameDelay * textStepX;
			} else {
				verPos = mVerBasePos;
				frameCount++;
			}

			// A roll is done when verPos has risen m_height above the baseline; the group index
			// advances and frameCount counts the hold.
			if (verPos + m_height <= mVerBasePos) {
				scrolling = false;
				currentIndex++;
				if (currentIndex >= lineNum)
					currentIndex = 0;
				verPos = mVerBasePos;
			}

		}

		/**
		 * textWidth is what advance uses to tell when the text has left the right half.
		 */
		private float measureCurrentText(Paint textPaint) {
			if (!lastText.contentEquals(m_text)) {
				textWidth = textPaint.measureText(m_text);
			}
			return textWidth;
		}

		/**
		 * Runs on the worker thread before the first frame, using the size recorded by
		 * surfaceChanged.
		 */
		private void init() {
			this.density = getResources().getDisplayMetrics().density;
			// Middle of the surface less half the margin in px, e.g. (400 - 4) / 2 = 198.
			this.divideX = (m_width - CmsDipSize.dip2px(density, dividerMarginDip)) / 2.0F;

			frameDelay = 10;

			this.textStepX = (float) m_height / (float) m_duration;

			//划过
			this.scrollSpeedX = divideX / (float) (CmsAnimaView.this.m_durationH);
			textX = m_width;

			// Integer arithmetic, e.g. height 40 and size 14 give (54 / 2) - 1 = 26.
			mVerBasePos = (float) 0 + (m_height + m_textSize) / 2 - 1;
			verPos = mVerBasePos;

			// With no groups the loop in run never runs.
			if (m_texts.length <= 0) {
				requestStop();
			} else {
				// The loop below fills indices 0–2, so charPosX has at least three entries and
				// verStartPos needs three entries.
				charPosX = new float[Math.max(3, m_texts[currentIndex].length)];
				// Splits the left half evenly per column, e.g. 198 / 3 = 66.
				float defaultCharPosX = divideX * 1.0f / m_texts[currentIndex].length;
				float dw = 0f;
				Paint paint = null;
				for (int i = 0; i < 3; i++) {
					paint = new Paint();
					dw = 0.0f;
					// Cases 0 and 1 fall through to case 2, so dw for every i is the width of
					// "-8.88%" under a default Paint.
					switch (i) {
						case 0:
							paint.measureText("\u4e0a\u8bc1\u6307\u6570");
						case 1:
							paint.measureText("88888.88");
						case 2:
							dw = paint.measureText("-8.88%");
							break;
						default:
							break;
					}

					// Column 0 sits at 4 px; others are centred in their slot, e.g. i = 1, slot
					// 66, dw 30: 132 - 33 - 15 - 3 = 81.
					if (i == 0) {
						verStartPos[i] = 4;
					} else {
						verStartPos[i] = (i + 1)
								* defaultCharPosX - defaultCharPosX / 2f - dw
								/ 2f - 3;
					}
					charPosX[i] = verStartPos[i];
				}

			}
		}

	}

}
