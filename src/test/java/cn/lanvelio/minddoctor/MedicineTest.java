/*
 * Robolectric UI tests of the prescribing flow, driven through an AppDriver against a
 * BackendServer that is started before each test and stopped after it, logged in as the seeded
 * consultant. A test opens the pharmacy from the patient record or from an application. It adds
 * drugs through row(), which tabs through the categories and scrolls the list, and through
 * fillUsage(). It then confirms to the case screen and issues, checking screens by resource-id
 * names and text and the backend's stored results through plain HTTP GETs. View lookups walk the
 * tree by hand and skip anything not visible.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.home.affair.AffairCenterActivity;
import cn.lanvelio.minddoctor.business.home.affair.management.detail.ManagementDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.box.PharmacyBoxListActivity;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.CaseInfoActivity;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.complaint.ComplaintEditActivity;
import cn.lanvelio.minddoctor.business.medicine.caseinfo.diagnose.DiagnoseEditActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.detail.DrugDetailActivity;
import cn.lanvelio.minddoctor.business.medicine.search.PharmacySearchListActivity;
import cn.lanvelio.minddoctor.business.patient.detail.PatientDetailActivity;
import cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.VerticalTabLayout;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.doctor.activity.certificate.CertificateActivity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

/**
 * B4–B10: the pharmacy and prescriptions, with the seeded consultant (13800000001), from 王芳's record (the started
 * reception md-201 of the booking ap-201) and from her prescription cf-304 (to be signed). The pharmacy holds four
 * categories; 阿普唑仑片 (level 1) and 佐匹克隆片 (level 2) are only for the clinic.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {
    /**
     * Started in setUp and stopped in tearDown; backend() reads its port for the direct HTTP
     * checks.
     */
    private BackendServer server;
    /**
     * JUnit creates a new test instance for each test method, so no driver state carries over
     * between tests.
     */
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // The token is set before any activity starts, so the app opens logged in; backend() sends
        // the same token, so its answers concern the same doctor.
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 王芳's record as the app opens it from the 患者 tab, on her started reception (two days ago), then 开处方 on its prescription tab. */
    private PharmacyActivity openPharmacyFromRecord() {
        // Two days back is the day of the seeded reception that is already started, so no start
        // tap is made for it.
        return openPharmacyFromRecord(-2);
    }

    /** The same on the reception of that day: today's booking is started first. */
    private PharmacyActivity openPharmacyFromRecord(int daysFromToday) {
        phone.start(MainActivity.class, null);
        phone.tap("home_tab_message_layout");
        phone.waitForView("王芳");
        phone.tap("王芳");
        phone.waitForActivity(PatientDetailActivity.class);
        // Calendar rolls over months and years, so a negative offset early in a month lands on the
        // previous month's MM-dd label.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        String visit = new SimpleDateFormat("MM-dd").format(day.getTime());
        phone.waitForView(visit);
        phone.tap(visit);
        // Only today's booking needs its reception started before the prescription tab can issue;
        // the older visit is a started reception already.
        if (daysFromToday == 0) phone.tap("开始接诊");
        phone.waitForView("处方医嘱");
        phone.tap("处方医嘱");
        phone.tap("开处方");
        PharmacyActivity pharmacy = phone.waitForActivity(PharmacyActivity.class);
        // Waiting for a drug of the first category makes sure the list has loaded before callers
        // look up rows.
        phone.waitForView("舍曲林片（左洛复）");
        return pharmacy;
    }

    /** The row (item_layout) of the drug shown under this name; in the pharmacy, a person looks through each category's list. */
    private View row(String shownName) {
        // A row already on screen is used as is; on the search list no category tab is shown, so
        // the loop ends at once there.
        View v = phone.find(shownName);
        for (String category : new String[] {"抗抑郁药", "抗焦虑药", "镇静催眠药", "抗精神病药"}) {
            // Stops as soon as the drug is found, or when the category tabs are not on this
            // screen.
            if (v != null || phone.find(category) == null) break;
            phone.tap(category);
            // A fixed pause lets the tab switch load its list before seek() scrolls it.
            phone.waitFor(700);
            v = seek(shownName);
        }
        // If no category held it, waitForView is left to wait for it or fail the test.
        if (v == null) v = phone.waitForView(shownName);
        while (!"item_layout".equals(idName(v))) v = (View) v.getParent();
        return v;
    }

    /** Scrolls the shown list to its top, then down until the view with this text shows; null when it doesn't. */
    private View seek(String text) {
        // Both loops stop on the AssertionError that scroll raises once the list can move no
        // further, as the catches here expect.
        try {
            while (true) phone.scroll("body", true);
        } catch (AssertionError top) {
            // at the top
        }
        View v;
        try {
            while ((v = phone.find(text)) == null) phone.scroll("body", false);
        } catch (AssertionError end) {
            // Reaching the bottom without a match means the drug is not in this category's list.
            return null;
        }
        return v;
    }

    private static String idName(View v) {
        // Ids with a zero top byte, like those from View.generateViewId, are not resource ids and
        // getResourceEntryName would throw for them, so they count as having no name, as NO_ID
        // does.
        return v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? null : v.getResources().getResourceEntryName(v.getId());
    }

    /** The visible view with this id name inside the given view, or null. */
    private static View inside(View v, String id) {
        // An invisible view hides its whole subtree, so nothing inside a hidden branch is ever
        // returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (id.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = inside(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible text view with this text inside the given view, or null. */
    private static View withText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of any CharSequence, so styled text matches the
        // same as plain text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String text(String id) {
        TextView v = (TextView) phone.find(id);
        // Returns null instead of throwing when the id isn't on screen, so waitUntil conditions
        // can poll before the view appears.
        return v == null ? null : v.getText().toString();
    }

    /** Fills in the usage popup (dose in its first unit, the first frequency, days) and confirms the suggested quantity. */
    private void fillUsage(String dose, String days, String suggested) {
        phone.waitForView("dose_value");
        phone.type("dose_value", dose);
        phone.type("days_value", days);
        // The app fills the quantity from dose and days; waiting for the expected value proves it
        // did so before commit. For 舍曲林片 (50mg*14片), 2 tablets once daily for 14 days is 28
        // tablets, two packs, hence 2.
        phone.waitUntil(() -> suggested.equals(text("open_value")), "the suggested quantity " + suggested);
        phone.tap("commit");
    }

    private void addDrug(String shownName, String dose, String days, String suggested) {
        // Only rows that may be added carry increase_text; B4 shows a level-restricted row without
        // it.
        phone.tapView(inside(row(shownName), "increase_text"));
        fillUsage(dose, days, suggested);
        // The row is looked up again on every poll rather than held; number_delete_layout shows
        // only on rows whose drug is in the box.
        phone.waitUntil(() -> inside(row(shownName), "number_delete_layout") != null, shownName + " in the box");
    }

    /** The badge number of the category tab at this position (0 while it shows none). */
    private static int badge(PharmacyActivity pharmacy, int tab) {
        // getmQTabView lists the tab views in order, position 0 being the first category.
        VerticalTabLayout tabs = pharmacy.findViewById(R.id.tab_layout);
        ViewGroup tabView = (ViewGroup) tabs.getmQTabView().get(tab);
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            // The badge is the first visible child whose text is all digits, so the tab's title is
            // never taken for it.
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE && ((TextView) child).getText().toString().matches("\\d+")) {
                return Integer.parseInt(((TextView) child).getText().toString());
            }
        }
        return 0;
    }

    /** What the backend answers to a GET of the logged-in doctor. */
    private JSONObject backend(String path) {
        try {
            // No request method is set, so HttpURLConnection sends a GET; the header carries the
            // same token setUp gives the app.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
            c.setRequestProperty("Authorization", "seed-token-dr-0001");
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // Wrapped so tests need not declare IOException; a connection failure or an HTTP error
            // status fails the test.
            throw new IllegalStateException(e);
        }
    }

    /** B4: a drug added with its usage counts on its category's badge and in the footer; level-1/2 drugs can't be added; a 6th kind shows the split hint. */
    @Test
    public void browseByCategoryAndAddDrugs() {
        PharmacyActivity pharmacy = openPharmacyFromRecord();
        // The clinic-only drug shows its mark and neither an add nor a change button.
        assertNotNull(inside(row("阿普唑仑片"), "only_support_outline_text"));
        assertNull(inside(row("阿普唑仑片"), "increase_text"));
        assertNull(inside(row("阿普唑仑片"), "change_button"));
        // With the box empty, the pharmacy's confirm button is disabled.
        assertEquals(false, phone.find("ok_button").isEnabled());

        addDrug("舍曲林片（左洛复）", "2", "14", "2");
        // Badge 0 counts kinds in the first category's list; one drug added there gives 1.
        assertEquals(1, badge(pharmacy, 0));
        assertEquals("1", text("total_pharmacy_type"));
        // 96.00 is two packs at 48.00, the 4800 cents that B9's backend amounts use for this drug.
        assertEquals("96.00", text("total_pharmacy_price"));
        assertTrue(phone.find("ok_button").isEnabled());
        assertNull(phone.find("prescription_split_hint_layout"));

        addDrug("帕罗西汀片（赛乐特）", "1", "10", "1");
        addDrug("丁螺环酮片", "1", "24", "1");
        addDrug("艾司西酞普兰片（来士普）", "1", "14", "2");
        addDrug("氟西汀胶囊（百优解）", "1", "28", "1");
        // Four added drugs sit in the first category and 丁螺环酮片 in the second, so the badges count
        // kinds per category, not packs.
        assertEquals(4, badge(pharmacy, 0));
        assertEquals(1, badge(pharmacy, 1));
        assertNull(phone.find("prescription_split_hint_layout"));
        // Five kinds fit one prescription; the sixth brings the hint that the order will be split
        // into two.
        addDrug("谷维素片", "2", "30", "1");
        assertEquals("6", text("total_pharmacy_type"));
        assertEquals("已超出5种药品，将拆分成2个处方", text("prescription_split_hint"));
    }

    /** B5: a search with no hit says so; a search by name finds the drug, which is added and counts in the pharmacy too. */
    @Test
    public void searchByNameAndAddAHit() {
        openPharmacyFromRecord();
        phone.tap("rlSearch");
        phone.waitForActivity(PharmacySearchListActivity.class);
        phone.type("search_text", "阿莫西林");
        phone.tap("search_title_button");
        phone.waitForView("搜索无结果");

        phone.type("search_text", "舍曲林");
        phone.tap("search_title_button");
        // Search rows show the plain name without the brand in parentheses; row() finds it at once
        // since this screen has no category tabs.
        addDrug("舍曲林片", "2", "14", "2");
        assertEquals("1", text("total_pharmacy_type"));
        // Only hits are listed, so another drug of the same category is absent.
        assertNull(phone.find("帕罗西汀片"));
        phone.back();
        phone.waitForActivity(PharmacyActivity.class);
        // The count is still 1 after going back, so the box is shared between search and pharmacy.
        assertEquals("1", text("total_pharmacy_type"));
        assertEquals("数量：2", ((TextView) inside(row("舍曲林片（左洛复）"), "number_text")).getText().toString());
    }

    /** B6: a drug's detail; its quantity is changed there, and removed after a second thought. */
    @Test
    public void drugDetailChangeAndRemove() {
        openPharmacyFromRecord();
        addDrug("舍曲林片（左洛复）", "2", "14", "2");
        // A tap on the row itself, not on one of its buttons, opens the drug's detail.
        phone.tapView(row("舍曲林片（左洛复）"));
        phone.waitForActivity(DrugDetailActivity.class);
        assertEquals("50mg*14片", text("specification"));
        assertEquals("数量：2", text("number_text"));

        phone.tap("change_button");
        phone.waitForView("open_value");
        // open_add raises the quantity from 2 to 3, so the total becomes 3 × 48.00 = 144.00.
        phone.tap("open_add");
        phone.tap("commit");
        phone.waitUntil(() -> "数量：3".equals(text("number_text")), "the new quantity");
        assertEquals("144.00", text("total_pharmacy_price"));

        phone.tap("number_delete_layout");
        // The dialog's 再考虑下 choice keeps the drug and its quantity.
        phone.tap("再考虑下");
        assertEquals("数量：3", text("number_text"));
        phone.tap("number_delete_layout");
        phone.tap("确认删除");
        // Once removed, the detail shows the add button again, with no quantity or usage line.
        phone.waitForView("increase_text");
        assertNull(phone.find("number_text"));
        assertNull(phone.find("usage_dosage_text"));
        assertEquals(false, phone.find("ok_button").isEnabled());
        phone.back();
        phone.waitForActivity(PharmacyActivity.class);
        // Back in the pharmacy, the total and the row reflect the removal made on the detail
        // screen.
        assertEquals("0.00", text("total_pharmacy_price"));
        assertNotNull(inside(row("舍曲林片（左洛复）"), "increase_text"));
    }

    /** B7: a drug without usage sends OK to the box, which asks for it; once filled in, deleting the last drug closes the box. */
    @Test
    public void prescriptionBoxFillAndDeleteTheLast() {
        openPharmacyFromRecord();
        phone.tapView(inside(row("舍曲林片（左洛复）"), "increase_text"));
        phone.waitForView("dose_value");
        // Committing with no dose still adds the drug, with no usage, shown as the sig
        // placeholder.
        phone.tap("commit");
        phone.waitUntil(() -> "sig：-".equals(((TextView) inside(row("舍曲林片（左洛复）"), "usage_dosage_text")).getText().toString()),
                "the drug without usage");
        // OK won't go on while a drug lacks usage; it opens the box list, which asks for it.
        phone.tap("ok_button");
        phone.waitForActivity(PharmacyBoxListActivity.class);
        phone.waitForToast("请填写药品的用法和用量");

        // The box lists the plain name, as the search does.
        phone.tapView(inside(row("舍曲林片"), "change_button"));
        // The popup's confirm button is held from before the picker opens, so the later tap goes
        // to that very button.
        View confirm = phone.waitForView("commit");
        phone.type("dose_value", "2");
        phone.type("days_value", "14");
        phone.waitUntil(() -> "2".equals(text("open_value")), "the suggested quantity 2");
        // Typing 3 replaces the suggested 2; the total then is 3 × 48.00 = 144.00.
        phone.type("open_value", "3");
        // the way it is taken, chosen as the frequency is (the picker opens over the usage popup), keeps the typed count
        phone.tap("administration_value_layout");
        phone.tap("口服");
        phone.tap("ok_text");
        phone.tapView(confirm);
        // The sig reads dose, the first frequency, days and the chosen route.
        phone.waitUntil(() -> "sig：2片 每日1次*14天 口服".equals(text("usage_dosage_text")), "the usage filled in");
        assertEquals("144.00", text("total_pharmacy_price"));

        phone.tap("number_delete_layout");
        phone.tap("确认删除");
        // Deleting the only drug closes the box and returns to the pharmacy, where confirm is
        // disabled again.
        phone.waitForActivity(PharmacyActivity.class);
        assertEquals(false, phone.find("ok_button").isEnabled());
        assertNotNull(inside(row("舍曲林片（左洛复）"), "increase_text"));
    }

    /** Adds a drug in the pharmacy and confirms: the case screen of the record of that day. */
    private CaseInfoActivity openCaseInfo(int daysFromToday) {
        openPharmacyFromRecord(daysFromToday);
        addDrug("舍曲林片（左洛复）", "2", "14", "2");
        // Confirming the box moves from the pharmacy to the case screen; its 诊断 label shows it has
        // loaded.
        phone.tap("ok_button");
        CaseInfoActivity caseInfo = phone.waitForActivity(CaseInfoActivity.class);
        phone.waitForView("诊断");
        return caseInfo;
    }

    private void writeComplaint(String complaint) {
        phone.tap("主诉");
        phone.waitForActivity(ComplaintEditActivity.class);
        phone.type("complaint_edittext", complaint);
        phone.tap("提交");
        phone.waitForActivity(CaseInfoActivity.class);
        // Waiting for the text on the case screen shows the complaint was saved and displayed
        // before the caller goes on.
        phone.waitForView(complaint);
    }

    /**
     * B8: on today's reception (no prescription on it yet, so both are editable): an empty complaint and a repeated diagnosis
     * are refused; the complaint and the diagnoses are saved to the record.
     */
    @Test
    public void complaintAndDiagnosis() {
        // Day 0 makes openPharmacyFromRecord start today's booking first.
        openCaseInfo(0);
        // No diagnosis yet, so its value view is absent and commit stays disabled.
        assertNull(phone.find("diagnose"));
        assertEquals(false, phone.find("commit").isEnabled());
        // the 编辑 mark stands in the complaint's row, so a tap on it opens the editor as a tap on the label does
        phone.tap("chief_complaint_edit");
        phone.waitForActivity(ComplaintEditActivity.class);
        phone.tap("提交");
        phone.waitForToast("请输入主诉内容");
        phone.back();
        phone.waitForActivity(CaseInfoActivity.class);
        writeComplaint("情绪低落三月、早醒。");
        // The complaint alone does not enable commit; a diagnosis is needed too.
        assertEquals(false, phone.find("commit").isEnabled());

        phone.tap("diagnose_edit");
        phone.waitForActivity(DiagnoseEditActivity.class);
        // the search list, empty before a search, reads as empty: no network error, no reload button
        phone.waitForView("暂无数据");
        assertNull(phone.find("网络异常，点击刷新"));
        assertNull(phone.find("重新加载"));
        // a search with no hit says so, as the drug search does
        phone.type("add_btn", "骨折");
        phone.waitForView("搜索无结果");
        // The same hit is chosen twice; the second choice is refused with the duplicate toast.
        for (int i = 0; i < 2; i++) {
            phone.type("add_btn", "YY");
            phone.waitUntil(() -> withText(phone.find("lv_diagnose"), "抑郁症 (YYZ)") != null, "the search hits");
            phone.tapView(withText(phone.find("lv_diagnose"), "抑郁症 (YYZ)"));
        }
        phone.waitForToast("该诊断已有，请确认！");
        phone.type("add_btn", "焦虑");
        // Waiting for one anxiety entry shows the hits have loaded before another entry of the
        // list is tapped.
        phone.waitForView("广泛性焦虑障碍 (GFXJLZA)");
        phone.tapView(withText(phone.find("lv_diagnose"), "焦虑症 (JLZ)"));
        phone.tap("提交");
        phone.waitForActivity(CaseInfoActivity.class);
        // Diagnoses are joined with 、 in the order chosen.
        phone.waitUntil(() -> "抑郁症、焦虑症".equals(text("diagnose")), "the diagnoses");
        assertTrue(phone.find("commit").isEnabled());
        // The record of today's reception is read straight from the backend by its booking key, so
        // the saved values are checked apart from the screen.
        JSONObject record = backend("/appDoctor/dr/diseaseRecord/medical/ap-002").getJSONObject("data");
        assertEquals("情绪低落三月、早醒。", record.getString("chiefComplaint"));
        assertEquals("抑郁症、焦虑症", record.getString("diagnosis"));
    }

    /** The prescriptions listed on the record's 处方医嘱 tab, each as "处方号 status". */
    private java.util.List<String> listedPrescriptions() {
        phone.tap("处方医嘱");
        java.util.List<String> rows = new java.util.ArrayList<>();
        // The rows are collected afresh on each poll, until at least one shows.
        phone.waitUntil(() -> {
            rows.clear();
            collectRows(phone.current().getWindow().getDecorView(), rows);
            return !rows.isEmpty();
        }, "the prescriptions of the record");
        return rows;
    }

    private static void collectRows(View v, java.util.List<String> rows) {
        if (v.getVisibility() != View.VISIBLE) return;
        View number = inside(v, "number");
        // A row is an item_layout with a visible number view; recursion stops there so its
        // children are not read twice, and each such row must also show a status view.
        if ("item_layout".equals(idName(v)) && number != null) {
            rows.add(((TextView) number).getText() + " " + ((TextView) inside(v, "status")).getText());
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRows(((ViewGroup) v).getChildAt(i), rows);
        }
    }

    /** B9: without a certificate the prescription is issued but unsigned and the certificate screen opens; with one, the next six kinds are issued as two prescriptions, signed, back on the record. */
    @Test
    public void issueAndSignAPrescription() {
        openCaseInfo(-2);
        // The dialog's button2 goes on to issue the prescription.
        phone.tap("commit");
        phone.tap("button2");
        // Without a certificate, issuing asks for the stamp and opens the certificate screen.
        phone.waitForToast("请先下载签章");
        phone.waitForActivity(CertificateActivity.class);
        phone.back();
        PatientDetailActivity record = phone.waitForActivity(PatientDetailActivity.class);
        phone.waitForView("处方医嘱");
        // The issued prescription, cf-305, is listed unsigned after the two seeded ones.
        assertEquals(java.util.List.of("处方号：cf-304 待签署", "处方号：cf-303 已退回", "处方号：cf-305 待签署"), listedPrescriptions());

        // the certificate is on the phone now, with the stamp drawn on the SDK's drawing page
        BJCASDK.getInstance().certDown(record, DemoValues.getClientId(record), "13800000001", json -> { });
        // certDown's callback is empty, so the test waits on the stamp page instead.
        drawStamp();
        phone.tap("开处方");
        phone.waitForActivity(PharmacyActivity.class);
        // six kinds: issued as two prescriptions, signed together
        addDrug("帕罗西汀片（赛乐特）", "1", "20", "2");
        addDrug("舍曲林片（左洛复）", "1", "14", "1");
        addDrug("艾司西酞普兰片（来士普）", "1", "14", "2");
        addDrug("氟西汀胶囊（百优解）", "1", "28", "1");
        addDrug("丁螺环酮片", "1", "24", "1");
        addDrug("谷维素片", "2", "30", "1");
        phone.tap("ok_button");
        phone.waitForActivity(CaseInfoActivity.class);
        phone.waitForView("情绪低落三月");
        phone.tap("commit");
        phone.tap("button2");
        // A new record instance, not the one held, shows the app came back to the record after
        // signing.
        phone.waitUntil(() -> phone.current() instanceof PatientDetailActivity && phone.current() != record, "the record again");
        phone.waitForView("处方医嘱");
        assertEquals(java.util.List.of("处方号：cf-304 待签署", "处方号：cf-303 已退回", "处方号：cf-305 待签署", "处方号：cf-306 待审核",
                "处方号：cf-307 待审核"), listedPrescriptions());
        JSONObject first = backend("/appDoctor/dr/prescription/detail/cf-306").getJSONObject("data");
        // The first prescription takes the first five kinds: in cents 2 × 6400 + 4800 + 2 × 5200 +
        // 3900 + 2800 = 34700; the sixth kind goes to cf-307.
        assertEquals(5, first.getIntValue("num"));
        assertEquals(6400 * 2 + 4800 + 5200 * 2 + 3900 + 2800, first.getIntValue("amount"));
        JSONObject second = backend("/appDoctor/dr/prescription/detail/cf-307").getJSONObject("data");
        assertEquals("谷维素片", second.getJSONArray("drugList").getJSONObject(0).getString("name"));
        // Status 1 goes with the 待审核 shown in the list for this prescription.
        assertEquals(1, second.getIntValue("status"));

        // the signed prescription's detail: the patient with her age, the diagnosis, the total, no actions, the drawn stamp
        phone.tap("处方号：cf-307");
        phone.waitForActivity(ManagementDetailActivity.class);
        phone.waitUntil(() -> "待审核".equals(text("status")), "the signed prescription");
        assertEquals("1996-08-17（28岁)", text("age"));
        assertEquals("抑郁症", text("diagnose_content"));
        // ¥9.00 is the single 谷维素片 pack, the 900 cents that B10's amount also counts.
        assertEquals("¥9.00", text("total_text"));
        // A signed prescription offers no 处方签名 action.
        assertNull(phone.find("处方签名"));
        phone.waitUntil(() -> AffairTest.showsStamp(phone.find("icon")), "the doctor's signature: the drawn stamp");
    }

    /** The SDK's drawing page, opened by the certificate download: the doctor draws the stamp and saves it. */
    private void drawStamp() {
        phone.waitForActivity(cn.org.bjca.sdk.core.inner.activity.StampActivity.class);
        // savePicture is called on the page's android JavaScript bridge with AffairTest's stamp
        // image, as a drawing would be saved.
        phone.callJs("mo_module_ywq_id_stamp_web", "android", "savePicture", AffairTest.stamp());
        // Another activity in front shows the page has saved the stamp and closed.
        phone.waitUntil(() -> !(phone.current() instanceof cn.org.bjca.sdk.core.inner.activity.StampActivity), "the drawing page closed");
    }

    /** B10: 王芳's prescription cf-304 is modified: six kinds are refused, five replace its drugs, and its detail shows them. */
    @Test
    public void modifyAPrescription() {
        Intent intent = new Intent();
        intent.putExtra("data", "cf-304");
        // The detail screen takes the prescription number as its data extra.
        phone.start(ManagementDetailActivity.class, intent);
        phone.waitForView("修改");
        // the seeded drug's spec is the pharmacy's
        phone.waitUntil(() -> "50mg*14片".equals(text("drug_specifications")), "the pharmacy's spec");
        phone.tap("修改");
        phone.waitForActivity(PharmacyActivity.class);
        // 修改 preloads the prescription's single drug into the box, with its quantity of 2.
        phone.waitUntil(() -> "1".equals(text("total_pharmacy_type")), "the prescription's drug in the box");
        assertEquals("数量：2", ((TextView) inside(row("舍曲林片（左洛复）"), "number_text")).getText().toString());

        addDrug("帕罗西汀片（赛乐特）", "1", "10", "1");
        addDrug("艾司西酞普兰片（来士普）", "1", "14", "2");
        addDrug("氟西汀胶囊（百优解）", "1", "28", "1");
        addDrug("丁螺环酮片", "1", "24", "1");
        addDrug("谷维素片", "2", "30", "1");
        // A modified prescription can't be split, so six kinds give a blocking hint instead of
        // B4's split hint, and OK only toasts.
        assertEquals("已超出单张5种药品限制，处方无法修改，请减少药品种类", text("prescription_split_hint"));
        phone.tap("ok_button");
        phone.waitForToast("请减少药品种类");
        phone.tapView(inside(row("舍曲林片（左洛复）"), "number_delete_layout"));
        phone.tap("确认删除");
        // Removing the original drug leaves five kinds, which the modification accepts.
        phone.waitUntil(() -> "5".equals(text("total_pharmacy_type")), "five kinds");

        phone.tap("ok_button");
        phone.waitForActivity(CaseInfoActivity.class);
        phone.waitForView("情绪低落三月");
        phone.tap("commit");
        phone.tap("button2");
        // The same prescription's detail returns, known by its data extra and by the record's
        // complaint being loaded.
        phone.waitUntil(() -> phone.current() instanceof ManagementDetailActivity
                && "cf-304".equals(phone.current().getIntent().getStringExtra("data")) && "情绪低落三月".equals(text("relate_content")), "the detail again");
        // Scrolls the whole screen down so the total at the bottom is laid out.
        phone.scroll(null, false);
        // ¥244.00 is, in cents, 6400 + 2 × 5200 + 3900 + 2800 + 900 = 24400; the new drug list
        // replaces the old one in the order added.
        assertEquals("¥244.00", text("total_text"));
        JSONObject p = backend("/appDoctor/dr/prescription/detail/cf-304").getJSONObject("data");
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < p.getJSONArray("drugList").size(); i++) names.add(p.getJSONArray("drugList").getJSONObject(i).getString("name"));
        assertEquals(java.util.List.of("帕罗西汀片", "艾司西酞普兰片", "氟西汀胶囊", "丁螺环酮片", "谷维素片"), names);
        assertEquals(6400 + 5200 * 2 + 3900 + 2800 + 900, p.getIntValue("amount"));
    }

    /** B9 from an application: accepting 王芳's application opens the pharmacy; the prescription, signed, is listed on the application. */
    @Test
    public void issueFromAnApplication() {
        Activity home = phone.start(MainActivity.class, null);
        // The certificate and stamp are set up first, so issuing from the application is signed at
        // once.
        BJCASDK.getInstance().certDown(home, DemoValues.getClientId(home), "13800000001", json -> { });
        drawStamp();
        phone.tap("home_affair");
        phone.waitForActivity(AffairCenterActivity.class);
        // rl2 is the affair center's entry to the application list.
        phone.waitForView("rl2");
        phone.tap("rl2");
        phone.waitUntil(() -> withText(phone.find("recyclerview"), "王芳") != null, "王芳's application");
        phone.tapView(withText(phone.find("recyclerview"), "王芳"));
        MedicineApplyDetailActivity application = phone.waitForActivity(MedicineApplyDetailActivity.class);
        phone.waitForView("prescribing_button_right");
        phone.tap("prescribing_button_right");
        phone.waitForActivity(PharmacyActivity.class);
        addDrug("舍曲林片（左洛复）", "2", "14", "2");
        phone.tap("ok_button");
        phone.waitForActivity(CaseInfoActivity.class);
        writeComplaint("抑郁症复诊、续药。");
        phone.tap("诊断");
        phone.waitForActivity(DiagnoseEditActivity.class);
        phone.type("add_btn", "YY");
        phone.waitUntil(() -> withText(phone.find("lv_diagnose"), "抑郁症 (YYZ)") != null, "the search hits");
        phone.tapView(withText(phone.find("lv_diagnose"), "抑郁症 (YYZ)"));
        phone.tap("提交");
        phone.waitForActivity(CaseInfoActivity.class);
        phone.waitForView("抑郁症");
        phone.tap("commit");
        phone.tap("button2");
        // A new application detail, not the held one, showing the issued number, marks the return
        // after signing.
        phone.waitUntil(() -> phone.current() instanceof MedicineApplyDetailActivity && phone.current() != application
                && "处方号：cf-305".equals(text("prescription_number")), "the application again");
        assertEquals("待审核", text("prescription_status"));
        // The backend links the issued prescription to application ma-204.
        assertEquals("ma-204", backend("/appDoctor/dr/prescription/detail/cf-305").getJSONObject("data").getString("buyMedicineApplyOpenId"));
    }
}
