/*
 * Resizes and uploads local images to cloud object storage, reporting each file's outcome to an
 * UploadCallback. uploadFiles or uploadFile sends a CloudSignService sign request with a new task
 * as its callback; onSuccess parses the temporary credentials into signInfo and calls uploadAll.
 * uploadAll re-encodes every non-GIF path through ImageUtils, then starts one transfer per usable
 * file under a key built from the device id and time of day. Results from transfer listeners and
 * from skipped files pass through notifyResult to resultHandler, which calls uploadCallback once
 * per outcome. toBase32 is a standalone helper that touches no task state.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import app.config.AppConstants;
import log.Logger;
import app.model.token.TempCredentialResult;
import app.util2.StringUtils;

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

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePalApplication;

public class ImageUploadTask extends BaseRequestCallback {
    private static final String COMMIT_FLAG = "commit_uoload";

    /**
     * Fallback for an empty bucket argument, and always the target bucket name in uploadAll.
     */
    private static final String defaultBucket = AppConstants.picType;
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
     * Temporary credentials from the sign reply; onSuccess sets it before uploadAll reads it.
     */
    private TempCredentialResult signInfo;

    private COSClient cosClient;

    /**
     * The no-argument Handler binds to the constructing thread's looper, so uploadCallback runs
     * there; 0 means success, -1 failure, and other codes are ignored.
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

    protected ImageUploadTask(Context context, String bucket, String requestFlag, List<String> filsPaths,
                              UploadCallback uploadCallback) {
        super(uploadCallback);
        mRequestFlag = requestFlag;
        // The context argument is ignored; the task always uses LitePalApplication's context, for
        // the COS client and for each per-file service.
        this.context = LitePalApplication.getContext();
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
        // A null or empty bucket is replaced by defaultBucket before the sign request.
        if (TextUtils.isEmpty(bucket)) {
            bucket = defaultBucket;
        }

        // The task becomes the callback for the sign reply; its onSuccess begins the uploads, and
        // the passed context is again replaced by the LitePal one.
        CloudSignService.getInstance().requestSignV2(bucket,
                new ImageUploadTask(LitePalApplication.getContext(), bucket, COMMIT_FLAG, filsPaths, uploadCallback));
    }

    /**
     * 上传单个文件
     */
    public static void uploadFile(Context context, String bucket, String filsPath, UploadCallback uploadCallback) {
        // A single path goes through the batch flow as a one-element list.
        List<String> list = new ArrayList<String>();
        list.add(filsPath);

        ImageUploadTask.uploadFiles(LitePalApplication.getContext(), bucket, 1, list, uploadCallback);
    }

    /**
     * 初始化腾讯云
     */
    private void initCosClient() {
        COSConfig config = new COSClientConfig();
        config.setEndPoint(COSEndPoint.COS_SH);
        cosClient = new COSClient(LitePalApplication.getContext(), appId, config, System.currentTimeMillis() + "");
    }

    /**
     * 批量上传文件
     */
    private void uploadAll() {
        // Last time value handed out in this batch; starting at -1 never forces a bump on the
        // first file.
        long lastStamp = -1;
        for (String file : filePaths) {
            // GIFs are uploaded unchanged; any other image is replaced by the path decodeAndSave
            // returns, and that new path is what gets uploaded.
            if (!ImageUtils.isGifFile(file)) {
                file = ImageUtils.decodeAndSave(file, 800, 600, 400, 300);
            }

            // An empty path reports a failure for this file, and the loop goes on with the next.
            if (StringUtils.isEmpty(file)) {
                notifyResult(-1, "上传失败");
                continue;
            }

            // Each file gets its own provider, service and transfer manager, all built from the
            // single signInfo.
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

            // Dashes are stripped so the one dash in the object name splits device id from time
            // value.
            String deviceId = BaseApplication.getInstance().getAppDeviceId().replace("-", "");

            // Today's date with a midnight time, parsed back with the full pattern, gives local
            // midnight in epoch milliseconds.
            String time = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long dayStTime = new Long(0);
            try {
                dayStTime = sdf.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // This is milliseconds since local midnight; for example, 09:30:00.250 gives 34200250.
            // If parsing fails, the value stays at full epoch milliseconds. Within a batch, each
            // key gets a value later than the one before it.
            dayStTime = Math.abs(System.currentTimeMillis() - dayStTime);
            // Keeps keys distinct when two images are handled in the same millisecond; e.g.
            // 34200250 twice becomes 34200250 and 34200251.
            if (dayStTime <= lastStamp) {
                dayStTime = lastStamp + 1;
            }
            lastStamp = dayStTime;
            // Every object gets a .jpg name, GIFs included; e.g. "/api/dr/<today as
            // yyyyMMdd>/a/ab12-34200250.jpg".
            String publicCloudPath = "/api/dr/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/a/"
                    + deviceId + "-" + dayStTime + ".jpg";

            // 上传文件
            PutObjectRequest putObjectRequest = new PutObjectRequest(defaultBucket + "-" + appId,
                    publicCloudPath, file);
            putObjectRequest.setStroageClass(COSStorageClass.STANDARD);

            // 上传本地文件
            COSXMLTask cosxmlTask = transferManager.upload(putObjectRequest, null);
            // 设置上传进度监听
            cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                // Progress and state listeners are empty, so only final results reach
                // uploadCallback.
                @Override
                public void onProgress(long progress, long max) {
                }
            });
            cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                                   CosXmlServiceException serviceException) {
                    // Client failures pass on the exception's message if present, else the fixed
                    // failure text; service failures always send the fixed text.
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
                    // accessUrl of the upload-task result is what uploadSuccess receives.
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
     * Routes each outcome through resultHandler so uploadCallback runs on its thread; result 0
     * carries the URL, -1 the error text.
     */
    private void notifyResult(int result, String url) {
        Message message = new Message();
        message.what = result;
        message.obj = url;
        resultHandler.sendMessage(message);
    }

    /**
     * json is the requestSignV2 reply; data must deserialize to TempCredentialResult, and
     * responseData keeps that raw string.
     */
    @Override
    public void onSuccess(JSONObject json) {
        // A missing or unparsable data field, or any exception while starting uploads, is
        // logged and reported to uploadCallback as a failure.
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

    /**
     * Reads orgin as a base-10 integer and writes it in base 32 with digits 0-9 and a-v; e.g.
     * "1024" gives "100". A null or non-decimal string throws.
     */
    public static String toBase32(String orgin) {
        return new BigInteger(orgin, 10).toString(32);
    }

}
