/*
 * Builds the three online-plan requests and hands each to the inherited sendService together with
 * the caller's ResponseCallback, which receives the result. fetchOnlinePlans asks for plans
 * between two dayInt bounds. fetchPageInfo takes no parameters. saveSettings sends the fields of a
 * PlanSettingBean.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

public class PlanService extends HttpRequestService{
    /**
     * 获取上线计划
     */
    public void fetchOnlinePlans(String fromDayInt, String toDayInt, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/onlinePlan/list");
        request.params.buildRequest("startDayInt", fromDayInt)
                .buildRequest("endDayInt", toDayInt);
        sendService(request,0,viewCallback);
    }

    /**
     * 获取上线计划页面信息
     */
    public void fetchPageInfo(final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/onlinePlan/pageInfo");
        sendService(request,0,viewCallback);
    }

    /**
     * 保存上线计划设置信息
     */
    public void saveSettings(PlanSettingBean planSettingBean, final ResponseCallback viewCallback) {

        Request request = new Request("/appDoctor/dr/onlinePlan/set");

        // fastjson's JSON.toJSON turns the list of day strings into a JSONArray, so it goes out as
        // an array; the other fields are copied one to one under their own names.
        request.params
                .buildRequest("dayIntList", (JSONArray) JSON.toJSON(planSettingBean.dayIntList))
                .buildRequest("itemId", planSettingBean.itemId)
                .buildRequest("itemUnit", planSettingBean.itemUnit)
                .buildRequest("startTime", planSettingBean.startTime)
                .buildRequest("endTime", planSettingBean.endTime)
                .buildRequest("startRestTime", planSettingBean.startRestTime)
                .buildRequest("endRestTime", planSettingBean.endRestTime)
                .buildRequest("needRemind", planSettingBean.needRemind);

        sendService(request,2,viewCallback);
    }
}
