/*
 * Routes the responses of the chat list, home page, unread-message check and mark-read requests
 * back to a C2CView. Each static helper starts one request with a new callback tagged by a flag
 * string. onSuccess switches on that flag to parse the data field into the right model and call
 * the matching view method. A flag that matches no case reaches only the base handler.
 */
package cn.lanvelio.minddoctor.business.c2c;

import cn.lanvelio.minddoctor.business.home.HomeService;
import cn.lanvelio.minddoctor.business.model.home.HomeMainInfo;
import cn.lanvelio.minddoctor.business.model.patient.PatientListItem;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class C2CRequestCallback extends BaseRequestCallback {

    private C2CView view;

    protected C2CRequestCallback(String requestFlag, C2CView c2CCallback) {
        super(c2CCallback);
        // mRequestFlag is inherited and is set here, before any response can arrive, because
        // onSuccess picks its branch from it.
        this.mRequestFlag = requestFlag;
        this.view = c2CCallback;
    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        super.onSuccess(result);
        List<PatientListItem> list;
        switch (mRequestFlag) {
            // First load and refresh share one branch, so both deliver the parsed page through
            // c2CListSuccess, while loadMore hands its page to moreListSuccess.
            case "init":
            case "refresh":
                list = JSON.parseArray(result.getString("data"), PatientListItem.class);
                view.c2CListSuccess(list);
                break;
            case "loadMore":
                list = JSON.parseArray(result.getString("data"), PatientListItem.class);
                view.moreListSuccess(list);
                break;
            case "initHOMEPAGE":
            case "refreshHOMEPAGE":
                HomeMainInfo mainInfo = JSON.parseObject(result.getString("data"), HomeMainInfo.class);
                view.homePageSuccess(mainInfo);
                break;
            case "HAS_NEW_MESSAGE":
                // The data field is read as a Boolean object, so when the field is absent it
                // reaches the cache and the view as null.
                Boolean data = result.getBoolean("data");
                // Cache the unread state globally before notifying the view
                SpUtils.getInstance().putBoolean("pre_global_read_message", data, Boolean.FALSE);
                view.hasNewMessage(data);
                break;
        }

    }

    public static void loadFirstPage(long nextId, String appointmentTime, C2CView c2CCallback) {
        C2CApi.create().fetchC2CList(nextId, appointmentTime, new C2CRequestCallback("init", c2CCallback));
    }

    public static void checkNewMessage(C2CView c2CCallback) {
        new HomeService().fetchAppConfiguration(new C2CRequestCallback("HAS_NEW_MESSAGE", c2CCallback));
    }

    public static void requestHomePage(C2CView c2CCallback) {
        C2CApi.create().fetchHomePage(new C2CRequestCallback("initHOMEPAGE", c2CCallback));
    }

    public static void loadMore(long nextId, String appointmentTime, C2CView c2CCallback) {
        C2CApi.create().fetchC2CList(nextId, appointmentTime, new C2CRequestCallback("loadMore", c2CCallback));
    }

    public static void markAsRead(String moduleType, String refOpenId, C2CView c2CCallback) {
        // The catlike flag matches no case in onSuccess, so a successful mark-read is handled only
        // by the base class.
        C2CApi.create().markRead(moduleType, refOpenId, new C2CRequestCallback("catlike", c2CCallback));
    }

    public static void refresh(long nextId, String appointmentTime, C2CView c2CCallback) {
        C2CApi.create().fetchC2CList(nextId, appointmentTime, new C2CRequestCallback("refresh", c2CCallback));
    }

    public static void refreshHomePage(C2CView c2CCallback) {
        C2CApi.create().fetchHomePage(new C2CRequestCallback("refreshHOMEPAGE", c2CCallback));
    }
}
