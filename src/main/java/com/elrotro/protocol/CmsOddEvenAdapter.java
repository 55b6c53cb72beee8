/*
 * Lets a SimpleAdapter list alternate row backgrounds: getView binds the row as usual through the
 * superclass, then sets the drawable chosen by the row's parity.
 */
package com.elrotro.protocol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter whose rows alternate two background drawables; rows are counted from 1, so the
 * first row takes the odd drawable. A drawable id of 0 leaves the row's background alone.
 */
public class CmsOddEvenAdapter extends SimpleAdapter {
	private int oddDrawableId, evenDrawableId;

	public CmsOddEvenAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	public void setOddDrawable(int drawableId) {
		this.oddDrawableId = drawableId;
		// Redraws the visible rows so the new drawable shows at once.
		notifyDataSetChanged();
	}

	public void setEvenDrawable(int drawableId) {
		this.evenDrawableId = drawableId;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Example: position 0 is row 1, so it takes the odd drawable; position 1 is row 2 and
		// takes the even one.
		int drawableId = (position + 1) % 2 == 0 ? evenDrawableId : oddDrawableId;
		if (drawableId != 0) {
			view.setBackgroundResource(drawableId);
		}
		return view;
	}
}
