/*
 * Requests page information for a chat conversation from the server and passes the parsed result
 * to a view listener. Both request methods first check the IM connection status from IMManager.
 * When not connected they show a toast and send nothing; otherwise they hand this presenter to
 * RongPageInfoSender as the response callback. Server failures show the returned error text as a
 * toast.
 */
package cn.rongcloud.im.ui.presenter.pageinfo;

import android.widget.Toast;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.rongcloud.RongPageInfo;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;
import cn.rongcloud.im.im.IMManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;

import org.litepal.LitePalApplication;

/**
 * 融云获取页面信息
 */
public class RongPageInfoPresenter implements ResponseCallback {

    /**
     * Set once at construction and checked in onSuccess to decide whether the result reaches the
     * listener.
     */
    protected String mRequestFlag;
    RongPageInfoViewListener mOnRequestListener;
    private RongPageInfoSender mSender;

    public RongPageInfoPresenter(String requestFlag, RongPageInfoViewListener onRequestListener) {
        mSender = new RongPageInfoSender();
        mRequestFlag = requestFlag;
        mOnRequestListener = onRequestListener;
    }

    /**
     * Sends entrance unchanged as moduleType and identifies the page by targetId rather than
     * refOpenId.
     */
    public void getPageInfoUseTargetId(String entrance, String targetId) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = IMManager.getInstance().getConnectStatus();
        if (status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {//未连接
            Toast.makeText(LitePalApplication.getContext(), "咨询连接失败，请重新连接", Toast.LENGTH_SHORT).show();
        } else {
            mSender.getPageInfoUseTargetId(entrance, targetId, this);
        }
    }

    /**
     * The sender normalises moduleType, so an unrecognised value reaches the server as an empty
     * string.
     */
    public void initData(String moduleType, String refInfoId) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = IMManager.getInstance().getConnectStatus();
        if (status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {//未连接
            Toast.makeText(LitePalApplication.getContext(), "咨询连接失败，请重新连接", Toast.LENGTH_SHORT).show();
        } else {
            mSender.getPageInfo(moduleType, refInfoId, this);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailed(int stateCode, String errorInfo) {
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        // Only the nested "data" string is parsed; other top-level fields of the response are
        // ignored.
        RongPageInfo pageInfo = JSON.parseObject(data.getString("data"), RongPageInfo.class);
        // A switch on a null String throws NullPointerException, so the flag passed to the
        // constructor must be non-null.
        switch (mRequestFlag) {
            case "init":
            case "catlike":
                mOnRequestListener.fillPageInfo(pageInfo);
                break;
            // Any other flag, for example "commit", silently drops the parsed page info.
            default:
                break;
        }
    }

    @Override
    public void onFailed(int stateCode, String returnCode, String errorInfo) {
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
    }
}
