/*
 * Holds one entry of the child list in PatientChannelModel, a content string plus an id, packed
 * into and rebuilt from a Parcel. PatientChannelModel rebuilds its list through this class's
 * CREATOR.
 */
package cn.lanvelio.minddoctor.business.model.appointment.patient;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PatientChannelItem implements Parcelable {
    public String content;
    public String id;

    public PatientChannelItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.id);
    }

    /**
     * Reads content and then id, the same order writeToParcel used; fields that were written as
     * null come back null.
     */
    protected PatientChannelItem(Parcel in) {
        this.content = in.readString();
        this.id = in.readString();
    }

    public static final Creator<PatientChannelItem> CREATOR = new Creator<PatientChannelItem>() {
        @Override
        public PatientChannelItem createFromParcel(Parcel in) {
            return new PatientChannelItem(in);
        }

        @Override
        public PatientChannelItem[] newArray(int size) {
            return new PatientChannelItem[size];
        }
    };
}
