// Stand-in for the RongCloud RTC SDK's audio stream settings (cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig):
// only the default mode.
package cn.rongcloud.rtc.api.stream;

public class RCRTCAudioStreamConfig {
    public static class Builder {
        public static Builder create() {
            return new Builder();
        }

        public RCRTCAudioStreamConfig buildDefaultMode() {
            return new RCRTCAudioStreamConfig();
        }
    }
}
