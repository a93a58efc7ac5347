/*
 * Wraps a content string and an id as a Parcelable, so the pair can be sent through an Android
 * Parcel and rebuilt via CREATOR. Reading and writing follow the same order, content then id.
 */
package cn.lanvelio.minddoctor.business.model.appointment.patient;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ChannelListItem implements Parcelable {

    /**
     * No defaults are set, so both fields stay null until they are assigned or read from a Parcel.
     */
    public String content;

    public String id;

    public ChannelListItem() {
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

    protected ChannelListItem(Parcel in) {
        content = in.readString();
        id = in.readString();
    }

    public static final Parcelable.Creator<ChannelListItem> CREATOR = new Parcelable.Creator<ChannelListItem>() {
        @Override
        public ChannelListItem createFromParcel(Parcel in) {
            return new ChannelListItem(in);
        }

        @Override
        public ChannelListItem[] newArray(int size) {
            return new ChannelListItem[size];
        }
    };
}
