/*
 * Holds a meeting page's times, identifiers and status along with an embedded
 * MyMeetingPatientModel, and moves it through an Android Parcel. writeToParcel and the Parcel
 * constructor visit the fields in one order. Nullable Integers go behind a presence byte, the
 * boolean goes as one byte, and the patient goes as a nested Parcelable.
 */
package cn.lanvelio.minddoctor.business.model.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unchecked")
public class MyMeetingPageInfoModel implements Parcelable{
    public Integer  consultEnd; // 整数型 1-会话结束 0-未结束
    /**
     * These string defaults hold only for the no-argument constructor. Reading from a Parcel
     * replaces them with whatever was written, null included.
     */
    public String  diseaseOpenId  = "";
    public String  endTime  = "";
    public String groupOpenId  = "";
    public String moduleType  = ""; //模块类型 0=视频讨论组 1=多学科会诊 2=备案报告
    public  MyMeetingPatientModel patient ;  // 患者详情
    public String startTime  = "";
    public Integer  status ;  // 状态 1进行中2即将进行3已结束
    public String statusName  = ""; // 一对一会诊状态显示名称
    public String  sysTime  = ""; // 系统当前时间 yyyy-MM-dd HH:mm:ss
    public String evaluationResultUrl = ""; // 结果链接
    public boolean canPrescription ;
    public String meetingNumber = "";


    public MyMeetingPageInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null consultEnd is sent as a single 0 byte; a value such as 1 is sent as byte 1 and
        // then int 1.
        if (this.consultEnd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.consultEnd);
        }
        dest.writeString(this.diseaseOpenId);
        dest.writeString(this.endTime);
        dest.writeString(this.groupOpenId);
        dest.writeString(this.moduleType);
        // writeParcelable writes the patient's class name before its own fields, or a null marker
        // when patient is null, and passes the same flags down.
        dest.writeParcelable(this.patient, flags);
        dest.writeString(this.startTime);
        if (this.status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.status);
        }
        dest.writeString(this.statusName);
        dest.writeString(this.sysTime);
        dest.writeString(this.evaluationResultUrl);
        // canPrescription is written as 1 or 0 near the end, just before meetingNumber, and must
        // be read at that same point.
        dest.writeByte(this.canPrescription ? (byte) 1 : (byte) 0);
        dest.writeString(this.meetingNumber);
    }

    protected MyMeetingPageInfoModel(Parcel in) {
        if (in.readByte() == 0) {
            this.consultEnd = null;
        } else {
            this.consultEnd = in.readInt();
        }
        this.diseaseOpenId = in.readString();
        this.endTime = in.readString();
        this.groupOpenId = in.readString();
        this.moduleType = in.readString();
        // The class loader lets the Parcel find MyMeetingPatientModel by the name written earlier.
        // A null patient reads back as null.
        this.patient = in.readParcelable(MyMeetingPatientModel.class.getClassLoader());
        this.startTime = in.readString();
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        this.statusName = in.readString();
        this.sysTime = in.readString();
        this.evaluationResultUrl = in.readString();
        this.canPrescription = in.readByte() != 0;
        this.meetingNumber = in.readString();
    }

    public static final Creator<MyMeetingPageInfoModel> CREATOR = new Creator<MyMeetingPageInfoModel>() {
        @Override
        public MyMeetingPageInfoModel createFromParcel(Parcel source) {
            return new MyMeetingPageInfoModel(source);
        }

        @Override
        public MyMeetingPageInfoModel[] newArray(int size) {
            return new MyMeetingPageInfoModel[size];
        }
    };
}
