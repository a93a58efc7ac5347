/*
 * A Parcelable pair of a column id and the user's role type in that column, read by
 * CommonColumnInfo to answer role checks. The fields are public and default to 0 and an empty
 * string. The parcel holds the long first and then the string, and the Parcel constructor reads
 * them back in that same order.
 */
package cn.lanvelio.minddoctor.business.model.column;

import android.os.Parcel;
import android.os.Parcelable;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

/**
 * 类描述：用户专栏角色实体类
 */
public class UserColumnRole extends PageResult implements Parcelable {
    public long familyId = 0;
    /**
     * An empty roleType counts as having a role for CommonColumnInfo.isColumnOwner, but it matches
     * none of the named roles.
     */
    public String roleType = "";

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.familyId);
        dest.writeString(this.roleType);
    }

    public UserColumnRole() {
    }

    protected UserColumnRole(Parcel in) {
        this.familyId = in.readLong();
        this.roleType = in.readString();
    }

    public static final Creator<UserColumnRole> CREATOR = new Creator<UserColumnRole>() {
        @Override
        public UserColumnRole createFromParcel(Parcel source) {
            return new UserColumnRole(source);
        }

        @Override
        public UserColumnRole[] newArray(int size) {
            return new UserColumnRole[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getFamilyId() {
        return familyId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
