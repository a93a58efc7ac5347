/*
 * Runs a two-step remote delete. uploadFile asks CloudSignService for a signature, and the service
 * calls back into this object's ResponseCallback methods. onSuccess stores the signature in
 * authToken before it calls deleteRemoteFile, so every delete task is built with the token already
 * set. The single-path constructor fixes uploadType at 1, while the list constructor takes it from
 * the caller.
 */
package cn.lanvelio.minddoctor.framework.media.image;

import android.content.Context;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.load.upload.CancelEvent;
import cn.lanvelio.minddoctor.framework.load.upload.CloudSignService;
import cn.lanvelio.minddoctor.framework.ui.base.PageResult;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.impl.FileDeleteTask;

import app.config.AppConstants;
import de.greenrobot.event.EventBus;
import app.util2.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * Asks for a one-time signature for "drimg". On success it sends a delete command for filePath,
 * or for each of filePaths in the multi-file form, using that signature. Every failure is posted
 * as a CancelEvent that carries uploadType.
 */
public class ImageUploader implements ResponseCallback {
    
    private Context mContext;
    private List<String> filePaths;
    private String filePath;
    /**
     * Chosen by the constructor: true means filePaths is used, false means filePath is used.
     */
    private boolean isMultiple;
    /**
     * Filled by onSuccess from the response's data field and attached to each delete task.
     */
    private String authToken;
    private int uploadType;
    public ImageUploader(Context context, String filePath) {
        mContext = context;
        this.filePath = filePath;
        isMultiple = false;
        uploadType = 1;
    }

    public ImageUploader(Context context, List<String> filsPaths, int uploadType) {
        mContext = context;
        filePaths = filsPaths;
        isMultiple = true;
        this.uploadType = uploadType;
    }

    /**
     * Only starts the sign request and passes waterSignStr through unchanged. The deletes happen
     * later, on the success callback.
     */
    public void uploadFile(String waterSignStr) {
        CloudSignService.getInstance().requestOnceSign("drimg", waterSignStr, this);
    }
    
    /** Deletes the remote file using the signature returned by the sign request. */
    private void deleteRemoteFile() {
        // A new UploadManager is made on each call, with the current time in milliseconds, as a
        // string, as its last argument.
        UploadManager uploadManager = new UploadManager(mContext, AppConstants.appIdPrimary, Const.FileType.Photo,
                System.currentTimeMillis() + "");
        // Wraps the single path in a list so both constructor forms share one loop, and each path
        // gets its own delete task.
        List<String> paths = isMultiple ? filePaths : Collections.singletonList(filePath);
        for (String path : paths) {
            // The listener bodies are empty, so no event is posted for any single delete's
            // outcome.
            CommandTask task = new FileDeleteTask(path, Const.FileType.Photo, "drimg", new FileDeleteTask.IListener() {
                @Override
                public void onSuccess(Void v) {
                }

                @Override
                public void onFailure(final int ret, final String msg) {
                }
            });
            task.setAuth(authToken);
            uploadManager.sendCommand(task);
        }
    }
    
    @Override
    public void onStart() {
    }
    
    @Override
    public void onFailed(int stateCode, String errorInfo) {
        // Posts a CancelEvent on the default EventBus carrying uploadType, the state code and the
        // message.
        final PageResult event = new CancelEvent(uploadType);
        event.setRet(stateCode);
        event.setMsg(errorInfo);
        EventBus.getDefault().post(event);
    }
    
    @Override
    public void onSuccess(JSONObject result) {
        try {
            // If reading data throws a JSONException, the exception is only printed and no
            // CancelEvent is posted.
            authToken = result.getString("data");
            if (StringUtils.isEmpty(authToken)) {
                final PageResult event = new CancelEvent(uploadType);
                // An empty signature is reported with ret -11 and the upload_fail string, and no
                // delete is sent.
                event.setRet(-11);
                event.setMsg(mContext.getString(R.string.upload_fail));
                EventBus.getDefault().post(event);
                return;
            }
            deleteRemoteFile();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int stateCode, String returnCode, String errorInfo) {
            // Drops returnCode and reports the failure the same way as the two-argument form.
            onFailed(stateCode,errorInfo);
    }
}
