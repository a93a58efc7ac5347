/*
 * Downloads an update APK from the URL in the "download_url" extra and moves one notification, id
 * 0, through progress, success and failure states. onHandleIntent stores the URL and calls
 * runUpgrade. runUpgrade prepares the target file through UpgradeUtils, posts the progress
 * notification, then starts a separate thread that streams the HTTP body into
 * UpgradeUtils.apkFile. That thread never touches notifications itself: it posts MSG_PROGRESS,
 * MSG_DOWNLOAD_COMPLETE or MSG_DOWNLOAD_FAILED to handler, which sets the application's updating
 * flag and redraws the notification. showDownloadNotification must run before any message arrives,
 * because it fills the notification and notificationManager fields that the other methods use.
 */
package cn.lanvelio.minddoctor.assistant.upgrade;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeService extends IntentService {

    /**
     * Channel id shared by all three notifications; on Android O and later the channel itself is
     * created in showDownloadNotification before the first notify.
     */
    public static final String CHANNEL_ID = "default";
    /**
     * Set from the intent extra in onHandleIntent and read later by the download thread, so it
     * must be assigned before startDownloadThread runs.
     */
    private String downloadUrl;

    /**
     * 消息
     */
    private static final int MSG_PROGRESS = 0;
    private static final int MSG_DOWNLOAD_COMPLETE = 1;
    private static final int MSG_DOWNLOAD_FAILED = -1;
    /**
     * 请求码
     */
    private static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * 超时时间
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Built once in showDownloadNotification; updateProgress changes its content view in place and
     * posts it again under the same id.
     */
    private Notification notification;
    private NotificationManager notificationManager;


    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the service; the updating flag is true only while progress messages arrive and
     * false after any other message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    BaseApplication.getInstance().setAppUpdating(true);
                    int current = msg.arg1;
                    updateProgress(current);
                    break;
                case MSG_DOWNLOAD_COMPLETE:
                    BaseApplication.getInstance().setAppUpdating(false);
                    showInstallReady();
                    break;
                case MSG_DOWNLOAD_FAILED:
                    BaseApplication.getInstance().setAppUpdating(false);
                    showDownloadFailed();
                    break;
                // Unknown message codes only clear the updating flag and leave the notification
                // unchanged.
                default:
                    BaseApplication.getInstance().setAppUpdating(false);
                    break;
            }
        }
    };


    public UpgradeService() {
        super("UpgradeService");
    }

    /**
     * 更新版本
     */
    private void runUpgrade() {
        // 在外部存储上创建文件夹
        try {
            // If preparing the file throws, neither the notification nor the download starts, and
            // only the toast reports the error.
            UpgradeUtils.prepare("doctor");
            showDownloadNotification();
            // 开启线程下载apk
            startDownloadThread();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.create_apk_file_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * apk文件下载失败
     */
    private void showDownloadFailed() {
        // 创建自定义视图
        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_download_success);
        // 显示状态
        contentView.setTextViewText(R.id.download_status, getString(R.string.download_fail));
        // 通知栏样式、标题、内容、图标
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // Reuses the success layout with failure text; because it posts under id 0, it replaces
        // the progress notification.
        builder.setContent(contentView).setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setTicker(getString(R.string.apk_download_error))
                .setSmallIcon(R.mipmap.ic_launcher);
        // 构建通知对象
        Notification notification = builder.build();
        // 显示通知
        notificationManager.notify(0, notification);
    }

    /**
     * 下载成功，可以安装
     */
    private void showInstallReady() {

        // Tapping the success notification opens the package installer on the downloaded file.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N, passing a file URI to another app raises FileUriExposedException, so the
        // file is shared through FileProvider with a read grant; the authority string must match
        // the provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "cn.lanvelio.minddoctor.FileProvider", UpgradeUtils.apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(UpgradeUtils.apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(UpgradeService.this, DEFAULT_REQUEST_CODE,
                intent, DEFAULT_REQUEST_CODE);
        // 创建自定义视图
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_download_success);
        // 显示状态
        remoteViews.setTextViewText(R.id.download_status, getString(R.string.download_success));
        // 生成通知builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // 通知样式、标题、摘要、图标
        builder.setContent(remoteViews)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setTicker(getString(R.string.apk_download_success))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent);
        // 构建通知对象 & 显示通知
        Notification notification = builder.build();
        // Same id 0 as the progress notification, so the finished state replaces it rather than
        // adding a second entry.
        notificationManager.notify(0, notification);
        // On O and later without install permission, the unknown-sources settings screen is opened
        // from the current activity and the method returns without installing. If no live activity
        // exists, nothing opens. Either way, the notification remains the way to install later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent unKnowIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                BaseActivity curActivity = BaseApplication.getInstance().getCurrentActivity();
                if (curActivity != null && !curActivity.isFinishing()) {
                    curActivity.startActivityForResult(unKnowIntent, 2019);
                }
                return;
            }
        }

        // Reached on releases before O, or once install permission has been granted.
        if (UpgradeUtils.apkFile != null) {
            UpgradeUtils.installApk(this, UpgradeUtils.apkFile);
        }
    }

    /**
     * current is the 1–100 value sent by downloadFile against a fixed maximum of 100, so 37 shows
     * "37%" and a bar filled to 37 of 100.
     */
    private void updateProgress(int current) {
        RemoteViews contentView = notification.contentView;
        if (contentView != null) {
            contentView.setTextViewText(R.id.notificationPercent, current + "%");
            contentView.setProgressBar(R.id.notificationProgress, 100, current, false);
            notificationManager.notify(0, notification);
        }
    }


    /**
     * 显示下载进度的通知栏
     */
    @SuppressLint("WrongConstant")
    public void showDownloadNotification() {

        // The bar is determinate with a maximum of 100 and starts at 0%.
        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_download);
        contentView.setTextViewText(R.id.notificationTitle, getString(R.string.downloading));
        contentView.setTextViewText(R.id.notificationPercent, 0 + "%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContent(contentView)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setTicker(getString(R.string.download_upgrade))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent);

        notification = builder.build();
        // The manager is fetched only here and kept in the field, which is why the other
        // notification methods depend on this one having run first.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW lets frequent progress updates appear without sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "默认通知", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(0, notification);
    }

    /**
     * 启动下载线程
     */
    public void startDownloadThread() {

        // Downloads on its own thread and reports through handler, so notification updates happen
        // on the handler's thread; any exception, including the missing-file check, becomes
        // MSG_DOWNLOAD_FAILED.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /**
                     * 准备文件、线程下载
                     */
                    downloadFile(downloadUrl, UpgradeUtils.apkFile.toString());
                    handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_COMPLETE));
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_FAILED));
                }
            }
        }).start();
    }

    /**
     * 下载文件
     *
     * @param downloadUrl 下载地址
     * @param temp        保存路径
     * @throws Exception
     */
    public void downloadFile(String downloadUrl, String temp) throws Exception {

        URL url = new URL(downloadUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 设置连接超时时间
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        // 返回文件总大小
        long fileSize = conn.getContentLength();
        // 错误处理
        if ((fileSize <= 0) || (conn.getResponseCode() == 404)) {
            Logger.log("404");
            throw new IllegalStateException(getString(R.string.apk_no_found));
        }
        // 下载文件
        InputStream is = conn.getInputStream();
        // Opening with false truncates any earlier file at the same path.
        OutputStream os = new FileOutputStream(temp, false);
        byte[] buffer = new byte[1024];
        long offset = 0;
        int len = 0;
        int progress = 0;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
            offset += len;
            // Progress rises by at most one point per buffer read. The first read always sends 1;
            // after that, the next value is sent only once the whole percent minus one has reached
            // the current value. With fileSize 10000 and 1024-byte reads, offset 2048 gives 20 - 1
            // = 19 >= 1, so 2 is sent. The value tops out at 100 and trails the true percent when
            // a file needs few reads.
            if (progress == 0 || (offset * 100 / fileSize) - 1 >= progress) {
                ++progress;
                Message msg = handler.obtainMessage(MSG_PROGRESS);
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        }
        conn.disconnect();
        is.close();
        os.close();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            downloadUrl = intent.getStringExtra("download_url");
            runUpgrade();
        }
    }
}
