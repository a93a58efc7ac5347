/*
 * Holds a hospital's name and open id and implements Parcelable so it can be passed in Intents or
 * Bundles.
 */
package cn.lanvelio.minddoctor.business.model.mine.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @fileName WorkHospital
 */

public class WorkHospital implements Parcelable {
    public String name;
    public String openId;

    public WorkHospital() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, then openId. The Parcel constructor reads them in that same order, so both
     * methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.openId);
    }

    protected WorkHospital(Parcel in) {
        this.name = in.readString();
        this.openId = in.readString();
    }

    public static final Parcelable.Creator<WorkHospital> CREATOR = new Parcelable.Creator<WorkHospital>() {
        @Override
        public WorkHospital createFromParcel(Parcel source) {
            return new WorkHospital(source);
        }

        @Override
        public WorkHospital[] newArray(int size) {
            return new WorkHospital[size];
        }
    };
}
