/*
 * Carries a content string and an id as a Parcelable. writeToParcel and the protected Parcel
 * constructor must both handle content before id, because Parcel values are read back by position.
 */
package cn.lanvelio.minddoctor.business.model.appointment.patient;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ChannelLeftListItem implements Parcelable {

    /**
     * Both fields start as null rather than an empty string, and a null written to the Parcel is
     * read back as null.
     */
    public String content;

    public String id;

    public ChannelLeftListItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeString(content);
        parcel.writeString(id);
    }

    protected ChannelLeftListItem(Parcel in) {
        content = in.readString();
        id = in.readString();
    }

    public static final Parcelable.Creator<ChannelLeftListItem> CREATOR = new Parcelable.Creator<ChannelLeftListItem>() {
        @Override
        public ChannelLeftListItem createFromParcel(Parcel in) {
            return new ChannelLeftListItem(in);
        }

        @Override
        public ChannelLeftListItem[] newArray(int size) {
            return new ChannelLeftListItem[size];
        }
    };
}
