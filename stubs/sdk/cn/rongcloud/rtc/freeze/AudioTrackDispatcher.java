// Stand-in for the RongCloud RTC SDK's audio freeze watcher (cn.rongcloud.rtc.freeze.AudioTrackDispatcher): keeps
// which tracks are bound and when the last frame came.
package cn.rongcloud.rtc.freeze;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cn.rongcloud.rtc.core.AudioFrame;

public class AudioTrackDispatcher {
    private static final Set<String> TRACKS = ConcurrentHashMap.newKeySet();
    private static volatile long lastFrameTime;

    public static void bindAudioTrack(String trackId) {
        TRACKS.add(trackId);
    }

    public static void unbindAudioTrack(String trackId) {
        TRACKS.remove(trackId);
    }

    public static void dispatchOnFrame(AudioFrame frame) {
        lastFrameTime = System.currentTimeMillis();
    }
}
