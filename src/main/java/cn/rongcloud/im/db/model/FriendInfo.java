/*
 * A Room entity in the friend table, keyed by the friend's id, that carries a message and an
 * update time. It exposes only getters.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * 好友关系
 */
@Entity(tableName = "friend")
public class FriendInfo {

    @PrimaryKey
    @NonNull
    private String id;

    private String message;

    /**
     * The field is updatedAt but the column is updateAt. Queries must use the column name, and
     * Room stores the Date only through a Date converter such as TypeConverters.
     */
    @ColumnInfo(name = "updateAt")
    private Date updatedAt;

    @NonNull
    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
