/*
 * Carries the state of one customer service consultation as public fields and flattens it into a
 * Parcel so Android can hand it between components. The write and read methods mirror each other
 * field by field, and CREATOR rebuilds an object from that byte sequence.
 */
package cn.lanvelio.minddoctor.business.model.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unchecked")
public class CustomerServiceInfo implements Parcelable{
    public boolean isClosedBySystem = false; //是否是系统自动关闭会话
    public Long  consultId;
    public String  customerHead;
    public String  customerName;
    public String  customerOpenId;
    public Integer  customerStatus;
    public String  statusName;

    public CustomerServiceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The primitive flag takes one byte, 1 for true and 0 for false. It has no null case,
        // unlike the boxed fields that follow.
        dest.writeByte(this.isClosedBySystem ? (byte) 1 : (byte) 0);
        if (this.consultId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.consultId);
        }
        dest.writeString(this.customerHead);
        dest.writeString(this.customerName);
        dest.writeString(this.customerOpenId);
        // customerStatus is an Integer, so a presence byte guards it: null becomes a single 0, and
        // a value such as 3 becomes 1 followed by the int 3.
        if (this.customerStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.customerStatus);
        }
        dest.writeString(this.statusName);
    }

    /**
     * The read order must match writeToParcel exactly. Any non-zero byte read here counts as true.
     */
    protected CustomerServiceInfo(Parcel in) {
        this.isClosedBySystem = in.readByte() != 0;
        if (in.readByte() == 0) {
            this.consultId = null;
        } else {
            this.consultId = in.readLong();
        }
        this.customerHead = in.readString();
        this.customerName = in.readString();
        this.customerOpenId = in.readString();
        if (in.readByte() == 0) {
            this.customerStatus = null;
        } else {
            this.customerStatus = in.readInt();
        }
        this.statusName = in.readString();
    }

    public static final Creator<CustomerServiceInfo> CREATOR = new Creator<CustomerServiceInfo>() {
        @Override
        public CustomerServiceInfo createFromParcel(Parcel source) {
            return new CustomerServiceInfo(source);
        }

        @Override
        public CustomerServiceInfo[] newArray(int size) {
            return new CustomerServiceInfo[size];
        }
    };
}
