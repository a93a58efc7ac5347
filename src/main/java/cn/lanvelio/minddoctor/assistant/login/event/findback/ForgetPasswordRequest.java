/*
 * Turns server replies in the reset flow into callbacks. Each static method creates a fresh
 * request object tagged with a flag and passes it to a service as the response handler. onSuccess
 * uses that flag to decide how to read the reply: "commit" stores new tokens and reports the
 * reset, "catlike" parses the user, and SEND_MESSAGE_FLAG reports that the code was sent. Any
 * other flag is ignored, because the switch has no default.
 */
package cn.lanvelio.minddoctor.assistant.login.event.findback;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.AccountService;
import cn.lanvelio.minddoctor.assistant.login.event.EventServiceResult;
import cn.lanvelio.minddoctor.business.mine.MineRequestService;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 忘记密码网络请求
 */
public class ForgetPasswordRequest extends BaseRequestCallback {
    //发送验证码的request flag使用
    public static final String SEND_MESSAGE_FLAG = "commit_send_message";
    /**
     * The same listener the base class receives, kept with its interface type so the three flow
     * callbacks can be called.
     */
    private ForgetPasswordCallback callback;

    protected ForgetPasswordRequest(String requestFlag, ForgetPasswordCallback requestListener) {
        super(requestListener);
        mRequestFlag = requestFlag;
        callback = requestListener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        switch (mRequestFlag) {
            case "commit":
                String token = response.getJSONObject("data").getString("token");
                String rongCloudToken = response.getJSONObject("data").getString("rongCloudToken");
                BaseApplication.getInstance().setToken(token);
                BaseApplication.getInstance().setRongCloudToken(rongCloudToken);
                // Unlike the change-password reply, this one also reconnects IM, and it does so
                // after both tokens have been set.
                BaseApplication.getInstance().connectImWithSavedToken();
                BaseApplication.getInstance().clearCert2();
                SpUtils.getInstance().putString("token", token, true);
                EventBus.getDefault().post(new EventServiceResult());
                callback.onPasswordReset();
                break;
            case "catlike":
                // The data field is read as a string and parsed into a User with fastjson; the
                // result goes to onUserLoaded unchanged.
                String userStr = response.getString("data");
                User user = JSON.parseObject(userStr, User.class);
                callback.onUserLoaded(user);
                break;
            case SEND_MESSAGE_FLAG:
                callback.onCodeSent();
                break;
        }
    }

    public static void resetPassword(String phoneNum, String newPassword, String rand, ForgetPasswordCallback listener) {
        new AccountService().resetPassword(phoneNum,newPassword,rand, new ForgetPasswordRequest("commit", listener));
    }

    public static void fetchUser(ForgetPasswordCallback callback) {
        // The user comes from MineRequestService's doctor-info request, with this class as its
        // handler under the "catlike" flag.
        new MineRequestService().requestDoctorInfo(new ForgetPasswordRequest("catlike", callback));
    }

    public static void sendVerifyCode(String phoneNumber, String business, ForgetPasswordCallback callback) {
        new AccountService().sendCode(phoneNumber, business,new ForgetPasswordRequest(SEND_MESSAGE_FLAG, callback));
    }
}
