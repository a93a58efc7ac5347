/*
 * Holds constant strings for stickers, masks and gifts: two hex-encoded values, five HTTPS
 * endpoint URLs and three request method names. Nothing in this class decodes or combines them.
 */
package app.config2;

public class StickerUrls {
    /**
     * These two hex strings are kept exactly as given; callers must decode them before use.
     */
    public static final String encodedKey = "6148523063484d364c79396b595852684c6d5a685932566e6243356a6232307659584277595842704c314e3061574e725a5849794c32646c64464e3061574e725a58493d0a";
    public static final String encodedParam = "6148523063484d364c79396b595852684c6d5a685932566e6243356a6232307659584277595842704c314e3061574e725a5849794c32646c64454e7359584e7a0a";

    /**
     * Stickers and masks each have an index URL and a high URL; gifts have only an index URL.
     */
    public static final String stickerIndexUrl = "https://data.facegl.com/appapi/Sticker/index";
    public static final String stickerHighUrl = "https://data.facegl.com/appapi/Sticker/high";
    public static final String maskIndexUrl = "https://data.facegl.com/appapi/mask/index";
    public static final String maskHighUrl = "https://data.facegl.com/appapi/mask/high";
    public static final String giftIndexUrl = "https://data.facegl.com/appapi/gift/index";

    /**
     * These are plain method names held as text, not URLs.
     */
    public static final String tieZhiListMethod = "getTieZhiList";
    public static final String giftListMethod = "getGiftList";
    public static final String downloadTieZhiMethod = "downloadTieZhi";
}
