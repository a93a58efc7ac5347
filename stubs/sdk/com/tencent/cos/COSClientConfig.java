// Stand-in for the old Tencent COS v4 client's COSClientConfig.
package com.tencent.cos;

public class COSClientConfig extends COSConfig {
}
