// Stand-in for the RongCloud push client (io.rong.push.RongPushClient): no push service here; it keeps the
// "show message content in notifications" setting that the app gives it.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    private static boolean showPushContent = true;

    public static void updatePushContentShowStatus(Context context, boolean show) {
        showPushContent = show;
    }
}
