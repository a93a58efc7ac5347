/*
 * Fetches sign-history pages and routes each reply by the flag fixed at construction. Each static
 * entry point sends one request through a new SignHistorySender, with a fresh presenter tagged
 * "init", "refresh" or "loadMore". onSuccess parses the "data" field as a PageResult and calls
 * getCertificateListSuccess for the first two flags and moreCertificateListSuccess for the last.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.history;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.model2.PageResult;

public class SignHistoryPresenter extends BaseRequestCallback {

    private SignHistoryCallback mSignHistoryCallback;

    protected SignHistoryPresenter(String requestFlag, SignHistoryCallback SignHistoryCallback) {
        super(SignHistoryCallback);
        mRequestFlag = requestFlag;
        mSignHistoryCallback = SignHistoryCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);

        // A flag other than these three leaves the response unused.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                PageResult data = JSON.parseObject(response.getString("data"), PageResult.class);
                mSignHistoryCallback.getCertificateListSuccess(data);
                break;
            case "loadMore":
                PageResult dataMore = JSON.parseObject(response.getString("data"), PageResult.class);
                mSignHistoryCallback.moreCertificateListSuccess(dataMore);
                break;
        }
    }

    public static void getCertificateList(long page, SignHistoryCallback SignHistoryCallback) {
        // page is forwarded unchanged; the activity passes 1 here and for refresh, and its current
        // page plus 1 for loadMore.
        new SignHistorySender().getSignHistory(page, new SignHistoryPresenter("init", SignHistoryCallback));
    }

    public static void moreCertificateList(long page, SignHistoryCallback SignHistoryCallback) {
        new SignHistorySender().getSignHistory(page, new SignHistoryPresenter("loadMore", SignHistoryCallback));
    }

    public static void refreshCertificateList(long page, SignHistoryCallback SignHistoryCallback) {
        new SignHistorySender().getSignHistory(page, new SignHistoryPresenter("refresh", SignHistoryCallback));
    }

}
