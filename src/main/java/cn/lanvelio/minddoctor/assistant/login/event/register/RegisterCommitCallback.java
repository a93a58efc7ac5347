/*
 * Handles server replies for account registration and for sending an SMS code, choosing what to do
 * from the request flag fixed when the callback is built. The static commit and sendSmsCode entry
 * points each create a callback with the matching flag and pass it to AccountService, so onSuccess
 * later knows which reply it holds. A successful registration stores the session tokens, persists
 * the token, posts an EventServiceResult on the default EventBus and tells the RegisterView. A
 * sent code only notifies the view.
 */
package cn.lanvelio.minddoctor.assistant.login.event.register;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.AccountService;
import cn.lanvelio.minddoctor.assistant.login.event.EventServiceResult;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

public class RegisterCommitCallback extends BaseRequestCallback {

    /**
     * Flag for SMS code requests; registration uses the literal "commit" instead, and onSuccess
     * switches on both.
     */
    public static final String COMMIT_SEND_MESSAGE_FLAG = "commit_send_message";
    private RegisterView callback;

    protected RegisterCommitCallback(String flag, RegisterView callback) {
        super(callback);
        this.mRequestFlag = flag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // The base handling runs first, then the flag set in the constructor picks the branch; an
        // unknown flag does nothing.
        switch (this.mRequestFlag) {
            case "commit":
                String token = response.getJSONObject("data").getString("token");
                String rongToken = response.getJSONObject("data").getString("rongCloudToken");
                BaseApplication.getInstance().setToken(token);
                BaseApplication.getInstance().setRongCloudToken(rongToken);
                BaseApplication.getInstance().connectImWithSavedToken();
                BaseApplication.getInstance().clearCert2();
                SpUtils.getInstance().putString("token", token, true);
                EventBus.getDefault().post(new EventServiceResult());
                callback.onRegisterSuccess();
                break;
            case COMMIT_SEND_MESSAGE_FLAG:
                callback.onCodeSent();
                break;

            default:
                break;
        }
    }

    public static void commit(RegisterRequest params, RegisterView callback) {
        new AccountService().register(params, new RegisterCommitCallback("commit", callback));
    }

    public static void sendSmsCode(String phoneNum, String smsType, RegisterView callback) {
        new AccountService().sendCode(phoneNum, smsType, new RegisterCommitCallback(COMMIT_SEND_MESSAGE_FLAG, callback));
    }
}
