// Stand-in for the old Tencent upload SDK's ITask: a task carrying the signature the server issued.
package com.tencent.upload.task;

public abstract class ITask {
    public enum TaskState {
        WAITING, SENDING, SUCCEED, FAILED, CANCEL
    }

    protected String auth;

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
