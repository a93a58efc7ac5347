/*
 * Carries one consultation entry of a patient's disease data as a Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor handle the same ten fields
 * in the same order, and that shared order is the only contract between them. CREATOR is what the
 * platform calls to rebuild instances and arrays.
 */
package cn.lanvelio.minddoctor.business.model.patient;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 疾病资料-问诊
 *
 */
public class DiseaseConsultationModel implements Parcelable {

    public boolean canEdit;
    public int dialogStatus;
    // 会话openId
    public String diseaseOpenId;
    public String docItemType;
    // 咨询订单ID
    public String refOpenId;
    // 患者评估记录openid
    public String evaluationRecordId;
    // 病症描述
    public String symptomDesc;
    public int status;

    // 描述文件列表，图片和病例文件列表
    public List<String> symptomDescFile;
    // 费用变更提醒
    public boolean showNoticePay = false;


    public DiseaseConsultationModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as a single byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte back as true.
        dest.writeByte(this.canEdit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dialogStatus);
        dest.writeString(this.diseaseOpenId);
        dest.writeString(this.docItemType);
        dest.writeString(this.refOpenId);
        dest.writeString(this.evaluationRecordId);
        dest.writeString(this.symptomDesc);
        dest.writeInt(this.status);
        // The file list is written as a length-prefixed string list; a null list is restored as
        // null, not as an empty list.
        dest.writeStringList(this.symptomDescFile);
        dest.writeByte(this.showNoticePay ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must mirror writeToParcel field for field: adding, removing or reordering a field on
     * one side only shifts every later read onto the wrong value.
     */
    protected DiseaseConsultationModel(Parcel in) {
        this.canEdit = in.readByte() != 0;
        this.dialogStatus = in.readInt();
        this.diseaseOpenId = in.readString();
        this.docItemType = in.readString();
        this.refOpenId = in.readString();
        this.evaluationRecordId = in.readString();
        this.symptomDesc = in.readString();
        this.status = in.readInt();
        this.symptomDescFile = in.createStringArrayList();
        this.showNoticePay = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DiseaseConsultationModel> CREATOR = new Parcelable.Creator<DiseaseConsultationModel>() {
        @Override
        public DiseaseConsultationModel createFromParcel(Parcel source) {
            return new DiseaseConsultationModel(source);
        }

        @Override
        public DiseaseConsultationModel[] newArray(int size) {
            return new DiseaseConsultationModel[size];
        }
    };
}
