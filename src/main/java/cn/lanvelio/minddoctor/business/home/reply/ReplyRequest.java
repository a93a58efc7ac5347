/*
 * Network callback for posting a reply. submitReply sends the content and image URLs through
 * MineRequestService.submitAnswer with a ReplyRequest flagged "commit", and onSuccess turns that
 * flag into onReplySuccess on the caller.
 */
package cn.lanvelio.minddoctor.business.home.reply;

import cn.lanvelio.minddoctor.business.mine.MineRequestService;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ReplyRequest extends BaseRequestCallback {

    private ReplyCallback callback;

    protected ReplyRequest(String requestFlag, ReplyCallback responseCallback) {
        super(responseCallback);
        this.mRequestFlag = requestFlag;
        this.callback = responseCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Only the "commit" flag is handled; for any other flag, nothing runs here after the base
        // onSuccess.
        switch (mRequestFlag) {
            case "commit": {
                callback.onReplySuccess();
            }
            break;
        }
    }

    /**
     * 提交回复
     */
    public static void submitReply(String qid, String content, List<String> imgs, ReplyCallback responseCallback) {
        // A new service instance is created per submission, and qid is passed through unchanged as
        // the answered item's id.
        MineRequestService request = new MineRequestService();
        request.submitAnswer(qid, content, imgs, new ReplyRequest("commit", responseCallback));
    }

}
