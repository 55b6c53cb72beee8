/*
 * An EditText that draws its own rounded white box split into cellCount cells and shows one
 * maskChar per typed character instead of the text itself. onTextChanged caps the length at
 * cellCount by deleting any overflow, and onSelectionChanged pins the caret to the end. Border
 * colour, border width and cell count come from the CmsPassword styleable attributes when the view
 * is inflated from XML. Selection action modes and the context menu add nothing.
 */
package com.elrotro.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elrotro.custom.R;

public class CmsPassword extends EditText {
	
	private Paint paint;
	/**
	 * Number of cells drawn and the maximum text length; a value of 0 or less turns off the length
	 * limit in onTextChanged.
	 */
	private int cellCount = 6;
	private int borderColor;
	private int borderWidth;

	/** 用于显示输入字符的特殊字符 **/
	private String maskChar = "*";

	public CmsPassword(Context context) {
		super(context);
		borderColor = 0xFF00000F;
		borderWidth = 1;
		initFromAttributes(null);
	}

	public CmsPassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderColor = 0xFF00000F;
		borderWidth = 1;
		initFromAttributes(attrs);
	}

	public CmsPassword(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderColor = 0xFF00000F;
		borderWidth = 1;
		initFromAttributes(attrs);
	}

	/**
	 * Runs after each constructor sets the border defaults, so attribute values replace them only
	 * when present. The trailing onTextChanged call trims text already set from XML down to
	 * cellCount. While the superclass constructor runs, field initialisers have not yet run, so
	 * cellCount is still 0 and any onTextChanged call made then skips the limit.
	 */
	private void initFromAttributes(AttributeSet attrs) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 设置光标不可见
		this.setCursorVisible(false);

		setupInputMethod();
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CmsPassword);
			borderColor = ta.getColor(R.styleable.CmsPassword_borderColor, borderColor);
			borderWidth = ta.getDimensionPixelSize(R.styleable.CmsPassword_borderWidth, borderWidth);
			cellCount = ta.getInt(R.styleable.CmsPassword_count, cellCount);
			
			ta.recycle();

			int length = getText().length();
			// 手动触发一次 onTextChanged()，对已有文字应用长度限制
			onTextChanged(getText(), 0, 0, length);
		}

	}

	protected MovementMethod getDefaultMovementMethod() {
		return null;
	}

	private void setupInputMethod() {
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	/**
	 * Each call returns a new callback whose onCreateActionMode returns false, so any action mode
	 * started with it is aborted before it shows.
	 */
	public ActionMode.Callback getCustomSelectionActionModeCallback() {
		return new ActionMode.Callback() {
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public void onDestroyActionMode(ActionMode mode) {

			}

			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		};
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		Log.i("size", "" + menu.size());
	}

	protected void showSysSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	}

	protected void hideSysSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Width is taken straight from the width spec size, and height is capped at 40 pixels. EXACTLY
	 * uses the spec size, AT_MOST uses the smaller of the superclass height and 40, and
	 * UNSPECIFIED keeps 40. For example, an AT_MOST spec where the superclass measured 56 gives a
	 * height of 40.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int htNow = getMeasuredHeight();
		int height = 40;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);

		switch (specMode) {
		case MeasureSpec.EXACTLY:
			height = specSize;
			break;
		case MeasureSpec.AT_MOST:
			if (htNow > 40) {
				height = 40;
			} else {
				height = htNow;
			}
			break;
		case MeasureSpec.UNSPECIFIED:
			// 保持默认高度 40
			break;
		}

		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	/**
	 * super.onDraw is never called, so the real characters are not painted; only maskChar appears,
	 * once per character.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		RectF rectF = new RectF();
		rectF.left = borderWidth / 2;
		rectF.top = borderWidth / 2;
		rectF.right = width - borderWidth;
		rectF.bottom = height - borderWidth;

		// 绘制背景色 白色的
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(rectF, 10, 10, paint);

		// 绘制边框
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(rectF, 10, 10, paint);

		// 绘制内部分隔竖线
		int cellWidth = 0;
		if (cellCount > 1) {
			// Cells share the inner separators. With width 600, borderWidth 2 and 6 cells,
			// cellWidth is (600 - 10) / 6 = 98, and lines fall at x = 100, 200 and so on up to
			// 500, drawn with the border stroke set above.
			cellWidth = (width - borderWidth * (cellCount - 1)) / cellCount;
			int startX = 0;
			int startY = 0;
			int stopX = 0;
			int stopY = height - borderWidth;
			for (int i = 1; i < cellCount; i++) {
				startX = (borderWidth + cellWidth) * i;
				stopX = startX;
				canvas.drawLine(startX, startY, stopX, stopY, paint);
			}
		} else {
			cellWidth = 0;
		}
		paint.setTextSize(getTextSize());

		// 绘制输入的内容
		CharSequence str = this.getText();

		int fontHeight = getFontHeight(paint);
		int startX = 0;
		int stopY = 0;
		stopY = (height - fontHeight) / 2 + fontHeight - 6;
		paint.setTextAlign(Paint.Align.CENTER);
		// With one cell or fewer there are no separators, so the masks are spread evenly across
		// the full width by character count.
		if (cellWidth == 0 && str.length() > 0) {
			cellWidth = width / str.length();
		}
		for (int i = 0; i < str.length(); i++) {
			// Centres mask i in cell i; with the numbers above, i = 0 lands at x 49 and i = 1 at x
			// 149.
			startX = (borderWidth + cellWidth) * i
			+ cellWidth / 2;
			canvas.drawText(maskChar, startX, stopY, paint);
		}
	}

	/**
	 * 返回指定笔的文字高度
	 * 
	 * @param mPaint
	 * @return
	 */
	public int getFontHeight(Paint mPaint) {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * 文字改变时所触发的方法
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		if (this.cellCount > 0) {
			if (text.length() <= cellCount) {
				super.onTextChanged(text, start, lengthBefore, lengthAfter);
			} else {
				Editable editable = getText();
				// 只删除超出 cellCount 的部分
				if (start < cellCount) {
					// Keeps only the part of the insert that still fits. For example, with
					// cellCount 6 and text "12345", typing three characters at start 5 gives
					// length 8. lengthAfter becomes 3 - (6 - 5) = 2 and start becomes 6, so
					// replace deletes indices 6 to 8 and leaves six characters.
					lengthAfter = lengthAfter - (cellCount - start);
					start = cellCount;
				}
				editable.replace(start, start + lengthAfter, "");
			}
			this.setSelection(getText().length());
		}
	}

	/**
	 * 光标始终保持在文字末尾
	 */
	@Override
	protected void onSelectionChanged(int selS, int selE) {
		// setSelection calls back into this method with the end equal to the length, so this check
		// ends the recursion after one move.
		if (selE < this.getText().length()) {
			setSelection(this.getText().length());

		}
	};
}
