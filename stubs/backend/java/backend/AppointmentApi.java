// 后端替身（backend replacement）的预约接口：机构、机构的医师与服务、出诊排班、用户（患者）、代预约、预约日历与详情、
// 订单支付二维码。支付本身不重建：二维码只载明订单号与金额。
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * 种子 appointment.json：appointmentAccounts 并入 accounts（机构工作人员账号，orgIds 为其所属机构），relationships 为
 * 字典 relationship，patientChannels 为推荐渠道；organizations 为机构，各有 doctors、services（医师的服务项目，time 分钟、
 * price 分）、shifts（班次）、schedules（医师某日的出诊时段，stopped 为停诊）、patients、appointments（date yyyy-MM-dd，
 * status 10 待支付、20 已预约、30 已完成、-10 已取消，名称见 appointmentStatusNames）。
 */
class AppointmentApi {

    private final BackendServer server;
    private final JSONObject data;

    AppointmentApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.seed("appointment");
        data.getJSONArray("accounts").addAll(data.getJSONArray("appointmentAccounts"));
        data.getJSONObject("dicts").put("relationship", data.getJSONArray("relationships"));
        server.route("GET", "/appDoctor/dr/doctor/my/org", this::myOrganizations);
        server.route("GET", "/appDoctor/dr/appointment/month", this::month);
        server.route("GET", "/appDoctor/dr/appointment/day", this::day);
        server.route("GET", "/appDoctor/dr/appointment/item", this::services);
        server.route("GET", "/appDoctor/dr/appointment/shift/*", r -> organization(r, Long.parseLong(r.args.get(0))).get("shifts"));
        server.route("POST", "/appDoctor/dr/appointment/addoredit", this::saveSchedule);
        server.route("POST", "/appDoctor/dr/appointment/cancelStop", this::cancelStop);
        server.route("GET", "/appDoctor/dr/appointment/time/plan", this::timePlan);
        server.route("POST", "/appDoctor/dr/appointment", this::book);
        server.route("GET", "/appDoctor/dr/appointment/*", this::detail);
        server.route("GET", "/center/auth/wxCode", this::payQrCode);
        server.route("GET", "/appDoctor/dr/doctor/queryPage", this::doctorPage);
        server.route("GET", "/appDoctor/dr/patient/search", this::searchPatients);
        server.route("GET", "/appDoctor/dr/patient/channel", r -> data.get("patientChannels"));
        server.route("PUT", "/appDoctor/dr/patient", this::addPatient);
    }

    private static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(-1, msg, null);
    }

    /** 已登录账号所属的机构 */
    private Object myOrganizations(BackendServer.Req r) throws BackendServer.Fail {
        JSONArray ids = server.account(r).getJSONArray("orgIds");
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("organizations")) {
            JSONObject org = (JSONObject) o;
            if (ids != null && ids.contains(org.getInteger("id"))) {
                JSONObject item = new JSONObject();
                for (String key : new String[]{"id", "name", "planStart", "planEnd", "bookingTimeRangeQty"}) {
                    item.put(key, org.get(key));
                }
                list.add(item);
            }
        }
        return list;
    }

    /** 账号所属的该机构，否则失败 */
    private JSONObject organization(BackendServer.Req r, long orgId) throws BackendServer.Fail {
        JSONArray ids = server.account(r).getJSONArray("orgIds");
        for (Object o : data.getJSONArray("organizations")) {
            JSONObject org = (JSONObject) o;
            if (org.getLongValue("id") == orgId && ids != null && ids.contains(org.getInteger("id"))) {
                return org;
            }
        }
        throw fail("机构不存在");
    }

    private JSONObject organization(BackendServer.Req r) throws BackendServer.Fail {
        return organization(r, r.params.getLongValue("orgId"));
    }

    private static JSONObject find(JSONObject org, String list, String key, Object value) {
        for (Object o : org.getJSONArray(list)) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** yyyyMMdd 或 yyyyMM 的数字与 yyyy-MM-dd 互换 */
    private static String dashed(int dayInt) {
        return String.format("%04d-%02d-%02d", dayInt / 10000, dayInt / 100 % 100, dayInt % 100);
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** 查询参数 monthInt（yyyyMM）、orgId：该月有预约（未取消）的日期 yyyyMMdd，升序 */
    private Object month(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject org = organization(r);
        int monthInt = r.params.getIntValue("monthInt");
        String prefix = String.format("%04d-%02d-", monthInt / 100, monthInt % 100);
        TreeSet<Integer> days = new TreeSet<>();
        for (Object o : org.getJSONArray("appointments")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("date").startsWith(prefix) && a.getIntValue("status") != -10) {
                days.add(Integer.parseInt(a.getString("date").replace("-", "")));
            }
        }
        return new ArrayList<>(days);
    }

    /** 查询参数 dayInt、orgId、pageNum、pageSize：当日预约的一页，按开始时间 {records（应用的 AppointmentRecord）, total, current} */
    private Object day(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject org = organization(r);
        String date = dashed(r.params.getIntValue("dayInt"));
        List<JSONObject> list = new ArrayList<>();
        for (Object o : org.getJSONArray("appointments")) {
            if (((JSONObject) o).getString("date").equals(date)) {
                list.add((JSONObject) o);
            }
        }
        list.sort(Comparator.comparing(a -> a.getString("startTime")));
        int pageNum = Math.max(1, r.params.getIntValue("pageNum"));
        int pageSize = Math.max(1, r.params.getIntValue("pageSize"));
        JSONArray records = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(list.size(), pageNum * pageSize); i++) {
            JSONObject a = list.get(i);
            JSONObject patient = find(org, "patients", "openId", a.getString("patientOpenId"));
            JSONObject service = find(org, "services", "itemId", a.get("itemId"));
            JSONObject record = new JSONObject();
            record.put("openId", a.getString("openId"));
            record.put("docOpenId", a.getString("docOpenId"));
            record.put("docName", find(org, "doctors", "openId", a.getString("docOpenId")).getString("name"));
            record.put("docItemType", service.getString("itemType"));
            record.put("specialtyDesc", service.getString("specialtyDesc"));
            record.put("patientOpenId", patient.getString("openId"));
            record.put("patientName", patient.getString("name"));
            record.put("patientSex", patient.getIntValue("sex"));
            record.put("patientAge", age(patient.getString("birth")));
            record.put("startTime", a.getString("startTime"));
            record.put("endTime", a.getString("endTime"));
            record.put("status", a.getIntValue("status"));
            record.put("statusName", statusName(a));
            records.add(record);
        }
        JSONObject page = new JSONObject();
        page.put("records", records);
        page.put("total", list.size());
        page.put("current", pageNum);
        return page;
    }

    private String statusName(JSONObject appointment) {
        return data.getJSONObject("appointmentStatusNames").getString(appointment.getString("status"));
    }

    /** 生日 yyyy-MM-dd 到今天的周岁 */
    private static int age(String birth) {
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
        int monthDay = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return monthDay < Integer.parseInt(birth.substring(5, 7) + birth.substring(8, 10)) ? years - 1 : years;
    }

    /** 路径末段为预约号：应用的 AppointmentOrderInfo；待支付（10）时提示支付 */
    private Object detail(BackendServer.Req r) throws BackendServer.Fail {
        for (Object o : server.account(r).getJSONArray("orgIds")) {
            JSONObject org = organization(r, ((Number) o).longValue());
            JSONObject a = find(org, "appointments", "openId", r.args.get(0));
            if (a == null) {
                continue;
            }
            JSONObject patient = find(org, "patients", "openId", a.getString("patientOpenId"));
            JSONObject service = find(org, "services", "itemId", a.get("itemId"));
            JSONObject info = new JSONObject();
            info.put("openId", a.getString("openId"));
            info.put("orderOpenId", a.getString("orderOpenId"));
            info.put("orgId", org.get("id"));
            info.put("orgName", org.getString("name"));
            info.put("docOpenId", a.getString("docOpenId"));
            info.put("docName", find(org, "doctors", "openId", a.getString("docOpenId")).getString("name"));
            info.put("docItemType", service.getString("itemType"));
            info.put("itemDesc", service.getString("specialtyDesc"));
            info.put("orderAmount", service.getIntValue("price"));
            info.put("patientOpenId", patient.getString("openId"));
            info.put("patientName", patient.getString("name"));
            info.put("patientSex", patient.getIntValue("sex"));
            info.put("patientAge", age(patient.getString("birth")));
            info.put("remark", a.getString("remark"));
            info.put("startTime", a.getString("startTime"));
            info.put("endTime", a.getString("endTime"));
            info.put("time", a.getString("date"));
            info.put("timeStr", a.getString("startTime") + "-" + a.getString("endTime"));
            info.put("status", a.getIntValue("status"));
            info.put("statusName", statusName(a));
            info.put("showNoticePay", a.getIntValue("status") == 10);
            return info;
        }
        throw fail("预约不存在");
    }

    /**
     * 查询参数 orderOpenId、type（order）：待支付订单的支付二维码，"data:image/png;base64,…"。
     * 二维码的内容为 "wxpay://order/{订单号}?amount={金额，分}"（支付服务的替身，不收款）。
     */
    private Object payQrCode(BackendServer.Req r) throws BackendServer.Fail {
        String orderOpenId = r.params.getString("orderOpenId");
        for (Object o : server.account(r).getJSONArray("orgIds")) {
            JSONObject org = organization(r, ((Number) o).longValue());
            JSONObject a = find(org, "appointments", "orderOpenId", orderOpenId);
            if (a == null) {
                continue;
            }
            if (a.getIntValue("status") != 10) {
                throw fail("订单无需支付");
            }
            int amount = find(org, "services", "itemId", a.get("itemId")).getIntValue("price");
            try {
                BitMatrix matrix = new QRCodeWriter().encode("wxpay://order/" + orderOpenId + "?amount=" + amount,
                        BarcodeFormat.QR_CODE, 240, 240);
                BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < img.getHeight(); y++) {
                    for (int x = 0; x < img.getWidth(); x++) {
                        img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
            } catch (WriterException | IOException e) {
                throw fail("二维码生成失败");
            }
        }
        throw fail("订单不存在");
    }

    /** 查询参数 pageNum、pageSize、orgId、doctorType（空为全部）：机构医师的一页 {records: [{openId, name}], total, current} */
    private Object doctorPage(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject org = organization(r);
        String type = r.params.getString("doctorType");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : org.getJSONArray("doctors")) {
            if (type == null || type.isEmpty() || type.equals(((JSONObject) o).getString("doctorType"))) {
                list.add((JSONObject) o);
            }
        }
        int pageNum = Math.max(1, r.params.getIntValue("pageNum"));
        int pageSize = Math.max(1, r.params.getIntValue("pageSize"));
        JSONObject page = new JSONObject();
        page.put("records", list.subList(Math.min(list.size(), (pageNum - 1) * pageSize), Math.min(list.size(), pageNum * pageSize)));
        page.put("total", list.size());
        page.put("current", pageNum);
        return page;
    }

    /** 查询参数 docOpenId、orgId、patientOpenId：该医师在机构上架的服务（应用的 ServiceListItem） */
    private Object services(BackendServer.Req r) throws BackendServer.Fail {
        JSONArray list = new JSONArray();
        for (Object o : organization(r).getJSONArray("services")) {
            if (((JSONObject) o).getString("docOpenId").equals(r.params.getString("docOpenId"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** 医师当日覆盖该时段的出诊时段，没有时为 null */
    private static JSONObject schedule(JSONObject org, String docOpenId, String date, String start, String end) {
        for (Object o : org.getJSONArray("schedules")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("docOpenId").equals(docOpenId) && s.getString("date").equals(date)
                    && minutes(s.getString("startTime")) <= minutes(start) && minutes(end) <= minutes(s.getString("endTime"))) {
                return s;
            }
        }
        return null;
    }

    /**
     * 查询参数 date、docOpenId、startTime、endTime、orgId、specialtyCode、specialtyDesc：该时段的出诊安排（应用的
     * AppointmentTimeSlot），status 1 可预约、0 未排班、2 停诊（stopRemark 为原因）；timeRangeCode 为出诊时段号（未排班时为医师
     * 当日另一出诊时段的，没有时不给）。
     */
    private Object timePlan(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject org = organization(r);
        JSONObject s = schedule(org, r.params.getString("docOpenId"), r.params.getString("date"),
                r.params.getString("startTime"), r.params.getString("endTime"));
        JSONObject slot = new JSONObject();
        slot.put("bookingSpecialtyCode", r.params.getString("specialtyCode"));
        slot.put("bookingSpecialtyDesc", r.params.getString("specialtyDesc"));
        slot.put("startTime", r.params.getString("startTime"));
        slot.put("endTime", r.params.getString("endTime"));
        if (s == null) {
            slot.put("status", 0);
            slot.put("timeRangeDesc", "未排班");
            // 医师当日另有出诊时段（不含此时段）时给出其时段号，排班时改它；"23:59"-"00:00" 落在当日任一时段内
            JSONObject day = schedule(org, r.params.getString("docOpenId"), r.params.getString("date"), "23:59", "00:00");
            slot.put("timeRangeCode", day == null ? null : day.getString("id"));
        } else {
            slot.put("status", s.getBooleanValue("stopped") ? 2 : 1);
            slot.put("stopRemark", s.getString("stopRemark"));
            slot.put("timeRangeCode", s.getString("id"));
            slot.put("timeRangeDesc", "出诊 " + s.getString("startTime") + "-" + s.getString("endTime") + (s.getBooleanValue("stopped") ? " 停诊" : ""));
        }
        return slot;
    }

    /** JSON {dayInt, docOpenId, startStr, endStr, orgId}：该时段所在的停诊的出诊时段恢复出诊 */
    private Object cancelStop(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject s = schedule(organization(r), r.params.getString("docOpenId"), dashed(r.params.getIntValue("dayInt")),
                r.params.getString("startStr"), r.params.getString("endStr"));
        if (s == null || !s.getBooleanValue("stopped")) {
            throw fail("该时段没有停诊");
        }
        s.put("stopped", false);
        s.put("stopRemark", "");
        return null;
    }

    /**
     * JSON {docOpenId, orgId, regnDate（yyyy-MM-dd）, schemaNo（出诊时段号，-1 为新增）, startTime, endTime, timeRangeCode}：
     * 设置医师当日的出诊时段。须在机构营业时间内、结束晚于开始，且不与医师当日其他时段重叠。
     */
    private Object saveSchedule(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject org = organization(r);
        String docOpenId = r.params.getString("docOpenId");
        String date = r.params.getString("regnDate");
        String start = r.params.getString("startTime");
        String end = r.params.getString("endTime");
        if (find(org, "doctors", "openId", docOpenId) == null || date == null || date.isEmpty()) {
            throw fail("请选择医师与日期");
        }
        if (minutes(end) <= minutes(start)) {
            throw fail("结束时间须晚于开始时间");
        }
        if (minutes(start) < minutes(org.getString("planStart")) || minutes(end) > minutes(org.getString("planEnd"))) {
            throw fail("排班须在机构营业时间内");
        }
        JSONObject edited = find(org, "schedules", "id", r.params.getString("schemaNo"));
        for (Object o : org.getJSONArray("schedules")) {
            JSONObject s = (JSONObject) o;
            if (s != edited && s.getString("docOpenId").equals(docOpenId) && s.getString("date").equals(date)
                    && minutes(start) < minutes(s.getString("endTime")) && minutes(s.getString("startTime")) < minutes(end)) {
                throw fail("与已有排班时间重叠");
            }
        }
        if (edited == null) {
            edited = new JSONObject();
            int id = 0;
            for (Object o : org.getJSONArray("schedules")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            }
            edited.put("id", id + 1);
            edited.put("docOpenId", docOpenId);
            edited.put("date", date);
            edited.put("stopped", false);
            edited.put("stopRemark", "");
            org.getJSONArray("schedules").add(edited);
        }
        edited.put("startTime", start);
        edited.put("endTime", end);
        return null;
    }

    /**
     * JSON {bookingSpecialtyCode, docOpenId, endTime, itemId, orgId, patientOpenId, remark, startTime, time（yyyy-MM-dd）,
     * timeRangeCode}：新建待支付的预约（订单金额为服务价格），机构与医师本人都看得到。时段须在医师未停诊的出诊时段内，且不与医师已有预约重叠。
     */
    private Object book(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject org = organization(r);
        JSONObject patient = find(org, "patients", "openId", r.params.getString("patientOpenId"));
        JSONObject service = find(org, "services", "itemId", r.params.get("itemId"));
        String docOpenId = r.params.getString("docOpenId");
        String date = r.params.getString("time");
        String start = r.params.getString("startTime");
        String end = r.params.getString("endTime");
        if (patient == null) {
            throw fail("用户不存在");
        }
        if (service == null || !service.getString("docOpenId").equals(docOpenId)) {
            throw fail("该医师没有此服务");
        }
        JSONObject s = schedule(org, docOpenId, date, start, end);
        if (s == null || s.getBooleanValue("stopped")) {
            throw fail("医师此时段不出诊");
        }
        for (Object o : org.getJSONArray("appointments")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("docOpenId").equals(docOpenId) && a.getString("date").equals(date) && a.getIntValue("status") != -10
                    && minutes(start) < minutes(a.getString("endTime")) && minutes(a.getString("startTime")) < minutes(end)) {
                throw fail("该时段已有预约");
            }
        }
        int n = 0;
        for (Object o : data.getJSONArray("organizations")) {
            n += ((JSONObject) o).getJSONArray("appointments").size();
        }
        JSONObject a = new JSONObject();
        a.put("openId", "ap-" + (3000 + n));
        a.put("orderOpenId", "od-" + (4000 + n));
        a.put("docOpenId", docOpenId);
        a.put("patientOpenId", patient.getString("openId"));
        a.put("itemId", service.get("itemId"));
        a.put("date", date);
        a.put("startTime", start);
        a.put("endTime", end);
        a.put("status", 10);
        a.put("remark", r.params.getString("remark") == null ? "" : r.params.getString("remark"));
        org.getJSONArray("appointments").add(a);
        // 同一预约也在医师账号的预约中（首页的预约与提醒）
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject acc = (JSONObject) o;
            if (docOpenId.equals(acc.getJSONObject("user").getString("openId"))) {
                JSONObject own = new JSONObject();
                own.put("refId", a.getString("openId"));
                own.put("patientOpenId", patient.getString("openId"));
                own.put("patientName", patient.getString("name"));
                own.put("begTime", date + " " + start);
                own.put("endTime", date + " " + end);
                own.put("dealStatus", 0);
                own.put("status", a.getIntValue("status"));
                own.put("itemType", service.getString("itemType"));
                own.put("itemTypeName", service.getString("specialtyDesc"));
                own.put("dealStatusName", "待咨询");
                acc.getJSONArray("appointments").add(own);
            }
        }
        return null;
    }

    /** 查询参数 searchTxt、orgId：姓名或手机号含该文字的机构用户（应用的 PatientSearchItem，生日 yyyy/MM/dd） */
    private Object searchPatients(BackendServer.Req r) throws BackendServer.Fail {
        String text = r.params.getString("searchTxt") == null ? "" : r.params.getString("searchTxt").trim();
        JSONArray list = new JSONArray();
        for (Object o : organization(r).getJSONArray("patients")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("name").contains(text) || p.getString("mobile").contains(text)) {
                JSONObject item = new JSONObject();
                item.put("openId", p.getString("openId"));
                item.put("name", p.getString("name"));
                item.put("sex", p.getIntValue("sex"));
                item.put("mobile", p.getString("mobile"));
                item.put("birth", p.getString("birth").replace("-", "/"));
                item.put("age", age(p.getString("birth")));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * JSON {name, sex, birth（yyyy-MM-dd）, mobile, channel, orgId, contact, contactRelationship, contactMobile}：机构新增用户，
     * 手机号在机构内唯一；返回 {openId, name}
     */
    private Object addPatient(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject org = organization(r);
        JSONObject p = new JSONObject();
        for (String key : new String[]{"name", "birth", "mobile", "channel", "contact", "contactRelationship", "contactMobile"}) {
            String value = r.params.getString(key);
            if (value == null || value.isEmpty()) {
                throw fail("请填写完整的用户信息");
            }
            p.put(key, value);
        }
        if (find(org, "patients", "mobile", p.getString("mobile")) != null) {
            throw fail("该手机号的用户已存在");
        }
        p.put("sex", r.params.getIntValue("sex"));
        p.put("openId", "pt-" + (5000 + org.getJSONArray("patients").size()) + org.getString("id"));
        org.getJSONArray("patients").add(p);
        JSONObject model = new JSONObject();
        model.put("openId", p.getString("openId"));
        model.put("name", p.getString("name"));
        return model;
    }
}
