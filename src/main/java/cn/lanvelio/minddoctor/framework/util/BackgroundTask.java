package cn.lanvelio.minddoctor.framework.util;

import android.os.AsyncTask;

/**
 * 后台任务：doInBackground 在后台线程执行，onPostExecute 回到主线程
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * 无参数启动，同 execute()
     */
    public final void start() {
        execute();
    }
}
