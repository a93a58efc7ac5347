/*
 * Builds the two HTTP requests for qualification certification. Both use the same endpoint,
 * "/appDoctor/dr/otherCertified", and go to the inherited sendService with the caller's callback.
 */
package cn.lanvelio.minddoctor.business.mine.other.upload;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import app.dto.CertifyImageParam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class QualificationsService extends HttpRequestService {

    /**
     * 提交医生上传的资质信息
     */
    public void sendCommit(List<CertifyImageParam> imgList, String workStartDate, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/otherCertified");
        // fastjson converts the list of CertifyImageParam into a JSONArray, so each image group
        // goes out as a JSON object of its fields.
        request.params.buildRequest("imgList", (JSONArray) JSON.toJSON(imgList));
        request.params.buildRequest("workStartDate", workStartDate);
        sendService(request, 1, viewCallback);
    }

    /**
     * 获取资质认证信息
     */
    public void fetchQualifications(ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/otherCertified");
        // No parameters are added; apart from the parameters, it differs from sendCommit only in
        // the integer passed to sendService.
        sendService(request, 0, viewCallback);
    }
}
