/*
 * Carries seven string fields of a voice message across Android Parcels, in the same layout as
 * YGTextModel: writeToParcel and the Parcel constructor, reached through CREATOR, list the fields
 * in one fixed order.
 */
package io.rong.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YGVoiceModel implements Parcelable {
    public String moduleType;
    public String refOpenId;
    public String pt;
    public String msgType;
    public String subType;
    public String msgContent;
    public String userInfo;

    public YGVoiceModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written as a possibly null string, so null fields come back as null after
        // the round trip.
        dest.writeString(this.moduleType);
        dest.writeString(this.refOpenId);
        dest.writeString(this.pt);
        dest.writeString(this.msgType);
        dest.writeString(this.subType);
        dest.writeString(this.msgContent);
        dest.writeString(this.userInfo);
    }

    /**
     * Reads must mirror the write order above; swapping two lines would silently put, for example,
     * msgType's value into pt.
     */
    protected YGVoiceModel(Parcel in) {
        this.moduleType = in.readString();
        this.refOpenId = in.readString();
        this.pt = in.readString();
        this.msgType = in.readString();
        this.subType = in.readString();
        this.msgContent = in.readString();
        this.userInfo = in.readString();
    }

    public static final Parcelable.Creator<YGVoiceModel> CREATOR = new Parcelable.Creator<YGVoiceModel>() {
        @Override
        public YGVoiceModel createFromParcel(Parcel source) {
            return new YGVoiceModel(source);
        }

        @Override
        public YGVoiceModel[] newArray(int size) {
            return new YGVoiceModel[size];
        }
    };
}
