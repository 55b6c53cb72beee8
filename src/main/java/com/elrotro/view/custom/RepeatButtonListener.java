/*
 * Turns a long press on a Button into repeated callbacks. A long click starts the repeat, a
 * Handler runnable reposts itself every delayTime ms with an increasing count, and touch up or
 * cancel ends it. Because this class takes the button's long-click and touch listener slots,
 * listeners set through it are called from its own listeners.
 */
package com.elrotro.view.custom;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;

public class RepeatButtonListener {
  public interface OnRepeatListener {
    public void OnRepeatStart(View ctrol);

    public void OnRepeat(View ctrol, int repeatCount);

    public void OnRepeatEnd(View ctrol, int repeatCount);
  }

  public static final long Default_DelayTime = 100;
  Handler handler = new Handler();
  Button button;
  OnRepeatListener repeatListener;
  Runnable repeatRunnable;
  int repeatCount = 0;
  long delayTime;
  boolean repeating;
  OnLongClickListener longClickListener;
  OnTouchListener touchListener;

  /**
   * Uses the 100 ms default delay.
   */
  public static RepeatButtonListener Regeist(final Button btn, final OnRepeatListener l) {
    return new RepeatButtonListener(btn, l, Default_DelayTime);
  }

  public static RepeatButtonListener Regeist(final Button btn, final OnRepeatListener l, final long delayTime) {
    return new RepeatButtonListener(btn, l, delayTime);
  }

  public void setOnLongClickListener(OnLongClickListener longListener) {
    this.longClickListener = longListener;
  }

  public void setOnTouchListener(OnTouchListener touchListener) {
    this.touchListener = touchListener;
  }

  private RepeatButtonListener(final Button btn, final OnRepeatListener l, long delayTime) {
    this.button = btn;
    this.repeatListener = l;
    // Delays below 100 ms are raised to 100.
    this.delayTime = delayTime < Default_DelayTime ? Default_DelayTime : delayTime;
    initListeners();
  }

  private void initListeners() {
    this.button.setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // An extra long-click listener that returns true suppresses the repeat. Returning false
        // leaves the button's normal long-click handling in place.
        if (longClickListener == null || !longClickListener.onLongClick(v)) {
          beginListener(v);
        }
        return false;
      }
    });

    this.button.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        // The extra listener's return value is ignored, and returning false lets the button handle
        // the touch as usual.
        if (touchListener != null)
          touchListener.onTouch(v, event);

        switch (event.getAction()) {

        // ACTION_UP and ACTION_CANCEL both stop the repeat.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          endListener(v);
          break;

        }
        return false;
      }
    });

    this.repeatRunnable = new Runnable() {
      public void run() {
        // repeating is checked on every tick, so once endListener clears it, the pending run stops
        // reposting. The first OnRepeat comes one delayTime after the start, with count 1.
        if (repeating) {
          if (repeatListener != null)
            repeatListener.OnRepeat(button, ++repeatCount);

          handler.postDelayed(repeatRunnable, delayTime);
        }
      }
    };
  }

  protected void beginListener(View v) {
    repeating = true;
    repeatCount = 0;
    if (repeatListener != null)
      repeatListener.OnRepeatStart(v);
    handler.postDelayed(repeatRunnable, delayTime);
  }

  /**
   * OnRepeatEnd fires only if a repeat started, with the number of OnRepeat calls so far.
   */
  protected void endListener(View v) {
    if (repeating && repeatListener != null)
      repeatListener.OnRepeatEnd(v, repeatCount);
    repeating = false;
  }
}
