// Stand-in for Tencent COS XML SDK's COSXMLUploadTask. The task runs on a worker thread once the caller
// has set its listeners (posted through the main looper), reports progress over the file's length,
// keeps the file as bucket/cosPath in the stand-in's storage (qcloud.core.http.LocalObjectStore: the
// backend replacement's /files/ area) and answers with the address that serves it. A missing source
// file, missing credentials or a failed store end in onFail with a client exception.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.http.LocalObjectStore;

import java.io.File;
import java.io.IOException;

public class COSXMLUploadTask extends COSXMLTask {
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
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        execute();
                    }
                }, "cos-upload").start();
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
        String url = null;
        if (error == null) {
            String path = request.getCosPath().startsWith("/") ? request.getCosPath().substring(1) : request.getCosPath();
            try {
                url = LocalObjectStore.put(request.getBucket() + "/" + path, file);
            } catch (IOException e) {
                error = e.getMessage();
            }
        }
        if (error != null) {
            changeState(TransferState.FAILED);
            if (resultListener != null) {
                // The service exception is always null here, even when storage answers an error;
                // the COS SDK passes server-side failures in it.
                resultListener.onFail(request, new CosXmlClientException(error), null);
            }
            return;
        }
        long length = file.length();
        // Progress comes only as zero and then the full length, after the file is stored; the COS
        // SDK reports it while bytes are sent.
        if (progressListener != null) {
            progressListener.onProgress(0, length);
            progressListener.onProgress(length, length);
        }
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.accessUrl = url;
        changeState(TransferState.COMPLETED);
        if (resultListener != null) {
            resultListener.onSuccess(request, result);
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
