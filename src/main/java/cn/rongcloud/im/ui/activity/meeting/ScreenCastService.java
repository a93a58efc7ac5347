/*
 * Posts an ongoing notification and runs as a foreground service from creation until destruction.
 * onBind returns an empty Binder, so binding only keeps the service alive and offers no calls.
 * onDestroy takes the service out of the foreground and removes the notification.
 */
package cn.rongcloud.im.ui.activity.meeting;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * 屏幕共享期间的前台服务。Android 10 起录屏必须在 mediaProjection 类型的前台服务中进行，
 * 会议页绑定它之后才开始共享，解绑后服务结束。
 */
public class ScreenCastService extends Service {

    private static final String CHANNEL_ID = "screen_cast";
    private static final int NOTIFICATION_ID = 0x5c;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        // From Android O a notification has to name a channel, so the low-importance channel is
        // created first; on older versions the builder takes no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "屏幕共享", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // The notification uses the app's own icon and is ongoing, so the user cannot swipe it
        // away while sharing.
        Notification notification = builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("正在共享屏幕")
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification as the service leaves the foreground.
        stopForeground(true);
        super.onDestroy();
    }
}
