/*
 * Robolectric tests that reach WebActivity from the search on MainActivity's patients tab, then
 * call into the loaded page. callBridge goes to the "useAppMethods" handler, and callJs goes to
 * window.bandroid.goToAppPage, both with JSON built by page(). The tests check which native screen
 * opens, its intent extras, and which MainActivity ViewPager tab is selected. setUp logs in the
 * seeded consultant and marks the agreement accepted, so launches reach the main screen.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.mine.info.edit.PersonalInfoEditActivityConsultor;
import cn.lanvelio.minddoctor.business.patient.detail.PatientDetailActivity;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

/** A8: an H5 page in WebActivity calls native screens through the app's JS bridges (DSBridge and "bandroid"). */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // the seeded certified consultant of stubs/backend/data.json, logged in
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        // Without this flag, launches would stop at the agreement page.
        SpUtils.getInstance().putBoolean("is_sure_agreement", true, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * params is inserted as raw text, so it must already be JSON, and pageId is not escaped. For
     * example, page("toAppTab", "{\"tabId\":2}") gives
     * {"action":"page","data":{"pageId":"toAppTab","params":{"tabId":2}}}.
     */
    private static String page(String pageId, String params) {
        return "{\"action\":\"page\",\"data\":{\"pageId\":\"" + pageId + "\",\"params\":" + params + "}}";
    }

    /** The patients tab's search opens the H5 patient search. */
    private void openPatientSearch() {
        phone.start(MainActivity.class, null);
        phone.tap("home_tab_message_layout");
        phone.tap("search_button");
        phone.waitForActivity(WebActivity.class);
    }

    private int mainTab() {
        // The bridge call can return before navigation finishes, so this waits for MainActivity
        // before reading the tab.
        phone.waitForActivity(MainActivity.class);
        // The ViewPager's current item is the zero-based tab index.
        return ((ViewPager) phone.find("home_viewpager")).getCurrentItem();
    }

    /** The search page reads the logged-in doctor, opens a patient's record, then sends the app to its "mine" tab. */
    @Test
    public void searchPageOpensRecordAndTab() {
        openPatientSearch();
        // The jwt getData request answers with the logged-in doctor.
        String reply = phone.callBridge("body", "useAppMethods", "{\"action\":\"getData\",\"data\":{\"type\":\"jwt\"}}");
        // The reply's "data" field is itself a JSON string, so it is parsed twice.
        assertEquals("dr-0001", JSON.parseObject(JSON.parseObject(reply).getString("data")).getString("openId"));

        phone.callBridge("body", "useAppMethods", page("patient-details", "{\"patientOpenId\":\"pt-001\"}"));
        // patientOpenId reaches PatientDetailActivity as the "data" extra.
        assertEquals("pt-001", phone.waitForActivity(PatientDetailActivity.class).getIntent().getStringExtra("data"));
        // Going back returns to the search page, so the next bridge call has a page to reach.
        phone.back();
        phone.waitForActivity(WebActivity.class);

        phone.callBridge("body", "useAppMethods", page("toAppTab", "{\"tabId\":2}"));
        // tabId 2 selects ViewPager item 2.
        assertEquals(2, mainTab());
        assertTrue(phone.current() instanceof MainActivity);
    }

    /** The pages of goToAppPage (window.bandroid) open their screens. */
    @Test
    public void appPagesOpenTheirScreens() {
        openPatientSearch();
        // The "amount" page opens a WebActivity on the bill details, with the openId as created2.
        phone.callJs("body", "bandroid", "goToAppPage", page("amount", "{\"openId\":\"bill-7\"}"));
        assertTrue(phone.waitForActivity(WebActivity.class).getIntent().getStringExtra("h5_url").contains("#/bill-details?created2=bill-7"));
        // Going back closes the bill page and returns to the search page.
        phone.back();

        // a consultant (doctorType 1) fills in the consultant's profile
        phone.callJs("body", "bandroid", "goToAppPage", page("certified", "{}"));
        // Because the seeded doctor is a consultant, "certified" opens the consultant's profile
        // form.
        phone.waitForActivity(FillInfoActivityConsultor.class);
        phone.back();

        phone.callJs("body", "bandroid", "goToAppPage", page("appointment", "{\"dayInt\":\"20260105\"}"));
        // "appointment" leaves the web page and selects tab 0.
        assertEquals(0, mainTab());

        // The search page has to be reopened, because "appointment" left it.
        phone.tap("home_tab_message_layout");
        phone.tap("search_button");
        phone.waitForActivity(WebActivity.class);
        phone.callJs("body", "bandroid", "goToAppPage", page("doctor_info_edit", "{}"));
        // "doctor_info_edit" opens the consultant's edit screen.
        phone.waitForActivity(PersonalInfoEditActivityConsultor.class);
    }

    /** A page without an address is refused. */
    @Test
    public void emptyAddressIsRefused() {
        phone.start(WebActivity.class, new Intent().putExtra(WebActivity.KEY_H5_URL, ""));
        // An empty KEY_H5_URL is answered with a toast and no page load.
        assertEquals("链接地址错误", phone.latestToast());
    }
}
