/*
 * Builds Umeng share requests: each method wraps its content in a UMWeb or UMImage, then sends it
 * through one ShareAction to the given platform, and the listener receives the outcome.
 */
package cn.lanvelio.minddoctor.assistant.umeng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：网页链接、图片、个人主页卡片分到微信好友、朋友圈或 QQ。
 */
public class ShareHelper {

    /**
     * 分享网页链接，imgUrl 为空时不带缩略图
     */
    public static void shareWebLink(Activity activity, SHARE_MEDIA platform, String title, String content,
                                    String url, String imgUrl, UMShareListener listener) {
        // The link card carries url, title and description; the thumbnail is optional.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        if (!TextUtils.isEmpty(imgUrl)) {
            web.setThumb(new UMImage(activity, imgUrl));
        }
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }

    /**
     * 分享一张图片
     */
    public static void shareImage(Activity activity, SHARE_MEDIA platform, Bitmap bitmap, String title,
                                  UMShareListener listener) {
        // The title travels as accompanying text, with the bitmap as the only media item.
        new ShareAction(activity).setPlatform(platform).withText(title)
                .withMedia(new UMImage(activity, bitmap)).setCallback(listener).share();
    }

    /**
     * 分享个人主页卡片：缩略图优先用 imagePath（网络图），没有时用 bitmap（页面截图）。
     * 代码中没有小程序的原始 id，故以网页卡片分享 url。
     */
    public static void shareMiniProgram(Activity activity, SHARE_MEDIA platform, String title, String description,
                                        String url, Bitmap bitmap, String imagePath, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // A non-empty imagePath wins even when a bitmap is also given; with neither, the card has
        // no thumbnail.
        if (!TextUtils.isEmpty(imagePath)) {
            web.setThumb(new UMImage(activity, imagePath));
        } else if (bitmap != null) {
            web.setThumb(new UMImage(activity, bitmap));
        }
        // Sends the same kind of web card as shareWebLink, differing only in the thumbnail
        // fallback.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }
}
