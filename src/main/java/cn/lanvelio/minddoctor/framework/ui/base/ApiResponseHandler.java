/*
 * Turns Android Handler messages into calls on a ResponseCallback: the int in msg.what picks the
 * branch and msg.obj carries the payload. CODE_START maps to onStart and CODE_SUCCESS passes a
 * JSONObject to onSuccess. Failure codes go to onFailed, or they show UI directly: a toast, a
 * visit-denied dialog, or a forced logout with a jump to LoginActivity. setCallback should run
 * before messages arrive. With no callback, the UI side effects still happen but nothing is
 * reported. The token-expiry branch shares a persisted timestamp through SpUtils, so the logout
 * runs at most once per 60 seconds across the app.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import android.os.Handler;
import android.os.Message;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.framework.ui.widget.ToastUtils2;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSONObject;

import app.config.AppConstants;

public class ApiResponseHandler extends Handler {
    /**
     * The only code forwarded through the three-argument onFailed, together with the returnCode
     * stored by setCallback.
     */
    public static final int CODE_FAILED_WITH_CODE = -1;
    //token过期特殊类型
    public static final int CODE_TOKEN_EXPIRED = -2;
    //网络请求失败类型
    public static final int CODE_NETWORK_ERROR = -3;
    /**
     * CODE_SERVER_ERROR and CODE_SERVER_MESSAGE share one branch that shows a dialog and does not
     * notify the callback.
     */
    public static final int CODE_SERVER_ERROR = -4;
    public static final int CODE_SERVER_MESSAGE = -5;
    /**
     * CODE_CANCELLED and CODE_TIMEOUT have no case of their own, so they reach the default branch
     * and are forwarded with their own value.
     */
    public static final int CODE_CANCELLED = -6;
    public static final int CODE_TIMEOUT = -11;

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    /**
     * Despite its position among the numbered codes, 4 is the start signal and goes to onStart,
     * not onFailed.
     */
    public static final int CODE_START = 4;
    /**
     * Codes 5 to 7 have no case of their own and go through the default branch.
     */
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;

    public static final int MASK_HIGH = 0x60000;
    public static final int MASK_LOW_WORD = 0xffff;

    /**
     * Handled by its own case, which forwards the code and message just like the one-to-three
     * cases.
     */
    public static final int CODE_SPECIAL_700 = 700;

    // 判断token失效定时间间隔
    private static final int TOKEN_HANDLE_INTERVAL_SECONDS = 60;
    /**
     * Replaced on every setCallback call, so only the latest caller receives results.
     */
    private ResponseCallback callback;
    /**
     * Read only in the CODE_FAILED_WITH_CODE branch.
     */
    private String returnCode;


    public void setCallback(ResponseCallback viewCallback, String returnCode) {
        callback = viewCallback;
        this.returnCode = returnCode;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final int what = msg.what;
        switch (what) {
            case CODE_START: {
                if (callback != null) {
                    callback.onStart();
                }
                break;
            }
            case CODE_SUCCESS: {
                // msg.obj must be a JSONObject or null; any other type throws ClassCastException
                // before the callback is checked.
                JSONObject data = (JSONObject) msg.obj;
                if (callback != null) {
                    // Only onSuccess is wrapped, so an exception thrown by the callback here is
                    // printed instead of escaping handleMessage; failures thrown from onFailed are
                    // not caught.
                    try {
                        callback.onSuccess(data);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            }

            // token过期直接打回登录页面
            case CODE_TOKEN_EXPIRED: {
                // A stored value of 0 means the expiry has never been handled, and the check below
                // treats that as allowed.
                long beforOndoctionLong = SpUtils.getInstance().getLong("pre_token_out_date_handle_time", 0);
                long diff = System.currentTimeMillis() - beforOndoctionLong;
                // 防止一段时间内token失效反复点击
                if (beforOndoctionLong == 0 || diff > TOKEN_HANDLE_INTERVAL_SECONDS * 1000L) {
                    BaseActivity topActivity = BaseApplication.getInstance().getCurrentActivity();
                    if (topActivity != null && !topActivity.isFinishing()) {
                        // When the login screen is already on top, nothing is done and the
                        // timestamp is not written, so the next expiry is evaluated afresh.
                        if (!(topActivity instanceof LoginActivity)) {
                            // The timestamp is written before logging out, so further expiry
                            // messages within the interval skip the redirect.
                            SpUtils.getInstance().putLong("pre_token_out_date_handle_time", System.currentTimeMillis(), Boolean.FALSE);
                            BaseApplication.getInstance().logout2();
                            ToastUtils2.show(BaseApplication.getInstance(), R.string.token_out_date, 0);
                            topActivity.goNextActivity(LoginActivity.class);
                        }
                    }
                }
                // The callback is told of the expiry whether or not the redirect ran.
                final String tokenErrMsg = (String) msg.obj;
                if (callback != null) {
                    callback.onFailed(msg.what, tokenErrMsg);
                }
                break;
            }
            case CODE_FAILED_WITH_CODE:

                final String errMsgWithCode = (String) msg.obj;
                if (callback != null) {
                    callback.onFailed(CODE_FAILED_WITH_CODE, returnCode, errMsgWithCode);
                }
                break;
            case CODE_NETWORK_ERROR:
                final String networkErrMsg = (String) msg.obj;
                if (callback != null) {
                    callback.onFailed(CODE_NETWORK_ERROR, networkErrMsg);
                }
                // When maxImageCount equals 1 the request's own message is toasted; otherwise the
                // fixed bad_network string is shown. Either way a toast appears even without a
                // callback.
                if (AppConstants.maxImageCount == 1) {
                    ToastUtils2.show(BaseApplication.getInstance().getApplicationContext(), networkErrMsg, 0);
                }else {
                    //没网络连接
                    ToastUtils2.show(BaseApplication.getInstance().getApplicationContext(), R.string.bad_network, 0);
                }
                break;
            case CODE_SERVER_ERROR:
            case CODE_SERVER_MESSAGE:
                String visitErrMsg = (String) msg.obj;
                // The callback gets no failure notice for these codes; only the dialog reacts.
                PopupUtils.showVisitDeniedDialog(visitErrMsg);
                break;
            case CODE_ONE: {
                final String errMessage = (String) msg.obj;
                if (callback != null) {
                    callback.onFailed(CODE_ONE, errMessage);
                }
                break;
            }
            case CODE_TWO: {
                final String errMessage = (String) msg.obj;
                if (callback != null) {
                    callback.onFailed(CODE_TWO, errMessage);
                }
                break;
            }
            case CODE_THREE: {
                final String errMessage = (String) msg.obj;
                if (callback != null) {
                    callback.onFailed(CODE_THREE, errMessage);
                }
                break;
            }
            case CODE_SPECIAL_700: {
                final String errMessage = (String) msg.obj;
                if (callback != null) {
                    callback.onFailed(CODE_SPECIAL_700, errMessage);
                }
                break;
            }
            default:
                // Unlike the explicit cases, which cast directly, the default branch substitutes
                // an empty string when obj is not a String.
                final String errMsg = (String) (msg.obj instanceof String ? msg.obj : "");
                if (callback != null) {
                    callback.onFailed(what, errMsg);
                }
                break;
        }
    }
}
