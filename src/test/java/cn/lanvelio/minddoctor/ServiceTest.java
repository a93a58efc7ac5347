/*
 * Drives the consultant's service and income screens end to end through AppDriver, against a
 * BackendServer started before each test and stopped after it. Each test seeds a doctor by storing
 * a token and then walks the screens by view id or shown text, waiting on the backend's answers
 * before it asserts. The private helpers read what is on show: text gives one view's text, rows
 * and texts flatten list rows into strings, and count and adapterCount give a list's item total,
 * or -1 while the list is absent. openServices is the shared path into the service settings, and
 * innerList finds the supervision tab's list inside a ViewPager2.
 */
package cn.lanvelio.minddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityConsultor;
import cn.lanvelio.minddoctor.business.mine.info.edit.PersonalInfoEditActivityConsultor;
import cn.lanvelio.minddoctor.business.mine.other.coupon.CouponHistoryActivity;
import cn.lanvelio.minddoctor.business.mine.other.writeoff.info.CouponWriteOffActivity;
import cn.lanvelio.minddoctor.business.mine.other.writeoff.result.CouponWriteOffResultActivity;
import cn.lanvelio.minddoctor.business.mine.plan.CalendarAdapter;
import cn.lanvelio.minddoctor.business.mine.plan.CalendarView;
import cn.lanvelio.minddoctor.business.mine.plan.PlanSettingActivity;
import cn.lanvelio.minddoctor.business.mine.plan.RestTimeActivity;
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.AwardActivity;
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness.detail.StickinessDetailActivity;
import cn.lanvelio.minddoctor.business.mine.setting.profit.detail.ProfitMonthActivity;
import cn.lanvelio.minddoctor.business.mine.setting.profit.list.ProfitHistoryActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.bank.BankSettingActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.medical.MedicalSettingActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.online.OnlineSettingActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.order.WorkOrderSettingActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.price.PriceSettingActivity;
import cn.lanvelio.minddoctor.business.mine.setting.service.price.ServiceSettingActivity;
import cn.lanvelio.minddoctor.business.mine.supervision.SupervisionMainActivity;
import cn.lanvelio.minddoctor.framework.util.date.CalendarDay;
import cn.lanvelio.minddoctor.framework.util.date.MonthUtils;
import com.zf.myzxing.BaseScanActivity;

/**
 * B23–B30: services and income, from the mine tab (the service jobs through the profile edit screen's service entry).
 * Seeded consultant 13800000001 (filed, supervising leader) unless said otherwise.
 */
