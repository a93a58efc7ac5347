/*
 * Exercises a logged-in doctor's main screen against a running backend: switching tabs and the
 * two-step back exit, the clinic home's counts, week plan and appointment list, going online
 * through the plan screen, the banner and mind-test entries, and writing reminders into the
 * calendar content provider. setUp stores a doctor token before any activity starts, and a test
 * that needs another doctor replaces it before calling openHome. openHome waits until the doctor's
 * name is filled in, which marks the home's first load. rows and dayOfMonth turn the home's filled
 * layouts and relative days into strings that can be compared.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.home.mindtest.MindTestActivity;
import cn.lanvelio.minddoctor.business.mine.plan.PlanSettingActivity;
import cn.lanvelio.minddoctor.business.patient.PatientApi;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

/** A4, A10, A22–A24: the main screen's tabs and the clinic home, from MainActivity with a seeded logged-in doctor. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity openHome() {
        phone.start(MainActivity.class, null);
        // The name view exists before the profile arrives, so the test waits for its text to be
        // non-empty.
        phone.waitUntil(() -> phone.find("home_doctor_name") != null && !text("home_doctor_name").isEmpty(), "the clinic home");
        // Returns the activity shown at that moment, which is the main screen just started.
        return (MainActivity) phone.current();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The texts of the children of a layout that the home fills in (week days, appointments). */
    private List<String> rows(String id) {
        // Every child is cast to TextView, so any other kind of child view throws.
        ViewGroup group = (ViewGroup) phone.find(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            rows.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static String dayOfMonth(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // The "dd" pattern pads the day to two digits, so the 5th gives "05", matching the week
        // cells' labels.
        return new SimpleDateFormat("dd").format(day.getTime());
    }

    /** A4: each tab opens its page; one back only warns, a second one sends the app to the background. */
    @Test
    public void tabsAndLeavingTheApp() {
        MainActivity main = openHome();
        ViewPager pager = (ViewPager) phone.find("home_viewpager");
        phone.tap("home_tab_message_layout");
        // The pager pages are numbered clinic 0, message 1 and mine 2.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(phone.find("home_tab_message_layout").isSelected());
        phone.tap("home_tab_me_layout");
        assertEquals(2, pager.getCurrentItem());
        phone.waitUntil(() -> "林晓".equals(text("doctor_name")), "the doctor on the mine tab");
        phone.tap("home_tab_clinic_layout");
        assertEquals(0, pager.getCurrentItem());

        phone.back();
        // The first back press only shows the warning toast and does not leave the app.
        assertEquals("再按一次退出程序", phone.latestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        phone.back();
        // The second back press moves the task to the background, but the activity is not
        // finished, so the app stays alive.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    /** A22: the doctor, the counts and today's appointments; tapping another day shows that day's. */
    @Test
    public void clinicDashboard() {
        openHome();
        assertEquals("林晓", text("home_doctor_name"));
        // The consultation count is read at once, since openHome already waited for the home to
        // load.
        assertEquals("4", text("home_consultations_all"));
        phone.waitUntil(() -> List.of("09:00-09:50  张伟  视频咨询  待咨询", "14:00-14:50  王芳  在线复诊  待咨询").equals(rows("home_appointments")), "today's appointments");

        // On a Sunday, tomorrow's cell is in the next week, so the plan is paged forward first.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            phone.tap("home_next_week");
            phone.waitUntil(() -> rows("home_week_plan").contains(dayOfMonth(1) + "\n上线"), "next week");
        }
        ViewGroup week = (ViewGroup) phone.find("home_week_plan");
        // Tomorrow's cell index is worked out before the tap, so that its selected state can be
        // checked afterwards.
        int tomorrow = rows("home_week_plan").indexOf(dayOfMonth(1) + "\n上线");
        phone.tap(dayOfMonth(1) + "\\n上线");
        assertTrue(week.getChildAt(tomorrow).isSelected());
        // Tapping another day replaces the list with that day's appointments only.
        phone.waitUntil(() -> List.of("10:00-10:50  李娜  视频咨询  待咨询").equals(rows("home_appointments")), "tomorrow's appointment");
    }

    /** A23: an offline doctor goes online today through the plan screen; the week plan pages forward and back to today. */
    @Test
    public void goOnlineAndBrowseTheWeekPlan() {
        // A doctor who is offline today; the token replaces the one from setUp before the home
        // starts.
        BaseApplication.getInstance().setToken("seed-token-dr-0003");
        openHome();
        assertEquals("立即上线", text("home_online_text"));
        phone.waitUntil(() -> rows("home_week_plan").contains(dayOfMonth(0) + "\n休息"), "this week's plan");

        phone.tap("home_online_text");
        PlanSettingActivity plan = phone.waitForActivity(PlanSettingActivity.class);
        // The plan screen opens on today's date in yyyy/MM/dd format.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime()), ((TextView) plan.findViewById(R.id.date)).getText().toString());
        // Each time picker is opened and confirmed with its first value, and submit then returns
        // to the home.
        phone.tap("start_layout");
        phone.tap("btnSubmit");
        phone.tap("end_layout");
        phone.tap("btnSubmit");
        phone.tap("submit");
        phone.waitForActivity(MainActivity.class);
        phone.waitUntil(() -> "今日已上线".equals(text("home_online_text")), "online today");
        assertTrue(rows("home_week_plan").contains(dayOfMonth(0) + "\n上线"));

        phone.tap("home_next_week");
        // A week ahead, the same weekday is a rest day.
        phone.waitUntil(() -> rows("home_week_plan").contains(dayOfMonth(7) + "\n休息"), "next week");
        // home_today must page back to the current week, where today now shows as online.
        phone.tap("home_today");
        phone.waitUntil(() -> rows("home_week_plan").contains(dayOfMonth(0) + "\n上线"), "this week again");
    }

    /** A24: tapping the banner opens its target page. */
    @Test
    public void openBanner() {
        openHome();
        phone.waitForView("image");
        phone.tap("image");
        WebActivity web = phone.waitForActivity(WebActivity.class);
        // The expected link is built from the minddoctor.baseUrl property, so it matches whichever
        // server address the run uses.
        assertEquals(System.getProperty("minddoctor.baseUrl") + "/pages/banner1.html", web.getIntent().getStringExtra("h5_url"));
    }

    /** The mind test entry lists the tests over the home; a test opens in its page, back closes the list. */
    @Test
    public void mindTestEntry() {
        openHome();
        phone.tap("home_mind_test");
        phone.waitForView("焦虑自评量表（SAS）");
        phone.tap("焦虑自评量表（SAS）");
        MindTestActivity test = phone.waitForActivity(MindTestActivity.class);
        assertEquals(System.getProperty("minddoctor.baseUrl") + "/pages/mindtest.html#/subject?id=2", test.getIntent().getStringExtra("h5_url"));
        // Leaving the test page asks for confirmation first, and confirming returns to the main
        // screen with the list still shown.
        phone.back();
        phone.tap("确定");
        phone.waitForActivity(MainActivity.class);
        // A second back press closes the test list that lies over the home.
        phone.back();
        assertEquals(null, phone.find("焦虑自评量表（SAS）"));
    }

    /** A10: opening the home writes each coming appointment into the phone's calendar, with two alarms; a cancelled one's row goes. */
    @Test
    public void remindersGoIntoTheCalendar() throws Exception {
        openHome();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow at 10:00 local time, with zero seconds, built by formatting tomorrow's date and
        // parsing it again with the time added.
        long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()) + " 10:00").getTime();

        Uri third = Uri.parse("content://com.android.calendar/events/3");
        // The rows are written once the home has loaded, so the test waits until event 3 exists.
        phone.waitUntil(() -> BaseApplication.getInstance().getContentResolver().query(third, null, null, null, null).moveToFirst(), "the reminders");
        Cursor event = BaseApplication.getInstance().getContentResolver().query(third, null, null, null, null);
        assertTrue(event.moveToFirst());
        assertEquals("预约提醒", event.getString(event.getColumnIndex("title")));
        assertEquals("视频咨询：李娜", event.getString(event.getColumnIndex("description")));
        assertEquals(begin, event.getLong(event.getColumnIndex("dtstart")));
        // The end is 50 minutes after the start: 50 × 60000 = 3,000,000 ms.
        assertEquals(begin + 50 * 60000, event.getLong(event.getColumnIndex("dtend")));
        // Event 4 must have no row in the calendar.
        assertFalse(BaseApplication.getInstance().getContentResolver().query(Uri.parse("content://com.android.calendar/events/4"), null, null, null, null).moveToFirst());

        Cursor alarms = BaseApplication.getInstance().getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"), null, null, null, null);
        List<Integer> minutes = new ArrayList<>();
        while (alarms.moveToNext()) {
            // Only event 3's alarms are kept; the list must hold 0 and then 10 minutes, in that
            // order.
            if (alarms.getLong(alarms.getColumnIndex("event_id")) == 3) {
                minutes.add(alarms.getInt(alarms.getColumnIndex("minutes")));
            }
        }
        assertEquals(List.of(0, 10), minutes);

        // the booking cancelled (as 取消咨询 does), the next start deletes its row
        boolean[] cancelled = {false};
        new PatientApi().cancelOrder("od-003", new BaseRequestCallback(null) {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject response) {
                cancelled[0] = true;
            }
        });
        phone.waitUntil(() -> cancelled[0], "the cancel");
        // Closing and reopening the home runs the reminder pass again, and this time it must
        // delete the row of the cancelled booking.
        phone.close();
        openHome();
        phone.waitUntil(() -> !BaseApplication.getInstance().getContentResolver().query(third, null, null, null, null).moveToFirst(), "the cancelled reminder deleted");
    }
}
