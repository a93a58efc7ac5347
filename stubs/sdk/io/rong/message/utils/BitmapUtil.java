// Stand-in for the RongCloud IM SDK's bitmap helpers (io.rong.message.utils.BitmapUtil): decode an image file
// scaled down to a size limit.
package io.rong.message.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class BitmapUtil {
    /** A thumbnail whose longer side is at most sizeLimit and whose shorter side is at least minSize. */
    public static Bitmap getThumbBitmap(Context context, Uri uri, int sizeLimit, int minSize) {
        Bitmap bitmap = decode(uri, sizeLimit);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float scale = Math.min(1f, (float) sizeLimit / Math.max(w, h));
        scale = Math.max(scale, Math.min(1f, (float) minSize / Math.min(w, h)));
        return scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true) : bitmap;
    }

    /** The image with its longer side at most maxSize. */
    public static Bitmap getNewResizedBitmap(Context context, Uri uri, int maxSize) {
        Bitmap bitmap = decode(uri, maxSize);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float scale = (float) maxSize / Math.max(w, h);
        return scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true) : bitmap;
    }

    private static Bitmap decode(Uri uri, int size) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
