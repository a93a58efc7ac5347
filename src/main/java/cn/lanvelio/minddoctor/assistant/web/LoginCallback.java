/*
 * Completes a login once the server answers. When the response's "data" field parses into
 * DoctorInfo2, it stores the token and id given earlier through setLoginInfo, both in the
 * application singleton and in shared preferences. A null parse result or a JSONException stores
 * nothing.
 */
package cn.lanvelio.minddoctor.assistant.web;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.center.DoctorInfo2;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class LoginCallback implements ResponseCallback {

    private String token;
    private Long openId;

    /**
     * Must be called before onSuccess fires, because onSuccess stores exactly these two values.
     */
    public void setLoginInfo(Long id, String token) {
        openId = id;
        this.token = token;
    }

    public void onStart() {

    }

    public void onSuccess(JSONObject json) {
        try {
            // The parsed object is not kept; a non-null result only decides whether the token and
            // id are committed.
            DoctorInfo2 info = JSON.parseObject(json.getString("data"), DoctorInfo2.class);
            if (info != null) {
                BaseApplication.getInstance().setToken(token);
                BaseApplication.getInstance().setUserId(openId);
                SpUtils.getInstance().putLong("user_id", openId, true);
                SpUtils.getInstance().putString("token", token, true);
                SpUtils.getInstance().commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both failure callbacks are empty, so a failed response leaves any earlier stored login state
     * unchanged.
     */
    @Override
    public void onFailed(int code, String msg) {

    }

    public void onFailed(int statusCode, String result, String errorMsg) {

    }
}
