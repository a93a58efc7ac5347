/*
 * Holds the current user's column memberships: a list of subscribed column ids and a list of
 * columns with a role, plus message and task counts. The isX helpers answer per-column questions
 * by scanning these lists, and the role checks all go through columnRoleType. The object is
 * Parcelable: writeToParcel and the Parcel constructor must keep the same field order.
 */
package cn.lanvelio.minddoctor.business.model.column;

import android.os.Parcel;
import android.os.Parcelable;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：专栏公共信息实体类, 包括用户关注与拥有的专栏
 */
public class CommonColumnInfo extends PageResult implements Parcelable {
    /**
     * These are column ids compared by value against the id passed to isSubscribed.
     */
    List<Long> subscribeFamilys;
    //非订阅专栏角色类型
    List<UserColumnRole> ownerFamilys;

    /**
     * These counts are carried through the parcel but are not used by any check here.
     */
    private int msgNum;
    private int taskNum;

    /**
     * 通过专栏id获取当前用户在本专栏中的身份
     *
     * @param columnId
     * @return 身份类型 null: 非会员，其它具体身份
     */
    private String columnRoleType(long columnId) {
        // Returns the first matching entry's roleType, skipping null entries. If ownerFamilys is
        // null, empty or has no match, the result is null.
        if (ownerFamilys != null) {
            if (ownerFamilys.size() != 0) {
                for (int i = 0; i < ownerFamilys.size(); i++) {
                    UserColumnRole item = ownerFamilys.get(i);
                    if (item != null) {
                        if (item.getFamilyId() == columnId) {
                            return item.getRoleType();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * This is a linear scan that compares each unboxed id with columnId, and it returns false when
     * the list is null or empty.
     */
    public boolean isSubscribed(long columnId) {
        if (subscribeFamilys != null && subscribeFamilys.size() > 0) {
            for (long item :
                    subscribeFamilys) {
                if (item == columnId) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isColumnAdmin(long columnId) {
        // The role checks are exact, case-sensitive string matches. With ownerFamilys [{7,
        // "admin"}], isColumnAdmin(7) is true and isColumnMember(7) is false.
        return "admin".equals(columnRoleType(columnId));
    }

    public boolean isColumnAssistant(long columnId) {
        return "assistant".equals(columnRoleType(columnId));
    }

    public boolean isColumnMember(long columnId) {
        return "member".equals(columnRoleType(columnId));
    }

    /**
     * This is true for any matching entry whose roleType is non-null, including an empty string.
     * It is not limited to the three named roles.
     */
    public boolean isColumnOwner(long columnId) {
        return columnRoleType(columnId) != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the subscribed list, the role list, msgNum, then taskNum. The Parcel
        // constructor reads in exactly this order.
        dest.writeList(this.subscribeFamilys);
        dest.writeTypedList(this.ownerFamilys);
        dest.writeInt(this.msgNum);
        dest.writeInt(this.taskNum);
    }

    public CommonColumnInfo() {
    }

    protected CommonColumnInfo(Parcel in) {
        // readList appends into an existing list, so a fresh list is created first.
        this.subscribeFamilys = new ArrayList<>();
        in.readList(this.subscribeFamilys, Long.class.getClassLoader());
        this.ownerFamilys = in.createTypedArrayList(UserColumnRole.CREATOR);
        this.msgNum = in.readInt();
        this.taskNum = in.readInt();
    }

    public static final Creator<CommonColumnInfo> CREATOR = new Creator<CommonColumnInfo>() {
        @Override
        public CommonColumnInfo createFromParcel(Parcel source) {
            return new CommonColumnInfo(source);
        }

        @Override
        public CommonColumnInfo[] newArray(int size) {
            return new CommonColumnInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public List<UserColumnRole> getOwnerFamilys() {
        return ownerFamilys;
    }

    public List<Long> getSubscribeFamilys() {
        return subscribeFamilys;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public void setOwnerFamilys(List<UserColumnRole> ownerFamilys) {
        this.ownerFamilys = ownerFamilys;
    }

    public void setSubscribeFamilys(List<Long> subscribeFamilys) {
        this.subscribeFamilys = subscribeFamilys;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }
}
