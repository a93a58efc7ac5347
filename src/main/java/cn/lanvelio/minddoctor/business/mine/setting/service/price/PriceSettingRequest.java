/*
 * Sends the doctor service item request and routes the parsed reply to a PriceSettingCallback,
 * chosen by the flag the request was built with. Each static helper builds a fresh
 * PriceSettingService and a request tagged init, refresh or commit. It then passes that request to
 * loadDoctorItems as the response callback. On success, onSuccess reads the data field as a
 * DoctorServiceItem list and calls the callback method that matches the flag.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.price;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2.DoctorServiceItem;

import java.util.List;

/**
 * 服务价格列表的网络请求回调
 */
public class PriceSettingRequest extends BaseRequestCallback{

    private PriceSettingCallback callback;

    /**
     * Protected, so code outside the package goes through the static helpers. The flag set here
     * decides which callback method onSuccess calls.
     */
    protected PriceSettingRequest(String requestFlag, PriceSettingCallback personalCallback) {
        super(personalCallback);
        this.mRequestFlag = requestFlag;
        this.callback = personalCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        List<DoctorServiceItem> priceItems;
        switch (mRequestFlag) {
            // Init and refresh both end in onPricesLoaded, so the callback cannot tell a first
            // load from a refresh.
            case "init":
            case "refresh":
                // The data field is parsed as a JSON array of DoctorServiceItem. A malformed array throws
                // out of onSuccess before any callback runs.
                priceItems = JSON.parseArray(response.getString("data"), DoctorServiceItem.class);
                callback.onPricesLoaded(priceItems);
                break;
            case "commit":
                priceItems = JSON.parseArray(response.getString("data"), DoctorServiceItem.class);
                callback.onPricesCommitted(priceItems);
                break;
            default:
                break;
        }

    }

    /**
     * 向服务器提交服务及价格列表
     */
    public static void commitPrices(PriceSettingCallback callback) {
        PriceSettingService service = new PriceSettingService();
        // Sends the same doctor item request that loading uses; only the commit flag routes the
        // reply to onPricesCommitted.
        service.loadDoctorItems(new PriceSettingRequest("commit", callback));
    }

    /**
     * 从服务器获取服务及价格列表
     */
    public static void loadPrices(PriceSettingCallback callback) {
        PriceSettingService service = new PriceSettingService();
        service.loadDoctorItems(new PriceSettingRequest("init", callback));
    }

    /**
     * 刷新：从服务器获取服务及价格列表
     */
    public static void refreshPrices(PriceSettingCallback callback) {
        PriceSettingService service = new PriceSettingService();
        service.loadDoctorItems(new PriceSettingRequest("refresh", callback));
    }
}
