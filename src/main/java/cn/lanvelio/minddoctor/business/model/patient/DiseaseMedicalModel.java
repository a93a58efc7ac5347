/*
 * Holds a disease-data medical record, with its nested prescription entries, as a Parcelable so
 * the whole record can cross Android component boundaries. writeToParcel writes each field in one
 * fixed sequence and the Parcel constructor reads them back in exactly that sequence. The
 * prescription list is delegated to PrescriptionListBean, whose own write and read pair must stay
 * aligned in the same way. Nullable Integer fields carry a presence byte, while primitive ints and
 * booleans are always written.
 */
package cn.lanvelio.minddoctor.business.model.patient;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 疾病资料-病历
 *
 */
public class DiseaseMedicalModel implements Parcelable {
    public String allergyHistory;
    public boolean canEdit;
    public String chiefComplaint;
    public String currentMedicalHistory;
    public String diagnosis;
    // 会话ID
    public String diseaseOpenId;
    public String docItemType;
    // 医生电子签名
    public String docSignature;
    public String evaluationRecordId;
    public String familyHistory;
    public String labCheck;
    public String marriageChildbearingHis;
    public String medicalCheck;
    public String mentalCheck;
    public String orgName;
    public String pastHistory;
    public String personalHistory;
    public String recordTime;
    // 咨询订单ID
    public String refOpenId;
    public String signatureTime;
    // 病例状态，0:未提交;1:已提交
    public int status;
    public String symptomDesc;
    public String treatmentAdvice;
    /**
     * Entries are parceled through PrescriptionListBean.CREATOR, so each element must be a
     * PrescriptionListBean; a null list is written as null and restored as null.
     */
    public List<PrescriptionListBean> prescriptionList;
    // 描述文件列表，图片和病例文件列表
    public List<String> symptomDescFile;
    // 处方有效状态，false无效 true有效
    public boolean expiresFlag;
    // 是否可下单。取值true或false。原处方未过期且没有新处方时，业务允许下单即为true
    public boolean orderFlag;
    // 费用变更提醒
    public boolean showNoticePay;
    // 会话是否结束标识 0:未结束,1:已结束
    public Integer finished;
    // 医生是否提交了病历 0:未提交,1:已提交
    public Integer dialogStatus;


