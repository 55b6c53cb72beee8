/*
 * A list view that takes drawables for odd and even rows from XML attributes or setters, and
 * passes them on to a CmsOddEvenAdapter when one is set.
 */
package com.elrotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrotro.R;
import com.elrotro.protocol.CmsOddEvenAdapter;

public class CmsOddEvenListView extends ListView{
	private CmsOddEvenAdapter oddEvenAdapter;
	private int evenDrawableId, oddDrawableId;
	private Context context;

	public CmsOddEvenListView(Context context) {
		super(context);
		this.context = context;
		
	}

	public CmsOddEvenListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs){
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CmsOddEvenListView); 
		// Index 1 is the even drawable and index 0 the odd one. -1 marks an attribute that is not
		// given, and setAdapter then skips it.
		setEvenDrawable(a.getResourceId(1, -1));
		setOddDrawable(a.getResourceId(0, -1));
		a.recycle();
	}

	public CmsOddEvenListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		applyAttributes(context, attrs);
	}
	
	public void setEvenDrawable(int drawableId){
		this.evenDrawableId = drawableId;
	}
	
	public void setOddDrawable(int drawableId){
		this.oddDrawableId = drawableId;
	}
	
	@Override
	 public void setAdapter(ListAdapter adapter) {
	    super.setAdapter(adapter);

	    // The ids are pushed only here, so setter calls made after setAdapter reach the adapter
	    // only when an adapter is set again. Other adapter types ignore the ids.
	    if (adapter instanceof CmsOddEvenAdapter) {
	      oddEvenAdapter = (CmsOddEvenAdapter) adapter;
	      if(evenDrawableId != -1)
	    	  oddEvenAdapter.setEvenDrawable(evenDrawableId);
	      if(oddDrawableId != -1)
	    	  oddEvenAdapter.setOddDrawable(oddDrawableId);
	    }
	}
}
