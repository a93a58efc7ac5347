/*
 * Wraps the two settings calls to MineRequestService, creating one callback object per request.
 * That object's mRequestFlag, "init" or "commit", decides how the response reaches a
 * UserSettingCallback. A load parses the response's data field into a TypedValue2 list for
 * onSettingsLoaded. A commit reports onSettingCommitted whether it succeeded or failed, so the
 * callback cannot tell the two apart.
 */
package cn.lanvelio.minddoctor.business.mine.setting;

import cn.lanvelio.minddoctor.business.mine.MineRequestService;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.common.user.TypedValue2;

import java.util.List;

/**
 * 设置接口请求生成类
 */
public class SettingRequest extends BaseRequestCallback {

    private UserSettingCallback callback;

    /**
     * Protected so that requests are built through loadSettings and commitSetting, which supply
     * the matching flag string.
     */
    protected SettingRequest(String focus, UserSettingCallback callback) {
        super(callback);
        this.mRequestFlag = focus;
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        super.onFailed(code, errorMsg);
        // A failed load only runs the base handling, so onSettingsLoaded is never called for it.
        switch (mRequestFlag) {
            case "init":
                break;
            case "commit":
                callback.onSettingCommitted();
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        super.onSuccess(json);
        switch (mRequestFlag) {
            case "init":
                // The data field is read as a JSON string and parsed as an array of TypedValue2,
                // then handed to the callback unchanged.
                List<TypedValue2> settingList = JSON.parseArray(json.getString("data"), TypedValue2.class);
                callback.onSettingsLoaded(settingList);
                break;
            case "commit":
                callback.onSettingCommitted();
                break;
        }
    }

    /**
     * 加载设置信息
     */
    public static void loadSettings(UserSettingCallback callback) {
        MineRequestService requestService = new MineRequestService();
        requestService.requestUserSetting(new SettingRequest("init", callback));
    }

    /**
     * 提交设置
     */
    public static void commitSetting(int blankSwitch,  UserSettingCallback callback) {
        MineRequestService requestService = new MineRequestService();
        requestService.updateUserSetting(blankSwitch, new SettingRequest("commit", callback));
    }
}
