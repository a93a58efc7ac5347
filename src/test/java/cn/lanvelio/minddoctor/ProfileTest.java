/*
 * Drives the app's profile screens on a Robolectric phone (AppDriver) against a BackendServer
 * started before each test and stopped after it. Each test picks the account by putting its token
 * on BaseApplication, walks the screens by view ids and shown texts, and waits for toasts or
 * activities where the app answers later. It then reads back what the backend stored through
 * profile(), an HTTP request sent with the same token, so the screens and the saved data are both
 * checked. rows and collectTexts turn a layout into its list of texts for comparing what a screen
 * lists.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zf.myzxing.BaseScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector.AreaSelectorActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.goodat.GoodAtActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.organization.OrganizationActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.organization.hospital.WorkHospitalActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.consultor.ConsultorHintActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.CertificateIDActivity;
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityConsultor;
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityDoctor;
import cn.lanvelio.minddoctor.business.mine.info.edit.PersonalInfoEditActivityConsultor;
import cn.lanvelio.minddoctor.business.mine.setting.service.price.ServiceSettingActivity;

/** A17–A21, B16, B17: the profile jobs, from where the app opens them, against the backend replacement's profiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * Assigned in setUp and stopped in tearDown, so each test has a server of its own.
     */
    private BackendServer server;
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh driver.
     */
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(String id) {
        // find gives null for a view that isn't shown, as the tests below rely on, so this needs
        // the view on screen.
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Taps the row of a list that shows this text, once it shows. */
    private void tapRow(String rowText) {
        // Lists fill after a load, so tapping at once could miss the row.
        phone.waitForView(rowText);
        phone.tap(rowText);
    }

    /** The profile that the backend now answers for the logged-in account. */
    private JSONObject profile() throws Exception {
        // The base address comes from the minddoctor.baseUrl system property, and the token from
        // the app, so the request reads the same account the app is logged in as.
        HttpURLConnection conn = (HttpURLConnection) new URL(
                System.getProperty("minddoctor.baseUrl") + "/appDoctor/dr/doctorInfo").openConnection();
        conn.setRequestProperty("Authorization", BaseApplication.getInstance().getToken());
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole body a single token; only the data object of the
            // reply is returned.
            return JSONObject.parseObject(in.useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    /** Picks a picture of the phone's gallery as the head: selector, the phone's crop, the upload to the cloud storage. */
    private void pickHead() {
        phone.tap("head_portrait_layout");
        // The first of AppDriver's pictures, listed by its path under DCIM.
        tapRow("DCIM/" + AppDriver.picture(1).getName());
        phone.tap("完成");
    }

    /**
     * A17: an uncertified doctor, after login, fills in head, name, sex, birth, department ("other", typed), post and
     * start of work; an empty name is refused first. The result goes on to the ID certification, and the backend holds
     * each value; a certified doctor can't change the name.
     */
    @Test
    public void doctorFillsInProfile() throws Exception {
        // The token alone chooses which seeded account the screens and profile() use.
        BaseApplication.getInstance().setToken("seed-token-dr-0002");
        phone.start(FillInfoActivityDoctor.class, new Intent().putExtra("data", true));
        phone.waitForView("点此输入");
        pickHead();
        // The upload finishes after the screen returns, so this polls the backend until the head
        // is stored.
        phone.waitUntil(() -> headSaved(), "the uploaded head on the profile");
        // The name is still empty here, so OK must be refused with the toast below.
        phone.tap("ok_button");
        phone.waitForToast("请填写您的姓名");

        phone.tap("name_layout");
        phone.type("name_edit", "王一鸣");
        phone.tap("save_text");
        phone.waitForView("王一鸣");
        phone.tap("gender_layout");
        tapRow("男");
        phone.tap("ok_text");
        phone.waitUntil(() -> "男".equals(text("gender")), "the sex shown");
        phone.tap("birth");
        // The month is passed as 7 and saved as 1985-07-09, so pickDate takes months counted from
        // 1.
        phone.pickDate(1985, 7, 9);
        phone.tap("department_layout");
        // Choosing the other department opens a field to type in: the screen then shows the other
        // label, while the backend keeps the typed name (checked below).
        tapRow("其他");
        phone.type("other_department", "心身医学科");
        phone.tap("ok_text");
        phone.waitUntil(() -> text("department").contains("其他"), "the department shown");
        phone.tap("post_layout");
        tapRow("主治医师");
        phone.tap("ok_text");
        phone.waitUntil(() -> "主治医师".equals(text("post")), "the post shown");
        phone.tap("start_work_date_layout");
        phone.pickDate(2010, 9, 1);
        phone.tap("ok_button");
        // The ID certification screen opens only when every field passed, so reaching it means the
        // save went through.
        phone.waitForActivity(CertificateIDActivity.class);

        JSONObject saved = profile();
        assertEquals("王一鸣", saved.getString("name"));
        assertEquals("男", saved.getString("sexName"));
        assertEquals("1985-07-09", saved.getString("birthStr"));
        assertEquals("心身医学科", saved.getString("hosDeptName"));
        assertEquals("主治医师", saved.getString("postName"));
        assertEquals("2010-09-01", saved.getString("workStartDate"));
        // the head is kept where the backend serves it
        assertTrue(new URL(saved.getString("head")).openConnection().getContentLength() > 0);

        BaseApplication.getInstance().setToken("seed-token-dr-0004");
        // A second driver with another account's token starts the same screen without the extra,
        // for an already certified doctor.
        AppDriver certified = new AppDriver();
        certified.start(FillInfoActivityDoctor.class, new Intent());
        certified.waitForView("陈明");
        certified.tap("name_layout");
        // Tapping the name row of a certified doctor only shows this refusal.
        certified.waitForToast("已完成互联网医院备案，不支持修改");
    }

    /**
     * A18: a newly registered consultant fills in head, name, sex, birth, start of work and years of practice; a
     * name with a digit is refused first. The result goes on to the consultant's filing hint, and the backend holds each value.
     */
    @Test
    public void consultantFillsInProfile() throws Exception {
        BaseApplication.getInstance().setToken("seed-token-dr-0005");
        phone.start(FillInfoActivityConsultor.class, new Intent().putExtra("data", true));
        phone.waitForView("点此输入");
        pickHead();
        phone.waitUntil(() -> headSaved(), "the uploaded head on the profile");
        phone.tap("name_layout");
        phone.type("name_edit", "李安2");
        phone.tap("save_text");
        // The name with a digit is accepted by the editor and shown; the check happens only when
        // OK is tapped.
        phone.waitForView("李安2");
        phone.tap("ok_button");
        phone.waitForToast("姓名只能包含汉字、大小写英文、空格和点");
        phone.tap("name_layout");
        phone.type("name_edit", "李安");
        phone.tap("save_text");
        phone.waitForView("李安");

        phone.tap("gender_layout");
        tapRow("女");
        phone.tap("ok_text");
        phone.waitUntil(() -> "女".equals(text("gender")), "the sex shown");
        phone.tap("birth_layout");
        phone.pickDate(1990, 3, 15);
        phone.tap("start_work_date_layout");
        phone.pickDate(2016, 6, 1);
        phone.tap("entire_work_time_layout");
        // The years appear as a list after the row is tapped, so the test waits for the 3年 entry
        // before tapping it.
        phone.waitForView("3年");
        phone.tap("3年");
        phone.tap("ok_text");
        phone.waitUntil(() -> "3年".equals(text("entire_work_time")), "the years shown");
        phone.tap("ok_button");
        phone.waitForActivity(ConsultorHintActivity.class);

        JSONObject saved = profile();
        assertEquals("李安", saved.getString("name"));
        assertEquals("女", saved.getString("sexName"));
        assertEquals("1990-03-15", saved.getString("birthStr"));
        assertEquals("2016-06-01", saved.getString("workStartDate"));
        // The chosen 3年 is saved as the number 3 in workYear.
        assertEquals(3, saved.getIntValue("workYear"));
    }

    private boolean headSaved() {
        try {
            // A missing head makes getString give null and isEmpty throw; that and any failed
            // request count as not saved, so waitUntil keeps polling.
            return !profile().getString("head").isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** The texts of the rows that a layout of the screen lists (work hospitals). */
    private List<String> rows(String id) {
        List<String> rows = new ArrayList<>();
        // The texts come in depth-first order of the views, which the list comparisons below
        // depend on.
        collectTexts(phone.find(id), rows);
        return rows;
    }

    private static void collectTexts(View v, List<String> out) {
        // A TextView's own text is taken before its children's, and empty texts are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Opens the consultant's edit screen the way the home page's edit icon does. */
    private void openEditScreen() {
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        phone.start(PersonalInfoActivityConsultor.class, new Intent());
        // The name is waited for on the display page first, so the edit icon is tapped only after
        // that page has loaded.
        phone.waitForView("林晓");
        phone.tap("edit_person_info_icon");
        phone.waitForActivity(PersonalInfoEditActivityConsultor.class);
        // The edit screen loads its own data, so the name is waited for again there.
        phone.waitForView("林晓");
    }

    /** Picks a hospital in the area selector: province, city, district, hospital, then OK. */
    private void pickByArea(String province, String city, String district, String hospital) {
        phone.tap("+点击新增");
        phone.waitForActivity(AreaSelectorActivity.class);
        tapRow(province);
        tapRow(city);
        tapRow(district);
        tapRow(hospital);
        // OK is tapped only once the check mark view shows that the hospital is picked.
        phone.waitUntil(() -> phone.find("itv_right") != null, "the ✓ on the picked hospital");
        phone.tap("ok_button");
        phone.waitForActivity(OrganizationActivity.class);
    }

    /**
     * A19: the practice locations: one added by area, one by search, the seeded one deleted; adding one that is
     * already listed is refused. Saving returns the list to the edit screen, and the backend holds it.
     */
    @Test
    public void practiceLocations() throws Exception {
        openEditScreen();
        phone.tap("work_hospital_hint");
        phone.waitForActivity(OrganizationActivity.class);
        // The seeded location is listed before any is added.
        phone.waitForView("线下 | 广州市天河区心理医院");
        // Picking the seeded hospital again returns to the list with a refusal toast instead of a
        // new row.
        pickByArea("广东省", "广州市", "天河区", "广州市天河区心理医院");
        phone.waitForToast("执业点已存在");
        pickByArea("广东省", "广州市", "越秀区", "广州市第一人民医院");
        phone.waitForView("线下 | 广州市第一人民医院");

        phone.tap("+点击新增");
        phone.waitForActivity(AreaSelectorActivity.class);
        phone.tap("搜索");
        phone.waitForActivity(WorkHospitalActivity.class);
        phone.type("search_text", "康宁");
        phone.tap("search_button_text");
        phone.waitForView("深圳市 | 深圳市康宁医院");
        phone.tap("深圳市 | 深圳市康宁医院");
        phone.tap("confirm_hospital_text");
        phone.waitForActivity(OrganizationActivity.class);
        // Both ways of adding produce rows in the same offline | hospital form.
        phone.waitForView("线下 | 深圳市康宁医院");

        // the first row is the seeded location
        phone.tap("删除");
        // The delete asks for confirmation first; the row disappears only after it.
        phone.tap("确认");
        phone.waitUntil(() -> phone.find("线下 | 广州市天河区心理医院") == null, "the deleted location gone");
        phone.tap("ok_button");
        phone.waitForActivity(PersonalInfoEditActivityConsultor.class);
        // The edit screen shows the offline prefix, while the backend's fullName holds the
        // hospital name alone, in the same order.
        assertEquals(Arrays.asList("线下 | 广州市第一人民医院", "线下 | 深圳市康宁医院"), rows("work_hospital_list_layout"));
        List<String> saved = new ArrayList<>();
        for (Object o : profile().getJSONArray("hospitalList")) saved.add(((JSONObject) o).getString("fullName"));
        assertEquals(Arrays.asList("广州市第一人民医院", "深圳市康宁医院"), saved);
    }

    /** A20: good-at diseases: an eleventh tag is refused; the chosen ones are saved and shown on the edit screen. */
    @Test
    public void goodAtDiseases() throws Exception {
        openEditScreen();
        phone.tap("good_at_hint");
        phone.waitForActivity(GoodAtActivity.class);
        // Each group is a category row followed by its items: 1 + 2 + 1 + 3 + 2 = 9 items tapped.
        String[][] groups = {{"心境障碍", "双相情感障碍"}, {"焦虑障碍", "广泛性焦虑", "惊恐障碍"}, {"睡眠障碍", "失眠症"},
                {"儿童青少年心理", "多动症", "抽动障碍", "厌学"}, {"其他心理问题", "强迫症", "进食障碍"}};
        for (String[] group : groups) {
            tapRow(group[0]);
            for (int i = 1; i < group.length; i++) tapRow(group[i]);
        }
        // 抑郁症 was already chosen: that makes ten, and an eleventh is one too many
        tapRow("人际关系困扰");
        phone.waitForToast("选择标签总数不能超过10个");
        phone.tap("ok_button");
        phone.waitForActivity(PersonalInfoEditActivityConsultor.class);
        // The grid's texts are the failure message, to show what was listed instead.
        assertTrue(rows("grid").toString(), rows("grid").containsAll(Arrays.asList("抑郁症", "失眠症", "进食障碍")));
        assertFalse(rows("grid").contains("人际关系困扰"));
        // Nine tapped plus the one already chosen makes ten; the refused eleventh isn't saved.
        assertEquals(10, profile().getJSONArray("sicknessList").size());
    }

    /** A21: good-at crowds: confirming with none chosen is refused; the chosen ones are saved and shown. */
    @Test
    public void goodAtCrowds() throws Exception {
        openEditScreen();
        phone.tap("good_at_crowd_hint");
        tapRow("成年人");
        phone.tap("ok_text");
        // The toast shows only when nothing is chosen, so the tap on 成年人 cleared the one choice
        // there was.
        phone.waitForToast("请选择擅长人群");
        tapRow("儿童");
        tapRow("青少年");
        phone.tap("ok_text");
        phone.waitUntil(() -> rows("grid_good_at_crowd").containsAll(Arrays.asList("儿童", "青少年")), "the crowds shown");
        List<String> saved = new ArrayList<>();
        for (Object o : profile().getJSONArray("goodAtCrowdList")) saved.add(((JSONObject) o).getString("label"));
        // The list is compared in order, matching the order the two crowds were tapped.
        assertEquals(Arrays.asList("儿童", "青少年"), saved);
    }

    /**
     * B16: my home page opens from the mine tab and shares a card with my page's address; another doctor's opens
     * from a scanned QR code, without the edit icon.
     */
    @Test
    public void homePagesAndShare() {
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        // MainActivity starts with no intent; the mine tab is waited for before it is tapped.
        phone.start(MainActivity.class, null);
        phone.waitForView("home_tab_me_layout");
        phone.tap("home_tab_me_layout");
        phone.tap("doctor_info_layout");
        phone.waitForActivity(PersonalInfoActivityConsultor.class);
        phone.waitForView("林晓");
        phone.waitForView("从事心理咨询十余年，擅长情绪与睡眠问题。");
        // The consultant's outline service is shown as not opened.
        assertEquals("未开通", text("status_text_outline"));
        phone.tap("分享");
        // lastShared gives the share the app made when the button was tapped.
        ShareAction shared = ShareAction.lastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("林晓的个人主页", ((UMWeb) shared.getMedia()).getTitle());
        // The shared page address ends with the account's openId.
        assertTrue(((UMWeb) shared.getMedia()).toUrl().endsWith("openId=dr-0001"));
        phone.back();

        // The code is set before the scan is tapped so that the scanner returns it, naming the
        // other doctor's page.
        BaseScanActivity.showCode("mf-page-doctor-dr-0004");
        phone.tap("scan_click_layout");
        phone.waitForActivity(PersonalInfoActivityDoctor.class);
        phone.waitForView("陈明");
        phone.waitForView("精神科主任医师，从事临床工作二十年。");
        // No edit icon is found on another doctor's page.
        assertNull(phone.find("edit_person_info_icon"));
        // his online service, outpatient booking and medicine service are off
        assertEquals("未开通", text("status_text_online"));
        assertEquals("未开通", text("status_text_outline"));
        assertEquals("未开通", text("status_text_prescription"));
    }

    /**
     * B17: editing the introduction (an emptied one is refused) and the training; both are saved and the home page
     * shows the new introduction; the service entry opens the service settings.
     */
    @Test
    public void editHomePage() throws Exception {
        openEditScreen();
        phone.tap("personal_profile_title_hint");
        // An emptied introduction is sent first, to get the refusal toast.
        phone.type("edittext", "");
        phone.tap("button2");
        phone.waitForToast("请填写个人简介");
        phone.type("edittext", "专注焦虑与抑郁的心理咨询。");
        phone.tap("button2");
        // the editor shows the typed text: the page has the saved one once the editor is gone
        phone.waitUntil(() -> phone.find("edittext") == null, "the saved introduction");
        phone.waitForView("专注焦虑与抑郁的心理咨询。");
        // the editor reopens in the same visit, with the saved text
        phone.tap("personal_profile_title_hint");
        assertEquals("专注焦虑与抑郁的心理咨询。", ((TextView) phone.waitForView("edittext")).getText().toString());
        // The other button closes the reopened editor so the training row can be tapped.
        phone.tap("button1");
        phone.tap("qualification_training_hint");
        phone.type("edittext", "认知行为治疗系统培训");
        phone.tap("button2");
        phone.waitUntil(() -> phone.find("edittext") == null, "the saved training");
        phone.waitForView("认知行为治疗系统培训");
        // Each profile() call makes a fresh request, so both values are read from the backend as
        // stored.
        assertEquals("专注焦虑与抑郁的心理咨询。", profile().getString("introduction"));
        assertEquals("认知行为治疗系统培训", profile().getString("qualification"));

        phone.tap("online_patient_title");
        phone.waitForActivity(ServiceSettingActivity.class);
        // The first back leaves the service settings, the second leaves the edit screen, returning
        // to the home page that must show the new introduction.
        phone.back();
        phone.back();
        phone.waitForActivity(PersonalInfoActivityConsultor.class);
        phone.waitForView("专注焦虑与抑郁的心理咨询。");
    }
}
