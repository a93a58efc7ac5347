/*
 * Carries one network call's result back to the screen, routed by a flag. The static helpers
 * create an OnlineSettingService, attach a new OnlineSettingRequest tagged "init" for loading or
 * "commit" for create and update, and start the call. On success, onSuccess runs the base handling
 * first, then either parses the response's "data" string into ServiceInfo2 and passes it on, or
 * reports the finished commit.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.online;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import model.ServiceInfo2;

public class OnlineSettingRequest extends BaseRequestCallback {

    private OnlineSettingCallback callback;

    protected OnlineSettingRequest(String requestFlag, OnlineSettingCallback callback) {
        super(callback);
        this.mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        super.onSuccess(json);
        // "init" and "refresh" are parsed the same way; any other flag does nothing beyond the
        // base handling.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                ServiceInfo2 item = JSON.parseObject(json.getString("data"), ServiceInfo2.class);
                callback.onServiceInfoLoaded(item);
                break;
            case "commit":
                callback.onCommitSuccess();
                break;
            default:
                break;
        }
    }

    public static void submitNew(String itemType, com.alibaba.fastjson.JSONArray durationList,
                                 int status, OnlineSettingCallback callback) {
        // A new service object is made for each call; none is kept between requests.
        OnlineSettingService hospitalService = new OnlineSettingService();
        hospitalService.createItem(itemType, durationList, status, new OnlineSettingRequest("commit", callback));
    }

    public static void loadService(long id, OnlineSettingCallback callback) {
        OnlineSettingService service = new OnlineSettingService();
        service.fetchItem(id, new OnlineSettingRequest("init", callback));
    }

    public static void updateService(long id, com.alibaba.fastjson.JSONArray durationList,
                                 int status, OnlineSettingCallback callback) {
        OnlineSettingService service = new OnlineSettingService();
        service.updateItem(id, durationList, status, new OnlineSettingRequest("commit", callback));
    }
}
