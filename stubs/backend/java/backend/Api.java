// 后端替身（backend replacement）的接口：应用服务器各接口的替代实现，读写 BackendServer 的内存数据。
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * 数据（data.json）：protocol、appSigns、appVersion、advert、dicts、sicknesses、banners、pages、images，
 * 以及 accounts——每个账号有 password、tokens、rongCloudToken、user（应用的 User 字段，手机号 user.mobile 即登录名）、
 * planDays（上线日 yyyyMMdd）、messages、patients、appointments，注册时填的 inviteCode，开通指纹登录后的 fingerInfo。
 * 新注册的账号按 newAccount 建，身份名取自 doctorTypeNames（0 医生，1 咨询师）。
 */
class Api {

    private final BackendServer server;
    private final JSONObject data;
    private final Random random = new Random();

    Api(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("GET", "/appDoctor/app/open", this::openApp);
        server.route("GET", "/appDoctor/app/version", r -> data.get("appVersion"));
        server.route("GET", "/appDoctor/advert/info", r -> data.get("advert"));
        server.route("GET", "/center/dict/select", this::dict);
        server.route("GET", "/appDoctor/select/sickness/list", r -> data.get("sicknesses"));
        server.route("POST", "/center/send", this::sendSms);
        server.route("POST", "/center/login", this::login);
        server.route("POST", "/center/doctor/register", this::registerAccount);
        server.route("PUT", "/appDoctor/password/forget", this::forgetPassword);
        server.route("PUT", "/appDoctor/password/update", this::changePassword);
        server.route("POST", "/auth/fingerprint/login", this::bindFingerprint);
        server.route("GET", "/fingerprint/login/*", this::fingerprintLogin);
        server.route("GET", "/appDoctor/app/configuration", this::hasUnreadMessage);
        server.route("PUT", "/appDoctor/dr/msg/read/*", this::readMessage);
        server.route("GET", "/appDoctor/dr/home/info", this::homeInfo);
        server.route("GET", "/appDoctor/dr/home/onlinePlan", this::onlinePlan);
        server.route("GET", "/appDoctor/dr/onlinePlan/pageInfo", r -> new ServiceApi(server).planPageInfo(r));
        server.route("GET", "/appDoctor/dr/doctorPatient/queryPage", this::patientPage);
        new HomeApi(server).register();
        new UpgradeApi(server).register();
        new ServiceApi(server).register();
        new SignApi(server).register();
        new PatientApi(server).register();
        new ProfileApi(server).register();
        new MineApi(server).register();
        new AppointmentApi(server).register();
        new ImApi(server).register();
        new AffairApi(server).register();
        new MedicineApi(server).register();
    }

