// Stand-in for the RongCloud RTC SDK's event report (cn.rongcloud.rtc.utils.ReportUtil): writes to the log.
package cn.rongcloud.rtc.utils;

import android.util.Log;

import java.util.Arrays;

public class ReportUtil {
    private static final String LOG_TAG = "RTCReport";

    public enum TAG {
        FACE_BEAUTY_INIT, FACE_BEAUTY_SUPPORT, FACE_BEAUTY_SET_BEAUTY_FILTER, FACE_BEAUTY_SET_BEAUTY_OPTION,
        FACE_BEAUTY_SET_FILTER_INTENSITY, FACE_BEAUTY_UNINIT
    }

    public static void appTask(TAG tag, String keys, Object... values) {
        Log.d(LOG_TAG, "task " + tag + " " + keys + " " + Arrays.toString(values));
    }

    public static void appRes(TAG tag, String keys, Object... values) {
        Log.d(LOG_TAG, "res " + tag + " " + keys + " " + Arrays.toString(values));
    }

    public static void appStatus(TAG tag, String keys, Object... values) {
        Log.d(LOG_TAG, "status " + tag + " " + keys + " " + Arrays.toString(values));
    }

    public static void libStatus(TAG tag, String keys, Object... values) {
        Log.d(LOG_TAG, "status " + tag + " " + keys + " " + Arrays.toString(values));
    }

    public static void appError(TAG tag, String keys, Object... values) {
        Log.e(LOG_TAG, "error " + tag + " " + keys + " " + Arrays.toString(values));
    }

    public static void libError(TAG tag, String keys, Object... values) {
        Log.e(LOG_TAG, "error " + tag + " " + keys + " " + Arrays.toString(values));
    }
}
