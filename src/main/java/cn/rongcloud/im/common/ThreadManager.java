/*
 * A process-wide singleton that holds one Handler on the main looper. runOnUIThread runs the task
 * at once when the caller is already on the main thread, and otherwise queues it there so it runs
 * later without blocking the caller.
 */
package cn.rongcloud.im.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /**
     * 已在主线程时直接执行，否则投递到主线程
     */
    public void runOnUIThread(Runnable runnable) {
        // Comparing loopers tells main-thread callers apart; on that thread the task runs
        // synchronously, before runOnUIThread returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }
}
