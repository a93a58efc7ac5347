// 后端替身（backend replacement）的患者接口：患者详情与过敏史、就诊记录（问诊与电子病历）的查询、开始、编辑、结束，订单取消。
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 种子 patient.json：patientImages 并入 images；账号的 diseaseRecords 为就诊记录，每条是应用的 DiseaseOrderItem 与
 * 病历（DiseaseMedicalModel）或问诊（DiseaseConsultationModel）字段的合集，另有 patientOpenId 与咨询方式 docItemExt（ALL、AUDIO、
 * VIDEO）；其病程号 diseaseOpenId 即 refOpenId。问诊室的预约信息（应用的 ConsultDetail）即按预约号取的这条记录。
 * 记录的时间取自同号（refOpenId = refId）的预约的 begTime，没有预约时取自 diseaseTime；患者资料在账号的 patients 中。
 * 电子病历经 CA 签署（SignApi 的 signItems）即为已提交。
 */
class PatientApi {

    /** 电子病历中可按字段修改的项 */
    private static final List<String> MEDICAL_KEYS = Arrays.asList("chiefComplaint", "currentMedicalHistory", "pastHistory",
            "personalHistory", "allergyHistory", "marriageChildbearingHis", "familyHistory", "medicalCheck", "mentalCheck",
            "diagnosis", "treatmentAdvice");

    private final BackendServer server;
    private final JSONObject data;

    PatientApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.seed("patient");
        data.getJSONObject("images").putAll(data.getJSONObject("patientImages"));
        server.route("PUT", "/appDoctor/dr/doctorPatient/remark", this::remark);
        server.route("GET", "/appDoctor/dr/doctorPatient/*", this::patientDetail);
        server.route("GET", "/appDoctor/dr/diseaseRecord/queryPage", this::recordPage);
        server.route("GET", "/appDoctor/dr/diseaseRecord/consultation/*", r -> detail(server.account(r), r.args.get(0)));
        server.route("GET", "/appDoctor/dr/diseaseRecord/medical/*", r -> detail(server.account(r), r.args.get(0)));
        server.route("GET", "/appDoctor/dr/groupChat/appointment/*", r -> detail(server.account(r), r.args.get(0)));
        server.route("POST", "/appDoctor/dr/diseaseRecord/consultation/*", r -> start(r, "cs-", "请在预约当日进行咨询"));
        server.route("POST", "/appDoctor/dr/diseaseRecord/medical/*", r -> start(r, "md-", "请在预约当日进行接诊"));
        server.route("PUT", "/appDoctor/dr/diseaseRecord/medical", this::saveMedical);
        server.route("PUT", "/appDoctor/dr/diseaseRecord/finish/*", r -> setFinished(r, 1));
        server.route("PUT", "/appDoctor/dr/diseaseRecord/againOpen/*", r -> setFinished(r, 0));
        server.route("PUT", "/center/pay/auth/order/cancel", this::cancelOrder);
    }

    private static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(-1, msg, null);
    }

    private JSONObject patient(JSONObject acc, String openId) throws BackendServer.Fail {
        for (Object o : acc.getJSONArray("patients")) {
            if (((JSONObject) o).getString("openId").equals(openId)) {
                return (JSONObject) o;
            }
        }
        throw fail("患者不存在");
    }

    /** 患者资料：sex、head、name、ageStr、city、relationship、allergyHistory、diagnosis、mobile、contact、contactMobile 等 */
    private Object patientDetail(BackendServer.Req r) throws BackendServer.Fail {
        return patient(server.account(r), r.args.get(0));
    }

    /** JSON {patientOpenId, allergyHistory}：改患者的过敏史（{exist, food, drug, other} 的 JSON 串） */
    private Object remark(BackendServer.Req r) throws BackendServer.Fail {
        patient(server.account(r), r.params.getString("patientOpenId")).put("allergyHistory", r.params.getString("allergyHistory"));
        return null;
    }

    private static JSONArray records(JSONObject acc) {
        JSONArray records = acc.getJSONArray("diseaseRecords");
        return records == null ? new JSONArray() : records;
    }

    /** 记录号（openId）或预约号（refOpenId）所指、未取消的就诊记录 */
    private JSONObject record(JSONObject acc, String id) throws BackendServer.Fail {
        for (Object o : records(acc)) {
            JSONObject rec = (JSONObject) o;
            if (!rec.getBooleanValue("cancelled") && (id.equals(rec.getString("openId")) || id.equals(rec.getString("refOpenId")))) {
                // 病历的处方：账号的 prescriptions（AffairApi 读、MedicineApi 开出）中病程为此记录的，经 CA 签署后的状态
                JSONArray prescriptions = new JSONArray();
                for (Object p : acc.containsKey("prescriptions") ? acc.getJSONArray("prescriptions") : new JSONArray()) {
                    if (rec.getString("refOpenId").equals(((JSONObject) p).getString("diseaseOpenId"))) {
                        prescriptions.add(new AffairApi(server).signed(acc, (JSONObject) p));
                    }
                }
                rec.put("prescriptionList", prescriptions);
                return signed(rec);
            }
        }
        throw fail("就诊记录不存在");
    }

    /** 电子病历经 CA 签署（signItems 中该病历的 medicalRecord 项已签）即为已提交（status 1），签署时间为 signatureTime，医生签名为其印章 docSignature */
    private JSONObject signed(JSONObject rec) {
        JSONArray items = data.getJSONArray("signItems");
        for (int i = 0; items != null && rec.getIntValue("status") != 1 && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if ("medicalRecord".equals(item.getString("iceSignTypeConstant")) && "signed".equals(item.getString("status"))
                    && item.getString("openId").equals(rec.getString("refOpenId"))) {
                rec.put("status", 1);
                rec.put("signatureTime", item.getString("signTime"));
                rec.put("docSignature", item.getString("signature"));
            }
        }
        return rec;
    }

    private static JSONObject appointment(JSONObject acc, String refId) {
        for (Object o : acc.getJSONArray("appointments")) {
            if (((JSONObject) o).getString("refId").equals(refId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** 记录的时间 yyyy-MM-dd HH:mm：预约的开始时间，没有预约时为 diseaseTime */
    private static String time(JSONObject acc, JSONObject rec) {
        JSONObject a = appointment(acc, rec.getString("refOpenId"));
        return a != null ? a.getString("begTime") : rec.getString("diseaseTime");
    }

    /** 记录连同医生、机构与时间（diseaseTime 为 yyyy-MM-dd HH:mm，appointmentTime 为 yyyy/MM/dd HH:mm） */
    private static JSONObject view(JSONObject acc, JSONObject rec) {
        JSONObject item = rec.clone();
        String time = time(acc, rec);
        item.put("diseaseTime", time);
        item.put("appointmentTime", time.replace('-', '/'));
        item.put("docName", acc.getJSONObject("user").getString("name"));
        item.put("orgName", acc.getJSONObject("user").getString("orgName"));
        item.put("diseaseOpenId", rec.getString("refOpenId"));
        return item;
    }

    /** 患者（patientOpenId）未取消的就诊记录，时间新的在前；pageNum 从 1 起，每页 pageSize 条 */
    private Object recordPage(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : records(acc)) {
            JSONObject rec = (JSONObject) o;
            if (String.valueOf(r.params.getString("patientOpenId")).equals(rec.getString("patientOpenId")) && !rec.getBooleanValue("cancelled")) {
                found.add(view(acc, rec));
            }
        }
        found.sort(Comparator.comparing((JSONObject rec) -> rec.getString("diseaseTime")).reversed());
        int size = Math.max(1, r.params.getIntValue("pageSize"));
        int current = Math.max(1, r.params.getIntValue("pageNum"));
        JSONObject page = new JSONObject();
        page.put("total", found.size());
        page.put("size", size);
        page.put("current", current);
        page.put("pages", (found.size() + size - 1) / size);
        page.put("records", found.subList(Math.min(found.size(), (current - 1) * size), Math.min(found.size(), current * size)));
        return page;
    }

    /** 问诊单或电子病历的详情，按记录号或预约号 */
    private Object detail(JSONObject acc, String id) throws BackendServer.Fail {
        return view(acc, record(acc, id));
    }

    /**
     * 按预约号开始问诊或接诊：预约日在今天之后的不能开始；开始后记录有了记录号（电子病历为未提交、未结束），
     * 返回记录号。已开始的原样返回其记录号。
     */
    private Object start(BackendServer.Req r, String prefix, String notToday) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject rec = record(acc, r.args.get(0));
        if (rec.getBooleanValue("started")) {
            return rec.getString("openId");
        }
        if (time(acc, rec).substring(0, 10).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) > 0) {
            throw fail(notToday);
        }
        rec.put("openId", prefix + UUID.randomUUID().toString().substring(0, 8));
        rec.put("started", true);
        rec.put("status", 0);
        rec.put("finished", 0);
        rec.put("dialogStatus", 0);
        rec.put("recordTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return rec.getString("openId");
    }

    /** JSON {diseaseOpenId, key, value}：改电子病历的一项；已提交的病历不能改，内容不超过 1000 字 */
    private Object saveMedical(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject rec = record(server.account(r), String.valueOf(r.params.getString("diseaseOpenId")));
        String key = r.params.getString("key");
        String value = r.params.getString("value");
        if (!MEDICAL_KEYS.contains(key)) {
            throw fail("不能修改该项");
        }
        if (rec.getIntValue("status") == 1) {
            throw fail("病历已提交，不能修改");
        }
        if (value != null && value.length() > 1000) {
            throw fail("内容不能超过1000字");
        }
        rec.put(key, value);
        return null;
    }

    /** 结束接诊（1）或再次开启（0）电子病历所属的就诊 */
    private Object setFinished(BackendServer.Req r, int finished) throws BackendServer.Fail {
        record(server.account(r), r.args.get(0)).put("finished", finished);
        return null;
    }

    /** JSON {orderOpenId}：取消尚未开始的预约订单，其就诊记录与预约一并取消 */
    private Object cancelOrder(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String orderOpenId = r.params.getString("orderOpenId");
        for (Object o : records(acc)) {
            JSONObject rec = (JSONObject) o;
            if (!rec.getBooleanValue("cancelled") && String.valueOf(orderOpenId).equals(rec.getString("orderOpenId"))) {
                if (rec.getBooleanValue("started")) {
                    throw fail("服务已开始，不能取消");
                }
                rec.put("cancelled", true);
                JSONObject a = appointment(acc, rec.getString("refOpenId"));
                acc.getJSONArray("appointments").remove(a);
                if (a != null) {
                    // 不再列出，只在提醒列表中以已取消（-10）报出，应用据此删去它的日历提醒
                    a.put("status", -10);
                    ((JSONArray) acc.computeIfAbsent("cancelledAppointments", k -> new JSONArray())).add(a);
                }
                return null;
            }
        }
        throw fail("订单不存在");
    }
}
