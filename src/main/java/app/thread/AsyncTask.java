/*
 * Runnable base whose execute either runs the task at once on the calling thread or hands it to
 * ThreadManager2 with its stored thread type, queue position, delay and removal flag. Subclasses
 * implement run and can store an outcome through setResult.
 */
package app.thread;

public abstract class AsyncTask<T> implements Runnable {

    private boolean async;
    private int threadType;
    private boolean atFrontOfQueue;
    private long delayMillis;
    private boolean removePending;

    public T result = null;

    /**
     * The shorter constructors default to the back of the queue, zero delay and no removal of
     * pending copies.
     */
    public AsyncTask(boolean async, int threadType) {
        this.async = async;
        this.threadType = threadType;
        this.atFrontOfQueue = false;
        this.delayMillis = 0;
        this.removePending = false;
    }

    public AsyncTask(boolean async, int threadType, boolean atFrontOfQueue) {
        this.async = async;
        this.threadType = threadType;
        this.atFrontOfQueue = atFrontOfQueue;
        this.delayMillis = 0;
        this.removePending = false;
    }

    public AsyncTask(boolean async, int threadType, boolean atFrontOfQueue,
                     long delayMillis, boolean removePending) {
        this.async = async;
        this.threadType = threadType;
        this.atFrontOfQueue = atFrontOfQueue;
        this.delayMillis = delayMillis;
        this.removePending = removePending;
    }

    public final void execute() {
        if (!async) {
            run();
            return;
        }
        // With atFrontOfQueue set, dispatch ignores delayMillis. A threadType that has no handler
        // makes dispatch drop the task without notice.
        ThreadManager2.getInstance().dispatch(this,
                threadType, atFrontOfQueue, delayMillis, removePending);
    }

    public final void setResult(T result) {
        this.result = result;
    }
}
