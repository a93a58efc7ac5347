package cn.lanvelio.minddoctor.framework.ui.view.switchbtn;

import android.os.Handler;
import android.os.Message;

/**
 * Static-only helper; the constructor throws so no instance can be made.
 */
public class UiThreadRunner {

    public static final int DEFAULT_DELAY = 16;
    private static final int MSG_RUN = 1000;
    /**
     * Built during class initialization with that thread's Looper, so first use must come from a
     * thread that has one; every runnable then runs there.
     */
    private static final Handler handler = new RunnableHandler();

    private UiThreadRunner() {
        throw new UnsupportedOperationException();
    }

    /**
     * Executes the Runnable after {@link #DEFAULT_DELAY} milliseconds.
     * @param runnable The Runnable that will be executed.
     */
    public static void post(Runnable runnable) {
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, DEFAULT_DELAY);
    }

    /**
     * Executes the Runnable after a specified length of time.
     * @param delayMillis The delay (in milliseconds) until the Runnable
     *        will be executed.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    private static class RunnableHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages with another code or no object are dropped.
            if (msg.what == MSG_RUN && msg.obj != null) {
                ((Runnable) msg.obj).run();
            }
        }
    }
}
