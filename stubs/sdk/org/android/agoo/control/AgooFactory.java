// Stand-in for Umeng push's AgooFactory (org.android.agoo.control; see com.umeng.message.PushAgent): a vendor channel's
// pass-through message (Umeng's JSON, title and text under "body") is shown as a notification; tapping it opens the
// app's UmengNotifyClickActivity subclass (from its manifest) with the message as extra "body".
package org.android.agoo.control;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AgooFactory {
    private static final String CHANNEL_ID = "umeng_push";
    private static int nextId = 1;
    private Context context;

    public void init(Context context, Object notifyManager, Object messageService) {
        this.context = context.getApplicationContext();
    }

    public void msgRecevie(byte[] body, String source, Object extra) throws Exception {
        String message = new String(body, StandardCharsets.UTF_8);
        JSONObject content = new JSONObject(message).optJSONObject("body");
        Intent click = new Intent(context, clickActivity()).putExtra("body", message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = nextId++;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(content == null ? null : content.optString("title"))
                .setContentText(content == null ? null : content.optString("text"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    private Class<?> clickActivity() throws Exception {
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Class<?> cls = Class.forName(info.name, false, getClass().getClassLoader());
            if (UmengNotifyClickActivity.class.isAssignableFrom(cls)) return cls;
        }
        throw new ClassNotFoundException("no UmengNotifyClickActivity in the manifest");
    }
}
