// Stand-in for the BJCA e-signature SDK type StampManager (no registry serves the SDK).
package cn.org.bjca.sdk.core.inner.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.v3.cache.PreferenceHelper;

/**
 * Stand-in for the BJCA e-signature SDK type StampManager: keeps a user's stamp picture (Base64 image)
 * under the client id and user, as the SDK's server would; BJCASDK.getStampPic reads it back. It also tells
 * BJCASDK.drawStamp how its drawing page ended (saved, or closed without saving). Answers on the main thread.
 */
public class StampManager {

    private static final StampManager INSTANCE = new StampManager();

    private INet pending;
    /** BJCASDK.drawStamp 等待绘制页的结果 */
    private INet drawing;

    public static StampManager getInstance() {
        return INSTANCE;
    }

    public void save(String source, String clientId, String userId, INet net) {
        pending = net;
        String pic = source;
        // 网页传来的可能是 data URL，只保留 Base64 部分
        if (pic != null && pic.startsWith("data:") && pic.contains(",")) {
            pic = pic.substring(pic.indexOf(',') + 1);
        }
        final NetBean result;
        if (TextUtils.isEmpty(pic) || TextUtils.isEmpty(clientId)) {
            result = new NetBean("1001", "印章图片或 clientId 为空");
        } else {
            PreferenceHelper.put("stampPic_" + clientId + "_" + userId, pic);
            result = new NetBean("0", "印章保存成功");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                INet listener = pending;
                pending = null;
                if (listener != null) {
                    listener.callback(result);
                }
                if (result.check()) {
                    finishDrawing(result);
                }
            }
        });
    }

    /** 页面关闭时放弃未返回的回调；未保存就关闭的绘制为用户取消 */
    public void release() {
        pending = null;
        finishDrawing(new NetBean("3000", "用户取消"));
    }

    public void awaitDrawing(INet net) {
        drawing = net;
    }

    private void finishDrawing(NetBean result) {
        INet listener = drawing;
        drawing = null;
        if (listener != null) {
            listener.callback(result);
        }
    }
}
