package cn.lanvelio.minddoctor.framework.media.image;

/**
 * Image size constants.
 */
public class ImageSizes {

    /** JPEG compression quality (0-100). */
    public static final int JPEG_QUALITY = 95;

    /** Image size (px). */
    public static final int THUMBNAIL_SIZE = 150;

    /** Default maximum decode width (px). */
    public static final int MAX_WIDTH = 800;

    /** Default maximum decode height (px). */
    public static final int MAX_HEIGHT = 600;

    /** Default minimum width (px) below which images are not scaled. */
    public static final int MIN_WIDTH = 400;

    /** Default minimum height (px) below which images are not scaled. */
    public static final int MIN_HEIGHT = 300;

    /** Image size (px). */
    public static final int SIZE_200 = 200;
    /** Image size (px). */
    public static final int SIZE_210 = 210;
    /** Image size (px). */
    public static final int SIZE_285 = 285;
    /** Image size (px). */
    public static final int SIZE_300 = 300;
    /** Image size (px). */
    public static final int SIZE_360 = 360;
}
