/*
 * Static configuration: five values copied from the build-level AppConstants, plus storage paths
 * computed once when this class loads; each path ends with a separator, so file names are appended
 * directly, e.g. imagesDir + name.
 */
package app.config;

import android.os.Environment;

/**
 * 应用常量：腾讯云 appId 与存储桶类型取自构建常量 cn.lanvelio.minddoctor.AppConstants，另有本地目录与选图上限。
 */
public final class AppConstants {

    /**
     * Re-exported so code in app.config can use these values without importing the other class of
     * the same simple name.
     */
    public static final String appIdPrimary = cn.lanvelio.minddoctor.AppConstants.TENCENT_APP_ID;
    public static final String appIdBackup = cn.lanvelio.minddoctor.AppConstants.COS_APP_ID;
    public static final String fileType = cn.lanvelio.minddoctor.AppConstants.FILE_TYPE;
    public static final String picType = cn.lanvelio.minddoctor.AppConstants.PIC_TYPE;
    public static final String emptyText = cn.lanvelio.minddoctor.AppConstants.EMPTY_VALUE;

    /** 应用在外部存储上的根目录 */
    private static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/";
    /** 图片目录，以分隔符结尾 */
    public static final String imagesDir = rootDir + "images/";
    /** 崩溃日志目录 */
    public static final String errorLogDir = rootDir + "crash/";
    /** 拍照保存目录 */
    public static final String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";

    /** 一次最多选择的图片数 */
    public static final int maxImageCount = 9;

    private AppConstants() {
    }
}
