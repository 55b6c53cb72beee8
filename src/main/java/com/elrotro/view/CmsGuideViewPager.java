/*
 * A ViewPager subclass adding no behaviour; both constructors pass straight to ViewPager.
 */
package com.elrotro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CmsGuideViewPager extends ViewPager
{

	public CmsGuideViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CmsGuideViewPager(Context context)
	{
		super(context);
	}

}
