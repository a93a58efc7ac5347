/*
 * Makes every page scroll take a fixed 500 ms, whatever duration the ViewPager asks for.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.viewpager;

import android.content.Context;
import android.widget.Scroller;

/**
 * 翻页用固定时长的 Scroller，LoopViewPager 换入 ViewPager 中，让每次翻页速度一致。
 */
public class FixedSpeedScroller extends Scroller {

    private static final int DURATION = 500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is dropped and DURATION is used instead, so swipe-settle and
        // programmatic page changes move at one speed.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
