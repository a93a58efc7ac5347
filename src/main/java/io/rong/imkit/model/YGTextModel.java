/*
 * Carries seven string fields of a text message across Android Parcels; writeToParcel and the
 * Parcel constructor, reached through CREATOR, must list them in the same order. The layout
 * matches YGContentModel's without patientOpenId, so the two differ from the third field on.
 */
package io.rong.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YGTextModel implements Parcelable {
    public String moduleType;
    public String refOpenId;
    public String pt;
    public String msgType;
    public String subType;
    public String msgContent;
    public String userInfo;

    /**
     * Distinct from the String field of the same name: the parcel carries only the userInfo
     * string, never an instance of this nested class.
     */
    public static class userInfo {
        public String openId;
        public String name;
        public String head;
    }

    public YGTextModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.moduleType);
        dest.writeString(this.refOpenId);
        dest.writeString(this.pt);
        dest.writeString(this.msgType);
        dest.writeString(this.subType);
        dest.writeString(this.msgContent);
        dest.writeString(this.userInfo);
    }

    protected YGTextModel(Parcel in) {
        this.moduleType = in.readString();
        this.refOpenId = in.readString();
        this.pt = in.readString();
        this.msgType = in.readString();
        this.subType = in.readString();
        this.msgContent = in.readString();
        this.userInfo = in.readString();
    }

    public static final Parcelable.Creator<YGTextModel> CREATOR = new Parcelable.Creator<YGTextModel>() {
        @Override
        public YGTextModel createFromParcel(Parcel source) {
            return new YGTextModel(source);
        }

        @Override
        public YGTextModel[] newArray(int size) {
            return new YGTextModel[size];
        }
    };
}
