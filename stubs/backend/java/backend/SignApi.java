// 后端替身（backend replacement）的电子签名与扫码登录接口：签名 uniqueId 的发放与签署结果、CA 信息同步、
// 自动签名授权、签名记录，以及网页扫码登录（机构列表、登录、取消）。/ca/sign 替代签名服务器（CA）告知本服务器的签署结果。
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

/**
 * 数据（sign.json）：signItems——待签与已签数据 {uniqueId, mobile（医生手机号）, openId（业务 id）, signType,
 * iceSignTypeConstant, status（pending / signed）, createTime, 签署后另有 signTime, signature（印章图片的地址）, osv, scanned}；
 * signTypeNames——iceSignTypeConstant 对应的记录名；webLogins——网页登录二维码 {码: {status（waiting / loggedIn /
 * cancelled / expired）, mobile, orgId}}；账号的 hisOrgs——医生可登录的机构 [{id, name}]，autoSign——自动签名授权。
 */
class SignApi {

    /** 自动签名授权有效期 16 小时 */
    private static final long AUTO_SIGN_MILLIS = 16L * 60 * 60 * 1000;

    private final BackendServer server;
    private final JSONObject data;

    SignApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.seed("sign");
        server.route("POST", "/appDoctor/dr/ice/syn/doc", this::syncDoctor);
        server.route("POST", "/center/auth/ice/prescription/sign", r -> issue(r, server.account(r)));
        server.route("POST", "/center/auth/ice/prescription/sign/batch", this::issueBatch);
        server.route("GET", "/center/auth/ice/getReturn/*", r -> signed(r, r.args.get(0)));
        server.route("GET", "/center/auth/ice/getReturn/batch/*", r -> signed(r, r.args.get(0)));
        server.route("GET", "/center/auth/ice/scanSuc/*", this::scanned);
        server.route("POST", "/ca/cert", this::caCert);
        server.route("POST", "/ca/sign", this::caSign);
        server.route("POST", "/center/auth/ice/prescription/signatureAuthorization", this::authorizeAutoSign);
        server.route("POST", "/center/auth/ice/prescription/signatureAuthorization/result", this::autoSignResult);
        server.route("GET", "/appDoctor/dr/ice/sign", this::history);
        server.route("GET", "/center/hisOrg/list", this::hisOrgs);
        server.route("GET", "/center/exec/login", this::webLogin);
        server.route("GET", "/center/cancel/qrlogin", this::cancelWebLogin);
    }

    /** 把医生信息同步到 CA（下载证书前）：须已完成互联网医院备案；此后 iceStatus 至少为 0（已同步） */
    private Object syncDoctor(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject user = server.account(r).getJSONObject("user");
        if (user.getIntValue("certified") != 2) {
            throw new BackendServer.Fail(-1, "请先完成互联网医院备案", null);
        }
        String iceStatus = user.getString("iceStatus");
        if (iceStatus == null || iceStatus.isEmpty() || Integer.parseInt(iceStatus) < 0) {
            user.put("iceStatus", "0");
        }
        if (user.getString("stampStatus") == null || user.getString("stampStatus").isEmpty()) {
            user.put("stampStatus", "0");
        }
        return user.getString("openId");
    }

    /** 为一项业务（处方、病历……）发放待签数据的 uniqueId，答 SignParams */
    private JSONObject issue(BackendServer.Req r, JSONObject acc) throws BackendServer.Fail {
        String openId = r.params.getString("openId");
        if (openId == null || openId.isEmpty()) {
            throw new BackendServer.Fail(-1, "业务 id 不能为空", null);
        }
        JSONObject item = new JSONObject(true);
        item.put("uniqueId", UUID.randomUUID().toString().replace("-", ""));
        item.put("mobile", acc.getJSONObject("user").getString("mobile"));
        item.put("openId", openId);
        item.put("signType", r.params.getString("signType"));
        item.put("iceSignTypeConstant", r.params.getString("iceSignTypeConstant"));
        item.put("status", "pending");
        item.put("createTime", now());
        data.getJSONArray("signItems").add(item);
        JSONObject params = new JSONObject(true);
        params.put("selfSign", true);
        params.put("diseaseOpenId", openId);
        params.put("iceOpenId", acc.getJSONObject("user").getString("openId"));
        params.put("timeStampSign", String.valueOf(System.currentTimeMillis()));
        params.put("uniqueId", item.getString("uniqueId"));
        return params;
    }

    /** 批量签名：openId 可为逗号分隔的多项业务（如拆分开出的几张处方），各发放一个 uniqueId，答 uniqueId 列表 */
    private Object issueBatch(BackendServer.Req r) throws BackendServer.Fail {
        JSONArray ids = new JSONArray();
        for (String openId : String.valueOf(r.params.getString("openId")).split(",")) {
            r.params.put("openId", openId);
            ids.add(issue(r, server.account(r)).getString("uniqueId"));
        }
        return ids;
    }

    /** 这些 uniqueId（逗号分隔）是否都已由本医生签署（CA 已告知） */
    private Object signed(BackendServer.Req r, String uniqueIds) throws BackendServer.Fail {
        String mobile = server.account(r).getJSONObject("user").getString("mobile");
        for (String id : uniqueIds.split(",")) {
            JSONObject item = item(id);
            if (item == null || !mobile.equals(item.getString("mobile"))) {
                throw new BackendServer.Fail(-1, "签名数据不存在：" + id, null);
            }
            if (!"signed".equals(item.getString("status"))) {
                return false;
            }
        }
        return true;
    }

    /** 医生已扫描签章二维码（码中的 uniqueId，逗号分隔），网页据此显示“已扫码” */
    private Object scanned(BackendServer.Req r) throws BackendServer.Fail {
        String mobile = server.account(r).getJSONObject("user").getString("mobile");
        for (String id : r.args.get(0).split(",")) {
            JSONObject item = item(id);
            if (item != null && mobile.equals(item.getString("mobile"))) {
                item.put("scanned", true);
            }
        }
        return null;
    }

    /** 签名服务器（CA）为证书手机号的医生签发证书：医生须已同步到 CA；此后 iceStatus 为 1（已有证书） */
    private Object caCert(BackendServer.Req r) throws BackendServer.Fail {
        caAccount(r.params.getString("phone")).getJSONObject("user").put("iceStatus", "1");
        return null;
    }

    /** 已同步到 CA 的医生（iceStatus 不小于 0），否则以 004x001 拒绝 */
    private JSONObject caAccount(String phone) throws BackendServer.Fail {
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject user = ((JSONObject) o).getJSONObject("user");
            String iceStatus = user.getString("iceStatus");
            if (user.getString("mobile").equals(phone) && iceStatus != null && !iceStatus.isEmpty()
                    && Integer.parseInt(iceStatus) >= 0) {
                return (JSONObject) o;
            }
        }
        throw new BackendServer.Fail(-1, "证书用户不存在", "004x001");
    }

    /**
     * 签名服务器（CA）的签署：证书手机号 phone、证书 openId 以印章 stampPic 为 uniqueIds 签名。全部可签才签，否则以 SDK 状态码拒绝：
     * 003x070 待签数据不存在，003x081 已被签署，003x072 不是本人的待签数据；医生未同步到 CA 时 004x001
     */
    private Object caSign(BackendServer.Req r) throws BackendServer.Fail {
        String phone = r.params.getString("phone");
        caAccount(phone);
        JSONArray ids = r.params.getJSONArray("uniqueIds");
        for (Object id : ids) {
            JSONObject item = item((String) id);
            if (item == null) {
                throw new BackendServer.Fail(-1, "待签数据不存在：" + id, "003x070");
            }
            if ("signed".equals(item.getString("status"))) {
                throw new BackendServer.Fail(-1, "待签数据已被签署：" + id, "003x081");
            }
            if (!phone.equals(item.getString("mobile"))) {
                throw new BackendServer.Fail(-1, "不能为他人签名：" + id, "003x072");
            }
        }
        // 签名图片是签署所用的印章（SDK 发来的 Base64 图片），存到 /files/ 下
        String stamp = "stamp-" + ids.get(0) + ".png";
        server.files.put(stamp, Base64.getMimeDecoder().decode(r.params.getString("stampPic")));
        for (Object id : ids) {
            JSONObject item = item((String) id);
            item.put("status", "signed");
            item.put("signTime", now());
            item.put("osv", r.params.getString("osv"));
            item.put("signature", "{base}/files/" + stamp);
        }
        return ids.size();
    }

    /** 申请自动签名授权（16 小时），答授权号；开通结果随后由 result 接口告知 */
    private Object authorizeAutoSign(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject auth = new JSONObject(true);
        auth.put("authId", UUID.randomUUID().toString().replace("-", ""));
        auth.put("status", "requested");
        auth.put("until", System.currentTimeMillis() + AUTO_SIGN_MILLIS);
        acc.put("autoSign", auth);
        return auth.getString("authId");
    }

    /** 自动签名开通或关闭的结果：有待开通的授权即为开通，否则为关闭 */
    private Object autoSignResult(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject auth = acc.getJSONObject("autoSign");
        if (auth != null && "requested".equals(auth.getString("status"))) {
            auth.put("status", "opened");
        } else if (auth != null) {
            auth.put("status", "closed");
        }
        return auth == null ? "closed" : auth.getString("status");
    }

    /** 签名记录（已签数据，新的在前），分页 pageNum、pageSize，答 PageResult {records[{signType, time, osv}]} */
    private Object history(BackendServer.Req r) throws BackendServer.Fail {
        String mobile = server.account(r).getJSONObject("user").getString("mobile");
        JSONArray mine = new JSONArray();
        for (Object o : data.getJSONArray("signItems")) {
            JSONObject item = (JSONObject) o;
            if (mobile.equals(item.getString("mobile")) && "signed".equals(item.getString("status"))) {
                mine.add(item);
            }
        }
        mine.sort((a, b) -> ((JSONObject) b).getString("signTime").compareTo(((JSONObject) a).getString("signTime")));
        int size = Math.max(1, r.params.getIntValue("pageSize"));
        int page = Math.max(1, r.params.getIntValue("pageNum"));
        JSONArray records = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JSONObject item = mine.getJSONObject(i);
            JSONObject record = new JSONObject(true);
            String name = data.getJSONObject("signTypeNames").getString(item.getString("iceSignTypeConstant"));
            record.put("signType", name == null ? "电子签名" : name);
            record.put("time", item.getString("signTime"));
            record.put("osv", item.getString("osv"));
            records.add(record);
        }
        JSONObject result = new JSONObject(true);
        result.put("current", page);
        result.put("size", size);
        result.put("total", mine.size());
        result.put("pages", (mine.size() + size - 1) / size);
        result.put("searchCount", true);
        result.put("records", records);
        return result;
    }

    /** 网页登录可选的机构（医生所在机构）；码是否仍有效到登录时才查 */
    private Object hisOrgs(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONArray orgs = acc.getJSONArray("hisOrgs");
        return orgs == null ? new JSONArray() : orgs;
    }

    /** 以所选机构登录网页：码须在等待扫码，机构须是医生所在的 */
    private Object webLogin(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject login = waitingLogin(r.params.getString("code"));
        String orgId = r.params.getString("orgId");
        boolean own = false;
        JSONArray orgs = acc.getJSONArray("hisOrgs");
        for (int i = 0; orgs != null && i < orgs.size(); i++) {
            own |= orgs.getJSONObject(i).getString("id").equals(orgId);
        }
        if (!own) {
            throw new BackendServer.Fail(-1, "请选择所在机构", null);
        }
        login.put("status", "loggedIn");
        login.put("mobile", acc.getJSONObject("user").getString("mobile"));
        login.put("orgId", orgId);
        return null;
    }

    private Object cancelWebLogin(BackendServer.Req r) throws BackendServer.Fail {
        server.account(r);
        waitingLogin(r.params.getString("code")).put("status", "cancelled");
        return null;
    }

    private JSONObject waitingLogin(String code) throws BackendServer.Fail {
        JSONObject login = code == null ? null : data.getJSONObject("webLogins").getJSONObject(code);
        if (login == null || !"waiting".equals(login.getString("status"))) {
            throw new BackendServer.Fail(-1, "二维码已失效，请刷新二维码", null);
        }
        return login;
    }

    private JSONObject item(String uniqueId) {
        for (Object o : data.getJSONArray("signItems")) {
            if (((JSONObject) o).getString("uniqueId").equals(uniqueId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
