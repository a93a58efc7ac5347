// Stand-in for Android-PickerView's TimePickerView under the short names some of the app's files use:
// c_2 is TimePickerView, c_2.a_2 its Builder and c_2.b_2 its OnTimeSelectListener (method a).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

public class c_2 extends TimePickerView {

    public interface b_2 {
        void a(Date date, View v);
    }

    protected c_2(a_2 builder) {
        super(builder);
    }

    public static class a_2 extends TimePickerView.Builder {
        public a_2(Context context, final b_2 listener) {
            super(context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    listener.a(date, v);
                }
            });
        }

        @Override
        public a_2 y0(boolean[] type) {
            super.y0(type);
            return this;
        }

        @Override
        public a_2 h0(String year, String month, String day, String hours, String mins, String seconds) {
            super.h0(year, month, day, hours, mins, seconds);
            return this;
        }

        @Override
        public a_2 d0(Calendar date) {
            super.d0(date);
            return this;
        }

        @Override
        public a_2 m0(Calendar startDate, Calendar endDate) {
            super.m0(startDate, endDate);
            return this;
        }

        @Override
        public a_2 V(boolean isCenterLabel) {
            super.V(isCenterLabel);
            return this;
        }

        @Override
        public a_2 f0(int dividerColor) {
            super.f0(dividerColor);
            return this;
        }

        @Override
        public a_2 c0(int textSize) {
            super.c0(textSize);
            return this;
        }

        @Override
        public a_2 a0(int textColor) {
            super.a0(textColor);
            return this;
        }

        @Override
        public a_2 p0(int textColor) {
            super.p0(textColor);
            return this;
        }

        @Override
        public a_2 e0(ViewGroup decorView) {
            super.e0(decorView);
            return this;
        }

        @Override
        public c_2 T() {
            return new c_2(this);
        }
    }
}
