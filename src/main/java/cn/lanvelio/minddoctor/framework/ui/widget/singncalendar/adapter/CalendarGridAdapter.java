/*
 * Fills a 42-cell grid, six weeks of seven days starting Monday, with the previous month's last
 * days, the current month and the next month's first days. setMonth must run before cells are
 * drawn: it fixes the start in epoch seconds, the weekday offset and both month lengths, and
 * getView turns each position into a day number from those. A day is marked when a specialDates
 * value or the controller's today falls in its 24-hour window. The selected day is highlighted
 * only while selectionLocked is set.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import calendar.CalendarView;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.view.CalendarTextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarGridAdapter extends BaseAdapter {

    private Fragment host;

    private CalendarView calendarController;

    private int cellCount = 6 * 7;

    private Calendar monthCalendar;
    private Calendar prevMonthCalendar;
    private int firstDayOffset = 0;
    private int daysInMonth = 0;
    private int daysInPrevMonth = 0;

    /**
     * Fixed day length used to step from monthStartSeconds to each day's window.
     */
    private long secondsPerDay = 60 * 60 * 24;
    private long monthStartSeconds = 0;
    private long[] specialDates = {1483891200,1484064000};

    public CalendarGridAdapter(Fragment host, CalendarView controller) {
        this.host = host;
        calendarController = controller;
    }

    /**
     * Clears any date left on a recycled cell, then stores the first special value inside the
     * zero-based day's window, so day 0 covers the first 86400 seconds after monthStartSeconds.
     */
    private boolean markSpecialDate(int day, CalendarTextView dayText) {
        dayText.setDate(0);
        if (null != specialDates) {
            for (long value : specialDates) {
                if (value >= (monthStartSeconds + day * secondsPerDay) && value < (monthStartSeconds + (day + 1) * secondsPerDay)) {
                    dayText.setDate(value);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves cal to midnight of its own day, in place.
     */
    public void clearTime(Calendar cal) {
        cal.setTime(cal.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    public void setMonth(Calendar cal) {
        monthCalendar = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        monthCalendar.setTimeInMillis(cal.getTimeInMillis());
        monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
        monthCalendar.set(Calendar.MINUTE, 0);
        monthCalendar.set(Calendar.SECOND, 0);
        monthCalendar.set(Calendar.MILLISECOND, 0);

        // Both this value and the weekday offset below come from cal's own day, which the grid
        // places as day 1.
        monthStartSeconds = monthCalendar.getTimeInMillis() / 1000;

        prevMonthCalendar = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        prevMonthCalendar.setTimeInMillis(cal.getTimeInMillis());
        prevMonthCalendar.add(Calendar.MONTH, -1);

        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so the offset is 1 for Monday up to 6 for
        // Saturday, and Sunday's 0 becomes 7; a Wednesday start gives 3 and puts day 1 at position
        // 2.
        firstDayOffset = (monthCalendar.get(Calendar.DAY_OF_WEEK) - 1);
        if (firstDayOffset == 0) {
            firstDayOffset = firstDayOffset + 7;
        }
        daysInMonth = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        daysInPrevMonth = prevMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // When selection is locked and the shown month is today's month and year, today is
        // reported to the controller as the clicked date, in seconds.
        if (calendarController.selectionLocked && monthCalendar.get(Calendar.MONTH) == calendarController.getTodayCalendar().get(Calendar.MONTH) && monthCalendar.get(Calendar.YEAR) == calendarController.getTodayCalendar().get(Calendar.YEAR)) {
            calendarController.onDateClicked(calendarController.getTodayCalendar().getTime().getTime() / 1000);
        }
        notifyDataSetChanged();
        clearTime(monthCalendar);
    }

    public View getView(int pos, View view, ViewGroup parent) {
        DayViewHolder holder;
        if (view == null) {
            view = View.inflate(host.getContext(), R.layout.calendar_grid_item, null);
            holder = new DayViewHolder(view);
        } else {
            holder = (DayViewHolder) view.getTag();
        }

        // Before setMonth the length is 0 and the cell is returned without content.
        if (daysInMonth > 0) {
            if (pos < firstDayOffset - 1) {
                // Counts back from the previous month's end: with offset 3 and a 30-day previous
                // month, positions 0 and 1 show 29 and 30.
                holder.setDayText("" + (daysInPrevMonth - (firstDayOffset - pos - 2)));
                holder.dayText.setBackgroundColor(ContextCompat.getColor(host.getContext(), R.color.not_current_month));
                holder.dayText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.not_current_month_textcolor));
                holder.dayText.setCurrentMonth(false);
                holder.dotView.setVisibility(View.INVISIBLE);
            } else if (pos >= firstDayOffset - 1 + daysInMonth) {
                // Numbers the next month from 1: with offset 3 and 31 days, position 33 is the
                // first trailing cell and shows 1.
                holder.setDayText("" + (pos - daysInMonth - firstDayOffset + 2));
                holder.dayText.setBackgroundColor(ContextCompat.getColor(host.getContext(), R.color.not_current_month));
                holder.dayText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.not_current_month_textcolor));
                holder.dayText.setCurrentMonth(false);
                holder.dotView.setVisibility(View.INVISIBLE);
            } else {
                holder.setDayText("" + (pos - firstDayOffset + 2));
                holder.dayText.setBackgroundColor(ContextCompat.getColor(host.getContext(), R.color.white));
                holder.dayText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.current_month_textcolor));
                holder.dayText.setCurrentMonth(true);

                // Zero-based index of the day, one less than the number shown, as the window
                // checks expect.
                int day = pos - firstDayOffset + 1;
                if (markSpecialDate(day, holder.dayText)) {
                    holder.dotView.setVisibility(View.VISIBLE);
                } else {
                    holder.dotView.setVisibility(View.INVISIBLE);
                }

                if (isToday(day)) {
                    holder.dayText.setToday(true);
                } else {
                    holder.dayText.setToday(false);
                }

                // Without the lock the selected state is left as it was.
                if (calendarController.selectionLocked) {
                    if (calendarController.getSelectedDay() == pos - firstDayOffset + 2 && monthCalendar.get(Calendar.MONTH) == calendarController.getTodayCalendar().get(Calendar.MONTH) && monthCalendar.get(Calendar.YEAR) == calendarController.getTodayCalendar().get(Calendar.YEAR)) {
                        holder.dayText.setSelected(true);
                    } else {
                        holder.dayText.setSelected(false);
                    }
                }
            }
        }
        // Set here because the inflate branch does not tag the new view.
        view.setTag(holder);
        return view;
    }

    private boolean isToday(int day) {
        long todaySeconds = calendarController.getTodayMillisInSeconds();
        if (todaySeconds >= (monthStartSeconds + day * secondsPerDay) && todaySeconds < (monthStartSeconds + (day + 1) * secondsPerDay)) {
            return true;
        }
        return false;
    }

    class DayViewHolder {
        public CalendarTextView dayText;
        public TextView dotView;

        public DayViewHolder(View view) {
            dayText = (CalendarTextView) view.findViewById(R.id.date);
            dotView = (TextView) view.findViewById(R.id.point);
        }

        public void setDayText(String text) {
            dayText.setText(text);
        }
    }

    public interface DateSelectListener {
        void accept(Object date);
    }

    public interface DateClickListener {
        void onDateEvent(Object date);
    }

    /**
     * Always 42 cells whatever the month's length; getItem and getItemId carry no data since cells
     * are computed from position.
     */
    public int getCount() {
        return cellCount;
    }

    public Object getItem(int pos) {
        return null;
    }

    public long getItemId(int pos) {
        return 0;
    }
}
