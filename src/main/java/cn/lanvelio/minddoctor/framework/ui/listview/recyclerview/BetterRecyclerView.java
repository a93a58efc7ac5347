/*
 * Extends RecyclerView so that it intercepts a touch gesture only once the finger has moved past
 * the touch slop along an axis the layout manager can scroll, leaving cross-axis gestures to child
 * views. The down position and the active pointer are recorded on ACTION_DOWN and
 * ACTION_POINTER_DOWN, and ACTION_MOVE measures travel from them. touchSlop follows whatever style
 * setScrollingTouchSlop sets.
 */
package cn.lanvelio.minddoctor.framework.ui.listview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView extends RecyclerView {
  private static final int INVALID_POINTER_ID = -1;
  private int downX;
  private int downY;
  /**
   * The pointer whose travel is measured, replaced by each newly pressed pointer.
   */
  private int activePointerId = INVALID_POINTER_ID;
  private int touchSlop;

  public BetterRecyclerView(Context context) {
    this(context, null);
  }

  public BetterRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    int actionIndex = MotionEventCompat.getActionIndex(e);
    int action = MotionEventCompat.getActionMasked(e);

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = MotionEventCompat.getPointerId(e, 0);

        // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel.
        downX = (int) (e.getX() + 0.5f);
        downY = (int) (e.getY() + 0.5f);
        // 把事件交给系统处理
        return super.onInterceptTouchEvent(e);
      case MotionEventCompat.ACTION_POINTER_DOWN:
        activePointerId = MotionEventCompat.getPointerId(e, actionIndex);

        downX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
        downY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
        return super.onInterceptTouchEvent(e);
      case MotionEvent.ACTION_MOVE:
        int index = MotionEventCompat.findPointerIndex(e, activePointerId);
        // The tracked pointer is absent from this event, so the gesture is not taken.
        if (index < 0) {
          return false;
        }

        int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
        int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
        // Once the list is dragging, the decision is left to RecyclerView, and the slop test below
        // applies only before that.
        if (getScrollState() != SCROLL_STATE_DRAGGING) {
          int dx = x - downX;
          int dy = y - downY;
          boolean startScroll = false;
          boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
          boolean canScrollVertically = getLayoutManager().canScrollVertically();
          // An axis starts a scroll when its travel exceeds the slop and either dominates or the
          // other axis is scrollable too. Take a vertical-only list with slop 8, dx 30 and dy 10.
          // The horizontal test is skipped, and the vertical one passes 10 > 8 but fails because
          // 10 < 30 and there is no horizontal scrolling, so the move is not intercepted.
          if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy)
              || canScrollVertically)) {
            startScroll = true;
          }
          if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx)
              || canScrollHorizontally)) {
            startScroll = true;
          }
          // super is consulted only when startScroll is true.
          return startScroll && super.onInterceptTouchEvent(e);
        }

        return super.onInterceptTouchEvent(e);
      default:
        break;
    }

    // 把事件交给系统处理
    return super.onInterceptTouchEvent(e);
  }

  /**
   * 修改滑动的距离判断，用于事件的传递。
   *
   * @param touchSlopStyle the constant which defines the style of touch slop that should be used.
   */
  @Override
  public void setScrollingTouchSlop(int touchSlopStyle) {
    super.setScrollingTouchSlop(touchSlopStyle);
    final ViewConfiguration vc = ViewConfiguration.get(getContext());
    // Keeps the local slop in step with the style just passed to RecyclerView, and unknown styles
    // leave it unchanged.
    switch (touchSlopStyle) {
      case TOUCH_SLOP_DEFAULT:
        touchSlop = vc.getScaledTouchSlop();
        break;
      case TOUCH_SLOP_PAGING:
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
        break;
      default:
        break;
    }

  }

}
