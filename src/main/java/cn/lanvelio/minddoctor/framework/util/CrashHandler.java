/*
 * Records uncaught exceptions to a text file before handing them on. init installs the singleton
 * as the thread default handler and keeps the previous one. On a crash the handler collects the
 * exception's stack traces, wraps them with the date and device info, and appends the result to
 * one file per process in the error log directory. It then passes the exception to the saved
 * handler.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConstants;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Context context;

    private static String crashFilePath;

    /**
     * 日志文件夹名称
     */
    public static final String CRASH_DIR_NAME = "crash";
    /**
     * 是否开启日志功能
     */
    public static final boolean ENABLED = true;

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Lazily created singleton; the constructor is private, so this is the only way to get one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Saved before it is replaced so crashes are still forwarded; init must run before an
        // uncaught exception reaches this handler, because the last step of uncaughtException
        // calls the saved one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * This method is invoked when the given thread terminates due to the
     * given uncaught exception. <p>Any exception thrown by this method will be
     * ignored by the Java Virtual Machine.
     *
     * @param thread the thread
     * @param ex     the exception
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // The message comes first; a null message is appended by PrintWriter as the text
            // "null".
            pw.append(ex.getMessage());
            ex.printStackTrace(pw);
            Log.getStackTraceString(ex);
            // Adds the trace of each cause in the chain after the main trace.
            for (Throwable t = ex.getCause(); t != null; t = t.getCause()) {
                t.printStackTrace(pw);
            }

            writeCrashToFile(buildCrashReport(sw.toString()));

            pw.close();

        } catch (Exception ignored) {
        }

        // Any failure while building or writing the report is swallowed above, so the previous
        // handler still gets the exception.
        defaultHandler.uncaughtException(thread, ex);
    }

    private String buildCrashReport(String stack) {
        StringBuilder sb = new StringBuilder();
        sb.append("#").append(new Date().toString()).append("\n");
        sb.append(DeviceUtils.getDeviceInfo(context)).append("\n");
        sb.append("#-------AndroidRuntime-------").append(stack).append("\n")
            .append("#-------activity_stack-------").append("\n")
            .append("#end");

        return sb.toString();
    }

    private File getCrashDir(Context context) {
        // The directory comes from AppConstants.errorLogDir and is created, with its parents, if
        // missing.
        String storageDirectory = AppConstants.errorLogDir;
        File dir = new File(storageDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private String getCrashFilePath(Context context) {
        // The path is built once and kept in a static field, so every crash recorded in the same
        // process is appended to the same crash_<time>.txt file.
        if (TextUtils.isEmpty(crashFilePath)) {
            long timestamp = System.currentTimeMillis();
            String timestampString = DateUtils.formatMillisAsFileName(timestamp);
            String fileName = "crash_" + timestampString + ".txt";
            crashFilePath = new File(getCrashDir(context), fileName).getAbsolutePath();
        }

        return crashFilePath;
    }

    private String writeCrashToFile(String crashReport) {
        String result = null;

        // Nothing is written while external storage is not mounted. The method then returns null,
        // as it does when writing fails, and returns the written path otherwise.
        if (FileUtil.isExternalStorageMounted()) {
            try {
                result = getCrashFilePath(context);

                File crashFile = new File(result);
                FileOutputStream outputStream = new FileOutputStream(crashFile, true);
                OutputStreamWriter writer = new OutputStreamWriter(outputStream, "utf-8");
                writer.write(crashReport);
                writer.flush();

                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                result = null;
            }
        }

        return result;
    }

    private CrashHandler() {
    }
}
