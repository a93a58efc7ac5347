/*
 * A Room entity in phone_contact that stores one address-book contact per phone number, with its
 * user id, contact name and friend relation.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 手机通讯录联系人
 */
@Entity(tableName = "phone_contact")
public class PhoneContactInfoEntity {

    /**
     * The phone number is the primary key, so there is at most one row per number.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "phone_number")
    private String phoneNumber;

    /**
     * 与该联系人的好友关系，存于 is_friend 列
     */
    @ColumnInfo(name = "is_friend")
    private int relationship;

    @ColumnInfo(name = "user_id")
    private String userId;

    @ColumnInfo(name = "contact_name")
    private String contactName;

    @NonNull
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getRelationship() {
        return relationship;
    }

    public String getUserId() {
        return userId;
    }

    public String getContactName() {
        return contactName;
    }
}
