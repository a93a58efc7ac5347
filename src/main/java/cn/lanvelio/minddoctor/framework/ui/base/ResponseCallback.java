/*
 * Request callbacks: start, success with a fastjson JSONObject, or failure with type, optional
 * code and message.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import com.alibaba.fastjson.JSONObject;

public interface ResponseCallback {
    void onStart();

    void onSuccess(JSONObject json) throws Exception;

    void onFailed(int requestType, String msg);

    void onFailed(int requestType, String code, String msg);
}
