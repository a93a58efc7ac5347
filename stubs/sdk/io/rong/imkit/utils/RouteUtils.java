// Stand-in for the RongCloud IM UI kit's screen router (io.rong.imkit.utils.RouteUtils). A conversation opens the
// app's activity whose class name ends with the given name (looked up among the manifest's activities), with the
// extras "ConversationType" (lower-case type name), "targetId" and the given bundle; a link opens a VIEW intent.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;

public class RouteUtils {
    private static final String TAG = "RouteUtils";

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId,
                                                   boolean disableSystemEmoji, Bundle bundle, String activityName) {
        Intent intent = conversationIntent(context, type, targetId, disableSystemEmoji, bundle, activityName);
        if (intent != null) context.startActivity(intent);
    }

    /** The intent that opens the conversation, or null when the app has no activity of that name. */
    public static Intent conversationIntent(Context context, Conversation.ConversationType type, String targetId,
                                            boolean disableSystemEmoji, Bundle bundle, String activityName) {
        ComponentName component = findActivity(context, activityName);
        if (component == null) {
            RLog.e(TAG, "no activity named " + activityName);
            return null;
        }
        Intent intent = new Intent().setComponent(component);
        intent.putExtra("ConversationType", type.getName().toLowerCase());
        intent.putExtra("targetId", targetId);
        intent.putExtra("disableSystemEmoji", disableSystemEmoji);
        if (bundle != null) intent.putExtras(bundle);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void routeToWebActivity(Context context, String url) {
        // Any app that handles VIEW opens the link; the kit's router opens its own web view
        // activity instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static ComponentName findActivity(Context context, String name) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.name.equals(name) || activity.name.endsWith("." + name)) {
                        return new ComponentName(context.getPackageName(), activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            RLog.e(TAG, "findActivity", e);
        }
        return null;
    }
}
