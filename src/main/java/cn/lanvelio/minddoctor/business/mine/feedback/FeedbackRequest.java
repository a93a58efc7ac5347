/*
 * Handles the response to a feedback submit and passes it on to the screen. submitFeedback sends
 * the content and image URLs through MineRequestService, tagged with the commit flag. onStart,
 * onFailed and onSuccess then call onCommitStart, onCommitEnd and onSubmitSuccess on the same
 * FeedbackView object, which is stored in two fields under two types. Only a flag that contains
 * "commit" leads to any callback.
 */
package cn.lanvelio.minddoctor.business.mine.feedback;

import android.widget.Toast;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.mine.MineRequestService;
import cn.lanvelio.minddoctor.framework.RequestListener;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FeedbackRequest implements ResponseCallback {

    /**
     * 该次请求的描述信息，该信息在请求返回时作为其标记位，用以在activity中区分是哪次请求返回的数据，
     * 可根据实际需求修改
     */
    protected String requestFlag;

    public final static String INIT_FLAG = "init";
    public final static String UPDATE_FLAG = "update";
    public final static String COMMIT_FLAG = "commit";
    public final static String REFRESH_FLAG = "refresh";
    public final static String LOAD_MORE_FLAG = "loadMore";
    public final static String CATLIKE_FLAG = "catlike";

    /**
     * 该request绑定的interface，用于返回数据的绑定
     */
    private RequestListener listener;
    private FeedbackView feedbackCallback;

    protected FeedbackRequest(String requestFlag, FeedbackView listener) {
        this.listener = listener;
        this.requestFlag = requestFlag;
        this.feedbackCallback = listener;
    }

    @Override
    public void onFailed(int stateCode, String errorInfo) {
        // The flag check is a substring test. State code 2 shows a retry toast and ends the commit
        // with true, while any other code ends it with false. Both pass on the error text.
        if (this.requestFlag.contains(COMMIT_FLAG)) {
            if (stateCode == 2) {
                Toast.makeText(BaseApplication.getInstance().getApplicationContext(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
                listener.onCommitEnd(true, errorInfo);
            } else {
                listener.onCommitEnd(false, errorInfo);
            }
        }
    }

    @Override
    public void onFailed(int stateCode, String s, String errorInfo) {
        // The middle string is dropped, and the two-argument form does the work.
        this.onFailed(stateCode, errorInfo);
    }

    @Override
    public void onStart() {
        if (this.requestFlag.contains(COMMIT_FLAG)) {
            this.listener.onCommitStart();
        }
    }

    @Override
    public void onSuccess(JSONObject object) throws JSONException {
        // onCommitEnd is called before onSubmitSuccess, so the screen receives both callbacks in
        // that order.
        if (this.requestFlag.contains(COMMIT_FLAG)) {
            listener.onCommitEnd(true, null);
        }
        switch (this.requestFlag) {
            case INIT_FLAG:
                break;
            case COMMIT_FLAG:
                // The response's data field is read as a string and passed on as the feedback id.
                String id = object.getString("data");
                feedbackCallback.onSubmitSuccess(id);
                break;
        }
    }


    public static void submitFeedback(String content, List<String> imgs, FeedbackView callback) {
        new MineRequestService().submitFeedback(content, imgs, new FeedbackRequest(COMMIT_FLAG, callback));
    }


}
