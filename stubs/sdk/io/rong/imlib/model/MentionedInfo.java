// Stand-in for the RongCloud IM SDK's @-mention info (io.rong.imlib.model.MentionedInfo): who is mentioned (all,
// or a list of user ids) and the text shown for it.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MentionedInfo implements Parcelable {
    MentionedType type = MentionedType.NONE;
    List<String> userIdList = new ArrayList<>();
    String mentionedContent;

    public enum MentionedType {
        NONE, ALL, PART
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeStringList(userIdList);
        dest.writeString(mentionedContent);
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel in) {
            MentionedInfo info = new MentionedInfo();
            info.type = MentionedType.values()[in.readInt()];
            in.readStringList(info.userIdList);
            info.mentionedContent = in.readString();
            return info;
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
