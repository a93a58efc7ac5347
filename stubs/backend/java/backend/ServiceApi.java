// 后端替身（backend replacement）的服务与收入接口：服务项与价格、上线计划、收款银行卡、收入与奖励、优惠券核销、督导任务。
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据（service.json）：doctorItemTypes（服务项的类型、名称与说明，按列表顺序返回）、coupons（患者的优惠券，
 * 全局；status 0 待核销、1 已核销，expire 之后过期）、serviceDicts（并入 dicts）；各账号的 doctorItems（服务项，
 * 没有时按 doctorItemTypes 建未开通的）、onlinePlans（按日的上线计划）、bankCard、incomeOrders（收入订单，
 * dayInt yyyyMMdd，金额单位分，sex 0 男 1 女，orderCreated 与 finishDate 为 yyyy/MM/dd HH:mm:ss）、firstOrderAwards、stickinessAwards（带 dayInt 的奖励）、supervisionTasks。
 */
class ServiceApi {

    private final BackendServer server;
    private final JSONObject data;

    ServiceApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.seed("service");
        data.getJSONObject("dicts").putAll(data.getJSONObject("serviceDicts"));
        server.route("GET", "/appDoctor/dr/doctorItem", this::doctorItems);
        server.route("GET", "/appDoctor/dr/doctorItem/*", this::doctorItem);
        server.route("POST", "/appDoctor/dr/doctorItem", this::saveDoctorItem);
        server.route("PUT", "/appDoctor/dr/doctorItem", this::saveDoctorItem);
        server.route("GET", "/appDoctor/dr/onlinePlan/list", this::planList);
        server.route("GET", "/appDoctor/dr/bank", r -> server.account(r).get("bankCard"));
        server.route("POST", "/appDoctor/dr/bank", this::saveBank);
        server.route("PUT", "/appDoctor/dr/bank", this::saveBank);
        server.route("GET", "/appDoctor/dr/sy/list", this::incomeMonths);
        server.route("GET", "/appDoctor/dr/sy/detail/firstList/*", r -> ofMonth(server.account(r).getJSONArray("firstOrderAwards"), r.args.get(0)));
        server.route("GET", "/appDoctor/dr/sy/detail/activityList/*", r -> ofMonth(server.account(r).getJSONArray("stickinessAwards"), r.args.get(0)));
        server.route("GET", "/appDoctor/dr/sy/detail/*", this::incomeMonth);
        server.route("GET", "/appDoctor/dr/coupon/check", this::couponHistory);
        server.route("GET", "/appDoctor/dr/coupon/*", this::coupon);
        server.route("PUT", "/appDoctor/dr/coupon/check/*", this::checkCoupon);
        server.route("GET", "/appDoctor/dr/zxLeader/task", this::supervisionTasks);
    }

    private static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(-1, msg, null);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** 账号的服务项；没有时按 doctorItemTypes 建齐（未开通，id 取全局递增的 nextDoctorItemId） */
    JSONArray items(JSONObject acc) {
        JSONArray items = acc.getJSONArray("doctorItems");
        if (items == null) {
            items = new JSONArray();
            for (Object o : data.getJSONArray("doctorItemTypes")) {
                JSONObject item = new JSONObject();
                item.put("id", data.getLongValue("nextDoctorItemId"));
                data.put("nextDoctorItemId", data.getLongValue("nextDoctorItemId") + 1);
                item.put("doctorItemType", ((JSONObject) o).getString("doctorItemType"));
                item.put("status", 0);
                items.add(item);
            }
            acc.put("doctorItems", items);
        }
        return items;
    }

    private JSONObject itemType(String type) {
        for (Object o : data.getJSONArray("doctorItemTypes")) {
            if (((JSONObject) o).getString("doctorItemType").equals(type)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private Object doctorItems(BackendServer.Req r) throws BackendServer.Fail {
        return rows(server.account(r));
    }

    /** 列表中的一项：id、类型、名称、说明、开通状态与价格描述（如 ¥200.00/50分钟） */
    JSONArray rows(JSONObject acc) {
        JSONArray list = new JSONArray();
        DecimalFormat money = new DecimalFormat("0.00");
        for (Object o : items(acc)) {
            JSONObject item = (JSONObject) o;
            JSONObject type = itemType(item.getString("doctorItemType"));
            List<String> prices = new ArrayList<>();
            if (item.containsKey("durationList")) {
                for (Object d : item.getJSONArray("durationList")) {
                    JSONObject duration = (JSONObject) d;
                    prices.add("¥" + money.format(duration.getIntValue("price") / 100.0) + "/" + duration.getIntValue("time") + "分钟");
                }
            } else if (item.containsKey("price")) {
                prices.add("¥" + money.format(item.getIntValue("price") / 100.0) + "/"
                        + (item.containsKey("unit") ? item.getIntValue("unit") + "次回答" : "次"));
            }
            JSONObject row = new JSONObject();
            row.put("id", item.getLongValue("id"));
            row.put("doctorItemType", item.getString("doctorItemType"));
            row.put("title", type.getString("title"));
            row.put("remark", type.getString("remark"));
            row.put("status", item.getIntValue("status"));
            row.put("priceDesc", item.getIntValue("status") == 1 ? String.join("，", prices) : "未开通");
            list.add(row);
        }
        return list;
    }

    private JSONObject item(JSONObject acc, long id) throws BackendServer.Fail {
        for (Object o : items(acc)) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw fail("服务项不存在");
    }

    private Object doctorItem(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject item = item(server.account(r), Long.parseLong(r.args.get(0))).clone();
        item.putIfAbsent("bookingTimeRangeQty", itemType(item.getString("doctorItemType")).get("bookingTimeRangeQty"));
        // 未设过价格的服务项价格为 0，回答次数也为 0（应用新建服务项时的默认次数）
        item.putIfAbsent("price", 0);
        item.putIfAbsent("unit", 0);
        return item;
    }

    /**
     * POST {doctorItemType, ...} 开通或重设该类型的服务项，PUT {id, ...} 修改已有的一项。各项的内容：status；
     * 在线咨询/问诊为 durationList[{time 分钟, price 分}]（1 到 5 档），其余为 price，图文咨询另有 unit（回答次数）与 dayLimit。
     * 价格须在 1~999999 分之间。
     */
    private Object saveDoctorItem(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject item = null;
        if (r.params.containsKey("id")) {
            item = item(acc, r.params.getLongValue("id"));
        } else {
            String type = r.params.getString("doctorItemType");
            if (itemType(type) == null) {
                throw fail("服务类型错误");
            }
            for (Object o : items(acc)) {
                if (((JSONObject) o).getString("doctorItemType").equals(type)) {
                    item = (JSONObject) o;
                }
            }
        }
        JSONArray durations = r.params.getJSONArray("durationList");
        if (item.getString("doctorItemType").startsWith("online_") && !item.getString("doctorItemType").equals("online_question")) {
            if (durations == null || durations.isEmpty() || durations.size() > 5) {
                throw fail("请设置1到5项服务时长和价格");
            }
            JSONArray kept = new JSONArray();
            for (Object d : durations) {
                JSONObject duration = (JSONObject) d;
                if (duration.getIntValue("time") < 1) {
                    throw fail("请选择问诊时长");
                }
                checkPrice(duration.getIntValue("price"));
                JSONObject one = new JSONObject();
                one.put("time", duration.getIntValue("time"));
                one.put("price", duration.getIntValue("price"));
                kept.add(one);
            }
            item.put("durationList", kept);
        } else {
            checkPrice(r.params.getIntValue("price"));
            boolean question = item.getString("doctorItemType").equals("online_question");
            if (question && r.params.getIntValue("unit") < 1) {
                throw fail("请选择服务次数");
            }
            item.put("price", r.params.getIntValue("price"));
            if (question) {
                item.put("unit", r.params.getIntValue("unit"));
                item.put("dayLimit", r.params.getInteger("dayLimit"));
            }
        }
        item.put("status", r.params.getIntValue("status") == 1 ? 1 : 0);
        return null;
    }

    private static void checkPrice(int cents) throws BackendServer.Fail {
        if (cents < 1 || cents > 999999) {
            throw fail("请填写范围0.01~9999.99的服务价格");
        }
    }

    /** 本身份的在线服务：咨询师（doctorType 1、2）为在线咨询，其余为在线问诊 */
    static String onlineType(JSONObject acc) {
        int doctorType = acc.getJSONObject("user").getIntValue("doctorType");
        return doctorType == 1 || doctorType == 2 ? "online_consultation" : "online_medical";
    }

    /**
     * 上线计划页的服务：在线咨询（咨询师）或在线问诊（医生）的 id、名称，与其第一档时长（itemUnit 分钟）和价格（itemPrice 分）
     */
    Object planPageInfo(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String type = onlineType(acc);
        for (Object o : items(acc)) {
            JSONObject item = (JSONObject) o;
            if (item.getString("doctorItemType").equals(type)) {
                JSONObject info = new JSONObject();
                info.put("itemId", item.getLongValue("id"));
                info.put("itemName", itemType(type).getString("title"));
                JSONArray durations = item.getJSONArray("durationList");
                JSONObject first = durations == null || durations.isEmpty() ? new JSONObject() : durations.getJSONObject(0);
                info.put("itemUnit", first.containsKey("time") ? first.getIntValue("time") : itemType(type).getIntValue("bookingTimeRangeQty"));
                info.put("itemPrice", first.getIntValue("price"));
                return info;
            }
        }
        throw fail("暂无可上线的服务");
    }

    /** startDayInt 到 endDayInt 之间已有上线计划的日子：{dayInt, status 1} 与该日的计划 */
    private Object planList(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String from = r.params.getString("startDayInt");
        String to = r.params.getString("endDayInt");
        JSONObject plans = acc.getJSONObject("onlinePlans");
        JSONArray list = new JSONArray();
        for (Object d : acc.getJSONArray("planDays")) {
            String day = String.valueOf(d);
            if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                JSONObject row = plans != null && plans.containsKey(day) ? plans.getJSONObject(day).clone() : new JSONObject();
                row.put("dayInt", day);
                row.put("status", 1);
                list.add(row);
            }
        }
        list.sort(Comparator.comparing(o -> ((JSONObject) o).getString("dayInt")));
        return list;
    }

    /** 新增（POST）或修改（PUT，id 须是已绑定的卡）收款银行卡；卡号去掉空格后须为 12 到 19 位数字 */
    private Object saveBank(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject card = acc.getJSONObject("bankCard");
        if (r.params.containsKey("id") && (card == null || card.getLongValue("id") != r.params.getLongValue("id"))) {
            throw fail("银行卡不存在");
        }
        String bankNo = String.valueOf(r.params.getString("bankNo")).replace(" ", "");
        if (!bankNo.matches("\\d{12,19}")) {
            throw fail("请填写正确的银行卡号");
        }
        String bankName = r.params.getString("bankName");
        String subBankName = r.params.getString("subBankName");
        if (bankName == null || bankName.trim().isEmpty() || subBankName == null || subBankName.trim().isEmpty()) {
            throw fail("请填写开户银行与所在分行支行");
        }
        if (card == null) {
            card = new JSONObject();
            card.put("id", data.getLongValue("nextDoctorItemId"));
            data.put("nextDoctorItemId", data.getLongValue("nextDoctorItemId") + 1);
            card.put("docOpenId", acc.getJSONObject("user").getString("openId"));
            card.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            acc.put("bankCard", card);
        }
        card.put("bankNo", bankNo);
        card.put("bankName", bankName.trim());
        card.put("subBankName", subBankName.trim());
        acc.getJSONObject("user").put("bankStatus", 1);
        return null;
    }

    /** 订单的收入：金额减去退款 */
    private static int income(JSONObject order) {
        return order.getIntValue("amount") - order.getIntValue("refundAmount");
    }

    /** 一个月（yyyyMM）的账单：当月的未出（status 0），此前的已到账（status 1）；入账周期为该月首末两日 */
    private static JSONObject monthRecord(int monthInt, int amount) {
        JSONObject record = new JSONObject();
        record.put("monthInt", monthInt);
        record.put("amount", amount);
        record.put("status", monthInt < Integer.parseInt(today().substring(0, 6)) ? 1 : 0);
        java.util.Calendar last = java.util.Calendar.getInstance();
        last.set(monthInt / 100, monthInt % 100 - 1, 1);
        String m = String.format("%d.%02d", monthInt / 100, monthInt % 100);
        record.put("creditCycle", m + ".01-" + m + "." + last.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        return record;
    }

    /** 各月收入（有订单的月份，新的在前） */
    private Object incomeMonths(BackendServer.Req r) throws BackendServer.Fail {
        Map<Integer, Integer> months = new TreeMap<>(Comparator.reverseOrder());
        for (Object o : list(server.account(r), "incomeOrders")) {
            JSONObject order = (JSONObject) o;
            months.merge(order.getIntValue("dayInt") / 100, income(order), Integer::sum);
        }
        JSONArray list = new JSONArray();
        months.forEach((month, amount) -> list.add(monthRecord(month, amount)));
        return list;
    }

    /** 一个月的明细：月账单、收款卡、当月订单（新的在前）与奖励的人数 */
    private Object incomeMonth(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        int month = Integer.parseInt(r.args.get(0));
        JSONArray orders = ofMonth(acc.getJSONArray("incomeOrders"), r.args.get(0));
        orders.sort(Comparator.comparing(o -> -((JSONObject) o).getIntValue("dayInt")));
        int amount = 0;
        for (Object o : orders) {
            amount += income((JSONObject) o);
        }
        JSONObject detail = monthRecord(month, amount);
        detail.put("list", orders);
        JSONObject card = acc.getJSONObject("bankCard");
        detail.put("bankName", card == null ? "" : card.getString("bankName"));
        detail.put("bankNo", card == null ? "" : card.getString("bankNo"));
        detail.put("firstNum", ofMonth(acc.getJSONArray("firstOrderAwards"), r.args.get(0)).size());
        detail.put("activityNum", ofMonth(acc.getJSONArray("stickinessAwards"), r.args.get(0)).size());
        return detail;
    }

    /** 账号的某个列表，没有时为空 */
    private static JSONArray list(JSONObject acc, String key) {
        return acc.containsKey(key) ? acc.getJSONArray(key) : new JSONArray();
    }

    /** dayInt 落在该月（yyyyMM）的各条 */
    private static JSONArray ofMonth(JSONArray all, String month) {
        JSONArray list = new JSONArray();
        for (Object o : all == null ? new JSONArray() : all) {
            if (String.valueOf(((JSONObject) o).getIntValue("dayInt") / 100).equals(month)) {
                list.add(((JSONObject) o).clone());
            }
        }
        return list;
    }

    private JSONObject findCoupon(String openId) throws BackendServer.Fail {
        for (Object o : data.getJSONArray("coupons")) {
            if (((JSONObject) o).getString("openId").equals(openId)) {
                return (JSONObject) o;
            }
        }
        throw fail("优惠券不存在");
    }

    /** 待核销的券过了 expire（yyyy-MM-dd）即不能再用：返回不能核销的原因，能核销时为 null */
    private static String notUsable(JSONObject coupon) {
        if (coupon.getIntValue("status") == 1) {
            return "该优惠券已于" + coupon.getString("checkTime") + "核销";
        }
        if (coupon.getString("expire").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
            return "该优惠券已过期";
        }
        return null;
    }

    /** 扫码得到的券：名称、有效期、面值、患者；不能核销时 status 非 0，checkReason 说明原因 */
    private Object coupon(BackendServer.Req r) throws BackendServer.Fail {
        server.account(r);
        JSONObject coupon = findCoupon(r.args.get(0)).clone();
        String reason = notUsable(coupon);
        coupon.put("status", reason == null ? 0 : coupon.getIntValue("status") == 1 ? 1 : 2);
        coupon.put("checkReason", reason);
        coupon.put("time", coupon.getString("expire"));
        return coupon;
    }

    /** 核销：能核销时记下核销的医生与时间，checkStatus 1；否则 checkStatus 0 与原因。一张券只能核销一次 */
    private Object checkCoupon(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject coupon = findCoupon(r.args.get(0));
        JSONObject result = new JSONObject();
        result.put("no", coupon.getString("no"));
        String reason = notUsable(coupon);
        if (reason != null) {
            result.put("checkStatus", 0);
            result.put("checkReason", reason);
            return result;
        }
        coupon.put("status", 1);
        coupon.put("checkTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        coupon.put("checkDoctor", acc.getJSONObject("user").getString("mobile"));
        result.put("checkStatus", 1);
        result.put("checkReason", "已核销" + coupon.getString("name"));
        return result;
    }

    /** 本医生核销过的券，新的在前，分页 */
    private Object couponHistory(BackendServer.Req r) throws BackendServer.Fail {
        String mobile = server.account(r).getJSONObject("user").getString("mobile");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : data.getJSONArray("coupons")) {
            if (mobile.equals(((JSONObject) o).getString("checkDoctor"))) {
                found.add((JSONObject) o);
            }
        }
        found.sort(Comparator.comparing((JSONObject c) -> c.getString("checkTime")).reversed());
        return page(found, r);
    }

    /** 督导任务：按 status 筛选（不传为全部），searchTxt 在任务名、患者与医生中查找，分页 */
    private Object supervisionTasks(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        if (String.valueOf(acc.getJSONObject("user").getString("zxLeaderPage")).replace("null", "").isEmpty()) {
            throw fail("您不是督导组长");
        }
        String search = r.params.getString("searchTxt");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(acc, "supervisionTasks")) {
            JSONObject task = (JSONObject) o;
            if (r.params.containsKey("status") && task.getIntValue("status") != r.params.getIntValue("status")) {
                continue;
            }
            if (search != null && !(task.getString("taskName") + task.getString("patientInfo") + task.getString("doctorInfo")).contains(search)) {
                continue;
            }
            found.add(task);
        }
        return page(found, r);
    }

    /** pageNum 从 1 起、每页 pageSize 条：{records, total, size, current, pages} */
    private static JSONObject page(List<JSONObject> found, BackendServer.Req r) {
        int size = Math.max(1, r.params.getIntValue("pageSize"));
        int current = Math.max(1, r.params.getIntValue("pageNum"));
        JSONObject page = new JSONObject();
        page.put("total", found.size());
        page.put("size", size);
        page.put("current", current);
        page.put("pages", (found.size() + size - 1) / size);
        page.put("records", JSON.toJSON(found.subList(Math.min(found.size(), (current - 1) * size), Math.min(found.size(), current * size))));
        return page;
    }
}
