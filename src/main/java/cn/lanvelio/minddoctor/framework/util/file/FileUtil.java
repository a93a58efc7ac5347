/*
 * Measures, formats and clears the app's cache, and handles file and directory deletion. getSize
 * and deleteDirectory each walk a directory tree recursively; getCacheSize and clearCache apply
 * them to the internal and external cache directories. Failed deletions are not reported, so a
 * file that cannot be removed is left in place without notice.
 */
package cn.lanvelio.minddoctor.framework.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具：缓存大小统计与清理
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * 应用缓存大小（内部与外部缓存目录），单位字节
     */
    public static long getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and getSize
        // counts that as 0.
        return getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
    }

    /**
     * 清空应用缓存目录（保留目录本身）
     */
    public static void clearCache(Context context) {
        deleteDirectory(context.getCacheDir(), false);
        deleteDirectory(context.getExternalCacheDir(), false);
    }

    /**
     * 字节数显示为兆，如 "1.5M"
     */
    public static String formatFileSize(long size) {
        // Uses binary megabytes with one decimal and a fixed US locale, so the decimal mark is
        // always a dot: 1572864 bytes gives "1.5M".
        return String.format(Locale.US, "%.1fM", size / 1024f / 1024f);
    }

    /**
     * 删除目录下的全部内容，deleteSelf 为 true 时连目录一起删除
     */
    public static void deleteDirectory(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory, in which case its contents are
        // skipped.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories are always removed along with their contents; deleteSelf
                    // applies only to the top-level dir.
                    deleteDirectory(file, true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * 外部存储是否已挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除文件；是目录时连同其内容
     */
    public static void deleteFile(File file) {
        // The file must not be null; a missing file is not a directory, so it goes to delete,
        // which just returns false.
        if (file.isDirectory()) {
            deleteDirectory(file, true);
        } else {
            file.delete();
        }
    }

    /**
     * 应用外部文件目录下的子目录，不存在时建立
     */
    public static File getExternalSubDir(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null), name);
        // Creates any missing parent directories, and a directory that already exists is left as
        // it is.
        dir.mkdirs();
        return dir;
    }

    /**
     * Sums file lengths over the whole tree; a null or missing path counts as 0, and directories
     * add nothing of their own.
     */
    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 应用缓存目录的路径
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
