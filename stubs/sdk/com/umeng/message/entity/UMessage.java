// Stand-in for Umeng push's UMessage (see com.umeng.message.PushAgent): a push payload; "custom" is the app's own
// content, under body.custom (or at the top level).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        custom = (body != null ? body : json).optString("custom", null);
    }
}