    public DiseaseMedicalModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the whole wire format: the constructor further down reads the
        // values back by position, with no field names or markers between them.
        dest.writeString(this.allergyHistory);
        dest.writeByte(this.canEdit ? (byte) 1 : (byte) 0);
        dest.writeString(this.chiefComplaint);
        dest.writeString(this.currentMedicalHistory);
        dest.writeString(this.diagnosis);
        dest.writeString(this.diseaseOpenId);
        dest.writeString(this.docItemType);
        dest.writeString(this.docSignature);
        dest.writeString(this.evaluationRecordId);
        dest.writeString(this.familyHistory);
        dest.writeString(this.labCheck);
        dest.writeString(this.marriageChildbearingHis);
        dest.writeString(this.medicalCheck);
        dest.writeString(this.mentalCheck);
        dest.writeString(this.orgName);
        dest.writeString(this.pastHistory);
        dest.writeString(this.personalHistory);
        dest.writeString(this.recordTime);
        dest.writeString(this.refOpenId);
        dest.writeString(this.signatureTime);
        // status is a primitive int, so a record whose status was never set is sent as 0, the code
        // the field comment gives for not submitted.
        dest.writeInt(this.status);
        dest.writeString(this.symptomDesc);
        dest.writeString(this.treatmentAdvice);
        dest.writeTypedList(this.prescriptionList);
        dest.writeStringList(this.symptomDescFile);
        dest.writeByte(this.expiresFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.orderFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showNoticePay ? (byte) 1 : (byte) 0);
        // writeInt cannot carry null, so a marker byte comes first: for finished == null only byte
        // 0 is written; for finished == 1 the bytes are 1 and then the int 1, telling the reader
        // whether an int follows.
        if (this.finished == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.finished);
        }
        if (this.dialogStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.dialogStatus);
        }
    }
    /**
     * One prescription entry inside the record; its seven fields are parceled in declaration
     * order, and its CREATOR is what the outer class passes to createTypedArrayList.
     */
    public static class PrescriptionListBean implements Parcelable {
        public int amount;
        public String created;
        public String docName;
        public int level;
        public int num;
        public String openId;
        public int status;

        public PrescriptionListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.amount);
            dest.writeString(this.created);
            dest.writeString(this.docName);
            dest.writeInt(this.level);
            dest.writeInt(this.num);
            dest.writeString(this.openId);
            dest.writeInt(this.status);
        }

        /**
         * Must read the same types in the same order its writeToParcel writes; a mismatch here
         * would leave the outer record reading its later fields from the wrong position.
         */
        protected PrescriptionListBean(Parcel in) {
            this.amount = in.readInt();
            this.created = in.readString();
            this.docName = in.readString();
            this.level = in.readInt();
            this.num = in.readInt();
            this.openId = in.readString();
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<PrescriptionListBean> CREATOR = new Parcelable.Creator<PrescriptionListBean>() {
            @Override
            public PrescriptionListBean createFromParcel(Parcel source) {
                return new PrescriptionListBean(source);
            }

            @Override
            public PrescriptionListBean[] newArray(int size) {
                return new PrescriptionListBean[size];
            }
        };
    }
    /**
     * Mirrors writeToParcel by position; the constructor sits after the nested class, but only the
     * order of reads inside it matters to the format.
     */
    protected DiseaseMedicalModel(Parcel in) {
        this.allergyHistory = in.readString();
        this.canEdit = in.readByte() != 0;
        this.chiefComplaint = in.readString();
        this.currentMedicalHistory = in.readString();
        this.diagnosis = in.readString();
        this.diseaseOpenId = in.readString();
        this.docItemType = in.readString();
        this.docSignature = in.readString();
        this.evaluationRecordId = in.readString();
        this.familyHistory = in.readString();
        this.labCheck = in.readString();
        this.marriageChildbearingHis = in.readString();
        this.medicalCheck = in.readString();
        this.mentalCheck = in.readString();
        this.orgName = in.readString();
        this.pastHistory = in.readString();
        this.personalHistory = in.readString();
        this.recordTime = in.readString();
        this.refOpenId = in.readString();
        this.signatureTime = in.readString();
        this.status = in.readInt();
        this.symptomDesc = in.readString();
        this.treatmentAdvice = in.readString();
        // Rebuilds each entry through PrescriptionListBean.CREATOR; it must come after
        // treatmentAdvice and before the string list because that is where writeTypedList placed
        // it.
        this.prescriptionList = in.createTypedArrayList(PrescriptionListBean.CREATOR);
        this.symptomDescFile = in.createStringArrayList();
        this.expiresFlag = in.readByte() != 0;
        this.orderFlag = in.readByte() != 0;
        this.showNoticePay = in.readByte() != 0;
        // The presence byte is read first: 0 leaves finished null without consuming an int, and
        // any other value means an int follows.
        if (in.readByte() == 0) {
            this.finished = null;
        } else {
            this.finished = in.readInt();
        }
        if (in.readByte() == 0) {
            this.dialogStatus = null;
        } else {
            this.dialogStatus = in.readInt();
        }
    }

    /**
     * Used by the platform and by enclosing parcels to recreate records; newArray only allocates,
     * so every slot of the returned array is null.
     */
    public static final Parcelable.Creator<DiseaseMedicalModel> CREATOR = new Parcelable.Creator<DiseaseMedicalModel>() {
        @Override
        public DiseaseMedicalModel createFromParcel(Parcel source) {
            return new DiseaseMedicalModel(source);
        }

        @Override
        public DiseaseMedicalModel[] newArray(int size) {
            return new DiseaseMedicalModel[size];
        }
    };
}
