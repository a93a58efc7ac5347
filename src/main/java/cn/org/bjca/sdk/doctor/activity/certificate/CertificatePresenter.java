/*
 * Network callback for the paged signing-record list. Each static entry point creates a
 * CertificateSender and a new presenter tagged "init", "refresh" or "loadMore". onSuccess parses
 * the response's "data" field into a PageResult and routes it by that tag, so first loads and
 * refreshes go to getCertificateListSuccess and extra pages go to moreCertificateListSuccess.
 */
package cn.org.bjca.sdk.doctor.activity.certificate;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.model2.PageResult;

public class CertificatePresenter extends BaseRequestCallback {
    private CertificateCallback mCertificateCallback;

    /**
     * mRequestFlag is inherited from BaseRequestCallback, and onSuccess switches on it; a flag
     * other than the three handled strings means the parsed page is never delivered.
     */
    protected CertificatePresenter(final String requestFlag, final CertificateCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        mCertificateCallback = callback;
    }

    /**
     * 请求成功
     *
     * @param response 返回值
     * @throws JSONException 异常
     */
    @Override
    public void onSuccess(final JSONObject response) throws JSONException {
        // The base class success handling runs before the page is parsed.
        super.onSuccess(response);
        PageResult pageResult ;
        switch (mRequestFlag) {
            case "loadMore":
                pageResult = JSON.parseObject(response.getString("data"), PageResult.class);
                mCertificateCallback.moreCertificateListSuccess(pageResult); //设置更多
                break;

            case "refresh":
            case "init":
                pageResult = JSON.parseObject(response.getString("data"), PageResult.class);
                mCertificateCallback.getCertificateListSuccess(pageResult);
                break;
            default:
                break;
        }
    }

    /**
     * 获取签名记录列表
     * @param pageNum 拉取第几页
     * @param callback 回调接口
     */
    public static void getCertificateList(long pageNum, CertificateCallback callback) {
        CertificateSender sender = new CertificateSender();
        sender.getCertificateHistory(pageNum,
                new CertificatePresenter("init", callback));
    }
    /**
     * 加载更多
     * @param pageNum 拉取第几页
     * @param callback 回调接口
     */
    public static void moreCertificateList(long pageNum, CertificateCallback callback) {
        // This sends the same request as getCertificateList, and only the "loadMore" flag differs,
        // which routes the page to moreCertificateListSuccess.
        CertificateSender sender = new CertificateSender();
        sender.getCertificateHistory(pageNum,
                new CertificatePresenter("loadMore", callback));
    }

    /**
     * 下拉刷新
     * @param pageNum 拉取第几页
     * @param callback 回调接口
     */
    public static void refreshCertificateList(long pageNum, CertificateCallback callback) {
        CertificateSender sender = new CertificateSender();
        sender.getCertificateHistory(pageNum,
                new CertificatePresenter("refresh", callback));
    }
}
