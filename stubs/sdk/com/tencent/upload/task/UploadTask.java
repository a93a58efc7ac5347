// Stand-in for the old Tencent upload SDK's UploadTask: a numbered upload of one local file.
package com.tencent.upload.task;

public abstract class UploadTask extends ITask {
    private static int nextId = 1;

    private final int taskId;

    protected UploadTask() {
        synchronized (UploadTask.class) {
            taskId = nextId++;
        }
    }

    public int getTaskId() {
        return taskId;
    }
}
