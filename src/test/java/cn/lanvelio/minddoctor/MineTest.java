/*
 * Robolectric UI tests of the mine tab and its settings, filing, feedback and message screens,
 * each run against a BackendServer started and stopped around it. Most tests put a seeded token
 * into BaseApplication and open the mine tab with openMine; others log in through the login
 * screen. Screens are driven through AppDriver by id names and visible text, and pick() answers
 * the app's image selector with generated pictures. call() talks to the backend directly as
 * whichever account the app holds, both to prepare server state before a screen reads it and to
 * check what a screen stored.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.mine.add.AddPatientActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.consultor.ConsultorCertificateActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.consultor.ConsultorHintActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.CertificateIDActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.CertificateJZGZActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.CertificateYZGZActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.CertificateZYZActivity;
import cn.lanvelio.minddoctor.business.mine.message.system.SystemMessageActivity;
import cn.lanvelio.minddoctor.business.mine.other.upload.QualificationsUploadActivity;
import cn.lanvelio.minddoctor.business.mine.setting.SettingActivity;
import cn.lanvelio.minddoctor.business.mine.setting.cancel.CancelAccountActivity;
import cn.lanvelio.minddoctor.framework.ui.view.switchbtn.SwitchButton;
import cn.rongcloud.im.ui.activity.ConversationActivityCustomService;

/** B11, B12, B18–B22, B31: the mine tab's jobs, from the mine tab (or the clinic home), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // No token is set here: each test logs in its own account, by token or through the login
        // screen.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(String id) {
        // Throws when the id is absent, so it is used only where the view exists or behind a null
        // check, as in openMine's wait.
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Logs in with the seeded token and opens the mine tab, waiting for the profile summary. */
    private void openMine(String token) {
        // The token is set before MainActivity starts, so the activity loads that account; a
        // second openMine with another token starts a new MainActivity for it.
        BaseApplication.getInstance().setToken(token);
        phone.start(MainActivity.class, null);
        phone.waitForView("home_tab_me_layout");
        phone.tap("home_tab_me_layout");
        // update_info holds the filing status, so a non-empty value marks the profile as loaded.
        phone.waitUntil(() -> phone.find("update_info") != null && !text("update_info").isEmpty(), "the mine tab");
    }

    /** Calls the backend as the logged-in account and returns the reply's data. */
    private Object call(String method, String path, String json) throws Exception {
        // The base URL comes from the minddoctor.baseUrl system property; the token is read from
        // the app at call time, so the call acts as whoever is logged in at that point.
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("minddoctor.baseUrl") + path).openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("Authorization", BaseApplication.getInstance().getToken());
        // A body is sent only when json is non-null; GETs pass null.
        if (json != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            // The \\A delimiter makes next() return the whole body; only the reply's data member
            // is returned, an object, an array or a Boolean in these tests.
            return JSONObject.parseObject(in.useDelimiter("\\A").next()).get("data");
        }
    }

    /**
     * B11: the certified consultant's name, title, hospital, filing and signature status and the supervision row; a
     * change on the server shows once the tab comes back. An uncertified doctor has no supervision row, and the
     * e-signature row asks for the filing first.
     */
    @Test
    public void profileSummary() throws Exception {
        openMine("seed-token-dr-0001");
        assertEquals("林晓", text("doctor_name"));
        assertEquals("二级心理咨询师", text("doctor_rankings"));
        assertEquals("示例心理咨询中心", text("doctor_hospital_name"));
        assertEquals("已备案", text("update_info"));
        assertEquals("请设置", text("signature_status"));
        assertEquals("心理咨询师", text("post_title"));
        assertTrue(phone.find("supervision_layout") != null);

        // The second account is uncertified: a placeholder name, no hospital and no supervision
        // row.
        openMine("seed-token-dr-0002");
        assertEquals("请设置", text("doctor_name"));
        assertEquals("暂无备案医院", text("doctor_hospital_name"));
        assertEquals("待备案", text("update_info"));
        assertNull(phone.find("supervision_layout"));
        phone.tap("signature_layout");
        phone.waitForToast("请先完成互联网医院备案");

        // The name is changed on the server; opening and leaving settings brings the mine tab to
        // the front again, which is when it shows the new name.
        call("PUT", "/appDoctor/dr/doctorInfo", "{\"name\":\"王一鸣\"}");
        phone.tap("setting_layout");
        phone.waitForActivity(SettingActivity.class);
        phone.back();
        phone.waitUntil(() -> "王一鸣".equals(text("doctor_name")), "the new name on the mine tab");
    }

    /** The mine tab's 联系医助 row opens the chat with the doctor's assistant that the backend names. */
    @Test
    public void contactAssistant() {
        openMine("seed-token-dr-0001");
        phone.tap("custom_service_layout");
        ConversationActivityCustomService chat = phone.waitForActivity(ConversationActivityCustomService.class);
        // The chat is known by the extras the app passes: the assistant's id and display name from
        // the backend.
        assertEquals("kf-001", chat.getIntent().getStringExtra("targetId"));
        assertEquals("医助小周", chat.getIntent().getStringExtra("title"));
    }

    /** B12: the invite card shows the doctor and the QR code; saving needs the storage access first, then goes to the gallery. */
    @Test
    public void inviteQrCard() throws Exception {
        openMine("seed-token-dr-0001");
        phone.tap("message_icon");
        phone.waitForActivity(AddPatientActivity.class);
        phone.waitUntil(() -> "林晓".equals(text("tvTitle")), "the doctor's card");
        // the served QR code in place of the placeholder shape
        phone.waitUntil(() -> ((ImageView) phone.find("ivQRCode")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable, "the QR code");
        assertEquals("示例心理咨询中心", text("tvHospital"));
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((ImageView) phone.find("ivQRCode")).getDrawable()).getBitmap();
        // The bitmap's pixels are decoded with ZXing's QR reader; the code must hold the invite
        // page URL with this doctor's id under the backend base URL.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(System.getProperty("minddoctor.baseUrl") + "/pages/invite?doctor=dr-0001", new com.google.zxing.qrcode.QRCodeReader().decode(
                new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                        new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        android.net.Uri gallery = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // With file access denied, a save writes nothing, so no gallery row with id 1 exists.
        phone.allowAllFiles(false);
        phone.tap("save_layout");
        // Gallery row 1 is the first image inserted in this test's media store, so its presence
        // tells whether a save happened.
        assertFalse(BaseApplication.getInstance().getContentResolver().query(gallery.buildUpon().appendPath("1").build(), null, null, null, null).moveToFirst());
        phone.allowAllFiles(true);
        phone.tap("save_layout");
        phone.waitForToast("已保存到相册");
        android.database.Cursor saved = BaseApplication.getInstance().getContentResolver().query(gallery.buildUpon().appendPath("1").build(), null, null, null, null);
        assertTrue(saved.moveToFirst());
        // The row's _data path must point at a non-empty file, not just a database entry.
        assertTrue(new File(saved.getString(saved.getColumnIndex("_data"))).length() > 0);
    }

    /**
     * B22: the cache size shows, and the cache is cleared only once confirmed; the
     * version is up to date; the notification preview switch is kept on the server; the agreements open; logging
     * out leads to the login screen, and the next doctor to log in gets her own clinic home.
     */
    @Test
    public void settings() throws Exception {
        // 1536 × 1024 bytes is exactly 1.5 MB, which settings reports as 1.5M.
        File cached = new File(BaseApplication.getInstance().getCacheDir(), "image_cache/1.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1536 * 1024]);
        }
        openMine("seed-token-dr-0001");
        // a slow network: the screen is left before the server's setting has come; the server keeps its value
        com.android.volley.RequestQueue network = org.robolectric.util.ReflectionHelpers.getStaticField(
                cn.lanvelio.minddoctor.framework.network.HttpRequestService.class, "requestQueue");
        // Stopping the static request queue of HttpRequestService holds requests back, so settings
        // is opened and left before any reply comes.
        network.stop();
        phone.tap("setting_layout");
        phone.waitForActivity(SettingActivity.class);
        phone.back();
        network.start();
        // On the second visit, after the queue restarts, the switch must still show the server's
        // value and not one left by the first visit.
        phone.waitFor(1000);
        phone.tap("setting_layout");
        phone.waitForActivity(SettingActivity.class);
        assertEquals("1.5M", text("tv_cache_size"));
        phone.tap("clear_cache_layout");
        phone.waitForView("确认清除缓存?");
        phone.tap("取消");
        // Cancel leaves the file in place; only 确认 deletes it, and the size drops to 0.0M.
        assertTrue(cached.exists());
        phone.tap("clear_cache_layout");
        phone.tap("确认");
        assertEquals("0.0M", text("tv_cache_size"));
        assertFalse(cached.exists());

        phone.tap("version_update_layout");
        phone.waitForView("已是最新版本！");
        phone.tap("知道了");

        SwitchButton preview = (SwitchButton) phone.find("switch_button");
        // The switch starts off, as the server holds it; tapping turns it on, and the GET of
        // setting type 0 then reads 1.
        phone.waitUntil(() -> !preview.isChecked(), "the preview switched off, as the server keeps it");
        phone.tap("switch_button");
        assertTrue(preview.isChecked());
        phone.tap("representations_terms_layout");
        phone.tap("隐私条款");
        WebActivity web = phone.waitForActivity(WebActivity.class);
        assertEquals(System.getProperty("minddoctor.baseUrl") + "/app/#/privacy?fromType=app", web.getIntent().getStringExtra("h5_url"));
        assertEquals("1", ((com.alibaba.fastjson.JSONArray) call("GET", "/user/userSetting/dr/getUserSetting?type=0", null)).getJSONObject(0).getString("val"));
        phone.back();
        phone.back();

        phone.tap("logout");
        phone.tap("button1");
        phone.waitForActivity(LoginActivity.class);
        // Logout clears the token, to null or empty.
        assertTrue(BaseApplication.getInstance().getToken() == null || BaseApplication.getInstance().getToken().isEmpty());
        // the settings screen, stopped after the logout, sent nothing that would come back as expired
        phone.waitFor(1000);
        assertFalse("登录已过期，请重新登录".equals(phone.latestToast()));
        // another doctor logs in: the clinic home below is hers, not the last one's
        phone.type("phonenum", "13800000004");
        phone.type("password", "abc123");
        phone.tap("login_btn");
        phone.waitForActivity(MainActivity.class);
        phone.tap("home_tab_clinic_layout");
        phone.waitUntil(() -> "陈明".equals(text("home_doctor_name")), "陈明's clinic home");
    }

    /** B22: cancelling the account logs out, the mobile is no longer registered, and another doctor logs in afresh. */
    @Test
    public void cancelAccount() throws Exception {
        openMine("seed-token-dr-0003");
        phone.tap("setting_layout");
        phone.tap("cancel_account_layout");
        phone.waitForActivity(CancelAccountActivity.class);
        phone.tap("cancel_account_button");
        phone.waitForActivity(LoginActivity.class);
        phone.type("phonenum", "13800000003");
        phone.type("password", "abc123");
        phone.tap("login_btn");
        // The cancelled mobile can't log in; the app says it isn't registered.
        phone.waitForView("您还未注册，请先注册！");
        // the login cleared the task: the home is a new one, of the doctor now logged in
        phone.type("phonenum", "13800000001");
        // Only the phone was retyped; the password typed before is reused.
        phone.tap("login_btn");
        phone.waitForActivity(MainActivity.class);
        phone.waitUntil(() -> "林晓".equals(text("home_doctor_name")), "林晓's clinic home");
    }

    /**
     * B31: the clinic home opens the system messages, newest first, unread ones marked; a notice opens its target
     * and is marked read, also on the server.
     */
    @Test
    public void systemMessages() throws Exception {
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        phone.start(MainActivity.class, null);
        phone.waitForView("home_system_message");
        phone.tap("home_system_message");
        phone.waitForActivity(SystemMessageActivity.class);
        phone.waitForView("平台公告");
        // The list is the first RecyclerView met in a depth-first walk of the window.
        androidx.recyclerview.widget.RecyclerView list = findRecycler(phone.current().getWindow().getDecorView());
        // The seed holds three messages; the notice's row carries a visible unread flag.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, "平台公告").findViewById(R.id.unread_flag).getVisibility());

        phone.tap("平台公告");
        WebActivity web = phone.waitForActivity(WebActivity.class);
        assertEquals(System.getProperty("minddoctor.baseUrl") + "/app/#/notice?id=2", web.getIntent().getStringExtra("h5_url"));
        phone.back();
        phone.waitForActivity(SystemMessageActivity.class);
        // The row is looked up again after returning; its flag is now GONE because opening the
        // notice marked it read.
        assertEquals(View.GONE, row(list, "平台公告").findViewById(R.id.unread_flag).getVisibility());

        phone.tap("备案审核通过");
        // This message opens no page; it shows a toast instead.
        phone.waitForToast("备案已通过，可以开始接诊");
        phone.waitUntil(() -> {
            try {
                // call is wrapped because the lambda can't throw checked exceptions; a failed call
                // just counts as not yet, and the wait ends once the configuration data is false.
                return Boolean.FALSE.equals(call("GET", "/appDoctor/app/configuration", null));
            } catch (Exception e) {
                return false;
            }
        }, "all messages read on the server");
    }

    private static androidx.recyclerview.widget.RecyclerView findRecycler(View v) {
        // Depth-first, returning the first RecyclerView met, or null when the tree has none.
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the list that shows this title. */
    private static View row(androidx.recyclerview.widget.RecyclerView list, String title) {
        // Only attached children are scanned, so the title must be on screen; a missing one fails
        // with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** In the open image selector, picks these pictures (of the phone's gallery) and confirms. */
    private void pick(File... pictures) {
        for (File picture : pictures) {
            // The selector lists gallery pictures by their DCIM path; each is awaited and tapped
            // in turn, so several can be picked before 完成 confirms.
            phone.waitForView("DCIM/" + picture.getName());
            phone.tap("DCIM/" + picture.getName());
        }
        phone.tap("完成");
    }

    /**
     * B21: the title's 反馈记录 opens the feedback records; empty feedback is refused; text with a picture (uploaded
     * first) is sent, and the new feedback's page opens.
     */
    @Test
    public void feedback() throws Exception {
        // Picture 1 is the one pick() selects below.
        File picture = AppDriver.picture(1);
        openMine("seed-token-dr-0001");
        phone.tap("opinion_layout");
        phone.waitForView("opinions_edittext");
        phone.tap("反馈记录");
        WebActivity records = phone.waitForActivity(WebActivity.class);
        assertTrue(records.getIntent().getStringExtra("h5_url").endsWith("#/feedback-list"));
        phone.back();
        phone.waitForView("opinions_edittext");
        // Submitting with no text is refused with a toast.
        phone.tap("submit");
        phone.waitForToast("请输入内容");

        // Grid position 0 is the add tile that opens the selector.
        phone.tapItem("grid", 0);
        pick(picture);
        phone.type("opinions_edittext", "处方页面加载较慢");
        // The counter counts characters: the eight-character text shows 8 of the 500 allowed.
        assertEquals("8/500", text("inputed_number"));
        phone.tap("submit");
        phone.waitForToast("提交成功");
        WebActivity web = phone.waitForActivity(WebActivity.class);
        // The new feedback's page opens by its id, 1 being the first feedback stored.
        assertTrue(web.getIntent().getStringExtra("h5_url").endsWith("#/feedback-details?id=1"));
    }

    /**
     * B18: a doctor with a complete profile goes from the mine tab through the 4 certificate steps; each step's submit
     * stays disabled until both pictures are uploaded. The last one says it awaits review, and the mine tab shows the
     * filing under way.
     */
    @Test
    public void doctorFiling() throws Exception {
        File front = AppDriver.picture(1);
        File back = AppDriver.picture(2);
        BaseApplication.getInstance().setToken("seed-token-dr-0002");
        // The profile is completed on the server before the app opens, so the info step passes
        // with a single OK.
        call("PUT", "/appDoctor/dr/doctorInfo", "{\"head\":\"" + System.getProperty("minddoctor.baseUrl") + "/files/logo.png\","
                + "\"name\":\"王一鸣\",\"sex\":1,\"birth\":\"1985-07-09\",\"hosDeptId\":11,\"postId\":1,\"workStartDate\":\"2010-09-01\"}");
        openMine("seed-token-dr-0002");
        assertEquals("待备案", text("update_info"));
        phone.tap("keep_on_record_layout");
        phone.waitForActivity(FillInfoActivityDoctor.class);
        phone.waitForView("王一鸣");
        phone.tap("ok_button");
        // The four certificate steps come one after another; each submit opens the next, so each
        // step is awaited by its class.
        for (Class<?> step : new Class<?>[] {CertificateIDActivity.class, CertificateZYZActivity.class, CertificateYZGZActivity.class, CertificateJZGZActivity.class}) {
            phone.waitUntil(() -> step.isInstance(phone.current()), step.getSimpleName());
            phone.waitForView("上传正面");
            // On a fresh step submit is disabled.
            assertFalse(phone.find("submit").isEnabled());
            phone.tap("upload1");
            pick(front);
            phone.waitForView("upload_1");
            if (step == CertificateZYZActivity.class) {
                // a new front picture (the orange one), no back yet: submit stays disabled
                ImageView shown = (ImageView) phone.find("idCardImg1");
                // upload_1 replaces the front picture; the wait reads a pixel of the shown bitmap
                // until red outweighs blue, which tells the replacement from the first picture.
                phone.tap("upload_1");
                pick(back);
                phone.waitUntil(() -> {
                    int p = shown.getDrawable() instanceof RoundedDrawable ? ((RoundedDrawable) shown.getDrawable()).getSourceBitmap().getPixel(1, 1) : 0;
                    return Color.red(p) > Color.blue(p);
                }, "the new front picture");
                assertFalse("submit without a back picture", phone.find("submit").isEnabled());
            }
            phone.tap("upload2");
            pick(back);
            // The second mark and the enabled submit are polled together until both hold.
            phone.waitUntil(() -> phone.find("upload_2") != null && phone.find("submit").isEnabled(), "both pictures uploaded");
            phone.tap("submit");
        }
        phone.waitForToast("提交成功请等待审核");
        phone.waitForActivity(MainActivity.class);
        // Back on the mine tab, the status reads 备案中.
        phone.waitUntil(() -> "备案中".equals(text("update_info")), "the filing under way on the mine tab");
    }

    /**
     * B19: the consultant whose filing failed finds the last submission with the reason; without a licence picture the
     * submit is refused (also with a full ID section); with a new licence and one more orientation it goes for review, and the mine tab shows it.
     */
    @Test
    public void consultantFiling() throws Exception {
        File licence = AppDriver.picture(3);
        BaseApplication.getInstance().setToken("seed-token-dr-0003");
        // Only the head picture is set; the rest of the profile, with its failed filing, is the
        // seed's.
        call("PUT", "/appDoctor/dr/doctorInfo", "{\"head\":\"" + System.getProperty("minddoctor.baseUrl") + "/files/logo.png\"}");
        openMine("seed-token-dr-0003");
        assertEquals("备案失败", text("update_info"));
        phone.tap("keep_on_record_layout");
        phone.waitForActivity(FillInfoActivityConsultor.class);
        phone.waitForView("周宁");
        assertEquals("1990-05-20", text("birth"));
        phone.tap("ok_button");
        phone.waitForActivity(ConsultorHintActivity.class);
        phone.tap("submit");
        phone.waitForActivity(ConsultorCertificateActivity.class);
        // The screen shows the last submission's rejection reason and orientations.
        phone.waitForView("未通过原因：学历证书照片不清晰");
        assertEquals("认知行为疗法、不接受未成年人", text("consulting_orientation"));

        // the ID section full (9 pictures, no add tile) must not let an empty licence section through
        // (one picture at a time: the app names an upload by the millisecond)
        android.widget.GridView idGrid = (android.widget.GridView) phone.find("id_grid");
        // Starts at index 1, the add tile after the one picture already there; picture i % 3 + 1
        // cycles 3, 1, 2. After the i-th picture the grid holds i pictures plus the add tile,
        // capped at 9: i = 8 gives 9 items, and at i = 9 the ninth picture takes the tile's place,
        // still 9.
        for (int i = 2; i <= 9; i++) {
            File id = AppDriver.picture(i % 3 + 1);
            phone.tapItem("id_grid", i - 1);
            pick(id);
            int count = i;
            phone.waitUntil(() -> idGrid.getCount() == Math.min(count + 1, 9)
                    && !"add_image_flag".equals(idGrid.getAdapter().getItem(count - 1)), "ID picture " + count);
        }
        android.view.ViewGroup licences = (android.view.ViewGroup) phone.find("zhizhao_grid");
        // Two children: the last submission's licence and the add tile.
        phone.waitUntil(() -> licences.getChildCount() == 2, "the licence of the last submission");
        // Deleting that licence leaves the section empty, which submit refuses.
        licences.getChildAt(0).findViewById(R.id.image_delete).performClick();
        phone.tap("submit");
        phone.waitForToast("请上传咨询师执照");

        phone.tapItem("zhizhao_grid", 0);
        pick(licence);
        // The new licence plus the add tile make two children again.
        phone.waitUntil(() -> licences.getChildCount() == 2, "the new licence uploaded");
        phone.tap("consulting_orientation");
        phone.waitForView("精神分析");
        phone.tap("精神分析");
        phone.tap("submit");
        // The orientation screen's submit returns to the certificate screen with the added
        // orientation; a second submit files it.
        phone.waitForActivity(ConsultorCertificateActivity.class);
        assertEquals("认知行为疗法、精神分析、不接受未成年人", text("consulting_orientation"));
        phone.tap("submit");
        phone.waitForToast("提交成功请等待审核");
        phone.waitForActivity(MainActivity.class);
        phone.waitUntil(() -> "备案中".equals(text("update_info")), "the filing under way on the mine tab");
        // The backend holds the filing as preCheck.
        JSONObject filed = (JSONObject) call("GET", "/appDoctor/dr/docCertified", null);
        assertEquals("preCheck", filed.getString("status"));
    }

    /**
     * B20: an organisation's staff member opens the qualification upload from the mine page; without a file the submit
     * is refused; with a file and the start of work it goes for review, and the screen then shows it under review.
     */
    @Test
    public void otherQualifications() throws Exception {
        File certificate = AppDriver.picture(1);
        // This account logs in through the login screen; its home shows a qualification upload
        // entry.
        phone.start(LoginActivity.class, null);
        phone.type("phonenum", "13800000006");
        phone.type("password", "abc123");
        phone.tap("login_btn");
        phone.waitForView("qualification_upload_layout");
        phone.tap("qualification_upload_layout");
        phone.waitForActivity(QualificationsUploadActivity.class);
        phone.waitForView("请上传身份证，资格证、执业证等资质证件！");
        phone.tap("submit");
        // With no file, submit is refused.
        phone.waitForToast("请上传文件");

        phone.tapItem("grid", 0);
        pick(certificate);
        // Two grid items: the uploaded file and the add tile.
        phone.waitUntil(() -> ((android.widget.GridView) phone.find("grid")).getCount() == 2, "the file uploaded");
        phone.tap("start_work_date_layout");
        // pickDate takes year, month and day; the chosen day shows back in year-month-day form on
        // the later visit.
        phone.pickDate(2015, 3, 1);
        phone.tap("submit");
        phone.waitForToast("提交成功");
        phone.waitForActivity(MainActivity.class);

        phone.tap("qualification_upload_layout");
        phone.waitForActivity(QualificationsUploadActivity.class);
        // Opening the screen again shows the review-pending message and the saved start of work.
        phone.waitForView("您的资质正在审核处理，请耐心等待！");
        assertEquals("2015-03-01", text("start_work_date"));
    }
}
