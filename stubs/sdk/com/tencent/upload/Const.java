// Stand-in for the old Tencent upload SDK's Const (SDK not served by any registry).
package com.tencent.upload;

public final class Const {
    public enum FileType {
        Photo, File
    }
}
