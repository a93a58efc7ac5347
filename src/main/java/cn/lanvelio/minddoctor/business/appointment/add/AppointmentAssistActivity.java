/*
 * Collects a booking made on a patient's behalf one choice at a time and checks the doctor's plan
 * for the chosen slot before submitting. Each pick made on a child screen comes back through
 * onActivityResult, keyed by request code, except a newly added patient, which arrives as an
 * EventBus event. Every change of doctor, service, date or start time calls loadPlan, which clears
 * the previous plan and, once all four are set, asks TimePlanHandler. onTimePlanLoaded then stores
 * the slot that submit, the scheduling link and the cancel-stop link all read alongside the shared
 * selection fields.
 */
package cn.lanvelio.minddoctor.business.appointment.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import appointment.cancel.CancelAppointmentBean;
import appointment.cancel.CancelAppointmentCallback;
import appointment.cancel.CancelAppointmentHandler;
import appointment.plan.TimePlanBean;
import appointment.plan.TimePlanCallback;
import appointment.plan.TimePlanHandler;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.appointment.add.doctor.list.DoctorListActivity;
import cn.lanvelio.minddoctor.business.appointment.add.scheduling.SchedulingActivity;
import cn.lanvelio.minddoctor.business.appointment.add.service.ServiceListActivity;
import cn.lanvelio.minddoctor.business.appointment.patient.EventNewPatient;
import cn.lanvelio.minddoctor.business.appointment.search.PatientSearchActivity;
import cn.lanvelio.minddoctor.business.model.appointment.add.AppointmentTimeSlot;
import cn.lanvelio.minddoctor.business.model.appointment.add.ServiceListItem;
import cn.lanvelio.minddoctor.business.model.appointment.doctor.DoctorListItem;
import cn.lanvelio.minddoctor.business.model.appointment.main.PatientSearchItem;
import cn.lanvelio.minddoctor.business.model.mine.other.organization.OrganizationListItem;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;

import com.bigkoo.pickerview.TimePickerView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新建预约（代预约）页：由预约日历带入机构（"data"）。依次选用户、医师、服务、日期与开始时间（机构营业时间内、
 * 按机构的预约时长划分），查出医师该时段的出诊安排后提交。未排班时可去排班，停诊时可取消停诊。
 * 新增用户后经 CLEAR_TOP 回到这里（清单中为 singleTask，原页面保留所选），新用户由 EventNewPatient 带回。
 */
