// Stand-in for Tencent COS XML SDK's CosXmlRequest: a request on one bucket.
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
    protected final String bucket;

    protected CosXmlRequest(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }
}
