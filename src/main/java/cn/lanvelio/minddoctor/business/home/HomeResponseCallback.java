/*
 * Routes HomeService replies back to a HomeViewListener. Each static helper starts one HomeService
 * call with a new callback tagged by a request flag. onSuccess switches on that flag to choose how
 * to parse the data field and which listener method to call. Several flags hit the same endpoint
 * and differ only in the listener method they reach, so the flag alone tells the results apart.
 * Each callback instance serves exactly one request.
 */
package cn.lanvelio.minddoctor.business.home;

import cn.lanvelio.minddoctor.business.model.home.HomeDashboard;
import cn.lanvelio.minddoctor.business.model.home.PlaySchedule;
import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.ItemPrice;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

class HomeResponseCallback extends BaseRequestCallback {
    /**
     * Typed reference to the same view handed to the base constructor, needed to call the
     * home-specific methods.
     */
    HomeViewListener viewListener;

    public HomeResponseCallback(String request, HomeViewListener view) {
        super(view);
        // mRequestFlag is inherited from BaseRequestCallback and selects the branch in onSuccess.
        mRequestFlag = request;
        viewListener = view;
    }

    @Override
    public void onSuccess(JSONObject jobj) throws JSONException {
        super.onSuccess(jobj);
        PlaySchedule playSchedule = null;
        HomeDashboard homeDashboard = null;
        // Each branch parses the JSON string under data into the model its listener expects. A
        // flag with no case falls to default and delivers nothing.
        switch (mRequestFlag) {

            case "init":// 首页近期计划
                playSchedule = JSON.parseObject(jobj.getString("data"), PlaySchedule.class);
                viewListener.onHomeInitialized(playSchedule);
                break;
            // Load, refresh and commit of the home info all parse a HomeDashboard and reach the
            // same listener method, so the listener cannot tell them apart.
            case "init_HOME": // 首页信息
            case "refresh_HOME":
            case "commit_HOME":
                homeDashboard = JSON.parseObject(jobj.getString("data"), HomeDashboard.class);
                viewListener.onHomeInfoLoaded(homeDashboard);
                break;
            case "refresh_ONLINEPLAN": //上线通知接口
                playSchedule = JSON.parseObject(jobj.getString("data"), PlaySchedule.class);
                viewListener.onOnlinePlanRefreshed(playSchedule);
                break;
            // Same parsing and listener method as init; only the flag differs.
            case "TO_DAY"://底部导航栏今日按钮
                playSchedule = JSON.parseObject(jobj.getString("data"), PlaySchedule.class);
                viewListener.onHomeInitialized(playSchedule);
                break;
            case "RE_ONLINE": //上线通知接口
                playSchedule = JSON.parseObject(jobj.getString("data"), PlaySchedule.class);
                viewListener.onOnlinePlanReloaded(playSchedule);
                break;

            case "HAS_NEW_MESSAGE": //新消息红点
                // The value is cached in preferences under pre_global_read_message before the
                // listener is called.
                Boolean hasNewMessage = jobj.getBoolean("data");
                SpUtils.getInstance().putBoolean("pre_global_read_message", hasNewMessage, Boolean.FALSE);
                viewListener.hasNewMessage(hasNewMessage);
                break;
            case "commit_ONLINE_PLAN":
                // This reply comes from the onlinePlan page endpoint and is parsed as an
                // ItemPrice, not a PlaySchedule.
                ItemPrice price = JSON.parseObject(jobj.getString("data"), ItemPrice.class);
                viewListener.onOnlinePlanCommitted(price);
                break;
            case "catlike":
                playSchedule = JSON.parseObject(jobj.getString("data"), PlaySchedule.class);
                viewListener.onCatlikeLoaded(playSchedule);
                break;
            default:
        }


    }

    /**
     * 刷新首页信息
     */
    public static void refreshHome(String tenancy, HomeViewListener viewListener) {
        // The tenancy string is sent as the queryDate parameter of fetchHomeInfo, as in loadHome
        // and commitHome.
        new HomeService().fetchHomeInfo(tenancy, new HomeResponseCallback("refresh_HOME", viewListener));
    }

    /**
     * 请求首页信息
     */
    public static void loadHome(String tenancy, HomeViewListener viewListener) {
        new HomeService().fetchHomeInfo(tenancy, new HomeResponseCallback("init_HOME", viewListener));
    }

    /**
     * 提交首页信息
     */
    public static void commitHome(String tenancy, HomeViewListener viewListener) {
        new HomeService().fetchHomeInfo(tenancy, new HomeResponseCallback("commit_HOME", viewListener));
    }

    /**
     * 请求是否有新消息
     */
    public static void checkNewMessage(HomeViewListener viewListener) {
        new HomeService().fetchAppConfiguration(new HomeResponseCallback("HAS_NEW_MESSAGE", viewListener));
    }

    /**
     * 查询上线通知接口
     */
    public static void refreshOnlinePlan(String queryDate, HomeViewListener viewListener) {
        // The count is fixed at 3. For example, refreshOnlinePlan(date, v) sends count=3 and
        // queryDate=date to the onlinePlan endpoint.
        new HomeService().fetchOnlinePlan(queryDate, 3, new HomeResponseCallback("refresh_ONLINEPLAN", viewListener));
    }


    /**
     * 查询咨询或问诊情况
     * @param queryDate 为空时不传日期参数
     */
    public static void reloadOnlinePlan(String queryDate, int pageSize, HomeViewListener viewListener) {
        new HomeService().fetchOnlinePlan(queryDate, pageSize, new HomeResponseCallback("RE_ONLINE", viewListener));
    }


    /**
     * 首页近期计划
     */
    public static void loadInit(HomeViewListener viewListener) {
        // Passing null leaves queryDate out, because fetchOnlinePlan adds it only when it is
        // non-empty.
        new HomeService().fetchOnlinePlan(null, 3, new HomeResponseCallback("init", viewListener));
    }

    /**
     * 提交 确定在线中
     */
    public static void commitOnlinePlan(HomeViewListener viewListener) {
        // Unlike the other helpers, this one calls the onlinePlan pageInfo endpoint with no
        // parameters.
        new HomeService().fetchOnlinePlanPage(new HomeResponseCallback("commit_ONLINE_PLAN", viewListener));
    }

    /**
     * 底部导航栏今日按钮点击
     */
    public static void loadToday(HomeViewListener viewListener) {
        new HomeService().fetchOnlinePlan(null, 3, new HomeResponseCallback("TO_DAY", viewListener));

    }

    /**
     * 底部滑动时的计划
     *
     */
    public static void loadCatlike(String time, int pageSize, HomeViewListener viewListener) {
        // Same endpoint as reloadOnlinePlan with a caller-chosen time and count, but the reply
        // goes to onCatlikeLoaded.
        new HomeService().fetchOnlinePlan(time, pageSize, new HomeResponseCallback("catlike", viewListener));
    }
}
