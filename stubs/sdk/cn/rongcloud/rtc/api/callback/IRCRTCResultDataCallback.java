// Stand-in for the RongCloud RTC SDK's result-with-value callback (cn.rongcloud.rtc.api.callback
// .IRCRTCResultDataCallback).
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public interface IRCRTCResultDataCallback<T> {
    void onSuccess(T data);

    void onFailed(RTCErrorCode errorCode);
}
