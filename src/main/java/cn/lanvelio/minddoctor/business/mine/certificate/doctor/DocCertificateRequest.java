/*
 * Wraps the doctor certificate calls. Each static method builds a request tagged with a flag,
 * "init" or "commit", and passes it as the callback to a service call. On a successful response,
 * onSuccess runs the base handling first and then picks the DocCertificateView callback from that
 * flag.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.doctor;

import app.service.CertifyService;
import certification.CertificateInfo;
import cn.lanvelio.minddoctor.business.mine.MineRequestService;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class DocCertificateRequest extends BaseRequestCallback {
    private DocCertificateView view;

    protected DocCertificateRequest(String requestFlag, DocCertificateView callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.view = callback;
    }

    @Override
    public void onSuccess(JSONObject object) throws JSONException {
        super.onSuccess(object);
        // Any flag other than these two falls through the switch without a callback.
        switch (mRequestFlag) {
            case "commit":
                view.onCommitSuccess();
                break;
            case "init":
                // A response without a data key still reaches the view, as a default result with a
                // null model.
                if (!object.containsKey("data")) {
                    view.showCertificates(true, null);
                } else {
                    CertificateInfo model = JSON.parseObject(object.getString("data"), CertificateInfo.class);
                    view.showCertificates(false, model);
                }
                break;
        }
    }


    public static void loadCertificates(DocCertificateView view) {
        new MineRequestService().requestDocCertified(new DocCertificateRequest("init", view));
    }

    /**
     * The three values go to CertifyService as they are, and success is reported through
     * onCommitSuccess.
     */
    public static void commitCertificate(String img1, String img2, String imgType, DocCertificateView view) {
        new CertifyService().docCertified(img1, img2, imgType, new DocCertificateRequest("commit", view));
    }

}
