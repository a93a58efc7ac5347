// 后端替身（backend replacement）的“我的”接口：邀请二维码、医生与咨询师的互联网医院备案、其他资质、意见反馈、
// 用户设置、注销账号、系统消息（站内信）。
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
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 数据（mine.json）：mineImages 并入 images（备案证件的图片），mineDicts 并入 dicts（咨询取向 consultingOrientation、nonConsultingOrientation）；
 * mineAccounts 为添加的账号（13800000006：机构工作人员，doctorType 3）；各账号的 docCertified（医生备案：
 * 四类证件的状态与图片）、consultCertified（咨询师备案）、otherCertified（其他资质）、settings（{类型: 值}）、
 * feedback（发来的意见）、messages（站内信，read 为是否已读）。
 */
class MineApi {

    /** 医生备案的四类证件及其状态字段 */
    private static final List<String> DOC_TYPES = Arrays.asList("idCard", "docZhiYe", "docZiGe", "jiShuZiGe");
    /** 咨询师备案必须有图片的各组 */
    private static final List<String> CONSULT_REQUIRED = Arrays.asList("idCard", "zhiZhao", "xueLi", "peiXun", "duDao");

    private final BackendServer server;
    private final JSONObject data;

    MineApi(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.seed("mine");
        data.getJSONObject("dicts").putAll(data.getJSONObject("mineDicts"));
        data.getJSONArray("accounts").addAll(data.getJSONArray("mineAccounts"));
        data.getJSONObject("images").putAll(data.getJSONObject("mineImages"));
        server.route("GET", "/center/doctor/dr/inviteQrCode", this::inviteQrCode);
        server.route("GET", "/appDoctor/dr/doc/docCertified", r -> server.account(r).get("docCertified"));
        server.route("POST", "/appDoctor/dr/docCertified", this::docCertified);
        server.route("GET", "/appDoctor/dr/docCertified", r -> server.account(r).get("consultCertified"));
        server.route("POST", "/appDoctor/dr/consultCertified", this::consultCertified);
        server.route("GET", "/appDoctor/dr/otherCertified", this::otherCertifiedInfo);
        server.route("POST", "/appDoctor/dr/otherCertified", this::otherCertified);
        server.route("POST", "/appDoctor/dr/feedback/add", this::feedback);
        server.route("GET", "/user/userSetting/dr/getUserSetting", this::settings);
        server.route("PUT", "/user/userSetting/dr/updateUserSetting", this::updateSetting);
        server.route("PUT", "/appDoctor/dr/doctor/abandonedUser", this::abandon);
        server.route("GET", "/appDoctor/dr/msg/list", this::messages);
    }

