/*
 * Singleton that starts one HandlerThread for each type in threadTypes and adds the main looper as
 * type 3. It keeps a Handler per type and a map from thread id to type. Callers post or dispatch
 * Runnables by type number, and currentType reports which managed thread is running. release quits
 * every non-main looper and drops the instance, so the next getInstance builds fresh threads.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class ThreadManager2 {

    private static String defaultTag = "";

    private static int typeSerial = 1;
    private static int typeNetwork = 2;
    private static int typeMain = 3;
    private static int typeCompute = 4;
    private static int typeUi = 6;
    private static int typeBackground = 7;

    /**
     * Type 3 is left out because the main looper already exists and needs no new thread; no type
     * uses 5.
     */
    private static int[] threadTypes = {
            typeSerial, typeNetwork, typeCompute, typeUi, typeBackground
    };

    private static ThreadManager2 instance = null;
    private Map<Long, Integer> threadTypeById = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    private ThreadManager2() {
        for (int i : threadTypes) {
            // Each thread is named by its type number, e.g. sm-thread-2 for the network type.
            HandlerThread thread = new HandlerThread("sm-thread-" + i);
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            // getLooper waits until the started thread has prepared its looper, so the id recorded
            // here is that thread's id.
            threadTypeById.put(thread.getLooper().getThread().getId(), i);
            handlers.put(i, handler);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        threadTypeById.put(mainHandler.getLooper().getThread().getId(), typeMain);
        handlers.put(typeMain, mainHandler);
    }

    /**
     * 0 for a thread that this manager did not create.
     */
    private int typeOf(long id) {
        Integer type = threadTypeById.get(id);
        return type == null ? 0 : type;
    }

    public static synchronized void release() {
        if (instance == null) return;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (Map.Entry<Long, Integer> entry : instance.threadTypeById.entrySet()) {
            // the main looper is never quit
            if (entry.getKey().equals(mainHandler.getLooper().getThread().getId())) {

            } else {
                Handler handler = instance.getHandler(entry.getValue());
                // Queued work is removed first, so quitSafely finds nothing left to run before the
                // looper ends.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quitSafely();
            }
        }
        instance.threadTypeById.clear();
        instance.handlers.clear();
        // Clearing instance makes the next getInstance call create new threads and handlers.
        instance = null;
    }

    /**
     * Builds the singleton lazily under the class lock, the same lock the static synchronized
     * release holds, so creation and release never interleave.
     */
    public static ThreadManager2 getInstance() {
        synchronized (ThreadManager2.class) {
            if (instance == null) {
                synchronized (ThreadManager2.class) {
                    if (instance == null) {
                        instance = new ThreadManager2();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Called from a task posted with type 2, this returns 2; called on the main thread, it returns
     * 3.
     */
    public final int currentType() {
        long threadId = Thread.currentThread().getId();
        Integer type = threadTypeById.get(threadId);
        // 0 for a thread that this manager did not create
        return type == null ? 0 : type;
    }

    public final Handler getHandler(int type) {
        return handlers.get(type);
    }

    /**
     * Queues the task with no delay and cancels no earlier posts.
     */
    public final void post(Runnable runnable, int threadType) {
        dispatch(runnable, threadType, false, 0, false);
    }

    /**
     * When removeOthers is true, earlier pending posts of the same Runnable object on that handler
     * are cancelled first, so only the newest one stays queued.
     */
    public final void postDelayed(Runnable runnable, int threadType, long delayMillis, boolean removeOthers) {
        dispatch(runnable, threadType, false, delayMillis, removeOthers);
    }

    /**
     * A type with no handler, such as 0 or 5, is ignored without error. isAtFront takes precedence
     * over delayMillis, which Handler counts in milliseconds from now.
     */
    public final void dispatch(Runnable runnable, int threadType, boolean isAtFront, long delayMillis, boolean removeOthers) {
        Handler handler = getHandler(threadType);
        if (handler == null) return;
        if (removeOthers) {
            handler.removeCallbacks(runnable);
        }
        if (isAtFront) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

}
