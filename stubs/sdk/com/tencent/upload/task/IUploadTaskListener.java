// Stand-in for the old Tencent upload SDK's IUploadTaskListener.
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
    void onUploadSucceed(FileInfo result);

    void onUploadFailed(int errorCode, String errorMsg);

    void onUploadProgress(long totalSize, long uploadedSize);

    void onUploadStateChange(ITask.TaskState state);
}
