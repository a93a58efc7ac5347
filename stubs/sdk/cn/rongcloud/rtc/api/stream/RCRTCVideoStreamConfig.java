// Stand-in for the RongCloud RTC SDK's video stream settings (cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCVideoStreamConfig {
    private RCRTCParamsType.RCRTCVideoResolution resolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640;
    private RCRTCParamsType.RCRTCVideoFps fps = RCRTCParamsType.RCRTCVideoFps.Fps_15;
    private int minRate;
    private int maxRate;

    public static class Builder {
        private final RCRTCVideoStreamConfig config = new RCRTCVideoStreamConfig();

        public static Builder create() {
            return new Builder();
        }

        public Builder setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution) {
            config.resolution = resolution;
            return this;
        }

        public Builder setVideoFps(RCRTCParamsType.RCRTCVideoFps fps) {
            config.fps = fps;
            return this;
        }

        public Builder setMinRate(int minRate) {
            config.minRate = minRate;
            return this;
        }

        public Builder setMaxRate(int maxRate) {
            config.maxRate = maxRate;
            return this;
        }

        public RCRTCVideoStreamConfig build() {
            return config;
        }
    }
}
