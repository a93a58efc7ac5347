// Stand-in for Tencent COS XML SDK's CosXmlClientException: a failure found on this side (bad file, no credentials).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
