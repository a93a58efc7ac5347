/*
 * Covers the e-signature certificate and the scan dispatcher from the mine tab, each test against
 * its own BackendServer and a token stored before MainActivity starts. Certificate set-up is
 * driven through the signing SDK's screens: the drawing page is fed a PNG data URL built from a
 * fixed bitmap, through its JavaScript bridge. Scans work by queueing a code with
 * BaseScanActivity.showCode before the scanner opens. backendGet reads sign status straight from
 * the backend, so a signature can be checked beyond what the screens show.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.ScanTextActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityDoctor;
import cn.lanvelio.minddoctor.business.mine.scan.login.ScanLoginActivity;
import cn.lanvelio.minddoctor.business.mine.scan.result.ScanResultActivity;
import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.doctor.activity.base.QRActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.history.SignHistoryActivity;
import com.zf.myzxing.BaseScanActivity;

/** B13–B15, B34: the e-signature certificate and the QR scan, from the mine tab with a seeded logged-in doctor. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Started fresh for each test, so certificates and signed items never carry over between
        // tests.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openMineTab(String token) {
        // The token must be stored before MainActivity starts, so that the screens load as that
        // seeded doctor.
        BaseApplication.getInstance().setToken(token);
        phone.start(MainActivity.class, null);
        phone.tap("home_tab_me_layout");
    }

    /** The doctor's handwriting on the SDK's drawing page, as the page hands it over (a PNG data URL). */
    private static Bitmap handwriting() {
        // The picture is fixed, 90×40 with one black diagonal stroke, so two calls give equal
        // bitmaps that Bitmap.sameAs can compare.
        Bitmap bitmap = Bitmap.createBitmap(90, 40, Bitmap.Config.ARGB_8888);
        Paint pen = new Paint();
        pen.setColor(Color.BLACK);
        pen.setStrokeWidth(4);
        new Canvas(bitmap).drawLine(5, 30, 85, 10, pen);
        return bitmap;
    }

    private static String dataUrl(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so decoding the stamp gives back the same
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the Base64 on one line, so the data URL contains no line breaks.
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** 电子签名 on the mine tab, 立即开通: the certificate downloads and its drawing page asks for the stamp. */
    private void openSignatureAndDownload() {
        phone.tap("signature_layout");
        phone.waitForActivity(CertificateActivity.class);
        phone.waitForView("立即开通");
        // The PIN-free switch is absent until a certificate exists.
        assertNull(phone.find("secret_free_sign_switch_button"));
        phone.tap("立即开通");
        phone.waitForActivity(StampActivity.class);
        // Calls savePicture on the drawing page's JavaScript interface named android, as the page
        // would when the doctor saves the drawing.
        phone.callJs("mo_module_ywq_id_stamp_web", "android", "savePicture", dataUrl(handwriting()));
        phone.waitForActivity(CertificateActivity.class);
        phone.waitForView("sign_switch_layout");
        // the stamp shows once the signing server has issued the certificate
        phone.waitForView("certificate_image");
    }

    /** Shows the code to the camera and taps 扫一扫 on the mine tab. */
    private void scan(String code) {
        // The code is queued before the tap, so the scanner finds it as soon as it opens; the 300
        // ms wait lets the result be handed on.
        BaseScanActivity.showCode(code);
        phone.tap("scan_click_layout");
        phone.waitFor(300);
    }

    private boolean checked(String id) {
        // Every switch id passed here must be on show and must implement Checkable, or the cast or
        // call fails.
        return ((Checkable) phone.find(id)).isChecked();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** What the web station reads from the backend with the doctor's token. */
    private static String backendGet(String path) throws IOException {
        // The base URL comes from the minddoctor.baseUrl system property, and the seeded token is
        // sent as the Authorization header.
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("minddoctor.baseUrl") + path).openConnection();
        conn.setRequestProperty("Authorization", "seed-token-dr-0001");
        // HttpURLConnection's getInputStream throws on an error status, so a failed read fails the
        // test as an IOException.
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * B34: the certified doctor opens 电子签名 and downloads the certificate (not while the stamp is left undrawn); the
     * stamp is the drawn picture; PIN-free, fingerprint (refused until a finger is enrolled, then on with the finger on
     * the sensor) and auto-sign switch on; the sign history lists the signed items; the mine tab then shows the
     * e-signature as set.
     */
    @Test
    public void certificateStampSwitchesAndHistory() {
        openMineTab("seed-token-dr-0001");
        // No finger is enrolled at first, so switching on fingerprint signing must be refused
        // until one is.
        phone.enrollFinger(false);
        // the drawing page closed unsaved cancels the download: no certificate, 立即开通 again
        phone.tap("signature_layout");
        phone.waitForView("立即开通");
        phone.tap("立即开通");
        phone.waitForActivity(StampActivity.class);
        // Leaving the drawing page without saving must not leave a certificate behind.
        phone.back();
        phone.waitForActivity(CertificateActivity.class);
        assertFalse(BJCASDK.getInstance().existsCert(phone.current()));
        // Back to the mine tab, because openSignatureAndDownload starts from signature_layout.
        phone.back();
        openSignatureAndDownload();

        assertTrue(BJCASDK.getInstance().existsCert(phone.current()));
        assertEquals("重新签名", text("certificate_button"));
        Bitmap stamp = ((BitmapDrawable) ((ImageView) phone.find("certificate_image")).getDrawable()).getBitmap();
        // The stamp shown is the very bitmap that was drawn, compared pixel by pixel.
        assertTrue(stamp.sameAs(handwriting()));

        phone.press("secret_free_sign_switch_button");
        // PIN-free and auto-sign each ask for confirmation in a dialog before the switch changes.
        phone.tap("确认开通");
        phone.waitUntil(() -> checked("secret_free_sign_switch_button"), "PIN-free on");
        // The SDK's own state must agree with the switch on screen.
        assertTrue(BJCASDK.getInstance().isPinExempt(phone.current()));

        phone.press("fingerprint_sign_switch_button");
        phone.waitForToast("请先打开本机的指纹解锁");
        assertFalse(checked("fingerprint_sign_switch_button"));
        phone.enrollFinger(true);
        phone.press("fingerprint_sign_switch_button");
        // Puts the enrolled finger on the sensor to answer the prompt that the switch raises.
        phone.finger();
        phone.waitUntil(() -> checked("fingerprint_sign_switch_button"), "fingerprint signing on");

        phone.press("auto_sign_switch_button");
        phone.tap("确认开通");
        phone.waitUntil(() -> checked("auto_sign_switch_button"), "auto-sign on");

        phone.tap("签名记录");
        phone.waitForActivity(SignHistoryActivity.class);
        phone.waitForView("电子病历签名");
        // Both signed item types from the seed are listed in the history.
        assertNotNull(phone.find("处方签名"));
        phone.back();
        phone.back();
        phone.waitUntil(() -> "已签署".equals(text("signature_status")), "the mine tab showing the e-signature set");
    }

    /** B34: a doctor whose filing is not done is refused the e-signature. */
    @Test
    public void uncertifiedDoctorIsRefused() {
        // dr-0002 is seeded with its filing not done; the refusal toast appears and the mine tab
        // stays in front.
        openMineTab("seed-token-dr-0002");
        phone.tap("signature_layout");
        phone.waitForToast("请先完成互联网医院备案");
        assertTrue(phone.current() instanceof MainActivity);
    }

    /**
     * B13: the dispatcher sends a doctor's page, a web login and a plain text each to their screen, and a sign code
     * naming nothing to sign to the failure page; a scan left without a code is cancelled.
     */
    @Test
    public void scanDispatcher() {
        openMineTab("seed-token-dr-0001");
        // The certificate is set up first, so the sign code below reaches the signing check and
        // not the set-up prompt.
        openSignatureAndDownload();
        phone.back();

        phone.tap("scan_click_layout");
        phone.waitForActivity(QRActivity.class);
        // Closing the scanner with no code queued cancels the scan with a toast.
        phone.back();
        phone.waitForToast("操作取消");

        scan("mf-page-doctor?openId=dr-0001");
        phone.waitForActivity(PersonalInfoActivityDoctor.class);
        phone.back();
        scan("mf-login-hs-web-0001");
        phone.waitForActivity(ScanLoginActivity.class);
        phone.back();
        scan("周三下午三点病例讨论");
        phone.waitForActivity(ScanTextActivity.class);
        phone.waitForView("周三下午三点病例讨论");
        phone.back();

        // A sign code whose id names no pending item leads to the failure page with its reason.
        scan("ywxSign?uniqueIds=no-such-item");
        phone.waitForActivity(ScanResultActivity.class);
        phone.waitForView("待签文件不存在或已被签署");
        assertEquals("扫码签名失败", text("result_top"));
    }

    /** B14: a web-login code is cancelled once; the next is confirmed only after an organisation is chosen. */
    @Test
    public void webLoginChoosesOrganisation() {
        openMineTab("seed-token-dr-0001");
        scan("mf-login-hs-web-0001");
        phone.waitForActivity(ScanLoginActivity.class);
        phone.waitForView("曼朗心理互联网医院");
        // Cancelling returns to the main screen; a new code is needed for the next login.
        phone.tap("cancel");
        phone.waitForToast("取消登录");
        phone.waitForActivity(MainActivity.class);

        scan("mf-login-hs-web-0002");
        phone.waitForActivity(ScanLoginActivity.class);
        phone.waitForView("曼朗心理门诊部");
        phone.tap("sure");
        // Tapping sure before an organisation is chosen leaves the login screen in front.
        assertTrue(phone.current() instanceof ScanLoginActivity);
        phone.tap("曼朗心理门诊部");
        phone.tap("sure");
        phone.waitForActivity(ScanResultActivity.class);
        phone.waitForView("扫码登录成功");
    }

    /** B14: a code that expired on the web fails at login; the failure page's 重扫 opens the scanner for the next code. */
    @Test
    public void failedWebLoginScansAgain() {
        openMineTab("seed-token-dr-0001");
        // Code 0003 is seeded as expired, so the login fails only after an organisation has been
        // chosen and confirmed.
        scan("mf-login-hs-web-0003");
        phone.waitForView("曼朗心理互联网医院");
        phone.tap("曼朗心理互联网医院");
        phone.tap("sure");
        phone.waitForView("扫码登录失败");
        // The next code is queued before 重扫, because the scanner reads it as soon as it opens.
        BaseScanActivity.showCode("mf-login-hs-web-0001");
        phone.tap("重扫");
        phone.waitForActivity(ScanLoginActivity.class);
        phone.waitForView("曼朗心理门诊部");
    }

    /**
     * B15: a sign code scanned before the e-signature is set up leads to 设置电子签名; once set up, the same code signs
     * the items that it names and the backend reports them signed. A web login then offers the 16-hour auto-sign.
     */
    @Test
    public void scanToSignThenOpenAutoSign() throws Exception {
        openMineTab("seed-token-dr-0001");
        String code = "ywxSign?uniqueIds=seed-sign-0003,seed-sign-0004";
        scan(code);
        // Without a certificate the sign code stops at this prompt, and the backend still reports
        // the items as unsigned.
        phone.waitForView("电子签名未设置，请设置后重扫");
        assertTrue(backendGet("/center/auth/ice/getReturn/batch/seed-sign-0003,seed-sign-0004").contains("\"data\":false"));
        // The prompt's button opens the certificate screen directly, and the same drawing-page
        // steps as openSignatureAndDownload follow.
        phone.tap("设置电子签名");
        phone.waitForActivity(CertificateActivity.class);
        phone.waitForView("立即开通");
        phone.tap("立即开通");
        phone.waitForActivity(StampActivity.class);
        phone.callJs("mo_module_ywq_id_stamp_web", "android", "savePicture", dataUrl(handwriting()));
        phone.waitForView("sign_switch_layout");
        // the stamp shows once the signing server has issued the certificate
        phone.waitForView("certificate_image");
        phone.back();

        // The same code now signs both items it names, and the backend reports them as signed.
        scan(code);
        phone.waitForActivity(ScanResultActivity.class);
        phone.waitForView("扫码签名成功");
        assertTrue(backendGet("/center/auth/ice/getReturn/batch/seed-sign-0003,seed-sign-0004").contains("\"data\":true"));
        phone.tap("关闭");

        scan("mf-login-hs-web-0001");
        phone.waitForView("曼朗心理互联网医院");
        phone.tap("曼朗心理互联网医院");
        phone.tap("sure");
        // After this certificate set-up and sign, the web login offers auto-signing, which is
        // switched on with the confirm dialog.
        phone.waitForView("开通自动签名");
        phone.tap("开通自动签名");
        phone.tap("确认开通");
        phone.waitForView("自动签名开通成功");
    }
}
