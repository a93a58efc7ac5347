// Stand-in for XTabLayout (com.androidkun.xtablayout, not served by any registry): a row of text
// tabs built from the ViewPager adapter's page titles. Tapping a tab or paging selects it; a
// selection switches the pager and is reported to the listener.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * This stub is a plain horizontal LinearLayout of equal-width text tabs with no indicator and no
 * scrolling, unlike the XTabLayout library, whose tab strip scrolls on a HorizontalScrollView and
 * draws a selection indicator.
 */
public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    private ViewPager viewPager;
    private OnTabSelectedListener listener;
    private int selected = -1;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        selected = -1;
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tabView = new TextView(getContext());
            tabView.setText(adapter.getPageTitle(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, 24, 0, 24);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewPager == pager && position != selected) {
                    selectTab(position);
                }
            }
        });
        if (count > 0) {
            markSelected(pager.getCurrentItem());
        }
    }

    private void markSelected(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tabView = (TextView) getChildAt(i);
            tabView.setSelected(i == position);
            tabView.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private void selectTab(int position) {
        int previous = selected;
        if (position == previous) {
            if (listener != null) {
                listener.onTabReselected(new Tab(position));
            }
            return;
        }
        markSelected(position);
        if (listener != null) {
            if (previous >= 0) {
                listener.onTabUnselected(new Tab(previous));
            }
            listener.onTabSelected(new Tab(position));
        }
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }
}
