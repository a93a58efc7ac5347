/*
 * Gives static debug and log calls one lazily created singleton, built against the BaseApplication
 * instance, and hands each call's tag, content and level to writeLog. Separately, it computes one
 * log file path per process inside an external "log" subdirectory, named from the time of the
 * first request. It can also build a fixed thread pool on demand through ensureExecutor, which
 * submit calls before queuing work. The instance, the cached path and the pool are shared state
 * that later calls reuse.
 */
package cn.lanvelio.minddoctor.framework.log.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.lanvelio.minddoctor.framework.util.file.FileUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 日志管理类
 *
 */
public class LogManager {

    /**
     * 日志存储目录名称
     */
    public static final String LOG_DIR_NAME = "log";

    /**
     * 调试日志
     */
    public static final int LEVEL_DEBUG = 1;
    /**
     * 普通日志
     */
    public static final int LEVEL_INFO  = 2;
    /**
     * 告警日志
     */
    public static final int LEVEL_WARN  = 3;
    /**
     * 错误日志
     */
    public static final int LEVEL_ERROR = 4;

    /**
     * 线程名称
     */
    private static final String THREAD_NAME = "a";
    /**
     * 默认线程优先级
     */
    private static final int THREAD_PRIORITY = 4;
    /**
     * 默认线程数量
     */
    private int threadCount = 1;
    /**
     * 线程池
     */
    private ExecutorService executor = null;

    /**
     * 上下文
     */
    private Context appContext;
    /**
     * 当前日志单例对象
     */
    private static LogManager instance;

    /**
     * The pool size is read from the processor count once, at construction. The context kept here
     * comes from whichever call created the singleton first.
     */
    private LogManager(Context appContext) {
        threadCount = Runtime.getRuntime().availableProcessors();
        this.appContext = appContext;
    }

    /**
     * 创建线程池
     */
    private void ensureExecutor() {
        // A pool is built on first use and again whenever the previous one has been shut down.
        // Every thread it creates gets priority 4 and the same name, so the logging threads are
        // hard to tell apart in a thread dump.
        if (executor == null || executor.isShutdown()) {
            if (threadCount < 0) {
                threadCount = 1;
            }
            executor = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setPriority(THREAD_PRIORITY);
                    thread.setName(THREAD_NAME);
                    return thread;
                }
            });
        }
    }

    /**
     * 本次启动日志文件路径
     * 每次启动应用日志文件路径均相同，即一次启动使用同一个日志文件进行存储
     */
    private static String logFilePath;

    /**
     * 获取本次启动日志文件路径
     */
    public static synchronized String getLogFilePath(Context context) {
        // The path is built only while the cached value is empty, so later calls in the same
        // process return the first result even with another context. For example, a first call at
        // some moment fixes both the directory and the "log_<time>.txt" name for the rest of the
        // run.
        if (TextUtils.isEmpty(logFilePath)) {
            logFilePath = new File(getLogDir(context), "log_" + DateUtils.formatMillisAsFileName(System.currentTimeMillis()) + ".txt").getAbsolutePath();
        }
        return logFilePath;
    }

    /**
     * 获取日志对象
     */
    private static LogManager getInstance(Context appContext) {
        // Double-checked creation under the class lock. Only the first caller's context is stored,
        // and later arguments are ignored.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * 提交线程池任务
     */
    private void submit(final Runnable runnable) {
        // ensureExecutor must run first, because executor stays null until the first submission
        // and may also have been shut down.
        ensureExecutor();
        executor.submit(runnable);
    }

    /**
     * 处理一条日志，目前不做任何处理
     * @param type       TAG
     * @param content    内容
     * @param level      日志级别
     */
    private void writeLog(String type, String content, int level) {

    }

    /**
     * 获取日志目录
     */
    private static File getLogDir(Context context) {
        // Resolution of the external directory is left to FileUtil, using the fixed "log"
        // subdirectory name.
        return FileUtil.getExternalSubDir(context, LOG_DIR_NAME);
    }

    /**
     * 调试日志
     *
     * @param type    TAG
     * @param content 内容
     */
    public static void debug(String type, String content) {
        // Resolves the singleton from the BaseApplication instance so that callers need no
        // context, and fixes the level at LEVEL_DEBUG.
        getInstance(BaseApplication.getInstance()).writeLog(type, content, LEVEL_DEBUG);
    }

    /**
     * 写入日志
     *
     * @param type    TAG
     * @param content 内容
     * @param level   日志级别，1为调试日志，2为普通日志,3为告警日志,4为错误日志
     */
    public static void log(String type, String content, int level) {
        // The level is passed on as given, without checking it against the 1 to 4 range listed
        // above.
        getInstance(BaseApplication.getInstance()).writeLog(type, content, level);
    }


}
