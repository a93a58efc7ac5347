// Stand-in for the RongCloud RTC SDK's camera stream (cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream): no
// camera is opened here; the stream is on (NORMAL) between startCamera and stopCamera.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.RCRTCResourceState;

public class RCRTCCameraOutputStream extends RCRTCVideoOutputStream {
    public RCRTCCameraOutputStream(String streamId) {
        super(streamId, RCRTCVideoStreamConfig.Builder.create().build());
        resourceState = RCRTCResourceState.DISABLED;
    }

    public void startCamera(IRCRTCResultDataCallback<Boolean> callback) {
        resourceState = RCRTCResourceState.NORMAL;
        // This always succeeds at once with true, while the SDK's camera can fail and call
        // onFailed.
        if (callback != null) callback.onSuccess(true);
    }

    public void stopCamera() {
        resourceState = RCRTCResourceState.DISABLED;
    }
}
