/*
 * Checks that tapping a push notification opens the screen its payload names, against a fresh
 * BackendServer started before each test and stopped after it. The token and the agreement flag
 * are stored before any screen opens, so every tap starts as a logged-in doctor. Three payload
 * kinds are tried in turn: a page address, a JSON page action, and a type with no payload.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.start.StartPageActivity;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailActivity;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

/** A6: a tapped push notification opens the screen its payload's type names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend, and tearDown stops it again.
        server = BackendServer.start();
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        SpUtils.getInstance().putBoolean("is_sure_agreement", true, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** With the app closed the tap goes through the main screen; with it open the payload is handled at once. */
    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        String page = "https://m.clinic-app.example/doctor/app/#/notice";
        // Type 1 carries the page address itself, and the web screen must receive it unchanged as
        // its h5_url extra.
        phone.tapPush(1, page);
        WebActivity web = phone.waitForActivity(WebActivity.class);
        assertEquals(page, web.getIntent().getStringExtra("h5_url"));

        // Type 2 carries a JSON action: its pageId selects the medicine-apply detail, and its
        // openId reaches that screen as common_data.
        phone.tapPush(2, "{\"action\":\"page\",\"data\":{\"pageId\":\"buy_medicine_apply\",\"params\":{\"openId\":\"apply-1\"}}}");
        MedicineApplyDetailActivity apply = phone.waitForActivity(MedicineApplyDetailActivity.class);
        assertEquals("apply-1", apply.getIntent().getStringExtra("common_data"));

        // Type 0 with a null payload names no screen, so the tap only brings up the start page.
        phone.tapPush(0, null);
        phone.waitForActivity(StartPageActivity.class);
    }
}
