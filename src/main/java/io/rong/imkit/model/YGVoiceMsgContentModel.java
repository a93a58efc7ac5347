/*
 * Carries a voice clip's length and URL across Android Parcels; Second is written as an int before
 * URL and read back in that same order.
 */
package io.rong.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YGVoiceMsgContentModel implements Parcelable{

    public int Second;
    public String URL;

    public YGVoiceMsgContentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Second is a primitive int, so an unset length is sent as 0 rather than null, and the
        // constructor must read this int first.
        dest.writeInt(this.Second);
        dest.writeString(this.URL);
    }

    protected YGVoiceMsgContentModel(Parcel in) {
        this.Second = in.readInt();
        this.URL = in.readString();
    }

    public static final Parcelable.Creator<YGVoiceMsgContentModel> CREATOR = new Parcelable.Creator<YGVoiceMsgContentModel>() {
        @Override
        public YGVoiceMsgContentModel createFromParcel(Parcel source) {
            return new YGVoiceMsgContentModel(source);
        }

        @Override
        public YGVoiceMsgContentModel[] newArray(int size) {
            return new YGVoiceMsgContentModel[size];
        }
    };
}
