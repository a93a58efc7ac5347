/*
 * Room entity for the black_list table: each row holds one non-null String id, which is also its
 * primary key.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 黑名单
 */
@Entity(tableName = "black_list")
public class BlackListEntity {

    @PrimaryKey
    @NonNull
    private String id ;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

}
