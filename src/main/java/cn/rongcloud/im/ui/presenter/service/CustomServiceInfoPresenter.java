/*
 * Fetches customer-service page information and delivers it to a view listener. initData asks
 * CustomServiceInfoSender for the page with this presenter as the callback. onSuccess first runs
 * the base-class handling, then parses the "data" field into CustomerServiceInfo. The result is
 * forwarded only for the flags "init", "commit" or "catlike".
 */
package cn.rongcloud.im.ui.presenter.service;

import cn.lanvelio.minddoctor.business.model.rongcloud.CustomerServiceInfo;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 融云客服页面信息
 */
public class CustomServiceInfoPresenter extends BaseRequestCallback {

    CustomServiceInfoViewListener mOnRequestListener;
    private CustomServiceInfoSender mSender;

    public CustomServiceInfoPresenter(String requestFlag, CustomServiceInfoViewListener onRequestListener) {
        super(onRequestListener);
        mSender = new CustomServiceInfoSender();
        // mRequestFlag is inherited from BaseRequestCallback and must be non-null, since onSuccess
        // switches on it.
        mRequestFlag = requestFlag;
        mOnRequestListener = onRequestListener;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        // The base handling runs before parsing, so its effects happen before the listener is
        // called.
        super.onSuccess(data);
        CustomerServiceInfo ro = JSON.parseObject(data.getString("data"), CustomerServiceInfo.class);
        switch (mRequestFlag) {
            case "init":
            case "commit":
            case "catlike":
                mOnRequestListener.fillCustomServicePageInfo(ro);
                break;
            default:
                break;
        }
    }

    public void initData() {
        mSender.getPageInfo(this);
    }
}
