/*
 * Receives the detail response and hands the parsed parts to a QuestionDetailCallback. loadDetail
 * sends the request with this object as the response callback, so the result comes back through
 * onSuccess. For the "init" flag, onSuccess parses data.record and data.page and calls
 * onDetailLoaded.
 */
package cn.lanvelio.minddoctor.business.question.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import model.ConsultingDetailRecord;
import model.ConsultingTalkPage;

public class QuestionDetailRequest extends BaseRequestCallback {
    private QuestionDetailCallback callback;

    protected QuestionDetailRequest(String requestFlag, QuestionDetailCallback questionDetailCallback) {
        super(questionDetailCallback);
        // mRequestFlag selects the parsing branch in onSuccess; any other flag gets only the
        // base-class handling.
        this.mRequestFlag = requestFlag;
        this.callback = questionDetailCallback;
    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        super.onSuccess(result);
        switch (mRequestFlag) {
            case "init":
                ConsultingDetailRecord detailModel = JSON.parseObject(result.getJSONObject("data").getString("record"), ConsultingDetailRecord.class);
                ConsultingTalkPage talkPage = JSON.parseObject(result.getJSONObject("data").getString("page"), ConsultingTalkPage.class);

                callback.onDetailLoaded(detailModel, talkPage);
                break;
        }

    }

    public void loadDetail(Long questionId, int pageNum, QuestionDetailCallback callback) {
        new QuestionDetailApi().requestDetail(questionId, pageNum, this);
    }
}
