/*
 * Patient row that Android components pass to each other through a Parcel. writeToParcel and the
 * Parcel constructor must handle the six fields in the same order, or values would be read into
 * the wrong fields.
 */
package cn.lanvelio.minddoctor.business.model.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePatient implements Parcelable {

    public String head;
    public String name;
    public String remind;
    public int sex;
    public String startTimeStr;
    public String orderOpenId;

    /**
     * Plain constructor for code that builds rows field by field rather than from a Parcel.
     */
    public HomePatient() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(head);
        parcel.writeString(name);
        parcel.writeString(remind);
        parcel.writeInt(sex);
        parcel.writeString(startTimeStr);
        parcel.writeString(orderOpenId);
    }

    /**
     * Reads in exactly the write order: head, name, remind, sex, startTimeStr, then orderOpenId.
     */
    protected HomePatient(Parcel in) {
        head = in.readString();
        name = in.readString();
        remind = in.readString();
        sex = in.readInt();
        startTimeStr = in.readString();
        orderOpenId = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<HomePatient> CREATOR = new Creator<HomePatient>() {

        @Override
        public HomePatient createFromParcel(Parcel in) {
            return new HomePatient(in);
        }

        @Override
        public HomePatient[] newArray(int size) {
            return new HomePatient[size];
        }
    };
}
