/*
 * Shows the outcome of a QR scan or certificate check and drives the follow-up steps: rescanning,
 * certificate setup and turning on automatic signing. Each resume reads a state code, hint texts
 * and a button action from the launching intent, then draws the matching icon, texts and button.
 * In the auto-sign state, drawing waits for two chained SDK queries, first the certificate's user
 * info and then the current auto-sign status, which decide whether enabling is offered. A button
 * tap branches on the state code. It leads to the camera-permission and scanner flow, certificate
 * setup, or the auto-sign chain, which ends by relaunching this page in the opened state.
 */
package cn.lanvelio.minddoctor.business.mine.scan.result;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.business.mine.QrScanHandler;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.values.EnvType;
import cn.org.bjca.sdk.doctor.activity.base.QRActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.SignSyncInfoCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.SignSyncInfoPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.UserInfoModel;
import cn.org.bjca.sdk.doctor.activity.certificate.autoresult.AutoSignResultCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.autoresult.AutoSignResultPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.autosign.AutoSignCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.autosign.AutoSignPresenter;
import cn.org.bjca.sdk.doctor.activity.certificate.signnotice.SignNoticeCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.signnotice.SignNoticePresenter;
import cn.org.bjca.sdk.doctor.utils.DemoValues;
import cn.org.bjca.sdk.doctor.utils.PermissionHelper;

import com.google.gson.Gson;

import app.util2.StringUtils;

