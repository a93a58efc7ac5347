/*
 * Shows one month as a grid of day cells inside a paged calendar and reports taps on those cells.
 * The owner must call setController before the view is built, because initView and the click
 * handler both read the CalendarView. onAttach stores the context that onCreateView inflates with.
 * showMonth records a page index and a month, and the adapter gets that month either at once or
 * later when initView runs from pageIndex. A tap on a cell of the shown month clears every visible
 * cell, selects the tapped one and passes its day number and date to the controller.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import calendar.CalendarView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.adapter.CalendarGridAdapter;
import cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.view.CalendarTextView;

import java.util.Calendar;

public class CalendarGridFragment extends Fragment {

    private CalendarGridAdapter gridAdapter;
    private GridView            gridView;
    private Context context;
    private CalendarView controller;

    private int                 pageIndex;
    private View                rootView;
    private Calendar            selectedDate;

    private void initView() {
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        // The adapter is created once per fragment instance, and each new grid view gets it.
        if (gridAdapter == null) {
            gridAdapter = new CalendarGridAdapter(this, controller);
        }
        gridView.setAdapter(gridAdapter);
        // This reads pageIndex, so a showMonth call made before the view existed still decides
        // which month appears.
        gridAdapter.setMonth(controller.getMonthAt(pageIndex));

    }

    public void showMonth(int index) {
        pageIndex = index;
        selectedDate = controller.getMonthAt(index);
        // Before onCreateView the adapter is null, so only the index and month are stored here and
        // initView applies them later.
        if (gridAdapter != null) {
            gridAdapter.setMonth(selectedDate);
            clearSelection();
        }
    }

    public void clearSelection() {
        if (this.gridView == null)
            return;
        // Only the children currently laid out are visited. Each one must hold a CalendarTextView
        // with id date, or the cast or the call fails.
        int childs = this.gridView.getChildCount();
        for (int p = 0; p < childs; p++) {
            CalendarTextView c = (CalendarTextView) this.gridView.getChildAt(p).findViewById(
                    R.id.date);
            c.setSelected(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(context, R.layout.fragment_calendar, null);
        initView();
        initListener();
        return rootView;
    }

    public Calendar getSelectedDate() {
        // When showMonth has not run yet, this falls back to today's calendar from the controller.
        return selectedDate == null ? controller.getTodayCalendar() : selectedDate;
    }

    private void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lock is cleared on every tap and is set again below only when the tapped
                // cell is today.
                controller.selectionLocked = false;
                CalendarTextView tv = (CalendarTextView) view.findViewById(R.id.date);

                // Cells from the previous or next month that show in the grid ignore taps.
                if (tv.isCurrentMonth()) {

                    int childs = gridView.getChildCount();
                    for (int p = 0; p < childs; p++) {

                        CalendarTextView c = (CalendarTextView) gridView.getChildAt(p)
                                                                        .findViewById(R.id.date);
                        c.setSelected(false);
                    }

                    if (tv.isToday()) {
                        controller.selectionLocked = true;
                    }

                    tv.setSelected(true);
                    // The cell text must be a plain day number such as 7, because Integer.valueOf
                    // throws on anything else.
                    controller.setSelectedDay(Integer.valueOf(tv.getText().toString()));

                    controller.callDateClick(tv.getDate());
                }
            }
        });
    }

    public void setController(CalendarView calCon) {
        this.controller = calCon;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public GridView getGridView() {
        return gridView;
    }
}
