/*
 * Lets the user pick extra days over two months, starting with the month of the "yyyyMMdd" date
 * passed in "data". onInitData loads the online plans for that span through RestSettingCallback.
 * showOnlinePlans adds the passed day as a selected plan and shows the months in a ViewPager via
 * MonthPagerAdapter. CalendarView's select and deselect callbacks add or remove "yyyyMMdd" ids in
 * selectedDates. Submit returns that list under "data" with RESULT_OK.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.OnlinePlanModel;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.Indicator.CirclePageIndicator;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.WrapContentHeightViewPager;
import cn.lanvelio.minddoctor.framework.util.date.CalendarDay;
import cn.lanvelio.minddoctor.framework.util.date.Solar;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import app.util2.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RestTimeActivity extends BaseActivity implements CalendarView.OnDaySelectListener, CalendarView.OnDayDeselectListener, RestSettingView {
    private WrapContentHeightViewPager viewPager;
    private CirclePageIndicator indicator;
    private String startDate;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Holds the days the user picked in this screen as "yyyyMMdd" strings; it starts empty.
     */
    private ArrayList<String> selectedDates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rest_time_activity_layout);
        initView();
        onInitData();
    }

    @Override
    protected void onInitData() {
        // With no date passed, both bounds fall back to the current month.
        startDate = getIntent().getStringExtra("data");
        Calendar start = Calendar.getInstance();
        if (!StringUtils.isEmpty(startDate)) {
            // The range starts on the first day of the passed date's month.
            start.set(Integer.parseInt(startDate.substring(0, 4)),
                      Integer.parseInt(startDate.substring(4, 6)) - 1,
                      1);
        }
        String end1 = dateFormat.format(start.getTime());
        Calendar end = Calendar.getInstance();
        if (!StringUtils.isEmpty(startDate)) {
            end.set(Integer.parseInt(startDate.substring(0, 4)),
                      Integer.parseInt(startDate.substring(4, 6)) - 1,
                    1);
        }
        // Moving one month ahead and then to that month's last day makes the range end on the last
        // day of the next month; from month 12 this gives 31 January of the following year.
        end.add(Calendar.MONTH, 1);
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        String end2 = dateFormat.format(end.getTime());
        // The loaded plans come back through showOnlinePlans.
        RestSettingCallback.loadOnlinePlans(end1, end2, this);
    }

    private void initView() {
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup contentView = (ViewGroup)window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        View statusBar = new View(window.getContext());
        statusBar.setLayoutParams(params);
        statusBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        contentView.addView(statusBar);
        DeviceUtils.setStatusBarMode(this, true);
        viewHelper = ViewHelper.create(this);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(false);
        // Keeps up to two pages on each side alive, so both month pages keep their state while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        indicator = (CirclePageIndicator) findViewById(R.id.cpiBannerIndicator);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends back only the days picked here; PlanSettingActivity adds its main date
                // itself.
                intent.putExtra("data", selectedDates);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onDayDeselected(CalendarDay calendarDate) {
        // Builds the same zero-padded id as onDaySelected so the entry can be found and removed.
        Solar solar = calendarDate.getSolar();
        String month = solar.month >= 10 ? solar.month + "" : "0" + solar.month;
        String day = solar.day >= 10 ? solar.day + "" : "0" + solar.day;
        String id = solar.year + "" + month + "" + day;
        for (int i = 0; i < selectedDates.size(); i++) {
            if (selectedDates.get(i).equals(id)) {
                selectedDates.remove(i);
            }
        }
    }

    @Override
    public void showOnlinePlans(ArrayList<OnlinePlanModel> list) {
        // A null reply is replaced by an empty list so the passed day can still be added.
        if(list == null){
            list = new ArrayList<>();
        }
        // The passed day is added as a selected plan, so PlanCalendarBuilder marks it as plan and
        // selected in the grid.
        OnlinePlanModel today = new OnlinePlanModel();
        today.dayInt = startDate;
        today.status = 0;
        today.isSelectDay = true;
        list.add(today);
        final MonthPagerAdapter adapter = new MonthPagerAdapter(getSupportFragmentManager(), false, list);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The title for page 0 is set after layout, because onPageSelected does not fire for the
        // first page.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int y = adapter.getYear(0);
                        int m = adapter.getMonth(0);
                        // The month is zero-padded, so month 3 shows as "03月".
                        viewHelper.setText(R.id.year_month, y+"年"+(m < 10 ? "0"+m : m)+"月");
                    }
                });
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                int y = adapter.getYear(position);
                int m = adapter.getMonth(position);
                viewHelper.setText(R.id.year_month, y+"年"+(m < 10 ? "0"+m : m)+"月");
                // The first page hides the left arrow; any other page is treated as the last and
                // hides the right arrow.
                if(position == 0){
                    viewHelper.setVisibility(R.id.left_icon, View.INVISIBLE);
                    viewHelper.setVisibility(R.id.right_icon, View.VISIBLE);
                } else {
                    viewHelper.setVisibility(R.id.left_icon, View.VISIBLE);
                    viewHelper.setVisibility(R.id.right_icon, View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onDaySelected(CalendarDay calendarDate) {
        Solar solar = calendarDate.getSolar();
        String month = solar.month >= 10 ? solar.month+"" : "0" + solar.month;
        String day = solar.day >= 10 ? solar.day+"" : "0" + solar.day;
        String id = solar.year + "" + month + "" + day;
        // Each selection appends its id; onDayDeselected removes it again.
        selectedDates.add(id);
    }
}
