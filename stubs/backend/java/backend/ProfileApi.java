// 后端替身（backend replacement）的个人资料接口：医生/咨询师资料的读取与修改、执业点、擅长、字典（科室、职称、
// 擅长人群）、地区与医院，以及上传图片用的临时密钥。
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 数据（profile.json）：departments、posts（[{id, name}]）、regions（省 > 市 > 区的 {id, name, list} 树）、
 * hospitals（{hosOpenId, fullName, shortName, provinceId, cityId, areaId}）、profileDicts（并入 dicts，
 * 如擅长人群 goodAtCrowd）、profileSicknesses（添入疾病树 sicknesses 的分类）；各账号的 profile（introduction、qualification、sicknessList、goodAtCrowdList、
 * hospitalList、homePageQr 即个人主页二维码的文字）在启动时并入其 user，资料即 user；profileAccounts 为添加的账号
 * （13800000004：已备案的医生；13800000005：刚注册、未填资料的咨询师）。
 */
class ProfileApi {

    /** 备案中（1）或已备案（2）后不能再改的字段 */
    private static final List<String> FILED_FIELDS = Arrays.asList("name", "sex", "hosDeptId", "postId");

    private final BackendServer server;
    private final JSONObject data;

    ProfileApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.seed("profile");
        data.getJSONObject("dicts").putAll(data.getJSONObject("profileDicts"));
        data.getJSONArray("accounts").addAll(data.getJSONArray("profileAccounts"));
        data.getJSONArray("sicknesses").addAll(data.getJSONArray("profileSicknesses"));
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject profile = (JSONObject) ((JSONObject) o).remove("profile");
            if (profile != null) {
                ((JSONObject) o).getJSONObject("user").putAll(profile);
            }
        }
        server.route("GET", "/appDoctor/dr/doctorInfo", this::profile);
        server.route("PUT", "/appDoctor/dr/doctorInfo", this::update);
        server.route("DELETE", "/appDoctor/dr/doctorInfo/*", this::deleteHospital);
        server.route("GET", "/appDoctor/dr/doctorCertified", this::certified);
        server.route("GET", "/appDoctor/select/hosDept/list", r -> data.get("departments"));
        server.route("GET", "/appDoctor/select/post/list", r -> data.get("posts"));
        server.route("GET", "/center/region/province", r -> nodes(data.getJSONArray("regions")));
        server.route("GET", "/center/region/city/*", r -> nodes(child(data.getJSONArray("regions"), r.args.get(0))));
        server.route("GET", "/center/region/area/*", this::areas);
        server.route("GET", "/appDoctor/select/hospital/list", this::hospitals);
        server.route("GET", "/center/signV2/*", this::uploadCredentials);
    }

    /**
     * 资料：本人的，或带 qrCode（扫到的个人主页二维码文字）时为该二维码所属医生的；另附分享信息 share，与主页的服务项
     * itemList：服务设置的各项（ServiceApi），在线服务只有本身份的一项，价格描述不带页面自加的 ¥，购药服务在主页上名为复诊开药；
     * 另有门诊预约（应用中没有开通它的页面）：账号数据 outpatientItem（{status, priceDesc}），没有时未开通
     */
    private Object profile(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String qrCode = r.params.getString("qrCode");
        if (qrCode != null && !qrCode.isEmpty()) {
            acc = null;
            for (Object o : data.getJSONArray("accounts")) {
                if (qrCode.equals(((JSONObject) o).getJSONObject("user").getString("homePageQr"))) {
                    acc = (JSONObject) o;
                }
            }
            if (acc == null) {
                throw new BackendServer.Fail(-1, "二维码无效", null);
            }
        }
        JSONObject user = acc.getJSONObject("user");
        JSONObject info = user.clone();
        JSONArray items = new JSONArray();
        for (Object o : new ServiceApi(server).rows(acc)) {
            JSONObject item = (JSONObject) o;
            String type = item.getString("doctorItemType");
            if (!type.startsWith("online_") || type.equals("online_question") || type.equals(ServiceApi.onlineType(acc))) {
                item.put("priceDesc", item.getString("priceDesc").replaceFirst("^¥", ""));
                if (type.equals("buy_medicine_apply")) {
                    item.put("title", "复诊开药");
                }
                items.add(item);
            }
        }
        JSONObject outpatient = acc.containsKey("outpatientItem") ? acc.getJSONObject("outpatientItem").clone() : new JSONObject();
        outpatient.put("title", "门诊预约");
        outpatient.putIfAbsent("status", 0);
        items.add(outpatient);
        info.put("itemList", items);
        JSONObject share = new JSONObject();
        share.put("shareTitle", user.getString("name") + "的个人主页");
        share.put("shareContent", user.getString("introduction"));
        share.put("shareUrl", "{base}/pages/doctor?openId=" + user.getString("openId"));
        share.put("shareIcon", user.getString("head"));
        info.put("share", share);
        return info;
    }

    /**
     * 改资料：JSON 中给出的字段写入资料。sex、birth、hosDeptId、postId 同时写其显示名（sexName、birthStr、
     * hosDeptName、postName），hospitalList（[{name, openId}]）换成医院表中的执业点。备案中或已备案时
     * 姓名、性别、科室、职称不能改。
     */
    private Object update(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject user = server.account(r).getJSONObject("user");
        int certified = user.getIntValue("certified");
        for (String field : FILED_FIELDS) {
            if ((certified == 1 || certified == 2) && r.params.containsKey(field)
                    && !String.valueOf(r.params.get(field)).equals(String.valueOf(user.get(field)))) {
                throw new BackendServer.Fail(-1, certified == 1 ? "互联网医院备案中，不支持修改" : "已完成互联网医院备案，不支持修改", null);
            }
        }
        JSONObject p = r.params;
        for (String field : Arrays.asList("head", "name", "workStartDate", "workYear", "introduction", "qualification",
                "sicknessList", "goodAtCrowdList", "orgId")) {
            if (p.containsKey(field)) {
                user.put(field, p.get(field));
            }
        }
        if (p.containsKey("sex")) {
            user.put("sex", p.getInteger("sex"));
            user.put("sexName", label(data.getJSONObject("dicts").getJSONArray("sex"), p.getString("sex")));
        }
        if (p.containsKey("birth")) {
            user.put("birth", p.get("birth"));
            user.put("birthStr", p.get("birth"));
        }
        if (p.containsKey("hosDeptId")) {
            JSONObject dept = byId(data.getJSONArray("departments"), p.getString("hosDeptId"));
            if (dept == null) {
                throw new BackendServer.Fail(-1, "科室不存在", null);
            }
            user.put("hosDeptId", p.getLong("hosDeptId"));
            // “其他”科室用填写的名称
            user.put("hosDeptName", dept.getLongValue("id") == -1 && p.containsKey("hosDeptName")
                    ? p.getString("hosDeptName") : dept.getString("name"));
        }
        if (p.containsKey("postId")) {
            JSONObject post = byId(data.getJSONArray("posts"), p.getString("postId"));
            if (post == null) {
                throw new BackendServer.Fail(-1, "职称不存在", null);
            }
            user.put("postId", p.getLong("postId"));
            user.put("postName", post.getString("name"));
        }
        if (p.containsKey("hospitalList")) {
            JSONArray list = new JSONArray();
            for (Object o : p.getJSONArray("hospitalList")) {
                JSONObject hospital = hospital(((JSONObject) o).getString("openId"));
                if (hospital == null) {
                    throw new BackendServer.Fail(-1, "执业点不存在", null);
                }
                list.add(hospital);
            }
            user.put("hospitalList", list);
        }
        return null;
    }

    /** 备案状态 {doctorType, certified} */
    private Object certified(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject user = server.account(r).getJSONObject("user");
        JSONObject status = new JSONObject();
        status.put("doctorType", user.get("doctorType"));
        status.put("certified", user.get("certified"));
        return status;
    }

    /** 删除一个执业点（路径末段为医院的 hosOpenId） */
    private Object deleteHospital(BackendServer.Req r) throws BackendServer.Fail {
        JSONArray list = server.account(r).getJSONObject("user").getJSONArray("hospitalList");
        if (list == null || !list.removeIf(o -> r.args.get(0).equals(((JSONObject) o).getString("hosOpenId")))) {
            throw new BackendServer.Fail(-1, "执业点不存在", null);
        }
        return null;
    }

    private Object areas(BackendServer.Req r) {
        for (Object province : data.getJSONArray("regions")) {
            JSONArray cities = ((JSONObject) province).getJSONArray("list");
            if (byId(cities, r.args.get(0)) != null) {
                return nodes(child(cities, r.args.get(0)));
            }
        }
        return new JSONArray();
    }

    /** 医院：按 searchTxt（全称或简称中含有）或按 provinceId、cityId、areaId（给出的都须相同）查 */
    private Object hospitals(BackendServer.Req r) {
        String text = r.params.getString("searchTxt");
        JSONArray found = new JSONArray();
        for (Object o : data.getJSONArray("hospitals")) {
            JSONObject h = (JSONObject) o;
            boolean match;
            if (text != null) {
                match = !text.isEmpty() && (h.getString("fullName").contains(text) || h.getString("shortName").contains(text));
            } else {
                match = true;
                for (String key : Arrays.asList("provinceId", "cityId", "areaId")) {
                    String want = r.params.getString(key);
                    match &= want == null || want.isEmpty() || want.equals(h.getString(key));
                }
            }
            if (match) {
                found.add(hospital(h.getString("hosOpenId")));
            }
        }
        return found;
    }

    /** 医院表中的一家，带省市区名（应用的 Hospital / HospitalListBean 字段） */
    private JSONObject hospital(String hosOpenId) {
        for (Object o : data.getJSONArray("hospitals")) {
            JSONObject h = (JSONObject) o;
            if (h.getString("hosOpenId").equals(hosOpenId)) {
                JSONObject item = h.clone();
                JSONObject province = byId(data.getJSONArray("regions"), h.getString("provinceId"));
                JSONObject city = byId(province.getJSONArray("list"), h.getString("cityId"));
                item.put("id", h.getString("hosOpenId"));
                item.put("province", province.getString("name"));
                item.put("city", city.getString("name"));
                item.put("area", byId(city.getJSONArray("list"), h.getString("areaId")).getString("name"));
                return item;
            }
        }
        return null;
    }

    /** 上传图片用的临时密钥（每次新发，一小时有效） */
    private Object uploadCredentials(BackendServer.Req r) throws BackendServer.Fail {
        server.account(r);
        JSONObject credentials = new JSONObject();
        credentials.put("tmpSecretId", UUID.randomUUID().toString());
        credentials.put("tmpSecretKey", UUID.randomUUID().toString());
        credentials.put("sessionToken", UUID.randomUUID().toString());
        JSONObject result = new JSONObject();
        long now = System.currentTimeMillis() / 1000;
        result.put("credentials", credentials);
        result.put("startTime", now);
        result.put("expiredTime", now + 3600);
        return result;
    }

    private static JSONArray child(JSONArray nodes, String id) {
        JSONObject node = byId(nodes, id);
        return node == null ? new JSONArray() : node.getJSONArray("list");
    }

    /** 地区节点只答 {id, name} */
    private static JSONArray nodes(JSONArray list) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            JSONObject node = new JSONObject();
            node.put("id", ((JSONObject) o).get("id"));
            node.put("name", ((JSONObject) o).get("name"));
            out.add(node);
        }
        return out;
    }

    private static JSONObject byId(JSONArray list, String id) {
        for (Object o : list) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String label(JSONArray dict, String val) {
        for (Object o : dict) {
            if (((JSONObject) o).getString("val").equals(val)) {
                return ((JSONObject) o).getString("label");
            }
        }
        return "";
    }
}
