/*
 * Holds the state of a consultation page, with its prescription flags, identifiers, times and
 * statuses plus two embedded PatientBean objects, and carries it through an Android Parcel.
 * PatientBean is itself Parcelable and is written inside the outer object's Parcel by
 * writeParcelable. The outer and nested classes each keep their own write and read methods in
 * lockstep. Booleans become one byte, nullable Integers become a presence byte plus an optional
 * int, and strings go in directly.
 */
package cn.lanvelio.minddoctor.business.model.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unchecked")
public class RongPageInfo implements Parcelable{
    public boolean  canPrescription ; // 是否可以开处方
    public boolean  submitted ; // 是否提交一对一处方
    public String  diseaseOpenId  = "";
    public String prescriptionOpenId = "";
    public String  endTime  = "";
    public String moduleType = "";
    public PatientBean  patient ; // 患者信息 openId=患者openId
    public PatientBean patientUser;
    public String refOpenId = ""; //关联openId（云诊室开方返回refOpenId ）
    public String  startTime  = ""; // yyyy-MM-dd
    public Integer  status ; // 1等待接诊 2接诊中 3已完成
    public String  sysTime  = ""; // 系统当前时间 yyyy-MM-dd HH:mm:ss
    public Integer consultEnd ; // 整数型 1-会话结束 0-未结束
    public String statusName = "";
    public Integer diseaseStatus;


    public RongPageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two booleans lead the Parcel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.canPrescription ? (byte) 1 : (byte) 0);
        dest.writeByte(this.submitted ? (byte) 1 : (byte) 0);
        dest.writeString(this.diseaseOpenId);
        dest.writeString(this.prescriptionOpenId);
        dest.writeString(this.endTime);
        dest.writeString(this.moduleType);
        // patient and patientUser are both written as nested Parcelables, each with its class name
        // first or a null marker, so either may be null.
        dest.writeParcelable(this.patient, flags);
        dest.writeParcelable(this.patientUser, flags);
        dest.writeString(this.refOpenId);
        dest.writeString(this.startTime);
        // sysTime is written before status, which differs from the field declaration order. The
        // constructor follows this same order, and the two must change together.
        dest.writeString(this.sysTime);
        if (this.status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.status);
        }
        // consultEnd and diseaseStatus follow status, each as a flag byte and an optional int. For
        // example, status 2, consultEnd null and diseaseStatus 1 become 1,2 then 0 then 1,1.
        if (this.consultEnd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.consultEnd);
        }
        if (this.diseaseStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.diseaseStatus);
        }
        dest.writeString(this.statusName);
    }

    protected RongPageInfo(Parcel in) {
        this.canPrescription = in.readByte() != 0;
        this.submitted = in.readByte() != 0;
        this.diseaseOpenId = in.readString();
        this.prescriptionOpenId = in.readString();
        this.endTime = in.readString();
        this.moduleType = in.readString();
        // PatientBean's class loader is passed so readParcelable can resolve the nested class from
        // the written name.
        this.patient = in.readParcelable(PatientBean.class.getClassLoader());
        this.patientUser = in.readParcelable(PatientBean.class.getClassLoader());
        this.refOpenId = in.readString();
        this.startTime = in.readString();
        this.sysTime = in.readString();
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        if (in.readByte() == 0) {
            this.consultEnd = null;
        } else {
            this.consultEnd = in.readInt();
        }
        if (in.readByte() == 0) {
            this.diseaseStatus = null;
        } else {
            this.diseaseStatus = in.readInt();
        }
        this.statusName = in.readString();
    }

    public static final Creator<RongPageInfo> CREATOR = new Creator<RongPageInfo>() {
        @Override
        public RongPageInfo createFromParcel(Parcel source) {
            return new RongPageInfo(source);
        }

        @Override
        public RongPageInfo[] newArray(int size) {
            return new RongPageInfo[size];
        }
    };

    /**
     * Nested patient data embedded twice in RongPageInfo. Its write and read order is head, name,
     * openId, then the flagged sex.
     */
    public static class PatientBean implements Parcelable {
        public String  head  = "";
        public String  name  = "";
        public String  openId   = "";
        /**
         * sex starts at 0 for a newly built bean, but a bean read from a Parcel where sex was null
         * keeps it null.
         */
        public Integer sex  = 0;

        public PatientBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.head);
            dest.writeString(this.name);
            dest.writeString(this.openId);
            if (this.sex == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.sex);
            }
        }

        /**
         * Like the outer constructor, it overwrites the empty-string defaults with whatever was
         * written, null included.
         */
        protected PatientBean(Parcel in) {
            this.head = in.readString();
            this.name = in.readString();
            this.openId = in.readString();
            if (in.readByte() == 0) {
                this.sex = null;
            } else {
                this.sex = in.readInt();
            }
        }

        public static final Creator<PatientBean> CREATOR = new Creator<PatientBean>() {
            @Override
            public PatientBean createFromParcel(Parcel source) {
                return new PatientBean(source);
            }

            @Override
            public PatientBean[] newArray(int size) {
                return new PatientBean[size];
            }
        };
    }
}
