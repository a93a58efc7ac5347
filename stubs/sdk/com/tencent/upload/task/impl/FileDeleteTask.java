// Stand-in for the old Tencent upload SDK's FileDeleteTask: delete fileId from bucket.
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;

public class FileDeleteTask extends CommandTask {
    public interface IListener {
        void onSuccess(Void result);

        void onFailure(int ret, String msg);
    }

    public final String fileId;
    public final String bucket;
    public final IListener listener;

    /**
     * fileType is dropped in this stub; the SDK's task keeps it.
     */
    public FileDeleteTask(String fileId, Const.FileType fileType, String bucket, IListener listener) {
        this.fileId = fileId;
        this.bucket = bucket;
        this.listener = listener;
    }

    public String getAuth() {
        return auth;
    }
}