/** 扫描结果页 */
public class ScanResultActivity extends BaseActivity
        implements View.OnClickListener, SignSyncInfoCallback, AutoSignCallback, AutoSignResultCallback, SignNoticeCallback,
                    QrScanHandler.SignNoticeCallback2 {

  /**
   * Intent extra keys read in onPostResume; launchResultPage writes the same keys, so other
   * callers must use these constants.
   */
  public static final String EXTRA_RESULT_TYPE = "ScanResultString";
  public static final String EXTRA_TOP_HINT = "scan_result_top_hint";
  public static final String EXTRA_BOTTOM_HINT = "scan_result_bottom_hint";
  public static final String EXTRA_BUTTON_TEXT = "scan_result_button_text";
  public static final String EXTRA_BUTTON_FUN = "scan_result_button_fun";
  /**
   * State codes carried in EXTRA_RESULT_TYPE; onPostResume picks the view from them and onClick
   * picks the button action.
   */
  public static final int STATE_SCAN_OK = 1;
  public static final int STATE_CERT_CHECK_FAILED = 2;
  public static final int STATE_AUTO_SIGN = 3;
  public static final int STATE_SCAN_FAILED = 4;
  public static final int STATE_AUTO_SIGN_OPENED = 5;
  public static final int REQUEST_QR_AFTER_PERMISSION = 2016;
  /**
   * Request code matched in onActivityResult to recognise a result from the QR scanner.
   */
  private static final int REQUEST_QR_SCAN = 2019;
  private Button button;
  private TextView closePageText;
  /**
   * Stays 0 when the intent has no state extra; onClick then just finishes on a button tap.
   */
  private int resultType = 0;
  private String topHint;
  private String bottomHint;
  private String buttonText;
  private String buttonFun;
  private User user;
  private String clientId;
  /**
   * Set only by the user-info callback in onPostResume: true when the certificate is device-fit,
   * less than a year past its end time and has a stamp.
   */
  boolean canAutoSign = false;
  /**
   * True when the SDK's auto-sign status query returns status "0", meaning auto-sign is already
   * on.
   */
  private boolean autoSignDone = false;
  private AutoSignResultPresenter autoSignResultPresenter;
  private SignNoticePresenter signNoticePresenter;
  private QrScanHandler qrCodeScanner;

  /**
   * Receives a sign token. The presenter is created once and reused, even when the token is empty;
   * an empty token sends no notice.
   */
  @Override public void onSignNotice(String token) {
    if (signNoticePresenter == null) {
      signNoticePresenter = new SignNoticePresenter("catlike", this);
    }
    if (!StringUtils.isEmpty(token)) {
      signNoticePresenter.signSuccessNotice(token);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any cancelled result only shows a toast, whatever the request code.
    if (resultCode == RESULT_CANCELED) {
      Toast.makeText(this, "操作取消", Toast.LENGTH_SHORT).show();
    }
    else {
      // This local shadows the clientId field, so the handler uses a fresh value and does not
      // depend on onPostResume having run the auto-sign branch.
      String clientId = DemoValues.getClientId(this);
      if (requestCode == REQUEST_QR_SCAN) {
        String qrText = data.getStringExtra("qrText");
        // The scan handler is created once and reused. The callback is reset on each result so
        // sign notices come back to onSignNotice.
        if (qrCodeScanner == null) {
          qrCodeScanner = new QrScanHandler(this, clientId);
        }
        qrCodeScanner.setSignNoticeCallback(this);
        qrCodeScanner.handleQrCode(qrText);
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.close_title:
      case R.id.close_page_text:
        finish();
        break;
      case R.id.button:
        // The button's action depends on resultType. buttonFun is consulted only in the
        // certificate-check-failed state.
        switch (resultType) {
          case STATE_SCAN_OK:
            finish();
            break;
          case STATE_CERT_CHECK_FAILED:
            switch (buttonFun) {
              case "set_certificate":
                User user = BaseApplication.getInstance().getLoginUser();
                // Certificate setup needs certified == 2. Without a stamp status, or with an ice
                // status that is empty or below zero, sign info is synced first;
                // signSyncInfoSuccess then opens the certificate page. Otherwise the page opens
                // directly.
                if (user.certified == 2) {
                  if (StringUtils.isEmpty(user.stampStatus)) {
                    SignSyncInfoPresenter.signSyncInfo(this);
                  }
                  else {
                    if (StringUtils.isEmpty(user.iceStatus)
                        || Integer.parseInt(user.iceStatus) < 0) {
                      SignSyncInfoPresenter.signSyncInfo(this);
                    }
                    else {
                      startActivity(new Intent(this, CertificateActivity.class));
                    }
                  }
                }
                else {
                  Toast.makeText(this, "请先完成互联网医院备案", Toast.LENGTH_SHORT).show();
                }
                // The page closes after either branch, including after the toast for uncertified
                // users.
                finish();
                break;
              case "close":
                finish();
                break;
              default:
                // Any other action rescans. Request code 100 matches onRequestPermissionsResult,
                // which starts the scanner once the camera is granted.
                if (PermissionHelper.islacksOfPermission(this, "android.permission.CAMERA")) {
                  ActivityCompat.requestPermissions(this, new String[] { "android.permission.CAMERA" },
                      100);
                }
                else {
                  startActivityForResult(new Intent(this, QRActivity.class), REQUEST_QR_SCAN);
                }
                break;
            }
            break;
          case STATE_SCAN_FAILED:
            if (PermissionHelper.islacksOfPermission(this, "android.permission.CAMERA")) {
              ActivityCompat.requestPermissions(this, new String[] { "android.permission.CAMERA" },
                  100);
            }
            else {
              startActivityForResult(new Intent(this, QRActivity.class), REQUEST_QR_SCAN);
            }
            break;
          case STATE_AUTO_SIGN_OPENED:
            finish();
            break;
          case STATE_AUTO_SIGN:
            // Auto-sign runs only when the certificate qualifies and auto-sign is not yet on. In
            // every other case the tap closes the page.
            if (canAutoSign && !autoSignDone) {
              autoSign();
            }
            else {
              finish();
            }
            break;
          case 0:
            finish();
            break;
        }
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sign_scan_result_layout);
    // 初始化demo相关的静态变量
    DemoValues.getInstance().init(this);
    // 设置SDK连接的服务器地址
    EnvType envType = DemoValues.getInstance().getEnvType();
    BJCASDK.getInstance().setServerUrl(envType);
    // initView must run before initListener because it creates the viewHelper that initListener
    // uses.
    initView();
    onInitData();
    initListener();
  }

  @Override protected void onPostResume() {
    super.onPostResume();
    // Extras are read again on every resume, so a new intent's values apply. The display methods
    // below may overwrite these fields.
    resultType = getIntent().getIntExtra(EXTRA_RESULT_TYPE, 0);
    topHint = getIntent().getStringExtra(EXTRA_TOP_HINT);
    bottomHint = getIntent().getStringExtra(EXTRA_BOTTOM_HINT);
    buttonText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
    buttonFun = getIntent().getStringExtra(EXTRA_BUTTON_FUN);
    // 判断是否可以支持自动签名
    if (resultType == STATE_AUTO_SIGN) {
      clientId = DemoValues.getClientId(this);
      // 查询是否存在证书
      boolean existsCert = BJCASDK.getInstance().existsCert(this);
      if (existsCert) {
        // 获取用户信息
        BJCASDK.getInstance().getUserInfo(this, clientId, new YWXListener() {
          @Override public void callback(String data) {
            // 解析用户信息
            Gson gson = new Gson();
            // A null or unparsable response, or a status other than "0", leaves canAutoSign false.
            UserInfoModel userInfoModel = gson.fromJson(data,
                UserInfoModel.class);
            boolean isExpired = false;
            if (userInfoModel != null && TextUtils.equals(userInfoModel.getStatus(), "0")) {
              // 当前时间超过结束时间一年以上视为过期
              try {
                long endTime = DateUtils.parseDateMillis(
                    userInfoModel.getEndTime(),
                    "yyyy-MM-dd HH:mm:ss");
                long nowTime = DateUtils.parseDateMillis(
                    userInfoModel.getNowTime(),
                    "yyyy-MM-dd HH:mm:ss");
                // 31536000000 ms is 365 × 86,400,000, one year. If now is 366 days after the end
                // time, the gap is 31,622,400,000 > 31,536,000,000, so the certificate is expired.
                // A gap of exactly 365 days is not.
                if (nowTime - endTime > 31536000000L) {
                  isExpired = true;
                }
                else {
                  isExpired = false;
                }
              }
              catch (Exception e) {
                canAutoSign = false;
              }

              // 证书是否合法
              if (userInfoModel.isDeviceFit() && !isExpired) {
                // 是否存在印章 证书合法、没有1年有效期、又有印章，则是可以自动签名
                if (userInfoModel.isExistsStamp()) {
                  canAutoSign = true;
                }
                else { // 没有印章
                  canAutoSign = false;
                }
              }
              else { // 证书非法
                canAutoSign = false;
              }
            }
            else {
              canAutoSign = false;
            }

            // 获取当前自动签名状态信息
            BJCASDK.getInstance().signAutoInfo(ScanResultActivity.this, DemoValues.getClientId(ScanResultActivity.this),
                new YWXListener() {
                  @Override public void callback(String data) {
                    // 解析自动签名状态
                    Gson gson = new Gson();
                    ResultBean resultBean = gson.fromJson(data, ResultBean.class);
                    if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {
                      autoSignDone = true;
                    }
                    else {
                      autoSignDone = false;
                    }

                    // 开启自动签名
                    if (canAutoSign && !autoSignDone) {
                      showOpenAutoSignPrompt();
                    }
                    else {
                      showCloseButton();
                    }
                  }
                });
          }
        });
      }
      else {
        canAutoSign = false;
        showCloseButton();
      }
    }
    // STATE_AUTO_SIGN has no case here; its view is drawn only by the asynchronous callbacks
    // above.
    switch (resultType) {
      case STATE_SCAN_OK:
        showScanSuccess();
        break;
      case STATE_CERT_CHECK_FAILED:
        showCertificateFailed();
        break;
      case STATE_SCAN_FAILED:
        showScanFailed();
        break;
      case STATE_AUTO_SIGN_OPENED:
        showAutoSignOpened();
        break;
    }
  }

  @TargetApi(23)
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      case 100:
        // Handles the camera request made in onClick. When granted, the scanner starts exactly as
        // it would have if permission were already held.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          startActivityForResult(new Intent(this, QRActivity.class),
              REQUEST_QR_SCAN);
        }
        else {
          // 用户禁用了权限，再次弹出时需要前往设置页面开启
          DialogUtils2.showPermissionDialog(this,
              "此操作需要调用摄像头，所以需要开启摄像头权限！请到应用详情页面中进行设置", "取消", "去设置");
        }
        break;
    }
  }

  @Override protected void onInitData() {
  }

  private void initListener() {
    viewHelper.setOnClickListener(R.id.close_title, this);
    viewHelper.setOnClickListener(R.id.button, this);
    viewHelper.setOnClickListener(R.id.close_page_text, this);
  }

  private void initView() {
    viewHelper = ViewHelper.create(this);
    button = (Button) viewHelper.getView(R.id.button);
    closePageText = (TextView) viewHelper.getView(R.id.close_page_text);
  }

  /**
   * Fixes the hints and the close action. The button label still comes from EXTRA_BUTTON_TEXT,
   * which launchResultPage sets to the close label.
   */
  private void showAutoSignOpened() {
    topHint = "自动签名开通成功";
    bottomHint = "16小时有效，过期后需重新开通";
    buttonFun = "close";
    renderResultView(false, R.drawable.scan_certificate_ok, R.drawable.common_btn_bg, false);
  }

  /**
   * Shows the bottom close-page text as a second way out. The button tap itself is handled by the
   * STATE_AUTO_SIGN case in onClick.
   */
  private void showOpenAutoSignPrompt() {
    buttonText = "开通自动签名";
    buttonFun = "set_certificate";
    renderResultView(false, R.drawable.scan_certificate_ok, R.drawable.common_btn_bg, true);
  }

  private void showCloseButton() {
    buttonText = "关闭";
    buttonFun = "close";
    renderResultView(false, R.drawable.scan_certificate_ok, R.drawable.common_btn_bg, false);
  }

  protected synchronized void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  private void showScanFailed() {
    renderResultView(false, R.drawable.scan_certificate_fail, R.drawable.scan_result_btn_bg, false);
  }

  /**
   * Queries the auto-sign status again just before acting. If it is already on, only a toast
   * appears; otherwise a popup states the 16-hour validity.
   */
  private void autoSign() {
    // 查询当前自动签名状态，未开通时弹出开通提醒
    BJCASDK.getInstance().signAutoInfo(this, DemoValues.getClientId(this), new YWXListener() {
      @Override public void callback(String data) {
        // 解析自动签名状态
        Gson gson = new Gson();
        ResultBean autoSignResult = gson.fromJson(data, ResultBean.class);
        if (autoSignResult != null && TextUtils.equals(autoSignResult.getStatus(), "0")) {
          autoSignDone = true;
        }
        else {
          autoSignDone = false;
        }
        if (autoSignDone) {
          Toast.makeText(ScanResultActivity.this, "自动签名已开通", Toast.LENGTH_SHORT).show();
        }
        else {
          PopupUtils.showOneOrTwoButtonPopup(ScanResultActivity.this, "开通有效期提醒",
              "<font color = '#333333'>为了您签名的安全性<br>此功能有效期为：</font>" + "<font color = '#f58843'>16小时</font>" + "<font color = '#333333'>，过期自动关闭<br>如需使用，请再次授权开通</font>",
              "暂不开通", "确认开通", true, false, new View.OnClickListener() {
                @Override public void onClick(View v) {
                  switch (v.getId()) {
                    // Only the confirm button, button2, starts enabling. Declining just dismisses
                    // the popup.
                    case R.id.button2:
                      // Passes this activity, which implements the auto-sign callbacks such as
                      // autoSignSuccess that continue the chain.
                      AutoSignPresenter.autoSign(ScanResultActivity.this);
                      break;
                  }
                }
              });
        }
      }
    });
  }

  private void showCertificateFailed() {
    renderResultView(true, R.drawable.scan_certificate_fail, R.drawable.scan_result_btn_bg, false);
  }

  private void showScanSuccess() {
    renderResultView(false, R.drawable.scan_certificate_ok, R.drawable.common_btn_bg, false);
  }

  /**
   * Hidden elements use INVISIBLE, not GONE, so they keep their space and the layout does not
   * shift between states. The texts come from the fields, so callers set topHint, bottomHint and
   * buttonText first.
   */
  private void renderResultView(boolean isDisplayCloseTitle, int topDrawableId, int buttonBgDrawableId,
      boolean isDisplayBottomText) {

    if (isDisplayCloseTitle) {
      viewHelper.setVisibility(R.id.close_title, View.VISIBLE);
    }
    else {
      viewHelper.setVisibility(R.id.close_title, View.INVISIBLE);
    }

    viewHelper.setImageDrawable(R.id.scan_result_icon, getDrawable(topDrawableId));

    viewHelper.setText(R.id.result_top, topHint);
    viewHelper.setText(R.id.result_bottom, bottomHint);

    viewHelper.setBackgroundResource(R.id.button, buttonBgDrawableId);
    viewHelper.setText(R.id.button, buttonText);

    if (isDisplayBottomText) {
      viewHelper.setVisibility(R.id.close_page_text, View.VISIBLE);
    }
    else {
      viewHelper.setVisibility(R.id.close_page_text, View.INVISIBLE);
    }
  }

  /**
   * Last step of the enable chain: reopens this page in the opened state with fixed texts and the
   * close action.
   */
  @Override public void autoSignOpenResultSuccess(String data) {
    launchResultPage(STATE_AUTO_SIGN_OPENED, "自动签名开通成功", "16小时有效，过期后需重新开通", "关闭", "close");
  }

  @Override public void autoSignCloseResultSuccess(String data) {

  }

  private void launchResultPage(int resultType, String topHint, String bottomHint, String buttonText,
      String buttonFun) {
    // The target is this same class. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
    // existing instance of this page in the task.
    Intent intent = new Intent(ScanResultActivity.this, ScanResultActivity.class);
    intent.putExtra(ScanResultActivity.EXTRA_RESULT_TYPE, resultType);
    intent.putExtra(ScanResultActivity.EXTRA_TOP_HINT, topHint);
    intent.putExtra(ScanResultActivity.EXTRA_BOTTOM_HINT, bottomHint);
    intent.putExtra(ScanResultActivity.EXTRA_BUTTON_TEXT, buttonText);
    intent.putExtra(ScanResultActivity.EXTRA_BUTTON_FUN, buttonFun);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Second step after enabling: signs for auto-sign with the "autoSign" tag. Only a status "0"
   * reply goes on to report the result, which leads to autoSignOpenResultSuccess.
   */
  @Override public void autoSignSuccess(String data) {
    // 自动签名签批
    BJCASDK.getInstance().signForSignAuto(this, DemoValues.getClientId(this), "autoSign", new YWXListener() {
      @Override public void callback(String data) {
        // 解析自动签名签批的返回值
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(data, ResultBean.class);
        if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {
          // The result presenter is created once with the open/commit arguments and reused on
          // later successes.
          if (autoSignResultPresenter == null) {
            autoSignResultPresenter = new AutoSignResultPresenter("open_auto_sign", "commit", ScanResultActivity.this);
          }
          autoSignResultPresenter.autoSignResult(ScanResultActivity.this);
        }
        else {
          // On failure, the raw SDK response is shown as a toast.
          showMessage(data);
        }
      }
    });
  }

  @Override
  public void signSyncInfoSuccess(String data) {
    // Reached after the sign-info sync that onClick starts when the stamp or ice status is not
    // ready.
    startActivity(new Intent(this, CertificateActivity.class));
  }
}
