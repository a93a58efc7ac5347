// Stand-in for the old Tencent COS v4 client's COSConfig: the end point the client would talk to.
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSConfig {
    private COSEndPoint endPoint;

    public void setEndPoint(COSEndPoint endPoint) {
        this.endPoint = endPoint;
    }
}
