/*
 * Fetches the doctor's current qualification record and hands it to the screen.
 * requestQualifications sends the query tagged "init". On success fastjson parses the reply's
 * "data" string into a CouponCheck, which goes to showCertifiedInfo; that method picks the layout
 * from its status.
 */
package cn.lanvelio.minddoctor.business.mine.other.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.coupon.CouponCheck;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

public class QualificationsQueryRequest extends BaseRequestCallback {

    private QualificationsUploadCallback callback;

    protected QualificationsQueryRequest(String requestFlag, QualificationsUploadCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.callback = callback;
    }


    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        super.onSuccess(jsonObject);
        // The "init" and "commit" flags take the same path; requestQualifications only ever uses
        // "init", and other flags are ignored.
        switch (this.mRequestFlag) {
            case "commit":
            case "init":
                CouponCheck coupon = JSON.parseObject(jsonObject.getString("data"), CouponCheck.class);
                callback.showCertifiedInfo(coupon);
                break;
            default:
                break;
        }
    }

    public static void requestQualifications(QualificationsUploadCallback qualificationsUploadCallback) {
        QualificationsService qualificationsService = new QualificationsService();
        qualificationsService.fetchQualifications(new QualificationsQueryRequest("init", qualificationsUploadCallback));
    }
}
