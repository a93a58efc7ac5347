/*
 * Fetches the service-count options and hands them to a FrequencyView. load asks FrequencyService
 * to send the request with this object as its callback. onSuccess then runs the base handling and,
 * for the "init" flag, parses the response's "data" field as a JSON array of SelectableOption. Any
 * exception while parsing or delivering is printed and swallowed, so the view gets no onListLoaded
 * call in that case.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.frequency;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import java.util.List;

public class FrequencyRequest extends BaseRequestCallback {
    private FrequencyService service;
    private FrequencyView view;

    public FrequencyRequest(String requestFlag, FrequencyView onRequestListener) {
        super(onRequestListener);
        service = new FrequencyService();
        // The flag picks the branch in onSuccess; only "init" is handled, and any other flag
        // leaves the view untouched.
        mRequestFlag = requestFlag;
        this.view = onRequestListener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);

        try {
            switch (mRequestFlag) {
                case "init":
                    // The "data" field is read as a string and then parsed separately; for
                    // example, a two-object array yields a two-element list in response order.
                    String data = response.getString("data");
                    List<SelectableOption> dictionaryList = JSON.parseArray(data, SelectableOption.class);
                    view.onListLoaded(dictionaryList);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {
        service.requestDictionaries(this);
    }
}
