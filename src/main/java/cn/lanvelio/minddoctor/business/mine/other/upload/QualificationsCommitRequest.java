/*
 * Sends the doctor's image groups and work start date to the server, then passes the reply back to
 * the screen through QualificationsUploadCallback. requestCommit builds a QualificationsService
 * and a callback tagged "commit". On success the reply's "data" string goes to onCommitSuccess. On
 * failure addImageFlag is called, so the screen can restore the "+" placeholder that its submit
 * handler removed before sending.
 */
package cn.lanvelio.minddoctor.business.mine.other.upload;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.dto.CertifyImageParam;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import java.util.List;

public class QualificationsCommitRequest extends BaseRequestCallback {

    private QualificationsUploadCallback callback;

    protected QualificationsCommitRequest(String requestFlag, QualificationsUploadCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.callback = callback;
    }

    // 将 imgList 和 workStartDate 提交给服务器
    public static void requestCommit(List<CertifyImageParam> list, String workStartDate,
                                     QualificationsUploadCallback qualificationsUploadCallback) {
        QualificationsService qualificationsService = new QualificationsService();
        qualificationsService.sendCommit(list, workStartDate, new QualificationsCommitRequest("commit",
                qualificationsUploadCallback));
    }

    @Override
    public void onFailed(int s, String result) {
        super.onFailed(s, result);
        callback.addImageFlag();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        super.onSuccess(jsonObject);
        // requestCommit always passes "commit", so any other flag falls through to default and
        // does nothing.
        switch (mRequestFlag) {
            case "commit":
                callback.onCommitSuccess(jsonObject.getString("data"));
                break;
            default:
                break;
        }
    }
}
