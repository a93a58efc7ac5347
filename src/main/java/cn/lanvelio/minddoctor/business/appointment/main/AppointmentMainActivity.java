/*
 * Shows a month calendar for one organisation and, below it, the paged appointment list for the
 * selected day. Days are identified by integer keys year*10000 + month*100 + day, and months by
 * year*100 + month; todayKey, selectedDateKey and monthKey are shared by every handler. On each
 * resume, onInitData rebuilds the month picker and loads the month's plan dates; onPlanDatesLoaded
 * marks those days, checks one grid cell and loads page 1 of the selected day. Grid taps,
 * pull-down refresh and scrolling to the end request day pages, and the results come back through
 * onUpdate, onRefresh and onLoadMore.
 */
package cn.lanvelio.minddoctor.business.appointment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.appointment.add.AppointmentAssistActivity;
import cn.lanvelio.minddoctor.business.appointment.detail.AppointmentDetailActivity;
import cn.lanvelio.minddoctor.business.model.appointment.main.AppointmentRecord;
import cn.lanvelio.minddoctor.framework.util.date.CalendarDay;
import cn.lanvelio.minddoctor.business.model.mine.other.organization.OrganizationListItem;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.DataView;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import appointment.AppointmentMonthCallback;
import appointment.AppointmentMonthHandler;

import com.bigkoo.pickerview.TimePickerView;

