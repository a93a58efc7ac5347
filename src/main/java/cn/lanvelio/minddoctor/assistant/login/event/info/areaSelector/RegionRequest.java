/*
 * Builds HTTP requests for province, city and area lists and for hospital search, and sends them
 * with sendService, passing the caller's ResponseCallback. City and area paths end with the parent
 * id, so one path prefix covers every request of that kind. The cancel methods pass these prefixes
 * to cancelByPath. That method drops every queued request whose tag starts with the prefix.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import app.util2.StringUtils;

public class RegionRequest extends HttpRequestService {
    /*http请求的回调标签：请求以其路径为标签，城市、地区的路径末尾带上级的 id*/
    private String provinceTag = "/center/region/province";
    /**
     * The trailing slash makes the prefix match city requests for any province id, such as
     * "/center/region/city/12".
     */
    private String cityTag = "/center/region/city/";
    private String areaTag = "/center/region/area/";
    private String hospitalTag = "/appDoctor/select/hospital/list";

    /**
     * 获取地区
     */
    public void requestAreas(String cityId, final ResponseCallback viewCallback) {
        Request request = new Request("/center/region/area/" + cityId);
        sendService(request, 0, viewCallback);
    }

    /**
     * 获取城市
     */
    public void requestCities(String provinceId, final ResponseCallback viewCallback) {
        Request request = new Request("/center/region/city/" + provinceId);
        sendService(request, 0, viewCallback);
    }

    /**
     * 有关键字时按关键字查询医院，否则按省市区查询
     */
    public void requestHospitals(long provinceId, long cityId, long areaId, String keyWords, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/select/hospital/list");
        // A keyword takes priority: the ids are then not sent at all. Without a keyword, all three
        // ids are sent even when some are 0.
        if (!StringUtils.isNullOrBlank(keyWords)) {
            request.params.buildRequest("searchTxt", keyWords);
        } else {
            request.params.buildRequest("provinceId", provinceId).buildRequest("cityId", cityId).buildRequest("areaId", areaId);
        }

        sendService(request, 0, viewCallback);
    }

    public void requestHospitalsByCity(long provinceId, long cityId, long areaId, String keyWords, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/select/hospital/list");

        // Uses the same keyword-or-ids rule as requestHospitals.
        if (!StringUtils.isNullOrBlank(keyWords)) {
            request.params.buildRequest("searchTxt", keyWords);
        } else {
            request.params.buildRequest("provinceId", provinceId).buildRequest("cityId", cityId).buildRequest("areaId", areaId);
        }

        sendService(request, 0, viewCallback);
    }

    /**
     * 获取省份
     */
    public void requestProvinces(ResponseCallback viewCallback) {
        Request request = new Request("/center/region/province");
        sendService(request, 0, viewCallback);
    }

    /**
     * 取消当前获取地区的请求
     */
    public void cancelAreaTask() {
        cancelByPath(areaTag);
    }

    /**
     * 取消当前获取城市的请求
     */
    public void cancelCityTask() {
        cancelByPath(cityTag);
    }

    /**
     * 取消获取当前医院的请求
     */
    public void cancelHospitalTask() {
        cancelByPath(hospitalTag);
    }

    /**
     * 取消获取当前省份请求
     */
    public void cancelProvinceTask() {
        cancelByPath(provinceTag);
    }

    /** 取消路径以 path 开头的请求 */
    private void cancelByPath(final String path) {
        // String.valueOf turns a null tag into "null", which never starts with a path beginning
        // "/", so untagged requests are kept.
        getRequestQueue().cancelAll(request -> String.valueOf(request.getTag()).startsWith(path));
    }

}
