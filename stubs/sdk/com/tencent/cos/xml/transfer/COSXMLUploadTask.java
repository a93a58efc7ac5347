// Stand-in for Tencent COS XML SDK's COSXMLUploadTask. Nothing leaves the device: the task runs on
// the main looper after the caller has set its listeners, reports progress over the file's length
// and answers with an address built from the bucket and cosPath. A missing source file or missing
// credentials end in onFail with a client exception.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

public class COSXMLUploadTask extends COSXMLTask {
    /** Host of the addresses handed back; the stand-in stores nothing there. */
    public static final String HOST = "http://127.0.0.1/";

    private final CosXmlService service;
    private final PutObjectRequest request;

    COSXMLUploadTask(CosXmlService service, PutObjectRequest request) {
        this.service = service;
        this.request = request;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        changeState(TransferState.IN_PROGRESS);
        String error = null;
        File file = request.getSrcPath() == null ? null : new File(request.getSrcPath());
        if (file == null || !file.isFile()) {
            error = "file not found: " + request.getSrcPath();
        } else if (service.getCredentialProvider() == null) {
            error = "no credential provider";
        } else {
            try {
                service.getCredentialProvider().getCredentials();
            } catch (QCloudClientException e) {
                error = e.getMessage();
            }
        }
        if (error != null) {
            changeState(TransferState.FAILED);
            if (resultListener != null) {
                resultListener.onFail(request, new CosXmlClientException(error), null);
            }
            return;
        }
        long length = file.length();
        if (progressListener != null) {
            progressListener.onProgress(0, length);
            progressListener.onProgress(length, length);
        }
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        String path = request.getCosPath().startsWith("/") ? request.getCosPath().substring(1) : request.getCosPath();
        result.accessUrl = HOST + request.getBucket() + "/" + path;
        changeState(TransferState.COMPLETED);
        if (resultListener != null) {
            resultListener.onSuccess(request, result);
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
