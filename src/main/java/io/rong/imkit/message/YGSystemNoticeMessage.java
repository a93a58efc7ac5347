/*
 * A custom chat message tagged "YG:SysMsg" that carries notice text, meeting context fields
 * (module type, group and patient IDs, message type and subtype) and a JSON string describing the
 * logged-in user. obtain builds an instance from the application's current meeting page and login
 * user. encode writes non-empty fields as UTF-8 JSON, which the byte[] constructor parses back.
 * writeToParcel and the Parcel constructor copy the same fields in one fixed order, which the two
 * must keep in step.
 */
package io.rong.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.MyMeetingPageInfoModel;

import com.alibaba.fastjson.JSON;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imkit.model.YGTextModel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value identifies this content type when messages are encoded and decoded; the flag is
 * ISCOUNTED.
 */
@MessageTag(value = "YG:SysMsg",flag = MessageTag.ISCOUNTED)
public class YGSystemNoticeMessage extends MessageContent {
    private static final String TAG = "YGSystemNoticeMessage";
    /**
     * Serialized as "content". encode first converts any [/uXXXX] tokens in it to characters.
     */
    private String content;// 实际的内容

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    /**
     * Empty-string defaults are skipped by encode, so unset fields never appear in the JSON.
     */
    public String moduleType = "";

    public String getRefOpenId() {
        return refOpenId;
    }

    public void setRefOpenId(String refOpenId) {
        this.refOpenId = refOpenId;
    }

    public String refOpenId = "";

    public String getPatientOpenId() {
        return patientOpenId;
    }

    public void setPatientOpenId(String patientOpenId) {
        this.patientOpenId = patientOpenId;
    }

    public String patientOpenId = "";

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    /**
     * Defaults to "dr", which is non-empty, so encode writes "pt" even when it was never set.
     */
    public String pt = "dr";

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String msgType = "";

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String subType = "";

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String msgContent;
    /**
     * Holds a JSON string, not an object. It is kept apart from the base class's
     * getUserInfo/setUserInfo, which carry a UserInfo object and are encoded as "user".
     */
    public String userInfo;//当前登录user对象
    public String getUserInfoSelf() {
        return userInfo;
    }
    public void setUserInfoSelf(String userInfo) {
        this.userInfo = userInfo;
    }

    protected YGSystemNoticeMessage() {
    }

    /**
     * YGSystemNoticeMessage 对象
     *
     * @param content 传入的文本内容
     * @param subType 消息子类型
     * @return 系统通知消息
     */
    public static YGSystemNoticeMessage obtain(String content,String subType) {
        YGSystemNoticeMessage model = new YGSystemNoticeMessage();
        model.setContent(content);
        // Meeting fields are filled only when page info exists; otherwise msgContent stays null
        // and the others keep their defaults. This branch expects pageInfoModel.patient to be
        // non-null.
        if (BaseApplication.getInstance().getMyMeetingPageInfo() != null){
            MyMeetingPageInfoModel pageInfoModel = BaseApplication.getInstance().getMyMeetingPageInfo();
            model.setMsgContent(content);
            model.setModuleType(pageInfoModel.moduleType);
            model.setRefOpenId(pageInfoModel.groupOpenId);
            model.setPatientOpenId(pageInfoModel.patient.openId);
            model.setMsgType("SysMsg");
            model.setSubType(subType);
        }
        // The user JSON is always set. With no login user, fastjson drops the null fields, leaving
        // "{}", which is still non-empty and therefore encoded.
        YGTextModel.userInfo userInfoModel = new YGTextModel.userInfo();
        User user = BaseApplication.getInstance().getLoginUser();
        if (user != null){
            userInfoModel.openId = user.openId;
            userInfoModel.name = user.name;
            userInfoModel.head = user.head;
        }
        model.setUserInfoSelf(JSON.toJSONString(userInfoModel));
        return model;
    }

