/*
 * Lets the user pick an integer with a slider in a dialog and stores it as this preference's
 * persisted int. The constructor reads the bounds and the default from XML attributes. The dialog
 * builder creates a fresh bar and label each time the dialog opens, and the change listener keeps
 * the bar at or above the minimum. Only a positive close writes the bar's progress back.
 */
package com.elrotro.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrotro.R;

//扩展DialogPreference
public class SeekBarPreference extends DialogPreference {
	private SeekBar seekBar = null;
	private TextView valueText = null;
	private LinearLayout container = null;
	private Context context = null;

	// 需要设定的属性：进度条最大值和最小值，默认显示值。
	private int defaultValue;
	private int minValue;
	private int maxValue;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 获取xml文件中的设定的初始值
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SeekBarPreference);
		// Attributes are read by index in the SeekBarPreference styleable: index 1 is the maximum
		// (100 if absent), index 0 the minimum (10 if absent), and index 2 the default, which
		// falls back to the minimum.
		maxValue = a.getInteger(1, 100);
		minValue = a.getInteger(0, 10);
		defaultValue = a.getInteger(2, minValue);
		a.recycle();
		// Writes the default on every construction, so getPersistedInt returns the default until a
		// positive close stores another value.
		persistInt(defaultValue);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		container = new LinearLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		container.setMinimumWidth(400);
		container.setPadding(20, 20, 20, 20);
		container.setOrientation(LinearLayout.VERTICAL);

		// 初始化seekBar
		seekBar = new SeekBar(context);
		// The bar itself runs from 0 to maxValue; the lower bound is enforced only by the listener
		// below.
		seekBar.setMax(maxValue);
		seekBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		seekBar.setProgress(this.getPersistedInt(defaultValue));
		container.addView(seekBar);
		// 初始化valueText 显示的值
		valueText = new TextView(context);
		valueText.setGravity(Gravity.CENTER);
		valueText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		valueText.setText(String.valueOf(getPersistedInt(defaultValue)));
		container.addView(valueText);

		// 加入拖动条监听函数
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seek) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}

			@Override
			public void onProgressChanged(SeekBar seek, int value,
					boolean fromTouch) {
				// With minValue 10, dragging to 4 snaps the bar back to 10 and the label shows 10.
				// setProgress calls this listener again with 10, and that call takes the else
				// branch.
				if (value < minValue) {
					seek.setProgress(minValue);
					valueText.setText(String.valueOf(minValue));
				} else {
					valueText.setText(String.valueOf(value));
				}

			}
		});

		// 设置对话框内容视图
		builder.setView(container);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancelling leaves the previously persisted value unchanged.
		if (positiveResult) {
			persistInt(seekBar.getProgress());
		}
		super.onDialogClosed(positiveResult);
	}

	/**
	 * Returns the persisted value as a string, or the default when none is stored.
	 */
	public String getValue() {
		return String.valueOf(this.getPersistedInt(this.defaultValue));
	}
}
