/*
 * Carries its child Sickness list through a Parcel with writeTypedList and createTypedArrayList
 * using Sickness.CREATOR, so each child is written without a class name and read back into an
 * ArrayList. listSelectedNumber is a stored count, not one computed from list. Whoever changes a
 * child's isSelected must update it too.
 */
package cn.lanvelio.minddoctor.business.model.mine.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病分组（/appDoctor/select/sickness/list 的一级项）；listSelectedNumber 记录组内选中的个数。
 */
public class SicknessModel implements Parcelable {

    public long id;
    public String name;
    public boolean isSelected;
    public int listSelectedNumber;
    public List<Sickness> list = new ArrayList<>();

    public SicknessModel() {
    }

    protected SicknessModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        isSelected = in.readByte() != 0;
        listSelectedNumber = in.readInt();
        // If a null list was written, createTypedArrayList returns null and replaces the empty
        // default.
        list = in.createTypedArrayList(Sickness.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(listSelectedNumber);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SicknessModel> CREATOR = new Creator<SicknessModel>() {
        @Override
        public SicknessModel createFromParcel(Parcel in) {
            return new SicknessModel(in);
        }

        @Override
        public SicknessModel[] newArray(int size) {
            return new SicknessModel[size];
        }
    };
}