import paging.PageResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppointmentMainActivity extends BaseActivity implements DataView<PageResult<AppointmentRecord>>, LYRecyclerView.LoadMoreListener, View.OnClickListener, AppointmentMonthCallback {
    private GridView gridView;
    private TimePickerView datePicker;
    private LYRecyclerView recyclerView;
    private Long orgId = -1L;
    private OrganizationListItem organization = new OrganizationListItem();
    private AppointmentListAdapter listAdapter;
    private List<CalendarDay> days = new ArrayList<>();
    private List<AppointmentRecord> items = new ArrayList<>();
    // 分页第几页
    private Long page = 1L;

    /**
     * Three callbacks, one per request flag, so that a first load, a pull-down refresh and a next
     * page can be told apart.
     */
    private AppointmentCallback initRequest = new AppointmentCallback("init", this);
    private AppointmentCallback refreshRequest = new AppointmentCallback("refresh", this);
    private AppointmentCallback loadMoreRequest = new AppointmentCallback("loadMore", this);

    private CalendarAdapter calendarAdapter;

    /**
     * Day keys are year*10000 + month*100 + day, so month 3, day 5 of year Y gives Y*10000 + 305,
     * and later days always compare larger.
     */
    private int todayKey = 0;
    private int selectedDateKey = 0;
    private int year;
    private int month;
    /**
     * Key year*100 + month of the month shown in the grid; onTimeSelect compares against it to
     * decide whether the selected day has to move.
     */
    private int monthKey;
    /**
     * Total record count for the selected day from the last page response; it stays null until a
     * response arrives.
     */
    private Long total;
    /**
     * Day key the latest load-more request was sent for.
     */
    private int loadMoreDayKey = 0;

    /**
     * Opens the detail screen for the tapped record, identified by its openId.
     */
    private BaseRecyclerViewWithHeadAdapter.OnItemClickListener<AppointmentRecord> itemClickListener = new BaseRecyclerViewWithHeadAdapter.OnItemClickListener<AppointmentRecord>() {
        @Override
        public void onItemClick(int viewId, AppointmentRecord model) {
            Intent intent = new Intent(AppointmentMainActivity.this, AppointmentDetailActivity.class);
            intent.putExtra("open_id", model.openId);
            startActivity(intent);
        }
    };
    /**
     * 下拉刷新
     */
    private PullDownRefreshListener refreshListener = new PullDownRefreshListener() {

        @Override
        public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
            // Pull-down refresh is allowed only while the list is scrolled to its top.
            return recyclerView.isAtTop();
        }


        @Override
        public void onRefreshBegin(PullDownFrame frame) {
            // Always reloads page 1 of the selected day.
            refreshRequest.loadDay(selectedDateKey, orgId, 1L);
        }
    };

    private void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        //设置起始时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2018,0, 30);
        //设置终止时间
        Calendar endDate = Calendar.getInstance();
        year = endDate.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get the 1–12 month used in the keys; the 0
        // passed to set() likewise means the first month.
        month = endDate.get(Calendar.MONTH)+1;
        endDate.set(year + 2, 0, 30);

        //时间选择器
        datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The picked date is read back as plain year and month numbers by formatting it.
                SimpleDateFormat df = new SimpleDateFormat("yyyy");
                year = Integer.parseInt(df.format(date));
                SimpleDateFormat dfMonth = new SimpleDateFormat("MM");
                month = Integer.parseInt(dfMonth.format(date));
                String yearMonthText = year + "年";
                yearMonthText += month + "月";
                viewHelper.setText(R.id.year_month_text,yearMonthText);
                List<CalendarDay> days = CalendarDataBuilder.getMonthDays(year, month);
                calendarAdapter = new CalendarAdapter(days);
                AppointmentMainActivity.this.days = days;
                gridView.setAdapter(calendarAdapter);

                // Picking a different month moves the selection to its first day: month 7 of Y
                // gives monthKey Y*100 + 7 and selectedDateKey Y*10000 + 701. Picking the month
                // already shown keeps the selected day.
                if(monthKey != year*100 + month)
                {
                    monthKey = year*100 + month;
                    selectedDateKey = year*10000 + month*100 + 1;
                }
                // Adding an appointment is offered only when the selected day is today or later.
                if(selectedDateKey < todayKey)
                  viewHelper.setVisibility(R.id.appointment_add_new_icon, View.GONE);
                else
                    viewHelper.setVisibility(R.id.appointment_add_new_icon, View.VISIBLE);

                // The grid is then completed by onPlanDatesLoaded, which marks plan days and
                // checks a cell.
                AppointmentMonthHandler.Companion.loadPlanDates(monthKey,orgId,AppointmentMainActivity.this);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_dfe1df))
                .setContentSize(18)
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_333333))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
                .setDate(selectedDate)// 默认系统当前时间
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setDecorView(null)
                .build();
    }

    @Override
    public void onPlanDatesLoaded(@NonNull List<Integer> planDates) {
        if (planDates != null && planDates.size() > 0) {
            boolean isSelected = false;
            // Every grid day is visited once for each plan date, and isSelected is shared across
            // these passes. Because the grid is single choice, the last setItemChecked wins: the
            // selected day ends up checked when it is in the grid, and otherwise the first day
            // that belongs to the month is checked.
            for (Integer date : planDates) {
                for (int i = 0; i < this.days.size(); i++) {
                    CalendarDay day = this.days.get(i);
                    int dayKey = day.getSolar().year * 10000 + day.getSolar().month * 100 + day.getSolar().day;
                    if (dayKey == date) {
                        day.isPlan = true;
                    }
                    if (dayKey == todayKey) {
                        day.isDayInt = true;
                    } else {
                        day.isDayInt = false;
                    }

                    if (dayKey == selectedDateKey) {
                        gridView.setItemChecked(i, true);
                        isSelected = true;
                    }
                    if (!isSelected) {
                        if (day.isInThisMonth()) {
                            gridView.setItemChecked(i, true);
                            isSelected = true;
                        }
                    }
                }
            }
            // The page count restarts because the list is replaced for the selected day.
            page = 1L;
            initRequest.loadDay(selectedDateKey,orgId,page);
        } else {
            boolean isSelected = false;
            for (int i = 0; i < this.days.size(); i++) {
                CalendarDay day = this.days.get(i);
                int dayKey = day.getSolar().year * 10000 + day.getSolar().month * 100 + day.getSolar().day;
                if (dayKey == todayKey) {
                    day.isDayInt = true;
                } else {
                    day.isDayInt = false;
                }

                if (dayKey == selectedDateKey) {
                    gridView.setItemChecked(i, true);
                    isSelected = true;
                }
                if (!isSelected) {
                    if (day.isInThisMonth()) {
                        gridView.setItemChecked(i, true);
                        isSelected = true;
                    }
                }
                // Without plan dates the appointment list is emptied and no day request is made.
                this.items.clear();
            }
            listAdapter.notifyDataSetChanged();
        }

        // Redraws the grid with the updated isPlan and isDayInt flags.
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * Needs listAdapter, so it runs after initView.
     */
    public void initListener() {
        viewHelper.setOnClickListener(R.id.appointment_add_new_icon, this);
        viewHelper.setOnClickListener(R.id.left_iconfont, this);
        viewHelper.setOnClickListener(R.id.today_text, this);
        viewHelper.setOnClickListener(R.id.select_month_icon, this);
        listAdapter.setOnItemClickListener(itemClickListener);

    }

    public void initView() {
        viewHelper = ViewHelper.create(this);
        Intent intent = getIntent();
        // The organisation comes from the launching intent's "data" extra. It supplies orgId for
        // every request and is passed on when adding an appointment.
        organization = (OrganizationListItem) intent.getParcelableExtra("data");
        orgId = organization.id;
        gridView = (GridView)findViewById(R.id.gv_calendar);
        Calendar instance = Calendar.getInstance();
        year = instance.get(Calendar.YEAR);
        month = instance.get(Calendar.MONTH)+1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        monthKey = year * 100 + month;
        todayKey = year*10000 + month*100 + day;
        // Today is the selected day when the screen opens.
        selectedDateKey = year*10000 + month*100 + day;
        String yearMonthText = year +"年";//得到年
        yearMonthText += month + "月";//得到月
        viewHelper.setText(R.id.year_month_text,yearMonthText);
        List<CalendarDay> days = CalendarDataBuilder.getMonthDays(year, month);
        calendarAdapter = new CalendarAdapter(days);
        gridView.setAdapter(calendarAdapter);
        this.days = days;
        // 点击日期
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped day starts again at page 1 and its first page is requested; the day's
                // isBefore flag decides whether the add icon shows.
                page = 1L;
                CalendarDay day = AppointmentMainActivity.this.days.get(position);
                selectedDateKey = day.getSolar().year * 10000 + day.getSolar().month * 100 + day.getSolar().day;
                initRequest.loadDay(selectedDateKey, orgId, page);
                calendarAdapter.notifyDataSetChanged();
                if(day.isBefore)
                    viewHelper.setVisibility(R.id.appointment_add_new_icon, View.GONE);
                else
                    viewHelper.setVisibility(R.id.appointment_add_new_icon, View.VISIBLE);
            }
        });

        recyclerView = (LYRecyclerView) viewHelper.getView(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new AppointmentListAdapter(this, items);
        recyclerView.setAdapter2(listAdapter);
        recyclerView.setAdapterAppointPrompt(listAdapter);
        recyclerView.setOnRefreshListener(refreshListener);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setmEmptyDataPromptDrawable(ContextCompat.getDrawable(this, R.drawable.empty_common));
        recyclerView.setEmptyDataPromptString("暂无数据");
    }

    @Override
    public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Another page is requested only while fewer records are loaded than total; for a total of
        // 25 with 20 loaded, page + 1 is requested. Otherwise the loading indicator and the
        // refresh state are ended.
        if(items.size() < total) {
            // page advances only when onLoadMore stores data.current, so a repeat call before
            // then asks for the same page.
            loadMoreDayKey = selectedDateKey;
            loadMoreRequest.loadDay(selectedDateKey, orgId, page + 1);
        }
        else
        {
            recyclerView.hideLoadingStates();
            recyclerView.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(PageResult<AppointmentRecord> data) {
        // Only the next page of the day still selected is appended.
        if (loadMoreDayKey != selectedDateKey || data.current != page + 1) {
            return;
        }
        // Appending keeps earlier pages. page then records the page just added, so the next
        // loadMore asks for the one after it.
        items.addAll(data.getList());
        total = data.total;
        page = (long) data.current;
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdate(PageResult<AppointmentRecord> data) {

        total = data.total;
        items.clear();
        page = 1L;
        items.addAll(data.getList());
        recyclerView.getRecyclerView().scrollToPosition(0);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_iconfont) {
            finish();
        }
        else if (v.getId() == R.id.today_text) {
            // Today is recomputed here, so a change of day while the screen is open is picked up.
            // The grid returns to today's month and the plan dates are reloaded.
            Calendar instance = Calendar.getInstance();
            year = instance.get(Calendar.YEAR);
            month = instance.get(Calendar.MONTH)+1;
            int day = instance.get(Calendar.DAY_OF_MONTH);
            todayKey = year*10000 + month*100 + day;
            selectedDateKey = year*10000 + month*100 + day;
            monthKey = year * 100 + month;
            String yearMonthText = year +"年";//得到年
            yearMonthText += month + "月";//得到月
            viewHelper.setText(R.id.year_month_text,yearMonthText);
            List<CalendarDay> days = CalendarDataBuilder.getMonthDays(year, month);
            calendarAdapter = new CalendarAdapter(days);
            this.days = days;
            gridView.setAdapter(calendarAdapter);

            AppointmentMonthHandler.Companion.loadPlanDates(monthKey,orgId,this);

            // Today is never before today, so the add icon is always shown here.
            viewHelper.setVisibility(R.id.appointment_add_new_icon, View.VISIBLE);
        }
        else if(v.getId() == R.id.select_month_icon)
        {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the current date each time, not on the month the grid shows.
            datePicker.setDate(calendar);
            datePicker.show(viewHelper.getView(R.id.select_month_icon));
        }
        else if(v.getId() == R.id.appointment_add_new_icon)
        {
            Intent intent = new Intent(this, AppointmentAssistActivity.class);
            intent.putExtra("data", organization);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_main_activity);
        initView();
        initListener();
    }

    @Override
    protected void onInitData() {
        // Runs on every resume, so coming back to this screen reloads the plan dates and, through
        // onPlanDatesLoaded, the selected day's list. initDatePicker also resets year and month to
        // the current date.
        page = 1L;

        initDatePicker();

        AppointmentMonthHandler.Companion.loadPlanDates(monthKey,orgId,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onInitData();
    }

    @Override
    public void onRefresh(PageResult<AppointmentRecord> data) {
        onUpdate(data);
    }
}
