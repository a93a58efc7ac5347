/*
 * Drives the doctor's personal center screen. It fetches the logged-in doctor's profile through
 * MineInfoCallback, shows the avatar, name, title, hospital, filing status and e-signature status,
 * and sends each tapped row to its activity or flow. Results come back through listener hooks:
 * onUserLoaded draws the profile, fillCustomServicePageInfo opens the assistant chat,
 * signSyncInfoSuccess opens the certificate screen, and onVersionChecked and onProtocolLoaded
 * recompute the settings badge. QR scanning runs from the permission check to the scanner
 * activity, then onActivityResult, then QrScanHandler, and finally onSignNotice. Pull-to-refresh
 * and the two EventBus events re-request the profile only when a login token exists.
 */
package cn.lanvelio.minddoctor.business.mine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.EventServiceResult;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.home.MainResponseCallback;
import cn.lanvelio.minddoctor.business.home.MainViewListener;
import cn.lanvelio.minddoctor.business.mine.add.AddPatientActivity;
import cn.lanvelio.minddoctor.business.mine.feedback.FeedbackActivity;
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityConsultor;
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityDoctor;
import cn.lanvelio.minddoctor.business.mine.setting.SettingActivity;
import cn.lanvelio.minddoctor.business.mine.supervision.SupervisionMainActivity;
import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.CustomerServiceInfo;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.view.BetterSwipeRefreshLayout;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.doctor.activity.base.QRActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.SignSyncInfoCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.SignSyncInfoPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.signnotice.SignNoticeCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.signnotice.SignNoticePresenter;
import cn.org.bjca.sdk.doctor.utils.DemoValues;
import cn.org.bjca.sdk.doctor.utils.PermissionHelper;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoPresenter;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoViewListener;

import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import app.util2.StringUtils;

