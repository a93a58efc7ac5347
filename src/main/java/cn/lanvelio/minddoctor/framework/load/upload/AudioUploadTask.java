/*
 * Uploads local audio files to cloud object storage and reports each file's outcome to an
 * UploadCallback. uploadFiles or uploadFile creates a task and passes it as the response callback
 * to a CloudSignService sign request for the bucket. When the reply arrives, onSuccess parses
 * temporary credentials into signInfo and uploadAll starts one transfer per path. Each transfer's
 * URL or error text goes through notifyResult to resultHandler, which calls uploadCallback, so
 * results arrive per file, not once per batch.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import app.config.AppConstants;
import log.Logger;
import app.model.token.TempCredentialResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.common.COSStorageClass;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AudioUploadTask extends BaseRequestCallback {
    private static final String COMMIT_FLAG = "commit_uoload";

    /**
     * Used when the caller's bucket is empty, and always used as the target bucket name in
     * uploadAll, whatever bucket was requested.
     */
    private static final String defaultBucket = AppConstants.fileType;
    private static final String appId = AppConstants.appIdBackup;

    private Context context;

    private List<String> filePaths;
    private UploadCallback uploadCallback;
    private String bucket;

    private String tempName;
    private String tempPath;

    private String tempUrl;
    private String tempKey;
    private Long tempStartTime;
    private String responseData;

    private Long tempExpireTime;
    /**
     * Temporary credentials parsed from the sign reply; null until onSuccess sets it, which
     * happens before uploadAll reads it.
     */
    private TempCredentialResult signInfo;

    private COSClient cosClient;

    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the task, so
     * uploadCallback runs on that thread whichever thread posts the message. Code 0 calls
     * uploadSuccess, -1 calls uploadFail, and any other code is dropped.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    uploadCallback.uploadSuccess(msg.obj.toString());
                    break;
                case -1:
                    uploadCallback.uploadFail(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Protected, so callers go through uploadFiles; context must be assigned before initCosClient,
     * which builds the client from it.
     */
    protected AudioUploadTask(Context context, String bucket, String requestFlag, List<String> filsPaths,
                              UploadCallback uploadCallback) {
        super(uploadCallback);
        mRequestFlag = requestFlag;
        this.context = context;
        this.filePaths = filsPaths;
        this.uploadCallback = uploadCallback;
        this.bucket = bucket;

        initCosClient();
    }

    /**
     * 上传多个文件
     */
    public static void uploadFiles(Context context, String bucket, int type, List<String> filsPaths,
                                   UploadCallback uploadCallback) {
        // An empty or null bucket falls back to defaultBucket, so the sign request path never ends
        // in an empty segment.
        if (TextUtils.isEmpty(bucket)) {
            bucket = defaultBucket;
        }

        // The new task is the response callback: the sign reply reaches its onSuccess, which
        // starts the uploads.
        CloudSignService.getInstance().requestSignV2(bucket,
                new AudioUploadTask(context, bucket, COMMIT_FLAG, filsPaths, uploadCallback));
    }

    /**
     * 上传单个文件
     */
    public static void uploadFile(Context context, String bucket, String filsPath, UploadCallback uploadCallback) {
        // Wraps the one path in a list so a single file takes the same sign-and-upload flow as a
        // batch.
        List<String> list = new ArrayList<String>();
        list.add(filsPath);

        AudioUploadTask.uploadFiles(context, bucket, 1, list, uploadCallback);
    }

    /**
     * 初始化腾讯云
     */
    private void initCosClient() {
        COSConfig config = new COSClientConfig();
        config.setEndPoint(COSEndPoint.COS_SH);
        // The client id passed here is the current time in milliseconds as a string.
        cosClient = new COSClient(context, appId, config, System.currentTimeMillis() + "");
    }

    /**
     * 批量上传文件
     */
    private void uploadAll() {
        // Last time value used for a key in this batch; -1 lets the first file keep its computed
        // value, since that value is never negative.
        long lastKeyTime = -1;
        for (String file : filePaths) {
            // A credential provider, service and transfer manager are built anew for each file,
            // all from the same signInfo, so every file uses the credentials of the one sign
            // reply.
            TencentCredentialProvider tencentCredentialProvider = new TencentCredentialProvider(
                    signInfo.credentials.tmpSecretId, signInfo.credentials.tmpSecretKey,
                    signInfo.credentials.sessionToken, signInfo.startTime, signInfo.expiredTime);

            // 创建 CosXmlServiceConfig 对象
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setRegion("ap-guangzhou")
                    .isHttps(true).builder();

            CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, tencentCredentialProvider);
            // 传输配置，采用默认
            TransferConfig transferConfig = new TransferConfig.Builder().build();

            // 初始化 TransferManager
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

            // Dashes are removed so the only dash in the object name separates the device id from
            // the time value; e.g. an id "ab-12" becomes "ab12".
            String deviceId = BaseApplication.getInstance().getAppDeviceId().replace("-", "");

            // Formats today's date with the time fixed at midnight, then parses it back with the
            // full pattern to get local midnight in epoch milliseconds.
            String time = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long dayStTime = new Long(0);
            try {
                dayStTime = sdf.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Milliseconds since local midnight; for example, 00:01:00.000 gives 60000. A failed
            // parse leaves full epoch milliseconds. Within one batch each key takes a value
            // above the previous one.
            dayStTime = Math.abs(System.currentTimeMillis() - dayStTime);
            // Two files handled in the same millisecond would otherwise get the same key and the
            // later upload would replace the earlier object; e.g. 60000 then 60000 becomes 60000
            // then 60001.
            if (dayStTime <= lastKeyTime) {
                dayStTime = lastKeyTime + 1;
            }
            lastKeyTime = dayStTime;
            // Example key: "/api/dr/<today as yyyyMMdd>/a/ab12-60000.aac".
            String publicCloudPath = "/api/dr/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/a/"
                    + deviceId + "-" + dayStTime + ".aac";

            // 上传文件
            PutObjectRequest putObjectRequest = new PutObjectRequest(defaultBucket + "-" + appId, publicCloudPath,
                    file);
            putObjectRequest.setStroageClass(COSStorageClass.STANDARD);

            // 上传本地文件
            COSXMLTask cosxmlTask = transferManager.upload(putObjectRequest, null);
            // 设置上传进度监听
            cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                // Progress and state changes are ignored; uploadCallback only hears the final
                // result.
                @Override
                public void onProgress(long progress, long max) {
                }
            });
            cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                                   CosXmlServiceException serviceException) {
                    // A client-side failure reports the exception's message when it has one; a
                    // service-side failure always reports the fixed failure text, with details
                    // only printed.
                    String errorMessage = "上传失败";
                    if (clientException != null) {
                        clientException.printStackTrace();
                        errorMessage = clientException.getMessage() != null ? clientException.getMessage() : errorMessage;
                        notifyResult(-1, errorMessage);
                    } else {
                        serviceException.printStackTrace();
                        errorMessage = "上传失败";
                        notifyResult(-1, errorMessage);
                    }
                }

                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // The transfer result is cast to the upload-task result; its accessUrl is the
                    // text uploadSuccess receives.
                    COSXMLUploadTask.COSXMLUploadTaskResult cosxmlResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                    notifyResult(0, cosxmlResult.accessUrl);
                }
            });
            // 设置更新状态的监听
            cosxmlTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {
                }
            });
        }
    }

    /**
     * Posting rather than calling uploadCallback directly delivers results from transfer listeners
     * on resultHandler's thread; result is 0 or -1, url the access URL or error text.
     */
    private void notifyResult(int result, String url) {
        Message message = new Message();
        message.what = result;
        message.obj = url;
        resultHandler.sendMessage(message);
    }

    /**
     * json is the reply to requestSignV2; its data field must map to TempCredentialResult with the
     * credentials, startTime and expiredTime that uploadAll reads, and responseData keeps the raw
     * string.
     */
    @Override
    public void onSuccess(JSONObject json) {
        // Parse or upload-start failures are logged and reported to uploadCallback as a failure.
        try {
            responseData = json.getString("data");
            signInfo = JSON.parseObject(json.getString("data"), TempCredentialResult.class);

            if (signInfo != null) {
                uploadAll();
            } else {
                notifyResult(-1, "上传失败");
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            notifyResult(-1, "上传失败");
        }
    }
}