@RunWith(RobolectricTestRunner.class)
// the picker's wheels measure their items by the font: a finger turns them on drawn text
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceTest {
    private BackendServer server;
    private final AppDriver phone = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // A new backend per test, so saved prices, plans and write-offs never carry over into
        // another test.
        server = BackendServer.start();
        // Seeded doctor dr-0001 is the default; some tests swap in another token before starting a
        // screen.
        BaseApplication.getInstance().setToken("seed-token-dr-0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Mine tab → profile → edit → the service entry, which opens the service settings with the filing status. */
    private void openServices() {
        phone.start(MainActivity.class, null);
        phone.tap("home_tab_me_layout");
        // Waiting on the doctor's name means the profile has loaded before the tap, so
        // doctor_info_layout is there to be tapped.
        phone.waitUntil(() -> "林晓".equals(text("doctor_name")), "the mine tab");
        phone.tap("doctor_info_layout");
        phone.waitForView("edit_person_info_icon");
        phone.tap("edit_person_info_icon");
        phone.waitForView("online_patient_title");
        phone.tap("online_patient_title");
        phone.waitForActivity(ServiceSettingActivity.class);
        // The Q&A entry's text appears only after the service list has arrived, so callers can tap
        // any entry straight away.
        phone.waitForView("图文咨询");
    }

    /** The text of a view on show, "" while there is none. */
    private String text(String id) {
        // find gives null when no such view is on show, which becomes "" rather than an exception,
        // so waitUntil can poll this safely.
        View v = phone.find(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The texts shown in a list's rows (each row's texts joined by a space). */
    private List<String> rows(String listId) {
        // The id names a wrapper view, and its inner RecyclerView carries android.R.id.list.
        return rows((RecyclerView) phone.find(listId).findViewById(android.R.id.list));
    }

    /**
     * Only the rows laid out on screen are children, so rows far down a long list are missing
     * here; count reports the adapter's full total instead.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's texts end in a space, so trim removes the last one; a row with texts
            // "11/18" and "¥200.00" gives "11/18 ¥200.00".
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Gives -1 while the view, its inner list or its adapter is absent, so a wait for a positive
     * count keeps polling instead of throwing.
     */
    private int count(String listId) {
        View view = phone.find(listId);
        RecyclerView list = view == null ? null : view.findViewById(android.R.id.list);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Walks the view tree depth first, in child order, so the words keep the row's layout order.
     */
    private static String texts(View v) {
        // Hidden or gone views and their whole subtree add nothing, so texts kept invisible in a
        // row don't show up in the compared strings.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView is a leaf here; its text is followed by a space that separates it from the
        // next one.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** B23: a price out of range is refused; a saved price commits the prices and the online plan opens with it. */
    @Test
    public void onlinePricesThenThePlan() {
        openServices();
        phone.tap("在线咨询");
        phone.waitForActivity(PriceSettingActivity.class);
        phone.waitUntil(() -> "¥200.00/50分钟".equals(text("item_one_price")), "the prices");
        phone.tap("item_one_layout");
        phone.waitForActivity(OnlineSettingActivity.class);
        phone.waitUntil(() -> "200".equals(text("price_text")), "the durations");

        // 10000 is above the 9999.99 ceiling, so the save is refused with the range toast.
        phone.type("price_text", "10000");
        phone.tap("ok_text");
        phone.waitForToast("请填写范围0.01~9999.99的服务价格");

        phone.type("price_text", "260.5");
        // Opens the duration picker; wheel 0 is set to 60 and btnSubmit confirms it before the
        // price is saved.
        phone.tap("minutes_text_click_view");
        phone.wheel(0, "60");
        phone.tap("btnSubmit");
        phone.tap("ok_text");
        phone.waitForActivity(PlanSettingActivity.class);
        // The plan shows the saved price with two decimals, so 260.5 is shown as 260.50 with the
        // chosen 60 minutes.
        phone.waitUntil(() -> "¥260.50/60分钟".equals(text("price")), "the plan with the new price");
        // Back from the plan leads to the price list, which must already show the new price.
        phone.back();
        phone.waitUntil(() -> "¥260.50/60分钟".equals(text("item_one_price")), "the saved price");
        // the editor and the home page show the saved price
        phone.back();
        phone.back();
        phone.waitForActivity(PersonalInfoEditActivityConsultor.class);
        phone.waitUntil(() -> "¥260.50/60分钟".equals(text("status_text_online")), "the price in the editor");
        phone.back();
        phone.waitForActivity(PersonalInfoActivityConsultor.class);
        phone.waitUntil(() -> "¥260.50/60分钟".equals(text("status_text_online")), "the price on the home page");
    }

    /** B24: an empty price is refused; the medicine-purchase service is opened at the typed price. */
    @Test
    public void medicinePurchasePrice() {
        openServices();
        phone.tap("购药服务");
        phone.waitForActivity(MedicalSettingActivity.class);
        phone.waitUntil(() -> "0.00".equals(text("service_price_text")), "the service");
        // Clearing the field makes the save fail with the empty-price toast before any request is
        // made.
        phone.type("service_price_text", "");
        phone.tap("ok_text");
        phone.waitForToast("请填写服务价格");

        phone.type("service_price_text", "35");
        // The switch turns the service on; the entry then shows the price per time, formatted with
        // two decimals.
        phone.tap("switch_button");
        phone.tap("ok_text");
        phone.waitForActivity(ServiceSettingActivity.class);
        phone.waitForView("¥35.00/次");
    }

    /** B25: an empty price is refused; price, number of answers and daily quota of the picture-text Q&A are saved. */
    @Test
    public void questionAnswerPrice() {
        openServices();
        // The entry shows the seeded price together with its number of answers before the editor
        // is opened.
        phone.waitForView("¥30.00/3次回答");
        phone.tap("图文咨询");
        phone.waitForActivity(WorkOrderSettingActivity.class);
        phone.waitUntil(() -> "30.00".equals(text("service_price_text")), "the Q&A service");
        phone.type("service_price_text", "");
        phone.tap("ok_text");
        phone.waitForToast("请填写服务价格");

        // the picker opens again after a first choice
        phone.tap("service_time_layout");
        phone.waitForView("5次");
        // A first choice is confirmed, then the picker is opened a second time and a different
        // item is chosen; the final text must show the later choice.
        phone.tapItem("list", 0);
        phone.tap("确定");
        phone.tap("service_time_layout");
        phone.waitForView("5次");
        phone.tapItem("list", 2);
        phone.tap("确定");
        assertEquals("5次", text("service_time_text"));
        phone.type("service_price_text", "25");
        // The daily quota is checked by reopening the editor, because the entry's summary shows
        // only price and answers.
        phone.type("service_limit_text", "20");
        phone.tap("ok_text");
        phone.waitForActivity(ServiceSettingActivity.class);
        phone.waitForView("¥25.00/5次回答");
        phone.tap("图文咨询");
        phone.waitUntil(() -> "20".equals(text("service_limit_text")), "the saved quota");
        // a doctor who never set it sees no price and no number of answers
        BaseApplication.getInstance().setToken("seed-token-dr-0004");
        phone.start(ServiceSettingActivity.class, null);
        phone.waitForView("图文咨询");
        phone.tap("图文咨询");
        phone.waitUntil(() -> "0.00".equals(text("service_price_text")), "the unset Q&A service");
        assertEquals("0次", text("service_time_text"));
        // refused without a number of answers, the save keeps the stored price
        phone.type("service_price_text", "15.8");
        phone.tap("ok_text");
        phone.waitForToast("请选择服务次数");
        // Back discards the typed 15.8, so reopening shows what the backend holds and proves the
        // refused save stored nothing.
        phone.back();
        phone.tap("图文咨询");
        phone.waitUntil(() -> "0.00".equals(text("service_price_text")), "the unchanged Q&A price");
    }

    /** B26: the plan for today and a picked repeat day, with a rest time; the clinic home's week shows both online. */
    @Test
    public void onlinePlanAndRepeatDays() throws Exception {
        // dr-0003 is seeded as not yet online today, so the clinic home offers 立即上线.
        BaseApplication.getInstance().setToken("seed-token-dr-0003");
        phone.start(MainActivity.class, null);
        phone.waitUntil(() -> "立即上线".equals(text("home_online_text")), "the clinic home");
        phone.tap("home_online_text");
        phone.waitForActivity(PlanSettingActivity.class);
        phone.waitUntil(() -> !text("price").isEmpty(), "the service");
        // without the hours the plan can't be sent
        assertFalse(phone.find("submit").isEnabled());
        phone.tap("start_layout");
        // Wheel 1 holds the hour; the minutes keep their default, which gives 09:00 in the check
        // below.
        phone.wheel(1, "09");
        phone.tap("btnSubmit");
        phone.tap("end_layout");
        phone.wheel(1, "18");
        phone.tap("btnSubmit");
        phone.tap("rest_layout");
        // a rest that ends before it starts, in the same hour, is refused (12:30~12:00)
        phone.wheel(1, "12");
        // For the rest, wheels 1 and 2 are the start hour and minute and wheel 3 is the end hour;
        // the end minute keeps its default.
        phone.wheel(2, "30");
        phone.wheel(3, "12");
        phone.tap("btnSubmit");
        phone.waitForToast("开始时间必须早于结束时间");
        // Changing only the end hour makes the range 12:30~13:00, which passes.
        phone.wheel(3, "13");
        phone.tap("btnSubmit");
        assertEquals("09:00 18:00 12:30~13:00", text("start") + " " + text("end") + " " + text("rest"));

        phone.tap("repetition_layout");
        RestTimeActivity rest = phone.waitForActivity(RestTimeActivity.class);
        Calendar today = Calendar.getInstance();
        Calendar next = (Calendar) today.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        // The calendar pager shows this month first, so tomorrow lies on page 1 when it falls in
        // the next month, for example today on the 31st of January and tomorrow on the 1st of
        // February.
        int page = next.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 0 : 1;
        ViewPager pager = rest.findViewById(R.id.viewpager);
        phone.waitUntil(() -> pager.getAdapter() != null, "the months");
        if (page == 1) phone.scroll("viewpager", "right");
        // The fragment is found by the tag that a FragmentPagerAdapter gives its pages, built from
        // the pager id and the page index.
        Fragment month = rest.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
        CalendarView grid = (CalendarView) month.getView();
        int cell = -1;
        // The adapter's day list and the grid's children share the same index, so entry i
        // describes cell i.
        List<CalendarDay> days = ((CalendarAdapter) grid.getAdapter()).getDays();
        // the lunar days 20 and 30 read 二十 and 三十 (where no solar term or festival takes their place)
        int tens = 0;
        for (int i = 0; i < days.size(); i++) {
            CalendarDay day = days.get(i);
            // A lunar day that is a multiple of 10 and above 10 can only be 20 or 30; cells
            // showing a solar term or festival instead are skipped.
            if (day.getLunar().day % 10 == 0 && day.getLunar().day > 10 && TextUtils.isEmpty(day.getSolar().solarTerm) && TextUtils.isEmpty(day.getSolar().festivalName)) {
                assertEquals(day.getLunar().day == 20 ? "二十" : "三十", ((TextView) grid.getChildAt(i).findViewById(R.id.tv_lunar_day)).getText().toString());
                tens++;
            }
        }
        // Requiring at least one checked cell stops the loop above from passing without testing
        // anything.
        assertTrue(tens > 0);
        // December's grid ends with days of January of the next year
        List<MonthUtils.DayItem> december = MonthUtils.buildMonthDays(2026, 12);
        assertEquals(2027, december.get(december.size() - 1).getYear());
        for (int i = 0; i < days.size(); i++) {
            CalendarDay day = days.get(i);
            // isInThisMonth leaves out the leading and trailing days of the neighbouring months,
            // whose day numbers can repeat, such as a 1st at the end of the grid.
            if (day.isInThisMonth() && day.getSolar().day == next.get(Calendar.DAY_OF_MONTH)) cell = i;
        }
        phone.tapView(grid.getChildAt(cell));
        // Submitting the chosen day returns to the plan, which counts one repeat day.
        phone.tap("submit");
        phone.waitForActivity(PlanSettingActivity.class);
        assertEquals("已选1天", text("repetition"));
        // Submits the whole plan: hours, rest and the repeat day.
        phone.tap("submit");

        phone.waitForActivity(MainActivity.class);
        phone.waitUntil(() -> "今日已上线".equals(text("home_online_text")), "online today");
        // Each day of the home page's week strip reads its two-digit day, a line break and the
        // status, for example "07\n上线" when tomorrow is the 7th.
        String tomorrow = new SimpleDateFormat("dd").format(next.getTime()) + "\n上线";
        // A Monday tomorrow belongs to the following week, so the strip has to be moved forward
        // before it can show that day.
        if (next.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) phone.tap("home_next_week");
        phone.waitUntil(() -> weekPlan().contains(tomorrow), "tomorrow online in the week plan");
    }

    private List<String> weekPlan() {
        // Every child of the week strip is read as a TextView, one per day.
        ViewGroup week = (ViewGroup) phone.find("home_week_plan");
        List<String> days = new ArrayList<>();
        for (int i = 0; i < week.getChildCount(); i++) days.add(((TextView) week.getChildAt(i)).getText().toString());
        return days;
    }

    /** B27: an empty card number is refused; the payout card is saved and shown when the screen opens again. */
    @Test
    public void payoutBankCard() {
        openServices();
        phone.tap("bank_layout");
        phone.waitForActivity(BankSettingActivity.class);
        // Committing with no card number fails with the toast before anything is saved.
        phone.tap("commit");
        phone.waitForToast("请填写银行卡号");

        phone.type("card_number_edit", "6222020200112233445");
        phone.type("deposit_bank_edit", "工商银行");
        phone.type("sub_bank_edit", "北京朝阳支行");
        phone.tap("commit");
        phone.waitForToast("保存成功");
        phone.back();
        phone.waitForActivity(ServiceSettingActivity.class);
        phone.tap("bank_layout");
        phone.waitForActivity(BankSettingActivity.class);
        phone.waitUntil(() -> "北京朝阳支行".equals(text("sub_bank_edit")), "the saved card");
        // The card number is shown with spaces between groups of digits, so the spaces are taken
        // out before comparing with the typed digits.
        assertEquals("6222020200112233445", text("card_number_edit").replace(" ", ""));
        assertEquals("工商银行", text("deposit_bank_edit"));
        // The ID line comes from the seeded profile, not from anything typed on this screen.
        assertEquals("居民身份证 | 310101198603120024", text("id_card"));
    }

    /** B28: income by month, a month's orders (a refunded one marked), its first-order and stickiness awards and their detail. */
    @Test
    public void incomeAndAwards() {
        openServices();
        phone.tap("profit_layout");
        phone.waitForActivity(ProfitHistoryActivity.class);
        // Two seeded months are expected; the first row also carries the year heading, while the
        // second does not.
        phone.waitUntil(() -> count("body") == 2, "the months");
        assertEquals(List.of("2026年 11月总收入 2026.11.01-2026.11.30 ¥230.00", "10月总收入 2026.10.01-2026.10.31 ¥200.00"), rows("body"));

        phone.tap("11月总收入");
        phone.waitForActivity(ProfitMonthActivity.class);
        // Three orders in the month; the first row is the refunded one, marked with its refund
        // label.
        phone.waitUntil(() -> count("body") == 3, "the month's orders");
        assertEquals("本月收入 ¥230.00", text("month_amount"));
        assertEquals("11/18 李娜 视频咨询 ¥200.00 全额退款", rows("body").get(0));
        // Tapping a patient's row opens a detail panel, and close dismisses it before the awards
        // are opened.
        phone.tap("张伟");
        phone.waitForView("就诊人：张伟 男 1990-05-01");
        assertEquals("下单时间：2026/11/05 09:00", text("order_created_time"));
        assertEquals("服务完成时间：2026/11/05 09:50", text("service_end_time"));
        assertEquals("就诊机构：示例心理咨询中心", text("patient_hospital"));
        phone.tap("close");

        phone.tap("award_layout");
        phone.waitForActivity(AwardActivity.class);
        // Both award lists must have loaded, one item each, before either is read.
        phone.waitUntil(() -> count("first_list") == 1 && count("stickiness_list") == 1, "the awards");
        assertEquals("张伟 男 1990-05-01 视频咨询 50.00元 下单时间：2026-11-04 10:00 服务完成时间：2026-11-05 10:50 已奖励", rows("first_list").get(0));
        phone.tap("王芳");
        phone.waitForActivity(StickinessDetailActivity.class);
        assertEquals("王芳", text("center_text"));
        // The member's detail lists two orders, and the check compares the second row.
        phone.waitUntil(() -> count("body") == 2, "the member's orders");
        assertEquals("图文咨询 6.00元 下单时间：2026-11-18 20:00 服务完成时间：2026-11-18 21:00", rows("body").get(1));
    }

    /**
     * Unlike SignatureTest.scan, this taps first and sets the code afterwards; pump then runs the
     * pending main-thread work so the scanner can deliver the code.
     */
    private void scan(String code) {
        phone.tap("scan_click_layout");
        BaseScanActivity.showCode(code);
        phone.pump();
    }

    /** B29: a scanned coupon is written off once (result screen, then in the history); scanning it again shows 核销失败 and why. */
    @Test
    public void couponWriteOff() {
        phone.start(MainActivity.class, null);
        phone.tap("home_tab_me_layout");
        phone.waitUntil(() -> "林晓".equals(text("doctor_name")), "the mine tab");

        // The same coupon code is scanned twice: it succeeds the first time and is refused the
        // second.
        scan("qrCoupon-cp-1001");
        phone.waitForActivity(CouponWriteOffActivity.class);
        phone.waitUntil(() -> "视频咨询抵扣券".equals(text("coupon_name")), "the coupon");
        assertEquals("张伟", text("name_text"));
        // The coupon has to be ticked before the confirm dialog's 确认 does the write-off.
        phone.tap("check_coupon");
        phone.tap("确认");
        phone.waitForActivity(CouponWriteOffResultActivity.class);
        assertEquals("核销成功", text("coupon_info_write_off_result_text"));
        phone.back();
        phone.tap("coupon_history_write_off");
        phone.waitForActivity(CouponHistoryActivity.class);
        // The history holds two rows, and the first must be the coupon just written off.
        phone.waitUntil(() -> count("body") == 2, "the history");
        assertTrue(rows("body").get(0).startsWith("视频咨询抵扣券"));
        phone.back();
        // Two backs leave the history and the result screen and return to the mine tab for the
        // second scan.
        phone.back();

        scan("qrCoupon-cp-1001");
        // The status hint appears only on the failure screen, so waiting for it tells that the
        // second scan was refused.
        phone.waitUntil(() -> phone.find("coupon_info_write_off_status_hint") != null, "the failure");
        assertEquals("核销失败", text("coupon_info_write_off_result_text"));
        assertTrue(text("coupon_info_write_off_status_hint").endsWith("核销"));
        // A coupon that is already written off has no tick box, so it can't be submitted again.
        assertNull(phone.find("check_coupon"));
        phone.tap("coupon_info_sure_btn");
        phone.waitForActivity(MainActivity.class);
    }

    /** B30: a supervising leader's tasks by tab, the next page on scrolling to the end, a task's page. */
    @Test
    public void supervisionTasks() {
        phone.start(MainActivity.class, null);
        phone.tap("home_tab_me_layout");
        phone.waitForView("supervision_layout");
        phone.tap("supervision_layout");
        phone.waitForActivity(SupervisionMainActivity.class);
        // The first page holds 20 tasks; scrolling far past the end loads the next page, bringing
        // the total to 23.
        phone.waitUntil(() -> adapterCount() == 20, "the first page");
        RecyclerView list = innerList();
        list.scrollBy(0, 100000);
        phone.waitUntil(() -> adapterCount() == 23, "the second page");

        phone.tap("modifying_supervision_tab_text");
        // Switching tabs shows another page's list, so the wait also requires a list that differs
        // from the first tab's before counting its 7 items.
        phone.waitUntil(() -> innerList() != list && adapterCount() == 7, "the tasks being modified");
        for (String row : rows(innerList())) assertTrue(row, row.endsWith("修改中"));
        // Tapping a task opens its web page, and the URL handed over carries the task's id.
        phone.tap("个案督导03");
        WebActivity web = phone.waitForActivity(WebActivity.class);
        assertEquals("https://api.service.example/app/#/supervision/task?id=3", web.getIntent().getStringExtra("h5_url"));
    }

    /** The task list of the tab on show (the view pager keeps the others beside it). */
    private RecyclerView innerList() {
        androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) phone.find("supervision_main_viewpager");
        // A ViewPager2's only child is its internal RecyclerView, whose item views are the tab
        // pages.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
        // The page is null until it has been laid out, and the callers' polling waits through
        // that.
        if (page == null) return null;
        return page.findViewById(R.id.supervision_recycle_list).findViewById(android.R.id.list);
    }

    private int adapterCount() {
        RecyclerView list = innerList();
        // Gives -1 while no list or adapter is there yet, like count does for the other lists.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
