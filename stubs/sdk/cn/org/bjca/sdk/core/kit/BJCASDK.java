package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import cn.org.bjca.sdk.core.inner.model.StampManager;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.v3.cache.PreferenceHelper;
import cn.org.bjca.sdk.core.values.EnvType;

/**
 * Stand-in for the BJCA e-signature SDK type BJCASDK (the SDK's entry point). The real SDK works with BJCA's
 * certificate server and shows its own SMS, PIN and drawing screens; this one keeps the certificate state of
 * this device in the SDK's store (PreferenceHelper) and answers from what the app gave it: certDown leaves a
 * certificate until clearCert, sign answers the given uniqueIds as signed, a drawn stamp is what getStampPic
 * gives. The stamp is not drawn by hand (the SDK's drawing page is not here): drawStamp stores a plain red
 * stamp picture. Answers are the SDK's JSON, status "0" on success, and come on the main thread.
 */
public class BJCASDK implements SdkInterface {

    private static final String OK = "0";
    /** 本地没有证书（调用方按证书异常处理） */
    private static final String NO_CERT = "004x001";
    private static final String BAD_PARAM = "1001";
    private static final String AUTO_SIGN_OFF = "1";
    /** 替身的印章图片：一块红色实心矩形 PNG 的 Base64 */
    private static final String STAMP_PIC = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAYCAIAAAAzn+mLAAAALElEQVR42u3OAQkAAAgDsCd5/yjGsobgYAGWaU+JkJCQkJCQkJCQkJDQr9ACNNOSPa4a6RgAAAAASUVORK5CYII=";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The SDK's own screens and FingerSignHelper sit with the app's sources (src/main/java), which the
     * stand-ins must not need in order to compile: they are reached by name.
     */
    private static final String INNER = "cn.org.bjca.sdk.core.";

    private static BJCASDK instance;

    private EnvType envType = EnvType.PUBLIC;

    public static synchronized BJCASDK getInstance() {
        if (instance == null) {
            instance = new BJCASDK();
        }
        return instance;
    }

    public String getVersion() {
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

    /** 下载证书：记下 clientId 与手机号，证书有效期一年 */
    public void certDown(Context context, String clientId, String phone, YWXListener listener) {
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
        answer(listener, new ResultBean(OK, "证书下载成功").toJson());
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
        PreferenceHelper.remove("msspId", "clientId", "phone", "certStart", "certEnd", "pinUntil", "autoSign",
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
        activity.startActivity(new Intent().setClassName(activity, INNER + "inner.activity.CertActivity")
                .putExtra("certBean", certBean));
        answer(listener, new ResultBean(OK, "打开证书详情").toJson());
    }

    public void sign(Context context, String clientId, List<String> uniqueIds, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        if (uniqueIds == null || uniqueIds.isEmpty()) {
            answer(listener, new ResultBean(BAD_PARAM, "待签数据 uniqueId 不能为空").toJson());
            return;
        }
        ResultBean bean = new ResultBean(OK, "签名成功");
        bean.setUniqueIds(new ArrayList<>(uniqueIds));
        bean.setStampPic(getStampPic(context));
        answer(listener, bean.toJson());
    }

    public void qrDispose(Context context, String clientId, String qrText, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        if (TextUtils.isEmpty(qrText)) {
            answer(listener, new ResultBean(BAD_PARAM, "二维码内容为空").toJson());
            return;
        }
        answer(listener, new ResultBean(OK, "扫码处理成功").toJson());
    }

    // ---------- 印章 ----------

    public void drawStamp(Context context, String clientId, final YWXListener listener) {
        if (lacksCert(context, listener)) return;
        StampManager.getInstance().save(STAMP_PIC, PreferenceHelper.get("clientId"), PreferenceHelper.get("phone"),
                new INet() {
                    @Override
                    public void callback(NetBean netBean) {
                        ResultBean bean = new ResultBean(netBean.check() ? OK : BAD_PARAM, netBean.getMessage());
                        if (netBean.check()) {
                            bean.setStampPic(STAMP_PIC);
                        }
                        listener.callback(bean.toJson());
                    }
                });
    }

    /** @return 当前证书用户的印章图片（Base64），没有证书或没有印章时为空串 */
    public String getStampPic(Context context) {
        if (!existsCert(context)) {
            return "";
        }
        String pic = PreferenceHelper.get("stampPic_" + PreferenceHelper.get("clientId"));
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
        if (PreferenceHelper.getBoolean("autoSign")) {
            answer(listener, new ResultBean(OK, "自动签名已开启").toJson());
        } else {
            answer(listener, new ResultBean(AUTO_SIGN_OFF, "自动签名未开启").toJson());
        }
    }

    public void signForSignAuto(Context context, String clientId, String sysTag, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        PreferenceHelper.put("autoSign", Boolean.TRUE);
        PreferenceHelper.put("autoSignTag", sysTag);
        answer(listener, new ResultBean(OK, "自动签名开启成功").toJson());
    }

    public void stopSignAuto(Context context, String clientId, String sysTag, YWXListener listener) {
        if (lacksCert(context, listener)) return;
        PreferenceHelper.remove("autoSign", "autoSignTag");
        answer(listener, new ResultBean(OK, "自动签名已关闭").toJson());
    }

    // ---------- 指纹签名（由 SDK 的 FingerSignHelper 完成） ----------

    public FingerSignState getFingerSignState(Context context) {
        PreferenceHelper.init(context);
        return (FingerSignState) callFingerSignHelper("getFingerSignState", new Class<?>[0]);
    }

    public void alterFingerSignState(Context context, FingerSignState state, final YWXListener listener) {
        PreferenceHelper.init(context);
        callFingerSignHelper("setFingerSignState", new Class<?>[]{Context.class, FingerSignState.class, YWXListener.class},
                context, state, new YWXListener() {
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

    private static Object callFingerSignHelper(String method, Class<?>[] types, Object... args) {
        try {
            return Class.forName(INNER + "sign.FingerSignHelper").getMethod(method, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FingerSignHelper." + method, e);
        }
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
