/*
 * Lays out one month in a seven-column grid and tracks which days the user picked. The GridView's
 * own multiple-choice checked state drives the activated highlight, and onDayClick keeps each
 * CalendarDay's select flag in step with it, reporting changes to the optional select and deselect
 * listeners. setMonth must run before any click, because it creates the adapter that onDayClick
 * reads. Single-choice mode is enforced by hand on top of the multiple-choice grid.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.OnlinePlanModel;
import cn.lanvelio.minddoctor.framework.util.date.CalendarDay;

import java.util.ArrayList;
import java.util.List;

/**
 * 上线计划的月历：一页显示一个月，可选的日期点击选中、再点取消，并通知监听者。
 * 已有计划、传入的当前日期、已过去的日期和非本月的日期不可选。
 */
public class CalendarView extends GridView {

    public interface OnDaySelectListener {
        void onDaySelected(CalendarDay calendarDate);
    }

    public interface OnDayDeselectListener {
        void onDayDeselected(CalendarDay calendarDate);
    }

    private CalendarAdapter adapter;
    private boolean singleChoice;
    private OnDaySelectListener daySelectListener;
    private OnDayDeselectListener dayDeselectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        // 选中的日期以 activated 状态显示背景
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDayClick(position);
            }
        });
    }

    /**
     * 显示某年某月（month 从1开始），plans 为已有的上线计划
     */
    public void setMonth(int year, int month, ArrayList<OnlinePlanModel> plans, boolean singleChoice) {
        this.singleChoice = singleChoice;
        // Each call builds a fresh adapter, so any earlier selections are dropped.
        adapter = new CalendarAdapter(PlanCalendarBuilder.buildCalendarDays(year, month, plans));
        setAdapter(adapter);
    }

    /**
     * Measuring with AT_MOST and the largest size a MeasureSpec can hold (the top two bits carry
     * the mode) makes the grid size itself to fit all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // WrapContentHeightViewPager 以不限高度测量，这里展开全部行
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        daySelectListener = listener;
    }

    public void setOnDayDeselectListener(OnDayDeselectListener listener) {
        dayDeselectListener = listener;
    }

    private void onDayClick(int position) {
        List<CalendarDay> days = adapter.getDays();
        CalendarDay day = days.get(position);
        // By the time the click listener runs, the grid has already toggled the item's checked
        // state, so unselectable days are unchecked again to undo that toggle.
        if (!day.isInThisMonth() || day.isPlan || day.isDayInt || day.isBefore) {
            setItemChecked(position, false);
            return;
        }
        // checked is the state after this click: true means the day was just picked, false means
        // it was just released.
        boolean checked = isItemChecked(position);
        // Other picked days are released first and reported to the deselect listener, so in
        // single-choice mode at most one day stays picked.
        if (checked && singleChoice) {
            // 单选：先取消其他已选日期
            for (int i = 0; i < days.size(); i++) {
                if (i != position && days.get(i).isSelect()) {
                    setItemChecked(i, false);
                    deselect(days.get(i));
                }
            }
        }
        if (checked) {
            day.setSelect(true);
            if (daySelectListener != null) {
                daySelectListener.onDaySelected(day);
            }
        } else {
            deselect(day);
        }
        // Redraws the cells so the changed select flags show.
        adapter.notifyDataSetChanged();
    }

    private void deselect(CalendarDay day) {
        day.setSelect(false);
        if (dayDeselectListener != null) {
            dayDeselectListener.onDayDeselected(day);
        }
    }
}
