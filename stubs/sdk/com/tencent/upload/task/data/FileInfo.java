// Stand-in for the old Tencent upload SDK's FileInfo: where an uploaded file can be read.
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
}
