/*
 * Wraps a CertificateStatusCallback as the response handler for the certification request.
 * submitCertificate builds a fresh CertificateService and a request flagged commit. On success,
 * the data field is parsed as one DoctorQualification object and handed to onCertificateSubmitted.
 */
package cn.lanvelio.minddoctor.business.mine.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

public class CertificateStatusRequest extends BaseRequestCallback{

    private CertificateStatusCallback callback;

    protected CertificateStatusRequest(String requestFlag, CertificateStatusCallback personalCallback) {
        super(personalCallback);
        this.mRequestFlag = requestFlag;
        this.callback = personalCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Only the commit flag reaches the callback; any other flag gets just the base handling.
        switch (mRequestFlag) {
            case "commit":
                // Nothing catches a parse error here, so it propagates out of onSuccess.
                DoctorQualification qualification = JSON.parseObject(response.getString("data"), DoctorQualification.class);
                callback.onCertificateSubmitted(qualification);
                break;
            default:
                break;
        }

    }

    /**
     * 提交视图所需数据
     */
    public static void submitCertificate(CertificateStatusCallback callback) {
        CertificateService service = new CertificateService();
        service.loadCertificate(new CertificateStatusRequest("commit", callback));
    }
}
