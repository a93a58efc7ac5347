/*
 * List view whose rows scroll horizontally in step with a header layout. Every touch goes to a
 * gesture detector and then to the normal list handling. The detector's onScroll clamps the
 * horizontal drag so the header stays inside its width, and adds the result to a running offset.
 * That offset is applied to the second child of each visible row, and the same step is applied to
 * the header. headerLayout must be set by the caller before the first drag, because onScroll reads
 * it without a check.
 */
package cn.lanvelio.minddoctor.framework.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ScrollableListView extends ListView {
    /**
     * Running total of horizontal scroll applied to the rows; it moves by the same steps as the
     * header.
     */
    private int scrollOffset = 0;
    /**
     * Width of the scrollable area, worked out once on demand; 0 means not computed yet.
     */
    private int screenWidth;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector keep reporting scroll events for the
            // rest of the gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (ScrollableListView.this) {
                int scrollOffsetNew = (int) distanceX;
                int headerScrollX = headerLayout.getScrollX();
                int headerWidth = headerLayout.getWidth();
                // both bounds are checked against the requested position
                int targetScrollX = headerScrollX + scrollOffsetNew;
                // A leftward drag past the start is dropped entirely rather than moved to the
                // edge: at header scrollX 100, a distance of -150 gives -50, so the step becomes 0
                // and nothing moves.
                if (targetScrollX < 0) {
                    scrollOffsetNew = 0;
                }
                if (targetScrollX + getScreenWidth() > headerWidth) {
                    // The step is cut to land exactly on the right edge: with header width 1000,
                    // scroll width 400 and scrollX 500, a distance of 200 becomes 1000 - 400 - 500
                    // = 100.
                    scrollOffsetNew = headerWidth - getScreenWidth() - headerScrollX;
                }
                scrollOffset += scrollOffsetNew;

                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Each row must be a ViewGroup whose child at index 1 is the part that scrolls
                    // horizontally.
                    View scrollChild = ((ViewGroup) getChildAt(i)).getChildAt(1);
                    // Recycled rows may still hold an old offset, so each visible row is brought
                    // to the shared offset.
                    if (scrollChild.getScrollX() != scrollOffset) {
                        scrollChild.scrollTo(scrollOffset, 0);
                    }
                }
                headerLayout.scrollBy(scrollOffsetNew, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
    private GestureDetector gestureDetector;
    public LinearLayout headerLayout;


    public ScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event first; its result is ignored, so vertical list scrolling
        // still goes through super.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            // The display width minus the fixed first column, measured from the first row or else
            // from the header's first child. Once the result is non-zero it stays cached, so a
            // column that measures 0 before layout leaves the full display width.
            screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            if (getChildAt(0) != null) {
                screenWidth -= ((ViewGroup) getChildAt(0)).getChildAt(0).getMeasuredWidth();
            } else if (headerLayout != null) {
                screenWidth -= headerLayout.getChildAt(0).getMeasuredWidth();
            }

        }
        return screenWidth;

    }

    public int getHeadScrollX() {
        return headerLayout.getScrollX();
    }
}
