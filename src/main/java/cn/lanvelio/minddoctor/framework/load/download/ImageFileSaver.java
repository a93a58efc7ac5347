/*
 * Creates a placeholder file for a download and later renames it by its image type. prepareFile
 * must come first: it records fileName and sets storageDir and tempFile, and renameWithExtension
 * relies on both.
 */
package cn.lanvelio.minddoctor.framework.load.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.config.AppConstants;

import java.io.File;
import java.io.IOException;

/**
 * 图片下载保存
 */
public class ImageFileSaver {

    public File storageDir = null;
    public File tempFile = null;
    public String fileName;
    public Context context;

    public ImageFileSaver(Context context) {
        this.context = context;
    }

    public boolean prepareFile(String fileName) throws IOException, NullPointerException {
        this.fileName = fileName;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(AppConstants.cameraDir);
            tempFile = new File(storageDir + "/" + fileName);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            return tempFile.exists();
        }

        // With external storage unmounted, returns false and leaves storageDir and tempFile as
        // they were.
        return false;
    }

    /**
     * 修改文件后缀
     */
    public void renameWithExtension() {
        String path = tempFile.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no pixels are loaded, but outMimeType is set when the file
        // is a readable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        // Strips the 6-character "image/" prefix, so "image/png" gives "png"; an undecodable file
        // yields an empty type and falls back to "jpg".
        String extension = TextUtils.isEmpty(mimeType) ? "jpg" : mimeType.substring(6, mimeType.length());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //make file
            storageDir = new File(AppConstants.cameraDir);
            File destFile = new File(storageDir + "/" +
                    fileName + '.' + extension);
            // The file stays in the same directory, and the scan broadcast then targets the
            // directory rather than the file.
            tempFile.renameTo(destFile);
            //notify
            context.sendBroadcast(new Intent(Intent.
                    ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + storageDir.getAbsolutePath())));
        }
    }

}
