/*
 * Defines a persisted, counted image message of type "YG:ImgMsg" carrying a base64 thumbnail, a
 * local file path, a remote image URL, a thumbnail Uri and a full-size flag, with
 * YGImageMessageHandler named as its handler. The obtain factories build outgoing messages from a
 * thumbnail and local Uri. encode writes the fields as JSON under keys such as "content",
 * "imageUri" and "localPath", and the byte[] constructor reads the same keys back. writeToParcel
 * and the Parcel constructor copy a subset of the fields in a matching fixed order, and local path
 * and remote URL live in the MediaMessageContent base class behind wrapper accessors.
 */
package io.rong.imkit.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息实体
 */

@MessageTag(value = "YG:ImgMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED, messageHandler = YGImageMessageHandler.class)
public class YGImageMessage extends MediaMessageContent {

    /**
     * Base64 thumbnail sent as "content"; encode clears it after each call, so a second encode
     * omits it.
     */
    private String mBase64;

    /**
     * Thumbnail Uri; it is not part of the JSON, so a decoded message takes it from "imageUri".
     */
    private Uri mThumUri;
    boolean mIsFull;
    /**
     * Set by decoding whenever the "exp" key exists, whatever its value, and sent back as "exp":
     * true.
     */
    private boolean mUpLoadExp = false;

    /**
     * 构造函数
     *
     * @param data 消息的 json 数据
     */
    public YGImageMessage(byte[] data) {

        // Bytes are decoded with the platform default charset.
        String jsonStr = new String(data);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("imageUri")) { // 原图或高清图 远程访问地址
                String imageUri = jsonObj.optString("imageUri");

                if (!TextUtils.isEmpty(imageUri)) {
                    setRemoteUri(Uri.parse(imageUri));

                    // 缩略图为空，则用 imageUri 替代
                    if (mThumUri == null) {
                        // At this point the new object has no thumbnail, so the remote image Uri
                        // doubles as the thumbnail.
                        setThumUri(Uri.parse(imageUri));
                    }
                }
            }

            if (jsonObj.has("localPath")) { // 原图或高清图 本地文件的存储地址
                setLocalPath(Uri.parse(jsonObj.optString("localPath")));
            }

            if (jsonObj.has("content")) { // 缩略图 base64编码
                setBase64(jsonObj.optString("content"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

            if (jsonObj.has("exp")) {
                setUpLoadExp(true);
            }

            // "isFull" takes precedence; "full" is read only when "isFull" is absent, and with
            // neither the flag stays false.
            if (jsonObj.has("isFull")) {
                setIsFull(jsonObj.optBoolean("isFull"));
            } else if (jsonObj.has("full")) {
                setIsFull(jsonObj.optBoolean("full"));
            }

            if (jsonObj.has("user")) {
                // A non-object "user" throws, which skips the remaining keys and leaves the
                // burn-after-read settings at their defaults.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("isBurnAfterRead")) {
                setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
            }
            if (jsonObj.has("burnDuration")) {
                setDestructTime(jsonObj.getLong("burnDuration"));
            }

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public static YGImageMessage obtain(Uri thumUri, Uri localUri) {
        YGImageMessage content = new YGImageMessage(thumUri, localUri);
        return content;
    }

    /**
     * 消息内容的 json 字符串化
     */
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {

            // A missing thumbnail is only logged; the message is still encoded without "content".
            if (!TextUtils.isEmpty(mBase64)) {
                jsonObj.put("content", mBase64);
            } else {
                RLog.d("YGImageMessage", "缩略图为空，请检查构造图片消息的地址");
            }

            if (getMediaUrl() != null) {
                jsonObj.put("imageUri", getMediaUrl().toString());
            }

            if (getLocalUri() != null) {
                jsonObj.put("localPath", getLocalUri().toString());
            }


            if (mUpLoadExp) {
                jsonObj.put("exp", true);
            }

            // Always written, so the receiver gets false rather than a missing key when the flag
            // is unset.
            jsonObj.put("isFull", mIsFull);

            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }

            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            jsonObj.put("isBurnAfterRead", isDestruct());
            jsonObj.put("burnDuration", getDestructTime());
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
        // Clears the thumbnail after the JSON is built; getBase64 returns null from here on.
        mBase64 = null;
        // Encoded with the platform default charset, matching the byte[] constructor.
        return jsonObj.toString().getBytes();
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取缩略图 base64 编码。
     */
    public String getBase64() {
        return mBase64;
    }

    /**
     * 获取本地 Uri。
     *
     * @return 本地 Uri。
     */
    public Uri getLocalUri() {
        return getLocalPath();
    }

    /**
     * 获取原图或高清图 远程 uri
     */
    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    /**
     * 获取缩略图uri
     */
    public Uri getThumUri() {
        return mThumUri;
    }

    public boolean isFull() {
        return mIsFull;
    }

    public boolean isUpLoadExp() {
        return mUpLoadExp;
    }

    /**
     * 设置缩略图 base64 编码。
     *
     * @param base64 缩略图 base64 编码。
     */
    public void setBase64(String base64) {
        this.mBase64 = base64;
    }

    public void setIsFull(boolean mIsFull) {
        this.mIsFull = mIsFull;
    }

    /**
     * 设置本地 Uri。
     *
     * @param localUri 本地 Uri。
     */
    public void setLocalUri(Uri localUri) {
        setLocalPath(localUri);
    }

    /**
     * 设置远程 uri
     *
     * @param remoteUri 　远程　uri
     */
    public void setRemoteUri(Uri remoteUri) {
        this.setMediaUrl(remoteUri);
    }

    /**
     * 设置缩略图地址
     *
     * @param thumUri 缩略图地址
     */
    public void setThumUri(Uri thumUri) {
        this.mThumUri = thumUri;
    }

    public void setUpLoadExp(boolean bExp) {
        mUpLoadExp = bExp;
    }

    /**
     * 写入接口，目前已经设计为供ParcelUtils内部调用，开发者不需要调用该函数
     *
     * @param dest 写入的 Parcel。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; the base64 thumbnail and the exp flag are
        // not written, so a message rebuilt from a Parcel has them as null and false.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getMediaUrl());
        ParcelUtils.writeToParcel(dest, mThumUri);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        // Booleans travel as ints, 1 for true.
        ParcelUtils.writeToParcel(dest, (mIsFull ? 1 : 0));
        ParcelUtils.writeToParcel(dest, (isDestruct() ? 1 : 0));
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    /**
     * 构造函数
     *
     * @param thumUri  缩略图
     * @param localUri 原图或高清图
     */
    private YGImageMessage(Uri thumUri, Uri localUri) {
        mThumUri = thumUri;
        setLocalPath(localUri);
    }

    /**
     * 构造函数
     *
     * @param thumUri  缩略图
     * @param localUri 原图或高清图
     */
    private YGImageMessage(Uri thumUri, Uri localUri, boolean full) {
        mThumUri = thumUri;
        setLocalPath(localUri);
        mIsFull = full;
    }

    /**
     * Like the two-argument obtain but also sets the full-size flag that encode sends as "isFull".
     */
    public static YGImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        YGImageMessage content = new YGImageMessage(thumUri, localUri, isFull);

        return content;
    }

    public static YGImageMessage obtain() {
        // Returns a message with every field unset.
        YGImageMessage content = new YGImageMessage();
        return content;
    }

    public YGImageMessage() {
    }

    /**
     * 读取接口，目前已经设计为供 ParcelUtils 内部调用，开发者不需要调用该函数
     */
    public YGImageMessage(Parcel in) {
        // Reads each value in the order writeToParcel writes it.
        setExtra(ParcelUtils.readFromParcel(in));
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        mThumUri = ParcelUtils.readFromParcel(in, Uri.class);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        mIsFull = ParcelUtils.readIntFromParcel(in) == 1;
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    public static final Parcelable.Creator<YGImageMessage> CREATOR = new Parcelable.Creator<YGImageMessage>() {
        @Override
        public YGImageMessage createFromParcel(Parcel source) {
            return new YGImageMessage(source);
        }

        @Override
        public YGImageMessage[] newArray(int size) {
            return new YGImageMessage[size];
        }
    };
}
