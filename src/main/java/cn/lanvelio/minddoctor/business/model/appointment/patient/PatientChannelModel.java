/*
 * Groups a content string and an id with a list of PatientChannelItem children and a selection
 * flag, and can pass the whole tree through a Parcel. writeToParcel writes the child list first,
 * then the two strings, then the flag. The Parcel constructor reads them back in that same order.
 */
package cn.lanvelio.minddoctor.business.model.appointment.patient;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PatientChannelModel implements Parcelable {

    public List<PatientChannelItem> child = new ArrayList<>();
    public String content = "";
    public String id = "";
    public boolean isSelected = false;

    public PatientChannelModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.child);
        dest.writeString(this.content);
        dest.writeString(this.id);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
    }

    protected PatientChannelModel(Parcel in) {
        this.child = in.createTypedArrayList(PatientChannelItem.CREATOR);
        this.content = in.readString();
        this.id = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<PatientChannelModel> CREATOR = new Creator<PatientChannelModel>() {
        @Override
        public PatientChannelModel createFromParcel(Parcel source) {
            return new PatientChannelModel(source);
        }

        @Override
        public PatientChannelModel[] newArray(int size) {
            return new PatientChannelModel[size];
        }
    };
}
