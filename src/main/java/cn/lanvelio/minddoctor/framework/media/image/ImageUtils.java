/*
 * Static image helpers. They load images into ImageViews through Glide, download files over HTTP,
 * decode local files with sampling and EXIF rotation, save JPEGs under AppConstants.imagesDir,
 * parse sizes out of image URLs, and clear the image directory. The load methods funnel into
 * loadImageResized, which adds an imageView2 size query when both width and height are positive.
 * Decode methods return a DecodeResult whose status is 0 on success, 2 for bad arguments and 3 for
 * a missing file. decodeScaled backs decodeDefaultSize, decodeAndSave and decodeScaledOrNull, and
 * decodeAndSave passes its bitmap on to saveBitmapToFile.
 */
package cn.lanvelio.minddoctor.framework.media.image;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.ImageView;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.util.BackgroundTask;
import cn.lanvelio.minddoctor.framework.util.file.FileUtil;
import cn.lanvelio.minddoctor.framework.util.image.ImageUtil;

import app.config.AppConstants;
import log.Logger;
import app.util2.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载、解码与保存工具
 */
public class ImageUtils {

    public static String saveBitmapToFile(Bitmap bitmap) {
        String dir = AppConstants.imagesDir;
        File file = new File(dir);
        // Creates the parent and then the directory itself before writing, so the first save works
        // on a fresh install.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is appended straight onto imagesDir, so that value must end with a path
        // separator for the file to land inside it. The millisecond timestamp keeps successive
        // saves apart.
        String agreementPath = dir + "doctor" + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(agreementPath);
            // Quality 95 on the 0 to 100 JPEG scale. The stream is closed only after a successful
            // write. An IOException returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
            out.close();
            return agreementPath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 复制图片地址列表，去掉"添加图片"按钮的占位项 add_image_flag，用于提交
     */
    public static ArrayList<String> toImageList(List<String> paths) {
        ArrayList<String> list = new ArrayList<>();
        for (String path : paths) {
            if (!"add_image_flag".equals(path)) {
                list.add(path);
            }
        }
        return list;
    }

    /**
     * 加载网络图片(不设置背景占位图)
     */

    public static void loadImageSimple(Context context, ImageView mImageView, String url) {
        // A width and height of -1 skip the size query, and placeholder ids of -1 skip the
        // placeholders. Any value of 0 or less is treated as absent.
        loadImageWithSize(context, mImageView, url, -1, -1);
    }

    /**
     * 加载指定宽高网络图片(不设置背景占位图)
     */

    public static void loadImageWithSize(Context context, ImageView mImageView, String url, int w, int h) {
        loadImageWithPlaceholders(context, mImageView, url, w, h, -1, -1);
    }

    /**
     * 加载指定宽高网络图片(带占位图)
     */

    public static void loadImageWithPlaceholders(Context context, ImageView mImageView, String url, int w, int h, int def, int error) {
        loadImageResized(context, mImageView, url, w, h, def, error, true);
    }

    /**
     * 加载指定宽高网络图片(加载规则自定义)
     */

    public static void loadImageWithScaleFlag(Context context, ImageView mImageView, String url, int w, int h, boolean isScale) {
        loadImageResized(context, mImageView, url, w, h, -1, -1, isScale);
    }
    /**
     * 加载指定宽高网络图片(可设置占位图和载入失败的占位图)
     */
    public static void loadImageResized(Context context, ImageView mImageView, String url, int w, int h, int def, int error, boolean scale) {
        // With no URL, Glide is not called. The default resource, if positive, is set directly and
        // the error resource is not used.
        if (StringUtils.isEmpty(url)) {
            if (def > 0) {
                mImageView.setImageResource(def);
            }
            return;
        }
        if (w > 0 && h > 0) {
            // Both sizes must be positive. For example, w 200 and h 0 loads the URL unchanged.
            url = appendResizeParams(url, w, h);
        }
        RequestOptions options = new RequestOptions();
        if (def > 0) {
            options.placeholder(def);
        }
        if (error > 0) {
            options.error(error);
        }
        Glide.with(context).load(url).apply(options).into(mImageView);
    }

    /**
     * 加载网络图片，占位图可设置为背景
     */
    public static void loadImage(Context context, ImageView group, String url, boolean restoreBackground, int w, int h, int normalId, int failedId) {
        // restoreBackground matters only here, when there is no URL. With a URL, Glide always
        // loads into the image, not the background.
        if (StringUtils.isEmpty(url)) {
            if (normalId > 0) {
                if (restoreBackground) {
                    group.setBackgroundResource(normalId);
                } else {
                    group.setImageResource(normalId);
                }
            }
            return;
        }
        if (w > 0 && h > 0) {
            url = appendResizeParams(url, w, h);
        }
        RequestOptions options = new RequestOptions();
        if (normalId > 0) {
            options.placeholder(normalId);
        }
        if (failedId > 0) {
            options.error(failedId);
        }
        Glide.with(context).load(url).apply(options).into(group);
    }

    /**
     * 加载网络图片(居中裁剪)
     */
    public static void loadImageCenterCrop(Context context, ImageView mImageView, String url) {
        // Loads the URL as given, with no empty check or size query.
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(mImageView);
    }

    /** add params for width and height to default url format */
    private static String appendResizeParams(String url, int w, int h) {
        // Any existing query is dropped first. For example, pic.jpg?x=1 with w 200 and h 100
        // becomes pic.jpg?imageView2/w/200/h/100.
        if (url.contains("?")) {
            url = url.split("\\?")[0];
        }

        StringBuilder temp = new StringBuilder(url);
        temp.append("?").append("imageView2/w/").append(w).append("/h/").append(h);
        return temp.toString();
    }

    public static byte[] downloadBytes(String strUrl) {
        byte[] result = null;
        try {
            URL url = new URL(strUrl);
            // Plain GET with a 10 second connect timeout and no read timeout set. Any exception,
            // including a non-success response that makes getInputStream throw, is logged and
            // returns null.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10 * 1000);
            InputStream inStream = conn.getInputStream();
            result = readAllBytes(inStream);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

        return result;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes the input stream.
     */
    private static byte[] readAllBytes(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        inStream.close();
        return outSteam.toByteArray();
    }

    private static boolean saveBytesToFile(byte[] bytes, String file) {
        try {
            File myCaptureFile = new File(file);
            // Creates or overwrites the target file. Returns false on any exception after logging
            // it.
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            fos.write(bytes);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return false;
    }

    public static boolean downloadToFile(String remoteUrl, String localFile) {
        if (StringUtils.isEmpty(remoteUrl) || StringUtils.isEmpty(localFile)) {
            return false;
        }
        byte[] bytes = downloadBytes(remoteUrl);
        // An empty download counts as failure, so no zero-length file is written.
        return bytes != null && bytes.length > 0 ? saveBytesToFile(bytes, localFile) : false;
    }

    /**
     * Decode image from local file path.
     *
     * @return status 0： decode success; 2:param error; 3:file does not exist.
     *         DecodeResult.bitmap is the result bitmap.
     */
    public static DecodeResult readImageSize(String localFile) {

        DecodeResult res = new DecodeResult();

        // Status 2 and status 3 return before any decoding, with no bitmap.
        if (StringUtils.isEmpty(localFile)) {
            res.status = 2;
            return res;
        }

        File file = new File(localFile);
        if (!file.exists()) {
            res.status = 3;
            return res;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only reads the header into outWidth and outHeight. The same options
        // object is then reused for a full-size decode, with no sampling.
        BitmapFactory.decodeFile(localFile, options);

        res.width = options.outWidth;
        res.height = options.outHeight;

        options.inJustDecodeBounds = false;
        res.bitmap = BitmapFactory.decodeFile(localFile, options);

        int degree = readExifRotation(localFile);
        if (degree != 0) {
            res.bitmap = ImageUtil.rotateBitmap(res.bitmap, degree);
            // A quarter-turn swaps the reported sides. For example, a 4000 by 3000 file tagged 90
            // degrees is reported as 3000 by 4000.
            if (degree == 90 || degree == 270) {
                int t = 0;
                t = res.width;
                res.width = res.height;
                res.height = t;
            }
        }

        res.status = 0;
        return res;
    }

    /**
     * Fills only width and height from a header-only decode. No bitmap is created and EXIF
     * rotation is not applied.
     */
    public static DecodeResult readImageBounds(String localFile) {
        DecodeResult res = new DecodeResult();

        if (StringUtils.isEmpty(localFile)) {
            res.status = 2;
            return res;
        }

        File file = new File(localFile);
        if (!file.exists()) {
            res.status = 3;
            return res;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localFile, options);

        res.width = options.outWidth;
        res.height = options.outHeight;

        return res;
    }

    /**
     * 按最大宽高采样解码图片，宽高都小于最小宽高时不缩放.
     */
    public static DecodeResult decodeScaled(String localFile, int maxWidth, int maxHeight, int minWidth, int minHeight) {
        DecodeResult res = new DecodeResult();

        // All four limits must be positive, or status is 2.
        if (StringUtils.isEmpty(localFile) || maxWidth <= 0 || maxHeight <= 0 || minWidth <= 0 || minHeight <= 0) {
            res.status = 2;
            return res;
        }

        File file = new File(localFile);
        if (!file.exists()) {
            res.status = 3;
            return res;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localFile, options);

        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        Logger.log("srcWidth=" + srcWidth + ",srcHeight=" + srcHeight);

        // Only when both sides are under the minimums is the file decoded at full size. For
        // example, 350 by 250 against 400 by 300 qualifies, but 350 by 500 does not. This path
        // returns before reading EXIF, so the bitmap and sizes are left unrotated.
        if (srcWidth < minWidth && srcHeight < minHeight) {
            // 不压缩
            res.status = 0;
            options.inJustDecodeBounds = false;
            res.bitmap = BitmapFactory.decodeFile(localFile, options);
            res.width = srcWidth;
            res.height = srcHeight;
            return res;
        }

        options.inJustDecodeBounds = false;
        // For example, 4000 by 3000 with a maximum of 800 by 600 requests a sample size of 5.
        options.inSampleSize = calculateSampleSize(srcWidth, srcHeight, maxWidth, maxHeight);

        Logger.log("sampleSize=" + options.inSampleSize);

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        res.status = 0;
        res.bitmap = BitmapFactory.decodeFile(localFile, options);
        // After a real decode, outWidth and outHeight describe the sampled bitmap, not the source
        // file.
        res.width = options.outWidth;
        res.height = options.outHeight;

        Logger.log("destWidth=" + res.width + ",destHeight=" + res.height);
        // 需要处理图片的角度，解码出来的位图有需要旋转的可能
        int degree = readExifRotation(localFile);
        if (degree != 0) {
            res.bitmap = ImageUtil.rotateBitmap(res.bitmap, degree);
            if (degree == 90 || degree == 270) {
                // Swaps the sampled sides for 90 and 270 degrees, just as readImageSize does.
                res.width = options.outHeight;
                res.height = options.outWidth;
            }
        }

        return res;
    }

    /**
     * 缩放最大高度/宽度为800*600,最小高度/宽度为400*300,如果图片小于这个值，就不去缩放.
     */
    public static DecodeResult decodeDefaultSize(String localFile) {
        DecodeResult res;
        // 缩放最大高度/宽度为800*600,最小高度/宽度为400*300,如果图片小于这个值，就不去缩放.
        res = decodeScaled(localFile, ImageSizes.MAX_WIDTH, ImageSizes.MAX_HEIGHT, ImageSizes.MIN_WIDTH, ImageSizes.MIN_HEIGHT);
        return res;
    }

    /**
     * Returns null when decoding gives no bitmap, including status 2 or 3. Otherwise it returns
     * the new file's path, or null if the write fails.
     */
    public static String decodeAndSave(String localFile, int maxWidth, int maxHeight, int minWidth, int minHeight) {
        Bitmap bitmap = decodeScaled(localFile, maxWidth, maxHeight, minWidth, minHeight).bitmap;
        if (bitmap != null) {
            return saveBitmapToFile(bitmap);
        }
        return null;
    }

    /**
     * @return null if unfortunately decode failed.
     * @see #decodeDefaultSize(String)
     */
    public static DecodeResult decodeScaledOrNull(String localFile, int maxWidth, int maxHeight, int minWidth, int minHeight) {
        DecodeResult res = decodeScaled(localFile, maxWidth, maxHeight, minWidth, minHeight);
        // Collapses every failure, whether bad arguments, a missing file or an undecodable file,
        // into null, so callers can't tell them apart.
        return res.bitmap != null ? res : null;
    }

    /**
     * 计算采样率
     * 
     * @return 采样率，1表示不需要缩放
     */
    private static int calculateSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        // A zero size short-circuits to 1, which avoids a division by zero below.
        if (reqWidth == 0 || reqHeight == 0) {
            return inSampleSize;
        }

        // Sampling applies when either source side exceeds the request, and each ratio is rounded
        // to the nearest integer. For example, 1000 by 500 against 800 by 600 gives ratios of 1
        // and 1, so the result is 1 and nothing is shrunk.
        if (srcHeight > reqHeight || srcWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int widthRatio = Math.round((float) srcWidth / (float) reqWidth);
            final int heightRatio = Math.round((float) srcHeight / (float) reqHeight);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        return inSampleSize;
    }

    private static int floorPowerOfTwo(float x, float y) {
        float value = Math.max(x, y);
        int token = 1;
        while (token * 2f <= value) {
            token = token * 2;
        }
        return token;
    }

    public static boolean isGifFile(String filepath) {
        try (FileInputStream is = new FileInputStream(filepath)) {
            byte[] header = new byte[10];
            // Checks only the first three bytes against the GIF signature. A missing or unreadable
            // file returns false, and a file shorter than three bytes leaves zeros in the header,
            // which also returns false.
            is.read(header);
            if (header[0] == 'G' && header[1] == 'I' && header[2] == 'F') {
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从最新的图片地址中解析出高度.
     */
    public static int parseHeightFromImageView2Url(String imagesUrl) {
        // The height runs from just after /h/ to the end of the string. For example, a URL ending
        // ?imageView2/2/w/300/h/200 gives 200. Any trailing text makes parseInt throw
        // NumberFormatException.
        int heightStrStart = imagesUrl.indexOf("/h/") + 3;
        int len = imagesUrl.length();
        String h = imagesUrl.substring(heightStrStart, len);
        int imageHeight = Integer.parseInt(h);
        return imageHeight;
    }

    /**
     * 从最新的图片地址中解析出宽度.
     */
    public static int parseWidthFromImageView2Url(String imagesUrl) {
        // Expects the ?imageView2/2/w/ form. For example, ?imageView2/2/w/300/h/200 gives 300.
        int widthStrStart = imagesUrl.indexOf("?imageView2/2/w/") + "?imageView2/2/w/".length();
        int widthStrEnd = imagesUrl.indexOf("/h/");
        String w = imagesUrl.substring(widthStrStart, widthStrEnd);
        int imageWidth = Integer.parseInt(w);
        return imageWidth;
    }

    /**
     * 从老的图片的签名地址中解析出高度.
     */
    public static int parseHeightFromQueryUrl(String imagesUrl) {
        // Reads the value between &h= and &s=. For example, ?w=300&h=200&s=abc gives 200. If
        // either marker is missing, substring or parseInt throws.
        int heightStrStart = imagesUrl.indexOf("&h=") + 3;
        int heightStrEnd = imagesUrl.indexOf("&s=");
        String h = imagesUrl.substring(heightStrStart, heightStrEnd);
        int imageHeight = Integer.parseInt(h);
        return imageHeight;
    }

    /**
     * 从老的图片的签名地址中解析出宽度.
     */
    public static int parseWidthFromQueryUrl(String imagesUrl) {
        // Reads the value between ?w= and &h=. For example, ?w=300&h=200&s=abc gives 300.
        int widthStrStart = imagesUrl.indexOf("?w=") + 3;
        int widthStrEnd = imagesUrl.indexOf("&h=");
        String w = imagesUrl.substring(widthStrStart, widthStrEnd);
        int imageWidth = Integer.parseInt(w);
        return imageWidth;
    }

    /**
     * 由图片的签名地址生成缓存key.
     */
    public static String buildCacheKey(String url) {
        // Joins the last path segment with the w, h and s values. For example,
        // files/pic.jpg?w=300&h=200&s=abc gives pic.jpg_300_200_abc. The URL must contain all of
        // ?, ?w=, &h= and &s= in that order.
        int dot = url.lastIndexOf("/");
        String curUrl = url.substring(dot + 1, url.indexOf("?"));
        int s = url.indexOf("?w=");
        int e1 = url.indexOf("&h=");
        int e2 = url.indexOf("&s=");
        int len = url.length();
        String cutUrl = curUrl + "_" + url.substring(s + 3, e1) + "_" + url.substring(e1 + 3, e2) + "_" + url.substring(e2 + 3, len);
        return cutUrl;
    }

    /**
     * 解析exif中的旋转角度
     */
    public static int readExifRotation(String path) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = 0;
        if (ei != null) {
            int adapter = ExifInterface.ORIENTATION_UNDEFINED;
            int temp = 0;
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, adapter);

            // Only the three rotation tags map to degrees. Every other orientation, including the
            // mirrored ones, gives 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    temp = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    temp = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    temp = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    temp = 0;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    temp = 0;
                default:
                    break;
            }

            orientation = temp;
        }

        return orientation;
    }

    /**
     * 清除本地图片缓存
     */
    public static void clearImageCache() {
        // Without WRITE_EXTERNAL_STORAGE, the method returns quietly and leaves the cache in
        // place.
        if (androidx.core.content.ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Deletes only when external storage is mounted or is built in, and the deletion
                // runs on a background thread.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || !Environment.isExternalStorageRemovable()) {
                    FileUtil.deleteDirectory(new File(AppConstants.imagesDir), false);
                }
                return null;
            }
        }.execute();
    }

}
