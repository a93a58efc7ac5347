/*
 * Reads the page count from the ViewPager's adapter on each draw. The current page comes from a
 * listener added in setViewPager, which also seeds current from getCurrentItem. Dots are spaced
 * radius*2+gap apart and centered horizontally as a group.
 */
package cn.lanvelio.minddoctor.framework.ui.view.Indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.lanvelio.minddoctor.framework.util.UiUtils;

/**
 * ViewPager 圆点指示器：每页一个圆点，当前页为实心白点
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = UiUtils.dp2px(3);
    private final float gap = UiUtils.dp2px(8);
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a ViewPager or an adapter, the count is 0 and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float step = radius * 2 + gap;
        // The dots span step*count - gap in total, so this expression centers the group. Example:
        // width 300, radius 9, gap 24 and three dots give step 42 and a first center of (300 - 126
        // + 24)/2 + 9 = 108, then 150 and 192, symmetric about 150.
        float x = (getWidth() - step * count + gap) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
