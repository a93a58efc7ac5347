/*
 * Carries eight string fields of a message across Android Parcels. writeToParcel writes them in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two lists must change together.
 */
package io.rong.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YGContentModel implements Parcelable {
    public String moduleType;
    public String refOpenId;
    public String patientOpenId;
    public String pt;
    public String msgType;
    public String subType;
    public String msgContent;
    public String userInfo;

    public YGContentModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout; a new field must go at the same position in the
        // Parcel constructor, or every later field reads the wrong value.
        dest.writeString(this.moduleType);
        dest.writeString(this.refOpenId);
        dest.writeString(this.patientOpenId);
        dest.writeString(this.pt);
        dest.writeString(this.msgType);
        dest.writeString(this.subType);
        dest.writeString(this.msgContent);
        dest.writeString(this.userInfo);
    }

    protected YGContentModel(Parcel in) {
        this.moduleType = in.readString();
        this.refOpenId = in.readString();
        this.patientOpenId = in.readString();
        this.pt = in.readString();
        this.msgType = in.readString();
        this.subType = in.readString();
        this.msgContent = in.readString();
        this.userInfo = in.readString();
    }

    public static final Parcelable.Creator<YGContentModel> CREATOR = new Parcelable.Creator<YGContentModel>() {
        @Override
        public YGContentModel createFromParcel(Parcel source) {
            return new YGContentModel(source);
        }

        @Override
        public YGContentModel[] newArray(int size) {
            return new YGContentModel[size];
        }
    };
}
