/*
 * Asks the server for the combined signing result of a uniqueIds string and reports it as one
 * boolean. GetReturnList sends the request through the presenter's own sender, with itself as the
 * callback. A success forwards the boolean "data" field; both failure paths show the error text as
 * a short toast and report false.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.getreturns;

import android.widget.Toast;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class GetReturnListPresenter implements ResponseCallback {

    /**
     * One sender per presenter, reused by every GetReturnList call.
     */
    private GetReturnListSender mSender = new GetReturnListSender();

    protected String mRequestFlag;
    GetReturnListViewListener mOnRequestListener;

    public GetReturnListPresenter(String requestFlag, GetReturnListViewListener onRequestListener) {
        mRequestFlag = requestFlag;
        mOnRequestListener = onRequestListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailed(int stateCode, String errorInfo) {
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
        mOnRequestListener.GetReturnListStatusSuccess(false);
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // Only the "init" and "catlike" flags forward a result; with other flags a success leaves
        // the listener uncalled.
        switch (mRequestFlag) {
            case "init":
            case "catlike":
                boolean data = response.getBoolean("data");
                mOnRequestListener.GetReturnListStatusSuccess(data);
                break;
        }
    }

    @Override
    public void onFailed(int stateCode, String returnCode, String errorInfo) {
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
        mOnRequestListener.GetReturnListStatusSuccess(false);
    }


    /**
     * uniqueIds is passed on unchanged and ends up as the last segment of the request path.
     */
    public void GetReturnList(String uniqueIds) {
        mSender.GetReturnList(uniqueIds,this);
    }
}
