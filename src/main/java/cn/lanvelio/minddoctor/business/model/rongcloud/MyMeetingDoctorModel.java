/*
 * Holds one doctor's profile for a meeting and flattens it into an Android Parcel. Of its sixteen
 * fields, the seven Integer fields each travel behind a presence byte, the strings go in directly,
 * and goodAtList goes as a string list. writeToParcel and the Parcel constructor must keep the
 * same order, because each read takes whatever comes next in the Parcel.
 */
package cn.lanvelio.minddoctor.business.model.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("unchecked")
public class MyMeetingDoctorModel implements Parcelable{
    public Integer  certified ;
    public Integer  doctorLevel ; //职称级别 1.住院医师 2.主治医生 3.副主任医师 4.主任医师
    public Integer  doctorType; //医生类型 0=普通用户(医生) 1=首席专家 2=客座专家
    public String  goodAt;
    public List<String> goodAtList ;
    public String head;
    public String hosName;
    public String introduction;
    public String name;
    public Integer  onlineStatus ;
    public String openId;
    public Integer  orgId ;
    public String orgName;
    public String postName;
    public Integer  price ;
    public Integer  sex ;


    public MyMeetingDoctorModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first three fields are Integers written as flag then value. A null certified gives
        // one 0 byte, certified 1 gives byte 1 then int 1, and doctorLevel and doctorType follow
        // the same pattern.
        if (this.certified == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.certified);
        }
        if (this.doctorLevel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.doctorLevel);
        }
        if (this.doctorType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.doctorType);
        }
        dest.writeString(this.goodAt);
        // writeStringList records the list length and then each string. A null list is written as
        // a -1 length, which createStringArrayList on the read side turns back into null.
        dest.writeStringList(this.goodAtList);
        dest.writeString(this.head);
        dest.writeString(this.hosName);
        dest.writeString(this.introduction);
        dest.writeString(this.name);
        // onlineStatus sits between name and openId. Its flag byte must stay in this slot so the
        // read side picks it up at the same position.
        if (this.onlineStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.onlineStatus);
        }
        dest.writeString(this.openId);
        if (this.orgId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.orgId);
        }
        dest.writeString(this.orgName);
        dest.writeString(this.postName);
        // price and sex are the last two fields, each written as a presence byte and an optional
        // int, so an all-null tail costs two bytes.
        if (this.price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.price);
        }
        if (this.sex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sex);
        }
    }

    /**
     * Rebuilds the fields in the write order. Every Integer read first checks its flag byte and
     * leaves the field null when that byte is 0.
     */
    protected MyMeetingDoctorModel(Parcel in) {
        if (in.readByte() == 0) {
            this.certified = null;
        } else {
            this.certified = in.readInt();
        }
        if (in.readByte() == 0) {
            this.doctorLevel = null;
        } else {
            this.doctorLevel = in.readInt();
        }
        if (in.readByte() == 0) {
            this.doctorType = null;
        } else {
            this.doctorType = in.readInt();
        }
        this.goodAt = in.readString();
        // createStringArrayList yields an ArrayList, or null, whatever List type was written.
        this.goodAtList = in.createStringArrayList();
        this.head = in.readString();
        this.hosName = in.readString();
        this.introduction = in.readString();
        this.name = in.readString();
        if (in.readByte() == 0) {
            this.onlineStatus = null;
        } else {
            this.onlineStatus = in.readInt();
        }
        this.openId = in.readString();
        if (in.readByte() == 0) {
            this.orgId = null;
        } else {
            this.orgId = in.readInt();
        }
        this.orgName = in.readString();
        this.postName = in.readString();
        if (in.readByte() == 0) {
            this.price = null;
        } else {
            this.price = in.readInt();
        }
        if (in.readByte() == 0) {
            this.sex = null;
        } else {
            this.sex = in.readInt();
        }
    }

    public static final Creator<MyMeetingDoctorModel> CREATOR = new Creator<MyMeetingDoctorModel>() {
        @Override
        public MyMeetingDoctorModel createFromParcel(Parcel source) {
            return new MyMeetingDoctorModel(source);
        }

        @Override
        public MyMeetingDoctorModel[] newArray(int size) {
            return new MyMeetingDoctorModel[size];
        }
    };
}
