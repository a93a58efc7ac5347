/*
 * Holds constant strings for the face feature: a hex-encoded key and a plain HTTP index URL.
 */
package app.config2;

public class FaceUrls {
    public static final String encodedFaceKey = "6148523063484d364c79396b595852684c6d5a685932566e6243356a6232307659584277595842704c324631644767766157356b5a58673d0a";

    public static final String faceIndexUrl = "http://data.facegl.com/appapi/face/index";
}
