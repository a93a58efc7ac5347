/*
 * Connects profile-related HTTP requests to a MineUserCallback. Each static helper sends one
 * MineRequestService call with a new callback tagged by purpose, and onSuccess branches on that
 * tag. The init and refresh tags parse the response data as the logged-in User, store it in
 * BaseApplication and SpUtils, bind push aliases, then call onUserLoaded. The commit tag parses a
 * DoctorQualification and passes it to onUserDataChanged.
 */
package cn.lanvelio.minddoctor.business.mine;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.push.PushManager;
import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class MineInfoCallback extends BaseRequestCallback {

    private MineUserCallback mineCallback;

    /**
     * Protected, so instances come from the static helpers below. The tag stored in mRequestFlag
     * selects the onSuccess branch.
     */
    protected MineInfoCallback(String tag, MineUserCallback loginCallback) {
        super(loginCallback);
        mRequestFlag = tag;
        mineCallback = loginCallback;
    }

    /**
     * Sends the click amount request with the catlike tag. onSuccess has no case for that tag, so
     * only the base class sees the response.
     */
    public static void requestCertified(MineUserCallback loginCallback) {
        MineRequestService mineRequestService = new MineRequestService();
        mineRequestService.requestClickAmount(
                new MineInfoCallback("catlike", loginCallback));
    }

    public static void submitUserType(MineUserCallback loginCallback) {
        MineRequestService mineRequestService = new MineRequestService();
        mineRequestService.requestDoctorCertified(
                new MineInfoCallback("commit", loginCallback));
    }

    public static void loadUserInfo(MineUserCallback loginCallback) {
        MineRequestService mineRequestService = new MineRequestService();
        mineRequestService.requestDoctorInfo(
                new MineInfoCallback("init", loginCallback));
    }

    public static void refreshUserInfo(MineUserCallback loginCallback) {
        MineRequestService mineRequestService = new MineRequestService();
        mineRequestService.requestDoctorInfo(
                new MineInfoCallback("refresh", loginCallback));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        // The base class handles the response first. The raw data JSON is then saved under
        // user_info alongside the parsed user, so the stored copy and the in-memory user come from
        // the same payload.
        super.onSuccess(jsonObject);
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                User user = JSON.parseObject(jsonObject.getString("data"), User.class);
                BaseApplication.getInstance().setLoginUser(user);
                SpUtils.getInstance().putString("user_info",
                        jsonObject.getString("data"), false);
                PushManager.bindAliases();
                mineCallback.onUserLoaded(user);
                break;
            case "commit":
                DoctorQualification doctorQualification = JSON.parseObject(jsonObject.getString("data"),
                        DoctorQualification.class);
                mineCallback.onUserDataChanged(doctorQualification);
                break;
            default:break;
        }
    }
}
