/*
 * Carries a doctor's name and openId as a Parcelable, so it can be written into an Android Parcel
 * and rebuilt through CREATOR. writeToParcel and the Parcel constructor must handle the two
 * strings in the same order, name then openId.
 */
package cn.lanvelio.minddoctor.business.model.appointment.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DoctorListItem implements Parcelable {

    public String name = "";

    public String openId = "";

    public DoctorListItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(openId);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A null string that was written comes
     * back as null and replaces the empty default.
     */
    protected DoctorListItem(Parcel in) {
        name = in.readString();
        openId = in.readString();
    }

    public static final Parcelable.Creator<DoctorListItem> CREATOR = new Parcelable.Creator<DoctorListItem>() {
        @Override
        public DoctorListItem createFromParcel(Parcel in) {
            return new DoctorListItem(in);
        }

        @Override
        public DoctorListItem[] newArray(int size) {
            return new DoctorListItem[size];
        }
    };
}
