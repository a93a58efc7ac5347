// Stand-in for the RongCloud RTC SDK's audio frame handed to listeners (cn.rongcloud.rtc.base.RCRTCAudioFrame).
package cn.rongcloud.rtc.base;

public class RCRTCAudioFrame {
    private byte[] bytes;
    private int channels;
    private int sampleRate;
    private int bytesPerSample;
    private long timestamp;

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBytesPerSample(int bytesPerSample) {
        this.bytesPerSample = bytesPerSample;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
