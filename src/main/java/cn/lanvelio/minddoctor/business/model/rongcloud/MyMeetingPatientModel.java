/*
 * Holds a meeting patient's identity fields and is Parcelable, which lets MyMeetingPageInfoModel
 * embed it through writeParcelable. Writing and reading keep one field order, and sex is the only
 * nullable number.
 */
package cn.lanvelio.minddoctor.business.model.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unchecked")
public class MyMeetingPatientModel implements Parcelable{

    public String birth;
    public String head;
    public String name;
    public String openId;
    public Integer sex  ;
    public String userOpenId;


    public MyMeetingPatientModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.birth);
        dest.writeString(this.head);
        dest.writeString(this.name);
        dest.writeString(this.openId);
        // sex is an Integer, so it is sent with a presence byte: null writes 0 alone, and sex 2
        // writes 1 and then int 2.
        if (this.sex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sex);
        }
        dest.writeString(this.userOpenId);
    }

    /**
     * Reads the four leading strings, the flagged sex and then userOpenId in write order. Any
     * mismatch would shift userOpenId onto the wrong bytes.
     */
    protected MyMeetingPatientModel(Parcel in) {
        this.birth = in.readString();
        this.head = in.readString();
        this.name = in.readString();
        this.openId = in.readString();
        if (in.readByte() == 0) {
            this.sex = null;
        } else {
            this.sex = in.readInt();
        }
        this.userOpenId = in.readString();
    }

    public static final Creator<MyMeetingPatientModel> CREATOR = new Creator<MyMeetingPatientModel>() {
        @Override
        public MyMeetingPatientModel createFromParcel(Parcel source) {
            return new MyMeetingPatientModel(source);
        }

        @Override
        public MyMeetingPatientModel[] newArray(int size) {
            return new MyMeetingPatientModel[size];
        }
    };
}
