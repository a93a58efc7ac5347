/*
 * Robolectric tests that launch StartPageActivity through AppDriver against a BackendServer that
 * is started before each test and stopped after it. The screen the launcher opens depends on two
 * pieces of state set before the launch: the "is_sure_agreement" flag in SpUtils and the token on
 * BaseApplication. Each fresh launch in a test uses a new AppDriver. Calls to the agreement page's
 * bridge wait in pageLoaded until its WebView has loaded an address.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.assistant.start.PrivacyAgreementActivity;
import cn.lanvelio.minddoctor.assistant.start.StartPageActivity;
import cn.lanvelio.minddoctor.assistant.start.ad.AdCacheManager;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

/** A1–A3: the launcher's agreement, countdown, routing and launch ad, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartPageTest {
    /**
     * Created in setUp and stopped in tearDown, so each test has its own backend.
     */
    private BackendServer server;
    /**
     * JUnit creates a new test instance for every test method, so each test starts with a new
     * driver.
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

    private static void agreementAccepted() {
        // This is the same key that the agreement tests read back. With it set to true, the
        // launcher goes straight to the countdown instead of the agreement page.
        SpUtils.getInstance().putBoolean("is_sure_agreement", true, true);
    }

    /** The agreement page has loaded the address that the backend gave (the page acts only once loaded). */
    private static String pageLoaded(AppDriver driver, PrivacyAgreementActivity agreement) {
        android.webkit.WebView body = agreement.findViewById(R.id.body);
        // getLastLoadedUrl stays null until the WebView has been asked to load something, so this
        // waits for the page's first load.
        driver.waitUntil(() -> shadowOf(body).getLastLoadedUrl() != null, "the agreement's address");
        return shadowOf(body).getLastLoadedUrl();
    }

    /** A1: without a saved token the countdown ends on the login screen; with one, "skip" opens the main screen. */
    @Test
    public void countdownRoutesToLoginOrMain() {
        agreementAccepted();
        phone.start(StartPageActivity.class, null);
        // The text is checked as soon as the view appears, so it must still show the first value
        // of the 5-second countdown.
        assertEquals("跳过 5", ((TextView) phone.waitForView("time")).getText().toString());
        // No token is set at this point, so when the countdown runs out the launcher routes to
        // login.
        phone.waitForActivity(LoginActivity.class);

        // the seeded doctor of stubs/backend/data.json, logged in
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        // A second launch, now with the token set: tapping the countdown view "time" skips the
        // wait and goes to the main screen.
        AppDriver again = new AppDriver();
        again.start(StartPageActivity.class, null);
        again.tap("time");
        again.waitForActivity(MainActivity.class);
    }

    /** A2: the first launch loads the agreement address from the backend; accepting goes on to the countdown and is remembered. */
    @Test
    public void acceptingTheAgreementIsRemembered() {
        // No flag is set, so this is a first launch, which opens the agreement page.
        phone.start(StartPageActivity.class, null);
        String url = pageLoaded(phone, phone.waitForActivity(PrivacyAgreementActivity.class));
        // The expected address is the configured base URL plus "/app/#/agreement".
        assertEquals(System.getProperty("minddoctor.baseUrl") + "/app/#/agreement", url);

        // A getData request of type launchingApp through the "useAppMethods" handler is how the
        // page accepts the agreement.
        phone.callBridge("body", "useAppMethods", "{\"action\":\"getData\",\"data\":{\"type\":\"launchingApp\"}}");
        // This is checked right after the call, so the launcher must already be back on top.
        assertTrue(phone.current() instanceof StartPageActivity);
        // The acceptance is saved, so later launches skip the agreement page.
        assertTrue(SpUtils.getInstance().getBoolean("is_sure_agreement", false));
        phone.waitForActivity(LoginActivity.class);
    }

    /** A2: refusing the agreement (the page's exit, or back on the agreement page) closes the app. */
    @Test
    public void refusingTheAgreementClosesTheApp() {
        phone.start(StartPageActivity.class, null);
        pageLoaded(phone, phone.waitForActivity(PrivacyAgreementActivity.class));
        // A getData request of type exitAPP is the page's refusal.
        phone.callBridge("body", "useAppMethods", "{\"action\":\"getData\",\"data\":{\"type\":\"exitAPP\"}}");
        // A null current activity means none is left, so the app has closed.
        assertNull(phone.current());
        // A refusal saves nothing, so the next launch shows the agreement again.
        assertFalse(SpUtils.getInstance().getBoolean("is_sure_agreement", false));

        AppDriver second = new AppDriver();
        second.start(StartPageActivity.class, null);
        pageLoaded(second, second.waitForActivity(PrivacyAgreementActivity.class));
        second.back();
        assertNull(second.current());

        // also while the address has not loaded (no network)
        server.stop();
        // With the server stopped the address cannot load, and the page shows err_layout instead.
        AppDriver third = new AppDriver();
        third.start(StartPageActivity.class, null);
        // Waiting for err_layout makes sure the failed load has been handled before back is
        // pressed.
        third.waitForView("err_layout");
        third.back();
        assertNull(third.current());
    }

    /** A3: the ad is fetched and saved; the next start shows it, and tapping it opens its target page. */
    @Test
    public void launchAdIsSavedShownAndOpened() {
        agreementAccepted();
        phone.start(StartPageActivity.class, null);
        // The path is read up front; the wait below decodes the saved image from it.
        String adPath = AdCacheManager.getInstance().getAdImagePath();
        // Both conditions must hold: the "pre_ad" record is non-empty, and the file decodes as a
        // bitmap.
        phone.waitUntil(() -> !SpUtils.getInstance().getString("pre_ad", "").isEmpty()
                && android.graphics.BitmapFactory.decodeFile(adPath) != null, "the ad saved");

        AppDriver next = new AppDriver();
        next.start(StartPageActivity.class, null);
        ImageView ad = next.current().findViewById(R.id.start);
        // A BitmapDrawable on "start" shows that the saved image is displayed.
        assertTrue(ad.getDrawable() instanceof BitmapDrawable);
        next.tap("start");
        WebActivity web = next.waitForActivity(WebActivity.class);
        // The ad's target address reaches WebActivity as its "h5_url" extra.
        assertEquals(System.getProperty("minddoctor.baseUrl") + "/pages/ad.html", web.getIntent().getStringExtra("h5_url"));
    }
}
