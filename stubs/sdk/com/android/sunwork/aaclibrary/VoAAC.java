// Stand-in for the native AAC recorder com.android.sunwork.aaclibrary.VoAAC (not served by any
// registry): records the microphone to an AAC (ADTS) file with the platform MediaRecorder and reports
// the volume as a level from 1 to 7 every 200 ms while recording.
package com.android.sunwork.aaclibrary;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

public class VoAAC {
    public interface RecorderCallBackInterface {
        void volumeChanged(int volume);

        boolean wellPrepared();

        void onPermission(boolean isGranted);

        void onStartFailed();
    }

    private static final VoAAC INSTANCE = new VoAAC();
    private static final long VOLUME_INTERVAL = 200L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String outFile;
    private RecorderCallBackInterface callBack;

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            if (callBack != null) {
                callBack.volumeChanged(getVolume());
            }
            handler.postDelayed(this, VOLUME_INTERVAL);
        }
    };

    public static VoAAC getInstance() {
        return INSTANCE;
    }

    public void setOutFile(String outFile) {
        this.outFile = outFile;
    }

    public void setRecorderCallBack(RecorderCallBackInterface callBack) {
        this.callBack = callBack;
    }

    public synchronized void start() {
        stop();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(outFile);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // 录音器无法启动，通常是没有录音权限
            mediaRecorder.release();
            if (callBack != null) {
                callBack.onPermission(false);
                callBack.onStartFailed();
            }
            return;
        }
        recorder = mediaRecorder;
        if (callBack != null) {
            callBack.onPermission(true);
            callBack.wellPrepared();
        }
        handler.postDelayed(volumeTask, VOLUME_INTERVAL);
    }

    public synchronized void stop() {
        handler.removeCallbacks(volumeTask);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音时间过短时没有数据可写
        }
        recorder.release();
        recorder = null;
    }

    /** 当前音量等级，1 到 7；未在录音时为 0 */
    public synchronized int getVolume() {
        if (recorder == null) {
            return 0;
        }
        return 1 + recorder.getMaxAmplitude() * 6 / 32767;
    }
}
