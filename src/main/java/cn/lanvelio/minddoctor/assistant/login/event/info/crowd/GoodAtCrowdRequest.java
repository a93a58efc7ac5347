/*
 * Fetches the "good at crowd" dictionary through GoodAtCrowdService. For the "init" flag it parses
 * the response's data field into SelectableOption objects and hands them to the view.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.crowd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import java.util.List;

public class GoodAtCrowdRequest extends BaseRequestCallback {
    private GoodAtCrowdService service;
    private GoodAtCrowdView view;
    public GoodAtCrowdRequest(String flag, GoodAtCrowdView viewCallback) {
        super(viewCallback);
        service = new GoodAtCrowdService();
        mRequestFlag = flag;
        this.view = viewCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Any parse or callback failure is printed and swallowed. The view then gets no
        // onDataLoaded call, and the list it shows stays as it was.
        try {
            switch (mRequestFlag) {
                case "init": {
                    String data = response.getString("data");
                    List<SelectableOption> responseList = JSON.parseArray(data, SelectableOption.class);
                    view.onDataLoaded(responseList);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData(){
        service.requestDictList(this);
    }
}
