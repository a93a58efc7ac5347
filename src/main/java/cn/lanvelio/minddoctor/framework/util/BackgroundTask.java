/*
 * Gives AsyncTask subclasses a no-argument start method.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.os.AsyncTask;

/**
 * 后台任务：doInBackground 在后台线程执行，onPostExecute 回到主线程
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * 无参数启动（传 null：泛型的空参数数组会是 Object[]，子类的 doInBackground(Void...) 接不住）
     */
    public final void start() {
        // AsyncTask allows execute only once per instance, called from the main thread, so each
        // run needs a new task object.
        execute((Params[]) null);
    }
}
