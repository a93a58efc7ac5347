/*
 * Requests or releases transient audio focus for the app's recording and playback, without a
 * focus-change listener.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 录音、播放时占用音频焦点，结束时释放，让其他应用的声音暂停或恢复。
 */
public class AudioFocusUtils {

    public static void setAudioFocus(Context context, boolean focus) {
        // A null context or a missing audio service makes this a no-op rather than an error.
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (focus) {
            // Passing a null listener means the app gets no callbacks when another app takes focus
            // back; abandoning with null matches this request.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.abandonAudioFocus(null);
        }
    }
}
