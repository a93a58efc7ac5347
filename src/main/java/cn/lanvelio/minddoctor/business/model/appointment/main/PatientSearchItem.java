/*
 * Carries one patient search result as a Parcelable. writeToParcel flattens the fields into a
 * Parcel, and the protected constructor, reached through CREATOR, reads them back. Both must visit
 * the fields in exactly the same order, or every later read picks up the wrong value.
 */
package cn.lanvelio.minddoctor.business.model.appointment.main;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PatientSearchItem implements Parcelable {

    public Integer age = 0;

    public String birth = "";

    public String head = "";

    public String lastDocName = "";

    public String mobile = "";

    public String name = "";

    public String openId = "";

    public Integer sex = 0;

    public String userOpenId = "";

    public PatientSearchItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int index) {
        // The nullable Integer fields age and sex are each preceded by a marker byte, 0 for null
        // and 1 for a value, so a null survives the round trip instead of failing on unboxing. For
        // example, age 30 is written as byte 1 followed by int 30.
        if (age == null) {
            parcel.writeByte((byte) (0x00));

        } else {
            parcel.writeByte((byte) (0x01));
            parcel.writeInt(age);
        }
        parcel.writeString(birth);
        parcel.writeString(head);
        parcel.writeString(lastDocName);
        parcel.writeString(mobile);
        parcel.writeString(name);
        parcel.writeString(openId);
        if (sex == null) {
            parcel.writeByte((byte) (0x00));

        } else {
            parcel.writeByte((byte) (0x01));
            parcel.writeInt(sex);
        }
        parcel.writeString(userOpenId);
    }

    protected PatientSearchItem(Parcel in) {
        // Mirrors the marker scheme: a 0 byte restores null and reads no int, and any other byte
        // means the next int is the value.
        if (in.readByte() == 0x00) {
            age = null;

        } else {
            age = in.readInt();

        }
        birth = in.readString();
        head = in.readString();
        lastDocName = in.readString();
        mobile = in.readString();
        name = in.readString();
        openId = in.readString();
        if (in.readByte() == 0x00) {
            sex = null;

        } else {
            sex = in.readInt();

        }
        userOpenId = in.readString();
    }

    public static final Parcelable.Creator<PatientSearchItem> CREATOR = new Parcelable.Creator<PatientSearchItem>() {
        @Override
        public PatientSearchItem createFromParcel(Parcel parcel) {
            return new PatientSearchItem(parcel);
        }

        @Override
        public PatientSearchItem[] newArray(int index) {
            return new PatientSearchItem[index];
        }
    };
}
