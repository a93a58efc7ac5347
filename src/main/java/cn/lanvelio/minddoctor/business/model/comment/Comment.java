/*
 * Holds one comment or reply from a list, together with the doctor it concerns, and carries it
 * between Android components through Parcel. writeToParcel and the protected Parcel constructor
 * form a pair: the constructor reads fields in exactly the order they are written, and CREATOR
 * sends unparcelling to that constructor. Only part of the state crosses the Parcel, so a rebuilt
 * copy is not a full clone. Every other member is a plain accessor.
 */
package cn.lanvelio.minddoctor.business.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import cn.lanvelio.minddoctor.business.model.common.user.DoctorInfo;
import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

public class Comment extends PageResult implements Parcelable {

    /**
     * String fields start as empty strings, so their getters return non-null values until a setter
     * or a Parcel read stores null.
     */
    private String name = ""; // 留言人姓名
    private String userOpenId = ""; // 留言人openId
    private String toName = ""; // 回复对象姓名
    private String content = ""; // 留言人留言内容
    private long id = 0; // 留言ID
    private String voice = ""; // 语音播放地址
    private String time = ""; // 留言时间
    private int lineNumber = 0; // 个人评论列表行号
    private int praiseNum; // 点赞数
    private int sourcePosition = 0; //结束整个活动后的原来位置
    private boolean praised; //点赞for动画
    private int sendState; // 发送状态，0为未发送，1为已发送，2为发送失败（预留）
    private boolean recordedInDb; // 发送成功的数据是否被持久化
    private String toUserName; // 被回复者姓名
    private String toUserOpenId; // 被回复者openId
    private boolean isOpen; // 当前评论是回复还是自己发表的true为回复
    private int voiceTime; // 语音时长
    private boolean localData; // 当前评论是否为本地数据，用于判断对本地数据做特殊处理
    /**
     * Starts as an empty DoctorInfo rather than null, so getDoctor on a new Comment can be
     * dereferenced; a Parcel read replaces it with whatever was written, including null.
     */
    private DoctorInfo doctor = new DoctorInfo();

    public Comment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout shared with the constructor; inserting, removing
        // or reordering a line here needs the same change there, or every later field is read at
        // the wrong position.
        dest.writeString(this.name);
        dest.writeString(this.userOpenId);
        dest.writeString(this.toName);
        dest.writeString(this.content);
        dest.writeLong(this.id);
        // Booleans go out as one byte, 1 for true and 0 for false, and are read back as true for
        // any non-zero byte.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeString(this.voice);
        dest.writeString(this.time);
        dest.writeInt(this.praiseNum);
        // writeParcelable calls DoctorInfo's own writeToParcel, so DoctorInfo's field order
        // becomes part of this layout as well.
        dest.writeParcelable(this.doctor, flags);
        dest.writeByte(this.praised ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lineNumber);
        dest.writeInt(this.sourcePosition);
    }

    /**
     * Rebuilds a comment in write order; sendState, recordedInDb, toUserName, toUserOpenId,
     * voiceTime and localData are never read, so they keep 0, false or null.
     */
    protected Comment(Parcel in) {
        this.name = in.readString();
        this.userOpenId = in.readString();
        this.toName = in.readString();
        this.content = in.readString();
        this.id = in.readLong();
        this.isOpen = in.readByte() != 0;
        this.voice = in.readString();
        this.time = in.readString();
        this.praiseNum = in.readInt();
        // Passes DoctorInfo's class loader so the nested Parcelable class can be resolved; the
        // field's default instance is overwritten, even by null.
        this.doctor = in.readParcelable(DoctorInfo.class.getClassLoader());
        this.praised = in.readByte() != 0;
        this.lineNumber = in.readInt();
        this.sourcePosition = in.readInt();
    }

    /**
     * Returns the same instance as the public CREATOR field.
     */
    public static Creator<Comment> getCREATOR() {
        return CREATOR;
    }

    public String getContent() {
        return content;
    }

    public DoctorInfo getDoctor() {
        return doctor;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getSendState() {
        return sendState;
    }

    public String getTime() {
        return time;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getToUserOpenId() {
        return toUserOpenId;
    }

    public String getUserOpenId() {
        return userOpenId;
    }

    public String getVoice() {
        return voice;
    }

    public boolean isLocalData() {
        return localData;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isRecordedInDb() {
        return recordedInDb;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDoctor(DoctorInfo doctor) {
        this.doctor = doctor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setLocalData(boolean localData) {
        this.localData = localData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setRecordedInDb(boolean recordedInDb) {
        this.recordedInDb = recordedInDb;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setToUserOpenId(String toUserOpenId) {
        this.toUserOpenId = toUserOpenId;
    }

    public void setUserOpenId(String userOpenId) {
        this.userOpenId = userOpenId;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }


    public int getSourcePosition() {
        return sourcePosition;
    }

    public void setSourcePosition(int sourcePosition) {
        this.sourcePosition = sourcePosition;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    /**
     * Entry point used by the Parcel framework: createFromParcel delegates to the protected
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
