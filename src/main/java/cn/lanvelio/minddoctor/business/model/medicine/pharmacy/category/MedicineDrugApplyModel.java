/*
 * Usage details for one drug, which Android components can pass either through a Parcel or through
 * Java serialization. writeToParcel and the Parcel constructor must keep the same sequence: a num
 * marker, four strings, the unit list, seven strings, then a suggestNum marker. Each nullable
 * Integer is encoded as a marker byte followed by an optional int.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class MedicineDrugApplyModel implements Parcelable, Serializable {
    public Integer num;
    /**
     * String fields start as empty strings rather than null, so a freshly built model writes empty
     * strings. Fields later set to null are written and read back as null.
     */
    public String drugConsume = "";
    public String remark = "";
    public String singleDose = "";
    public String singleDoseUnit = "";
    public List<String> singleDoseUnitList;
    public String sku="";

    public String standard = "";
    public String takingDays = "";
    public String takingMethod = "";
    public String takingTime = "";
    public String unit = "";
    public String unitOf = "";

    public Integer suggestNum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel cannot hold a null int, so a marker byte goes first: 0 means null with nothing
        // after it, and 1 means an int follows. For example, num = 3 writes byte 1, then int 3.
        if (this.num == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.num);
        }
        dest.writeString(this.drugConsume);
        dest.writeString(this.remark);
        dest.writeString(this.singleDose);
        dest.writeString(this.singleDoseUnit);
        // Pairs with createStringArrayList on the reading side; a null list is written as null and
        // comes back null.
        dest.writeStringList(this.singleDoseUnitList);
        dest.writeString(this.sku);
        dest.writeString(this.standard);
        dest.writeString(this.takingDays);
        dest.writeString(this.takingMethod);
        dest.writeString(this.takingTime);
        dest.writeString(this.unit);
        dest.writeString(this.unitOf);
        if (this.suggestNum == null){
            dest.writeByte((byte)0);
        }else {
            dest.writeByte((byte)1);
            dest.writeInt(this.suggestNum);
        }
    }

    /**
     * Plain constructor used alongside the protected Parcel constructor.
     */
    public MedicineDrugApplyModel() {
    }

    protected MedicineDrugApplyModel(Parcel in) {
        // Mirrors writeToParcel field by field; any change on one side must be made on the other
        // at the same position.
        if (in.readByte() == 0) {
            this.num = null;
        } else {
            this.num = in.readInt();
        }
        this.drugConsume = in.readString();
        this.remark = in.readString();
        this.singleDose = in.readString();
        this.singleDoseUnit = in.readString();
        this.singleDoseUnitList = in.createStringArrayList();
        this.sku = in.readString();
        this.standard = in.readString();
        this.takingDays = in.readString();
        this.takingMethod = in.readString();
        this.takingTime = in.readString();
        this.unit = in.readString();
        this.unitOf = in.readString();
        // Reads the trailing suggestNum marker; byte 0 restores null rather than zero.
        if (in.readByte() == 0) {
            this.suggestNum = null;
        } else {
            this.suggestNum = in.readInt();
        }

    }

    /**
     * Android uses this to recreate the model and typed arrays from a Parcel.
     */
    public static final Creator<MedicineDrugApplyModel> CREATOR = new Creator<MedicineDrugApplyModel>() {
        @Override
        public MedicineDrugApplyModel createFromParcel(Parcel source) {
            return new MedicineDrugApplyModel(source);
        }

        @Override
        public MedicineDrugApplyModel[] newArray(int size) {
            return new MedicineDrugApplyModel[size];
        }
    };
}
