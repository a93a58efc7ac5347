/*
 * The Parcel constructor must read the fields in exactly the order that writeToParcel writes them.
 * Boxed numbers go through writeValue/readValue, strings through writeString/readString, and the
 * nested apply model goes last through writeParcelable/readParcelable. A new field has to be added
 * at the same position in both methods, and it also joins Java serialization automatically unless
 * it is marked transient.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 药品（药房分类列表、搜索、药箱、处方中的一项）。既经 Intent 传递（Parcelable），又随
 * MedicineDrugHashMap 整体传递（Serializable）。medicineDrugApplyModel 是医生填写的用法用量和数量。
 */
public class MedicineDrugModel implements Parcelable, Serializable {
    /**
     * The boxed numeric fields default to null, while most strings default to empty. The empty
     * defaults hold only for the no-arg constructor, because readString gives back null when null
     * was written.
     */
    public Long id;
    public Long classificationId;
    public String classificationName = "";
    public String content = "";
    public String cover = "";
    public String name = "";
    /**
     * Unlike its neighbours, productName has no empty default, so it is null even on a freshly
     * built object.
     */
    public String productName;
    public String producer = "";
    public String sku = "";
    public String saleUnit = "";
    public String useUnit = "";
    public Integer price;
    public Integer status;
    public Integer level;
    /**
     * May be null on both paths. Java serialization of a non-null value succeeds only if the
     * referenced object is itself Serializable, and the Parcel path needs it to be Parcelable.
     */
    public MedicineDrugApplyModel medicineDrugApplyModel;

    public MedicineDrugModel() {
    }

    public MedicineDrugApplyModel getMedicineDrugApplyModel() {
        return medicineDrugApplyModel;
    }

    public void setMedicineDrugApplyModel(MedicineDrugApplyModel medicineDrugApplyModel) {
        this.medicineDrugApplyModel = medicineDrugApplyModel;
    }

    /**
     * Each read here matches the write at the same position in writeToParcel. A mismatch in order
     * or type shifts every later field.
     */
    protected MedicineDrugModel(Parcel in) {
        // Boxed numbers go through readValue, so null stays null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        classificationId = (Long) in.readValue(Long.class.getClassLoader());
        classificationName = in.readString();
        content = in.readString();
        cover = in.readString();
        name = in.readString();
        productName = in.readString();
        producer = in.readString();
        sku = in.readString();
        saleUnit = in.readString();
        useUnit = in.readString();
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        level = (Integer) in.readValue(Integer.class.getClassLoader());
        // Passes MedicineDrugApplyModel's class loader so that Parcel can find that class's
        // CREATOR.
        medicineDrugApplyModel = in.readParcelable(MedicineDrugApplyModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(classificationId);
        dest.writeString(classificationName);
        dest.writeString(content);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeString(productName);
        dest.writeString(producer);
        dest.writeString(sku);
        dest.writeString(saleUnit);
        dest.writeString(useUnit);
        dest.writeValue(price);
        dest.writeValue(status);
        dest.writeValue(level);
        // Passes the caller's flags on to the nested object unchanged.
        dest.writeParcelable(medicineDrugApplyModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks for a public static final field named CREATOR, so this field's name and
     * modifiers must stay as they are.
     */
    public static final Creator<MedicineDrugModel> CREATOR = new Creator<MedicineDrugModel>() {
        @Override
        public MedicineDrugModel createFromParcel(Parcel in) {
            return new MedicineDrugModel(in);
        }

        @Override
        public MedicineDrugModel[] newArray(int size) {
            return new MedicineDrugModel[size];
        }
    };
}
