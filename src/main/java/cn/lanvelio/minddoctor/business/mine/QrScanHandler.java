/*
 * Routes the text of a scanned QR code to a screen chosen by its prefix: login codes, own-site web
 * pages, other links, doctor and consultant profile pages, coupon write-off, and otherwise a
 * signing request handed to the BJCA SDK. The caller builds one handler per activity with a client
 * id, may register a SignNoticeCallback2, and then calls handleQrCode for each scan. Signing
 * results arrive later through the SDK listener. The listener maps the returned status to a
 * ScanResultActivity screen via showScanResult, or, for one status, opens the plain text viewer.
 */
package cn.lanvelio.minddoctor.business.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.ScanTextActivity;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityConsultor;
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityDoctor;
import cn.lanvelio.minddoctor.business.mine.other.writeoff.info.CouponWriteOffActivity;
import cn.lanvelio.minddoctor.business.mine.scan.login.ScanLoginActivity;
import cn.lanvelio.minddoctor.business.mine.scan.result.ScanResultActivity;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.google.gson.Gson;

import java.util.Locale;

public class QrScanHandler {
    private static final int REQUEST_CODE = 2018;
    private FragmentActivity activity;
    /**
     * Client id passed unchanged to the SDK's qrDispose call for every signing request.
     */
    private String clientId;
    /**
     * Last code given to handleQrCode; the asynchronous SDK listener reads this field, not the
     * method argument, when it opens the text viewer.
     */
    private String qrText;

    /**
     * Optional listener told the certificate number before a signing request starts; while it is
     * null the notice is skipped.
     */
    private SignNoticeCallback2 signNoticeCallback;

    public QrScanHandler(FragmentActivity activity, String clientId) {
        this.activity = activity;
        this.clientId = clientId;
    }

