/*
 * Saves an image from a URL into AppConstants.cameraDir in the background. Each intent's
 * "download_url" extra drives one run on the IntentService worker thread: ImageFileSaver creates
 * an empty file named by the current millisecond, downloadFile streams the response into it, and
 * renameWithExtension adds a type-based extension. The outcome is posted to resultHandler, which
 * shows a success or failure toast. One ImageFileSaver is reused across all intents.
 */
package cn.lanvelio.minddoctor.framework.load.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.widget.ToastUtils2;

import log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载图片服务
 */
public class DownLoadService extends IntentService {

    private String downloadUrl;
    private ImageFileSaver imageSaver;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * the result toasts are shown there rather than on the worker.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_SUCCESS:
                    onSaveSuccess();
                    break;
                case MSG_SAVE_FAIL:
                    onSaveFail();
                    break;
            }
        }
    };

    private static final int MSG_SAVE_SUCCESS = 1;
    private static final int MSG_SAVE_FAIL = -1;
    /**
     * 10 seconds, applied to both connecting and reading.
     */
    private static final int TIMEOUT_MS = 10 * 1000;


    public DownLoadService() {
        super("UpgradeService");
        imageSaver = new ImageFileSaver(this);
    }

    private void saveToFile() {
        try {
            imageSaver.prepareFile(System.currentTimeMillis()+"");
            startDownload();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure creating the file skips the download; only this error toast appears, shown
            // from the worker thread.
            Toast.makeText(this, R.string.create_apk_file_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void onSaveSuccess() {
        ToastUtils2.show(this,R.string.save_success,Toast.LENGTH_SHORT);
    }

    private void onSaveFail() {
        ToastUtils2.show(this,R.string.save_fail,Toast.LENGTH_SHORT);
    }

    public void startDownload(){
        // The download runs on the calling worker thread, so onHandleIntent returns after it finishes.
        try {
            downloadFile(downloadUrl, imageSaver.tempFile.toString());
            imageSaver.renameWithExtension();
            resultHandler.sendMessage(resultHandler.obtainMessage(MSG_SAVE_SUCCESS));
        } catch (Exception e) {
            e.printStackTrace();
            resultHandler.sendMessage(resultHandler.obtainMessage(MSG_SAVE_FAIL));
        }
    }

    /**
     * 下載文件
     * @param down_url String
     * @param file String
     * @throws Exception
     */
    public void downloadFile(String down_url, String file) throws Exception {
        URL url = new URL(down_url);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(TIMEOUT_MS);
        con.setReadTimeout(TIMEOUT_MS);
        // A non-positive content length also counts as not found, so a response without a declared
        // length (reported as -1) is rejected before any bytes are read.
        if (con.getContentLength() <= 0 || con.getResponseCode() == 404) {
            Logger.debug("404");
            throw new IllegalStateException(getString(R.string.apk_no_found));
        }
        InputStream is = con.getInputStream();
        OutputStream os = null;
        // Opened with append false, so any bytes already in the file are overwritten.
        os = new FileOutputStream(file, false);
        byte buffer[] = new byte[1024];
        int length = 0;
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
        con.disconnect();
        is.close();
        os.close();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null){
            downloadUrl = intent.getStringExtra("download_url");
            saveToFile();
        }
    }
}