    private static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(-1, msg, null);
    }

    /** 患者扫码关注医生用的二维码：内容为医生的邀请地址，生成 PNG 存到 /files/ 下，返回其地址 */
    private Object inviteQrCode(BackendServer.Req r) throws BackendServer.Fail {
        String openId = server.account(r).getJSONObject("user").getString("openId");
        String name = "invite-" + openId + ".png";
        try {
            BitMatrix matrix = new QRCodeWriter().encode(server.withBase("{base}/pages/invite?doctor=" + openId), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            server.files.put(name, out.toByteArray());
        } catch (WriterException | IOException e) {
            throw fail("二维码生成失败");
        }
        return "{base}/files/" + name;
    }

    /**
     * 医生备案的一步：JSON {img1, img2, imgType}。该类证件记为审核中（1），图片换成新的；四类都已提交时
     * 医生的备案状态由待备案或备案失败转为备案中（certified 1）。
     */
    private Object docCertified(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String type = r.params.getString("imgType");
        if (!DOC_TYPES.contains(type)) {
            throw fail("证件类型错误");
        }
        if (isEmpty(r.params.getString("img1")) || isEmpty(r.params.getString("img2"))) {
            throw fail("请上传证件照片");
        }
        JSONObject cert = acc.getJSONObject("docCertified");
        if (cert == null) {
            cert = new JSONObject();
            cert.put("imgList", new JSONArray());
            for (String t : DOC_TYPES) {
                cert.put(t + "Status", 0);
            }
            acc.put("docCertified", cert);
        }
        JSONArray images = cert.getJSONArray("imgList");
        images.removeIf(o -> type.equals(((JSONObject) o).getString("imgType")));
        JSONObject image = new JSONObject();
        image.put("imgType", type);
        image.put("img1", r.params.getString("img1"));
        image.put("img2", r.params.getString("img2"));
        image.put("checkResult", "");
        images.add(image);
        cert.put(type + "Status", 1);
        boolean all = true;
        for (String t : DOC_TYPES) {
            all &= cert.getIntValue(t + "Status") > 0;
        }
        JSONObject user = acc.getJSONObject("user");
        if (all && user.getIntValue("certified") <= 0) {
            user.put("certified", 1);
        }
        return null;
    }

    /**
     * 咨询师备案：JSON {imgList[{imgType, remark, imgList[]}], consultingOrientationCodes[], nonConsultingOrientationCodes[]}。
     * 证件照、执照、学历、培训、督导须有图片，咨询取向至少一个；存为待审核（preCheck），取向按字典存为 {label, val}，
     * 医生转为备案中。
     */
    private Object consultCertified(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONArray images = r.params.getJSONArray("imgList");
        for (String type : CONSULT_REQUIRED) {
            boolean found = false;
            for (Object o : images == null ? new JSONArray() : images) {
                JSONObject group = (JSONObject) o;
                found |= type.equals(group.getString("imgType")) && !group.getJSONArray("imgList").isEmpty();
            }
            if (!found) {
                throw fail("请上传全部备案材料");
            }
        }
        JSONArray codes = r.params.getJSONArray("consultingOrientationCodes");
        if (codes == null || codes.isEmpty()) {
            throw fail("请选择咨询取向");
        }
        JSONObject cert = new JSONObject();
        cert.put("status", "preCheck");
        cert.put("checkResult", "");
        cert.put("imgList", images);
        cert.put("consultingOrientationCodes", options("consultingOrientation", codes));
        cert.put("nonConsultingOrientationCodes", options("nonConsultingOrientation", r.params.getJSONArray("nonConsultingOrientationCodes")));
        acc.put("consultCertified", cert);
        acc.getJSONObject("user").put("certified", 1);
        return null;
    }

    /** 字典 dictType 中值在 codes 之列的各项 */
    private JSONArray options(String dictType, JSONArray codes) {
        JSONArray chosen = new JSONArray();
        for (Object o : data.getJSONObject("dicts").getJSONArray(dictType)) {
            if (codes != null && codes.contains(((JSONObject) o).getString("val"))) {
                chosen.add(o);
            }
        }
        return chosen;
    }

    /** 其他资质的审核信息；未提交过时为空的一份（没有状态） */
    private Object otherCertifiedInfo(BackendServer.Req r) throws BackendServer.Fail {
        Object cert = server.account(r).get("otherCertified");
        return cert != null ? cert : new JSONObject();
    }

    /**
     * 其他资质：JSON {imgList[{imgType, remark, imgList[]}], workStartDate}。须有文件与参加工作时间；
     * 审核中（preCheck）或已通过（checkSuc）时不能再提交。存为待审核。
     */
    private Object otherCertified(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        JSONObject old = acc.getJSONObject("otherCertified");
        if (old != null && Arrays.asList("preCheck", "checkSuc").contains(old.getString("status"))) {
            throw fail("资质审核中或已通过，不能重复提交");
        }
        JSONArray images = r.params.getJSONArray("imgList");
        boolean any = false;
        for (Object o : images == null ? new JSONArray() : images) {
            any |= !((JSONObject) o).getJSONArray("imgList").isEmpty();
        }
        if (!any) {
            throw fail("请上传文件");
        }
        if (isEmpty(r.params.getString("workStartDate"))) {
            throw fail("请选择参加工作时间");
        }
        JSONObject cert = new JSONObject();
        cert.put("status", "preCheck");
        cert.put("checkResult", "");
        cert.put("docOpenId", acc.getJSONObject("user").getString("openId"));
        cert.put("workStartDate", r.params.getString("workStartDate"));
        cert.put("imgList", images);
        acc.put("otherCertified", cert);
        return null;
    }

    /** 意见反馈：JSON {content, imgList[]}，内容不能为空；存下并返回其 id */
    private Object feedback(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject acc = server.account(r);
        String content = r.params.getString("content");
        if (isEmpty(content) || content.trim().isEmpty()) {
            throw fail("请输入内容");
        }
        JSONArray list = acc.containsKey("feedback") ? acc.getJSONArray("feedback") : new JSONArray();
        acc.put("feedback", list);
        JSONObject item = new JSONObject();
        item.put("id", String.valueOf(list.size() + 1));
        item.put("content", content);
        item.put("imgList", r.params.getJSONArray("imgList") == null ? new JSONArray() : r.params.getJSONArray("imgList"));
        item.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list.add(item);
        return item.getString("id");
    }

    /** 用户设置：查询参数 type，返回 [{type, val}]，未设置过时为空表 */
    private Object settings(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject settings = settings(server.account(r));
        String type = r.params.getString("type");
        JSONArray list = new JSONArray();
        if (settings.containsKey(type)) {
            JSONObject setting = new JSONObject();
            setting.put("type", Integer.valueOf(type));
            setting.put("val", settings.getString(type));
            list.add(setting);
        }
        return list;
    }

    /** 修改用户设置：JSON {type, val} */
    private Object updateSetting(BackendServer.Req r) throws BackendServer.Fail {
        JSONObject settings = settings(server.account(r));
        if (r.params.get("type") == null || r.params.get("val") == null) {
            throw fail("参数错误");
        }
        settings.put(r.params.getString("type"), r.params.getString("val"));
        return null;
    }

    private static JSONObject settings(JSONObject acc) {
        if (!acc.containsKey("settings")) {
            acc.put("settings", new JSONObject());
        }
        return acc.getJSONObject("settings");
    }

    /** 注销账号：账号删除，此后该手机号未注册 */
    private Object abandon(BackendServer.Req r) throws BackendServer.Fail {
        data.getJSONArray("accounts").remove(server.account(r));
        return null;
    }

    /**
     * 站内信：按 id 从新到旧，lastMessageId（-1 为从最新起）之后的 pageSize 条，
     * 每条 {id, msgType, subType, title, content, icon, created, target, targetType, hasRead}
     */
    private Object messages(BackendServer.Req r) throws BackendServer.Fail {
        JSONArray all = server.account(r).getJSONArray("messages");
        int last = r.params.getIntValue("lastMessageId");
        int size = Math.max(1, r.params.getIntValue("pageSize"));
        JSONArray sorted = new JSONArray(all);
        sorted.sort((a, b) -> ((JSONObject) b).getIntValue("id") - ((JSONObject) a).getIntValue("id"));
        JSONArray page = new JSONArray();
        for (Object o : sorted) {
            JSONObject m = (JSONObject) o;
            if ((last < 0 || m.getIntValue("id") < last) && page.size() < size) {
                JSONObject notice = m.clone();
                notice.remove("read");
                notice.put("hasRead", m.getBooleanValue("read") ? 1 : 0);
                page.add(notice);
            }
        }
        return page;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
