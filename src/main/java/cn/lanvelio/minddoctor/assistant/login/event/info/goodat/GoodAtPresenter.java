/*
 * Loads the sickness groups. loadSicknessList has GoodAtService send the request with this
 * presenter as the callback. onSuccess parses "data" into SicknessModel objects for the GoodAtView
 * when the flag is "init". Any exception thrown during parsing or inside the view's handler is
 * caught and printed, so it does not propagate.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.goodat;

import cn.lanvelio.minddoctor.business.model.mine.info.SicknessModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import java.util.List;

/**
 * 描述:  擅长疾病列表请求
 */
public class GoodAtPresenter extends BaseRequestCallback {
    private GoodAtView view;
    private GoodAtService service;

    public GoodAtPresenter(String requestFlag, GoodAtView onRequestListener) {
        super(onRequestListener);
        service = new GoodAtService();
        mRequestFlag = requestFlag;
        view = onRequestListener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // The base class handles the response before the flag is checked.
        super.onSuccess(response);
        try {
            switch (mRequestFlag) {
                case "init":
                    List<SicknessModel> sicknessList = JSON.parseArray(
                            response.getString("data"), SicknessModel.class);
                    view.onSicknessListLoaded(sicknessList);
                    break;
                default:
                    break;
            }
        } catch (Exception E){
           E.printStackTrace();
        }
    }
    public void loadSicknessList() {
        service.loadSicknessList(this);
    }
}
