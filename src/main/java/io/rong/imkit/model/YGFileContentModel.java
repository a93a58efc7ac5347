/*
 * Carries a file's URL, name, size and type across Android Parcels; writeToParcel and the Parcel
 * constructor use the same field order, and the nullable Size travels behind a one-byte presence
 * flag.
 */
package io.rong.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YGFileContentModel implements Parcelable {
    public String URL = "";
    public String Name = "";
    public Long Size;
    public String Type="";

    public YGFileContentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.URL);
        dest.writeString(this.Name);
        // writeLong cannot take a null Long, so byte 0 marks null and byte 1 is followed by the
        // value.
        if (this.Size == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.Size);
        }
        dest.writeString(this.Type);
    }

    protected YGFileContentModel(Parcel in) {
        this.URL = in.readString();
        this.Name = in.readString();
        // Reads the flag first; bytes 1 then 2048 restore Size as 2048, while byte 0 leaves it
        // null.
        if (in.readByte() == 0) {
            this.Size = null;
        } else {
            this.Size = in.readLong();
        }
        this.Type = in.readString();
    }

    public static final Parcelable.Creator<YGFileContentModel> CREATOR = new Parcelable.Creator<YGFileContentModel>() {
        @Override
        public YGFileContentModel createFromParcel(Parcel source) {
            return new YGFileContentModel(source);
        }

        @Override
        public YGFileContentModel[] newArray(int size) {
            return new YGFileContentModel[size];
        }
    };
}
