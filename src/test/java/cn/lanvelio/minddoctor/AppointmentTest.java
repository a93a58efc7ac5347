package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Calendar;

import javax.imageio.ImageIO;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.start.sex.SexListCache;
import cn.lanvelio.minddoctor.business.appointment.add.AppointmentAssistActivity;
import cn.lanvelio.minddoctor.business.appointment.add.scheduling.SchedulingActivity;
import cn.lanvelio.minddoctor.business.appointment.detail.AppointmentDetailActivity;
import cn.lanvelio.minddoctor.business.appointment.main.AppointmentMainActivity;
import cn.lanvelio.minddoctor.business.appointment.main.CalendarAdapter;
import cn.lanvelio.minddoctor.business.appointment.patient.BasePatientInfoActivity;
import cn.lanvelio.minddoctor.business.appointment.search.PatientSearchActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.date.CalendarDay;

/**
 * B32, B40/A46, A47/B41, A48–A51: appointment management of the organisation staff account (13800001500, two
 * organisations), from its mine tab (PersonalCenterOtherFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        BaseApplication.getInstance().setToken("seed-token-dr-1500");
        // the mine tab that the main screen shows follows the stored user's type; it reloads the user itself
        User staff = new User();
        staff.doctorType = 3;
        BaseApplication.getInstance().setLoginUser(staff);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private void openMine() {
        phone.start(MainActivity.class, null);
        phone.waitUntil(() -> phone.find("doctor_hospital") != null && "示例心理咨询中心".equals(text("doctor_hospital")),
                "the first organisation on the mine tab");
    }

    /** The calendar of the first organisation, with today's list loaded. */
    private void openCalendar() {
        openMine();
        phone.tap("appointment_layout");
        phone.waitForActivity(AppointmentMainActivity.class);
        phone.waitForView("林晓 | 线下");
    }

    private void openBooking() {
        openCalendar();
        phone.tap("appointment_add_new_icon");
        phone.waitForActivity(AppointmentAssistActivity.class);
    }

    /** Picks the date in the date dialog that is showing and confirms it. */
    private void pickDate(Calendar day) {
        phone.pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    /** The grid position of this day of the shown month. */
    private int cell(Calendar day) {
        CalendarAdapter adapter = (CalendarAdapter) ((GridView) phone.find("gv_calendar")).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CalendarDay d = adapter.getItems().get(i);
            if (d.isInThisMonth() && d.getSolar().day == day.get(Calendar.DAY_OF_MONTH)) {
                return i;
            }
        }
        throw new AssertionError("no cell for " + day.getTime());
    }

    /** Whether the cell of this day shows the mark of a day with appointments. */
    private boolean marked(Calendar day) {
        GridView grid = (GridView) phone.find("gv_calendar");
        View cell = grid.getAdapter().getView(cell(day), null, grid);
        return cell.findViewById(R.id.dot).getVisibility() == View.VISIBLE;
    }

    private static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** B32: with two organisations the picker chooses one (closing it keeps the first); the calendar opens for it. */
    @Test
    public void chooseOrganisationAndOpenAppointments() {
        openMine();
        phone.tap("select_organization_icon");
        phone.waitForView("城东心理门诊部");
        phone.tap("close");
        assertEquals("示例心理咨询中心", text("doctor_hospital"));

        phone.tap("select_organization_icon");
        phone.waitForView("城东心理门诊部");
        phone.tap("城东心理门诊部");
        assertEquals("城东心理门诊部", text("doctor_hospital"));
        phone.tap("appointment_layout");
        phone.waitForActivity(AppointmentMainActivity.class);
        // the second organisation's only appointment today
        phone.waitForView("赵晨 | 线下");
        assertNull(phone.find("林晓 | 线下"));
    }

    /** B40, A46: days with appointments are marked; a day's list; an empty day; another month. */
    @Test
    public void monthMarksDaysAndListsThem() {
        openCalendar();
        Calendar today = Calendar.getInstance();
        assertTrue(marked(today));
        // a day of this month with no appointment (seeded on days -3, 0, 2, 7 and 20 from today; day -10's is cancelled)
        Calendar free = null;
        for (int d = 1; d <= today.getActualMaximum(Calendar.DAY_OF_MONTH) && free == null; d++) {
            Calendar c = (Calendar) today.clone();
            c.set(Calendar.DAY_OF_MONTH, d);
            long offset = Math.round((c.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
            if (!java.util.Arrays.asList(-10L, -3L, 0L, 2L, 7L, 20L).contains(offset)) free = c;
        }
        assertFalse(marked(free));
        phone.tapItem("gv_calendar", cell(free));
        phone.waitForView("暂无数据");
        assertNull(phone.find("林晓 | 线下"));
        phone.tapItem("gv_calendar", cell(today));
        phone.waitForView("林晓 | 线上");

        // to the month of an appointment 35 days ahead
        Calendar later = daysFromToday(35);
        phone.tap("select_month_icon");
        pickDate(later);
        phone.waitUntil(() -> text("year_month_text").equals(later.get(Calendar.YEAR) + "年" + (later.get(Calendar.MONTH) + 1) + "月")
                && marked(later), "the later month with its mark");
    }

    /** A47, B41: a paid appointment offers no QR code; an unpaid one shows the order's pay QR code. */
    @Test
    public void appointmentDetailAndPayQrCode() throws Exception {
        openCalendar();
        phone.tap("林晓 | 线下");
        phone.waitForActivity(AppointmentDetailActivity.class);
        phone.waitUntil(() -> "已预约".equals(text("status_title")), "the paid appointment");
        assertEquals("王芳", text("patient_name").split(" \\| ")[0]);
        assertNull(phone.find("get_qr_code_button"));
        phone.back();

        phone.waitForActivity(AppointmentMainActivity.class);
        phone.waitForView("林晓 | 线上");
        phone.tap("林晓 | 线上");
        phone.waitForActivity(AppointmentDetailActivity.class);
        phone.waitUntil(() -> "待支付".equals(text("status_title")), "the unpaid appointment");
        phone.tap("get_qr_code_button");
        ImageView qr = (ImageView) phone.waitForView("iv_qr_code");
        phone.waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable, "the QR picture");
        // the picture shown is the PNG that the app decoded: read its code
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(shadowOf(bitmap).getCreatedFromBytes()));
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)))).getText();
        assertEquals("wxpay://order/od-3002?amount=25000", content);
    }

    /** A48: booking without a patient is refused; doctor, service, time and patient → it shows on its day. */
    @Test
    public void bookAnAppointment() {
        openBooking();
        phone.tap("submit");
        phone.waitForToast("请选择用户");

        phone.tap("patient_layout");
        phone.waitForActivity(PatientSearchActivity.class);
        phone.type("search_hint", "王芳");
        phone.tap("search_btn");
        // the field holds the same text: tap the found row
        phone.waitForView("patient_name");
        phone.tap("patient_name");
        phone.waitForActivity(AppointmentAssistActivity.class);
        assertEquals("王芳", text("patient_name"));

        phone.tap("doctor_layout");
        phone.waitForView("林晓");
        // the list stays when the phone turns
        phone.rotate();
        phone.waitForView("林晓");
        phone.tap("林晓");
        phone.waitForActivity(AppointmentAssistActivity.class);
        phone.tap("service_layout");
        phone.waitForView("个体心理咨询 / 50分钟 / 300.00元");
        phone.tap("个体心理咨询 / 50分钟 / 300.00元");
        phone.waitForActivity(AppointmentAssistActivity.class);
        phone.tap("date_layout");
        pickDate(Calendar.getInstance());
        // the first start time of the organisation's day
        phone.tap("time_layout");
        phone.tap("ok_text");
        assertEquals("08:00-08:50", text("time_text"));
        phone.waitUntil(() -> text("plan_text").startsWith("出诊"), "the doctor's shift for that time");
        phone.type("remark", "初诊");
        phone.tap("submit");
        phone.waitForToast("预约成功");

        phone.waitForActivity(AppointmentMainActivity.class);
        phone.waitForView("08:50");
        assertNotNull(phone.find("09:50"));

        // the doctor sees the same booking on the clinic home
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
        BaseApplication.getInstance().setLoginUser(null);
        phone.start(MainActivity.class, null);
        phone.waitForView("08:00-08:50  王芳  个体心理咨询  待咨询");
    }

    /** A49: a search that finds no one shows an empty list; a part of the phone number finds the patient. */
    @Test
    public void findPatientByNameOrPhone() {
        openBooking();
        phone.tap("patient_layout");
        phone.waitForActivity(PatientSearchActivity.class);
        phone.type("search_hint", "孙悦");
        phone.tap("search_btn");
        phone.waitForView("暂无数据");

        phone.type("search_hint", "15811");
        phone.tap("search_btn");
        phone.waitForView("李娜");
        phone.tap("李娜");
        phone.waitForActivity(AppointmentAssistActivity.class);
        assertEquals("李娜", text("patient_name"));
    }

    /** A50: a malformed phone and a missing emergency contact are refused; the new patient is chosen for the booking. */
    @Test
    public void addNewPatient() {
        // the launcher caches the sex dictionary at start
        SexListCache.getInstance().fetchSexListFromServer();
        phone.waitUntil(() -> !android.text.TextUtils.isEmpty(SpUtils.getInstance().getString("get_sex_list_data")), "the sex dictionary");
        openBooking();
        phone.tap("patient_layout");
        phone.waitForActivity(PatientSearchActivity.class);
        phone.tap("add_patient");
        phone.waitForActivity(BasePatientInfoActivity.class);
        phone.type("name", "张伟");
        phone.waitForView("男");
        phone.tap("男");
        phone.tap("birth_layout");
        pickDate(daysFromToday(-365 * 30));
        phone.type("mobile", "1381234567");
        phone.tap("channel_layout");
        phone.waitForView("公众号");
        phone.tap("公众号");
        phone.waitForActivity(BasePatientInfoActivity.class);
        assertEquals("公众号", text("channel"));
        phone.tap("submit");
        phone.waitForToast("请正确填写手机号");

        phone.type("mobile", "13812345678");
        phone.tap("submit");
        phone.waitForToast("请填写紧急联系人");

        phone.type("contact_text", "张丽");
        phone.tap("contact_relationship_layout");
        phone.waitForView("配偶");
        phone.tap("配偶");
        phone.tap("ok_text");
        phone.type("contact_mobile", "13812340000");
        phone.tap("submit");
        phone.waitForToast("已添加新用户");
        phone.waitForActivity(AppointmentAssistActivity.class);
        assertEquals("张伟", text("patient_name"));
    }

    /** A51: a doctor without a shift at that time gets one, or has the day's shift widened; an end before the start is refused. */
    @Test
    public void setDoctorShift() {
        openBooking();
        phone.tap("doctor_layout");
        phone.waitForView("陈立");
        phone.tap("陈立");
        phone.waitForActivity(AppointmentAssistActivity.class);
        phone.tap("service_layout");
        phone.waitForView("精神科门诊 / 30分钟 / 50.00元");
        phone.tap("精神科门诊 / 30分钟 / 50.00元");
        phone.waitForActivity(AppointmentAssistActivity.class);
        phone.tap("date_layout");
        pickDate(Calendar.getInstance());
        phone.tap("time_layout");
        phone.tap("ok_text");
        phone.waitForView("医师此时段未排班，请先排班");
        phone.tap("close");
        phone.tap("scheduling_text");
        phone.waitForActivity(SchedulingActivity.class);
        assertEquals("08:00", text("start_time_text"));

        // the end before the start
        phone.tap("end_time_layout");
        phone.tap("08:30");
        phone.tap("ok_text");
        phone.tap("start_time_layout");
        // the times below the picker's first rows: swipe up the list
        while (phone.find("09:00") == null) phone.scroll("recycle_view", false);
        phone.tap("09:00");
        phone.tap("ok_text");
        phone.tap("ok_button");
        phone.waitForToast("结束时间须晚于开始时间");

        // the morning shift
        phone.waitForView("上午");
        phone.tap("上午");
        assertEquals("12:00", text("end_time_text"));
        // tapped again: the organization's range
        phone.tap("上午");
        assertEquals("18:00", text("end_time_text"));
        phone.tap("上午");
        phone.tap("ok_button");
        phone.waitForToast("已经设置排班");
        phone.waitForActivity(AppointmentAssistActivity.class);
        phone.waitUntil(() -> "出诊 08:00-12:00".equals(text("plan_text")), "the new shift for the booking");

        // on a day whose shift (13:30-18:00) leaves the time out, that shift is widened
        phone.tap("date_layout");
        pickDate(daysFromToday(2));
        phone.waitForView("医师此时段未排班，请先排班");
        phone.tap("close");
        phone.tap("scheduling_text");
        phone.waitForActivity(SchedulingActivity.class);
        phone.tap("ok_button");
        phone.waitForToast("已经设置排班");
        phone.waitForActivity(AppointmentAssistActivity.class);
        phone.waitUntil(() -> "出诊 08:00-18:00".equals(text("plan_text")), "the widened shift");
    }

    /** A48 (a stopped shift): the doctor's stop is shown and can be cancelled, and the time becomes bookable. */
    @Test
    public void cancelDoctorsStop() {
        openBooking();
        phone.tap("doctor_layout");
        phone.waitForView("林晓");
        phone.tap("林晓");
        phone.waitForActivity(AppointmentAssistActivity.class);
        phone.tap("service_layout");
        phone.waitForView("个体心理咨询 / 50分钟 / 300.00元");
        phone.tap("个体心理咨询 / 50分钟 / 300.00元");
        phone.waitForActivity(AppointmentAssistActivity.class);
        phone.tap("date_layout");
        pickDate(daysFromToday(1));
        phone.tap("time_layout");
        phone.tap("ok_text");
        phone.waitForView("医师此时段停诊：外出培训");
        phone.tap("close");
        phone.tap("cancel_stop_text");
        phone.waitForToast("已取消停诊");
        phone.waitUntil(() -> "出诊 08:00-12:00".equals(text("plan_text")), "the shift without its stop");
        assertNull(phone.find("cancel_stop_text"));
    }
}
