/*
 * Defines a persisted, counted chat message of type "YG:LinkMsg" whose payload is a JSON string
 * holding a title, text, url and id, plus routing strings for module, group, patient and sender.
 * obtain builds an outgoing message from the application's current meeting page and logged-in
 * user. encode turns the fields into UTF-8 JSON and the byte[] constructor reads that JSON back,
 * while writeToParcel and the Parcel constructor copy the same fields through a Parcel in a fixed
 * order. The display text in content is derived: setMsgContent rebuilds it from the JSON's title
 * and content and checks subType, so subType must be set before msgContent for the
 * "evaluation_result" suffix to apply.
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
import io.rong.imkit.model.YGGaugeContentModel;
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

import app.util2.StringUtils;

/**
 * 对读表消息的封装
 */
@MessageTag(value = "YG:LinkMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class YGGaugeMessage extends MessageContent {

    private static final String TAG = "YGGaugeMessage";

    public static final Parcelable.Creator<YGGaugeMessage> CREATOR = new Parcelable.Creator<YGGaugeMessage>() {
        @Override
        public YGGaugeMessage createFromParcel(Parcel source) {
            return new YGGaugeMessage(source);
        }

        @Override
        public YGGaugeMessage[] newArray(int size) {
            return new YGGaugeMessage[size];
        }
    };

    /**
     * Text shown and indexed for search; setMsgContent overwrites it from the msgContent JSON, so
     * whichever of setContent and setMsgContent runs last decides its value.
     */
    private String content;


    /**
     * JSON string of the link payload; encode writes it unchanged under "msgContent".
     */
    public String msgContent;
    /**
     * Routing fields default to empty strings, which encode skips, so unset values never reach the
     * JSON and decoding leaves these defaults in place.
     */
    public String moduleType = "";
    public String refOpenId = "";
    public String patientOpenId = "";
    /**
     * Defaults to "dr" and, being non-empty, is written by encode unless it is replaced with null
     * or "".
     */
    public String pt = "dr";
    public String msgType = "";
    public String subType = "";
    /**
     * JSON string with the sender's openId, name and head, sent under the "userInfo" key; it is
     * separate from the base class UserInfo, which is sent under "user".
     */
    public String userInfo;


    /**
     * Leaves every field at its default; obtain fills them afterwards.
     */
    protected YGGaugeMessage() {

    }

    /**
     * Replaces every "[/uHEX]" marker with the character at that hex code point. For example,
     * "[/u1F600]" becomes the two-char surrogate pair for 0x1F600. A marker whose hex is too long
     * for an int or above 0x10FFFF is kept as it is.
     */
    private String getEmotion(String str) {
        Pattern p1 = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher m1 = p1.matcher(str);
        StringBuffer sb = new StringBuffer();
        //替换匹配的字符
        while (m1.find()) {
            String emjoy = m1.group(1);
            int codePoint = 0x0;
            String replacement = m1.group(0);
            try {
                if (emjoy != null) {
                    codePoint = Integer.parseInt(emjoy, 16);
                }
                if (Character.isValidCodePoint(codePoint)) {
                    replacement = String.valueOf(Character.toChars(codePoint));
                }
            } catch (NumberFormatException e) {
                RLog.e(TAG, "NumberFormatException " + e.getMessage());
            }
            // quoteReplacement makes appendReplacement insert the text literally instead of
            // reading "$" or "\" as group references.
            m1.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        // Copies the text after the last marker; with no markers the result equals the input.
        m1.appendTail(sb);
        return sb.toString();
    }

    /**
     * Routing fields and subType are filled only when the application has a current meeting page;
     * otherwise they keep their defaults and subType stays "". Sender info is serialized even with
     * no logged-in user, with openId, name and head left unset.
     */
    public static YGGaugeMessage obtain(String title, String content, String url, Long id, String subType) {
        YGGaugeMessage message = new YGGaugeMessage();
        if (BaseApplication.getInstance().getMyMeetingPageInfo() != null) {
            MyMeetingPageInfoModel myMeetingPageInfoModel = BaseApplication.getInstance().getMyMeetingPageInfo();
            message.setModuleType(myMeetingPageInfoModel.moduleType);
            message.setRefOpenId(myMeetingPageInfoModel.groupOpenId);
            message.setPatientOpenId(myMeetingPageInfoModel.patient.openId);
            message.setMsgType("LinkMsg");
            // subType is set before setMsgContent below so that the evaluation_result suffix can
            // be chosen there.
            message.setSubType(subType);
        }

        YGTextModel.userInfo userInfoModel = new YGTextModel.userInfo();
        User user = BaseApplication.getInstance().getLoginUser();
        if (user != null) {
            userInfoModel.openId = user.openId;
            userInfoModel.name = user.name;
            userInfoModel.head = user.head;
        }
        message.setUserInfoSelf(JSON.toJSONString(userInfoModel));

        YGGaugeContentModel ygGaugeContentModel = new YGGaugeContentModel();
        ygGaugeContentModel.content = content;
        ygGaugeContentModel.title = title;
        ygGaugeContentModel.url = url;
        ygGaugeContentModel.id = id;
        message.setMsgContent(JSON.toJSONString(ygGaugeContentModel));
        // Replaces the content that setMsgContent derived, so for title "A" and content "B" the
        // result is "A\nB" whatever the subType; a null part becomes the text "null".
        message.setContent(title + "\n" + content);

        return message;
    }

    /**
     * 将消息内容转换成json对象
     */
    @Override
    public byte[] encode() {
        // Each string field is written only when non-empty, so null and "" are both omitted; the
        // burn-after-read flag and duration are always written.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getContent())) {
                // Emoji markers become real characters only in the encoded JSON; the content field
                // itself keeps the marker text.
                String content = getEmotion(getContent());
                jsonObj.put("content", content);
            }

            if (!TextUtils.isEmpty(getMsgContent())) {
                jsonObj.put("msgContent", getMsgContent());
            }
            if (!TextUtils.isEmpty(getModuleType())) {
                jsonObj.put("moduleType", getModuleType());
            }
            if (!TextUtils.isEmpty(getRefOpenId())) {
                jsonObj.put("refOpenId", getRefOpenId());
            }
            if (!TextUtils.isEmpty(getPatientOpenId())) {
                jsonObj.put("patientOpenId", getPatientOpenId());
            }
            if (!TextUtils.isEmpty(getPt())) {
                jsonObj.put("pt", getPt());
            }
            if (!TextUtils.isEmpty(getMsgType())) {
                jsonObj.put("msgType", getMsgType());
            }
            if (!TextUtils.isEmpty(getSubType())) {
                jsonObj.put("subType", getSubType());
            }
            if (!TextUtils.isEmpty(getUserInfoSelf())) {
                jsonObj.put("userInfo", getUserInfoSelf());
            }
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }

            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }

            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }
            jsonObj.put("isBurnAfterRead", isDestruct());
            jsonObj.put("burnDuration", getDestructTime());
        } catch (JSONException e) {
            // A JSONException stops filling the remaining keys, but the partly filled object is
            // still encoded below.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }
        // Reached only when UTF-8 is unsupported, in which case the caller receives null.
        return null;
    }

    /**
     * 给消息提供摘要信息
     */
    @Override
    public List<String> getSearchableWord() {
        // The single search word is content, which is null if it was never set.
        List<String> result = new ArrayList<>();
        result.add(content);
        return result;
    }

    /**
     * Stores the raw JSON and, when it parses as an object, rebuilds content as title, newline,
     * text, adding a third line "查看详情" when subType is "evaluation_result"; for example title
     * "Scale" and content "Done" give "Scale\nDone\n查看详情". A missing key counts as "", and input
     * that does not parse leaves content unchanged.
     */
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;

        // 解析json 解析出msgContent的title与内容合并成新的内容放在 content 中
        if (!StringUtils.isEmpty(msgContent)) {
            try {
                JSONObject jsonObject = new JSONObject(msgContent);
                String title = "";
                String text = "";
                if (jsonObject.has("title")) {
                    title = jsonObject.optString("title");
                }
                if (jsonObject.has("content")) {
                    text = jsonObject.optString("content");
                }

                if ("evaluation_result".equals(subType)) {
                    this.content = title + "\n" + text + "\n" + "查看详情";
                } else {
                    this.content = title + "\n" + text;
                }
            } catch (Exception e) {
                //  do nothing
            }
        }
    }

    /**
     * 写入接口，供 ParcelUtils 内部调用，序列化消息实体。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order field by field; content is
        // written as stored, but on reading it is recomputed whenever msgContent parses.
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
        // The boolean travels as an int, 1 for true, and is read back by comparing with 1.
        ParcelUtils.writeToParcel(dest, (isDestruct() ? 1 : 0));
        ParcelUtils.writeToParcel(dest, getDestructTime());

    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 读取接口，供 ParcelUtils 内部调用，还原消息实体。
     */
    public YGGaugeMessage(Parcel in) {
        // Reads in writeToParcel's order; subType is restored before msgContent so the rebuilt
        // content can get the evaluation_result suffix.
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setModuleType(ParcelUtils.readFromParcel(in));
        setRefOpenId(ParcelUtils.readFromParcel(in));
        setPatientOpenId(ParcelUtils.readFromParcel(in));
        setPt(ParcelUtils.readFromParcel(in));
        setMsgType(ParcelUtils.readFromParcel(in));
        setSubType(ParcelUtils.readFromParcel(in));
        // Replaces the content read above whenever the stored msgContent is a parseable JSON
        // object.
        setMsgContent(ParcelUtils.readFromParcel(in));
        setUserInfoSelf(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    /**
     * 构造函数，传入数据。
     *
     * @param data 消息的 json 数据。
     */
    public YGGaugeMessage(byte[] data) {
        String jsonStr = null;

        // Null data, or bytes that cannot be read as UTF-8 below, return early with every field at
        // its default.
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }
        try {
            // Payloads of 40960 bytes or more are only logged; decoding still goes ahead.
            if (data.length >= 4096 * 10) {
                RLog.e(TAG, "YGGaugeMessage length is larger than 40KB, length :" + data.length);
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
            // Keys are applied in this order, so "msgContent" comes after both "content" and
            // "subType": its derived text replaces the decoded "content" and sees the decoded
            // subType. The key "userInfo" fills the sender string, while "user" goes to the base
            // class UserInfo.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
            if (jsonObj.has("moduleType")) {
                setModuleType(jsonObj.optString("moduleType"));
            }
            if (jsonObj.has("refOpenId")) {
                setRefOpenId(jsonObj.optString("refOpenId"));
            }
            if (jsonObj.has("patientOpenId")) {
                setPatientOpenId(jsonObj.optString("patientOpenId"));
            }
            if (jsonObj.has("pt")) {
                setPt(jsonObj.optString("pt"));
            }
            if (jsonObj.has("msgType")) {
                setMsgType(jsonObj.optString("msgType"));
            }
            if (jsonObj.has("subType")) {
                setSubType(jsonObj.optString("subType"));
            }
            if (jsonObj.has("msgContent")) {
                setMsgContent(jsonObj.optString("msgContent"));
            }
            if (jsonObj.has("userInfo")) {
                setUserInfoSelf(jsonObj.optString("userInfo"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
            if (jsonObj.has("isBurnAfterRead")) {
                setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
            }
            if (jsonObj.has("burnDuration")) {
                setDestructTime(jsonObj.getLong("burnDuration"));
            }
        } catch (JSONException e) {
            // A JSONException, for instance from a non-object "user" or a non-numeric
            // "burnDuration", keeps the fields already set and leaves all later keys unapplied.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * 构造函数。
     *
     * @param content 读表消息的内容。
     */
    public YGGaugeMessage(String content) {
        // Only content is set; msgContent stays null and the routing fields keep their defaults
        // until other setters run.
        setContent(content);
    }

    /**
     * 获取消息内容。
     *
     * @return 消息内容。
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取模块类型
     *
     * @return 模块类型
     */
    public String getModuleType() {
        return moduleType;
    }


    public String getMsgContent() {
        return msgContent;
    }

    /**
     * 消息类型
     */
    public String getMsgType() {
        return msgType;
    }

    /**
     * 获取患者唯一标识
     *
     * @return 患者唯一标识
     */
    public String getPatientOpenId() {
        return patientOpenId;
    }

    /**
     * 获取用户的类型
     *
     * @return 用户类型
     */
    public String getPt() {
        return pt;
    }


    /**
     * @return refOpenId
     */
    public String getRefOpenId() {
        return refOpenId;
    }

    /**
     * subType
     *
     * @return the subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     * userInfo
     *
     * @return the userInfo
     */
    public String getUserInfoSelf() {
        // Named apart from the base class getUserInfo, which returns the UserInfo object instead
        // of this JSON string.
        return userInfo;
    }

    /**
     * 设置消息内容。
     *
     * @param content 消息内容。
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPatientOpenId(String patientOpenId) {
        this.patientOpenId = patientOpenId;
    }


    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setRefOpenId(String refOpenId) {
        this.refOpenId = refOpenId;
    }

    /**
     * subType
     * @param subType
     */
    public void setSubType(String subType) {
        // Does not rebuild content already derived from msgContent; call it before setMsgContent
        // for the evaluation_result suffix to take effect.
        this.subType = subType;
    }

    /**
     * userInfo
     * @param userInfo
     */
    public void setUserInfoSelf(String userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Includes only content and extra, not msgContent or the routing fields.
        return "YGGaugeMessage{" +
                "content='" + content + '\'' +
                ", extra='" + getExtra() + '\'' +
                '}';
    }

}
