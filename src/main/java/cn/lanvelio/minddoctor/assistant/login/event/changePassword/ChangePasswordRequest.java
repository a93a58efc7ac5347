/*
 * Handles the server's reply to a password change. On success it replaces the stored session
 * tokens, posts an EventServiceResult on the default EventBus, and then tells the screen.
 * changePassword builds a new request object for each call, tags it "commit", and hands it to
 * AccountService as the response handler.
 */
package cn.lanvelio.minddoctor.assistant.login.event.changePassword;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.AccountService;
import cn.lanvelio.minddoctor.assistant.login.event.EventServiceResult;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 修改密码网络请求
 */
public class ChangePasswordRequest extends BaseRequestCallback {
    /**
     * The same object as the listener passed to the base class, kept with its narrower type so
     * onPasswordChanged can be called.
     */
    private ChangePasswordCallback callback;

    protected ChangePasswordRequest(String requestFlag, ChangePasswordCallback requestListener) {
        super(requestListener);
        mRequestFlag = requestFlag;
        callback = requestListener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        switch (mRequestFlag) {
            case "commit":
                // Expects a "data" object that carries both token strings. The tokens are stored
                // in BaseApplication and the token is also persisted through SpUtils, all before
                // the callback runs.
                String token = response.getJSONObject("data").getString("token");
                String rongCloudToken = response.getJSONObject("data").getString("rongCloudToken");
                BaseApplication.getInstance().setToken(token);
                BaseApplication.getInstance().setRongCloudToken(rongCloudToken);
                BaseApplication.getInstance().clearCert2();
                SpUtils.getInstance().putString("token", token, true);
                EventBus.getDefault().post(new EventServiceResult());
                callback.onPasswordChanged();
                break;
            default:
                break;
        }
    }

    public static void changePassword(String oldPassword, String newPassword, String confirmPassword, ChangePasswordCallback listener) {
        new AccountService().changePassword(oldPassword,newPassword,confirmPassword, new ChangePasswordRequest("commit", listener));
    }
}
