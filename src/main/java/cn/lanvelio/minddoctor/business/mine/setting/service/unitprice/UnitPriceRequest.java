/*
 * Sends the unit dictionary request through its own UnitPriceService. For the init flag, it parses
 * the data field as a SelectableOption list and passes it to onDictionaryLoaded.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.unitprice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import java.util.List;

public class UnitPriceRequest extends BaseRequestCallback {

    private UnitPriceService service;
    private UnitPriceCallback callback;

    public UnitPriceRequest(String requestFlag, UnitPriceCallback onRequestListener) {
        super(onRequestListener);
        service = new UnitPriceService();
        this.mRequestFlag = requestFlag;
        this.callback = onRequestListener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        List<SelectableOption> data;
        // Any exception from parsing or from onDictionaryLoaded is caught here and only printed.
        try {
            // Flags other than init are ignored.
            switch (mRequestFlag) {
                case "init":
                    data = JSON.parseArray(response.getString("data"), SelectableOption.class);
                    callback.onDictionaryLoaded(data);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送字典请求
     */
    public void loadDictionary() {
        service.fetchDictionary(this);
    }
}
