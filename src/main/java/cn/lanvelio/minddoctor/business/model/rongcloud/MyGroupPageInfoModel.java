/*
 * Holds a group's display data and moves it through an Android Parcel. Writing and reading both
 * visit groupName, groupOpenId, groupStatus and leaders in that order.
 */
package cn.lanvelio.minddoctor.business.model.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unchecked")
public class MyGroupPageInfoModel implements Parcelable{
    /**
     * The empty-string defaults apply only to objects made with the no-argument constructor. The
     * Parcel constructor overwrites them, so a null that was written comes back as null.
     */
    public String  groupName  = "";
    public String groupOpenId  = "";
    public Integer groupStatus ;
    public String leaders  = "";

    public MyGroupPageInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        dest.writeString(this.groupOpenId);
        // groupStatus may be null, so a 0 byte stands for null and a 1 byte is followed by the int
        // value.
        if (this.groupStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.groupStatus);
        }
        dest.writeString(this.leaders);
    }

    protected MyGroupPageInfoModel(Parcel in) {
        this.groupName = in.readString();
        this.groupOpenId = in.readString();
        if (in.readByte() == 0) {
            this.groupStatus = null;
        } else {
            this.groupStatus = in.readInt();
        }
        this.leaders = in.readString();
    }

    public static final Creator<MyGroupPageInfoModel> CREATOR = new Creator<MyGroupPageInfoModel>() {
        @Override
        public MyGroupPageInfoModel createFromParcel(Parcel source) {
            return new MyGroupPageInfoModel(source);
        }

        @Override
        public MyGroupPageInfoModel[] newArray(int size) {
            return new MyGroupPageInfoModel[size];
        }
    };
}
