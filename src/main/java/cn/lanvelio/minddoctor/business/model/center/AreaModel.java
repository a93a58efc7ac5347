/*
 * Holds province, city and area ids and names, an id, hosOpenId, fullName, shortName and
 * fillInHospital, and can be packed into a Parcel. Private fields are reached through getters and
 * setters, and fillInHospital is also public. writeToParcel and the protected Parcel constructor
 * must visit the fields in the same order, so any new field must be added at the same position in
 * both.
 */
package cn.lanvelio.minddoctor.business.model.center;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaModel implements Parcelable {
    /**
     * The Long id fields start at -1 rather than null, so a freshly built object writes a value
     * byte for each region id.
     */
    private Long hosProvinceId = -1L;// 省ID

    private Long hosCityId = -1L;// 市ID

    private Long hosAreaId = -1L;// 区县ID

    private String hosProvince;// 省名称

    private String hosCity;// 市名称

    private String hosArea;// 区县

    private Long id = -1L;

    private String hosOpenId;// Openid

    private String fullName;

    private String shortName;

    public String fillInHospital;// 用户手动填写医院名称

    public AreaModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable region id is written with a marker byte in front: 0 for null, or 1
        // followed by the long. For example, a null hosCityId takes only the 0 byte, while
        // hosCityId 5 is written as byte 1 then long 5.
        if (hosProvinceId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(hosProvinceId);
        }
        if (hosCityId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(hosCityId);
        }
        if (hosAreaId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(hosAreaId);
        }
        dest.writeString(hosProvince);
        dest.writeString(hosCity);
        dest.writeString(hosArea);
        // id is written as a bare long with no marker byte in front, so the reader takes the next
        // long directly as its value.
        dest.writeLong(id);
        dest.writeString(hosOpenId);
        dest.writeString(fullName);
        dest.writeString(shortName);
        dest.writeString(fillInHospital);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected AreaModel(Parcel in) {
        // Reads in the same sequence as writeToParcel. For each region id, a 0 byte restores null
        // and otherwise the next long is the value; the strings and id then follow in write order.
        if (in.readByte() == 0x00) {
            hosProvinceId = null;

        } else {
            hosProvinceId = in.readLong();
        }
        if (in.readByte() == 0x00) {
            hosCityId = null;

        } else {
            hosCityId = in.readLong();
        }
        if (in.readByte() == 0x00) {
            hosAreaId = null;

        } else {
            hosAreaId = in.readLong();
        }
        hosProvince = in.readString();
        hosCity = in.readString();
        hosArea = in.readString();
        id = in.readLong();
        hosOpenId = in.readString();
        fullName = in.readString();
        shortName = in.readString();
        fillInHospital = in.readString();
    }

    public static final Creator<AreaModel> CREATOR = new Creator<AreaModel>() {
        @Override
        public AreaModel createFromParcel(Parcel in) {
            return new AreaModel(in);
        }

        @Override
        public AreaModel[] newArray(int size) {
            return new AreaModel[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance held in the static field.
     */
    public static Creator<AreaModel> getCREATOR() {
        return CREATOR;
    }

    public String getFillInHospital() {
        return fillInHospital;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHosArea() {
        return hosArea;
    }

    public Long getHosAreaId() {
        return hosAreaId;
    }

    public String getHosCity() {
        return hosCity;
    }

    public Long getHosCityId() {
        return hosCityId;
    }

    public String getHosOpenId() {
        return hosOpenId;
    }

    public String getHosProvince() {
        return hosProvince;
    }

    public Long getHosProvinceId() {
        return hosProvinceId;
    }

    /**
     * Returns a primitive long, unboxing the Long id field.
     */
    public long getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setFillInHospital(String fillInHospital) {
        this.fillInHospital = fillInHospital;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHosArea(String hosArea) {
        this.hosArea = hosArea;
    }

    public void setHosAreaId(Long hosAreaId) {
        this.hosAreaId = hosAreaId;
    }

    public void setHosCity(String hosCity) {
        this.hosCity = hosCity;
    }

    public void setHosCityId(Long hosCityId) {
        this.hosCityId = hosCityId;
    }

    public void setHosOpenId(String hosOpenId) {
        this.hosOpenId = hosOpenId;
    }

    public void setHosProvince(String hosProvince) {
        this.hosProvince = hosProvince;
    }

    /**
     * Setters store the given value as it is, including null for the Long region ids, which
     * writeToParcel then records with a 0 marker byte.
     */
    public void setHosProvinceId(Long hosProvinceId) {
        this.hosProvinceId = hosProvinceId;
    }

    /**
     * Takes a primitive, so id cannot be set to null through this setter.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
