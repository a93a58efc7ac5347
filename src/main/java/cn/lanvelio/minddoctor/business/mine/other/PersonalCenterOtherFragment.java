/*
 * Runs a doctor's personal-center screen: when a login token exists it loads the user profile and
 * the organization list, then fills the header, the hospital label and the appointment entry from
 * the results. Clicks lead to settings, qualification upload, feedback, appointments, the signing
 * certificate flow, an organization picker and a QR scanner. The list of organizations and the
 * current choice are shared state: showOrganizations and the picker set them, and the appointment
 * click reads them. The scan path runs from a camera permission check to QRActivity, then through
 * onActivityResult to QrScanHandler, which can call back into onSignNotice. EventBus is registered
 * in onStart and unregistered in onDestroyView, and both handled events lead to the same reload as
 * pull-to-refresh.
 */
package cn.lanvelio.minddoctor.business.mine.other;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.EventServiceResult;
import cn.lanvelio.minddoctor.business.appointment.main.AppointmentMainActivity;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.business.home.MainResponseCallback;
import cn.lanvelio.minddoctor.business.home.MainViewListener;
import cn.lanvelio.minddoctor.business.mine.EventMineRefresh;
import cn.lanvelio.minddoctor.business.mine.MineInfoCallback;
import cn.lanvelio.minddoctor.business.mine.MineUserCallback;
import cn.lanvelio.minddoctor.business.mine.QrScanHandler;
import cn.lanvelio.minddoctor.business.mine.feedback.FeedbackActivity;
import cn.lanvelio.minddoctor.business.mine.other.upload.QualificationsUploadActivity;
import cn.lanvelio.minddoctor.business.mine.setting.SettingActivity;
import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.mine.other.organization.OrganizationListItem;
import cn.lanvelio.minddoctor.business.model.rongcloud.CustomerServiceInfo;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.view.BetterSwipeRefreshLayout;
import cn.lanvelio.minddoctor.framework.ui.widget.DrawableUtil;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.EnvType;
import cn.org.bjca.sdk.doctor.activity.base.QRActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.SignSyncInfoCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.SignSyncInfoPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.signnotice.SignNoticeCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.signnotice.SignNoticePresenter;
import cn.org.bjca.sdk.doctor.utils.DemoValues;
import cn.org.bjca.sdk.doctor.utils.PermissionHelper;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoViewListener;

import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import app.organization.OrganizationListResponseHandler;
import app.organization.OrganizationListCallBack;
import app.util2.StringUtils;

