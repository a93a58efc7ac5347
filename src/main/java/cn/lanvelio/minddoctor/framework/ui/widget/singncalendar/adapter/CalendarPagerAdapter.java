/*
 * Backs a long month pager with a small ring of reused CalendarGridFragment instances, mapping
 * each page position to a slot by position modulo the page count. Opening a page tells its
 * fragment which position to show and clears selection in every slot. Making a page primary copies
 * that page's selected date to the controller.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import calendar.CalendarView;
import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.ui.CalendarGridFragment;

/**
 * 为ViewPager循环提供固定数量的月份Fragment
 */
public class CalendarPagerAdapter extends FragmentPagerAdapter {

    private CalendarGridFragment[] monthViews;
    /**
     * With ViewPager's default of one offscreen page on each side, three neighbouring positions
     * are live and fall in distinct slots among five.
     */
    private static final int DEFAULT_PAGE_COUNT = 5;
    private int pageCount;
    private ViewPager viewPager;

    private CalendarView calendarController;


    public CalendarPagerAdapter(FragmentManager fm, CalendarView controller, ViewPager viewPager) {
        this(fm, controller, viewPager, DEFAULT_PAGE_COUNT);
    }

    private void createMonthViews() {
        monthViews = new CalendarGridFragment[pageCount];
        for (int i = 0; i < pageCount; i++) {
            monthViews[i] = new CalendarGridFragment();
            monthViews[i].setController(calendarController);
        }
    }

    public CalendarPagerAdapter(FragmentManager fm, CalendarView controller, ViewPager viewPager, int pageCount) {
        super(fm);
        this.calendarController = controller;
        this.viewPager = viewPager;
        this.pageCount = pageCount;
        createMonthViews();
    }

    /**
     * Slot of the page the pager now shows, e.g. item 12 with five slots is slot 2.
     */
    public CalendarGridFragment currentMonthView() {
        return monthViews[viewPager.getCurrentItem() % pageCount];
    }

    @Override
    public Fragment getItem(int position) {
        return monthViews[position % pageCount];
    }

    /**
     * Both destroy overloads do nothing, so slot fragments stay attached and are reused when their
     * slot comes up again.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // A large fixed count lets the pager scroll far while only pageCount fragments exist.
        return 32767;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        monthViews[position % monthViews.length].showMonth(position);
        for (int i = 0; i < monthViews.length; i++) {
            monthViews[i].clearSelection();
        }
        // The slot index, not the position, goes to the superclass so the fragment manager finds
        // the existing fragment for that slot.
        return super.instantiateItem(container, position % monthViews.length);
    }

    /* 将当前页面的选中日期同步到控制器 */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (position % monthViews.length >= 0) {
            CalendarGridFragment currentMonthPage = monthViews[position
                    % monthViews.length];
            calendarController.setSelectedCalendar(currentMonthPage
                    .getSelectedDate());
        }
        super.setPrimaryItem(container, (position % pageCount), object);
    }



    public static interface CalendarChangeListener{
        void onChanged();
    }

}
