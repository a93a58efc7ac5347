/*
 * Callback for the mind test list request. It parses the response's data object into a PageResult
 * of HomeArticle and routes it to the DataView according to the flag given at construction.
 * requestPage sends the call through MindTestService with this object as the callback, so one
 * instance serves repeated requests of the same kind.
 */
package cn.lanvelio.minddoctor.business.home.mindtest;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.ui.base.DataView;

import cn.lanvelio.minddoctor.business.model.home.HomeArticle;
import paging.PageResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class MindTestRequest extends BaseRequestCallback {
    private MindTestService service = new MindTestService();
    DataView callback;

    /**
     * mRequestFlag is the inherited field that onSuccess switches on.
     */
    MindTestRequest(String requestFlag, DataView onRequestListener) {
        super(onRequestListener);
        mRequestFlag = requestFlag;
        this.callback = onRequestListener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // The data object is parsed twice. The generic PageResult.class carries no element type,
        // so the list is parsed again as HomeArticle and assigned.
        PageResult pageResult = JSON.parseObject(response.getString("data"), PageResult.class);
        final List<HomeArticle> items = JSON.parseArray(response.getJSONObject("data").getString("list"), HomeArticle.class);
        pageResult.list = items;
        // "init" reaches onRefresh and "refresh" reaches onUpdate. A flag other than these three
        // still parses the page but notifies no one.
        switch (mRequestFlag) {
            case "init":
                callback.onRefresh(pageResult);
                break;
            case "refresh":
                callback.onUpdate(pageResult);
                break;
            case "loadMore":
                callback.onLoadMore(pageResult);
                break;
        }

    }

    public void requestPage(int nextId, int pageSize) {
        service.requestList(nextId, pageSize, this);
    }
}
