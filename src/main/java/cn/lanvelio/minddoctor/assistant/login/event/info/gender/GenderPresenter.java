/*
 * Connects the gender dictionary request to a GenderView. loadGender has GenderService send the
 * request with this presenter as the response callback. onSuccess parses the response's "data"
 * field into SelectableOption objects and passes them to the view. The flag given at construction
 * picks the branch in onSuccess, and only "init" acts.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.gender;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import java.util.List;

/**
 * 描述:  性别列表请求
 */
public class GenderPresenter extends BaseRequestCallback {
    private GenderView view;
    private GenderService service;

    public GenderPresenter(String requestFlag, GenderView onRequestListener) {
        super(onRequestListener);
        service = new GenderService();
        mRequestFlag = requestFlag;
        view = onRequestListener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // The base class handles the response first; a flag other than "init" then ignores it.
        super.onSuccess(response);
        switch (mRequestFlag) {
            case "init":
                List<SelectableOption> genderList = JSON.parseArray(
                        response.getString("data"), SelectableOption.class);
                view.onGenderListLoaded(genderList);
                break;
            default:
                break;
        }
    }
    public void loadGender() {
        service.loadGenderDict(this);
    }
}
