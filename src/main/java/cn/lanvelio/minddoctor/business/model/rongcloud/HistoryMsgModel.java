/*
 * Holds one history message, with sender fields and a groupOpenId, and makes it transferable
 * through an Android Parcel. writeToParcel and the Parcel constructor walk the eleven fields in
 * one fixed order: five strings, then the two nullable Longs, then the remaining four strings.
 */
package cn.lanvelio.minddoctor.business.model.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unchecked")
public class HistoryMsgModel implements Parcelable{
    public String msgContent;
    public String fromUserId;
    public String fromUserHead;
    public String fromUserName;
    public String groupOpenId;
    public Long id;
    public Long msgTimestamp;
    public String msgType;
    public String objectName; //  融云编码
    public String subType;
    public String toUserId;



    public HistoryMsgModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgContent);
        dest.writeString(this.fromUserId);
        dest.writeString(this.fromUserHead);
        dest.writeString(this.fromUserName);
        dest.writeString(this.groupOpenId);
        // Each Long is written as a presence byte and, only when non-null, its eight-byte value.
        // Two nulls cost two bytes, while id 7 and timestamp 1000 cost 1+8 bytes each.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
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
     * Mirrors writeToParcel step for step. The two presence bytes must be read where they were
     * written, or the following strings would be read from the wrong offset.
     */
    protected HistoryMsgModel(Parcel in) {
        this.msgContent = in.readString();
        this.fromUserId = in.readString();
        this.fromUserHead = in.readString();
        this.fromUserName = in.readString();
        this.groupOpenId = in.readString();
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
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

    public static final Creator<HistoryMsgModel> CREATOR = new Creator<HistoryMsgModel>() {
        @Override
        public HistoryMsgModel createFromParcel(Parcel source) {
            return new HistoryMsgModel(source);
        }

        @Override
        public HistoryMsgModel[] newArray(int size) {
            return new HistoryMsgModel[size];
        }
    };
}
