/*
 * Robolectric tests of the affair centre and the chat patient list, driven through AppDriver
 * against a BackendServer started per test, with a seeded token set before any screen opens.
 * Helpers find views by id name: text reads one view, column walks a list's rows collecting shown
 * texts, row finds a view by its text, and filter taps a filter inside a list's page. backend
 * sends a direct GET to the server so tests can check what changed there after acting on screen.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.c2c.C2CListActivity;
import cn.lanvelio.minddoctor.business.c2c.screen.C2CScreenActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.home.affair.AffairCenterActivity;
import cn.lanvelio.minddoctor.business.home.affair.management.close.CloseManagementActivity;
import cn.lanvelio.minddoctor.business.home.affair.management.detail.ManagementDetailActivity;
import cn.lanvelio.minddoctor.business.home.reply.ReplyActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.examine.MedicineApplyExamineActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.question.detail.QuestionDetailActivity;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;

/**
 * A25–A30, A32, B1–B3, B42: the affair centre (questions, medicine-purchase applications, prescriptions) and the chat
 * patient list, from the clinic home with the seeded logged-in consultant.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Setting the token before any screen starts makes the app open as that account without
        // going through login.
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openHome() {
        phone.start(MainActivity.class, null);
        // The null check comes first because text returns null until the name view exists; the
        // home counts as loaded once it shows any text.
        phone.waitUntil(() -> text("home_doctor_name") != null && !text("home_doctor_name").isEmpty(), "the clinic home");
    }

    /** The clinic home's 事务中心, then the tab with this id (rl1 questions, rl2 applications, rl3 prescriptions). */
    private void openAffairs(String tab) {
        openHome();
        phone.tap("home_affair");
        phone.waitForActivity(AffairCenterActivity.class);
        // The tab is tapped without waiting; callers wait for the list they need.
        phone.tap(tab);
    }

    /** The text of the visible view with this id name; null while there is none. */
    private String text(String id) {
        // find returns null while the view is missing, and text passes that null on instead of
        // throwing.
        TextView view = (TextView) phone.find(id);
        return view == null ? null : view.getText().toString();
    }

    /** The texts of the views with this id name in the rows of the list with the given id, top to bottom. */
    private List<String> column(String listId, String id) {
        List<String> texts = new ArrayList<>();
        View list = phone.find(listId);
        // A list that is not on screen yields an empty list, so waitUntil conditions on its size
        // simply keep waiting.
        if (list == null) {
            return texts;
        }
        // The id name is resolved to a numeric id in the current activity's package before the
        // walk, since views carry numeric ids.
        collect(list, phone.current().getResources().getIdentifier(id, "id", phone.current().getPackageName()), texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // Only shown TextViews count, so views hidden by themselves or by a parent are skipped.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited in index order after their parent, so texts come out in tree order,
        // which for a vertical list is top to bottom.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** Taps a filter (all, wait, end, refund) of the affair centre's page that holds the list with this id. */
    private void filter(String listId, String id) {
        // Searching only under the list's parent picks this page's filter, not a same-named view
        // elsewhere in the activity.
        View page = (View) phone.find(listId).getParent();
        phone.tapView(page.findViewById(page.getResources().getIdentifier(id, "id", page.getContext().getPackageName())));
    }

    /** Taps the row of the list with this id that shows this text. */
    private void tapRow(String listId, String text) {
        // The row is looked up afresh after the wait rather than reused from the wait's check.
        phone.waitUntil(() -> row(phone.find(listId), text) != null, "a row \"" + text + "\" in " + listId);
        phone.tapView(row(phone.find(listId), text));
    }

    /**
     * Depth-first search that returns the first TextView in tree order whose whole text equals the
     * given one; a partial match does not count.
     */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition also checks the type, so a leaf that is not a matching TextView
        // returns null at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** What the backend now answers the doctor for this GET. */
    private static JSONObject backend(String path) throws Exception {
        // The base URL comes from the minddoctor.baseUrl system property, and the seeded token is
        // sent as Authorization, outside the app's own network code.
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("minddoctor.baseUrl") + path).openConnection();
        conn.setRequestProperty("Authorization", "seed-token-dr-0001");
        try (InputStream in = conn.getInputStream()) {
            // The whole body is read as UTF-8 and parsed with fastjson; an error status makes
            // getInputStream throw, which fails the test.
            return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A25: the home shows the pending count; the questions tab lists all, then pending, done and refunded ones. */
    @Test
    public void questionsByStatus() {
        openHome();
        // The count is waited for as text, since it arrives only after the home has loaded.
        phone.waitUntil(() -> "6".equals(text("home_affair_count")), "the affair count on the home");
        phone.tap("home_affair");
        phone.waitForActivity(AffairCenterActivity.class);
        // Only the first three rows are compared, so any rows after them do not affect the test.
        phone.waitUntil(() -> column("consulting", "name").size() >= 3, "all questions");
        assertEquals(List.of("李娜", "张伟", "王芳"), column("consulting", "name").subList(0, 3));
        assertEquals(View.VISIBLE, phone.find("unread1").getVisibility());

        // Each filter waits until the column equals the exact expected list, so extra or missing
        // rows keep the wait going until it fails.
        phone.tap("wait");
        phone.waitUntil(() -> List.of("待处理", "待处理").equals(column("consulting", "status")), "pending questions");
        phone.tap("end");
        phone.waitUntil(() -> List.of("王芳").equals(column("consulting", "name")), "done questions");
        assertEquals(List.of("已处理"), column("consulting", "status"));
        phone.tap("refund");
        phone.waitUntil(() -> List.of("已退款").equals(column("consulting", "status")), "refunded questions");
        // a second tap on the shown filter changes nothing
        phone.tap("refund");
        // Checked at once, with no wait: the list from before the second tap must still be
        // showing.
        assertEquals(List.of("焦虑的时候可以做哪些放松练习？"), column("consulting", "desc"));
    }

    /** A26: a pending thread; an empty reply and one over 500 characters are refused; a reply with a picture is sent. */
    @Test
    @Config(qualifiers = "h800dp") // a taller phone: the talk rows show
    public void replyWithPicture() throws Exception {
        // The file made here is chosen later in the picker by its DCIM path.
        File picture = AppDriver.picture(1);
        openAffairs("rl1");
        tapRow("consulting", "最近总是失眠，需要吃药吗？");
        phone.waitForActivity(QuestionDetailActivity.class);
        phone.waitForView("回复");
        // A pending thread labels its hint as the remaining reply time.
        assertEquals("剩余回复时间", text("hint_info_text"));

        phone.tap("回复");
        phone.waitForActivity(ReplyActivity.class);
        // Submitting with no text is refused on the phone with a toast.
        phone.tap("submit");
        phone.waitForToast("请填写要回复的内容~");
        // Typing 501 characters brings the limit toast and the field keeps only 500, so the limit
        // cuts the input rather than only warning.
        phone.type("opinions_edittext", "好".repeat(501));
        phone.waitForToast("内容不能超过500个字");
        assertEquals(500, text("opinions_edittext").length());

        phone.type("opinions_edittext", "可以先试试睡前放松训练，两周后复诊再决定是否用药。");
        // The grid's first cell opens the picker; once the picture is chosen and confirmed, the
        // grid count reaches 2.
        phone.tapItem("grid", 0);
        phone.waitForView("DCIM/" + picture.getName());
        phone.tap("DCIM/" + picture.getName());
        phone.tap("完成");
        phone.waitUntil(() -> ((android.widget.GridView) phone.find("grid")).getCount() == 2, "the chosen picture");
        phone.tap("submit");
        phone.waitForToast("回复成功");
        phone.waitForActivity(QuestionDetailActivity.class);
        // Back on the detail screen, the status must change to handled.
        phone.waitUntil(() -> "已处理".equals(text("status_text")), "the handled thread");
        // no second answer: the 回复 button is gone (the talk rows reuse its id)
        assertNull(phone.find("回复"));
        // The reply is checked on the server: the question's second talk record holds the text and
        // exactly one image.
        JSONObject talk = backend("/appDoctor/dr/question/detail?questionId=5003").getJSONObject("data")
                .getJSONObject("page").getJSONArray("records").getJSONObject(1);
        assertEquals("可以先试试睡前放松训练，两周后复诊再决定是否用药。", talk.getString("content"));
        assertEquals(1, talk.getJSONArray("imgList").size());

        phone.back();
        phone.waitForActivity(AffairCenterActivity.class);
        // The second row shows the new status, so the list refreshes on return.
        phone.waitUntil(() -> column("consulting", "status").get(1).equals("已处理"), "the row's new status");
    }
    /** A27, B1: the applications tab lists the applications; one opens with its patient, symptom and buttons. */
    @Test
    public void applicationsAndDetail() {
        openAffairs("rl2");
        // Names and statuses are compared for the first three rows only; the third row also
        // carries a prescription count.
        phone.waitUntil(() -> column("recyclerview", "name").size() >= 3, "the applications");
        assertEquals(List.of("王芳", "张伟", "李娜"), column("recyclerview", "name").subList(0, 3));
        assertEquals(List.of("待处理", "待处理", "已完成"), column("recyclerview", "status").subList(0, 3));
        assertEquals("已开具1个处方", column("recyclerview", "num_prescription").get(2));
        // Filters on this tab are reached through filter, which searches only under the list's
        // page.
        filter("recyclerview", "refund");
        phone.waitUntil(() -> List.of("已退回").equals(column("recyclerview", "status")), "returned applications");

        // Back to all before looking for the row, since the returned filter hides pending
        // applications.
        filter("recyclerview", "all");
        tapRow("recyclerview", "王芳");
        phone.waitForActivity(MedicineApplyDetailActivity.class);
        phone.waitUntil(() -> "王芳".equals(text("patient_name")), "the application");
        assertEquals("退回申请", text("return_apply_button"));
        // A pending application shows the two-button bar, while prescribing_button and a return
        // reason are absent, so find returns null.
        assertEquals(View.VISIBLE, phone.find("two_button_layout").getVisibility());
        assertNull(phone.find("prescribing_button"));
        assertNull(phone.find("退回原因"));
    }

    /** B2: returning an application without a reason is refused; with a reason it is returned and shows why. */
    @Test
    public void returnApplication() throws Exception {
        openAffairs("rl2");
        tapRow("recyclerview", "张伟");
        phone.waitForActivity(MedicineApplyDetailActivity.class);
        phone.waitUntil(() -> "张伟".equals(text("patient_name")), "the application");
        phone.tap("return_apply_button");
        phone.waitForActivity(MedicineApplyExamineActivity.class);
        phone.waitForView("需线下面诊");
        // Submitting before a reason is chosen is refused with a toast.
        phone.tap("submit");
        phone.waitForToast("请选择退回理由");
        phone.tap("需线下面诊");
        phone.type("opinions_edittext", "请先到门诊面诊");
        phone.tap("submit");
        phone.waitForActivity(MedicineApplyDetailActivity.class);
        // The null check comes first so the wait copes with the reason view not existing yet.
        phone.waitUntil(() -> phone.find("return_reason") != null && "需线下面诊".equals(text("return_reason")), "the return reason");
        assertEquals("请先到门诊面诊", text("return_remarks"));
        // A returned application loses its bottom bar, with its return and prescribe buttons.
        assertNull(phone.find("bottom_button_layout"));
        assertNull(phone.find("退回申请"));
        assertNull(phone.find("开方"));
        // The server's copy must carry status -2 after the return.
        assertEquals(-2, backend("/appDoctor/dr/medicine/detail/ma-203").getJSONObject("data").getIntValue("status"));
    }

    /** B3: accepting an application opens the pharmacy; ending the reception leaves one button, which reopens the course. */
    @Test
    public void acceptEndAndReopen() throws Exception {
        openAffairs("rl2");
        tapRow("recyclerview", "张伟");
        phone.waitForActivity(MedicineApplyDetailActivity.class);
        phone.waitUntil(() -> "张伟".equals(text("patient_name")), "the application");
        // The right-hand button accepts the application and opens the pharmacy with the
        // application's id as disease_openid.
        phone.tap("prescribing_button_right");
        PharmacyActivity pharmacy = phone.waitForActivity(PharmacyActivity.class);
        assertEquals("ma-203", pharmacy.getIntent().getStringExtra("disease_openid"));
        phone.back();
        phone.waitForActivity(MedicineApplyDetailActivity.class);
        // On return, the return button now offers to end the reception, showing that the reception
        // started.
        phone.waitUntil(() -> "结束接诊".equals(text("return_apply_button")), "the reception under way");

        phone.tap("return_apply_button");
        // Ending swaps in the one-button layout and the server's receptionStatus becomes 2;
        // prescribing from there sets it back to 1 and marks the pharmacy's source as
        // application_detail.
        phone.waitUntil(() -> phone.find("one_button_layout") != null, "the ended reception");
        assertEquals(2, backend("/appDoctor/dr/medicine/detail/ma-203").getJSONObject("data").getIntValue("receptionStatus"));
        phone.tap("prescribing_button");
        pharmacy = phone.waitForActivity(PharmacyActivity.class);
        assertEquals("application_detail", pharmacy.getIntent().getStringExtra("source"));
        assertEquals(1, backend("/appDoctor/dr/medicine/detail/ma-203").getJSONObject("data").getIntValue("receptionStatus"));
        // the accepted application is still open: 已处理 lists only the done one
        phone.back();
        phone.waitForActivity(MedicineApplyDetailActivity.class);
        phone.back();
        phone.waitForActivity(AffairCenterActivity.class);
        filter("recyclerview", "end");
        phone.waitUntil(() -> List.of("李娜").equals(column("recyclerview", "name")), "the done applications");
    }

    /** A28: the prescriptions tab by status: to sign (with the returned one), to check, done. */
    @Test
    public void prescriptionsByStatus() {
        openAffairs("rl3");
        // Without a filter, the first two rows must be the one to sign and the returned one, in
        // that order.
        phone.waitUntil(() -> column("recycler_view", "status").size() >= 2, "the prescriptions");
        assertEquals(List.of("待签署", "已退回"), column("recycler_view", "status").subList(0, 2));
        // On this tab the filter ids cover other states than on the questions tab: wait shows
        // to-sign and returned, end shows to-check, refund shows done.
        filter("recycler_view", "wait");
        phone.waitUntil(() -> List.of("待签署", "已退回").equals(column("recycler_view", "status")), "prescriptions to sign");
        filter("recycler_view", "end");
        phone.waitUntil(() -> List.of("待审核").equals(column("recycler_view", "status")), "prescriptions to check");
        assertEquals(List.of("处方号：cf-301"), column("recycler_view", "number"));
        filter("recycler_view", "refund");
        phone.waitUntil(() -> List.of("已完成").equals(column("recycler_view", "status")), "done prescriptions");
    }

    /** A29: re-signing a returned prescription asks for the certificate first; once downloaded, it signs and goes to be checked. */
    @Test
    public void resignReturnedPrescription() {
        openAffairs("rl3");
        tapRow("recycler_view", "处方号：cf-303");
        phone.waitForActivity(ManagementDetailActivity.class);
        // The returned prescription shows its cause on two lines, and its drugs in order with the
        // first drug's usage text.
        phone.waitUntil(() -> "已退回".equals(text("status")), "the returned prescription");
        assertEquals("用量超出常规\n佐匹克隆请减为每晚半片", text("returned_cause"));
        assertEquals(List.of("佐匹克隆片", "谷维素片"), column("rx_recyclerview", "drug_name"));
        assertEquals("sig：1片 每日2次（8:00/20:00）*14天 口服", column("rx_recyclerview", "usage_dosage_text").get(0));
        // With no certificate yet, the first re-sign tap toasts and opens CertificateActivity by
        // itself.
        phone.tap("重签");
        phone.waitForToast("请先下载签章");
        phone.waitForActivity(CertificateActivity.class);
        phone.waitForView("立即开通");
        phone.tap("立即开通");
        // Instead of drawing on screen, the PNG from stamp() is handed to the page's savePicture
        // bridge method, as the page itself would.
        phone.waitForActivity(cn.org.bjca.sdk.core.inner.activity.StampActivity.class);
        phone.callJs("mo_module_ywq_id_stamp_web", "android", "savePicture", stamp());
        phone.waitForActivity(CertificateActivity.class);
        phone.waitForView("sign_switch_layout");
        // the stamp shows once the signing server has issued the certificate
        phone.waitForView("certificate_image");
        // Back on the prescription, the second re-sign tap signs it and moves it to be checked,
        // after which the re-sign button is gone.
        phone.back();
        phone.waitForActivity(ManagementDetailActivity.class);

        phone.tap("重签");
        phone.waitUntil(() -> "待审核".equals(text("status")), "the signed prescription");
        assertNull(phone.find("重签"));
    }

    /** A30: a remark over 50 characters is cut with a warning; closing the returned prescription needs a reason; voiding a done one. */
    @Test
    public void closeAndVoidPrescriptions() throws Exception {
        openAffairs("rl3");
        tapRow("recycler_view", "处方号：cf-303");
        phone.waitForActivity(ManagementDetailActivity.class);
        phone.waitUntil(() -> "已退回".equals(text("status")), "the returned prescription");
        // button1 on a returned prescription opens the close screen.
        phone.tap("button1");
        phone.waitForActivity(CloseManagementActivity.class);
        phone.waitForView("重新开具处方");
        phone.tap("submit");
        phone.waitForToast("请选择关闭原因");
        // 51 characters bring the warning and the field keeps 50.
        phone.type("opinions_edittext", "备".repeat(51));
        phone.waitForToast("备注不能超过50字哦");
        assertEquals(50, text("opinions_edittext").length());
        // With a reason chosen and a remark typed, submit closes it; the cause then shows reason
        // and remark on two lines and the returned cause disappears.
        phone.tap("重新开具处方");
        phone.type("opinions_edittext", "已按药师意见重开");
        phone.tap("submit");
        phone.waitForActivity(ManagementDetailActivity.class);
        phone.waitUntil(() -> "已关闭".equals(text("status")), "the closed prescription");
        assertEquals("重新开具处方\n已按药师意见重开", text("cause"));
        assertNull(phone.find("returned_cause"));

        phone.back();
        phone.waitForActivity(AffairCenterActivity.class);
        // On this tab, done prescriptions sit under the refund filter.
        filter("recycler_view", "refund");
        tapRow("recycler_view", "处方号：cf-302");
        phone.waitForActivity(ManagementDetailActivity.class);
        phone.waitUntil(() -> "已完成".equals(text("status")), "the done prescription");
        phone.tap("作废处方");
        phone.waitForActivity(CloseManagementActivity.class);
        phone.waitForView("处方信息有误");
        phone.tap("处方信息有误");
        phone.tap("submit");
        phone.waitForActivity(ManagementDetailActivity.class);
        phone.waitUntil(() -> "已作废".equals(text("status")), "the void prescription");
        // The server's copy of the voided prescription must carry status -1.
        assertEquals(-1, backend("/appDoctor/dr/prescription/detail/cf-302").getJSONObject("data").getIntValue("status"));
    }

    /** B42: a prescription to sign is deleted; it leaves the list and the backend. */
    @Test
    public void deletePrescription() throws Exception {
        openAffairs("rl3");
        tapRow("recycler_view", "处方号：cf-304");
        phone.waitForActivity(ManagementDetailActivity.class);
        phone.waitUntil(() -> "待签署".equals(text("status")), "the prescription to sign");
        // Deleting leaves the detail and returns to the affair centre.
        phone.tap("删除");
        phone.waitForActivity(AffairCenterActivity.class);
        phone.waitUntil(() -> !column("recycler_view", "number").contains("处方号：cf-304"), "the row gone");
        // After deletion the detail request answers with top-level code -1 instead of data.
        assertEquals(-1, backend("/appDoctor/dr/prescription/detail/cf-304").getIntValue("code"));
    }

    /** A32: the chat patient list; filtered to today; the unread mark goes once a patient is opened, and the chat gets the patient. */
    @Test
    public void chatPatientList() throws Exception {
        openHome();
        phone.tap("home_c2c");
        phone.waitForActivity(C2CListActivity.class);
        phone.waitUntil(() -> column("body", "name").size() >= 3, "the chat patients");

        // The filter screen's selections are checked at once: a tap selects yesterday, and reset
        // makes today selected again.
        phone.tap("c2c_screen");
        phone.waitForActivity(C2CScreenActivity.class);
        phone.tap("button_yestoday");
        assertTrue(phone.find("button_yestoday").isSelected());
        phone.tap("button_reset");
        assertTrue(phone.find("button_today").isSelected());
        // Confirming with today selected narrows the list to today's two patients, the later
        // appointment first.
        phone.tap("button_ok");
        phone.waitForActivity(C2CListActivity.class);
        phone.waitUntil(() -> List.of("王芳", "张伟").equals(column("body", "name")), "today's patients");
        // The expected times use today's date from the test's own clock, formatted as yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals(List.of("预约时间：" + today + " 14:00", "预约时间：" + today + " 09:00"), column("body", "appointment_time_text"));

        // Going back and reopening the list drops the filter, so the other patient shows again.
        phone.back();
        phone.tap("home_c2c");
        phone.waitForActivity(C2CListActivity.class);
        phone.waitUntil(() -> column("body", "name").contains("李娜"), "the chat patients");
        View list = phone.find("body");
        assertEquals(View.VISIBLE, unreadFlag(list, "李娜"));
        // IM is connected first, with no callback, before the chat is opened.
        io.rong.imlib.RongIMClient.connect("rong-token-dr-0001", null);
        tapRow("body", "李娜");
        // The unread mark is checked right after the tap, on the same list view, before the chat
        // screen shows.
        assertEquals(View.GONE, unreadFlag(list, "李娜"));
        phone.waitUntil(() -> phone.current() instanceof cn.rongcloud.im.ui.activity.ConversationActivity, "the chat");
        // The chat targets the patient's id, and the server now marks that appointment's entry
        // read with hasRead 1.
        assertEquals("pt-003", phone.current().getIntent().getStringExtra("targetId"));
        assertTrue(backend("/appDoctor/dr/c2c/list?pageSize=20").getJSONArray("data").stream()
                .anyMatch(o -> "ap-003".equals(((JSONObject) o).getString("refOpenId")) && ((JSONObject) o).getIntValue("hasRead") == 1));
    }

    /** The visibility of the unread mark of the chat list's row with this name. */
    private static int unreadFlag(View list, String name) {
        // Climbs three parents from the name text to the row's layout and reads its unread_flag,
        // so a change in the row's nesting breaks this helper.
        return ((View) row(list, name).getParent().getParent().getParent()).findViewById(R.id.unread_flag).getVisibility();
    }

    /** The stamp the doctor draws on the certificate's drawing page, as the page hands it over (a PNG data URL). */
    static String stamp() {
        // A 90 by 40 bitmap filled with one colour, compressed to PNG and Base64-encoded without
        // line breaks, so the data URL is one unbroken string.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(90, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC3333);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /** Whether the view is an image showing the stamp of stamp(), as the backend serves it. */
    static boolean showsStamp(View v) {
        // Compares the pixel at (1, 1) of a bitmap drawable with the fill colour used in stamp();
        // any other view or drawable type gives false.
        return v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap().getPixel(1, 1) == 0xFFCC3333;
    }
}
