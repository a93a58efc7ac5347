// Stand-in for the BJCA e-signature SDK type BJCASDK (no registry serves the SDK).
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.CertBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.activity.CertActivity;
import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.core.inner.model.StampManager;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.sign.FingerSignHelper;
import cn.org.bjca.sdk.core.v3.cache.PreferenceHelper;
import cn.org.bjca.sdk.core.values.EnvType;

/**
 * Stand-in for the BJCA e-signature SDK type BJCASDK (the SDK's entry point). The real SDK works with BJCA's
 * certificate server and shows its own SMS and PIN screens; this one keeps the certificate state of this device
 * in the SDK's store (PreferenceHelper) and answers from what the app gave it: certDown leaves a certificate
 * until clearCert and, for a user without a stamp, first opens the drawing page as the SDK's download does (closed
 * unsaved, the download is cancelled and leaves no certificate); drawStamp opens the SDK's drawing page (StampActivity) and the picture that page saves is what
 * getStampPic gives; sign and qrDispose hand the uniqueIds to the signing server, which here is the app's backend
 * replacement (system property minddoctor.baseUrl, POST /ca/sign), and answer with its verdict (on success with the stamp they were signed with); certDown has
 * that server issue the certificate (POST /ca/cert); auto-sign holds
 * for 16 hours. Answers are the SDK's JSON, status "0" on success, and come on the main thread.
 */
public class BJCASDK implements SdkInterface {

    private static final String OK = "0";
    /** 本地没有证书（调用方按证书异常处理） */
    private static final String NO_CERT = "004x001";
    private static final String BAD_PARAM = "1001";
    private static final String AUTO_SIGN_OFF = "1";
    /** 网络异常（签名服务器不可达） */
    private static final String NET_ERROR = "2001";
    /** 不是签章二维码 */
    private static final String NOT_SIGN_QR = "2002";
    /** 用户取消 */
    private static final String CANCEL = "3000";
    /** 签章二维码：列出待签数据，形如 ywxSign?uniqueIds=U1,U2 */
    private static final String SIGN_QR = "ywxSign?uniqueIds=";
    /** 自动签名有效期 16 小时 */
    private static final long AUTO_SIGN_HOURS = 16;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static BJCASDK instance;

    private EnvType envType = EnvType.PUBLIC;

    public static synchronized BJCASDK getInstance() {
        if (instance == null) {
            instance = new BJCASDK();
        }
        return instance;
    }

    public String getVersion() {
        // In this stub getVersion always returns the same fixed text, whereas the SDK's getVersion
        // reports the version of the SDK that is installed.
        return "stand-in";
    }

    public void setServerUrl(EnvType envType) {
        if (envType != null) {
            this.envType = envType;
        }
    }

    public EnvType getServerEnvType() {
        return envType;
    }

    public void changeActionBar(ActionbarBean actionbarBean) {
        GlobalValue.getInstance().setActionBarBean(actionbarBean);
    }

    public boolean existsCert(Context context) {
        PreferenceHelper.init(context);
        return !TextUtils.isEmpty(PreferenceHelper.get("msspId"));
    }

