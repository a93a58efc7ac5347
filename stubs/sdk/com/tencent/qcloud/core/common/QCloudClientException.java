// Stand-in for Tencent QCloud core's QCloudClientException (SDK not served by any registry).
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
