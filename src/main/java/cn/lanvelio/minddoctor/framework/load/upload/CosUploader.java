/*
 * Uploads one or more local files to COS with temporary credentials and reports each result to an
 * UploadCallback on the handler's thread. uploadFiles builds an uploader and asks CloudSignService
 * for credentials for the bucket. The reply reaches onSuccess, which parses "data" into a
 * TempCredentialResult, and uploadEachFile then starts one transfer per path, each with its own
 * credential provider, service and transfer manager. Each transfer's result passes through
 * sendResult to resultHandler, so the callback gets one uploadSuccess or uploadFail per file as
 * each finishes. Start and signing-failure notices come from the inherited flag dispatch.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import app.config.AppConstants;
import app.model.token.TempCredentialResult;

import log.Logger;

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

public class CosUploader extends BaseRequestCallback {

    private COSClient cosClient;
    private Context context;
    private List<String> filePaths;
    private UploadCallback callback;
    private TempCredentialResult uploadToken;  // 返回内容的uploadToken等内容
    private String bucket;                  // 返回访问云相关bucket
    private String responseData;
    /**
     * Static and set only by uploadSingleFile, so it is shared by all instances; uploadFiles uses
     * whatever suffix the latest uploadSingleFile call left, which is null before any such call.
     */
    private static String fileSuffix;
    private String secretKey;
    private String endPoint;
    private String serviceName;
    private String region;
    private Long startTime;
    private Long expiredTime;
    /**
     * Contains "commit", so the base class calls onCommitStart when the signing request starts and
     * onCommitEnd(false, info) when it fails. Success is handled here without calling super, so
     * onCommitEnd(true, null) is not sent.
     */
    private static final String UPLOAD_FLAG = "commit_uoload";
    private final static String DEFAULT_BUCKET = AppConstants.fileType;   // 默认存储空间
    private final static String APP_ID = AppConstants.appIdBackup;                  // app_id

    /**
     * Bound to the looper of the thread that constructs the uploader; a message with what 0
     * carries the access URL, and -1 carries the error text.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    callback.uploadSuccess(msg.obj.toString());
                    break;

                case -1:
                    callback.uploadFail(msg.obj.toString());
                    break;
            }
        }
    };

    protected CosUploader(Context context, String bucket, String flag, List<String> files, UploadCallback callback) {
        // The callback also serves as the base class's RequestListener.
        super(callback);
        mRequestFlag = flag;
        this.context = context;
        this.filePaths = files;
        this.callback = callback;
        this.bucket = bucket;
        initCosClient();
    }

    public static void uploadFiles(Context context, String bucket, int type, List<String> files, UploadCallback callback) {
        // An empty or null bucket falls back to DEFAULT_BUCKET before signing.
        bucket = TextUtils.isEmpty(bucket) ? DEFAULT_BUCKET : bucket;
        CloudSignService.getInstance().requestSignV2(bucket, new CosUploader(context, bucket, UPLOAD_FLAG,
                files, callback));
    }


    public static void uploadSingleFile(Context context, String bucket, String file,String suffix, UploadCallback callback) {
        List<String> files = new ArrayList<>();
        files.add(file);
        fileSuffix = suffix;
        uploadFiles(context, bucket, 1, files, callback);
    }

    private void initCosClient() {
        COSConfig config = new COSClientConfig();
        config.setEndPoint(COSEndPoint.COS_SH);
        cosClient = new COSClient(context, APP_ID, config, System.currentTimeMillis() + "");
    }

    private void uploadEachFile() {
        // Starts at -1 so the first interval, which is never negative, is kept as it is; it is
        // reset on every call.
        long lastStamp = -1;
        for (String str : filePaths) {
            // Each file gets its own provider, service and transfer manager, all built from the
            // same parsed token, so uploadToken must be set before this runs.
            TencentCredentialProvider provider = new TencentCredentialProvider(uploadToken.credentials.tmpSecretId,
                    uploadToken.credentials.tmpSecretKey,
                    uploadToken.credentials.sessionToken,
                    uploadToken.startTime,
                    uploadToken.expiredTime);

            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion("ap-guangzhou")
                    .isHttps(true)
                    .builder();

            CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, provider);

            TransferConfig transferConfig = new TransferConfig.Builder().build();

            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
            String deviceId = BaseApplication.getInstance().getAppDeviceId();
            // Dashes are dropped from the device id before it goes into the object key.
            deviceId = deviceId.replace("-","");
            // Formats today with a fixed midnight time and parses it back to get midnight's epoch
            // milliseconds; if parsing fails, startStamp stays 0 and interval becomes the full
            // current epoch time.
            SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            String startDate =  start.format(new Date());
            long startStamp = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                startStamp = sdf.parse(startDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long curStamp = System.currentTimeMillis();
            // 当天零点至今的毫秒数，用于文件命名
            long interval = Math.abs(curStamp - startStamp);
            // Example: two files in one loop both compute 36000000 (10:00:00.000); the first keeps
            // it and the second becomes 36000001.
            if (interval <= lastStamp) {
                interval = lastStamp + 1;
            }
            lastStamp = interval;
            SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd");
            String curDate = date.format(new Date());
            // Within one batch each key takes a value above the one before it.
            String cosPath = "/api/dr/groupFile/" + curDate + "/a/" + deviceId + "-" + interval + "." + fileSuffix;
            // The object goes to the bucket named DEFAULT_BUCKET-APP_ID; the bucket argument is
            // used only for the signing request.
            PutObjectRequest putObjectRequest = new PutObjectRequest(DEFAULT_BUCKET + "-" + APP_ID, cosPath, str);
            putObjectRequest.setStroageClass(COSStorageClass.STANDARD);

            // The loop only starts transfers and returns before any of them finish; results arrive
            // later through the listeners.
            COSXMLTask cosxmlTask = transferManager.upload(putObjectRequest, null);

            cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {

                }
            });

            cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    COSXMLUploadTask.COSXMLUploadTaskResult uploadResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                    // The accessUrl from the upload result is what uploadSuccess receives.
                    sendResult(0, ((COSXMLUploadTask.COSXMLUploadTaskResult) uploadResult).accessUrl);
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    // A client error reports its own message when present; a service error always
                    // reports the fixed failure text.
                    if (clientException != null) {
                        clientException.printStackTrace();
                        String errorMessage = clientException.getMessage();
                        sendResult(-1, errorMessage != null ? errorMessage : "上传失败");
                    } else {
                        serviceException.printStackTrace();
                        sendResult(-1, "上传失败");
                    }
                }
            });

            cosxmlTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {

                }
            });
        }
    }

    /**
     * Posts through the handler so the callback runs on the handler's looper, not on the thread
     * that calls the listener.
     */
    private void sendResult(int what, String msg) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        resultHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            responseData = response.getString("data"); // 临时凭证
            // The same "data" string is parsed into the credential object that uploadEachFile
            // reads.
            uploadToken = JSON.parseObject(response.getString("data"), TempCredentialResult.class);

            // A null credential or any exception reports a failure to the callback; the exception
            // is also logged.
            if (uploadToken != null) {
                uploadEachFile();
            } else {
                sendResult(-1, "上传失败");
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
            sendResult(-1, "上传失败");
        }
    }
}
