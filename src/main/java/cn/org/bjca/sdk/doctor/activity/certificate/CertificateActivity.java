/*
 * Drives the electronic-signature certificate screen: it shows the personal stamp, opens or renews
 * the signing certificate, and toggles auto-sign, PIN-free signing and fingerprint signing through
 * the BJCASDK singleton. onCreate points the SDK at the environment's server and builds the views.
 * Each onPostResume then reads the client id and picks one of several screen states from the local
 * certificate, an online user-info query and the user's iceStatus. The certificate button's
 * listener is replaced per state, and most states lead into updateCertificateBtnClick, which
 * either redraws the stamp or runs info sync, certificate download and stamp drawing in sequence.
 * The three switches are driven only by code after SDK calls succeed, with mIsAutoSign,
 * mIsSecretFreeSign and mIsFingerprintOpen caching the last known state.
 */
package cn.org.bjca.sdk.doctor.activity.certificate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import androidx.annotation.RequiresApi;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.finger.FingerprintHelper;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.mine.EventMineRefresh;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.CustomerServiceInfo;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.view.switchbtn.SwitchButton;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.SdkInterface;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.values.EnvType;
import cn.org.bjca.sdk.doctor.activity.certificate.autoresult.AutoSignResultCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.autoresult.AutoSignResultPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.autosign.AutoSignCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.autosign.AutoSignPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.history.SignHistoryActivity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoPresenter;
import cn.rongcloud.im.ui.presenter.service.CustomServiceInfoViewListener;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.StringUtils;

/**
 * 电子签名证书
 *
 */
public class CertificateActivity extends BaseActivity implements View.OnClickListener, SignSyncInfoCallback, CustomServiceInfoViewListener, AutoSignCallback, AutoSignResultCallback {

    /**
     * Layout with the service-agreement link; shown only in the "userInfo" state and hidden once a
     * stamp exists.
     */
    private LinearLayout service_agreement_layout;
    private LinearLayout sign_info_layout;
    private RelativeLayout download_certificate_layout ;
    private Button certificate_button;
    private TextView user_agreement;
    /**
     * Client id passed to every SDK call that takes one; it stays null until onPostResume first
     * runs, so SDK calls made from click handlers rely on resume having happened.
     */
    private String mClientId;
    /**
     * Logged-in user read once in initView; its mobile, name, card fields and iceStatus feed the
     * masked phone text, the card label and the branch choice in onPostResume.
     */
    private User mUser;
    private TextView name_phone_number;
    private TextView id_card_number;
    private TextView sign_info_title;
    private TextView certificate_invalid_title;
    private TextView certificate_invalid_reason;
    /**
     * Container for the stamp image and hint; visible only when the online check finds an existing
     * stamp.
     */
    private FrameLayout hint_and_image;
    /**
     * Holds the three signing switches; displayKindsOfUi hides it, so it only shows in the "stamp
     * exists" state.
     */
    private RelativeLayout sign_switch_layout ;
    private SwitchButton mSwitchButtonAutoSign;
    private SwitchButton mSwitchButtonSecretFree;
    private SwitchButton mSwitchButtonFingerprint;
    /**
     * Assigned only on API 23 and above, and fingerSign (which uses it) is only installed on that
     * path.
     */
    private FingerprintHelper mHelper;
    /**
     * Kept in step with the SDK by autoSign and the two auto-sign result callbacks; the auto-sign
     * touch handler reads it to choose between stopping and opening.
     */
    private boolean mIsAutoSign = false; // 是否已经开启自动签名
    private boolean mIsSecretFreeSign = false; // 是否已经开启免密签名
    private boolean mIsFingerprintOpen = false; // 是否已经开启指纹签名
    /**
     * Last fingerprint-sign state read from the SDK; re-read on each resume and on each touch of
     * the fingerprint switch.
     */
    private FingerSignState mState = FingerSignState.off;
    /**
     * Created lazily on the first tap of "contact assistant" and reused afterwards; it reports
     * back through fillCustomServicePageInfo.
     */
    private CustomServiceInfoPresenter mCustomServiceInfoPresenter;
    /**
     * Separate presenters for the open and close reports, each built once on first use with its
     * own action key, so results come back to autoSignOpenResultSuccess or
     * autoSignCloseResultSuccess.
     */
    private AutoSignResultPresenter mAutoSignResultPresenterOpen;
    private AutoSignResultPresenter mAutoSignResultPresenterClose;


