// Stand-in for the old Tencent upload SDK's FileUploadTask: upload the local filePath to fileId in bucket.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

public class FileUploadTask extends UploadTask {
    public final String bucket;
    public final String filePath;
    public final String fileId;
    public final IUploadTaskListener listener;

    public FileUploadTask(String bucket, String filePath, String fileId, String attrs, IUploadTaskListener listener) {
        this.bucket = bucket;
        this.filePath = filePath;
        this.fileId = fileId;
        this.listener = listener;
    }

    public String getAuth() {
        return auth;
    }
}
