// 后端替身（backend replacement）的药房与处方接口：药品分类与药品（分类浏览、搜索）、用法用量字典、建议开药数量、
// 诊断列表、处方箱（处方或申请已有的药品）、开具与修改处方。
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 种子 medicine.json：drugClassifications（{id, text}）；drugs——药品（应用 MedicineDrugModel 的字段，
 * medicineDrugApplyModel 中有规格 unit 与可选的单次剂量单位 singleDoseUnitList；level 1、2 为精一、精二类，只能线下开具），
 * 另有 packs：一个销售单位（盒）含多少个各剂量单位（如 {"片": 14, "mg": 700}）；drugUsageAndDosage——用法用量
 * （drugMethod、drugFrequency、drugTime，频次的 val 为每日次数），应用按字典项 label 中的 JSON 串读取；diagnoses——诊断
 * （{name, shortName（拼音首字母）, code}）。开出的处方存入账号的 prescriptions（AffairApi 读），其 diseaseOpenId
 * 是病程（就诊记录 diseaseRecords 的 refOpenId，PatientApi 据此列出记录的 prescriptionList）。
 */
class MedicineApi {

    /** 单张处方最多的药品种类 */
    private static final int MAX_KINDS = 5;

    private final BackendServer server;
    private final JSONObject data;

    MedicineApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.seed("medicine");
        data.getJSONObject("images").putAll(data.getJSONObject("medicineImages"));
        JSONObject dict = new JSONObject();
        dict.put("label", data.getJSONObject("drugUsageAndDosage").toJSONString());
        dict.put("val", "drugUsageAndDosage");
        JSONArray dictList = new JSONArray();
        dictList.add(dict);
        data.getJSONObject("dicts").put("drugUsageAndDosage", dictList);
        server.route("GET", "/appDoctor/dr/drug/classification", r -> data.get("drugClassifications"));
        server.route("GET", "/appDoctor/dr/drug/page", this::drugPage);
        server.route("GET", "/appDoctor/dr/prescription/getNum", this::suggestedNum);
        server.route("GET", "/appDoctor/select/diagnosis/list", this::diagnoses);
        server.route("GET", "/appDoctor/dr/prescription/drugList", this::boxDrugs);
        server.route("POST", "/appDoctor/dr/prescription/add", this::addPrescription);
        server.route("PUT", "/appDoctor/dr/prescription/update", this::updatePrescription);
    }

    private static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(-1, msg, null);
    }

    private static JSONArray list(JSONObject owner, String key) {
        JSONArray list = owner.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            owner.put(key, list);
        }
        return list;
    }

    /** 药品的一份副本（各处方、各页的药品互不影响） */
    private static JSONObject copy(JSONObject drug) {
        return JSON.parseObject(drug.toJSONString());
    }

    private JSONObject drug(String sku) {
        for (Object o : data.getJSONArray("drugs")) {
            if (((JSONObject) o).getString("sku").equals(sku)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * 药品一页：按分类 classificationId，或按名称含 searchTxt（药名或商品名）；按 id 升序，id 大于游标 nextId 的前 pageSize 条，
     * 答 {records, total, size, current, pages, searchCount}
     */
    private Object drugPage(BackendServer.Req r) throws BackendServer.Fail {
        server.account(r);
        String text = r.params.getString("searchTxt");
        long after = r.params.containsKey("nextId") ? r.params.getLongValue("nextId") : Long.MIN_VALUE;
        int size = r.params.containsKey("pageSize") ? r.params.getIntValue("pageSize") : 20;
        JSONArray matching = new JSONArray();
        for (Object o : data.getJSONArray("drugs")) {
            JSONObject d = (JSONObject) o;
            boolean match = text != null
                    ? d.getString("name").contains(text) || String.valueOf(d.getString("productName")).contains(text)
                    : !r.params.containsKey("classificationId") || d.getLongValue("classificationId") == r.params.getLongValue("classificationId");
            if (match) {
                matching.add(d);
            }
        }
        matching.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue("id"), ((JSONObject) b).getLongValue("id")));
        JSONArray records = new JSONArray();
        for (Object o : matching) {
            if (((JSONObject) o).getLongValue("id") > after && records.size() < size) {
                records.add(copy((JSONObject) o));
            }
        }
        JSONObject page = new JSONObject();
        page.put("records", records);
        page.put("total", matching.size());
        page.put("size", size);
        page.put("current", 1);
        page.put("pages", (matching.size() + size - 1) / size);
        page.put("searchCount", true);
        return page;
    }

    /**
     * 建议开药数量：单次剂量 × 每日次数（频次 drugConsume 的 val）× 天数，按药品一个销售单位所含的该剂量单位数折算，向上取整
     */
    private Object suggestedNum(BackendServer.Req r) throws BackendServer.Fail {
        server.account(r);
        JSONObject d = drug(r.params.getString("sku"));
        if (d == null) {
            throw fail("药品不存在");
        }
        Double perPack = d.getJSONObject("packs").getDouble(r.params.getString("singleDoseUnit"));
        Double perDay = null;
        for (Object o : data.getJSONObject("drugUsageAndDosage").getJSONArray("drugFrequency")) {
            if (((JSONObject) o).getString("label").equals(r.params.getString("drugConsume"))) {
                perDay = ((JSONObject) o).getDouble("val");
            }
        }
        if (perPack == null || perDay == null) {
            throw fail("无法计算开药数量");
        }
        try {
            double total = Double.parseDouble(r.params.getString("singleDose")) * perDay
                    * Double.parseDouble(r.params.getString("takingDays"));
            return (int) Math.ceil(total / perPack);
        } catch (NumberFormatException e) {
            throw fail("请输入正确的剂量和天数");
        }
    }

    /** 诊断：名称或拼音首字母含 searchTxt 的（不分大小写），空为全部 */
    private Object diagnoses(BackendServer.Req r) throws BackendServer.Fail {
        server.account(r);
        String text = r.params.getString("searchTxt") == null ? "" : r.params.getString("searchTxt").toUpperCase();
        JSONArray found = new JSONArray();
        for (Object o : data.getJSONArray("diagnoses")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("name").contains(text) || d.getString("shortName").toUpperCase().contains(text)) {
                found.add(d);
            }
        }
        return found;
    }

    private static JSONObject prescription(JSONObject acc, String openId) throws BackendServer.Fail {
        for (Object o : list(acc, "prescriptions")) {
            if (((JSONObject) o).getString("openId").equals(openId)) {
                return (JSONObject) o;
            }
        }
        throw fail("处方不存在");
    }

    /**
     * 处方箱：处方 openId 已开的药品，没有 openId 时为购药申请 buyMedicineApplyOpenId 所申请的药品（drugList）；
     * 各药按 sku（旧处方没有 sku 时按药名）取药房中的药品，带上已填的用法用量，答 {list}
     */
    private Object boxDrugs(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String openId = r.params.getString("openId");
        String applyOpenId = r.params.getString("buyMedicineApplyOpenId");
        JSONArray drugs = new JSONArray();
        if (openId != null && !openId.isEmpty()) {
            drugs = list(prescription(acc, openId), "drugList");
        } else if (applyOpenId != null && !applyOpenId.isEmpty()) {
            for (Object o : list(acc, "medicineApplies")) {
                if (applyOpenId.equals(((JSONObject) o).getString("openId"))) {
                    drugs = list((JSONObject) o, "drugList");
                }
            }
        }
        JSONArray box = new JSONArray();
        for (Object o : drugs) {
            JSONObject given = (JSONObject) o;
            JSONObject d = given.getString("sku") != null ? drug(given.getString("sku")) : null;
            for (int i = 0; d == null && i < data.getJSONArray("drugs").size(); i++) {
                JSONObject candidate = data.getJSONArray("drugs").getJSONObject(i);
                d = candidate.getString("name").equals(given.getString("name")) ? candidate : null;
            }
            if (d == null) {
                continue;
            }
            JSONObject item = copy(d);
            JSONObject apply = item.getJSONObject("medicineDrugApplyModel");
            apply.putAll(given.getJSONObject("medicineDrugApplyModel"));
            apply.put("sku", item.getString("sku"));
            box.add(item);
        }
        JSONObject result = new JSONObject();
        result.put("list", box);
        return result;
    }

    /**
     * 处方的药品：drugList（应用的 MedicineDrugApplyModel）各项按 sku 取药房中的药品并带上用法用量。精一、精二类只能线下开具；
     * 单次剂量、频次、天数与数量须填全
     */
    private JSONArray prescribedDrugs(JSONArray given) throws BackendServer.Fail {
        if (given == null || given.isEmpty()) {
            throw fail("请选择药品");
        }
        JSONArray drugs = new JSONArray();
        for (Object o : given) {
            JSONObject apply = (JSONObject) o;
            JSONObject d = drug(apply.getString("sku"));
            if (d == null) {
                throw fail("药品不存在：" + apply.getString("sku"));
            }
            if (d.getIntValue("level") == 1 || d.getIntValue("level") == 2) {
                throw fail(d.getString("name") + "仅支持线下开具");
            }
            if (empty(apply, "singleDose") || empty(apply, "drugConsume") || empty(apply, "takingDays") || apply.getIntValue("num") <= 0) {
                throw fail("请填写药品的用法和用量");
            }
            JSONObject item = copy(d);
            item.remove("packs");
            item.getJSONObject("medicineDrugApplyModel").putAll(apply);
            drugs.add(item);
        }
        return drugs;
    }

    private static boolean empty(JSONObject o, String key) {
        return o.getString(key) == null || o.getString(key).trim().isEmpty();
    }

    /** 处方的药品种类数 num 与金额 amount（单价 × 数量之和，分） */
    private static void total(JSONObject p, JSONArray drugs) {
        int amount = 0;
        for (Object o : drugs) {
            JSONObject d = (JSONObject) o;
            amount += d.getIntValue("price") * d.getJSONObject("medicineDrugApplyModel").getIntValue("num");
        }
        p.put("drugList", drugs);
        p.put("num", drugs.size());
        p.put("amount", amount);
    }

    /**
     * 开具处方：JSON {diseaseOpenId, drugList}。就诊记录须是已开始、未结束的；超过 5 种药品时每 5 种一张。处方为待签署（0），
     * 患者、主诉与诊断取自就诊记录，病程属于购药申请时记下申请号。处方存入 prescriptions（就诊记录的
     * prescriptionList 由此而来）；答处方号（拆分时逗号分隔，批量签名按它们各发一个 uniqueId）
     */
    private Object addPrescription(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String diseaseOpenId = r.params.getString("diseaseOpenId");
        JSONObject rec = null;
        for (Object o : list(acc, "diseaseRecords")) {
            JSONObject candidate = (JSONObject) o;
            if (!candidate.getBooleanValue("cancelled") && String.valueOf(diseaseOpenId).equals(candidate.getString("refOpenId"))) {
                rec = candidate;
            }
        }
        if (rec == null || !rec.getBooleanValue("started")) {
            throw fail("就诊记录不存在");
        }
        if (rec.getIntValue("finished") == 1) {
            throw fail("病程已结束，请重新开启后再开处方");
        }
        JSONArray drugs = prescribedDrugs(r.params.getJSONArray("drugList"));
        JSONObject patient = new JSONObject();
        for (Object o : list(acc, "patients")) {
            if (((JSONObject) o).getString("openId").equals(rec.getString("patientOpenId"))) {
                patient = (JSONObject) o;
            }
        }
        String applyOpenId = null;
        for (Object o : list(acc, "medicineApplies")) {
            if (diseaseOpenId.equals(((JSONObject) o).getString("diseaseOpenId"))) {
                applyOpenId = ((JSONObject) o).getString("openId");
            }
        }
        long id = 0;
        for (Object o : list(acc, "prescriptions")) {
            id = Math.max(id, ((JSONObject) o).getLongValue("id"));
        }
        StringBuilder openIds = new StringBuilder();
        // 超过 5 种时按顺序每 5 种拆成一张处方
        for (int from = 0; from < drugs.size(); from += MAX_KINDS) {
            JSONObject p = new JSONObject(true);
            p.put("id", ++id);
            p.put("openId", "cf-" + id);
            p.put("patientOpenId", rec.getString("patientOpenId"));
            p.put("patientName", patient.getString("name"));
            p.put("patientSex", patient.get("sex"));
            p.put("patientAge", patient.get("age"));
            p.put("patientAgeStr", patient.getString("ageStr"));
            p.put("patientBirth", patient.getString("birth"));
            p.put("patientCardType", patient.getString("cardType"));
            p.put("patientCardNo", patient.getString("cardNo"));
            p.put("status", 0);
            p.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            p.put("level", 0);
            total(p, new JSONArray(drugs.subList(from, Math.min(drugs.size(), from + MAX_KINDS))));
            p.put("diagnosis", rec.getString("diagnosis"));
            p.put("chiefComplaint", rec.getString("chiefComplaint"));
            Calendar expires = Calendar.getInstance();
            expires.add(Calendar.DAY_OF_MONTH, 3);
            p.put("expirationDate", new SimpleDateFormat("yyyy-MM-dd").format(expires.getTime()));
            p.put("buyMedicineApplyOpenId", applyOpenId);
            p.put("diseaseOpenId", diseaseOpenId);
            p.put("orderOpenId", null);
            p.put("docName", acc.getJSONObject("user").getString("name"));
            list(acc, "prescriptions").add(p);
            openIds.append(openIds.length() > 0 ? "," : "").append(p.getString("openId"));
        }
        return openIds.toString();
    }

    /**
     * 修改处方：JSON {openId, status, drugList}。只有待签署（0）或被退回（-2）的处方可改；换成新的药品，处方成为 status（0 待签署，
     * 须重新签名），主诉与诊断取自就诊记录（应用修改处方前在此保存的）
     */
    private Object updatePrescription(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject p = prescription(server.account(r), r.params.getString("openId"));
        if (p.getIntValue("status") != 0 && p.getIntValue("status") != -2) {
            throw fail("该处方不能修改");
        }
        JSONArray drugs = prescribedDrugs(r.params.getJSONArray("drugList"));
        if (drugs.size() > MAX_KINDS) {
            throw fail("请减少药品种类");
        }
        total(p, drugs);
        p.put("status", r.params.getIntValue("status"));
        for (Object o : list(server.account(r), "diseaseRecords")) {
            if (String.valueOf(p.getString("diseaseOpenId")).equals(((JSONObject) o).getString("refOpenId"))) {
                p.put("chiefComplaint", ((JSONObject) o).getString("chiefComplaint"));
                p.put("diagnosis", ((JSONObject) o).getString("diagnosis"));
            }
        }
        return null;
    }
}
