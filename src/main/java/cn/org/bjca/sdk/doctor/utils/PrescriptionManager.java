/*
 * Asks the server, through UniqueIdSignatureSender, to open a pending prescription and hands the
 * outcome to the caller's Handler as a message. The business id is built from the doctor id plus
 * the current time, and the request is tagged with the fixed values cf_ys and recipe. Success and
 * failure each become exactly one message (1005 or 1006), so the caller only has to handle those
 * two codes. The Handler decides which thread sees the result.
 */
package cn.org.bjca.sdk.doctor.utils;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;
import cn.org.bjca.sdk.doctor.activity.certificate.uniqueId.UniqueIdSignatureSender;
import cn.org.bjca.sdk.doctor.entity.ResultEntity;

/**
 * 待签处方：由服务器为当前医生开出一张待签处方并同步到医网信，得到它的 uniqueId。
 */
public class PrescriptionManager {

    /**
     * 同步一张待签处方，结果发给 handler：1005 为服务器的答复（obj 为 ResultEntity），1006 为同步失败
     *
     * @param doctorId 医师证号，处方业务 id 以它开头
     */
    public static void getSynedDataUniqueId(String doctorId, String clientId, final Handler handler, Context context) {
        // The current millisecond time keeps the id unique per call; for doctor id D1 at time 123
        // it is D1-123.
        String openId = doctorId + "-" + System.currentTimeMillis();
        UniqueIdSignatureSender.getInstance().getSignatureUniqueId(openId, "cf_ys", "recipe", new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject json) {
                // The reply is turned back into a JSON string and parsed with fastjson into a
                // ResultEntity, so the handler always receives a typed object rather than the raw
                // JSONObject.
                handler.obtainMessage(1005, JSON.parseObject(json.toJSONString(), ResultEntity.class))
                        .sendToTarget();
            }

            @Override
            public void onFailed(int requestType, String msg) {
                handler.obtainMessage(1006, msg).sendToTarget();
            }

            @Override
            public void onFailed(int requestType, String code, String msg) {
                // The variant that carries a code drops the code and reuses the two-argument path,
                // so the handler sees the same 1006 message carrying only msg.
                onFailed(requestType, msg);
            }
        });
    }
}
