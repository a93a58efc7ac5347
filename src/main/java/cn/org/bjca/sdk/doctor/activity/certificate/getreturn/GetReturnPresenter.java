/*
 * Asks the server for the signing result of one unique id and reports it as a boolean. getReturn
 * sends the request through the presenter's own sender, with itself as the callback. A success
 * passes the boolean "data" field on; either failure path shows the error text as a short toast
 * and reports false.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.getreturn;

import android.widget.Toast;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class GetReturnPresenter implements ResponseCallback {

    /**
     * One sender per presenter, reused by every getReturn call.
     */
    private GetReturnSender mSender = new GetReturnSender();

    protected String mRequestFlag;
    GetReturnViewListener mOnRequestListener;

    public GetReturnPresenter(String requestFlag, GetReturnViewListener onRequestListener) {
        mRequestFlag = requestFlag;
        mOnRequestListener = onRequestListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailed(int stateCode, String errorInfo) {
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
        mOnRequestListener.getReturnStatusSuccess(false);
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // Only the "init" and "catlike" flags forward a result; with any other flag a success is
        // ignored and the listener is not called.
        switch (mRequestFlag) {
            case "init":
            case "catlike":
                boolean data = response.getBoolean("data");
                mOnRequestListener.getReturnStatusSuccess(data);
                break;
        }
    }

    @Override
    public void onFailed(int stateCode, String returnCode, String errorInfo) {
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
        mOnRequestListener.getReturnStatusSuccess(false);
    }


    public void getReturn(String uniqueId) {
        mSender.getReturn(uniqueId,this);
    }
}
