// Stand-in for the old Tencent upload SDK's UploadManager. An upload runs on the main looper, checks the
// signature and the local file, reports progress over the file's length, keeps the file as bucket/fileId
// in the stand-in's storage (qcloud.core.http.LocalObjectStore: the backend replacement's /files/ area)
// and answers with the address that serves it; a delete command removes a stored file.
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileDeleteTask;
import com.tencent.upload.task.impl.FileUploadTask;

import com.tencent.qcloud.core.http.LocalObjectStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadTask> tasks = new ArrayList<>();

    /**
     * All four arguments are ignored in this stub, while the SDK's manager is set up from them,
     * starting with the app id.
     */
    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
    }

    public boolean upload(final FileUploadTask task) {
        tasks.add(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tasks.remove(task)) {
                    execute(task);
                }
            }
        });
        return true;
    }

    private static String key(String bucket, String fileId) {
        return bucket + "/" + (fileId.startsWith("/") ? fileId.substring(1) : fileId);
    }

    private void execute(FileUploadTask task) {
        File file = task.filePath == null ? null : new File(task.filePath);
        task.listener.onUploadStateChange(ITask.TaskState.SENDING);
        if (TextUtils.isEmpty(task.getAuth())) {
            task.listener.onUploadStateChange(ITask.TaskState.FAILED);
            task.listener.onUploadFailed(-1, "no signature");
            return;
        }
        if (file == null || !file.isFile()) {
            task.listener.onUploadStateChange(ITask.TaskState.FAILED);
            task.listener.onUploadFailed(-1, "file not found: " + task.filePath);
            return;
        }
        // Progress is reported once, as the whole file, before anything is sent; the SDK reports
        // it step by step as the bytes go out.
        task.listener.onUploadProgress(file.length(), file.length());
        FileInfo info = new FileInfo();
        try {
            info.url = LocalObjectStore.put(key(task.bucket, task.fileId), file);
        } catch (IOException e) {
            task.listener.onUploadStateChange(ITask.TaskState.FAILED);
            task.listener.onUploadFailed(-1, e.getMessage());
            return;
        }
        task.listener.onUploadStateChange(ITask.TaskState.SUCCEED);
        task.listener.onUploadSucceed(info);
    }

    /**
     * Only a delete is carried out in this stub and any other command gets false, while the SDK's
     * manager also runs its other commands.
     */
    public boolean sendCommand(CommandTask command) {
        if (!(command instanceof FileDeleteTask)) {
            return false;
        }
        final FileDeleteTask task = (FileDeleteTask) command;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(task.getAuth())) {
                    task.listener.onFailure(-1, "no signature");
                    return;
                }
                boolean removed;
                try {
                    LocalObjectStore.delete(key(task.bucket, String.valueOf(task.fileId)));
                    removed = task.fileId != null;
                } catch (IOException e) {
                    removed = false;
                }
                if (removed) {
                    task.listener.onSuccess(null);
                } else {
                    task.listener.onFailure(-1, "file not found: " + task.fileId);
                }
            }
        });
        return true;
    }

    public List<UploadTask> getUploadTasks() {
        return new ArrayList<>(tasks);
    }

    public boolean cancel(int taskId) {
        for (UploadTask task : tasks) {
            if (task.getTaskId() == taskId) {
                tasks.remove(task);
                ((FileUploadTask) task).listener.onUploadStateChange(ITask.TaskState.CANCEL);
                return true;
            }
        }
        return false;
    }
}
