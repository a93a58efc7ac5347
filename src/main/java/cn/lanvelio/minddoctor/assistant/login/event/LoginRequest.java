/*
 * Turns account responses into LoginCallback events. Each instance carries a flag chosen by one
 * static entry point, and onSuccess switches on that flag. A login response stores the tokens and
 * sets up the certificate and IM services, a profile response stores the User, and a code response
 * only notifies the view. Return code 2222 from any request goes to onLoginFailed instead of the
 * base failure handling.
 */
package cn.lanvelio.minddoctor.assistant.login.event;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.push.PushManager;
import cn.lanvelio.minddoctor.business.mine.MineRequestService;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.EnvType;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 登录相关请求
 */
public class LoginRequest extends BaseRequestCallback {
    /**
     * The same object given to the base class, kept typed as LoginCallback for the login events.
     */
    private LoginCallback loginCallback;
    public static final String COMMIT_SEND_MESSAGE = "commit_send_message";

    protected LoginRequest(String reqFlag, LoginCallback viewCallback) {
        super(viewCallback);
        mRequestFlag = reqFlag;
        loginCallback = viewCallback;
    }
    @Override
    public void onFailed(int code, String returnCode, String msg) {
        // Only 2222 bypasses super.onFailed, so that code gets no base handling.
        if ("2222".equals(returnCode)) {
            loginCallback.onLoginFailed(returnCode);
        } else {
            super.onFailed(code, returnCode, msg);
        }
    }

    @Override
    public void onSuccess(JSONObject body) throws JSONException {
        // Base handling runs first, before the flag-specific work.
        super.onSuccess(body);
        switch (mRequestFlag) {
            case "commit": {
                String token = body.getJSONObject("data").getString("token");
                String rongSdkToken = body.getJSONObject("data").getString("rongCloudToken");
                BaseApplication.getInstance().setToken(token);
                BaseApplication.getInstance().setRongCloudToken(rongSdkToken);

                BaseApplication.getInstance().clearCert2();

                // The token is stored in memory and in preferences before onLoginSuccess, so the
                // profile request started there runs with the token already set.
                SpUtils.getInstance().putString("token", token, true);
                loginCallback.onLoginSuccess();
                // After the view callback, the certificate SDK server is set to the environment
                // from DemoValues and IM connects with the saved token; EventServiceResult is then
                // posted.
                DemoValues.getInstance().init(BaseApplication.getInstance().getApplicationContext());
                EnvType envType = DemoValues.getInstance().getEnvType();
                BJCASDK.getInstance().setServerUrl(envType);
                BaseApplication.getInstance().connectImWithSavedToken();
                EventBus.getDefault().post(new EventServiceResult());
            } break;
            case "catlike": {
                // The data string is parsed into a User and also saved raw under user_info.
                User userInfo = JSON.parseObject(body.getString("data"), User.class);
                BaseApplication.getInstance().setLoginUser(userInfo);
                SpUtils.getInstance().putString("user_info", body.getString("data"), false);
                PushManager.bindAliases();
                // Runs after the user is stored and aliases are bound, so routing sees the session
                // in place.
                loginCallback.onUserInfoLoaded(userInfo);
            } break;
            case COMMIT_SEND_MESSAGE: {
                loginCallback.onCodeSent();
            } break;
            default:
                break;
        }
    }

    public static void fetchUserInfo(LoginCallback viewCallback) {
        // The catlike flag routes the profile response to onUserInfoLoaded.
        new MineRequestService().requestDoctorInfo(new LoginRequest("catlike", viewCallback));
    }

    public static void login(String phone, String sign, boolean isPswdCode, LoginCallback viewCallback) {
        AccountService.getInstance().loginWithPhone(phone, sign, isPswdCode, new LoginRequest("commit", viewCallback));
    }

    /**
     * 发送验证码
     *
     * @param type    短信类型，如登录用 LOGIN
     */
    public static void sendVerifyCode(String phone, String type, LoginCallback viewCallback) {
        // The flag equals COMMIT_SEND_MESSAGE, so success reaches onCodeSent.
        AccountService.getInstance().sendCode(phone, type, new LoginRequest("commit_send_message", viewCallback));
    }
}
