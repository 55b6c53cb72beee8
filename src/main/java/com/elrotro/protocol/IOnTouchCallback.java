/*
 * Takes a MotionEvent and returns where it should be handled.
 */
package com.elrotro.protocol;

import android.view.MotionEvent;

/**
 * 控制事件是否要传递下去。true，给view处理；false，交给activity处理。
 */
public interface IOnTouchCallback {

	public boolean onTouchCallback(MotionEvent ev);
}
