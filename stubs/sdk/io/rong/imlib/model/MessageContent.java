// Stand-in for the RongCloud IM SDK's message content base (io.rong.imlib.model.MessageContent): the app's message
// types encode themselves to JSON bytes and parcels; this base keeps the sender info, mention info, extra and the
// burn-after-read fields, and turns the first two to and from JSON.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;
    private String extra;
    private boolean destruct;
    private long destructTime;

    public abstract byte[] encode();

    public List<String> getSearchableWord() {
        return null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    public long getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.userId == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.userId);
            json.putOpt("name", userInfo.name);
            if (userInfo.portraitUri != null) json.put("portrait", userInfo.portraitUri.toString());
            json.putOpt("extra", userInfo.extra);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String id = json.optString("id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String portrait = json.optString("portrait");
        UserInfo info = new UserInfo(id, json.optString("name"), TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
        info.extra = json.optString("extra", null);
        return info;
    }

    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", mentionedInfo.type.ordinal());
            json.put("userIdList", new JSONArray(mentionedInfo.userIdList));
            json.putOpt("mentionedContent", mentionedInfo.mentionedContent);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        MentionedInfo info = new MentionedInfo();
        int type = json.optInt("type");
        info.type = type >= 0 && type < MentionedInfo.MentionedType.values().length
                ? MentionedInfo.MentionedType.values()[type] : MentionedInfo.MentionedType.NONE;
        JSONArray ids = json.optJSONArray("userIdList");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            info.userIdList.add(ids.optString(i));
        }
        info.mentionedContent = json.optString("mentionedContent", null);
        return info;
    }
}
