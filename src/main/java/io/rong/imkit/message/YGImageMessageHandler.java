/*
 * Manages the local files behind YGImageMessage. decodeMessage runs on a received message: it
 * writes the Base64 thumbnail into the media directory's /image/thumbnail/ folder, reuses any
 * large image already in /image/local/, and points the model's URIs at those files. encodeMessage
 * runs on an outgoing message: it builds a Base64 thumbnail and a resized or copied large image
 * from the model's file URIs, saves both under the same two folders, and redirects the URIs to the
 * saved copies. Files are named after the message, as UId or message ID plus ".jpg". encodeMessage
 * first overwrites the static compression settings from app integer resources, so those values are
 * shared by every instance afterwards.
 */
package io.rong.imkit.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import io.rong.common.FileUtils;
import io.rong.common.RLog;
import io.rong.imlib.NativeClient;
import io.rong.imlib.model.Message;
import io.rong.message.MessageHandler;
import io.rong.message.utils.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class YGImageMessageHandler extends MessageHandler<YGImageMessage> {
    private static final String TAG = "YGImageMessageHandler";
    /**
     * Longest-side limit in pixels for thumbnails. An image with either side above 240 is scaled
     * down through BitmapUtil.getThumbBitmap; smaller images keep their dimensions.
     */
    private static int THUMB_COMPRESSED_SIZE = 240;//压缩图片
    private static int THUMB_COMPRESSED_QUALITY = 30;//缩略图质量
    private static int THUMB_COMPRESSED_MIN_SIZE = 100;//最小 100*100
    private static final String IMAGE_THUMBNAIL_PATH = "/image/thumbnail/";
    /**
     * 20480 bytes. A small-dimension thumbnail source whose FileUtils.getFileSize result exceeds
     * this is re-encoded at THUMB_COMPRESSED_QUALITY; otherwise its bytes are sent unchanged.
     */
    private static final int MAX_FILE_LENGTH = 1024 * 20;// 20KB;
    /**
     * These settings are not final: each encodeMessage call reassigns them from resources, so
     * every instance sees the last values read.
     */
    private static int COMPRESSED_SIZE = 1080;//压缩图片Size 默认1080, 可由资源 rc_image_size 覆盖
    private static int COMPRESSED_QUALITY = 70;//压缩图片 默认70, 可由资源 rc_image_quality 覆盖
    private static int COMPRESSED_FULL_QUALITY = 100;//压缩图片 默认100
    /**
     * Compared with the file length in whole KB. For example, a 614400-byte source gives 600,
     * which is above 500, so the large image is compressed at COMPRESSED_QUALITY (70) instead of
     * 100.
     */
    private static int MAX_ORIGINAL_IMAGE_SIZE = 500;//压缩阈值(KB) 以上需要压缩, 可由资源 rc_max_original_image_size 覆盖
    private static final String IMAGE_LOCAL_PATH = "/image/local/";


    public YGImageMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void decodeMessage(Message message, YGImageMessage model) {
        Uri rootUri = NativeClient.getInstance().obtainMediaFileSavedUri();
        String fileName = message.getUId() + ".jpg";
        // A received message without a UId falls back to its local message ID, so the file name is
        // never just ".jpg".
        if (TextUtils.isEmpty(message.getUId())) {
            fileName = message.getMessageId() + ".jpg";
        }
        //存缩略图
        String thumbnailImagePath = rootUri.toString() + IMAGE_THUMBNAIL_PATH;
        //存大图
        String localImagePath = rootUri.toString() + IMAGE_LOCAL_PATH;
        //处理大图
        model.setLocalUri(null);
        File localFile = new File(localImagePath + fileName);
        // A large image already present under the expected name is reused; otherwise localUri
        // stays null, as cleared just above.
        if (localFile.exists()) { // 如果本地已经有大图保存在本地
            model.setLocalUri(Uri.parse("file://" + localImagePath + fileName));
        }

        //处理缩略图
        File thumbnail = new File(thumbnailImagePath + fileName);
        // The thumbnail file is written only once: if it already exists, the Base64 is not decoded
        // again and the existing file is kept.
        if (!TextUtils.isEmpty(model.getBase64()) && !thumbnail.exists()) {
            byte[] bytes = null;
            try {
                // On malformed Base64, bytes stays null; isImageFile then rejects it and the
                // method returns early.
                bytes = Base64.decode(model.getBase64(), Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                RLog.e(TAG, "afterDecodeMessage Not Base64 Content!");
                RLog.e(TAG, "IllegalArgumentException ", e);
            }

            if (isImageFile(bytes)) {
                FileUtils.byte2File(bytes, thumbnailImagePath, fileName);
            } else {
                RLog.e(TAG, "afterDecodeMessage Not Image File!");
                // This early return skips the two lines below, so thumUri is not set and the
                // Base64 is left on the model.
                return;
            }
        }
        // Reached when a thumbnail file existed, was just written, or no Base64 was carried. The
        // Base64 is then cleared so the model refers to the file instead of inline data.
        model.setThumUri(Uri.parse("file://" + thumbnailImagePath + fileName));
        model.setBase64(null);
    }


    /**
     * Decodes only the image header (inJustDecodeBounds), so no pixels are allocated.
     * BitmapFactory leaves outWidth at -1 when it cannot read the header.
     */
    private static boolean isImageFile(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return false;
        } else {
            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            localOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, localOptions);
            return localOptions.outWidth != -1;
        }
    }

    @Override
    public void encodeMessage(Message message) {
        YGImageMessage imageTextMessage = (YGImageMessage) message.getContent();
        Uri rootUri = NativeClient.getInstance().obtainMediaFileSavedUri();
        // Outgoing files are named by message ID. Encoding the same message again therefore finds
        // the files written earlier and takes the reuse branches.
        String fileName = message.getMessageId() + ".jpg";
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // These bounds-only options are shared by the thumbnail and large-image steps; each
        // decodeFile call overwrites outWidth, outHeight and outMimeType.
        newOpts.inJustDecodeBounds = true;
        Resources resources = getContext().getResources();
        // getIdentifier returns 0 for a missing resource and getInteger(0) throws
        // NotFoundException. Because all three reads share one try, a missing earlier key skips
        // the later ones, which keep their previous values.
        try {
            COMPRESSED_QUALITY = resources.getInteger(resources.getIdentifier("rc_image_quality", "integer", getContext().getPackageName()));
            COMPRESSED_SIZE = resources.getInteger(resources.getIdentifier("rc_image_size", "integer", getContext().getPackageName()));
            MAX_ORIGINAL_IMAGE_SIZE = resources.getInteger(resources.getIdentifier("rc_max_original_image_size", "integer", getContext().getPackageName()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        //处理缩略图
        if (imageTextMessage.getThumUri() != null && imageTextMessage.getThumUri().getScheme() != null) {

            // Only file-scheme URIs are processed; any other scheme leaves thumUri and Base64
            // untouched.
            if (imageTextMessage.getThumUri().getScheme().equals("file")) {
                //如果要发送的缩略图的URI在本地已存在，则直接将URI给配置为缩略图路径
                File thumbnail = new File(rootUri.toString() + IMAGE_THUMBNAIL_PATH + fileName);
                // An existing thumbnail for this message is re-read and Base64-encoded instead of
                // being regenerated.
                if (thumbnail != null && thumbnail.exists()) {
                    imageTextMessage.setThumUri(Uri.parse("file://" + rootUri.toString() + IMAGE_THUMBNAIL_PATH + fileName));
                    byte[] bytes = FileUtils.file2byte(thumbnail);
                    if (bytes != null) {
                        String mBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        imageTextMessage.setBase64(mBase64);
                    }
                } else {
                    //如果缩略图不存在，就对原始图片进行缩略处理，生成缩略图
                    try {
                        String thumbnailPath = imageTextMessage.getThumUri().toString().substring(5);
                        RLog.d(TAG, "beforeEncodeMessage Thumbnail not save yet! " + thumbnailPath);
                        BitmapFactory.decodeFile(thumbnailPath, newOpts);
                        String imageFormat = newOpts.outMimeType;
                        // If the header cannot be read, the MIME type is null and the dimensions
                        // are -1, so control falls through to the file-size branch below.
                        if (imageFormat == null) {
                            imageFormat = "";
                        }
                        RLog.d(TAG, "Image format:" + imageFormat);
                        // For example, 1000x500 takes the scaling branch, while 200x150 goes on to
                        // the format and size checks.
                        if (newOpts.outWidth > THUMB_COMPRESSED_SIZE || newOpts.outHeight > THUMB_COMPRESSED_SIZE) {
                            //如果图片宽或者高超过限制的最大宽高，则按比例缩放，可能会有一定的失真
                            Bitmap bitmap = BitmapUtil.getThumbBitmap(getContext(), imageTextMessage.getThumUri(), THUMB_COMPRESSED_SIZE, THUMB_COMPRESSED_MIN_SIZE);
                            if (bitmap != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // If JPEG encoding reports failure, PNG is tried into the same
                                // stream.
                                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, baos)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, THUMB_COMPRESSED_QUALITY, baos);
                                }

                                byte[] b = baos.toByteArray();
                                String mBase64 = Base64.encodeToString(b, Base64.NO_WRAP);
                                imageTextMessage.setBase64(mBase64);
                                // The same bytes become both the Base64 payload and the saved
                                // thumbnail file, and thumUri is then redirected to that file.
                                baos.close();
                                //将生成的缩略图保存在本地的缩略图路径中
                                FileUtils.byte2File(b, rootUri.toString() + IMAGE_THUMBNAIL_PATH, fileName);
                                //然后更新缩略图URI为file://本地路径
                                imageTextMessage.setThumUri(Uri.parse("file://" + rootUri.toString() + IMAGE_THUMBNAIL_PATH + fileName));
                                if (bitmap.isRecycled() == false) {
                                    bitmap.recycle();
                                }
                            }
                        } else {
                            // GIF and WebP sources within 240px are re-encoded as JPEG at quality
                            // 100, keeping their dimensions, so the thumbnail is always stored as
                            // JPEG data.
                            if ("image/gif".equals(imageFormat) || "image/webp".equals(imageFormat)) {
                                // gif 和 webp格式直接解码后按最高质量JPEG压缩
                                BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
                                decodeOpts.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath, decodeOpts);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] b = baos.toByteArray();
                                baos.close();
                                if (b != null) {
                                    String mBase64 = Base64.encodeToString(b, Base64.NO_WRAP);
                                    imageTextMessage.setBase64(mBase64);
                                    FileUtils.byte2File(b, rootUri.toString() + IMAGE_THUMBNAIL_PATH, fileName);
                                    imageTextMessage.setThumUri(Uri.parse("file://" + rootUri.toString() + IMAGE_THUMBNAIL_PATH + fileName));
                                }
                                if (bitmap.isRecycled() == false) {
                                    bitmap.recycle();
                                }
                            } else {
                                //如果宽或者高没超过限制的最大宽高，则直接对图片进行base64编码生成缩略图，不改变宽高比
                                File file = new File(thumbnailPath);
                                if (FileUtils.getFileSize(file) > MAX_FILE_LENGTH) {
                                    //原始图片是超过20k进行压缩
                                    int maxSize = newOpts.outWidth > newOpts.outHeight ? newOpts.outWidth : newOpts.outHeight;
                                    Bitmap bitmap = BitmapUtil.getThumbBitmap(getContext(), imageTextMessage.getThumUri(), maxSize, THUMB_COMPRESSED_MIN_SIZE);
                                    if (bitmap != null) {
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, baos);
                                        byte[] b = baos.toByteArray();
                                        String mBase64 = Base64.encodeToString(b, Base64.NO_WRAP);
                                        imageTextMessage.setBase64(mBase64);
                                        baos.close();
                                        //将生成的缩略图保存在本地的缩略图路径中
                                        FileUtils.byte2File(b, rootUri.toString() + IMAGE_THUMBNAIL_PATH, fileName);
                                        //然后更新缩略图URI为file://本地路径
                                        imageTextMessage.setThumUri(Uri.parse("file://" + rootUri.toString() + IMAGE_THUMBNAIL_PATH + fileName));
                                        if (bitmap.isRecycled() == false) {
                                            bitmap.recycle();
                                        }
                                    }
                                } else {
                                    //原始图不需要任何改变
                                    byte[] b = FileUtils.file2byte(file);
                                    if (b != null) {
                                        String mBase64 = Base64.encodeToString(b, Base64.NO_WRAP);
                                        imageTextMessage.setBase64(mBase64);
                                        String imagePath = rootUri.toString() + IMAGE_THUMBNAIL_PATH;
                                        File imageFile = FileUtils.copyFile(file, imagePath, fileName);
                                        if (imageFile != null) {
                                            //然后更新缩略图URI为file://本地路径
                                            imageTextMessage.setThumUri(Uri.parse("file://" + imagePath + fileName));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        RLog.e(TAG, "Exception ", e);
                    }

                }
            }
        }
        //处理大图
        if (imageTextMessage.getLocalUri() != null && imageTextMessage.getLocalUri().getScheme() != null) {
            if (imageTextMessage.getLocalUri().getScheme().equals("file")) {
                //如果要压缩的原始图的URI在本地已存在，则直接将URI给配置为原始图路径
                File localImage = new File(rootUri.toString() + IMAGE_LOCAL_PATH + fileName);
                // An existing local copy for this message ID is reused without recompressing.
                if (localImage != null && localImage.exists()) {
                    imageTextMessage.setLocalUri(Uri.parse("file://" + rootUri.toString() + IMAGE_LOCAL_PATH + fileName));
                } else {
                    try {
                        String localImagePath = imageTextMessage.getLocalUri().toString().substring(5);
                        BitmapFactory.decodeFile(localImagePath, newOpts);
                        File filesize = new File(localImagePath);
                        // Integer division: 512000 bytes gives 500, which is not above the default
                        // threshold, so that image keeps full quality.
                        long fileLength = filesize.length() / 1024;//文件大小(KB)

                        // When not full, the image is resized to COMPRESSED_SIZE and re-encoded.
                        // When full, the original file is copied unchanged.
                        if (!imageTextMessage.isFull()) {
                            //调用将原始图进行压缩处理，生成一定大小的清晰图片
                            Bitmap newScaleBitmap = BitmapUtil.getNewResizedBitmap(getContext(), imageTextMessage.getLocalUri(), COMPRESSED_SIZE);
                            if (newScaleBitmap != null) {
                                boolean isSuccess;
                                String imagePath = rootUri.toString() + IMAGE_LOCAL_PATH;
                                File dir = new File(imagePath);
                                // The folder must exist before FileOutputStream opens the file
                                // inside it.
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                localImage = new File(imagePath + fileName);
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(localImage));
                                int quality = COMPRESSED_FULL_QUALITY;
                                if (fileLength > MAX_ORIGINAL_IMAGE_SIZE) {
                                    quality = COMPRESSED_QUALITY;
                                }
                                isSuccess = newScaleBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                                if (!isSuccess) {
                                    isSuccess = newScaleBitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
                                }
                                bos.close();
                                // localUri now points at the compressed copy, not the caller's
                                // file.
                                imageTextMessage.setLocalUri(Uri.parse("file://" + imagePath + fileName));
                                if (newScaleBitmap.isRecycled() == false) {
                                    newScaleBitmap.recycle();
                                }
                            }
                        } else {
                            localImage = FileUtils.copyFile(new File(localImagePath), rootUri.toString() + IMAGE_LOCAL_PATH, fileName);
                            if (localImage != null) {
                                imageTextMessage.setLocalUri(Uri.parse("file://" + rootUri.toString() + IMAGE_LOCAL_PATH + fileName));
                            }
                        }
                    } catch (IOException e) {
                        // On an IOException, localUri keeps pointing at the original file.
                        RLog.e(TAG, "IOException  ", e);
                        RLog.e(TAG, "beforeEncodeMessage IOException");
                    }
                }
            }
        }
    }

}
