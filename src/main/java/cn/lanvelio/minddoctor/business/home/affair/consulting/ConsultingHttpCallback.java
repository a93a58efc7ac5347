/*
 * Loads consulting pages and a question's detail, then routes each parsed response back to a
 * ConsultingCallback. Each static loader builds a new instance tagged with a request flag and
 * hands it to AffairApi or QuestionDetailApi. When the response arrives, onSuccess switches on
 * that flag to choose how to parse "data" and which callback method receives the result. The
 * "init" and "refresh" flags share one path that delivers a whole page, "loadMore" delivers a page
 * to append, and "refreshDETAIL" delivers one updated record.
 */
package cn.lanvelio.minddoctor.business.home.affair.consulting;

import cn.lanvelio.minddoctor.business.home.affair.AffairApi;
import cn.lanvelio.minddoctor.business.question.detail.QuestionDetailApi;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import model.ConsultingDetailRecord;
import data.recipe.QuestionPage;

public class ConsultingHttpCallback extends BaseRequestCallback {
    private ConsultingCallback callback;

    /**
     * The flag must match one of the case labels in onSuccess exactly; any other string parses
     * nothing and calls no callback method.
     */
    protected ConsultingHttpCallback(String requestFlag, ConsultingCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        super.onSuccess(result);

        // A flag with no matching case falls through the switch, so the callback hears nothing
        // beyond what the superclass call does.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                QuestionPage questionPage = JSON.parseObject(result.getString("data"), QuestionPage.class);
                callback.showConsultingList(questionPage);
                break;

            case "loadMore":
                questionPage = JSON.parseObject(result.getString("data"), QuestionPage.class);
                callback.showMoreConsulting(questionPage);
                break;

            case "refreshDETAIL":
                // The detail payload sits one level deeper than the page payloads: the record is
                // read from "data", then from "record" inside it.
                ConsultingDetailRecord consultingDetailRecord = JSON.parseObject(result.getJSONObject("data").getString("record"),
                        ConsultingDetailRecord.class);
                callback.updateQuestionStatus(consultingDetailRecord);
                break;
        }
    }

    /**
     * The first page is requested with questionId as its paging argument, while loadNextPage and
     * reloadPage pass lastId in the same position.
     */
    public static void loadFirstPage(long questionId, int type, ConsultingCallback callback) {
        AffairApi affairApi = new AffairApi();
        affairApi.loadConsultingPage(questionId, type, new ConsultingHttpCallback("init", callback));
    }

    public static void loadDetail(Long questionId, ConsultingCallback callback) {
        QuestionDetailApi questionDetailApi = new QuestionDetailApi();
        questionDetailApi.requestDetail(questionId, 1, new ConsultingHttpCallback("refreshDETAIL", callback));
    }


    /**
     * Goes through the "loadMore" branch, so the result reaches showMoreConsulting and is not
     * delivered as a whole list.
     */
    public static void loadNextPage(long lastId, int type, ConsultingCallback callback) {
        AffairApi affairApi = new AffairApi();
        affairApi.loadConsultingPage(lastId, type, new ConsultingHttpCallback("loadMore", callback));
    }

    /**
     * Uses the same API call as loadFirstPage; only the "refresh" flag differs, and onSuccess
     * handles it exactly like "init".
     */
    public static void reloadPage(long lastId, int type, ConsultingCallback callback) {
        AffairApi affairApi = new AffairApi();
        affairApi.loadConsultingPage(lastId, type, new ConsultingHttpCallback("refresh", callback));
    }


}