public class AppointmentAssistActivity extends BaseActivity implements View.OnClickListener, AppointmentCallback,
        TimePlanCallback, CancelAppointmentCallback {
    /**
     * Request codes that onActivityResult uses to tell which child screen a result came from; the
     * service pick uses the code ServiceListActivity defines instead.
     */
    private static final int REQUEST_PATIENT = 1957;
    private static final int REQUEST_DOCTOR = 1958;
    private static final int REQUEST_SCHEDULING = 1960;
    /** 出诊安排：1 可预约，0 未排班，2 停诊 */
    private static final int PLAN_BOOKABLE = 1;
    private static final int PLAN_STOPPED = 2;

    /**
     * Starts as a blank instance so the field itself is never null, even when the caller passes no
     * "data" extra.
     */
    private OrganizationListItem organization = new OrganizationListItem();
    /**
     * Empty means no patient is chosen yet, and submit refuses to book while it is empty.
     */
    private String patientOpenId = "";
    /**
     * Null until a doctor is picked; both the service picker and loadPlan require it.
     */
    private DoctorListItem doctor;
    /**
     * Null until picked, and reset whenever the doctor changes, because the service list was
     * opened with that doctor's openId.
     */
    private ServiceListItem service;
    /** 预约日期 yyyy-MM-dd */
    private String date = "";
    /**
     * Start time as HH:mm from the picker; empty when not chosen yet or after the service changes.
     */
    private String startTime = "";
    /**
     * Never picked directly; it is derived from startTime plus service.time minutes.
     */
    private String endTime = "";
    /** 所选时段的出诊安排，未查到时为 null */
    private AppointmentTimeSlot timeSlot;
    /**
     * Built once in onCreate and limited to whole dates, so only the year, month and day columns
     * appear.
     */
    private TimePickerView datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_assist_layout);
        // The organization supplies the id that scopes every child screen and the opening hours
        // that startTimes divides.
        OrganizationListItem item = getIntent().getParcelableExtra("data");
        if (item != null) {
            organization = item;
        }
        viewHelper.setText(R.id.org_name, organization.name);
        // All of these views share one onClick, which switches on the view id.
        int[] clickable = {R.id.close, R.id.patient_layout, R.id.doctor_layout, R.id.service_layout, R.id.date_layout,
                R.id.time_layout, R.id.scheduling_text, R.id.cancel_stop_text, R.id.submit};
        for (int id : clickable) {
            viewHelper.setOnClickListener(id, this);
        }
        // 可约日期从今天起一年内
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        // Picking a date formats it as yyyy-MM-dd and re-queries the plan, because the plan
        // depends on the day.
        datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date d, View v) {
                date = new SimpleDateFormat("yyyy-MM-dd").format(d);
                viewHelper.setText(R.id.date_text, date);
                loadPlan();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(Calendar.getInstance(), endDate)
                .build();
        // Registered here and unregistered in onDestroy, so EventNewPatient reaches this screen
        // only while it exists; with greenrobot EventBus, the onEventMainThread name makes
        // delivery run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 新增用户页提交成功后带回的新用户即为本次预约的用户 */
    public void onEventMainThread(EventNewPatient event) {
        // Replaces any patient chosen earlier through search; loadPlan is not called because the
        // plan query does not use the patient.
        patientOpenId = event.model.openId;
        viewHelper.setText(R.id.patient_name, event.model.name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            // The patient and doctor searches are both scoped to this organization by its id.
            case R.id.patient_layout:
                Intent patientIntent = new Intent(this, PatientSearchActivity.class);
                patientIntent.putExtra("data", organization.id);
                startActivityForResult(patientIntent, REQUEST_PATIENT);
                break;
            case R.id.doctor_layout:
                Intent doctorIntent = new Intent(this, DoctorListActivity.class);
                doctorIntent.putExtra("data", organization.id);
                startActivityForResult(doctorIntent, REQUEST_DOCTOR);
                break;
            case R.id.service_layout:
                // The service list is opened for the chosen doctor, so a doctor is required first;
                // the patient openId is sent along even while it is still empty.
                if (doctor == null) {
                    Toast.makeText(this, "请先选择医师", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent serviceIntent = new Intent(this, ServiceListActivity.class);
                serviceIntent.putExtra("data", organization.id);
                serviceIntent.putExtra("open_id", doctor.openId);
                serviceIntent.putExtra("common_open_id", patientOpenId);
                startActivityForResult(serviceIntent, ServiceListActivity.REQUEST_CODE_SERVICE);
                break;
            case R.id.date_layout:
                datePicker.show(v);
                break;
            case R.id.time_layout:
                // Start times depend on the service length, so a service must be chosen first.
                if (service == null) {
                    Toast.makeText(this, "请先选择服务", Toast.LENGTH_SHORT).show();
                    return;
                }
                final List<String> startTimes = startTimes();
                PopupUtils.showSexPicker(this, 0, startTimes, new PopupUtils.PopupResultCallback() {
                    @Override
                    public void onResult(String selected, int position) {
                        startTime = selected;
                        // Minutes since midnight plus the service length give the end time. For
                        // example, a start of 09:30 with a 45-minute service gives 570 + 45 = 615,
                        // shown as 10:15. This expects selected in HH:mm form, as startTimes
                        // produces.
                        int minutes = Integer.parseInt(selected.substring(0, 2)) * 60
                                + Integer.parseInt(selected.substring(3)) + service.time;
                        endTime = String.format("%02d:%02d", minutes / 60, minutes % 60);
                        viewHelper.setText(R.id.time_text, startTime + "-" + endTime);
                        loadPlan();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                break;
            case R.id.scheduling_text:
                // Only onTimePlanLoaded makes this link visible, for a slot that is neither
                // bookable nor stopped, and every loadPlan call hides it again.
                Intent schedulingIntent = new Intent(this, SchedulingActivity.class);
                schedulingIntent.putExtra("data", organization);
                schedulingIntent.putExtra("open_id", doctor.openId);
                schedulingIntent.putExtra("common_data", date);
                // 医师当日已有的出诊时段（时段号），排班改它；没有时新增
                schedulingIntent.putExtra("common_data_1", timeSlot.timeRangeCode == null || timeSlot.timeRangeCode.isEmpty()
                        ? -1L : Long.parseLong(timeSlot.timeRangeCode));
                startActivityForResult(schedulingIntent, REQUEST_SCHEDULING);
                break;
            case R.id.cancel_stop_text:
                // Lifts the stop for exactly the chosen doctor, day and time range; removing the
                // hyphens turns yyyy-MM-dd into an eight-digit yyyyMMdd number.
                CancelAppointmentBean cancelBean = new CancelAppointmentBean();
                cancelBean.dayInt = Integer.parseInt(date.replace("-", ""));
                cancelBean.docOpenId = doctor.openId;
                cancelBean.startStr = startTime;
                cancelBean.endStr = endTime;
                cancelBean.orgId = organization.id;
                // Success comes back through onCancelSuccess.
                CancelAppointmentHandler.CancelAppointmentLauncher.launch(cancelBean, this);
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    /** 机构营业时间内、按预约时长划分的开始时间，最后一个须留够所选服务的时长 */
    private List<String> startTimes() {
        // Opening and closing hours are expected as HH:mm strings and are converted to minutes
        // since midnight.
        int open = Integer.parseInt(organization.planStart.substring(0, 2)) * 60 + Integer.parseInt(organization.planStart.substring(3));
        int close = Integer.parseInt(organization.planEnd.substring(0, 2)) * 60 + Integer.parseInt(organization.planEnd.substring(3));
        List<String> times = new ArrayList<>();
        // Steps by the organization's booking interval and stops before the service would run past
        // closing. For example, hours of 08:00 to 12:00 with a 30-minute interval and a 50-minute
        // service give open 480 and close 720. m runs 480, 510, … 660, so the list ends at 11:00,
        // because 690 + 50 > 720.
        for (int m = open; m + service.time <= close; m += organization.bookingTimeRangeQty) {
            times.add(String.format("%02d:%02d", m / 60, m % 60));
        }
        return times;
    }

    /** 医师、服务、日期与时间都选好后查医师该时段的出诊安排 */
    private void loadPlan() {
        // Clears the old plan and hides both links first, so a stale slot can never be submitted
        // while a new query is pending or the selection is incomplete.
        timeSlot = null;
        viewHelper.setText(R.id.plan_text, "");
        viewHelper.setVisibility(R.id.scheduling_text, View.GONE);
        viewHelper.setVisibility(R.id.cancel_stop_text, View.GONE);
        // If any piece is missing the method stops here, leaving the plan blank until the last
        // piece is chosen.
        if (doctor == null || service == null || date.isEmpty() || startTime.isEmpty()) {
            return;
        }
        TimePlanBean bean = new TimePlanBean();
        bean.date = date;
        bean.docOpenId = doctor.openId;
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.orgId = organization.id;
        // Both the code and the description of the service's specialty are sent with the query.
        bean.specialtyCode = service.specialtyCode;
        bean.specialtyDesc = service.specialtyDesc;
        // The answer comes back through onTimePlanLoaded.
        TimePlanHandler.TimePlanLauncher.launch(bean, this);
    }

    @Override
    public void onTimePlanLoaded(AppointmentTimeSlot slot) {
        // Submit can go ahead only with a slot stored here, and only when that slot's status is
        // bookable.
        timeSlot = slot;
        viewHelper.setText(R.id.plan_text, slot.timeRangeDesc);
        // Any status other than bookable shows a link and a tip. A stopped slot shows cancel-stop
        // with the stop remark; every other value, including 0, shows the scheduling link.
        if (slot.status != PLAN_BOOKABLE) {
            viewHelper.setVisibility(slot.status == PLAN_STOPPED ? R.id.cancel_stop_text : R.id.scheduling_text, View.VISIBLE);
            PopupUtils.showSchedulingTipPopup(this, slot.status == PLAN_STOPPED ? "医师此时段停诊：" + slot.stopRemark
                    : "医师此时段未排班，请先排班");
        }
    }

    @Override
    public void onCancelSuccess() {
        Toast.makeText(this, "已取消停诊", Toast.LENGTH_SHORT).show();
        // Re-queries so the slot that was stopped is shown with its new status.
        loadPlan();
    }

    private void submit() {
        // Checks run in form order and report the first missing item. Even with everything chosen,
        // a slot must have been loaded and must be bookable.
        String hint = patientOpenId.isEmpty() ? "请选择用户" : doctor == null ? "请选择医师" : service == null ? "请选择服务"
                : date.isEmpty() || startTime.isEmpty() ? "请选择预约时间"
                : timeSlot == null || timeSlot.status != PLAN_BOOKABLE ? "请选择可预约的时间" : null;
        if (hint != null) {
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
            return;
        }
        AppointmentBean bean = new AppointmentBean();
        // The specialty code and time-range code come from the loaded slot, not from the chosen
        // service.
        bean.bookingSpecialtyCode = timeSlot.bookingSpecialtyCode;
        bean.docOpenId = doctor.openId;
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.itemId = service.itemId;
        bean.orgId = organization.id;
        bean.patientOpenId = patientOpenId;
        // The remark is trimmed, so an empty field sends an empty string.
        bean.remark = ((EditText) findViewById(R.id.remark)).getText().toString().trim();
        bean.time = date;
        bean.timeRangeCode = timeSlot.timeRangeCode;
        // Success arrives in onCommitSuccess, which closes the screen.
        CommitAppointmentRequest.Companion.submit(bean, this);
    }

    @Override
    public void onCommitSuccess() {
        Toast.makeText(this, "预约成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the result check, so the plan is re-queried whether the scheduling screen
        // returned OK or was backed out of.
        if (requestCode == REQUEST_SCHEDULING) {
            loadPlan();
        }
        // A cancelled pick leaves the previous selection untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PATIENT) {
            PatientSearchItem patient = data.getParcelableExtra("patient");
            // Assumes a RESULT_OK from the search carries a "patient" extra.
            patientOpenId = patient.openId;
            viewHelper.setText(R.id.patient_name, patient.name);
        } else if (requestCode == REQUEST_DOCTOR) {
            // 换了医师，原先的服务与出诊安排不再适用
            doctor = data.getParcelableExtra("expert");
            service = null;
            viewHelper.setText(R.id.doctor_name, doctor.name);
            viewHelper.setText(R.id.service_name, "请选择");
            // With service now null, this call only clears the old plan.
            loadPlan();
        } else if (requestCode == ServiceListActivity.REQUEST_CODE_SERVICE) {
            // 服务时长变了，开始时间重选
            service = (ServiceListItem) data.getSerializableExtra("price");
            // endTime is left as it is; it is recomputed when a new start time is chosen, and
            // loadPlan stops early while startTime is empty.
            startTime = "";
            viewHelper.setText(R.id.service_name, service.specialtyDesc);
            viewHelper.setText(R.id.time_text, "请选择");
            loadPlan();
        }
    }
}
