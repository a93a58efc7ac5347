/*
 * Uploads a recorded audio file in two steps and reports the result through EventBus. startUpload
 * stores the path, page flag and length, then asks CloudSignService for a signature with this
 * object as the callback. onSuccess takes the signature from "data" and, when it is non-empty,
 * uploadToCloud sends the file as a dated .aac object. Results arrive as AudioUploadEvents: ret 0
 * with the URL, -11 for an upload failure, or the signing request's own state code.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import app.config.AppConstants;
import app.util2.StringUtils;

import de.greenrobot.event.EventBus;

import log.Logger;

import com.alibaba.fastjson.JSONObject;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileUploadTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioUploader implements ResponseCallback {
    /**
     * These fields are read when the listener fires, not copied, so a second startUpload on the
     * same instance before the first upload ends changes what that first upload reports.
     */
    private String filePath;
    private String authSign;

    private String pageFlag;
    private long audioLength;

    /**
     * Uploads with no page flag and a zero length.
     */
    public void uploadFile(String filePath) {
        startUpload(filePath,null,0);
    }

    private static final String BUCKET_NAME = "doctorcos";
    private static final String APP_ID = AppConstants.appIdPrimary;

    private void uploadToCloud() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        String mDate = AppConstants.emptyText + fmt.format(new Date());
        // The key takes the form "/audio/<yyyyMMdd>/<millis>.aac", with the date text prefixed by
        // AppConstants.emptyText.
        String cloudPath = "/audio/" + mDate + "/" + System.currentTimeMillis() + ".aac";

        // A fresh UploadManager and task are built for every upload; nothing is kept between
        // calls.
        UploadManager uploadManager = new UploadManager(BaseApplication.getInstance(), APP_ID, Const.FileType.File, "" + System.currentTimeMillis());
        FileUploadTask fileUploadTask = new FileUploadTask(BUCKET_NAME, filePath, cloudPath, null, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo result) {
                Logger.debug("filePath=" + filePath + ",url=" + result.url);

                AudioUploadEvent event = new AudioUploadEvent();
                event.setRet(0);
                event.setUrl(result.url);
                event.setPageFlag2(pageFlag);
                event.setAudioLength(audioLength);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onUploadFailed(final int errorCode, final String errorMsg) {
                AudioUploadEvent event = new AudioUploadEvent();
                event.setRet(-11);
                event.setMsg(BaseApplication.getInstance().getString(R.string.upload_fail));
                event.setPageFlag2(pageFlag);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onUploadProgress(final long totalSize, final long uploadedSize) {

            }

            @Override
            public void onUploadStateChange(ITask.TaskState currentState) {
            }

        });
        fileUploadTask.setAuth(authSign);
        uploadManager.upload(fileUploadTask);
    }
    public void startUpload(String path, String mCurrPageFlag,long audioLong) {
        filePath = path;
        pageFlag = mCurrPageFlag;
        audioLength = audioLong;
        CloudSignService.getInstance().requestSign(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailed(int stateCode, String errorInfo) {
        AudioUploadEvent event = new AudioUploadEvent();
        event.setPageFlag2(pageFlag);
        event.setRet(stateCode);
        event.setMsg(errorInfo);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            authSign = response.getString("data"); // 签名

            // An empty signature ends the flow silently: no upload starts and no event is posted.
            // A thrown exception is only logged.
            if (!StringUtils.isEmpty(authSign)) {
                uploadToCloud();
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    @Override
    public void onFailed(int stateCode, String returnCode, String errorInfo) {
        onFailed(stateCode,errorInfo);
    }
}
