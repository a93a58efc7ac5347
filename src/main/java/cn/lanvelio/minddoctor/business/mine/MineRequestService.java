/*
 * Builds the HTTP requests for the doctor's personal section. Each method creates a Request for a
 * server path, adds any parameters through chained buildRequest calls, and passes it to the
 * inherited sendService with an integer argument (0, 1 or 2 here) and the caller's
 * ResponseCallback. The methods hold no state, so the new instance per call that MineInfoCallback
 * and create use is enough.
 */
package cn.lanvelio.minddoctor.business.mine;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class MineRequestService extends HttpRequestService {
    public void submitFeedback(String content, List<String> imgList, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/feedback/add");
        // fastjson converts the image path list to a JSONArray, so the images go out as a JSON
        // list under imgList next to content.
        request.params.buildRequest("content",content).buildRequest("imgList", (JSONArray) JSON.toJSON(imgList));
        sendService(request, 1,viewCallback);
    }

    /**
     * 回答提问
     */

    public void submitAnswer(String questionId, String answer, List<String> imgList, final ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/question/answer");
        // The answer text goes under content, the images under files and the question id under
        // qid.
        request.params.buildRequest("content", answer).buildRequest("files", (JSONArray) JSON.toJSON(imgList)).buildRequest("qid", questionId);
        sendService(request, 1, callback);
    }

    public void requestClickAmount(final ResponseCallback viewCallback) {
        // Sends no parameters; the path alone identifies this request, as with the
        // certified-status and doctor-info requests below.
        Request request = new Request("/appDoctor/dr/clickAmount");
        sendService(request, 1,viewCallback);
    }

    public void requestDocCertified(final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doc/docCertified");
        sendService(request, 0, viewCallback);
    }

    public void requestCertifiedStatus(final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/docCertified");
        sendService(request, 0, viewCallback);
    }

    public void requestDoctorCertified(final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorCertified");
        sendService(request, 0, viewCallback);
    }

    public void requestDoctorInfo(final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        sendService(request, 0, viewCallback);
    }

    /**
     * 获取用户设置
     */
    public void requestUserSetting(final ResponseCallback callback) {
        Request request = new Request("/user/userSetting/dr/getUserSetting");
        // Reads setting type 0. updateUserSetting writes to the same type 0 together with the
        // given val.
        request.params.buildRequest("type", 0);
        sendService(request, 0, callback);
    }

    /**
     * 修改用户设置
     */
    public void updateUserSetting(int val, final ResponseCallback callback) {
        Request request = new Request("/user/userSetting/dr/updateUserSetting");
        request.params.buildRequest("type", 0).buildRequest("val", val);
        sendService(request, 2, callback);
    }

    /**
     * Static factory that returns a new instance, equivalent to calling the constructor.
     */
    public static MineRequestService create() {
        return new MineRequestService();
    }
}
