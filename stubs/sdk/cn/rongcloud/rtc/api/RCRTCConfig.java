// Stand-in for the RongCloud RTC SDK's engine settings (cn.rongcloud.rtc.api.RCRTCConfig).
package cn.rongcloud.rtc.api;

public class RCRTCConfig {
    private boolean hardwareDecoder;
    private boolean hardwareEncoder;
    private int audioSampleRate;
    private int audioSource;

    public static class Builder {
        private final RCRTCConfig config = new RCRTCConfig();

        public static Builder create() {
            return new Builder();
        }

        public Builder enableHardwareDecoder(boolean enable) {
            config.hardwareDecoder = enable;
            return this;
        }

        public Builder enableHardwareEncoder(boolean enable) {
            config.hardwareEncoder = enable;
            return this;
        }

        public Builder setAudioSampleRate(int sampleRate) {
            config.audioSampleRate = sampleRate;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            config.audioSource = audioSource;
            return this;
        }

        public RCRTCConfig build() {
            return config;
        }
    }
}
