/*
 * Records microphone audio to AAC files through the shared VoAAC recorder. start2 stops any
 * earlier recording, creates a new temporary .aac file with a random UUID prefix in the output
 * directory, points VoAAC at it and passes its callbacks on to the optional RecordListener. stop2
 * ends the recording, detaches the callback and gives up audio focus. discard also deletes the
 * last file and forgets its path. outputPath holds the file of the most recent start2 until
 * discard clears it.
 */
package cn.lanvelio.minddoctor.framework.media.audio;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.util.AudioFocusUtils;

import com.android.sunwork.aaclibrary.VoAAC;

import java.io.File;
import java.util.UUID;

public class AudioRecorder {

    private File outputDir = null;

    public RecordListener listener;

    private String outputPath;

    /**
     * The directory is created at construction and checked again in start2, in case it was removed
     * in between.
     */
    public AudioRecorder(String outputDir) {
        super();
        this.outputDir = new File(outputDir);
        if (!this.outputDir.exists()) {
            this.outputDir.mkdirs();
        }
    }

    /**
     * Stops the recorder before deleting, so the file is no longer being written. After this,
     * getOutputPath returns null until the next start2.
     */
    public void discard() {
        stop2();
        if (outputPath != null) {
            new File(outputPath).delete();
            outputPath = null;
        }
    }

    /**
     * Returns 0 when VoAAC throws, so callers drawing a volume meter always get a number.
     */
    public int getVolume2() {
        try {
            return VoAAC.getInstance().getVolume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean start2() throws Exception {
        // Stops any recording already running on the shared VoAAC instance before it is pointed at
        // a new file.
        VoAAC.getInstance().stop();
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        // createTempFile puts a random number between the UUID prefix and the ".aac" suffix, so
        // names are unique within outputDir. A 36-character UUID also meets the three-character
        // prefix minimum.
        outputPath = File.createTempFile(generateFileName(), ".aac", outputDir)
                .getAbsolutePath();
        VoAAC.getInstance().setOutFile(outputPath);
        VoAAC.getInstance().setRecorderCallBack(new VoAAC.RecorderCallBackInterface() {
            @Override
            public void volumeChanged(int volume) {
                if (listener != null) {
                    listener.volumeChanged(volume);
                }
            }

            @Override
            public boolean wellPrepared() {
                if (listener != null) {
                    boolean prepared = listener.wellPrepared();
                    if (!prepared) {
                        AudioFocusUtils.setAudioFocus(BaseApplication.getInstance().getApplicationContext(), true);
                    }
                    return prepared;
                }
                return true;
            }

            @Override
            public void onPermission(boolean isGranted) {
                if (listener != null) {
                    listener.onPermission(isGranted);
                }
            }

            @Override
            public void onStartFailed() {
                if (listener != null) {
                    listener.onStartFailed();
                }
            }
        });
        // Returns true whenever start() returns. Start failures and permission results come later
        // through the callbacks.
        VoAAC.getInstance().start();
        return true;
    }

    public void stop2() {
        VoAAC.getInstance().stop();
        // The callback is cleared, so events after stopping no longer reach the listener.
        VoAAC.getInstance().setRecorderCallBack(null);
        AudioFocusUtils.setAudioFocus(BaseApplication.getInstance().getApplicationContext(), false);
    }

    private String generateFileName() {
        return UUID.randomUUID().toString();
    }

    public interface RecordListener {

        void volumeChanged(int volume);

        boolean wellPrepared();

        void onPermission(boolean isGranted);

        void onStartFailed();
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
}
