/*
 * Describes one hospital (full and short names, pinyin, open id, and province, city and area names
 * and ids) and implements Parcelable so instances can be passed between Android components.
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order and
 * types. CREATOR is what the framework uses to rebuild instances.
 */
package cn.lanvelio.minddoctor.business.model.mine.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @fileName HospitalListBean
 */

public class HospitalListBean implements Parcelable {
    public String area;
    public long areaId;
    public String city;
    public long cityId;
    public String fullName;
    public String hosOpenId;
    public String province;
    public long provinceId;
    public String shortName;
    public String shortPinyin;

    public HospitalListBean() {
    }

    /**
     * Returns 0 because no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten values in a fixed order, with strings and longs interleaved. A new field must be
     * added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.area);
        dest.writeLong(this.areaId);
        dest.writeString(this.city);
        dest.writeLong(this.cityId);
        dest.writeString(this.fullName);
        dest.writeString(this.hosOpenId);
        dest.writeString(this.province);
        dest.writeLong(this.provinceId);
        dest.writeString(this.shortName);
        dest.writeString(this.shortPinyin);
    }

    /**
     * Reads back in the order writeToParcel wrote. A mismatch would shift every later field onto
     * the wrong bytes.
     */
    protected HospitalListBean(Parcel in) {
        this.area = in.readString();
        this.areaId = in.readLong();
        this.city = in.readString();
        this.cityId = in.readLong();
        this.fullName = in.readString();
        this.hosOpenId = in.readString();
        this.province = in.readString();
        this.provinceId = in.readLong();
        this.shortName = in.readString();
        this.shortPinyin = in.readString();
    }

    public static final Parcelable.Creator<HospitalListBean> CREATOR = new Parcelable.Creator<HospitalListBean>() {
        @Override
        public HospitalListBean createFromParcel(Parcel source) {
            return new HospitalListBean(source);
        }

        @Override
        public HospitalListBean[] newArray(int size) {
            return new HospitalListBean[size];
        }
    };
}
