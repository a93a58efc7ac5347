// 后端替身（backend replacement）的事务中心接口：患者问题与回复、购药申请（退回、接诊）、处方（列表、详情、关闭、作废、删除）、
// 待办数，以及在线问诊的患者列表与已读。
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 种子 affair.json：affairDicts 并入数据的 dicts（关闭、作废处方与退回申请的原因），affairImages 并入 images。账号的 questions 为问题
 * {id, questionId, 应用 ConsultingDetailRecord 的字段, expriseFlag, talks[]（应用 ConsultingTalkRecord 的字段）}，status -3 已退款、
 * 0 待处理、1 已处理；medicineApplies 为购药申请（应用 PrescriptionRequest 的字段与 id、created），status 1、2 待处理、3 已完成、
 * -2 已退回，接诊的病程 diseaseOpenId 是就诊记录 diseaseRecords（PatientApi）的 refOpenId；prescriptions 为处方（应用 Prescription 的字段与
 * num），status 0 待签署、1 待审核、2、3 已完成、-1 已作废、-2 已退回、-3 已关闭、-4 已失效；c2cUnread 为有未读消息的预约号。
 */
class AffairApi {

    private static final int PAGE = 20;

    private final BackendServer server;
    private final JSONObject data;

    AffairApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.seed("affair");
        data.getJSONObject("dicts").putAll(data.getJSONObject("affairDicts"));
        data.getJSONObject("images").putAll(data.getJSONObject("affairImages"));
        server.route("GET", "/appDoctor/dr/home/affairs", this::affairs);
        server.route("GET", "/appDoctor/dr/question/page", this::questionPage);
        server.route("GET", "/appDoctor/dr/question/detail", this::questionDetail);
        server.route("POST", "/appDoctor/dr/question/answer", this::answer);
        server.route("GET", "/appDoctor/dr/medicine/page", this::applyPage);
        server.route("GET", "/appDoctor/dr/medicine/detail/*", r -> applyDetail(server.account(r), apply(server.account(r), r.args.get(0))));
        server.route("PUT", "/appDoctor/dr/medicine/update", this::updateApply);
        server.route("GET", "/appDoctor/dr/prescription/page", this::prescriptionPage);
        server.route("GET", "/appDoctor/dr/prescription/detail/*", r -> prescription(server.account(r), r.args.get(0)));
        server.route("PUT", "/appDoctor/dr/prescription/closed/*", r -> end(r, -3, "closedReason", "closedRemark", "请选择关闭原因"));
        server.route("PUT", "/appDoctor/dr/prescription/delete/*", r -> end(r, -1, "invalidReason", "invalidRemark", "请选择作废原因"));
        server.route("DELETE", "/appDoctor/dr/prescription/delete/*", this::deletePrescription);
        server.route("GET", "/appDoctor/dr/c2c/list", this::c2cList);
        server.route("PUT", "/appDoctor/dr/c2c/read", this::c2cRead);
    }

    private static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(-1, msg, null);
    }

    private static JSONArray list(JSONObject acc, String key) {
        JSONArray list = acc.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            acc.put(key, list);
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 待办数：待处理的问题、待处理的购药申请、待签署或被退回的处方 */
    private Object affairs(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject stats = new JSONObject();
        int questions = 0, applies = 0, prescriptions = 0;
        for (Object o : list(acc, "questions")) {
            questions += ((JSONObject) o).getIntValue("status") == 0 ? 1 : 0;
        }
        for (Object o : list(acc, "medicineApplies")) {
            int status = ((JSONObject) o).getIntValue("status");
            applies += status == 1 || status == 2 ? 1 : 0;
        }
        for (Object o : list(acc, "prescriptions")) {
            int status = signed(acc, (JSONObject) o).getIntValue("status");
            prescriptions += status == 0 || status == -2 ? 1 : 0;
        }
        stats.put("questionNum", questions);
        stats.put("drugNum", applies);
        stats.put("prescriptionNum", prescriptions);
        return stats;
    }

    /**
     * 按 id 从大到小的一页：status（不传为全部）相符、id 小于游标 nextId（不传为第一页）的前 pageSize 条，
     * 答 {records, size, current, total, pages}
     */
    private static JSONObject page(List<JSONObject> matching, BackendServer.Req r) {
        matching.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
        long before = r.params.containsKey("nextId") ? r.params.getLongValue("nextId") : Long.MAX_VALUE;
        int size = r.params.containsKey("pageSize") ? r.params.getIntValue("pageSize") : PAGE;
        JSONArray records = new JSONArray();
        for (JSONObject item : matching) {
            if (item.getLongValue("id") < before && records.size() < size) {
                records.add(item);
            }
        }
        JSONObject page = new JSONObject();
        page.put("records", records);
        page.put("size", size);
        page.put("current", 1);
        page.put("total", matching.size());
        page.put("pages", (matching.size() + size - 1) / size);
        return page;
    }

    private Object questionPage(BackendServer.Req r) throws BackendServer.Fail {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(server.account(r), "questions")) {
            JSONObject q = (JSONObject) o;
            if (!r.params.containsKey("status") || q.getIntValue("status") == r.params.getIntValue("status")) {
                JSONObject item = q.clone();
                item.remove("talks");
                found.add(item);
            }
        }
        return page(found, r);
    }

    private static JSONObject question(JSONObject acc, String questionId) throws BackendServer.Fail {
        for (Object o : list(acc, "questions")) {
            if (((JSONObject) o).getString("questionId").equals(questionId)) {
                return (JSONObject) o;
            }
        }
        throw fail("问题不存在");
    }

    /** 问题详情：{record（问题本身，另有回复截止时间 limitTime：提问后 24 小时）, page{records（对话，按时间先后）}} */
    private Object questionDetail(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject q = question(server.account(r), r.params.getString("questionId"));
        JSONObject record = q.clone();
        record.remove("talks");
        try {
            Date created = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(q.getString("created"));
            record.put("limitTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(created.getTime() + 24 * 3600 * 1000L)));
        } catch (java.text.ParseException e) {
            throw fail("提问时间有误");
        }
        JSONObject page = new JSONObject();
        page.put("records", q.getJSONArray("talks"));
        JSONObject detail = new JSONObject();
        detail.put("record", record);
        detail.put("page", page);
        return detail;
    }

    /** 回复：JSON {qid, content（1 至 500 字）, files[]}；已退款的问题不能回复。回复后问题为已处理 */
    private Object answer(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject q = question(acc, r.params.getString("qid"));
        String content = r.params.getString("content");
        if (content == null || content.trim().isEmpty() || content.length() > 500) {
            throw fail("回复内容须为 1 至 500 字");
        }
        if (q.getIntValue("status") == -3) {
            throw fail("该问题已退款");
        }
        JSONObject user = acc.getJSONObject("user");
        JSONArray talks = q.getJSONArray("talks");
        JSONObject talk = new JSONObject();
        talk.put("id", talks.size() + 1);
        talk.put("content", content);
        talk.put("created", now());
        talk.put("docOpenId", user.getString("openId"));
        talk.put("docName", user.getString("name"));
        talk.put("docSex", user.getIntValue("sex"));
        talk.put("docHead", user.getString("head"));
        talk.put("orgName", user.getString("orgName"));
        JSONArray files = r.params.getJSONArray("files");
        talk.put("imgList", files == null ? new JSONArray() : files);
        talks.add(talk);
        q.put("status", 1);
        return null;
    }

    /** 申请的筛选：1 待处理（1、2），2 已处理（3），-2 已退回，不传为全部 */
    private Object applyPage(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(acc, "medicineApplies")) {
            JSONObject a = (JSONObject) o;
            int status = a.getIntValue("status");
            int filter = r.params.containsKey("status") ? r.params.getIntValue("status") : 0;
            if (filter == 0 || (filter == status && status != 2) || (filter == 1 && status == 2) || (filter == 2 && status == 3)) {
                JSONObject item = a.clone();
                item.put("prescriptionNum", prescriptionsOf(acc, a.getString("openId")).size());
                found.add(item);
            }
        }
        return page(found, r);
    }

    private static JSONObject apply(JSONObject acc, String openId) throws BackendServer.Fail {
        for (Object o : list(acc, "medicineApplies")) {
            if (((JSONObject) o).getString("openId").equals(openId)) {
                return (JSONObject) o;
            }
        }
        throw fail("申请不存在");
    }

    private List<JSONObject> prescriptionsOf(JSONObject acc, String applyOpenId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(acc, "prescriptions")) {
            if (applyOpenId.equals(((JSONObject) o).getString("buyMedicineApplyOpenId"))) {
                found.add(signed(acc, (JSONObject) o));
            }
        }
        return found;
    }

    /**
     * 申请详情，另有 receptionStatus：退回的为 3；未接诊（没有病程）为 0；病程已结束（就诊记录 finished 为 1）为 2，否则 1（接诊中）；
     * prescriptionDtoList 为依此申请开出的处方
     */
    private Object applyDetail(JSONObject acc, JSONObject a) {
        JSONObject detail = a.clone();
        String disease = a.getString("diseaseOpenId");
        int reception = 0;
        if (a.getIntValue("status") == -2) {
            reception = 3;
        } else if (disease != null && !disease.isEmpty()) {
            reception = 1;
            for (Object o : list(acc, "diseaseRecords")) {
                if (disease.equals(((JSONObject) o).getString("refOpenId"))) {
                    reception = ((JSONObject) o).getIntValue("finished") == 1 ? 2 : 1;
                }
            }
        }
        detail.put("receptionStatus", reception);
        JSONArray items = new JSONArray();
        for (JSONObject p : prescriptionsOf(acc, a.getString("openId"))) {
            JSONObject item = new JSONObject();
            for (String key : new String[]{"openId", "level", "status", "num", "amount", "created"}) {
                item.put(key, p.get(key));
            }
            item.put("docName", acc.getJSONObject("user").getString("name"));
            items.add(item);
        }
        detail.put("prescriptionDtoList", items);
        return detail;
    }

    /**
     * 审核申请：JSON {openId, status, refuseReason, remark}。status 0 为退回（须有理由，申请为已退回）；status 1 为接诊：
     * 为患者建一条进行中的问诊就诊记录作病程，答其 openId
     */
    private Object updateApply(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject a = apply(acc, r.params.getString("openId"));
        if (a.getIntValue("status") == -2 || a.getIntValue("status") == 3) {
            throw fail("该申请已处理");
        }
        if (r.params.getIntValue("status") == 0) {
            String reason = r.params.getString("refuseReason");
            if (reason == null || reason.isEmpty()) {
                throw fail("请选择退回理由");
            }
            a.put("status", -2);
            a.put("refuseReason", reason);
            a.put("remark", r.params.getString("remark") == null ? "" : r.params.getString("remark"));
            return "已退回";
        }
        String disease = a.getString("diseaseOpenId");
        if (disease == null || disease.isEmpty()) {
            disease = a.getString("openId");
            JSONObject rec = new JSONObject();
            rec.put("openId", "md-" + disease);
            rec.put("refOpenId", disease);
            rec.put("orderOpenId", a.getString("openId"));
            rec.put("patientOpenId", a.getString("patientOpenId"));
            rec.put("docItemType", "online_medical");
            rec.put("diseaseTime", now().substring(0, 16));
            rec.put("started", true);
            rec.put("dialogStatus", 0);
            rec.put("symptomDesc", a.getString("symptom"));
            list(acc, "diseaseRecords").add(rec);
            a.put("diseaseOpenId", disease);
        }
        a.put("status", 2);
        return disease;
    }

    /**
     * 处方经 CA 签署（sign.json 的 signItems 中有该处方已签的 recipe 项，且尚未算过）后，待签署或被退回的处方成为待审核（1），
     * 签名与签署时间取自该项
     */
    JSONObject signed(JSONObject acc, JSONObject p) {
        JSONArray items = data.getJSONArray("signItems");
        JSONArray used = list(p, "signedIds");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (p.getString("openId").equals(item.getString("openId")) && "recipe".equals(item.getString("iceSignTypeConstant"))
                    && "signed".equals(item.getString("status")) && !used.contains(item.getString("uniqueId"))) {
                used.add(item.getString("uniqueId"));
                if (p.getIntValue("status") == 0 || p.getIntValue("status") == -2) {
                    p.put("status", 1);
                    p.put("docSignature", item.getString("signature"));
                    p.put("docSignatureTime", item.getString("signTime"));
                    p.put("signatureTime", item.getString("signTime"));
                }
            }
        }
        return p;
    }

    /** 处方的筛选：0 待签署（0、-2），1 待审核，2 已完成（2、3），不传为全部 */
    private Object prescriptionPage(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(acc, "prescriptions")) {
            JSONObject p = signed(acc, (JSONObject) o);
            int status = p.getIntValue("status");
            int filter = r.params.containsKey("status") ? r.params.getIntValue("status") : Integer.MIN_VALUE;
            if (filter == Integer.MIN_VALUE || filter == status || (filter == 0 && status == -2) || (filter == 2 && status == 3)) {
                found.add(p);
            }
        }
        return page(found, r);
    }

    private JSONObject prescription(JSONObject acc, String openId) throws BackendServer.Fail {
        for (Object o : list(acc, "prescriptions")) {
            if (((JSONObject) o).getString("openId").equals(openId)) {
                return signed(acc, (JSONObject) o);
            }
        }
        throw fail("处方不存在");
    }

    /**
     * 关闭（被退回的处方）或作废（已完成而未下单的处方）：JSON {原因, 备注（不超过 50 字）}，处方成为 status
     */
    private Object end(BackendServer.Req r, int status, String reasonKey, String remarkKey, String noReason) throws BackendServer.Fail {
        JSONObject p = prescription(server.account(r), r.args.get(0));
        String reason = r.params.getString(reasonKey);
        String remark = r.params.getString(remarkKey) == null ? "" : r.params.getString(remarkKey);
        if (reason == null || reason.isEmpty()) {
            throw fail(noReason);
        }
        if (remark.length() > 50) {
            throw fail("备注不能超过50字哦");
        }
        int current = p.getIntValue("status");
        boolean allowed = status == -3 ? current == -2 : (current == 2 || current == 3) && p.getString("orderOpenId") == null;
        if (!allowed) {
            throw fail(status == -3 ? "只有被退回的处方可以关闭" : "该处方不能作废");
        }
        p.put("status", status);
        p.put(reasonKey, reason);
        p.put(remarkKey, remark);
        return null;
    }

    /** 删除待签署的处方 */
    private Object deletePrescription(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject p = prescription(acc, r.args.get(0));
        if (p.getIntValue("status") != 0) {
            throw fail("只有待签署的处方可以删除");
        }
        list(acc, "prescriptions").remove(p);
        return null;
    }

    /**
     * 在线问诊、咨询的患者：每条未取消的就诊记录一条（应用的 PatientListItem），按预约时间从近到远；appointmentTime（yyyyMMdd）
     * 只取该日的预约；nextId 为上一页末条的 nextId（序号）。状态：未开始 0，进行中 1，已结束 2；最近的消息取自 chatMessages
     */
    private Object c2cList(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String day = r.params.getString("appointmentTime");
        JSONObject chats = acc.getJSONObject("chatMessages");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(acc, "diseaseRecords")) {
            JSONObject rec = (JSONObject) o;
            if (rec.getBooleanValue("cancelled")) {
                continue;
            }
            String ref = rec.getString("refOpenId");
            String time = rec.getString("diseaseTime");
            for (Object a : list(acc, "appointments")) {
                if (ref.equals(((JSONObject) a).getString("refId"))) {
                    time = ((JSONObject) a).getString("begTime");
                }
            }
            if (time == null || (day != null && !time.replace("-", "").startsWith(day))) {
                continue;
            }
            JSONObject patient = new JSONObject();
            for (Object p : list(acc, "patients")) {
                if (((JSONObject) p).getString("openId").equals(rec.getString("patientOpenId"))) {
                    patient = (JSONObject) p;
                }
            }
            JSONObject item = new JSONObject();
            item.put("moduleType", "online_medical".equals(rec.getString("docItemType")) ? "medical" : "consult");
            item.put("refOpenId", ref);
            item.put("patientOpenId", rec.getString("patientOpenId"));
            item.put("patientName", patient.getString("name"));
            item.put("patientSex", patient.getIntValue("sex"));
            item.put("patientAgeStr", patient.getString("ageStr"));
            item.put("patientHead", patient.getString("head"));
            item.put("appointmentTime", time);
            item.put("status", !rec.getBooleanValue("started") ? 0 : rec.getIntValue("dialogStatus") == 1 ? 2 : 1);
            item.put("hasRead", list(acc, "c2cUnread").contains(ref) ? 0 : 1);
            JSONArray messages = chats == null ? null : chats.getJSONArray(ref);
            if (messages != null && !messages.isEmpty()) {
                JSONObject last = messages.getJSONObject(messages.size() - 1);
                item.put("lastMsgContent", last.getString("msgContent"));
                item.put("lastMsgTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(last.getLongValue("msgTimestamp"))));
            }
            found.add(item);
        }
        found.sort((a, b) -> b.getString("appointmentTime").compareTo(a.getString("appointmentTime")));
        int from = r.params.containsKey("nextId") ? r.params.getIntValue("nextId") : 0;
        int size = r.params.containsKey("pageSize") ? r.params.getIntValue("pageSize") : PAGE;
        JSONArray page = new JSONArray();
        for (int i = from; i < found.size() && page.size() < size; i++) {
            found.get(i).put("nextId", i + 1);
            page.add(found.get(i));
        }
        return page;
    }

    /** 标为已读：JSON {moduleType, refOpenId} */
    private Object c2cRead(BackendServer.Req r) throws BackendServer.Fail {
        list(server.account(r), "c2cUnread").remove(r.params.getString("refOpenId"));
        return null;
    }
}
