/*
 * Makes a ViewPager loop: setAdapter wraps the caller's adapter in a LoopPagerAdapter, and
 * positions going in or out are converted between real indexes and inner positions with
 * toInnerPosition and toRealPosition. The pager listens to its own page changes and passes real
 * indexes on to the caller's listener. When scrolling settles on the first or last inner position,
 * it jumps without animation to the inner position mapped from the same real index. Construction
 * also swaps the ViewPager's private scroller by reflection.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.lanvelio.minddoctor.framework.ui.widget.LoopPagerAdapter;

import java.lang.reflect.Field;

public class LoopViewPager extends ViewPager {

    private static final boolean DEBUG_ENABLED = false;

    /**
     * Kept here so that a flag set before setAdapter is still passed to the wrapper created there.
     */
    private boolean boundaryCaching = false;
    private LoopPagerAdapter loopAdapter;
    /**
     * The caller's listener is never registered with the superclass; it only receives calls
     * forwarded from internalPageListener.
     */
    ViewPager.OnPageChangeListener mOuterPageListener;
    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {

        private float lastPositionOffset = -1;
        private float lastSelectedPosition = -1;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (null != loopAdapter) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = loopAdapter.toRealPosition(position);

                // Settled on the first or last inner position: re-seat through the overridden
                // setCurrentItem, which maps the real index back to an inner one, with no
                // animation so the jump is not seen.
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }

            if (null != mOuterPageListener) {
                mOuterPageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position;

            if (null != loopAdapter) {
                realPosition = loopAdapter.toRealPosition(position);

                // Both this callback and the previous one must have offset 0 at a boundary
                // position, meaning the page has come fully to rest there before the jump.
                if (positionOffset == 0
                        && lastPositionOffset == 0
                        && (position == 0 || position == loopAdapter.getCount() - 1)) {

                    setCurrentItem(realPosition, false);
                }
            }

            lastPositionOffset = positionOffset;

            if (mOuterPageListener != null) {
                // On the last real page the caller never gets a fractional offset: with 3 real
                // pages, realPosition 2 with offset 0.7 is reported as (0, 0, 0) and with offset
                // 0.3 as (2, 0, 0), so the caller sees the wrap to page 0 past the halfway point.
                if (realPosition != loopAdapter.getRealCount() - 1) {
                    mOuterPageListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        mOuterPageListener.onPageScrolled(0, 0, 0);
                    } else {
                        mOuterPageListener.onPageScrolled(realPosition, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realPosition = loopAdapter.toRealPosition(position);

            if (lastSelectedPosition != realPosition) {
                lastSelectedPosition = realPosition;
                if (null != mOuterPageListener) {
                    mOuterPageListener.onPageSelected(realPosition);
                }
            }
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public LoopViewPager(Context context) {
        super(context);
        initScroller();
    }

    private void initScroller() {
        // Goes to super because the overridden setOnPageChangeListener only stores the caller's
        // listener.
        super.setOnPageChangeListener(internalPageListener);

        try {
            // Replaces ViewPager's private mScroller with a FixedSpeedScroller; on a reflection
            // failure the exception is printed and the stock scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(this.getContext()));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = new LoopPagerAdapter(adapter);
        loopAdapter.setBoundaryCaching(boundaryCaching);

        super.setAdapter(loopAdapter);
        // Runs through the override below, so real index 0 is translated to its inner position.
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter != null ? loopAdapter.getRealAdapter() : loopAdapter;
    }

    @Override
    public int getCurrentItem() {
        return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Expects setAdapter to have run first, since item is a real index converted through the
        // wrapper.
        super.setCurrentItem(loopAdapter.toInnerPosition(item), smoothScroll);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOuterPageListener = listener;
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (loopAdapter != null) {
            loopAdapter.setBoundaryCaching(boundaryCaching);
        }
    }

    /**
     * Steps back one with wrap-around: position 0 with count 5 gives -1 + 5 = 4, and position 7
     * with count 5 gives 6 % 5 = 1; count must be positive for the modulo.
     */
    public static int getPreviousLoopIndex(int position, int count) {
        int previousIndex = position - 1;
        if (previousIndex < 0) previousIndex += count;
        else previousIndex %= count;
        return previousIndex;
    }
}
