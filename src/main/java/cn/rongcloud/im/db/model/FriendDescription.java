/*
 * A Room entity in friend_description that holds a note on one friend: display name, region,
 * phone, description and an image URI kept as a string. Rows are keyed by id, and
 * getFriendDescription in FriendDao reads them by friend id.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 好友备注信息：备注名、地区、电话、描述和图片
 */
@Entity(tableName = "friend_description")
public class FriendDescription {

    @PrimaryKey
    @NonNull
    private String id;

    private String displayName;

    private String region;

    private String phone;

    private String description;

    private String imageUri;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
