// Stand-in for Tencent COS XML SDK's COSStorageClass.
package com.tencent.cos.xml.common;

public enum COSStorageClass {
    STANDARD
}
