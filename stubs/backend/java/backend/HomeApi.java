// 后端替身（backend replacement）的首页接口：预约提醒、心理测评列表、上线计划的设置。
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据 mindTests：心理测评（应用的 HomeArticle 字段，按 id 升序）；其余读写账号的 appointments、patients、planDays、onlinePlans。
 */
class HomeApi {

    private final BackendServer server;
    private final JSONObject data;

    HomeApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("GET", "/appDoctor/dr/appointment/needRemindList", this::remindList);
        server.route("GET", "/activity/evaluation/getEvaluationList", this::evaluationList);
        server.route("PUT", "/appDoctor/dr/onlinePlan/set", this::setOnlinePlan);
    }

    /** 令牌所属的已登录账号，否则登录失效（code -2） */
    private JSONObject account(BackendServer.Req r) throws BackendServer.Fail {
        for (Object o : data.getJSONArray("accounts")) {
            if (r.token != null && ((JSONObject) o).getJSONArray("tokens").contains(r.token)) {
                return (JSONObject) o;
            }
        }
        throw new BackendServer.Fail(-2, "登录已过期，请重新登录", null);
    }

    /**
     * 需要提醒的预约：尚未结束的每个预约一条 {openId（预约号的数字部分，不带前导零：应用以它为日历行的 _id，删除时比对）, title, content（服务类型与患者）,
     * startTime, endTime（yyyy/MM/dd HH:mm）, status（预约状态，20 已预约，-10 已取消：cancelledAppointments 中的）}
     */
    private Object remindList(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = account(r);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JSONArray list = new JSONArray();
        JSONArray appointments = new JSONArray();
        appointments.addAll(acc.getJSONArray("appointments"));
        if (acc.containsKey("cancelledAppointments")) {
            appointments.addAll(acc.getJSONArray("cancelledAppointments"));
        }
        for (Object o : appointments) {
            JSONObject a = (JSONObject) o;
            if (a.getString("endTime").compareTo(now) <= 0) {
                continue;
            }
            String patient = "";
            for (Object p : acc.getJSONArray("patients")) {
                if (((JSONObject) p).getString("openId").equals(a.getString("patientOpenId"))) {
                    patient = ((JSONObject) p).getString("name");
                }
            }
            JSONObject notice = new JSONObject();
            notice.put("openId", String.valueOf(Long.parseLong(a.getString("refId").replaceAll("\\D", ""))));
            notice.put("title", "预约提醒");
            notice.put("content", a.getString("itemTypeName") + "：" + patient);
            notice.put("startTime", a.getString("begTime").replace('-', '/'));
            notice.put("endTime", a.getString("endTime").replace('-', '/'));
            notice.put("status", a.getIntValue("status"));
            list.add(notice);
        }
        return list;
    }

    /** 心理测评：nextId（不传为第一页）之后的 pageSize 条 {list, nextId}，nextId 为本页末条的 id，没有下一页时为 -1 */
    private Object evaluationList(BackendServer.Req r) {
        int size = Math.max(1, r.params.getIntValue("pageSize"));
        long after = r.params.containsKey("nextId") ? r.params.getLongValue("nextId") : Long.MIN_VALUE;
        JSONArray page = new JSONArray();
        boolean more = false;
        for (Object o : data.getJSONArray("mindTests")) {
            if (((JSONObject) o).getLongValue("id") <= after) {
                continue;
            }
            if (page.size() == size) {
                more = true;
                break;
            }
            page.add(o);
        }
        JSONObject result = new JSONObject();
        result.put("list", page);
        result.put("nextId", more ? page.getJSONObject(page.size() - 1).getIntValue("id") : -1);
        return result;
    }

    /**
     * 设置上线计划：JSON {dayIntList[], itemId, itemUnit, startTime, endTime, startRestTime, endRestTime, needRemind}；
     * 所列各日（yyyyMMdd）记下整份计划（账号的 onlinePlans，同日的旧计划被替换，上线计划列表读它），并记为上线日（planDays）
     */
    private Object setOnlinePlan(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = account(r);
        JSONArray planDays = acc.getJSONArray("planDays");
        JSONArray days = r.params.getJSONArray("dayIntList");
        if (days == null || days.isEmpty()) {
            throw new BackendServer.Fail(-1, "请选择上线日期", null);
        }
        if (!acc.containsKey("onlinePlans")) {
            acc.put("onlinePlans", new JSONObject());
        }
        for (Object d : days) {
            String day = String.valueOf(d);
            JSONObject plan = new JSONObject();
            plan.put("dayInt", day);
            for (String key : new String[]{"itemId", "itemUnit", "startTime", "endTime", "startRestTime", "endRestTime", "needRemind"}) {
                plan.put(key, r.params.get(key));
            }
            acc.getJSONObject("onlinePlans").put(day, plan);
            if (!planDays.contains(day)) {
                planDays.add(day);
            }
        }
        return null;
    }
}
