// 后端替身（backend replacement）的 IM 与视频问诊接口：问诊室（群聊）与单聊的会话信息、历史消息、已读、结束，
// 在线客服（医助），群信息、群成员、群文件，量表结果，音视频通话的呼叫、接听、挂断。
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 种子 im.json：keFu 为客服（医助）{customerOpenId, customerName, customerHead}。账号的 keFuConsult 为与客服的咨询
 * {consultId, customerStatus, statusName, isClosedBySystem, messages}，chatMessages 为 {会话号: 历史消息[]}（单聊的会话号是
 * 预约号 refOpenId，群聊的是群 openId；消息是应用的 HistoryMsgModel 字段，msgTimestamp 为毫秒），groups 为群
 * {groupOpenId, groupName, groupStatus, leaders, members[], files[]}（文件夹 folder 为 true，path 为其路径，其中文件的 dir
 * 为所在文件夹的路径，根目录为空），evaluationResults 为 {预约号: 量表结果[]}，callEvents 记下通话上报，groupReads 记下
 * 各群已读到的消息时间。问诊与单聊的状态取自就诊记录 diseaseRecords（PatientApi）：未开始为待接诊，dialogStatus 1 为已结束。
 */
class ImApi {

    private final BackendServer server;
    private final JSONObject data;

    ImApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.seed("im");
        server.route("GET", "/appDoctor/dr/groupChat/pageInfo", this::meetingInfo);
        server.route("PUT", "/appDoctor/dr/groupChat/closed", r -> close(r));
        server.route("GET", "/appDoctor/dr/groupChat/msgList", r -> history(r, r.params.getString("groupOpenId")));
        server.route("GET", "/appDoctor/dr/group/msg/list", r -> history(r, r.params.getString("groupOpenId")));
        server.route("GET", "/appDoctor/dr/group/msg/read", this::read);
        server.route("GET", "/appDoctor/dr/group/msg/pageInfo/*", this::groupInfo);
        server.route("GET", "/appDoctor/dr/group/members/*", r -> group(r, r.args.get(0)).getJSONArray("members"));
        server.route("GET", "/appDoctor/dr/group/file/list/*", this::groupFiles);
        server.route("GET", "/appDoctor/dr/c2c/pageInfo", this::chatInfo);
        server.route("GET", "/appDoctor/dr/c2c/msgList", r -> history(r, r.params.getString("refOpenId")));
        server.route("PUT", "/appDoctor/dr/c2c/closed", r -> close(r));
        server.route("GET", "/appDoctor/dr/keFu/pageInfo", this::keFuInfo);
        server.route("GET", "/appDoctor/dr/keFu/msgList", r -> page(consult(server.account(r)).getJSONArray("messages"), r));
        server.route("PUT", "/appDoctor/dr/keFu/closedConsult/*", this::closeKeFu);
        server.route("GET", "/appDoctor/dr/evaluation/auth/getEvaluationResultList", this::evaluationResults);
        server.route("PUT", "/appPatient/pt/c2c/invite", r -> callEvent(r, "invite"));
        server.route("PUT", "/appPatient/pt/c2c/accept", r -> callEvent(r, "accept"));
        server.route("PUT", "/appPatient/pt/c2c/hangup", r -> callEvent(r, "hangup"));
    }

    /** 账号的一项数据，没有时建一个空的 */
    private static JSONObject obj(JSONObject acc, String key) {
        if (acc.getJSONObject(key) == null) {
            acc.put(key, new JSONObject());
        }
        return acc.getJSONObject(key);
    }

    private static JSONArray arr(JSONObject acc, String key) {
        if (acc.getJSONArray(key) == null) {
            acc.put(key, new JSONArray());
        }
        return acc.getJSONArray(key);
    }

    /** 与客服的咨询；还没有时开一个新的 */
    private static JSONObject consult(JSONObject acc) {
        JSONObject consult = obj(acc, "keFuConsult");
        if (!consult.containsKey("consultId")) {
            consult.put("consultId", 9000 + Math.abs(acc.getJSONObject("user").getString("mobile").hashCode() % 1000));
            consult.put("customerStatus", 1);
            consult.put("statusName", "咨询中");
            consult.put("isClosedBySystem", false);
            consult.put("messages", new JSONArray());
        }
        return consult;
    }

    private static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(-1, msg, null);
    }

    /** 预约号（refOpenId）对应的就诊记录 */
    private static JSONObject record(JSONObject acc, String refOpenId) throws BackendServer.Fail {
        JSONArray records = arr(acc, "diseaseRecords");
        for (int i = 0; i < records.size(); i++) {
            JSONObject rec = records.getJSONObject(i);
            if (!rec.getBooleanValue("cancelled") && rec.getString("refOpenId").equals(refOpenId)) {
                return rec;
            }
        }
        throw fail("问诊不存在");
    }

    private static JSONObject patient(JSONObject acc, String openId) {
        for (Object o : acc.getJSONArray("patients")) {
            if (((JSONObject) o).getString("openId").equals(openId)) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    /** 状态：0 待接诊（未开始），1 已结束，2 进行中 */
    private static int status(JSONObject rec) {
        return !rec.getBooleanValue("started") ? 0 : rec.getIntValue("dialogStatus") == 1 ? 1 : 2;
    }

    private static String moduleType(JSONObject rec) {
        return "online_medical".equals(rec.getString("docItemType")) ? "medical" : "consult";
    }

    /**
     * 问诊室信息（应用的 MyMeetingPageInfoModel）：查询参数 refOpenId 为预约号；群 openId 为 "gp-" + 预约号。
     * 问诊（medical）可开处方，咨询不可。
     */
    private Object meetingInfo(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject rec = record(acc, r.params.getString("refOpenId"));
        JSONObject pt = patient(acc, rec.getString("patientOpenId"));
        JSONObject patient = new JSONObject();
        patient.put("name", pt.getString("name"));
        patient.put("head", pt.getString("head"));
        patient.put("openId", pt.getString("openId"));
        patient.put("userOpenId", pt.getString("openId"));
        JSONObject info = new JSONObject();
        info.put("status", status(rec));
        info.put("consultEnd", status(rec) == 1 ? 1 : 0);
        info.put("moduleType", moduleType(rec));
        info.put("patient", patient);
        info.put("diseaseOpenId", rec.getString("refOpenId"));
        info.put("groupOpenId", "gp-" + rec.getString("refOpenId"));
        info.put("canPrescription", "medical".equals(moduleType(rec)));
        return info;
    }

    /**
     * 单聊信息（应用的 RongPageInfo）：按 refOpenId（预约号），或按 targetId（患者 openId，取该患者 moduleType 类的最近一次）；
     * status 1 待接诊 2 接诊中 3 已完成
     */
    private Object chatInfo(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String refOpenId = r.params.getString("refOpenId");
        if (refOpenId == null) {
            JSONArray records = acc.getJSONArray("diseaseRecords");
            for (int i = 0; records != null && i < records.size(); i++) {
                JSONObject rec = records.getJSONObject(i);
                if (rec.getString("patientOpenId").equals(r.params.getString("targetId"))
                        && moduleType(rec).equals(r.params.getString("moduleType")) && !rec.getBooleanValue("cancelled")) {
                    refOpenId = rec.getString("refOpenId");
                }
            }
        }
        if (refOpenId == null) {
            throw fail("没有与该患者的问诊");
        }
        JSONObject rec = record(acc, refOpenId);
        JSONObject pt = patient(acc, rec.getString("patientOpenId"));
        JSONObject patient = new JSONObject();
        patient.put("name", pt.getString("name"));
        patient.put("head", pt.getString("head"));
        patient.put("openId", pt.getString("openId"));
        patient.put("sex", pt.getIntValue("sex"));
        JSONObject info = new JSONObject();
        info.put("moduleType", moduleType(rec));
        info.put("refOpenId", refOpenId);
        info.put("diseaseOpenId", rec.getString("refOpenId"));
        info.put("patient", patient);
        info.put("patientUser", patient);
        info.put("canPrescription", "medical".equals(moduleType(rec)));
        info.put("status", new int[]{1, 3, 2}[status(rec)]);
        info.put("consultEnd", status(rec) == 1 ? 1 : 0);
        return info;
    }

    /** 结束问诊或单聊：JSON/查询 {moduleType, refOpenId}；已结束的不能再结束 */
    private Object close(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject rec = record(server.account(r), r.params.getString("refOpenId"));
        if (status(rec) != 2) {
            throw fail(status(rec) == 1 ? "已结束" : "尚未开始");
        }
        rec.put("dialogStatus", 1);
        return null;
    }

    /** 会话的历史消息：chatMessages 中该会话号的消息 */
    private Object history(BackendServer.Req r, String conversation) throws BackendServer.Fail {
        JSONObject chats = obj(server.account(r), "chatMessages");
        JSONArray messages = chats.getJSONArray(conversation);
        return page(messages == null ? new JSONArray() : messages, r);
    }

    /** 一页历史消息：msgTimestamp（不传为最新）之前的最近 pageSize 条，按时间先后 */
    private static Object page(JSONArray messages, BackendServer.Req r) {
        long before = r.params.containsKey("msgTimestamp") ? r.params.getLongValue("msgTimestamp") : Long.MAX_VALUE;
        int size = Math.max(1, r.params.getIntValue("pageSize"));
        JSONArray page = new JSONArray();
        for (int i = messages.size() - 1; i >= 0 && page.size() < size; i--) {
            if (messages.getJSONObject(i).getLongValue("msgTimestamp") < before) {
                page.add(0, messages.getJSONObject(i));
            }
        }
        return page;
    }

    /** 群消息已读：查询 {groupOpenId, msgTimestamp}，已读时间只前进 */
    private Object read(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject reads = obj(server.account(r), "groupReads");
        String group = r.params.getString("groupOpenId");
        reads.put(group, Math.max(reads.getLongValue(group), r.params.getLongValue("msgTimestamp")));
        return null;
    }

    private JSONObject group(BackendServer.Req r, String groupOpenId) throws BackendServer.Fail {
        for (Object o : arr(server.account(r), "groups")) {
            if (((JSONObject) o).getString("groupOpenId").equals(groupOpenId)) {
                return (JSONObject) o;
            }
        }
        throw fail("群不存在");
    }

    /** 群信息（应用的 MyGroupPageInfoModel） */
    private Object groupInfo(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject group = group(r, r.args.get(0));
        JSONObject info = new JSONObject();
        for (String key : new String[]{"groupOpenId", "groupName", "groupStatus", "leaders"}) {
            info.put(key, group.get(key));
        }
        return info;
    }

    /** 群文件：查询参数 path 为文件夹路径（不传为根目录），该文件夹中的文件与文件夹 */
    private Object groupFiles(BackendServer.Req r) throws BackendServer.Fail {
        String dir = r.params.getString("path") == null ? "" : r.params.getString("path");
        JSONArray files = new JSONArray();
        for (Object o : group(r, r.args.get(0)).getJSONArray("files")) {
            JSONObject file = (JSONObject) o;
            if (dir.equals(file.getString("dir") == null ? "" : file.getString("dir"))) {
                files.add(file);
            }
        }
        return files;
    }

    /** 在线客服（应用的 CustomerServiceInfo）：客服与本账号正在进行的咨询 */
    private Object keFuInfo(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject info = new JSONObject();
        info.putAll(data.getJSONObject("keFu"));
        JSONObject consult = consult(server.account(r));
        for (String key : new String[]{"consultId", "customerStatus", "statusName", "isClosedBySystem"}) {
            info.put(key, consult.get(key));
        }
        return info;
    }

    /** 结束与客服的咨询：路径末段为咨询 id */
    private Object closeKeFu(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject consult = consult(server.account(r));
        if (!r.args.get(0).equals(consult.getString("consultId"))) {
            throw fail("咨询不存在");
        }
        if (consult.getIntValue("customerStatus") == 2) {
            throw fail("咨询已结束");
        }
        consult.put("customerStatus", 2);
        consult.put("statusName", "已结束");
        return null;
    }

    /** 量表结果（应用的 GaugeRecord）：查询 appointmentOpenId、pageSize，nextId（不传为第一页）为上一页末条的 evaluationId */
    private Object evaluationResults(BackendServer.Req r) throws BackendServer.Fail {
        JSONArray all = obj(server.account(r), "evaluationResults").getJSONArray(r.params.getString("appointmentOpenId"));
        long after = r.params.containsKey("nextId") ? r.params.getLongValue("nextId") : Long.MIN_VALUE;
        int size = Math.max(1, r.params.getIntValue("pageSize"));
        JSONArray page = new JSONArray();
        for (int i = 0; all != null && i < all.size() && page.size() < size; i++) {
            if (all.getJSONObject(i).getLongValue("evaluationId") > after) {
                page.add(all.getJSONObject(i));
            }
        }
        return page;
    }

    /** 通话上报：记下事件与所带的字段（moduleType、consultingId/refOpenId、callId …） */
    private Object callEvent(BackendServer.Req r, String event) throws BackendServer.Fail {
        JSONObject record = new JSONObject();
        record.putAll(r.params);
        record.put("event", event);
        JSONObject acc = server.account(r);
        arr(acc, "callEvents").add(record);
        System.out.println("call report for " + acc.getJSONObject("user").getString("mobile") + ": " + event + " " + r.params.toJSONString());
        return null;
    }
}
