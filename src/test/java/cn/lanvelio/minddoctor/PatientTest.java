/*
 * Robolectric tests drive the app's patients tab and a patient's record screen against a local
 * backend, checking both what the screens show and what the backend holds afterwards. Each test
 * starts the main activity, switches to the patients tab, taps a patient into the record screen
 * and then a visit chosen by its date relative to today. The helpers below wait for each
 * asynchronous load before a test asserts. The backend and the phone driver are fields the helpers
 * share: the server is started and the token set before any screen opens, and the server is
 * stopped after every test. Direct GETs with the same token confirm the changes the screens cause.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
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
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.home.affair.management.detail.ManagementDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.patient.detail.PatientDetailActivity;
import cn.lanvelio.minddoctor.business.patient.detail.allergy.AllergicHistoryActivity;
import cn.lanvelio.minddoctor.business.patient.detail.describe.PatientDescAndFileActivity;
import cn.lanvelio.minddoctor.business.patient.detail.edit.MedicalEditActivity;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

/**
 * A33–A43, A45: the 患者 tab and a patient's record, from the main screen with the seeded consultant (13800000001):
 * 张伟 has a consultation booked for today and a finished one with attachments and test results, 王芳 a reception
 * booked for today, a started reception with its e-medical record and a finished consultation, 李娜 a consultation
 * tomorrow and a submitted record with a prescription.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientTest {
    /**
     * Started in setUp for every test and stopped in tearDown; backend() reads its port to reach
     * it directly.
     */
    private BackendServer server;
    /**
     * JUnit makes a new instance for each test method, so every test gets its own driver and no
     * screen state is carried over.
     */
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Started before the token is set and before any activity, so the app's first request
        // already finds a server.
        server = BackendServer.start();
        // Set on the application before any screen starts, so the app's requests go out as the
        // seeded doctor; backend() sends the same token so its answers match what the app sees.
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
    }

    @After
    public void tearDown() {
        // Stopped after each test, passed or failed, so the next test's setUp starts its own
        // server.
        server.stop();
    }

    /**
     * Starts the main screen, switches to the patients tab and returns only once a seeded
     * patient's name is on screen, so the list has loaded before callers read it.
     */
    private void openPatients() {
        phone.start(MainActivity.class, null);
        phone.tap("home_tab_message_layout");
        phone.waitForView("张伟");
    }

    /** Opens the patient's record from the list and waits until the visit shown first (a booking) has loaded. */
    private PatientDetailActivity openRecord(String name) {
        openPatients();
        return showRecord(name);
    }

    /**
     * Used both after openPatients and after back() returns to the list, so later parts of a test
     * reuse the running main screen rather than starting it again.
     */
    private PatientDetailActivity showRecord(String name) {
        phone.tap(name);
        PatientDetailActivity detail = phone.waitForActivity(PatientDetailActivity.class);
        // text is read twice because it returns null while hint2 is not on screen; an empty hint
        // means the booking has not loaded yet.
        phone.waitUntil(() -> text("hint2") != null && !text("hint2").isEmpty(), "the booking shown first");
        return detail;
    }

    /** Taps the visit of that day (days from today) in the visit list and waits for a view of its record. */
    private void openVisit(int daysFromToday, String shown) {
        // Calendar.add carries across month ends: two days back from the 1st of March gives the
        // 27th or 28th of February, formatted "02-27" or "02-28", the text a visit row shows.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        phone.tap(new SimpleDateFormat("MM-dd").format(day.getTime()));
        // Tapping by text relies on the day appearing once in the visit list; waiting on a view of
        // that visit keeps callers from reading the previous visit's record.
        phone.waitForView(shown);
    }

    /** The texts of the views with this id name inside the list (patients' names, visits' days), in order. */
    private List<String> texts(String listId, String id) {
        List<String> texts = new ArrayList<>();
        // The search starts at the list view itself, so views of the same id outside the list are
        // never counted.
        collect(phone.find(listId), id, texts);
        return texts;
    }

    /**
     * Depth-first and in child order, so texts come out in layout order, top to bottom for a
     * vertical list.
     */
    private static void collect(View v, String id, List<String> texts) {
        // A view that is not VISIBLE is skipped with all its children, so rows hidden by a filter
        // add nothing.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // Views with no id are passed over before getResourceEntryName, which throws for an id
        // that has no resource.
        if (v instanceof TextView && v.getId() != View.NO_ID
                && id.equals(v.getResources().getResourceEntryName(v.getId()))) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, texts);
        }
    }

    private List<String> visits() {
        // One text per visit row, the visit's day, so its size is the number of visits the record
        // screen lists.
        return texts("recycler_view", "time");
    }

    /** The text of the visible view with this id name, null while there is none. */
    private String text(String id) {
        // The cast throws ClassCastException if the view with this id is not a TextView.
        TextView v = (TextView) phone.find(id);
        return v == null ? null : v.getText().toString();
    }

    /** The record of this booking as the backend now answers it (null once cancelled). */
    private JSONObject record(String refOpenId) {
        // The cast of a null data member yields null, which is how a cancelled booking shows in
        // the cancel test.
        return (JSONObject) backend("/appDoctor/dr/diseaseRecord/medical/" + refOpenId);
    }

    /** What the backend answers to a GET of the logged-in doctor (its data). */
    private Object backend(String path) {
        try {
            // A fresh GET per call, so callers polling inside waitUntil always see the backend's
            // current state.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
            c.setRequestProperty("Authorization", "seed-token-dr-0001");
            try (InputStream in = c.getInputStream()) {
                // The whole body is parsed and only its data member returned; it may be a
                // JSONObject or null, depending on the path.
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data");
            }
        } catch (IOException e) {
            // Wrapping in an unchecked exception lets lambdas passed to waitUntil call this, and a
            // failed request fails the test.
            throw new IllegalStateException(e);
        }
    }

    /** Presses the keyboard's Done key in a field, after typing the text. */
    private void typeAndDone(String id, String text) {
        phone.type(id, text);
        // Fields here add their text on the keyboard's Done action, so typing alone would add
        // nothing.
        phone.done(id);
    }

    /** A33: the list, sorted by first service; the diagnosis filter takes at most 10 tags until it is reset. */
    @Test
    public void listSortAndFilterByDiagnosis() {
        openPatients();
        // Three patients in the list and twelve tags in the diagnosis filter before anything is
        // chosen.
        assertEquals("（3人）", text("patient_num"));
        assertEquals("（12）", text("type_num"));
        assertEquals(List.of("张伟", "王芳", "李娜"), texts("recycler_view", "name"));

        phone.tap("sort_layout");
        phone.tap("按首次服务时间正序");
        phone.waitUntil(() -> List.of("李娜", "张伟", "王芳").equals(texts("recycler_view", "name")), "sorted by first service");
        assertEquals("按首次服务时间正序", text("sort"));
        // After the ascending sort the first row carries the earliest first service, and its
        // description shows its latest service time.
        assertEquals("最近一次服务：2023-12-27 16:00", texts("recycler_view", "desc").get(0));

        phone.tap("type_layout");
        // The first tag of the first category; button2 confirms the choice and reloads the list.
        phone.tapItem("second_list", 0);
        phone.tap("button2");
        phone.waitUntil(() -> List.of("王芳").equals(texts("recycler_view", "name")), "patients with 抑郁症");
        assertEquals("抑郁症", text("type"));
        assertEquals("（1人）", text("patient_num"));

        // 抑郁症 is ticked; nine more make ten, an eleventh is refused
        phone.tap("type_layout");
        // Counting from the one tick: 1 in this category makes 2, then 2 in the next (3, 4), 1 in
        // the next (5), 3 in the next (6 to 8), and in the last 2 more make 9 and 10, so the third
        // tap there is the eleventh and brings the toast; tapping first_list only switches
        // category.
        phone.tapItem("second_list", 1);
        phone.tapItem("first_list", 1);
        phone.tapItem("second_list", 0);
        phone.tapItem("second_list", 1);
        phone.tapItem("first_list", 2);
        phone.tapItem("second_list", 0);
        phone.tapItem("first_list", 3);
        for (int i = 0; i < 3; i++) phone.tapItem("second_list", i);
        phone.tapItem("first_list", 4);
        phone.tapItem("second_list", 0);
        phone.tapItem("second_list", 1);
        phone.tapItem("second_list", 2);
        phone.waitForToast("选择标签总数不能超过10个");
        // 重置 clears the ticks and their count: a new tick is taken
        phone.tap("button1");
        phone.tapItem("second_list", 0);
        phone.tap("button2");
        // The type label changes only once the filter is applied, so waiting on it orders the
        // asserts after the reload.
        phone.waitUntil(() -> "强迫症".equals(text("type")), "the new filter");
        // The count now shows one chosen tag, proving the reset cleared the earlier ten.
        assertEquals("（1）", text("type_num"));
        phone.waitForView("搜索无结果");
        assertEquals("（0人）", text("patient_num"));
    }

    /** A34: search opens the H5 patient search. */
    @Test
    public void searchOpensTheSearchPage() {
        openPatients();
        phone.tap("search_button");
        WebActivity web = phone.waitForActivity(WebActivity.class);
        // The WebActivity is told its page through the h5_url extra; the test checks only the
        // intent, not the page.
        assertEquals("https://m.patient-app.example/doctor/app/#/patient-search", web.getIntent().getStringExtra("h5_url"));
    }

    /** A35: the header, the visits (newest first, today's booking shown), a started record's three tabs. */
    @Test
    public void openARecord() {
        openRecord("王芳");
        assertEquals("王芳", text("name"));
        assertEquals("28岁  杭州", text("age_city"));
        assertEquals("本人", text("relation"));
        // This patient has no allergy history, so the header row for it is not found at all.
        assertNull(phone.find("allergic_history"));
        assertEquals(3, visits().size());
        // The booking shown first is today's, and the hint ends with its time of day.
        assertTrue(text("hint2").endsWith("14:00"));
        assertEquals("开始接诊", text("start_receiving"));

        // The visit two days back is a started reception, so its record shows the editable fields
        // and the submit button.
        openVisit(-2, "电子病历");
        assertEquals("情绪低落三个月、兴趣减退。", text("now_sickness"));
        assertEquals("编辑", text("now_sickness_edit"));
        assertEquals("提交电子病历", text("submit"));
        // The three tabs are pages 0 to 2 of this ViewPager; tapping a tab title must move it to
        // that page.
        ViewPager tabs = (ViewPager) phone.find("vpMain");
        phone.tap("处方医嘱");
        assertEquals(1, tabs.getCurrentItem());
        // the record's prescriptions are those issued on it (affair.json)
        phone.waitForView("处方号：cf-304");
        phone.waitForView("处方号：cf-303");
        assertEquals("开处方", text("make_prescription"));
        phone.tap("辅助检查");
        assertEquals(2, tabs.getCurrentItem());
        phone.waitForView("暂无辅助检查");
        // On the third tab neither the submit button nor the prescription button is found.
        assertNull(phone.find("submit"));
        assertNull(phone.find("make_prescription"));
        phone.back();

        showRecord("李娜");
        openVisit(-40, "处方医嘱");
        phone.tap("处方医嘱");
        phone.waitForView("处方号：cf-301");
        // Tapping a prescription row opens its detail page, which loads the status after opening.
        phone.tap("处方号：cf-302");
        phone.waitForActivity(ManagementDetailActivity.class);
        phone.waitUntil(() -> "已完成".equals(text("status")), "her prescription");
    }

    /** A36: today's consultation and reception start; a booking for tomorrow waits for its day. */
    @Test
    public void startConsultationAndReception() {
        PatientDetailActivity detail = openRecord("张伟");
        phone.tap("开始咨询");
        phone.waitForView("consultation_top_layout");
        assertEquals("请登录示例平台编辑维护/关闭", text("hint1"));
        // Starting the consultation is stored: the backend now marks the booking started.
        assertTrue(record("ap-001").getBooleanValue("started"));
        // The record screen sets result 1 once a consultation starts, for the screen that opened
        // it to read on return.
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("common_data", 0));
        phone.back();

        showRecord("王芳");
        phone.tap("开始接诊");
        phone.waitForView("电子病历");
        // Starting a reception creates its record, whose openId begins with md-.
        assertTrue(record("ap-002").getString("openId").startsWith("md-"));
        phone.back();

        showRecord("李娜");
        // A booking for tomorrow shows this notice at the bottom and no start button.
        assertEquals("请在预约当日进行咨询", text("no_started_bottom"));
        assertNull(phone.find("start_receiving"));
    }

    /** A37: cancelling asks first; "再考虑考虑" keeps the booking, "确认取消" cancels the order. */
    @Test
    public void cancelABookedConsultation() {
        openRecord("张伟");
        // Two visits before cancelling; after it one remains.
        assertEquals(2, visits().size());
        phone.tap("取消咨询");
        phone.waitForView("确认取消本次咨询？");
        phone.tap("再考虑考虑");
        // The dialog's keep button leaves the booking in the backend.
        assertNotNull(record("ap-001"));

        phone.tap("取消咨询");
        phone.tap("确认取消");
        phone.waitUntil(() -> visits().size() == 1, "the cancelled visit gone");
        assertNull(record("ap-001"));
        // The home info counts all consultations after the cancellation; the test expects three.
        assertEquals(3, ((JSONObject) backend("/appDoctor/dr/home/info")).getIntValue("consultationsOfAll"));
    }

    /** A38: a medical-record field takes at most 1000 characters; the saved text is what the record shows. */
    @Test
    public void editAMedicalRecordField() {
        openRecord("王芳");
        openVisit(-2, "现病史");
        phone.tap("现病史");
        phone.waitForActivity(MedicalEditActivity.class);
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 1001; i++) tooLong.append('长');
        phone.type("complaint_edittext", tooLong.toString());
        phone.waitForToast("现病史不能超过1000字");
        // One character over the limit brings the toast and the field keeps exactly the first
        // 1000.
        assertEquals(1000, text("complaint_edittext").length());

        phone.type("complaint_edittext", "情绪低落半年。早醒。");
        phone.tap("保存");
        phone.waitForActivity(PatientDetailActivity.class);
        phone.waitUntil(() -> phone.find("情绪低落半年。早醒。") != null, "the saved history");
        // The saved text reaches the backend unchanged, in the record's currentMedicalHistory.
        assertEquals("情绪低落半年。早醒。", record("ap-201").getString("currentMedicalHistory"));
        // the editor opens with the stored text whole, its space and full-width comma too
        phone.back();
        showRecord("李娜");
        openVisit(-40, "心率 78 次/分");
        phone.tap("体格检查");
        phone.waitForActivity(MedicalEditActivity.class);
        // The editor opens prefilled with the stored field text, compared as a whole.
        assertEquals("心率 78 次/分", text("complaint_edittext"));
    }

    /** A39: the allergy history refuses a tag twice; the saved tags show in the header. */
    @Test
    public void editTheAllergyHistory() {
        openRecord("张伟");
        // The header row holds its text in a child with id content, so it is looked up inside the
        // row.
        assertEquals("花生", ((TextView) phone.find("allergic_history").findViewById(R.id.content)).getText().toString());
        phone.tap("allergic_history_top_layout");
        phone.waitForActivity(AllergicHistoryActivity.class);
        phone.waitForView("花生");
        // Typing an allergy already listed is refused with a toast and the list is unchanged.
        typeAndDone("add_btn_food", "花生");
        phone.waitForToast("请勿重复添加！");
        typeAndDone("add_btn_food", "牛奶");
        phone.waitForView("牛奶");
        phone.tap("保存");
        phone.waitForActivity(PatientDetailActivity.class);
        phone.waitUntil(() -> "花生、牛奶".equals(((TextView) phone.find("allergic_history").findViewById(R.id.content)).getText().toString()), "the new allergy");
        // The patient's allergy history comes back as a JSON string inside the patient object, so
        // it is parsed a second time.
        JSONObject allergy = JSON.parseObject(((JSONObject) backend("/appDoctor/dr/doctorPatient/pt-001")).getString("allergyHistory"));
        assertEquals("花生、牛奶", allergy.getString("food"));
        // Once a food allergy is saved, exist reads 1.
        assertEquals(1, allergy.getIntValue("exist"));
    }

    /** A40: submitting needs a chief complaint and a certificate; signed, the record is submitted. */
    @Test
    public void submitTheRecordWithTheSignature() {
        openRecord("王芳");
        // today's reception, just started, has no complaint yet
        phone.tap("开始接诊");
        phone.waitForView("提交电子病历");
        phone.tap("提交电子病历");
        // Submitting with an empty chief complaint is refused before any signing is asked for.
        phone.waitForToast("请填写主诉");

        phone.tap("主诉");
        phone.waitForActivity(MedicalEditActivity.class);
        phone.type("complaint_edittext", "失眠两月。");
        phone.tap("保存");
        phone.waitForActivity(PatientDetailActivity.class);
        phone.waitForView("失眠两月。");
        // Back on the visit two days back, whose submit button is awaited before tapping it.
        openVisit(-2, "提交电子病历");
        phone.tap("提交电子病历");
        // With a complaint but no certificate on the device, submitting asks for one and opens the
        // certificate page.
        phone.waitForToast("请先下载签章");
        phone.waitForActivity(CertificateActivity.class);
        phone.back();

        Activity detail = phone.waitForActivity(PatientDetailActivity.class);
        // the certificate is on the phone now, with the stamp drawn on the SDK's drawing page
        BJCASDK.getInstance().certDown(detail, DemoValues.getClientId(detail), "13800000001", json -> { });
        phone.waitForActivity(StampActivity.class);
        // Hands the stamp picture to the drawing page's savePicture call, as the page's own script
        // would, which returns to the record screen.
        phone.callJs("mo_module_ywq_id_stamp_web", "android", "savePicture", AffairTest.stamp());
        phone.waitForActivity(PatientDetailActivity.class);
        phone.tap("提交电子病历");
        // Status 1 in the backend marks the record submitted; the poll waits for the signed submit
        // to arrive.
        phone.waitUntil(() -> record("ap-201").getIntValue("status") == 1, "the signed record");
        phone.waitUntil(() -> "已提交".equals(text("now_sickness_edit")), "the record shown as submitted");
        assertNull(phone.find("submit"));
        // The signature shown on the record is checked against the drawn stamp.
        phone.waitUntil(() -> AffairTest.showsStamp(phone.find("signature_icon")), "the doctor's signature: the drawn stamp");
    }

    /** A41: 开处方 reopens the record and opens the pharmacy for it; 结束接诊 ends the reception. */
    @Test
    public void writeAPrescriptionAndEndTheReception() {
        openRecord("王芳");
        openVisit(-2, "处方医嘱");
        phone.tap("处方医嘱");
        phone.tap("开处方");
        PharmacyActivity pharmacy = phone.waitForActivity(PharmacyActivity.class);
        // The pharmacy gets the visit's booking id, the patient's id and the source screen through
        // its intent extras.
        assertEquals("ap-201", pharmacy.getIntent().getStringExtra("disease_openid"));
        assertEquals("pt-002", pharmacy.getIntent().getStringExtra("patient_openid"));
        assertEquals("patient_detail", pharmacy.getIntent().getStringExtra("source"));
        phone.back();

        PatientDetailActivity detail = phone.waitForActivity(PatientDetailActivity.class);
        phone.waitForView("结束接诊");
        phone.tap("结束接诊");
        // Ending the reception sets finished to 1 in the backend.
        phone.waitUntil(() -> record("ap-201").getIntValue("finished") == 1, "the reception ended");
        phone.waitUntil(() -> phone.find("make_prescription") != null && phone.find("end_reception") == null,
                "the prescription tab again, without the end button");
        // After ending a reception the record screen's result is 2, where a started consultation
        // left 1.
        assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("common_data", 0));
    }

    /** A42: the symptom description and its pictures; a picture opens in the viewer; no files say so. */
    @Test
    public void symptomDescriptionAndAttachments() {
        openRecord("张伟");
        // The visit a month back has a symptom description with pictures.
        openVisit(-30, "patient_describe_layout1");
        phone.tap("patient_describe_layout1");
        phone.waitForActivity(PatientDescAndFileActivity.class);
        assertEquals("工作压力大，总担心出错，伴胸闷。", text("desc"));
        assertNull(phone.find("empty_hint"));
        phone.tapItem("grid", 1);
        ImageBrowserActivity browser = phone.waitForActivity(ImageBrowserActivity.class);
        // The viewer opens at the tapped picture, index 1, and gets the full list of picture
        // paths.
        assertEquals(1, browser.getIntent().getIntExtra(ImageBrowserActivity.EXTRA_POSITION, 0));
        assertTrue(browser.getIntent().getStringArrayListExtra(ImageBrowserActivity.EXTRA_IMAGE_BROWSER).get(1).endsWith("/files/desc-2.png"));
        phone.back();
        phone.back();
        // Three backs close the viewer, the description page and the record, returning to the
        // patient list.
        phone.back();

        showRecord("王芳");
        openVisit(-2, "patient_describe_layout");
        phone.tap("patient_describe_layout");
        phone.waitForActivity(PatientDescAndFileActivity.class);
        // A visit with no description files shows the empty notice instead of a grid.
        phone.waitForView("暂无相关文件");
    }

    /** A43: the dialer gets the patient's or the contact's number; a missing number dials nothing. */
    @Test
    public void callThePatientOrTheContact() {
        openRecord("张伟");
        assertEquals("tel:13900000011", dial("contact1").getData().toString());
        assertEquals("tel:13900000012", dial("contact2").getData().toString());
        phone.back();

        showRecord("王芳");
        // With no contact number the popup offers no second contact, so nothing is started and
        // dial returns null.
        assertNull(dial("contact2"));
        assertNull(phone.find("contact2"));
    }

    /** Opens the contact popup and taps that number: the dial intent started, or null. */
    private Intent dial(String contact) {
        phone.tap("contact_patient");
        // waitForView returns the view once shown, and it is clicked directly.
        phone.waitForView(contact).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // the dial started by this tap.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        phone.pump();
        // Only a started intent is checked; dialing, not calling, is expected.
        if (started != null) assertEquals(Intent.ACTION_DIAL, started.getAction());
        return started;
    }

    /** A45: a visit with test results opens the results page; one without says "暂无". */
    @Test
    public void psychologicalTestResults() {
        openRecord("张伟");
        openVisit(-30, "psychological_test_layout1");
        assertEquals("查看", text("psychological_test_edit1"));
        phone.tap("psychological_test_layout1");
        WebActivity web = phone.waitForActivity(WebActivity.class);
        // The results page URL carries the visit's booking id as appointmentOpenId.
        assertEquals("https://m.clinic-app.example/doctor/app/#/evaluation-result-list?appointmentOpenId=ap-101",
                web.getIntent().getStringExtra("h5_url"));
        phone.back();
        // Two backs close the results page and the record screen.
        phone.back();

        showRecord("王芳");
        openVisit(-20, "psychological_test_layout1");
        // Without test results the row reads 暂无, and tapping it opens nothing.
        assertEquals("暂无", text("psychological_test_edit1"));
        phone.tap("psychological_test_layout1");
        // The record screen is still the current activity, showing the tap started no page.
        assertTrue(phone.current() instanceof PatientDetailActivity);
    }
}