    public YGSystemNoticeMessage(String content) {
        setContent(content);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getContent())) {
                // For example, "[/u1F600]" is sent as the corresponding emoji character.
                // msgContent is written below without this conversion.
                jsonObject.put("content", getEmotion(getContent()));
            }
            if (!TextUtils.isEmpty(getMsgContent())) {
                jsonObject.put("msgContent", getMsgContent());
            }
            if (!TextUtils.isEmpty(getModuleType())) {
                jsonObject.put("moduleType", getModuleType());
            }
            if (!TextUtils.isEmpty(getRefOpenId())) {
                jsonObject.put("refOpenId", getRefOpenId());
            }
            if (!TextUtils.isEmpty(getPatientOpenId())) {
                jsonObject.put("patientOpenId", getPatientOpenId());
            }
            if (!TextUtils.isEmpty(getPt())) {
                jsonObject.put("pt", getPt());
            }
            if (!TextUtils.isEmpty(getMsgType())) {
                jsonObject.put("msgType", getMsgType());
            }
            if (!TextUtils.isEmpty(getSubType())) {
                jsonObject.put("subType", getSubType());
            }
            if (!TextUtils.isEmpty(getUserInfoSelf())) {
                jsonObject.put("userInfo", getUserInfoSelf());
            }
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObject.put("extra", getExtra());
            }
            if (this.getJSONUserInfo() != null) {
                jsonObject.putOpt("user", this.getJSONUserInfo());
            }
            if (this.getJsonMentionInfo() != null) {
                jsonObject.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }
            // Burn-after-read settings are written unconditionally, unlike the string fields.
            jsonObject.put("isBurnAfterRead",this.isDestruct());
            jsonObject.put("burnDuration",this.getDestructTime());

        } catch (JSONException ignored) {
            RLog.e(TAG, "JSONException " + ignored.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        // Reached only if UTF-8 encoding is unsupported.
        return null;
    }

    /**
     * 构造函数。
     *
     * @param data 收到的消息数据。
     */
    public YGSystemNoticeMessage(byte[] data) {
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }

        String jsonStr = null;

        try {
            // Oversized payloads are only logged; parsing still continues.
            if (data.length >= 40 * 1024) {
                RLog.e(TAG, "YGSystemNoticeMessage length is larger than 40KB, length :" + data.length);
            }
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        if (jsonStr == null) {
            RLog.e(TAG, "jsonStr is null ");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Absent keys leave field initializers in place, so a payload without "pt" yields
            // "dr", and one without "content" leaves content null.
            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("moduleType")) {
                setModuleType(jsonObject.optString("moduleType"));
            }
            if (jsonObject.has("refOpenId")) {
                setRefOpenId(jsonObject.optString("refOpenId"));
            }
            if (jsonObject.has("patientOpenId")) {
                setPatientOpenId(jsonObject.optString("patientOpenId"));
            }
            if (jsonObject.has("pt")) {
                setPt(jsonObject.optString("pt"));
            }
            if (jsonObject.has("msgType")) {
                setMsgType(jsonObject.optString("msgType"));
            }
            if (jsonObject.has("subType")) {
                setSubType(jsonObject.optString("subType"));
            }
            if (jsonObject.has("msgContent")) {
                setMsgContent(jsonObject.optString("msgContent"));
            }
            if (jsonObject.has("userInfo")) {
                setUserInfoSelf(jsonObject.optString("userInfo"));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
            if (jsonObject.has("user")) {
                // getJSONObject throws if "user" is not an object; the catch below then skips
                // every key after it.
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

            if (jsonObject.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }
            if (jsonObject.has("isBurnAfterRead")){
                // getBoolean and getLong throw on a value of the wrong type, which ends parsing
                // the same way.
                setDestruct(jsonObject.getBoolean("isBurnAfterRead"));
            }
            if (jsonObject.has("burnDuration")){
                setDestructTime(jsonObject.getLong("burnDuration"));
            }

        } catch (JSONException ignored) {
            RLog.e(TAG, "JSONException " + ignored.getMessage());
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parcel rebuilds instances through the Parcel constructor below.
     */
    public static final Creator<YGSystemNoticeMessage> CREATOR = new Creator<YGSystemNoticeMessage>() {
        public YGSystemNoticeMessage createFromParcel(Parcel source) {
            return new YGSystemNoticeMessage(source);
        }

        public YGSystemNoticeMessage[] newArray(int size) {
            return new YGSystemNoticeMessage[size];
        }
    };

    /**
     * 将消息写入 Parcel，写入顺序需与 Parcel 构造函数的读取顺序一致。
     *
     * @param dest  目标 Parcel。
     * @param flags Flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Fourteen values are written in this order; the Parcel constructor must read them back in
        // exactly the same sequence.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getModuleType());
        ParcelUtils.writeToParcel(dest, getRefOpenId());
        ParcelUtils.writeToParcel(dest, getPatientOpenId());
        ParcelUtils.writeToParcel(dest, getPt());
        ParcelUtils.writeToParcel(dest, getMsgType());
        ParcelUtils.writeToParcel(dest, getSubType());
        ParcelUtils.writeToParcel(dest, getMsgContent());
        ParcelUtils.writeToParcel(dest, getUserInfoSelf());
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // The boolean is stored as 1 or 0 and read back as "== 1".
        ParcelUtils.writeToParcel(dest, isDestruct()?1:0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    /**
     * Each read matches a write in writeToParcel by position, so a new field must be inserted at
     * the same spot in both.
     */
    public YGSystemNoticeMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setModuleType(ParcelUtils.readFromParcel(in));
        setRefOpenId(ParcelUtils.readFromParcel(in));
        setPatientOpenId(ParcelUtils.readFromParcel(in));
        setPt(ParcelUtils.readFromParcel(in));
        setMsgType(ParcelUtils.readFromParcel(in));
        setSubType(ParcelUtils.readFromParcel(in));
        setMsgContent(ParcelUtils.readFromParcel(in));
        setUserInfoSelf(ParcelUtils.readFromParcel(in));

        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));

    }


    @Override
    public List<String> getSearchableWord() {
        // Only content is searchable; if content is null, the list holds a single null.
        List<String> words = new ArrayList<>();
        words.add(this.content);
        return words;
    }

    /**
     * Replaces each [/uHEX] token with the character for that code point. A value above 0x10FFFF,
     * or hex too long for an int, leaves the token unchanged. quoteReplacement is needed because,
     * for example, [/u24] yields "$", which appendReplacement would otherwise read as a group
     * reference.
     */
    private String getEmotion(String data) {
        Pattern pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher matcher = pattern.matcher(data);
        StringBuffer ch = new StringBuffer();

        while (matcher.find()) {
            String hex = matcher.group(1);
            int codePoint = 0;
            String replacement = matcher.group(0);
            try {
                if (hex != null) {
                    codePoint = Integer.parseInt(hex, 16);
                }
                if (Character.isValidCodePoint(codePoint)) {
                    replacement = String.valueOf(Character.toChars(codePoint));
                }
            } catch (NumberFormatException e) {
                RLog.e(TAG, "NumberFormatException " + e.getMessage());
            }
            matcher.appendReplacement(ch, Matcher.quoteReplacement(replacement));
        }

        matcher.appendTail(ch);
        return ch.toString();
    }

    @Override
    public String toString() {
        // Shows only content and extra, not the meeting fields.
        return "YGSystemNoticeMessage{" +
                "content='" + content + '\'' +
                ", extra='" + getExtra() + '\'' +
                '}';
    }

}
