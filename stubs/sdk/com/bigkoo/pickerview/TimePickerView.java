// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served by any
// registry). Instead of the library's wheels, show() opens the platform date dialog (and the time
// dialog after it when hours or minutes are shown), limited to the range, and hands the picked time
// and the view given to show() to the listener. The look set through the builder (label, colours,
// text size, decor view) belongs to the wheels and is not used by the platform dialogs.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar date;

    protected TimePickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        type = builder.type;
        startDate = builder.startDate;
        endDate = builder.endDate;
        date = builder.date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        show(null);
    }

    public void show(final View v) {
        final Calendar picked = Calendar.getInstance();
        if (date != null) {
            picked.setTimeInMillis(date.getTimeInMillis());
        }
        // Setting any of year, month or day opens the full date dialog, so a year-only or
        // year-and-month type still asks for a day. The library instead shows only the wheels that
        // the type turns on.
        if (type[0] || type[1] || type[2]) {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    picked.set(year, month, dayOfMonth);
                    pickTime(picked, v);
                }
            }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
            if (startDate != null) {
                dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
            }
            if (endDate != null && (startDate == null || !endDate.before(startDate))) {
                dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
            }
            dialog.show();
        } else {
            pickTime(picked, v);
        }
    }

    private void pickTime(final Calendar picked, final View v) {
        // Seconds (type[5]) are never asked for here, so the picked time keeps the seconds of the
        // starting date or of now. The library shows a seconds wheel when type[5] is true.
        if (!type[3] && !type[4]) {
            select(picked, v);
            return;
        }
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                select(picked, v);
            }
        }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
    }

    private void select(Calendar picked, View v) {
        date = picked;
        listener.onTimeSelect(picked.getTime(), v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 显示哪些项：年、月、日、时、分、秒 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** 是否只显示中间选中项的单位 */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        /** 分割线颜色 */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /** 滚轮文字大小 */
        public Builder setContentSize(int textSize) {
            return this;
        }

        /** 文字颜色 */
        public Builder setTextColorOut(int textColor) {
            return this;
        }

        /** 选中项文字颜色 */
        public Builder setTextColorCenter(int textColor) {
            return this;
        }

        /** 选择器挂载的父布局，null 为当前窗口 */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
