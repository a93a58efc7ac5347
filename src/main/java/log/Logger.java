/*
 * Static logging helpers that all write under one tag and differ only in log level; each message
 * passes through String.valueOf, so a null message logs as the text null.
 */
package log;

import android.util.Log;

/**
 * 静态调试日志，写入 android.util.Log
 */
public final class Logger {

    private static final String TAG = "minddoctor";

    private Logger() {
    }

    public static void log(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /**
     * 打印当前调用栈
     */
    public static void trace() {
        // The new Throwable is passed only so that Log prints the current call stack.
        Log.d(TAG, "trace", new Throwable());
    }

    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
