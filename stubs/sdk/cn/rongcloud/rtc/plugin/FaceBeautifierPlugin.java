// Stand-in for the RongCloud RTC SDK's beauty plugin hook (cn.rongcloud.rtc.plugin.FaceBeautifierPlugin): gets each
// captured video frame to change.
package cn.rongcloud.rtc.plugin;

import cn.rongcloud.rtc.api.stream.RCRTCVideoFrameType;
import cn.rongcloud.rtc.base.RCRTCVideoFrame;

public interface FaceBeautifierPlugin {
    void processFrame(RCRTCVideoFrame frame, RCRTCVideoFrameType frameType, int cameraId);
}
