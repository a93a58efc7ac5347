/*
 * Builds one calendar page for a given year and month and hands the page's picks straight to the
 * host activity. All inputs travel in the arguments bundle, so a page recreated by the system
 * rebuilds the same month.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.OnlinePlanModel;

import java.util.ArrayList;

/**
 * MonthPagerAdapter 的一页：显示一个月的 CalendarView，选择结果交给实现了监听接口的 Activity
 */
public class MonthFragment extends Fragment {

    /**
     * plans is stored as a Serializable, so the list and its OnlinePlanModel items must be
     * serializable.
     */
    public static MonthFragment newInstance(int year, int month, boolean singleChoice, ArrayList<OnlinePlanModel> plans) {
        MonthFragment fragment = new MonthFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putBoolean("singleChoice", singleChoice);
        args.putSerializable("plans", plans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        CalendarView calendarView = new CalendarView(getContext());
        calendarView.setMonth(args.getInt("year"), args.getInt("month"),
                (ArrayList<OnlinePlanModel>) args.getSerializable("plans"), args.getBoolean("singleChoice"));
        // An activity that implements neither interface gets no callbacks, though the calendar
        // still toggles days.
        if (getActivity() instanceof CalendarView.OnDaySelectListener) {
            calendarView.setOnDaySelectListener((CalendarView.OnDaySelectListener) getActivity());
        }
        if (getActivity() instanceof CalendarView.OnDayDeselectListener) {
            calendarView.setOnDayDeselectListener((CalendarView.OnDayDeselectListener) getActivity());
        }
        return calendarView;
    }
}
