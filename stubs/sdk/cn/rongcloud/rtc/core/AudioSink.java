// Stand-in for the RongCloud RTC SDK's audio sink (cn.rongcloud.rtc.core.AudioSink): receives a track's frames.
package cn.rongcloud.rtc.core;

public interface AudioSink {
    void onFrame(AudioFrame frame);
}