    /** 下载证书：记下 clientId 与手机号，证书有效期一年；该用户还没有印章时，下载流程先打开印章绘制页，未画就关闭为用户取消（3000） */
    public void certDown(final Context context, final String clientId, String phone, final YWXListener listener) {
        PreferenceHelper.init(context);
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(phone)) {
            answer(listener, new ResultBean(BAD_PARAM, "clientId 和手机号不能为空").toJson());
            return;
        }
        PreferenceHelper.put("appId", clientId);
        PreferenceHelper.put("clientId", clientId);
        PreferenceHelper.put("phone", phone);
        PreferenceHelper.put("msspId", UUID.nameUUIDFromBytes((clientId + "/" + phone).getBytes()).toString());
        renewCert();
        // 签名服务器为医生签发证书（医生须已同步到服务器）
        final JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("openId", PreferenceHelper.get("msspId"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // 没有印章时先绘制，画完才签发；绘制页未保存就关闭（用户取消）或签发失败则本机不留证书
        final ServerReply issued = new ServerReply() {
            @Override
            public void callback(ResultBean bean) {
                if (OK.equals(bean.getStatus())) {
                    listener.callback(new ResultBean(OK, "证书下载成功").toJson());
                } else {
                    clearCert(context);
                    listener.callback(bean.toJson());
                }
            }
        };
        if (!TextUtils.isEmpty(getStampPic(context))) {
            callServer("/ca/cert", body, issued);
            return;
        }
        drawStamp(context, clientId, new YWXListener() {
            @Override
            public void callback(String result) {
                if (TextUtils.isEmpty(getStampPic(context))) {
                    clearCert(context);
                    listener.callback(result);
                } else {
                    callServer("/ca/cert", body, issued);
                }
            }
        });
    }

    public void certUpdate(Context context, String clientId, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        renewCert();
        answer(listener, new ResultBean(OK, "证书更新成功").toJson());
    }

    public void certResetPin(Context context, String clientId, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        PreferenceHelper.remove("pinUntil");
        answer(listener, new ResultBean(OK, "证书密码重置成功").toJson());
    }

    /** @return 被清除证书的 openId，没有证书时为空串 */
    public String clearCert(Context context) {
        PreferenceHelper.init(context);
        String openId = PreferenceHelper.get("msspId");
        PreferenceHelper.remove("msspId", "clientId", "phone", "certStart", "certEnd", "pinUntil", "autoSignUntil",
                "autoSignTag", "fingerSignOn");
        return openId == null ? "" : openId;
    }

    public void getUserInfo(Context context, String clientId, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        JSONObject json = new JSONObject();
        try {
            json.put("status", OK);
            json.put("message", "获取用户信息成功");
            json.put("clientId", PreferenceHelper.get("clientId"));
            json.put("phone", PreferenceHelper.get("phone"));
            json.put("openId", PreferenceHelper.get("msspId"));
            json.put("startTime", PreferenceHelper.get("certStart"));
            json.put("endTime", PreferenceHelper.get("certEnd"));
            json.put("nowTime", format(System.currentTimeMillis()));
            json.put("deviceFit", true);
            json.put("existsStamp", !TextUtils.isEmpty(getStampPic(context)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(listener, json.toString());
    }

    public void showCertActivity(Activity activity, String clientId, YWXListener listener) {
        if (lacksCert(activity, listener)) return;
        String phone = PreferenceHelper.get("phone");
        CertBean certBean = new CertBean(phone, "", "手机号", "", PreferenceHelper.get("certStart"),
                PreferenceHelper.get("certEnd"));
        activity.startActivity(new Intent(activity, CertActivity.class)
                .putExtra("certBean", certBean));
        answer(listener, new ResultBean(OK, "打开证书详情").toJson());
    }

    public void sign(Context context, String clientId, List<String> uniqueIds, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        if (uniqueIds == null || uniqueIds.isEmpty()) {
            answer(listener, new ResultBean(BAD_PARAM, "待签数据 uniqueId 不能为空").toJson());
            return;
        }
        signOnServer(context, new ArrayList<>(uniqueIds), listener);
    }

    /** 处理签章二维码：签署码中列出的待签数据 */
    public void qrDispose(Context context, String clientId, String qrText, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        if (TextUtils.isEmpty(qrText)) {
            answer(listener, new ResultBean(BAD_PARAM, "二维码内容为空").toJson());
            return;
        }
        if (!qrText.startsWith(SIGN_QR) || qrText.length() == SIGN_QR.length()) {
            answer(listener, new ResultBean(NOT_SIGN_QR, "非签章二维码").toJson());
            return;
        }
        signOnServer(context, Arrays.asList(qrText.substring(SIGN_QR.length()).split(",")), listener);
    }

    /** 把待签数据交给签名服务器签署（证书手机号、证书 id、印章与设备系统），按其答复回调 */
    private void signOnServer(Context context, final List<String> uniqueIds, final YWXListener listener) {
        final JSONObject body = new JSONObject();
        try {
            body.put("phone", PreferenceHelper.get("phone"));
            body.put("openId", PreferenceHelper.get("msspId"));
            body.put("uniqueIds", new JSONArray(uniqueIds));
            body.put("stampPic", getStampPic(context));
            body.put("osv", "Android " + Build.VERSION.RELEASE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callServer("/ca/sign", body, new ServerReply() {
            @Override
            public void callback(ResultBean bean) {
                if (OK.equals(bean.getStatus())) {
                    bean = new ResultBean(OK, "签名成功");
                    bean.setUniqueIds(new ArrayList<>(uniqueIds));
                    bean.setStampPic(body.optString("stampPic"));
                }
                listener.callback(bean.toJson());
            }
        });
    }

    /** 签名服务器的答复（主线程）：成功为 "0"，服务器拒绝时为其 returnCode（如 003x070 待签数据不存在），不可达为 2001 */
    private interface ServerReply {
        void callback(ResultBean bean);
    }

    /** 请求签名服务器（后端替身，系统属性 minddoctor.baseUrl），JSON 请求体 */
    private static void callServer(final String path, final JSONObject body, final ServerReply reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultBean bean;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("minddoctor.baseUrl")
                            + path).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            text.write(buf, 0, n);
                        }
                    }
                    JSONObject answer = new JSONObject(text.toString("UTF-8"));
                    bean = answer.optInt("code", -1) == 0 ? new ResultBean(OK, answer.optString("msg"))
                            : new ResultBean(answer.optString("returnCode", BAD_PARAM), answer.optString("msg"));
                } catch (IOException | JSONException | RuntimeException e) {
                    bean = new ResultBean(NET_ERROR, "网络异常：" + e.getMessage());
                }
                final ResultBean result = bean;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reply.callback(result);
                    }
                });
            }
        }).start();
    }

    // ---------- 印章 ----------

    /** 打开 SDK 的印章绘制页；页面保存的图片即印章，页面未保存就关闭时为用户取消（3000） */
    public void drawStamp(final Context context, String clientId, final YWXListener listener) {
        if (lacksCert(context, listener)) return;
        StampManager.getInstance().awaitDrawing(new INet() {
            @Override
            public void callback(NetBean netBean) {
                ResultBean bean = new ResultBean(netBean.check() ? OK : CANCEL, netBean.getMessage());
                if (netBean.check()) {
                    bean.setStampPic(getStampPic(context));
                }
                listener.callback(bean.toJson());
            }
        });
        context.startActivity(new Intent(context, StampActivity.class)
                .putExtra("clientId", PreferenceHelper.get("clientId"))
                .putExtra("userId", PreferenceHelper.get("phone")));
    }

    /** @return 当前证书用户的印章图片（Base64），没有证书或没有印章时为空串 */
    public String getStampPic(Context context) {
        if (!existsCert(context)) {
            return "";
        }
        String pic = PreferenceHelper.get("stampPic_" + PreferenceHelper.get("clientId") + "_" + PreferenceHelper.get("phone"));
        return pic == null ? "" : pic;
    }

    // ---------- 免密 ----------

    public void keepPin(Context context, String clientId, int days, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        PreferenceHelper.put("pinUntil", String.valueOf(System.currentTimeMillis() + days * DAY));
        answer(listener, new ResultBean(OK, "免密签名已开启" + days + "天").toJson());
    }

    public boolean isPinExempt(Context context) {
        if (!existsCert(context)) {
            return false;
        }
        String until = PreferenceHelper.get("pinUntil");
        return until != null && System.currentTimeMillis() < Long.parseLong(until);
    }

    public boolean clearPin(Context context) {
        if (!existsCert(context)) {
            return false;
        }
        PreferenceHelper.remove("pinUntil");
        return true;
    }

    // ---------- 自动签名 ----------

    public void signAutoInfo(Context context, String clientId, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        String until = PreferenceHelper.get("autoSignUntil");
        if (until != null && System.currentTimeMillis() < Long.parseLong(until)) {
            answer(listener, new ResultBean(OK, "自动签名已开启").toJson());
        } else {
            answer(listener, new ResultBean(AUTO_SIGN_OFF, "自动签名未开启").toJson());
        }
    }

    public void signForSignAuto(Context context, String clientId, String sysTag, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        PreferenceHelper.put("autoSignUntil", String.valueOf(System.currentTimeMillis() + AUTO_SIGN_HOURS * 60 * 60 * 1000));
        PreferenceHelper.put("autoSignTag", sysTag);
        answer(listener, new ResultBean(OK, "自动签名开启成功").toJson());
    }

    public void stopSignAuto(Context context, String clientId, String sysTag, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        PreferenceHelper.remove("autoSignUntil", "autoSignTag");
        answer(listener, new ResultBean(OK, "自动签名已关闭").toJson());
    }

    // ---------- 指纹签名（由 SDK 的 FingerSignHelper 完成） ----------

    public FingerSignState getFingerSignState(Context context) {
        PreferenceHelper.init(context);
        return FingerSignHelper.getFingerSignState();
    }

    public void alterFingerSignState(Context context, FingerSignState state, final YWXListener listener) {
        PreferenceHelper.init(context);
        FingerSignHelper.setFingerSignState(context, state, new YWXListener() {
                    @Override
                    public void callback(String result) {
                        // 签名核心的成功码 0x00000000 对外统一为 "0"
                        try {
                            JSONObject json = new JSONObject(result);
                            if ("0x00000000".equals(json.optString("status"))) {
                                result = new ResultBean(OK, json.optString("message")).toJson();
                            }
                        } catch (JSONException ignored) {
                        }
                        answer(listener, result);
                    }
                });
    }

    // ---------- 内部 ----------

    private boolean lacksCert(Context context, YWXListener listener) {
        if (existsCert(context)) {
            return false;
        }
        answer(listener, new ResultBean(NO_CERT, "本地证书不存在，请先下载证书").toJson());
        return true;
    }

    private void renewCert() {
        long now = System.currentTimeMillis();
        PreferenceHelper.put("certStart", format(now));
        PreferenceHelper.put("certEnd", format(now + 365 * DAY));
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static void answer(final YWXListener listener, final String result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.callback(result);
            }
        });
    }
}
