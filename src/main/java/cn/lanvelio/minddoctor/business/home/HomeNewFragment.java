package cn.lanvelio.minddoctor.business.home;

import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.home.HomeDashboard;
import cn.lanvelio.minddoctor.business.model.home.PlaySchedule;
import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.ItemPrice;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;

/**
 * 首页（门诊）tab：工作台数据、本周上线计划
 */
public class HomeNewFragment extends BaseFragment implements HomeViewListener, View.OnClickListener {

    public HomeNewFragment() {
        super(R.layout.home_new_fragment_layout);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        setOnClickListener(R.id.home_online_text, this);
    }

    @Override
    public void initData() {
        initListener();
        HomeResponseCallback.loadHome("", this);
        HomeResponseCallback.loadInit(this);
        HomeResponseCallback.checkNewMessage(this);
    }

    @Override
    protected String getPageKey() {
        return "home_clinic";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_online_text) {
            HomeResponseCallback.commitOnlinePlan(this);
        }
    }

    @Override
    public void onHomeInfoLoaded(HomeDashboard dashboard) {
        if (dashboard == null) {
            return;
        }
        if (dashboard.doctor != null) {
            setText(R.id.home_doctor_name, dashboard.doctor.name);
        }
        setText(R.id.home_consultations_month, String.valueOf(dashboard.consultationsOfMonth));
        setText(R.id.home_consultations_all, String.valueOf(dashboard.consultationsOfAll));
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

    @Override
    public void onCatlikeLoaded(PlaySchedule scheduleData) {
        showWeekPlan(scheduleData);
    }

    @Override
    public void hasNewMessage(Boolean hasMessage) {
        if (getActivity() instanceof MainView) {
            ((MainView) getActivity()).updateUnreadFlags();
        }
    }

    @Override
    public void onOnlinePlanCommitted(ItemPrice price) {
        HomeResponseCallback.refreshOnlinePlan(null, this);
    }

    /**
     * 本周计划：上线的日期标为“在线”
     */
    private void showWeekPlan(PlaySchedule schedule) {
        if (schedule == null || schedule.weekPlayList == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        boolean onlineToday = false;
        for (PlaySchedule.PlayDay day : schedule.weekPlayList) {
            sb.append(day.dayInt).append(day.play ? getString(R.string.home_plan_online) : getString(R.string.home_plan_offline)).append("  ");
            if (day.isDay) {
                onlineToday = day.play;
            }
        }
        setText(R.id.home_week_plan, sb.toString().trim());
        setText(R.id.home_online_text, getString(onlineToday ? R.string.home_online_now : R.string.home_go_online));
    }
}
