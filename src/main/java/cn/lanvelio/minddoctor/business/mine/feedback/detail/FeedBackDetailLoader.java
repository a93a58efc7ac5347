/*
 * Handles the response to the feedback page request, with one instance created for each request by
 * the static methods. Each method sends through a new FeedBackDetailApi and tags the handler with
 * "init", "loadMore" or "refresh", which is stored in mRequestFlag. onSuccess parses data.records
 * into FeedBackItem objects. It routes the list to onLoadedMore for "loadMore" and to onRefreshed
 * for the other two tags.
 */
package cn.lanvelio.minddoctor.business.mine.feedback.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import model.FeedBackItem;

import java.util.List;

public class FeedBackDetailLoader extends BaseRequestCallback {

    protected FeedBackDetailLoader(String requestFlag, FeedBackDetailCallback feedBackHistoryCallback) {
        super(feedBackHistoryCallback);
        mRequestFlag = requestFlag;
        // The callback is kept with its FeedBackDetailCallback type so onSuccess can call the page
        // hooks.
        callback = feedBackHistoryCallback;
    }

    private FeedBackDetailCallback callback;

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        // The base handling runs before the page is parsed.
        super.onSuccess(json);
        switch (mRequestFlag) {
            case "init":
            case "refresh":
            case "loadMore":
                // Example: a body of {"data":{"records":[{..},{..}]}} produces a list of two
                // FeedBackItem objects.
                JSONObject data = json.getJSONObject("data");
                String dataDigitString = data.getString("records");
                List<FeedBackItem> feedbackItemList = JSON.parseArray(dataDigitString, FeedBackItem.class);
                // "init" and "refresh" both lead to a replacement of the list; only "loadMore"
                // leads to an append.
                if ("loadMore".equals(mRequestFlag)) {
                    callback.onLoadedMore(feedbackItemList);
                } else {
                    callback.onRefreshed(feedbackItemList);
                }
                break;

        }
    }
    /**
     * First-page request tagged "init". Passing -1 leaves out the cursor.
     */
    public static void loadFirstPage(long nextId, FeedBackDetailCallback mFeedBackDetailCallback){
        FeedBackDetailApi feedBackHistoryApi=new FeedBackDetailApi();

        feedBackHistoryApi.requestPage(nextId,new FeedBackDetailLoader("init",mFeedBackDetailCallback));
    }
    public static void loadNextPage(long nextId, FeedBackDetailCallback mFeedBackDetailCallback){
        FeedBackDetailApi feedBackHistoryApi=new FeedBackDetailApi();

        feedBackHistoryApi.requestPage(nextId,new FeedBackDetailLoader("loadMore",mFeedBackDetailCallback));
    }
    /**
     * Same request as loadFirstPage but tagged "refresh"; both end in onRefreshed.
     */
    public static void refreshPage(long nextId, FeedBackDetailCallback mFeedBackDetailCallback){
        FeedBackDetailApi feedBackHistoryApi=new FeedBackDetailApi();

        feedBackHistoryApi.requestPage(nextId,new FeedBackDetailLoader("refresh",mFeedBackDetailCallback));
    }
}
