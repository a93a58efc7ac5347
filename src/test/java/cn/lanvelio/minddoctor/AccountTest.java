/*
 * Robolectric tests that drive the login, registration, password and fingerprint screens through
 * AppDriver against a BackendServer started before each test and stopped after it. Each test
 * starts an activity, types into views by id name, taps, and waits for toasts or the next
 * activity. Server state is read back through lastSmsCode, app state through BaseApplication's
 * token and SpUtils. Several tests open a second AppDriver so a later screen starts with a driver
 * of its own.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import io.rong.cloud.RongCloud;
import io.rong.imlib.RongIMClient;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.finger.FingerCallback;
import cn.lanvelio.minddoctor.assistant.finger.FingerRequest;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.assistant.login.event.changePassword.ChangePasswordActivity;
import cn.lanvelio.minddoctor.assistant.login.event.findback.ForgetPasswordActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityConsultor;
import cn.lanvelio.minddoctor.assistant.login.event.info.FillInfoActivityDoctor;
import cn.lanvelio.minddoctor.assistant.login.event.register.RegisterActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.mine.setting.SettingActivity;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

/** A7, A11–A16: the account jobs from the login screen (and settings), against the backend replacement's accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** seeded in stubs/backend/data.json */
    private static final String DOCTOR_PHONE = "13800000001";
    /**
     * Both seeded accounts share one password; the second phone is uncertified, so its login
     * routes to the fill-in form rather than the main screen.
     */
    private static final String DOCTOR_PASSWORD = "abc123";
    private static final String UNCERTIFIED_PHONE = "13800000002";
    private static final String UNCERTIFIED_PASSWORD = "abc123";

    private BackendServer server;
    /**
     * JUnit makes a new instance per test method, so each test begins with a fresh driver.
     */
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Started before and stopped after every test, so each test talks to its own running
        // server.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills both fields and taps the button without waiting; each caller follows with the wait
     * that fits the outcome it expects.
     */
    private void login(AppDriver driver, String number, String password) {
        driver.type("phonenum", number);
        driver.type("password", password);
        driver.tap("login_btn");
    }

    /** A11: a short password is refused on the phone, a wrong one by the server, the right one opens the main screen. */
    @Test
    public void passwordLogin() {
        phone.start(LoginActivity.class, null);
        // a space typed after the fourth digit is dropped
        phone.type("phonenum", "1234");
        EditText number = (EditText) phone.find("phonenum");
        number.append(" ");
        // The expected text keeps the first three digits apart, so the field inserts its own
        // separator while dropping the typed one.
        assertEquals("123 4", number.getText().toString());
        // A three-character password fails the length check on the phone before any request, so
        // latestToast is read at once without waiting.
        login(phone, DOCTOR_PHONE, "abc");
        assertEquals(BaseApplication.getInstance().getString(R.string.exception_password_length_little), phone.latestToast());
        // A wrong password has to reach the server, so this case waits for the toast instead of
        // reading it at once.
        login(phone, DOCTOR_PHONE, "wrong-password");
        phone.waitForToast("账号或密码错误");
        login(phone, DOCTOR_PHONE, DOCTOR_PASSWORD);
        phone.waitForActivity(MainActivity.class);
        // Success is checked three ways: the main screen opens, a token is held, and the phone
        // number is stored under pre_user_phone_number.
        assertNotEquals("", BaseApplication.getInstance().getToken());
        assertEquals(DOCTOR_PHONE, SpUtils.getInstance().getString("pre_user_phone_number"));
    }

    /** A11: an uncertified doctor lands on the fill-in screen; an unknown phone is asked to register. */
    @Test
    public void loginRoutesUncertifiedAndUnknownAccounts() {
        phone.start(LoginActivity.class, null);
        // A number the server does not know brings up a prompt whose register button leads to
        // RegisterActivity.
        login(phone, "13900000099", DOCTOR_PASSWORD);
        phone.waitForView("您还未注册，请先注册！");
        phone.tap("立即注册");
        phone.waitForActivity(RegisterActivity.class);
        phone.back();

        // A new driver starts the login screen again after backing out of registration.
        AppDriver again = new AppDriver();
        again.start(LoginActivity.class, null);
        login(again, UNCERTIFIED_PHONE, UNCERTIFIED_PASSWORD);
        again.waitForActivity(FillInfoActivityDoctor.class);
    }

    /** A12: the SMS code is issued by the server and must match. */
    @Test
    public void smsCodeLogin() {
        // login_type switches to code login before the number is entered.
        phone.start(LoginActivity.class, null);
        phone.tap("login_type");
        phone.type("phonenum", DOCTOR_PHONE);
        phone.tap("send_msg");
        phone.waitForToast("验证码发送成功");
        String code = server.lastSmsCode(DOCTOR_PHONE);
        // Picks a code that always differs from the issued one: 111111 when the server issued
        // 000000, otherwise 000000.
        phone.type("code", code.equals("000000") ? "111111" : "000000");
        phone.tap("login_btn");
        phone.waitForToast("验证码错误");
        // A wrong code leaves the phone on the login screen.
        assertTrue(phone.current() instanceof LoginActivity);
        phone.type("code", code);
        phone.tap("login_btn");
        phone.waitForActivity(MainActivity.class);
    }

    /** A13: registering needs the ticked agreement; a new doctor lands on the doctor form (a login elsewhere there signs out), a consultant on theirs. */
    @Test
    public void registerDoctorAndConsultant() {
        // IM as on a new install, not set up by a main screen (init drops what an earlier test's app set)
        RongIMClient.init(BaseApplication.getInstance(), "");
        phone.start(LoginActivity.class, null);
        phone.tap("register_btn");
        phone.waitForActivity(RegisterActivity.class);
        // rb1 picks the doctor role; the consultant flow below uses rb2 and also types an
        // invitation code.
        phone.tap("rb1");
        phone.type("phonenum", "13900000011");
        phone.tap("send_msg");
        phone.waitForToast("验证码发送成功");
        phone.type("code", server.lastSmsCode("13900000011"));
        phone.type("password", "newpass1");
        phone.tap("register_btn");
        // With the agreement unticked the refusal is immediate and local, so the toast is read
        // without waiting.
        assertEquals("请阅读并同意《用户协议》、《隐私协议》", phone.latestToast());
        phone.tap("checkmark");
        phone.tap("register_btn");
        phone.waitForActivity(FillInfoActivityDoctor.class);
        // Registration connects the IM client before the fill-in screen is reached.
        assertEquals(CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
        // logged in on another device before the main screen
        RongCloud.peer(RongIMClient.getInstance().getCurrentUserId());
        // The app answers the other login by clearing its token, so the wait ends when getToken
        // returns an empty string.
        phone.waitUntil(() -> BaseApplication.getInstance().getToken().isEmpty(), "signed out by the login elsewhere");

        AppDriver consultant = new AppDriver();
        // The consultant starts on RegisterActivity directly, with an empty Intent, skipping the
        // login screen.
        consultant.start(RegisterActivity.class, new Intent());
        consultant.tap("rb2");
        consultant.type("phonenum", "13900000012");
        consultant.tap("send_msg");
        consultant.waitForToast("验证码发送成功");
        consultant.type("code", server.lastSmsCode("13900000012"));
        consultant.type("password", "newpass2");
        consultant.type("invitation", "INVITE1");
        consultant.tap("checkmark");
        consultant.tap("register_btn");
        consultant.waitForActivity(FillInfoActivityConsultor.class);

        // the new account logs in with its password, and is still to fill in its profile
        AppDriver again = new AppDriver();
        again.start(LoginActivity.class, null);
        // Logging in with the new password shows the server stored it; the unfinished profile
        // sends the account back to the doctor form.
        login(again, "13900000011", "newpass1");
        again.waitForActivity(FillInfoActivityDoctor.class);
    }

    /** A14: a forgotten password is reset with an SMS code; the new one logs in. */
    @Test
    public void resetForgottenPassword() {
        BaseApplication.getInstance().initSdk(); // the IM SDK was set up by the main screen before 退出登录
        phone.start(LoginActivity.class, null);
        phone.tap("forget_password");
        phone.waitForActivity(ForgetPasswordActivity.class);
        phone.type("phonenum", DOCTOR_PHONE);
        phone.tap("send_msg");
        phone.waitForToast("验证码发送成功");
        // The code is read from the server, so the test needs no knowledge of how codes are made.
        phone.type("code", server.lastSmsCode(DOCTOR_PHONE));
        phone.type("password", "reset123");
        phone.tap("submit");
        // A successful reset signs the doctor in and connects IM without a separate login.
        phone.waitForActivity(MainActivity.class);
        assertEquals(CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());

        AppDriver again = new AppDriver();
        again.start(LoginActivity.class, null);
        // The old password is now refused and the new one accepted, so the server replaced it.
        login(again, DOCTOR_PHONE, DOCTOR_PASSWORD);
        again.waitForToast("账号或密码错误");
        assertTrue(again.current() instanceof LoginActivity);
        login(again, DOCTOR_PHONE, "reset123");
        again.waitForActivity(MainActivity.class);
    }

    /** A15: the password is changed from settings; the new one logs in. */
    @Test
    public void changePasswordFromSettings() {
        phone.start(LoginActivity.class, null);
        login(phone, DOCTOR_PHONE, DOCTOR_PASSWORD);
        phone.waitForActivity(MainActivity.class);

        AppDriver settings = new AppDriver();
        // Settings open in a second driver while the first stays on the main screen.
        settings.start(SettingActivity.class, null);
        settings.tap("change_password_layout");
        settings.waitForActivity(ChangePasswordActivity.class);
        settings.type("oldPassword", DOCTOR_PASSWORD);
        settings.type("newPassword", "changed1");
        settings.type("confirmPassword", "changed1");
        settings.tap("submit");
        // After a successful change the app returns to settings, leaving the success toast behind.
        settings.waitForActivity(SettingActivity.class);
        assertEquals("修改密码成功", settings.latestToast());

        AppDriver again = new AppDriver();
        again.start(LoginActivity.class, null);
        login(again, DOCTOR_PHONE, "changed1");
        again.waitForActivity(MainActivity.class);
    }

    /** A16: a fingerprint enrolled by a logged-in doctor logs that doctor in; an unknown one does not. */
    @Test
    public void fingerprintEnrollAndLogin() {
        // A token is set directly instead of logging in, so enrolment runs as a signed-in doctor.
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        Recorder enroll = new Recorder();
        FingerRequest.setFingerInfo("finger-key-1", enroll);
        // The phone driver's waitUntil is used with no screen started, only to wait on the
        // recorder's flag.
        phone.waitUntil(() -> enroll.enrolled, "fingerprint enrolled");

        // Signs out before the fingerprint logins below are tried.
        BaseApplication.getInstance().logout2();
        Recorder unknown = new Recorder();
        FingerRequest.login("finger-key-2", unknown);
        // Any end hook sets ended, so this wait holds whichever end callback the request uses;
        // loggedIn must still be false afterwards.
        phone.waitUntil(() -> unknown.ended, "unknown fingerprint answered");
        assertTrue(!unknown.loggedIn);

        Recorder login = new Recorder();
        FingerRequest.login("finger-key-1", login);
        phone.waitUntil(() -> login.loggedIn, "fingerprint login");
        assertNotEquals("", BaseApplication.getInstance().getToken());
        // A fingerprint login keeps the same token in memory and in SpUtils under token.
        assertEquals(BaseApplication.getInstance().getToken(), SpUtils.getInstance().getString("token"));
    }

    /** A7: a request answered with code -2 signs the user out and opens the login screen with the code's toast. */
    @Test
    public void expiredTokenSignsOut() {
        BaseApplication.getInstance().setToken("expired-token");
        // The expired token is placed both in memory and in stored preferences, so the test can
        // check that both copies are cleared.
        SpUtils.getInstance().putString("token", "expired-token", true);
        phone.start(MainActivity.class, null);
        phone.waitForActivity(LoginActivity.class);
        // The stored copy is read with an empty default, so a removed key also matches.
        assertEquals("", BaseApplication.getInstance().getToken());
        assertEquals("", SpUtils.getInstance().getString("token", ""));
        assertEquals(BaseApplication.getInstance().getString(R.string.token_out_date), phone.latestToast());
    }

    /**
     * Records which FingerCallback hooks fired; its fields are read by waitUntil lambdas, so each
     * step uses a new Recorder.
     */
    private static class Recorder implements FingerCallback {
        boolean enrolled;
        boolean loggedIn;
        boolean ended;

        @Override public void onLoginSuccess() { loggedIn = true; }
        @Override public void onSetFingerInfoSuccess() { enrolled = true; }
        @Override public void onInitStart() { }
        /**
         * Every end hook sets ended regardless of isSuccess, so ended alone does not tell success
         * from failure.
         */
        @Override public void onInitEnd(boolean isSuccess, String msg) { ended = true; }
        @Override public void onUpdateStart() { }
        @Override public void onUpdateEnd(boolean isSuccess, String msg) { ended = true; }
        @Override public void onCommitStart() { }
        @Override public void onCommitEnd(boolean isSuccess, String msg) { ended = true; }
        @Override public void onLoadMoreEnd(boolean isSuccess, String msg) { }
        @Override public void onRefreshEnd(boolean isSuccess, String msg) { }
    }
}
