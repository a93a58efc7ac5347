/*
 * Shows one patient's profile, their list of appointments and the detail of the selected
 * appointment, and runs the actions a doctor takes on it. onCreate restores or reads the patient
 * openId and asks DiseaseRequestCallback for the profile; showDiseaseDetail then requests the
 * appointment list, and showDiseaseChecks picks one entry and shows it. Consultation types go
 * through showConsultationDetail and showConsultation. All other types go through
 * showMedicalDetail and showMedicalRecord, which builds the three record tabs. currentAppointment,
 * medicalRecord and currentTab are shared by these callbacks, the tab listener and refreshDetail,
 * which rebuilds the bottom bars for the selected appointment after each action.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.RequiresApi;

import app.model2.SignParams;
import app.util2.StringUtils;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseConsultationModel;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem;
import cn.lanvelio.minddoctor.business.model.patient.DietTabooModel;
import cn.lanvelio.minddoctor.business.model.patient.PatientProfileModel;
import cn.lanvelio.minddoctor.business.model.rongcloud.RongPageInfo;
import cn.lanvelio.minddoctor.business.patient.detail.allergy.AllergicHistoryActivity;
import cn.lanvelio.minddoctor.business.patient.detail.describe.PatientDescAndFileActivity;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshLayout;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.WrapContentHeightViewPager;
import cn.lanvelio.minddoctor.framework.ui.widget.text.TextViewMoreRetractArrow;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.getreturn.GetReturnPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.getreturn.GetReturnViewListener;
import cn.org.bjca.sdk.doctor.activity.certificate.uniqueId.UniqueIdSignatureCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.uniqueId.UniqueIdSignaturePresenter;
import cn.org.bjca.sdk.doctor.utils.DemoValues;
import cn.rongcloud.im.im.IMManager;
import cn.rongcloud.im.ui.activity.meeting.MeetingActivity;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoPresenter;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoViewListener;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MedicalView, whose methods below show profile, list and record data. It also listens
 * to AppBarLayout offset changes, which gate pull-to-refresh, and to the signing unique-id
 * callback, which starts signAndSubmit.
 */
