/*
 * Wraps a native audio track and attaches a Java sink that receives its frames. The constructor
 * wraps the sink into a native handle, adds it to the track and registers the track id with
 * AudioTrackDispatcher. Each frame goes to the dispatcher and, when a listener is set and the rate
 * is 48000 Hz, is copied into a reused RCRTCAudioFrame for the listener. dispose detaches the sink
 * and unbinds the id before the base class disposes.
 */
package cn.rongcloud.rtc.core;

import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener;
import cn.rongcloud.rtc.base.RCRTCAudioFrame;
import cn.rongcloud.rtc.freeze.AudioTrackDispatcher;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioTrack extends MediaStreamTrack {

    private IRCRTCAudioDataListener mAudioDataListener;
    AudioSink mAudioSink;
    protected AudioSource mAudioSource;
    /**
     * Native handle from nativeWrapSink; while it is 0, removeSink makes no native call.
     */
    private long sink = 0;

    public AudioTrack(long nativeTrack) {
        super(nativeTrack);
        mAudioSink = new AudioSink() {

            // The same frame object and byte array serve every callback, so a listener keeping the
            // frame sees it overwritten by the next one.
            RCRTCAudioFrame audioFrame = new RCRTCAudioFrame();
            byte[] localFrame;

            @Override
            public void onFrame(AudioFrame frame) {
                //回调音频track frame数据
                AudioTrackDispatcher.dispatchOnFrame(frame);

                // Read once into a local so the null check and the call use the same listener even
                // if it is changed concurrently.
                IRCRTCAudioDataListener listener = mAudioDataListener;
                if (listener != null) {
                    // 只回调48000采样率的数据
                    if (frame.getSampleRate() != 48000) {
                        return;
                    }
                    ByteBuffer data = frame.getData();
                    // Sized from the frame's capacity and reused until a frame of a different
                    // size arrives.
                    if (localFrame == null || localFrame.length != data.capacity()) {
                        localFrame = new byte[data.capacity()];
                    }
                    ((Buffer) data).rewind();
                    data.get(localFrame, 0, localFrame.length);
                    audioFrame.setBytes(localFrame);
                    audioFrame.setChannels(frame.getChannels());
                    audioFrame.setSampleRate(frame.getSampleRate());
                    // Bits to bytes, e.g. 16-bit samples give 2.
                    audioFrame.setBytesPerSample(frame.getBitsPerSample() / 8);
                    audioFrame.setTimestamp(frame.getTimestamp());
                    listener.onAudioFrame(audioFrame);
                }
            }
        };
        setSink(mAudioSink);
        AudioTrackDispatcher.bindAudioTrack(id());
    }

    private void removeSink() {
        if (sink != 0) {
            nativeRemoveSink(getNativeAudioTrack(), sink);
        }
    }

    private void setSink(AudioSink audioSink) {
        sink = nativeWrapSink(audioSink);
        nativeAddSink(getNativeAudioTrack(), sink);
    }

    @Override
    public void dispose() {
        // Runs before super.dispose so the native track handle the sink was added to is still
        // passed.
        removeSink();
        AudioTrackDispatcher.unbindAudioTrack(id());
        super.dispose();
        mAudioSink = null;
        mAudioDataListener = null;
    }

    private static native void nativeAddSink(long nativeTrack, long nativeSink);

    private static native void nativeRemoveSink(long nativeTrack, long nativeSink);

    private static native void nativeSetVolume(long nativeTrack, double volume);

    private static native long nativeWrapSink(AudioSink sink);

    public AudioSource getAudioSource() {
        return mAudioSource;
    }

    long getNativeAudioTrack() {
        return getNativeMediaStreamTrack();
    }

    public void setAudioDataListener(IRCRTCAudioDataListener audioDataListener) {
        this.mAudioDataListener = audioDataListener;
    }

    public void setAudioSource(AudioSource audioSource) {
        this.mAudioSource = audioSource;
    }

    public void setVolume(double volume) {
        nativeSetVolume(getNativeAudioTrack(), volume);
    }

}
