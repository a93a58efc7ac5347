// Stand-in for the old Tencent COS v4 client's COSEndPoint (SDK not served by any registry).
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_SH
}
