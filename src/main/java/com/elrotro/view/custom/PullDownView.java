/*
 * Stacks a header panel, a ScrollOverListView and a footer panel, and turns over-scroll at the top
 * or bottom of the list into pull-to-load gestures. The list's scroll-over callbacks grow the
 * header or footer by half of each drag delta, and a zero-length translate animation shifts the
 * list to match. Once a panel reaches 105 px, its arrow flips and its text asks the user to
 * release. On touch release, a Timer task shrinks the panel by 10 px every 10 ms, either back to 0
 * or down to 105, where it starts a load through the listener. The Timer tasks change only offsets
 * and flags and post numbered messages, so the main-thread handler does all view work;
 * notifyDidPre, notifyDidNext and notifyDidLoad close the panels when loading is done.
 */
package com.elrotro.view.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotro.custom.R;
import com.elrotro.system.tool.Log;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class PullDownView extends RelativeLayout implements PullDownNotifyListener,
    ScrollOverListView.OnScrollOverListener {
  public int mTextColor = android.graphics.Color.WHITE; // 文字颜色

  private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
  private OnPullDownListener listener;
  private OnPullDownListener defaultListener;

  private View headerView;
  private RelativeLayout.LayoutParams headerLayoutParams;
  private TextView headerText;
  private ImageView headerArrow;
  private View headerLoading;
  private int headerState = 0; // 0:normal 1:pull down, 2:release to load
  private boolean headerRefreshing;// 加载状态
  private RotateAnimation rotateUpAnimation;
  private RotateAnimation rotateDownAnimation;

  /**
   * Tracked header height in pixels. It is written by drag callbacks and by Timer tasks on their
   * own thread, and handler message 4 reads it back to resize the header.
   */
  private int headerOffset;

  private View footerView;
  private RelativeLayout.LayoutParams footerLayoutParams;
  private TextView footerText;
  private ImageView footerArrow;
  private View footerLoading;
  private int footerState = 0; // 0:normal 1:pull to up, 2:release to up
  private boolean footerRefreshing;

  /**
   * Footer counterpart of headerOffset; handler message 9 applies it.
   */
  private int footerOffset;

  private ScrollOverListView listView;
  /**
   * When false, the built-in footer text is blanked, though the footer can still be pulled.
   */
  private boolean hasNext = true;

  private TranslateAnimation translateAnimation;
  /**
   * Message codes: 1 resets both panels, 2 starts a header load, 3 finishes it and collapses the
   * header, 4 applies headerOffset, 5 finishes a footer load, 7 starts a footer load and 9 applies
   * footerOffset. A Handler built without a Looper binds to the thread that constructs this view.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1:
        headerLayoutParams.height = 0;
        headerLoading.setVisibility(View.GONE);
        setHeaderTextView(1);
        headerArrow.setVisibility(View.VISIBLE);
        footerLayoutParams.height = 0;
        footerLoading.setVisibility(View.GONE);
        setFooterTextView(1);
        footerArrow.setVisibility(View.VISIBLE);
        break;
      case 2:
        headerArrow.clearAnimation();
        headerArrow.setVisibility(View.INVISIBLE);
        headerLoading.setVisibility(View.VISIBLE);
        setHeaderTextView(2);
        // The loading indicator is shown before onGetPre runs. Only message 3, posted by
        // notifyDidPre, clears headerRefreshing and collapses the header again.
        listener.onGetPre();
        break;
      case 3:
        // Clearing the flag lets onListViewTopAndPullDown accept new pulls.
        headerRefreshing = false;
        headerState = 0;
        headerArrow.setVisibility(View.VISIBLE);
        headerLoading.setVisibility(View.GONE);
        setHeaderTextView(1);
        setHeaderHeight(0);
        break;
      case 4:
        setHeaderHeight(headerOffset);
        break;
      case 5:
        footerRefreshing = false;
        footerState = 0;
        footerArrow.setVisibility(View.VISIBLE);
        footerLoading.setVisibility(View.GONE);
        setFooterTextView(1);
        setFooterHeight(0);
        break;
      case 7:
        footerArrow.clearAnimation();
        footerArrow.setVisibility(View.INVISIBLE);
        footerLoading.setVisibility(View.VISIBLE);
        setFooterTextView(2);
        // Runs on the main thread. Message 5, from notifyDidNext, undoes this state.
        listener.onGetNext();
        break;
      case 9:
        setFooterHeight(footerOffset);
        break;
      }
    }
  };

  public PullDownView(Context context) {
    super(context);
    init(context);
  }

  public PullDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Existing texts change at once, and every later text update reapplies mTextColor.
   */
  public void setTextColor(int color) {
    mTextColor = color;
    if (headerText != null)
      headerText.setTextColor(mTextColor);
    if (footerText != null)
      footerText.setTextColor(mTextColor);
  }

  @Override
  public void notifyDidLoad() {
    handler.sendEmptyMessage(1);
  }

  @Override
  public void notifyDidPre() {
    handler.sendEmptyMessage(3);
  }

  @Override
  public void notifyDidNext() {
    handler.sendEmptyMessage(5);
  }

  /**
   * A null listener falls back to the no-op default, so the listener calls in this class always
   * have a target.
   */
  public void setOnPullDownListener(OnPullDownListener listener) {
    if (listener != null) {
      this.listener = listener;
    } else {
      this.listener = this.defaultListener;
    }
  }

  public ListView getListView() {
    return listView;
  }

  public void setIsHasNext(boolean value) {
    hasNext = value;
  }

  /**
   * The header is added before the list and the footer after it, and both panels start at height
   * 0. The header and footer share the two rotate animations, and the footer layout's widgets are
   * looked up with the header's ids.
   */
  private void init(Context context) {
    headerView = LayoutInflater.from(context).inflate(R.layout.pulldown_header, null);
    headerView.setId(1);
    headerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
    headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    addView(headerView, headerLayoutParams);
    headerText = (TextView) headerView.findViewById(R.id.pulldown_header_text);
    headerText.setTextColor(mTextColor);
    headerArrow = (ImageView) headerView.findViewById(R.id.pulldown_header_arrow);
    headerLoading = headerView.findViewById(R.id.pulldown_header_loading);
    headerLoading.setVisibility(View.GONE);
    // Rotates 0 to 180 degrees and back over 250 ms, with fillAfter, so the arrow stays flipped
    // between state changes.
    rotateUpAnimation = new RotateAnimation(0.0f, 180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotateUpAnimation.setDuration(250);
    rotateUpAnimation.setFillAfter(true);
    rotateDownAnimation = new RotateAnimation(180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotateDownAnimation.setDuration(250);
    rotateDownAnimation.setFillAfter(true);
    translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
    translateAnimation.setDuration(0);
    translateAnimation.setFillAfter(true);

    listView = new ScrollOverListView(context);
    setContent(listView);

    footerView = LayoutInflater.from(context).inflate(R.layout.pulldown_footer, null);
    footerView.setId(2);
    footerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
    footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    addView(footerView, footerLayoutParams);
    footerText = (TextView) footerView.findViewById(R.id.pulldown_header_text);
    footerText.setTextColor(mTextColor);
    footerArrow = (ImageView) footerView.findViewById(R.id.pulldown_header_arrow);
    // Only the footer arrow changes its image, to point up.
    footerArrow.setImageResource(R.drawable.z_arrow_up);
    footerLoading = footerView.findViewById(R.id.pulldown_header_loading);
    footerLoading.setVisibility(View.GONE);

    // It returns null texts and index 0, so the built-in page texts are used and show the first
    // page.
    defaultListener = new OnPullDownListener() {
      @Override
      public void onGetNext() {

      }

      @Override
      public void onGetPre() {

      }

      @Override
      public String getHeadText(int state) {
        return null;
      }

      @Override
      public String getFootText(int state) {
        return null;
      }

      @Override
      public int getCurrIndex() {
        return 0;
      }
    };
    setOnPullDownListener(defaultListener);
  }

  private void setContent(ScrollOverListView list) {
    list.setOnScrollOverListener(this);
    // A zero cache colour hint makes the list's scrolling cache transparent over the panels behind
    // it.
    list.setCacheColorHint(0);
    addView(list, getContentLp());
  }

  /**
   * The replacement list takes over scroll-over callbacks and is added as the last child, so it is
   * drawn above both panels.
   */
  public void setListView(ScrollOverListView listView) {
    if (this.listView != null)
      removeView(this.listView);
    this.listView = listView;
    this.setContent(this.listView);
  }

  private RelativeLayout.LayoutParams getContentLp() {
    return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
  }

  /**
   * Header states are 0 idle, 1 pulling and 2 ready to release; text states are 0 release, 1 pull
   * and 2 loading. At 105 px or more the header enters state 2. Below 105 px, only a header in
   * state 2 drops to state 1, so a header still in state 0 stays there. For example, 110 px gives
   * state 2 with the arrow turned up, and dragging back to 90 px gives state 1 with the arrow
   * turned down.
   */
  private void updateHeaderState() {
    if (headerLayoutParams.height >= 105) {
      if (headerState != 2) {
        headerState = 2;
        setHeaderTextView(0);
        if (!headerRefreshing) {
          headerArrow.startAnimation(rotateUpAnimation);
        }
      }
    } else {
      if (headerState != 1 && headerState != 0) {
        headerState = 1;
        setHeaderTextView(1);
        if (!headerRefreshing) {
          headerArrow.startAnimation(rotateDownAnimation);
        }
      }
    }
  }

  /**
   * Same threshold and state rules as updateHeaderState, applied to the footer.
   */
  private void updateFooterState() {
    if (footerLayoutParams.height >= 105) {
      if (footerState != 2) {
        footerState = 2;
        setFooterTextView(0);
        if (!footerRefreshing) {
          footerArrow.startAnimation(rotateUpAnimation);
        }
      }
    } else {
      if (footerState != 1 && footerState != 0) {
        footerState = 1;
        setFooterTextView(1);
        if (!footerRefreshing) {
          footerArrow.startAnimation(rotateDownAnimation);
        }
      }
    }
  }

  /**
   * The old height must be read before the params are overwritten: it is the translate's start and
   * the new height is its end. For example, going from 40 to 60 moves the list from 40 to 60 px
   * down, with fillAfter holding it there.
   */
  private void setHeaderHeight(int height) {
    Log.i("head", "" + height);
    headerOffset = height;
    translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
        Animation.ABSOLUTE, headerLayoutParams.height, Animation.ABSOLUTE, height);
    translateAnimation.setDuration(0);
    translateAnimation.setFillAfter(true);
    listView.clearAnimation();
    listView.startAnimation(translateAnimation);
    headerLayoutParams.height = height;
    headerView.setLayoutParams(headerLayoutParams);
  }

  /**
   * Offsets are negated here so the list moves up by the footer height.
   */
  private void setFooterHeight(int height) {
    Log.i("foot", "" + height);
    footerOffset = height;
    translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
        Animation.ABSOLUTE, -footerLayoutParams.height, Animation.ABSOLUTE, -height);
    translateAnimation.setDuration(0);
    translateAnimation.setFillAfter(true);
    listView.clearAnimation();
    listView.startAnimation(translateAnimation);
    footerLayoutParams.height = height;
    footerView.setLayoutParams(footerLayoutParams);
  }

  /**
   * Text from the listener wins. Otherwise page = getCurrIndex() + 1. For index 2, page is 3:
   * states 0 and 1 name page 3 as current and page 2 as the target, and state 2 says page 2 is
   * loading. Page 2 reports loading the first page, and page 1 reports refreshing it.
   */
  protected void setHeaderTextView(int state) {
    headerText.setTextColor(mTextColor);
    String headText = listener.getHeadText(state);
    if (headText != null) {
      headerText.setText(headText);
    } else {
      int page = listener.getCurrIndex() + 1;
      switch (state) {
      case 0:
        if (page > 1) {
          // page-- yields the current page for the first number, then decrements, so the second
          // number is the previous page.
          headerText.setText("当前第 " + (page--) + " 页,松开加载第 " + page + " 页");
        } else {
          headerText.setText("当前首页,松开刷新本页");
        }
        break;
      case 1:
        if (page > 1) {
          headerText.setText("当前第 " + (page--) + " 页,下拉加载第 " + page + " 页");
        } else {
          headerText.setText("当前首页,下拉刷新本页");
        }
        break;

      default:
        if (page > 2) {
          headerText.setText("正在加载第 " + (page - 1) + " 页...");
        } else if (page == 2) {
          headerText.setText("正在加载首页... ");
        } else {
          headerText.setText("正在刷新首页... ");
        }
        break;
      }
    }
  }

  /**
   * With no listener text, page = index + 1 and the default is the loading text for page + 1.
   * States 0 and 1 replace it with a release or pull-up prompt naming page and page + 1. For index
   * 0, that is page 1 and target 2.
   */
  protected void setFooterTextView(int state) {
    footerText.setTextColor(mTextColor);
    String footText = listener.getFootText(state);
    if (footText != null) {
      footerText.setText(footText);
    } else {
      int page = listener.getCurrIndex() + 1;
      String txt = "正在加载第 " + (page + 1) + " 页...";
      if (state == 0 || state == 1) {
        txt = "当前第 " + page + " 页," + (state == 0 ? "松开" : "上拉") + "加载第 " + (page + 1) + " 页";
      }
      footerText.setText(hasNext ? txt : "");
    }
  }

  /**
   * Returns false, leaving the event to the list, while a header load runs or the list has no rows
   * other than footer views. Otherwise it consumes the event.
   */
  @Override
  public boolean onListViewTopAndPullDown(int delta) {
    if (headerRefreshing || (listView.getCount() - listView.getFooterViewsCount()) == 0)
      return false;
    // Only the size of delta counts, halved and rounded up: delta -7 gives 4.
    int i = (int) Math.ceil(Math.abs(delta) / 2.0);
    Log.i("head", "i = " + i);
    headerOffset += i;
    Log.i("head", "mHeaderIncremental = " + headerOffset);
    if (headerOffset >= 0) {
      setHeaderHeight(headerOffset);
      updateHeaderState();
    }
    return true;
  }

  /**
   * Unlike the header, there is no empty-list check here.
   */
  @Override
  public boolean onListViewBottomAndPullUp(int delta) {
    if (footerRefreshing) {
      return false;
    }
    int i = (int) Math.ceil(Math.abs(delta) / 2.0);
    footerOffset += i;
    Log.i("foot", "i = " + i);
    Log.i("foot", "mFooterIncremental = " + footerOffset);
    if (footerOffset >= 0) {
      setFooterHeight(footerOffset);
      updateFooterState();
    }
    return true;
  }

  /**
   * Timer tasks read this from their thread to stop animating as soon as a new touch begins.
   */
  private boolean touching;
  private float touchStartY;
  /**
   * Set once a drag pushes a panel back to zero. After that, every move is consumed with no effect
   * until the next down event.
   */
  private boolean dragLocked;

  @Override
  public boolean onMotionDown(MotionEvent ev) {
    touching = true;
    dragLocked = false;
    touchStartY = ev.getRawY();
    return true;
  }

  /**
   * Moves are consumed without effect until the finger is 50 px from the down point. After that, a
   * negative delta shrinks an open header, or a positive delta shrinks an open footer, by half the
   * delta rounded up. Otherwise it returns false. For example, a header at 60 with delta -20
   * shrinks by 10 to 50.
   */
  @Override
  public boolean onMotionMove(MotionEvent ev, int delta) {
    int absMotionY = (int) Math.abs(ev.getRawY() - touchStartY);
    if (dragLocked) {
      return true;
    } else {
      Log.i("absMotionY", "" + absMotionY);
      if (absMotionY < 50) {
        return true;
      }
    }

    Log.i("delta", "" + delta);
    int i = (int) Math.ceil(Math.abs(delta) / 2.0);
    Log.i("i", "" + i);
    if (headerLayoutParams.height > 0 && delta < 0) {
      headerOffset -= i;
      if (headerOffset > 0) {
        setHeaderHeight(headerOffset);
        updateHeaderState();
      } else {
        // Reaching zero resets the header to idle, clears its refreshing flag and locks dragging
        // until the next touch.
        headerState = 0;
        headerOffset = 0;
        setHeaderHeight(headerOffset);
        headerRefreshing = false;
        dragLocked = true;
      }
    } else if (footerLayoutParams.height > 0 && delta > 0) {
      footerOffset -= i;
      if (footerOffset > 0) {
        setFooterHeight(footerOffset);
        updateFooterState();
      } else {
        footerState = 0;
        footerOffset = 0;
        setFooterHeight(footerOffset);
        footerRefreshing = false;
        dragLocked = true;
      }
    } else {
      return false;
    }
    return true;
  }

  @Override
  public boolean onMotionUp(MotionEvent ev) {
    Log.i("onMotionUp", "");
    touching = false;
    if (headerLayoutParams.height > 0) {
      int i = headerOffset - 105;
      Timer timer = new Timer(true);
      if (i < 0) {
        timer.scheduleAtFixedRate(new PullDownView.HeaderRestoreTask(), 0, 10);
      } else {
        timer.scheduleAtFixedRate(new PullDownView.HeaderHoldTask(), 0, 10);
      }
      return true;
    } else if (footerLayoutParams.height > 0) {
      int i = footerOffset - 105;
      Timer timer = new Timer(true);
      if (i < 0) {
        timer.scheduleAtFixedRate(new PullDownView.FooterRestoreTask(), 0, 10);
      } else {
        timer.scheduleAtFixedRate(new PullDownView.FooterHoldTask(), 0, 10);
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean isBottomShow() {
    // True while the footer has any height.
    return footerLayoutParams.height > 0;
  }

  /**
   * Each tick lowers headerOffset by 10 and posts message 4. At 0 it posts 3, which also resets
   * state and the refreshing flag. A new touch cancels it and leaves the header at its last
   * height.
   */
  class HeaderRestoreTask extends TimerTask {

    @Override
    public void run() {
      if (touching) {
        cancel();
        return;
      }
      PullDownView.this.headerOffset -= 10;
      if (PullDownView.this.headerOffset > 0) {
        handler.sendEmptyMessage(4);
      } else {
        PullDownView.this.headerOffset = 0;
        handler.sendEmptyMessage(3);
        cancel();
      }
    }
  }

  /**
   * Steps down to exactly 105, then starts a load once and cancels itself.
   */
  class HeaderHoldTask extends TimerTask {

    @Override
    public void run() {
      if (touching) {
        cancel();
        return;
      }
      PullDownView.this.headerOffset -= 10;
      if (PullDownView.this.headerOffset > 105) {
        handler.sendEmptyMessage(4);
      } else {
        PullDownView.this.headerOffset = 105;
        handler.sendEmptyMessage(4);
        // The flag is set on the Timer thread before message 2 is posted, so a second release
        // during a load does not start another.
        if (!headerRefreshing) {
          headerRefreshing = true;
          handler.sendEmptyMessage(2);
        }
        cancel();
      }
    }
  }

  /**
   * Footer version of HeaderRestoreTask: it posts 9 each tick and 5 at zero.
   */
  class FooterRestoreTask extends TimerTask {

    @Override
    public void run() {
      if (touching) {
        cancel();
        return;
      }
      PullDownView.this.footerOffset -= 10;
      if (PullDownView.this.footerOffset > 0) {
        handler.sendEmptyMessage(9);
      } else {
        PullDownView.this.footerOffset = 0;
        handler.sendEmptyMessage(5);
        cancel();
      }
    }
  }

  /**
   * Footer version of HeaderHoldTask: it settles at 105 and posts 7 to start a footer load.
   */
  class FooterHoldTask extends TimerTask {

    @Override
    public void run() {
      if (touching) {
        cancel();
        return;
      }
      PullDownView.this.footerOffset -= 10;
      if (PullDownView.this.footerOffset > 105) {
        handler.sendEmptyMessage(9);
      } else {
        PullDownView.this.footerOffset = 105;
        handler.sendEmptyMessage(9);
        if (!footerRefreshing) {
          footerRefreshing = true;
          handler.sendEmptyMessage(7);
        }
        cancel();
      }
    }
  }

  /**
   * Each text state passed to getHeadText or getFootText is 0 release, 1 pull or 2 loading.
   * Returning null from either selects the built-in page text.
   */
  public interface OnPullDownListener {
    /**
     * 加载上一页数据
     */
    void onGetPre();

    /**
     * 加载下一页数据
     */
    void onGetNext();

    /**
     * 获取当前页的index
     */
    int getCurrIndex();

    String getHeadText(int state);

    String getFootText(int state);
  }
}
