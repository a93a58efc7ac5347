/*
 * Holds a single process-wide UploadManager and an upload type, both set from outside, and cancels
 * every task of that manager. For each cancelled task it posts a CancelEvent carrying the type and
 * ret -11 to the default EventBus.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import com.tencent.upload.UploadManager;
import com.tencent.upload.task.UploadTask;

import de.greenrobot.event.EventBus;

import log.Logger;

/**
 * 对云上传SDK中的任务的管理。
 */

public class UploadTaskManager {

    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static UploadTaskManager INSTANCE = new UploadTaskManager();

    private UploadManager uploadManager;
    private int uploadType;
    private UploadTaskManager(){}

    public static UploadTaskManager getInstance(){
        return INSTANCE;
    }

    public void setUploadManager(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }
    public void setUploadType(int uploadType){
        this.uploadType = uploadType;
    }

    /**
     * 取消所有的任务
     */
    public void cancelAllTasks(){
        // Nothing is cancelled until setUploadManager supplies a manager; clearing it afterwards
        // makes a second call do nothing until a new one is set.
        if (uploadManager != null) {
            for (UploadTask task :
                    uploadManager.getUploadTasks()) {
                Logger.log(task.getTaskId());
                uploadManager.cancel(task.getTaskId());
                // One event per task, so three tasks give three events and an empty list gives
                // none.
                CancelEvent cancelEvent = new CancelEvent(uploadType);
                cancelEvent.setRet(-11);//-11是中断
                EventBus.getDefault().post(cancelEvent);
            }
            uploadManager = null;//当所有上传任务被取消，直接设置为空
        }
    }
}