public class MineFragment extends BaseFragment
        implements View.OnClickListener, MineUserCallback,
        SwipeRefreshLayout.OnRefreshListener, MainViewListener,
        CustomServiceInfoViewListener, SignSyncInfoCallback, SignNoticeCallback, QrScanHandler.SignNoticeCallback2 {
    public static final int REQUEST_SCAN = 2016;
    /**
     * Request code for the QR scanner activity, matched in onActivityResult. It is sent from
     * onClick when the camera permission is already held and from onRequestPermissionsResult after
     * the permission is granted, so both paths end in the same result handling.
     */
    private static final int REQUEST_SCAN_RESULT = 2018;
    private BetterSwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    private ImageView scanIcon;
    private RoundedImageView headImage; // 头像
    private DoctorQualification userTypeStatus; // 医生资料实体
    private CustomServiceInfoPresenter customServicePresenter;
    /**
     * Created lazily on the first onSignNotice call and reused after that.
     */
    private SignNoticePresenter signNoticePresenter;

    // 扫码处理
    private QrScanHandler scanPresenter;

    public MineFragment() {
        super(R.layout.personal_center_layout);
    }

    /**
     * The badge on the settings row is hidden first, so a stale badge never survives. It is shown
     * again only for a logged-in user when InputValidator reports that an upgrade is needed. The
     * hosting MainActivity is then asked to refresh its own unread flags.
     */
    private void updateUnreadFlag() {
        viewHelper.setVisibility(R.id.unread_flag_setting, View.GONE);
        if (StringUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            // 未登陆，无需检查
            return;
        }
        if(InputValidator.needsUpgrade()) {
            viewHelper.setVisibility(R.id.unread_flag_setting, View.VISIBLE);
        }
        Activity activity = getActivity();
        // The null, isFinishing and instanceof checks keep the cast from failing when the fragment
        // is detached or is hosted by another activity.
        if (activity != null && !activity.isFinishing() && activity instanceof MainActivity) {
            ((MainActivity) getActivity()).updateUnreadFlags();
        }
    }

    /**
     * Both MainViewListener hooks only rerun updateUnreadFlag. onRealResume passes this fragment
     * to MainResponseCallback for the protocol load and the version check.
     */
    @Override
    public void onVersionChecked() {
        updateUnreadFlag();
    }

    @Override
    public void onProtocolLoaded() {
        updateUnreadFlag();
    }

    @Override
    protected String getPageKey() {
        return "MineFragment";
    }

    // 扫码处理完成后发送签署成功通知
    @Override
    public void onSignNotice(String str) {
        // Reached through QrScanHandler.SignNoticeCallback2 once a scan has been handled. The
        // presenter is created even for an empty string, but an empty string sends no notice.
        if(signNoticePresenter == null) {
            signNoticePresenter = new SignNoticePresenter("catlike", this);
        }
        if (!StringUtils.isEmpty(str)) {
            signNoticePresenter.signSuccessNotice(str);
        }
    }

    @Override
    public void onUserDataChanged(DoctorQualification doctorQualification) {
        userTypeStatus = doctorQualification;
    }

    /*
    *展示用户资料
    *
    * */
    @Override
    public void onUserLoaded(User user) {
        // Resets the scroll to the top, then fills the header; a null user leaves every view
        // unchanged. Avatar placeholder by sex: 1 gets the male doctor image, 2 the female one,
        // any other value the generic icon, and a null sex the plain doctor image. The same
        // drawable is passed for both placeholder slots.
        scrollView.scrollTo(0,0);
        //设置头像
        if (user != null && user.sex != null) {
            switch (user.sex) {
                case 1:
                    ImageUtils.loadImageWithPlaceholders(getContext(), headImage, user.head, -1, -1, R.drawable.head_doc_man, R.drawable.head_doc_man);
                    break;
                case 2:
                    ImageUtils.loadImageWithPlaceholders(getContext(), headImage, user.head, -1, -1, R.drawable.head_doc_women, R.drawable.head_doc_women);
                    break;
                default:
                    ImageUtils.loadImageWithPlaceholders(getContext(), headImage, user.head, -1, -1, R.drawable.common_head_icon, R.drawable.common_head_icon);
                    break;

            }
        } else if (user != null) {
            ImageUtils.loadImageWithPlaceholders(getContext(), headImage, user.head, -1, -1, R.drawable.head_doctor, R.drawable.head_doctor);
        }

        //设置名字
        if (user != null) {
            if (StringUtils.isEmpty(user.name)) {
                viewHelper.setText(R.id.doctor_name, "请设置");
            } else {
                viewHelper.setText(R.id.doctor_name, user.name);
            }
            //职称
            viewHelper.setText(R.id.doctor_rankings, user.postName);
            //医院
            if (StringUtils.isEmpty(user.orgName)) {
                viewHelper.setText(R.id.doctor_hospital_name, "暂无备案医院");
            } else {
                viewHelper.setText(R.id.doctor_hospital_name, user.orgName);
            }
            //备案状态
            switch (user.certified) {
                case -1:
                    viewHelper.setText(R.id.update_info, "备案失败");
                    break;
                case 0:
                    viewHelper.setText(R.id.update_info, "待备案");
                    break;
                case 1:
                    viewHelper.setText(R.id.update_info, "备案中");
                    break;
                case 2:
                    viewHelper.setText(R.id.update_info, "已备案");
                    break;
            }

            //获取电子签名的状态
            if (StringUtils.isEmpty(user.iceStatus)) {
                viewHelper.setText(R.id.signature_status, "请设置");
            } else {
                //判断status的值
                if (Integer.parseInt(user.iceStatus) > 0) {
                    if (BJCASDK.getInstance().existsCert(BaseApplication.getInstance().getApplicationContext())) {
                        viewHelper.setText(R.id.signature_status, "已签署");
                    } else {
                        viewHelper.setText(R.id.signature_status, "请更新证书");
                    }
                } else {
                    viewHelper.setText(R.id.signature_status, "请设置");
                }

            }
            //医生类型
            viewHelper.setText(R.id.post_title, user.doctorTypeName);

            // The supervision row appears only when zxLeaderPage is non-empty. Tapping it opens
            // SupervisionMainActivity.
            if (!StringUtils.isEmpty(user.zxLeaderPage)) {
                viewHelper.setVisibility(R.id.supervision_layout, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.supervision_layout, View.GONE);
            }
        }

    }

    @Override
    public void fillCustomServicePageInfo(CustomerServiceInfo info) {
        if (info != null) {
            if (StringUtils.isEmpty(info.customerName)) {
                info.customerName = "示例医助";
            }
            String customerOpenId = "";
            if (!StringUtils.isEmpty(info.customerOpenId)) {
                customerOpenId = String.valueOf(info.customerOpenId);
            }
            Bundle bundle = new Bundle();
            // 会话界面的标题栏显示在线客服的名字
            bundle.putString("title",info.customerName);
            bundle.putParcelable("customerServiceInfo",info);
            RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, customerOpenId, false, bundle,
                    "ConversationActivityCustomService");
        }
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void initData() {
        // Only a logged-in user (non-empty token) triggers the first profile load. The result
        // returns through onUserLoaded under the init tag.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            return;
        }
        MineInfoCallback.loadUserInfo(this);
    }

    //监听
    @Override
    public void initListener() {
        //扫码
        viewHelper.setOnClickListener(R.id.scan_click_layout, this);
        //基本资料
        viewHelper.setOnClickListener(R.id.doctor_info_layout, this);
        //备案
        viewHelper.setOnClickListener(R.id.keep_on_record_layout, this);
        //电子签名
        viewHelper.setOnClickListener(R.id.signature_layout, this);
        //意见反馈
        viewHelper.setOnClickListener(R.id.opinion_layout, this);
        //联系医助
        viewHelper.setOnClickListener(R.id.custom_service_layout, this);
        //设置
        viewHelper.setOnClickListener(R.id.setting_layout, this);
        //添加患者
        viewHelper.setOnClickListener(R.id.message_icon, this);
        //督导
        viewHelper.setOnClickListener(R.id.supervision_layout, this);
    }

    //布局初始化
    @Override
    public void initView() {
        // Looks up the views that the profile callbacks write to, hooks pull-to-refresh to
        // onRefresh, and creates the customer service presenter with this fragment as its
        // listener. It then computes the badge once.
        swipeRefreshLayout = (BetterSwipeRefreshLayout) viewHelper.getView(R.id.swipe_layout);
        scrollView = (NestedScrollView) viewHelper.getView(R.id.body);
        headImage = (RoundedImageView) viewHelper.getView(R.id.head_img);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_common_green);
        swipeRefreshLayout.setOnRefreshListener(this);
        scanIcon = (ImageView) viewHelper.getView(R.id.scan_icon);
        customServicePresenter = new CustomServiceInfoPresenter("init", this);

        updateUnreadFlag();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any navigation happens.
        if (InputValidator.isRapidClick()) {
            return;
        }
        User user = BaseApplication.getInstance().getLoginUser();
        switch (v.getId()) {
            case R.id.message_icon:
                startActivity(new Intent(getContext(), AddPatientActivity.class));
                break;
            case R.id.scan_click_layout:
                //检查权限
                if (PermissionHelper.islacksOfPermission(getActivity(), Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    startActivityForResult(new Intent(getActivity(), QRActivity.class), REQUEST_SCAN_RESULT);
                }
                break;
            case R.id.doctor_info_layout:
                // The cached login user decides these branches: doctorType 1 or 2 selects the
                // consultant screens, and any other type selects the doctor screens.
                if (user.doctorType == 1 || user.doctorType == 2) {
                    startActivity(new Intent(getContext(), PersonalInfoActivityConsultor.class));

                } else {
                    startActivity(new Intent(getContext(), PersonalInfoActivityDoctor.class));

                }
                break;
            case R.id.keep_on_record_layout:
                if (user.doctorType == 1 || user.doctorType == 2) {
                    startActivity(new Intent(getContext(), FillInfoActivityConsultor.class));

                } else {
                    startActivity(new Intent(getContext(), FillInfoActivityDoctor.class));

                }
                break;
            case R.id.signature_layout:
                // E-signature requires filing status 2. An empty stampStatus, or an iceStatus that
                // is empty or negative, first syncs sign info and waits for signSyncInfoSuccess;
                // otherwise the certificate screen opens directly. Example: certified 2, a
                // non-empty stampStatus and iceStatus "0" open CertificateActivity at once.
                if (user.certified == 2) {
                    if (StringUtils.isEmpty(user.stampStatus)) {
                        //跳转到D证书CA审核状态界面
                        SignSyncInfoPresenter.signSyncInfo(this);
                        return;
                    }
                    if (!StringUtils.isEmpty(user.iceStatus) && Integer.parseInt(user.iceStatus) >= 0) {
                        startActivity(new Intent(getContext(), CertificateActivity.class));
                    } else {
                        SignSyncInfoPresenter.signSyncInfo(this);
                    }
                } else {
                    Toast.makeText(getContext(), "请先完成互联网医院备案", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.opinion_layout:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.custom_service_layout:
                // 取到医助信息后在 fillCustomServicePageInfo 中打开会话
                customServicePresenter.initData();
                break;
            case R.id.setting_layout:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.supervision_layout:
                startActivity(new Intent(getContext(), SupervisionMainActivity.class));
                break;
        }
    }

    @Override
    public void signSyncInfoSuccess(String url) {
        startActivity(new Intent(getContext(), CertificateActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED. For any request it shows a cancel toast
        // and stops before reading the intent.
        if (resultCode == 0) {
            Toast.makeText(getActivity(), "操作取消", Toast.LENGTH_SHORT).show();
            return;
        }
        String mClientId = DemoValues.getClientId(getActivity());
        if (requestCode == REQUEST_SCAN_RESULT) {
            // The scanned text arrives in the qrText extra. This fragment is set as the handler's
            // sign notice callback before each scan is handled, so the handler's notices reach
            // onSignNotice.
            String urlStr = data.getStringExtra("qrText");
            if (scanPresenter == null) {
                scanPresenter = new QrScanHandler(getActivity(), mClientId);
            }
            scanPresenter.setSignNoticeCallback(this);
            scanPresenter.handleQrCode(urlStr);
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 100 matches the camera request in onClick. A grant opens the scanner with the same
        // request code as the direct path. A denial or an empty result array shows a dialog that
        // points the user to the app settings.
        if (requestCode == 100) {
            // 判断用户是否同意获取权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //一定要调用第三方库扫描的页面
                startActivityForResult(new Intent(getActivity(), QRActivity.class), REQUEST_SCAN_RESULT);

            } // 用户不同意，向用户展示该权限作用
            else {
                DialogUtils2.showPermissionDialog(getActivity(),
                        "此操作需要调用摄像头，所以需要开启摄像头权限！请到应用详情页面中进行设置",
                        "取消", "去设置");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times for one view, so registration is guarded against
        // registering twice. onDestroyView undoes it under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onRealResume() {
        // Each real resume reloads the protocol, runs the version check and refreshes the profile
        // under the refresh tag. The first two report back through the MainViewListener hooks
        // above.
        MainResponseCallback.loadProtocol(BaseApplication.getInstance().getApkCheckKey(), this);
        MainResponseCallback.checkAppVersion(false, this);
        MineInfoCallback.refreshUserInfo(this);
    }

    @Override
    public void onRefresh() {
        // Without a token, the refresh spinner is stopped at once and no request is sent.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        MineInfoCallback.refreshUserInfo(this);
    }

    /**
     * By the EventBus onEventMainThread naming convention, these run on the main thread. Both the
     * mine refresh event and the service result event simply rerun onRefresh.
     */
    public void onEventMainThread(EventMineRefresh event) {
        onRefresh();
    }

    public void onEventMainThread(EventServiceResult event) {
        onRefresh();
    }
}
