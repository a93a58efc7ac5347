/*
 * Keeps the state of a month-paging calendar widget and relays its events. The constructor sets
 * today to midnight and points the selected and first-of-month calendars at the 1st of the current
 * month. getMonthAt maps a pager position to a month counted from today. lockSelection freezes the
 * selection on the current month, and updateGotoTodayEnabled then reflects that on the view given
 * to setGotoTodayView. Page-change, click and long-click events go to listeners registered through
 * the setters, and are dropped while none is set.
 */
package calendar;

import android.view.View;
import android.widget.GridView;

import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.adapter.CalendarGridAdapter;
import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.adapter.CalendarPagerAdapter;
import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.ui.CalendarGridFragment;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 提供日历控件的初始化和状态存储的类
 *
 */
public class CalendarView {

    private Calendar selectedCalendar; //当前被选中的年月份的日历
    private Calendar todayCalendar; //代表当天的日历
    private Calendar firstDayOfMonth; //当月1号的日历
    private Calendar maxCalendar;
    private Calendar minCalendar;
    /**
     * Stays -1 until setSelectedDay is called; nothing here checks it against the length of the
     * month.
     */
    private int selectedDay = -1; //当前被选中的天数
    /**
     * Only lockSelection sets this here, and nothing shown clears it again.
     */
    public boolean selectionLocked = false;
    /**
     * The pager position that getMonthAt treats as the current month.
     */
    private int centerOffset = 16383;
    private CalendarPagerAdapter fragmentAdapter;
    private CalendarPagerAdapter.CalendarChangeListener pageChangeListener;
    private View gotoTodayView;
    private CalendarGridAdapter.DateClickListener dateClickListener;
    private CalendarGridAdapter.DateSelectListener dateLongClickListener;

    public CalendarView() {
        initCalendars();
    }

    private void initCalendars() {
        todayCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        firstDayOfMonth = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        selectedCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        minCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        maxCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

        // Zeroing the time fields puts today at midnight, so the selected and first-of-month
        // calendars copied from it below also carry no time of day.
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        //初始化选中日期，设置为当月1号
        selectedCalendar.setTimeInMillis(todayCalendar.getTimeInMillis());
        selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);

        //初始化为当月1号
        firstDayOfMonth.setTimeInMillis(todayCalendar.getTimeInMillis());
        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * 判断如果锁定选中日期则禁止单击"回到今天"按钮
     */
    public boolean updateGotoTodayEnabled() {
        // Disable "Go to today" button if lock selection is enabled.
        if (selectionLocked) {
            // setGotoTodayView must be called first, because the view is used here without a null
            // check.
            gotoTodayView.setEnabled(false);
            return false;
        } else {
            gotoTodayView.setEnabled(true);
            return true;
        }
    }

    /**
     * 获取当前选中页面
     */
    public CalendarGridFragment getCurrentPage() {
        // Null until setFragmentAdapter has supplied an adapter.
        return fragmentAdapter == null ? null : fragmentAdapter.currentMonthView();
    }

    /**
     * 获取当前选中页面的GridView
     */
    public GridView getCurrentGridView() {
        return getCurrentPage() == null ? null : getCurrentPage().getGridView();
    }

    /**
     * Constructs a Calendar representing the month at given {@code position} of CalendarPager.
     *
     * @param position the position in CalendarPager to get month information.
     * @return calendar representing the month at given {@code position}
     */
    public Calendar getMonthAt(int position) {
        // The month offset from the centre position: position 16385 gives i = 2, two months after
        // the current one, and 16381 gives two months before.
        int i = position - centerOffset;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // The day is set to 1 before months are added, so the result is always the 1st and does
        // not shift when today is the 31st and the target month is shorter.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, i);
        return calendar;
    }

    /**
     * lock the date selection action
     */
    public void lockSelection() {
        selectionLocked = true;
        // This mutates selectedCalendar in place, so a Calendar passed earlier to
        // setSelectedCalendar changes too.
        selectedCalendar.setTimeInMillis(todayCalendar.getTimeInMillis());
        selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void notifyPageChanged() {
        // The event is dropped while no listener is set; the two click relays below follow the
        // same rule.
        if (pageChangeListener != null) {
            pageChangeListener.onChanged();
        }
    }

    public void callDateClick(Object model) {
        if (dateClickListener != null) {
            dateClickListener.onDateEvent(model);
        }
    }

    public void callDateLongClick(Object model) {
        if (dateLongClickListener != null) {
            dateLongClickListener.accept(model);
        }
    }


    private Calendar getMaxCalendar() {
        return maxCalendar;
    }

    private Calendar getMinCalendar() {
        return minCalendar;
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    public void onDateClicked(final long dateTimeInMillis) {
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public Calendar getTodayCalendar() {
        return todayCalendar;
    }

    public void setSelectedCalendar(Calendar selectedCalendar) {
        // Stores the caller's reference rather than a copy.
        this.selectedCalendar = selectedCalendar;
    }

    public void setFragmentAdapter(CalendarPagerAdapter fragmentAdapter) {
        this.fragmentAdapter = fragmentAdapter;
    }

    public void setPageChangeListener(CalendarPagerAdapter.CalendarChangeListener callBack) {
        pageChangeListener = callBack;
    }

    public void setGotoTodayView(View view) {
        gotoTodayView = view;
    }

    public void setDateClickListener(CalendarGridAdapter.DateClickListener callBack) {
        dateClickListener = callBack;
    }

    public void setDateLongClickListener(CalendarGridAdapter.DateSelectListener callBack) {
        dateLongClickListener = callBack;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public long getTodayMillisInSeconds() {
        // The integer division loses nothing, because the constructor zeroed todayCalendar's
        // milliseconds.
        return todayCalendar.getTimeInMillis()/1000L;
    }
}
