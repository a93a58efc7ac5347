// Stand-in for the RongCloud RTC SDK's audio data listener (cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener).
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RCRTCAudioFrame;

public interface IRCRTCAudioDataListener {
    void onAudioFrame(RCRTCAudioFrame frame);
}
