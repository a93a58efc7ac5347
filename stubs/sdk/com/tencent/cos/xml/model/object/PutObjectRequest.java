// Stand-in for Tencent COS XML SDK's PutObjectRequest: store the local file srcPath under cosPath in bucket.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.common.COSStorageClass;
import com.tencent.cos.xml.model.CosXmlRequest;

public class PutObjectRequest extends CosXmlRequest {
    private final String cosPath;
    private final String srcPath;
    private COSStorageClass storageClass = COSStorageClass.STANDARD;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        super(bucket);
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    // 方法名照 SDK 原样拼写
    public void setStroageClass(COSStorageClass storageClass) {
        // The class is kept but unused by the upload here; COS stores the object under it.
        this.storageClass = storageClass;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}
