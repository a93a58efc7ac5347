/*
 * Sends region and hospital requests through RegionRequest with itself as the callback, then turns
 * successful responses into model lists for a RegionListener. The page flag fixed at construction
 * decides which listener method gets the parsed "data" array. Only the "init" and "refresh"
 * request flags trigger this dispatch; other flags stop after the base class handling. So one
 * presenter instance serves one kind of page. Load methods reuse one RegionRequest field, while
 * the search and cancel methods each create a new RegionRequest.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector;

import cn.lanvelio.minddoctor.business.model.center.Hospital;
import cn.lanvelio.minddoctor.business.model.fillinfo.NodeModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class RegionPresenter extends BaseRequestCallback {
    public static final String PAGE_PROVINCE = "page_get_province";
    public static final String PAGE_CITY = "page_get_city";
    public static final String PAGE_AREA = "page_get_area";
    public static final String PAGE_HOSPITAL = "page_get_hospital";
    /**
     * Hospital and organization pages share one branch: both parse into Hospital and call
     * onHospitalsLoaded.
     */
    public static final String PAGE_ORGANIZATION = "page_get_organizition";

    private RegionListener listener;
    private RegionRequest regionRequest = new RegionRequest();
    private String pageFlag;

    protected RegionPresenter(String requestFlag, String pageFlag, RegionListener onRequestListener) {
        super(onRequestListener);
        // mRequestFlag is the inherited field that onSuccess switches on, so it must be set before
        // any response arrives.
        this.mRequestFlag = requestFlag;
        this.pageFlag = pageFlag;
        this.listener = onRequestListener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                try {
                    String page = this.pageFlag;
                    switch (page) {
                        case PAGE_PROVINCE:
                            // The "data" field is expected to hold a JSON array of objects
                            // matching the target class.
                            List<NodeModel> mProvinces = JSON.parseArray(response.getString("data"), NodeModel.class);
                            listener.onProvincesLoaded(mProvinces);
                            break;
                        case PAGE_CITY:
                            List<NodeModel> mCitys = JSON.parseArray(response.getString("data"), NodeModel.class);
                            listener.onCitiesLoaded(mCitys);
                            break;
                        case PAGE_AREA:
                            List<NodeModel> mAreas = JSON.parseArray(response.getString("data"), NodeModel.class);
                            listener.onAreasLoaded(mAreas);
                            break;
                        case PAGE_HOSPITAL:
                        case PAGE_ORGANIZATION:
                            List<Hospital> mHospitals = JSON.parseArray(response.getString("data"), Hospital.class);
                            listener.onHospitalsLoaded(mHospitals);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    public void cancelAreaRequest() {
        new RegionRequest().cancelAreaTask();
    }

    public void cancelCityRequest() {
        new RegionRequest().cancelCityTask();
    }

    public void cancelHospitalRequest() {
        new RegionRequest().cancelHospitalTask();
    }

    public void cancelProvinceRequest() {
        new RegionRequest().cancelProvinceTask();
    }

    public void loadAreas(String cityId) {
        regionRequest.requestAreas(cityId, this);
    }

    public void loadCities(String provinceId) {
        regionRequest.requestCities(provinceId, this);
    }

    /**
     * A non-blank searchTxt makes the request send only the keyword; otherwise it sends the three
     * ids.
     */
    public void searchHospitals(long provinceId, long cityId, long areaId, String searchTxt) {
        new RegionRequest().requestHospitals(provinceId, cityId, areaId, searchTxt, this);
    }

    public void searchHospitalList(long provinceId, long cityId, long areaId, String searchTxt) {
        new RegionRequest().requestHospitalsByCity(provinceId, cityId, areaId, searchTxt, this);
    }

    public void loadProvinces() {
        regionRequest.requestProvinces(this);
    }
}
