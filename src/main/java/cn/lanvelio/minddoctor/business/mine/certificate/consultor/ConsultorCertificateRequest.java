/*
 * Wraps the two consultant certification calls in one callback class: loading the current
 * certification status and committing images with orientation codes. Its request flag, "init" or
 * "commit", decides how success and failure are forwarded to a ConsultorCertificateCallback.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor;

import cn.lanvelio.minddoctor.business.mine.MineRequestService;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import app.model2.CertifyImages;
import app.service.CertifyService;
import certinfo.CertificateModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ConsultorCertificateRequest extends BaseRequestCallback {

    private ConsultorCertificateCallback callback;

    /**
     * The flag is stored in the inherited mRequestFlag; load and commit create instances with
     * "init" and "commit" respectively.
     */
    protected ConsultorCertificateRequest(String requestFlag, ConsultorCertificateCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.callback = callback;
    }

    /**
     * After the base handling, only a failed commit is reported to the callback; a failed load
     * produces no callback call.
     */
    @Override
    public void onFailed(int state, String message) {
        super.onFailed(state, message);
        switch (mRequestFlag){
            case "commit":
                callback.onCommitFailed();
                break;
            case "init":
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        switch (mRequestFlag){
            case "commit":
                callback.onCommitSuccess();
                break;
            case "init":
                // A response without a "data" key is reported as a first visit with a null model;
                // otherwise "data" is parsed with fastjson into a CertificateModel.
                if(!response.containsKey("data")){
                    //第一次管理页面
                    callback.showCertificateInfo(true, null);
                }else{
                    CertificateModel certificateModel = JSON.parseObject(response.getString("data"), CertificateModel.class);
                    callback.showCertificateInfo(false, certificateModel);
                }
                break;
        }

    }

    /**
     * Sends the status request; the result arrives in onSuccess or onFailed under the "init" flag.
     */
    public static void load(ConsultorCertificateCallback consultorCertificateCallback){
        ConsultorCertificateRequest callback = new ConsultorCertificateRequest("init", consultorCertificateCallback);
        new MineRequestService().requestCertifiedStatus(callback);
    }

    /**
     * Sends the three lists to CertifyService; the outcome reaches onCommitSuccess or
     * onCommitFailed.
     */
    public static void commit(ArrayList<CertifyImages> imgList, ArrayList<String> consultingOrientationCodes,
                              ArrayList<String> nonConsultingOrientationCodes, ConsultorCertificateCallback consultorCertificateCallback){
        ConsultorCertificateRequest callback = new ConsultorCertificateRequest("commit", consultorCertificateCallback);
        new CertifyService().consultCertified(imgList, consultingOrientationCodes, nonConsultingOrientationCodes, callback);
    }

}
