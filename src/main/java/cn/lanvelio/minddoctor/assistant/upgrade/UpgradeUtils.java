/*
 * Supports in-app upgrades: isNewerVersion decides whether a server version beats the installed
 * one, prepare fixes the target file in apkFile, and installApk hands a finished file to the
 * system installer. prepare must run before apkFile is used.
 */
package cn.lanvelio.minddoctor.assistant.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import cn.lanvelio.minddoctor.app.BaseApplication;

import java.io.File;
import java.io.IOException;

/**
 * 版本升级：比较版本号、准备安装包文件、调起系统安装。
 */
public class UpgradeUtils {

    /**
     * 下载的安装包，prepare 之后才有值
     */
    public static File apkFile;

    /**
     * 在应用的外部下载目录下建 dirName 文件夹，安装包为其中的 dirName.apk
     */
    public static void prepare(String dirName) throws IOException {
        // For dirName "v2" the file becomes <app external files>/Download/v2/v2.apk.
        File dir = new File(BaseApplication.getGlobalContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), dirName);
        // An existing directory is reused; a failed mkdirs throws IOException and leaves apkFile
        // unchanged.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        apkFile = new File(dir, dirName + ".apk");
    }

    /**
     * 调起系统安装界面（7.0 起经 FileProvider 授权读取）
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7.0, file URIs can't be passed to other apps, so a FileProvider content URI
        // is used with read permission granted; the authority must match a provider the app
        // declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "cn.lanvelio.minddoctor.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 服务端版本号是否比本机安装的新，按点分的各段数字依次比较，如 1.5.10 比 1.5.4 新
     */
    public static boolean isNewerVersion(String appVersion) {
        if (appVersion == null || appVersion.trim().isEmpty()) {
            return false;
        }
        String[] server = appVersion.trim().split("\\.");
        String[] local = BaseApplication.getInstance().getVersionName().trim().split("\\.");
        // Missing segments count as 0, so "2.0" equals "2.0.0"; for "1.5.10" against "1.5.4" the
        // third pair, 10 against 4, decides.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? toNumber(server[i]) : 0;
            int l = i < local.length ? toNumber(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private static int toNumber(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A non-numeric segment such as "4-beta" counts as 0.
            return 0;
        }
    }
}
