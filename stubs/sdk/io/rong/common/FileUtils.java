// Stand-in for the RongCloud IM SDK's file helpers (io.rong.common.FileUtils): write, copy, read and size files.
package io.rong.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Writes the bytes to path/fileName (making the folder); returns the file, or null when it fails. */
    public static File byte2File(byte[] data, String path, String fileName) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            RLog.e(TAG, "byte2File", e);
            return null;
        }
    }

    public static File copyFile(File src, String path, String fileName) {
        byte[] data = file2byte(src);
        return data == null ? null : byte2File(data, path, fileName);
    }

    public static byte[] file2byte(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return data;
        } catch (IOException e) {
            RLog.e(TAG, "file2byte", e);
            return null;
        }
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }
}