public class PersonalCenterOtherFragment extends BaseFragment implements View.OnClickListener, MineUserCallback,
        SwipeRefreshLayout.OnRefreshListener, MainViewListener, CustomServiceInfoViewListener, SignSyncInfoCallback, SignNoticeCallback,
        QrScanHandler.SignNoticeCallback2, OrganizationListCallBack {

    private BetterSwipeRefreshLayout     swipeRefreshLayout;
    private NestedScrollView             bodyScrollView;
    private TextView                     doctorTypeView;
    private RoundedImageView             headImage;
    private DoctorQualification                 userTypeStatus;
    private SignNoticePresenter          signNoticePresenter;
    private ImageView                    settingIcon;
    private String                       clientId;
    private RelativeLayout organizationLayout;
    private ImageView selectOrganizationIcon;
    /**
     * Starts as a fresh item so the appointment click has something to test before any list
     * arrives; later it holds either the first loaded organization or the one picked in the popup.
     */
    private OrganizationListItem selectedOrganization = new OrganizationListItem();
    /**
     * Holds the fragment's own copy of the last loaded list; the picker and its result index both
     * refer to this list, so they stay in step.
     */
    private ArrayList<OrganizationListItem> organizationList = new ArrayList<>();
    public static final int SCAN_REQUEST_CODE_AFTER_PERMISSION = 2016;
    /**
     * Ties the QRActivity launch to the matching branch in onActivityResult.
     */
    private static final int SCAN_REQUEST_CODE = 2018;
    /**
     * Created on the first scan result and reused for later scans.
     */
    private QrScanHandler scanPresenter;
    private TextView hospitalView;

    /**
     * Hands the layout resource to BaseFragment, which inflates it and backs viewHelper.
     */
    public PersonalCenterOtherFragment() {
        super(R.layout.personal_center_layout_other);
    }

    /**
     * Reached through QrScanHandler.SignNoticeCallback2 after a scan; the presenter is created
     * once and reused, and an empty intent string sends no notice.
     */
    @Override public void onSignNotice(String intentString) {
        if (signNoticePresenter == null) {
            signNoticePresenter = new SignNoticePresenter("catlike", this);
        }
        if (!StringUtils.isEmpty(intentString)) {
            signNoticePresenter.signSuccessNotice(intentString);
        }
    }

    /**
     * With an empty list the organization row and picker icon are hidden and the appointment entry
     * is made INVISIBLE, so it keeps its space. Otherwise the first item becomes the selection:
     * with 3 organizations the picker icon shows; with 1 it is hidden, matching the size > 1 test
     * in onClick.
     */
    @Override public void showOrganizations(ArrayList<OrganizationListItem> organizations) {
        if (organizations.isEmpty()) {
            organizationList.clear();
            organizationLayout.setVisibility(View.GONE);
            viewHelper.setViewVisibility(R.id.select_organization_icon, View.GONE);
            viewHelper.setViewVisibility(R.id.appointment_layout, View.INVISIBLE);
        } else {
            // Clearing before addAll makes each refresh replace the list rather than append to it.
            organizationList.clear();
            organizationList.addAll(organizations);
            organizationLayout.setVisibility(View.VISIBLE);
            viewHelper.setViewVisibility(R.id.appointment_layout, View.VISIBLE);
            if (organizations.size() == 1) {
                selectOrganizationIcon.setVisibility(View.INVISIBLE);
            } else {
                selectOrganizationIcon.setVisibility(View.VISIBLE);
            }
            selectedOrganization = organizationList.get(0);
            viewHelper.setText(R.id.doctor_hospital, organizationList.get(0).name);
        }
    }

    /**
     * Scrolls to the top, then sets the doctor type, avatar and name; empty fields are written as
     * "" so text from an earlier load does not remain on the reused views.
     */
    @Override public void onUserLoaded(User user) {
        bodyScrollView.scrollTo(0, 0);
        if (user != null) {
            if (!StringUtils.isEmpty(user.doctorTypeName)) {
                doctorTypeView.setText(user.doctorTypeName);
            } else {
                doctorTypeView.setText("");
            }
            if (user.sex != null) {
                // sex 1 uses the male default head, 2 the female one, and any other value or null
                // the generic icon; the same drawable fills both placeholder arguments of the
                // image load.
                switch (user.sex) {
                    case 1:
                        ImageUtils.loadImageWithPlaceholders(getContext(), headImage, user.head, -1,
                                -1, R.drawable.head_doc_man, R.drawable.head_doc_man);
                        break;
                    case 2:
                        ImageUtils.loadImageWithPlaceholders(getContext(), headImage, user.head, -1,
                                -1, R.drawable.head_doc_women, R.drawable.head_doc_women);
                        break;
                    default: ImageUtils.loadImageWithPlaceholders(getContext(), headImage, user.head, -1,
                            -1, R.drawable.common_head_icon, R.drawable.common_head_icon);
                }
            } else {
                ImageUtils.loadImageWithPlaceholders(getContext(), headImage, user.head, -1,
                        -1, R.drawable.common_head_icon, R.drawable.common_head_icon);
            }
            if (StringUtils.isEmpty(user.name)) {
                viewHelper.setText(R.id.doctor_name, "");
            } else {
                viewHelper.setText(R.id.doctor_name, user.name);
            }
        }
    }

    @Override protected String getPageKey() {
        return "MineFragmentOther";
    }

    @Override public void onUserDataChanged(DoctorQualification userStatus) {
        userTypeStatus = userStatus;
    }

    /**
     * A missing name is replaced with a default before use, because the same name becomes the
     * conversation title; an empty openId is passed as "". The title and the whole info object
     * travel to the private conversation screen in the bundle.
     */
    @Override public void fillCustomServicePageInfo(CustomerServiceInfo customerServiceInfo) {
        if (customerServiceInfo != null) {
            if (StringUtils.isEmpty(customerServiceInfo.customerName)) {
                customerServiceInfo.customerName = "晴川医助";
            }
            String openId = "";
            if (!StringUtils.isEmpty(customerServiceInfo.customerOpenId)) {
                openId = customerServiceInfo.customerOpenId + "";
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", customerServiceInfo.customerName);
            bundle.putParcelable("customerServiceInfo", customerServiceInfo);
            RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, openId, false,
                    bundle, "ConversationActivityCustomService");
        }
    }

    /**
     * Runs each time the page becomes visible: it reloads the protocol, checks the app version
     * with false as the first argument, refreshes the user, caches the client id, and then keeps
     * the sign hint hidden while the scan entry is shown.
     */
    @Override public void onRealResume() {
        MainResponseCallback.loadProtocol(BaseApplication.getInstance().getApkCheckKey(), this);
        MainResponseCallback.checkAppVersion(false, this);
        MineInfoCallback.refreshUserInfo(this);
        clientId = DemoValues.getClientId(getActivity());
        viewHelper.setViewVisibility(R.id.sign_hint_layout, View.GONE);
        viewHelper.setViewVisibility(R.id.scan_layout, View.VISIBLE);
    }

    /**
     * The callbacks from MainResponseCallback need no UI work on this page, so their bodies stay
     * empty.
     */
    @Override public void onVersionChecked() {

    }

    @Override public void onProtocolLoaded() {

    }

    @Override public void onRequestFailed() {

    }

    /**
     * Loads only when a token is present; without one, the header keeps its layout defaults and
     * the organization list stays empty.
     */
    @Override public void initData() {
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            MineInfoCallback.loadUserInfo(this);
            OrganizationListResponseHandler.Companion.loadOrganizations(this);
        }
    }

    @Override public void initView() {
        // The BJCA server environment is set from DemoValues before any view is bound, so the
        // signing activities opened later use that environment.
        DemoValues.getInstance().init(getActivity());
        EnvType envType = DemoValues.getInstance().getEnvType();
        BJCASDK.getInstance().setServerUrl(envType);
        swipeRefreshLayout = (BetterSwipeRefreshLayout) viewHelper.findView(R.id.swipe_layout);
        bodyScrollView = (NestedScrollView) viewHelper.findView(R.id.body);
        doctorTypeView = (TextView) viewHelper.findView(R.id.doctor_type_name);
        headImage = (RoundedImageView) viewHelper.findView(R.id.head_img);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_common_green);
        swipeRefreshLayout.setOnRefreshListener(this);
        settingIcon = (ImageView) viewHelper.findView(R.id.setting_icon);
        organizationLayout = (RelativeLayout) viewHelper.findView(R.id.organization_layout);
        selectOrganizationIcon = (ImageView) viewHelper.findView(R.id.select_organization_icon);
        // Gives the hospital label a rounded grey background with a radius of 30dp, converted to
        // pixels for the current screen.
        GradientDrawable drawable = DrawableUtil.createRoundRectDrawable(DeviceUtils.dp2px(getActivity(), 30), ContextCompat.getColor(getActivity(), R.color.color_f4f4f4));
        hospitalView = (TextView) viewHelper.findView(R.id.doctor_hospital);
        hospitalView.setBackground(drawable);
    }

    /**
     * All seven click targets share the single onClick dispatcher.
     */
    @Override public void initListener() {
        viewHelper.setOnClickListener(R.id.setting_icon, this);
        viewHelper.setOnClickListener(R.id.qualification_upload_layout, this);
        viewHelper.setOnClickListener(R.id.sign_hint_layout, this);
        viewHelper.setOnClickListener(R.id.select_organization_icon, this);
        viewHelper.setOnClickListener(R.id.scan_layout, this);
        viewHelper.setOnClickListener(R.id.feedback_layout, this);
        viewHelper.setOnClickListener(R.id.appointment_layout, this);
    }

    @Override public void onClick(View v) {
        // Drops clicks that InputValidator flags as rapid, so one tap cannot open a screen twice.
        if (InputValidator.isRapidClick()) {
            return;
        }
        User user = BaseApplication.getInstance().getLoginUser();
        switch (v.getId()) {
            case R.id.setting_icon:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.qualification_upload_layout:
                startActivity(new Intent(getContext(), QualificationsUploadActivity.class));
                break;
            // The filing must be complete (certified == 2). If stampStatus is empty, or iceStatus
            // is empty or negative, the sign info is synced first and signSyncInfoSuccess then
            // opens the certificate page. For example, iceStatus "0" opens it directly and "-1"
            // syncs first.
            case R.id.sign_hint_layout:
                if (user.certified == 2) {
                    if (StringUtils.isEmpty(user.stampStatus)) {
                        SignSyncInfoPresenter.signSyncInfo(this);
                    } else {
                        if (StringUtils.isEmpty(user.iceStatus) || Integer.parseInt(user.iceStatus) < 0) {
                            SignSyncInfoPresenter.signSyncInfo(this);
                        } else {
                            startActivity(new Intent(getContext(), CertificateActivity.class));
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "请先完成互联网医院备案", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_organization_icon:
                // The picker appears only for two or more organizations. Exactly one does nothing,
                // and none hands off to handleMissingOrganization.
                if (organizationList.size() > 1) {
                    PopupUtils.showOrganizationPicker(getActivity(), 0, organizationList, new PopupUtils.PopupResultCallback() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onResult(String selection, int Index) {
                            // The index from the picker points into organizationList, so the
                            // selection and the hospital label change together.
                            selectedOrganization = organizationList.get(Index);
                            viewHelper.setText(R.id.doctor_hospital, organizationList.get(Index).name);
                        }
                    });
                } else if (organizationList.size() == 0) {
                    OrganizationListResponseHandler.Companion.handleMissingOrganization(this);
                }
                break;
            case R.id.scan_layout:
                // When the camera permission is missing, it is requested with code 100 and the
                // click ends; onRequestPermissionsResult resumes the scan once access is granted.
                if (PermissionHelper.islacksOfPermission(getActivity(), Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    return;
                }
                startActivityForResult(new Intent(getActivity(), QRActivity.class), SCAN_REQUEST_CODE);
                break;
            case R.id.feedback_layout:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.appointment_layout:
                // An id of -1 counts as no organization chosen. Otherwise the selected item is
                // passed to the appointment screen as the "data" extra.
                if (selectedOrganization.id == -1) {
                    OrganizationListResponseHandler.Companion.handleMissingOrganization(this);
                } else {
                    Intent intent = new Intent(getActivity(), AppointmentMainActivity.class);
                    intent.putExtra("data", selectedOrganization);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override public void onDestroyView() {
        // Matches the guarded register in onStart, so the fragment is unregistered only if it was
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread; a service result
     * triggers the same reload as pull-to-refresh.
     */
    public void onEventMainThread(EventServiceResult event) {
        onRefresh();
    }

    /**
     * Shared by the swipe gesture and both event handlers; like initData, it loads nothing without
     * a token, but it calls refreshUserInfo instead of loadUserInfo.
     */
    @Override public void onRefresh() {
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            MineInfoCallback.refreshUserInfo(this);
            OrganizationListResponseHandler.Companion.loadOrganizations(this);
        }
    }

    // 照相机权限申请后回调
    @TargetApi(23) @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 matches the request made in the scan click. A grant launches the scanner; a
        // denial shows a dialog that points the user to the app settings.
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getActivity(), QRActivity.class), SCAN_REQUEST_CODE);
            } else {
                DialogUtils2.showPermissionDialog(getActivity(), "此操作需要调用摄像头，所以需要开启摄像头权限！请到应用详情页面中进行设置", "取消", "去设置");
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A resultCode of 0 is Activity.RESULT_CANCELED and ends handling for every request code
        // after a cancel toast.
        if (resultCode == 0) {
            Toast.makeText(getActivity(), "操作取消", Toast.LENGTH_SHORT).show();
            return;
        }
        // This local clientId, read fresh here, shadows the field and is the one passed to the new
        // QrScanHandler.
        String clientId = DemoValues.getClientId(getActivity());

        if (requestCode == SCAN_REQUEST_CODE) {
            String qrStr = data.getStringExtra("qrText");
            if (scanPresenter == null) {
                scanPresenter = new QrScanHandler(getActivity(), clientId);
            }
            // The callback is set again on every result, so a reused handler still reports to this
            // fragment's onSignNotice.
            scanPresenter.setSignNoticeCallback(this);
            scanPresenter.handleQrCode(qrStr);
        }
    }

    /**
     * Registering here rather than at creation means events reach the fragment only from onStart
     * onward.
     */
    @Override public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A mine-refresh event reloads the user and the organizations in the same way as the other
     * triggers.
     */
    public void onEventMainThread(EventMineRefresh event) {
        onRefresh();
    }

    /**
     * Called after a successful sync from the sign hint click; it opens the same certificate page
     * as the already-synced branch.
     */
    @Override public void signSyncInfoSuccess(String certificate) {
        startActivity(new Intent(getContext(), CertificateActivity.class));
    }
}
