/*
 * Drives the clinic home tab. initData fires the dashboard, plan, unread-message and reminder
 * requests, and HomeResponseCallback reports back through the HomeViewListener methods: all plan
 * data goes into showWeekPlan and all dashboard data into showAppointments. The fields schedule
 * and selectedDay are shared state. showWeekPlan stores the latest schedule, which the
 * previous-week and next-week buttons read, and selectedDay decides which day is highlighted and
 * whose appointments are requested. EventBus events (a day string or a plan-saved event) trigger
 * new requests, and the fragment stays registered from onStart until onDestroyView.
 */
package cn.lanvelio.minddoctor.business.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.c2c.C2CListActivity;
import cn.lanvelio.minddoctor.business.common.banner.BannerAdapter;
import cn.lanvelio.minddoctor.business.home.affair.AffairCenterActivity;
import cn.lanvelio.minddoctor.business.home.affair.AffairCenterCallback;
import cn.lanvelio.minddoctor.business.home.affair.AffairCenterRequest;
import cn.lanvelio.minddoctor.business.home.mindtest.MindTestListFragment;
import cn.lanvelio.minddoctor.business.mine.message.system.SystemMessageActivity;
import cn.lanvelio.minddoctor.business.mine.plan.PlanSettingActivity;
import cn.lanvelio.minddoctor.business.model.home.HomeDashboard;
import cn.lanvelio.minddoctor.business.model.home.PlaySchedule;
import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.ItemPrice;
import cn.lanvelio.minddoctor.business.remind.RemindListCallback;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import data.recipe.DoctorStats;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 首页（门诊）tab：工作台（医生、咨询数、轮播图、所选日期的预约）、上线计划（上一周/本周/下一周）、
 * 立即上线、心理测评入口、事务中心入口（待办数）、在线问诊患者列表入口；进入时把需要提醒的预约同步到系统日历
 */
public class HomeNewFragment extends BaseFragment implements HomeViewListener, AffairCenterCallback, View.OnClickListener {
    /**
     * 上线计划每次取上一周、本周、下一周
     */
    private static final int PLAN_WEEKS = 3;

    /**
     * Holds the latest plan from any of the plan callbacks. It is null until the first one
     * arrives; until then the week buttons do nothing and the online button falls back to the
     * current date.
     */
    private PlaySchedule schedule;
    /**
     * 选中的日期（yyyyMMdd），为空时是今天
     */
    private String selectedDay;
    /**
     * 工作台数据所属账号的 token（退出后换账号登录时重新加载）
     */
    private String loadedToken;

    public HomeNewFragment() {
        super(R.layout.home_new_fragment_layout);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        setOnClickListener(R.id.home_online_text, this);
        setOnClickListener(R.id.home_last_week, this);
        setOnClickListener(R.id.home_next_week, this);
        setOnClickListener(R.id.home_today, this);
        setOnClickListener(R.id.home_mind_test, this);
        setOnClickListener(R.id.home_affair, this);
        setOnClickListener(R.id.home_c2c, this);
        setOnClickListener(R.id.home_system_message, this);
    }

    @Override
    public void initData() {
        // The token is recorded before the requests are sent, so onResume can tell whether another
        // account has logged in since.
        loadedToken = BaseApplication.getInstance().getToken();
        HomeResponseCallback.loadHome("", this);
        HomeResponseCallback.loadInit(this);
        HomeResponseCallback.checkNewMessage(this);
        RemindListCallback.fetchRemindList();
    }

    /**
     * 每次回到首页（如从事务中心返回）刷新事务中心的待办数；换了账号时重新加载工作台
     */
    @Override
    public void onResume() {
        super.onResume();
        // A null recorded token never triggers a reload. initData overwrites loadedToken, so each
        // account switch causes one reload.
        if (loadedToken != null && !loadedToken.equals(BaseApplication.getInstance().getToken())) {
            initData();
        }
        // Runs on every resume, including the first, so the pending count is fresh after the user
        // returns from the affair center.
        AffairCenterRequest.loadAffairCenter(this);
    }

