/*
 * Holds one history message record as plain public fields and lets Android pass it between
 * components through a Parcel. The Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must visit the same fields in the same order. The framework calls CREATOR to rebuild
 * single instances and arrays from that sequence.
 */
package cn.lanvelio.minddoctor.business.model.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unchecked")
public class CcHistoryMsgModel implements Parcelable{
    public String fromUserId;
    public Long id;
    public String msgContent;
    public Long msgTimestamp;
    public String msgType;
    public String objectName;
    public String subType;
    public String toUserId;


    public CcHistoryMsgModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromUserId);
        // Nullable Long fields are preceded by a presence byte. A null id writes only 0, while id
        // 42 writes 1 and then the long 42; the reader skips readLong when it sees 0.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.msgContent);
        if (this.msgTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.msgTimestamp);
        }
        dest.writeString(this.msgType);
        dest.writeString(this.objectName);
        dest.writeString(this.subType);
        dest.writeString(this.toUserId);
    }

    /**
     * Reads in exactly the write order. Adding or moving a field in one method but not the other
     * shifts every later read.
     */
    protected CcHistoryMsgModel(Parcel in) {
        this.fromUserId = in.readString();
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.msgContent = in.readString();
        if (in.readByte() == 0) {
            this.msgTimestamp = null;
        } else {
            this.msgTimestamp = in.readLong();
        }
        this.msgType = in.readString();
        this.objectName = in.readString();
        this.subType = in.readString();
        this.toUserId = in.readString();
    }

    public static final Creator<CcHistoryMsgModel> CREATOR = new Creator<CcHistoryMsgModel>() {
        @Override
        public CcHistoryMsgModel createFromParcel(Parcel source) {
            return new CcHistoryMsgModel(source);
        }

        @Override
        public CcHistoryMsgModel[] newArray(int size) {
            return new CcHistoryMsgModel[size];
        }
    };
}
