/*
 * Scrollable vertical column of TabBadgeView tabs, built from a TabDataProvider and kept in
 * mQTabView in provider order. At most one tab is checked at a time. Page changes in the linked
 * ViewPager2 and tab clicks both go through setTabSelected, and a click also moves the pager. Call
 * setupWithViewPager before setTabAdapter so the first checked tab follows the pager's current
 * page instead of index 0.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import app.tabs2.TabDataProvider;
import cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.widget.TabBadgeView;
import cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.widget.TabView;

/**
 * 竖向标签栏：标签由 TabDataProvider 提供，与 ViewPager2 联动（点击标签翻页，翻页选中标签）
 */
public class VerticalTabLayout extends ScrollView {

    /**
     * A ScrollView holds only one direct child, so every tab goes into this LinearLayout.
     */
    private final LinearLayout container;
    private final List<TabView> mQTabView = new ArrayList<>();
    private ViewPager2 viewPager;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the live list, so changes made by callers affect setTabSelected.
     */
    public List<TabView> getmQTabView() {
        return mQTabView;
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setTabSelected(position);
            }
        });
    }

    public void setTabAdapter(TabDataProvider adapter) {
        // Old tabs are cleared first, so calling this again replaces the tabs rather than
        // appending to them.
        container.removeAllViews();
        mQTabView.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TabBadgeView tab = new TabBadgeView(getContext());
            tab.setTab(adapter.getIconInfo(i), adapter.getTextInfo(i), adapter.getBadgeInfo(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                    if (viewPager != null) {
                        // Moving the pager also fires onPageSelected for the same position, which
                        // checks the same tab again.
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mQTabView.add(tab);
        }
        setTabSelected(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public void setTabSelected(int position) {
        for (int i = 0; i < mQTabView.size(); i++) {
            // A position outside 0..size-1 leaves every tab unchecked.
            mQTabView.get(i).setChecked(i == position);
        }
    }
}