    /**
     * Switches the screen to one of three "no stamp shown" layouts keyed by type. The two hint
     * lines and the button label are always set, and the stamp area and switch panel are always
     * hidden. With a type other than the three handled here, only those shared steps run and the
     * other views keep whatever visibility they had.
     */
    private void displayKindsOfUi(String hintTop, String hintBottom,
                                  String btnLabel, String type) {

        viewHelper.setText(R.id.sign_title_hint_top, hintTop);
        viewHelper.setVisibility(R.id.sign_title_hint_bottom, View.VISIBLE);
        viewHelper.setText(R.id.sign_title_hint_bottom, hintBottom);

        // Renewal layout: the info box stays, but only the invalid-certificate title and reason
        // are shown inside it, with the user's name and card rows hidden.
        if ("updateCertificate".equals(type)) { // 类型是“证书更新“
            sign_info_layout.setVisibility(View.VISIBLE);
            service_agreement_layout.setVisibility(View.GONE);
            certificate_invalid_title.setVisibility(View.VISIBLE);
            certificate_invalid_reason.setVisibility(View.VISIBLE);

            sign_info_title.setVisibility(View.GONE);
            name_phone_number.setVisibility(View.GONE);
            id_card_number.setVisibility(View.GONE);

        } else if ("userInfo".equals(type)) { // 类型是“用户信息“
            sign_info_layout.setVisibility(View.VISIBLE);
            service_agreement_layout.setVisibility(View.VISIBLE);
            certificate_invalid_title.setVisibility(View.GONE);
            certificate_invalid_reason.setVisibility(View.GONE);

            sign_info_title.setVisibility(View.VISIBLE);
            name_phone_number.setVisibility(View.VISIBLE);
            id_card_number.setVisibility(View.VISIBLE);

        } else if ("abnormal".equals(type)) { // 类型是“用户状态异常“
            sign_info_layout.setVisibility(View.GONE);
            service_agreement_layout.setVisibility(View.GONE);
            certificate_invalid_title.setVisibility(View.GONE);
            certificate_invalid_reason.setVisibility(View.GONE);

            sign_info_title.setVisibility(View.GONE);
            name_phone_number.setVisibility(View.GONE);
            id_card_number.setVisibility(View.GONE);

            // Only this branch hides the support text, and no other branch shows it again, so it
            // stays hidden after an abnormal result until the activity is rebuilt.
            viewHelper.setVisibility(R.id.support_text, View.GONE);
        }

        // Hiding these after the type branches means every type ends with the stamp image and the
        // switch panel gone.
        hint_and_image.setVisibility(View.GONE);
        sign_switch_layout.setVisibility(View.GONE);

        viewHelper.setText(R.id.certificate_button, btnLabel);
    }

    /**
     * Registers this activity for the agreement link and the signing-history row only; the
     * certificate button receives its listener per state in onPostResume.
     */
    private void initListener() {
        user_agreement.setOnClickListener(this);
        viewHelper.setOnClickListener(R.id.sign_record_layout, this);
    }

