/*
 * Holds one organization entry (id, name, business-hours start and end, and booking duration) and
 * implements Parcelable. The boxed id and bookingTimeRangeQty may be null, so each is parcelled
 * behind a one-byte presence marker, and the Parcel constructor reads the markers at the same
 * positions.
 */
package cn.lanvelio.minddoctor.business.model.mine.other.organization;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @fileName OrganizationListItem
 */

public class OrganizationListItem implements Parcelable {

    public Long id; // 机构id
    public String name; // 机构名称
    public String planStart; // 营业时间（开始）
    public String planEnd; //营业时间（结束）
    public Integer bookingTimeRangeQty; //预约时长（默认5分钟）

    /**
     * Sets the defaults: id -1, empty strings and a booking duration of 5.
     */
    public OrganizationListItem() {
        id = Long.valueOf(-1);
        name = "";
        planStart = "";
        planEnd = "";
        bookingTimeRangeQty = Integer.valueOf(5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For id 42, writes byte 1 and then long 42. For a null id, writes only byte 0 and no long.
     * The duration after the three strings follows the same pattern.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.name);
        dest.writeString(this.planStart);
        dest.writeString(this.planEnd);
        if (this.bookingTimeRangeQty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.bookingTimeRangeQty);
        }
    }

    protected OrganizationListItem(Parcel in) {
        // A 0 marker means the value was null and nothing follows it. Reading a long here anyway
        // would consume the next string's bytes.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.name = in.readString();
        this.planStart = in.readString();
        this.planEnd = in.readString();
        if (in.readByte() == 0) {
            this.bookingTimeRangeQty = null;
        } else {
            this.bookingTimeRangeQty = in.readInt();
        }
    }

    public static final Parcelable.Creator<OrganizationListItem> CREATOR = new Parcelable.Creator<OrganizationListItem>() {
        @Override
        public OrganizationListItem createFromParcel(Parcel source) {
            return new OrganizationListItem(source);
        }

        @Override
        public OrganizationListItem[] newArray(int size) {
            return new OrganizationListItem[size];
        }
    };
}
