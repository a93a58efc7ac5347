/*
 * A Parcelable leaf with primitive and string fields only. writeToParcel and the Parcel
 * constructor mirror each other field for field. The boolean travels as a byte, 1 for true and 0
 * for false, and any non-zero byte reads back as true.
 */
package cn.lanvelio.minddoctor.business.model.mine.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 疾病标签（擅长、诊断筛选的二级项），属于 SicknessModel 分组；随分组经 Intent 回传。
 */
public class Sickness implements Parcelable {

    /**
     * id and parentId are primitives, so they read as 0 when unset.
     */
    public long id;
    public long parentId;
    public String name;
    public String icon;
    public boolean isSelected;

    public Sickness() {
    }

    protected Sickness(Parcel in) {
        id = in.readLong();
        parentId = in.readLong();
        name = in.readString();
        icon = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(parentId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sickness> CREATOR = new Creator<Sickness>() {
        @Override
        public Sickness createFromParcel(Parcel in) {
            return new Sickness(in);
        }

        @Override
        public Sickness[] newArray(int size) {
            return new Sickness[size];
        }
    };
}
