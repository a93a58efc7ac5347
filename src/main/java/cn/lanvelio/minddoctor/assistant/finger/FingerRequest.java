/*
 * Response callback for the two fingerprint calls. The static helpers pair a request flag with a
 * listener and send through FingerService. onSuccess switches on that flag to notify the
 * FingerCallback, and for login it also replaces the session token.
 */
package cn.lanvelio.minddoctor.assistant.finger;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.EventServiceResult;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

public class FingerRequest extends BaseRequestCallback {

    public static final String REQUEST_SET_FINGER_INFO = "commit_setFingerInfo";
    public static final String REQUEST_GET_USER_TOKEN = "commit_getUserToken";


    private FingerCallback fingerCallback;

    /**
     * Protected, so requests are built through setFingerInfo or login, which pair each flag with
     * its listener.
     */
    protected FingerRequest(String requestFlag, FingerCallback fingerCallback){
        super(fingerCallback);
        mRequestFlag = requestFlag;
        this.fingerCallback = fingerCallback;
    }

    @Override
    public void onSuccess(JSONObject obj) throws JSONException {
        // Base handling runs first, before any flag-specific work.
        super.onSuccess(obj);

        // A flag matching neither constant gets only the base handling.
        switch (mRequestFlag) {
            case REQUEST_SET_FINGER_INFO:
                fingerCallback.onSetFingerInfoSuccess();
                break;
            case REQUEST_GET_USER_TOKEN:
                // Ends the current session and drops cached column info, then stores data.token (saved
                // and in memory, where requests read it) before notifying the listener.
                BaseApplication.getInstance().logout2();
                SpUtils.getInstance().remove("user_column_info");
                JSONObject jsonObject1 = obj.getJSONObject("data");
                String token = jsonObject1.getString("token");
                SpUtils.getInstance().putString("token", token, true);
                BaseApplication.getInstance().setToken(token);
                fingerCallback.onLoginSuccess();
                EventBus.getDefault().post(new EventServiceResult());
                break;
        }

    }

    /**
     * Posts the fingerprint data to the authenticated endpoint; on success onSetFingerInfoSuccess
     * is called.
     */
    public static void setFingerInfo(String fingerInfo, FingerCallback fingerListener) {
        new FingerService().authLoginWithFingerprint(fingerInfo, new FingerRequest(REQUEST_SET_FINGER_INFO, fingerListener));
    }

    /**
     * Sends the fingerprint data to the login endpoint; on success the returned token is stored
     * and onLoginSuccess is called.
     */
    public static void login(String fingerInfo, FingerCallback loginListener) {
        new FingerService().loginWithFingerprint(fingerInfo, new FingerRequest(REQUEST_GET_USER_TOKEN, loginListener));
    }
}
