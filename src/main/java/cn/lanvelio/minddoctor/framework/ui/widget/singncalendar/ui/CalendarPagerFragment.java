/*
 * Hosts the month pager of the calendar: a ViewPager whose page index maps to a month offset from
 * the current month, a year.month title, and previous and next buttons. onViewCreated first
 * creates the CalendarView controller, then builds the pager adapter and selects today's day, then
 * wires the listeners, then draws the title. This order matters because the adapter needs the
 * controller and the pager, and the title reads the pager's current item. Page changes, whether
 * from swipes or from the buttons, refresh the title and ask the current grid's adapter to rebuild
 * its cells.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.Nullable;

import calendar.CalendarView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.adapter.CalendarGridAdapter;
import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.adapter.CalendarPagerAdapter;
import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.adapter.MessageAdapter;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarPagerFragment extends Fragment implements View.OnClickListener {
    private MessageAdapter dayAdapter;

    private TextView titleText;

    private CalendarView controller;

    private ViewPager viewPager;
    /**
     * This page index stands for the current month. getMonthAt subtracts it to get a month offset,
     * so pages on either side reach earlier and later months.
     */
    private int        centerIndex = 16383;

    private CalendarPagerAdapter pagerAdapter;

    /**
     * Shows "year.MM". The month and the year both come from the visible page.
     */
    private void updateTitle() {
        Calendar shown = getMonthAt(viewPager.getCurrentItem());
        // Calendar.MONTH is zero-based, so a value of 2 becomes 3 and gives a title ending in .03,
        // while 10 becomes 11 with no padding.
        int month = shown.get(Calendar.MONTH) + 1;
        if (month < 10) {
            titleText.setText(shown.get(Calendar.YEAR) + ".0"
                              + month);
        } else {
            titleText.setText(shown.get(Calendar.YEAR) + "." + month);
        }
    }

    private void initData() {
        pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), controller, viewPager);
        // Today's day of the month is selected and locked before the pager shows its first page.
        controller.setSelectedDay(controller.getTodayCalendar().get(Calendar.DAY_OF_MONTH));
        controller.lockSelection();
        controller.setFragmentAdapter(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // The pager opens on the page for the current month, whose offset in getMonthAt is zero.
        viewPager.setCurrentItem(centerIndex);
    }

    private void setupListeners(View rootView) {
        controller.setPageChangeListener(new CalendarPagerAdapter.CalendarChangeListener() {
            @Override
            public void onChanged() {
                updateTitle();
            }
        });

        controller.setDateClickListener(new CalendarGridAdapter.DateClickListener() {
            @Override
            public void onDateEvent(Object data) {

            }
        });

        rootView.findViewById(R.id.pre).setOnClickListener(this);
        rootView.findViewById(R.id.next).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The adapter of the grid the controller reports as current is told its data
                // changed, so its visible cells are rebuilt.
                updateTitle();
                ((BaseAdapter) (controller.getCurrentGridView().getAdapter()))
                        .notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public Calendar getMonthAt(int centerIndex) {
        // The parameter shadows the field. For page 16385 the period is 2, which is two months
        // after the current month, and page 16382 gives -1.
        int period = centerIndex - this.centerIndex;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // The day is set to 1 and the time to midnight before months are added, so every page's
        // calendar is the first of its month whatever today's day is.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, period);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.pre == id) {
            // setCurrentItem fires onPageSelected when the page changes, which refreshes the
            // title, so the buttons need no title update of their own.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (R.id.next == id) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        controller = new CalendarView();
        viewPager = (ViewPager) v.findViewById(R.id.mviewpager);
        titleText = (TextView) v.findViewById(R.id.text);
        initData();
        setupListeners(v);
        updateTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_calendar, container, false);
    }
    
}
