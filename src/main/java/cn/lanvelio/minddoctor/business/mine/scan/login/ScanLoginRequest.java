/*
 * Wraps the three scan-login calls on HomeService. Each static method creates a new callback
 * tagged with a flag: "refresh", "commitcancel" or "commit". That flag decides which ScanLoginView
 * method the response reaches. On success, "refresh" parses the response's "data" field into
 * SelectableItem objects for showOrgList, "commit" calls onLoginSuccess, and "commitcancel" calls
 * onLoginCancelled. On failure, only "commit" reaches the view, as onLoginFailed.
 */
package cn.lanvelio.minddoctor.business.mine.scan.login;

import cn.lanvelio.minddoctor.business.home.HomeService;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import selectable.SelectableItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 扫码登录相关请求
 *
 */
public class ScanLoginRequest extends BaseRequestCallback {

    private ScanLoginView view;

    protected ScanLoginRequest(String requestFlad, ScanLoginView callBack) {
        super(callBack);
        // mRequestFlag is inherited from the base callback. Both switches below compare against
        // it, so the strings passed by the static methods must match the case labels exactly.
        mRequestFlag = requestFlad;
        view = callBack;
    }


    @Override
    public void onFailed(int stateCode, String errorInfo) {
        // The base class handling runs first. For "refresh" and "commitcancel" failures it is the
        // only handling, because the switch ignores those flags.
        super.onFailed(stateCode, errorInfo);

        switch (mRequestFlag) {
            case "commit":
                view.onLoginFailed();
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);

        switch (mRequestFlag) {
            case "refresh":
                // The "data" field holds the organization array as JSON text, which is parsed into
                // SelectableItem objects for the view.
                String data = response.getString("data");
                List<SelectableItem> items = JSON.parseArray(data, SelectableItem.class);
                view.showOrgList(items);
                break;
            case "commit":
                view.onLoginSuccess();
                break;
            case "commitcancel":
                view.onLoginCancelled();
                break;
        }
    }


    /**
     * 拉去机构列表
     *
     */
    public static void loadOrgs(String sessionCode, ScanLoginView callBack) {
        HomeService homeService = new HomeService();
        homeService.fetchHisOrgList(sessionCode, new ScanLoginRequest("refresh", callBack));
    }

    /**
     * 取消登录
     *
     */
    public static void cancelLogin(String sessionCode, ScanLoginView callBack) {
        HomeService homeService = new HomeService();
        homeService.cancelQrLogin(sessionCode, new ScanLoginRequest("commitcancel", callBack));
    }

    /**
     * 确认登录
     *
     */
    public static void confirmLogin(String sessionCode, String orgId, ScanLoginView callBack) {
        HomeService homeService = new HomeService();
        homeService.execLogin(sessionCode, orgId, new ScanLoginRequest("commit", callBack));
    }

}
