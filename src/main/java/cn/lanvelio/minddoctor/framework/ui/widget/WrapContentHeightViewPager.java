/*
 * Makes its own height equal to that of the tallest attached child. Each child is measured at the
 * pager's width with unlimited height, and the parent class then measures with that exact height.
 */
package cn.lanvelio.minddoctor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.lanvelio.minddoctor.framework.ui.widget.viewpager.ViewPagerNoScroll;

/**
 * 高度随内容的ViewPager：高度取各页中最高的一页（setNoScroll 控制能否滑动翻页）
 */
public class WrapContentHeightViewPager extends ViewPagerNoScroll {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // If there are no children, or all of them measure zero height, the original height spec
        // is kept and measuring falls back to the normal behavior.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
