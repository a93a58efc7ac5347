/*
 * Carries a patient's open id, name, sex and head as a Parcelable with plain getters and setters,
 * so the push layer can hand patient details between Android components. The parcel order is
 * patientOpenId, name, sex, head, which differs from the field declaration order; the constructor
 * and writeToParcel must keep that order matched.
 */
package cn.lanvelio.minddoctor.business.model.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PatientInfo implements Parcelable {
    private String head;
    private String name;
    private String patientOpenId;
    /**
     * Sex is a String here, unlike the Integer sex fields in the patient models.
     */
    private String sex;

    public PatientInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; reordering these to follow the declarations would
     * swap values such as name and sex.
     */
    protected PatientInfo(Parcel in) {
        this.patientOpenId = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.head = in.readString();
    }

    public static final Parcelable.Creator<PatientInfo> CREATOR = new Parcelable.Creator<PatientInfo>() {
        @Override
        public PatientInfo createFromParcel(Parcel source) {
            return new PatientInfo(source);
        }

        @Override
        public PatientInfo[] newArray(int size) {
            return new PatientInfo[size];
        }
    };

    public String getHead() {
        return this.head;
    }

    public String getName() {
        return this.name;
    }

    public String getPatientOpenId() {
        return this.patientOpenId;
    }

    public String getSex() {
        return this.sex;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientOpenId(String patientOpenId) {
        this.patientOpenId = patientOpenId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patientOpenId);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.head);
    }
}
