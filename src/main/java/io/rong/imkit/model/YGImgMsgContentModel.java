/*
 * Carries an image message's URL, width and height across Android Parcels, written and read back
 * in the same order.
 */
package io.rong.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YGImgMsgContentModel implements Parcelable {
    public String URL;
    public int Width;
    public int Height;

    public YGImgMsgContentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width and Height are primitive ints, so they go out as 0 when never set; the constructor
        // must read URL, Width, Height in this order.
        dest.writeString(this.URL);
        dest.writeInt(this.Width);
        dest.writeInt(this.Height);
    }

    protected YGImgMsgContentModel(Parcel in) {
        this.URL = in.readString();
        this.Width = in.readInt();
        this.Height = in.readInt();
    }

    public static final Parcelable.Creator<YGImgMsgContentModel> CREATOR = new Parcelable.Creator<YGImgMsgContentModel>() {
        @Override
        public YGImgMsgContentModel createFromParcel(Parcel source) {
            return new YGImgMsgContentModel(source);
        }

        @Override
        public YGImgMsgContentModel[] newArray(int size) {
            return new YGImgMsgContentModel[size];
        }
    };
}
