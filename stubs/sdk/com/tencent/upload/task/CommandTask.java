// Stand-in for the old Tencent upload SDK's CommandTask (a command on stored files, e.g. delete).
package com.tencent.upload.task;

public abstract class CommandTask extends ITask {
}
