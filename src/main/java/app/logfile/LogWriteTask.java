/*
 * Runnable that sends one tagged message to as many as three outputs, chosen by bits of logType:
 * logcat at debug level, an append to the log file whose path LogManager gives, and report. run
 * checks its inputs and then tests each bit in turn. The file output builds a record stamped with
 * the current date, puts device information first only when the file is newly created, encodes the
 * record with DeviceUtils and appends it as UTF-8.
 */
package app.logfile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lanvelio.minddoctor.framework.log.manager.LogManager;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

public class LogWriteTask implements Runnable {
    private Context context;
    private int logType;
    private String tag;
    private String message;

    public LogWriteTask(Context context, String tag, String message, int logType) {
        this.context = context;
        this.message = message;
        this.tag = tag;
        this.logType = logType;
    }

    /**
     * Writes only while external storage is mounted; otherwise the message is dropped without
     * notice. Any exception is printed and swallowed, so the task itself never throws.
     */
    private void writeToFile(String message) {
        if (FileUtil.isExternalStorageMounted()) {
            FileOutputStream outputStream;
            OutputStreamWriter streamWriter;
            try {
                String systemInfo = "";
                String path = LogManager.getLogFilePath(context);
                File file = new File(path);
                //如果文件不存在、或者日志是文件夹,那么创建对应的文件
                if (!file.exists() || file.isDirectory()) {
                    FileUtil.deleteFile(file);
                    file.createNewFile();
                    // systemInfo is filled only on this branch, so device details head a file
                    // once, when it is created. A directory at the log path is deleted and
                    // replaced by an empty file.
                    systemInfo = DeviceUtils.getDeviceInfo(context);
                }
                String crlf = System.getProperty("line.separator");
                // The true argument opens the file in append mode, so each record goes after the
                // earlier ones instead of overwriting them.
                outputStream = new FileOutputStream(file, true);
                String utf8 = "utf-8";
                streamWriter = new OutputStreamWriter(outputStream, utf8);
                String messageContent = formatRecord(message, systemInfo);
                // The encoded text, not the plain record, is what reaches the file.
                message = DeviceUtils.encode(messageContent);
                streamWriter.write(message);
                streamWriter.flush();
                outputStream.flush();
                outputStream.close();
                streamWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        // A null context, or an empty message or tag, skips all three outputs.
        if (context == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(tag)) {
            return;
        }
        // logType bits: 1 = logcat, 2 = file, 4 = report
        if ((logType & 1) > 0) {
            Log.d(tag, message);
        }
        if ((logType & 2) > 0) {
            // The file line is the epoch milliseconds, then the tag in brackets, then the message
            // with no space, e.g. 123 [Net]timeout.
            String messageContent = "" + System.currentTimeMillis() + " [" + tag + "]" + message;
            writeToFile(messageContent);
        }
        if ((logType & 4) > 0) {
            report(tag, message);
        }
    }

    private void report(String tag, String message) {
    }

    /**
     * 拼接写入文件的日志 <br>
     * 头部是手机系统信息，然后是当前的时间，下面是日志文件
     *
     * @param message 要写入Log
     * @return 生成的日志：
     * 手机系统信息：****************
     * 当前时间：**********************
     * 日志：******************
     */
    private String formatRecord(final String message, final String systemInfo) {
        // Uses a fixed newline, not the platform separator. The date string runs straight into the
        // message, and an empty systemInfo still gives a leading blank line.
        String crlf = "\n";
        StringBuilder builder = new StringBuilder();
        builder.append(systemInfo).append(crlf).append(new Date().toString()).append(message).append(crlf);
        return builder.toString();

    }
}