    /**
     * Accepts a link only when its host is one of the two listed domains or a subdomain of one,
     * compared case-insensitively; any other host, or no host, sends the link to the text viewer
     * instead.
     */
    private static boolean isOwnSite(String url) {
        // Any backslash rejects the link before parsing, so the host check only runs on URLs
        // without one.
        if (url.indexOf('\\') >= 0) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : new String[]{"partner-site.example", "home-site.example"}) {
            // The leading dot in the suffix test means "a.home-site.example" matches while
            // "xhome-site.example" does not.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the result screen: result is 1 for the signing success case and 2 for every failure
     * case, and btnFun is one of the action keys "close", "scan_again" or "set_certificate" as
     * used below.
     */
    private void showScanResult(int result, String topText, String bottomText, String btnText, String btnFun) {
        Intent intent = new Intent(activity, ScanResultActivity.class);
        intent.putExtra("ScanResultString", result);
        intent.putExtra("scan_result_top_hint", topText);
        intent.putExtra("scan_result_bottom_hint", bottomText);
        intent.putExtra("scan_result_button_text", btnText);
        intent.putExtra("scan_result_button_fun", btnFun);
        activity.startActivity(intent);
    }

    /**
     * Tests prefixes in the order written and acts on the first match only; qrCode must not be
     * null because startsWith is called on it directly. Codes matching no prefix, including plain
     * non-http text, fall through to the signing branch.
     */
    public void handleQrCode(String qrCode){
        qrText = qrCode;
        if (qrText.startsWith("mf-login-hs")) {
            Intent intent = new Intent(activity, ScanLoginActivity.class);
            intent.putExtra("data", qrText);
            activity.startActivity(intent);
        } else if (qrText.startsWith("mf-login-pm")) {
            // 该类二维码不做处理
        } else if (qrText.startsWith("http://") || qrText.startsWith("https://")) {
            // http and https links split here: own-site pages open in WebActivity under the
            // "h5_url" extra, and anything else is shown as text.
            if (isOwnSite(qrText)) {
                // 自有h5页面
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("h5_url", qrText);
                activity.startActivity(intent);
            } else {
                // 其他链接，作文字显示
                Intent intent = new Intent(activity, ScanTextActivity.class);
                intent.putExtra("data", qrText);
                activity.startActivity(intent);
            }
        } else if (qrText.startsWith("mf-page-doctor")) {
            // 医生个人主页
            Intent intent = new Intent(activity, PersonalInfoActivityDoctor.class);
            intent.putExtra("qr_code_parameter", qrText);
            activity.startActivity(intent);
        } else if (qrText.startsWith("mf-page-consult")) {
            // 咨询师个人主页
            Intent intent = new Intent(activity, PersonalInfoActivityConsultor.class);
            intent.putExtra("qr_code_parameter", qrText);
            activity.startActivity(intent);
        } else if (qrText.startsWith("qrCoupon-")) {
            // 咨询师优惠券核销扫描码
            User loginUser = BaseApplication.getInstance().getLoginUser();
            // With no logged-in user the coupon code is dropped without feedback; with a user, the
            // write-off screen opens only when certified equals 2, otherwise a toast asks for
            // certification.
            if (loginUser != null) {
                if (loginUser.certified == 2) {
                    Intent intent = new Intent(activity, CouponWriteOffActivity.class);
                    // replace removes every occurrence of the prefix, not only the leading one,
                    // before the rest is passed as "Bdata".
                    intent.putExtra("Bdata", qrText.replace("qrCoupon-", ""));
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "请先认证", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Takes the text after the last "=", so "a=b=c" gives "c"; with no "=" lastIndexOf
            // returns -1 and the whole code is used.
            String certNo = qrText.substring(qrText.lastIndexOf("=") + 1);
            // The notice fires before the SDK call, so it is sent even when the signing later
            // fails.
            if (null != signNoticeCallback) {
                signNoticeCallback.onSignNotice(certNo);
            }
            // The listener runs when the SDK finishes; its string is parsed from JSON into a
            // ResultBean, and status "0" is the only success.
            BJCASDK.getInstance().qrDispose(activity, clientId, qrText, new YWXListener() {
                @Override
                public void callback(String s) {
                    ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
                    if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {
                        // 扫码签名成功
                        showScanResult(1, "扫码签名成功", "", "关闭", "close");
                    } else {
                        // 扫码签名失败
                        String status = resultBean == null || resultBean.getStatus() == null ? "" : resultBean.getStatus();
                        // A null bean or null status becomes the empty string so the switch cannot
                        // throw and lands in the default failure screen.
                        switch (status) {
                            case "1001":
                            case "1002":
                            case "1007":
                            case "004x030":
                            case "002x033":
                            case "004x007":
                            case "004x009":
                            case "004x001":
                            case "002x039":
                                // 该用户还未设置签名
                                showScanResult(2, "扫码签名失败", "电子签名未设置，请设置后重扫",
                                        "设置电子签名", "set_certificate");
                                break;
                            case "2001":
                                // 请求失败
                                showScanResult(2, "扫码签名失败", "网络异常，请确认网络连接并重扫",
                                        "重扫", "scan_again");
                                break;
                            case "3000":
                                // 用户主动取消
                                showScanResult(2, "扫码签名失败", "操作取消，如需再次操作请重扫",
                                        "重扫", "scan_again");
                                break;
                            case "1013":
                                // 签名密码错误
                                showScanResult(2, "扫码签名失败", "密码错误，请确认密码后重扫",
                                        "重扫", "scan_again");
                                break;
                            case "1006":
                                // 批量签名数量超出限制
                                showScanResult(2, "扫码签名失败", "批量签名数量错误--不能大于100条",
                                        "重扫", "scan_again");
                                break;
                            case "1003":
                            case "1009":
                            case "1008":
                            case "1004":
                            case "005x011":
                            case "005x017":
                            case "005x010":
                            case "005x012":
                            case "005x001":
                            case "005x013":
                            case "002x065":
                            case "002x064":
                                // 签名异常
                                showScanResult(2, "扫码签名失败", "签名功能异常，请联系禾木工作人员",
                                        "重扫", "scan_again");
                                break;
                            case "003x070":
                            case "003x081":
                                // 签名文件不存或已被签署
                                showScanResult(2, "扫码签名失败", "待签文件不存在或已被签署",
                                        "知道了", "close");
                                break;
                            case "003x072":
                                // 代他人签名
                                showScanResult(2, "扫码签名失败", "请勿为他人签名或请使用本人账号签名",
                                        "知道了", "close");
                                break;
                            // Status 2002 is handled like a foreign link: the code is shown as
                            // text rather than as a failure.
                            case "2002":
                                // 非签章链接，作文字处理
                                Intent intent = new Intent(activity, ScanTextActivity.class);
                                intent.putExtra("data", qrText);
                                activity.startActivity(intent);
                                break;
                            // Unlisted statuses get the same message and scan-again button as the
                            // signing-error group above.
                            default:
                                showScanResult(2, "扫码签名失败", "签名功能异常，请联系禾木工作人员",
                                        "重扫", "scan_again");
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by callers that want the certificate number parsed from a signing code;
     * registered through setSignNoticeCallback.
     */
    public interface SignNoticeCallback2 {
        void onSignNotice(String certNo);
    }

    /**
     * Replaces any earlier listener; passing null turns the notice off.
     */
    public void setSignNoticeCallback(SignNoticeCallback2 signNoticeInterface) {
        signNoticeCallback = signNoticeInterface;
    }
}