    /**
     * 待办数：待处理的问题、购药申请与处方之和，为 0 时不显示
     */
    @Override
    public void showAffairCenter(DoctorStats stats) {
        if (stats == null || !canGoon()) {
            return;
        }
        // Example: 2 questions, 1 drug request and 0 prescriptions show 3. When all are zero the
        // text is still set to "0" but the badge is hidden.
        int count = stats.questionNum + stats.drugNum + stats.prescriptionNum;
        setText(R.id.home_affair_count, String.valueOf(count));
        setVisibility(R.id.home_affair_count, count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, while unregistering happens only in
        // onDestroyView, so this check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering together with the view keeps bus events from updating views that no longer
        // exist.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    protected String getPageKey() {
        return "home_clinic";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_online_text:
                HomeResponseCallback.commitOnlinePlan(this);
                break;
            case R.id.home_last_week:
                // Sends the first day of the stored previous week as the anchor for a PLAN_WEEKS
                // request. With no schedule, or an empty list, the click does nothing.
                if (schedule != null && schedule.lastWeekPlayList != null && !schedule.lastWeekPlayList.isEmpty()) {
                    HomeResponseCallback.loadCatlike(schedule.lastWeekPlayList.get(0).dayInt, PLAN_WEEKS, this);
                }
                break;
            case R.id.home_next_week:
                if (schedule != null && schedule.nextWeekPlayList != null && !schedule.nextWeekPlayList.isEmpty()) {
                    HomeResponseCallback.loadCatlike(schedule.nextWeekPlayList.get(0).dayInt, PLAN_WEEKS, this);
                }
                break;
            case R.id.home_today:
                // Clearing the selection makes showWeekPlan highlight the day flagged isDay again.
                // The dashboard is then reloaded with the same empty day string that initData
                // uses.
                selectedDay = null;
                HomeResponseCallback.loadToday(this);
                HomeResponseCallback.refreshHome("", this);
                break;
            case R.id.home_mind_test:
                // 测评列表盖在首页之上，放进 MainActivity 的回退栈，返回键关闭
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new MindTestListFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.home_affair:
                startActivity(new Intent(getActivity(), AffairCenterActivity.class));
                break;
            case R.id.home_c2c:
                startActivity(new Intent(getActivity(), C2CListActivity.class));
                break;
            case R.id.home_system_message:
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 上线计划设置保存后（PlanSettingActivity 发出）刷新计划
     */
    public void onEventMainThread(HomeBaseFragment event) {
        // Keeps the currently selected day, which is null when the user has not picked one.
        HomeResponseCallback.refreshOnlinePlan(selectedDay, this);
    }

    /**
     * H5 或系统消息的 appointment 页面发来的日期（yyyyMMdd）：显示这一天的预约和所在周
     */
    public void onEventMainThread(String dayInt) {
        // EventBus matches on the parameter type, so any String posted to the default bus while
        // the fragment is registered arrives here. The string becomes the selected day before both
        // reloads, so the new plan highlights it.
        selectedDay = dayInt;
        HomeResponseCallback.refreshHome(dayInt, this);
        HomeResponseCallback.reloadOnlinePlan(dayInt, PLAN_WEEKS, this);
    }

    @Override
    public void onHomeInfoLoaded(HomeDashboard dashboard) {
        if (dashboard == null || !canGoon()) {
            return;
        }
        if (dashboard.doctor != null) {
            setText(R.id.home_doctor_name, dashboard.doctor.name);
        }
        setText(R.id.home_consultations_month, String.valueOf(dashboard.consultationsOfMonth));
        setText(R.id.home_consultations_all, String.valueOf(dashboard.consultationsOfAll));

        ViewPager banner = getView(R.id.home_banner);
        // With no banners the pager is hidden instead of keeping an old adapter.
        if (dashboard.bannerList != null && !dashboard.bannerList.isEmpty()) {
            // The cast requires the host activity to be a BaseActivity.
            banner.setAdapter(new BannerAdapter((BaseActivity) getActivity(), dashboard.bannerList, -1L, BannerAdapter.HOME_BANNER));
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
        // Called even when the list is null, so the no-appointment hint appears.
        showAppointments(dashboard.homeAppointmentDtoList);
    }

    @Override
    public void onHomeInitialized(PlaySchedule schedule) {
        showWeekPlan(schedule);
    }

    @Override
    public void onOnlinePlanRefreshed(PlaySchedule schedule) {
        showWeekPlan(schedule);
    }

    @Override
    public void onOnlinePlanReloaded(PlaySchedule scheduleData) {
        showWeekPlan(scheduleData);
    }

    /**
     * Every plan callback ends in showWeekPlan, which also replaces the stored schedule.
     */
    @Override
    public void onCatlikeLoaded(PlaySchedule scheduleData) {
        showWeekPlan(scheduleData);
    }

    @Override
    public void hasNewMessage(Boolean hasMessage) {
        // The flag argument is not read here; the host, when it is a MainView, recomputes its
        // unread markers itself.
        if (getActivity() instanceof MainView) {
            ((MainView) getActivity()).updateUnreadFlags();
        }
    }

    /**
     * 上线：带上今天的日期进入上线计划设置
     */
    @Override
    public void onOnlinePlanCommitted(ItemPrice price) {
        if (price == null || !canGoon()) {
            return;
        }
        Intent intent = new Intent(getActivity(), PlanSettingActivity.class);
        // Falls back to the current date, formatted yyyyMMdd, when no plan has loaded yet.
        intent.putExtra("data", schedule != null && schedule.today != null
                ? schedule.today : DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd"));
        startActivity(intent);
    }

    /**
     * 每条预约一行：时间段、患者、服务类型、状态
     */
    private void showAppointments(List<HomeDashboard.HomeAppointment> appointments) {
        LinearLayout list = getView(R.id.home_appointments);
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        list.removeAllViews();
        boolean empty = appointments == null || appointments.isEmpty();
        setVisibility(R.id.home_no_appointment, empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        for (HomeDashboard.HomeAppointment item : appointments) {
            TextView row = new TextView(getActivity());
            // setPadding takes pixel values.
            row.setPadding(0, 12, 0, 12);
            row.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
            // timeOf trims each time down to its clock part, so a row reads like "HH:mm-HH:mm
            // patient  type  status".
            row.setText(timeOf(item.begTime) + "-" + timeOf(item.endTime) + "  " + item.patientName
                    + "  " + item.itemTypeName + "  " + item.dealStatusName);
            list.addView(row);
        }
    }

    /**
     * "yyyy-MM-dd HH:mm" 取时分
     */
    private static String timeOf(String time) {
        // Keeps the part after the first space. With no space, indexOf gives -1, so the whole
        // string is returned; null gives an empty string.
        return time == null ? "" : time.substring(time.indexOf(' ') + 1);
    }

    /**
     * 本周计划：每天一格（日期、上线/休息），选中的日期高亮，点一天显示这天的预约；今天上线时按钮显示“今日已上线”
     */
    private void showWeekPlan(PlaySchedule data) {
        // A schedule without a current-week list is ignored and does not replace the stored one.
        if (data == null || data.weekPlayList == null || !canGoon()) {
            return;
        }
        // The stored schedule is what the week buttons and the day-cell clicks read later.
        schedule = data;
        LinearLayout week = getView(R.id.home_week_plan);
        week.removeAllViews();
        for (final PlaySchedule.PlayDay day : data.weekPlayList) {
            // With no selectedDay, the day flagged isDay is highlighted; otherwise only the day
            // whose dayInt equals selectedDay is. A selected day outside this week therefore
            // leaves no cell highlighted.
            day.isSelected = selectedDay == null ? day.isDay : day.dayInt.equals(selectedDay);
            TextView cell = new TextView(getActivity());
            // Zero width with weight 1 gives each day an equal share of the row.
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 12, 0, 12);
            // substring(6) of a yyyyMMdd value keeps the two-digit day of the month.
            cell.setText(day.dayInt.substring(6) + "\n" + getString(day.play ? R.string.home_plan_online : R.string.home_plan_offline));
            cell.setTextColor(ContextCompat.getColor(getActivity(), day.isSelected ? R.color.white : R.color.color_333333));
            cell.setBackgroundColor(ContextCompat.getColor(getActivity(), day.isSelected ? R.color.color_39BC65 : R.color.white));
            cell.setSelected(day.isSelected);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay = day.dayInt;
                    // Redraws from the stored schedule so the highlight moves at once, while the
                    // dashboard reloads for the tapped day.
                    showWeekPlan(schedule);
                    HomeResponseCallback.refreshHome(day.dayInt, HomeNewFragment.this);
                }
            });
            week.addView(cell);
        }
        // Scans all three weeks for the day flagged isDay and sets the online button text from its
        // play flag. If no day is flagged the text stays as it was, and if several are, the last
        // one wins.
        for (List<PlaySchedule.PlayDay> days : Arrays.asList(data.lastWeekPlayList, data.weekPlayList, data.nextWeekPlayList)) {
            for (int i = 0; days != null && i < days.size(); i++) {
                PlaySchedule.PlayDay day = days.get(i);
                if (day.isDay) {
                    setText(R.id.home_online_text, getString(day.play ? R.string.home_online_now : R.string.home_go_online));
                }
            }
        }
    }
}
