// Stand-in for Umeng push's NotifManager (see com.umeng.message.PushAgent): keeps the vendor push token reported to it.
package org.android.agoo.control;

import android.content.Context;

public class NotifManager {
    private static String thirdPushToken;

    public void init(Context context) {
    }

    public void reportThirdPushToken(String token, String type) {
        thirdPushToken = type + ":" + token;
    }
}
