/*
 * Builds a File for a new photo, named multi_image_ plus a second-precision timestamp with a .jpg
 * extension. Mounted storage on Android 11 or later uses a doctor/images folder under the public
 * Pictures directory; mounted storage on older versions uses the same folder under the app's
 * external Documents directory; otherwise the app cache directory is used. Only the path is made:
 * the file itself is never created here.
 */
package media.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileUtil {

    public static File createImageFile(Context context) {
        File storageDir = null;
        // Without mounted external storage, control falls to the cache directory branch.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Android 11 corresponds to VERSION_CODES.R.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11 及以上：使用公共 Pictures 目录下的 doctor/images/
                File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                String parentDir = baseDir.getPath();
                storageDir = new File(parentDir + "/doctor/images/");
                if (!storageDir.exists()) {
                    // Parent folders are created too; the result is not checked.
                    storageDir.mkdirs();
                }
                // Two calls in the same second give the same file name, since the pattern stops at
                // seconds.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                String imageFileName = "multi_image_" + timeStamp;
                return new File(storageDir, imageFileName + ".jpg");
            } else {
                // Android 10 及以下
                storageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/doctor/images/");
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                String imageFileName = "multi_image_" + timeStamp;
                return new File(storageDir, imageFileName + ".jpg");
            }
        } else {
            // Cache files go straight into the cache root, so no folder is made.
            storageDir = context.getCacheDir();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String imageFileName = "multi_image_" + timeStamp;
            return new File(storageDir, imageFileName + ".jpg");
        }
    }

}
