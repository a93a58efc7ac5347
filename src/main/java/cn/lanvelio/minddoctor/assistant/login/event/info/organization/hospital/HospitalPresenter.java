/*
 * Receives the hospital search response, parses its data array into Hospital objects and hands the
 * list to the HospitalView; search() starts the request through HospitalSearchModel with this
 * object as the callback.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization.hospital;

import cn.lanvelio.minddoctor.business.model.center.Hospital;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 医院列表请求回调
 */

public class HospitalPresenter extends BaseRequestCallback {
    //医院列表请求标识
    public static final String REQUEST_FLAG_INIT = "init";

    private HospitalView view;
    private HospitalSearchModel searchModel = new HospitalSearchModel();


    public HospitalPresenter(String flag, HospitalView view) {
        super(view);
        mRequestFlag = flag;
        this.view = view;

    }



    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        try {
            // The flag given at construction picks the parser; only REQUEST_FLAG_INIT is handled,
            // and any other flag leaves the response unused.
            switch (mRequestFlag) {
                case REQUEST_FLAG_INIT:
                    List<Hospital> list = JSON.parseArray(response.getString("data"), Hospital.class);
                    view.onHospitalsLoaded(list);
                    break;

            }
        } catch (Exception e) {
            // A parse failure is only logged, so the view keeps its previous list.
            e.printStackTrace();
        }
    }

    public void search(String searchTxt) {
        searchModel.searchHospitals(searchTxt,this);
    }
}