    /** 令牌所属的已登录账号；没有令牌或令牌不属于任何账号时为登录失效（code -2） */
    private JSONObject account(BackendServer.Req r) throws BackendServer.Fail {
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject acc = (JSONObject) o;
            if (r.token != null && acc.getJSONArray("tokens").contains(r.token)) {
                return acc;
            }
        }
        throw new BackendServer.Fail(-2, "登录已过期，请重新登录", null);
    }

    private JSONObject byMobile(String mobile) {
        for (Object o : data.getJSONArray("accounts")) {
            if (((JSONObject) o).getJSONObject("user").getString("mobile").equals(mobile)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static BackendServer.Fail fail(String msg, String returnCode) {
        return new BackendServer.Fail(-1, msg, returnCode);
    }

    /** 协议地址；intact 为安装包签名是否在登记的签名（appSigns）之中 */
    private Object openApp(BackendServer.Req r) {
        JSONObject info = data.getJSONObject("protocol").clone();
        info.put("intact", data.getJSONArray("appSigns").contains(r.params.getString("appSign")));
        return info;
    }

    private Object dict(BackendServer.Req r) {
        JSONArray list = data.getJSONObject("dicts").getJSONArray(r.params.getString("dictType"));
        return list == null ? new JSONArray() : list;
    }

    /**
     * 表单 mobile、type（用途：LOGIN、REGISTER、FORGETPASSWORD）：发 6 位短信验证码，记为该手机号最近的验证码并打印出来。
     * 注册用的手机号须未注册；其余用途须已注册，否则 returnCode 2222。
     */
    private Object sendSms(BackendServer.Req r) throws BackendServer.Fail {
        String mobile = r.params.getString("mobile");
        String type = r.params.getString("type");
        if (mobile == null || type == null) {
            throw fail("请输入手机号", null);
        }
        if ("REGISTER".equals(type) && byMobile(mobile) != null) {
            throw fail("该手机号已注册，请直接登录", null);
        }
        if (!"REGISTER".equals(type) && byMobile(mobile) == null) {
            throw fail("您还未注册，请先注册！", "2222");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        server.smsCodes.put(mobile, type + ":" + code);
        // The code is only printed to standard output and no text message is sent to the phone,
        // unlike the application server, which delivers the verification code by SMS.
        System.out.println("SMS code for " + mobile + ": " + code);
        return null;
    }

    /** 验证码须是最近发给该手机号、同一用途的那一个，核对无误即作废 */
    private void useSmsCode(String mobile, String type, String rand) throws BackendServer.Fail {
        if (rand == null || !(type + ":" + rand).equals(server.smsCodes.get(mobile))) {
            throw fail("验证码错误", "1002");
        }
        server.smsCodes.remove(mobile);
    }

    /**
     * 表单 username，加 password（应用用 RSA 公钥加密的 "密码-毫秒数"，这里用数据中的私钥 rsaPrivateKey 解开）
     * 或 rand（LOGIN 短信验证码）。未注册的手机号 returnCode 2222；成功时发新令牌，返回 {token, rongCloudToken}。
     */
    private Object login(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = byMobile(r.params.getString("username"));
        if (acc == null) {
            throw fail("您还未注册，请先注册！", "2222");
        }
        String sign = r.params.getString("password");
        if (sign == null) {
            useSmsCode(r.params.getString("username"), "LOGIN", r.params.getString("rand"));
        } else if (!acc.getString("password").equals(password(sign))) {
            throw fail("账号或密码错误", "1001");
        }
        return signIn(acc);
    }

    /**
     * 表单 mobile、password（同登录）、rand（REGISTER 验证码）、doctorType、inviteCode：按 newAccount 建待备案
     * （certified 0）的账号，应用随后转去填写资料；返回 {token, rongCloudToken}
     */
    private Object registerAccount(BackendServer.Req r) throws BackendServer.Fail {
        String mobile = r.params.getString("mobile");
        if (mobile == null || byMobile(mobile) != null) {
            throw fail("该手机号已注册，请直接登录", null);
        }
        String typeName = data.getJSONObject("doctorTypeNames").getString(r.params.getString("doctorType"));
        if (typeName == null) {
            throw fail("请选择注册身份", null);
        }
        String password = password(r.params.getString("password"));
        if (password == null || password.isEmpty()) {
            throw fail("请输入密码", null);
        }
        useSmsCode(mobile, "REGISTER", r.params.getString("rand"));
        JSONObject acc = JSON.parseObject(data.getJSONObject("newAccount").toJSONString());
        String openId = "dr-" + UUID.randomUUID().toString().substring(0, 8);
        acc.put("password", password);
        acc.put("rongCloudToken", "rong-token-" + openId);
        acc.put("inviteCode", r.params.getString("inviteCode"));
        JSONObject user = acc.getJSONObject("user");
        user.put("openId", openId);
        user.put("mobile", mobile);
        user.put("doctorType", r.params.getIntValue("doctorType"));
        user.put("doctorTypeName", typeName);
        data.getJSONArray("accounts").add(acc);
        return signIn(acc);
    }

    /** JSON {mobile, newPassword（同登录）, rand（FORGETPASSWORD 验证码）}：换密码，原令牌作废，返回新的 {token, rongCloudToken} */
    private Object forgetPassword(BackendServer.Req r) throws BackendServer.Fail {
        String mobile = r.params.getString("mobile");
        JSONObject acc = byMobile(mobile);
        if (acc == null) {
            throw fail("您还未注册，请先注册！", "2222");
        }
        String password = password(r.params.getString("newPassword"));
        if (password == null || password.isEmpty()) {
            throw fail("请输入新密码", null);
        }
        useSmsCode(mobile, "FORGETPASSWORD", r.params.getString("rand"));
        acc.put("password", password);
        acc.getJSONArray("tokens").clear();
        return signIn(acc);
    }

    /** JSON {oldPassword, newPassword, confirmPassword}（均同登录加密）：原密码须对、两次新密码须一致；原令牌作废，返回新令牌 */
    private Object changePassword(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = account(r);
        if (!acc.getString("password").equals(password(r.params.getString("oldPassword")))) {
            throw fail("原密码错误", null);
        }
        String password = password(r.params.getString("newPassword"));
        if (password == null || password.isEmpty() || !password.equals(password(r.params.getString("confirmPassword")))) {
            throw fail("两次输入的新密码不一致", null);
        }
        acc.put("password", password);
        acc.getJSONArray("tokens").clear();
        return signIn(acc);
    }

    /** 开通指纹登录：JSON {fingerInfo}（应用本机指纹数据的串，原样比对）绑定到已登录账号，一份 fingerInfo 只属于一个账号 */
    private Object bindFingerprint(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = account(r);
        String info = r.params.getString("fingerInfo");
        if (info == null || info.isEmpty()) {
            throw fail("指纹信息为空", null);
        }
        for (Object o : data.getJSONArray("accounts")) {
            if (info.equals(((JSONObject) o).getString("fingerInfo"))) {
                ((JSONObject) o).remove("fingerInfo");
            }
        }
        acc.put("fingerInfo", info);
        return null;
    }

    /** 指纹登录：查询参数 fingerInfo（路径末段是同一个值）绑定在哪个账号就给它发新令牌，返回 {token, rongCloudToken} */
    private Object fingerprintLogin(BackendServer.Req r) throws BackendServer.Fail {
        String info = r.params.getString("fingerInfo") != null ? r.params.getString("fingerInfo") : r.args.get(0);
        for (Object o : data.getJSONArray("accounts")) {
            if (info.equals(((JSONObject) o).getString("fingerInfo"))) {
                return signIn((JSONObject) o);
            }
        }
        throw fail("指纹登录未开通，请用密码登录", null);
    }

    /** 给账号发新令牌，返回 {token, rongCloudToken} */
    private static JSONObject signIn(JSONObject acc) {
        String token = UUID.randomUUID().toString().replace("-", "");
        acc.getJSONArray("tokens").add(token);
        JSONObject result = new JSONObject();
        result.put("token", token);
        result.put("rongCloudToken", acc.getString("rongCloudToken"));
        return result;
    }

    /** 应用发来的密码是 RSA 加密的 "密码-毫秒数"，取出密码；没有或解不开时为 null */
    private String password(String sign) {
        String plain = sign == null ? null : decrypt(sign);
        int dash = plain == null ? -1 : plain.lastIndexOf('-');
        return dash < 0 ? null : plain.substring(0, dash);
    }

    private String decrypt(String base64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(data.getString("rsaPrivateKey"))));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** 是否有未读消息 */
    private Object hasUnreadMessage(BackendServer.Req r) throws BackendServer.Fail {
        for (Object o : account(r).getJSONArray("messages")) {
            if (!((JSONObject) o).getBooleanValue("read")) {
                return true;
            }
        }
        return false;
    }

    private Object readMessage(BackendServer.Req r) throws BackendServer.Fail {
        for (Object o : account(r).getJSONArray("messages")) {
            if (((JSONObject) o).getString("id").equals(r.args.get(0))) {
                ((JSONObject) o).put("read", true);
                return null;
            }
        }
        throw fail("消息不存在", null);
    }

    /**
     * 首页：轮播图、查询日（queryDate，空为今天）的预约（患者姓名、性别、年龄取自患者表）、
     * 当月与全部的咨询数、医生本人信息
     */
    private Object homeInfo(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = account(r);
        String day = dashed(queryDay(r));
        JSONArray todays = new JSONArray();
        int ofMonth = 0;
        JSONArray appointments = acc.getJSONArray("appointments");
        for (Object o : appointments) {
            JSONObject a = (JSONObject) o;
            String beg = a.getString("begTime");
            if (beg.startsWith(day.substring(0, 7))) {
                ofMonth++;
            }
            if (beg.startsWith(day)) {
                JSONObject item = a.clone();
                JSONObject patient = patient(acc, a.getString("patientOpenId"));
                if (patient != null) {
                    item.put("patientName", patient.get("name"));
                    item.put("sex", patient.get("sex"));
                    item.put("age", patient.get("age"));
                }
                todays.add(item);
            }
        }
        todays.sort(Comparator.comparing(o -> ((JSONObject) o).getString("begTime")));
        JSONObject home = new JSONObject();
        home.put("bannerList", data.get("banners"));
        home.put("homeAppointmentDtoList", todays);
        home.put("consultationsOfMonth", ofMonth);
        home.put("consultationsOfAll", appointments.size());
        home.put("otherStatus", acc.get("otherStatus"));
        home.put("doctor", acc.get("user"));
        return home;
    }

    /** 查询日所在周及前后两周的每一天：是否上线（planDays 中有这天）、是否今天 */
    private Object onlinePlan(BackendServer.Req r) throws BackendServer.Fail {
        JSONArray planDays = account(r).getJSONArray("planDays");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Calendar monday = Calendar.getInstance();
        try {
            monday.setTime(new SimpleDateFormat("yyyyMMdd").parse(queryDay(r)));
        } catch (java.text.ParseException e) {
            throw fail("日期格式错误", null);
        }
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        JSONObject plan = new JSONObject();
        for (String week : Arrays.asList("lastWeekPlayList", "weekPlayList", "nextWeekPlayList")) {
            Calendar d = (Calendar) monday.clone();
            d.add(Calendar.DAY_OF_MONTH, week.startsWith("last") ? -7 : week.startsWith("next") ? 7 : 0);
            JSONArray days = new JSONArray();
            for (int i = 0; i < 7; i++, d.add(Calendar.DAY_OF_MONTH, 1)) {
                String dayInt = new SimpleDateFormat("yyyyMMdd").format(d.getTime());
                JSONObject day = new JSONObject();
                day.put("dayInt", dayInt);
                day.put("isDay", dayInt.equals(today));
                day.put("play", planDays.contains(dayInt));
                day.put("status", planDays.contains(dayInt) ? 1 : 0);
                days.add(day);
            }
            plan.put(week, days);
        }
        plan.put("today", today);
        return plan;
    }

    /**
     * 患者列表：按诊断（sicknessNameList，逗号分隔，命中其一即可）筛选，按 sortField（lastServiceTime /
     * firstServiceTime）与 sortDirection 排序，serviceTime 为最近一次服务的时间；pageNum 从 1 起，每页 pageSize 条
     */
    private Object patientPage(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = account(r);
        String names = r.params.getString("sicknessNameList");
        String field = "firstServiceTime".equals(r.params.getString("sortField")) ? "firstServiceTime" : "lastServiceTime";
        List<JSONObject> found = new ArrayList<>();
        for (Object o : acc.getJSONArray("patients")) {
            JSONObject p = (JSONObject) o;
            boolean match = names == null || names.isEmpty();
            for (String name : match ? new String[0] : names.split(",")) {
                match |= Arrays.asList(p.getString("diagnosis").split(",")).contains(name);
            }
            if (match) {
                JSONObject item = p.clone();
                item.put("serviceTime", p.getString("lastServiceTime"));
                found.add(item);
            }
        }
        Comparator<JSONObject> order = Comparator.comparing(p -> p.getString(field));
        found.sort("ASC".equals(r.params.getString("sortDirection")) ? order : order.reversed());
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

    private static JSONObject patient(JSONObject acc, String openId) {
        for (Object o : acc.getJSONArray("patients")) {
            if (((JSONObject) o).getString("openId").equals(openId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** queryDate 取数字部分（yyyyMMdd 或 yyyy-MM-dd 均可），空为今天 */
    private static String queryDay(BackendServer.Req r) {
        String q = r.params.getString("queryDate");
        q = q == null ? "" : q.replaceAll("\\D", "");
        return q.length() >= 8 ? q.substring(0, 8) : new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static String dashed(String dayInt) {
        return dayInt.substring(0, 4) + "-" + dayInt.substring(4, 6) + "-" + dayInt.substring(6, 8);
    }
}
