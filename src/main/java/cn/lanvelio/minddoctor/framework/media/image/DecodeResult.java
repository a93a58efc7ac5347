/*
 * A plain mutable holder. A new instance has status 0 and a null bitmap, so it reports success
 * until status is set to something else.
 */
package cn.lanvelio.minddoctor.framework.media.image;

import android.graphics.Bitmap;

/**
 * 图片解码结果
 */
public class DecodeResult {
    /** 0：成功；2：参数错误；3：文件不存在 */
    public int status;
    public Bitmap bitmap;
    public int width;
    public int height;
    /** 调用方记录的列表位置 */
    public int position;
}
