/*
 * ViewPager that adds a touchIntercept flag, false until setTouchIntercept changes it, next to the
 * two usual constructors for code and layout inflation.
 */
package com.elrotro.view.quote;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CmsQuoteViewPager extends ViewPager {

    private boolean touchIntercept = false;

    public CmsQuoteViewPager(Context context) {
        super(context);
    }

    public CmsQuoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchIntercept(boolean touchIntercept) {
        this.touchIntercept = touchIntercept;
    }

}