public class PatientDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, MedicalView,
    UniqueIdSignatureCallback {

    private PullDownRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    /**
     * True only while the app bar sits at offset zero, that is, fully expanded; the refresh
     * listener reads it so a refresh can begin only when the header is fully open.
     */
    private boolean appBarExpanded;

    private LYRecyclerView recyclerView;
    private TextViewMoreRetractArrow diagnoseView;
    private TextViewMoreRetractArrow allergicHistoryView;
    private RoundedImageView headImage;
    private DiseaseListAdapter adapter;
    private XTabLayout tabLayout;
    WrapContentHeightViewPager viewPager;
    private String openId;
    private String appointmentOpenId;
    private PatientProfileModel patientDetail;
    private AppBarLayout.LayoutParams appBarLayoutParams;
    /**
     * The same list instance is handed to DiseaseListAdapter, so showDiseaseChecks refills it in
     * place with clear and addAll and then notifies the adapter instead of replacing the list.
     */
    private List<DiseaseOrderItem> appointments = new ArrayList<>();
    private GetReturnPresenter getReturnPresenter;
    private RongPageInfoPresenter rongPageInfoPresenter;
    /**
     * Last record passed to showMedicalRecord; the submit checks and hideProgress read it, so both
     * depend on a record having been shown first.
     */
    private DiseaseMedicalModel medicalRecord;
    private ImageView dialogIcon;
    /**
     * Appointment whose detail is on screen. It is set by an item click or by showDiseaseChecks,
     * which also uses it to keep the same entry selected across reloads. refreshDetail,
     * startMeeting, openConversation and diseaseRecordMedicalSuccess read it.
     */
    private DiseaseOrderItem currentAppointment;
    int currentTab = 0;//0病历，1处方医嘱，3辅助检查

    /**
     * A pull-down resets the tab to the first one and reloads the profile for openId;
     * showDiseaseDetail then requests the list again.
     */
    private PullDownRefreshListener refreshListener = new PullDownRefreshListener() {
        @Override
        public void onRefreshBegin(PullDownFrame frame) {
            currentTab = 0;
            DiseaseRequestCallback.refreshDetail(openId, PatientDetailActivity.this);
        }

        @Override
        public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
            // Refresh is allowed only while onOffsetChanged reports a fully expanded app bar.
            return appBarExpanded;
        }
    };

    /**
     * Finds views and wires listeners. It must run after setContentView and before onInitData,
     * because onInitData and every later callback use the viewHelper and dialogIcon assigned here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        viewHelper = ViewHelper.create(this);
        // Adds a colored strip, as tall as the status bar, across the top of the decor view so the
        // status bar area shows the header color above the content.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusBarView);
        refreshLayout = findViewById(R.id.body);
        appBarLayout = findViewById(R.id.appbar_layout);
        headImage = viewHelper.getView(R.id.head_img);
        // Kept so showDiseaseChecks can switch the collapsing header between scroll-and-collapse
        // and fixed, depending on whether any appointments exist.
        appBarLayoutParams = (AppBarLayout.LayoutParams)((CollapsingToolbarLayout)viewHelper.getView(
            R.id.collapsing_toolbar_layout)).getLayoutParams();
        DeviceUtils.setStatusBarMode(this, true);
        refreshLayout.setPtrHandler(refreshListener);
        refreshLayout.setEnabled(true);
        appBarLayout.addOnOffsetChangedListener(this);
        recyclerView = viewHelper.getView(R.id.recycler_view);
        diagnoseView = viewHelper.getView(R.id.diagnose);
        allergicHistoryView = viewHelper.getView(R.id.allergic_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiseaseListAdapter(this, appointments);
        recyclerView.setAdapterAppointPrompt(adapter);
        // Clicking an appointment first hides every bottom bar, the meeting icon and the pay hint,
        // so nothing from the previous selection stays on screen. It then marks only the clicked
        // item as selected and shows its detail.
        adapter.setOnItemClickListener(new BaseRecyclerViewWithHeadAdapter.OnItemClickListener<DiseaseOrderItem>() {
            @Override
            public void onItemClick(int viewId, DiseaseOrderItem appointmentModel) {
                currentTab = 0;
                viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
                viewHelper.setVisibility(R.id.no_started_bottom, View.GONE);
                viewHelper.setVisibility(R.id.submit, View.GONE);
                viewHelper.setVisibility(R.id.receiving_bottom_layout, View.GONE);
                viewHelper.setVisibility(R.id.prescription_bottom_layout, View.GONE);
                viewHelper.setVisibility(R.id.dialog_icon,View.GONE);
                viewHelper.setVisibility(R.id.to_be_paid_hint_layout,View.GONE);
                adjustDialogIconMargin(false);
                for (int i = 0; i < appointments.size(); i++) {
                    DiseaseOrderItem model = appointments.get(i);
                    model.isSelected = false;
                }
                appointmentModel.isSelected = true;
                adapter.notifyDataSetChanged();
                currentAppointment = appointmentModel;
                // Both consultation types share the consultation view. Every other type, including
                // online_medical and buy_medicine_apply, is shown as a medical record.
                if ("outline_consultation".equals(appointmentModel.docItemType) || "online_consultation".equals(
                    appointmentModel.docItemType)) {
                    //显示问诊详情
                    showConsultationDetail(appointmentModel);
                } else {
                    //显示病历详情
                    showMedicalDetail(appointmentModel);
                }
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.vpMain);
        viewHelper.setOnClickListener(R.id.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientDetailActivity.this.finish();
            }
        });
        viewHelper.setOnClickListener(R.id.contact_patient, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile arrives asynchronously, so a tap before showDiseaseDetail has run
                // does nothing.
                if (patientDetail != null) {
                    PopupUtils.showContactPatientPopup(PatientDetailActivity.this, patientDetail.mobile,
                        patientDetail.contactMobile);
                }
            }
        });
        dialogIcon = viewHelper.getView(R.id.dialog_icon);
    }

    /**
     * Opens the meeting screen for the current appointment's refOpenId only when the IM connection
     * is up. Otherwise it starts a reconnect with the saved token and asks the user to try again,
     * so a later tap can succeed once the connection is back.
     */
    private void startMeeting() {
        if (IMManager.getInstance().getConnectStatus()
            == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            Intent intent = new Intent(this, MeetingActivity.class);
            intent.putExtra("KEY_MEETING_NUMBER", currentAppointment.refOpenId);
            startActivity(intent);
        } else {
            BaseApplication.getInstance().connectImWithSavedToken();
            Toast.makeText(this, "请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the allergy JSON and joins the non-empty food, drug and other entries with "、". For
     * example, food "A", drug "B" and an empty other build "A、B、", and the trailing separator is
     * trimmed to "A、B". A null model, or an exist value other than 1, hides the field.
     */
    private void showAllergicHistory(String dietTaboo) {
        DietTabooModel dietTabooModel = JSON.parseObject(dietTaboo, DietTabooModel.class);
        if (dietTabooModel == null || dietTabooModel.exist == null || dietTabooModel.exist != 1) {
            viewHelper.setVisibility(R.id.allergic_history, View.GONE);
        } else {
            String food = dietTabooModel.food;
            String drug = dietTabooModel.drug;
            String other = dietTabooModel.other;
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(food)) {
                sb.append(food).append("、");
            }
            if (!TextUtils.isEmpty(drug)) {
                sb.append(drug).append("、");
            }
            if (!TextUtils.isEmpty(other)) {
                sb.append(other);
            }
            viewHelper.setVisibility(R.id.allergic_history, View.VISIBLE);
            String health = sb.toString();
            if (health.endsWith("、")) {
                health = sb.substring(0, sb.length() - 1);
            }
            allergicHistoryView.setContent(health);
        }
    }

    /**
     * 显示问诊信息
     */
    private void showConsultationDetail(
            final cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem appointment) {
        // Consultations never use the tabbed record area. They use the no-record layout, whose top
        // part showConsultation reveals.
        viewHelper.setVisibility(R.id.no_medical_layout, View.VISIBLE);
        viewHelper.setVisibility(R.id.medical_layout, View.GONE);
        // A started appointment only needs fresh consultation data, and only when it has a
        // refOpenId. A not-started one shows the pay hint and the appointment time, and shows
        // start and cancel buttons once its day has come.
        if (appointment.started) {
            if (!StringUtils.isEmpty(appointment.refOpenId)) {
                //更新问诊数据
                DiseaseRequestCallback.saveConsultation(appointment.refOpenId, this);
            }
        } else {
            if (appointment.showNoticePay) {
                viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.VISIBLE);
                adjustDialogIconMargin(true);
            } else {
                viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.GONE);
                adjustDialogIconMargin(false);
            }
            // The close button is rebound on every display. Closing only hides the hint and moves
            // the meeting icon back down; the hint comes back on the next refresh if showNoticePay
            // is still set.
            viewHelper.setOnClickListener(R.id.close_hint, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.GONE);
                    adjustDialogIconMargin(false);
                }
            });
            viewHelper.setVisibility(R.id.consultation_top_layout, View.GONE);
            viewHelper.setText(R.id.hint1, "当前预约时间：");
            viewHelper.setText(R.id.hint2, appointment.appointmentTime);
            // The first 16 characters of appointmentTime, a date down to the minute, are compared
            // with the end of today. An appointment due today or earlier gets the action buttons;
            // a later one gets the "consult on the appointment day" hint. The string must hold at
            // least 16 characters, or substring throws.
            if (!TextUtils.isEmpty(appointment.appointmentTime) && DateUtils.parseSlashDateMinuteMillis(
                appointment.appointmentTime.substring(0, 16)) <= DateUtils.getNowDayEndMillis()) {
                // canEdit decides whether this doctor may act; without it every bottom bar stays
                // hidden.
                if (appointment.canEdit) {
                    viewHelper.setVisibility(R.id.bottom_button_layout, View.VISIBLE);
                    viewHelper.setVisibility(R.id.no_started_bottom, View.GONE);
                    viewHelper.setVisibility(R.id.receiving_bottom_layout, View.VISIBLE);
                    viewHelper.setText(R.id.start_receiving, "开始咨询");
                    viewHelper.setText(R.id.cancel_receiving, "取消咨询");

                    // Starting calls finishConsultation with the appointment's refOpenId, while
                    // cancelling goes through a confirmation popup before the order is cancelled.
                    viewHelper.setOnClickListener(R.id.start_receiving, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DiseaseRequestCallback.finishConsultation(appointment.refOpenId,
                                PatientDetailActivity.this);
                        }
                    });
                    //取消咨询
                    viewHelper.setOnClickListener(R.id.cancel_receiving,
                        new CancelConsultationClickListener(this,
                            appointment));
                } else {
                    viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
                    viewHelper.setVisibility(R.id.no_started_bottom, View.GONE);
                    viewHelper.setVisibility(R.id.receiving_bottom_layout, View.GONE);
                }
            } else {
                viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
                viewHelper.setVisibility(R.id.receiving_bottom_layout, View.GONE);
                // Not yet due: no buttons are offered, and the date hint is shown only to a doctor
                // who could edit.
                viewHelper.setVisibility(R.id.no_started_bottom, appointment.canEdit ? View.VISIBLE : View.GONE);
                viewHelper.setText(R.id.no_started_bottom, "请在预约当日进行咨询");
            }
        }
    }

    /**
     * 显示病历信息
     */
    private void showMedicalDetail(
        final cn.lanvelio.minddoctor.business.model.patient.DiseaseOrderItem appointment) {
        // Unlike a consultation, a started record switches to the tabbed record area and loads the
        // record by the appointment's openId, the id that diseaseRecordMedicalSuccess stores once
        // reception starts.
        if (appointment.started) {
            //已开始接诊
            viewHelper.setVisibility(R.id.no_medical_layout, View.GONE);
            viewHelper.setVisibility(R.id.medical_layout, View.VISIBLE);
            DiseaseRequestCallback.saveMedical(appointment.openId, this);
        } else {
            if (appointment.showNoticePay) {
                viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.VISIBLE);
                adjustDialogIconMargin(true);
            } else {
                viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.GONE);
                adjustDialogIconMargin(false);
            }
            viewHelper.setOnClickListener(R.id.close_hint, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.GONE);
                    adjustDialogIconMargin(false);
                }
            });
            viewHelper.setVisibility(R.id.no_medical_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.medical_layout, View.GONE);
            viewHelper.setVisibility(R.id.consultation_top_layout, View.GONE);
            viewHelper.setText(R.id.hint1, "当前预约时间：");
            viewHelper.setText(R.id.hint2, appointment.appointmentTime);
            if (!TextUtils.isEmpty(appointment.appointmentTime) && DateUtils.parseSlashDateMinuteMillis(
                appointment.appointmentTime.substring(0, 16)) <= DateUtils.getNowDayEndMillis()) {
                // Only online_medical appointments can be started from here; other editable
                // non-consultation types show no buttons before they start.
                if (appointment.canEdit && "online_medical".equals(appointment.docItemType)) {
                    viewHelper.setVisibility(R.id.bottom_button_layout, View.VISIBLE);
                    viewHelper.setVisibility(R.id.no_started_bottom, View.GONE);
                    viewHelper.setVisibility(R.id.receiving_bottom_layout, View.VISIBLE);
                    viewHelper.setText(R.id.start_receiving, "开始接诊");
                    viewHelper.setText(R.id.cancel_receiving, "取消接诊");

                    // Starting reception calls finishMedical with refOpenId, while cancelling
                    // opens the confirmation popup first.
                    viewHelper.setOnClickListener(R.id.start_receiving, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DiseaseRequestCallback.finishMedical(appointment.refOpenId,
                                PatientDetailActivity.this);
                        }
                    });
                    //取消接诊
                    viewHelper.setOnClickListener(R.id.cancel_receiving,
                        new CancelMedicalClickListener(this,
                            appointment));
                } else {
                    viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
                    viewHelper.setVisibility(R.id.no_started_bottom, View.GONE);
                    viewHelper.setVisibility(R.id.receiving_bottom_layout, View.GONE);
                }
            } else {
                viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
                viewHelper.setVisibility(R.id.receiving_bottom_layout, View.GONE);
                viewHelper.setVisibility(R.id.no_started_bottom, appointment.canEdit ? View.VISIBLE : View.GONE);
                viewHelper.setText(R.id.no_started_bottom, "请在预约当日进行接诊");
            }
        }
    }

    /**
     * 刷新病历或问诊详情信息
     */
    private void refreshDetail() {
        // Rebuilds the detail of currentAppointment from scratch. Every bottom bar, the meeting
        // icon, the pay hint and the consultation header are hidden first, so the show methods
        // turn on only what still applies. With no appointment selected it does nothing.
        if (currentAppointment != null) {
            viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
            viewHelper.setVisibility(R.id.no_started_bottom, View.GONE);
            viewHelper.setVisibility(R.id.submit, View.GONE);
            viewHelper.setVisibility(R.id.receiving_bottom_layout, View.GONE);
            viewHelper.setVisibility(R.id.prescription_bottom_layout, View.GONE);
            viewHelper.setVisibility(R.id.dialog_icon,View.GONE);
            viewHelper.setVisibility(R.id.to_be_paid_hint_layout,View.GONE);
            adjustDialogIconMargin(false);
            viewHelper.setVisibility(R.id.consultation_top_layout, View.GONE);
            if ("outline_consultation".equals(currentAppointment.docItemType) || "online_consultation".equals(
                currentAppointment.docItemType)) {
                //刷新问诊详情
                showConsultationDetail(currentAppointment);
            } else {
                //刷新病历详情
                showMedicalDetail(currentAppointment);
            }
        }
    }

    /**
     * Shows the submit button on the record tab only for an editable online_medical or
     * buy_medicine_apply record whose status is not 1; otherwise the whole bottom bar is hidden.
     * TabSelectedListener calls it again whenever the first tab is selected.
     */
    final void showSubmitButton(DiseaseMedicalModel medical) {
        if (medical.status != 1 && medical.canEdit && ("online_medical".equals(
            medical.docItemType) || "buy_medicine_apply".equals(medical.docItemType))) {
            viewHelper.setVisibility(R.id.bottom_button_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.prescription_bottom_layout, View.GONE);
            viewHelper.setVisibility(R.id.submit, View.VISIBLE);
            viewHelper.setText(R.id.submit, "提交电子病历");
            viewHelper.setOnClickListener(R.id.submit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Required fields are checked in a fixed order, and only the first empty one
                    // is reported. The checks read medicalRecord, the latest shown record, while
                    // diseaseOpenId below comes from the argument.
                    if (TextUtils.isEmpty(medicalRecord.chiefComplaint)) {
                        showToastShort("请填写主诉");
                    } else if (TextUtils.isEmpty(medicalRecord.currentMedicalHistory)) {
                        showToastShort("请填写现病史");
                    } else if (TextUtils.isEmpty(medicalRecord.diagnosis)) {
                        showToastShort("请编辑临床诊断");
                    } else if (TextUtils.isEmpty(medicalRecord.treatmentAdvice)) {
                        showToastShort("请填写治疗意见");
                    } else if (BJCASDK.getInstance().existsCert(PatientDetailActivity.this)) {
                        UniqueIdSignaturePresenter.getSignatureUniqueId(medical.diseaseOpenId, "cf_ys",
                            "medicalRecord", PatientDetailActivity.this);
                    } else {
                        Toast.makeText(PatientDetailActivity.this, "请先下载签章", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PatientDetailActivity.this, CertificateActivity.class);
                        PatientDetailActivity.this.startActivity(intent);
                    }
                }
            });
        } else {
            viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
        }
    }

    /**
     * Signs the single unique id through BJCASDK. On status "0" it polls GetReturnPresenter until
     * the signature is reported, then refreshes the detail. Other statuses map to toasts, and
     * certificate errors clear the stored certificate and open the certificate screen.
     */
    private void signAndSubmit(String uniqueId) {
        String clientId = DemoValues.getClientId(BaseApplication.getInstance().getApplicationContext());
        List<String> uniqueIds = new ArrayList<>();
        uniqueIds.add(uniqueId);
        BJCASDK.getInstance().sign(this, clientId, uniqueIds, new YWXListener() {
            @Override
            public void callback(final String json) {
                ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                if (bean != null && TextUtils.equals(bean.getStatus(), "0")) {
                    // Counts poll answers; the one-element array lets the anonymous listener
                    // update the count.
                    final int[] index = {0};
                    // A new presenter and listener are created for each signature, so the counter,
                    // result and uniqueId belong to this call.
                    getReturnPresenter = new GetReturnPresenter("init", new GetReturnViewListener() {
                        @Override
                        public void getReturnStatusSuccess(boolean flag) {
                            index[0] += 1;
                            if (flag) {
                                setProgreBarVisibility(false);
                                int size = bean.getUniqueIds().size();
                                StringBuffer sBuffer = new StringBuffer();
                                sBuffer.append("批量签名成功！\n状态码：")
                                    .append(bean.getStatus())
                                    .append("\n" + "共接收了[")
                                    .append(bean.getUniqueIds().size())
                                    .append("]条待签数据")
                                    .append("\n其中签名失败的数量为：");
                                if (bean.getFailUniqueIds() != null) {
                                    int failedCount = bean.getFailUniqueIds().size();
                                    sBuffer.append(failedCount)
                                        .append("\n")
                                        .append("签名失败的uniqueId列表如下：")
                                        .append(bean.getFailUniqueIds().toString());
                                } else {
                                    sBuffer.append(0);
                                }
                                // Rebuilds the selected appointment's detail so the signed record
                                // is loaded again.
                                refreshDetail();
                            } else {
                                // Each negative answer under the limit waits 500 ms and polls
                                // again. Answers 1 to 4 retry, so at most five polls run, with
                                // about two seconds of waiting, before the fifth negative answer
                                // gives up with a toast.
                                if (index[0] <= 4) {
                                    setProgreBarVisibility(true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getReturnPresenter.getReturn(uniqueId);
                                        }
                                    }, 500);
                                } else {
                                    setProgreBarVisibility(false);
                                    showToastShort("签名数据同步中，请稍后重试！");
                                }
                            }
                        }
                    });
                    getReturnPresenter.getReturn(uniqueId);
                } else {
                    // A null result or a null status maps to the empty string, which falls to the
                    // default "sign failed" toast; status 3000 shows nothing.
                    switch (bean == null || bean.getStatus() == null ? "" : bean.getStatus()) {
                        case "3000":
                            break;
                        case "002x039":
                        case "004x001":
                        case "004x030":
                            // These three codes clear the stored certificate before opening the
                            // certificate screen, so the next submit needs a fresh certificate.
                            BaseApplication.getInstance().clearCert2();
                            showToastShort("证书异常，请更新证书！");
                            Intent intent = new Intent(PatientDetailActivity.this, CertificateActivity.class);
                            PatientDetailActivity.this.startActivity(intent);
                            break;
                        case "004x033":
                            showToastShort("密码错误，请重试");
                            break;
                        default:
                            showToastShort("签名失败，请重新点击签名！");
                            break;
                    }
                }
            }
        });
    }


    /**
     * Opens a private chat with the patient user for the current appointment. The presenter and
     * its listener are created once and reused; the source sent is "medical" for online_medical
     * and "consult" for any other type.
     */
    private void openConversation(String disease){
        if (rongPageInfoPresenter == null){
            rongPageInfoPresenter = new RongPageInfoPresenter("init", new RongPageInfoViewListener() {
                @Override
                public void fillPageInfo(RongPageInfo rongPageInfo) {
                    RongPageInfo.PatientBean patient = rongPageInfo.patient;
                    // The chat title is the patient's name, or empty when no patient object is
                    // attached.
                    String from_user_name = "";
                    if (patient != null) {
                        from_user_name = patient.name;
                    }
                    if (StringUtils.isEmpty(rongPageInfo.patient.name)) {
                        rongPageInfo.patient.name = "";
                    } else {
                        Integer integer = rongPageInfo.patient.sex;
                        if (integer != null) {
                            integer.intValue();
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("title", from_user_name);
                    bundle.putString("subtitle", "");
                    bundle.putParcelable("rongPageInfo", rongPageInfo);
                    RouteUtils.routeToConversationActivity(PatientDetailActivity.this, Conversation.ConversationType.PRIVATE,
                            String.valueOf(rongPageInfo.patientUser.openId), false, bundle, "ConversationActivity");
                }
            });
        }

        String source = "online_medical".equals(disease) ? "medical" : "consult";
        rongPageInfoPresenter.initData(source,currentAppointment.refOpenId);

    }

    @Override
    public void showDiseaseChecks(List<DiseaseOrderItem> diseaseChecks) {
        // Refills the appointment list and picks which entry to show. With no entries, the empty
        // view is shown and the header scroll flags are cleared so it stays fixed.
        appointments.clear();
        if (diseaseChecks != null && diseaseChecks.size() > 0) {
            appBarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            viewHelper.setVisibility(R.id.content_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.no_disease, View.GONE);
            int selectedIndex = 0;
            // Selection rules: the current appointment's refOpenId wins, so a reload keeps the
            // same entry. Otherwise the appointmentOpenId given at launch is used. With neither,
            // or with no match, the first entry is chosen, and when several entries match, the
            // last one wins. For example, with refOpenIds [a, b, c] and a current appointment of
            // b, index 1 is chosen.
            if (!TextUtils.isEmpty(appointmentOpenId) || (currentAppointment != null
                && !currentAppointment.refOpenId.isEmpty())) {
                for (int i = 0; i < diseaseChecks.size(); i++) {
                    if (currentAppointment != null && !currentAppointment.refOpenId.isEmpty()) {
                        if (currentAppointment.refOpenId.equals(diseaseChecks.get(i).refOpenId)) {
                            selectedIndex = i;
                        }
                    } else {
                        if (appointmentOpenId.equals(diseaseChecks.get(i).refOpenId)) {
                            selectedIndex = i;
                        }
                    }
                }
            }
            diseaseChecks.get(selectedIndex).isSelected = true;
            appointments.addAll(diseaseChecks);
            adapter.notifyDataSetChanged();
            // currentAppointment is replaced by the new list's object, so it and the adapter share
            // the same item.
            currentAppointment = diseaseChecks.get(selectedIndex);
            if ("outline_consultation".equals(diseaseChecks.get(selectedIndex).docItemType) || "online_consultation".equals(
                    diseaseChecks.get(selectedIndex).docItemType)) {
                showConsultationDetail(diseaseChecks.get(selectedIndex));
            } else {
                showMedicalDetail(diseaseChecks.get(selectedIndex));
            }
            recyclerView.scrollToPositionAdjusted(selectedIndex);
        } else {
            viewHelper.setVisibility(R.id.no_disease, View.VISIBLE);
            viewHelper.setVisibility(R.id.content_layout, View.GONE);
            appBarLayoutParams.setScrollFlags(0);
        }
    }

    @Override
    public void showConsultation(DiseaseConsultationModel consultation) {
        // Fills the consultation summary. The meeting icon appears only when the consultation is
        // editable, with the end icon when dialogStatus is 1; the hint text says either where to
        // edit the record or that only the serving doctor may view it.
        viewHelper.setVisibility(R.id.consultation_top_layout, View.VISIBLE);
        if (consultation.canEdit) {
            viewHelper.setVisibility(R.id.dialog_icon, View.VISIBLE);
            viewHelper.setImageResource(R.id.dialog_icon,
                consultation.dialogStatus != 1 ?
                    R.drawable.online_consultation_normal : R.drawable.online_consultation_end);
        } else {
            viewHelper.setVisibility(R.id.dialog_icon, View.GONE);
        }

        if (consultation.showNoticePay) {
            viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.VISIBLE);
            adjustDialogIconMargin(true);
        } else {
            viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.GONE);
            adjustDialogIconMargin(false);
        }
        viewHelper.setOnClickListener(R.id.close_hint, new View.OnClickListener() {
            @Override public void onClick(View v) {
                viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.GONE);
                adjustDialogIconMargin(false);
            }
        });
        if (consultation.canEdit) {
            viewHelper.setText(R.id.hint1, "请登录示例平台编辑维护/关闭");
            viewHelper.setText(R.id.hint2, "心理服务记录");
        } else {
            viewHelper.setText(R.id.hint1, "心理服务病程");
            viewHelper.setText(R.id.hint2, "仅对应的服务医师有权查看");
        }
        viewHelper.setVisibility(R.id.patient_describe_layout1,
            TextUtils.isEmpty(consultation.symptomDesc) ? View.GONE : View.VISIBLE);
        viewHelper.setOnClickListener(R.id.patient_describe_layout1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientDetailActivity.this, PatientDescAndFileActivity.class);
                intent.putExtra("data", consultation);
                startActivity(intent);
            }
        });
        // With no evaluation record, the row shows "none", hides its arrow and drops its click
        // listener, so a link from an earlier appointment does not linger.
        if (TextUtils.isEmpty(consultation.evaluationRecordId)) {
            viewHelper.setText(R.id.psychological_test_edit1, "暂无");
            viewHelper.setVisibility(R.id.psychological_test_arrow1, View.INVISIBLE);
            viewHelper.setOnClickListener(R.id.psychological_test_layout1, null);
        } else {
            viewHelper.setText(R.id.psychological_test_edit1, "查看");
            viewHelper.setVisibility(R.id.psychological_test_arrow1, View.VISIBLE);
            viewHelper.setOnClickListener(R.id.psychological_test_layout1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the results page in WebActivity with the appointment's refOpenId as
                    // the query parameter.
                    Intent intent = new Intent(PatientDetailActivity.this, WebActivity.class);
                    intent.putExtra("h5_url",
                        "https://m.clinic-app.example/doctor/app/#/evaluation-result-list?appointmentOpenId=" + consultation.refOpenId);
                    PatientDetailActivity.this.startActivity(intent);
                }
            });
        }
        viewHelper.setOnClickListener(R.id.dialog_icon, new View.OnClickListener() {
            @Override public void onClick(View v) {
                startMeeting();
            }
        });
    }

    @Override
    public void showDiseaseDetail(PatientProfileModel patientDetailModel) {
        // Stores the profile for the contact and allergy buttons, ends the pull-to-refresh
        // animation and requests the appointment list, so every profile reload also reloads the
        // list.
        patientDetail = patientDetailModel;
        refreshLayout.refreshComplete();
        DiseaseRequestCallback.refreshRecords(openId, this);
        // sex 1 uses the male avatar and icon, 2 the female ones, and any other value or null the
        // unknown ones; the same drawable serves as both placeholder and error image.
        if (patientDetail.sex != null) {
            if (patientDetail.sex == 1) {
                ImageUtils.loadImageWithPlaceholders(this, headImage,
                    patientDetail.head, -1, -1, R.drawable.patient_man,
                    R.drawable.patient_man);
                viewHelper.setImageResource(R.id.sex, R.drawable.man_icon);
            } else if (patientDetail.sex == 2) {
                ImageUtils.loadImageWithPlaceholders(this, headImage,
                    patientDetail.head, -1, -1, R.drawable.patient_woman,
                    R.drawable.patient_woman);
                viewHelper.setImageResource(R.id.sex, R.drawable.women_icon);
            } else {
                ImageUtils.loadImageWithPlaceholders(this, headImage,
                    patientDetail.head, -1, -1, R.drawable.patient_head_unknown,
                    R.drawable.patient_head_unknown);
                viewHelper.setImageResource(R.id.sex, R.drawable.common_gender_unknown_small);
            }
        } else {
            ImageUtils.loadImageWithPlaceholders(this, headImage,
                patientDetail.head, -1, -1, R.drawable.patient_head_unknown,
                R.drawable.patient_head_unknown);
            viewHelper.setImageResource(R.id.sex, R.drawable.common_gender_unknown_small);
        }
        if (!TextUtils.isEmpty(patientDetail.name)) {
            // Names longer than four characters are cut to their first three plus "...", so a
            // five-character name shows three characters and the ellipsis.
            if (patientDetail.name.length() > 4) {
                viewHelper.setText(R.id.name, patientDetail.name.substring(0, 3) + "...");
            } else {
                viewHelper.setText(R.id.name, patientDetail.name);
            }
        } else {
            viewHelper.setText(R.id.name, "");
        }
        // The city is left out when it is empty, leaving the age followed by two spaces.
        viewHelper.setText(R.id.age_city, patientDetail.ageStr + "" + "  " + (TextUtils.isEmpty(
            patientDetail.city) ? "" : patientDetail.city));
        // relationship 0 shows "本人" (self); every other value shows the legal ward label.
        if (patientDetail.relationship == 0){
            viewHelper.setText(R.id.relation, "本人");
        }else {
            viewHelper.setText(R.id.relation, "法定被监护人");
        }
        // Only text containing all four keys (exist, food, drug and other) is parsed as JSON.
        // Anything else is shown as raw text, and the field is hidden when that text is empty.
        if (!TextUtils.isEmpty(patientDetail.allergyHistory) && patientDetail.allergyHistory.contains("exist")
            && patientDetail.allergyHistory.contains("food") && patientDetail.allergyHistory.contains("drug")
            && patientDetail.allergyHistory.contains("other")) {
            showAllergicHistory(patientDetail.allergyHistory);
        } else {
            viewHelper.setVisibility(R.id.allergic_history,
                    TextUtils.isEmpty(patientDetail.allergyHistory) ? View.GONE : View.VISIBLE);
            allergicHistoryView.setContent(patientDetail.allergyHistory);
        }
        // An empty diagnosis shows the edit prompt. Otherwise the prompt is made INVISIBLE,
        // keeping its space, and the diagnosis text is shown.
        if (TextUtils.isEmpty(patientDetail.diagnosis)) {
            viewHelper.setVisibility(R.id.diagnose_edit, View.VISIBLE);
            viewHelper.setVisibility(R.id.diagnose, View.GONE);
        } else {
            viewHelper.setVisibility(R.id.diagnose_edit, View.INVISIBLE);
            viewHelper.setVisibility(R.id.diagnose, View.VISIBLE);
            diagnoseView.setContent(patientDetail.diagnosis);
        }
        viewHelper.setOnClickListener(R.id.allergic_history_top_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientDetailActivity.this, AllergicHistoryActivity.class);
                intent.putExtra("data", patientDetail.allergyHistory);
                intent.putExtra("Bdata", patientDetail.openId);
                // Request code 1020 is matched in onActivityResult, which reloads the profile when
                // the allergy screen returns RESULT_OK.
                startActivityForResult(intent,1020);
            }
        });
    }

    @Override
    public void showEmptyState() {
        // Hides the reception buttons and reloads the patient's appointment list.
        viewHelper.setVisibility(R.id.receiving_bottom_layout, View.GONE);
        DiseaseRequestCallback.refreshRecords(openId, this);
    }

    @Override
    public void dismissLoading() {
        // Sets common_data 2 on the activity result and reopens the selected appointment on the
        // prescription tab; showMedicalRecord reads currentTab when the record is shown again.
        Intent intent = new Intent();
        intent.putExtra("common_data", 2);
        setResult(Activity.RESULT_OK, intent);
        currentTab = 1;//切换到处方医嘱
        refreshDetail();
    }

    @Override
    public void diseaseRecordMedicalSuccess(String medicalRecordId) {
        // Receives the id of the record created when reception starts. Storing it as openId and
        // marking the appointment started makes refreshDetail take the started branch of
        // showMedicalDetail and load that record; common_data 1 is set on the activity result.
        Intent intent = new Intent();
        intent.putExtra("common_data", 1);
        setResult(Activity.RESULT_OK, intent);
        currentAppointment.openId = medicalRecordId;
        currentAppointment.started = true;
        refreshDetail();
    }

    @Override
    public void hideProgress() {
        // Refreshes onto the prescription tab, then opens PharmacyActivity for this patient and
        // the shown record's diseaseOpenId; medicalRecord must already be set by
        // showMedicalRecord.
        currentTab = 1;//切换到处方医嘱
        refreshDetail();
        viewPager.setCurrentItem(1);

        Intent intent = new Intent(this, PharmacyActivity.class);
        intent.putExtra("patient_openid", openId);
        intent.putExtra("disease_openid", medicalRecord.diseaseOpenId);
        intent.putExtra("source", "patient_detail");
        startActivity(intent);
    }

    /**
     * Keeps the meeting icon above the bottom area: 161 dp when the pay hint is shown and 141 dp
     * otherwise, a 20 dp lift. dialogIcon must already be set by initView.
     */
    public void adjustDialogIconMargin(boolean isShowPayHint){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)dialogIcon.getLayoutParams();
        if (isShowPayHint){
            layoutParams.bottomMargin = DeviceUtils.dp2px(this, 161);
        }else{
            layoutParams.bottomMargin = DeviceUtils.dp2px(this, 141);
        }
        dialogIcon.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the allergy editor's result triggers a reload, and only when it returned RESULT_OK.
        if(requestCode == 1020 && resultCode == RESULT_OK){
            DiseaseRequestCallback.refreshDetail(openId, PatientDetailActivity.this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. The layout must exist before initView binds views, and the saved ids must
        // be restored before onInitData, which reads the intent only while openId is still empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_detail_activity_layout);
        initView();
        if (savedInstanceState != null) {
            openId = savedInstanceState.getString("mOpenId");
            // An empty saved appointment id leaves the field untouched.
            if (!StringUtils.isEmpty(savedInstanceState.getString("mAppointmentOpenId"))){
                appointmentOpenId = savedInstanceState.getString("mAppointmentOpenId");
            }
        }
        onInitData();
    }

    @Override
    protected void onDestroy() {
        // Registration happens in onStart and is removed only here, so RefreshMedicalEvent keeps
        // arriving while the activity is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onInitData() {
        // The intent extras "data" (patient openId) and optional "Bdata" (the refOpenId to
        // preselect) are used only when no openId was restored. The profile is then requested, and
        // every bottom bar stays hidden until an appointment is shown.
        Intent intent = getIntent();
        if (StringUtils.isEmpty(openId)) {
            openId = intent.getStringExtra("data");
            if(intent.hasExtra("Bdata")){
                appointmentOpenId = intent.getStringExtra("Bdata");
            }
        }
        DiseaseRequestCallback.initDetail(openId, this);
        viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
        viewHelper.setVisibility(R.id.no_started_bottom, View.GONE);
        viewHelper.setVisibility(R.id.submit, View.GONE);
        viewHelper.setVisibility(R.id.receiving_bottom_layout, View.GONE);
        viewHelper.setVisibility(R.id.prescription_bottom_layout, View.GONE);
        viewHelper.setVisibility(R.id.dialog_icon,View.GONE);
        viewHelper.setVisibility(R.id.to_be_paid_hint_layout,View.GONE);
        adjustDialogIconMargin(false);
        currentTab = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent itself is not read; only the current selection is refreshed.
        refreshDetail();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the keys that onCreate reads back.
        outState.putString("mOpenId", openId);
        outState.putString("mAppointmentOpenId", appointmentOpenId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showMedicalRecord(final DiseaseMedicalModel medical) {
        // Keeps the record for the submit checks and hideProgress. The meeting icon appears only
        // for an editable online_medical record, with the end icon when dialogStatus is 1.
        this.medicalRecord = medical;
        viewHelper.setVisibility(R.id.consultation_top_layout, View.GONE);
        if ("online_medical".equals(medical.docItemType) && medical.canEdit) {
            viewHelper.setVisibility(R.id.dialog_icon, View.VISIBLE);
            viewHelper.setImageResource(R.id.dialog_icon,
                medical.dialogStatus != 1 ?
                    R.drawable.online_medical_normal : R.drawable.online_medical_end);
        } else {
            viewHelper.setVisibility(R.id.dialog_icon, View.GONE);
        }
        viewHelper.setOnClickListener(R.id.dialog_icon, new View.OnClickListener() {
            @Override public void onClick(View v) {
                startMeeting();
            }
        });
        if (medical.showNoticePay) {
            viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.VISIBLE);
            adjustDialogIconMargin(true);
        } else {
            viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.GONE);
            adjustDialogIconMargin(false);
        }
        viewHelper.setOnClickListener(R.id.close_hint, new View.OnClickListener() {
            @Override public void onClick(View v) {
                viewHelper.setVisibility(R.id.to_be_paid_hint_layout, View.GONE);
                adjustDialogIconMargin(false);
            }
        });
        // A new adapter and a new TabSelectedListener are built on each call, so the tabs always
        // act on this record.
        ArrayList<TitleTypeItem> list = new ArrayList<>();
        list.add(new TitleTypeItem("电子病历", 0));
        list.add(new TitleTypeItem("处方医嘱", 1));
        list.add(new TitleTypeItem("辅助检查", 2));
        MedicalPagerAdapter medicalPagerAdapter = new MedicalPagerAdapter(getSupportFragmentManager(), list, medical);

        viewPager.setAdapter(medicalPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this, medical));
        // 默认电子病历tab显示提交按钮
        showSubmitButton(medical);
        viewPager.setCurrentItem(currentTab);
        viewHelper.setVisibility(R.id.patient_describe_layout,
            TextUtils.isEmpty(medical.symptomDesc) ? View.GONE : View.VISIBLE);
        viewHelper.setOnClickListener(R.id.patient_describe_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientDetailActivity.this, PatientDescAndFileActivity.class);
                intent.putExtra("data", medical);
                startActivity(intent);
            }
        });
        // With no evaluation record, the test row shows "none" and its click listener is removed,
        // so a link from an earlier record cannot fire.
        if (TextUtils.isEmpty(medical.evaluationRecordId)){
            viewHelper.setText(R.id.psychological_test_edit, "暂无");
            viewHelper.setVisibility(R.id.psychological_test_arrow, View.INVISIBLE);
            viewHelper.setOnClickListener(R.id.psychological_test_layout, null);
        } else {
            viewHelper.setText(R.id.psychological_test_edit, "查看");
            viewHelper.setVisibility(R.id.psychological_test_arrow, View.VISIBLE);
            viewHelper.setOnClickListener(R.id.psychological_test_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PatientDetailActivity.this, WebActivity.class);
                    intent.putExtra("h5_url",
                        "https://m.clinic-app.example/doctor/app/#/evaluation-result-list?appointmentOpenId=" + medical.refOpenId);
                    PatientDetailActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Any RefreshMedicalEvent posted on the default EventBus rebuilds the selected appointment's
     * detail; the onEventMainThread name makes EventBus deliver it on the main thread.
     */
    public void onEventMainThread(RefreshMedicalEvent model) {
        refreshDetail();
    }

    @Override
    public void getUniqueIdSuccess(SignParams certificateUniqueIdModel) {
        // A null result from the unique-id request is ignored, so no signing starts.
        if (certificateUniqueIdModel != null) {
            signAndSubmit(certificateUniqueIdModel.uniqueId);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully expanded; any scroll makes it non-zero and blocks pull-to-refresh.
        appBarExpanded = (verticalOffset == 0);
    }
}
