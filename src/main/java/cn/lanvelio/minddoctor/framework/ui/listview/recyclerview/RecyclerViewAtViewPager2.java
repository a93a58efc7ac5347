/*
 * Extends BetterRecyclerView to decide, during each gesture, whether its parent may intercept
 * touches. The parent is blocked on ACTION_DOWN, then on each move it stays blocked only while
 * this list can still scroll along the dominant axis in the finger's direction, and it is released
 * on up or cancel.
 */
package cn.lanvelio.minddoctor.framework.ui.listview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecyclerViewAtViewPager2 extends BetterRecyclerView {

  private int startX;
  private int startY;

  public RecyclerViewAtViewPager2(@NonNull Context context) {
    super(context);
  }

  public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startX = (int) event.getX();
        startY = (int) event.getY();
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        int endX = (int) event.getX();
        int endY = (int) event.getY();
        // Travel is measured from the down point. For example, startX 300 and endX 250 give
        // canScrollHorizontally(50), which asks whether the content can move toward the end, and
        // if it cannot, the parent may take the gesture.
        if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
          getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - endX));
        } else {
          getParent().requestDisallowInterceptTouchEvent(canScrollVertically(startY - endY));
        }
        break;
      case MotionEvent.ACTION_UP:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
      case MotionEvent.ACTION_CANCEL:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
      default:
        break;
    }
    return super.dispatchTouchEvent(event);
  }

}
