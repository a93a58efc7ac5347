/*
 * Describes one hospital and can be passed through a Parcel. It holds area, city and province
 * names with their ids, id, hosOpenId, fullName, shortName, shortPinyin, hosApplyId and a
 * selection flag. writeToParcel and the protected Parcel constructor walk the fields in one fixed
 * order, so the two must always change together.
 */
package cn.lanvelio.minddoctor.business.model.center;

import android.os.Parcel;
import android.os.Parcelable;

public class Hospital implements Parcelable {

    public String area = "";

    /**
     * Long ids start at -1 and String fields start empty, so a new Hospital has no null fields
     * until one is assigned.
     */
    public Long areaId = -1L;

    public String city = "";

    public Long cityId = -1L;

    public String province = "";

    public Integer provinceId = -1;

    public String id = "";

    public String hosOpenId = "";

    public String fullName = "";

    public String shortName = "";

    public String shortPinyin = "";

    public Long hosApplyId = -1L;

    public boolean isSelected;

    public Hospital() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(area);
        // areaId, cityId and hosApplyId each get a marker byte, 0 for null or 1 followed by the
        // long, so a null id is restored as null. For example, cityId 12 is written as byte 1 then
        // long 12.
        if (areaId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(areaId);
        }
        dest.writeString(city);
        if (cityId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(cityId);
        }
        dest.writeString(province);
        // provinceId is an Integer but is written as a bare int with no marker, so the reader
        // takes the next int directly as its value.
        dest.writeInt(provinceId);
        dest.writeString(id);
        dest.writeString(hosOpenId);
        dest.writeString(fullName);
        dest.writeString(shortName);
        dest.writeString(shortPinyin);
        if (hosApplyId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(hosApplyId);
        }
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    protected Hospital(Parcel in) {
        this.area = in.readString();
        if (in.readByte() == 0x00) {
            areaId = null;

        } else {
            areaId = in.readLong();

        }
        this.city = in.readString();
        if (in.readByte() == 0x00) {
            cityId = null;

        } else {
            cityId = in.readLong();

        }
        this.province = in.readString();
        this.provinceId = in.readInt();
        this.id = in.readString();
        this.hosOpenId = in.readString();
        this.fullName = in.readString();
        this.shortName = in.readString();
        this.shortPinyin = in.readString();
        if (in.readByte() == 0x00) {
            hosApplyId = null;

        } else {
            hosApplyId = in.readLong();

        }
        // Any non-zero byte becomes true, which matches the 1 or 0 that writeToParcel stores.
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<Hospital> CREATOR = new Creator<Hospital>() {
        @Override
        public Hospital createFromParcel(Parcel in) {
            return new Hospital(in);
        }

        @Override
        public Hospital[] newArray(int size) {
            return new Hospital[size];
        }
    };
}
