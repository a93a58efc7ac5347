// Stand-in for the RongCloud IM SDK's text message (io.rong.message.TextMessage, wire type "RC:TxtMsg"): a plain text
// and its extra, stored and counted; encoded as JSON {"content", "extra"}.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;

    private TextMessage() {
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content", null);
            setExtra(json.optString("extra", null));
        } catch (JSONException ignored) {
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        // Only content and extra are written, so sender and mention info set on this message are
        // dropped here, while the SDK's TextMessage also encodes and decodes them.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", content);
            json.putOpt("extra", getExtra());
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(getExtra());
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            TextMessage message = obtain(in.readString());
            message.setExtra(in.readString());
            return message;
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
