/*
 * Fits the text to one line by measuring it with a copy of the view's paint and stepping its size
 * down from the layout size. The fit reruns whenever the text or the width changes, and the size
 * is applied in pixels.
 */
package com.elrotro.view.custom.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.elrotro.custom.R;

/**
 * A TextView that, with sizeToFit on, shrinks its text until one line fits its width, stepping
 * down by precision pixels but never below minTextSize.
 */
public class AutofitTextView extends TextView {

	private boolean sizeToFit;
	private float maxTextSize;
	private float minTextSize;
	private float precision;
	private Paint measurePaint = new Paint();

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The size given in the layout is the largest the text may take.
		maxTextSize = getTextSize();
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.AutofitTextView);
		minTextSize = array.getDimension(R.styleable.AutofitTextView_minTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
						getResources().getDisplayMetrics()));
		precision = array.getFloat(R.styleable.AutofitTextView_precision, 1);
		sizeToFit = array.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
		array.recycle();
		// A step of zero or less would never end the loop in refitText.
		if (precision <= 0)
			precision = 1;
	}

	private void refitText(CharSequence text, int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (!sizeToFit || available <= 0 || text == null)
			return;
		float size = maxTextSize;
		// Measuring on a copy leaves the view's own paint at its current size until the final size
		// is chosen.
		measurePaint.set(getPaint());
		measurePaint.setTextSize(size);
		while (size > minTextSize
				&& measurePaint.measureText(text, 0, text.length()) > available) {
			// Clamping keeps the last step from going under minTextSize. At 20 px, precision 3 and
			// a minimum of 8 px, the sizes go 17, 14, 11, 8, and the loop stops at 8 even if the
			// text still overflows.
			size = Math.max(size - precision, minTextSize);
			measurePaint.setTextSize(size);
		}
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Before the first layout getWidth is 0, so refitText returns at once and onSizeChanged
		// does the first fit.
		refitText(text, getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw)
			refitText(getText(), w);
	}
}