    /**
     * Must run before anything that touches viewHelper, since viewHelper is created here. It also
     * loads the login user and fills the card line, then shows either the stored stamp or the "set
     * stamp" hint.
     */
    private void initView() {
        viewHelper = ViewHelper.create(this);

        // Adds a plain view the height of the status bar at the top of the decor view and colours
        // it green, so the status-bar area matches the page header.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();// 添加顶部和状态栏相同的绿色
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params2.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(params2);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this,R.color.color_39BC65));
        decorView.addView(statusBarView);

        // Called after the coloured strip is added; the true flag is passed through to
        // DeviceUtils.
        DeviceUtils.setStatusBarMode(this, true);

        service_agreement_layout = findViewById(R.id.service_agreement_layout);
        sign_info_layout = findViewById(R.id.sign_info_layout);
        download_certificate_layout = findViewById(R.id.download_certificate_layout);
        user_agreement = findViewById(R.id.user_agreement);
        mUser = BaseApplication.getInstance().getLoginUser();
        name_phone_number = viewHelper.findViewById(R.id.name_phone_number);
        sign_info_title = viewHelper.findViewById(R.id.sign_info_title);
        certificate_invalid_title = viewHelper.findViewById(R.id.certificate_invalid_title);
        certificate_invalid_reason = viewHelper.findViewById(R.id.certificate_invalid_reason);
        hint_and_image = viewHelper.findViewById(R.id.hint_and_image);
        sign_switch_layout = viewHelper.findViewById(R.id.sign_switch_layout);
        certificate_button = viewHelper.findViewById(R.id.certificate_button);
        id_card_number = viewHelper.findViewById(R.id.id_card_number);


        // Maps the two-character card type code to its Chinese label; a code not listed leaves the
        // label empty.
        if (mUser != null) {
            String cardTypeName = "";
            switch (mUser.cardType) {
                case "01":
                    cardTypeName = "居民身份证";
                    break;
                case "02":
                    cardTypeName = "居民户口簿";
                    break;
                case "03":
                    cardTypeName = "护照";
                    break;
                case "04":
                    cardTypeName = "军官证";
                    break;
                case "05":
                    cardTypeName = "驾驶证";
                    break;
                case "06":
                    cardTypeName = "港澳居民来往内地通行证";
                    break;
                case "07":
                    cardTypeName = "台湾居民来往内地通行证";
                    break;
                case "99":
                    cardTypeName = "其他";
                    break;
            }

            id_card_number.setVisibility(View.VISIBLE);

            // With both a label and a number, shows "label | number". Otherwise the two are joined
            // with no separator, so an unlisted code shows only the number and a missing number
            // shows only the label.
            if (!StringUtils.isEmpty(cardTypeName) && !StringUtils.isEmpty(mUser.cardNo)) {
                id_card_number.setText(cardTypeName + " | " + mUser.cardNo);
            } else {
                id_card_number.setText(cardTypeName + mUser.cardNo);
            }
        } else {
            id_card_number.setVisibility(View.GONE);
        }

        mSwitchButtonAutoSign = viewHelper.findViewById(R.id.auto_sign_switch_button);
        mSwitchButtonSecretFree = viewHelper.findViewById(R.id.secret_free_sign_switch_button);
        mSwitchButtonFingerprint = viewHelper.findViewById(R.id.fingerprint_sign_switch_button);

        // A stamp already stored on the device switches the button to "re-sign" and draws it right
        // away; otherwise the hint stays and the button asks the user to set a stamp.
        if (isStampPicSetted()) {
            viewHelper.setVisibility(R.id.sign_hint_text, View.GONE);
            viewHelper.setText(R.id.certificate_button, "重新签名");
            showStampPic(BJCASDK.getInstance().getStampPic(this));
        } else {
            viewHelper.setVisibility(R.id.sign_hint_text, View.VISIBLE);
            viewHelper.setText(R.id.certificate_button, "设置个人签章");
        }
    }

    /**
     * @return 个人签章设置过就返回true，否则就返回false
     */
    private boolean isStampPicSetted() {

        // The stamp is stored as a string by the SDK; any non-empty value counts as set, and the
        // value is not checked to be a decodable image.
        String stampPic = BJCASDK.getInstance().getStampPic(this);
        return !TextUtils.isEmpty(stampPic);
    }

    /**
     * Draws a Base64-encoded stamp image, or, when the string is empty, hides the image, shows the
     * hint and toasts that no stamp is set.
     */
    private void showStampPic(String stampPic) {
        if (TextUtils.isEmpty(stampPic)) {
            viewHelper.setVisibility(R.id.certificate_image, View.GONE);
            viewHelper.setVisibility(R.id.sign_hint_text, View.VISIBLE);
            showMessage("用户个人签章图片未设置～");
        } else {
            viewHelper.setVisibility(R.id.certificate_image, View.VISIBLE);
            viewHelper.setVisibility(R.id.sign_hint_text, View.GONE);
            byte[] bitmapArray;
            // Uses the standard Base64 alphabet; an invalid string makes Base64.decode throw
            // IllegalArgumentException, which is not caught here.
            bitmapArray = Base64.decode(stampPic, Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, and setImageBitmap(null) then
            // leaves the image view empty.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            ImageView imageView = viewHelper.findViewById(R.id.certificate_image);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Main action of the certificate button. When a certificate and a stamp both exist, it opens
     * the SDK's stamp-drawing flow and shows the new stamp. Otherwise it restarts the chain of
     * info sync, certificate download and stamp drawing through SignSyncInfoPresenter.
     */
    private void updateCertificateBtnClick() {

        // A mobile number that fails the strict check ends the action with no message and no
        // refresh event.
        if (!InputValidator.checkMobileStrict(mUser.mobile)) {
            return;
        }
        // Posted before either SDK path starts, so the "mine" page is told to refresh even if the
        // later SDK call fails.
        EventBus.getDefault().post(new EventMineRefresh());
        if (BJCASDK.getInstance().existsCert(this) && isStampPicSetted()) { // 有证书，并且有印章图片，查看印章接口
            BJCASDK.getInstance().drawStamp(CertificateActivity.this,
                    mClientId, new YWXListener() {

                        @Override
                        public void callback(String callBackInfo) {

                            try {
                                JSONObject jsonObject = new JSONObject(callBackInfo);
                                String status = jsonObject.getString("status");
                                // Status "0" is success and carries the new stamp in "stampPic";
                                // on any other status except "3000", the raw callback JSON is
                                // toasted.
                                if (TextUtils.equals(status, "0")) {
                                    String stampPic = jsonObject.getString("stampPic");
                                    showStampPic(stampPic);
                                } else {
                                    // 提交信息，失败，显示失败提示信息
                                    if (!TextUtils.equals(status, "3000")) {
                                        showMessage(callBackInfo);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else { // 没有证书、或者没有印章，重新提交两要素信息(同步信息)
            // This activity is passed as the SignSyncInfoCallback, so a successful sync continues
            // in signSyncInfoSuccess.
            SignSyncInfoPresenter.signSyncInfo(this);
        }
    }


    /**
     * 关闭自动签名成功后，把开关置为关闭
     *
     * @param data 返回数据
     */
    @Override
    public void autoSignCloseResultSuccess(String data) {
        // performClick lets the switch animate its own toggle, and setChecked then forces the
        // final state whether or not the click toggled it. The same pair is used for every switch
        // in this class.
        if (mSwitchButtonAutoSign.isChecked()) { // 如果开关是开，那么就关上
            mSwitchButtonAutoSign.performClick();
        }
        mSwitchButtonAutoSign.setChecked(false);
        mIsAutoSign = false; // 关闭自动签名
    }

    /**
     * 开通自动签名成功后，把开关置为打开
     *
     * @param data 返回数据
     */
    @Override
    public void autoSignOpenResultSuccess(String data) {
        // Mirror of the close handler: the switch and mIsAutoSign are set to on only after the
        // open result has been reported.
        if (!mSwitchButtonAutoSign.isChecked()) { // 如果开关关着，那么就打开
            mSwitchButtonAutoSign.performClick();
        }
        mSwitchButtonAutoSign.setChecked(true);
        mIsAutoSign = true;  // 开启自动签名
    }

    /**
     * Downloads the certificate for the user's mobile under mClientId. On success it shows the
     * stored stamp if there is one; if no certificate exists even after the download, it opens
     * stamp drawing and updates the screen from the stamp then stored. On failure it toasts the
     * raw callback unless the status is "3000".
     */
    public void downloadCertificate() {

        // 下载证书，成功后根据印章情况更新界面
        String mobile = mUser.mobile;
        BJCASDK.getInstance().certDown(
                CertificateActivity.this, mClientId, mobile,
                new YWXListener() {
                    @Override
                    public void callback(String callBackInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(callBackInfo);
                            String status = jsonObject.getString("status");

                            if (TextUtils.equals(status, "0")) {

                                // Checks the local certificate again after a successful download,
                                // since the callback's status alone decides only success versus
                                // failure.
                                if (BJCASDK.getInstance().existsCert(CertificateActivity.this)) {
                                    if (isStampPicSetted()) {
                                        viewHelper.setVisibility(R.id.certificate_image, View.VISIBLE);
                                        viewHelper.setVisibility(R.id.sign_hint_text, View.GONE);
                                        viewHelper.setText(R.id.certificate_button, "重新签名");

                                        String stampPic = BJCASDK.getInstance().getStampPic(CertificateActivity.this);
                                        showStampPic(stampPic);
                                    } else {
                                        viewHelper.setVisibility(R.id.certificate_image, View.GONE);
                                        viewHelper.setVisibility(R.id.sign_hint_text, View.VISIBLE);
                                        viewHelper.setText(R.id.certificate_button, "设置个人签章");
                                    }
                                } else {
                                    // The screen update in this callback depends only on whether a
                                    // stamp is now stored, not on the callback's status.
                                    BJCASDK.getInstance().drawStamp(CertificateActivity.this, mClientId, new YWXListener() {
                                        @Override
                                        public void callback(String callBackInfo) {
                                            BJCASDK.getInstance().existsCert(CertificateActivity.this);
                                            if (isStampPicSetted()) {
                                                viewHelper.setVisibility(R.id.certificate_image, View.VISIBLE);
                                                viewHelper.setVisibility(R.id.sign_hint_text, View.GONE);
                                                viewHelper.setText(R.id.certificate_button, "重新签名");

                                                String stampPic = BJCASDK.getInstance().getStampPic(CertificateActivity.this);
                                                showStampPic(stampPic);
                                            } else {

                                                viewHelper.setVisibility(R.id.certificate_image, View.GONE);
                                                viewHelper.setVisibility(R.id.sign_hint_text, View.VISIBLE);
                                                viewHelper.setText(R.id.certificate_button, "设置个人签章");
                                            }
                                        }
                                    });
                                }
                            } else {
                                // 提交信息，失败，显示失败提示信息
                                if (!TextUtils.equals(status, "3000")) {
                                    showMessage(callBackInfo);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 填充客服页面客服信息
     *
     * @param customerServiceInfo
     */
    @Override
    public void fillCustomServicePageInfo(CustomerServiceInfo customerServiceInfo) {
        // Opens a private chat with customer service once the presenter delivers the service info;
        // a null info does nothing. An empty service name is replaced with a fixed default before
        // it is used as the chat title.
        if (customerServiceInfo != null) {
            String extra = "";
            if (StringUtils.isEmpty(customerServiceInfo.customerName)) {
                customerServiceInfo.customerName = "曼朗医助";
            }
            // The customer open id becomes the conversation target id; when it is empty the target
            // is the empty string.
            if (!StringUtils.isEmpty(customerServiceInfo.customerOpenId)) {
                extra += customerServiceInfo.customerOpenId;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", customerServiceInfo.customerName);
            bundle.putParcelable("customerServiceInfo", customerServiceInfo);
            // The info object is passed both as the title source and as a Parcelable in the
            // bundle, and the final string picks the custom-service variant of the conversation
            // screen.
            RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.PRIVATE, extra, false, bundle, "ConversationActivityCustomService");
        }
    }

    /**
     * Shared click handler registered in initListener; it dispatches on the view id.
     */
    @Override
    public void onClick(View v) {

        String mobile = mUser.mobile;

        switch (v.getId()) {
            case R.id.certificate_button:
                updateCertificateBtnClick();
                break;
            case R.id.sign_record_layout:// 签名记录
                startActivity(new Intent(this, SignHistoryActivity.class));
                break;
            case R.id.user_agreement:
                Intent intent = new Intent(this, WebActivity.class);
                // The agreement page URL comes from the shared-preferences key
                // "pre_global_yixin_protocol" and is passed to the web screen as "h5_url".
                intent.putExtra("h5_url", SpUtils.getInstance().getString("pre_global_yixin_protocol"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Order matters: DemoValues must be initialised before its environment is read, the SDK server
     * URL is set before any SDK call, and initData runs before initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_download_certificate_activity_layout);
        DemoValues.getInstance().init(this);

        EnvType envType = DemoValues.getInstance().getEnvType();
        BJCASDK.getInstance().setServerUrl(envType);
        initData();
        initView();
        initListener();
    }

    /**
     * Runs on every resume, so after any child screen (history, agreement, chat, SDK flows)
     * closes, the screen state and switches are rebuilt from the SDK. The branch used depends on
     * whether a local certificate exists and, if not, on the user's iceStatus.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Refreshes mClientId before any SDK call in this method or in the handlers it installs.
        mClientId = DemoValues.getClientId(this);
        if (BJCASDK.getInstance().existsCert(this)) {

            // 验证证书在线状态
            BJCASDK.getInstance().getUserInfo(this, mClientId, new YWXListener() {
                @Override
                public void callback(String callBackInfo) {
                    // Gson returns null for an empty callback string, which falls into the
                    // abnormal-user branch below; malformed JSON makes it throw instead.
                    UserInfoModel userInfoModel = new Gson().fromJson(callBackInfo, UserInfoModel.class);

                    if (userInfoModel != null && TextUtils.equals(userInfoModel.getStatus(), "0")) {

                        boolean isCertExpired = false;
                        try {
                            // Both times are parsed with the pattern "yyyy-MM-dd HH:mm:ss" from
                            // the user-info response.
                            long endTime = DateUtils.parseDateMillis(userInfoModel.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                            long nowTime = DateUtils.parseDateMillis(userInfoModel.getNowTime(), "yyyy-MM-dd HH:mm:ss");
                            // The threshold is 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms; the
                            // 365L keeps the product in long arithmetic, since it is larger than
                            // an int can hold. If now is 400 days past the end time the
                            // certificate counts as expired; at 200 days past, it is still treated
                            // as usable.
                            if (nowTime - endTime > 365L * 24 * 60 * 60 * 1000) { // 超过截止时间一年以上
                                isCertExpired = true;
                            }
                        } catch (Exception e) {
                            isCertExpired = false;
                        }

                        // Only a matching device with a usable certificate reaches the normal
                        // layouts; either failing routes to the renewal layout.
                        if (userInfoModel.isDeviceFit() && !isCertExpired) { // 是自己的设备，并且证书可用的

                            // The server says a stamp exists: hides the info and agreement blocks
                            // and shows the stamp area and the switch panel.
                            if (userInfoModel.isExistsStamp()) { // 有印章，显示印章与“重新签名”按钮
                                viewHelper.setText(R.id.sign_title_hint_top, "支持电子文件在线签署");
                                viewHelper.setVisibility(R.id.sign_title_hint_bottom, View.GONE);
                                service_agreement_layout.setVisibility(View.GONE);
                                viewHelper.setVisibility(R.id.sign_info_layout, View.GONE);
                                hint_and_image.setVisibility(View.VISIBLE);
                                sign_switch_layout.setVisibility(View.VISIBLE);
                                viewHelper.setText(R.id.certificate_button, "重新签名");

                            } else { // 没有印章，显示“设置个人签章”，按钮
                                displayKindsOfUi("设置签章",
                                        "设置的签章将在签署文件上显示", "设置签章", "userInfo");
                                // Keeps the first three and the last characters from index 7
                                // onward, so an 11-digit number shows three digits, " **** ", then
                                // four digits.
                                String phoneStar = mUser.mobile.substring(0, 3) + " **** "
                                        + mUser.mobile.substring(7);
                                name_phone_number.setText(mUser.name + " "
                                        + phoneStar);
                            }
                            // Replaces any listener set earlier, so the button runs only the
                            // handler for the state chosen on this resume.
                            certificate_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateCertificateBtnClick();
                                }
                            });
                        } else { // 不是自己的设备或者证书过期，展示“证书更新”按钮
                            // Renewal state: the button clears local certificate data first, so
                            // updateCertificateBtnClick then finds no certificate and takes the
                            // info-sync path.
                            displayKindsOfUi("证书更新",
                                    "如需继续使用电子签名功能，请更新证书", "立即更新",
                                    "updateCertificate");

                            certificate_button
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 清空本地的证书数据，然后重新同步信息
                                            BJCASDK.getInstance().clearCert(CertificateActivity.this);
                                            updateCertificateBtnClick();
                                        }
                                    });
                        }
                    } else {
                        // 用户异常，联系医助
                        displayKindsOfUi("用户状态异常", "请联系医助，由医助协助处理", "联系医助", "abnormal");

                        certificate_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (mCustomServiceInfoPresenter == null) {
                                    mCustomServiceInfoPresenter = new CustomServiceInfoPresenter("commit", CertificateActivity.this);
                                }
                                mCustomServiceInfoPresenter.initData();
                            }
                        });
                    }
                }
            });

            // 自动签名
            autoSign();

            // 免密签名
            mIsSecretFreeSign = BJCASDK.getInstance().isPinExempt(this);
            if (mIsSecretFreeSign) { // 开起免密签名
                if (!mSwitchButtonSecretFree.isChecked()) {
                    mSwitchButtonSecretFree.performClick();
                }
                mSwitchButtonSecretFree.setChecked(true);

            } else { // 关闭免密签名
                if (mSwitchButtonSecretFree.isChecked()) {
                    mSwitchButtonSecretFree.performClick();
                }
                mSwitchButtonSecretFree.setChecked(false);
            }
            freeSign();


            // 指纹签名
            mSwitchButtonFingerprint = viewHelper.findViewById(R.id.fingerprint_sign_switch_button);


            // Fingerprint signing is offered only on API 23 and above; older devices hide its row,
            // label and divider.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                mHelper = FingerprintHelper.getInstance();
                mHelper.init(getApplicationContext());// 初始化
                // getFingerprintStatus returns 1 when there is a sensor with enrolled fingerprints
                // and 0 when there is a sensor with none; any other value hides the row.
                if (mHelper.getFingerprintStatus(CertificateActivity.this) == 1) { // 如果指纹开启了，那么设置指纹签名可见，否则让不可见
                    viewHelper.setVisibility(R.id.fingerprint_sign_layout, View.VISIBLE);
                    viewHelper.setVisibility(R.id.fingerprint_sign_text, View.VISIBLE);
                    viewHelper.setVisibility(R.id.fingerprint_sign_divider, View.VISIBLE);
                    mState = BJCASDK.getInstance().getFingerSignState(CertificateActivity.this);
                    // Only FingerSignState.on counts as open; any other state leaves the switch
                    // off.
                    mIsFingerprintOpen = (mState == FingerSignState.on ? true : false);
                    mState = BJCASDK.getInstance().getFingerSignState(CertificateActivity.this);
                    mIsFingerprintOpen = (mState == FingerSignState.on ? true : false);
                    if (mIsFingerprintOpen) {
                        if (!mSwitchButtonFingerprint.isChecked()) { // 如果是关着，那么就打开
                            mSwitchButtonFingerprint.performClick();
                        }
                        mSwitchButtonFingerprint.setChecked(true);
                    } else {
                        if (mSwitchButtonFingerprint.isChecked()) { // 如果是开着，那就关掉它
                            mSwitchButtonFingerprint.performClick();
                        }
                        mSwitchButtonFingerprint.setChecked(false);
                    }
                    fingerSign();
                } else if (mHelper.getFingerprintStatus(CertificateActivity.this) == 0) { // 设备存在，没有录入指纹
                    viewHelper.setVisibility(R.id.fingerprint_sign_layout, View.VISIBLE);
                    viewHelper.setVisibility(R.id.fingerprint_sign_text, View.VISIBLE);
                    viewHelper.setVisibility(R.id.fingerprint_sign_divider, View.VISIBLE);
                    if (mSwitchButtonFingerprint.isChecked()) {// 如果是开着，那就关掉它
                        mSwitchButtonFingerprint.performClick();
                    }
                    mSwitchButtonFingerprint.setChecked(false);
                    // The touch handler is installed even with no enrolled fingerprints, so a
                    // touch can show the "enable fingerprint unlock" toast.
                    fingerSign();
                } else {
                    viewHelper.setVisibility(R.id.fingerprint_sign_layout, View.GONE);
                    viewHelper.setVisibility(R.id.fingerprint_sign_text, View.GONE);
                    viewHelper.setVisibility(R.id.fingerprint_sign_divider, View.GONE);
                }
            } else {
                viewHelper.setVisibility(R.id.fingerprint_sign_layout, View.GONE);
                viewHelper.setVisibility(R.id.fingerprint_sign_text, View.GONE);
                viewHelper.setVisibility(R.id.fingerprint_sign_divider, View.GONE);
            }
        } else if (!StringUtils.isEmpty(mUser.iceStatus) && Integer.parseInt(mUser.iceStatus) > 0) { // 无证书，是ice监管者

            displayKindsOfUi("证书更新",
                    "如需继续使用电子签名功能，请更新证书", "立即更新", "updateCertificate");

            certificate_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清空本地的证书数据，然后重新同步信息
                    BJCASDK.getInstance().clearCert(CertificateActivity.this);
                    updateCertificateBtnClick();
                }
            });
        } else { // 无证书，更新证书(同步用户信息，下载证书，创建证书)

            // No certificate and no positive iceStatus: shows the opening layout with the masked
            // phone number, and the button starts the sync and download chain.
            displayKindsOfUi("支持电子文件在线签署",
                    "开通时，自动同步更新签名安全证书", "立即开通", "userInfo");
            String phoneStar = mUser.mobile.substring(0, 3) + " **** "
                    + mUser.mobile.substring(7);
            name_phone_number.setText(mUser.name + " "
                    + phoneStar);

            hint_and_image.setVisibility(View.GONE);
            certificate_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateCertificateBtnClick();
                }
            });
        }
    }

    /**
     * Short toast used both for fixed texts and for raw SDK callback JSON on failures.
     */
    protected synchronized void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Continues after info sync: starts the certificate download when none exists, then sets the
     * stamp area from the current stamp.
     */
    @Override
    public void signSyncInfoSuccess(String info) {

        // downloadCertificate is asynchronous, so the stamp check below runs at once with the
        // stamp stored before the download; the download callback updates the screen again when it
        // finishes.
        if (!BJCASDK.getInstance().existsCert(this)) { // 如果没有证书，那么需要下载证书
            downloadCertificate();
        }

        // 有印章图片
        if (isStampPicSetted()) {
            viewHelper.setVisibility(R.id.certificate_image, View.VISIBLE);
            viewHelper.setVisibility(R.id.sign_hint_text, View.GONE);
            viewHelper.setText(R.id.certificate_button, "重新签名");

            String stampPic = BJCASDK.getInstance().getStampPic(this);
            showStampPic(stampPic);
        } else {
            viewHelper.setVisibility(R.id.certificate_image, View.GONE);
            viewHelper.setVisibility(R.id.sign_hint_text, View.VISIBLE);
            viewHelper.setText(R.id.certificate_button, "设置个人签章");
        }
    }

    /**
     * 查询自动签名状态并设置开关
     */
    private void autoSign() {
        BJCASDK.getInstance().signAutoInfo(this, DemoValues.getClientId(this), new YWXListener() {
            @Override
            public void callback(String callBackInfo) {

                ResultBean resultBean = new Gson().fromJson(callBackInfo, ResultBean.class);
                // Any status other than "0", or an empty response that Gson turns into null, is
                // treated as not enabled.
                if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) { // 开启了
                    mIsAutoSign = true;
                } else { // 未开启
                    mIsAutoSign = false;
                }

                if (mIsAutoSign) { // 开关是开的，那么就打开
                    if (!mSwitchButtonAutoSign.isChecked()) {
                        mSwitchButtonAutoSign.performClick();
                    }
                    mSwitchButtonAutoSign.setChecked(true);
                } else { // 开关是关的
                    if (mSwitchButtonAutoSign.isChecked()) {
                        mSwitchButtonAutoSign.performClick();
                    }
                    mSwitchButtonAutoSign.setChecked(false);
                }

                // Installed on every query callback, each time replacing the previous handler;
                // before the first callback the switch has no handler and can be toggled by touch.
                mSwitchButtonAutoSign.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, final MotionEvent event) {
                        // Acts only on the press; the other touch events still reach this handler
                        // and are consumed by the return below.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Decides from the cached flag instead of querying the SDK again, so
                            // it relies on the last query or result callback having set it.
                            if (mIsAutoSign) {
                                // Stops auto-sign in the SDK. Only a "0" result is reported
                                // through the close presenter, and autoSignCloseResultSuccess
                                // later turns the switch off; a failure shows nothing.
                                BJCASDK.getInstance().stopSignAuto(CertificateActivity.this, DemoValues.getClientId(CertificateActivity.this), "autoSign", new YWXListener() {
                                    @Override
                                    public void callback(String callBackInfo) {
                                        ResultBean resultBean = new Gson().fromJson(callBackInfo, ResultBean.class);
                                        if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {

                                            if (mAutoSignResultPresenterClose == null) {
                                                mAutoSignResultPresenterClose = new AutoSignResultPresenter("close_auto_sign", "commit", CertificateActivity.this);
                                            }
                                            mAutoSignResultPresenterClose.autoSignResult(CertificateActivity.this);
                                        }
                                    }
                                });
                            } else {
                                // The confirmation popup says the feature lasts a limited time and
                                // must be re-authorised once it expires.
                                String title = "开通有效期提醒";
                                String btnLeftText = "暂不开通";
                                String btnRightText = "确认开通";
                                String contentText = "<font color = '#333333'>为了您签名的安全性<br>此功能有效期为：</font><font color = '#f58843'>16小时</font><font color = '#333333'>，过期自动关闭<br>如需使用，请再次授权开通</font>";
                                PopupUtils.showOneOrTwoButtonPopup(CertificateActivity.this, title, contentText, btnLeftText, btnRightText, true, false, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            // Only the right button (button2) acts; the left
                                            // button closes the popup without a call.
                                            case R.id.button2:// 确认开通
                                                // This activity is the AutoSignCallback, so a
                                                // successful authorisation continues in
                                                // autoSignSuccess.
                                                AutoSignPresenter.autoSign(CertificateActivity.this);
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                        // Returning true consumes every touch, so the switch never toggles from a
                        // finger; it changes only through the callbacks.
                        return true;
                    }
                });

            }
        });
    }

    /**
     * Second step of opening auto-sign: signs the "autoSign" request with the SDK, then reports it
     * through the open presenter, whose result turns the switch on.
     */
    @Override
    public void autoSignSuccess(String data) {

        BJCASDK.getInstance().signForSignAuto(CertificateActivity.this, DemoValues.getClientId(CertificateActivity.this), "autoSign", new YWXListener() {
            @Override
            public void callback(String callBackInfo) {

                ResultBean resultBean = new Gson().fromJson(callBackInfo, ResultBean.class);

                if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {
                    if (mAutoSignResultPresenterOpen == null) {
                        mAutoSignResultPresenterOpen = new AutoSignResultPresenter("open_auto_sign", "commit", CertificateActivity.this);
                    }
                    mAutoSignResultPresenterOpen.autoSignResult(CertificateActivity.this);
                } else {
                    // A null result is silent, as is status "3000"; other failures toast the raw
                    // JSON.
                    if (resultBean != null && !TextUtils.equals(resultBean.getStatus(), "3000")) {
                        showMessage(callBackInfo);
                    }
                }
            }

        });
    }

    /**
     * 获得是否设置过免密签名
     */

    public void initData() {
        mIsSecretFreeSign = BJCASDK.getInstance().isPinExempt(this);
    }

    /**
     * 指纹签名
     */
    private void fingerSign() {

        mSwitchButtonFingerprint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public boolean onTouch(View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Checked again on every press, since fingerprints may have been removed or
                    // added while the screen was open.
                    if (mHelper.getFingerprintStatus(CertificateActivity.this) == 1) {//指纹设备存在并且有指纹
                        // Reads the current state from the SDK on each press, so the decision
                        // below does not depend on an older cached value.
                        mState = BJCASDK
                                .getInstance()
                                .getFingerSignState(CertificateActivity.this);
                        mIsFingerprintOpen = (mState == FingerSignState.on ? true
                                : false);

                        // Turning off: on success performClick toggles the switch. The flag is not
                        // cleared here, but the next press reads it again from the SDK.
                        if (mIsFingerprintOpen) { // 是打开，那么关闭它
                            BJCASDK.getInstance().alterFingerSignState(
                                    CertificateActivity.this,
                                    FingerSignState.off, new YWXListener() {
                                        @Override
                                        public void callback(String callBackInfo) {
                                            ResultBean resultBean = new Gson().fromJson(callBackInfo, ResultBean.class);
                                            if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {
                                                // Flips whatever state the switch currently shows,
                                                // so it relies on the switch having matched the SDK
                                                // state before the press.
                                                mSwitchButtonFingerprint.performClick();
                                            } else {
                                                if (resultBean != null && !TextUtils.equals(resultBean.getStatus(), "3000")) {
                                                    showMessage(callBackInfo);
                                                }
                                            }
                                        }
                                    });

                        } else {// 关着就打开
                            BJCASDK.getInstance().alterFingerSignState(
                                    CertificateActivity.this, FingerSignState.on,
                                    new YWXListener() {
                                        @Override
                                        public void callback(String callBackInfo) {
                                            ResultBean resultBean = new Gson().fromJson(callBackInfo, ResultBean.class);
                                            if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {
                                                mSwitchButtonFingerprint.performClick();
                                                mIsFingerprintOpen = true;
                                            } else {
                                                if (resultBean != null && !TextUtils.equals(resultBean.getStatus(), "3000")) {
                                                    showMessage(callBackInfo);
                                                }
                                            }
                                        }

                                    });
                        }

                    } else if (mHelper.getFingerprintStatus(CertificateActivity.this) == 0) {//指纹设备存在，但是没有指纹，提示用户去录入指纹
                        Toast.makeText(CertificateActivity.this, "请先打开本机的指纹解锁", Toast.LENGTH_SHORT).show();
                    }
                }
                // Consumes all touches so only confirmed SDK changes move the switch.
                return true;
            }
        });
    }

    /**
     * 免密签名
     */
    private void freeSign() {

        mSwitchButtonSecretFree.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Re-read on each press so the action matches the SDK state, not a stale flag.
                    mIsSecretFreeSign = BJCASDK.getInstance().isPinExempt(CertificateActivity.this);
                    if (mIsSecretFreeSign) { // 开启了免密签名，那么就清除它

                        // clearPin returns a boolean directly, so the switch is set straight away
                        // with no callback.
                        boolean isClearPinOK = BJCASDK.getInstance().clearPin(CertificateActivity.this);

                        if (isClearPinOK) {
                            if (mSwitchButtonSecretFree.isChecked()) {
                                mSwitchButtonSecretFree.performClick();
                            }
                            mSwitchButtonSecretFree.setChecked(false);
                        } else { // 如果清除用户免密数据失败的话，那么他就是开启状态
                            if (!mSwitchButtonSecretFree.isChecked()) {
                                mSwitchButtonSecretFree.performClick();
                            }
                            mSwitchButtonSecretFree.setChecked(true);
                            showMessage("清除密码失败，您当前可能没有证书！");
                        }
                    } else { // 没有开启免密签名，那么就调免密接口

                        // Same confirmation popup as auto-sign, with a different validity period
                        // in the text.
                        String title = "开通有效期提醒";
                        String btnLeftText = "暂不开通";
                        String btnRightText = "确认开通";
                        String contentText = "<font color = '#333333'>为了您签名的安全性<br>此功能有效期为：</font><font color = '#f58843'>60天</font><font color = '#333333'>，过期自动关闭<br>如需使用，请再次授权开通</font>";
                        PopupUtils.showOneOrTwoButtonPopup(CertificateActivity.this, title, contentText, btnLeftText, btnRightText, true, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                switch (view.getId()) {
                                    case R.id.button2:// 确认开通
                                        // Stores the PIN under mClientId; the third argument is
                                        // the 60 passed to keepPin.
                                        BJCASDK.getInstance().keepPin(CertificateActivity.this, mClientId, 60, new YWXListener() {
                                            @Override
                                            public void callback(String callBackInfo) {
                                                ResultBean resultBean = new Gson().fromJson(callBackInfo, ResultBean.class);
                                                if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {
                                                    // The switch is toggled only on status "0"; other
                                                    // statuses except "3000" toast the raw JSON, and a
                                                    // null result is silent.
                                                    mSwitchButtonSecretFree.performClick();
                                                    mIsSecretFreeSign = true;
                                                } else {
                                                    if (resultBean != null && !TextUtils.equals(resultBean.getStatus(), "3000")) {
                                                        showMessage(callBackInfo);
                                                    }
                                                }
                                            }
                                        });
                                        break;
                                }
                            }
                        });
                    }
                }
                // Consumes every touch so a finger never changes the switch directly.
                return true;
            }
        });
    }

    /**
     * No cleanup beyond the superclass; presenters and SDK callbacks set up here are not released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
