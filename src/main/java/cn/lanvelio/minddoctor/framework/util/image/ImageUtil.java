/*
 * Rotates bitmaps and decodes them from a file path or from Base64 text.
 */
package cn.lanvelio.minddoctor.framework.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;

/**
 * 位图工具
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * 按角度旋转位图，返回新位图（bitmap 为空时返回空）
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A degree of 0 returns the same instance with nothing copied.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering is on for smoother rotated edges; the source bitmap is not recycled, so the
        // caller still owns both.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按请求宽高采样解码本地图片，文件不存在或解码失败返回 null
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        // Decoding goes through ImageUtils.decodeScaled, and only the bitmap from its result is
        // returned.
        return ImageUtils.decodeScaled(path, reqWidth, reqHeight, 1, 1).bitmap;
    }

    /**
     * 把 Base64 文本（不带 data: 前缀）解码成位图，不是图片时返回 null
     */
    public static Bitmap decodeBase64(String base64) {
        // The DEFAULT flag accepts input that contains line breaks.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
