/*
 * Holds a label/value option with a selection flag, parcelled so it can travel in a Bundle. Label
 * and val start as the string "0".
 */
package cn.lanvelio.minddoctor.business.model.mine.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字典项（/center/dict/select 的 label/val），可选中；经 Bundle 传递，故为 Parcelable。
 */
public class SelectableOption implements Parcelable {

    public boolean isSelected;

    public String label = "0";

    public String val = "0";

    public SelectableOption() {
    }

    /**
     * The flag travels as a byte written as 1 or 0, and any nonzero byte reads as true. The read
     * order must match writeToParcel: flag, label, val.
     */
    protected SelectableOption(Parcel in) {
        isSelected = in.readByte() != 0;
        label = in.readString();
        val = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(label);
        dest.writeString(val);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelectableOption> CREATOR = new Creator<SelectableOption>() {
        @Override
        public SelectableOption createFromParcel(Parcel in) {
            return new SelectableOption(in);
        }

        @Override
        public SelectableOption[] newArray(int size) {
            return new SelectableOption[size];
        }
    };

}
