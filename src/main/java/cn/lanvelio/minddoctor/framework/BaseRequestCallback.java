/*
 * Base response handler that turns network callbacks into RequestListener notifications chosen by
 * the request flag. Subclasses set mRequestFlag; onStart, onSuccess and onFailed test it by
 * substring in a fixed order and call the matching start or end method. With a null flag or a null
 * listener every callback does nothing, as in RemindListCallback, which passes null. The
 * three-argument onFailed drops the return code and reuses the two-argument path.
 */
package cn.lanvelio.minddoctor.framework;

import annotation.CallbackMethod;
import androidx.annotation.NonNull;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public abstract class BaseRequestCallback implements ResponseCallback {

    public static final String UPDATE = "update";
    public static final String INIT = "init";
    public static final String COMMIT = "commit";
    public static final String REFRESH = "refresh";
    public static final String LOAD_MORE = "loadMore";
    /**
     * Its text contains none of the other flags, so no listener method ever matches it.
     */
    public static final String CATLIKE = "catlike";// 不触发任何监听回调的请求类型

    /**
     * Matched with contains, not equals, so composite flags work: "commit_uoload" matches COMMIT.
     * The first match in the order INIT, UPDATE, COMMIT, REFRESH, LOAD_MORE wins.
     */
    protected String mRequestFlag;
    private RequestListener mOnRequestListener;

    protected BaseRequestCallback(@NonNull RequestListener l) {
        this.mOnRequestListener = l;
    }


    @CallbackMethod
    @Override
    public void onFailed(int stateCode, String errorInfo) {
        // Failure ends report isSuccess false with the error text; the success paths below pass
        // null as the message.
        if (mRequestFlag == null || mOnRequestListener == null) {
            return;
        }
        if (mRequestFlag.contains(INIT)) {
            mOnRequestListener.onInitEnd(false, errorInfo);
        } else if (mRequestFlag.contains(BaseRequestCallback.UPDATE)) {
            mOnRequestListener.onUpdateEnd(false, errorInfo);
        } else if (mRequestFlag.contains(BaseRequestCallback.COMMIT)) {
            mOnRequestListener.onCommitEnd(false, errorInfo);
        } else if (mRequestFlag.contains(BaseRequestCallback.REFRESH)) {
            mOnRequestListener.onRefreshEnd(false, errorInfo);
        } else if (mRequestFlag.contains(BaseRequestCallback.LOAD_MORE)) {
            mOnRequestListener.onLoadMoreEnd(false, errorInfo);
        }
    }

    @CallbackMethod
    @Override
    public void onStart() {
        // Only INIT, UPDATE and COMMIT have start notifications; REFRESH and LOAD_MORE requests
        // get none here.
        if (mRequestFlag == null || mOnRequestListener == null) {
            return;
        }
        if (mRequestFlag.contains(INIT)) {
            mOnRequestListener.onInitStart();
        } else if (mRequestFlag.contains(BaseRequestCallback.UPDATE)) {
            mOnRequestListener.onUpdateStart();
        } else if (mRequestFlag.contains(BaseRequestCallback.COMMIT)) {
            mOnRequestListener.onCommitStart();
        }
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        if (mRequestFlag == null || mOnRequestListener == null) {
            return;
        }
        if (mRequestFlag.contains(INIT)) {
            mOnRequestListener.onInitEnd(true, null);
        } else if (mRequestFlag.contains(BaseRequestCallback.UPDATE)) {
            mOnRequestListener.onUpdateEnd(true, null);
        } else if (mRequestFlag.contains(BaseRequestCallback.COMMIT)) {
            mOnRequestListener.onCommitEnd(true, null);
        } else if (mRequestFlag.contains(BaseRequestCallback.REFRESH)) {
            mOnRequestListener.onRefreshEnd(true, null);
        } else if (mRequestFlag.contains(BaseRequestCallback.LOAD_MORE)) {
            mOnRequestListener.onLoadMoreEnd(true, null);
        }
    }

    @Override
    public void onFailed(int stateCode, String returnCode, String errorInfo) {
        onFailed(stateCode, errorInfo);
    }
}
